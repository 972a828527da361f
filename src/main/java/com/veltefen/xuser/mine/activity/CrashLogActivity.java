/*
 * Lists crash log files found in the app's external files directory (Android Q and later) or in
 * the external storage root (older versions). Only file names that match the crashlog timestamp
 * pattern are listed, newest first. Each row has a delete button that removes the entry and its
 * file, and tapping a row opens CrashDetailActivity with the file's path. The adapter reads mLogs
 * directly, so every change to that list is followed by notifyDataSetChanged.
 */
package com.veltefen.xuser.mine.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.veltefen.xuser.R;
import com.veltefen.xuser.common.ui.AppHeaderUi;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;

public class CrashLogActivity extends FragmentActivity implements AdapterView.OnItemClickListener {

	ArrayList<CrashLog> mLogs = new ArrayList<CrashLog>();
	LogsAdapter adapter;
	/**
	 * Kept so that inner classes can inflate views with the activity as context.
	 */
	CrashLogActivity activity;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_crash_log);
		activity = this;
		AppHeaderUi.setTitle(this, "崩溃日志");
		ListView view = (ListView) findViewById(R.id.logs);
		view.setOnItemClickListener(this);
		view.setAdapter(adapter = new LogsAdapter());
		scanLogs();
		
	}
	
	private void scanLogs() {
		File dir;
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
			dir = getBaseContext().getExternalFilesDir("");
		}else {
			dir = Environment.getExternalStorageDirectory();
		}
		// listFiles returns null when the directory cannot be read, and the list then stays empty.
		File[] files = dir.listFiles();
		if (files==null) {
			return;
		}
		for(File file :files) {
			if (!file.isFile()) {
				continue;
			}
			String name = file.getName();
			// 28 = 9 for "crashlog_" + 15 for a yyyyMMdd_HHmmss stamp + 4 for ".log"; any other
			// length is skipped.
			if (name.length() != 28 || !name.startsWith("crashlog_") || !name.endsWith(".log")) {
				continue;
			}
			// Characters 9 to 23 hold the timestamp between the prefix and the extension.
			String datestr = name.substring(9, 9 + 15);
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault());
			try {
				Date date = sdf.parse(datestr);
				CrashLog log = new CrashLog();
				log.id = date.getTime();
				log.file = new File(dir, name);
				log.title = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.getDefault()).format(date);
				mLogs.add(log);
			} catch (Exception e) {}
		}
		// Sorts by descending time in whole seconds, so the newest log comes first.
		Collections.sort(mLogs, new Comparator<CrashLog>() {
			@Override
			public int compare(CrashLog lhs, CrashLog rhs) {
				return (int)(rhs.id / 1000 - lhs.id / 1000);
			}
		});
		adapter.notifyDataSetChanged();
	}

	private class CrashLog {
		/**
		 * Epoch milliseconds parsed from the file name; used both to sort and as the key for
		 * deletion.
		 */
		long id;
		File file;
		String title;
	}
	
	private class LogsAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mLogs.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(activity).inflate(R.layout.item_crash_log, null);
			}
			TextView titleTextView = (TextView) convertView.findViewById(R.id.title);
			Button button = (Button) convertView.findViewById(R.id.delBtn);
			CrashLog log = mLogs.get(position);
			titleTextView.setText(log.title);
			// The tag holds the log's id, so a recycled button deletes the entry it is currently
			// bound to.
			button.setTag(Long.valueOf(log.id));
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					long id = (Long) view.getTag();
					for (CrashLog log : mLogs) {
						if (log.id == id) {
							mLogs.remove(log);
							if (log.file != null) {
								try {
									log.file.delete();
								} catch (Exception e) {}
							}
							// Leaving the loop right after removing the entry means the for-each
							// never advances over the changed list.
							break;
						}
					}
					adapter.notifyDataSetChanged();
				}
			});
			return convertView;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Position indexes mLogs directly, so it matches the adapter's order.
		String path = mLogs.get(position).file.getAbsolutePath();
		Intent intent = new Intent(this, CrashDetailActivity.class);
		intent.putExtra("log_path", path);
		startActivity(intent);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning false means no options menu is shown.
		return false;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return false;
	}
}
