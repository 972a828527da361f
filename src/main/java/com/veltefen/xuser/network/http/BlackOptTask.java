/*
 * Sets a friend's block state on the server, sending status 2 when user.inBlack is true and 0
 * otherwise. After an OK reply, parseOk first removes the user from the in-memory container and
 * then passes it to the user DAO's blackUser.
 */
package com.veltefen.xuser.network.http;

import android.text.TextUtils;

import com.veltefen.xuser.common.UserDataContainer;
import com.veltefen.xuser.database.dao.DAOFactory;
import com.veltefen.xuser.model.User;

import org.json.JSONException;

public class BlackOptTask extends PlatformTask {
    public User user;
    /**
     * The user must be non-null, since its fields are read here right away and again in parseOk.
     */
    public BlackOptTask(User user) {
        this.user = user;
        bodyKv.put("friend_userid", user.userId);
        bodyKv.put("status", user.inBlack ? 2 : 0);
    }
    @Override
    protected void parseOk() throws JSONException {
        UserDataContainer.getInstance().delUser(user.userId);
        DAOFactory.getInstance().getUserDAO().blackUser(user);
    }

    @Override
    public String getUrl() {
        return platformServer.concat("/friend/setting_friend");
    }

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
