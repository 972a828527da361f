/*
 * Sends a request to /message/open_unfollow for the given user id. The id is also kept in
 * guanzhuId so it can be read back from the task afterwards. The reply body is ignored.
 */
package com.veltefen.xuser.network.http;

import android.text.TextUtils;

import org.json.JSONException;

public class FriendCircleFollowCancleTask extends PlatformTask {
    public String guanzhuId;

    public FriendCircleFollowCancleTask(String friid) {
        this.guanzhuId = friid;
        bodyKv.put("userid", friid);
    }

    @Override
    protected void parseOk() throws JSONException{

    }

    @Override
    public String getUrl() {
        return platformServer.concat("/message/open_unfollow");
    }

    public void applyTransportSuccess() {
        rspCode = 0;
        isNotifyUI = true;
        setResultCode(ResultCode.OK);
    }

    /**
     * Empty error text is dropped. ERROR plus a positive rspCode goes through setCode, and other
     * results are stored as passed.
     */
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
