/*
 * Fetches cover data from /app/get_cover2 and stores its url and time in preferences under
 * cover_url2 and cover_time. Nothing is kept on the task itself.
 */
package com.veltefen.xuser.network.http;

import android.text.TextUtils;

import com.veltefen.xuser.common.PreferenceHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class GetAppCover2Task extends PlatformTask {

    @Override
    protected void parseOk() throws JSONException {
        JSONObject jo = rspJo.getJSONObject("obj");
        // The url is written before time is read, so a reply missing time still saves the url and
        // then fails with JSONException.
        PreferenceHelper.putString("cover_url2", jo.getString("url"));
        // The integer is stored as text, e.g. 30 becomes "30".
        PreferenceHelper.putString("cover_time", "" + jo.getInt("time"));
    }

    @Override
    public String getUrl() {
        return platformServer.concat("/app/get_cover2");
    }

    public void applyTransportSuccess() {
        rspCode = 0;
        isNotifyUI = true;
        setResultCode(ResultCode.OK);
    }

    public void applyTransportFailure(int rspCode, String errMsg,
                                      ResultCode resCode) {
        this.rspCode = rspCode;
        if (!TextUtils.isEmpty(errMsg)) {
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
