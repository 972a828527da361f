package com.veltefen.xuser.network.http;

import android.text.TextUtils;

import com.veltefen.xuser.common.PreferenceHelper;
import com.veltefen.xuser.push.PushManager;
import com.veltefen.xuser.utils.OSChecker;
import com.daltenex.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class PushRegTask extends IMTask {
	private JSONObject postBody = new JSONObject();
	protected String imServer = PreferenceHelper.getString("com.nutrieas.xuser.imserver");

	public PushRegTask(String osType, int osVer, String devToken) {
		isNotifyUI = false;
		String token = PreferenceHelper.getString("com.veltefen.xuser.token");
		nameValuePair.put("token", token);
		try {
			postBody.put("type", osType);
			postBody.put("regid", "umeng");
			postBody.put("osver", osVer);
			postBody.put("fg", OSChecker.isForeground() ? true : false);
			String regData = PushManager.getRegData();
			if (!TextUtils.isEmpty(regData)) {
				postBody.put("data", regData);
			} else {
				postBody.put("data", "");
			}
			LogUtil.e("PUSH_TRACE", "PushRegTask build: tokenEmpty=" + TextUtils.isEmpty(token)
					+ ", ostype=" + osType + ", osver=" + osVer + ", devtokenEmpty="
					+ TextUtils.isEmpty(devToken) + ", regData=" + postBody.toString());
		} catch (Exception e) {
		}
	}

	@Override
	protected byte[] getPostBody() {
		return postBody.toString().getBytes();
	}

	@Override
	protected void parseOk() throws JSONException {

	}

	@Override
	public String getUrl() {
		return imServer.concat("/mpi");
	}

}
