/*
 * Carries the band's hardware version, firmware version and battery level as plain ints with
 * getters, setters and a log string.
 */
package com.yolanda.health.qnblesdk.bean;

/**
 * 手环信息
 */
public class QNBandInfo {
    /**
     * All three fields default to 0 until set, which cannot be told apart from a real reading of
     * 0.
     */
    private int hardwareVer;//硬件版本号
    private int firmwareVer;//固件版本号
    /**
     * Stored as given; nothing here limits it to a range such as 0 to 100.
     */
    private int electric;//电量

    public int getElectric() {
        return electric;
    }

    public int getFirmwareVer() {
        return firmwareVer;
    }

    public int getHardwareVer() {
        return hardwareVer;
    }

    public void setElectric(int electric) {
        this.electric = electric;
    }

    public void setFirmwareVer(int firmwareVer) {
        this.firmwareVer = firmwareVer;
    }

    public void setHardwareVer(int hardwareVer) {
        this.hardwareVer = hardwareVer;
    }

    @Override
    public String toString() {
        return "QNBandInfo{" +
                "hardwareVer=" + hardwareVer +
                ", firmwareVer=" + firmwareVer +
                ", electric=" + electric +
                '}';
    }
}
