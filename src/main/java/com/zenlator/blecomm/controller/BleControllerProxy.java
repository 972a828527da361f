package com.zenlator.blecomm.controller;

/**
 * A discovered transmitter as the pairing calls see it.
 */
public interface BleControllerProxy {
    String getSn();

    String getMac();
}
