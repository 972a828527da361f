/*
 * Activity whose creation does only the base activity setup.
 */
package com.veltefen.xuser.activity;

import android.os.Bundle;

public class GuideActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
