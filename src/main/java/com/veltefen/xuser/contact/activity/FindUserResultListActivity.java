/*
 * Lists several search hits passed in the selectedList extra and opens the tapped user's profile
 * through FindUserNavigationHelper.openUserProfile. userList is filled once in onCreate and
 * afterwards only read by the adapter and the click handler, so adapter positions are list
 * indices.
 */
package com.veltefen.xuser.contact.activity;

import android.os.Bundle;
import android.text.TextUtils;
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
import com.veltefen.xuser.model.User;
import com.veltefen.xuser.utils.ImageDisplay;

import java.io.Serializable;
import java.util.ArrayList;

public class FindUserResultListActivity extends FragmentActivity {

	private ArrayList<User> userList = new ArrayList<User>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_find_user_result_list);
		AppHeaderUi.setTitle(this, "搜索结果");
		Serializable selectedList = getIntent().getSerializableExtra("selectedList");
		// If the extra is not an ArrayList, the list stays empty. Elements that are not User are
		// skipped, so an unexpected extra gives an empty screen instead of a ClassCastException.
		if (selectedList instanceof ArrayList<?>) {
			ArrayList<?> list = (ArrayList<?>) selectedList;
			for (Object ele : list) {
				if (ele instanceof User) {
					userList.add((User) ele);
				}
			}
		}
		ListView listView = (ListView) findViewById(R.id.listView);
		listView.setAdapter(new UserAdapter());
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				FindUserNavigationHelper.openUserProfile(FindUserResultListActivity.this, userList.get(position));
			}
		});
	}

	private final class UserAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return userList.size();
		}

		@Override
		public User getItem(int position) {
			return userList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row id is the user's userId, not the position.
			return userList.get(position).userId;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// Inflating with the parent and attachToRoot false keeps the row's layout params.
				// Recycled rows are reused as they are, and every view in them is rewritten below.
				convertView = getLayoutInflater().inflate(R.layout.item_group_user, parent, false);
			}
			User user = getItem(position);
			ImageView avatar = (ImageView) convertView.findViewById(R.id.avatar);
			TextView nameTextView = (TextView) convertView.findViewById(R.id.name);
			// A non-empty remark takes priority; an empty or null remark falls back to
			// getDisplayName.
			nameTextView.setText(!TextUtils.isEmpty(user.remark) ? user.remark : user.getDisplayName());
			if (!TextUtils.isEmpty(user.avatar)) {
				ImageDisplay.display(avatar, user.avatar);
			} else {
				// Recycled rows must reset the image here, otherwise the avatar from an earlier
				// row would stay.
				avatar.setImageResource(R.drawable.ic_avatar);
			}
			return convertView;
		}

	}
}
