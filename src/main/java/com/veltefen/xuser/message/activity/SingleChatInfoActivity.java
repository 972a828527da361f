/*
 * Shows the settings page for a one-to-one chat with the user passed in the intent. The page has a
 * do-not-disturb (DND) checkbox, a pin checkbox, a complaint entry and a clear-history action. On
 * creation the locally stored DND value is shown first. Both flags are then fetched asynchronously
 * from Tencent IM and written into the boxes while the matching suppress flag is raised, so these
 * programmatic changes are not sent back. A user tap on DND saves to the user DAO and pushes to
 * IM. A tap on pin pushes to IM and is rolled back if that sync fails.
 */
package com.veltefen.xuser.message.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.fragment.app.FragmentActivity;

import com.common.core.permission.ConfirmDialogListener;
import com.common.core.permission.IConfirmDialog;
import com.common.core.permission.PermissionUi;
import com.veltefen.xuser.R;
import com.veltefen.xuser.activity.ComplaintActivity;
import com.veltefen.xuser.common.ui.AppHeaderUi;
import com.veltefen.xuser.database.dao.DAOFactory;
import com.veltefen.xuser.im.TimConversationPinHelper;
import com.veltefen.xuser.model.User;
import com.veltefen.xuser.network.http.TimReceiveOptHelper;
import com.veltefen.xuser.utils.ToastUtils;

public class SingleChatInfoActivity extends FragmentActivity {
	private User user;
	/**
	 * Set to true once the user confirms clearing the chat history.
	 */
	private boolean isClean = false;
	private CheckBox dndCheckbox;
	private CheckBox pinCheckbox;
	/** 与腾讯 IM 异步拉取后赋值，避免 setChecked 触发回调再写一次 TIM / DB */
	private boolean suppressDndListener;
	/**
	 * Same role as suppressDndListener, for the pin box; it is also raised around the rollback
	 * after a failed sync.
	 */
	private boolean suppressPinListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_single_chat_info);
		AppHeaderUi.setTitle(this, R.string.title_chat_info);
		
		dndCheckbox = (CheckBox) findViewById(R.id.dndChk);
		pinCheckbox = (CheckBox) findViewById(R.id.pinChk);

		user = (User) getIntent().getSerializableExtra("com.nu.extra.user");
		if (user != null) {
			// Shown immediately from the stored user; the IM result below may overwrite it.
			dndCheckbox.setChecked(user.isDnd);
			TimReceiveOptHelper.loadC2CMutedFromTim(user.userId, dnd -> {
				// The IM callback can arrive after the page is closing; UI and DB updates are
				// skipped then.
				if (user == null || isFinishing()) {
					return;
				}
				// The IM value wins over the local copy and is persisted, but the listener stays
				// suppressed so it is not synced straight back to IM.
				user.isDnd = dnd;
				suppressDndListener = true;
				dndCheckbox.setChecked(dnd);
				suppressDndListener = false;
				DAOFactory.getInstance().getUserDAO().dndUser(user);
			});
			TimConversationPinHelper.loadC2CPinnedFromTim(user.userId, pinned -> {
				if (user == null || isFinishing()) {
					return;
				}
				suppressPinListener = true;
				pinCheckbox.setChecked(pinned);
				suppressPinListener = false;
			});
		}
		
		dndCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (suppressDndListener) {
					return;
				}
				// Local DB is written first, then IM; this runs only for user taps, since the
				// suppress flag is false outside the IM callback.
				user.isDnd = isChecked;
				DAOFactory.getInstance().getUserDAO().dndUser(user);
				TimReceiveOptHelper.syncC2CMutedToTim(user.userId, isChecked);
			}
		});
		
		pinCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (suppressPinListener || user == null) {
					return;
				}
				// The box already shows the new state; the callback only acts when the sync
				// reports failure.
				TimConversationPinHelper.syncC2CPinToTim(user.userId, isChecked, success -> {
					if (user == null || isFinishing()) {
						return;
					}
					if (success) {
						return;
					}
					// 同步失败时恢复原状态
					suppressPinListener = true;
					// Restores the state from before the tap; for example, a failed attempt to pin
					// (true) sets the box back to false.
					pinCheckbox.setChecked(!isChecked);
					suppressPinListener = false;
					ToastUtils.show(SingleChatInfoActivity.this, "网络异常，请稍后重试");
				});
			}
		});
	}
	
	public void complaint(View view) {
		Intent intent = new Intent(this, ComplaintActivity.class);
		intent.putExtra("com.nu.extra.user", user);
		startActivity(intent);
	}
		
	/**
	 * Kept in a field so the listener callbacks can dismiss the same dialog they belong to.
	 */
	public IConfirmDialog confirmDialog;
	public void clearMsg(View view) {
		confirmDialog = PermissionUi.createConfirmDialog(this, new ConfirmDialogListener() {

			@Override
			public void ok() {
				confirmDialog.dismiss();
				isClean = true;
				// Removes this user's stored messages and their last-message entry; both calls get
				// the same second argument.
				DAOFactory.getInstance().getMsgDAO().delMsgBySrcId(user.userId, 1);
				DAOFactory.getInstance().getMsgDAO().delLastMessage(user.userId, 1);
			}

			@Override
			public void cancle() {
				confirmDialog.dismiss();
			}
			
		});
		
		confirmDialog.setMessage("确定删除聊天记录吗？");
		confirmDialog.setConfirm("确定");
		confirmDialog.setCancle("取消");
		confirmDialog.setCanceledOnTouchOutside(false);
		confirmDialog.show();
	}
}
