/*
 * Base for IM server requests. The constructor fills the shared request parameters, and parseJson
 * reads the JSON code: it calls the subclass's parseOk when the code is 0 and parseError
 * otherwise. parseError starts a new login for token or link errors, then stores the message and
 * code as an ERROR result.
 */
package com.veltefen.xuser.network.http;

import android.os.Build;

import com.veltefen.xuser.common.PreferenceHelper;
import com.veltefen.xuser.common.WLog;
import com.veltefen.xuser.utils.OSChecker;
import com.daltenex.utils.LogUtil;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class IMTask extends HttpTask {
	/**
	 * 消息连接建立失败.
	 */
	protected static final int CODE_LINK_ERROR = 2;
	/**
	 * token过期.
	 */
	protected static final int CODE_TOKEN_ERROR = 3;
	
	protected String imServer;
	/**
	 * One counter shared by all IM tasks; after 10000000 it wraps back to 1.
	 */
	private static int reqsn;
	protected JSONObject rspJo;
	protected int rspCode = -1;
	
	
	public IMTask() {
		imServer = PreferenceHelper.getString("com.nutrieas.xuser.imserver");
		if (++reqsn > 10000000) reqsn = 1;
		nameValuePair.put("reqsn", reqsn);
		nameValuePair.put("src", "android");
		nameValuePair.put("deviceid", PreferenceHelper.getString("device_id"));
		nameValuePair.put("version", "10.3.10");
		nameValuePair.put("rtuid", PreferenceHelper.getString("prefs_runtime_uid"));
		nameValuePair.put("pid", android.os.Process.myPid());
		long thid = Thread.currentThread().getId();
		nameValuePair.put("thid", thid);
		nameValuePair.put("osname", OSChecker.getName());
		nameValuePair.put("ost", OSChecker.getOS());
		nameValuePair.put("app", "1");
		// An encoding failure leaves the remaining device keys out instead of failing
		// construction.
		try {
			nameValuePair.put("devtype1", URLEncoder.encode(Build.MANUFACTURER, "UTF-8"));
			nameValuePair.put("devtype2", URLEncoder.encode(Build.BRAND, "UTF-8"));
			nameValuePair.put("devtype3", URLEncoder.encode(Build.BOARD, "UTF-8"));
		} catch (Exception e) {
		}
		try {
			// Minutes, seconds and milliseconds of the current time, so 05:12.345 past the hour
			// gives "0512.345".
			SimpleDateFormat sdf = new SimpleDateFormat("mmss.SSS", Locale.getDefault());
			String apptime = sdf.format(new Date(System.currentTimeMillis()));
			nameValuePair.put("apptime", apptime);
		} catch (Exception e) {
		}
	}

	public int code() {
		return rspCode;
	}

	protected abstract void parseOk() throws JSONException;

	@Override
	protected void parseJson(String body) throws JSONException {
		LogUtil.e("消息推送->",body.toString());
		WLog.i(TAG, getClass().getSimpleName() + " body:" + body);
		try {
			rspJo = new JSONObject(body);
		} catch (Exception e) {
			parseError();
			return;
		}
		// A missing code field reads as 0 and is treated as success.
		rspCode = rspJo.optInt("code", 0);
		if (rspCode == 0) {
			isNotifyUI = true;
			parseOk();
		} else {
			parseError();
		}
	}

	protected void parseError() {
		// rspJo is null when the body could not be parsed as JSON
		String errMsg = rspJo != null ? rspJo.optString("errmsg") : "";
		WLog.i(TAG, "error msg:" + errMsg);
		// For codes 3 and 2, isNotifyUI keeps its current value, and only the token case passes
		// this task to login. Afterwards ERROR carries rspCode, which is still -1 on a first parse
		// of a non-JSON body.
		if (CODE_TOKEN_ERROR == rspCode) {
			LoginHelper.instance().login(this, null);
		} else if (CODE_LINK_ERROR == rspCode) {
			PreferenceHelper.remove("com.veltefen.xuser.linkid");
			LoginHelper.instance().login();
		} else {
			isNotifyUI = true;
		}
		setErrorMsg(errMsg);
		setResultCode(ResultCode.ERROR.setCode(rspCode));
	}


}
