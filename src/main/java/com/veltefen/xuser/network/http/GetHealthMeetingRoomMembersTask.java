/*
 * Requests one room's member list and turns each array element into a MeetingRoomGuest appended to
 * memberList. The constructor always sends group_id and size. setIdentity and setPage add the
 * identity and page keys, which are otherwise absent from the body. The transport methods set
 * rspCode, the UI-notify flag and the result code.
 */
package com.veltefen.xuser.network.http;

import com.veltefen.xuser.discovery.HealthMeetingRoom.HealthMeetingRoomGuestShowActivity.MeetingRoomGuest;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取会议室成员
 */

public class GetHealthMeetingRoomMembersTask extends PlatformTask {

    public ArrayList<MeetingRoomGuest> memberList = new ArrayList<>();

    public int groupId;

    public int size;
    /**
     * Both stay null unless the matching setter ran, mirroring whether the body holds the key.
     */
    public Integer identity;
    public Integer page;

    public GetHealthMeetingRoomMembersTask(int groupId, int size) {
        this.groupId = groupId;
        this.size = size;

        bodyKv.put("group_id", groupId);
        bodyKv.put("size", size);
    }

    public void setIdentity(int identity) {
        this.identity = identity;
        bodyKv.put("identity", identity);
    }

    public void setPage(int page) {
        this.page = page;
        bodyKv.put("page", page);
    }

    @Override
    protected void parseOk() throws JSONException {
        // Here obj is itself the array rather than an object wrapping a list; every field below
        // uses get*, so one missing key throws and leaves the members parsed so far in memberList.
        JSONArray jsonArray = rspJo.getJSONArray("obj");
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jo = jsonArray.getJSONObject(i);
            MeetingRoomGuest temp = new MeetingRoomGuest();
            temp.userid = jo.getInt("userid");
            temp.roleSign = jo.getInt("role_id");
            temp.avator = jo.getString("photo");
            temp.name = jo.getString("realname");
            temp.roomRoleSign = jo.getInt("identity");
            temp.note_customer_type = jo.getInt("note_customer_type");
            memberList.add(temp);
        }
    }

    @Override
    public String getUrl() {
        return platformServer.concat("/room/memberlist");
    }

    public void applyTransportSuccess() {
        rspCode = 0;
        isNotifyUI = true;
        setResultCode(ResultCode.OK);

    }

    public void applyTransportFailure(int statusCode, String errorMsg, ResultCode resultCode) {
        this.rspCode = statusCode;
        if (errorMsg != null && errorMsg.length() > 0) {
            setErrorMsg(errorMsg);
        }
        isNotifyUI = true;
        // A positive status on an ERROR becomes its code; any other result code is set as given.
        if (resultCode == ResultCode.ERROR && statusCode > 0) {
            setResultCode(resultCode.setCode(statusCode));
        } else {
            setResultCode(resultCode);
        }
    }
}
