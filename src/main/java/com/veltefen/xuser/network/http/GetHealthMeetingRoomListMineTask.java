/*
 * Fetches one page of the meeting rooms the current user has joined, synced incrementally against
 * a stored timestamp, and mirrors the result into the local meeting-room table. The constructor
 * chooses the sync base. If the local table is empty it sends update_time 0, asking for a full
 * pull. Otherwise it sends the timestamp saved under a key suffixed with the user id. parseOk
 * saves the server's new update_time under that same key, deletes rooms whose status is 1, and
 * upserts the rest while collecting them into roomList.
 */
package com.veltefen.xuser.network.http;

import android.text.TextUtils;

import com.veltefen.xuser.common.PreferenceHelper;
import com.veltefen.xuser.database.dao.DAOFactory;
import com.veltefen.xuser.database.dao.impl.MeetingRoomDAOImpl;
import com.veltefen.xuser.model.MeetingRoom;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取健康会议室列表
 */

public class GetHealthMeetingRoomListMineTask extends PlatformTask {

    /**
     * Rooms from the parsed page, kept in response order, leaving out those with status 1; only
     * parseOk fills it.
     */
    public ArrayList<MeetingRoom> roomList = new ArrayList<>();
    public final int page;
    public final int pageSize;

    private MeetingRoomDAOImpl roomDAO = DAOFactory.getInstance().getMeetingRoomDAO();

    /**
     * Read once, when the task is constructed; appending it to the preference key keeps each
     * user's sync timestamp apart.
     */
    private int selfUid = PreferenceHelper.getInt("com.veltefen.xuser.userid");

    public GetHealthMeetingRoomListMineTask(int page, int pageSize) {
        this.page = page;
        this.pageSize = pageSize;

        // 本地无会议室时从头全量拉取
        long updateTime = 0;
        // With no local rows the stored timestamp is not used, so updateTime stays 0 and
        // everything is requested; once rows exist, the saved per-user time is sent instead.
        List<MeetingRoom> localMeetingRoomList = roomDAO.getGroupList(null);
        if (localMeetingRoomList.size() > 0) {
            updateTime = PreferenceHelper.getLong("meeting_room_update_time" + selfUid);
        }
        bodyKv.put("page", page);
        bodyKv.put("size", pageSize);
        bodyKv.put("update_time", updateTime);
    }

    @Override
    protected void parseOk() throws JSONException {
        JSONObject obj = rspJo.getJSONObject("obj");
        // Stored before the room list is parsed, so a JSONException on a later room still leaves
        // the new timestamp saved.
        long updateTime = obj.getLong("update_time");
        PreferenceHelper.putLong("meeting_room_update_time" + selfUid, updateTime);

        JSONArray jsonArray = obj.getJSONArray("grouplist");
        for (int i = 0; i < jsonArray.length(); i++) {
            MeetingRoom temp = new MeetingRoom();
            JSONObject jo = jsonArray.getJSONObject(i);

            temp.groupId = jo.optInt("id");
            temp.groupName = jo.optString("group_name");
            temp.groupIntro = jo.optString("group_description");
            temp.groupAvatar = jo.optString("photo");
            temp.createUserId = jo.optInt("userid");
            temp.userCnt = jo.getInt("group_user_cnt");
            temp.silence = jo.optInt("msg_notip") != 0;
            temp.mynick = jo.optString("group_nickname");
            // The stick flag comes from the existing local row, not from the response, so a pinned
            // room stays pinned after saveOrUpdate.
            temp.stick = roomDAO.isStick(temp.groupId);
            // 会议室公告
            temp.notice = jo.optString("notice");
            // getString throws if dieter_userid is absent; an empty value maps to 0, any other
            // value must parse as an int or getInt throws.
            if (TextUtils.isEmpty(jo.getString("dieter_userid"))) {
                temp.dieter_userid = 0;
            } else {
                temp.dieter_userid = jo.getInt("dieter_userid");
            }

            temp.roomAuth = jo.getInt("auth");

            temp.roomState = jo.getInt("open_flag");

            temp.roomForbid = jo.getInt("forbid");

            temp.roomSize = jo.getInt("group_size");

            temp.roomGuestID = jo.getString("identitys");
            // identitys holds JSON array text; text of two characters or fewer counts as zero
            // guests, longer text is parsed and its element count kept, e.g. "[1,2]" gives
            // roomGuestCnt 2.
            if (!TextUtils.isEmpty(temp.roomGuestID) && temp.roomGuestID.length() > 2) {
                JSONArray array = new JSONArray(temp.roomGuestID);
                temp.roomGuestCnt = array.length();
            } else {
                temp.roomGuestCnt = 0;
            }

            temp.roomShareState = jo.getInt("share_file");
            temp.roomUploadState = jo.getInt("upload_file");
            temp.roomAddState = jo.getInt("create_dir");
            // A status of 1 deletes the room's local row and skips it, so it reaches neither
            // roomList nor saveOrUpdate; any other status is kept and upserted.
            int status = jo.optInt("status");
            if (status == 1) {
                roomDAO.delete(temp.groupId);
                continue;
            }
            roomList.add(temp);
            roomDAO.saveOrUpdate(temp);
        }

    }

    @Override
    public String getUrl() {
        return platformServer.concat("/room/joined_room_list");
    }

    public void applyTransportSuccess() {
        rspCode = 0;
        isNotifyUI = true;
        setResultCode(ResultCode.OK);
    }

    public void applyTransportFailure(int statusCode, String errorMsg, ResultCode resultCode) {
        this.rspCode = statusCode;
        if (!TextUtils.isEmpty(errorMsg)) {
            setErrorMsg(errorMsg);
        }

        isNotifyUI = true;
        // An ERROR with a positive status carries that status as its code through setCode; every
        // other result code is passed on unchanged.
        if (resultCode == ResultCode.ERROR && statusCode > 0) {
            setResultCode(resultCode.setCode(statusCode));
        } else {
            setResultCode(resultCode);
        }
    }
}
