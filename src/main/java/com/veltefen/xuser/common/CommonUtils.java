/*
 * Static helpers shared across the app: a cached current user, an incrementing id source,
 * calendar-event alarms, soft-keyboard and list-measuring helpers, version and process queries,
 * image shrinking, and formatting of durations, JSON and URLs. init must be given a Context before
 * any method that reads the stored context field, such as registerAlarm, deleteAlarm, getVerCode
 * and ShrinkJpg. registerAlarm, deleteAlarm and reRegisterAlarms share registedAlarms, which
 * records event ids already scheduled or stored so that repeated passes skip them. getSelfInfo
 * loads the user once and keeps it until setUserInfo or clearSessionUser replaces it.
 */
package com.veltefen.xuser.common;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.common.core.application.KtxKt;
import com.common.core.picture.PickedMedia;
import com.common.core.picture.PickedMediaPathResolver;
import com.common.core.util.AppAuthUrl;
import com.veltefen.xuser.R;
import com.veltefen.xuser.UriService;
import com.veltefen.xuser.database.dao.DAOFactory;
import com.veltefen.xuser.model.CalendarEvent;
import com.veltefen.xuser.model.MsgBase;
import com.veltefen.xuser.model.MsgCalendar;
import com.veltefen.xuser.model.User;
import com.daltenex.utils.RC4R;
import com.daltenex.utils.imageloader.utils.StorageUtils;
import com.daltenex.utils.net.NetAccess;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommonUtils {
		public static String intToIp(int i) {   
	       return (i & 0xFF)  + "." + ((i >> 8) & 0xFF) + "." +  ((i >> 16 ) & 0xFF) + "." + (i >> 24 & 0xFF) ; 
	    }
	  
	public static boolean hasNet;
	public static User selfInfo;
    public static RC4R sendRc4;
    public static RC4R revRc4;
    /**
     * Shared cached thread pool; clearCache runs its file deletion here.
     */
    public static ExecutorService es = Executors.newCachedThreadPool();
    public static ScheduledExecutorService scheduleExecutor = Executors.newScheduledThreadPool(1);
    private static Context context;
    /**
     * Stores the Context read by hasNet, the alarm methods, the version lookups and ShrinkJpg; it
     * must run before them.
     */
    public static void init(Context c){
    	context = c;
    }
    
    /**
     * Returns false before init instead of failing; otherwise any nonzero network mode counts as
     * connected.
     */
    public static boolean hasNet(){
    	if (context == null) {
    		return false;
		}
    	return NetAccess.getNetMode(context) != 0;
    }


    /**
     * Lazily loads the user whose id is saved under the userid preference, then fills in profile
     * metrics; later calls return the same object until it is replaced or cleared.
     */
    public static User getSelfInfo(){
    	if(selfInfo == null){
    		selfInfo = DAOFactory.getInstance().getUserDAO().getUser(PreferenceHelper.getInt("com.veltefen.xuser.userid"));
    		ProfileSetupHelper.hydrateProfileMetrics(selfInfo);
    	}
    	return selfInfo;	
    }
    
    public static void setUserInfo(User u){
    	selfInfo = u;
    }

    /**
     * Drops the cached user so the next getSelfInfo reloads it from the database.
     */
    public static void clearSessionUser() {
    	selfInfo = null;
    }
    
    /**
     * Only changes the cached copy; nothing happens if no user has been loaded yet.
     */
    public static void setUserMobile(String mobile){
    	if(selfInfo != null){
    		selfInfo.mobile = mobile;
    	}
    }
    
    private static AtomicInteger sessionId;
    /** Seeds from the seconds elapsed in the current year and restarts once the counter grows too large. */
    public static int getSessionId() {
		if(sessionId == null) {
			// 365*86400 is 31,536,000, so the seed lies below that; a zero seed becomes 1 so the
			// first id is positive.
			int t = (int)(System.currentTimeMillis()/1000%(365*86400));
			if (t == 0) {
				t = 1;
			}
			sessionId = new AtomicInteger(t);
		}
		int n = sessionId.getAndIncrement();
		// 0x70000000 is 1,879,048,192; past it the counter is reseeded and returns a small value
		// again, so ids are not unique across a restart.
		if(n > 0x70000000) {
			int t = (int)(System.currentTimeMillis()/1000%(365*86400));
			if (t == 0) {
				t = 1;
			}
			sessionId = new AtomicInteger(t);
			return sessionId.getAndIncrement();
		}
		return n;
	}
    public static int NOT_LOGIN = 1;
    public static int LOGINING = 2;
    public static int LOGINED = 3;
    
    public volatile static int testCounter =0;
    /**
     * Maps event id to event time in milliseconds; every read and write is done while holding this
     * map's lock.
     */
    private static SparseArray<Long> registedAlarms = new SparseArray<>(100);
    /**
     * Event ids already written as past messages; add returns false for a repeat, which blocks a
     * second save.
     */
    private static HashSet<Integer> savedCalendarMsgs = new HashSet<>();

	/**
	 * Schedules an exact wake-up alarm for a future event, or stores a recent past event as a read
	 * message; each event id is handled at most once while it stays in registedAlarms.
	 */
	public static void registerAlarm(CalendarEvent event){
		// Id 0 is never scheduled and returns at once.
		if(event.eventId == 0){
			return;
		}
		long currentTime = System.currentTimeMillis();
		synchronized (registedAlarms) {
			ArrayList<Integer> outdatedAlarms = new ArrayList<>();
			if (registedAlarms.size() > 0) {
				for (int i = 0; i < registedAlarms.size(); i++) {
					int alarmId = registedAlarms.keyAt(i);
					Long alarmTime = registedAlarms.get(alarmId);
					if (alarmTime == null) {
						continue;
					}
					// An entry is dropped once its time is more than ten minutes past: an alarm
					// for 12:00 is pruned by a call made at 12:11 and can then be handled again.
					long leapTime = currentTime - alarmTime;
					if (leapTime > 10 * 60 * 1000L) {
						outdatedAlarms.add(alarmId);
					}
				}
			}
			// Ids are collected first and removed after the scan because removing inside the keyAt
			// loop would shift the indices being read.
			for (int alarmId : outdatedAlarms){
				try {
					registedAlarms.remove(alarmId);
				}catch (Exception exception){
				}
			}
			if (registedAlarms.get(event.eventId) != null) {
				return;
			}
			// Future events get an alarm; past events more than three days old, or already saved,
			// fall through and nothing happens.
			if (event.timems > currentTime) {
				JSONObject object = new JSONObject();
				String params = null;
				try {
					// The JSON payload carries the event time, event id and current user id to the
					// service started by the alarm; a JSON failure abandons the registration.
					int userId = PreferenceHelper.getInt("com.veltefen.xuser.userid");
					object.put("eventTime", event.timems);
					object.put("eventId", event.eventId);
					object.put("userid", userId);
					params = object.toString();
				} catch (Exception e) {
					return;
				}
				Intent service_it = UriService.newIntent("add_calendar_msg", params);
				PendingIntent pi = null;
				// The event id is the request code, so each event gets its own PendingIntent and
				// FLAG_UPDATE_CURRENT refreshes an existing one instead of adding another; API 31
				// and above also require a mutability flag.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
					pi = PendingIntent.getService(context,
							event.eventId, service_it,
							PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
				} else {
					pi = PendingIntent.getService(context,
							event.eventId, service_it,
							PendingIntent.FLAG_UPDATE_CURRENT);
				}
				AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
				if (am != null) {
					// The id is recorded before scheduling, so it stays marked even when
					// setExactAndAllowWhileIdle throws and the error is only printed.
					registedAlarms.put(event.eventId, event.timems);
					try {
						am.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, event.timems, pi);
					}catch (Exception e){
						System.out.println("---->>>> registerAlarm = "+e.getMessage());
					}
				}
			} else if (currentTime - event.timems < 3L * 24 * 60 * 60 * 1000 && savedCalendarMsgs.add(event.eventId)) {
				// Events from the last three days are stored directly as read messages, once per
				// event id, so later calls do not save the same message again.
				MsgCalendar msg = event.toMsg();
				msg.createTime = event.timems;
				msg.read = true;
				DAOFactory.getInstance().getMsgDAO().save(msg);
				registedAlarms.put(event.eventId, event.timems);
			}
		}
	}

	/**
	 * Looks up the PendingIntent for this request code without creating one; a non-null result
	 * means the system still holds a matching one.
	 */
	public static boolean isAlarmRegisted(int eventId){
		Intent service_it = UriService.newIntent("add_calendar_msg", "{}");
		PendingIntent pi = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
			pi = PendingIntent.getService(KtxKt.getAppContext(), eventId, service_it,PendingIntent.FLAG_NO_CREATE|PendingIntent.FLAG_IMMUTABLE);

        } else {
			pi = PendingIntent.getService(KtxKt.getAppContext(), eventId, service_it,PendingIntent.FLAG_NO_CREATE|PendingIntent.FLAG_IMMUTABLE);
        }
		return pi != null;
	}
	
	/**
	 * Cancels the alarm for this event id and forgets it, so a later registerAlarm can schedule it
	 * again.
	 */
	public static void deleteAlarm(int eventId){
		Intent service_it = UriService.newIntent("add_calendar_msg", "{}");
		PendingIntent pi;
		// On API 31 and above there is no FLAG_NO_CREATE, so getService creates a matching
		// PendingIntent when none exists and cancel always runs. Below 31 a missing alarm gives
		// null and returns early. The id is dropped from registedAlarms in either case.
		synchronized (registedAlarms) {
			registedAlarms.remove(eventId);
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
			pi = PendingIntent.getService(KtxKt.getAppContext(), eventId, service_it,PendingIntent.FLAG_IMMUTABLE);
		}else {
			pi = PendingIntent.getService(KtxKt.getAppContext(), eventId, service_it,PendingIntent.FLAG_NO_CREATE);
		}
		if(pi == null){
			return;
		}
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		if (am != null) {
			am.cancel(pi);
		}
	}
	
	/**
	 * Re-runs registerAlarm for stored events from the start of today up to durationMillis later;
	 * ids already in registedAlarms are skipped there.
	 */
	public static void reRegisterAlarms(long durationMillis){
		long currentTime = System.currentTimeMillis();
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
		String dateStr = dateFormat.format(new Date(currentTime));
		try {
			// Formatting and parsing the date string truncates now to local midnight, so a call at
			// 15:30 with one day covers today 00:00 to tomorrow 00:00 and events earlier today go
			// to the past-event branch.
			currentTime = dateFormat.parse(dateStr).getTime();
		} catch (Exception e1) {
			return;
		}
		ArrayList<CalendarEvent> list = DAOFactory.getInstance().getCalendarEventDAO().getEventsAfter(currentTime, currentTime + durationMillis);
		if(list == null) return;
		for(CalendarEvent event : list){
			registerAlarm(event);
		}
	}
	
	/**
	 * Maps a stage code to its display label; codes are not in numeric order, and an unknown code
	 * never yields null.
	 */
	public static String getStageName(int stage){
		String stageName = null;
		switch (stage) {
		case 1:
			stageName = "未开始";
			break;
		case 2:	
			stageName ="启动期";
			break;
		case 4:
			stageName ="维持期";
			break;
		case 3:
			stageName ="过渡期"; 
			break;
		case 5:
			stageName ="暂停期";
			break;
		case 6:
			stageName ="回访期";
			break;
		case 15:
			stageName ="辅助产品类型";
			break;
		case 16:
			stageName ="未开始-Y";
			break;
		case 17:
			stageName ="减重期-Y";
			break;
		case 18:
			stageName ="维持期-Y";
			break;
		case 100:
			stageName ="普通用户";
			break;
		case -1:
			stageName ="待回复";
			break;
		case 11:
			stageName ="员工";
			break;
		case 31:
			stageName ="准备期";
			break;
		case 20:
			stageName ="减重期";
			break;
		case 13:
			stageName ="增重类型";
			break;
		case 8:
			stageName ="至尊平衡期";
			break;
		case 9:
			stageName ="普通平衡期";
			break;
		case 0:
			stageName ="未设置";
			break;
		case -10:
			stageName ="POCS";
			break;
		default:
			// Unknown codes fall back to the number itself, so 42 returns "42".
			stageName =""+stage;
			break;
		}
		return stageName;
	}
	
	
	/**
	 * Type 1 shows the message body; the other listed types get a fixed label and any other type
	 * gives an empty string.
	 */
	private static String getNoticationContent(MsgBase msg) {
		String content = "";
		switch (msg.msgType) {
        case 1: {
            content = msg.getBody();
        	break;}
        case 2: {
        	content = "收到一条消息[图片]";
        	break;
        }
        case 3: {
        	content = "收到一条消息[语音]";
        	break;
        }
        	
        case 4: {
        	content = "收到一条消息[视频]";
        	break;
            }
        case 5: {
        	content = "收到一条消息[链接]";
        	break;
        }
        case 7: {
        	content = "收到一条消息[名片]";
        	break;
        }
        case 9: {
        	content = "收到一条消息[日程提醒]";
        	break;
        }
        default:
        	break;
        }
		return content;
	}

	/**
	 * Adding 0.5 before truncating rounds to the nearest pixel: 10dp at density 2.75 is 27.5,
	 * which becomes 28.
	 */
	public static int dip2px(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}
	/**
	 * Reverse of dip2px with the same rounding: 28px at density 2.75 gives 10.18 + 0.5, so 10.
	 */
	public static int px2dip(Context context, float pxValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5f);
	}
	
	/**
	 * Shares the session id counter, so task ids and session ids never repeat each other within
	 * one seed cycle.
	 */
	public static int getTaskId() {
		return getSessionId();
	}

	/**
	 * Returns quietly when nothing has focus or the focused view is not attached to a window.
	 */
	public static void hideSoftInput(Activity activity) {
		View focusView = activity.getCurrentFocus();
		if (focusView == null) {
			return;
		}
		IBinder token = focusView.getWindowToken();
		if (token == null) {
			return;
		}
		InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		// HIDE_NOT_ALWAYS leaves the keyboard up if the user opened it explicitly.
		inputManager.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
	}
	public static void showSoftInput(Activity activity, View v) {
		InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		inputManager.showSoftInput(v, 0);
	}
	/**
	 * Unlike the focus-based overload, the flag 0 hides the keyboard however it was shown.
	 */
	public static void hideSoftInput(Activity activity, View v) {
		IBinder token = v.getWindowToken();
		if (token == null) {
			return;
		}
		InputMethodManager inputManager = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		inputManager.hideSoftInputFromWindow(token, 0);
	}

	/**
	 * Deletes the files directly inside both cache directories on the shared pool; subdirectories
	 * that are not empty stay.
	 */
	public static void clearCache(final Context context) {
		es.submit(new Runnable() {
			@Override
			public void run() {
				try {
					final File cacheDir = StorageUtils.getCacheDirectory(context, true);
					File[] filesDir = cacheDir.listFiles();
					// If listing or deleting throws, the second directory is skipped, but the
					// finally block still sends the clear broadcast.
					for (File file : filesDir) {
						file.delete();
					}
					final File cacheDirOther = StorageUtils.getCacheDirectory(context, false);
					File[] filesOther = cacheDirOther.listFiles();
					for (File file : filesOther) {
						file.delete();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}finally{
					context.sendBroadcast(new Intent("com.veltefen.xuser.clear"));
				}
			}
		});
	}
	/**
	 * Toggles the keyboard after a 200 ms delay, giving the window time to take focus first.
	 */
	public static void popSoftInput(final Context ctx) {
		
		final Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			public void run() {
				// Cancelling inside the task ends the timer thread after this single run.
				timer.cancel();
				InputMethodManager m = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
				m.toggleSoftInput(0,InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}, 200);
	}
	/**
	 * Builds the dialog but does not show it; the caller must call show.
	 */
	public static Dialog createProgressDialog(Context ctx, String title) {
		Dialog dialog = new Dialog(ctx, R.style.Theme_Dialog_Progress);
		View contentView = LayoutInflater.from(ctx).inflate(R.layout.progress_dialog, null);
		((TextView)contentView.findViewById(R.id.message)).setText(title);
		dialog.setContentView(contentView);
		return dialog;
	}
	/**
	 * Returns -1 when the package is missing or init has not run.
	 */
	public static int getVerCode(String packageName) {
		int verCode = -1;
		try {
			verCode = context.getPackageManager().getPackageInfo(
					packageName, 0).versionCode;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return verCode;
	}
	public static int getVerCodeMySelf() {
		int verCode = -1;
		try {
			verCode = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionCode;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return verCode;
	}
	/**
	 * Falls back to "1.0" when the lookup fails.
	 */
	public static String getVerName(String packageName) {
		String verName = "1.0";
		try {
			verName = context.getPackageManager().getPackageInfo(
					packageName, 0).versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return verName;
	}
	
	/**
	 * Returns null for a null argument, an unknown package, no meta-data bundle or a missing key.
	 */
	public static String getMetaValue(Context context, String metaKey) {
	    String metaValue = null;
	    if(context == null || metaKey == null) {  
	        return null;  
	    }  
	    try {  
	        ApplicationInfo ai = context.getPackageManager().getApplicationInfo(
	                context.getPackageName(), PackageManager.GET_META_DATA);  
	        
	        if (null != ai) {  
	        	Bundle bundle = ai.metaData;
	            if(null != bundle) {
	            	// getString yields null when the value under the key is not a string, such as
	            	// a number.
	            	metaValue = bundle.getString(metaKey); 
	            } 
	        } 
	    } catch (PackageManager.NameNotFoundException e) {
	
	    }  
	    return metaValue;
	}
	
	/**
	 * Plays a raw sound resource once and releases the player when playback ends or setup throws.
	 */
	public static void playerVoice(Context context ,int resource){
		MediaPlayer player = MediaPlayer.create(context, resource);
		if(player == null) return;
		try {
			// create returns an already prepared player; stopping it first is what lets
			// prepareAsync run, and the prepared listener is set before that call so start is not
			// missed.
			player.stop();
			player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

				@Override
				public void onPrepared(MediaPlayer mp) {
					mp.start();
				}
			});
			player.prepareAsync();

			player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

				@Override
				public void onCompletion(MediaPlayer mp) {
					mp.release();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			player.release();
		}
	}
	
	/**
	 * Sets the list's height to the sum of all rows measured unconstrained plus one divider
	 * between each pair, letting a list inside a scroll view show every row.
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return;
		}

		int totalHeight = 0;
		for (int i = 0, len = listAdapter.getCount(); i < len; i++) {
			View listItem = listAdapter.getView(i, null, listView);
			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight();
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Three 50px rows with 1px dividers give 150 + 2 = 152; an empty adapter gives minus one
		// divider height.
		params.height = totalHeight
				+ (listView.getDividerHeight() * (listAdapter.getCount() - 1));
		listView.setLayoutParams(params);
	}
	
    /**
     * Measures only the first item of each row of four, assuming four columns and equal row
     * heights, then adds 20 pixels.
     */
    public static void setListViewHeightBasedOnChildren(GridView gridView) {
        ListAdapter listAdapter = gridView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        // With 10 items the loop measures items 0, 4 and 8, one per row, giving three rows.
        for (int i = 0,row =4,len = listAdapter.getCount(); i < len; i=i+row) {
            View listItem = listAdapter.getView(i, null, gridView);
            listItem.measure(0,0);
            totalHeight += listItem.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = gridView.getLayoutParams();
        params.height = totalHeight+20;
        gridView.setLayoutParams(params);
    }
	
	/**
	 * Same sum as setListViewHeightBasedOnChildren but only returns it; the list is not resized.
	 */
	public static int getListViewHeight(ListView listView) {
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return 0;
		}

		int totalHeight = 0;
		for (int i = 0, len = listAdapter.getCount(); i < len; i++) {
			View listItem = listAdapter.getView(i, null, listView);
			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight();
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		return  totalHeight
				+ (listView.getDividerHeight() * (listAdapter.getCount() - 1));
	}
	
	/**
	 * Looks up the platform dimension by name at runtime and converts it to pixels.
	 */
	public static int getStatusBarHeight( Context context){
		Resources resources = context.getResources();
		int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
		return resources.getDimensionPixelSize(resourceId);
	}
	
	/**
	 * Reads the same dimension id by reflection on the internal dimen class; any failure returns
	 * 0.
	 */
	public static int getStatusBarHeightClass(Context context){
		int result = 0;
		try {
			Class<?> c = Class.forName("com.android.internal.R$dimen");
			Object o = c.newInstance();
			Field field = c.getField("status_bar_height");
			int x = Integer.parseInt(field.get(o).toString());
			result = context.getResources().getDimensionPixelSize(x);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Reads the default display's metrics, so the value may not match a single window in split
	 * screen.
	 */
	public static int getHeight(Context context){    
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();  
		wm.getDefaultDisplay().getMetrics(dm);
		return dm.heightPixels;
	}
	
	public static int getWidth(Context context){    
	    WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
	    DisplayMetrics dm = new DisplayMetrics();  
	    wm.getDefaultDisplay().getMetrics(dm);
	    return dm.widthPixels;
	}
	
	/**
	 * Finds this app's process by package name; true only when its importance is exactly
	 * background, false if it is absent.
	 */
	public static boolean isBackground(Context context) {

		ActivityManager activityManager = (ActivityManager) context
		.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
		.getRunningAppProcesses();
		for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
			if (appProcess.processName.equals(context.getPackageName())) {
				if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND) {
					return true;
				}else {
					return false;
				}
			}
		}
		return false;
	} 
	
	/**
	 * True when the single top task's top activity belongs to another package.
	 */
	public static boolean isApplicationBroughtToBackground(final Context context) {    
	    ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);    
	    List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);    
	    if (!tasks.isEmpty()) {    
	        ComponentName topActivity = tasks.get(0).topActivity;    
	        if (!topActivity.getPackageName().equals(context.getPackageName())) {
	            return true;    
	        }    
	    }    
	    return false; 
	}    
	
	/**
	 * Downscales a JPEG so it fits the target box, allowing width and height to swap for
	 * orientation, and returns the path of a new cache file, the original path when no scaling is
	 * needed or saving fails, or null when decoding fails.
	 */
	public static String ShrinkJpg(String path, int ScaleWidth, int ScaleHeight) {
	BitmapFactory.Options opts = new BitmapFactory.Options();
	opts.inJustDecodeBounds = false;
	
	Bitmap bm = null;
	try {
		FileInputStream stream = new FileInputStream(path);
		try {
			FileDescriptor fd = stream.getFD();
	
			// inJustDecodeBounds is false, so the full bitmap is decoded and outWidth and
			// outHeight are filled in as a side effect.
			bm = BitmapFactory.decodeFileDescriptor(fd, null, opts);
		} finally {
			stream.close();
		}
	} catch (Exception e) {
		return null;
	}
	if (bm == null) {
		return null;
		}
	
		int bmOriginalWidth = opts.outWidth;
		int bmOriginalHeight = opts.outHeight;
	
		if (bmOriginalWidth == 0 || bmOriginalHeight == 0) {
			return path;
		}
	
		// An image already within the box is returned as is, with no new file.
		if( bmOriginalWidth <= ScaleWidth && bmOriginalHeight <= ScaleHeight)
			return path;
		
		// 4000x1000 with target 800x600 keeps height 600 and sets width to 4000*600/1000 = 2400,
		// so the result may exceed the target width.
		if (bmOriginalWidth > bmOriginalHeight * 2 || bmOriginalHeight > bmOriginalWidth * 2) {
			// Very wide or tall images keep one target side and stretch the other proportionally
			if (bmOriginalWidth > bmOriginalHeight) {
				ScaleWidth = bmOriginalWidth * ScaleHeight / bmOriginalHeight;
			}else {
				ScaleHeight = bmOriginalHeight * ScaleWidth / bmOriginalWidth;
			}
		}else {
			// Targets are swapped to match orientation: 3000x4000 with target 1280x720 becomes
			// 720x1280, factors 0.24 and 0.32, the smaller wins, giving 720x960.
			if (ScaleWidth > ScaleHeight && bmOriginalWidth < bmOriginalHeight
				|| ScaleWidth < ScaleHeight && bmOriginalWidth > bmOriginalHeight) {
					int temp = ScaleWidth;
					ScaleWidth = ScaleHeight;
					ScaleHeight = temp;
				}
		       
			float y_factor = ScaleHeight / (float) bmOriginalHeight;
			float x_factor = ScaleWidth / (float) bmOriginalWidth;
			float factor = x_factor < y_factor ? x_factor : y_factor;
			ScaleHeight = (int) (bmOriginalHeight * factor);
			ScaleWidth = (int) (bmOriginalWidth * factor);
	    }
	
		
		Bitmap scaledBitmap = Bitmap.createScaledBitmap(bm,ScaleWidth, ScaleHeight, false); 
		
		if (scaledBitmap == null) {
			return path;
		}
		
		// A random number plus the current time makes the cache file name; names are not checked
		// for collisions.
		String randomString = "random_" + (new Random().nextInt(Integer.MAX_VALUE));
		String fileName = randomString + "_" + System.currentTimeMillis();
		fileName +=".jpg";
		File dir = StorageUtils.getCacheDirectory(context, true);
		File file = new File(dir, fileName);
		try {
			FileOutputStream out = new FileOutputStream(file);
			// Quality 100 keeps full JPEG quality; size drops only through the smaller dimensions.
			scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.close();
		} catch (Exception e) {
			return path;
		}
	
		return file.getAbsolutePath();
	}
	
	/**
	 * Builds a compact Chinese duration with zero units left out: 90,061,000 ms is 90,061 s, which
	 * yields 1 day, 1 hour, 1 minute and 1 second; anything under one second gives an empty
	 * string.
	 */
	public static String uptimeString(long millis) {
		long seconds = millis / 1000;
		long remain = seconds;
		long days = remain / 86400;
		remain -= days * 24 * 60 * 60;
		long hours = remain / 3600;
		remain -= hours * 60 * 60;
		long minutes = remain / 60;
		remain -= minutes * 60;
		String t = "";
		if (days > 0) {
			t += (days) + "天";
		}
		if (hours > 0) {
			t += (hours) + "时";
		}
		if (minutes > 0) {
			t += (minutes) + "分";
		}
		if (remain > 0) {
			t += (remain) + "秒";
		}
		return t;
	}
	
	/**
	 * Formats seconds as HH:MM:SS with two-digit padding: 3725 gives "01:02:05", and hours of 100
	 * or more print all digits.
	 */
	public static String secondsToHourTime(int second) {
		int hour = second/3600;
		int minutes = (second%3600)/60;
		second = ((second%3600)%60);
		StringBuilder time = new StringBuilder();
		String hour_str = hour>=10 ? hour+"" : "0" + hour;
		time.append(hour_str).append(":");
		String min_str = minutes >= 10 ? minutes+"" : "0" + minutes;
		time.append(min_str).append(":");
		String second_str = second >= 10 ? second+"" : "0" + second;
		time.append(second_str);
		
		return time.toString();
	}
	
	/**
	 * Escapes the text as JSON string content, including forward slashes, then URL-encodes it as
	 * UTF-8; empty input or an encoding error returns an empty string.
	 */
	public static String encodeJsonURL(String json) {
		if (TextUtils.isEmpty(json)) {
			return "";
		}
		try {
			StringBuilder jsonBuild = new StringBuilder();
			for(int i = 0,len = json.length();i<len;i++) {
				 char c = json.charAt(i);
				 switch (c) {
	             case '"':
	                 jsonBuild.append('\\').append(c);
	                 break;
	             case '\\':
	                 jsonBuild.append('\\').append(c);
	                 break;
	             case '\b':
	                 jsonBuild.append("\\b");
	                 break;
	             case '\t':
	                 jsonBuild.append("\\t");
	                 break;
	             case '\n':
	                 jsonBuild.append("\\n");
	                 break;
	             case '\f':
	                 jsonBuild.append("\\f");
	                 break;
	             case '\r':
	                 jsonBuild.append("\\r");
	                 break;
	             case '/':
	                 jsonBuild.append('\\').append(c);
	                 break;
	             default:
		             if (c <= 0x1F) {
		                 String t = "000" + Integer.toHexString(c);
		                 jsonBuild.append("\\u" + t.substring(t.length() - 4));
		             } else {
		                 jsonBuild.append(c);
		             }
		           break;
	             }
			}
			return URLEncoder.encode(jsonBuild.toString(), "UTF-8");
		} catch (Exception exception) {
		}
		return "";
	}
	
	public static String getAddedUrl(String url) {
		return AppAuthUrl.append(url);
	}

	public static String decodeBusinessUrlIfNeeded(String url) {
		return AppAuthUrl.decodeBusinessIfNeeded(url);
	}

	public static String encQueryValue(String url) {
		return AppAuthUrl.encQueryValue(url);
	}
	/**
	 * Current date in the device's time zone as yyyy-MM-dd.
	 */
	public static String today() {
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
		return df.format(new Date(System.currentTimeMillis()));
	}

	/**
	 * Returns 0 for null or unparseable text instead of throwing.
	 */
	public static float toFloat(String s) {
		float f = 0;
		try {
			f = Float.valueOf(s);
		} catch (Exception e) {
		}
		return f;
	}

	/**
	 * Only minutes and seconds of the current hour appear in the result: 3725 gives "02:05".
	 */
	public static String changeDuration(int duration) {
		String hour = duration/3600+"";
		String min = duration%3600/60+"";
		String sec = duration%60+"";
		if (hour.length()<2){
			hour = "0"+hour;
		}
		if (min.length()<2){
			min = "0"+min;
		}
		if (sec.length()<2){
			sec = "0"+sec;
		}
		return  min+":"+sec;
	}

	/**
	 * Rounds half up to one decimal place: 1.26 becomes 12.6, rounds to 13, then 1.3; a null
	 * argument throws on unboxing.
	 */
	public static float getOne(Float k1){
		return (float) (Math.round(k1 * 10)) / 10;
	}

	/**
	 * Same rounding to two decimal places: 1.005 may land at 1.0 because the float value is
	 * slightly below 1.005.
	 */
	public static float getTwo(Float k1){
		return (float) (Math.round(k1 * 100)) / 100;
	}

    /**
     * Returns 1 if the package owns the front task's top activity, 2 if it owns a top activity in
     * any of up to 20 tasks, and 0 otherwise.
     */
    public static int isAppAlive(Context context,String packageName){
       ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
       List<ActivityManager.RunningTaskInfo> appProcesses = activityManager.getRunningTasks(20);
		if (appProcesses.get(0).topActivity.getPackageName().equals(packageName)){
			return 1;
		}
       for(ActivityManager.RunningTaskInfo appProcess : appProcesses){
          if(appProcess.topActivity.getPackageName().equals(packageName)){
             return 2;
         }
        }
        return 0;
    }

    /**
     * True only for role 3 together with style "161"; it reads the cached user from getSelfInfo.
     */
    public static boolean isYiLeWeiUser(){
    	boolean isYiLeWeiUser = false;
		User me = CommonUtils.getSelfInfo();
		if (me.userRole == 3 && me.userStyle.equals("161")){
			isYiLeWeiUser = true;
		}
		return isYiLeWeiUser;
	}

	/**
	 * Compares the class names of up to 30 running services with serviceName exactly.
	 */
	public static boolean isServiceRunning(Context context, String serviceName) {
		if (TextUtils.isEmpty(serviceName)) return false;
		boolean isWork = false;
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningServiceInfo> myList = (ArrayList<ActivityManager.RunningServiceInfo>) manager.getRunningServices(30);
		for (int i = 0; i < myList.size(); i++) {
			String mName = myList.get(i).service.getClassName().toString();
			if (mName.equals(serviceName)) {
				isWork = true;
				break;
			}
		}
		return isWork;
	}

	/**
	 * Takes the text after the first '?' (the whole string if there is none), splits on '&' and
	 * returns the value of the first pair whose text contains path anywhere: "a?uid=5&id=7" with
	 * "id" returns "5".
	 */
	public static String getParam(String uri,String path){
		String url = uri.substring(uri.indexOf("?")+1);
		String[] par = url.split("&");
		for (String pr: par){
			if (pr.contains(path)){
				System.out.println("key = "+pr);
				String[] pre = pr.split("=");
				return pre.length > 1 ? pre[1] : "";
			}
		}
		return "";
	}

	public static String getRealPath(final Context context, final String uri) {
		return PickedMediaPathResolver.resolvePath(context, uri);
	}

	public static String getRealPath(final Context context, final PickedMedia media) {
		return PickedMediaPathResolver.resolve(context, media);
	}

	public static boolean isReadableLocalFile(String path) {
		return PickedMediaPathResolver.isReadableLocalFile(path);
	}

	/**
	 * getString throws when the key is missing, which is caught and yields null; an empty value
	 * also yields null.
	 */
	public static JSONObject getJsonObject(JSONObject jsonObject, String key){
		JSONObject object = null;
		try {
			if (!TextUtils.isEmpty(jsonObject.getString(key))){
				object = jsonObject.getJSONObject(key);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return object;
	}

	/**
	 * Same missing-key and empty-value handling as getJsonObject, for arrays.
	 */
	public static JSONArray getJsonArray(JSONObject jsonObject, String key){
		JSONArray array = null;
		try {
			if (!TextUtils.isEmpty(jsonObject.getString(key))){
				array = jsonObject.getJSONArray(key);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return array;
	}

	/**
	 * Registers the receiver as not exported, so only this app's own broadcasts reach it.
	 */
	public static Intent registerReceiverCompat(Context context, BroadcastReceiver receiver, IntentFilter filter) {
		return ContextCompat.registerReceiver(context, receiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
	}
}
