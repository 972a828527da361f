package com.veltefen.xuser.mine;

/**
 * The run tracker's foreground notification helper; the tracker only declares it.
 */
public class BaiduNotificationUtils {
}
