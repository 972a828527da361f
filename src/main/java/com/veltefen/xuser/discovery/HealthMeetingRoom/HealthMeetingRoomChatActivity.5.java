package com.veltefen.xuser.discovery.HealthMeetingRoom;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.media.AudioManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.veltefen.xuser.R;
import com.veltefen.xuser.activity.BaseActivity;
import com.veltefen.xuser.activity.WebViewActivity;
import com.veltefen.xuser.audio.MicPlayer;
import com.veltefen.xuser.common.CommonUtils;
import com.veltefen.xuser.common.LinkMovementClickMethod;
import com.veltefen.xuser.common.MultiMediaSender;
import com.veltefen.xuser.common.UserDataContainer;
import com.veltefen.xuser.database.dao.DAOFactory;
import com.veltefen.xuser.database.dao.impl.MsgDAOImpl;
import com.veltefen.xuser.model.MsgAudio;
import com.veltefen.xuser.model.MsgBase;
import com.veltefen.xuser.model.MsgFactory;
import com.veltefen.xuser.model.MsgHtml;
import com.veltefen.xuser.model.MsgImage;
import com.veltefen.xuser.model.MsgText;
import com.veltefen.xuser.model.MsgVideo;
import com.veltefen.xuser.model.User;
import com.veltefen.xuser.network.http.SendMsgTask;
import com.veltefen.xuser.widget.SoundRecordArea;
import com.daltenex.utils.StringUtils;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HealthMeetingRoomChatActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener, SoundRecordArea.RecordListener, View.OnTouchListener,
		SensorEventListener {
	

	private ArrayList<MsgBase> msgList = new ArrayList<MsgBase>();



	private int category = 1;

	private EditText chatEdit;

	private UserDataContainer udc = UserDataContainer.getInstance();

	private GetUserListener gul = new GetUserListener();

	private int myid = 0;

	/**
	 * 列表适配器
	 */

	private ChatAdapter mChatAdapter;

	private boolean isEditMode;






	String demoVideoPath = null;



	public JSONArray atList;

	private int maxItemWidth;

	public ArrayList<String> atListArray;





	


	/**
	 * 发送视频消息
	 * 
	 * @param filePath
	 */
	private void sendVideoMsg(final String filePath, long fileSize,
			int vedioDuration) {
		MsgVideo msg = (MsgVideo) MsgFactory
				.newMsg(category, 4);
		msg.flags = 0;
		msg.setDstId(sessionId);
		msg.status = 0;
		msg.duration = vedioDuration;
		msg.sourcePath = demoVideoPath;
		msg.filePath = filePath;
		msg.msgCategory = category;
		msg.createTime = System.currentTimeMillis();
		msg.createId = myid;
		msg.cv = "";
		msg.srcType = category;
		// The size is cast to int, so sizes above Integer.MAX_VALUE wrap.
		msg.filesize = (int) fileSize;
		// Category 1 uses the user's own id as srcId and category 2 uses the session id. Other
		// categories leave createType and srcId unset.
		if(category == 1){
			msg.createType = 1;
			msg.srcId = myid;
		}else if(category == 2){
			msg.createType = 1;
			msg.srcId = sessionId;
		}
		// The message is shown in status 0, then saved, then sent, so the bubble appears before
		// any network work.
		msgList.add(msg);
		if (msgList != null) {
			mChatAdapter.dataChanged(msgList, false);
		}

		msgDao.save(msg);
		MultiMediaSender.newInstance().sendMsg(msg);
	}



	

	


	private int sessionId;

	/**
	 * 发送图像消息
	 * 
	 * @param filePath
	 * @param scaledFile
	 */
	private void sendImgMsg(final String filePath, String scaledFile) {
		MsgImage msg = (MsgImage) MsgFactory
				.newMsg(category, 2);
		msg.msgType = 2;
		msg.setDstId(sessionId);
		msg.msgCategory = category;
		msg.status = 0;
		msg.flags = 0;
		msg.filePath = filePath;
		msg.scaledFile = scaledFile;
		// Failures are ignored here and fileSize keeps its default. A missing file gives a length
		// of 0.
		try {
			File file = new File(msg.filePath);
			msg.fileSize = (int) file.length();
		} catch (Exception e) {
		}

		msg.createTime = System.currentTimeMillis();
		msg.createId = myid;
		msg.srcType = category;
		if(category == 1){
			msg.createType = 1;
			msg.srcId = myid;
		}else if(category == 2){
			msg.createType = 1;
			msg.srcId = sessionId;
		}
		msgList.add(msg);

		if (msgList != null)
			mChatAdapter.dataChanged(msgList, false);
		msgDao.save(msg);

		MultiMediaSender.newInstance().sendMsg(msg);
	}
	
	/**
	 * 发送文字
	 * 
	 * @param content
	 */
	private void sendTxtMsg(String content) {
		// With no content given, the trimmed edit box text is used. Nothing is sent if that is
		// empty too.
		if(content == null || content.length() == 0) {
			content = chatEdit.getText().toString().trim();
		}
		if (!TextUtils.isEmpty(content)) {
			MsgText msg = (MsgText) MsgFactory.newMsg(category, 1);
			msg.setDstId(sessionId);
			msg.status = 0;
			msg.flags = 0;
			for (int i = 0; i < atListArray.size(); i++) {
				String atid = atListArray.get(i);
				// An entry of "-1" is always kept; any other id is dropped once that user's real
				// name no longer appears in the text. The i-- keeps the next entry, which shifts
				// into slot i, from being skipped.
				if(!atid.equals("-1") && !content.contains(DAOFactory.getInstance().getUserDAO().getUser(Integer.valueOf(atid)).getRealName())){
					atListArray.remove(i);
					i--;
				}
			}
			// The JSON list is rebuilt from the filtered ids and stored as a string on the
			// message, so msg.atList never carries deleted mentions.
			atList = new JSONArray();
			for (int i = 0; i < atListArray.size(); i++) {
				atList.put(atListArray.get(i));
			}
			msg.atList = atList.toString();
			
			msg.setBody(content);
			msg.msgCategory = category;
			msg.createTime = System.currentTimeMillis();
			msg.createId = myid;
			msg.srcType = category;
			if(category == 1){
				msg.createType = 1;
				msg.srcId = myid;
			}else if(category == 2){
				msg.createType = 1;
				msg.srcId = sessionId;
			}

			// The edit box is cleared only when a message is actually built.
			chatEdit.setText("");
			msgList.add(msg);
			if(msgList != null) {
				mChatAdapter.dataChanged(msgList, false);
			}

			msgDao.save(msg);

			sendHttpTask(new SendMsgTask(msg));
		}
	}

	/**
	 * 发送语音
	 * 
	 * @param filePath
	 */
	private void sendAudioMsg(final String filePath, long fileSize,
			int audioDuration) {
		MsgAudio msg = (MsgAudio) MsgFactory
				.newMsg(category, 3);
		msg.flags = 0;
		msg.setDstId(sessionId);
		msg.status = 0;
		msg.duration = audioDuration;
		msg.filePath = filePath;
		msg.msgCategory = category;
		msg.createTime = System.currentTimeMillis();
		msg.createId = myid;
		msg.srcType = category;
		msg.filesize = (int) fileSize;
		if(category == 1){
			msg.createType = 1;
			msg.srcId = myid;
		}else if(category == 2){
			msg.createType = 1;
			msg.srcId = sessionId;
		}
		msgList.add(msg);
		if(msgList != null) {
			mChatAdapter.dataChanged(msgList, false);
		}

		msgDao.save(msg);

		MultiMediaSender.newInstance().sendMsg(msg);
	}

	
	private void sendHtmlMsg(String imgUrl, String title, String content, String pageUrl, long viewedCount) {
		// Nothing is sent without a page URL. The factory is always called with category 1, while
		// msgCategory takes the current category.
		if(TextUtils.isEmpty(pageUrl)) return;
		MsgHtml msg = (MsgHtml)MsgFactory.newMsg(1, 5);
		msg.setDstId(sessionId);
		msg.status = 0;
		msg.flags = 0;
		msg.msgCategory = category;
		msg.createTime = System.currentTimeMillis();
		msg.createId = myid;
		msg.srcType = category;
		if(category == 1){
			msg.createType = 1;
			msg.srcId = myid;
		}else if(category == 2){
			msg.createType = 1;
			msg.srcId = sessionId;
		}
		msg.setUrl(pageUrl);
		msg.setTitle(title);
		msg.setIcon(imgUrl);
		msg.setIntro(content);
		msg.setSize(viewedCount);

		msgList.add(msg);
		if(msgList != null) {
			mChatAdapter.dataChanged(msgList, false);
		}

		msgDao.save(msg);

		sendHttpTask(new SendMsgTask(msg));

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		int ori = newConfig.orientation;
	}

	
	@Override
	public void leftTxtBtnClick(View view) {
		// In edit mode this returns to read mode instead of closing.
		if(isEditMode){
			toReadMode();
		}else{
			finish();
		}
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back in edit mode leaves edit mode and consumes the key.
		if (keyCode == KeyEvent.KEYCODE_BACK && isEditMode) {
			toReadMode();
			return true;
		}
		
		return super.onKeyDown(keyCode, event);
	}



	private MsgDAOImpl msgDao = DAOFactory.getInstance().getMsgDAO();


	private MicPlayer micPlayer = MicPlayer.getPlayer();


	@Override
	protected void onDestroy() {
		// The player and the user listener are released before the superclass teardown.
		if (micPlayer != null) {
			micPlayer.release();
		}
		if (udc != null) {
			udc.release(gul);
		}


		super.onDestroy();
	}

	private Sensor mProximiny;
	private float f_proximiny;
	private AudioManager audioManager;

	@Override
	public void onSensorChanged(SensorEvent event) {
		f_proximiny = event.values[0];
		// A reading under a tenth of the sensor's maximum range counts as near. For example, a
		// maximum of 5.0 gives a threshold of 0.5, and that routes playback away from the
		// loudspeaker.
		if (f_proximiny < mProximiny.getMaximumRange() / 10) {
			setSpeakerphoneOn(false);
		} else
			setSpeakerphoneOn(true);
	}

	private void setSpeakerphoneOn(boolean on) {
		try {

			// AudioSystem is loaded by reflection. Any exception is only printed, so audio calls
			// already made before the failure stay in effect.
			Class<?> audioSystemClass = Class
					.forName("android.media.AudioSystem");

			Method setForceUse = audioSystemClass
					.getMethod("setForceUse", int.class, int.class);

			if (on) {
				audioManager.setMicrophoneMute(false);
				audioManager.setSpeakerphoneOn(true);
				audioManager.setMode(AudioManager.MODE_NORMAL);
			} else {
				audioManager.setSpeakerphoneOn(false);

				audioManager.setMode(AudioManager.MODE_NORMAL);
				// setForceUse is static, hence the null receiver. It runs in MODE_NORMAL, before
				// the switch to MODE_IN_COMMUNICATION.
				setForceUse.invoke(null, 0, 0);
				audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private User user;



	/**
	 * In category 2, another user's revoke shows their quoted real name when the user is stored
	 * locally, else their numeric id. Other categories keep the view's existing text.
	 */
	private View getRevokeView(MsgBase msg, View convertView) {
		if (convertView == null) {
			convertView = LayoutInflater.from(this).inflate(
					R.layout.item_revoke, null);
		}
		
		TextView revoke = (TextView) convertView.findViewById(R.id.revoke);
		if (msg.msgCategory == 1) {
			if (msg.createId == myid) {
				revoke.setText("我撤回了一条消息");
			} else {
				revoke.setText("对方撤回了一条消息");
			}
		} else if (msg.msgCategory == 2) {
			if (msg.createId == myid) {
				revoke.setText("我撤回了一条消息");
			} else {
				if (DAOFactory.getInstance().getUserDAO().getUser(msg.createId) != null) {
					revoke.setText("\""
							+ DAOFactory
									.getInstance()
									.getUserDAO()
									.getUser(msg.createId)
									.getRealName() + "\"" + "撤回了一条消息");
				} else {
					revoke.setText("用户[" + msg.createId + "]" + "撤回了一条消息");
				}

			}
		}
		return convertView;
	}

	/**
	 * When showTime is false, the time tip is left as it was.
	 */
	private void showMsgTime(View convertView, MsgBase msg) {
		if (msg.showTime) {
			TextView timeTip = (TextView) convertView
					.findViewById(R.id.timeTip);
			timeTip.setVisibility(View.VISIBLE);
			timeTip.setText(formatDate(msg.createTime));
		}
	}
	
	/**
	 * This uses the same showTime flag and view as the time tip.
	 */
	private void showMsgUnreadhint(View convertView, MsgBase msg) {
		if (msg.showTime) {
			TextView timeTip = (TextView) convertView
					.findViewById(R.id.timeTip);
			timeTip.setVisibility(View.VISIBLE);
			timeTip.setText("------ 以下为未读消息 ------");
		}
	}

	private void showMsgStatus(View convertView, final MsgBase msg) {
		View msgLoading = convertView.findViewById(R.id.loading);
		View failedIcon = convertView.findViewById(R.id.failedIcon);
		// Statuses 0 and 3 show the spinner. Statuses 5, 7, 1 and 6 show the failed icon with a
		// retry menu. Status 2 shows neither. Any other value leaves both views as they were.
		if (msg.status == 0
				|| msg.status == 3) {
			msgLoading.setVisibility(View.VISIBLE);
			failedIcon.setVisibility(View.GONE);
		} else if (msg.status == 5
				|| msg.status == 7
				|| msg.status == 1
				|| msg.status == 6) {
			msgLoading.setVisibility(View.GONE);
			failedIcon.setVisibility(View.VISIBLE);
			failedIcon.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if(myid == msg.createId) { // 用户自己发送的信息，弹出对话框
						String[] MENUS = new String[] { "重发", "取消" };
						new AlertDialog.Builder(HealthMeetingRoomChatActivity.this)
								.setItems(MENUS,
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												if (which == 0) {
													if (msgList != null) {
														mChatAdapter.dataChanged(
																msgList, false);
													}
													// Status 6 is resent through MultiMediaSender and
													// every other failed status through SendMsgTask.
													// Both reset status to 0 first.
													if (msg.status == 6) {
														msg.status = 0;
														MultiMediaSender
																.newInstance()
																.sendMsg(msg);
													} else {
														msg.status = 0;
														sendHttpTask(new SendMsgTask(
																msg));
													}

												}
											}
										}).show();
					} else { // 用户接收的信息，弹出对话框
						String[] MENUS = new String[] { "重收", "取消" };
						new AlertDialog.Builder(HealthMeetingRoomChatActivity.this)
								.setItems(MENUS,
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												if (which == 0) {
													// A failed received message is retried only by
													// setting status 1 and refreshing the list.
													msg.status = 1;
													if (msgList != null) {
														mChatAdapter.dataChanged(
																msgList, false);
													}
												} 
											}
										}).show();
					}
					
				}
				
			});

		} else if (msg.status == 2) {
			msgLoading.setVisibility(View.GONE);
			failedIcon.setVisibility(View.GONE);
		}
		
		// 收的消息
		if (msg.getDstId() == myid) {
			if (msg.msgType == 1
					|| msg.msgType == 7
					|| msg.msgType == 9) {
				msgLoading.setVisibility(View.GONE);
				failedIcon.setVisibility(View.GONE);
			}
		}
	}

	private void setAvatar(ImageView ivAvatar, MsgBase dataItem) {
		// The sender's avatar comes from self info, others' from the user table. An empty avatar
		// leaves the image unchanged.
		if (dataItem.createId == myid) {
			String avatar = CommonUtils.getSelfInfo().avatar;
			if (!TextUtils.isEmpty(avatar)) {
				DisplayImage(ivAvatar, avatar);
			}
		} else {
			User user = DAOFactory.getInstance().getUserDAO()
					.getUser(dataItem.createId);
			if (user != null) {
				String avatar = user.avatar;
				if (!TextUtils.isEmpty(avatar)) {
					DisplayImage(ivAvatar, avatar);
				}
			}
		}
	}

	private View getItemView(MsgBase dataItem) {
		View itemView = null;
		// Type 1 and unknown types fall back to the text view. Each call passes null, so a fresh
		// view is inflated every time.
		switch(dataItem.msgType) {
			case 2:
				itemView = getImgItemView(dataItem, null);
				break;
			case 3:
				itemView = getAudioItemView(dataItem, null);
				break;
			case 4:
				itemView = getVideoItemView(dataItem, null);
				break;
			case 5:
				itemView = getHtmlView(dataItem, null);
				break;
			case 7:
				itemView = getCvfView(dataItem, null);
				break;
			case 9:
				itemView = getCalendarView(dataItem, null);
				break;
			case 10:
				itemView = getDiaryReplyView(dataItem, null);
				break;
			case 11:
				itemView = getDoctorAcceptView(dataItem, null);
				break;
			default:
				itemView = getTextItemView(dataItem, null);
		}
		return itemView;
	}

	private View getNoticeView(MsgBase dataItem) {
		View itemView = LayoutInflater.from(this).inflate(R.layout.item_chat_notice, null);
		TextView noticeText = (TextView)itemView.findViewById(R.id.noticeTxt);
		noticeText.setText(dataItem.getText());
		return itemView;
	}

	@Override
	public View onCreateView(String name, Context context, AttributeSet attrs) {
		return super.onCreateView(name, context, attrs);
	}

	private View getTextItemView(MsgBase dataItem, View convertView) {
		if (convertView == null) {
			// Messages from this user use the right-hand layout, all others the left.
			if (dataItem.createId == myid) {
				convertView = LayoutInflater.from(this).inflate(
						R.layout.item_chat_right, null);
			} else {
				convertView = LayoutInflater.from(this).inflate(
						R.layout.item_chat_left, null);
			}

		}
		// Status 7 shows only the failed icon. Status 5 also shows the refusal tip.
		if (dataItem.status == 7) {
			convertView.findViewById(R.id.failedIcon).setVisibility(View.VISIBLE);
		} else if (dataItem.status == 5) {
			convertView.findViewById(R.id.failedIcon).setVisibility(View.VISIBLE);
			TextView bottomTip = (TextView) convertView.findViewById(R.id.bottomTip);
			bottomTip.setVisibility(View.VISIBLE);
			bottomTip.setText("对方拒绝接收你发的消息");
		}
		View textBg = (View) convertView.findViewById(R.id.txtArea);
		final TextView txtView = (TextView) convertView
				.findViewById(R.id.text);
		View avatar = convertView
				.findViewById(R.id.avatarWithSign);
		ImageView roleSign = (ImageView) avatar.findViewById(R.id.roleSign);
		if(dataItem.user != null){
			// Role 3 badges depend on userStyle "161", then noteCustomerType 1, then the first
			// tag's tag_id "80". Role 5 and role 4 have fixed badges.
			switch (dataItem.user.userRole) {
			case 3:
				if(dataItem.user.userStyle != null){
					if(dataItem.user.userStyle.equals("161")){
						roleSign.setImageResource(R.drawable.ic_role_sing_ylw_small);
					}else{
						if(dataItem.user.noteCustomerType == 1){
							roleSign.setImageResource(R.drawable.ic_role_sing_vip_small);
						}else{
							// A length over 2 skips an empty JSON array such as "[]".
							if(dataItem.user.tagId != null && dataItem.user.tagId.length() > 2){
								try {
									JSONArray groupArray = new JSONArray(
											dataItem.user.tagId);
									if(groupArray.length() > 0){
										JSONObject Obj = groupArray.getJSONObject(0);
										if(Obj.getString("tag_id").equals("80")){
											roleSign.setImageResource(R.drawable.ic_role_sing_support_small);
										}
									}
											
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						}
					}
				}
				break;
			case 5:
				roleSign.setImageResource(R.drawable.ic_role_sing_doctor_small);
				break;
			case 4:
				roleSign.setImageResource(R.drawable.ic_role_sing_dietitian_small);
				break;
			default:
				break;
			}
		}
		// In edit mode, links are disabled and no long-click or touch listener is attached.
		if (isEditMode) { // 编辑模式

			txtView.setFocusable(false);
			txtView.setMovementMethod(null);
			txtView.setClickable(false);

		} else {
			txtView.setFocusable(true);
			txtView.setMovementMethod(LinkMovementClickMethod.getInstance());
			textBg.setOnLongClickListener(new OnMsgLongClickListener(dataItem));
			// A one-element array lets the anonymous listener update the press time.
			final long[] downTime = new long[] { System.currentTimeMillis() };
			convertView.findViewById(R.id.text).setOnTouchListener(
					new View.OnTouchListener() {

						@Override
						public boolean onTouch(View v, MotionEvent event) {
							int action = event.getAction();
							switch (action) {
							case MotionEvent.ACTION_DOWN:
								downTime[0] = System.currentTimeMillis();
								break;
							case MotionEvent.ACTION_UP:
								long diff = System.currentTimeMillis()
										- downTime[0];
								// Holding for more than 500 ms opens the menu. Revoke is offered
								// only for status 2 messages that pass isShowRevoke.
								if (diff > 500) {
									if (dataItem.status != 2) {
										createTxtMsgMenu(dataItem, false);
									} else {
										createTxtMsgMenu(dataItem,
												isShowRevoke(dataItem));
									}
								} else {
									// A short tap opens the first URL found in the text, if there
									// is one. Text containing "chatapp.example" is first passed
									// through getAddedUrl.
									String url = dataItem.getText();
									if(!TextUtils.isEmpty(StringUtils.findUrlByStr(url))){
										Intent intent = new Intent(getBaseContext(), WebViewActivity.class);
										if (url.contains("chatapp.example")) {
											url = CommonUtils.getAddedUrl(StringUtils.findUrlByStr(url));
										}
										intent.putExtra("com.nu.extra.url", StringUtils.findUrlByStr(url));
										startActivity(intent);
									}
								}
								break;
							}
							// Returning true consumes every touch on the text view.
							return true;
						}
					});
		}

		txtView.setText(dataItem.getBody());
		// The bubble width is capped at maxItemWidth only when the measured text is wider.
		// Otherwise the layout params are left untouched.
		if(txtView.getPaint().measureText(dataItem.getBody()) > maxItemWidth){
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)textBg.getLayoutParams();
			params.width = maxItemWidth;
			textBg.setLayoutParams(params);
		}

		return convertView;
	}
}
