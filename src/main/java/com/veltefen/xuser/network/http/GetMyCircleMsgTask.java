/*
 * Fetches a page of circle messages from /message/getmessages, with a page size of 20 sent as
 * spagesize and the page number added by setPage. parseOk keeps only each message's msgid, wraps
 * it in a CircleMessage and appends it to msgList.
 */
package com.veltefen.xuser.network.http;

import android.text.TextUtils;

import com.veltefen.xuser.model.CircleMessage;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetMyCircleMsgTask extends PlatformTask {

    public ArrayList<CircleMessage> msgList = new ArrayList<CircleMessage>();

    public GetMyCircleMsgTask() {
        bodyKv.put("spagesize", 20);
    }

    @Override
    protected void parseOk() throws JSONException {
        JSONArray msgArr = rspJo.getJSONObject("obj").optJSONArray("messages");
        // A reply whose obj has no messages array leaves msgList empty instead of failing, but obj
        // itself is still required.
        if (msgArr == null) {
            return;
        }
        for (int i = 0; i < msgArr.length(); i++) {
            JSONObject job = msgArr.getJSONObject(i);
            CircleMessage circleMsg = new CircleMessage();
            // A message without msgid is still added, with id 0 from optLong.
            circleMsg.msgId = job.optLong("msgid");
            msgList.add(circleMsg);
        }
    }

    public void setPage(int spage) {
        bodyKv.put("page", spage);
    }

    @Override
    public String getUrl() {
        return platformServer.concat("/message/getmessages");
    }

    public void applyTransportSuccess() {
        rspCode = 0;
        isNotifyUI = true;
        setResultCode(ResultCode.OK);
    }

    public void applyTransportFailure(int errno, String errInfo, ResultCode rc) {
        rspCode = errno;
        if (!TextUtils.isEmpty(errInfo)) {
            setErrorMsg(errInfo);
        }
        isNotifyUI = true;
        if (rc == ResultCode.ERROR && errno > 0) {
            setResultCode(rc.setCode(errno));
        } else {
            setResultCode(rc);
        }
    }
}
