/*
 * Syncs authorization messages from /friend/get_auth_msg into the local database, one increment at
 * a time. The constructor sends the last update time stored for the current user, or 0 when no
 * messages are stored locally. parseOk saves the server's new update time and inserts messages
 * whose server id is not yet stored. It lists only those new messages in authMsgs.
 */
package com.veltefen.xuser.network.http;

import android.text.TextUtils;

import com.veltefen.xuser.common.PreferenceHelper;
import com.veltefen.xuser.database.dao.DAOFactory;
import com.veltefen.xuser.database.dao.impl.AuthMsgDAOImpl;
import com.veltefen.xuser.database.dao.impl.UserDAOImpl;
import com.veltefen.xuser.model.AuthMsg;
import com.veltefen.xuser.model.User;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetAuthMsgTask extends PlatformTask{

    /**
     * Field initializers run before the constructor body, so the DAO and the user id are ready
     * when the constructor reads them.
     */
    private AuthMsgDAOImpl authMsgDAO = DAOFactory.getInstance().getAuthMsgDAO();
    private int selfUid = PreferenceHelper.getInt("com.veltefen.xuser.userid");

    public ArrayList<AuthMsg> authMsgs = new ArrayList<AuthMsg>();

    public GetAuthMsgTask() {
        long updateTime = 0;
        // With no local messages the time stays 0, which asks for the full list even if a stored
        // time exists.
        if (authMsgDAO.getMyAuthMsg().size() > 0) {
            updateTime = PreferenceHelper.getLong("auth_msg_update_time" + selfUid);
        }
        bodyKv.put("update_time", updateTime);
    }

    @Override
    protected void parseOk() throws JSONException {
        JSONObject jo = rspJo.getJSONObject("obj");
        long updateTime = jo.getLong("update_time");
        // The new time is saved before the list is parsed, so a later failure in the loop still
        // moves the next request past these messages.
        PreferenceHelper.putLong("auth_msg_update_time" + selfUid, updateTime);

        JSONArray arr = jo.getJSONArray("msglist");
        if (arr.length() > 0) {
            // This flag is set whenever the list is non-empty, even if every message is already
            // stored.
            PreferenceHelper.putBoolean("new_auth", true);
        }

        for (int i = 0; i < arr.length(); i++) {
            JSONObject jsonObject = arr.getJSONObject(i);
            AuthMsg authMsg = new AuthMsg();
            // create_time arrives in seconds and is kept in milliseconds, e.g. 5 becomes 5000.
            authMsg.createTime = jsonObject.optLong("create_time") * 1000L;
            authMsg.groupId = jsonObject.optInt("group_id");
            authMsg.serverId = jsonObject.optInt("id");
            authMsg.senderId = jsonObject.optInt("userid");
            authMsg.receverId = jsonObject.optInt("friend_userid");
            authMsg.msg = jsonObject.optString("msg");
            authMsg.type = jsonObject.optInt("type");
            authMsg.status = jsonObject.optInt("status");

            AuthMsg existingAuthMsg = authMsgDAO.getAuthMsg(authMsg.serverId);
            if (existingAuthMsg == null) {
                authMsgs.add(authMsg);
                authMsgDAO.insert(authMsg);
            }

            // This runs for every type 3 message, new or not, and updates only a sender already
            // present in the local user table.
            if (authMsg.type == 3) {
                UserDAOImpl userDAO = DAOFactory.getInstance().getUserDAO();
                User friendUser = userDAO.getUser(authMsg.senderId);
                if (friendUser != null) {
                    friendUser.isFriend = true;
                    userDAO.update(friendUser);
                }
            }
        }
    }

    @Override
    public String getUrl() {
        return platformServer.concat("/friend/get_auth_msg");
    }

    public void applyTransportSuccess() {
        rspCode = 0;
        isNotifyUI = true;
        setResultCode(ResultCode.OK);
    }

    public void applyTransportFailure(int rspCode, String errMsg, ResultCode resCode) {
        this.rspCode = rspCode;
        if (!TextUtils.isEmpty(errMsg)) {
            setErrorMsg(errMsg);
        }
        isNotifyUI = true;

        if (resCode == ResultCode.ERROR && rspCode > 0) {
            setResultCode(resCode.setCode(rspCode));
        } else {
            setResultCode(resCode);
        }
    }

}
