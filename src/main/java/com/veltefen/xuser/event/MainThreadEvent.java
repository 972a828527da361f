/*
 * A bus event that forwards its type code and optional message or object to BusEvent's matching
 * constructors.
 */
package com.veltefen.xuser.event;

public class MainThreadEvent extends BusEvent {

    public MainThreadEvent(int type) {
        super(type);
    }

    public MainThreadEvent(int type, String message) {
        super(type, message);
    }

    public MainThreadEvent(int type, Object object) {
        super(type, object);
    }
}
