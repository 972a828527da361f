/*
 * Shows the weight phase layout and reads no Intent extras.
 */
package com.veltefen.xuser.mine.activity;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.veltefen.xuser.R;

public class SetWeightPhaseActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_weight_phase);
	}
	

}
