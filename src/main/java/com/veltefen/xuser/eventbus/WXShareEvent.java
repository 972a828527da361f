/*
 * Has no constructor and a single public int, which is 0 unless set.
 */
package com.veltefen.xuser.eventbus;

public class WXShareEvent {
    // 分享到了什么地方
    public int position;
}
