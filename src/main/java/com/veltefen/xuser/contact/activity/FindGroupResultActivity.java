/*
 * Lists the groups found by FindGroupActivity, read from the intent together with the search text.
 * Each row shows the group avatar or a default icon, the member count, and the name with every
 * literal occurrence of the search text colored. Tapping a row hands its Group to
 * PlatformGroupProfileNavigator.openGroupInfo.
 */
package com.veltefen.xuser.contact.activity;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.veltefen.xuser.R;
import com.veltefen.xuser.common.ui.AppHeaderUi;
import com.veltefen.xuser.contact.PlatformGroupProfileNavigator;
import com.veltefen.xuser.model.Group;
import com.veltefen.xuser.utils.ImageDisplay;
import com.daltenex.utils.imageloader.core.DisplayImageOptions;
import com.daltenex.utils.imageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FindGroupResultActivity extends FragmentActivity 
		implements AdapterView.OnItemClickListener{
	private ArrayList<Group> groupList;
	private GroupInfoAdapter groupAdapter = new GroupInfoAdapter();
	private ListView mListView;
	protected static DisplayImageOptions imgOpts = new DisplayImageOptions.Builder().cacheOnDisc(true).cacheInMemory(true).displayer(new RoundedBitmapDisplayer(10)).build();
	private String searchVal;
	/**
	 * Reassigned for each row in getView; it holds no state between rows.
	 */
	private Matcher matcher;
	/**
	 * Compiled once from the quoted search text and shared by every row: searching "a.b"
	 * highlights "a.b" but not "axb".
	 */
	private Pattern pattern;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Unchecked cast of the list sent by FindGroupActivity. If the extra is absent, the list
		// is null and getCount returns 0.
		groupList = (ArrayList<Group>)getIntent().getSerializableExtra("groupList");
		searchVal = getIntent().getStringExtra("searchVal");
		// highlight the search text literally, not as a regular expression
		pattern = Pattern.compile(Pattern.quote(searchVal));
		setContentView(R.layout.activity_find_group_result);
		AppHeaderUi.setTitle(this, "查找结果");
		mListView = (ListView) findViewById(R.id.listview);
		mListView.setAdapter(groupAdapter);
		mListView.setOnItemClickListener(this);
	}
	
	private class GroupInfoAdapter extends BaseAdapter{
		@Override
		public int getCount() {
			return groupList == null ? 0 : groupList.size();
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final Group group = groupList.get(position);
			View view = convertView;
			if(view == null) {
				view = LayoutInflater.from(getBaseContext()).inflate(R.layout.item_result_group, null);
			}
			ImageView avatar = (ImageView) view.findViewById(R.id.groupAvatar);
			TextView groupName = (TextView) view.findViewById(R.id.groupName);
			TextView groupCnt = (TextView) view.findViewById(R.id.userCnt);
			String grouNameStr = group.groupName;
			// Each find() resumes after the previous match, so matches don't overlap: for "ab" in
			// "abab", the spans cover 0 to 2 and 2 to 4.
			matcher = pattern.matcher(grouNameStr);
			SpannableString spannableString = new SpannableString(grouNameStr);
			while (matcher.find()) {
				int start = matcher.start();
				int end = matcher.end();
				// Each match gets its own span in the header color; text outside the matches keeps
				// the view's default color.
				spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.bg_header)),start,end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			if(!TextUtils.isEmpty(group.groupAvatar)) {

				ImageDisplay.display(avatar,group.groupAvatar);
			} else {
				// With no avatar URL, the tag is cleared and the default group icon is set, so a
				// recycled row shows neither the last group's image nor its tag.
				avatar.setTag(null);
				avatar.setImageResource(R.drawable.ic_group_avatar);
			}
			// Shows the member count in parentheses with a fixed suffix: 12 becomes "(12人)".
			groupCnt.setText("(" + group.userCnt + "人)");
			groupName.setText(spannableString);
    		return view;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		// The position indexes groupList directly, which holds because no header rows are added to
		// this list.
		PlatformGroupProfileNavigator.openGroupInfo(this, groupList.get(position));
	}
}
