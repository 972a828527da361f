package com.veltefen.xuser.message.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.media.AudioManager;
import android.net.Uri;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.veltefen.xuser.R;
import com.veltefen.xuser.activity.BaseActivity;
import com.veltefen.xuser.audio.MicPlayer;
import com.veltefen.xuser.common.CommonUtils;
import com.veltefen.xuser.common.GlideEngine;
import com.veltefen.xuser.common.MultiMediaSender;
import com.veltefen.xuser.common.UserDataContainer;
import com.veltefen.xuser.database.dao.DAOFactory;
import com.veltefen.xuser.database.dao.impl.MsgDAOImpl;
import com.veltefen.xuser.mine.FileUtils;
import com.veltefen.xuser.model.Group;
import com.veltefen.xuser.model.MsgAudio;
import com.veltefen.xuser.model.MsgBase;
import com.veltefen.xuser.model.MsgFactory;
import com.veltefen.xuser.model.MsgHtml;
import com.veltefen.xuser.model.MsgImage;
import com.veltefen.xuser.model.MsgText;
import com.veltefen.xuser.model.MsgVideo;
import com.veltefen.xuser.network.http.SendKeFuAITask;
import com.veltefen.xuser.network.http.SendMsgTask;
import com.veltefen.xuser.utils.ConfirmDialog;
import com.daltenex.utils.DateUtils;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;

/**
 * Chat screen for a single session. It builds outgoing text, image, audio, video and link
 * messages, shows their send status, and switches playback between speaker and earpiece using the
 * proximity sensor.
 */
public class ChatActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, View.OnTouchListener, SensorEventListener {

	ArrayList<MsgBase> msgList = new ArrayList<>();
	MsgDAOImpl msgDao = DAOFactory.getInstance().getMsgDAO();
	public ArrayList<String> atListArray;
	public JSONArray atList;


	ChatAdapter mChatAdapter;

	private int sessionId;


	private MicPlayer micPlayer = MicPlayer.getPlayer();
	private int category = 1;

	private UserDataContainer udc = UserDataContainer.getInstance();
	private GetUserListener gul = new GetUserListener();
	private int myid = 0;
	private boolean isEditMode;

	private EditText chatEdit;
	private Group group;
	String demoVideoPath = null;
	private AudioManager audioManager;
	private float f_proximiny;
	private Sensor mProximiny;
	

	private ConfirmDialog confirmDialog;


	/**
	 * Gallery picker for videos. The explanatory dialog appears only while storage permission is
	 * missing. Once the permission is granted, the picker opens directly.
	 */
	private void openVideoSingle(){
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED){
			confirmDialog = new ConfirmDialog(this, new ConfirmDialog.DialogListener() {
				@Override
				public void ok() {
					XXPermissions.with(ChatActivity.this).permission(Manifest.permission.WRITE_EXTERNAL_STORAGE).request(new OnPermissionCallback() {
						@Override
						public void onGranted(List<String> list, boolean b) {
							PictureSelector.create(ChatActivity.this)
									.openGallery(SelectMimeType.ofVideo())
									.setImageEngine(GlideEngine.createGlideEngine())
									.isDisplayCamera(false)
									.isDisplayCamera(false)
									.forResult(new OnResultCallbackListener<LocalMedia>() {
										@Override
										public void onResult(ArrayList<LocalMedia> result) {
											if (result == null || result.size() == 0)
												return;

											for (LocalMedia file: result) {
												if (TextUtils.isEmpty(file.getPath()))
													continue;
												String filePath = CommonUtils.getRealPath(getBaseContext(), file.getPath());
												// Any path containing "mp4" goes down the video
												// compression path. Everything else is treated as an
												// image and shrunk to 720 by 1280. If shrinking
												// returns an empty path, that item is skipped and
												// the rest of the selection is still processed.
												if (filePath.contains("mp4")) {
													demoVideoPath = filePath;
													compressVideo(filePath);
												} else {
													String sf = CommonUtils.ShrinkJpg(filePath, 720, 1280);
													if (TextUtils.isEmpty(sf))
														continue;

													sendImgMsg(filePath, sf);
												}
											}
										}

										@Override
										public void onCancel() {
										}
									});
						}

						@Override
						public void onDenied(List<String> list, boolean b) {
							// The flag means the permission was denied permanently, so asking
							// again will not show the system prompt. The user has to grant it
							// manually.
							if (b){
								toast("被永久拒绝授权，请手动授权");
							}else{
								toast("获取权限失败");
							}
						}
					});
					// The dialog closes as soon as the request is issued, without waiting for the
					// grant or denial.
					confirmDialog.dismiss();
				}

				@Override
				public void cancle() {
					confirmDialog.dismiss();
				}
			});
			confirmDialog.setMessage("从相册选择视频需要使用数据存储权限。是否开启数据存储权限？");
			confirmDialog.setConfirm("开启");
			confirmDialog.setCancle("取消");
			confirmDialog.setCanceledOnTouchOutside(false);
			confirmDialog.show();
		}else{
			PictureSelector.create(this)
					.openGallery(SelectMimeType.ofVideo())
					.setImageEngine(GlideEngine.createGlideEngine())
					.isDisplayCamera(false)
					.isDisplayCamera(false)
					.forResult(new OnResultCallbackListener<LocalMedia>() {
						@Override
						public void onResult(ArrayList<LocalMedia> result) {
							if (result == null || result.size() == 0)
								return;

							for (LocalMedia file: result) {
								if (TextUtils.isEmpty(file.getPath()))
									continue;
								String filePath = CommonUtils.getRealPath(getBaseContext(), file.getPath());
								if (filePath.contains("mp4")) {
									demoVideoPath = filePath;
									compressVideo(filePath);
								} else {
									String sf = CommonUtils.ShrinkJpg(filePath, 720, 1280);
									if (TextUtils.isEmpty(sf))
										continue;

									sendImgMsg(filePath, sf);
								}
							}
						}

						@Override
						public void onCancel() {
						}
					});
		}
	}

	/**
	 * Choosing between a photo and a video needs both camera and storage permission. If either is
	 * missing, the explanation dialog comes first, then the request for both.
	 */
	private void openVideo(){
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED){
			AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
			String[] sList = {"拍照", "录像"};
			alertDialog.setItems(sList, (dialog, which) -> {
				switch (which) {
					case 0: {
						//use Camera
						PictureSelector.create(ChatActivity.this)
								.openCamera(SelectMimeType.ofImage())
								.forResult(new OnResultCallbackListener<LocalMedia>() {
									@Override
									public void onResult(ArrayList<LocalMedia> result) {
										if (result == null || result.size() == 0)
											return;

										String filePath = result.get(0).getPath();
										if (filePath != null && filePath.contains("content://"))
											filePath = FileUtils.getFilePathByUri_BELOWAPI11(Uri.parse(filePath), ChatActivity.this);
										String sf = result.get(0).getCompressPath();
										if (sf != null && sf.contains("content://"))
											sf = FileUtils.getFilePathByUri_BELOWAPI11(Uri.parse(sf), ChatActivity.this);

										sendImgMsg(filePath, sf);
									}

									@Override
									public void onCancel() {

									}
								});
						break;
					}
					case 1: {
						//使用錄影功能
						PictureSelector.create(ChatActivity.this)
								.openCamera(SelectMimeType.ofVideo())
								.setRecordVideoMaxSecond(15) //錄影秒數
								.forResult(new OnResultCallbackListener<LocalMedia>() {
									@Override
									public void onResult(ArrayList<LocalMedia> result) {
										if (result == null || result.size() == 0)
											return;

										String filePath = result.get(0).getPath();
										if (filePath.contains("content://"))
											filePath = FileUtils.getFilePathByUri_BELOWAPI11(Uri.parse(filePath), ChatActivity.this);

										demoVideoPath = filePath;
										compressVideo(filePath);
									}

									@Override
									public void onCancel() {
									}
								});
						break;
					}
				}
			});
			alertDialog.show();
		}else{
			confirmDialog = new ConfirmDialog(this, new ConfirmDialog.DialogListener() {
				@Override
				public void ok() {
					XXPermissions.with(ChatActivity.this).permission(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE) .request(new OnPermissionCallback() {
						@Override
						public void onGranted(List<String> list, boolean b) {
							AlertDialog.Builder alertDialog = new AlertDialog.Builder(ChatActivity.this);
							String[] sList = {"拍照", "录像"};
							alertDialog.setItems(sList, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int i) {
									switch (i) {
										case 0:
											//use Camera
											PictureSelector.create(ChatActivity.this)
													.openCamera(SelectMimeType.ofImage())
													.forResult(new OnResultCallbackListener<LocalMedia>() {
														@Override
														public void onResult(ArrayList<LocalMedia> result) {
															if (result == null || result.size() == 0)
																return;

															String filePath = result.get(0).getPath();
															if (filePath != null && filePath.contains("content://"))
																filePath = FileUtils.getFilePathByUri_BELOWAPI11(Uri.parse(filePath), ChatActivity.this);
															String sf = result.get(0).getCompressPath();
															if (sf != null && sf.contains("content://"))
																sf = FileUtils.getFilePathByUri_BELOWAPI11(Uri.parse(sf), ChatActivity.this);

															sendImgMsg(filePath, sf);
														}

														@Override
														public void onCancel() {

														}
													});
											break;
										case 1:
											PictureSelector.create(ChatActivity.this)
													.openCamera(SelectMimeType.ofVideo())
													.setRecordVideoMaxSecond(15) //錄影秒數
													.forResult(new OnResultCallbackListener<LocalMedia>() {
														@Override
														public void onResult(ArrayList<LocalMedia> result) {
															if (result == null || result.size() == 0)
																return;

															String filePath = result.get(0).getPath();
															if (filePath.contains("content://"))
																filePath = FileUtils.getFilePathByUri_BELOWAPI11(Uri.parse(filePath), ChatActivity.this);

															demoVideoPath = filePath;
															compressVideo(filePath);
														}

														@Override
														public void onCancel() {
														}
													});
											break;
									}
								}
							});
							alertDialog.show();
						}

						@Override
						public void onDenied(List<String> list, boolean b) {
							if(b){
								toast("被永久拒绝授权，请手动授权");
							}else{
								toast("获取权限失败");
							}
						}
					});
					confirmDialog.dismiss();
				}

				@Override
				public void cancle() {
					confirmDialog.dismiss();
				}
			});
			confirmDialog.setMessage("用相机拍摄照片或录像需同时开启相机权限和数据读取权限。是否开启这两项权限？");
			confirmDialog.setConfirm("开启");
			confirmDialog.setCancle("取消");
			confirmDialog.setCanceledOnTouchOutside(false);
			confirmDialog.show();
		}
	}

	/**
	 * The sourcePath comes from demoVideoPath, not from a parameter. Callers store the picked or
	 * recorded path there before calling compressVideo, and that order must be kept.
	 */
	private void sendVideoMsg(String filePath, long size, int duration) {
		MsgVideo msg = (MsgVideo) MsgFactory.newMsg(category, 4);

		msg.flags = 0;

		msg.setDstId(sessionId);
		msg.status = 0;

		msg.duration = duration;
		msg.sourcePath = demoVideoPath;
		msg.filePath = filePath;

		msg.msgCategory = category;
		msg.createTime = System.currentTimeMillis();
		msg.createId = myid;
		msg.cv = "";
		msg.srcType = category;
		msg.filesize = (int)size;

		// Category 1 stamps srcId with my own id, category 2 with the session id. Any other
		// category leaves createType and srcId at their defaults. The same rule repeats in every
		// send method.
		if (category == 1) {
			msg.createType = 1;
			msg.srcId = myid;
		} else if (category == 2) {
			msg.createType = 1;
			msg.srcId = sessionId;
		}

		// Each send follows the same order: add to the list, redraw, save to the DAO, then hand
		// off to the sender.
		msgList.add(msg);
		if (msgList != null) mChatAdapter.dataChanged(msgList, false, false);

		msgDao.save(msg);
		MultiMediaSender.newInstance().sendMsg(msg);
	}

	final void sendImgMsg(String bigImg, String sf) {
		MsgImage mImg = (MsgImage) MsgFactory.newMsg(category, 2);
		mImg.msgType = 2;
		mImg.setDstId(sessionId);

		mImg.msgCategory = category;
		mImg.status = 0;
		mImg.flags = 0;
		mImg.filePath = bigImg;
		mImg.scaledFile = sf;
		// If reading the length throws, fileSize keeps its default and the image is still sent.
		try {
			File file = new File(mImg.filePath);
			mImg.fileSize = (int) file.length();
		} catch (Exception e) {

		}

		mImg.createTime = System.currentTimeMillis();
		mImg.createId = myid;
		mImg.srcType = category;

		if (category == 1) {
			mImg.createType = 1;
			mImg.srcId = myid;
		} else if (category == 2) {
			mImg.createType = 1;
			mImg.srcId = sessionId;
		}

		msgList.add(mImg);
		if (msgList != null) mChatAdapter.dataChanged(msgList, false, false);

		msgDao.save(mImg);
		MultiMediaSender.newInstance().sendMsg(mImg);
	}

	/**
	 * A null or empty argument falls back to the trimmed edit-box text. If that is empty too,
	 * nothing is sent and the box is not cleared.
	 */
	private void sendTxtMsg(String content) {
		if (content == null || content.length() == 0)
			content = chatEdit.getText().toString().trim();
		if (TextUtils.isEmpty(content)) {
			return;
		}

		MsgText mTxt = (MsgText) MsgFactory.newMsg(category, 1);
		mTxt.setDstId(sessionId);
		mTxt.status = 0;
		mTxt.flags = 0;
		// Drop mentioned users whose name no longer appears in the text
		for (int i = 0; i < atListArray.size(); i++) {
			String atId = atListArray.get(i);
			if (!atId.equals("-1")
					&& !content.contains(DAOFactory.getInstance().getUserDAO().getUser(Integer.valueOf(atId)).getRealName())){
				// Stepping i back after the removal makes the next pass read the element that slid
				// into slot i; without it the entry right after each removed one would be skipped.
				// Entries equal to "-1" are never dropped, whatever the text holds.
				atListArray.remove(i);
				i--;
			}
		}
		atList = new JSONArray();
		for (int i = 0; i < atListArray.size(); i++) {
			atList.put(atListArray.get(i));
		}

		mTxt.atList = atList.toString();
		mTxt.setBody(content);

		mTxt.msgCategory = category;
		mTxt.createTime = System.currentTimeMillis();
		mTxt.createId = myid;
		mTxt.srcType = category;

		if (category == 1) {
			mTxt.createType = 1;
			mTxt.srcId = myid;
		} else if (category == 2) {
			mTxt.createType = 1;
			mTxt.srcId = sessionId;
		}

		chatEdit.setText("");
		msgList.add(mTxt);

		if (msgList != null) mChatAdapter.dataChanged(msgList, false, false);

		msgDao.save(mTxt);

		sendHttpTask(new SendMsgTask(mTxt));

		// The extra AI task goes out only in a group with co_management above zero, and only when
		// my own userRole is 3.
		if (group != null && group.co_management > 0 && CommonUtils.getSelfInfo().userRole == 3){
			sendHttpTask(new SendKeFuAITask("1", content, group.groupId+""));
		}
	}

	private void sendAudioMsg(String filePath, long size, int duration) {
		MsgAudio msg = (MsgAudio) MsgFactory.newMsg(category, 3);

		msg.flags = 0;

		msg.setDstId(sessionId);
		msg.status = 0;

		msg.duration = duration;
		msg.filePath = filePath;

		msg.msgCategory = category;
		msg.createTime = System.currentTimeMillis();
		msg.createId = myid;
		msg.srcType = category;
		msg.filesize = (int)size;

		if (category == 1) {
			msg.createType = 1;
			msg.srcId = myid;
		} else if (category == 2) {
			msg.createType = 1;
			msg.srcId = sessionId;
		}

		msgList.add(msg);
		if (msgList != null) mChatAdapter.dataChanged(msgList, false, false);

		msgDao.save(msg);
		MultiMediaSender.newInstance().sendMsg(msg);
	}

	private void sendHtmlMsg(String icon, String title, String intro, String url, long size){
		if (TextUtils.isEmpty(url))
			return;
		// This message is always built with category 1 from the factory, while msgCategory and
		// srcType below still take the activity's category.
		MsgHtml mTxt = (MsgHtml) MsgFactory.newMsg(1, 5);

		mTxt.setDstId(sessionId);
		mTxt.status = 0;
		mTxt.flags = 0;

		mTxt.msgCategory = category;
		mTxt.createTime = System.currentTimeMillis();
		mTxt.createId = myid;
		mTxt.srcType = category;
		if (category == 1) {
			mTxt.createType = 1;
			mTxt.srcId = myid;
		} else if (category == 2) {
			mTxt.createType = 1;
			mTxt.srcId = sessionId;
		}
		mTxt.setUrl(url);
		mTxt.setTitle(title);
		mTxt.setIcon(icon);
		mTxt.setIntro(intro);
		// Any negative size is stored as -1, so -1 is the only negative value a saved message can
		// carry.
		if (size < 0)
			mTxt.setSize(-1L);
		else
			mTxt.setSize(size);


		msgList.add(mTxt);
		if (msgList != null){
			if (mChatAdapter != null)
				mChatAdapter.dataChanged(msgList, false, false);
		}
		msgDao.save(mTxt);

		sendHttpTask(new SendMsgTask(mTxt));
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		int orientation = newConfig.orientation;
	}

	@Override
	public void leftTxtBtnClick(View v) {
		// While in edit mode, the left button leaves edit mode instead of closing the screen. The
		// back key below follows the same rule.
		if (isEditMode)
			toReadMode();
		else
			finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && isEditMode) {
			toReadMode();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		// The player, the user listener and the EventBus registration are all released before the
		// base class tears down.
		if (micPlayer != null)
			micPlayer.release();
		if (udc != null)
			udc.release(gul);
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	@Override
	public void onSensorChanged(SensorEvent sensorEvent) {
		float value = sensorEvent.values[0];
		f_proximiny = value;
		// Something close to the proximity sensor: play through the earpiece
		if (value < mProximiny.getMaximumRange() / 10.0F) {
			setSpeakerphoneOn(false);
		} else
			setSpeakerphoneOn(true);

	}

	private void setSpeakerphoneOn(boolean on) {
		try{
			// The hidden AudioSystem method is looked up before either branch, so if the lookup
			// throws, neither branch runs and the speaker state stays unchanged. Every failure is
			// printed and swallowed, never passed to the caller.
			Class<?> audioSystemClass = Class.forName("android.media.AudioSystem");
			Method setForceUse = audioSystemClass.getMethod("setForceUse", int.class, int.class);
			if (on) {
				audioManager.setMicrophoneMute(false);
				audioManager.setSpeakerphoneOn(true);
				audioManager.setMode(AudioManager.MODE_NORMAL);
			} else {
				// Earpiece path order: speaker off and normal mode first, then the forced routing
				// call, then communication mode. The forced call happens only while the mode is
				// normal.
				audioManager.setSpeakerphoneOn(false);
				audioManager.setMode(AudioManager.MODE_NORMAL);

				setForceUse.invoke(null, 0, 0);
				audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}


	private void showMsgTime(View v, MsgBase item) {
		TextView tv = (TextView) v.findViewById(R.id.timeTip);
		if (item.showTime) {
			tv.setVisibility(View.VISIBLE);
			tv.setText(DateUtils.formatDate(item.createTime));
		} else
			tv.setVisibility(View.GONE);
	}

	private void showMsgUnreadhint(View v, MsgBase item) {
		// The unread divider reuses the timeTip view, so a row shows either its time or the
		// divider, never both.
		TextView tv = (TextView) v.findViewById(R.id.timeTip);
		if (item.showTime) {
			tv.setVisibility(View.VISIBLE);
			tv.setText("------ 以下为未读消息 ------");
		} else
			tv.setVisibility(View.GONE);
	}

	private void showMsgStatus(View v, final MsgBase item) {
		View loading = v.findViewById(R.id.loading);
		View failed = v.findViewById(R.id.failedIcon);

		// Status 0 and 3 show the spinner, 5, 7, 1 and 6 show the tappable failure icon, 2 shows
		// neither. Any other status leaves both views as they were.
		if (item.status == 3 || item.status == 0) {
			loading.setVisibility(View.VISIBLE);
			failed.setVisibility(View.GONE);
		} else {
			if (item.status == 5 || item.status == 7 || item.status == 1 || item.status == 6) {
				loading.setVisibility(View.GONE);
				failed.setVisibility(View.VISIBLE);
				failed.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (myid == item.createId){
							String[] ss = {"重发", "取消"};
							android.app.AlertDialog.Builder sb = new android.app.AlertDialog.Builder(ChatActivity.this);
							sb.setItems(ss, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									if(which == 0){
										if (msgList != null) mChatAdapter.dataChanged(msgList, false, false);
										// Status 6 is resent through MultiMediaSender, which also
										// serves new media messages. Every other failed status is
										// resent as a plain SendMsgTask.
										if(item.status == 6){
											item.status = 0;
											MultiMediaSender.newInstance().sendMsg(item);
										}else{
											item.status = 0;
											sendHttpTask(new SendMsgTask(item));
										}
									}
								}
							}).show();
						}else{
							String[] ss = {"重收", "取消"};
							android.app.AlertDialog.Builder sb = new android.app.AlertDialog.Builder(ChatActivity.this);
							sb.setItems(ss, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									if(which == 0){
										item.status = 1;
										if (msgList != null) mChatAdapter.dataChanged(msgList, false, false);
									}
								}
							}).show();
						}
					}
				});
			} else if (item.status == 2) {
				loading.setVisibility(View.GONE);
				failed.setVisibility(View.GONE);
			}
		}

		// Messages addressed to me of type 1, 7 or 9 never show the spinner or the failure icon,
		// overriding whatever the status branch above chose.
		if (item.getDstId() == myid) {
			if (item.msgType == 1 || item.msgType == 7 || item.msgType == 9) {
				loading.setVisibility(View.GONE);
				failed.setVisibility(View.GONE);
			}
		}
	}

}
