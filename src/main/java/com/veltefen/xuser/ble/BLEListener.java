/*
 * Callback for a device found by name and for a scan that stopped.
 */
package com.veltefen.xuser.ble;

public interface BLEListener {
    void onSpecDeviceFound(String name);

    void onScanStop();
}
