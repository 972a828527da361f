/*
 * Holds one jump link string, set at construction in a public, mutable field.
 */
package com.veltefen.xuser.eventbus;

public class MainJumpPushEvent {
    public String jumpLink;

    public MainJumpPushEvent(String jumpLink){
        this.jumpLink=jumpLink;
    }
}
