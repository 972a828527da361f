package com.veltefen.xuser.mine.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.veltefen.xuser.R;
import com.veltefen.xuser.common.ui.AppHeaderUi;
import com.veltefen.xuser.common.ui.HttpTasks;
import com.veltefen.xuser.model.CalendarEvent;
import com.veltefen.xuser.model.RemindHistory;
import com.veltefen.xuser.network.http.DelRemindHistoryTask;
import com.veltefen.xuser.network.http.GetRemindHistoryTask;
import com.veltefen.xuser.network.http.HttpObserver;
import com.veltefen.xuser.network.http.HttpTask;
import com.veltefen.xuser.network.http.HttpTaskObserver;
import com.veltefen.xuser.utils.ToastUtils;

/**
 * One past reminder (its id in "id"): the day it was sent and its events, looked up page by page in the
 * reminder history; the right button deletes it, which the history list hears and drops the row.
 */
public class RemindHistoryDetailActivity extends FragmentActivity implements HttpObserver {
	private int id;
	private int page = 1;
	private final GetRemindHistoryTask grht = new GetRemindHistoryTask(page);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		HttpTaskObserver.add(this);
		setContentView(R.layout.activity_remind_history_detail);
		AppHeaderUi.setTitle(this, "提醒详情");
		AppHeaderUi.setRightBtnTxt(this, "删除");
		id = getIntent().getIntExtra("id", 0);
		HttpTasks.send(this, grht);
	}

	public void rightTxtBtnClick(View view) {
		HttpTasks.send(this, new DelRemindHistoryTask(id));
	}

	@Override
	public void update(HttpTask task) {
		if (task == grht && task.getResultCode() == HttpTask.ResultCode.OK) {
			for (RemindHistory history : grht.historyList) {
				if (history.id == id) {
					show(history);
					return;
				}
			}
			// Not on this page: the next one, until a page comes back empty.
			if (!grht.historyList.isEmpty()) {
				grht.setPage(++page);
				HttpTasks.send(this, grht);
			}
		} else if (task instanceof DelRemindHistoryTask && ((DelRemindHistoryTask) task).id == id) {
			if (task.getResultCode() == HttpTask.ResultCode.OK) {
				finish();
			} else {
				ToastUtils.show(this, task.getErrorMsg());
			}
		}
	}

	private void show(RemindHistory history) {
		((TextView) findViewById(R.id.createTime)).setText(history.createTime);
		LinearLayout eventContainer = (LinearLayout) findViewById(R.id.eventContainer);
		eventContainer.removeAllViews();
		for (CalendarEvent event : history.eventList) {
			View view = LayoutInflater.from(this).inflate(R.layout.sub_item_remind_history, eventContainer, false);
			((TextView) view.findViewById(R.id.date)).setText(event.getDate());
			((TextView) view.findViewById(R.id.fa_item_time)).setText(event.getTime());
			((TextView) view.findViewById(R.id.title)).setText(event.eventTitle);
			eventContainer.addView(view);
		}
	}

	@Override
	protected void onDestroy() {
		HttpTaskObserver.remove(this);
		super.onDestroy();
	}
}
