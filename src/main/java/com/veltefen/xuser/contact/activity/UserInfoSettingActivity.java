/*
 * Shows and edits one contact's settings: the blacklist switch, remark name, recommending the
 * contact to friends, complaining and deleting. The User arrives as a serializable Intent extra,
 * and every action returns early when it is missing. Remark and blacklist state are read from
 * ContactSettingTimCoordinator on create and again on each resume. Blacklist changes and deletion
 * go through the same coordinator, and their callbacks are moved to the UI thread before touching
 * views. The syncingBlacklist flag links the refresh path and the change path so that a refresh
 * cannot overwrite a change that is still in flight.
 */
package com.veltefen.xuser.contact.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.common.core.permission.ConfirmDialogListener;
import com.common.core.permission.IConfirmDialog;
import com.common.core.permission.PermissionUi;
import com.veltefen.xuser.R;
import com.veltefen.xuser.activity.ComplaintActivity;
import com.veltefen.xuser.activity.SelectContactActivity;
import com.veltefen.xuser.common.ui.ActivityProgressUi;
import com.veltefen.xuser.common.ui.AppHeaderUi;
import com.veltefen.xuser.contact.ContactSettingTimCoordinator;
import com.veltefen.xuser.database.dao.DAOFactory;
import com.veltefen.xuser.message.forward.TimForwardHelper;
import com.veltefen.xuser.model.ContactInfo;
import com.veltefen.xuser.model.MsgBase;
import com.veltefen.xuser.model.MsgFactory;
import com.veltefen.xuser.model.MsgVCard;
import com.veltefen.xuser.model.User;
import com.veltefen.xuser.utils.ToastUtils;

import java.util.ArrayList;

public class UserInfoSettingActivity extends FragmentActivity {
	private CheckBox blackChk;
	private TextView remarkName;
	public IConfirmDialog confirmDialog;
	private User user;
	protected Context mContext;
	/**
	 * True from the start of a blacklist request until onBlacklistResult runs; while set,
	 * refreshFromTim does nothing and any blacklist value it already asked for is dropped.
	 */
	private boolean syncingBlacklist;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.activity_user_info_setting);
		AppHeaderUi.setTitle(this, "资料设置");

		// May be null if the launcher left out the extra, which is why each handler below checks
		// it first.
		user = (User) getIntent().getSerializableExtra("com.nu.extra.user");

		blackChk = (CheckBox) findViewById(R.id.blackChk);
		remarkName = (TextView) findViewById(R.id.remarkName);

		if (user != null) {
			blackChk.setChecked(user.inBlack);
		}

		// By the time the click listener runs the checkbox has already toggled, so checked means
		// the user wants to add (confirm first) and unchecked means remove; unchecking only calls
		// the server when the local state says the contact is blacklisted.
		blackChk.setOnClickListener(v -> {
			if (user == null) {
				return;
			}
			if (blackChk.isChecked()) {
				showBlackConfirm();
			} else if (user.inBlack) {
				removeUserFromBlack();
			}
		});

		refreshData();
		refreshFromTim();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-reads remote state whenever the screen comes back, so a remark changed on another
		// screen shows up; on first launch this runs right after the call in onCreate.
		refreshFromTim();
	}

	private void refreshData() {
		if (user == null) {
			return;
		}
		remarkName.setText(user.remark);
	}

	private void refreshFromTim() {
		if (user == null || syncingBlacklist) {
			return;
		}
		// The coordinator reports remark and blacklist state through two separate callbacks; each
		// one is posted to the UI thread, a null remark is ignored, and the blacklist value is
		// re-checked against syncingBlacklist because a change may have started after the request
		// went out.
		com.veltefen.xuser.contact.ContactSettingTimCoordinator.refreshFromTim(
				user.userId,
				remark -> runOnUiThread(() -> {
					if (user == null || remark == null) {
						return;
					}
					user.remark = remark;
					refreshData();
				}),
				inBlack -> runOnUiThread(() -> {
					if (user == null || syncingBlacklist) {
						return;
					}
					user.inBlack = inBlack;
					blackChk.setChecked(inBlack);
				}));
	}

	private void showBlackConfirm() {
		confirmDialog = PermissionUi.createConfirmDialog(mContext, new ConfirmDialogListener() {

			@Override
			public void ok() {
				confirmDialog.dismiss();
				addUser2Black();
			}

			@Override
			public void cancle() {
				confirmDialog.dismiss();
				// Cancelling must undo the check that the click already applied, or the box would
				// show a blacklist that was never sent.
				blackChk.setChecked(false);
			}
		});
		confirmDialog.setMessage("确定加入黑名单？");
		confirmDialog.setConfirm("确定");
		confirmDialog.setCancle("取消");
		confirmDialog.setCanceledOnTouchOutside(false);
		confirmDialog.show();
	}

	private void addUser2Black() {
		if (user == null) {
			return;
		}
		// Set before the request so that a resume during the call cannot start a refresh that
		// races with this change.
		syncingBlacklist = true;
		ActivityProgressUi.show(this, "正在加入黑名单");
		com.veltefen.xuser.contact.ContactSettingTimCoordinator.setBlacklisted(
				user,
				true,
				new ContactSettingTimCoordinator.TimCallback() {
					@Override
					public void onResult(boolean success, String message) {
						runOnUiThread(() -> onBlacklistResult(success, message, true));
					}
				});
	}

	private void removeUserFromBlack() {
		if (user == null) {
			return;
		}
		syncingBlacklist = true;
		ActivityProgressUi.show(this, "正在移除黑名单");
		com.veltefen.xuser.contact.ContactSettingTimCoordinator.setBlacklisted(
				user,
				false,
				new ContactSettingTimCoordinator.TimCallback() {
					@Override
					public void onResult(boolean success, String message) {
						runOnUiThread(() -> onBlacklistResult(success, message, false));
					}
				});
	}

	/**
	 * Always clears the flag and hides the progress view first, even when user is null. On failure
	 * the state is set to the opposite of the target: for example, a failed add (targetBlack true)
	 * leaves inBlack false and the box unchecked. A toast appears only when the failure message is
	 * non-empty.
	 */
	private void onBlacklistResult(boolean success, String message, boolean targetBlack) {
		syncingBlacklist = false;
		ActivityProgressUi.cancel(this);
		if (user == null) {
			return;
		}
		if (success) {
			user.inBlack = targetBlack;
			blackChk.setChecked(targetBlack);
		} else {
			user.inBlack = !targetBlack;
			blackChk.setChecked(user.inBlack);
			if (message != null && !message.isEmpty()) {
				ToastUtils.show(mContext, message);
			}
		}
	}

	public void sendToFriend(View view) {
		if (user == null) {
			return;
		}
		// Only the id is captured; the confirm handler reloads the user from the database by this
		// id instead of reusing the field.
		final int userId = user.userId;
		Intent intent = new Intent(mContext, SelectContactActivity.class);
		// The filter is static state on SelectContactActivity and is set before the screen starts;
		// the listener is registered afterwards and only fires once the user confirms a selection
		// there.
		SelectContactActivity.filter(true, false);
		startActivity(intent);
		SelectContactActivity.setListener(0, new SelectContactActivity.SelectContactListener() {

			@Override
			public boolean onOK(final SelectContactActivity pContext, final ArrayList<ContactInfo> contactList) {
				confirmDialog = PermissionUi.createConfirmDialog(UserInfoSettingActivity.this, new ConfirmDialogListener() {

					@Override
					public void ok() {
						confirmDialog.dismiss();
						// A missing database row aborts the recommendation with a toast and leaves
						// the selection screen open.
						User user = DAOFactory.getInstance().getUserDAO().getUser(userId);
						if (user == null) {
							ToastUtils.show(mContext, "用户信息无效");
							return;
						}

						// The cast depends on MsgFactory returning a MsgVCard for these arguments.
						MsgVCard msgVCard = (MsgVCard) MsgFactory.newMsg(1, 7);
						msgVCard.setUser(user);
						ArrayList<MsgBase> msgList = new ArrayList<>();
						msgList.add(msgVCard);
						// A false return from the helper means nothing was forwarded; the
						// selection screen is finished in both cases.
						if (!TimForwardHelper.forwardMessagesIfTimInstalled(
                                UserInfoSettingActivity.this,
								contactList,
								msgList)) {
							ToastUtils.show(mContext, "IM 未连接，请稍后重试");
						}
						pContext.finish();
					}

					@Override
					public void cancle() {
						confirmDialog.dismiss();
					}
				});
				confirmDialog.setMessage("确定推荐？");
				confirmDialog.setConfirm("确定");
				confirmDialog.setCancle("取消");
				confirmDialog.setCanceledOnTouchOutside(false);
				confirmDialog.show();

				// Returns true once the confirm dialog has been shown over the selection screen.
				return true;
			}

			@Override
			public boolean onCancel(SelectContactActivity pContext) {
				return false;
			}

		});

	}

	public void setRemark(View view) {
		Intent intent = new Intent(this, SetRemarkInfoActivity.class);
		intent.putExtra("com.nu.extra.user", user);
		startActivity(intent);
	}

	public void complaint(View view) {
		Intent intent = new Intent(this, ComplaintActivity.class);
		intent.putExtra("com.nu.extra.user", user);
		startActivity(intent);
	}

	public void delUser(View view) {
		if (user == null) {
			return;
		}
		// The dialog names the contact by remark, falling back to realName when the remark is null
		// or empty.
		String name = user.remark;
		if (name == null || name.length() == 0) {
			name = user.realName;
		}
		confirmDialog = PermissionUi.createConfirmDialog(mContext, new ConfirmDialogListener() {

			@Override
			public void ok() {
				confirmDialog.dismiss();
				ActivityProgressUi.show(UserInfoSettingActivity.this, "正在处理");
				com.veltefen.xuser.contact.ContactSettingTimCoordinator.deleteFriend(
						user.userId,
						new ContactSettingTimCoordinator.TimCallback() {
							@Override
							public void onResult(boolean success, String message) {
								runOnUiThread(() -> onDeleteFriendResult(success, message));
							}
						});
			}

			@Override
			public void cancle() {
				confirmDialog.dismiss();
			}
		});
		confirmDialog.setMessage("将联系人\"" + name + "\",同时删除与该联系人的聊天记录");
		confirmDialog.setConfirm("确定");
		confirmDialog.setCancle("取消");
		confirmDialog.setCanceledOnTouchOutside(false);
		confirmDialog.show();
	}

	/**
	 * On success the screen closes, since the contact no longer exists; on failure it stays open
	 * and shows the message only if one was given.
	 */
	private void onDeleteFriendResult(boolean success, String message) {
		ActivityProgressUi.cancel(this);
		if (success) {
			ToastUtils.show(mContext, "删除成功");
			finish();
		} else if (message != null && !message.isEmpty()) {
			ToastUtils.show(mContext, message);
		}
	}

}
