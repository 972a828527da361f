/*
 * Shows two lists of quick-reply texts, system replies and the user's own, and returns the one the
 * user picks to the chat screen. Each list is first filled from the local cache, and it is fetched
 * from the server when that cache is empty and the last sync is more than a day old. Lists are
 * also fetched on every resume and on pull-to-refresh. Finished HTTP tasks come back through
 * update(), which refreshes the adapters and rewrites the cache. A search swaps both tab lists for
 * a results list until the next template fetch returns.
 */
package com.veltefen.xuser.message.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.common.core.permission.ConfirmDialogListener;
import com.common.core.permission.IConfirmDialog;
import com.common.core.permission.PermissionUi;
import com.veltefen.xuser.R;
import com.veltefen.xuser.common.ui.ActivityProgressUi;
import com.veltefen.xuser.common.ui.AppHeaderUi;
import com.veltefen.xuser.common.ui.HttpTasks;
import com.veltefen.xuser.database.dao.DAOFactory;
import com.veltefen.xuser.database.dao.impl.MsgDAOImpl;
import com.veltefen.xuser.message.adapter.QuickReplyAdapter;
import com.veltefen.xuser.message.forward.TimChatToolSendDispatcher;
import com.veltefen.xuser.model.QuickReplyMsg;
import com.veltefen.xuser.network.http.GetReplySearchTask;
import com.veltefen.xuser.network.http.GetReplyTemplateTask;
import com.veltefen.xuser.network.http.HttpObserver;
import com.veltefen.xuser.network.http.HttpTask;
import com.veltefen.xuser.network.http.HttpTaskObserver;
import com.veltefen.xuser.utils.ToastUtils;
import com.daltenex.widgets.xlistview.XListView;

import java.util.ArrayList;

public class QuickReplyActivity extends FragmentActivity implements HttpObserver, View.OnClickListener{
	private RadioGroup 		quickReplyGroup;
	private XListView 		lvSys, lvMine, searchList;
	private QuickReplyAdapter	sysAdp, myAdp, searchAdp;
	private LinearLayout 	noQuickReplyHintLayout;
	/**
	 * Local cache of replies: getQuickReply(0) reads system replies and getQuickReply(1) reads the
	 * user's own.
	 */
	private MsgDAOImpl 		msgDao = DAOFactory.getInstance().getMsgDAO();
	private GetReplySearchTask	grst;
	private EditText 	searchEdit;
	private TextView	searchText;
	public IConfirmDialog confirmDialog;
	/**
	 * The reply last tapped in any list; the confirm dialog's ok() callback reads it later, so it
	 * has to be a field.
	 */
	QuickReplyMsg	msg = null;
	protected Context	mContext;	
	/**
	 * Epoch seconds of the last successful fetch per list. They are static, so they outlive this
	 * activity within the process, and they start at 0, so the first one-day check in a process
	 * always passes.
	 */
	public static long		lastSyncMyReplies = 0;
	private static long		lastSyncSysReplies = 0;
	private Button			addBtn; 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		mContext = this;
		// Registers this activity for update() callbacks; onDestroy unregisters it.
		HttpTaskObserver.add(this);
		setContentView(R.layout.activity_quick_reply_new);
		AppHeaderUi.setTitle(this, "快捷回复");
		AppHeaderUi.setLeftBtnTxt(this, "取消");
		AppHeaderUi.setRightBtnTxt(this, "编辑");
		addBtn = (Button)findViewById(R.id.new_quick_reply);
		addBtn.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				Intent i = new Intent();
				i.setClass(QuickReplyActivity.this, QuickReplyAddActivity.class);
				// TYPE 1 is the same value used for the user's own replies elsewhere in this
				// activity.
				i.putExtra("TYPE", 1);
				startActivity(i);
			}
		});
		noQuickReplyHintLayout = (LinearLayout) findViewById(R.id.no_quick_reply_layout);
		quickReplyGroup = (RadioGroup) findViewById(R.id.quick_reply_tab);

		quickReplyGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == R.id.my_reply) {
					lvMine.setVisibility(View.VISIBLE);
					lvSys.setVisibility(View.INVISIBLE);
					// The empty-list hint applies only to the user's own replies, so it depends on
					// myAdp's count on this tab and is always hidden on the system tab.
					noQuickReplyHintLayout.setVisibility(myAdp.getCount() == 0 ? View.VISIBLE : View.GONE);
					AppHeaderUi.showRightTxtBtn(QuickReplyActivity.this);
					addBtn.setVisibility(View.VISIBLE);
				} else if (checkedId == R.id.system_reply) {
					lvMine.setVisibility(View.INVISIBLE);
					lvSys.setVisibility(View.VISIBLE);
					AppHeaderUi.hideRightTxtBtn(QuickReplyActivity.this);  
					addBtn.setVisibility(View.GONE);
					noQuickReplyHintLayout.setVisibility(View.GONE);
				}
			}
		});
		
		lvSys = (XListView)findViewById(R.id.sysListView);
		lvSys.setVisibility(View.INVISIBLE);
		
		lvMine = (XListView)findViewById(R.id.mineListView);
		lvMine.setVisibility(View.VISIBLE);

		// Pull-to-load is off for both tab lists, so RefreshListener.onLoadMore is never needed;
		// pull-to-refresh stays on for them and is off for the search list.
		lvSys.setPullLoadEnable(false);
		lvMine.setPullLoadEnable(false);		    	    	    	
		
		searchList = (XListView)findViewById(R.id.searchListView);
		searchList.setVisibility(View.INVISIBLE);
		searchList.setPullRefreshEnable(false);
		searchList.setPullLoadEnable(false);
		searchEdit = (EditText)findViewById(R.id.searchEdit);
		searchText = (TextView)findViewById(R.id.searchTxt);
		searchEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// The search button is shown only while the search field has focus.
				if (hasFocus)
					searchText.setVisibility(View.VISIBLE);
				else
					searchText.setVisibility(View.GONE);
			}
		});
		
		searchText.setOnClickListener(this);

		sysAdp = new QuickReplyAdapter(this);
		myAdp = new QuickReplyAdapter(this);
		searchAdp = new QuickReplyAdapter(this);
		lvSys.setAdapter(sysAdp);
		lvMine.setAdapter(myAdp);
		searchList.setAdapter(searchAdp);
		
		fillData();
	
		// One listener serves all three lists and tells them apart by the parent view it receives.
		QRItemClickListener	qrItemClickListener;			
		qrItemClickListener = new QRItemClickListener();
		lvSys.setOnItemClickListener(qrItemClickListener);
		lvMine.setOnItemClickListener(qrItemClickListener);
		searchList.setOnItemClickListener(qrItemClickListener);
		
		lvSys.setXListViewListener(new RefreshListener(false));
		lvMine.setXListViewListener(new RefreshListener(true));
	}
	
	@Override
	public void onClick(View v) {
		if (v == searchText) {
			ActivityProgressUi.show(QuickReplyActivity.this, "加载中");
			// The query is sent with 1 as its second argument; the progress UI stays up until
			// update() cancels it when the search task returns.
			HttpTasks.send(this, grst = new GetReplySearchTask(searchEdit.getText().toString(), 1));
		}
	}



	@Override
	public void onResume() {
		super.onResume();
		// Refetching the user's replies on every resume picks up changes made in the add and edit
		// screens opened from here.
		HttpTasks.send(this, new GetReplyTemplateTask(true, 1));
	}
	
	public void leftTxtBtnClick(View v) {
		finish();
	}
	
	public void rightTxtBtnClick(View v) {
		Intent i = new Intent();
		i.setClass(this, QuickReplyEditActivity.class);
		i.putExtra("TYPE", 1);
		startActivity(i);
	}
		
	private void fillData() {
		// Epoch seconds, in the same unit as the lastSync fields.
		long now = System.currentTimeMillis()/1000;
		ArrayList<QuickReplyMsg> sysMsgs = msgDao.getQuickReply(0),
				myMsgs = msgDao.getQuickReply(1);
		
		// Without cached replies, fetch from the server at most once a day
		if (sysMsgs.size() == 0) {
			// For example, with lastSyncSysReplies at 1000 and now at 87401, the difference is
			// 86401, which is over 86400, so a fetch is sent; at now = 87400 it is not.
			if (now - lastSyncSysReplies > 3600*24)
				HttpTasks.send(this, new GetReplyTemplateTask(false, 1));
		} else {
			sysAdp.dataChanged(sysMsgs);
		}
		if (myMsgs.size() == 0) {
			if (now - lastSyncMyReplies > 3600*24)
				HttpTasks.send(this, new GetReplyTemplateTask(true, 1));
		} else {
			myAdp.dataChanged(myMsgs);
			if (myMsgs.size() == 0) {
				noQuickReplyHintLayout.setVisibility(View.VISIBLE);
				AppHeaderUi.enableRightTxtBtn(this, false);
			} else {
				noQuickReplyHintLayout.setVisibility(View.GONE);
				AppHeaderUi.enableRightTxtBtn(this, true);
			}
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_quick_reply, menu);
		// Returning false means the inflated menu is never displayed.
		return false;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		//noinspection SimplifiableIfStatement
		if (id == R.id.action_settings) {
			return true;
		}

		return super.onOptionsItemSelected(item);
	}
	
	/**
	 * Pull-to-refresh handler for one tab list; isMine selects which template list the fetch
	 * returns.
	 */
	private class RefreshListener implements XListView.IXListViewListener {
		
		/**
		 * Always 1 here; it is passed as the second argument of the fetch.
		 */
		int 		type = 1;
		boolean		isMine;
		
		private RefreshListener(boolean isMine) {
			this.isMine = isMine;
		}

		@Override
		public void onRefresh() {
			HttpTasks.send(QuickReplyActivity.this, new GetReplyTemplateTask(isMine, type));
		}

		@Override
		public void onLoadMore() { }
	}

	@Override
	public void update(HttpTask task) {
		if (task instanceof GetReplyTemplateTask) {
			// A search is on screen, so the tab list that matches the checked tab is restored
			// before the search list is hidden.
			if (searchList.getVisibility() == View.VISIBLE) {
				boolean sysTab = quickReplyGroup.getCheckedRadioButtonId() == R.id.system_reply;
				lvMine.setVisibility(sysTab ? View.INVISIBLE : View.VISIBLE);
				lvSys.setVisibility(sysTab ? View.VISIBLE : View.INVISIBLE);
			}
			searchList.setVisibility(View.INVISIBLE);
			quickReplyGroup.setVisibility(View.VISIBLE);
			GetReplyTemplateTask	grtt = (GetReplyTemplateTask)task;
			if (grtt.isMine) {
				lastSyncMyReplies = System.currentTimeMillis()/1000;
				myAdp.dataChanged(grtt.msgs);
				if (grtt.msgs.size() == 0) {
					noQuickReplyHintLayout.setVisibility(View.VISIBLE);
					AppHeaderUi.enableRightTxtBtn(this, false);
				} else {
					noQuickReplyHintLayout.setVisibility(View.GONE);
					AppHeaderUi.enableRightTxtBtn(this, true);
				}
				lvMine.stopRefresh();				
				// The cached rows of type 1 are cleared first and then each fetched reply is
				// written, so the cache mirrors the server's latest list, including an empty one.
				msgDao.clearQuickReply(1);
				for (QuickReplyMsg msg : grtt.msgs)
					msgDao.updateQuickReply(msg);
			} else {
				lastSyncSysReplies = System.currentTimeMillis()/1000;
				sysAdp.dataChanged(grtt.msgs);
				lvSys.stopRefresh();
				// The same replace-the-cache step for system replies, under type 0.
				msgDao.clearQuickReply(0);
				for (QuickReplyMsg msg : grtt.msgs)
					msgDao.updateQuickReply(msg);
			}
		} else if (task instanceof GetReplySearchTask) {
			ActivityProgressUi.cancel(this);
			GetReplySearchTask	grst = (GetReplySearchTask) task;
			// An empty result only shows a toast and leaves the current lists on screen.
			if (grst.msgs.size() > 0) {
				searchList.setVisibility(View.VISIBLE);
				lvMine.setVisibility(View.INVISIBLE);
				lvSys.setVisibility(View.INVISIBLE);
				quickReplyGroup.setVisibility(View.INVISIBLE);
				searchList.stopLoadMore();
				searchList.stopRefresh();
				searchAdp.dataChanged(grst.msgs);
			} else {
				ToastUtils.show(mContext, "未收索到相关内容");
			}
		}
	}
	
	
	private class QRItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Positions are offset by one for the list header
			if (parent == lvSys) {
				// The header takes position 0, so a tap on position 1 reads adapter index 0.
				msg = (QuickReplyMsg)sysAdp.getItem(position - 1);
			} else if (parent == lvMine) {
				msg = (QuickReplyMsg)myAdp.getItem(position - 1);
			} else if (parent == searchList) {
				msg = (QuickReplyMsg)searchAdp.getItem(position - 1);
			} else {
				QuickReplyActivity.this.finish();
				return;
			}
			if (msg != null) {
				// ok() either lets the dispatcher apply the reply or returns it as the result;
				// both paths finish the activity.
				confirmDialog = PermissionUi.createConfirmDialog(QuickReplyActivity.this, new ConfirmDialogListener() {
					@Override
					public void ok() {
						confirmDialog.dismiss();
						// If the dispatcher applies the reply itself, just close. Otherwise return
						// it to the caller under "com.veltefen.extra.msg" with RESULT_OK.
						if (TimChatToolSendDispatcher.tryApplyQuickReply(QuickReplyActivity.this, getIntent(), msg))
							finish();
						else {
							Intent intent = new Intent();
							intent.putExtra("com.veltefen.extra.msg", msg);
							setResult(Activity.RESULT_OK, intent);
							finish();
						}
					}
					
					@Override
					public void cancle() {
						confirmDialog.dismiss();
					}
				});
				confirmDialog.setTitle("添加选中文字到聊天对话框");
				confirmDialog.setMessage(msg.content);
				confirmDialog.setConfirm("添加");
				confirmDialog.setCancle("取消");
				confirmDialog.setCanceledOnTouchOutside(false);
				confirmDialog.show();
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Unregisters before the activity is destroyed so finished tasks no longer call update()
		// on it.
		HttpTaskObserver.remove(this);
		super.onDestroy();
	}
}
