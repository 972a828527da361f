package com.jaltania.bluetooth.zhjbluetoothsdk.bean;

/**
 * 当前心率与血压：silentHeart 静息心率，ss 收缩压，fz 舒张压
 */
public class HealthHeartRate {

    private int silentHeart;

    private int ss;

    private int fz;

    public int getSilentHeart() {
        return silentHeart;
    }

    public void setSilentHeart(int silentHeart) {
        this.silentHeart = silentHeart;
    }

    public int getSs() {
        return ss;
    }

    public void setSs(int ss) {
        this.ss = ss;
    }

    public int getFz() {
        return fz;
    }

    public void setFz(int fz) {
        this.fz = fz;
    }
}
