/*
 * Asks the platform's /room/rename_file to rename a group room file, sending the group id, type,
 * the file's JSON item and the new name. The reply body is not read. The apply methods set success
 * or failure directly, and failure keeps a non-empty message and attaches a positive code to
 * ERROR.
 */
package com.veltefen.xuser.network.http;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class RenameHealthMeetingRoomFileTask extends PlatformTask {

    public RenameHealthMeetingRoomFileTask(int groupId, int type, JSONObject jsonItem, String newName){
        this.bodyKv.put("group_id", groupId);
        this.bodyKv.put("type", type);
        this.bodyKv.put("item", jsonItem);
        this.bodyKv.put("filename", newName);
    }

    @Override
    public String getUrl() {
        return this.platformServer.concat("/room/rename_file");
    }

    @Override
    protected void parseOk() throws JSONException {

    }


    public void applyTransportSuccess() {
        this.rspCode = 0;
        super.isNotifyUI = true;
        super.setResultCode(ResultCode.OK);
    }


    public void applyTransportFailure(int rspCode, String errorMsg, ResultCode resultCode) {
        this.rspCode = rspCode;
        if (!TextUtils.isEmpty(errorMsg))
            setErrorMsg(errorMsg);
        this.isNotifyUI = true;
        // For example, ERROR with rspCode 1003 is set as ERROR carrying 1003, while ERROR with 0
        // is set as plain ERROR.
        if (resultCode == ResultCode.ERROR && rspCode > 0) {
            setResultCode(resultCode.setCode(rspCode));
        } else {
            setResultCode(resultCode);
        }
    }
}
