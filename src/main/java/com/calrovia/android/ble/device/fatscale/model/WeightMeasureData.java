/*
 * Decodes one weight record from a fat scale's big-endian payload into the fields below and
 * reports the single command it answers to. decode reads a fixed head (remaining count, a 32-bit
 * flag word, weight) and then walks the optional fields in ascending flag-bit order. Each present
 * field consumes its bytes in turn, so the flag word alone decides where every later field starts.
 * Getters expose the result, and decode writes only the fields whose bits are set.
 */
package com.calrovia.android.ble.device.fatscale.model;

import com.calrovia.android.ble.core.serializer.AbstractMeasureData;
import com.calrovia.android.ble.core.serializer.Command;
import com.calrovia.android.ble.core.util.ByteUtils;
import com.calrovia.android.ble.core.util.ListUtils;
import com.calrovia.android.ble.device.fatscale.command.FatScaleCommand;

import java.io.Serializable;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.List;

/**
 * @hide
 */
public class WeightMeasureData extends AbstractMeasureData implements Serializable {
    private String deviceSn;
    /**
     * Starts as "kg" and decode never changes it; only setDeviceSelectedUnit does.
     */
    private String deviceSelectedUnit = "kg";
    private double weight;
    private String date;
    /**
     * Holds the raw signed 16-bit impedance as read, with no scaling of the kind weight gets.
     */
    private double resistance50K;
    private int battery;
    private int remainCount;
    private int timeZone;
    private int heartRate;
    private int deviceUserNo;
    /**
     * Comes from bit 15 of the flag word, not from a payload byte.
     */
    private boolean isProcessingData = false;

    public void setDeviceSn(String deviceSn) {
        this.deviceSn = deviceSn;
    }

    public void setDeviceSelectedUnit(String deviceSelectedUnit) {
        this.deviceSelectedUnit = deviceSelectedUnit;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setResistance50K(double resistance50K) {
        this.resistance50K = resistance50K;
    }

    public void setBattery(int battery) {
        this.battery = battery;
    }

    public void setRemainCount(int remainCount) {
        this.remainCount = remainCount;
    }

    public void setTimeZone(int timeZone) {
        this.timeZone = timeZone;
    }

    public void setHeartRate(int heartRate) {
        this.heartRate = heartRate;
    }

    public void setProcessingData(boolean processingData) {
        isProcessingData = processingData;
    }

    public void setDeviceUserNo(int deviceUserNo) {
        this.deviceUserNo = deviceUserNo;
    }

    @Override
    public String toString() {
        return "WeightMeasureData(deviceSn=" + this.getDeviceSn() + ", deviceSelectedUnit=" + this.getDeviceSelectedUnit() + ", weight=" + this.getWeight() + ", date=" + this.getDate() + ", resistance50K=" + this.getResistance50K() + ", battery=" + this.getBattery() + ", remainCount=" + this.getRemainCount() + ", timeZone=" + this.getTimeZone() + ", heartRate=" + this.getHeartRate() + ", deviceUserNo=" + this.getDeviceUserNo() + ", isProcessingData=" + this.isProcessingData() + ")";
    }

    public String getDeviceSn() {
        return deviceSn;
    }

    public String getDeviceSelectedUnit() {
        return deviceSelectedUnit;
    }

    public double getWeight() {
        return weight;
    }

    public String getDate() {
        return date;
    }

    public double getResistance50K() {
        return resistance50K;
    }

    public int getBattery() {
        return battery;
    }

    public int getRemainCount() {
        return remainCount;
    }

    public int getTimeZone() {
        return timeZone;
    }

    public int getHeartRate() {
        return heartRate;
    }

    public int getDeviceUserNo() {
        return deviceUserNo;
    }

    public boolean isProcessingData() {
        return isProcessingData;
    }

    @Override
    public void decode(byte[] data) {
        // Fields whose flag bit is clear are not reset, so reusing one instance for several
        // payloads keeps older values in them. A payload shorter than its flags claim makes a get
        // throw BufferUnderflowException.
        ByteBuffer byteBuffer = ByteBuffer.wrap(data).order(ByteOrder.BIG_ENDIAN);
        // getShort is signed, so a remaining count or weight above 32767 reads as negative; a
        // weight of 0x1B58 (7000) becomes 70.0 after the 0.01 scale.
        int dataValue;
        //历史存量
        this.setRemainCount(byteBuffer.getShort());

        //数据标志位
        int flagBit = byteBuffer.getInt();
        //是否正在处理数据标志位
        this.setProcessingData(((flagBit >> 15) & 1) == 1);
        //体重
        this.setWeight(byteBuffer.getShort() * 0.01);
        //设备端用户序号
        if (((flagBit >> 2) & 1) == 1) {
            // Bits 0 and 1 are never checked; bit 2 marks a one-byte user number placed right
            // after the weight.
            dataValue = ByteUtils.toInt(byteBuffer.get());
            this.setDeviceUserNo(dataValue);
        }

        //UTC时间戳
        if (((flagBit >> 3) & 1) == 1) {
            dataValue = byteBuffer.getInt();
            // Stored in the inherited utc field rather than through a setter.
            this.utc = dataValue;
        }

        //时区
        if (((flagBit >> 4) & 1) == 1) {
            dataValue = ByteUtils.toInt(byteBuffer.get());
            this.setTimeZone(dataValue);
        }

        //日期信息
        if (((flagBit >> 5) & 1) == 1) {
            // The year is a signed two-byte value followed by five single bytes, and the parts are
            // joined without zero padding, so month 3 appears as "3", not "03".
            int year = byteBuffer.getShort();
            int month = ByteUtils.toInt(byteBuffer.get());
            int day = ByteUtils.toInt(byteBuffer.get());
            int hour = ByteUtils.toInt(byteBuffer.get());
            int minute = ByteUtils.toInt(byteBuffer.get());
            int second = ByteUtils.toInt(byteBuffer.get());

            this.setDate(year + "-" + month + "-" + day + " " + hour + ":" + minute + ":" + second);
        }

        //以下字段不解析，仅跳过
        if (((flagBit >> 6) & 1) == 1) {
            // Bits 6 to 13 each mark a two-byte field that is read and discarded only to keep the
            // position aligned; dropping any of these skips would shift the impedance and heart
            // rate reads.
            byteBuffer.getShort();
        }

        if (((flagBit >> 7) & 1) == 1) {
            byteBuffer.getShort();
        }

        if (((flagBit >> 8) & 1) == 1) {
            byteBuffer.getShort();
        }

        if (((flagBit >> 9) & 1) == 1) {
            byteBuffer.getShort();
        }

        if (((flagBit >> 10) & 1) == 1) {
            byteBuffer.getShort();
        }

        if (((flagBit >> 11) & 1) == 1) {
            byteBuffer.getShort();
        }

        if (((flagBit >> 12) & 1) == 1) {
            byteBuffer.getShort();
        }

        if (((flagBit >> 13) & 1) == 1) {
            byteBuffer.getShort();
        }

        //50k阻抗
        if (((flagBit >> 14) & 1) == 1) {
            // Bit 15 is the processing flag read above and carries no payload bytes, so nothing is
            // consumed for it between bit 14 and bit 16.
            short impedance50K = byteBuffer.getShort();
            this.setResistance50K(impedance50K);
        }

        //心率信息
        if (((flagBit >> 16) & 1) == 1) {
            int heartRate = ByteUtils.toInt(byteBuffer.get());
            this.setHeartRate(heartRate);
        }

        //不解析，仅跳过
        if (((flagBit >> 17) & 1) == 1) {
            // This is the last field read; flag bits 18 and above are ignored.
            byteBuffer.getShort();
        }
        ((Buffer) byteBuffer).clear();
    }

    @Override
    public List<Command> getCommand() {
        // Binds this decoder to the one command whose payloads it parses.
        return ListUtils.newArrayList(FatScaleCommand.DEVICE_A6_WEIGHT_DATA);
    }

}
