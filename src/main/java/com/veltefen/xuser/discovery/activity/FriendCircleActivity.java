/*
 * Shows the signed-in user's friend circle feed in a pull-to-refresh list, under a header with a
 * cover image, avatar and name, and lets the user post, comment, reply, like, unlike and delete
 * messages and change the cover. Requests go out through HttpTasks and their results come back to
 * update(), which sorts them by task id or type and edits cmsgList before handing it to the
 * adapter. Paging state (page, lastMsgId) moves forward in onLoadMore and is reset by onRefresh
 * and onResume. commentCm and replyeUserId hold the target of the current comment; they are set by
 * showCommentInput or praise and read by comment() and update().
 */
package com.veltefen.xuser.discovery.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.common.core.permission.IConfirmDialog;
import com.veltefen.xuser.MainTabActivity;
import com.veltefen.xuser.R;
import com.veltefen.xuser.common.AvatarPickUpload;
import com.veltefen.xuser.common.CommonUtils;
import com.veltefen.xuser.common.PreferenceHelper;
import com.veltefen.xuser.common.ui.ActivityProgressUi;
import com.veltefen.xuser.common.ui.AppHeaderUi;
import com.veltefen.xuser.common.ui.HttpTasks;
import com.veltefen.xuser.database.dao.DAOFactory;
import com.veltefen.xuser.discovery.FriendCircleAdapter;
import com.veltefen.xuser.model.CircleComment;
import com.veltefen.xuser.model.CircleMessage;
import com.veltefen.xuser.network.http.AddFavoriteTask;
import com.veltefen.xuser.network.http.CommentCircleMsgTask;
import com.veltefen.xuser.network.http.DelCircleCommentTask;
import com.veltefen.xuser.network.http.DelCircleMsgTask;
import com.veltefen.xuser.network.http.GetCircleCommentTask;
import com.veltefen.xuser.network.http.GetCircleMsgTask;
import com.veltefen.xuser.network.http.HttpObserver;
import com.veltefen.xuser.network.http.HttpTask;
import com.veltefen.xuser.network.http.HttpTaskObserver;
import com.veltefen.xuser.network.http.SendCircleMsgTask;
import com.veltefen.xuser.network.http.SetFriendCircleCoverTask;
import com.veltefen.xuser.utils.ImageDisplay;
import com.veltefen.xuser.utils.ToastUtils;
import com.veltefen.xuser.viewadapter.ViewAdapterHelper;
import com.veltefen.xuser.widget.EmojiListView;
import com.daltenex.widgets.roundedimageview.RoundedImageView;
import com.daltenex.widgets.xlistview.XListView;

import java.util.ArrayList;

/**
 * Receives finished HTTP tasks as an HttpObserver, clicks on the header views and emoji button as
 * a click listener, and pull-to-refresh and load-more events from the XListView.
 */
public class FriendCircleActivity extends FragmentActivity implements HttpObserver,
		View.OnClickListener, XListView.IXListViewListener {
	/**
	 * Static, so its contents outlive any one instance; updateUnreadButton shows or hides the
	 * unread button from its size and takes the avatar from its first entry.
	 */
	public static ArrayList<CircleComment> mUnreadMsgs = new ArrayList<CircleComment>();

	private FriendCircleAdapter fcAdapter;
	private XListView xListView;
	private EditText commentEdit;
	private View commentInput;
	private ImageButton emojiBtn;
	private EmojiListView emojiListView;

	private RoundedImageView headAvator;
	private ImageView headBackground;
	private TextView headName;
	private View unreadButton;

	private String headBgUrl;

	/**
	 * The feed request, reused for refresh and load-more; update() recognises its result by task
	 * id, and the cover upload also writes its coverUrl field.
	 */
	private GetCircleMsgTask gcmt = new GetCircleMsgTask();
	/**
	 * The page being requested, starting at 1; update() replaces the list on page 1 and appends on
	 * any later page.
	 */
	private int page = 1;
	private ArrayList<CircleMessage> cmsgList = new ArrayList<CircleMessage>();

	/**
	 * The message that the next comment or like applies to; update() appends the returned comment
	 * to its commentList.
	 */
	private CircleMessage commentCm;
	/**
	 * User id of the reply target, passed to CommentCircleMsgTask; 0 when the comment replies to
	 * no one, and reset to 0 by hideCommentInput.
	 */
	private int replyeUserId = 0;
	/**
	 * Cursor from the latest feed result, passed by onLoadMore so the next page continues after
	 * it.
	 */
	private long lastMsgId = 0;
    protected Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        mContext = this;
		// Registers before any task is sent below, so their results reach update(); onDestroy
		// removes the registration.
		HttpTaskObserver.add(this);
		fcAdapter = new FriendCircleAdapter(this);
		setContentView(R.layout.activity_friend_circle);
		AppHeaderUi.setTitle(this, R.string.label_circle);
		AppHeaderUi.setRightBtnImg(this, R.drawable.ic_send_circle_msg);

		commentInput = findViewById(R.id.commentInput);
		commentEdit = (EditText) findViewById(R.id.commentEdit);
		emojiListView = (EmojiListView) findViewById(R.id.emojiList);
		emojiListView.bindEdit(commentEdit);
		emojiBtn = (ImageButton) findViewById(R.id.emojiBtn);
		emojiBtn.setOnClickListener(this);

		xListView = (XListView) findViewById(R.id.xListView);
		xListView.setXListViewListener(this);
		xListView.setPullLoadEnable(true);

		// With no self info, headBgUrl stays null, initHeaderView shows no cover and the check
		// below falls through to a network fetch.
		if (CommonUtils.selfInfo != null) {
			headBgUrl = PreferenceHelper.getString("prefs_circle_cover"
					+ CommonUtils.selfInfo.userId);
		}

		// Sets headBackground and the other header views, which the branches below and update()
		// display into.
		initHeaderView();
		xListView.setAdapter(fcAdapter);

		// Uses the local database only when there is no unread comment count, no new-message flag
		// and a stored cover URL. For example, a circleCommentCount of 3 takes the network branch,
		// which also resets the count.
		if (MainTabActivity.circleCommentCount <= 0 && !MainTabActivity.hasCircleMsg && !TextUtils.isEmpty(headBgUrl)) {
			int userId = PreferenceHelper.getInt("com.veltefen.xuser.userid");
			// With page 1 the offset is (1 - 1) * 20 = 0, so this reads the first 20 cached
			// messages.
			cmsgList = DAOFactory.getInstance().getFriendCircleDao().getMsgs(0, 0L, 0L, (page - 1) * 20, 20, true);
			fcAdapter.dataChanged(cmsgList);

			// Reads the cover key with the user id from preferences, not from selfInfo as above.
			String bgUrl = PreferenceHelper.getString("prefs_circle_cover" + userId);
			if (!TextUtils.isEmpty(bgUrl)) {
				ImageDisplay.display(headBackground, bgUrl);
			}
		} else {
			// Treats pending comments as seen once the feed is fetched from the server.
			MainTabActivity.circleCommentCount = 0;

			gcmt.setPage(page, 0, 0L);
			HttpTasks.send(this, gcmt);
		}

		// A press on the list while the comment box is open only closes the box; returning true
		// consumes the touch so it reaches no list item. Otherwise false lets the list scroll as
		// usual.
		xListView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (commentInput.getVisibility() == View.VISIBLE
						&& event.getAction() == MotionEvent.ACTION_DOWN) {
					hideCommentInput();
					return true;
				}
				return false;
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads from the first page with no cursor, as onRefresh does; update() then replaces
		// the list instead of appending to it. A new task, so that the one that onCreate sent,
		// which may still be running on another worker, does not fill the same message list.
		// Later pages are offered again, as after a refresh.
		page = 1;
		xListView.setPullLoadEnable(true);
		gcmt = new GetCircleMsgTask();
		gcmt.setPage(page, 0, 0L);
		HttpTasks.send(this, gcmt);
	}

	/**
	 * Inflates the list header, wires its click targets to onClick, and fills it from the user's
	 * own profile and the cached cover.
	 */
	private void initHeaderView() {
		View header = LayoutInflater.from(this).inflate(R.layout.view_header_friend_circle,
				null);
		headBackground = (ImageView) header.findViewById(R.id.circle_background);
		headBackground.setOnClickListener(this);
		if (!TextUtils.isEmpty(headBgUrl)) {
			ImageDisplay.display(headBackground, headBgUrl);
		}
		headAvator = (RoundedImageView) header.findViewById(R.id.circle_avatar);
		headAvator.setOnClickListener(this);
		// -0x1 is the ARGB int 0xFFFFFFFF, an opaque white border.
		headAvator.setBorderColor(-0x1);
        headAvator.setBorderWidth(4.0F);
        headAvator.setCornerRadius(200.0F);
		headName = (TextView) header.findViewById(R.id.circle_name);
		// A null avatar leaves the image as inflated; an empty one shows the default drawable; any
		// other value is loaded as an image URL.
		if (CommonUtils.getSelfInfo().avatar != null) {
			if (TextUtils.isEmpty(CommonUtils.getSelfInfo().avatar)) {
				headAvator.setImageResource(R.drawable.ic_avatar);
			} else {
				ImageDisplay.display(headAvator, CommonUtils.getSelfInfo().avatar);
			}
		}
		headName.setText(CommonUtils.getSelfInfo().realName);
		RelativeLayout layout = (RelativeLayout) header.findViewById(R.id.circle_today);
		layout.setVisibility(View.GONE);
		xListView.addHeaderView(header);
		unreadButton = header.findViewById(R.id.unreadBtn);
		unreadButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(FriendCircleActivity.this, MyCircleCommentActivity.class);
				startActivity(intent);
			}
		});
		RoundedImageView unreadAvatar = (RoundedImageView) header.findViewById(R.id.unreadAvatar);
        // Converts 24 dp to pixels so the corner radius matches the screen density.
        unreadAvatar.setCornerRadius(CommonUtils.dip2px(this, 24.0F));
	}

	@Override
	public void update(HttpTask task) {
		// Cancels the progress dialog for every finished task, including tasks that never showed
		// one.
		ActivityProgressUi.cancel(this);
		// gcmt is reused by refresh and load-more and replaced on each resume, so its result is
		// recognised by task id rather than by type; a replaced task's result is ignored. On page 1
		// the old list is replaced; on later pages results are appended.
		if (task.getTaskId() == gcmt.getTaskId()) {
			// For example, after a first page of 20 messages the list is replaced and lastMsgId
			// set; if page 2 then returns none, nothing is appended and load-more is turned off.
			lastMsgId = gcmt.lastMsgId;
			ImageDisplay.display(headBackground, gcmt.coverUrl);
			if (page == 1) {
				cmsgList.clear();
			}
			cmsgList.addAll(gcmt.msgList);
			// An empty page means there is nothing more to load, so pull-to-load is turned off.
			// onRefresh and onResume, which reload the first page, turn it on again.
			if (gcmt.msgList.size() == 0) {
				xListView.setPullLoadEnable(false);
			}
			fcAdapter.dataChanged(cmsgList);
			xListView.stopLoadMore();
			xListView.stopRefresh();
		} else if (task instanceof SendCircleMsgTask) {
			if (task.getResultCode() == HttpTask.ResultCode.OK) {
				SendCircleMsgTask scmt = (SendCircleMsgTask) task;
				cmsgList.add(0, scmt.cm);
				fcAdapter.dataChanged(cmsgList);

			}
		} else if (task instanceof CommentCircleMsgTask) {
			CommentCircleMsgTask cc = (CommentCircleMsgTask) task;
			// Code 0 is success. Type 1 is a text comment, as sent by comment(), and also closes
			// the input; type 2 is a like, as sent by praise(). Either one is appended to
			// commentCm's list.
			if (cc.getCode() == 0) {
				if (commentCm != null) {
					if (cc.comment.type == 1) {
						commentCm.commentList.add(cc.comment);
						hideCommentInput();
					} else if (cc.comment.type == 2) {
						commentCm.commentList.add(cc.comment);
					}
					fcAdapter.dataChanged(cmsgList);
				}
			} else if (task.getCaller() == this) {
				ToastUtils.show(mContext, TextUtils.isEmpty(task.getErrorMsg()) ? "操作失败" : task.getErrorMsg());
			}
		} else if (task instanceof DelCircleMsgTask) {
			if (task.getResultCode() == HttpTask.ResultCode.OK) {
				DelCircleMsgTask cc = (DelCircleMsgTask) task;

				// Removes the first message whose msgId matches the deleted one; the break stops
				// the scan there.
				for (int i = 0; i < cmsgList.size(); i++) {
					CircleMessage cMessage = cmsgList.get(i);
					if (cc.msgId == cMessage.msgId) {
						cmsgList.remove(i);
						break;
					}
				}
				fcAdapter.dataChanged(cmsgList);
			}
		} else if (task instanceof DelCircleCommentTask) {
			if (task.getResultCode() == HttpTask.ResultCode.OK) {
				for (int i = 0; i < cmsgList.size(); i++) {
					if (cmsgList.get(i).commentList.size() > 0) {
						for (int j = 0; j < cmsgList.get(i).commentList.size(); j++) {
							// Matches against the id that this delete task carries. The break leaves
							// only the inner loop, so every message's list is still scanned.
							if (((DelCircleCommentTask) task).commid == cmsgList.get(i).commentList.get(j).commid) {
								cmsgList.get(i).commentList.remove(j);
								break;
							}
						}
					}
				}
				fcAdapter.dataChanged(cmsgList);
			}
		} else if (task instanceof GetCircleCommentTask) {
			// The task's own fields are not read here; the button is rebuilt from mUnreadMsgs.
			updateUnreadButton();
		} else if (task instanceof AddFavoriteTask) {
			AddFavoriteTask aft = (AddFavoriteTask) task;
			// Code 0 means the favorite was saved; any other code shows the failure toast.
			if (aft.getCode() == 0) {
                ToastUtils.showLong(mContext, "收藏成功");
			} else {
                ToastUtils.showLong(mContext, "收藏失败");
            }
		}
	}

	private void updateUnreadButton() {
		// For example, 5 unread entries show "5条新消息", while 150 show the capped "99+条新消息".
		if (mUnreadMsgs.size() == 0) {
			unreadButton.setVisibility(View.GONE);
		} else {
			unreadButton.setVisibility(View.VISIBLE);
			RoundedImageView avatar = (RoundedImageView) unreadButton
					.findViewById(R.id.unreadAvatar);
			TextView tip = (TextView) unreadButton.findViewById(R.id.unreadTip);
			int count = mUnreadMsgs.size();
			if (count < 100) {
				tip.setText(String.valueOf(count) + "条新消息");
			} else {
				tip.setText("99+条新消息");
			}
			ViewAdapterHelper.DisplayAvatar(this, avatar,
					mUnreadMsgs.get(0).comm_userid);
		}
	}

	/**
	 * 选择发布朋友圈消息的方式
	 */
	public void rightBtnClick2(View view) {
		// The index `which` follows the item order: 0 opens the image composer for a photo, 1 for
		// a picture from the album, 2 opens the text composer.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setItems(new String[] { "拍照", "从手机相册选择", "文字" },
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
						case 0:
							Intent intent = new Intent();
							intent.setClass(FriendCircleActivity.this,
									SendCircleImgMsgActivity.class);
							intent.putExtra("TYPE", "PHOTO");
							startActivity(intent);
							break;
						case 1:
							Intent intent2 = new Intent();
							intent2.setClass(FriendCircleActivity.this,
									SendCircleImgMsgActivity.class);
							intent2.putExtra("TYPE", "PICTURE");
							startActivity(intent2);
							break;
						case 2:
							Intent intent3 = new Intent();
							intent3.setClass(FriendCircleActivity.this,
									SendCircleTxtMsgActivity.class);
							startActivity(intent3);
							break;

						}
					}
				});
		builder.show();
	}

	public void comment(View view) {
		// The progress dialog is cancelled in update() when any task result arrives.
		ActivityProgressUi.show(this, "正在发表评论");
		String text = commentEdit.getText().toString();
		// The text is sent as typed, with type 1 for a comment and replyeUserId as the reply
		// target.
		HttpTasks.send(this, new CommentCircleMsgTask(commentCm.msgId,
				replyeUserId, 1, text));
		// The reply target stays until a successful reply reaches hideCommentInput, so a retry
		// after a failure is still a reply. commentCm must already be set by showCommentInput or
		// praise.
	}

	public IConfirmDialog confirmDialog;

	@Override
	public void onRefresh() {
		// Empties the backing list at once; the adapter only sees the change when update() next
		// calls dataChanged.
		cmsgList.clear();
		// Resets paging to the first page with no cursor, and offers later pages again. update()
		// clears the list again when page is 1.
		page = 1;
		xListView.setPullLoadEnable(true);
		gcmt.setPage(page, 0, 0L);
		HttpTasks.send(this, gcmt);
	}

	@Override
	public void onLoadMore() {
		// The page number is incremented before the request, so page is already 2 when the second
		// page's result reaches update().
		page++;
		gcmt.setPage(page, 0, lastMsgId);
		HttpTasks.send(this, gcmt);
	}

	public void showCommentInput(CircleMessage cMessage, int replyTo,
			String commentTo) {
		// Stores the target so that comment() and the CommentCircleMsgTask branch of update() act
		// on this message.
		commentCm = cMessage;
		replyeUserId = replyTo;
		commentInput.setVisibility(View.VISIBLE);
		commentEdit.requestFocus();
		// The hint is commentTo followed by a colon.
		commentEdit.setHint(commentTo + ":");
		CommonUtils.popSoftInput(this);
	}

	public void hideCommentInput() {
		// Clears the text, reply target, keyboard and emoji panel; commentCm is kept.
		commentInput.setVisibility(View.GONE);
		commentEdit.setText("");
		replyeUserId = 0;
		CommonUtils.hideSoftInput(this);
		emojiListView.setVisibility(View.GONE);
	}

	/**
	 * Sends a like as type 2 with empty text and no reply target, without a progress dialog;
	 * update() appends the returned like to this message.
	 */
	public void praise(CircleMessage comMessage) {
		commentCm = comMessage;
		CommentCircleMsgTask cc = new CommentCircleMsgTask(commentCm.msgId, 0, 2,
				"");
		HttpTasks.send(this, cc);
	}

	private long DEL_COMMENT_ID;

	public void unPraise(CircleComment com) {
		DEL_COMMENT_ID = com.commid;
		// The like is removed locally only when update() sees this task succeed, by matching its
		// commid.
		DelCircleCommentTask dd = new DelCircleCommentTask(com.commid);
		HttpTasks.send(this, dd);
	}

	public void delete(CircleMessage ms) {
		// The message is removed from cmsgList in update() only when the delete succeeds.
		ActivityProgressUi.show(this, "正在删除");
		HttpTasks.send(this, new DelCircleMsgTask(ms.msgId));
	}

	@Override
	public void onClick(View v) {
		// Opens the user's own circle page, passing their id as USERID.
		if (v == headAvator) {
			Intent intent = new Intent();
			intent.setClass(getApplicationContext(),
					PersonalFriendCircleActivity.class);
			intent.putExtra("USERID", CommonUtils.getSelfInfo().userId);
			startActivity(intent);
		} else if (v == headBackground) {
			// After a successful upload the new URL is shown at once, stored in gcmt.coverUrl and
			// saved to the server with SetFriendCircleCoverTask.
			AvatarPickUpload.pickUserAvatar(this, new AvatarPickUpload.Listener() {
				@Override
				public void onUploaded(String url) {
					gcmt.coverUrl = url;
					ImageDisplay.display(headBackground, gcmt.coverUrl);
					SetFriendCircleCoverTask sct = new SetFriendCircleCoverTask(gcmt.coverUrl);
					HttpTasks.send(FriendCircleActivity.this, sct);
				}

				@Override
				public void onFailed(String msg) {
					// Stays silent for an empty message and for the insufficient-permission
					// message; any other failure is shown.
					if (!TextUtils.isEmpty(msg) && !"权限不足".equals(msg)) {
						ToastUtils.show(mContext, msg);
					}
				}
			});
		} else if (v == emojiBtn) {
			// Toggles between the emoji panel and the keyboard, so only one of them is open at a
			// time.
			if (emojiListView.getVisibility() == View.VISIBLE) {
				CommonUtils.showSoftInput(this, commentEdit);
				emojiListView.setVisibility(View.GONE);
			} else {
				CommonUtils.hideSoftInput(this);
				emojiListView.setVisibility(View.VISIBLE);
			}
		}
	}

	public void clickSearch(View v) {
		Intent intent = new Intent();
		intent.setClass(this, OpenSquareNewActivity.class);
		startActivity(intent);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Requests circle comments on every start; its result refreshes the unread button through
		// update().
		HttpTasks.send(this, new GetCircleCommentTask(-1L, 0, true));
	}

	@Override
	protected void onDestroy() {
		// Unregisters so update() is no longer called on a destroyed activity.
		HttpTaskObserver.remove(this);
		super.onDestroy();
	}

}
