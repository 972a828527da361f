/*
 * Adds a reply template with its content and type, and keeps the server-assigned id for getSvrId.
 * The content is kept locally for getContent, and svr_id stays 0 until a reply is parsed or
 * applied.
 */
package com.veltefen.xuser.network.http;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class AddReplyTemplateTask extends PlatformTask {
    private String content;
    private long   svr_id = 0;

    public AddReplyTemplateTask(String content, int template_type) {
        this.content = content;
        bodyKv.put("content", this.content);
        bodyKv.put("content_type", template_type);
    }

    public long getSvrId() {
        return svr_id;
    }

    public String getContent() {
        return content;
    }

    /**
     * Expects the id nested under "obj". A missing obj or id throws JSONException, and svr_id
     * keeps its previous value.
     */
    @Override
    protected void parseOk() throws JSONException {
        JSONObject obj = rspJo.getJSONObject("obj");
        svr_id = obj.getLong("id");
    }

    /**
     * Takes the already-unwrapped object, so it reads "id" directly rather than going through
     * "obj".
     */
    public void applyTransportData(JSONObject rsp) throws JSONException {
        svr_id= rsp.getLong("id");
    }

    @Override
    public String getUrl() {
        return platformServer.concat("/replytemplate/add_replay");
    }

    public void applyTransportSuccess() {
        rspCode = 0;
        isNotifyUI = true;
        setResultCode(HttpTask.ResultCode.OK);
    }

    public void applyTransportFailure(int code, String err, HttpTask.ResultCode resultCode) {
        this.rspCode = code;
        if(!TextUtils.isEmpty(err))
            setErrorMsg(err);
        isNotifyUI = true;
        if(resultCode == HttpTask.ResultCode.ERROR && code > 0){
            setResultCode(resultCode.setCode(code));
        }else{
            setResultCode(resultCode);
        }
    }
}
