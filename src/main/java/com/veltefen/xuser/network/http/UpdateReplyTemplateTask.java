/*
 * Sends an edited reply template to the platform. The constructor puts the server id and the new
 * text into bodyKv as "id" and "content". The applyTransport methods set rspCode, the UI flag and
 * the result code from the outcome the caller reports. parseOk reads nothing from the reply.
 */
package com.veltefen.xuser.network.http;

import android.text.TextUtils;

import org.json.JSONException;

public class UpdateReplyTemplateTask extends PlatformTask {

    private long svr_id;
    private String new_content;

    public UpdateReplyTemplateTask(long svr_id, String new_content) {
        this.svr_id = svr_id;
        this.new_content = new_content;
        bodyKv.put("id", this.svr_id);
        bodyKv.put("content", this.new_content);
    }

    public long getSvrId() {
        return svr_id;
    }

    public String getContent() {
        return new_content;
    }

    @Override
    protected void parseOk() throws JSONException {

    }

    @Override
    public String getUrl() {
        return platformServer + "/replytemplate/update_replay";
    }

    public void applyTransportSuccess() {
        rspCode = 0;
        isNotifyUI = true;
        setResultCode(ResultCode.OK);
    }

    public void applyTransportFailure(int errorCode, String errorMsg, ResultCode resultCode) {
        rspCode = errorCode;
        if (!TextUtils.isEmpty(errorMsg))
            setErrorMsg(errorMsg);
        isNotifyUI = true;
        // An ERROR with a positive errorCode carries that code. For errorCode 0 or below, or any
        // other result, resultCode is stored as given.
        if (resultCode == ResultCode.ERROR && errorCode > 0) {
            setResultCode(resultCode.setCode(errorCode));
        } else {
            setResultCode(resultCode);
        }
    }
}
