package com.veltefen.xuser.mine.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.veltefen.xuser.R;
import com.veltefen.xuser.utils.ToastUtils;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Shows one crash log file (its path in "log_path") and copies its text to the clipboard.
 */
public class CrashDetailActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_crash_detail);
		TextView crashlog = (TextView) findViewById(R.id.crashlog);
		String text;
		try {
			text = new String(Files.readAllBytes(new File(getIntent().getStringExtra("log_path")).toPath()), StandardCharsets.UTF_8);
		} catch (Exception e) {
			text = "";
		}
		crashlog.setText(text);
		final String log = text;
		findViewById(R.id.copy).setOnClickListener(v -> {
			ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
			cm.setPrimaryClip(ClipData.newPlainText("crashlog", log));
			ToastUtils.show(this, "已复制");
		});
	}
}
