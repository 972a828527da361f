/*
 * Result callback that carries a success flag and the typed data.
 */
package com.veltefen.xuser.ble;

public interface WCallback<T> {
    void Result(boolean ok, T data);
}
