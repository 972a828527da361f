/*
 * Marks calendar entries as read by posting the list of ids as calendar_id to
 * /calendar/set_read_status; nothing is read from a successful reply.
 */
package com.veltefen.xuser.network.http;

import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONException;

public class SetCalenderReadStatusTask extends PlatformTask {
    public ArrayList<Integer>calendarIds;
    public SetCalenderReadStatusTask(ArrayList<Integer>calendarIds){
        super();
        // Keeps the caller's list object itself, so later changes by the caller show in this
        // field, and the same list is what goes into bodyKv as calendar_id.
        this.calendarIds=(calendarIds);
        this.bodyKv.put("calendar_id",calendarIds);
    }

    @Override
    public String getUrl() {
        return platformServer.concat("/calendar/set_read_status");
    }

    @Override
    protected void parseOk() throws JSONException {
    }
    public void applyTransportSuccess() {
        rspCode = 0;
        this.isNotifyUI=true;
        this.setResultCode(ResultCode.OK);
    }

    public void applyTransportFailure(int errorCode, String errorMsg, ResultCode c) {
        this.rspCode = errorCode;
        if(!TextUtils.isEmpty(errorMsg))
            this.setErrorMsg(errorMsg);
        this.isNotifyUI=true;
        if(c==ResultCode.ERROR && errorCode>0)
            this.setResultCode(c.setCode(errorCode));
        else
            this.setResultCode(c);
    }
}
