/*
 * Only inflates its layout; it registers no observer, sends no request and handles no events in
 * code.
 */
package com.veltefen.xuser.contact.activity;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.veltefen.xuser.R;

public class FindDieticianActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_find_dietician);
	}
}
