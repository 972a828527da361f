/*
 * Stand-in device: an AiDEX X glucose transmitter with its sensor. Its radio protocol is not in
 * the tree; the stand-in BLE link of the CGM SDK (com.talmeria.xlib.ble.AidexBleAdapter) hands it
 * the command frames of the stand-in protocol (com.zenlator.blecomm) and it answers in the layout
 * that com.zenlator.blecomm.parser.AidexXParser reads. A run or a test creates a transmitter,
 * starts its sensor and gives it each glucose reading (addReading); nothing is canned.
 */
package com.veltefen.stub.device;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CgmTransmitter {

    public interface Scanner {
        void onAdvertise(String mac, String name, int rssi, byte[] advertisement);
    }

    public interface Notifier {
        void onFrame(byte[] frame);
    }

    private static final Map<String, CgmTransmitter> nearby = new ConcurrentHashMap<>();
    private static volatile Scanner scanner;

    // operation codes of com.zenlator.blecomm.constant.AidexXOperation
    private static final int PAIR = 0x0120, CLEAR_PAIR = 0x0121, GET_DEVICE_INFO = 0x0101,
            GET_BROADCAST_DATA = 0x0102, GET_START_TIME = 0x0103, SET_NEW_SENSOR = 0x0104,
            GET_HISTORY_RANGE = 0x0105, GET_HISTORIES = 0x0106, GET_HISTORIES_RAW = 0x0107,
            GET_CALIBRATION_RANGE = 0x0108, GET_CALIBRATION = 0x0109, SET_CALIBRATION = 0x010A,
            GET_BOOT_VERSION = 0x010B, SET_DYNAMIC_MODE = 0x010C, SET_AUTO_UPDATE = 0x010D,
            AUTO_UPDATE_FULL_HISTORY = 0x0110;
    private static final int PAGE = 20;

    private final String sn;
    private final String mac;
    private final int lifeDays;
    private final List<int[]> readings = new ArrayList<>();
    private final List<int[]> calibrations = new ArrayList<>();
    private Date sensorStart;
    private byte[] key;
    private boolean autoUpdate;
    private Notifier notifier;

    /** A transmitter with serial number sn (10 characters) at address mac, for sensors of lifeDays. */
    public CgmTransmitter(String sn, String mac, int lifeDays) {
        this.sn = sn;
        this.mac = mac;
        this.lifeDays = lifeDays;
    }

    public static CgmTransmitter find(String mac) {
        return mac == null ? null : nearby.get(mac.toUpperCase());
    }

    public static void setScanner(Scanner s) {
        scanner = s;
        if (s != null) {
            for (CgmTransmitter t : nearby.values()) {
                t.advertise();
            }
        }
    }

    public String getName() {
        return "AiDEX X-" + sn;
    }

    /** Comes in range and advertises. */
    public void powerOn() {
        nearby.put(mac.toUpperCase(), this);
        advertise();
    }

    public void powerOff() {
        nearby.remove(mac.toUpperCase());
        disconnect();
    }

    public synchronized void startSensor(Date start) {
        sensorStart = start;
        readings.clear();
        calibrations.clear();
    }

    /** A reading of glucose mg/dL taken minute minutes after the sensor started. */
    public void addReading(int minute, int glucose) {
        synchronized (this) {
            readings.add(new int[]{minute, glucose});
        }
        advertise();
        Notifier n = notifier;
        if (n != null && autoUpdate) {
            n.onFrame(frame(AUTO_UPDATE_FULL_HISTORY, 0, concat(state(), record(last()))));
        }
    }

    public void connect(Notifier notifier) {
        this.notifier = notifier;
    }

    public void disconnect() {
        notifier = null;
        autoUpdate = false;
    }

    public void write(byte[] command) {
        Notifier n = notifier;
        if (n == null || command.length < 2) {
            return;
        }
        int op = (command[0] & 0xFF) | (command[1] & 0xFF) << 8;
        int arg = command.length >= 4 ? (command[2] & 0xFF) | (command[3] & 0xFF) << 8 : 0;
        n.onFrame(answer(op, arg, command));
    }

    private synchronized byte[] answer(int op, int arg, byte[] command) {
        switch (op) {
            case PAIR:
                key = new byte[16];
                new SecureRandom().nextBytes(key);
                return frame(op, 0, key);
            case CLEAR_PAIR:
                key = null;
                return frame(op, 0, new byte[0]);
            case GET_DEVICE_INFO: {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                out.write(lifeDays == 15 ? 0 : lifeDays == 10 ? 1 : 2);
                out.write(lifeDays);
                text(out, "1.5.0");
                text(out, "1034_GX-01");
                return frame(op, 0, out.toByteArray());
            }
            case GET_START_TIME:
                return frame(op, 0, u32(sensorStart == null ? 0 : sensorStart.getTime() / 1000));
            case SET_NEW_SENSOR:
                startSensor(new Date());
                return frame(op, 0, new byte[0]);
            case GET_BROADCAST_DATA:
                return frame(op, 0, broadcast());
            case GET_HISTORY_RANGE: {
                int first = readings.isEmpty() ? 0 : readings.get(0)[0];
                return frame(op, 0, concat(u16(first), u16(first), u16(last() == null ? 0 : last()[0])));
            }
            case GET_HISTORIES:
            case GET_HISTORIES_RAW: {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                int count = 0;
                for (int[] r : readings) {
                    if (r[0] >= arg && count++ < PAGE) {
                        // a raw record carries no currents: the stand-in measures none (isValid 0)
                        out.writeBytes(op == GET_HISTORIES ? record(r) : concat(u16(r[0]), new byte[7]));
                    }
                }
                return frame(op, 0, out.toByteArray());
            }
            case GET_CALIBRATION_RANGE:
                return frame(op, 0, concat(u16(calibrations.isEmpty() ? 0 : 1), u16(calibrations.size())));
            case GET_CALIBRATION: {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                for (int i = Math.max(arg, 1); i <= calibrations.size(); i++) {
                    int[] c = calibrations.get(i - 1);
                    out.writeBytes(concat(u16(i), u16(c[1]), u16(100), u16(0), u16(c[0]), new byte[]{1}));
                }
                return frame(op, 0, out.toByteArray());
            }
            case SET_CALIBRATION:
                if (command.length < 6) {
                    return frame(op, 1, new byte[0]);
                }
                calibrations.add(new int[]{arg, (command[4] & 0xFF) | (command[5] & 0xFF) << 8});
                return frame(op, 0, new byte[0]);
            case GET_BOOT_VERSION:
                return frame(op, 0, new byte[]{1, 0, 0});
            case SET_DYNAMIC_MODE:
                return frame(op, 0, new byte[0]);
            case SET_AUTO_UPDATE:
                autoUpdate = true;
                return frame(op, 0, new byte[0]);
            default:
                return frame(op, 1, new byte[0]);
        }
    }

    private void advertise() {
        Scanner s = scanner;
        if (s == null || !nearby.containsKey(mac.toUpperCase())) {
            return;
        }
        byte[] name = getName().getBytes(StandardCharsets.UTF_8);
        byte[] data;
        synchronized (this) {
            data = broadcast();
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(name.length + 1);
        out.write(0x09);
        out.writeBytes(name);
        out.write(data.length + 1);
        out.write(0xFF);
        out.writeBytes(data);
        s.onAdvertise(mac.toUpperCase(), getName(), -60, out.toByteArray());
    }

    private int[] last() {
        return readings.isEmpty() ? null : readings.get(readings.size() - 1);
    }

    /** Sensor state, then up to three records, newest first. */
    private byte[] broadcast() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(state());
        int n = Math.min(3, readings.size());
        out.write(n);
        for (int i = 0; i < n; i++) {
            out.writeBytes(record(readings.get(readings.size() - 1 - i)));
        }
        return out.toByteArray();
    }

    /** timeOffset, trend (tenths of mg/dL a minute), calTemp, status (bit 0: expired), calIndex. */
    private byte[] state() {
        int[] last = last();
        int offset = last == null ? 0 : last[0];
        int trend = 0;
        if (readings.size() > 1) {
            int[] prev = readings.get(readings.size() - 2);
            trend = Math.max(-127, Math.min(127, (last[1] - prev[1]) * 10 / Math.max(1, last[0] - prev[0])));
        }
        int status = offset >= lifeDays * 1440 ? 1 : 0;
        return concat(u16(offset), new byte[]{(byte) trend, 0, (byte) status}, u16(calibrations.size()));
    }

    private static byte[] record(int[] r) {
        return concat(u16(r[0]), u16(r[1]), new byte[]{0, 1});
    }

    private static byte[] frame(int op, int resCode, byte[] payload) {
        return concat(u16(op), new byte[]{(byte) resCode}, payload);
    }

    private static void text(ByteArrayOutputStream out, String s) {
        byte[] b = s.getBytes(StandardCharsets.UTF_8);
        out.write(b.length);
        out.writeBytes(b);
    }

    private static byte[] u16(int v) {
        return new byte[]{(byte) v, (byte) (v >> 8)};
    }

    private static byte[] u32(long v) {
        return new byte[]{(byte) v, (byte) (v >> 8), (byte) (v >> 16), (byte) (v >> 24)};
    }

    private static byte[] concat(byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] p : parts) {
            out.writeBytes(p);
        }
        return out.toByteArray();
    }
}
