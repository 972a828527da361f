/*
 * Shows the user's own quick replies and system reply templates in two tabbed lists, plus a third
 * list for search results, and hands the reply the user picks back to the calling screen. Requests
 * go out through HttpTasks, and results come back through update(), because the activity registers
 * itself as an observer in onCreate and removes itself in onDestroy. update() decides which of the
 * three lists is visible from the kind of task and its isMine flag. A tap on any list item stores
 * the message in msg, asks for confirmation in a dialog, and on confirm sets the result and
 * finishes.
 */
package com.veltefen.xuser.mine.customer;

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
import com.veltefen.xuser.message.activity.QuickReplyAddActivity;
import com.veltefen.xuser.message.activity.QuickReplyEditActivity;
import com.veltefen.xuser.message.adapter.QuickReplyAdapter;
import com.veltefen.xuser.model.QuickReplyMsg;
import com.veltefen.xuser.network.http.GetReplySearchTask;
import com.veltefen.xuser.network.http.GetReplyTemplateTask;
import com.veltefen.xuser.network.http.HttpObserver;
import com.veltefen.xuser.network.http.HttpTask;
import com.veltefen.xuser.network.http.HttpTaskObserver;
import com.veltefen.xuser.utils.ToastUtils;
import com.daltenex.widgets.xlistview.XListView;

/**
 * Lets the user pick a quick reply and returns it to the caller as extra "com.veltefen.extra.msg"
 * with RESULT_OK. Every request and every launched screen here passes type 2.
 */
public class CustomerQuickReplyActiviy extends FragmentActivity implements HttpObserver, View.OnClickListener {

	/**
	 * Kept so update() can show a toast when a search finds nothing.
	 */
	protected Context mContext;
	private RadioGroup quickReplyGroup;
	private Button addBtn;

	private XListView lvSys;
	private XListView lvMine;
	private XListView searchList;

	private EditText searchEdit;
	private TextView searchText;
	private GetReplySearchTask searchTask;

	private LinearLayout noQuickReplyHintLayout;

	private QuickReplyAdapter sysAdp;
	private QuickReplyAdapter myAdp;

	private QuickReplyAdapter searchAdp;
	public IConfirmDialog confirmDialog;

	/**
	 * Holds the most recently tapped reply. It is shared with the confirm dialog's ok() callback,
	 * which puts this field into the result, and each tap overwrites it.
	 */
	QuickReplyMsg msg = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.mContext = this;
		// Registered before any request is sent so every response reaches update().
		HttpTaskObserver.add(this);
		setContentView(R.layout.activity_quick_reply_new);

		AppHeaderUi.setTitle(this, "快捷回复");
		AppHeaderUi.setLeftBtnTxt(this, "取消");
		AppHeaderUi.setRightBtnTxt(this, "编辑");

		searchEdit = (EditText) findViewById(R.id.searchEdit);
		searchText = (TextView) findViewById(R.id.searchTxt);
		// The search trigger text is shown only while the search field has focus.
		searchEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					searchText.setVisibility(View.VISIBLE);
				} else {
					searchText.setVisibility(View.GONE);
				}
			}
		});
		searchText.setOnClickListener(this);
		addBtn = (Button) findViewById(R.id.new_quick_reply);
		addBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(CustomerQuickReplyActiviy.this, QuickReplyAddActivity.class);
				intent.putExtra("TYPE", 2);
				startActivity(intent);
			}
		});

		noQuickReplyHintLayout = (LinearLayout) findViewById(R.id.no_quick_reply_layout);
		quickReplyGroup = (RadioGroup) findViewById(R.id.quick_reply_tab);
		// The own tab switches views at once, using the adapter's current count for the empty
		// hint. The system tab only sends a request, and its list appears when update() receives
		// the response.
		quickReplyGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup arg0, int checkedId) {
				if (checkedId == R.id.my_reply) {
					lvMine.setVisibility(View.VISIBLE);
					lvSys.setVisibility(View.INVISIBLE);
					noQuickReplyHintLayout.setVisibility(myAdp.getCount() == 0 ? View.VISIBLE : View.GONE);
					AppHeaderUi.showRightTxtBtn(CustomerQuickReplyActiviy.this);
					addBtn.setVisibility(View.VISIBLE);
				} else if (checkedId == R.id.system_reply) {
					HttpTasks.send(CustomerQuickReplyActiviy.this, new GetReplyTemplateTask(false, 2));
				}
			}
		});
		// Initial state: the own list is visible and the system and search lists are hidden,
		// matching the own-reply request sent from onResume.
		lvSys = (XListView) findViewById(R.id.sysListView);
		lvSys.setVisibility(View.INVISIBLE);
		lvMine = (XListView) findViewById(R.id.mineListView);
		lvMine.setVisibility(View.VISIBLE);
		searchList = (XListView) findViewById(R.id.searchListView);
		searchList.setVisibility(View.INVISIBLE);
		searchList.setPullRefreshEnable(false);
		searchList.setPullLoadEnable(false);

		// Load-more paging is turned off, so RefreshListener.onLoadMore never has work to do.
		lvSys.setPullLoadEnable(false);
		lvMine.setPullLoadEnable(false);

		sysAdp = new QuickReplyAdapter(this);
		myAdp = new QuickReplyAdapter(this);
		searchAdp = new QuickReplyAdapter(this);

		lvSys.setAdapter(sysAdp);
		lvMine.setAdapter(myAdp);
		searchList.setAdapter(searchAdp);
		// One listener serves all three lists and tells them apart by the parent view it is given.
		QRItemClickListener listener = new QRItemClickListener();
		lvSys.setOnItemClickListener(listener);
		lvMine.setOnItemClickListener(listener);
		searchList.setOnItemClickListener(listener);
		// Pull-to-refresh sends the same template request as the tabs, and the isMine flag decides
		// which adapter the response fills.
		lvSys.setXListViewListener(new RefreshListener(false, 2));
		lvMine.setXListViewListener(new RefreshListener(true, 2));
	}

	@Override
	public void onClick(View v) {
		// The query is sent exactly as typed, even when empty. The progress UI stays up until
		// update() handles the GetReplySearchTask response.
		if (v == searchText) {
			ActivityProgressUi.show(this, "加载中");
			searchTask = new GetReplySearchTask(searchEdit.getText().toString(), 2);
			HttpTasks.send(this, searchTask);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads the own replies on every resume, so replies added or edited in the launched add
		// and edit screens show up on return.
		HttpTasks.send(CustomerQuickReplyActiviy.this, new GetReplyTemplateTask(true, 2));
	}

	public void leftTxtBtnClick(View v) {
		// Finishes without calling setResult, so the caller receives RESULT_CANCELED.
		finish();
	}

	public void rightTxtBtnClick(View v) {
		Intent intent = new Intent();
		intent.setClass(this, QuickReplyEditActivity.class);
		intent.putExtra("TYPE", 2);
		startActivity(intent);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_quick_reply, menu);
		// Returning false keeps the inflated menu from being shown.
		return false;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	private class RefreshListener implements XListView.IXListViewListener {

		boolean isMine;
		int type;

		private RefreshListener(boolean isMine, int type) {
			this.isMine = isMine;
			this.type = type;
		}

		@Override
		public void onRefresh() {
			// A new task is created for each refresh because type and isMine are fixed per list.
			HttpTasks.send(CustomerQuickReplyActiviy.this, new GetReplyTemplateTask(isMine, type));
		}

		@Override
		public void onLoadMore() {

		}
	}

	@Override
	public void update(HttpTask task) {
		// Any template response ends search mode. If the search list was showing, the list that
		// matches the checked tab is restored, and then the tabs come back.
		if (task instanceof GetReplyTemplateTask) {
			if (searchList.getVisibility() == View.VISIBLE) {
				boolean sysTab = quickReplyGroup.getCheckedRadioButtonId() == R.id.system_reply;
				lvMine.setVisibility(sysTab ? View.INVISIBLE : View.VISIBLE);
				lvSys.setVisibility(sysTab ? View.VISIBLE : View.INVISIBLE);
			}
			this.searchList.setVisibility(View.INVISIBLE);
			quickReplyGroup.setVisibility(View.VISIBLE);
			GetReplyTemplateTask tem = (GetReplyTemplateTask) task;
			if (tem.isMine) {
				this.myAdp.dataChanged(tem.msgs);
				if (tem.msgs.size() == 0) {
					this.noQuickReplyHintLayout.setVisibility(View.VISIBLE);
					// The edit button is disabled when the user has no replies of their own to
					// edit.
					AppHeaderUi.enableRightTxtBtn(this, false);
				} else {
					this.noQuickReplyHintLayout.setVisibility(View.GONE);
					AppHeaderUi.enableRightTxtBtn(this, true);
				}
				lvMine.stopRefresh();
			} else {
				// A system result always forces the system list into view and hides the edit and
				// add buttons, because system templates are read-only here.
				lvMine.setVisibility(View.INVISIBLE);
				lvSys.setVisibility(View.VISIBLE);
				AppHeaderUi.hideRightTxtBtn(this);
				addBtn.setVisibility(View.GONE);
				this.noQuickReplyHintLayout.setVisibility(View.GONE);
				this.sysAdp.dataChanged(tem.msgs);
				lvSys.stopRefresh();
			}
		} else if (task instanceof GetReplySearchTask) {
			ActivityProgressUi.cancel(this);
			GetReplySearchTask task1 = (GetReplySearchTask) task;
			// Only a non-empty result switches to search mode. An empty result keeps the current
			// lists and shows a toast.
			if (task1.msgs.size() > 0) {
				this.searchList.setVisibility(View.VISIBLE);
				lvMine.setVisibility(View.INVISIBLE);
				lvSys.setVisibility(View.INVISIBLE);
				quickReplyGroup.setVisibility(View.INVISIBLE);
				searchList.stopLoadMore();
				searchList.stopRefresh();
				this.searchAdp.dataChanged(task1.msgs);
			} else {
				ToastUtils.show(mContext, "未收索到相关内容");
			}

		}

	}

	protected void onDestroy() {
		HttpTaskObserver.remove(this);
		super.onDestroy();
	}

	private class QRItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// list positions are offset by one for the XListView header
			if (parent == lvSys) {
				// For example, tapping the first data row gives position 1, which maps to adapter
				// item 0.
				msg = (QuickReplyMsg) sysAdp.getItem(position - 1);
			} else {
				if (parent == lvMine) {
					msg = (QuickReplyMsg) myAdp.getItem(position - 1);
				} else if (parent == searchList) {
					msg = (QuickReplyMsg) searchAdp.getItem(position - 1);
				} else {
					// A tap from an unknown list closes the screen without setting a result.
					finish();
					return;
				}
			}

			if (msg != null) {
				// The dialog is kept in a field so both callbacks can dismiss it.
				confirmDialog = PermissionUi.createConfirmDialog(CustomerQuickReplyActiviy.this, new ConfirmDialogListener() {

					@Override
					public void ok() {
						confirmDialog.dismiss();
						Intent data = new Intent();
						data.putExtra("com.veltefen.extra.msg", msg);
						setResult(RESULT_OK, data);
						finish();
					}

					@Override
					public void cancle() {
						confirmDialog.dismiss();
					}
				});
				confirmDialog.setTitle("添加选中文字到编辑框");
				confirmDialog.setMessage(msg.content);
				confirmDialog.setConfirm("添加");
				confirmDialog.setCancle("取消");
				// Touching outside the dialog does not close it, so the user must choose one of
				// the two buttons.
				confirmDialog.setCanceledOnTouchOutside(false);
				confirmDialog.show();
			}
		}
	}

}
