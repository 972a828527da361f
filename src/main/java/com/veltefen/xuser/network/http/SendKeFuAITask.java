/*
 * Sends a message to /openai/sendmsgtogroup: the constructor's groupId argument goes out as mt and
 * its codes argument as group_id. When that value is "1", content is sent as plain msg; otherwise
 * it is wrapped as the JSON object {url: content}. Nothing is read from a successful reply, and
 * imState is not changed by this class.
 */
package com.veltefen.xuser.network.http;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class SendKeFuAITask extends PlatformTask {
    public int imState = 1;

    public SendKeFuAITask(String groupId,String content,String codes) {
        super();
        bodyKv.put("group_id", codes);
        bodyKv.put("mt", groupId);
        if ("1".equals(groupId)) {//文本
            bodyKv.put("msg", content);
        } else {
            JSONObject msg = new JSONObject();
            try {
                msg.put("url", content);
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
            bodyKv.put("msg", msg);
        }
    }
    /**
     * setGroupId and setUserId add the camel-case keys groupId and userId, which are separate from
     * the group_id key set in the constructor.
     */
    public void setGroupId(int id){
        bodyKv.put("groupId",id);
    }
    public void setUserId(int id){
        bodyKv.put("userId",id);
    }

    @Override
    protected void parseOk() throws JSONException {

    }
    @Override
    public String getUrl() {
        return platformServer.concat("/openai/sendmsgtogroup");
    }

    public void applyTransportSuccess() {
        rspCode = 0;
        isNotifyUI = true;
        this.setResultCode(ResultCode.OK);
    }

    public void applyTransportFailure(int errorCode, String errorMsg, ResultCode c) {
        this.rspCode = errorCode;
        if (!TextUtils.isEmpty(errorMsg))
            this.setErrorMsg(errorMsg);
        isNotifyUI = true;
        if (c == ResultCode.ERROR && errorCode > 0) {
            this.setResultCode(c.setCode(errorCode));
        } else {
            this.setResultCode(c);
        }
    }
}
