/*
 * MsgBase is the abstract base for chat messages. It holds routing ids, status, timing and a raw
 * body string, plus the type, category, status and notification constants. Subclasses turn the
 * body into typed fields in parseMsgBody, turn those fields back into a string in genMsgBody, and
 * copy them in onClone. fromJson reads a received wire object and then calls parseMsgBody. The two
 * send methods and getBody call genMsgBody, so outgoing JSON reflects the current fields. clone
 * builds its copy through MsgFactory from msgCategory and msgType.
 */
package com.veltefen.xuser.model;

import android.text.TextUtils;

import com.veltefen.xuser.widget.EmojiHandler;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class MsgBase implements Serializable {

    private static final long serialVersionUID = 761786509044899569L;
    public static final int CHANNEL_FRIEND = 0;
    public static final int CHANNEL_GROUP = 1;
    /**
     * Values for msgCategory, which the send methods write as dt.
     */
    public static final int CATEGORY_SYSTEM = 0;
    public static final int CATEGORY_SINGLE = 1;
    public static final int CATEGORY_GROUP = 2;
    public static final int CATEGORY_ROOM = 3;
    public static final int MT_AUDIO = 3;
    public static final int MT_LOCATION = 6;
    public static final int MT_VCARD = 7;
    public static final int MT_REVOKE_MSG = 14;
    /**
     * Values used for srcType, which defaults to DEST_USER.
     */
    public static final int DEST_SYSTEM = 0;
    public static final int DEST_USER = 1;
    public static final int DEST_GROUP = 2;
    /**
     * Values for status, the send and media state of a message.
     */
    public static final int STATUS_SENDING = 0;
    public static final int STATUS_FAILED = 1; // 发送失败时的状态
    public static final int STATUS_SUCCESS = 2;
    public static final int STATUS_DOWNLOADING = 3;
    public static final int STATUS_PLAYING = 4;
    public static final int STATUS_BLACK = 5;
    public static final int STATUS_UPLOAD_FAILED = 6;
    public static final int STATUS_DOWNLOAD_FAILED = 7;

    // MT means Message Type
    public static final int MT_TEXT = 1;
    public static final int MT_IMAGE = 2;
    public static final int MT_VIDEO = 4;
    public static final int MT_HTML = 5;
    public static final int MT_APP = 8;
    public static final int MT_CALENDAR = 9;
    public static final int MT_DIARY_REPLY = 10;
    public static final int MT_DOCTOR_ACCEPT = 11;
    public static final int MT_HTML_TEXT = 13;
    public static final int MT_IMAGE_TEXT = 12;
    /** Local TIM message snapshot type. */
    public static final int MT_TIM_SNAPSHOT = 100;

    //已读确认
    public static final int MT_READ_CONFIRM = 15;

    // Notification Type
    public static final int NOTIFY_MAKE_FRIEND = 0;
    public static final int NOTIFY_MAKE_FRIEND_RESULT = 1;
    public static final int NOTIFY_JOIN_GROUP = 2;
    public static final int NOTIFY_JOIN_GROUP_RESULT = 3;
    public static final int NOTIFY_CIRCLE_UPDATE = 4;
    public static final int NOTIFY_CALENDAR_UPDATE = 5;
    public static final int NOTIFY_GROUP_INVITE = 6;
    public static final int NOTIFY_ACCEPT_GROUP_INVITE = 7;
    public static final int NOTIFY_LEAVE_GROUP = 8;
    public static final int NOTIFY_DOCTOR_ONLINE = 9;
    public static final int NOTIFY_MEETING_ROOM_FORBID = 11;
    public static final int NOTIFY_VIP_USER_CONFIRM = 12; // 企业用户确认某用户是否是自己的员工
    public static final int NOTIFY_NEW_AD = 14;
    public static final int MT_READ_STATE = 16;
    public static final int NOTIFY_NEW_LEAVE_MSG = 15;
    public static final int NOTIFY_SYSTEM_MSG = 16;

    public int ownerId = 0;
    public int createType = 1;
    public int createId = 0;
    public int srcType = MsgBase.DEST_USER;
    public int srcId = 0;

    public int timTencentElemType;
    public int timBusType;

    public MsgBase() {
    }

    public MsgBase(int msgtype) {
        msgType = msgtype;
    }

    public int msgType = 0;
    public long msgId = 0;
    public int channel = 0;
    public int objId = 0;
    public int flags = 0;

    public long id = 0;
    public long createTime = 0;
    public int read_status = 0;
    public int audioPlayState = 0;
    public int otherReadState = 0;
    public int status = 0;//消息的发送状态
    public int msgCategory = MsgBase.CATEGORY_SINGLE;
    /**
     * JSON array text of user ids; toJson4SendandAt parses it with JSONArray.
     */
    public String atList = "";// [1,5,10]
    public Group group;
    public User user;
    // 消息内容
    protected String body = "";
    // 显示消息发送时间
    public boolean showTime = false;
    /** Tencent IM message id. */
    public String timTencentMsgId = "";

    public int open_status = 0;
    // destination id
    private int dstId = 0;
    public String filePath = "";
    /**
     * Deadline in epoch milliseconds, 10 seconds after construction unless setTimeout replaces it;
     * isTimeout compares against it.
     */
    private long timeout = System.currentTimeMillis() + 10 * 1000;

    public void setDstId(int dstId) {
        this.dstId = dstId;
    }

    public int getDstId() {
        return this.dstId;
    }

    /**
     * Returns null when MsgFactory has no class for the category and type. The body is regenerated
     * with genMsgBody so the copy reflects the current typed fields, and then onClone copies
     * subclass fields. Fields not assigned here, such as dstId, atList, group and user, keep the
     * new instance's defaults.
     */
    @Override
    public MsgBase clone() {
        MsgBase m = MsgFactory.newMsg(msgCategory, msgType);
        if (m == null) {
            return null;
        }
        m.ownerId = ownerId;
        m.createType = createType;
        m.createId = createId;
        m.srcType = srcType;
        m.srcId = srcId;
        m.msgType = msgType;
        m.msgId = msgId;
        m.channel = channel;
        m.objId = objId;
        m.flags = flags;
        m.id = id;
        m.createTime = createTime;
        m.read_status = read_status;
        m.status = status;
        m.msgCategory = msgCategory;
        m.body = genMsgBody();
        m.showTime = showTime;
        m.open_status = open_status;
        m.filePath = filePath;
        m.onClone(this);
        return m;
    }

    protected abstract void onClone(MsgBase m);

    /**
     * Overwrites body with genMsgBody on every call; in the base class that returns body
     * unchanged.
     */
    public String getBody() {
        body = genMsgBody();
        return body;
    }

    /**
     * Null is stored as an empty string, so this setter never stores null.
     */
    public void setBody(String str) {
        if (str != null) {
            body = str;
        } else {
            body = "";
        }
    }

    /**
     * Every key is required; any missing or mistyped key returns false, with earlier fields
     * already overwritten. t is in seconds and becomes milliseconds, so t = 5 gives createTime
     * 5000. Only text bodies get the emoji conversion.
     */
    public boolean fromJson(JSONObject j) {
        if (j == null) {
            return false;
        }
        try {
            createType = j.getInt("ct");
            createId = j.getInt("c");
            srcType = j.getInt("st");
            srcId = j.getInt("src");
            createTime = j.getLong("t") * 1000;
            msgId = j.getInt("n");
            msgType = j.getInt("mt");
            channel = j.getInt("channel");
            objId = j.getInt("objid");
            atList = j.getJSONArray("atlist").toString();
            body = j.getString("msg");
            if (msgType == MT_TEXT) {
                // 将iOS的emoji编码调整为Android的
                body = EmojiHandler.processOldIosEmoji(body);
            }
        } catch (Exception e) {
            return false;
        }
        // A body that reads as an empty string is rejected before parseMsgBody runs.
        if (body.length() == 0) {
            return false;
        }
        // The base parseMsgBody returns false, so fromJson succeeds only for subclasses that
        // override it.
        if (!parseMsgBody()) {
            return false;
        }
        return true;
    }

    /**
     * Writes msgCategory as dt and dstId as dst, and getBody refreshes body first. Any JSON error
     * returns an empty string.
     */
    public String toJson4Send() {
        JSONObject jo = new JSONObject();
        try {
            jo.put("dt", msgCategory);
            jo.put("dst", dstId);
            jo.put("flags", flags);
            jo.put("mt", msgType);
            jo.put("msg", getBody());
            jo.put("channel", channel);
            jo.put("objid", objId);
        } catch (Exception e) {
            return "";
        }
        return jo.toString();
    }

    public String toJson4SendandAt() {
        JSONObject jo = new JSONObject();
        try {
            jo.put("dt", msgCategory);
            jo.put("dst", dstId);
            jo.put("flags", flags);
            jo.put("mt", msgType);
            // atlist is added only when non-empty; text that is not a valid JSON array makes the
            // whole method return an empty string.
            if (!TextUtils.isEmpty(atList)) {
                jo.put("atlist", new JSONArray(atList));
            }
            jo.put("msg", getBody());
            jo.put("channel", channel);
            jo.put("objid", objId);
        } catch (Exception e) {
            return "";
        }
        return jo.toString();
    }

    public String genMsgBody() {
        return body;
    }

    public boolean parseMsgBody() {
        return false;
    }

    /**
     * Text messages show their body; the other listed types show a fixed label, and any type not
     * listed falls back to the generic label set first.
     */
    public String getText() {
        String str = "[消息]";
        switch (msgType) {
            case MsgBase.MT_TEXT: {
                str = body;
                break;
            }
            case MsgBase.MT_IMAGE: {
                str = "[图片]";
                break;
            }
            case MsgBase.MT_AUDIO: {
                str = "[语音]";
                break;
            }
            case MsgBase.MT_VIDEO: {
                str = "[视频]";
                break;
            }
            case MsgBase.MT_HTML: {
                str = "[链接]";
                break;
            }
            case MsgBase.MT_LOCATION: {
                str = "[位置]";
                break;
            }
            case MsgBase.MT_VCARD: {
                str = "[名片]";
                break;
            }
            case MsgBase.MT_APP: {
                str = "[应用]";
                break;
            }
            case MsgBase.MT_CALENDAR: {
                str = "[日程提醒]";
                break;
            }
            case MsgBase.MT_DIARY_REPLY: {
                str = "[日记回复]";
                break;
            }
            default: {
                break;
            }
        }
        return str;
    }

    /**
     * Takes seconds and sets the deadline from now, so 30 gives now plus 30000 ms; zero or
     * negative values keep the old deadline.
     */
    void setTimeout(int timeout) {
        if (timeout > 0) {
            this.timeout = System.currentTimeMillis() + timeout * 1000;
        }
    }

    /**
     * True once the current time is past the deadline set at construction or by setTimeout.
     */
    boolean isTimeout() {
        return System.currentTimeMillis() > timeout;
    }
}
