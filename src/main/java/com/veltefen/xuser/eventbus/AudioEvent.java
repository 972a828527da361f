/*
 * Passes its type code, and an optional message or object, straight on to BusEvent's matching
 * constructor.
 */
package com.veltefen.xuser.eventbus;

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
