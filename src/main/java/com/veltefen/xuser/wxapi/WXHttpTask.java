/*
 * Base for WeChat API requests, using GET by default. parseJson keeps the reply in rspJo. It then
 * calls the subclass's parseOk when errcode is absent or 0, and otherwise calls parseError, which
 * records errmsg and an error result code.
 */
package com.veltefen.xuser.wxapi;

import com.veltefen.xuser.common.WLog;
import com.veltefen.xuser.network.http.HttpTask;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class WXHttpTask extends HttpTask {
    protected String wxServer = "https://api.weixin.qq.com";
    protected JSONObject rspJo;
    public int rspCode;

    public WXHttpTask() {
        method = HttpTask.HttpMethod.GET;
    }

    @Override
    protected void parseJson(String response) throws JSONException {
        // Set before the branch so that parseOk and parseError can read the parsed reply.
        rspJo = new JSONObject(response);
        rspCode = rspJo.optInt("errcode", 0);
        if (rspCode == 0) {
            parseOk();
        } else {
            parseError();
        }
    }

    /**
     * 解析成功
     *
     * @throws JSONException
     */
    protected abstract void parseOk() throws JSONException;
    
    /**
     * 解析失败
     */
    protected void parseError() {
        WLog.i("HttpTask", "error msg:" + rspJo.optString("errmsg"));
        setErrorMsg(rspJo.optString("errmsg"));
        setResultCode(HttpTask.ResultCode.ERROR.setCode(rspCode));
    }
}
