/*
 * Lists the locally stored dieticians and opens a profile screen for the one tapped. onCreate
 * binds the list view to the adapter, then initData loads the list once from the user DAO. The
 * adapter reads that shared list for its count and rows, and the item click handler indexes into
 * it by position. The header button opens the add-friend screen.
 */
package com.veltefen.xuser.contact.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.veltefen.xuser.R;
import com.veltefen.xuser.activity.BaseActivity;
import com.veltefen.xuser.database.dao.DAOFactory;
import com.veltefen.xuser.model.User;
import com.daltenex.utils.imageloader.core.DisplayImageOptions;
import com.daltenex.utils.imageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;

public class MyDieticianActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	private ListView userListView;
	private View noDataView;
	/**
	 * Created before userList loads; getCount returns 0 while the list is null, so the list draws
	 * empty until initData fills it.
	 */
	private UserAdapter userAdapter = new UserAdapter();
	private ArrayList<User> userList;
	
	/** 头像显示选项 */
	protected static DisplayImageOptions avatarImgOpts = new DisplayImageOptions.Builder().cacheOnDisc(true)
			.cacheInMemory(true).displayer(new RoundedBitmapDisplayer(10)).build();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_dietician);
		setRightBtnTxt("添加");
		setHeaderTitle("我的营养师");
		userListView = (ListView) findViewById(R.id.listView);
		userListView.setOnItemClickListener(this);
		userListView.setAdapter(userAdapter);
		noDataView = findViewById(R.id.noDataArea);
		initData();
	}
	
	@Override
	public void rightTxtBtnClick(View v) {
		Intent intent = new Intent(this, AddFriendActivity.class);
		startActivity(intent);
	}

	private void initData() {
		userList = DAOFactory.getInstance().getUserDAO().getMyDieticianList();
		// An empty result shows the no-data view; otherwise the list is made visible and the
		// adapter redraws from the new list.
		if (userList.isEmpty()) {
			noDataView.setVisibility(View.VISIBLE);
		} else {
			userListView.setVisibility(View.VISIBLE);
			userAdapter.notifyDataSetChanged();
		}
	}

	private class UserAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return userList == null ? 0 : userList.size();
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
			// Reuses convertView when one is given and inflates item_contact only when no row is
			// recycled.
			final User u = userList.get(position);
			View view = convertView;
			if (view == null) {
				view = LayoutInflater.from(getBaseContext()).inflate(R.layout.item_contact, null);
			}
			TextView titleView = (TextView) view.findViewById(R.id.fa_item_userName);
			titleView.setText(u.getDisplayName());

			ImageView imgView = (ImageView) view.findViewById(R.id.avatar);
			// Rows can be recycled, so DisplayImage is called in both branches rather than only
			// when an avatar exists.
			if (!TextUtils.isEmpty(u.avatar)) {
				DisplayImage(imgView, u.avatar);
			} else {
				DisplayImage(imgView, null);
			}
			return view;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Passes the tapped User under the extra key that DoctorInfoActivity also reads.
		Intent i = new Intent(this, UserInfoActivity.class);
		i.putExtra("com.nu.extra.user", userList.get(position));
		startActivity(i);
	}
}
