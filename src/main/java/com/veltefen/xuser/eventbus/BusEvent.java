package com.veltefen.xuser.eventbus;

/**
 * Base of the bus events: what the event is (a code), with an optional text or object.
 */
public class BusEvent {
    private final int what;
    private Object obj;

    public BusEvent(int what) {
        this.what = what;
    }

    public BusEvent(int what, String message) {
        this.what = what;
        this.obj = message;
    }

    public BusEvent(int what, Object obj) {
        this.what = what;
        this.obj = obj;
    }

    public int getWhat() {
        return what;
    }

    public Object getObj() {
        return obj;
    }
}
