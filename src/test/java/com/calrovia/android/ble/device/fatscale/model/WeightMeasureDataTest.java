package com.calrovia.android.ble.device.fatscale.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.nio.ByteBuffer;

public class WeightMeasureDataTest {

    /**
     * Optional fields follow the flag bits in order; skipped ones must still move the offset.
     */
    @Test
    public void decodesFlaggedFieldsInOrder() {
        int flags = (1 << 2) | (1 << 5) | (1 << 7) | (1 << 14) | (1 << 15) | (1 << 16);
        ByteBuffer record = ByteBuffer.allocate(2 + 4 + 2 + 1 + 7 + 2 + 2 + 1)
                .putShort((short) 3).putInt(flags).putShort((short) 6512)
                .put((byte) 2)
                .putShort((short) 2024).put((byte) 5).put((byte) 9).put((byte) 7).put((byte) 30).put((byte) 1)
                .putShort((short) 0x7FFF)
                .putShort((short) 480)
                .put((byte) 0xB4);
        WeightMeasureData data = new WeightMeasureData();
        data.decode(record.array());
        assertEquals(3, data.getRemainCount());
        assertEquals(65.12, data.getWeight(), 0.001);
        assertEquals(2, data.getDeviceUserNo());
        assertEquals("2024-5-9 7:30:1", data.getDate());
        assertEquals(480, data.getResistance50K(), 0);
        assertEquals(180, data.getHeartRate());
        assertTrue(data.isProcessingData());
    }
}
