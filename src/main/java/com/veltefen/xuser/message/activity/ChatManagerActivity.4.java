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
import androidx.annotation.NonNull;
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
import com.veltefen.xuser.widget.SoundRecordArea;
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

public class ChatManagerActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, SoundRecordArea.RecordListener, View.OnTouchListener, SensorEventListener
{
	private ConfirmDialog confirmDialog;
	private LinearLayout chatArea;
	
	private View btnDel;
	private View btnFavorite;
	private View btnForward;
	private View moreArea;
	
	private ChatAdapter mChatAdapter;
	
	private ArrayList<MsgBase> msgList = new ArrayList<MsgBase>();
	private ArrayList<MsgBase> selectedList = new ArrayList<MsgBase>();
	
	private int category = 1;
	private int sessionId;
	private MsgDAOImpl msgDao = DAOFactory.getInstance().getMsgDAO();
	private User user;
	private Group group;
	String demoVideoPath = null;

	private boolean showIM = true;

	private boolean isEditMode;
	
	private void createMultiMediaMenu(final MsgBase _msg, boolean canRevoke)
	{
		final ArrayList<String> items = new ArrayList<String>();
		switch (_msg.msgType)
		{
			case 2:
			case 3:
				items.add("转发");
				// Revoke is offered only when the caller allows it and the message was created by
				// the logged-in user id stored in preferences; the same check repeats in every
				// case.
				if (canRevoke && _msg.createId == PreferenceHelper.getInt("com.veltefen.xuser.userid"))
					items.add("撤回");
				items.add("删除");
				items.add("更多");
				if (_msg.msgType == 2) 
				{
					items.add("保存到相册");
					items.add("识别图中二维码");
				}
				break;
			case 5:
			case 7:
				items.add("转发");
				if (canRevoke && _msg.createId == PreferenceHelper.getInt("com.veltefen.xuser.userid"))
					items.add("撤回");
				items.add("删除");
				items.add("更多");
				break;
			case 10:
			case 11:
				items.add("删除");
				if (canRevoke && _msg.createId == PreferenceHelper.getInt("com.veltefen.xuser.userid"))
					items.add("撤回");
				break;
			default:
				items.add("转发");
				items.add("收藏");
				if (canRevoke && _msg.createId == PreferenceHelper.getInt("com.veltefen.xuser.userid"))
					items.add("撤回");
				items.add("删除");
				items.add("更多");
				break;
		}
		
		final String[] _items = new String[items.size()];
		for (int i = 0; i < _items.length; i++)
			_items[i] = items.get(i);
		AlertDialog dialog = new AlertDialog.Builder(this).setItems(_items, new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				String item = _items[which];
				// The tapped message is added to selectedList before any action runs, so delete,
				// forward, favourite and the edit mode opened by "更多" all act on it; toReadMode is
				// what clears the list again.
				selectedList.add(_msg);
				// Actions are matched by their label text, not by position, because the item order
				// changes with msgType; a label renamed in the switch above must be renamed here
				// too.
				if (item.equals("删除"))
				{
					delChat(selectedList);
				}
				else if (item.equals("转发"))
				{
					forward();
				}
				else if (item.equals("收藏"))
				{
					favorite();
				}
				else if (item.equals("更多"))
				{
					enableMoreMenu(true);
					toEditMode();
				}
				else if (item.equals("撤回"))
				{
					revokeMsg(_msg);
				}
				else if (item.equals("保存到相册"))
				{
					// This cast and the one for the QR item rely on type 2 messages being MsgImage
					// objects, since these two items are only offered when msgType is 2.
					MsgImage msgImage = (MsgImage)_msg;
					if (TextUtils.isEmpty(msgImage.filePath))
					{
						toast("保存失败");
					}
					else
					{
						GalleryHelper galleryHelper = new GalleryHelper();
						if (!galleryHelper.saveImage2Gallery(ChatManagerActivity.this, msgImage.filePath, null, "体重管家"))
						{
							toast("保存失败");
						}
						else
						{
							toast("保存成功");
						}
					}
				}
				else if (item.equals("识别图中二维码"))
				{
					MsgImage msgImage = (MsgImage)_msg;

					// download the image off the main thread, then decode a QR code from it
					Observable.just(msgImage.url)
							.map(new Function<String, Bitmap>() {
								@Override
								public Bitmap apply(@NonNull String urlString) throws Exception {
									Bitmap bitmap = null;
									try {
										URL url = new URL(urlString);
										bitmap = BitmapFactory.decodeStream(url.openStream());
									} catch (IllegalArgumentException e) {
										e.printStackTrace();
									} catch (RuntimeException e) {
										e.printStackTrace();
									}
									return bitmap;
								}
							}).subscribeOn(Schedulers.newThread())
							.observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Bitmap>() {
						@Override
						public void onSubscribe(@NonNull Disposable d) {
						}

						@Override
						public void onNext(@NonNull Bitmap bitmap) {
							Intent intent = new Intent();
							TwoDimenScanActivity.instance();
							Result _Result = TwoDimenScanActivity.parseQRcodeBitmap(bitmap);
							if (_Result == null)
							{
								toastL("没有识别到二维码");
							}
							else
							{
								String strResultQR = _Result.toString();
								// Text holding a URL opens in the web view; any other decoded text
								// goes to ScanResultActivity as the raw "result" string.
								if (!TextUtils.isEmpty(StringUtils.findUrlByStr(strResultQR)))
								{
									intent.setClass(getBaseContext(), WebViewActivity.class);
									String strUrlQR = strResultQR;
									// Only text containing this host is passed through
									// getAddedUrl; the URL is then pulled out again with
									// findUrlByStr, so surrounding text in the QR content is
									// dropped.
									if (strResultQR.contains("chatapp.example"))
										strUrlQR = CommonUtils.getAddedUrl(StringUtils.findUrlByStr(strResultQR));
									intent.putExtra("com.nu.extra.url", StringUtils.findUrlByStr(strUrlQR));
									startActivity(intent);
								}
								else
								{
									intent.setClass(getBaseContext(), ScanResultActivity.class);
									Bundle bundle = new Bundle();
									bundle.putString("result", strResultQR);
									intent.putExtras(bundle);
									startActivity(intent);
								}
							}
						}

						@Override
						public void onError(@NonNull Throwable e) {
						}

						@Override
						public void onComplete() {
						}
					});
				}
			}
		}).create();
		dialog.show();
	}
	
	private void openFavorite()
	{
		Intent intent = new Intent(this, FavoriteActivity.class);	
		intent.putExtra("com.nu.extra.from.page", ChatManagerActivity.class.getSimpleName());
		intent.putExtra("com.nu.extra.msgcategory", category);
		intent.putExtra("com.nu.extra.sessionid", sessionId);
		// Each screen opened here uses its own request code (110, 121, 114, 117) so its result can
		// be told apart.
		startActivityForResult(intent, 110);
	}

	private void openLocalFile()
	{
		Intent intent = new Intent(this, SelectLocalFileToSendActivity.class);
		intent.putExtra("path", Environment.getExternalStorageDirectory() + "/Download");
		startActivityForResult(intent, 121);
	}

	private void openQuickReply()
	{
		Intent intent = new Intent(this, QuickReplyActivity.class);
		intent.putExtra("com.nu.extra.from.page", ChatManagerActivity.class.getSimpleName());
		startActivityForResult(intent, 114);
	}

	private void openDocs()
	{
		Intent intent = new Intent(this, DocLibFromChatActivity.class);
		intent.putExtra("channel", "" + category);
		// The id is the user id for category 1 and the group id otherwise, passed as strings along
		// with the category.
		intent.putExtra("id", (category == 1 ? "" + user.userId : "" + group.groupId));
		intent.putExtra("com.nu.extra.from.page", ChatManagerActivity.class.getSimpleName());
		startActivityForResult(intent, 117);
	}

	private void delChat(final ArrayList<MsgBase> delList)
	{
		(confirmDialog = new ConfirmDialog(this, new ConfirmDialog.DialogListener()
		{
			@Override
			public void ok()
			{
				confirmDialog.dismiss();
				// The in-memory list and the adapter are updated before the database, so the
				// screen changes at once; updateLastMessage runs after the delete so the session
				// keeps the newest remaining message.
				for (MsgBase msg : delList) {
					msgList.remove(msg);
				}
				enableMoreMenu(false);
				if (msgList != null)
				mChatAdapter.dataChanged(msgList, false,false);
				toast("删除成功");
				// Only categories 1 and 2 delete from the database; any other category removes
				// messages from the screen alone.
				if (category == 1) {
					msgDao.delSingleMsgs(delList);
				} else if (category == 2) {
					msgDao.delGroupMsgs(delList);
				}
				msgDao.updateLastMessage(sessionId, category);
				// delList is cleared in place, so when it is selectedList the caller's selection
				// is emptied as well.
				delList.clear();
				toReadMode();
			}

			@Override
			public void cancle()
			{
				confirmDialog.dismiss();
			}
		})).setMessage("确定删除消息？");
		confirmDialog.setConfirm("确定");
		confirmDialog.setCancle("取消");
		confirmDialog.setCanceledOnTouchOutside(false);
		confirmDialog.show();
	}

	private void revokeMsg(MsgBase _msg)
	{
		MsgRevoke rvkMsg = new MsgRevoke();
		rvkMsg.setMsgid(_msg.msgId);
		// A bare MsgBase with an empty onClone is enough here, since only its fields and body are
		// sent.
		MsgBase msg = new MsgBase()
		{
			@Override
			protected void onClone(MsgBase o)
			{
			}
		};
		// Destination and category are copied from the original message so the revoke reaches the
		// same conversation.
		msg.setDstId(_msg.getDstId());
		msg.msgCategory = _msg.msgCategory;
		msg.msgType = 14;
		msg.flags = 2;
		msg.setBody(rvkMsg.getBody());
		sendHttpTask(new SendMsgTask(msg));
	}

	private void confirmReadedMsg(List<Long> msgIdList)
	{
		MsgReadState msg = new MsgReadState();
		msg.setMsgList(msgIdList);
		MsgBase msgReadState = new MsgBase()
		{
			@Override
			protected void onClone(MsgBase o)
			{
			}
		};
		msgReadState.otherReadState = 1;
		msgReadState.setDstId(sessionId);
		// This overload always sends category 1, while the single-message overload copies the
		// category from the message.
		msgReadState.msgCategory = 1;
		msgReadState.msgType = 16;
		msgReadState.flags = 2;

		msgReadState.setBody(msg.getBody());
		sendHttpTask(new SendMsgTask(msgReadState));
	}
	
	private void confirmReadedMsg(MsgBase _msg)
	{
		List<Long> msgIdList = new ArrayList<Long>();
		msgIdList.add(Long.valueOf(_msg.msgId));
		MsgReadState msg = new MsgReadState();
		msg.setMsgList(msgIdList);
		MsgBase msgReadState = new MsgBase()
		{
			@Override
			protected void onClone(MsgBase o)
			{
			}
		};
		msgReadState.otherReadState = 1;
		msgReadState.setDstId(sessionId);
		msgReadState.msgCategory = _msg.msgCategory;
		msgReadState.msgType = 16;
		msgReadState.flags = 2;
		
		msgReadState.setBody(msg.getBody());
		sendHttpTask(new SendMsgTask(msgReadState));
	}
	
	private void sendReadedMsg(MsgBase _msg)
	{
		MsgReadConfirm msg = (MsgReadConfirm) MsgFactory.newMsg(category, 15);
		msg.setT(category);
		msg.setId(sessionId);
		MsgBase readMsg = new MsgBase()
		{
			@Override
			protected void onClone(MsgBase o)
			{
			}
		};
		readMsg.msgCategory = 1;
		// The read notice is addressed to the current user's own id, with the chat category and
		// sessionId carried in the body.
		readMsg.setDstId(CommonUtils.getSelfInfo().userId);
		readMsg.msgType = 15;
		readMsg.flags = 2;
		
		readMsg.setBody(msg.getBody());
		sendHttpTask(new SendMsgTask(readMsg));
	}
	
	private void toEditMode()
	{
		isEditMode = true;
		// With showIM false neither the input area nor the action bar is shown, in edit and read
		// mode alike.
		if(showIM) {
			chatArea.setVisibility(View.GONE);
			moreArea.setVisibility(View.VISIBLE);
		}
		else {
			chatArea.setVisibility(View.GONE);
			moreArea.setVisibility(View.GONE);
		}
		// The adapter is refreshed so rows redraw for the new isEditMode value.
		mChatAdapter.notifyDataSetChanged();
		setLeftBtnTxt("取消");
	}

	private void toReadMode()
	{
		isEditMode = false;
		selectedList.clear();
		if(showIM) {
			chatArea.setVisibility(View.VISIBLE);
			moreArea.setVisibility(View.GONE);
		}
		else {
			chatArea.setVisibility(View.GONE);
			moreArea.setVisibility(View.GONE);
		}
		mChatAdapter.notifyDataSetChanged();
		setLeftBtnTxt("返回");
	}
	
	private void enableMoreMenu(boolean flag)
	{
		btnForward.setEnabled(flag);
		btnFavorite.setEnabled(flag);
		btnDel.setEnabled(flag);
	}

	public void openGalleryMore() {
		// Without write storage permission, a dialog explains the need before the system request;
		// the dialog is dismissed right after the request is started, without waiting for its
		// answer.
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			(confirmDialog = new ConfirmDialog(this, new ConfirmDialog.DialogListener()
			{
				@Override
				public void ok()
				{
					XXPermissions.with(ChatManagerActivity.this).permission(Manifest.permission.WRITE_EXTERNAL_STORAGE).request(new OnPermissionCallback() { @Override public void onGranted(List<String> permissions, boolean all) {
						// Keep this selection handling in step with the branch below; both allow 1
						// to 9 images and no camera entry.
						PictureSelector.create(ChatManagerActivity.this).openGallery(SelectMimeType.ofImage()).setImageEngine(GlideEngine.createGlideEngine()).isDisplayCamera(false).setMaxSelectNum(9).setMinSelectNum(1).setImageSpanCount(4).forResult(new OnResultCallbackListener<LocalMedia>() {
							public void onResult(ArrayList<LocalMedia> result)
							{
								if (result == null || result.size() == 0)
								{
									return;
								}
								for (LocalMedia m : result)
								{
									if (TextUtils.isEmpty(m.getPath()))
										continue;
									String strPath = CommonUtils.getRealPath(ChatManagerActivity.this.getBaseContext(), m.getPath());
									// Any path containing "mp4" is treated as video, and
									// demoVideoPath keeps only the last such path when several are
									// picked.
									if (strPath.contains("mp4"))
									{
										demoVideoPath = strPath;
										compressVideo(strPath);
									}
									else
									{
										// Images are shrunk to at most 720 by 1280 and sent with
										// both the original and the shrunk path; an image whose
										// shrink returns an empty path is skipped.
										String scrFilePath = CommonUtils.ShrinkJpg(strPath, 720, 1280);
										if (!TextUtils.isEmpty(scrFilePath)) {
											sendImgMsg(strPath, scrFilePath);
										}
									}
								}
							}

							public void onCancel()
							{

							}
						});
					}
					@Override
					public void onDenied(List<String> permissions, boolean never) {
						if (never) {
							toast("被永久拒绝授权，请手动授权");
						} else {
							toast("获取权限失败");
						}
					}
					});
					confirmDialog.dismiss();
				}

				@Override
				public void cancle()
				{
					confirmDialog.dismiss();
				}
			})).setMessage("从相册选择照片需要使用数据存储权限。是否开启数据存储权限？");
			confirmDialog.setConfirm("开启");
			confirmDialog.setCancle("取消");
			confirmDialog.setCanceledOnTouchOutside(false);
			confirmDialog.show();
		} else {
			PictureSelector.create(this).openGallery(SelectMimeType.ofImage()).setImageEngine(GlideEngine.createGlideEngine()).isDisplayCamera(false).setMaxSelectNum(9).setMinSelectNum(1).setImageSpanCount(4).forResult(new OnResultCallbackListener<LocalMedia>() {
				public void onResult(ArrayList<LocalMedia> result) {
					if (result == null || result.size() == 0) {
						return;
					}
					for (LocalMedia m : result) {
						if (TextUtils.isEmpty(m.getPath()))
							continue;
						String strPath = CommonUtils.getRealPath(ChatManagerActivity.this.getBaseContext(), m.getPath());
						if (strPath.contains("mp4")) {
							demoVideoPath = strPath;
							compressVideo(strPath);
						} else {
							String scrFilePath = CommonUtils.ShrinkJpg(strPath, 720, 1280);
							if (!TextUtils.isEmpty(scrFilePath)) {
								sendImgMsg(strPath, scrFilePath);
							}
						}
					}
				}

				public void onCancel() {

				}
			});
		}
	}
}
