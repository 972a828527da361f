/*
 * Posts a user id to /friend/signs_type_list and stores the response's "obj" array in the static
 * TiJianZhiBiaoActivity.friendSigns, replacing any earlier list.
 */
package com.veltefen.xuser.network.http;

import com.veltefen.xuser.mine.customer.TiJianZhiBiaoActivity;

import org.json.JSONArray;
import org.json.JSONException;

public class GetFriendSignTagTask extends PlatformTask {
    public int uid;
    public GetFriendSignTagTask(int accountId) {
        this.uid = accountId;
        bodyKv.put("uid", uid);
    }

    @Override
    protected void parseOk() throws JSONException {
        JSONArray jo = rspJo.getJSONArray("obj");
        TiJianZhiBiaoActivity.friendSigns = jo;
    }

    public void applyTransportSuccess() {
        rspCode = 0;
        isNotifyUI = true;
        setResultCode(ResultCode.OK);
    }

    /**
     * The error text changes only when err is non-empty, so a null or "" message keeps the earlier
     * one. For example, code 404 with ERROR gives ERROR carrying 404, while code 0 with ERROR
     * gives plain ERROR.
     */
    public void applyTransportFailure(int code, String err, ResultCode applyResultCode) {
        rspCode = code;
        if (err != null && err.length() > 0) {
            setErrorMsg(err);
        }
        isNotifyUI = true;
        if (applyResultCode == ResultCode.ERROR && code > 0) {
            setResultCode(applyResultCode.setCode(code));
        } else {
            setResultCode(applyResultCode);
        }
    }
    @Override
    public String getUrl() {
        return platformServer.concat("/friend/signs_type_list");
    }
}
