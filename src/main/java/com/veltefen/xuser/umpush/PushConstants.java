/*
 * String constants for push messaging setup: the push service's app key, message secret and master
 * secret, a channel label, and app ids, keys or secrets for three phone-vendor push channels. All
 * are public, static and final, so any class in the app can read them.
 */
package com.veltefen.xuser.umpush;

public class PushConstants {

    public static final String APP_KEY = "YOUR_UMENG_APP_KEY"; // 友盟的AppKey
    public static final String MESSAGE_SECRET = "YOUR_UMENG_MESSAGE_SECRET"; // 友盟推送秘钥
    public static final String APP_MASTER_SECRET = "YOUR_UMENG_APP_MASTER_SECRET"; // 友盟推送秘钥
    public static final String CHANNEL = "Umeng"; //友盟后台可以显示推送通道
    public static final String MI_ID = "YOUR_MI_APP_ID"; // 小米推送ID
    public static final String MI_KEY = "YOUR_MI_APP_KEY"; // 小米推送秘钥
    public static final String MEI_ZU_ID = "YOUR_MEIZU_APP_ID"; // 魅族推送ID
    public static final String MEI_ZU_KEY = "YOUR_MEIZU_APP_KEY"; // 魅族推送秘钥
    public static final String OPPO_KEY = "YOUR_OPPO_APP_KEY"; //oppo推送AppKey
    public static final String OPPO_SECRET = "YOUR_OPPO_APP_SECRET"; //oppo推送AppSecret

}
