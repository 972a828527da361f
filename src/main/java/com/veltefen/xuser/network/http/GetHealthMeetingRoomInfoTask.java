/*
 * Fetches one meeting room's details and writes them to the local meeting-room table rather than
 * to public fields. The constructor takes the DAO and the stored user id and sends group_id.
 * parseOk builds a MeetingRoom from obj, keeps the stick flag from the local table, and then
 * deletes or saves the row depending on the reply's status. The apply methods set result state
 * without parsing.
 */
package com.veltefen.xuser.network.http;

import android.text.TextUtils;

import com.veltefen.xuser.common.PreferenceHelper;
import com.veltefen.xuser.database.dao.DAOFactory;
import com.veltefen.xuser.database.dao.impl.MeetingRoomDAOImpl;
import com.veltefen.xuser.model.MeetingRoom;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetHealthMeetingRoomInfoTask extends PlatformTask {
    private MeetingRoomDAOImpl roomDAO;
    private int selfUid;
    /**
     * Id the request was made for; the row parseOk saves or deletes uses the id from the reply
     * instead.
     */
    public int groupId;
    public GetHealthMeetingRoomInfoTask(int gid) {
        this.roomDAO = DAOFactory.getInstance().getMeetingRoomDAO();
        this.selfUid = PreferenceHelper.getInt("com.veltefen.xuser.userid");
        this.groupId = gid;
        bodyKv.put("group_id", gid);
    }

    @Override
    protected void parseOk() throws JSONException {
        JSONObject jo = rspJo.getJSONObject("obj");
        MeetingRoom room = new MeetingRoom();
        room.groupId = jo.optInt("id");
        room.groupName = jo.optString("group_name");
        room.groupIntro = jo.optString("group_description");
        room.groupAvatar = jo.optString("photo");
        room.createUserId = jo.optInt("userid");
        room.userCnt = jo.optInt("group_user_cnt");
        // Any non-zero msg_notip counts as silenced.
        room.silence = jo.optInt("msg_notip") != 0;
        room.mynick = jo.optString("group_nickname");
        // stick is not read from the reply; it is copied from the existing local row, so saving
        // keeps the local value.
        room.stick = roomDAO.isStick(room.groupId);
        room.notice = jo.optString("notice");
        // An empty dieter_userid string becomes 0; otherwise getInt must parse the value. A
        // missing key throws at getString before either branch runs.
        if (TextUtils.isEmpty(jo.getString("dieter_userid"))) {
            room.dieter_userid = 0;

        } else {
            room.dieter_userid = jo.getInt("dieter_userid");
        }
        room.roomAuth = jo.getInt("auth");
        room.roomState = jo.getInt("open_flag");
        room.roomForbid = jo.getInt("forbid");
        room.roomSize = jo.getInt("group_size");
        room.roomGuestID = jo.getString("identitys");
        room.roomUpdateTime = jo.getLong("update_time");

        // identitys holds a JSON array as text. Two characters or fewer, such as "[]", counts as
        // no guests; otherwise the array is parsed and counted, so "[3,8]" gives 2.
        if (TextUtils.isEmpty(room.roomGuestID) || room.roomGuestID.length() <= 2) {
            room.roomGuestCnt = 0;
        } else {
            JSONArray jsonArray = new JSONArray(room.roomGuestID);
            room.roomGuestCnt = jsonArray.length();
        }
        room.roomShareState = jo.getInt("share_file");
        room.roomUploadState = jo.getInt("upload_file");
        room.roomAddState = jo.getInt("create_dir");

        // A status of 1 removes the local row for the reply's id. Any other value, or a missing
        // status read as 0, saves or updates the row.
        if (jo.optInt("status") == 1) {
            roomDAO.delete(room.groupId);
        } else {
            roomDAO.saveOrUpdate(room);
        }
    }

    @Override
    public String getUrl() {
        return platformServer.concat("/room/room_info");
    }

    public void applyTransportSuccess() {
        rspCode = 0;
        isNotifyUI = true;
        setResultCode(HttpTask.ResultCode.OK);
    }

    public void applyTransportFailure(int code, String msg, HttpTask.ResultCode resultCode) {
        this.rspCode = code;
        if (msg != null && msg.length() > 0) {
            setErrorMsg(msg);
        }
        isNotifyUI = true;
        if (resultCode == HttpTask.ResultCode.ERROR && code > 0) {
            setResultCode(resultCode.setCode(code));
        } else {
            setResultCode(resultCode);
        }
    }
}
