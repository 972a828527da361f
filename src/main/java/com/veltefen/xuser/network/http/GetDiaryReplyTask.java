/*
 * Posts a reply to a customer's diary for a given day, with text content and an audio URL, to the
 * diary_reply endpoint. On success, parseOk copies the response errmsg into the error message, so
 * a message is available even for an OK result.
 */
package com.veltefen.xuser.network.http;

import com.veltefen.xuser.model.Customer;

import org.json.JSONException;

public class GetDiaryReplyTask extends PlatformTask {

    private Customer customer;

    public GetDiaryReplyTask(Customer c, String day, String content, String voiceUrl) {
        this.customer = c;
        bodyKv.put("userid", c.userId);
        bodyKv.put("day", day);
        bodyKv.put("content", content);
        bodyKv.put("audio", voiceUrl);
    }

    @Override
    protected void parseOk() throws JSONException {
        // optString yields an empty string when errmsg is absent, so the message is then set to
        // empty.
        setErrorMsg(rspJo.optString("errmsg"));

    }

    @Override
    public String getUrl() {
        return platformServer.concat("/friend/diary_reply");
    }

    public void applyTransportSuccess() {
        this.rspCode = 0;
        this.isNotifyUI = true;
        super.setResultCode(ResultCode.OK);
    }

    public void applyTransportFailure(int rspCode, String errMsg, ResultCode rc) {
        this.rspCode = rspCode;
        if (errMsg != null && errMsg.length() > 0) {
            super.setErrorMsg(errMsg);
        }
        this.isNotifyUI = true;
        if (rc == ResultCode.ERROR && rspCode > 0) {
            super.setResultCode(rc.setCode(rspCode));
        } else {
            super.setResultCode(rc);
        }
    }
}
