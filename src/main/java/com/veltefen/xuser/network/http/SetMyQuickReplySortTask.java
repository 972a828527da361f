/*
 * Sends a reordered quick-reply list to /replytemplate/set_replay_sort, with the JSONArray under
 * the key "replay" and content_type as an int. The reply is ignored; applyTransportSuccess and
 * applyTransportFailure set the outcome directly.
 */
package com.veltefen.xuser.network.http;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;

public class SetMyQuickReplySortTask extends PlatformTask {

    public SetMyQuickReplySortTask(JSONArray replay, int content_type) {
        bodyKv.put("replay", replay);
        bodyKv.put("content_type", content_type);
    }

    @Override
    public String getUrl() {
        return platformServer.concat("/replytemplate/set_replay_sort");
    }

    public void applyTransportSuccess() {
        this.rspCode = 0;
        this.isNotifyUI = true;
        this.setResultCode(ResultCode.OK);
    }

    public void applyTransportFailure(int rspCode, String rspMsg, ResultCode netErr) {
        this.rspCode = rspCode;
        if (!TextUtils.isEmpty(rspMsg))
            this.setErrorMsg(rspMsg);
        this.isNotifyUI = true;
        // A positive rspCode, such as 403, is folded into ERROR. Other result codes pass through
        // untouched.
        if (netErr == HttpTask.ResultCode.ERROR && rspCode > 0) {
            this.setResultCode(netErr.setCode(rspCode));
        } else {
            this.setResultCode(netErr);
        }
    }

    @Override
    protected void parseOk() throws JSONException {
    }

}
