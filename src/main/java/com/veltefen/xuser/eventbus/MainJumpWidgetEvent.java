/*
 * Holds one jump link string, set at construction in a public, mutable field.
 */
package com.veltefen.xuser.eventbus;

public class MainJumpWidgetEvent {
    public String jumpLink;

    public MainJumpWidgetEvent(String jumpLink){
        this.jumpLink=jumpLink;
    }
}
