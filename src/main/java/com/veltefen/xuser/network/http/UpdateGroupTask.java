/*
 * Sends a group's name, description and photo to /friend/update_my_group. On success, it stores
 * the server's update_time for the current user and updates the local group through the DAO.
 */
package com.veltefen.xuser.network.http;

import android.text.TextUtils;

import com.veltefen.xuser.common.PreferenceHelper;
import com.veltefen.xuser.database.dao.DAOFactory;
import com.veltefen.xuser.database.dao.impl.GroupDAOImpl;
import com.veltefen.xuser.model.Group;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateGroupTask extends PlatformTask {
    public Group group;
    private GroupDAOImpl groupDAO = DAOFactory.getInstance().getGroupDAO();

    private int selfUid;

    {
        // The instance initializer runs before the constructor body. The preference key therefore
        // uses the user id current when the task is built, not when the reply arrives.
        selfUid = PreferenceHelper.getInt("com.veltefen.xuser.userid");
    }

    public UpdateGroupTask(Group group) {
        this.group = group;
        bodyKv.put("id", group.groupId);
        bodyKv.put("group_name", group.groupName);
        bodyKv.put("group_description", group.groupIntro);
        bodyKv.put("photo", group.groupAvatar);
    }

    @Override
    protected void parseOk() throws JSONException {
        // obj and update_time are both required. If either is missing, JSONException is thrown
        // before the time or the group is saved.
        JSONObject jo = rspJo.getJSONObject("obj");
        long updateTime = jo.getLong("update_time");
        PreferenceHelper.putLong("group_update_time" + selfUid, updateTime);
        groupDAO.update(group);
    }

    @Override
    public String getUrl() {
        return platformServer.concat("/friend/update_my_group");
    }

    public void applyTransportSuccess() {
        rspCode = 0;
        isNotifyUI = true;
        setResultCode(ResultCode.OK);
    }

    /**
     * A message is set only when it is non-empty. ERROR with a positive code becomes
     * ERROR.setCode(code), and any other error is stored unchanged.
     */
    public void applyTransportFailure(int resultCode, String msg, ResultCode err) {
        rspCode = resultCode;
        if (!TextUtils.isEmpty(msg))
            setErrorMsg(msg);
        isNotifyUI = true;
        if (err == ResultCode.ERROR && resultCode > 0) {
            setResultCode(err.setCode(resultCode));
        } else {
            setResultCode(err);
        }
    }
}
