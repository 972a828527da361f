/*
 * Uploads a whole profile in one request. The constructor serializes the User's basic fields into
 * a JSON string under "user" and puts an empty JSON object under "user_expand". On success parseOk
 * saves the cached self user to the database, not the User passed in. Callers must update that
 * cached copy first if the local store is to match what was sent.
 */
package com.veltefen.xuser.network.http;

import android.text.TextUtils;

import com.veltefen.xuser.common.CommonUtils;
import com.veltefen.xuser.database.dao.DAOFactory;
import com.veltefen.xuser.model.User;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateUserInfoTask extends PlatformTask {

    public UpdateUserInfoTask(User user) {
        bodyKv.put("user", generateUser(user));
        bodyKv.put("user_expand", generateUserExpand(user));
    }

    /**
     * If any put throws, the object built so far is still returned, so a partial profile may be
     * sent instead of the error surfacing.
     */
    private String generateUser(User info) {
        JSONObject jo = new JSONObject();
        try {
            jo.put("realname", info.realName);
            jo.put("sex", info.sex);
            jo.put("photo", info.avatar);
            jo.put("pmsg", info.intro);
            jo.put("birthday", info.birthday);
            jo.put("province", info.provinceCode);
            jo.put("city", info.cityCode);
            jo.put("area", info.areaCode);
            return jo.toString();
        } catch (Exception e) {
            return jo.toString();
        }
    }

    /**
     * The argument is not read, and the result is always "{}".
     */
    private String generateUserExpand(User info) {
        JSONObject jo = new JSONObject();
        return jo.toString();
    }

    @Override
    protected void parseOk() throws JSONException {
        User user = CommonUtils.getSelfInfo();
        DAOFactory.getInstance().getUserDAO().update(user);
    }

    @Override
    public String getUrl() {
        return platformServer + "/user/updateinfo";
    }

    public void applyTransportSuccess() {
        rspCode = 0;
        isNotifyUI = true;
        setResultCode(ResultCode.OK);
    }

    public void applyTransportFailure(int errorCode, String errorMsg, ResultCode resultCode) {
        rspCode = errorCode;
        if(!TextUtils.isEmpty(errorMsg))
            setErrorMsg(errorMsg);
        isNotifyUI = true;
        if (resultCode == ResultCode.ERROR && errorCode > 0) {
            setResultCode(resultCode.setCode(errorCode));
        } else {
            setResultCode(resultCode);
        }
    }

}
