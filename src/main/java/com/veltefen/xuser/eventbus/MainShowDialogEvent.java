/*
 * Holds a title and a detail text from the constructor; the public id is left null unless it is
 * assigned.
 */
package com.veltefen.xuser.eventbus;

public class MainShowDialogEvent {
    public String id;
    public String toastTitle;
    public String toastDetail;

    public MainShowDialogEvent(String toastTitle, String toastDetail) {
        this.toastTitle = toastTitle;
        this.toastDetail = toastDetail;
    }
}
