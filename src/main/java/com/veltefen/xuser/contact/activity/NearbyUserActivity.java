/*
 * Displays the nearby-users layout and nothing else; it holds no state, listeners or data loading
 * of its own.
 */
package com.veltefen.xuser.contact.activity;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.veltefen.xuser.R;

public class NearbyUserActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_nearby_user);
	}
}
