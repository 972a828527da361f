/*
 * Builds a request that creates a folder under parent id folder_pid in a room and reads nothing
 * from the reply. The two apply methods let a caller set the success or failure outcome directly.
 */
package com.veltefen.xuser.network.http;

import android.text.TextUtils;

import org.json.JSONException;

public class AddHealthMeetingRoomFolderTask extends PlatformTask {
    public AddHealthMeetingRoomFolderTask(int dialog_id,int folder_type,int folder_pid,String folder_name) {
        bodyKv.put("group_id", dialog_id);
        bodyKv.put("type", folder_type);
        bodyKv.put("pid", folder_pid);
        bodyKv.put("name", folder_name);
    }
    @Override
    protected void parseOk() throws JSONException {
    }
    @Override
    public String getUrl() {
        return platformServer.concat("/room/mkdir");
    }

    public void applyTransportSuccess() {
        rspCode = 0;
        isNotifyUI = true;
        setResultCode(HttpTask.ResultCode.OK);
    }

    public void applyTransportFailure(int code, String err, HttpTask.ResultCode resultCode) {
        this.rspCode = code;
        if(!TextUtils.isEmpty(err))
            setErrorMsg(err);
        isNotifyUI = true;
        // Only an ERROR with a positive code carries that code through setCode. For example, code
        // 0 or a non-ERROR result is passed through unchanged.
        if(resultCode == HttpTask.ResultCode.ERROR && code > 0){
            setResultCode(resultCode.setCode(code));
        }else{
            setResultCode(resultCode);
        }
    }
}
