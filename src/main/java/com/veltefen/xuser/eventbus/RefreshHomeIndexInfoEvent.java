/*
 * Holds no data; the class itself is the whole message.
 */
package com.veltefen.xuser.eventbus;

public class RefreshHomeIndexInfoEvent {

    public RefreshHomeIndexInfoEvent() {
    }
}
