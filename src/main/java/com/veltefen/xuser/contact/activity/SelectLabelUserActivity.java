/*
 * Lets the user tick contacts belonging to a label passed in the intent, then hands that label
 * back as the result. Selection is stored in each ContactInfo's selected field on the label's own
 * list, so the returned label carries the choices. Every change to the selection calls
 * updateRightBtnTxt, which puts the count of selected contacts on the confirm button.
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
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.veltefen.xuser.R;
import com.veltefen.xuser.common.ui.AppHeaderUi;
import com.veltefen.xuser.model.ContactInfo;
import com.veltefen.xuser.model.ContactLabel;
import com.veltefen.xuser.utils.ImageDisplay;

import java.util.ArrayList;

public class SelectLabelUserActivity extends FragmentActivity implements AdapterView.OnItemClickListener{

	private ArrayList<ContactInfo> userList;
	private UserAdapter userAdapter = new UserAdapter();
	private ContactLabel contactLabel;
	private ListView listView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_label_user);
		// The intent must carry a label; labelName and userList are read from it right away.
		contactLabel = (ContactLabel)getIntent().getSerializableExtra("com.nu.extra.label");
		AppHeaderUi.setTitle(this, contactLabel.labelName);
		// This is the same list object the label holds, so toggling selection here changes the
		// label that is returned.
		userList = contactLabel.userList;

		listView = (ListView)findViewById(R.id.listview);
		listView.setAdapter(userAdapter);
		listView.setOnItemClickListener(this);
		AppHeaderUi.setLeftBtnTxt(this, "取消");
		updateRightBtnTxt();
		Button btn = (Button)findViewById(R.id.selAll);
		btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				selectAll();
			}
		});
	}
	
	private void selectAll(){
		for(ContactInfo info : userList){
			info.selected = true;
		}
		userAdapter.notifyDataSetChanged();
		updateRightBtnTxt();
	}
	
	/**
	 * Counts the selected contacts. With 0 the confirm text has no count; otherwise the button is
	 * enabled and the count is shown, for example 3 selected gives "确定(3)". Only the non-zero
	 * branch enables the button.
	 */
	private void updateRightBtnTxt(){
		int n = 0;
		for(ContactInfo info : userList){
			if(info.selected){
				n++;
			}
		}
		if(n == 0){
			AppHeaderUi.setRightBtnTxt(this, "确定");
		}else{
			AppHeaderUi.enableRightTxtBtn(this, true);
			AppHeaderUi.setRightBtnTxt(this, "确定("+n+")");
		}
	}

	public void leftTxtBtnClick(View v){
		finish();
	}

	/**
	 * A result is set only when the label has contacts; otherwise the activity finishes without
	 * one, so the caller sees RESULT_CANCELED.
	 */
	public void rightTxtBtnClick(View v){
		if(userList != null && userList.size() > 0){
			Intent i = new Intent();
			i.putExtra("com.nu.extra.label", contactLabel);
			setResult(RESULT_OK, i);
		}
		finish();
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long arg3) {
		ContactInfo userInfo = userList.get(position);
		userInfo.selected = !userInfo.selected;
		CheckBox chk = (CheckBox)view.findViewById(R.id.chk);
		chk.setChecked(userInfo.selected);
		updateRightBtnTxt();
	}
	
	private class UserAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return userList == null ? 0 : userList.size();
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
		public View getView(int i, View v, ViewGroup p) {
			final ContactInfo user = userList.get(i);
			if(v == null){
				v = LayoutInflater.from(getBaseContext()).inflate(R.layout.item_select_contact, null);
			}
			CheckBox chk = (CheckBox)v.findViewById(R.id.chk);
			TextView nameView = (TextView)v.findViewById(R.id.name);
			ImageView avatarView = (ImageView)v.findViewById(R.id.avatar);
			ImageView likeView = (ImageView)v.findViewById(R.id.like);
			// A focusable checkbox would take the row's clicks, so it is made non-focusable to let
			// onItemClick fire.
			chk.setFocusable(false);
			nameView.setText(user.name);
			if(!TextUtils.isEmpty(user.icon)){
				ImageDisplay.display(avatarView, user.icon);
			}else{
				avatarView.setImageDrawable(null);
			}
			if(user.like){
				likeView.setVisibility(View.VISIBLE);
			}else{
				likeView.setVisibility(View.GONE);
			}
			
			// Checked state always comes from the model, so recycled rows show the right
			// selection.
			chk.setChecked(user.selected);

			return v;
		}
	}
}
