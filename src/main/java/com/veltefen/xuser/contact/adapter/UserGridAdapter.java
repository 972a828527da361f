/*
 * Backs a grid of contacts that always ends with an add button and, in delete mode, shows a delete
 * icon on each contact. getCount stores the list size in dataSize, and getView compares each
 * position against it to decide whether to draw the shared add button or a contact cell. The
 * delete icons remove entries from the list in place and refresh the grid.
 */
package com.veltefen.xuser.contact.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltefen.xuser.R;
import com.veltefen.xuser.common.CommonUtils;
import com.veltefen.xuser.model.ContactInfo;
import com.veltefen.xuser.utils.ImageDisplay;
import com.daltenex.utils.imageloader.core.DisplayImageOptions;
import com.daltenex.utils.imageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;

public class UserGridAdapter extends BaseAdapter {

	/**
	 * No list can be larger than this value, so the check in getCount always adds the extra
	 * add-button cell.
	 */
	private static final int MAX_COUNT = Integer.MAX_VALUE;

	/**
	 * Written only by getCount, so getView depends on getCount having run after the latest list
	 * change.
	 */
	private int dataSize;

	private Context context;

	private ImageView addBtn;

	private ArrayList<ContactInfo> userList = new ArrayList<>();
	
	private boolean isDelMode = false;
	
	protected static DisplayImageOptions imgOpts = new DisplayImageOptions.Builder().cacheOnDisc(true).cacheInMemory(true).displayer(new RoundedBitmapDisplayer(10)).build();

	public UserGridAdapter(Context context) {
		this.context = context;
		initAddBtn();
	}

	public void dataChanged(ArrayList<ContactInfo> list) {
		userList.clear();
		userList.addAll(list);
		notifyDataSetChanged();
	}

	/**
	 * Keeps the caller's list itself rather than a copy, so delete clicks also remove entries from
	 * the caller's list; it does not refresh the view, and a null argument is ignored.
	 */
	public void setData(ArrayList<ContactInfo> userList) {
		if (userList != null) {
			this.userList = userList;
		}
	}

	public void setDelMode(boolean delMode) {
		this.isDelMode = delMode;
		notifyDataSetChanged();
	}
	
	/**
	 * A single add-button view is built once and returned for every add cell: 60dp square with
	 * 7.5dp padding on each side.
	 */
	private void initAddBtn() {
		addBtn = new ImageView(context);
		addBtn.setImageResource(R.drawable.btn_cal_add_img);
		addBtn.setScaleType(ImageView.ScaleType.CENTER_CROP);
		int pixel = CommonUtils.dip2px(context, 60);
		int pixel1 = CommonUtils.dip2px(context, 7.5f);
		addBtn.setPadding(pixel1, pixel1, pixel1, pixel1);
		AbsListView.LayoutParams params = new AbsListView.LayoutParams(pixel, pixel);
		addBtn.setLayoutParams(params);
	}

	@Override
	public int getCount() {
		dataSize = userList.size();
		// one extra cell for the add button
		if (dataSize < MAX_COUNT) {
			return dataSize + 1;
		}
		return dataSize;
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
		View itemView = convertView;
		// With 3 contacts, positions 0 to 2 are contacts and position 3 is the add button.
		if (position == dataSize) {
			itemView = addBtn;
		} else {
			ContactInfo cInfo = userList.get(position);
			itemView = LayoutInflater.from(context).inflate(R.layout.item_grid_user, null);
			ImageView delBtn = (ImageView) itemView.findViewById(R.id.delBtn);
			ImageView avater = (ImageView) itemView.findViewById(R.id.avatar);
			TextView name = (TextView) itemView.findViewById(R.id.name);
			name.setText(cInfo.name);
			if (!TextUtils.isEmpty(cInfo.icon)) {
				ImageDisplay.display(avater, cInfo.icon);
			}
			// Each click handler keeps the position it was bound with, which stays correct because
			// every removal refreshes the grid and binds the cells again.
			delBtn.setOnClickListener(new OnDelClick(position));
			if (isDelMode) {
				delBtn.setVisibility(View.VISIBLE);
			} else {
				delBtn.setVisibility(View.GONE);
			}
		}
		return itemView;
	}

	private class OnDelClick implements View.OnClickListener {
		private int pos;

		public OnDelClick(int pos) {
			this.pos = pos;
		}

		@Override
		public void onClick(View v) {
			// Removing the entry and then calling notifyDataSetChanged makes getCount run again
			// and shift the add button back by one cell.
			userList.remove(pos);
			notifyDataSetChanged();
		}
	}

}
