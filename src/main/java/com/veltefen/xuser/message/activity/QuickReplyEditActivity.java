/*
 * Lists the user's quick replies in a draggable list so they can be reordered, and opens an item
 * editor on tap. The list is fetched from the server on every resume, so edits and deletions made
 * in the item screen show up on return. The back button sends the current order of server ids, and
 * the activity closes only after the sort task reports OK.
 */
package com.veltefen.xuser.message.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import androidx.fragment.app.FragmentActivity;

import com.veltefen.xuser.R;
import com.veltefen.xuser.common.ui.AppHeaderUi;
import com.veltefen.xuser.common.ui.HttpTasks;
import com.veltefen.xuser.message.adapter.DragListAdapter;
import com.veltefen.xuser.network.http.GetReplyTemplateTask;
import com.veltefen.xuser.network.http.HttpObserver;
import com.veltefen.xuser.network.http.HttpTask;
import com.veltefen.xuser.network.http.HttpTaskObserver;
import com.veltefen.xuser.network.http.SetMyQuickReplySortTask;

import java.util.ArrayList;

import org.json.JSONArray;

public class QuickReplyEditActivity extends FragmentActivity implements HttpObserver {
	// Each entry: {content, server id, "yes"}
	private ArrayList<String[]> myList = new ArrayList<String[]>();
	private DragListAdapter myAdapter;
	private DragListView myQuickReplyList;
	/**
	 * TYPE extra (default 1), passed to the fetch, the item editor and the sort request.
	 */
	private int	type;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		HttpTaskObserver.add(this);
		setContentView(R.layout.activity_quick_reply_edit);
		AppHeaderUi.setTitle(this, "快捷回复");
		
		Intent i = getIntent();
		type = i.getIntExtra("TYPE", 1);
		
		myQuickReplyList = (DragListView) findViewById(R.id.myQuickReplyList);
		
		myQuickReplyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent i = new Intent();
				i.setClass(QuickReplyEditActivity.this, QuickReplyEditItemActivity.class);
				i.putExtra("TYPE", type);
				// The server id is stored as a string in slot 1 and parsed back into an Integer
				// for the item editor.
				i.putExtra("QUICKREPLYID", Integer.valueOf(myList.get(position)[1]));
				i.putExtra("CONTENT", myList.get(position)[0]);
				startActivity(i);
			}
		});
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Each resume rebuilds the list from the server rather than keeping the old adapter.
		HttpTasks.send(this, new GetReplyTemplateTask(true, type));
	}
	
	@Override
	public void update(HttpTask task) {
		if (task instanceof GetReplyTemplateTask) {
			if (task.getResultCode() == HttpTask.ResultCode.OK) {
				GetReplyTemplateTask grtt = (GetReplyTemplateTask)task;
				if (grtt.isMine) {
					// The list is rebuilt from scratch, and a new adapter in edit mode replaces
					// the old one, so any unsaved drag order is discarded.
					myList.clear();
					String[] msgStr;
					for (int i=0; i < grtt.msgs.size(); i++) {
						msgStr = new String[]{grtt.msgs.get(i).content, String.valueOf(grtt.msgs.get(i).svr_id), "yes"};
						myList.add(msgStr);
					}

					myAdapter = new DragListAdapter(getApplicationContext(), myList, 0);
					myAdapter.isEdit = true;   
					myQuickReplyList.setAdapter(myAdapter);
				}
			}
		} else if (task instanceof SetMyQuickReplySortTask) {
			if (task.getResultCode() == HttpTask.ResultCode.OK) {
				finish();
			}
		}
	}
	
	// Sends the current order of server ids before leaving
	public void leftBtnClick(View v) {
		if (myAdapter == null) {
			// No list has loaded yet, so there is no order to send
			finish();
			return;
		}
		// Builds a JSON array of server ids in the order held by the adapter's mCopyList, e.g.
		// [12, 7, 30].
		JSONArray ar = new JSONArray();
		for (int i=0; i < myAdapter.mCopyList.size(); i++)
			ar.put(Integer.valueOf(myAdapter.mCopyList.get(i)[1]));
		// Closing waits for the sort task; if it does not return OK, the screen stays open.
		HttpTasks.send(this, new SetMyQuickReplySortTask(ar, type));
	}

	@Override
	protected void onDestroy() {
		HttpTaskObserver.remove(this);
		super.onDestroy();
	}
}
