/*
 * Sends one chat message to the IM server's /sendmsg and keeps the local MsgBase row in step with
 * the outcome. The constructor marks the message read and opened, takes linkid and token from
 * preferences, serialises the body once into jmsg and, for categories 1 and 2 outside type 14,
 * refreshes the recipient's last-chat entry. getPostBody encrypts jmsg with the stored sendkey.
 * Success sets status 2 and server ids, while each failure path sets status 1 or 5, and every case
 * is followed by a DAO update.
 */
package com.veltefen.xuser.network.http;

import com.veltefen.xuser.common.PreferenceHelper;
import com.veltefen.xuser.common.WLog;
import com.veltefen.xuser.database.dao.DAOFactory;
import com.veltefen.xuser.database.dao.impl.MsgDAOImpl;
import com.veltefen.xuser.model.MsgBase;
import com.daltenex.utils.RC4R;
import com.daltenex.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class SendMsgTask extends IMTask {
    private String jmsg = "";
    public MsgBase msg;
    private MsgDAOImpl msgDAO = DAOFactory.getInstance().getMsgDAO();
    public SendMsgTask(MsgBase msg){
        super();
        this.msg = msg;
        this.msg.read_status = 1;
        this.msg.open_status = 1;
        nameValuePair.put("linkid", PreferenceHelper.getInt("com.veltefen.xuser.linkid"));
        nameValuePair.put("token", PreferenceHelper.getString("com.veltefen.xuser.token"));
        // Serialised here, so changes made to msg after construction are not sent.
        jmsg = msg.toJson4SendandAt();

        if(msg.msgCategory == 1){
            if(msg.getDstId() == PreferenceHelper.getInt("com.veltefen.xuser.userid"))
            {//自己给自己发消息
                this.msg.read_status = 1;
                this.msg.open_status = 1;
            }
            if(msg.msgType != 14){
                DAOFactory.getInstance().getUserDAO().updateLastChat(msg.getDstId());
            }
        }else if(msg.msgCategory == 2){
            if(msg.msgType != 14){
                DAOFactory.getInstance().getUserDAO().updateLastChat(msg.getDstId());
            }
        }

    }

    @Override
    protected void parseOk() throws JSONException {
        if (msg.msgType != 14) {
            this.msg.status = 2;//成功
            // optLong gives 0 when t is missing, so createTime becomes 0; t=1500 becomes 1,500,000
            // ms. getLong on n throws instead, before the update runs.
            this.msg.createTime = rspJo.optLong("t") * 1000;

            this.msg.msgId = rspJo.getLong("n");

            msgDAO.update(msg);
        }else{
            // For type 14 the id comes from msgid inside the message's own body, not from the
            // reply, and status is left as it was.
            String jsonStr = this.msg.getBody();
            JSONObject jo = new JSONObject(jsonStr);
            this.msg.msgId = jo.getLong("msgid");

            //消息写入数据库
            msgDAO.update(this.msg);
        }
    }

    @Override
    protected void reset() {
        super.reset();
        // Puts the token again after the base reset, so a retry carries the token currently
        // stored.
        nameValuePair.put("token", PreferenceHelper.getString("com.veltefen.xuser.token"));
    }

    @Override
    protected void parseError() {
        super.parseError();
        // subcode defaults to -1, so only rspCode 8 with subcode 7 gives status 5; every other
        // error gives status 1.
        int subcode = rspJo.optInt("subcode", -1);
        msg.status = 1;
        if (rspCode == 8 && subcode == 7) {
            msg.status = 5;
        }
        msgDAO.update(msg);
    }

    @Override
    public void onServerError() {
        super.onServerError();
        msg.status = 1;
        msgDAO.update(msg);
    }

    @Override
    public void onNetException() {
        super.onNetException();
        msg.status = 1;
        msgDAO.update(msg);
    }

    @Override
    public void setResultCode(ResultCode c) {
        super.setResultCode(c);
        // Whatever sets the result, NO_NET or ERROR marks status 1 and saves the message; other
        // codes leave status alone.
        if (c == ResultCode.NO_NET || c == ResultCode.ERROR) {
            msg.status = 1;
            msgDAO.update(msg);
        }
    }

    @Override
    public String getUrl() {
        return imServer.concat("/sendmsg");
    }

    @Override
    protected byte[] getPostBody() {
            RC4R rc4 = new RC4R(StringUtils.parseHexStr2Byte(PreferenceHelper.getString("sendkey")));
            WLog.i("HttpTask","body:"+jmsg);
            return rc4.encrypt(jmsg);
    }
}
