/*
 * Invites users to a group through /friend/invite_group_user. The user ids go as one JSON array
 * string under userid. The reply is ignored, and each transport callback only records the result
 * and enables UI notification.
 */
package com.veltefen.xuser.network.http;

import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class AddGroupUserTask extends PlatformTask {
    public AddGroupUserTask(int groupId, ArrayList<Integer> users) {
        bodyKv.put("group_id", groupId);
        // The ids are sent as JSON text, not as a list object.
        bodyKv.put("userid", users2Str(users));
    }

    /**
     * A null list gives "[]". A list of 3 and 7 gives "[3,7]". A null element throws while
     * unboxing to int.
     */
    private String users2Str(ArrayList<Integer> users) {
        JSONArray jArray = new JSONArray();
        if (users != null) {
            for (int u : users) {
                jArray.put(u);
            }
        }
        return jArray.toString();
    }

    @Override
    public String getUrl() { return platformServer.concat("/friend/invite_group_user"); }

    @Override
    protected void parseOk() throws JSONException {
    }

    public void applyTransportSuccess() {
        rspCode = 0;
        isNotifyUI = true;
        setResultCode(ResultCode.OK);
    }

    /**
     * setCode is used only for ERROR with a positive responseCode; a non-empty errorMessage
     * replaces the stored one.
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
