/*
 * Fetches a meeting room's uploads grouped into units and parses each unit, with its files, into a
 * RoomFileUnit. The constructor sends group_id, type and a value under the key size, and setPage
 * adds page. parseOk keeps only units whose status is 0. The type stored by the constructor
 * decides which file fields are read, so it matches the type that was sent.
 */
package com.veltefen.xuser.network.http;

import android.text.TextUtils;

import com.veltefen.xuser.discovery.HealthMeetingRoom.HealthMeetingRoomUploadFilesActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetHealthMeetingRoomFileListTask extends PlatformTask {

    public ArrayList<HealthMeetingRoomUploadFilesActivity.RoomFileUnit> roomFileArray;
    private int type;

    /**
     * The page argument goes out under the key size; the key page is set only by setPage.
     */
    public GetHealthMeetingRoomFileListTask(int group_id, int page, int type) {
        this.type = type;
        bodyKv.put("group_id", group_id);
        bodyKv.put("size", page);
        bodyKv.put("type", type);
    }

    public void setPage(int page) {
        bodyKv.put("page", page);
    }

    @Override
    protected void parseOk() throws JSONException {
        // roomFileArray is rebuilt on every parse, so it holds only the latest reply's units.
        roomFileArray = new ArrayList<HealthMeetingRoomUploadFilesActivity.RoomFileUnit>();
        JSONArray jaAllItems = rspJo.getJSONArray("obj");
        for (int i = 0; i < jaAllItems.length(); i++) {
            JSONObject objsItem = jaAllItems.getJSONObject(i);
            // A unit with a non-zero status is skipped whole, with none of its other keys read, so
            // such a unit can lack fields without failing the parse.
            if (objsItem.getInt("status") == 0) {
                HealthMeetingRoomUploadFilesActivity.RoomFileUnit roomFileUnit = new HealthMeetingRoomUploadFilesActivity.RoomFileUnit();
                roomFileUnit.status = objsItem.getInt("status");
                roomFileUnit.id = objsItem.getInt("id");
                roomFileUnit.desc = objsItem.getString("description");
                JSONArray jaFileArray = objsItem.getJSONArray("file");

                for (int j = 0; j < jaFileArray.length(); j++) {
                    JSONObject objsItem2 = jaFileArray.getJSONObject(j);
                    HealthMeetingRoomUploadFilesActivity.ImageUnit imageUnit = new HealthMeetingRoomUploadFilesActivity.ImageUnit();

                    // Type 1 reads filename and filetype as well as bytes, thumb and url, while
                    // type 2 reads only bytes, thumb and url. For any other type each file entry
                    // is still fetched but none is added. Example: with type 2, a file entry
                    // lacking filename still parses.
                    if (type == 1) {
                        imageUnit.fileBytes = objsItem2.getInt("bytes");
                        imageUnit.fileName = objsItem2.getString("filename");
                        imageUnit.fileThumb = objsItem2.getString("thumb");
                        imageUnit.fileUrl = objsItem2.getString("url");
                        imageUnit.fileType = objsItem2.getString("filetype");

                        roomFileUnit.files.add(imageUnit);
                    } else if (type == 2) {
                        imageUnit.fileBytes = objsItem2.getInt("bytes");
                        imageUnit.fileThumb = objsItem2.getString("thumb");
                        imageUnit.fileUrl = objsItem2.getString("url");
                        roomFileUnit.files.add(imageUnit);
                    }
                }
                // These unit fields use get methods, so a missing key in any kept unit throws and
                // ends the whole parse, leaving roomFileArray partly filled.
                roomFileUnit.fileCreaterId = objsItem.getInt("create_userid");
                roomFileUnit.groupId = objsItem.getInt("group_id");
                roomFileUnit.type = objsItem.getInt("type");
                roomFileUnit.updateTime = objsItem.getLong("update_time");
                roomFileUnit.creatTime = objsItem.getLong("create_time");
                roomFileUnit.createrName = objsItem.getString("realname");
                roomFileUnit.createrPhoto = objsItem.getString("photo");
                roomFileArray.add(roomFileUnit);
            }

        }

    }

    @Override
    public String getUrl() {
        return platformServer.concat("/room/get_file_list");
    }

    public void applyTransportSuccess() {
        rspCode = 0;
        isNotifyUI = true;
        setResultCode(HttpTask.ResultCode.OK);
    }

    /**
     * msg is stored only when non-empty. A positive code is attached through setCode only for
     * ERROR; other results pass unchanged.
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
