/*
 * Wraps a single int position that the constructor sets in a public field.
 */
package com.veltefen.xuser.eventbus;

public class MainJumpEvent {
    public int position;

    public MainJumpEvent(int position) {
        this.position = position;
    }
}
