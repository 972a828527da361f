/*
 * Integer type codes for audio-finished notifications. Each value is distinct, so a receiver can
 * tell them apart.
 */
package com.veltefen.xuser.eventbus;

public class EventBusConfig {

    public final static int SOUND_FINISH_CHAT = 107; // 播放聊天音频状态
    public final static int SOUND_FINISH_COLLECT = 108; // 播放收藏音频状态
    public final static int SOUND_FINISH_CHAT_IM = 109; // 播放即时消息，音频完成
}
