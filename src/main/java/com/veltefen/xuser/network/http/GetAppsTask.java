/*
 * Reads app download entries from /app/get_app and saves the down_url of the android and ios
 * entries into preferences. Nothing is kept on the task itself.
 */
package com.veltefen.xuser.network.http;

import com.veltefen.xuser.common.PreferenceHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetAppsTask extends PlatformTask {

    @Override
    protected void parseOk() throws JSONException {
        JSONArray arr = rspJo.getJSONArray("obj");
        for (int i = 0; i < arr.length(); i++) {
            JSONObject jo = arr.getJSONObject(i);
            String os = jo.optString("os");
            // The os match ignores case, so ANDROID and Android both count. Entries for other
            // systems are skipped, and a later entry for the same system overwrites the earlier
            // url.
            if ("android".equalsIgnoreCase(os)) {
                // getString throws if down_url is missing, which ends the loop; urls saved before
                // that point stay saved.
                PreferenceHelper.putString("prefs_android_url", jo.getString("down_url"));
            } else if ("ios".equalsIgnoreCase(os)) {
                PreferenceHelper.putString("prefs_ios_url", jo.getString("down_url"));
            }
        }
    }

    @Override
    public String getUrl() {
        return platformServer.concat("/app/get_app");
    }

    public void applyTransportSuccess() {
        rspCode = 0;
        isNotifyUI = true;
        setResultCode(ResultCode.OK);
    }

    /**
     * Error text is stored only when non-null and non-empty. ERROR with a positive rspCode is
     * given that code through setCode.
     */
    public void applyTransportFailure(int rspCode, String errMsg, ResultCode resCode) {
        this.rspCode = rspCode;
        if (errMsg != null && errMsg.length() > 0) {
            setErrorMsg(errMsg);
        }
        isNotifyUI = true;

        if (resCode == ResultCode.ERROR && rspCode > 0) {
            setResultCode(resCode.setCode(rspCode));
        } else {
            setResultCode(resCode);
        }
    }

}
