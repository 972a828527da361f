/*
 * A bus event that passes its type code and optional message or object unchanged to BusEvent.
 */
package com.veltefen.xuser.event;

public class AudioEvent extends BusEvent {

    public AudioEvent(int type) {
        super(type);
    }

    public AudioEvent(int type, String message) {
        super(type, message);
    }

    public AudioEvent(int type, Object object) {
        super(type, object);
    }
}
