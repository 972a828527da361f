/*
 * Edits or deletes one quick reply whose server id, text and type come from intent extras. Saving
 * sends the edited text to the server, and on success writes the returned id and text into the
 * local cache before closing with RESULT_OK. Deleting asks for confirmation first and closes only
 * when the server code is 0. Both results arrive through update().
 */
package com.veltefen.xuser.message.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.common.core.permission.ConfirmDialogListener;
import com.common.core.permission.IConfirmDialog;
import com.common.core.permission.PermissionUi;
import com.veltefen.xuser.R;
import com.veltefen.xuser.common.ui.AppHeaderUi;
import com.veltefen.xuser.common.ui.HttpTasks;
import com.veltefen.xuser.database.dao.DAOFactory;
import com.veltefen.xuser.database.dao.impl.MsgDAOImpl;
import com.veltefen.xuser.model.QuickReplyMsg;
import com.veltefen.xuser.network.http.DelReplyTemplateTask;
import com.veltefen.xuser.network.http.HttpObserver;
import com.veltefen.xuser.network.http.HttpTask;
import com.veltefen.xuser.network.http.HttpTaskObserver;
import com.veltefen.xuser.network.http.UpdateReplyTemplateTask;
import com.veltefen.xuser.utils.ToastUtils;

public class QuickReplyEditItemActivity extends FragmentActivity implements HttpObserver {
	private EditText qReplyEdit;
	protected Context mContext;
	public IConfirmDialog confirmDialog;
	MsgDAOImpl msgDAO = DAOFactory.getInstance().getMsgDAO();
	private int    type;
	private int    quickReplyID;
	private String quickReplyContent;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        mContext = this;
		HttpTaskObserver.add(this);
        
        setContentView(R.layout.activity_quick_reply_edit_item);
        qReplyEdit = (EditText)findViewById(R.id.editText);
		AppHeaderUi.setTitle(this, "编辑");
		AppHeaderUi.setRightBtnTxt(this, "删除");
		
		Intent i         = getIntent();
		type             = i.getIntExtra("TYPE", 1);
		// Defaults to 0 when the extra is absent.
		quickReplyID     = i.getIntExtra("QUICKREPLYID", 0);
		quickReplyContent= i.getStringExtra("CONTENT");
		qReplyEdit.setText(quickReplyContent);
	}
	
	@Override
	public void update(HttpTask task) {
		if (task instanceof UpdateReplyTemplateTask) {
			UpdateReplyTemplateTask	urt = (UpdateReplyTemplateTask)task;
			// The update counts as saved only when the HTTP result is OK and the server code is 0;
			// otherwise a toast is shown and the screen stays open.
			if (task.getResultCode() != HttpTask.ResultCode.OK || urt.getCode() != 0) {
				ToastUtils.showLong(mContext, "快捷回复更新失败");
				return;
			}
			QuickReplyMsg	newMsg = new QuickReplyMsg();
			newMsg.svr_id = urt.getSvrId();
			newMsg.content = urt.getContent();
			// Cached with type 1, the same type QuickReplyActivity reads for the user's own
			// replies.
			newMsg.type = 1;
			msgDAO.updateQuickReply(newMsg);
			// The result intent carries no extras; RESULT_OK alone signals the change.
			setResult(Activity.RESULT_OK, new Intent());
			finish();
		} else if (task instanceof DelReplyTemplateTask) {
			DelReplyTemplateTask	drtt = (DelReplyTemplateTask)task;
			// Only the server code is checked here; the local cache is left alone, and
			// QuickReplyActivity replaces its cached rows on its next fetch.
			if (drtt.getCode() == 0) {
				ToastUtils.show(mContext, "删除成功");
				finish();
			} else {
				ToastUtils.show(mContext, "删除失败");
			}
		}
	}
	
	// Saves the edited text
	public void leftBtnClick(View v) {
		// The left header button saves instead of cancelling; the screen stays open until update()
		// sees the result.
		HttpTasks.send(this, new UpdateReplyTemplateTask(quickReplyID, qReplyEdit.getText().toString()));
	}
	
	public void rightTxtBtnClick(View v) {
		// The delete request is sent only from the dialog's ok() callback, after the dialog is
		// dismissed.
		confirmDialog = PermissionUi.createConfirmDialog(this, 
				new ConfirmDialogListener() {
					@Override
					public void ok() {
						confirmDialog.dismiss();
						HttpTasks.send(QuickReplyEditItemActivity.this, new DelReplyTemplateTask(quickReplyID, type));
					}
					
					@Override
					public void cancle() {
						confirmDialog.dismiss();
					}
				});
		
		confirmDialog.setMessage("确定删除本条快捷回复？");
		confirmDialog.setConfirm("确定");
		confirmDialog.setCancle("取消");
		confirmDialog.setCanceledOnTouchOutside(false);    
		confirmDialog.show();
	}

	@Override
	protected void onDestroy() {
		// Unregisters so update() no longer runs after the activity is destroyed.
		HttpTaskObserver.remove(this);
		super.onDestroy();
	}

}
