/*
 * Builds a request that invites a list of users into a room. The first constructor argument is
 * sent as group_id and the user ids as one JSON array string, and nothing is read from the reply.
 */
package com.veltefen.xuser.network.http;

import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class AddMeetingRoomUserTask extends PlatformTask {
    public AddMeetingRoomUserTask(int user_id, ArrayList<Integer> jlist) {
        bodyKv.put("group_id", user_id);
        bodyKv.put("userid", users2Str(jlist));
    }
    /**
     * Serializes the ids in list order, so [3, 7] becomes "[3,7]". A null list yields "[]".
     */
    private String users2Str(ArrayList<Integer> list) {
        JSONArray obj = new JSONArray();
        if(list != null) {
            for (Integer uid : list) {
                obj.put(uid.intValue());
            }
        }
        return obj.toString();
    }
    @Override
    protected void parseOk() throws JSONException {

    }

    @Override
    public String getUrl() {
        return platformServer.concat("/room/invite_user_join");
    }

    /**
     * Resets rspCode to 0 before reporting OK, so a code left by an earlier failure does not
     * survive a success.
     */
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
        if(resultCode == HttpTask.ResultCode.ERROR && code > 0){
            setResultCode(resultCode.setCode(code));
        }else{
            setResultCode(resultCode);
        }
    }
}
