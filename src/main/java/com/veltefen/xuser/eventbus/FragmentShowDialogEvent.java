/*
 * An immutable-by-convention holder for an id, a title and a detail text, all set together by the
 * constructor.
 */
package com.veltefen.xuser.eventbus;

public class FragmentShowDialogEvent {
    public String id;
    public String toastTitle;
    public String toastDetail;

    public FragmentShowDialogEvent(String id, String toastTitle, String toastDetail) {
        this.id = id;
        this.toastTitle = toastTitle;
        this.toastDetail = toastDetail;
    }
}
