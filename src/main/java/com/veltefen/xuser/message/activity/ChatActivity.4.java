package com.veltefen.xuser.message.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.SensorEventListener;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import com.google.zxing.Result;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.veltefen.xuser.activity.BaseActivity;
import com.veltefen.xuser.activity.ScanResultActivity;
import com.veltefen.xuser.activity.WebViewActivity;
import com.veltefen.xuser.common.CommonUtils;
import com.veltefen.xuser.common.GalleryHelper;
import com.veltefen.xuser.common.GlideEngine;
import com.veltefen.xuser.common.PreferenceHelper;
import com.veltefen.xuser.database.dao.DAOFactory;
import com.veltefen.xuser.database.dao.impl.MsgDAOImpl;
import com.veltefen.xuser.mine.activity.FavoriteActivity;
import com.veltefen.xuser.mine.activity.SelectLocalFileToSendActivity;
import com.veltefen.xuser.model.Group;
import com.veltefen.xuser.model.MsgBase;
import com.veltefen.xuser.model.MsgFactory;
import com.veltefen.xuser.model.MsgImage;
import com.veltefen.xuser.model.MsgReadConfirm;
import com.veltefen.xuser.model.MsgReadState;
import com.veltefen.xuser.model.MsgRevoke;
import com.veltefen.xuser.model.User;
import com.veltefen.xuser.network.http.SendMsgTask;
import com.veltefen.xuser.utils.ConfirmDialog;
import com.daltenex.utils.StringUtils;
import com.zxing.activity.TwoDimenScanActivity;
import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * 消息(IM)
 */
public class ChatActivity extends BaseActivity
	implements View.OnClickListener, AdapterView.OnItemClickListener, View.OnTouchListener, SensorEventListener {
	private ArrayList<MsgBase> selectedList = new ArrayList<>();
	private View btnFavorite, btnForward, btnDel;
	private LinearLayout chatArea;
	private View moreArea;
	private boolean isEditMode;
	private ConfirmDialog confirmDialog;
	private Group group;
	private int sessionId;
	private User user;
	MsgDAOImpl msgDao = DAOFactory.getInstance().getMsgDAO();
	/**
	 * 1 selects the single-chat paths (user, delSingleMsgs). 2 selects the group paths.
	 */
	private int category = 1;
	String demoVideoPath = null;
	private boolean showIM=true;

	/**
	 * 长按，多媒体菜单
	 */
	private void createMultiMediaMenu(final MsgBase msg, final boolean isSelf) {
		ArrayList<String> items = new ArrayList<>();
		// 菜单项随消息类型而定
		switch (msg.msgType) {
		case 2:
		case 3:
			items.add("转发");
			// Revoke is offered only for the user's own messages whose createId matches the stored
			// user id.
			if (isSelf && msg.createId == PreferenceHelper.getInt("com.veltefen.xuser.userid")) {
				items.add("撤回");
			}
			items.add("删除");
			items.add("更多");
			if(msg.msgType == 2){
				items.add("保存到相册");
				items.add("识别图中二维码");
			}
			break;
		case 5:
		case 7:
			items.add("转发");
			if (isSelf && msg.createId == PreferenceHelper.getInt("com.veltefen.xuser.userid")) {
				items.add("撤回");
			}
			items.add("删除");
			items.add("更多");
			break;
		case 10:
		case 11:
			items.add("删除");
			if (isSelf && msg.createId == PreferenceHelper.getInt("com.veltefen.xuser.userid")) {
				items.add("撤回");
			}
			break;
		default:
			items.add("转发");
			items.add("收藏");
			if (isSelf && msg.createId == PreferenceHelper.getInt("com.veltefen.xuser.userid")) {
				items.add("撤回");
			}
			items.add("删除");
			items.add("更多");
			break;
		}

		int count = items.size();
		final String[] _items = new String[count];
		for (int i = 0; i < count; i++) {
			_items[i] = items.get(i);
		}
		// The tapped index is mapped back through _items and matched by label text, so each label
		// here must equal the string tested in onClick.
		new AlertDialog.Builder(this).setItems(_items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int w) {
				String selectedItem = _items[w];
				// Added before dispatch because the delete, forward and favorite handlers work on
				// selectedList rather than on msg itself.
				selectedList.add(msg);
				if (selectedItem.equals("删除")) {
					delChat(selectedList);
				} else if (selectedItem.equals("转发")) {
					forward();
				} else if (selectedItem.equals("收藏")) {
					favorite();
				} else if (selectedItem.equals("更多")) {
					enableMoreMenu(true);
					toEditMode();
				} else if (selectedItem.equals("撤回")) {
					revokeMsg(msg);
				}else if (selectedItem.equals("保存到相册")) {
					//保存图片
					MsgImage msgImage=(MsgImage)msg;
					if(TextUtils.isEmpty(msgImage.filePath)){
						toast("保存失败");
					}else{
						GalleryHelper galleryHelper = new GalleryHelper();
						if (!galleryHelper.saveImage2Gallery(mContext, msgImage.filePath, null, "体重管家")) {
							toast("保存失败");
						}else{
							toast("保存成功");
						}
					}
				}else if (selectedItem.equals("识别图中二维码")) {
					//识别二维码
					Observable.just(((MsgImage)msg).url)
					.map(new Function<String, Bitmap>() {
						@Override
						public Bitmap apply(String url) throws Exception {
							try {
								URL picUrl = new URL(url);
								return  BitmapFactory.decodeStream(picUrl.openStream());
							} catch (IllegalArgumentException e) {
								e.printStackTrace();
							} catch (RuntimeException e){
								e.printStackTrace();
							}
							// In RxJava 2, a null from map, or an IOException from openStream,
							// reaches onError instead of onNext, and onError does nothing.
							return null;
						}
					})
					.subscribeOn(Schedulers.newThread())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(new Observer<Bitmap>() {
						@Override
						public void onSubscribe(Disposable d) {
						}

						@Override
						public void onNext(Bitmap bitmap) {
							Intent intent = new Intent();
							TwoDimenScanActivity.instance();
							Result scanResult = TwoDimenScanActivity.parseQRcodeBitmap(bitmap);
							if(scanResult == null) {
								toastL("没有识别到二维码");
								return;
							}
							String code = scanResult.toString();
							if (!TextUtils.isEmpty(StringUtils.findUrlByStr(code))) {
								intent.setClass(getBaseContext(), WebViewActivity.class);
								String url = code;
								// Links containing veltefen.com are passed through
								// CommonUtils.getAddedUrl before opening. Every link is reduced to
								// the URL found in the text.
								if(code.contains("veltefen.com")) {
									String foodUrl = StringUtils.findUrlByStr(code);
									url = CommonUtils.getAddedUrl(foodUrl);
								}
								intent.putExtra("com.nu.extra.url", StringUtils.findUrlByStr(url));
								startActivity(intent);

							} else {
								// Text with no URL in it is shown as plain text under the "result"
								// key.
								intent.setClass(getBaseContext(), ScanResultActivity.class);
								Bundle bundle = new Bundle();
								bundle.putString("result", code);
								intent.putExtras(bundle);
								startActivity(intent);
							}
						}

						@Override
						public void onError(Throwable e) {
						}

						@Override
						public void onComplete() {
						}
					});
				}
			}
		}).create().show();
	}

	private void openFavorite() {
		Intent intent = new Intent(mContext, FavoriteActivity.class);
		intent.putExtra("com.nu.extra.from.page", ChatActivity.class.getSimpleName());
		intent.putExtra("com.nu.extra.msgcategory", category);
		intent.putExtra("com.nu.extra.sessionid", sessionId);
		startActivityForResult(intent, 110);
	}

	private void openLocalFile() {
		Intent intent = new Intent(mContext, SelectLocalFileToSendActivity.class);
		// Browsing starts in the Download folder of external storage.
		intent.putExtra("path", Environment.getExternalStorageDirectory() + "/Download");
		startActivityForResult(intent, 121);
	}

	private void openQuickReply() {
		Intent intent = new Intent(mContext, QuickReplyActivity.class);
		intent.putExtra("com.nu.extra.from.page", ChatActivity.class.getSimpleName());
		startActivityForResult(intent,
			114);
	}

	private void openDocs() {
		Intent intent = new Intent(mContext, DocLibFromChatActivity.class);
		intent.putExtra("channel", category + "");
		// For category 1 this reads user, otherwise group, so the matching field must be set
		// before this runs.
		intent.putExtra("id",
				(category == 1 ? user.userId : group.groupId) + "");
		intent.putExtra("com.nu.extra.from.page", ChatActivity.class.getSimpleName());
		startActivityForResult(intent, 117);
	}

	private void delChat(final ArrayList<MsgBase> delList) {
		(confirmDialog = new ConfirmDialog(this, new ConfirmDialog.DialogListener() {
			@Override
			public void ok() {
				confirmDialog.dismiss();
				// The in-memory list and adapter are updated before the database. Category 1
				// deletes from the single-chat store and 2 from the group store. Any other
				// category changes only the screen.
				for (MsgBase kk : delList) {
					msgList.remove(kk);
				}

				enableMoreMenu(false);

				if (msgList != null) {
					mChatAdapter.dataChanged(msgList,false,false);
				}
				toast("删除成功");
				if (category == 1) {
					msgDao.delSingleMsgs(delList);
				} else if (category == 2) {
					msgDao.delGroupMsgs(delList);
				}
				// Runs after the delete so the session's last message is taken from what remains.
				msgDao.updateLastMessage(sessionId,category);
				// When called from the long-press menu, delList is selectedList itself, so this
				// also clears the selection.
				delList.clear();
				toReadMode();
			}

			@Override
			public void cancle() {
				confirmDialog.dismiss();
			}
		})).setMessage("确定删除消息？");
		confirmDialog.setConfirm("确定");
		confirmDialog.setCancle("取消");
		confirmDialog.setCanceledOnTouchOutside(false);
		confirmDialog.show();
	}

	private void revokeMsg(final MsgBase msg) {
		MsgRevoke msgRevoke = new MsgRevoke();
		msgRevoke.setMsgid(msg.msgId);
		// MsgBase is used as an anonymous subclass with an empty onClone. The revoke goes to the
		// same destination and category as the original, and the body carries the original msgId.
		MsgBase msgBase = new MsgBase() {
			@Override
			protected void onClone(MsgBase desObj) {
			}
		};
		msgBase.setDstId(msg.getDstId());
		msgBase.msgCategory = msg.msgCategory;
		msgBase.msgType = 14;
		msgBase.flags = 2;
		msgBase.setBody(msgRevoke.getBody());

		sendHttpTask(new SendMsgTask(msgBase));
	}

	private void confirmReadedMsg(List<Long> unreadIds) {
		MsgReadState msgReadState = new MsgReadState();
		msgReadState.setMsgList(unreadIds);

		MsgBase msgBase = new MsgBase() {
			@Override
			protected void onClone(MsgBase desObj) {
			}
		};
		msgBase.otherReadState = 1;
		msgBase.setDstId(sessionId);
		// The category is fixed at 1 here, while the single-message overload copies it from the
		// message.
		msgBase.msgCategory = 1;
		msgBase.msgType = 16;
		msgBase.flags = 2;
		msgBase.setBody(msgReadState.getBody());
		sendHttpTask(new SendMsgTask(msgBase));
	}

	/**
	 * 已读消息反馈，单独单条
	 */
	private void confirmReadedMsg(final MsgBase otherMsg) {
		// 单独发已读状态
		List<Long> unreadIds = new ArrayList<>();
		unreadIds.add(otherMsg.msgId);

		MsgReadState msgReadState = new MsgReadState();
		msgReadState.setMsgList(unreadIds);

		MsgBase msgBase = new MsgBase() {
			@Override
			protected void onClone(MsgBase desObj) {
			}
		};
		msgBase.otherReadState = 1;
		msgBase.setDstId(sessionId);
		msgBase.msgCategory = otherMsg.msgCategory;
		msgBase.msgType = 16;
		msgBase.flags = 2;
		msgBase.setBody(msgReadState.getBody());
		sendHttpTask(new SendMsgTask(msgBase));
	}

	private void sendReadedMsg(MsgBase otherMsg) {
		MsgReadConfirm readConfirm = (MsgReadConfirm) MsgFactory.newMsg(category, 15);
		readConfirm.setT(category);
		readConfirm.setId(sessionId);
		MsgBase msgBase = new MsgBase() {
			@Override
			protected void onClone(MsgBase desObj) {
			}
		};
		msgBase.msgCategory = 1;
		// Addressed to the current user's own id. The body names this session by category and
		// sessionId.
		msgBase.setDstId(CommonUtils.getSelfInfo().userId);
		msgBase.msgType = 15;
		msgBase.flags = 2;
		msgBase.setBody(readConfirm.getBody());
		sendHttpTask(new SendMsgTask(msgBase));
	}

	ChatAdapter mChatAdapter;
	ArrayList<MsgBase> msgList = new ArrayList<>();

	private void toEditMode() {
		isEditMode = true;
		// When showIM is false, both areas stay hidden in edit mode and in read mode.
		if(showIM) {
			chatArea.setVisibility(View.GONE);
			moreArea.setVisibility(View.VISIBLE);
		}else{
			chatArea.setVisibility(View.GONE);
			moreArea.setVisibility(View.GONE);
		}
		// Rows are rebound after isEditMode changes.
		mChatAdapter.notifyDataSetChanged();
		setLeftBtnTxt("取消");
	}

	private void toReadMode() {
		isEditMode = false;
		// Leaving edit mode always drops the selection.
		selectedList.clear();
		if(showIM) {
			chatArea.setVisibility(View.VISIBLE);
			moreArea.setVisibility(View.GONE);
		}else{
			chatArea.setVisibility(View.GONE);
			moreArea.setVisibility(View.GONE);
		}
		mChatAdapter.notifyDataSetChanged();
		setLeftBtnTxt("返回");
	}

	private void enableMoreMenu(boolean enable) {
		btnForward.setEnabled(enable);
		btnFavorite.setEnabled(enable);
		btnDel.setEnabled(enable);
	}

	/**
	 * 从相册选择照片，增加传权限接口
	 */
	public void openGalleryMore() {
		// Without the storage permission, an explanation dialog is shown first. The XXPermissions
		// request starts only after the user taps 开启.
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			// 没有权限，显示提示框告知用户为什么要授权
			(confirmDialog = new ConfirmDialog(ChatActivity.this, new ConfirmDialog.DialogListener() {
				@Override
				public void ok() {
					///存储数据权限  弹出提示：给存储权限
					XXPermissions.with(ChatActivity.this)
							// 申请单个权限
							.permission("android.permission.WRITE_EXTERNAL_STORAGE")
							.request(new OnPermissionCallback() {

								@Override
								public void onGranted(List<String> permissions, boolean allGranted) {

									// This picker setup repeats in the granted branch below. It
									// allows 1 to 9 images, 4 per row, with no camera entry.
									PictureSelector.create(ChatActivity.this)
											.openGallery(SelectMimeType.ofImage())
											.setImageEngine(GlideEngine.createGlideEngine())
											.isDisplayCamera(false)
											.setMaxSelectNum(9)//最多选择图片数
											.setMinSelectNum(1)//最小选择数
											.setImageSpanCount(4)//每行显示个数
											.forResult(new OnResultCallbackListener<LocalMedia>() {
												@Override
												public void onResult(ArrayList<LocalMedia> result) {
													if (result == null || result.size() == 0)  return;
													for (final LocalMedia media : result) {
														if (TextUtils.isEmpty(media.getPath())) continue;
														final String path = CommonUtils.getRealPath(getBaseContext(), media.getPath());
														// Any path containing "mp4" anywhere is sent for
														// video compression. demoVideoPath keeps only the
														// last such path.
														if (path.contains("mp4")) {
															demoVideoPath = path;
															compressVideo(path);
														}// 小视频压缩发送
														else {
															// The image is shrunk to fit 720×1280. An empty
															// result skips the item, and sendImgMsg receives
															// both the original and the shrunk path.
															String finalPath = CommonUtils.ShrinkJpg(path, 720, 1280);
															if(TextUtils.isEmpty(finalPath)) continue;
															sendImgMsg(path, finalPath);
														}// 1.小图片；2.大图片
													}
												}

												@Override
												public void onCancel() {

												}
											});

								}

								@Override
								public void onDenied(List<String> permissions, boolean doNotAskAgain) {
									if (doNotAskAgain) {
										toast("被永久拒绝授权，请手动授权");
									} else {
										toast("获取权限失败");
									}
								}
							});
					// Dismissed right after the request is issued, not after the user answers.
					confirmDialog.dismiss();

				}

				@Override
				public void cancle() {
					confirmDialog.dismiss();
				}
			})).setMessage("从相册选择照片需要使用数据存储权限。是否开启数据存储权限？");
			confirmDialog.setConfirm("开启");
			confirmDialog.setCancle("取消");
			confirmDialog.setCanceledOnTouchOutside(false);
			confirmDialog.show();
		} else {
			PictureSelector.create(ChatActivity.this)
					.openGallery(SelectMimeType.ofImage())
					.setImageEngine(GlideEngine.createGlideEngine())
					.isDisplayCamera(false)
					.setMaxSelectNum(9)//最多选择图片数
					.setMinSelectNum(1)//最小选择数
					.setImageSpanCount(4)//每行显示个数
					.forResult(new OnResultCallbackListener<LocalMedia>() {
						@Override
						public void onResult(ArrayList<LocalMedia> result) {
							if (result == null || result.size() == 0)  return;
							for (final LocalMedia media : result) {
								if (TextUtils.isEmpty(media.getPath())) continue;
								final String path = CommonUtils.getRealPath(getBaseContext(), media.getPath());
								if (path.contains("mp4")) {
									demoVideoPath = path;
									compressVideo(path);
								}// 小视频压缩发送
								else {
									String finalPath = CommonUtils.ShrinkJpg(path, 720, 1280);
									if(TextUtils.isEmpty(finalPath)) continue;
									sendImgMsg(path, finalPath);
								}// 1.小图片；2.大图片
							}
						}

						@Override
						public void onCancel() {

						}
					});
		}
	}
}
