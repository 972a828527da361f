/*
 * Sends an id and a keyword to /collection/keyword. It reads nothing back, and each transport
 * callback only records the result and enables UI notification.
 */
package com.veltefen.xuser.network.http;

import android.text.TextUtils;

import org.json.JSONException;

/**
 * Add favorite label
 */
public class AddFavoriteLabelTask extends PlatformTask {
    public AddFavoriteLabelTask(int id,String keyword) {
        bodyKv.put("id", id);
        bodyKv.put("keyword",keyword);
    }

    @Override
    public String getUrl() { return platformServer.concat("/collection/keyword"); }

    @Override
    protected void parseOk() throws JSONException { }

    public void applyTransportSuccess() {
        rspCode = 0;
        isNotifyUI = true;
        setResultCode(ResultCode.OK);
    }

    /**
     * A null or empty errorMessage leaves the current message in place. setCode is applied only
     * for ERROR with a positive response code, for example 401.
     */
    public void applyTransportFailure(int responseCode, String errorMessage, ResultCode code) {
        this.rspCode = responseCode;
        if (!TextUtils.isEmpty(errorMessage)) {
            setErrorMsg(errorMessage);
        }
        isNotifyUI = true;
        if (code == ResultCode.ERROR && responseCode > 0) {
            setResultCode(code.setCode(responseCode));
        } else {
            setResultCode(code);
        }
    }
}
