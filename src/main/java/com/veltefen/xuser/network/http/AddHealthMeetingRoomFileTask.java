/*
 * Adds items to a group's file area through /room/add_file, with a type and a pid alongside the
 * group id. The items are put into the body as a JSONArray. The reply is ignored, and each
 * transport callback sets only the result code and UI notification.
 */
package com.veltefen.xuser.network.http;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;

public class AddHealthMeetingRoomFileTask extends PlatformTask {
    public AddHealthMeetingRoomFileTask(int groupId, int type, int pid, JSONArray items) {
        bodyKv.put("group_id", groupId);
        bodyKv.put("type", type);
        bodyKv.put("pid", pid);
        // Put in as the JSONArray object itself, not its string form.
        bodyKv.put("items", items);
    }

    @Override
    public String getUrl() { return platformServer.concat("/room/add_file"); }

    @Override
    protected void parseOk() throws JSONException {
    }

    public void applyTransportSuccess() {
        rspCode = 0;
        isNotifyUI = true;
        setResultCode(ResultCode.OK);
    }

    /**
     * ERROR with a positive response code is routed through setCode; every other case stores code
     * as given, and an empty message keeps the current one.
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
