/*
 * Requests the tool menu for one user from the platform server. The constructor puts the user id
 * into the request body and getUrl names the endpoint. parseOk keeps the reply's "obj" array in
 * itemAry. The two apply methods record the response code and result code, and flag the UI to be
 * notified.
 */
package com.veltefen.xuser.network.http;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;

public class GetUserToolsTask extends PlatformTask {

    public int userId = 0;

    /** rspJo 的解析结果 */
    public JSONArray itemAry = new JSONArray();

    /** 构造函数。根据请求设置请求参数 */
    public GetUserToolsTask(int userid) {
        this.userId = userid;
        // The id is sent under the lower-case body key "userid"; the userId field keeps a copy for
        // callers.
        bodyKv.put("userid", userid);
    }

    /** body为json的解析 */
    protected void parseOk() throws JSONException {
        itemAry = rspJo.getJSONArray("obj");
    }

    /** 返回完整的请求地址url */
    public String getUrl() {
        return platformServer.concat("/Myservice/get_tool_menu");
    }

    /** 请求成功时的操作 */
    public void applyTransportSuccess() {
        rspCode = 0;
        isNotifyUI = true;
        setResultCode(ResultCode.OK);
    }

    /** 请求结果错误时的操作 */
    public void applyTransportFailure(int responseCode, String detailCode, ResultCode result) {
        rspCode = responseCode;
        if (TextUtils.isEmpty(detailCode) == false) {
            setErrorMsg(detailCode);
        }
        isNotifyUI = true;
        // A generic ERROR with a positive response code is passed through setCode with that code.
        // Any other result, including ERROR with a zero or negative code, is stored as given.
        if (result == ResultCode.ERROR && responseCode > 0) {
            setResultCode(result.setCode(responseCode));
        } else {
            setResultCode(result);
        }
    }

}
