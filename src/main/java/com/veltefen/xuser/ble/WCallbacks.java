/*
 * A linked list of WCallback for one data type; the copy constructor adds all the callbacks of
 * another list.
 */
package com.veltefen.xuser.ble;

import java.util.LinkedList;

public class WCallbacks<T> extends LinkedList<WCallback<T>> {

    public WCallbacks() {
        super();
    }

    public WCallbacks(WCallbacks<T> c) {
        super();
        addAll(c);
    }
}
