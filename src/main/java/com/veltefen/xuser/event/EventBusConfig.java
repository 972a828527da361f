/*
 * Integer type codes that let bus subscribers tell two sound-finish cases apart.
 */
package com.veltefen.xuser.event;

public class EventBusConfig {

    public static final int SOUND_FINISH_CHAT = 107;
    public static final int SOUND_FINISH_COLLECT = 108;
}
