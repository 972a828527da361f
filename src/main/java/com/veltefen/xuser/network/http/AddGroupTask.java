/*
 * Sends the group id and a reason to /friend/add_group. Nothing is read from the reply, and the
 * transport callbacks set the result code and UI notification.
 */
package com.veltefen.xuser.network.http;

import android.text.TextUtils;

import com.veltefen.xuser.model.Group;

import org.json.JSONException;

/**
 * Apply to join group task
 */
public class AddGroupTask extends PlatformTask {
    /**
     * group must be non-null, since groupId is read directly; the reason is stored as given.
     */
    public AddGroupTask(Group group, String addGroupReason) {
        bodyKv.put("id", group.groupId);
        bodyKv.put("msg", addGroupReason);
    }

    @Override
    public String getUrl() { return platformServer.concat("/friend/add_group"); }

    @Override
    protected void parseOk() throws JSONException { }

    public void applyTransportSuccess() {
        rspCode = 0;
        isNotifyUI = true;
        setResultCode(ResultCode.OK);
    }

    /**
     * Only an ERROR paired with a positive response code is passed through setCode; an empty
     * errorMessage leaves the existing message alone.
     */
    public void applyTransportFailure(int responseCode, String errorMessage, ResultCode code) {
        this.rspCode = responseCode;
        if (!TextUtils.isEmpty(errorMessage)) {
            setErrorMsg(errorMessage);
        }
        isNotifyUI = true;
        if (code == ResultCode.ERROR && responseCode > 0) {
            setResultCode(code.setCode(responseCode));
        } else {
            setResultCode(code);
        }
    }
}
