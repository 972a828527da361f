/*
 * Posts a comment on a circle message and mirrors it in a local CircleComment, which is saved
 * through the friend-circle DAO once the server returns a positive id. setCName and setRName only
 * change the local copy, so they must be called before the reply is applied for the names to be
 * saved.
 */
package com.veltefen.xuser.network.http;

import android.text.TextUtils;

import com.veltefen.xuser.common.PreferenceHelper;
import com.veltefen.xuser.database.dao.DAOFactory;
import com.veltefen.xuser.model.CircleComment;

import org.json.JSONException;
import org.json.JSONObject;

public class CommentCircleMsgTask extends PlatformTask {
    public CircleComment comment = new CircleComment();
    public CommentCircleMsgTask(long msgid, int reply_userid, int type, String text) {
        bodyKv.put("msgid", msgid);
        // reply_userid is sent only when positive, so 0 or a negative value posts a plain comment
        // without a reply target. The local copy still keeps the given value.
        if(reply_userid > 0) {
            bodyKv.put("reply_userid", reply_userid);
        }
        bodyKv.put("type",type);
        // Only type 1 sends a content key, and null or empty text is sent as "". The local text
        // field keeps the original value, null included.
        if(type == 1) {
            String content = text;
            if(TextUtils.isEmpty(content)) {
                content = "";
            }
            bodyKv.put("content", content);
        }
        this.comment.msgid = msgid;
        this.comment.commid = 0l;
        this.comment.reply_userid = reply_userid;
        this.comment.type = type;
        // The commenter id comes from preferences rather than from an argument, and commid stays 0
        // until the server id arrives.
        this.comment.comm_userid = PreferenceHelper.getInt("com.veltefen.xuser.userid");
        this.comment.text = text;
    }
    public void setCName(String cname){
        this.comment.cname = cname;
    }
    public void setRName(String rname){
        this.comment.rname = rname;
    }

    @Override
    protected void parseOk() throws JSONException {
        JSONObject obj = rspJo.getJSONObject("obj");
        applyTransportData(obj);
    }

    public void applyTransportData(JSONObject obj) throws JSONException {
        this.comment.commid = obj.getLong("id");
        // An id of 0 or less skips the save, so the comment exists only in memory with that id.
        if(this.comment.commid > 0l)
        DAOFactory.getInstance().getFriendCircleDao().save(this.comment);
    }

    @Override
    public String getUrl() {
        return platformServer.concat("/message/addcomment");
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
