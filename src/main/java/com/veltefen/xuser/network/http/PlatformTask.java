package com.veltefen.xuser.network.http;

import android.text.TextUtils;

import com.common.core.net.def.ApiConfig;
import com.veltefen.xuser.common.AppGlobals;
import com.veltefen.xuser.common.PreferenceHelper;
import com.veltefen.xuser.common.WLog;
import com.veltefen.xuser.utils.OSChecker;
import com.daltenex.utils.LogUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class PlatformTask extends HttpTask {
	public final static int CODE_TOKEN_ERROR = 1;
	protected static String platformServer = ApiConfig.legacyServerHost();
	protected static String newPlatformServer = ApiConfig.cgmServerHost();
	protected JSONObject rspJo;
	protected int rspCode = -1;
	protected HashMap<String, Object> bodyKv = new LinkedHashMap<String, Object>();
	protected String useToken = "";// com.veltefen.xuser.token

	public PlatformTask() {
		platformServer = ApiConfig.legacyServerHost();
		newPlatformServer = ApiConfig.cgmServerHost();
		LogUtil.e("手机deviceid->", PreferenceHelper.getString("device_id"));
		useToken = PreferenceHelper.getString("com.veltefen.xuser.token");
		sid = LoginHelper.getLastSessionId();
		bodyKv.put("os_type", "android");
		bodyKv.put("os_ver", android.os.Build.VERSION.SDK_INT);
		bodyKv.put("phone_type", android.os.Build.MODEL);
		bodyKv.put("appver", "10.3.10");
		bodyKv.put("token", useToken);
		bodyKv.put("channel_num", AppGlobals.getChannelNumber());
		//deviceId
		bodyKv.put("deviceid", PreferenceHelper.getString("device_id"));
		bodyKv.put("pid", android.os.Process.myPid());
		bodyKv.put("tsktime", System.currentTimeMillis() + "");
		bodyKv.put("app", "1");
		bodyKv.put("ost", OSChecker.getOS());
		bodyKv.put("osname", OSChecker.getName());
	}

	private int sid = 0;

	public int getSid() {
		return sid;
	}

	public HashMap<String, Object> getFields() {
		return bodyKv;
	}

	public int getCode() {
		return rspCode;
	}

	public static String getPlatformServer() {
		return ApiConfig.legacyServerHost();
	}

	protected abstract void parseOk() throws JSONException;

	@Override
	protected void parseJson(String json) throws JSONException {
		rspJo = new JSONObject(json);
		rspCode = rspJo.getInt("code");
		WLog.i(getClass().getSimpleName() + " response", rspJo.toString());
		if (rspCode == 0) {
			isNotifyUI = true;
			parseOk();
		} else {
			parseError();
		}
	}

	public String getUseToken() {
		return useToken;
	}

	/**
	 * Builds the url-encoded post body from bodyKv.
	 * 
	 * @return
	 */
	@Override
	protected byte[] getPostBody() {
		Iterator<String> iter = bodyKv.keySet().iterator();
		StringBuilder sb = new StringBuilder();
		// same body with the token value masked, for logging only
		StringBuilder logSb = new StringBuilder();
		while (iter.hasNext()) {
			String key = iter.next();
			if (!TextUtils.isEmpty(key)) {
				sb.append(encodeField(key)).append("=").append(encodeField(bodyKv.get(key)));
				logSb.append(key).append("=").append("token".equals(key) ? "***" : bodyKv.get(key));

			}
			if (iter.hasNext()) {
				sb.append("&");
				logSb.append("&");
			}
		}
		WLog.i(getClass().getSimpleName() + " post", logSb.toString());
		return sb.toString().getBytes();
	}

	private static String encodeField(Object value) {
		try {
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return String.valueOf(value);
		}
	}

	@Override
	protected void reset() {
		super.reset();
		bodyKv.put("token", PreferenceHelper.getString("com.veltefen.xuser.token"));
	}

	protected void parseError() {
		if (rspCode == CODE_TOKEN_ERROR && !(this instanceof LogoutTask)) {// err
																			// token
																			// will
																			// notify
																			// login
			LoginHelper.instance().login(this, null);
		} else {
			isNotifyUI = true;
		}
		WLog.i("HttpTask", "error msg:" + rspJo.optString("errmsg"));
		setErrorMsg(rspJo.optString("errmsg"));
		setResultCode(ResultCode.ERROR.setCode(rspCode));
	}
}
