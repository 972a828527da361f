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
import com.veltefen.xuser.model.MsgAudio;
import com.veltefen.xuser.model.MsgBase;
import com.veltefen.xuser.model.MsgFactory;
import com.veltefen.xuser.model.MsgHtml;
import com.veltefen.xuser.model.MsgImage;
import com.veltefen.xuser.model.MsgText;
import com.veltefen.xuser.model.MsgVideo;
import com.veltefen.xuser.model.User;
import com.veltefen.xuser.network.http.SendKeFuAITask;
import com.veltefen.xuser.network.http.SendMsgTask;
import com.veltefen.xuser.utils.ConfirmDialog;
import com.veltefen.xuser.widget.SoundRecordArea;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class ChatManagerActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, SoundRecordArea.RecordListener, View.OnTouchListener, SensorEventListener {
	private EditText chatEdit;
	private boolean isEditMode;
	private ConfirmDialog confirmDialog;
	private ArrayList<MsgBase> msgList = new ArrayList<MsgBase>();

	private ChatAdapter mChatAdapter;
	private MsgDAOImpl msgDao = DAOFactory.getInstance().getMsgDAO();

	private MicPlayer micPlayer = MicPlayer.getPlayer();
	private int myid = 0;

	private int category = 1;
	private int sessionId;
	private User user;

	private UserDataContainer udc = UserDataContainer.getInstance();
	private GetUserListener gul = new GetUserListener();

	//接近传感器
	private AudioManager audioManager;
	private Sensor mProximiny; //接近传感器的Sensor
	private float f_proximiny; //接近传感器的值

	public ArrayList<String> atListArray;
	public JSONArray atList;

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		int orientation=newConfig.orientation;
	}

	/**
	 * Mirrors the back key: leaves edit mode first and finishes only from read mode.
	 */
	@Override
	public void leftTxtBtnClick(View v) {
		if(isEditMode){
			toReadMode();
		}else{
			finish();
		}
	}

	/**
	 * Back first leaves edit mode and consumes the key. Only in read mode does it reach the
	 * default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && isEditMode){
			toReadMode();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		// The player and the user listener are released before super.onDestroy so nothing calls
		// back into a finishing activity.
		if (micPlayer != null) {
			micPlayer.release();
		}
		if (udc != null) {
			udc.release(gul);
		}

		super.onDestroy();
	}

	/**
	 * Set by every picker callback just before compressVideo, and read back by sendVideoMsg as the
	 * uncompressed source path.
	 */
	String demoVideoPath = null;
	//发送视频消息
	private void sendVideoMsg(String demoVideoPath, long fileSize, int duration) {
		MsgVideo video = (MsgVideo) MsgFactory.newMsg(category, 4);
		video.flags = 0;
		video.setDstId(sessionId);
		video.status = 0;
		video.duration = duration;
		// The parameter shadows the field here. this.demoVideoPath is the path picked or recorded
		// before compressVideo ran, kept as the source, while the parameter is the file actually
		// sent.
		video.sourcePath = this.demoVideoPath;
		video.filePath = demoVideoPath;
		video.msgCategory = category;
		video.createTime = System.currentTimeMillis();
		video.createId = myid;
		video.cv = "";
		video.srcType = category;
		video.filesize = (int) fileSize;
		if (category == 1) {
			video.createType = 1;
			video.srcId = myid;
		} else if (category == 2) {
			video.createType = 1;
			video.srcId = sessionId;
		}
		msgList.add(video);
		if (msgList != null) {
			mChatAdapter.dataChanged(msgList, false, false);
		}
		msgDao.save(video);
		MultiMediaSender.newInstance().sendMsg(video);
	}

	private void openVideoSingle() {
		// Asks through a custom dialog before the system prompt. With the permission already held,
		// the gallery opens directly with the same result handling.
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			confirmDialog = new ConfirmDialog(this, new ConfirmDialog.DialogListener() {
				@Override
				public void ok() {
					// The dialog is dismissed as soon as the request is issued, not when the grant
					// or denial comes back.
					XXPermissions.with(ChatManagerActivity.this).permission(Manifest.permission.WRITE_EXTERNAL_STORAGE).request(new OnPermissionCallback() {
						@Override
						public void onGranted(List<String> permissions, boolean all) {
							PictureSelector.create(ChatManagerActivity.this).openGallery(SelectMimeType.ofVideo()).setImageEngine(GlideEngine.createGlideEngine()).isDisplayCamera(false).isDisplayCamera(false).forResult(new OnResultCallbackListener<LocalMedia>(){
								@Override
								public void onResult(ArrayList<LocalMedia> result) {
									// A path containing "mp4" is treated as video. Everything else
									// is shrunk to fit 720x1280 and sent as an image, and an item
									// whose shrink returns empty is skipped.
									if(result != null && result.size() != 0) {
										for (LocalMedia localMedia : result) {
											if (!TextUtils.isEmpty(localMedia.getPath())) {
												String localPath = CommonUtils.getRealPath(ChatManagerActivity.this.getBaseContext(), localMedia.getPath());
												if (localPath.contains("mp4")) {
													demoVideoPath = localPath;
													compressVideo(localPath);
												} else {
													String compress = CommonUtils.ShrinkJpg(localPath, 720, 1280);
													if (TextUtils.isEmpty(compress)) {
														continue;
													}
													sendImgMsg(localPath, compress);
												}
											}
										}
									}
								}

								@Override
								public void onCancel() {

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
				public void cancle() {
					confirmDialog.dismiss();
				}
			});
			confirmDialog.setMessage("从相册选择视频需要使用数据存储权限。是否开启数据存储权限？");
			confirmDialog.setConfirm("开启");
			confirmDialog.setCancle("取消");
			confirmDialog.setCanceledOnTouchOutside(false);
			confirmDialog.show();
		} else {
			PictureSelector.create(this).openGallery(SelectMimeType.ofVideo()).setImageEngine(GlideEngine.createGlideEngine()).isDisplayCamera(false).isDisplayCamera(false).forResult(new OnResultCallbackListener<LocalMedia>(){
				@Override
				public void onResult(ArrayList<LocalMedia> result) {
					if(result != null && result.size() != 0) {
						for (LocalMedia localMedia : result) {
							if (!TextUtils.isEmpty(localMedia.getPath())) {
								String localPath = CommonUtils.getRealPath(ChatManagerActivity.this.getBaseContext(), localMedia.getPath());
								if (localPath.contains("mp4")) {
									demoVideoPath = localPath;
									compressVideo(localPath);
								} else {
									String compress = CommonUtils.ShrinkJpg(localPath, 720, 1280);
									if (TextUtils.isEmpty(compress)) {
										continue;
									}
									sendImgMsg(localPath, compress);
								}
							}
						}
					}
				}

				@Override
				public void onCancel() {

				}
			});
		}
	}

	private void openVideo() {
		// Both camera and storage must be granted to skip the explanation dialog. Otherwise both
		// are requested together.
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
			AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
			alertDialog.setItems(new String[]{"拍照", "录像"}, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Item 0 takes a photo and item 1 records a video capped at 15 seconds,
					// matching the order of the labels.
					switch (which) {
						case 0:
							PictureSelector.create(ChatManagerActivity.this).openCamera(SelectMimeType.ofImage()).forResult(new OnResultCallbackListener<LocalMedia>() {
								@Override
								public void onResult(ArrayList<LocalMedia> result) {
									if(result != null && result.size() != 0) {
										String localPath = result.get(0).getPath();
										if (localPath != null && localPath.contains("content://")) {
											localPath = FileUtils.getFilePathByUri_BELOWAPI11(Uri.parse(localPath), ChatManagerActivity.this);
										}

										String compressPath = result.get(0).getCompressPath();
										if(compressPath!=null&&compressPath.contains("content://")){
											compressPath = FileUtils.getFilePathByUri_BELOWAPI11(Uri.parse(compressPath), ChatManagerActivity.this);
										}
										sendImgMsg(localPath, compressPath);
									}
								}

								@Override
								public void onCancel() {

								}
							});
							break;
						case 1:
							PictureSelector.create(ChatManagerActivity.this).openCamera(SelectMimeType.ofVideo()).setRecordVideoMaxSecond(15).forResult(new OnResultCallbackListener<LocalMedia>() {
								@Override
								public void onResult(ArrayList<LocalMedia> result) {
									if(result != null && result.size() != 0) {
										String path = result.get(0).getPath();
										if (path.contains("content://")) {
											path = FileUtils.getFilePathByUri_BELOWAPI11(Uri.parse(path), ChatManagerActivity.this);
										}
										demoVideoPath = path;
										compressVideo(path);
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
			alertDialog.show();
		} else {
			confirmDialog = new ConfirmDialog(this, new ConfirmDialog.DialogListener() {
				@Override
				public void ok() {
					XXPermissions.with(ChatManagerActivity.this).permission(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE).request(new OnPermissionCallback() {
						@Override
						public void onGranted(List<String> permissions, boolean all) {
							AlertDialog.Builder alertDialog = new AlertDialog.Builder(ChatManagerActivity.this);
							alertDialog.setItems(new String[]{"拍照","录像"},new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									switch(which){
										case 0:
											PictureSelector.create(ChatManagerActivity.this).openCamera(SelectMimeType.ofImage()).forResult(new OnResultCallbackListener<LocalMedia>() {
												@Override
												public void onResult(ArrayList<LocalMedia> result) {
													if(result != null && result.size() != 0) {
														String localPath = result.get(0).getPath();
														if (localPath != null && localPath.contains("content://")) {
															localPath = FileUtils.getFilePathByUri_BELOWAPI11(Uri.parse(localPath), ChatManagerActivity.this);
														}

														String compressPath = result.get(0).getCompressPath();
														if(compressPath!=null&&compressPath.contains("content://")){
															compressPath = FileUtils.getFilePathByUri_BELOWAPI11(Uri.parse(compressPath), ChatManagerActivity.this);
														}
														sendImgMsg(localPath, compressPath);
													}
												}

												@Override
												public void onCancel() {

												}
											});
											break;
										case 1:
											PictureSelector.create(ChatManagerActivity.this).openCamera(SelectMimeType.ofVideo()).setRecordVideoMaxSecond(15).forResult(new OnResultCallbackListener<LocalMedia>() {
												@Override
												public void onResult(ArrayList<LocalMedia> result) {
													if(result != null && result.size() != 0) {
														String path = result.get(0).getPath();
														if (path.contains("content://")) {
															path = FileUtils.getFilePathByUri_BELOWAPI11(Uri.parse(path), ChatManagerActivity.this);
														}
														demoVideoPath = path;
														compressVideo(path);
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
							alertDialog.show();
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
	 * 发送图片
	 */
	private void sendImgMsg(String sourcePath, String filePath) {
		// sourcePath is the full image and filePath the shrunk copy, stored as filePath and
		// scaledFile respectively.
		MsgImage imgMsg = (MsgImage) MsgFactory.newMsg(category, 2);
		imgMsg.msgType = 2;
		imgMsg.setDstId(sessionId);
		imgMsg.msgCategory = category;
		imgMsg.status = 0;
		imgMsg.flags = 0;
		imgMsg.filePath = sourcePath;
		imgMsg.scaledFile = filePath;
		try {
			// The size is taken from the original file, not the scaled one. A failure leaves
			// fileSize at its default.
			imgMsg.fileSize = (int) (new File(imgMsg.filePath).length());
		} catch (Exception ignored) {

		}
		imgMsg.createTime = System.currentTimeMillis();
		imgMsg.createId = myid;
		imgMsg.srcType = category;
		// Only categories 1 and 2 set a source. Category 1 uses the own id and category 2 the
		// session id, while any other category leaves both fields at their defaults.
		if (category == 1) {
			imgMsg.createType = 1;
			imgMsg.srcId = myid;
		} else if (category == 2) {
			imgMsg.createType = 1;
			imgMsg.srcId = sessionId;
		}
		msgList.add(imgMsg);
		if (msgList != null) {
			mChatAdapter.dataChanged(msgList, false, false);
		}
		msgDao.save(imgMsg);
		MultiMediaSender.newInstance().sendMsg(imgMsg);
	}

	/**
	 * 发送本文信息
	 *
	 * @param content
	 *            为null时，取输入框中的数据
	 */
	private void sendTxtMsg(String content) {
		// A null or empty argument falls back to the trimmed input field, and if that is empty too
		// nothing is sent and the field is left as is.
		if (content == null || content.length() == 0) {
			content = chatEdit.getText().toString().trim();//输入框数据
		}
		if (TextUtils.isEmpty(content)) {
			return;
		}
		MsgText txtMsg = (MsgText) MsgFactory.newMsg(category, 1);
		txtMsg.setDstId(sessionId);
		txtMsg.status = 0;
		txtMsg.flags = 0;
		// 去掉正文中已不再出现其名字的 @ 对象
		for (int i = 0 ; i < atListArray.size();i++){
			String item = atListArray.get(i);
			String name = "";
			if (!item.equals("-1")){
				name = DAOFactory.getInstance().getUserDAO().getUser(Integer.valueOf(item)).getRealName();
				if (!(content.contains(name))){
					atListArray.remove(i);
					i--;
				}
			}
		}
		// Rebuilt on every send, so atList holds only the ids that survived the filter above.
		atList = new JSONArray();
		for (int i = 0 ; i < atListArray.size();i++){
			atList.put(atListArray.get(i));
		}
		txtMsg.atList = atList.toString();
		txtMsg.setBody(content);
		txtMsg.msgCategory = category;
		txtMsg.createTime = System.currentTimeMillis();
		txtMsg.createId = myid;
		txtMsg.srcType = category;
		if (category == 1) {
			txtMsg.createType = 1;
			txtMsg.srcId = myid;
		} else if (category == 2) {
			txtMsg.createType = 1;
			txtMsg.srcId = sessionId;
		}
		// The input is cleared only after the message is fully built, because content may have
		// come from it.
		chatEdit.setText("");
		msgList.add(txtMsg);
		if (msgList != null) {
			mChatAdapter.dataChanged(msgList, false, false);
		}
		msgDao.save(txtMsg);
		sendHttpTask(new SendMsgTask(txtMsg));

		if (user != null && "189245".equals("" +user.userId)){
			sendHttpTask(new SendKeFuAITask("1",content,""+user.userId));
		}

	}

	/**
	 * 发送语音信息
	 *
	 * @param audioFile
	 *            语音文件
	 * @param size
	 *            语音文件大小
	 * @param timeLen
	 *            时长
	 */
	private void sendAudioMsg(String audioFile, long size, int timeLen) {
		// Follows the same order as the other senders: show in the list, save, then upload through
		// MultiMediaSender.
		MsgAudio audioMsg = (MsgAudio) MsgFactory.newMsg(category, 3);
		audioMsg.flags = 0;
		audioMsg.setDstId(sessionId);
		audioMsg.status = 0;
		audioMsg.duration = timeLen;
		audioMsg.filePath = audioFile;
		audioMsg.msgCategory = category;
		audioMsg.createTime = System.currentTimeMillis();
		audioMsg.createId = myid;
		audioMsg.srcType = category;
		audioMsg.filesize = (int) size;
		if (category == 1) {
			audioMsg.createType = 1;
			audioMsg.srcId = myid;
		} else if (category == 2) {
			audioMsg.createType = 1;
			audioMsg.srcId = sessionId;
		}
		msgList.add(audioMsg);
		if (msgList != null) {
			mChatAdapter.dataChanged(msgList, false, false);
		}
		msgDao.save(audioMsg);
		MultiMediaSender.newInstance().sendMsg(audioMsg);
	}

	/**
	 * 发送HTML
	 */
	private void sendHtmlMsg(String icon, String title, String intro, String url, long size) {
		// An empty url sends nothing at all, not even a local bubble.
		if (TextUtils.isEmpty(url)){
			return;
		}
		MsgHtml htmlMsg = (MsgHtml) MsgFactory.newMsg(1,
				5);
		htmlMsg.setDstId(sessionId);
		htmlMsg.status = 0;
		htmlMsg.flags = 0;
		htmlMsg.msgCategory = category;
		htmlMsg.createTime = System.currentTimeMillis();
		htmlMsg.createId = myid;
		htmlMsg.srcType = category;
		if (category == 1) {
			htmlMsg.createType = 1;
			htmlMsg.srcId = myid;
		} else if (category == 2) {
			htmlMsg.createType = 1;
			htmlMsg.srcId = sessionId;
		}
		htmlMsg.setUrl(url);
		htmlMsg.setTitle(title);
		htmlMsg.setIcon(icon);
		htmlMsg.setIntro(intro);
		// Any negative size is normalized to -1.
		if (size < 0) {
			htmlMsg.setSize(-1L);
		} else {
			htmlMsg.setSize(size);
		}
		msgList.add(htmlMsg);
		// Unlike the other senders, this one also checks the adapter, so it can be called before
		// the adapter exists.
		if (msgList != null && mChatAdapter != null) {
			mChatAdapter.dataChanged(msgList, false, false);
		}
		msgDao.save(htmlMsg);
		sendHttpTask(new SendMsgTask(htmlMsg));
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		f_proximiny = event.values[0]; //获取接近传感器的值
		// Counts as "near" below a tenth of the sensor's range. With a 5.0 maximum, readings under
		// 0.5 route audio away from the loudspeaker.
		if(f_proximiny< mProximiny.getMaximumRange()/10){
			setSpeakerphoneOn(false);
		}else{
			setSpeakerphoneOn(true);
		}
	}

	/**
	 * 设置扬声器
	 *
	 * @param onOff
	 *            true 时使用扬声器外放
	 */
	private void setSpeakerphoneOn(boolean onOff) {
		try {
			// AudioSystem.setForceUse is not public API, so it is reached by reflection and
			// invoked statically with a null receiver. Any failure, including the lookup itself,
			// is only printed, and the audio routing stays as it was.
			Class<?> audioSystemClass = Class.forName("android.media.AudioSystem");
			Method mSetForceUse = audioSystemClass.getMethod("setForceUse", int.class, int.class);
			if(onOff){
				audioManager.setMicrophoneMute(false);
				audioManager.setSpeakerphoneOn(true);
				audioManager.setMode(AudioManager.MODE_NORMAL);
			}else{
				// The mode goes to NORMAL before the forced-use call and to IN_COMMUNICATION after
				// it. Audio output depends on this sequence.
				audioManager.setSpeakerphoneOn(false);
				audioManager.setMode(AudioManager.MODE_NORMAL);
				mSetForceUse.invoke(null, 0, 0);
				audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
			}
		}catch (Exception e){
			e.printStackTrace();
		}

	}

	private void showMsgTime(View v, MsgBase msg) {
		TextView timeTip = (TextView) v.findViewById(R.id.timeTip);
		if (msg.showTime) {
			timeTip.setVisibility(View.VISIBLE);
			timeTip.setText(formatDate(msg.createTime));
		} else {
			timeTip.setVisibility(View.GONE);
		}
	}

	/**
	 * Reuses the time tip view and its showTime flag, showing a fixed unread divider in place of
	 * the time.
	 */
	private void showMsgUnreadhint(View v, MsgBase msg) {
		TextView timeTip = (TextView) v.findViewById(R.id.timeTip);
		if (msg.showTime) {
			timeTip.setVisibility(View.VISIBLE);
			timeTip.setText("------ 以下为未读消息 ------");
		} else {
			timeTip.setVisibility(View.GONE);
		}
	}

}
