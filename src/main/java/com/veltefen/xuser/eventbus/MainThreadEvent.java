/*
 * Forwards its type code, and an optional message or object, to the matching BusEvent constructor
 * without adding anything.
 */
package com.veltefen.xuser.eventbus;

public class MainThreadEvent extends BusEvent{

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
