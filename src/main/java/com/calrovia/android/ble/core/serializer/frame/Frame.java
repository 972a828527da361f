package com.calrovia.android.ble.core.serializer.frame;

/**
 * Descriptions: 底层帧（一次 BLE 写入或通知的数据）。A packet longer than one frame is sent as
 * several frames; such a split packet ends with a CRC32 of deleteCount bytes, which
 * getBesideZeroPayloadLength leaves out.
 */
public abstract class Frame {

    protected short sid;

    protected byte[] payload;

    protected int frameSerialNumber;

    protected int totalFrame;

    protected byte[] packetSerialNumber;

    private boolean writeDone;

    /**
     * 解析收到的一帧
     *
     * @param data 通知数据
     * @param mtu  当前最大传输单元
     */
    public abstract void fromBytes(byte[] data, int mtu);

    /**
     * 有效数据长度：多帧包去掉末尾的校验字节
     */
    public static int getBesideZeroPayloadLength(int totalLength, int totalFrame, int deleteCount) {
        return totalFrame > 1 ? totalLength - deleteCount : totalLength;
    }

    /**
     * 裁剪合并后的数据，只留有效数据
     */
    public static byte[] trimPayload(int totalLength, int totalFrame, byte[] payload, int deleteCount) {
        int length = Math.max(0, Math.min(payload.length, getBesideZeroPayloadLength(totalLength, totalFrame, deleteCount)));
        byte[] trimmed = new byte[length];
        System.arraycopy(payload, 0, trimmed, 0, length);
        return trimmed;
    }

    public byte[] getPayload() {
        return payload;
    }

    public void setPayload(byte[] payload) {
        this.payload = payload;
    }

    public int getFrameSerialNumber() {
        return frameSerialNumber;
    }

    public void setFrameSerialNumber(int frameSerialNumber) {
        this.frameSerialNumber = frameSerialNumber;
    }

    public int getTotalFrame() {
        return totalFrame;
    }

    public byte[] getPacketSerialNumber() {
        return packetSerialNumber;
    }

    public boolean isWriteDone() {
        return writeDone;
    }

    public void setWriteDone(boolean writeDone) {
        this.writeDone = writeDone;
    }
}
