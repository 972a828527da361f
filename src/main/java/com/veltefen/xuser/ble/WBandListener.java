/*
 * Receives the result of initialisation and each change in connection state.
 */
package com.veltefen.xuser.ble;

public interface WBandListener {
    void onInit(boolean success);

    void onConnected();

    void onDisconnected();

    void onConnFailed();
}
