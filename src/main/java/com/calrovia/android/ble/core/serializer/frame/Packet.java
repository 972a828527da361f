package com.calrovia.android.ble.core.serializer.frame;

import com.calrovia.android.ble.core.aggregate.BleDevice;
import com.calrovia.android.ble.core.serializer.AbstractMeasureData;
import com.calrovia.android.ble.core.serializer.Command;
import com.calrovia.android.ble.core.serializer.action.Action;

import java.nio.ByteBuffer;
import java.util.List;

/**
 * Descriptions: 逻辑数据包（由一帧或多帧组成），带命令与数据
 */
public abstract class Packet<C extends Command> {

    protected C command;

    protected byte[] payload;

    protected String deviceId;

    protected short sid;

    protected byte[] packetSerialNumber;

    private boolean ackFrame;

    /**
     * 解析设备发来的完整数据
     */
    public abstract void acceptPayloadFromDevice(byte[] data);

    /**
     * 把配置数据包装成待写入的数据
     */
    public abstract void wrapBytes(ByteBuffer configBuffer);

    /**
     * Handles a packet from the device: the measurement data it decodes goes to the device's
     * consumer, then the command's action runs, then the action of the command that follows it.
     */
    public void process(BleDevice device) {
        if (command == null) {
            return;
        }
        List<AbstractMeasureData> datas = command.decode(this, device);
        if (datas != null) {
            for (AbstractMeasureData data : datas) {
                device.notifyMeasureData(data);
            }
        }
        Action action = command.getAction();
        if (action != null) {
            action.doAction(this, device);
        }
        Command next = command.nextCommand(device);
        if (next != null && next.getAction() != null) {
            next.getAction().doAction(this, device);
        }
    }

    public C getBasicCommand() {
        return command;
    }

    public void setCommand(C command) {
        this.command = command;
    }

    public byte[] getPayload() {
        return payload;
    }

    public void setPayload(byte[] payload) {
        this.payload = payload;
    }

    public void setSid(short sid) {
        this.sid = sid;
    }

    public void setMac(String mac) {
        this.deviceId = mac;
    }

    public void setPacketSerialNumber(byte[] packetSerialNumber) {
        this.packetSerialNumber = packetSerialNumber;
    }

    public boolean isAckFrame() {
        return ackFrame;
    }

    public void setAckFrame(boolean ackFrame) {
        this.ackFrame = ackFrame;
    }
}
