/*
 * Sends a feedback entry with a type id and text to the platform's /user/feedback endpoint. The
 * response body is not read, so only the result code set by the transport hooks matters.
 */
package com.veltefen.xuser.network.http;

import android.text.TextUtils;

import org.json.JSONException;

public class FeedBackTask extends PlatformTask {

    public FeedBackTask(int typeid, String content) {
        bodyKv.put("typeid", typeid);
        bodyKv.put("content", content);
    }

    @Override
    protected void parseOk()throws JSONException {
    }

    @Override
    public String getUrl() {
        return platformServer.concat("/user/feedback");
    }

    public void applyTransportSuccess() {
        rspCode = 0;
        isNotifyUI = true;
        setResultCode(ResultCode.OK);
    }

    /**
     * Error text is kept only when it is non-empty. ERROR with a positive rspCode is passed
     * through setCode, so rspCode 0 or -1 leaves plain ERROR.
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
