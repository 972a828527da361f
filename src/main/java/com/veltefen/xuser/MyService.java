/*
 * Keeps the user session alive and raises alerts for incoming push messages from a started,
 * unbound service. On creation it registers as an HTTP task observer, registers a connectivity
 * receiver that logs in again when a network appears, and schedules a main-thread login loop.
 * Start intents go to UriService first. A wake-up intent, when an account and password are stored,
 * turns recent calendar events into saved messages. Push tasks pass a do-not-disturb check before
 * vibration, sound and, in background, a notification. onDestroy undoes the receiver, the observer
 * and the loop.
 */
package com.veltefen.xuser;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Vibrator;
import android.text.TextUtils;

import com.common.core.application.KtxKt;
import com.common.core.im.ImRegistry;
import com.veltefen.xuser.common.CommonUtils;
import com.veltefen.xuser.common.PreferenceHelper;
import com.veltefen.xuser.common.WLog;
import com.veltefen.xuser.database.dao.DAOFactory;
import com.veltefen.xuser.model.AuthMsg;
import com.veltefen.xuser.model.CalendarEvent;
import com.veltefen.xuser.model.MsgBase;
import com.veltefen.xuser.model.MsgCalendar;
import com.veltefen.xuser.model.MsgFactory;
import com.veltefen.xuser.model.MsgText;
import com.veltefen.xuser.model.User;
import com.veltefen.xuser.network.http.HttpObserver;
import com.veltefen.xuser.network.http.HttpTask;
import com.veltefen.xuser.network.http.HttpTaskObserver;
import com.veltefen.xuser.network.http.LoginHelper;
import com.veltefen.xuser.network.http.PushTask;
import com.veltefen.xuser.utils.NotificationHelper;
import com.veltefen.xuser.utils.OSChecker;
import com.daltenex.utils.net.NetAccess;

import java.util.ArrayList;

/**
 * Implementing HttpObserver lets update receive finished HttpTasks while the service is added to
 * HttpTaskObserver, which lasts from onCreate to onDestroy.
 */
public class MyService extends Service implements HttpObserver {

	private static final String TAG = "MyService";

    private ConnectivityManager mConManager;
    private NetConReceiver mNetConReceiver;
    private Vibrator vibrator;

    private Handler handler;
    private Runnable loginchecker;

    /**
     * Starts at creation time, so playVoice stays silent for the first 2000 ms after the service
     * is created.
     */
    private long lastVoiceTime = System.currentTimeMillis();

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null refuses binding, so the service only runs through startService.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Binding the handler to the main looper makes loginchecker run on the main thread.
		handler = new Handler(Looper.getMainLooper());
		HttpTaskObserver.add(this);
		
		mConManager = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
		vibrator = (Vibrator)getSystemService(Context.VIBRATOR_SERVICE);
		registerReceiver();
		
		// Every path through run reposts itself 15 s later, so once started the loop repeats until
		// onDestroy removes it.
		loginchecker = new Runnable() {
			@Override
			public void run() {
				String acc = PreferenceHelper.getString("account");
				String psw = PreferenceHelper.getString("password");
				boolean isLogout = LoginHelper.isLogout();
				// A net mode of 0 is treated as no network.
				boolean hasNetwork = NetAccess.getNetMode(KtxKt.getAppContext()) != 0;
				// While logged out or offline the check only reschedules, so polling continues and
				// a login is tried once both conditions clear.
				if (isLogout) {
					handler.postDelayed(this, 15000);
					return;
				}
				if (!hasNetwork) {
					handler.postDelayed(this, 15000);
					return;
				}
				// 有账号密码、平台登录状态或微信 openid 时重新登录
				if ((!TextUtils.isEmpty(acc) && !TextUtils.isEmpty(psw)) || LoginHelper.getPlatformStat() == 3
						|| !TextUtils.isEmpty(PreferenceHelper.getString("com.veltefen.wx.open.id"))) {
					// Runs when both account and password are stored, or platform state is 3, or
					// an open id is stored; otherwise only the next pass is scheduled.
					LoginHelper.instance().login();
				}
				handler.postDelayed(this, 15000);
			}
		};
		// The first check runs 30 s after creation; later ones follow every 15 s.
		monitorConnection();
	}

	/**
	 * 启动定时登录检查
	 */
	private void monitorConnection() {
		handler.postDelayed(loginchecker, 30000);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Intents with the ntwm scheme are consumed here. START_REDELIVER_INTENT asks the system
		// to redeliver the intent if the process is killed.
		if (UriService.handleUri(intent)) {
			return Service.START_REDELIVER_INTENT;
		}
		if (intent != null) {
			String acc = PreferenceHelper.getString("account");
			String psw = PreferenceHelper.getString("password");
			String fromWakeUp = intent.getStringExtra("IS_FROM_WAKE_UP_SERVICE");
			// The extra must equal exactly "yes", and both account and password must be non-empty,
			// before calendar events are processed.
			if (!TextUtils.isEmpty(fromWakeUp) && fromWakeUp.equals("yes")) {
				if (!TextUtils.isEmpty(acc) && !TextUtils.isEmpty(psw)) {
					doSomethingAfterLive();
				}
			}
		}
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy() {
		// Teardown mirrors onCreate, so no receiver, observer callback or delayed login outlives
		// the service.
		unregisterReceiver();
		HttpTaskObserver.remove(this);
		handler.removeCallbacks(loginchecker);
		super.onDestroy();
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
	}
	
    /**
     * The null check keeps a second call from registering another receiver for connectivity
     * changes.
     */
    private void registerReceiver() {
        if (mNetConReceiver == null) {
            mNetConReceiver = new NetConReceiver();
            IntentFilter filter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
			CommonUtils.registerReceiverCompat(this, mNetConReceiver, filter);
        }
        super.onCreate();
    }

    /**
     * Clearing the field makes a repeated call do nothing.
     */
    private void unregisterReceiver() {
    	if (mNetConReceiver != null) {
    		unregisterReceiver(mNetConReceiver);
    		mNetConReceiver = null;
    	}
    }

    /**
     * Keeps CommonUtils.hasNet current and logs in as soon as any active network exists. A null
     * active network, or a missing manager, counts as offline.
     */
    private class NetConReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (mConManager != null) {
                boolean isConnect = mConManager.getActiveNetworkInfo() != null;
                CommonUtils.hasNet = isConnect;
                if (isConnect) {
                    LoginHelper.instance().login();
                }
            } else {
                CommonUtils.hasNet = false;
            }
        }
    }
    
	/**
	 * Plays one throttled sound per non-empty batch. Only messages with type 3 and status 1 are
	 * stored, as text messages from their sender, and broadcast. Other types are ignored.
	 */
	private void handleAuthMsg(ArrayList<AuthMsg> authMsgs) {
		if (!authMsgs.isEmpty()) {
			playVoice();
		}
		for (int i = 0; i < authMsgs.size(); i++) {
			AuthMsg msg = authMsgs.get(i);
			switch (msg.type) {
				case 3: {
					if (msg.status == 1) {	// 收到验证消息
						// 保存消息
						MsgText authMsg = (MsgText) MsgFactory.newMsg(1, 1);
						authMsg.createType = 1;
						authMsg.createId = msg.senderId;
						authMsg.srcType = 1;
						authMsg.srcId = msg.senderId;
						authMsg.createTime = System.currentTimeMillis();
						authMsg.setBody(msg.msg);
						DAOFactory.getInstance().getMsgDAO().save(authMsg);
						// 通知更新
						Intent msgIntent = new Intent("com.veltefen.xuser.extra.new.msg");
						msgIntent.putExtra("com.veltefen.extra.msg", authMsg);
						sendBroadcast(msgIntent);
					}
					break;
				}
			}
		}
	}

    /**
     * http监听，收到推送消息时按设置提醒
     */
	@Override
	public void update(HttpTask taskInfo) {
		// Only PushTask results matter. When ImRegistry reports installed, all local alerting is
		// skipped.
		if (taskInfo instanceof PushTask) {
			if (ImRegistry.isInstalled()) {
				return;
			}
			MsgBase msg = ((PushTask) taskInfo).msg;
			if (msg != null) {
				boolean isDnd = false;
				// A single-chat message from another user is muted when that user is marked
				// do-not-disturb, or when its type is 16 or read confirmation. For example, a
				// single message whose srcId is the user's own id fails this test and is not a
				// group message, so it returns with no alert.
				if (msg.msgCategory == MsgBase.CATEGORY_SINGLE
						&& msg.srcId != CommonUtils.getSelfInfo().userId) {
					User user = DAOFactory.getInstance().getUserDAO().getUser(msg.srcId);
					if ((user != null && user.isDnd)
							|| (msg.msgType == 16
							|| msg.msgType == MsgBase.MT_READ_CONFIRM)) {
						isDnd = true;
					}
				} else if (msg.msgCategory == MsgBase.CATEGORY_GROUP) {
					// Group messages follow the group's silence flag; any other category returns
					// without alerting.
					isDnd = DAOFactory.getInstance().getGroupDAO().isSilence(msg.srcId);
				} else {
					return;
				}
				if (isDnd) {
					return;
				}
				// 检查语音和震动设置
				if (PreferenceHelper.getBoolean("com.veltefen.notice.vibrate" + CommonUtils.getSelfInfo().userId, false)) {
					if (vibrator != null) {
						vibrator.vibrate(500);
					}
				}
				if (PreferenceHelper.getBoolean("com.veltefen.notice.voice" + CommonUtils.getSelfInfo().userId, true)) {
					playVoice();
				}
				// 检查应用是否在前台
				if (!OSChecker.isForeground()) {
					// 生成通知
					NotificationHelper.addNotify(msg, true);
				}
			}
			HttpTask.ResultCode resultCode = taskInfo.getResultCode();
			if (resultCode == HttpTask.ResultCode.NET_EXCEPTION) {	// 根据实际情况考虑是否提示
			    
			}
		}
	}

	/**
	 * Throttles sounds to one per 2000 ms. With lastVoiceTime 10000, a call at 11500 is skipped
	 * and a call at 12001 plays and becomes the new mark.
	 */
	private void playVoice() {
		long lt = System.currentTimeMillis();
		if (lt - this.lastVoiceTime > 2000) {
			this.lastVoiceTime = lt;
			CommonUtils.playerVoice(getBaseContext(), R.raw.newmessage);
		}
	}
    
    /**
     * The window is start = now − 18,000,000 ms (5 h) and end = start + 18,600,000 ms, so it ends
     * 600,000 ms (10 min) after now.
     */
    private void doSomethingAfterLive() {
    	// 取5小时前到当前时间后10分钟之间的日程事件
    	long start = System.currentTimeMillis() - 1000 * 60 * (60 * 5);
		System.out.println("--->>> sssstart = " + start);
		long end = start + 1000 * 60 * (60 * 5 + 10);
		System.out.println("--->>> ssssend = " + end);
    	ArrayList<CalendarEvent> events = DAOFactory.getInstance().getCalendarEventDAO().getEventsAfter(start, end);
    	generateImMsg(events);
    }
    
    /**
     * The sound here bypasses the playVoice throttle. Each event whose toMsg is non-null is saved,
     * given warm status 1 and delivered. Events returning null are left untouched.
     */
    private void generateImMsg(ArrayList<CalendarEvent> events) {
        if (!events.isEmpty()) {
			CommonUtils.playerVoice(KtxKt.getAppContext(), R.raw.newmessage);
        }
    	for (int i = 0; i < events.size(); i++) {
    		CalendarEvent event = events.get(i);
    		
    		MsgCalendar msgCalendar = event.toMsg();
    		if (msgCalendar != null) {
    			DAOFactory.getInstance().getMsgDAO().save(msgCalendar);
    			DAOFactory.getInstance().getCalendarEventDAO().setCalendarEventWarmStatus(event, 1);
    			broadcastCalendar(msgCalendar);
    		}
    	}
    }
    
    /**
     * In background the message becomes a notification; in foreground it is broadcast with the
     * same action and extra that handleAuthMsg uses.
     */
    private void broadcastCalendar(final MsgBase msgCalendar) {
    	boolean b = CommonUtils.isApplicationBroughtToBackground(KtxKt.getAppContext());
    	if (b) {
    		WLog.debug("background:" + msgCalendar);
    		NotificationHelper.addNotify(msgCalendar, true);
    	} else {
    		Intent msgIntent = new Intent("com.veltefen.xuser.extra.new.msg");
    		msgIntent.putExtra("com.veltefen.extra.msg", msgCalendar);
    		KtxKt.getAppContext().sendBroadcast(msgIntent);
    	}
    }
}
