/*
 * Polls the circle message count and updates static state on MainTabActivity. parseOk adds the
 * server's comment count to a running total and, when a new message is reported, records its
 * sender and raises the circle-message flags.
 */
package com.veltefen.xuser.network.http;

import android.text.TextUtils;

import com.veltefen.xuser.MainTabActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class GetCircleMsgCount extends PlatformTask {

    /**
     * Default values until a response containing "message_new" is parsed.
     */
    public int last_userid = 0;
    public String last_userphoto = "";
    public String last_name = "";

    @Override
    protected void parseOk() throws JSONException {
        JSONObject countJo = rspJo.getJSONObject("obj").getJSONObject("msgCount");
        // The count is added to the existing total rather than replacing it, so repeated polls
        // accumulate; a missing "msgComment" adds 0.
        MainTabActivity.circleCommentCount += countJo.optInt("msgComment", 0);
        JSONObject message_new = countJo.optJSONObject("message_new");
        if (message_new != null) {
            // A missing field throws after earlier fields were set, and the flags below then stay
            // unchanged.
            last_userid = message_new.getInt("userid");
            last_userphoto = message_new.getString("photo");
            last_name = message_new.getString("realname");
            // Both flags are set only after all three sender fields were read.
            MainTabActivity.hasCircleMsg = true;
            MainTabActivity.circleUpdate = false;
        }
    }

    @Override
    protected void parseError() {
        // Delegates to the base handling with no added behaviour.
        super.parseError();
    }

    @Override
    public String getUrl() {
        return platformServer.concat("/message/getmessagecount");
    }

    public void applyTransportSuccess() {
        rspCode = 0;
        isNotifyUI = true;
        setResultCode(ResultCode.OK);
    }

    public void applyTransportFailure(int errCode, String errorMsg, ResultCode ec) {
        rspCode = errCode;
        // An empty message keeps the earlier one.
        if (!TextUtils.isEmpty(errorMsg)) {
            setErrorMsg(errorMsg);
        }
        isNotifyUI = true;
        // Only ERROR with a positive errCode gets the code attached.
        if (ec == ResultCode.ERROR && errCode > 0) {
            setResultCode(ec.setCode(errCode));
        } else {
            setResultCode(ec);
        }
    }

}
