/*
 * Wraps a single int type code, set once by the constructor in a public field.
 */
package com.veltefen.xuser.eventbus;

public class MainDoTypeEvent {
    public int localType;

    public MainDoTypeEvent(int localType) {
        this.localType = localType;
    }
}
