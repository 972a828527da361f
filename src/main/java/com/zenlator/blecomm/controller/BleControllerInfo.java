package com.zenlator.blecomm.controller;

/**
 * What an advertisement tells about a transmitter: its address, advertised name, serial number
 * (the part of the name after the first "-"), signal, controller type and manufacturer data.
 */
public class BleControllerInfo {
    /** Controller type of the AiDEX X family. */
    public static final int TYPE_AIDEX_X = 4;

    private final String address;
    private final String name;
    private final String sn;
    private final int rssi;
    private final int type;
    private final byte[] params;

    public BleControllerInfo(String address, String name, String sn, int rssi, int type, byte[] params) {
        this.address = address;
        this.name = name;
        this.sn = sn;
        this.rssi = rssi;
        this.type = type;
        this.params = params;
    }

    public String getAddress() {
        return address;
    }

    public String getName() {
        return name;
    }

    public String getSn() {
        return sn;
    }

    public int getRssi() {
        return rssi;
    }

    public int getType() {
        return type;
    }

    public byte[] getParams() {
        return params;
    }
}
