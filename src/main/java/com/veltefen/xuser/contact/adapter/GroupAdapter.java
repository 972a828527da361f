/*
 * Backs a list of chat groups. Each row shows the group's avatar or a default image, a
 * support-group badge, a "my group" marker and the name with the member count. dataChanged copies
 * the given list into the adapter's own list, and getView reads per-row counts from the group DAO
 * while it binds.
 */
package com.veltefen.xuser.contact.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltefen.xuser.R;
import com.veltefen.xuser.common.CommonUtils;
import com.veltefen.xuser.common.PreferenceHelper;
import com.veltefen.xuser.database.dao.DAOFactory;
import com.veltefen.xuser.model.Group;
import com.veltefen.xuser.utils.ImageDisplay;
import com.daltenex.utils.imageloader.core.DisplayImageOptions;
import com.daltenex.utils.imageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;

public class GroupAdapter extends BaseAdapter {

	private Context context;

	private ArrayList<Group> groupList = new ArrayList<>();
	
	protected static DisplayImageOptions imgOpts = new DisplayImageOptions.Builder().cacheOnDisc(true).cacheInMemory(true).displayer(new RoundedBitmapDisplayer(10)).build();

	public GroupAdapter(Context context) {
		this.context = context;
	}

	public void dataChanged(ArrayList<Group> list) {
		groupList.clear();
		groupList.addAll(list);
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return groupList.size();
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
		Group group = groupList.get(position);
		View itemView = convertView;
		if (itemView == null) {
			// Inflates only when there is no recycled row, so every view set below must be reset
			// in both branches.
			itemView = LayoutInflater.from(context).inflate(R.layout.item_group, null);
		}
		ImageView icon = (ImageView) itemView.findViewById(R.id.groupAvatar);
		ImageView sign = (ImageView) itemView.findViewById(R.id.groupSign);
		TextView name = (TextView) itemView.findViewById(R.id.groupName);
		TextView myGroup = (TextView) itemView.findViewById(R.id.myGroup);

		// The marker shows only for users with role 4 or 5, and only on groups whose creator id
		// matches the user id stored in preferences; all other cases hide it.
		if (CommonUtils.getSelfInfo().userRole != 5 && CommonUtils.getSelfInfo().userRole != 4) {
			myGroup.setVisibility(View.INVISIBLE);
		} else if (group.createUserId == PreferenceHelper.getInt("com.veltefen.xuser.userid")) {
			myGroup.setVisibility(View.VISIBLE);
		} else {
			myGroup.setVisibility(View.INVISIBLE);
		}
		// Any positive dieter_userid marks the group with the support badge.
		if (group.dieter_userid > 0) {
			sign.setVisibility(View.VISIBLE);
			sign.setImageResource(R.drawable.ic_role_sing_support_group);
		} else {
			sign.setVisibility(View.INVISIBLE);
		}
		if (!TextUtils.isEmpty(group.groupAvatar)) {
			ImageDisplay.display(icon, group.groupAvatar);
		} else {
			// Clears any tag left on a recycled row before showing the default avatar.
			icon.setTag(null);
			icon.setImageResource(R.drawable.ic_group_avatar);
		}
		// Queries the database once per bound row; for example, a count of 12 gives "Name(12)",
		// and a count of 0 shows the bare name.
		int cnt = DAOFactory.getInstance().getGroupDAO().getGroupUserCount(group.groupId);
		if (cnt == 0) {
			name.setText(group.groupName);
		} else {
			name.setText(group.groupName + "(" + cnt + ")");
		}
		return itemView;
	}

}
