/*
 * Lists the user's contact labels, showing the locally stored ones first and updating them after
 * the server fetch, and opens LabelContactsActivity to view, create or edit a label. As an
 * HttpObserver between onCreate and onDestroy it reacts to label fetch, create, delete and update
 * results, keeping labelList and the adapter in step. Only the fetch and delete tasks are sent
 * here; the create and update tasks are sent by LabelContactsActivity. switchPage chooses between
 * the list and the empty-state view.
 */
package com.veltefen.xuser.contact.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;

import com.veltefen.xuser.R;
import com.veltefen.xuser.activity.SelectContactActivity;
import com.veltefen.xuser.common.ui.ActivityProgressUi;
import com.veltefen.xuser.common.ui.AppHeaderUi;
import com.veltefen.xuser.common.ui.HttpTasks;
import com.veltefen.xuser.contact.adapter.LabelAdapter;
import com.veltefen.xuser.database.dao.DAOFactory;
import com.veltefen.xuser.model.ContactInfo;
import com.veltefen.xuser.model.ContactLabel;
import com.veltefen.xuser.network.http.CreateLabelTask;
import com.veltefen.xuser.network.http.DelLabelTask;
import com.veltefen.xuser.network.http.GetLabelsTask;
import com.veltefen.xuser.network.http.HttpObserver;
import com.veltefen.xuser.network.http.HttpTask;
import com.veltefen.xuser.network.http.HttpTaskObserver;
import com.veltefen.xuser.network.http.UpdateLabelTask;
import com.veltefen.xuser.utils.ToastUtils;

import java.util.ArrayList;

public class LabelActivity extends FragmentActivity implements HttpObserver, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener{

	protected Context mContext;
	private ListView listView;
	private LabelAdapter labelAdapter;
	private ArrayList<ContactLabel> labelList = new ArrayList<ContactLabel>();
	private View noDataArea;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		// Registered before the fetch below is sent so its result can reach update; onDestroy
		// removes it.
		HttpTaskObserver.add(this);
		labelAdapter = new LabelAdapter(this);
		setContentView(R.layout.activity_label);
		AppHeaderUi.setTitle(this, R.string.label_label);
		listView = (ListView)findViewById(R.id.listView);
		listView.setAdapter(labelAdapter);
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
		noDataArea = findViewById(R.id.noDataArea);
		// The cached list is shown at once, and GetLabelsTask then refreshes it.
		initData();
		HttpTasks.send(this, new GetLabelsTask());
	}

	private void initData() {
		// labelList is replaced by whatever the DAO returns, so any entries held earlier are
		// dropped.
		labelList = DAOFactory.getInstance().getLabelDAO().getLabelList();
		switchPage();
	}
	
	/**
	 * The adapter is refreshed only in the non-empty branch; an empty list just hides the ListView
	 * and shows noDataArea.
	 */
	private void switchPage(){
		AppHeaderUi.setRightBtnTxt(this, "新建");
		if (labelList.isEmpty()) {
			listView.setVisibility(View.GONE);
			noDataArea.setVisibility(View.VISIBLE);
		}else {
			listView.setVisibility(View.VISIBLE);
			noDataArea.setVisibility(View.GONE);
			labelAdapter.dataChanged(labelList);
			AppHeaderUi.setRightBtnTxt(this, "新建");
		}
	}
	
	public void rightTxtBtnClick(View view){
		final Intent intent = new Intent(this, SelectContactActivity.class);
		SelectContactActivity.filter(true, false);
		SelectContactActivity.enableLabel(false);
		startActivity(intent);
		// The listener is set after startActivity, which works because the new activity only
		// starts after this method returns.
		SelectContactActivity.setListener(0, new SelectContactActivity.SelectContactListener() {
			@Override
			public boolean onOK(SelectContactActivity activity, ArrayList<ContactInfo> userList) {
				// The new label has members but no id or name, so LabelContactsActivity treats it
				// as a label to create.
				ContactLabel label = new ContactLabel();
				label.userList = userList;
				Intent intent2 = new Intent(LabelActivity.this, LabelContactsActivity.class);
				intent2.putExtra("com.nu.extra.label", label);
				startActivity(intent2);
				return false;
			}
			
			@Override
			public boolean onCancel(SelectContactActivity activity) {
				return false;
			}
		});
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,	long id) {
		// The label is passed whole; LabelContactsActivity reloads its members from the DAO by
		// labelId.
		ContactLabel label = labelList.get(position);
		Intent intent = new Intent(this, LabelContactsActivity.class);
		intent.putExtra("com.nu.extra.label", label);
		startActivity(intent);
	}
	
	@Override
	public void update(HttpTask task) {
		if (task instanceof GetLabelsTask) {
			if (task.getResultCode()==HttpTask.ResultCode.OK) {
				// An empty server result keeps the local list; otherwise the list is reread from
				// the DAO rather than taken from the task.
				if (!((GetLabelsTask) task).labelList.isEmpty()) {
					initData();
				}
			}else {
				ToastUtils.show(mContext, task.getErrorMsg());
			}
		}else if(task instanceof CreateLabelTask){
			if (task.getResultCode()==HttpTask.ResultCode.OK) {
				CreateLabelTask task2 = (CreateLabelTask) task;
				// New labels go to the top of the list.
				labelList.add(0, task2.label);
				labelAdapter.dataChanged(labelList);
			}
			// Called even on failure, which refreshes the header and the empty-state toggle.
			switchPage();
		}else if(task instanceof DelLabelTask){
			ActivityProgressUi.cancel(this);
			if (task.getResultCode()==HttpTask.ResultCode.OK) {
				DelLabelTask task2 = (DelLabelTask) task;
				// Each deleted label removes at most one entry, the first with the same labelId:
				// with labels 3, 5 and 7 and a deleted 5, index 1 is removed and the scan stops.
				for (ContactLabel contactLabel : task2.delLables) {
					for (int i = 0; i < labelList.size(); i++) {
						if (contactLabel.labelId == labelList.get(i).labelId) {
							labelList.remove(i);
							break;
						}
					}
				}
				switchPage();
				labelAdapter.dataChanged(labelList);
			}else {
				ToastUtils.show(mContext, task.getErrorMsg());
			}
		}else if(task instanceof UpdateLabelTask){
			if (task.getResultCode()==HttpTask.ResultCode.OK) {
				UpdateLabelTask task2 = (UpdateLabelTask) task;
				updateLabel(task2.label);
			}
		}
	}

	/**
	 * Copies name, count and members into the matching entry in place, so the row keeps its
	 * position; an id that is not in the list changes nothing.
	 */
	private void updateLabel(ContactLabel label){
		for (int i = 0; i < labelList.size(); i++) {
			ContactLabel label2 = labelList.get(i);
			if (label2.labelId == label.labelId) {
				label2.labelName = label.labelName;
				label2.userCnt = label.userCnt;
				label2.userList = label.userList;
				labelAdapter.dataChanged(labelList);
				return;
			}
		}
	}
	
	@Override
	public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int arg2,
			long arg3) {
		final ContactLabel label = labelList.get(arg2);
		
		String[] menuData = {"删除"};
		AlertDialog dialog = new AlertDialog.Builder(this)
		.setTitle(label.labelName)
		.setItems(menuData, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (which==0) {
					// The progress view stays up until update receives the DelLabelTask result and
					// cancels it.
					ActivityProgressUi.show(LabelActivity.this, "正在删除");
					ArrayList<ContactLabel> list = new ArrayList<ContactLabel>(1);
					list.add(label);
					HttpTasks.send(LabelActivity.this, new DelLabelTask(list));
				} 
			}
		})
		.show();
		return true;
	}
	
	@Override
	protected void onDestroy() {
		HttpTaskObserver.remove(this);
		super.onDestroy();
	}
}
