/*
 * Registers an account by posting username, password and verify_code to the platform's /user/reg.
 * On success it sets the platform status to 3 and passes the obj payload, converted to a fastjson
 * object, to RegistSession together with the credentials; the returned User replaces user. The two
 * apply methods set the same outcome from outside without parsing a response.
 */
package com.veltefen.xuser.network.http;

import android.text.TextUtils;

import com.veltefen.xuser.model.User;
import com.veltefen.xuser.network.session.RegistSession;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册任务
 *
 */

public class RegistTask extends PlatformTask {
    public User user = new User();

    /**
     * Kept because parseOk still needs the credentials for RegistSession after the body has been
     * sent.
     */
    private String account, passwd;

    public RegistTask(String username, String password, String verifyCode) {
        account = username;
        passwd = password;
        this.bodyKv.put("username", username);
        this.bodyKv.put("password", password);
        this.bodyKv.put("verify_code", verifyCode);
    }

    @Override
    protected void parseOk() throws JSONException {
        LoginHelper.instance().mPlatformStatus = 3;
        JSONObject objectJo = rspJo.getJSONObject("obj");
        // getJSONObject throws if obj is missing, which happens after mPlatformStatus has already
        // been set to 3.
        user = RegistSession.onRegistSuccess(account, passwd, com.alibaba.fastjson.JSONObject.parseObject(objectJo.toString()));
    }

    @Override
    public String getUrl() {
        return this.platformServer.concat("/user/reg");    //user/reg
    }

    public void applyTransportSuccess(User user) {
        LoginHelper.instance().mPlatformStatus = 3;
        this.rspCode = 0;
        this.user = user;
        super.isNotifyUI = true;
        super.setResultCode(ResultCode.OK);
    }

    public void applyTransportFailure(int rspCode, String errorMsg, ResultCode resultCode) {
        this.rspCode = rspCode;
        if (!TextUtils.isEmpty(errorMsg)) {
            setErrorMsg(errorMsg);
        }
        this.isNotifyUI = true;
        // An ERROR result with a positive rspCode is set with that code attached; any other
        // result, or a code of zero or below, is set unchanged.
        if (resultCode == ResultCode.ERROR && rspCode > 0) {
            setResultCode(resultCode.setCode(rspCode));
        } else {
            setResultCode(resultCode);
        }
    }

}
