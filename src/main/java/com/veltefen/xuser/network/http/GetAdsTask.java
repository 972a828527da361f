/*
 * Requests banner entries from /app/get_msg_banner and collects the url of each obj entry into
 * urlList, in server order.
 */
package com.veltefen.xuser.network.http;

import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetAdsTask extends PlatformTask {

    public ArrayList<String> urlList = new ArrayList<String>();

    @Override
    protected void parseOk() throws JSONException {
        // urlList is never cleared here, so parsing twice appends the same banners again.
        JSONArray jsonArray = rspJo.getJSONArray("obj");
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            // getString throws if an entry lacks url, which stops the loop and leaves only the
            // entries read so far.
            urlList.add(jsonObject.getString("url"));
        }
    }

    @Override
    public String getUrl() {
        return platformServer.concat("/app/get_msg_banner");
    }

    public void applyTransportSuccess() {
        rspCode = 0;
        isNotifyUI = true;
        setResultCode(ResultCode.OK);
    }

    /**
     * ERROR with a positive rspCode is passed through setCode; otherwise resCode is kept.
     */
    public void applyTransportFailure(int rspCode, String errMsg, ResultCode resCode) {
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
