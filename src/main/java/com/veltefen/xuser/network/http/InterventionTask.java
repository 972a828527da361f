/*
 * Posts a user id, a day and message content to the platform server's /friend/intervention path.
 * parseOk does nothing. The two apply methods set rspCode, isNotifyUI and the result code from
 * outside the parse path.
 */
package com.veltefen.xuser.network.http;

import com.veltefen.xuser.model.Customer;

import org.json.JSONException;

public class InterventionTask extends PlatformTask{

    public InterventionTask(Customer customer,String day, String msg) {
            bodyKv.put("userid", customer.userId);
            bodyKv.put("day",day);
            bodyKv.put("content",msg);
    }

    @Override
    protected void parseOk() throws JSONException {

    }

    @Override
    public String getUrl() {

        return platformServer.concat("/friend/intervention");
    }

    public void applyTransportSuccess() {
        super.rspCode = 0;
        isNotifyUI = true;
        setResultCode(ResultCode.OK);
    }

    /**
     * The error message is replaced only when it is non-empty. An ERROR with rspCode 500 carries
     * 500. With rspCode 0 or less it keeps whatever code the shared ERROR constant holds. Other
     * failure codes are stored unchanged.
     */
    public void applyTransportFailure(int rspCode, String mErrMsg, ResultCode failure) {
        super.rspCode = rspCode;
        if(mErrMsg!=null&&mErrMsg.length()>0) {
            setErrorMsg(mErrMsg);
        }
        isNotifyUI = true;
        if (failure==ResultCode.ERROR){
            if (rspCode > 0) {
                setResultCode(failure.setCode(rspCode));
            }else{
                setResultCode(failure);
            }
        }else {
            setResultCode(failure);
        }
    }


}
