/*
 * Searches the members of a meeting-room group by group_id and free-text info at
 * /room/memberlist_search. Each element of the reply's obj array becomes a MeetingRoomGuest
 * appended to searchList, which callers read after success. The applyTransport methods set the
 * outcome from outside, and an error code is attached to ERROR only when it is positive.
 */
package com.veltefen.xuser.network.http;

import com.veltefen.xuser.discovery.HealthMeetingRoom.HealthMeetingRoomGuestShowActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchHealthMeetingRoomMemberTask extends PlatformTask {

    public int groupId;
    public String info;
    /**
     * Starts empty and is only appended to, so a second parse on the same task would add the
     * members again after the first batch.
     */
    public ArrayList<HealthMeetingRoomGuestShowActivity.MeetingRoomGuest> searchList = new ArrayList<>();

    public SearchHealthMeetingRoomMemberTask(int groupId,String info) {
        super();
        this.groupId = groupId;
        this.info = info;
        this.bodyKv.put("group_id", groupId);
        this.bodyKv.put("info", info);
    }

    @Override
    protected void parseOk() throws JSONException {
        JSONArray ja=rspJo.getJSONArray("obj");
        // Every listed key is read with getInt or getString, so one member lacking a key throws
        // JSONException and stops the loop, leaving the members already added in searchList.
        for(int i=0;i<ja.length();i++){
            JSONObject jo=ja.getJSONObject(i);
            HealthMeetingRoomGuestShowActivity.MeetingRoomGuest mrg=new HealthMeetingRoomGuestShowActivity.MeetingRoomGuest();
            mrg.userid=jo.getInt("userid");
            mrg.roleSign=jo.getInt("role_id");
            mrg.avator=jo.getString("photo");
            mrg.name=jo.getString("realname");
            mrg.roomRoleSign=jo.getInt("identity");
            mrg.note_customer_type=jo.getInt("note_customer_type");
            searchList.add(mrg);
        }
    }


    @Override
    public String getUrl() {
        return platformServer.concat("/room/memberlist_search");
    }

    public void applyTransportSuccess() {
        rspCode = 0;
        this.isNotifyUI=true;
        this.setResultCode(ResultCode.OK);
    }

    public void applyTransportFailure(int errorCode, String errorMsg, ResultCode c) {
        this.rspCode = errorCode;
        if(errorMsg!=null&&errorMsg.length()>0)
            this.setErrorMsg(errorMsg);
        this.isNotifyUI=true;
        if(c==ResultCode.ERROR && errorCode>0)
            this.setResultCode(c.setCode(errorCode));
        else
            this.setResultCode(c);
    }
}
