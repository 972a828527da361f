/*
 * Requests one page of a meeting room's file list under a parent directory and turns the reply's
 * obj array into RoomFile objects. The constructor puts the group, type, parent id and two sort
 * values into bodyKv, and setPage adds the page number. parseOk then builds roomFileArray from the
 * reply. The apply methods set result state without parsing.
 */
package com.veltefen.xuser.network.http;

import android.text.TextUtils;

import com.veltefen.xuser.discovery.HealthMeetingRoom.HealthMeetingRoomUploadFilesActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetHealthMeetingRoomFileList2Task extends PlatformTask {

    public ArrayList<HealthMeetingRoomUploadFilesActivity.RoomFile> roomFileArray;
    private int type;

    /**
     * sort_type is sent under the key size and sort_field under the key folder; parent_dir_id goes
     * out as pid.
     */
    public GetHealthMeetingRoomFileList2Task(int group_id, int type, int parent_dir_id, int sort_type, int sort_field) {
        this.type = type;
        bodyKv.put("group_id", group_id);
        bodyKv.put("type", type);
        bodyKv.put("pid", parent_dir_id);
        bodyKv.put("size", sort_type);
        bodyKv.put("folder", sort_field);
    }

    public void setPage(int page) {
        bodyKv.put("page", page);
    }

    @Override
    protected void parseOk() throws JSONException {
        // A new list replaces the old one on each parse, so an earlier page's files are not kept
        // here.
        roomFileArray = new ArrayList<HealthMeetingRoomUploadFilesActivity.RoomFile>();
        JSONArray jaAllItems = rspJo.getJSONArray("obj");
        for (int i = 0; i < jaAllItems.length(); i++) {
            JSONObject objsItem = jaAllItems.getJSONObject(i);
            HealthMeetingRoomUploadFilesActivity.RoomFile roomFile = new HealthMeetingRoomUploadFilesActivity.RoomFile();
            // id, updatetime, createtime, creatorid and realname use get methods and throw when
            // missing. The remaining fields use opt methods and fall back to an empty string or 0;
            // for example, an entry without bytes gets 0.
            roomFile.id = objsItem.getInt("id");
            roomFile.updatetime = objsItem.getLong("updatetime");
            roomFile.createtime = objsItem.getLong("createtime");
            roomFile.creatorid = objsItem.getInt("creatorid");
            roomFile.creatorname = objsItem.getString("realname");
            roomFile.name = objsItem.optString("filename");
            roomFile.thumb = objsItem.optString("thumb");
            roomFile.url = objsItem.optString("url");
            roomFile.filetype = objsItem.optString("filetype");
            roomFile.bytes = objsItem.optLong("bytes");
            roomFileArray.add(roomFile);
        }
    }

    @Override
    public String getUrl() {
        return platformServer.concat("/room/get_file_list2");
    }

    public void applyTransportSuccess() {
        rspCode = 0;
        isNotifyUI = true;
        setResultCode(HttpTask.ResultCode.OK);
    }

    /**
     * The error text is set only when msg is non-empty. ERROR with a positive code becomes
     * resultCode.setCode(code), and any other result is passed as given.
     */
    public void applyTransportFailure(int code, String msg, HttpTask.ResultCode resultCode) {
        this.rspCode = code;
        if (!TextUtils.isEmpty(msg)) {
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
