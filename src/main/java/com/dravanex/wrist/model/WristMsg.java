/*
 * Carries one notification, made up of an app name, title, text and a message type number, between
 * Android components through Parcel.
 */
package com.dravanex.wrist.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 消息数据
 * */
public class WristMsg implements Parcelable {
    private String notificationName; //消息（应用）名
    private String notificationText; //通知内容
    private String notificationTitle; //通知标题
    private int msgType;

    public WristMsg() {
    }

    /**
     * Reads text, title, type, then name. This order differs from the field declarations but must
     * match writeToParcel exactly, since values are read back only by position.
     */
    protected WristMsg(Parcel in) {
        notificationText = in.readString();
        notificationTitle = in.readString();
        msgType = in.readInt();
        notificationName = in.readString();
    }

    public static final Creator<WristMsg> CREATOR = new Creator<WristMsg>() {
        @Override
        public WristMsg createFromParcel(Parcel in) {
            return new WristMsg(in);
        }

        @Override
        public WristMsg[] newArray(int size) {
            return new WristMsg[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public int getMsgType() {
        return msgType;
    }

    public String getNotificationName() {
        return notificationName;
    }

    public String getNotificationText() {
        return notificationText;
    }

    public String getNotificationTitle() {
        return notificationTitle;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public void setNotificationName(String notificationName) {
        this.notificationName = notificationName;
    }

    public void setNotificationText(String notificationText) {
        this.notificationText = notificationText;
    }

    public void setNotificationTitle(String notificationTitle) {
        this.notificationTitle = notificationTitle;
    }

    /**
     * Prints text, title and type only; notificationName does not appear in the output.
     */
    @Override
    public String toString() {
        return "WristMsg{" +
                "notificationText='" + notificationText + '\'' +
                ", notificationTitle='" + notificationTitle + '\'' +
                ", msgType=" + msgType +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // notificationName is written last, after msgType, to match the constructor's final read.
        dest.writeString(this.notificationText);
        dest.writeString(this.notificationTitle);
        dest.writeInt(this.msgType);
        dest.writeString(this.notificationName);
    }

}
