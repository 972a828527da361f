/*
 * Requests one page of public meeting rooms and keeps the reply's obj array unparsed in roomArray
 * for the caller to read. The constructor sends page and size, and the apply methods set result
 * state without a reply.
 */
package com.veltefen.xuser.network.http;

import android.text.TextUtils;

import com.veltefen.xuser.common.PreferenceHelper;
import com.veltefen.xuser.database.dao.DAOFactory;

import org.json.JSONArray;
import org.json.JSONException;

public class GetHealthMeetingRoomListAllTask extends PlatformTask {
    public JSONArray roomArray;

    public GetHealthMeetingRoomListAllTask(int page, int size) {
        if (DAOFactory.getInstance().getMeetingRoomDAO().getGroupList(null).size() > 0) {
            PreferenceHelper.getLong("group_update_time" + PreferenceHelper.getInt("com.veltefen.xuser.userid"));
        }
        bodyKv.put("page", page);
        bodyKv.put("size", size);
    }

    @Override
    protected void parseOk() throws JSONException {
        // getJSONArray throws if obj is missing or is not an array, so a parse that returns
        // normally always leaves roomArray non-null.
        roomArray = rspJo.getJSONArray("obj");
    }

    @Override
    public String getUrl() {
        return platformServer.concat("/room/public_room_list");
    }

    public void applyTransportSuccess() {
        rspCode = 0;
        isNotifyUI = true;
        setResultCode(HttpTask.ResultCode.OK);
    }

    /**
     * The error text is set only for a non-empty msg. ERROR with a positive code gets the code
     * attached through setCode, and every other result is passed as given.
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
