/*
 * Posts a group id and notice text to /group/add_notice. The reply body is ignored, and each
 * transport callback only sets the result and turns on UI notification.
 */
package com.veltefen.xuser.network.http;

import android.text.TextUtils;

import org.json.JSONException;

public class AddGroupNoticeTask extends PlatformTask {
    public AddGroupNoticeTask(int groupId, String notice) {
        bodyKv.put("group_id", groupId);
        bodyKv.put("notice", notice);
    }

    @Override
    public String getUrl() { return platformServer.concat("/group/add_notice"); }

    @Override
    protected void parseOk() throws JSONException {
    }

    public void applyTransportSuccess() {
        rspCode = 0;
        isNotifyUI = true;
        setResultCode(ResultCode.OK);
    }

    /**
     * An empty errorMessage keeps any message already set. ERROR with responseCode 500 becomes
     * code.setCode(500); ERROR with 0 is kept as plain ERROR.
     */
    public void applyTransportFailure(int responseCode, String errorMessage,ResultCode code) {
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
