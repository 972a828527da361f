/*
 * Sends a dietitian rating, made of the user id, a numeric score and a message, to
 * /myservice/add_evaluate. It reads nothing from the reply. Either transport callback sets the
 * result code and turns on UI notification.
 */
package com.veltefen.xuser.network.http;

import android.text.TextUtils;

import org.json.JSONException;

public class AddDietitianCommentTask extends PlatformTask {
    public AddDietitianCommentTask(int userid,int evaluate_num,String evaluate_msg) {
        bodyKv.put("userid", userid);
        bodyKv.put("evaluate_num", evaluate_num);
        bodyKv.put("evaluate_msg", evaluate_msg);
    }

    @Override
    public String getUrl() { return platformServer.concat("/myservice/add_evaluate"); }

    @Override
    protected void parseOk() throws JSONException {
    }

    public void applyTransportSuccess() {
        rspCode = 0;
        isNotifyUI = true;
        setResultCode(ResultCode.OK);
    }

    /**
     * Keeps the task's earlier message when errorMessage is empty. Only an ERROR with a positive
     * HTTP code goes through setCode: ERROR with 404 passes code.setCode(404), while ERROR with 0
     * or -1 is passed through unchanged.
     */
    public void applyTransportFailure(int responseCode, String errorMessage,ResultCode code) {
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
