package com.veltefen.xuser.ble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.veltefen.xuser.ble.adapter.TYScaleAdapter;
import com.veltefen.xuser.ble.adapter.VScaleAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.UUID;

/**
 * The basic scale's frames as its adapters read them: the advertised weight-only frame (divisor and half-unit
 * flags, unstable readings) and the GATT measurement frames I (precision nibble) and II (body composition).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ScaleFramesTest {

    private static final UUID MEASUREMENT = UUID.fromString("1a2ea400-75b9-11e2-be05-0002a5d5c51b");

    private static byte[] advertised(int raw, int flags) {
        byte[] record = new byte[17];
        record[0] = 0x10;
        record[1] = (byte) 0xFF;
        record[2] = (byte) 0xC0;
        record[4] = (byte) (raw >> 8);
        record[5] = (byte) raw;
        record[10] = (byte) flags;
        return record;
    }

    @Test
    public void advertisedWeightFollowsDivisorAndHalfUnitFlags() {
        TYScaleAdapter adapter = new TYScaleAdapter();
        // stable, tenths: 0x0258 = 600 -> 60.0
        assertEquals(60.0f, adapter.onData(null, null, advertised(600, 0b00001), null).weight, 0.001f);
        // stable, hundredths, in half units (jin): 14530 -> 145.30 -> 72.65 kg
        assertEquals(72.65f, adapter.onData(null, null, advertised(14530, 0b01101), null).weight, 0.001f);
        // not yet stable, an unknown divisor, or out of range: no reading
        assertNull(adapter.onData(null, null, advertised(600, 0b00000), null));
        assertNull(adapter.onData(null, null, advertised(600, 0b00111), null));
        assertNull(adapter.onData(null, null, advertised(2500, 0b00011), null));
    }

    @Test
    public void measurementFramesCarryWeightAndBodyComposition() {
        VScaleAdapter adapter = new VScaleAdapter();
        // frame I: two decimals, value 0x00001C5B = 7259 -> 72.59
        WScaleData one = adapter.onData(null, MEASUREMENT, new byte[]{0x12, 0, 0, 0x1C, 0x5B}, null);
        assertEquals(72.59f, one.weight, 0.001f);
        assertNull(one.fat);

        // frame II: weight 68.4, fat 21.5, water 55.0, bone 2.9, muscle 48.2, visceral 7, 1520 kcal; fields the
        // scale leaves at 0xFF stay unset
        byte[] two = {0, 0, 0, 0, 0x02, (byte) 0xAC, 0x00, (byte) 0xD7, 0x02, 0x26, 0x00, 0x1D, 0x01, (byte) 0xE2,
                0x07, 0x05, (byte) 0xF0};
        WScaleData full = adapter.onData(null, MEASUREMENT, two, null);
        assertEquals(68.4f, full.weight, 0.001f);
        assertEquals(21.5f, full.fat, 0.001f);
        assertEquals(55.0f, full.water, 0.001f);
        assertEquals(2.9f, full.bone, 0.001f);
        assertEquals(48.2f, full.muscle, 0.001f);
        assertEquals(7f, full.visceralFat, 0.001f);
        assertEquals(1520, (int) full.calorie);

        byte[] weightOnly = {0, 0, 0, 0, 0x02, (byte) 0xAC, (byte) 0xFF, (byte) 0xFF};
        WScaleData partial = adapter.onData(null, MEASUREMENT, weightOnly, null);
        assertEquals(68.4f, partial.weight, 0.001f);
        assertNull(partial.fat);
        assertNull(partial.visceralFat);
        assertNull(partial.calorie);
    }

    @Test
    public void measurementFrameOneReadsItsValueBytesUnsigned() {
        // frame I: one decimal, value 0x000001F4 = 500 -> 50.0 (its last byte is above 0x7F)
        WScaleData one = new VScaleAdapter().onData(null, MEASUREMENT, new byte[]{0x11, 0, 0, 0x01, (byte) 0xF4}, null);
        assertEquals(50.0f, one.weight, 0.001f);
    }
}
