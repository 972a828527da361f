package com.veltefen.xuser;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.common.core.application.KtxKt;
import com.veltefen.xuser.urihdl.AddFriendHdl;
import com.veltefen.xuser.urihdl.CalendarHdl;
import com.veltefen.xuser.urihdl.ChatActivityHdl;
import com.veltefen.xuser.urihdl.DialHdl;
import com.veltefen.xuser.urihdl.DummyHdl;
import com.veltefen.xuser.urihdl.ShareHdl;
import com.veltefen.xuser.urihdl.ShareImgHdl;

import java.lang.reflect.Constructor;
import java.util.HashMap;

import org.json.JSONObject;

public class UriService {

	/**
	 * Registered classes must implement this and have a public no-arg constructor; otherwise
	 * handleCommand drops the command silently.
	 */
	public interface Handler {
		void handle(JSONObject jobj);
	}
	
	/**
	 * Maps a command name, the URI path without its leading slash, to the handler class to
	 * instantiate.
	 */
	private static HashMap<String, Class<?>> uriHandlers = new HashMap<String, Class<?>>();
	
	static {
		// 注册 uri 命令处理器
		uriHandlers.put("add_calendar_msg", CalendarHdl.class);
		uriHandlers.put("chat", ChatActivityHdl.class);
		uriHandlers.put("dial", DialHdl.class);
		uriHandlers.put("addfriend", AddFriendHdl.class);
		uriHandlers.put("dummy", DummyHdl.class);
		uriHandlers.put("shareto", ShareHdl.class);
		uriHandlers.put("shareimageto", ShareImgHdl.class);
	}

	/**
	 * Accepts only scheme ntwm and host priv.service.app. It returns false for anything else or
	 * when startService throws, and true once the service is started.
	 */
	public static boolean post(Uri uri, String jparams) {
		if (uri == null) {
			return false;
		}
		String scheme = uri.getScheme();
		if (scheme == null || !scheme.equals("ntwm")) {
			return false;
		}
		String host = uri.getHost();
		if (host == null || !host.equals("priv.service.app")) {
			return false;
		}
		Intent intent = new Intent(Intent.ACTION_RUN, uri);
		intent.putExtra("jparams", jparams);
		try {
			intent.setPackage(KtxKt.getAppContext().getPackageName());
			KtxKt.getAppContext().startService(intent);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	public static void post(String path, String jparams) {
		Uri uri = Uri.parse("ntwm://priv.service.app/" + path);
		Intent intent = new Intent(Intent.ACTION_RUN, uri);
		intent.putExtra("jparams", jparams);
		intent.setPackage(KtxKt.getAppContext().getPackageName());
		try {
			KtxKt.getAppContext().startService(intent);
		} catch (Exception e) {}
	}

	/**
	 * Builds the same intent without starting it, so callers can start or wrap it themselves.
	 */
	public static Intent newIntent(String path, String jparams) {
		Uri uri = Uri.parse("ntwm://priv.service.app/" + path);
		Intent intent = new Intent(Intent.ACTION_RUN, uri);
		intent.putExtra("jparams", jparams);
		intent.setPackage(KtxKt.getAppContext().getPackageName());
		return intent;
	}
	
	/**
	 * Returns true for any ntwm intent, even when no handler runs, telling MyService the intent
	 * was consumed. The host is not checked here.
	 */
	public static boolean handleUri(Intent intent) {
		if (intent == null) {
			return false;
		}
		Uri uri = intent.getData();
		if (uri == null) {
			return false;
		}
		String scheme = uri.getScheme();
		if (TextUtils.isEmpty(scheme)) {
			return false;
		}
		if (!scheme.equals("ntwm")) {
			return false;
		}
		String path = uri.getPath();
		// A path of "/" or none has no command. Otherwise the slash is cut, so "/dial" becomes
		// "dial".
		if (path == null || path.length() < 2) {
			return true;
		}
		path = path.substring(1);
		String jparams = intent.getStringExtra("jparams");
		// A missing extra becomes "{}" so handlers always receive an object. Unparsable JSON ends
		// handling silently.
		if (TextUtils.isEmpty(jparams)) {
			jparams = "{}";
		}
		JSONObject jobj = null;
		try {
			jobj = new JSONObject(jparams);
		} catch (Exception e) {
			return true;
		}
		handleCommand(path, jobj);
		return true;
	}
	
	/**
	 * Unknown commands are ignored. Any exception from construction, the cast or handle is
	 * swallowed, and handle runs on the caller's thread.
	 */
	private static void handleCommand(String cmd, JSONObject jobj) {
		Class<?> cls = uriHandlers.get(cmd);
		if (cls == null) {
			return;
		}
		try {
			Constructor<?> constructor = cls.getConstructor();
			Object obj = constructor.newInstance();
			if (obj == null) {
				return;
			}
			Handler hdl = (Handler) obj;
			hdl.handle(jobj);
		} catch (Exception e) {}
	}

}
