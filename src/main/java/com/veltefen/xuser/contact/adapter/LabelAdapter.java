/*
 * Binds contact labels to rows of the form "name(count)". dataChanged copies the given list and
 * refreshes the view.
 */
package com.veltefen.xuser.contact.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.veltefen.xuser.R;
import com.veltefen.xuser.model.ContactLabel;

import java.util.ArrayList;

public class LabelAdapter extends BaseAdapter {

	private Context context;

	private ArrayList<ContactLabel> labelList = new ArrayList<>();

	public LabelAdapter(Context context) {
		this.context = context;
	}
	
	public void dataChanged(ArrayList<ContactLabel> list) {
		labelList.clear();
		labelList.addAll(list);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return labelList.size();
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
		ContactLabel label = labelList.get(position);
		// Inflates a new view on every call without reusing convertView; the layout's root must
		// itself be a TextView for the cast. A label "Family" with 3 users shows "Family(3)".
		View itemView = LayoutInflater.from(context).inflate(R.layout.item_contact_label, null);
		TextView labelView = (TextView) itemView;
		labelView.setText(label.labelName + "(" + label.userCnt + ")");
		return labelView;
	}

}
