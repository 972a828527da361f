/*
 * Reads body-scale measurements from a fixed GATT service and handles two frame layouts, told
 * apart by the high nibble of the first byte. onServiceReady must run first, because it caches the
 * measurement and user-info characteristics that onData relies on. After the first full
 * body-composition frame, onData writes the user's profile to the scale once per adapter instance.
 */
package com.veltefen.xuser.ble.adapter;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.util.Log;

import com.veltefen.xuser.ble.WScaleAdapter;
import com.veltefen.xuser.ble.WScaleData;
import com.veltefen.xuser.ble.WScaleUserInfo;

import java.util.Arrays;
import java.util.UUID;

public class VScaleAdapter implements WScaleAdapter {
    private BluetoothGattService mSmartScaleService;    // 服务
    private BluetoothGattCharacteristic mScaleChar;  // 测量
    private BluetoothGattCharacteristic mSetUserChar;    // 设置UserInfo
    private static UUID WSCALE_SERVICE_UUID = UUID.fromString("f433bd80-75b8-11e2-97d9-0002a5d5c51b");  // 智能体脂称服务
    private static UUID WSCALE_CHARACT_UUID = UUID.fromString("1a2ea400-75b9-11e2-be05-0002a5d5c51b");    // 体脂称测量数据
    private static UUID WSCALE_SET_USERINFO_UUID = UUID.fromString("29f11080-75b9-11e2-8bf6-0002a5d5c51b");    // 设置UserInfo
    private static String TAG = "蓝牙";
    /**
     * Set before the first user-info write attempt and never reset, so the write happens at most
     * once per adapter.
     */
    private boolean mWriteUserInfo = false;

    /**
     * Five-byte payload: 0x10, the low 4 bits of userid, then gender, age and height as single
     * bytes; null when there is no user.
     */
    private byte [] packageUserInfo(WScaleUserInfo user) {
        if(user==null) return null;
        byte[] data = new byte[5];
        data[0] = 0x10;
        data[1] = (byte)(user.userid&0xf);
        data[2] = user.gender;
        data[3] = user.age;
        data[4] = user.height;
        return data;
    }
    /**
     * Returns the measurement characteristic, or null if the service or that characteristic is
     * absent; the user-info characteristic is optional and may stay null.
     */
    @Override
    public BluetoothGattCharacteristic onServiceReady(BluetoothGatt gatt) {
        Log.d(TAG, "蓝牙连接结果 " + gatt.toString());
        if(gatt==null) return null;

        mSmartScaleService = gatt.getService(WSCALE_SERVICE_UUID);
        if(mSmartScaleService==null) return null;

        mScaleChar = mSmartScaleService.getCharacteristic(WSCALE_CHARACT_UUID);
        if(mScaleChar==null) return null;

        mSetUserChar = mSmartScaleService.getCharacteristic(WSCALE_SET_USERINFO_UUID);
        return mScaleChar;
    }

    @Override
    public WScaleData onData(BluetoothGatt gatt, UUID charac, byte[] data, WScaleUserInfo user) {
        Log.d(TAG, "蓝牙数据" + Arrays.toString(data));
        // Only frames of at least 5 bytes from the measurement characteristic are parsed.
        if(data==null || data.length<5 || charac==null || !charac.equals(WSCALE_CHARACT_UUID)) {
            return null;
        }
        int nType = data[0]&0xf0;
        //协议Ⅰ
        switch(nType) {
            case 0x10:
                if(data[1]==0&&data[2]==0&&data[3]==0&&data[4]==0)
                    return null;
                WScaleData sd = new WScaleData();
                double num = 10;
                // The low nibble is the decimal precision: bytes 1–4 form a big-endian integer
                // divided by 10 to that power. Example: 0x11 00 00 02 9E gives 670 / 10 = 67.0.
                int nPrecision = data[0]&0xf;
                num = Math.pow(num, nPrecision);
                sd.weight = (float)(((float)((data[1]&0xffL)*0x1000000+(data[2]&0xff)*0x10000+(data[3]&0xff)*0x100+(data[4]&0xff)))/num);
                return sd;
        }

        //协议Ⅱ
        if(nType==0x00) {
            if (data.length<6)
                return null;
            // Short frames are padded to 18 fields with 255, the value the checks below treat as
            // an absent field.
            int nFieldCount = 18;
            int [] Data = new int[nFieldCount];
            for(int n=0; n<nFieldCount; n++) {
                if(n<data.length)
                    Data[n] = 0xff&data[n];
                else
                    Data[n] = 255;
            }
            // Weight is bytes 4–5 big-endian in tenths, so 0x02 0x9E gives 67.0; a zero weight
            // rejects the frame.
            int weight = Data[4] & 0xff;
            weight = (weight << 8) | Data[5];
            if (weight == 0)
                return null;
            WScaleData sd = new WScaleData();
            sd.weight = (float)(weight/10.0);
            // Pairs 6–7, 8–9, 10–11 and 12–13 are fat, water, bone and muscle in tenths; a pair is
            // skipped when either byte is 0xFF.
            for(int n=6; n<14; n+=2) {
                if(Data[n]!=0xff && Data[n+1]!=0xff) {
                    float fVal = (float)((Data[n] << 8 | Data[n+1])/10.0);
                    int nReason = (n-6)/2;
                    if (nReason == 0)
                        sd.fat = fVal;//6,7体脂率
                    else if (nReason == 1)
                        sd.water = fVal;//8,9水份
                    else if (nReason == 2)
                        sd.bone = fVal;//10,11骨量
                    else if (nReason == 3)
                        sd.muscle = fVal;//12,13-肌肉
                }
            }
            if(Data[14]!=255)
                sd.visceralFat = (float)Data[14];//内脏脂肪
            if(Data[15]!=255 && Data[16]!=255)
                sd.calorie = Data[15] << 8 | Data[16];//基础代谢
            // 发送UserInfo
            if(!mWriteUserInfo && mSetUserChar!=null) {
                mWriteUserInfo = true;
                byte[]info = packageUserInfo(user);
                if(info!=null) {
                    mSetUserChar.setValue(info);
                    gatt.writeCharacteristic(mSetUserChar);
                    return null;
                }
            }
            return sd;
        }
        return null;
    }
}
