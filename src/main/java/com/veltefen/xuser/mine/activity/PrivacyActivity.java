package com.veltefen.xuser.mine.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.common.core.config.WebAgreementConfig;
import com.veltefen.xuser.R;
import com.veltefen.xuser.activity.WebViewActivity;

/**
 * The privacy entry of the settings: rows that open the privacy policy and the user agreement.
 */
public class PrivacyActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_privacy);
		LinearLayout list = (LinearLayout) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
		addRow(list, "隐私政策", WebAgreementConfig.URL_PRIVACY);
		addRow(list, "用户服务协议", WebAgreementConfig.URL_USER_AGREEMENT);
	}

	private void addRow(LinearLayout list, String title, String url) {
		TextView row = new TextView(this);
		row.setText(title);
		row.setTextColor(Color.BLACK);
		row.setTextSize(16);
		row.setPadding(40, 40, 40, 40);
		row.setBackgroundColor(Color.WHITE);
		row.setOnClickListener(v -> {
			Intent intent = new Intent(this, WebViewActivity.class);
			intent.putExtra("TITLE", title);
			intent.putExtra("com.nu.extra.url", url);
			startActivity(intent);
		});
		list.addView(row);
	}
}
