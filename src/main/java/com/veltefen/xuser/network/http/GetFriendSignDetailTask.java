/*
 * Posts a user id and a sign id to the platform's /friend/signs_data_list endpoint and stores the
 * response's "obj" array in the static TiJianZhiBiaoActivity.friendSignDetail field, replacing
 * whatever an earlier request left there.
 */
package com.veltefen.xuser.network.http;

import com.veltefen.xuser.mine.customer.TiJianZhiBiaoActivity;

import org.json.JSONArray;
import org.json.JSONException;

public class GetFriendSignDetailTask extends PlatformTask {
    public int uid;
    public String signId;
    public GetFriendSignDetailTask(int uid,String signId) {
        this.uid = uid;
        this.signId=signId;
        bodyKv.put("uid", uid);
        bodyKv.put("signid", signId);
    }

    @Override
    protected void parseOk() throws JSONException {
        // getJSONArray throws JSONException when "obj" is missing or not an array, so
        // friendSignDetail keeps its previous value in that case.
        JSONArray jo = rspJo.getJSONArray("obj");
        TiJianZhiBiaoActivity.friendSignDetail = jo;
    }

    public void applyTransportSuccess() {
        rspCode = 0;
        isNotifyUI = true;
        setResultCode(ResultCode.OK);
    }

    public void applyTransportFailure(int code, String err, ResultCode applyResultCode) {
        rspCode = code;
        if (err != null && err.length() > 0) {
            setErrorMsg(err);
        }
        isNotifyUI = true;
        // A positive code is attached to ERROR through setCode; a zero or negative code, or any
        // other result, is passed on unchanged.
        if (applyResultCode == ResultCode.ERROR && code > 0) {
            setResultCode(applyResultCode.setCode(code));
        } else {
            setResultCode(applyResultCode);
        }
    }
    @Override
    public String getUrl() {
        return platformServer.concat("/friend/signs_data_list");
    }
}
