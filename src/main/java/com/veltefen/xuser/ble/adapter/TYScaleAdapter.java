/*
 * Parses weight frames from a scale that needs no characteristic setup: onServiceReady returns
 * null, and onData checks a fixed header and a flag byte before scaling the raw weight.
 */
package com.veltefen.xuser.ble.adapter;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

import com.veltefen.xuser.ble.WScaleAdapter;
import com.veltefen.xuser.ble.WScaleData;
import com.veltefen.xuser.ble.WScaleUserInfo;

import java.util.UUID;

public class TYScaleAdapter implements WScaleAdapter {
    @Override
    public BluetoothGattCharacteristic onServiceReady(BluetoothGatt gatt) {
        return null;
    }

    @Override
    public WScaleData onData(BluetoothGatt gatt, UUID charac, byte[] data, WScaleUserInfo user) {
        // A frame needs at least 11 bytes, header bytes 0x10, 0xFF and 0xC0, and bit 0 of byte 10
        // set; anything else yields null.
        if (data == null || data.length < 11)
            return null;
        if ((data[0] & 0xFF) != 0x10)
            return null;
        if ((data[1] & 0xFF) != 0xFF)
            return null;
        if ((data[2] & 0xFF) != 0xc0)
            return null;
        if ((data[10] &  1) != 1)
            return null;
        // Bytes 4 and 5 are a big-endian raw weight. Bits 1–2 of byte 10 pick the divisor, and
        // bits 3–4 pick an extra halving. Example: raw 0x029E = 670 with byte 10 = 0x09 gives
        // divisor 10, then halving, so 33.5.
        int weight = ((data[4] & 0xFF) << 8) | (data[5]&0xFF);
        byte bMask = Byte.parseByte("110", 2);
        int nSelect = (data[10] & bMask);
        nSelect >>= 1;
        float w = weight;
        switch (nSelect)
        {
            case 0: w/=10;break;//0.1单位
            case 1: w/=1;break;//1单位
            case 2: w/=100;break;//0.01单位
            default:return null;
        }
        bMask = Byte.parseByte("11000", 2);
        nSelect = (data[10] & bMask);
        nSelect >>= 3;
        switch (nSelect)
        {
            case 1:w/=2;break;//0.5单位
            case 0:break;
            default:return null;
        }
        // Results outside 0.1 to 200 are rejected.
        if (w < 0.1 || w > 200)
            return null;
        WScaleData sd = new WScaleData();
        sd.weight=w;
        return sd;
    }

    private static class Frame {
        byte Len;		// 本次数据总长度
        byte Flag;		// 本次数据标识
        byte[] Weight = new byte[2];	// 体重数据
        byte Type;		// 体重过滤附加信息
        byte[] Rest = new byte[2];
        byte SN;        // 帧序号
        byte Ver;       // 版本
        byte[] Pid = new byte[]{'N', 'T'};       // 厂商ID
        byte[] Addr = new byte[6];    // 蓝牙MAC地址
    }

}
