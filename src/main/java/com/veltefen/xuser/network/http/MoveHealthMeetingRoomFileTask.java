/*
 * Builds a request to the room move_file endpoint from a group id, a type, a destination id and an
 * item array, and records its result. The constructor only fills the body. parseOk reads nothing,
 * while the transport hooks set rspCode, the error text and the result code that observers see.
 */
package com.veltefen.xuser.network.http;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;

public class MoveHealthMeetingRoomFileTask extends PlatformTask {

    public MoveHealthMeetingRoomFileTask(int groupId, int type, int dstPid, JSONArray items) {
        // http body
        bodyKv.put("group_id", groupId);
        bodyKv.put("type", type);
        bodyKv.put("dstpid", dstPid);
        // The array goes into the body as a JSONArray, not as a string.
        bodyKv.put("items", items);
    }

    @Override
    public String getUrl() {
        return platformServer.concat("/room/move_file");
    }

    @Override
    protected void parseOk() throws JSONException {
        // noop
    }

    /** Applies a successful response decoded by a transport. */
    public void applyTransportSuccess() {
        // rspCode 0 together with OK marks success.
        rspCode = 0;
        isNotifyUI = true;
        setResultCode(ResultCode.OK);
    }

    /** Applies a failure decoded by a transport. */
    public void applyTransportFailure(int rspCode, String errorMsg, ResultCode resultCode) {
        this.rspCode = rspCode;
        // An empty or null message keeps any error text that was already set.
        if (!TextUtils.isEmpty(errorMsg)) {
            setErrorMsg(errorMsg);
        }
        isNotifyUI = true;
        // Only an ERROR with a positive code is tagged with that code; e.g. (5, ERROR) becomes
        // ERROR with code 5, while (-1, ERROR) passes ERROR as given.
        if (resultCode == ResultCode.ERROR && rspCode > 0) {
            setResultCode(resultCode.setCode(rspCode));
        } else {
            setResultCode(resultCode);
        }
    }
}
