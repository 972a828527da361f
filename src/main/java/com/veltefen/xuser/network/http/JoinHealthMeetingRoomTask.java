/*
 * Asks the platform server's /room/join path to join the group given by roomId, optionally with a
 * request text from setRequst. Success and failure can also be applied from outside the parse
 * path.
 */
package com.veltefen.xuser.network.http;

import android.text.TextUtils;

import org.json.JSONException;

public class JoinHealthMeetingRoomTask extends PlatformTask {

    public int roomId;

    public JoinHealthMeetingRoomTask(int roomId) {
        this.roomId = roomId;
        bodyKv.put("group_id", roomId);
    }

    /**
     * Calling it again replaces the earlier request value.
     */
    public void setRequst(String request){
        bodyKv.put("request",request);
    }

    @Override
    protected void parseOk() throws JSONException {

    }
    @Override
    public String getUrl() {

        return platformServer.concat("/room/join");
    }

    public void applyTransportSuccess() {
        super.rspCode = 0;
        isNotifyUI = true;
        setResultCode(ResultCode.OK);
    }

    /**
     * A null or empty mErrMsg leaves the current message in place. An ERROR with a positive
     * rspCode, such as 403, carries that code; any other failure is stored as given.
     */
    public void applyTransportFailure(int rspCode, String mErrMsg, ResultCode failure) {
        super.rspCode = rspCode;
        if(!TextUtils.isEmpty(mErrMsg)) {
            setErrorMsg(mErrMsg);
        }
        isNotifyUI = true;
        if (failure==ResultCode.ERROR){
            if (rspCode > 0) {
                setResultCode(failure.setCode(rspCode));
            }else{
                setResultCode(failure);
            }
        }else {
            setResultCode(failure);
        }
    }

}
