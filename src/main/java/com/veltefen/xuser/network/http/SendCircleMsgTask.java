/*
 * Posts a circle message to /message/addmessage: the constructor serialises the CircleMessage into
 * JSON by type, URL-encodes it as content and adds the open flag. On success the reply's obj
 * supplies score-popup fields and the new message id, and the message is then saved through the
 * friend-circle DAO. setTopicId may be called before sending to add topic_id.
 */
package com.veltefen.xuser.network.http;

import android.text.TextUtils;

import com.veltefen.xuser.database.dao.DAOFactory;
import com.veltefen.xuser.model.CircleMessage;

import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SendCircleMsgTask extends PlatformTask {
    public CircleMessage cm;
    //分数面板相关
    public boolean isShowToast = false;
    public String toastTitle = "";
    public String toastDetail = "";

    public SendCircleMsgTask(CircleMessage cm, int mt, int open) {
        super();

        this.cm = cm;
        // msgType is written into the caller's CircleMessage before msg2JsonObj runs, so the
        // stored message and the sent JSON agree on the type.
        this.cm.msgType = mt;
        bodyKv.put("content", (URLEncoder.encode(msg2JsonObj(mt).toString())));
        bodyKv.put("open", open + "");
    }
    public void setTopicId(int id){
        bodyKv.put("topic_id",id);
    }

    /**
     * Builds {type, message} from cm: types 1, 2/12 and 5/13 fill message, and any other type
     * yields only the type key. For example, type 12 with one image gives message {msg,
     * img:[{thumb,url,sz}]}. A JSONException ends building and returns what was put so far.
     */
    private JSONObject msg2JsonObj(int msgType){
        JSONObject jo = new JSONObject();
        try {
            jo.put("type", msgType);
            switch (msgType){
                case 1:
                    JSONObject msg = new JSONObject();
                    msg.put("msg", cm.text);
                    jo.put("message", msg);
                    break;
                case 2://图片
                case 12://带图
                    JSONObject message = new JSONObject();
                    message.put("msg", cm.text);
                    JSONArray imgJa = new JSONArray();
                    for (CircleMessage.ImgInfo ii : cm.images) {
                        JSONObject img = new JSONObject();
                        // An image whose put fails is skipped, and the remaining images still go
                        // into img.
                        try {
                            img.put("thumb", ii.thumb);
                            img.put("url", ii.url);
                            img.put("sz", ii.fsize);
                            imgJa.put(img);
                        } catch (Exception e) {
                        }
                    }
                    message.put("img", imgJa);
                    jo.put("message", message);
                    break;
                case 5://链接
                case 13://带链接

                    JSONObject message2 = new JSONObject();
                    message2.put("msg", cm.text);
                    JSONObject link = new JSONObject();
                    link.put("title", cm.title);
                    link.put("intro", cm.intro);
                    link.put("href", cm.href);
                    link.put("icon", cm.icon);
                    message2.put("link", link);
                    jo.put("message", message2);
                    break;
            }

        } catch (JSONException e) {
        }
        return jo;
    }

    @Override
    protected void parseOk() throws JSONException {
        applyTransportData(rspJo.getJSONObject("obj"));
    }
    /**
     * Public so that an obj reply can be applied directly. getLong("id") throws when id is
     * missing; this happens after the toast fields are copied but before the save, so the message
     * is not stored.
     */
    public void applyTransportData(JSONObject jo) throws JSONException {
        HealthScorePopFields fields = HealthScorePopFields.parse(jo);
        isShowToast = fields.isShowToast;
        toastTitle = fields.toastTitle;
        toastDetail = fields.toastDetail;
        cm.msgId=jo.getLong("id");
        // time comes from the device clock in seconds, not from the reply; for example, 5,250 ms
        // becomes 5.
        cm.time = System.currentTimeMillis()/1000;
        DAOFactory.getInstance().getFriendCircleDao().save(cm);
    }

    @Override
    public String getUrl() {
        return platformServer.concat("/message/addmessage");
    }

    public void applyTransportSuccess() {
        rspCode = 0;
        isNotifyUI=true;
        this.setResultCode(ResultCode.OK);
    }

    public void applyTransportFailure(int errorCode, String errorMsg, ResultCode c) {
        this.rspCode = errorCode;
        if(!TextUtils.isEmpty(errorMsg))
            this.setErrorMsg(errorMsg);
        isNotifyUI=true;
        if(c==ResultCode.ERROR && errorCode>0){
            this.setResultCode(c.setCode(errorCode));
        }else{
            this.setResultCode(c);
        }
    }
}
