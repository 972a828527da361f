package com.veltefen.xuser.message.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.SensorEventListener;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.util.Log;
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
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.veltefen.xuser.R;
import com.veltefen.xuser.activity.BaseActivity;
import com.veltefen.xuser.activity.SelectContactActivity;
import com.veltefen.xuser.audio.AudioPlaybackManager;
import com.veltefen.xuser.common.CommonUtils;
import com.veltefen.xuser.common.ContactActivityHelper;
import com.veltefen.xuser.common.CropHelper;
import com.veltefen.xuser.common.GalleryHelper;
import com.veltefen.xuser.common.PreferenceHelper;
import com.veltefen.xuser.database.dao.DAOFactory;
import com.veltefen.xuser.database.dao.impl.MsgDAOImpl;
import com.veltefen.xuser.eventbus.AudioEntity;
import com.veltefen.xuser.eventbus.MainThreadEvent;
import com.veltefen.xuser.model.ContactInfo;
import com.veltefen.xuser.model.Group;
import com.veltefen.xuser.model.MsgBase;
import com.veltefen.xuser.model.MsgDiaryReply;
import com.veltefen.xuser.model.MsgFactory;
import com.veltefen.xuser.model.MsgHtml;
import com.veltefen.xuser.model.MsgImage;
import com.veltefen.xuser.model.MsgVCard;
import com.veltefen.xuser.model.MsgVideo;
import com.veltefen.xuser.model.User;
import com.veltefen.xuser.network.http.AddFavoriteTask;
import com.veltefen.xuser.network.http.SendMsgTask;
import com.veltefen.xuser.util.Const;
import com.veltefen.xuser.utils.ActivityJumpUtil;
import com.veltefen.xuser.widget.CustomOperateDialog;
import com.veltefen.xuser.widget.EmojiListView;
import com.veltefen.xuser.widget.SoundRecordArea;
import com.daltenex.utils.LogUtil;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Chat screen for one session. category 1 is a one-to-one chat with user; category 2 is a group
 * chat with group; sessionId identifies the peer or the group.
 */
public class ChatActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
		View.OnTouchListener, SensorEventListener {
	private User user;
	private Group group;
	private InputMethodManager imm;
	private ClipboardManager clipboard;

	private boolean isEditMode;
	private ListView mChatListView;
	private RelativeLayout unReadHintLayout;
	private EditText chatEdit;
	private ImageButton recBtn;
	private ImageButton soundBtn;// 语音
	private GridView addArea;
	private View btnDel, btnChatAdd, btnForward, btnFavorite;
	private Button btnSend;
	private EmojiListView emojiView;
	private View btnEmoji;
	private SoundRecordArea soundRecordView;
	private ChatActivityLayout rootLayout;
	private boolean kbShowingOrHiding = false;// 软键盘是否正在隐藏或显示，如果是，则不会对soundRecordView的可见性有影响
	ArrayList<MsgBase> msgList = new ArrayList<>();
	private boolean isText = true;
	private ArrayList<MsgBase> selectedList = new ArrayList<>();
	private int page = 0;
	ChatAdapter mChatAdapter;
	MsgDAOImpl msgDao = DAOFactory.getInstance().getMsgDAO();
	private int category = 1;
	private int sessionId;
	private int myid = 0;
	private boolean isUnReadHintLayoutClicked = false;
	private int unReadCnt = 0;

	 /**
	  * Loads one page of messages for the session. In a one-to-one chat each message gets the peer
	  * user attached. The adapter is refreshed only once it exists.
	  */
	 private void initData() {
			msgList = msgDao.getMsgBySrcId(sessionId, category, page);
			if (category == 1 && user != null) {
				for (int i = 0; i < msgList.size(); i++) {
					msgList.get(i).user = user;
				}
			}

			for (int i = 0; i < msgList.size(); i++) {
				MsgBase b = msgList.get(i);
				switch (category) {
					case 1:
						if (user != null) {
							b.user = user;
						}
						break;
					case 2:
						break;
					default:
						break;
				}
			}

			if (msgList != null && mChatAdapter != null) {
				mChatAdapter.dataChanged(msgList, false, false);
			}
		}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Result of the recording permission request. Input mode switches only when permission is
		// granted; isText flips after the views are updated, so the branches test the mode being
		// left.
		if (requestCode == 10000) {
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				chatEdit.setVisibility(isText ? View.GONE : View.VISIBLE);
				soundBtn.setVisibility(isText ? View.VISIBLE : View.GONE);
				if (isText) {
					recBtn.setBackgroundResource(R.mipmap.ic_toggle_input);
					show(soundRecordView);
					hide(addArea);
					hide(emojiView);
					btnChatAdd.setVisibility(View.VISIBLE);
					btnSend.setVisibility(View.GONE);
					soundBtn.setImageResource(R.drawable.ic_sound_arrow_down);
					if (rootLayout.isKBShow()) {
						CommonUtils.hideSoftInput(this, chatEdit);
						// Set so the layout change caused by the keyboard closing does not also
						// change soundRecordView's visibility.
						kbShowingOrHiding = true;
					}
				} else {
					recBtn.setBackgroundResource(R.mipmap.ic_toggle_audio_normal);
					hide(soundRecordView);
					hide(addArea);
					hide(emojiView);
					btnChatAdd.setVisibility(View.GONE);
					btnSend.setVisibility(View.VISIBLE);
					chatEdit.requestFocus();
					if (!rootLayout.isKBShow()) {
						// Set before the keyboard is requested, so the resulting layout change is
						// already marked as keyboard-driven.
						kbShowingOrHiding = true;
						CommonUtils.showSoftInput(this, chatEdit);
					}

				}
				isText = !isText;
			}else {
				toast("请打开体重管家录音权限");
			}
			return;
		}else if (requestCode == 7) {
			AlertDialog.Builder b = new AlertDialog.Builder(this);
			b.setItems(new String[]{"拍照", "录像"}, (dialog, which) -> {
                switch (which) {
                    case 0: {
						PictureSelector.create(this).openCamera(SelectMimeType.ofImage())
								.forResult(new OnResultCallbackListener<LocalMedia>() {
									@Override
									public void onResult(ArrayList<LocalMedia> result) {
										if (result!=null&&result.size()>0) {
											for (LocalMedia m : result) {
												GalleryHelper gh = new GalleryHelper();
												// The photo is loaded at a requested size of 512 by
												// 512 before it is sent. Captures that yield no
												// bitmap are skipped.
												Bitmap bm = gh.loadImageAsBitmap(m.getRealPath(), 512, 512);
												if (bm != null) {
													MsgBase base = MsgFactory.newMsg(category, Const.MESSAGE_IMAGE);
													base.createTime = System.currentTimeMillis();
													// In a one-to-one chat the sender is the current
													// user. In a group chat srcId is the group's id.
													// dstId is always the session.
													if (category == Const.USER) {
														base.srcId = myid;
													} else if (category == Const.GROUP) {
														base.srcId = sessionId;
														LogUtil.d("srcId-", "" + base.srcId);
													}
													base.dstId = sessionId;
													base.srcType = category;
													msgList.add(base);
													if (msgList != null) {
														mChatAdapter.dataChanged(msgList, false, false);
													}
													// Shown in the list first, then stored as unsent
													// before the upload starts, so the local record
													// reflects a pending send.
													base.status = Const.MSG_UNSENT;
													msgDao.save(base);

													sendHttpTask(new SendMsgTask(base, gh.bitmap2Files(ChatActivity.this, bm, false)));
												}
											}

										}
									}

									@Override
									public void onCancel() {

									}
								});

                        break;
                    }
                    case 1: {
						PictureSelector.create(this)
								.openCamera(SelectMimeType.ofVideo())
								.setRecordVideoMaxSecond(15)
								.forResult(new OnResultCallbackListener<LocalMedia>() {
									@Override
									public void onResult(ArrayList<LocalMedia> result) {
										if (result!=null&&result.size()>0) {
											for (LocalMedia m : result) {
												MsgBase base = MsgFactory.newMsg(category, Const.MESSAGE_VIDEO);
												base.createTime = System.currentTimeMillis();
												if (category == Const.USER) {
													base.srcId = myid;
												} else if (category == Const.GROUP) {
													base.srcId = sessionId;
												}
												base.dstId = sessionId;
												base.srcType = category;
												base.status = 0;
												File file_djm = null;
												((MsgVideo) base).filePath = m.getRealPath();
												msgList.add(base);
												mChatAdapter.dataChanged(msgList, false, false);
										file_djm = new File(m.getRealPath());
										long time_djm = file_djm.lastModified();
										LogUtil.d("录像文件最后修改的时间-", "" + time_djm);
										base.status = Const.MSG_UNSENT;
												//保存到本地数据库
										if (msgDao.save(base)) {
											sendHttpTask(new SendMsgTask(base, null));
										}
											}
										}
									}

									@Override
									public void onCancel() {

									}
								});

                        break;
                    }
                }
            });
			b.show();
		}

		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	@Override
	public void onClick(View v) {
		if (v == recBtn) {
			ActivityJumpUtil.startRecordAudio(mContext, "ChatAudio");
		}else if (v == soundBtn) {
			startSound();
		} else if (v == btnForward) {
			forward();
		} else if (v == btnDel) {
			// Deletion runs only when a user or a group is loaded; with neither, the click does
			// nothing.
			if (user != null) {
				delChat(selectedList);
			} else if (group != null) {
				delChat(selectedList);
			}
		} else if (v == btnFavorite) {
			favorite();
		} else if (v == btnSend) {
			sendTxtMsg(null);
		} else if (v == btnChatAdd) {
			// Opening the extra-actions grid forces text input back on and hides the voice button.
			soundBtn.setVisibility(View.GONE);
			chatEdit.setVisibility(View.VISIBLE);
			show(chatEdit);
			hide(soundBtn);
			// The grid and the keyboard are never shown together: showing the grid hides the
			// keyboard, and hiding the grid brings the keyboard back.
			if (!isVisible(addArea)) {
				imm.hideSoftInputFromWindow(chatEdit.getWindowToken(), 0);
				show(addArea);
				hide(soundRecordView);
				hide(emojiView);
			} else {// 已显现
				chatEdit.requestFocus();
				hide(addArea);
				hide(soundRecordView);
				hide(emojiView);
				kbShowingOrHiding = true;
				CommonUtils.showSoftInput(this, chatEdit);
			}
		} else if (v == btnEmoji) {
			show(chatEdit);
			hide(soundBtn);
			recBtn.setBackgroundResource(R.mipmap.ic_toggle_audio_normal);
			isText = !isText;
			// The emoji panel and the keyboard take turns in the same way; a second tap returns to
			// the keyboard.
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

		} else if (v == unReadHintLayout) {
			isUnReadHintLayoutClicked = true;
			// The first unread message sits unReadCnt places from the end, e.g. 30 messages with 4
			// unread gives index 26. It gets a time header and the list jumps to it.
			if (msgList.size() - unReadCnt >= 0)
				msgList.get(msgList.size() - unReadCnt).showTime = true;
			mChatListView.setSelection(msgList.size() - unReadCnt);
			Animation anim = AnimationUtils.loadAnimation(getBaseContext(), R.anim.out_slide_right);
			unReadHintLayout.startAnimation(anim);
			unReadHintLayout.setVisibility(View.INVISIBLE);
		}

	}

	@Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
	public void onEventMainThread(MainThreadEvent event) {
		// What 107 carries the path of a finished voice recording. The duration comes back in
		// milliseconds and is cut to whole seconds, e.g. 3500 ms gives 3.
		if (event.getWhat() == 107) {
			Object o = event.getObj();
			if (o != null && o instanceof String) {
				String path = (String) o;
				AudioEntity entity = new AudioEntity();
				entity.setUrl(path);
				int duration = AudioPlaybackManager.getDuration(path);
				// A zero or negative duration counts as too short; the file is deleted and nothing
				// is sent.
				if (duration <= 0) {
					LogUtil.d("录音duration-", "duration <= 0");
					toast("录音时间太短");
					File file = new File(path);
					if (file.exists()) {
						file.delete();
						return;
					}
				} else {
					duration = duration / 1000;
					entity.setDuration(duration);
					long size = new File(entity.getUrl()).length();
					Log.e("录音完成", entity.getUrl() + "--" + duration + "--" + size);
					sendAudioMsg(entity.getUrl(), size, duration);
				}
			}

			// The event is sticky, so it is removed once handled; otherwise it would be handed to
			// this subscriber again on the next registration.
			EventBus.getDefault().removeStickyEvent(event);

		}

	}

	/**
	 * Forwards the selection only when every selected message has status 2. One message with any
	 * other status aborts the whole forward. An empty selection does nothing.
	 */
	private void forward() {
		if (selectedList.size() == 0)
			return;
		for (MsgBase base : selectedList) {
			if (base.status != 2) {
				toastL("转发失败：选中消息包含一条未发送成功的消息。");
				return;
			}
		}

		ContactActivityHelper.forward(this, selectedList, 1);
		toReadMode();
	}

	/**
	 * 加载选择好友
	 */
	private void openContact() {
		Intent it = new Intent(this, SelectContactActivity.class);
		SelectContactActivity.filter(true, false);
		SelectContactActivity.enableSelf();
		startActivity(it);
		SelectContactActivity.setListener(0, new SelectContactActivity.SelectContactListener() {

			@Override
			public boolean onOK(SelectContactActivity activity, ArrayList<ContactInfo> selectedList) {
				for (ContactInfo info : selectedList) {
					// Type 7 is a contact card. Contacts with no row in the local user table are
					// skipped silently.
					MsgVCard card = (MsgVCard) MsgFactory.newMsg(category, 7);
					card.setDstId(sessionId);
					User user = DAOFactory.getInstance().getUserDAO().getUser(info.id);
					if (user == null) {
						continue;
					}
					card.setUser(user);
					card.status = 0;
					card.createTime = System.currentTimeMillis();
					card.createId = myid;
					card.srcType = category;
					// createType is 1 in both chat kinds. srcId is the current user in a
					// one-to-one chat and the group id in a group chat.
					if (category == 1) {
						card.createType = 1;
						card.srcId = myid;
					} else if (category == 2) {
						card.createType = 1;
						card.srcId = sessionId;
					}
					msgList.add(card);
					if (msgList != null) {
						mChatAdapter.dataChanged(msgList, false, false);
					}
					msgDao.save(card);
					sendHttpTask(new SendMsgTask(card));
				}
				return false;
			}

			@Override
			public boolean onCancel(SelectContactActivity activity) {
				return false;
			}
		});

	}

	/**
	 * Sends one favorite request per selected message. In a one-to-one chat the owner is looked up
	 * by srcId, in a group chat by createId. A message whose owner is not found only gives a
	 * failure toast.
	 */
	private void favorite() {
		for (int i = 0; i < selectedList.size(); i++) {
			MsgBase base = selectedList.get(i);
			User user = null;
			switch (category) {
				case 1:
					user = DAOFactory.getInstance().getUserDAO().getUser(base.srcId);
					break;
				case 2:
					user = DAOFactory.getInstance().getUserDAO().getUser(base.createId);
					break;
				default:
					break;
			}
			// A link message (type 5) is copied into a new MsgHtml with encurl set, rather than
			// sending the original object.
			if (base.msgType == 5) {
				MsgHtml link = (MsgHtml) MsgFactory.newMsg(base.msgCategory, 5);
				MsgHtml source = (MsgHtml) base;
				link.encurl = true;
				link.url = source.url;
				link.title = source.title;
				link.intro = source.intro;
				link.icon = source.icon;
				if (user != null) {
					sendHttpTask(new AddFavoriteTask(link, user));
				} else {
					toast("收藏失败");
				}
			} else {
				if (user != null) {
					sendHttpTask(new AddFavoriteTask(base, user));
				} else {
					toast("收藏失败");
				}
			}
		}

		toReadMode();
	}

	/**
	 * Toggles the recording panel. The arrow icon points down while the panel is open and up once
	 * it is closed.
	 */
	private void startSound() {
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
	public void rightBtnClick(View view) {
		Intent intent = new Intent();
		switch (category){
			case 1:
				intent.putExtra("com.nu.extra.user", user);
				intent.setClass(mContext, SingleChatInfoActivity.class);
				break;
			case 2:
				intent.putExtra("com.nu.extra.groupid", group.groupId);
				LogUtil.e("群打扰-", group.silence+"");
				intent.setClass(mContext,GroupChatInfoActivity.class);
				break;
		}
		// Request code 112 identifies the return from the chat info screen.
		startActivityForResult(intent, 112);
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View v, int pos, long arg3) {
		if (parent == mChatListView) {
			if (isEditMode) {
				// Diary replies show the cannot-forward-or-favorite dialog. The selection checks
				// below still run for them.
				if (msgList.get(pos) instanceof MsgDiaryReply ){
					AlertDialog dialog_hua = new AlertDialog.Builder(this).create();
					dialog_hua.show();
					dialog_hua.setCanceledOnTouchOutside(false);
					Window window = dialog_hua.getWindow();
					window.setContentView(R.layout.dialog_cannot_be_zf_and_sc);
					Button OK_BUTTON = (Button)window.findViewById(R.id.OK);
					OK_BUTTON.setOnClickListener(v_hua -> dialog_hua.dismiss());
				}


				CheckBox cb = v.findViewById(R.id.chk);
				if (cb.isChecked()) {
				} else {
					// At most 5 messages can be selected. The limit applies only when checking a
					// new box; unchecking is always allowed.
					if (selectedList.size() >= 5) {
						toast("一次选中数量过多");
						return;
					}
				}

				// Only types that canFavorite accepts can be selected at all; any other type shows
				// a dialog and leaves the check box unchanged.
				if (!canFavorite(msgList.get(pos))) {
					AlertDialog dialog_hua = new AlertDialog.Builder(this).create();
					dialog_hua.show();
					dialog_hua.setCanceledOnTouchOutside(false);
					Window window = dialog_hua.getWindow();
					window.setContentView(R.layout.dialog_cannot_be_shoucang);
					Button OK_BUTTON = (Button)window.findViewById(R.id.OK);
						OK_BUTTON.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								dialog_hua.dismiss();
							}
						});

				}  else {
					cb.setChecked(!cb.isChecked());
					if (cb.isChecked()) {
						selectedList.add(msgList.get(pos));
					} else {
						selectedList.remove(msgList.get(pos));
					}
				}

				// Bulk actions stay enabled only while at least one message is selected.
				enableMoreMenu(!selectedList.isEmpty());
			}
		} else if (parent == addArea) {
			switch (pos) {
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
					openQuickReply();
					break;
				case 6:
					openDocs();
					break;
				default:
					break;
			}
		}
	}

	/**
	 * Long-press menu for a message. The dialog is dismissed before the chosen action runs.
	 */
	private void createTxtMsgMenu(MsgBase item, boolean showText, View clickView) {
		final MsgBase base = item;
		final CustomOperateDialog operateDialog = (CustomOperateDialog) new CustomOperateDialog(mContext, item, showText).setClickedView(clickView);

		operateDialog.setClickListener(itemId -> {
			if (operateDialog.isShowing()) {
				operateDialog.dismiss();
			}

			// Item ids: 0 copy, 1 forward, 2 favorite, 3 revoke, 4 delete, 5 multi-select, 6 save
			// image, 7 download and crop image.
			switch (itemId) {
			case 0:
				clipboard.setText(base.getText());
				break;
			case 1:
				selectedList.add(base);
				forward();
				break;
			case 2:
				selectedList.add(base);
				favorite();
				break;
			case 3:
				revokeMsg(base);
				break;
			case 4:
				selectedList.add(base);
				delChat(selectedList);
				break;
			case 5:
				selectedList.add(base);
				enableMoreMenu(true);
				toEditMode();
				break;
			case 6:
				// Item 6 applies to image messages only. It saves the local file to the gallery,
				// and an empty filePath fails before any save is attempted.
				MsgImage msgImage = (MsgImage) base;
				if (TextUtils.isEmpty(msgImage.filePath)) {
					toast("保存失败");
					return;
				}
				// 下载图片到本地
				GalleryHelper gallery = new GalleryHelper();
				if (!gallery.saveImage2Gallery(ChatActivity.this, msgImage.filePath, null, "体重管家")) {
					toast("保存失败");
					return;
				}
				toast("保存成功");
				break;
			case 7:
				// The image is fetched and decoded on a new thread, then handed back on the main
				// thread. A null bitmap means the fetch or decode failed.
				Observable.just(((MsgImage) base).url)
						.map(s -> {
                            try {
                                return BitmapFactory.decodeStream(new URL(s).openStream());
                            } catch (IllegalArgumentException e) {
                                e.printStackTrace();
                            } catch (RuntimeException e) {
                                e.printStackTrace();
                            }
                            return null;
                        })
						.subscribeOn(Schedulers.newThread())
						.observeOn(AndroidSchedulers.mainThread())
						.subscribe(new Consumer<Bitmap>() {
							@Override
							public void accept(Bitmap bitmap) {
								if (bitmap == null) {
									toast("获取图片失败");
								}else {
									GalleryHelper gallery = new GalleryHelper();
									String path = gallery.bitmap2File(ChatActivity.this, bitmap, "chat", true);
									ArrayList<String> paths = new ArrayList<>();
									paths.add(path);
									// The saved copy is cropped at a fixed 1:1 ratio, using the
									// avatar crop request code.
									CropHelper.cropImages(ChatActivity.this, paths, false, 1, 1, 0, 0, com.veltefen.xuser.util.Const.REQUESTCODE_CROP_AVATAR);
								}
							}
						});
				break;
			default:
				break;

			}

		});
		operateDialog.show();
	}
	/**
	 * Message types 1, 2, 3 and 5 may be favorited and selected in edit mode.
	 */
	private boolean canFavorite(MsgBase base) {
		return base.msgType == 1 || base.msgType == 2
				|| base.msgType == 3 || base.msgType == 5;
	}
	private void createCalMsgMenu(MsgBase item, boolean isRecord) {
		final MsgBase base = item;
		String menu[];
		// Revoke is offered only for a record message created by the signed-in user, matched
		// against the stored user id.
		if (isRecord && base.createId == PreferenceHelper.getInt("com.veltefen.xuser.userid")) {
			menu = new String[] { "删除", "撤回" };
			DialogInterface.OnClickListener menuListener = (dialog, which) -> {
                switch (which) {
                    case 0:
                        selectedList.add(base);
                        delChat(selectedList);
                        break;
                    case 1:
                        revokeMsg(base);
                        break;
                }
            };
			AlertDialog.Builder twLeaveNotice = new AlertDialog.Builder(this);
			AlertDialog noticeDialog = twLeaveNotice.setItems(menu, menuListener).create();
			noticeDialog.show();
		} else {
			menu = new String[] { "删除" };
			DialogInterface.OnClickListener menuListener = (dialog, which) -> {
                switch (which) {
                    case 0:
                        selectedList.add(base);
                        delChat(selectedList);
                        break;
                    case 1:
                        selectedList.add(base);
                        enableMoreMenu(true);
                        toEditMode();
                        break;
                }
            };
			AlertDialog.Builder twLeaveNotice = new AlertDialog.Builder(this);
			AlertDialog noticeDialog = twLeaveNotice.setItems(menu, menuListener).create();
			noticeDialog.show();
		}
	}
}
