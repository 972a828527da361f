package com.zenlator.blecomm.parser;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the payloads of the transmitter's replies (little endian):
 * state = timeOffset u16, trend s8, calTemp u8, status u8, calIndex u16;
 * record = timeOffset u16, glucose s16, status u8, isValid u8;
 * broadcast = state, count u8, records (newest first); pushed record = state, record;
 * records = records (oldest first); raw record = timeOffset u16, i1 s16, i2 s16, vc s16 (hundredths), isValid u8;
 * device info = model u8, days u8, edition and model name (length u8 + text);
 * calibration = index u16, timeOffset u16, cf s16, offset s16 (hundredths), reference u16, isValid u8.
 * Stand-in: the transmitter's own layout is not in the tree; this is the stand-in protocol's,
 * written by the stand-in transmitter (stubs/com/veltefen/stub/device/CgmTransmitter).
 */
public class AidexXParser {

    private static final int STATE = 7;
    private static final int RECORD = 6;
    private static final int RAW = 9;
    private static final int CALIBRATION = 11;

    private static ByteBuffer wrap(byte[] data) {
        return ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
    }

    private static AidexXAbstractEntity state(ByteBuffer b) {
        AidexXAbstractEntity e = new AidexXAbstractEntity();
        e.timeOffset = b.getShort() & 0xFFFF;
        e.trend = b.get();
        e.calTemp = b.get() & 0xFF;
        e.status = b.get() & 0xFF;
        e.calIndex = b.getShort() & 0xFFFF;
        return e;
    }

    private static AidexXHistoryEntity record(ByteBuffer b) {
        AidexXHistoryEntity e = new AidexXHistoryEntity();
        e.timeOffset = b.getShort() & 0xFFFF;
        e.glucose = b.getShort();
        e.status = b.get() & 0xFF;
        e.isValid = b.get() & 0xFF;
        return e;
    }

    public static AidexXBroadcastEntity getBroadcast(byte[] data) {
        if (data == null || data.length < STATE + 1) {
            return null;
        }
        ByteBuffer b = wrap(data);
        AidexXBroadcastEntity e = new AidexXBroadcastEntity();
        e.abstractEntity = state(b);
        int count = b.get() & 0xFF;
        for (int i = 0; i < count && b.remaining() >= RECORD; i++) {
            e.history.add(record(b));
        }
        return e;
    }

    public static AidexXInstantHistoryEntity getAidexXInstantHistory(byte[] data) {
        if (data == null || data.length < STATE + RECORD) {
            return null;
        }
        ByteBuffer b = wrap(data);
        AidexXInstantHistoryEntity e = new AidexXInstantHistoryEntity();
        e.abstractEntity = state(b);
        e.history = record(b);
        return e;
    }

    public static List<AidexXHistoryEntity> getHistories(byte[] data) {
        List<AidexXHistoryEntity> list = new ArrayList<>();
        if (data != null) {
            ByteBuffer b = wrap(data);
            while (b.remaining() >= RECORD) {
                list.add(record(b));
            }
        }
        return list;
    }

    public static List<AidexXRawHistoryEntity> getRawHistories(byte[] data) {
        List<AidexXRawHistoryEntity> list = new ArrayList<>();
        if (data != null) {
            ByteBuffer b = wrap(data);
            while (b.remaining() >= RAW) {
                AidexXRawHistoryEntity e = new AidexXRawHistoryEntity();
                e.timeOffset = b.getShort() & 0xFFFF;
                e.i1 = b.getShort() / 100f;
                e.i2 = b.getShort() / 100f;
                e.vc = b.getShort() / 100f;
                e.isValid = b.get() & 0xFF;
                list.add(e);
            }
        }
        return list;
    }

    public static AidexXDeviceInfoEntity getAidexXDeviceInfo(byte[] data) {
        try {
            ByteBuffer b = wrap(data);
            AidexXDeviceInfoEntity e = new AidexXDeviceInfoEntity();
            e.typeWithFlag = b.get() & 0xFF;
            e.days = b.get() & 0xFF;
            e.edition = text(b);
            e.key = text(b);
            return e;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static String text(ByteBuffer b) {
        byte[] bytes = new byte[b.get() & 0xFF];
        b.get(bytes);
        return new String(bytes, StandardCharsets.UTF_8);
    }

    public static List<AidexXCalibrationEntity> getAidexXCalibration(byte[] data) {
        List<AidexXCalibrationEntity> list = new ArrayList<>();
        if (data != null) {
            ByteBuffer b = wrap(data);
            while (b.remaining() >= CALIBRATION) {
                AidexXCalibrationEntity e = new AidexXCalibrationEntity();
                e.index = b.getShort() & 0xFFFF;
                e.timeOffset = b.getShort() & 0xFFFF;
                e.cf = b.getShort() / 100f;
                e.offset = b.getShort() / 100f;
                e.referenceGlucose = b.getShort() & 0xFFFF;
                e.isValid = b.get() & 0xFF;
                list.add(e);
            }
        }
        return list;
    }

    /**
     * The stand-in transmitter sends its payloads in the clear, so there is nothing to decrypt.
     */
    public static byte[] aesDecrypt(byte[] data) {
        return data;
    }
}
