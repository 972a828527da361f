package com.veltefen.xuser.message.activity;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.veltefen.xuser.R;
import com.veltefen.xuser.activity.BaseActivity;
import com.veltefen.xuser.audio.MicPlayer;
import com.veltefen.xuser.common.FileResManager;
import com.veltefen.xuser.contact.activity.AddFriendMsgActivity;
import com.veltefen.xuser.database.dao.DAOFactory;
import com.veltefen.xuser.database.dao.impl.MsgDAOImpl;
import com.veltefen.xuser.mine.FileUtils;
import com.veltefen.xuser.model.DocLibDoc;
import com.veltefen.xuser.model.Group;
import com.veltefen.xuser.model.MsgAudio;
import com.veltefen.xuser.model.MsgBase;
import com.veltefen.xuser.model.MsgFactory;
import com.veltefen.xuser.model.QuickReplyMsg;
import com.veltefen.xuser.model.User;
import com.veltefen.xuser.network.http.AddFavoriteTask;
import com.veltefen.xuser.network.http.DelGroupTask;
import com.veltefen.xuser.network.http.ExitGroupTask;
import com.veltefen.xuser.network.http.GetChatActivityChatStateTask;
import com.veltefen.xuser.network.http.GetGroupNoticeTask;
import com.veltefen.xuser.network.http.GetGroupUsersTask;
import com.veltefen.xuser.network.http.GetGroupsTask;
import com.veltefen.xuser.network.http.GetUserInfoTask;
import com.veltefen.xuser.network.http.GroupSettingTask;
import com.veltefen.xuser.network.http.HttpTask;
import com.veltefen.xuser.network.http.PushTask;
import com.veltefen.xuser.network.http.SendMsgTask;
import com.veltefen.xuser.network.http.UpdateGroupNoticeTask;
import com.veltefen.xuser.network.http.UploadTask;
import com.veltefen.xuser.utils.ConfirmDialog;
import com.veltefen.xuser.widget.EmojiListView;
import com.veltefen.xuser.widget.SoundRecordArea;
import com.daltenex.utils.net.NetAccess;

import io.microshow.rxffmpeg.RxFFmpegInvoke;
import io.microshow.rxffmpeg.RxFFmpegSubscriber;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Random;

/**
 * Chat screen for one conversation, keyed by sessionId and category (1 for one-to-one with a user,
 * 2 for a group). It plays voice messages, takes results from picker screens and reacts to HTTP
 * task results through update().
 */
public class ChatManagerActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, SoundRecordArea.RecordListener, View.OnTouchListener, SensorEventListener {
	private ConfirmDialog confirmDialog;
	
	private boolean kbShowingOrHiding = false;
	private SoundRecordArea soundRecordView;
	
	private DataReceiver dataReceiver;

	private MicPlayer micPlayer = MicPlayer.getPlayer();

	private LinearLayout chatArea;
	private int sessionId;
	private ImageView lastAudioView;
	private MsgBase lastAudioMsg;
	
	private InputMethodManager imm;

	private EditText chatEdit;
	private GridView addArea;
	private ChatAdapter mChatAdapter;
	private User user;
	private Group group;
	private int category = 1;
	private int myid = 0;
	private SensorManager sensorManager; 
	private Sensor mProximiny;  
	private View moreArea;
	private View noticeBar;
	private TextView noticeTxt;
	private EmojiListView emojiView;	
	private String saveEdit;
	private boolean showIM = true;
	private ArrayList<MsgBase> msgList = new ArrayList<MsgBase>();
	private MsgDAOImpl msgDao = DAOFactory.getInstance().getMsgDAO();
	public ArrayList<String> atListArray;
	/**
	 * Status 4 is what playAudio sets while a clip plays, so a second tap on the same message
	 * stops it.
	 */
	private void onAudioClick(ImageView audioView, MsgBase msg){
		if(msg.status == 4){
			stopAudio(audioView, msg);
		}else{
			playAudio(audioView, msg);
		}
	}
	/**
	 * If the file is missing, it is downloaded first and playback is retried only after a
	 * successful download. Status moves to 3 during the download, then 2 on success or 7 on
	 * failure.
	 */
	private void playAudio(ImageView audioView, MsgBase msg){
		if (new File(msg.filePath).exists()) {
			// The previous clip is stopped before the new one is tracked, so only one message is
			// ever in status 4 and only one animation runs.
			stopAudio(lastAudioView, lastAudioMsg);
			lastAudioMsg = msg;
			lastAudioView = audioView;
			msg.status = 4;
			if(myid!=msg.createId){
				audioView.setImageResource(R.drawable.left_audio_play);
			}else{
				audioView.setImageResource(R.drawable.right_audio_play);
			}
			
			AnimationDrawable animation = (AnimationDrawable) audioView.getDrawable(); 
			animation.start();  
			// The proximity listener is only kept for the length of playback; stopAudio
			// unregisters it.
			sensorManager.registerListener(ChatManagerActivity.this, mProximiny, SensorManager.SENSOR_DELAY_NORMAL);  
			micPlayer.play(msg.filePath);
		}else{
			// With no network there is no download, and the message status is left unchanged.
			if (NetAccess.getNetMode(getBaseContext())==0) {
				toast("网络异常，请检查网络情况");
			}else{
				msg.status = 3;
				final MsgAudio amsg = (MsgAudio)msg;
				FileResManager.getInstance().get(amsg.url, new FileResManager.DownloadListener() {
					
					@Override
					public void onDownloadEnd(int resultCode, String filePath) {
						if(resultCode==0){
							amsg.filePath = filePath;
							amsg.status=2;
						}else{
							amsg.status=7;
						}
						msgDao.update(amsg);
						if(msgList!=null){
							mChatAdapter.dataChanged(msgList,false,false);
						}	
						// only retry playback once the file is actually there
						if(resultCode==0){
							playAudio(audioView, msg);
						}
					}
				});
			}
		}
	}

	
	/**
	 * Both arguments are null before the first clip has played, so nothing happens then. Messages
	 * that are not in status 4 are also left alone.
	 */
	private void stopAudio(ImageView audioView, MsgBase msg){
		if(audioView==null || msg==null){
			return;
		}
		
		if(msg.status == 4){
			msg.status = 2;
			try{
				AnimationDrawable animation = (AnimationDrawable) audioView.getDrawable();
				animation.stop();
			}catch (Exception e) {
				// the drawable may not be an animation; the icon is reset below anyway
			} finally{
				
				if(myid==msg.createId){
					audioView.setImageResource(R.drawable.ic_chat_in_audio);
				}else{
					audioView.setImageResource(R.drawable.ic_chat_out_audio);
				}
				sensorManager.unregisterListener(ChatManagerActivity.this);
				micPlayer.stop();
			}
		}
	}
	
	/**
	 * Only messages whose creator is the current session and whose category matches are added.
	 * They are marked read in the database before being shown.
	 */
	private class DataReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if ("com.veltefen.xuser.extra.new.msg".equals(intent.getAction())) {
				MsgBase msg = (MsgBase) intent.getSerializableExtra("com.veltefen.extra.msg");
				if(msg.createId!=sessionId || category!=msg.msgCategory){
					return;
				}
				msgDao.updateUnread2read_rowid(msg.id, category);
				
				msgList.add(msg);
				
				if(msgList!=null){
					mChatAdapter.dataChanged(msgList,false,false);
				}	
			}
		}

	}

	/**
	 * The null check keeps the receiver from being registered twice. From Android 13 the
	 * not-exported flag keeps broadcasts from other apps from reaching it.
	 */
	private void registerReceiver() {
		if (dataReceiver == null) {
			dataReceiver = new DataReceiver();
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction("com.veltefen.xuser.extra.new.msg");

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
				registerReceiver(dataReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
			} else {
				registerReceiver(dataReceiver, intentFilter);
			}
		}
	}

	/**
	 * Clearing the field makes a second call a no-op, since unregistering a receiver that is not
	 * registered throws.
	 */
	private void unRegisterReceiver() {
		if (dataReceiver != null) {
			unregisterReceiver(dataReceiver);
			dataReceiver = null;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// A quick reply fills the edit box and closes the other input panels before the keyboard
		// is toggled. An empty reply changes nothing.
		case 114:
			if (resultCode == RESULT_OK) {
				QuickReplyMsg qr = (QuickReplyMsg) data.getSerializableExtra("com.veltefen.extra.msg");
				if (qr.content.length()>0) {
					chatEdit.setText(qr.content);
					kbShowingOrHiding = true;
					hide(addArea);
					hide(soundRecordView);
					hide(emojiView);
					chatEdit.requestFocus(); 
					chatEdit.setSelection(chatEdit.getText().length());
					imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
					msgDao.useQuickReply(qr.svr_id, qr.type);
				}
			}
			break;
		// The returned message is copied into a fresh message for this session, not resent as is.
		// Status and flags are reset, and the sender fields are set to the current user.
		case 110:
			if(resultCode==RESULT_OK){
				MsgBase msg = (MsgBase)data.getSerializableExtra("com.veltefen.extra.msg");
				if (msg==null) {
					return;
				}
				MsgBase newMsg = MsgFactory.newMsg(category, msg.msgType);
				if (newMsg==null) {
					return;
				}
				newMsg.setDstId(sessionId);
				newMsg.setBody(msg.getBody());
				newMsg.parseMsgBody();
				newMsg.status = 0;
				newMsg.flags = 0; 
				newMsg.msgCategory = category;
				newMsg.createTime = System.currentTimeMillis();
				newMsg.createId = myid;
				newMsg.srcType = category;
				newMsg.ownerId = myid;
				newMsg.msgId = System.currentTimeMillis();
				// nextInt() covers the whole int range, so the id can fall up to about 2.1 billion
				// below or above the timestamp. For example, 1,700,000,000,000 plus -5 gives
				// 1,699,999,999,995.
				newMsg.msgId += new Random().nextInt();// 消息ID用时间戳 + 随机数的方式
				// In a one-to-one chat the source is the current user; in a group it is the
				// group's session id.
				if(category==1){
					newMsg.createType = 1;
					newMsg.srcId = myid;
				}else if(category==2){
					newMsg.createType = 1;
					newMsg.srcId = sessionId;
				}
				chatEdit.setText("");
				msgList.add(newMsg);
				if(msgList!=null){
					mChatAdapter.dataChanged(msgList,false,false);
				}
				msgDao.save(newMsg);
				sendHttpTask(new SendMsgTask(newMsg));
			}
			break;
		// The user or group is reloaded from the database before initData, whatever the result
		// code.
		case 112:
			if (user != null && user.userId>0) {
				user = DAOFactory.getInstance().getUserDAO().getUser(user.userId);
			}
			if (group != null) {
				group = DAOFactory.getInstance().getGroupDAO().getGroup(group.groupId);
			}
			initData();
			break;
		case 113:
			if (resultCode == RESULT_OK) {
				toReadMode();
			}
			break;
		case 117: {
			if (resultCode == RESULT_OK) {
				DocLibDoc doc = (DocLibDoc) data.getSerializableExtra("com.veltefen.extra.msg");
				// -1 is passed as the size for library documents; picked files pass their real
				// size.
				sendHtmlMsg(doc.icon, doc.title, doc.desc, doc.url, -1L);//文档库文档
			}
			break;
		}
		case 121: {
			if (resultCode == RESULT_OK) {
				long filesize = data.getLongExtra("size", 0L);
				String path = data.getStringExtra("url");
				String title = data.getStringExtra("title");
				String desc = data.getStringExtra("desc");
				sendHtmlMsg("", title, desc, path, filesize);
				break;
			}
		}
		// The mention name and a trailing space are appended to the text saved in saveEdit. A user
		// id is added to atListArray only once.
		case 205:
			if (RESULT_OK == resultCode) {
				String name = data.getStringExtra("NAME");
				String userId = data.getStringExtra("ID");
				chatEdit.setText(saveEdit + name + " ");
				chatEdit.setSelection(chatEdit.getText().length());
				if (!TextUtils.isEmpty(userId) && !atListArray.contains(userId)) {
					atListArray.add(userId);
				}
				imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			}
			break;
		}

	}

	String fileName;
	String fileType;
	long file_size;

	/**
	 * The output goes to a fixed path and is overwritten on each run because of -y. The command is
	 * split on single spaces, so each token becomes one ffmpeg argument.
	 */
	public void compressVideo(String path) {
		String filePath = "/storage/emulated/0/android/data/com.veltefen.xuser/abc.mp4";
		String cmd = "ffmpeg -y -i " + path + " -c:a aac -strict -2 -ab 48000 -ac 2 -ar 44100 -vcodec mpeg4 -s 960x540 -r 29.97 -b:v 1000k " + filePath;
		String[] commands = cmd.split(" ");
		ProgressDialog mProgressDialog = new ProgressDialog(this);
		mProgressDialog.setCanceledOnTouchOutside(false);
		mProgressDialog.show();
		RxFFmpegInvoke.getInstance()
				.runCommandRxJava(commands)
				.subscribe(new RxFFmpegSubscriber() {
					@Override
					public void onFinish() {
						if (mProgressDialog != null) {
							mProgressDialog.cancel();
						}

						File file = new File(filePath);
						String absolutePath = file.getAbsolutePath();
						//文件路径
						System.out.println("===========>>>> filePath = " + absolutePath);
						//文件名
						fileName = absolutePath.substring(absolutePath.lastIndexOf("/")+1, absolutePath.length());
						System.out.println("===========>>>> fileName = " + fileName);
						// 文件总大小
						file_size = FileUtils.getFileSize(file);
						System.out.println("===========>>>> file_size = " + file_size);

						//文件类型
						fileType = absolutePath.substring(absolutePath.lastIndexOf(".")+1, absolutePath.length());
						System.out.println("===========>>>> fileType = " + fileType);

						MediaPlayer mediaPlayer = new MediaPlayer();
						try {
							mediaPlayer.setDataSource(absolutePath);
							mediaPlayer.prepare();
							System.out.println("压缩后 size = " + FileUtils.formatFileSize(file_size) + "; time = " + mediaPlayer.getDuration());
							// getDuration() is in milliseconds, so 12,345 ms is sent as 12
							// seconds.
							sendVideoMsg(absolutePath, file_size, mediaPlayer.getDuration()/1000);
						} catch (IOException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onProgress(int progress, long progressTime) {
						if (mProgressDialog != null) {
							mProgressDialog.setProgress(progress);
							mProgressDialog.setMessage("视频压缩中，请耐心等待。");
						}
					}

					@Override
					public void onCancel() {
						if (mProgressDialog != null) {
							mProgressDialog.cancel();
						}
					}

					@Override
					public void onError(String msg) {
						if (mProgressDialog != null) {
							mProgressDialog.cancel();
						}
					}
				});
	}

	/**
	 * User info is handled only in one-to-one chats and group lists only in group chats. On the
	 * first load, if the record is still not in the database, the screen closes.
	 */
	@Override
	public void update(HttpTask httpTask) {
		super.update(httpTask);
		if(httpTask instanceof SendMsgTask){
			handleSendMsg((SendMsgTask) httpTask);
		}else if(httpTask instanceof GetUserInfoTask && category==1){
			cancelPd();
			if(user==null){
				user = DAOFactory.getInstance().getUserDAO().getUser(sessionId);
				if(user!=null){
					onUserOrGroupObjReady();
				}
				if(user==null){
					toastL("用户信息获取失败");
					finish();
				}
			}else{
				user = DAOFactory.getInstance().getUserDAO().getUser(sessionId);
				onUserOrGroupObjReady();
			}
		}else if(httpTask instanceof GetGroupsTask && category==2){
			cancelPd();
			if(group == null){
				group = DAOFactory.getInstance().getGroupDAO().getGroup(sessionId);
				if(group!=null){
					onUserOrGroupObjReady();
				}
				if(group==null){
					// An empty group list means the user has left the group, so the conversation's
					// last-message entry is removed as well.
					if(((GetGroupsTask)httpTask).groupList.size()==0){
						toastL("你已经不在这个群里");
						msgDao.delLastMessage(sessionId, 2);

					}else{
						toastL("群信息获取失败");
					}
					finish();
				}
			}else{
				onUserOrGroupObjReady();
			}
			
		}else if(httpTask instanceof PushTask){
			PushTask pushTask = (PushTask)httpTask;
			if(pushTask.msg!=null){
				User user = DAOFactory.getInstance().getUserDAO().getUser(pushTask.msg.createId);
				// Senders missing from the local user table are still shown; only known
				// blacklisted senders are dropped.
				if(user==null || !user.inBlack){
					handlePushMsg(pushTask.msg);
				}
			}
			if(pushTask.isGroupKick){
				showGroupKickDialog(pushTask.groupKickMsg);
			}
		}else if(httpTask instanceof UploadTask){
			if(httpTask.getResultCode()!=HttpTask.ResultCode.OK){
				if(msgList!=null){
					mChatAdapter.dataChanged(msgList,false,false);
				}
			}
			
		}else if(httpTask instanceof DelGroupTask || httpTask instanceof ExitGroupTask){
			if(httpTask.getResultCode()==HttpTask.ResultCode.OK){
				finish();
			}
		}else if(httpTask instanceof AddFavoriteTask){
			if(httpTask.getResultCode()==HttpTask.ResultCode.OK){
				toast("收藏成功");
			}
		}
		else if(httpTask instanceof  GetGroupNoticeTask)
		{
			GetGroupNoticeTask task =(GetGroupNoticeTask)httpTask;
			// Replies for another group are ignored. The text changes only while the notice bar is
			// showing.
			if (group!=null&&group.groupId==task.groupid)
			{
				if (task.getCode()==0)
				{
					if (noticeBar.getVisibility()==View.VISIBLE)
					{
						noticeTxt.setText(task.notice);
					}
				}
			}

		}
		else if(httpTask instanceof  UpdateGroupNoticeTask)
		{
			UpdateGroupNoticeTask task =(UpdateGroupNoticeTask)httpTask;
			if (group!=null&&group.groupId==task.groupid)
			{
				if (((UpdateGroupNoticeTask) httpTask).getCode()==0)
				{
					if (noticeBar.getVisibility()==View.VISIBLE)
					{
						noticeTxt.setText(task.mNotice);
					}
				}
			}

		}
		else if(httpTask instanceof GetGroupUsersTask)
		{
			GetGroupUsersTask task=(GetGroupUsersTask)httpTask;
			if (task.count>0&&group!=null)
			{
				setHeaderTitle(group.groupName+"("+task.count+")");
			}
		}
		else if(httpTask instanceof GroupSettingTask)
		{
			if (group!=null)
			{
				GroupSettingTask task=(GroupSettingTask)httpTask;
				if (task.nickname != null)
				{
					group.mynick = task.nickname;
				}
			}
		}
		else if(httpTask instanceof GetChatActivityChatStateTask)
		{
			if(httpTask.getResultCode() == HttpTask.ResultCode.OK){
				GetChatActivityChatStateTask chatStateTask = (GetChatActivityChatStateTask)httpTask;
				if(chatStateTask.imState == 1){
					showIM = true;
				}else if(chatStateTask.imState == 0){
					showIM = false;
				}
				if(showIM){
					chatArea.setVisibility(View.VISIBLE);
				}else{
					chatArea.setVisibility(View.GONE);
					moreArea.setVisibility(View.GONE);
				}

			}else{
				toastL(httpTask.getErrorMsg());
			}
		}
	}

	
	private void showGroupKickDialog(String msg){
		confirmDialog = new ConfirmDialog(ChatManagerActivity.this, new ConfirmDialog.DialogListener() {
            @Override
            public void ok() {
                confirmDialog.dismiss();
                finish();
            }

            @Override
            public void cancle() {
            }
        });
		confirmDialog.setMessage(msg);
		confirmDialog.setConfirm("确定");
		confirmDialog.setCanceledOnTouchOutside(false);

		confirmDialog.show();
    }
	
	/**
	 * Items are first matched by local row id, and the status and server msgId are copied over.
	 * Type 14 items are then matched by that msgId. The last-message record changes only if the
	 * match is the final item in the list.
	 */
	private void handleSendMsg(SendMsgTask task) {
		MsgBase msg = task.msg;
		for (MsgBase item : msgList) {
			if(item.id!=msg.id){
				continue;
			}
			item.status = msg.status;
			item.msgId = msg.msgId;
			msgDao.update(item);
		}
		if(msg.msgType == 14){
			for (int i = 0; i < msgList.size(); i++) {
				if (msgList.get(i).msgId == msg.msgId) {
					MsgBase item = msgList.get(i);
					item.msgType = msg.msgType;
					msgDao.update(item);
					if (i == msgList.size()-1) {
						msgDao.updateLastMessage(item);
					}					
				}
			}
		}
		if(msgList!=null){
			mChatAdapter.dataChanged(msgList,false,false);
		}
		
		// Result code 8 prompts a friend request, unless the message ended in status 5.
		if(task.getResultCode().getCode()==8 && msg.status!=5){
			needAuth();
		}	
	}
	
	private void needAuth() {
		// The prompt needs a user, so it never appears in a group chat.
		if(user!=null){
			confirmDialog = new ConfirmDialog(this, new ConfirmDialog.DialogListener() {
	            @Override
	            public void ok() {
					confirmDialog.dismiss();
	                Intent intent = new Intent(getBaseContext(), AddFriendMsgActivity.class);
	                intent.putExtra("com.nu.extra.userid", user.userId);
	                ChatManagerActivity.this.startActivity(intent);
	            }
	
	            @Override
	            public void cancle() {
		    		confirmDialog.dismiss();	
	            }
	        });
			confirmDialog.setMessage(user.realName+"开启了好友验证请求，你还不是对方的好友，请先发送好友验证请求，对方通过后，才能聊天。是否加对方为好友?");
			confirmDialog.setConfirm("添加");
			confirmDialog.setCancle("取消");
			confirmDialog.setCanceledOnTouchOutside(false);
			confirmDialog.show();
		}
	}
}
