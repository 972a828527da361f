package com.calrovia.android.ble.device.fatscale.command;

import com.calrovia.android.ble.core.serializer.frame.Frame;

/**
 * A6 底层帧：flag（高 4 位为总帧数，低 4 位为帧序号）、数据长度、数据，同 ScaleLayer.writeValue 的写法
 */
public class ScalePacket extends Frame {

    @Override
    public void fromBytes(byte[] data, int mtu) {
        int flag = data[0] & 0xFF;
        this.totalFrame = (flag >> 4) & 0x0F;
        int length = Math.min(data[1] & 0xFF, data.length - 2);
        this.payload = new byte[length];
        System.arraycopy(data, 2, this.payload, 0, length);
    }
}
