package com.veltefen.xuser.discovery.HealthMeetingRoom;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.SensorEventListener;
import android.text.ClipboardManager;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import com.veltefen.xuser.R;
import com.veltefen.xuser.activity.BaseActivity;
import com.veltefen.xuser.activity.SelectContactActivity;
import com.veltefen.xuser.common.CommonUtils;
import com.veltefen.xuser.common.ContactActivityHelper;
import com.veltefen.xuser.common.PreferenceHelper;
import com.veltefen.xuser.database.dao.DAOFactory;
import com.veltefen.xuser.database.dao.impl.MsgDAOImpl;
import com.veltefen.xuser.message.activity.ChatActivityLayout;
import com.veltefen.xuser.message.activity.SingleChatInfoActivity;
import com.veltefen.xuser.model.ContactInfo;
import com.veltefen.xuser.model.MeetingRoom;
import com.veltefen.xuser.model.MsgBase;
import com.veltefen.xuser.model.MsgDiaryReply;
import com.veltefen.xuser.model.MsgFactory;
import com.veltefen.xuser.model.MsgHtml;
import com.veltefen.xuser.model.MsgReadConfirm;
import com.veltefen.xuser.model.MsgRevoke;
import com.veltefen.xuser.model.MsgVCard;
import com.veltefen.xuser.model.User;
import com.veltefen.xuser.network.http.AddFavoriteTask;
import com.veltefen.xuser.network.http.SendMsgTask;
import com.veltefen.xuser.widget.EmojiListView;
import com.veltefen.xuser.widget.SoundRecordArea;
import java.util.ArrayList;

public class HealthMeetingRoomChatActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener,SoundRecordArea.RecordListener,View.OnTouchListener,SensorEventListener{

	
	private EditText chatEdit;

	private boolean isText = true;
	private User user;
	private MeetingRoom room;
	private GridView addArea;
	private int sessionId;
	private ChatActivityLayout rootLayout;
	private EmojiListView emojiView;
	private View btnChatAdd, btnEmoji, btnForward, btnFavorite, btnDel;
	private Button btnSend;
	private ListView mChatListView;
	private ListView mChatListView2;
	private ChatAdapter mChatAdapter;
	private ArrayList<MsgBase> msgList = new ArrayList<MsgBase>();
	private	ArrayList<MsgBase> msgList2 = new ArrayList<MsgBase>();
	private ClipboardManager clipboard;
	private ArrayList<MsgBase> selectedList = new ArrayList<MsgBase>();
	private boolean isEditMode;
	private MsgDAOImpl msgDao = DAOFactory.getInstance().getMsgDAO();
	private InputMethodManager imm;
	private boolean kbShowingOrHiding = false;
	private ImageButton soundBtn, recBtn;
	private SoundRecordArea soundRecordView;
	private RelativeLayout unReadHintLayout;
	private int category = 1;
	private int myid = 0;
	private boolean isUnReadHintLayoutClicked = false;
	private int unReadCnt = 0;


	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
			// 2 为录音权限的请求码
			case 2:
				// A result of 0 is PackageManager.PERMISSION_GRANTED. On grant this repeats the
				// recBtn toggle from onClick, so the tap that asked for permission still switches
				// the input mode.
				if (grantResults[0] == 0) {
					chatEdit.setVisibility(isText ? View.GONE : View.VISIBLE);
					soundBtn.setVisibility(isText ? View.VISIBLE : View.GONE);
					if (isText) {
						recBtn.setBackgroundResource(R.drawable.ic_toggle_input);
						show(soundRecordView);
						hide(addArea);
						hide(emojiView);
						btnChatAdd.setVisibility(View.VISIBLE);
						btnSend.setVisibility(View.GONE);
						soundBtn.setImageResource(R.drawable.ic_sound_arrow_down);
						if (rootLayout.isKBShow()) {
							CommonUtils.hideSoftInput(this, chatEdit);
							kbShowingOrHiding = true;
						}
					} else {
						recBtn.setBackgroundResource(R.drawable.ic_toggle_audio);
						hide(soundRecordView);
						hide(addArea);
						hide(emojiView);
						btnChatAdd.setVisibility(View.GONE);
						btnSend.setVisibility(View.VISIBLE);
						chatEdit.requestFocus();
						if (!rootLayout.isKBShow()) {
							kbShowingOrHiding = true;
							CommonUtils.showSoftInput(this, chatEdit);
						}
					}
					// Flipped only after the branches, so they read the old value: true means the
					// mode is switching from text to voice.
					isText = !isText;
				} else {
					toast("请打开体重管家录音权限");
				}
				break;
			default: super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	@Override
	public void onClick(View view) {
		if (view == recBtn) {
			if(ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
				ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, 2);
				return;
			}
			chatEdit.setVisibility(isText ? View.GONE : View.VISIBLE);
			soundBtn.setVisibility(isText ? View.VISIBLE : View.GONE);
			if (isText) {
				recBtn.setBackgroundResource(R.drawable.ic_toggle_input);
				show(soundRecordView);
				hide(addArea);
				hide(emojiView);
				btnChatAdd.setVisibility(View.VISIBLE);
				btnSend.setVisibility(View.GONE);
				soundBtn.setImageResource(R.drawable.ic_sound_arrow_down);
				if (rootLayout.isKBShow()) {
					CommonUtils.hideSoftInput(this, chatEdit);
					kbShowingOrHiding = true;
				}
			} else {
				recBtn.setBackgroundResource(R.drawable.ic_toggle_audio);
				hide(soundRecordView);
				hide(addArea);
				hide(emojiView);
				btnChatAdd.setVisibility(View.GONE);
				btnSend.setVisibility(View.VISIBLE);
				chatEdit.requestFocus();
				if (!rootLayout.isKBShow()) {
					kbShowingOrHiding = true;
					CommonUtils.showSoftInput(this, chatEdit);
				}
			}
			isText = !isText;
		} else if (view == soundBtn) {
			startSound();
		} else if (view == btnForward) {
			forward();
		} else if (view == btnDel) {
			if (null != user) {
				delChat(selectedList);
			} else if (null != room) {
				delChat(selectedList);
			}

		} else if (view == btnFavorite) {
			favorite();
		} else if (view == btnSend) {
			sendTxtMsg(null);
		} else if (view == btnChatAdd) {
			soundBtn.setVisibility(View.GONE);
			chatEdit.setVisibility(View.VISIBLE);
			show(chatEdit);
			hide(soundBtn);
			if (!isVisible(addArea)) {
				imm.hideSoftInputFromWindow(chatEdit.getWindowToken(), 0);

				show(addArea);
				hide(soundRecordView);
				hide(emojiView);
			} else {
				chatEdit.requestFocus();
				hide(addArea);
				hide(soundRecordView);
				hide(emojiView);

				kbShowingOrHiding = true;
				CommonUtils.showSoftInput(this, chatEdit);
			}
		} else if (view == btnEmoji) {
			show(chatEdit);
			hide(soundBtn);
			recBtn.setBackgroundResource(R.drawable.ic_toggle_audio);
			isText = !isText;
			if (isVisible(emojiView)) {
				chatEdit.requestFocus();
				hide(addArea);
				hide(soundRecordView);
				hide(emojiView);

				kbShowingOrHiding = true;
				CommonUtils.showSoftInput(this, chatEdit);
			} else {
				imm.hideSoftInputFromWindow(chatEdit.getWindowToken(), 0);
				hide(addArea);
				hide(soundRecordView);
				show(emojiView);
			}
		} else if(view == unReadHintLayout){
			// With 20 messages and unReadCnt 3, index 17 is the first unread one. It gets a time
			// header and both lists scroll to it.
			isUnReadHintLayoutClicked=true;
			if(msgList.size()-unReadCnt>=0)
				msgList.get(msgList.size()-unReadCnt).showTime=true;
			if(msgList2.size()-unReadCnt>=0)
				msgList2.get(msgList2.size()-unReadCnt).showTime=true;
			mChatListView.setSelection(msgList.size()-unReadCnt);
			mChatListView2.setSelection(msgList2.size()-unReadCnt);

			Animation animation = AnimationUtils.loadAnimation(getBaseContext(), R.anim.out_slide_right);
			unReadHintLayout.startAnimation(animation);
			unReadHintLayout.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void recordFinish(String filePath, int duration, long fileLength,boolean isCancel) {
		// The checks run in this order: too short first, then an empty file, then cancellation. A
		// cancelled short recording still shows the "too short" toast.
		if (duration < 1) {
			toast("录音时间太短");
		} else if (fileLength == 0) {
			toast("录音失败,请检查录音权限是否被禁用");
		} else if (!isCancel) {
			sendAudioMsg(filePath, fileLength, duration);
		}
	}




	private void forward() {
		if(selectedList.size() == 0)
			return;
		for (MsgBase item : selectedList) {
			// One selected message whose status is not 2 aborts the whole forward, and nothing is
			// sent.
			if (item.status != 2) {
				toastL("转发失败：选中消息包含一条未发送成功的消息。");
				return;
			}
		}

		ContactActivityHelper.forward(HealthMeetingRoomChatActivity.this, selectedList, 1);
		toReadMode();
	}

	private void openContact() {
		Intent i = new Intent(mContext, SelectContactActivity.class);
		// The filter and enableSelf are set as static state before the picker starts. The listener
		// is registered right after startActivity.
		SelectContactActivity.filter(true, false);
		SelectContactActivity.enableSelf();
		startActivity(i);
		SelectContactActivity.setListener(0, new SelectContactActivity.SelectContactListener() {

			@Override
			public boolean onOK(SelectContactActivity activity, ArrayList<ContactInfo> contacts) {
				// One vCard message is built per picked contact. A contact with no local user
				// record is skipped without any notice.
				for (ContactInfo contact: contacts) {
					MsgVCard msg = (MsgVCard) MsgFactory.newMsg(category, 7);
					msg.setDstId(sessionId);
					User u = DAOFactory.getInstance().getUserDAO().getUser(contact.id);
					if(null == u)
						continue;
					msg.setUser(u);
					// Each message is shown and saved with status 0 before the send task runs.
					msg.status = 0;
					msg.createTime = System.currentTimeMillis();
					msg.createId = myid;
					msg.srcType = category;
					// In category 1 the source is this user. In category 2 it is the session.
					if(category == 1){
						msg.createType = 1;
						msg.srcId = myid;
					}else if(category == 2){
						msg.createType = 1;
						msg.srcId = sessionId;
					}
					msgList.add(msg);
					if(null != msgList)
						mChatAdapter.dataChanged(msgList, false);
					msgDao.save(msg);
					sendHttpTask(new SendMsgTask(msg));
				}
				return false;
			}

			@Override
			public boolean onCancel(SelectContactActivity activity) {
				return false;
			}
		});
	}

	private void favorite() {
		for (int i = 0; i < selectedList.size(); i++) {
			MsgBase m = selectedList.get(i);
			User su = null;
			// The user attached to the favorite comes from srcId in category 1 and from createId
			// in category 2.
			if(category == 1){
				su=DAOFactory.getInstance().getUserDAO().getUser(m.srcId);
			}else if(category == 2){
				su=DAOFactory.getInstance().getUserDAO().getUser(m.createId);
			}
			if (m.msgType == 5) {
				// Type 5 is an HTML message. A new message carrying only url, title, intro and
				// icon is favorited, with encurl set.
				MsgHtml html = (MsgHtml) MsgFactory.newMsg(m.msgCategory, 5);
				MsgHtml h = (MsgHtml) m;
				html.encurl = true;
				html.url = h.url;
				html.title = h.title;
				html.intro = h.intro;
				html.icon = h.icon;
				if(null != su)
					sendHttpTask(new AddFavoriteTask(html,su));
				else
					toast("收藏失败");
			} else {
				// A message whose source user is missing shows a toast. The remaining selected
				// messages are still processed.
				if(null != su)
					sendHttpTask(new AddFavoriteTask(m,su));
				else
					toast("收藏失败");
			}
		}
		// Edit mode is left even if some favorites failed.
		toReadMode();
	}

	private void startSound() {
		// The add panel is always closed. The recording panel and the arrow icon toggle together.
		addArea.setVisibility(View.GONE);
		if (soundRecordView.getVisibility() == View.VISIBLE) {
			hide(soundRecordView);
			imm.hideSoftInputFromWindow(chatEdit.getWindowToken(), 0);
			soundBtn.setImageResource(R.drawable.ic_sound_arrow_up);
		} else {
			soundBtn.setImageResource(R.drawable.ic_sound_arrow_down);
			show(soundRecordView);
		}
	}

	@Override
	public void rightBtnClick(View v) {
		Intent i = new Intent();
		// Category 1 pairs with user and the single chat info screen. Category 2 pairs with room
		// and the room info screen.
		if (category == 1) {
			i.putExtra("com.nu.extra.user", user);
			i.setClass(this, SingleChatInfoActivity.class);
		} else if (category == 2) {
			i.putExtra("com.nu.extra.groupid", room.groupId);
			i.setClass(this, HealthMeetingRoomChatInfoActivity.class);
		}
		startActivityForResult(i, 112);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (parent == mChatListView) {
			if (isEditMode) {
				// 日记回复消息不可转发、收藏
				if(msgList.get(position) instanceof MsgDiaryReply){
					final AlertDialog alertDialog2 = new AlertDialog.Builder(this).create();
					alertDialog2.show();
					alertDialog2.setCanceledOnTouchOutside(false);
					Window window2 = alertDialog2.getWindow();
					window2.setContentView(R.layout.dialog_cannot_be_zf_and_sc);
					Button btn_Ok = (Button) window2.findViewById(R.id.OK);
					btn_Ok.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							alertDialog2.dismiss();
						}
					});
				}
				CheckBox chkBox = (CheckBox) view.findViewById(R.id.chk);
				// The limit of 5 applies only when a box is being checked. Unchecking is always
				// allowed.
				if (!chkBox.isChecked() && selectedList.size() >= 5) {
					toast("一次选中数量过多");
					return;
				}
				// Only favoritable types can be selected. The same selection feeds forward and
				// delete too.
				if(!canFavorite(msgList.get(position))){
					final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
					alertDialog.show();
					alertDialog.setCanceledOnTouchOutside(false);
					Window window = alertDialog.getWindow();
					window.setContentView(R.layout.dialog_cannot_be_shoucang);
					Button btn_Ok = (Button) window.findViewById(R.id.OK);
					btn_Ok.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							alertDialog.dismiss();
						}
					});
				}else{
					chkBox.setChecked(!chkBox.isChecked());
					if (chkBox.isChecked()) {
						selectedList.add(msgList.get(position));
					} else {
						selectedList.remove(msgList.get(position));
					}
				}
				enableMoreMenu(!selectedList.isEmpty());
			}
		} else if (parent == addArea) {
			// Positions follow the order of the items in the add grid.
			switch (position) {
			case 0:
				openGalleryMore();
				break;
			case 1:
				openVideoSingle();
				break;
			case 2:
				openVideo();
				break;
			case 3:
				openContact();
				break;
			case 4:
				openFavorite();
				break;

			case 5:
				openLocalFile();
				break;

			case 6:
				openQuickReply();
				break;

			case 7:
				openDocs();
				break;
			default:
				break;
			}
		}
	}

	private void createTxtMsgMenu(final MsgBase msg, final boolean left) {

		// The revoke option appears only when left is true and the message was created by the
		// stored user id. Otherwise the five-item menu is used.
		if (!left || msg.createId != PreferenceHelper.getInt("com.veltefen.xuser.userid")) {
			final String[] itemsright = new String[] { "复制", "收藏", "转发","删除", "更多" };
			new AlertDialog.Builder(this)
					.setItems(itemsright, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							// Case numbers index itemsright, so they shift between the two menus.
							// Each action first adds msg to selectedList, because the shared
							// handlers work on selectedList.
							switch (arg1) {
								case 0:
									clipboard.setText(msg.getText());
									break;
								case 1:
									selectedList.add(msg);
									favorite();
									break;
								case 2:
									selectedList.add(msg);
									forward();
									break;
								case 3:
									selectedList.add(msg);
									delChat(selectedList);
									break;
								case 4:
									selectedList.add(msg);
									enableMoreMenu(true);
									toEditMode();
									break;
								default:
									break;
							}
						}

					}).create().show();
		} else {
			final String[] itemsright = new String[] { "复制", "收藏", "转发", "撤回", "删除", "更多" };
			new AlertDialog.Builder(this)
					.setItems(itemsright, (arg0, arg1) -> {
						switch (arg1) {
							case 0:
								clipboard.setText(msg.getText());
								break;
							case 1:
								selectedList.add(msg);
								favorite();
								break;
							case 2:
								selectedList.add(msg);
								forward();
								break;
							case 3:
								revokeMsg(msg);
								break;
							case 4:
								selectedList.add(msg);
								delChat(selectedList);
								break;
							case 5:
								selectedList.add(msg);
								enableMoreMenu(true);
								toEditMode();
								break;
							default:
								break;
						}
					}).create().show();
		}
	}

	private void revokeMsg(MsgBase msg) {
		MsgRevoke msgRevoke = new MsgRevoke();
		msgRevoke.setMsgid(msg.msgId);
		// An anonymous MsgBase with an empty onClone, used only to carry the body. It goes to the
		// same destination and category as the message being revoked.
		MsgBase base = new MsgBase(){

			@Override
			protected void onClone(MsgBase o) {

			}
		};
		base.setDstId(msg.getDstId());
		base.msgCategory = msg.msgCategory;
		// Type 14 with flags 2 carries the revoke body, which holds only the msgId.
		base.msgType = 14;
		base.flags = 2;
		base.setBody(msgRevoke.getBody());

		sendHttpTask(new SendMsgTask(base));
	}

	private void sendReadedMsg(MsgBase msg) {
		MsgReadConfirm readConfirm = (MsgReadConfirm) MsgFactory.newMsg(category, 15);
		readConfirm.setT(category);
		readConfirm.setId(sessionId);
		MsgBase base = new MsgBase(){

			@Override
			protected void onClone(MsgBase o) {

			}
		};
		// The read receipt is addressed to the user's own id in category 1. The body names the
		// real chat through category and sessionId.
		base.msgCategory = 1;
		base.setDstId(CommonUtils.getSelfInfo().userId);
		base.msgType = 15;
		base.flags = 2;
		base.setBody(readConfirm.getBody());

		sendHttpTask(new SendMsgTask(base));
	}

	private boolean canFavorite(MsgBase msg) {
		// Types 1, 2, 3 and 5 are favoritable. Every other type is rejected here and cannot be
		// selected in edit mode.
		switch (msg.msgType) {
			case 1:
			case 2:
			case 3:
			case 5:
				return true;
			default:
				return false;
		}
	}
}
