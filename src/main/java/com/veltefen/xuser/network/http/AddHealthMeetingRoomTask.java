/*
 * Builds a create-room request from a title, description, open flag, auth value and photo, and
 * reads nothing from the reply. The two apply methods let a caller set the result directly.
 */
package com.veltefen.xuser.network.http;

import android.text.TextUtils;

import org.json.JSONException;

public class AddHealthMeetingRoomTask extends PlatformTask {
    public AddHealthMeetingRoomTask(String title, String desc, int open_flag, int auth, String photo) {
        bodyKv.put("group_name", title);
        bodyKv.put("group_description", desc);
        bodyKv.put("open_flag", open_flag);
        bodyKv.put("auth", auth);
        bodyKv.put("photo", photo);
    }
    @Override
    protected void parseOk() throws JSONException {

    }

    @Override
    public String getUrl() {
        return platformServer.concat("/room/create_room");
    }

    public void applyTransportSuccess() {
        rspCode = 0;
        isNotifyUI = true;
        setResultCode(HttpTask.ResultCode.OK);
    }

    /**
     * The code is recorded first. A null or empty err keeps the previous error message, and the UI
     * is marked for notification either way.
     */
    public void applyTransportFailure(int code, String err, HttpTask.ResultCode resultCode) {
        this.rspCode = code;
        if(!TextUtils.isEmpty(err))
            setErrorMsg(err);
        isNotifyUI = true;
        if(resultCode == HttpTask.ResultCode.ERROR && code > 0){
            setResultCode(resultCode.setCode(code));
        }else{
            setResultCode(resultCode);
        }
    }
}
