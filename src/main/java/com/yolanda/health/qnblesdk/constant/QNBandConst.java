/*
 * Integer codes naming the source app of a wristband notification, such as SMS or social apps; the
 * values skip 2 and 5, so compare them as given, not by range.
 */
package com.yolanda.health.qnblesdk.constant;

//手环相关的常量
public interface QNBandConst {

    public static final int NOTIFY_TYPE_MSG = 1; //短信
    public static final int NOTIFY_TYPE_WX = 3;
    public static final int NOTIFY_TYPE_QQ = 4;
    public static final int NOTIFY_TYPE_FACEBOOK = 6;
    public static final int NOTIFY_TYPE_TWITTER = 7;
    public static final int NOTIFY_TYPE_WHATSAPP = 8;
    public static final int NOTIFY_TYPE_MESSENGER = 9;
    public static final int NOTIFY_TYPE_INSTAGRAM = 10;
    public static final int NOTIFY_TYPE_LINKEDIN = 11;

}
