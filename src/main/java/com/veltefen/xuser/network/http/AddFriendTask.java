/*
 * Sends a friend request with a target user id and message to /friend/add_friend. The id and the
 * message that was sent stay readable through getters. Besides normal success and failure, it has
 * a soft-success path that reports OK while keeping the server's code and message.
 */
package com.veltefen.xuser.network.http;

import android.text.TextUtils;

import org.json.JSONException;

public class AddFriendTask extends PlatformTask {
    private final int friendUserId;
    private final String requestMessage;

    public AddFriendTask(int friendUserId, String requestMessage) {
        this.friendUserId = friendUserId;
        // A null message becomes "", so both the stored field and the request body always hold a
        // non-null string.
        this.requestMessage = requestMessage == null ? "" : requestMessage;
        bodyKv.put("friend_userid", friendUserId);
        bodyKv.put("msg", this.requestMessage);
    }

    public int getFriendUserId() {
        return friendUserId;
    }

    public String getRequestMessage() {
        return requestMessage;
    }

    @Override
    public String getUrl() { return platformServer.concat("/friend/add_friend"); }

    @Override
    protected void parseOk() throws JSONException { }

    public void applyTransportSuccess() {
        rspCode = 0;
        isNotifyUI = true;
        setResultCode(ResultCode.OK);
    }

    /**
     * Unlike applyTransportSuccess, this keeps the given rspCode and any non-empty message, yet
     * still reports OK. For example, code 2 with a message marks the request OK and leaves both
     * visible to the UI.
     */
    public void applyTransportSoftSuccess(int rspCode, String errorMessage) {
        this.rspCode = rspCode;
        if (!TextUtils.isEmpty(errorMessage)) {
            setErrorMsg(errorMessage);
        }
        isNotifyUI = true;
        setResultCode(ResultCode.OK);
    }

    /**
     * The code is rewritten through setCode only for ERROR with a positive responseCode; other
     * codes, or non-positive numbers, are stored unchanged.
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
