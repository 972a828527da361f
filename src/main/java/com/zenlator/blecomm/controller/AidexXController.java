package com.zenlator.blecomm.controller;

import com.zenlator.blecomm.constant.AidexXOperation;

/**
 * Commands of an AiDEX X transmitter. Each one is a frame of the link (see BleController); the
 * transmitter's reply comes back to the message callback under the same operation.
 * Stand-in: the commands' encoding is the stand-in protocol's (the transmitter's own is not in the
 * tree).
 */
public class AidexXController extends BleController implements BleControllerProxy {

    public static AidexXController getInstance() {
        return new AidexXController();
    }

    public static AidexXController getInstance(BleControllerInfo info) {
        AidexXController controller = new AidexXController();
        controller.setMac(info.getAddress());
        controller.setSn(info.getSn());
        controller.setName(info.getName());
        return controller;
    }

    public void pair() {
        send(AidexXOperation.PAIR);
    }

    public void clearPair() {
        send(AidexXOperation.CLEAR_PAIR);
    }

    public void getTransInfo() {
        getDeviceInfo();
    }

    public void getDeviceInfo() {
        send(AidexXOperation.GET_DEVICE_INFO);
    }

    public void startTime() {
        getStartTime();
    }

    public void getStartTime() {
        send(AidexXOperation.GET_START_TIME);
    }

    public void getBroadcastData() {
        send(AidexXOperation.GET_BROADCAST_DATA);
    }

    public void newSensor() {
        send(AidexXOperation.SET_NEW_SENSOR);
    }

    public void getBootVersion() {
        send(AidexXOperation.GET_BOOT_VERSION);
    }

    public void getHistoryRange() {
        send(AidexXOperation.GET_HISTORY_RANGE);
    }

    public void getHistories(int index) {
        send(AidexXOperation.GET_HISTORIES, u16(index));
    }

    public void getRawHistories(int index) {
        send(AidexXOperation.GET_HISTORIES_RAW, u16(index));
    }

    public void getCalibrationRange() {
        send(AidexXOperation.GET_CALIBRATION_RANGE);
    }

    public void getCalibration(int index) {
        send(AidexXOperation.GET_CALIBRATION, u16(index));
    }

    /** A fingerstick value in mg/dL taken at timeOffset minutes of the sensor. */
    public void calibration(int glucose, int timeOffset) {
        byte[] g = u16(glucose);
        byte[] t = u16(timeOffset);
        send(AidexXOperation.SET_CALIBRATION, g[0], g[1], t[0], t[1]);
    }

    public void setDynamicMode(int mode) {
        send(AidexXOperation.SET_DYNAMIC_MODE, (byte) mode);
    }

    public void setAutoUpdate() {
        send(AidexXOperation.SET_AUTO_UPDATE);
    }
}
