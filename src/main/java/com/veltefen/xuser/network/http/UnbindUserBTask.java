/*
 * Requests /SignsExpand/unbind_bloodpresser_userb without adding any body fields of its own, and a
 * successful reply is not parsed. The URL is built through PlatformTask.getPlatformServer() rather
 * than the platformServer field.
 */
package com.veltefen.xuser.network.http;

import android.text.TextUtils;

import org.json.JSONException;

public class UnbindUserBTask extends PlatformTask{
    @Override
    protected void parseOk() throws JSONException {

    }

    @Override
    public String getUrl() {
        return PlatformTask.getPlatformServer().concat("/SignsExpand/unbind_bloodpresser_userb");
    }

    public void applyTransportSuccess() {
        rspCode = 0;
        isNotifyUI = true;
        setResultCode(ResultCode.OK);
    }

    /**
     * ERROR with a positive code becomes ERROR.setCode(code), while other errors are stored as
     * given.
     */
    public void applyTransportFailure(int resultCode, String msg, ResultCode err) {
        rspCode = resultCode;
        if (!TextUtils.isEmpty(msg))
            setErrorMsg(msg);
        isNotifyUI = true;
        if (err == ResultCode.ERROR && resultCode > 0) {
            setResultCode(err.setCode(resultCode));
        } else {
            setResultCode(err);
        }
    }
}
