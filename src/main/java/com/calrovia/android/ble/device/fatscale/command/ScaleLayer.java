/*
 * Serializer between WifiScaleDevice and the GATT link. Incoming notifications are filtered in
 * interceptorAccept. Bytes from the RX characteristic are kept as a hex string across
 * notifications, split into whole frames using the 16-bit length in each four-byte header, and
 * handed to the WifiScaleCommand matching the frame's code. Outgoing PROTOCOL frames are cut into
 * MTU-sized segments with a two-byte header, and ack frames go out whole on the write-no-response
 * characteristic. Wi-Fi frames are cut into 20-byte pieces for the WIFI characteristic, and all of
 * these are queued through enqueueCommand.
 */
package com.calrovia.android.ble.device.fatscale.command;

import android.bluetooth.BluetoothGattCharacteristic;

import com.calrovia.android.ble.core.application.model.enums.ConnectionState;
import com.calrovia.android.ble.core.log.LogCategory;
import com.calrovia.android.ble.core.log.Logger;
import com.calrovia.android.ble.core.serializer.frame.BaseFrameSerializer;
import com.calrovia.android.ble.core.serializer.frame.Frame;
import com.calrovia.android.ble.core.util.ByteArrays;
import com.calrovia.android.ble.core.util.ByteUtils2;
import com.calrovia.android.ble.core.util.ListUtils;
import com.calrovia.android.ble.device.fatscale.constant.FatScaleUuid;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class ScaleLayer extends BaseFrameSerializer<ScalePacket, ScaleFrame, WifiScaleDevice> {
    /**
     * Byte length of the frame being assembled, header included; 0 means no header has been read
     * yet.
     */
    private int expectedLength;
    /**
     * Received bytes not yet consumed, as hex text with two characters per byte.
     */
    private String hexBuffer = "";
    /**
     * Timer that re-delivers the last packet that arrived before all notifications were enabled.
     */
    private Disposable pendingRetry;

    public ScaleLayer(WifiScaleDevice device) {
        super(device);

    }


    @Override
    public boolean interceptorAccept(WifiScaleDevice device, byte[] value, UUID characteristicUUID) {
        // Each branch that returns true keeps the packet away from the base handling; packets on
        // the reply-ack UUID are dropped without processing.
        if (characteristicUUID.equals(FatScaleUuid.DEVICE_A6_REPLY_ACK_UUID.getUuid())) {
            return true;
        }

        if (characteristicUUID.equals(FatScaleUuid.CHARACTERISTIC_RX_UUID.getUuid())) {

            appendReceived(value);

            return true;
        }
        List<BluetoothGattCharacteristic> waitForEnables = device.getBluetoothGattAttributes().getWaitForEnables();
        // Packets that arrive before service discovery are logged and dropped.
        if (!device.isServiceDiscovered()) {
            Logger.info(LogCategory.NOR, device.getId(), "还未发现服务就收到登录包");
            return true;
        }
        if (waitForEnables != null && !waitForEnables.isEmpty()) {
            if (device.getConnectionState() == ConnectionState.CONNECT_GATT//正在通道连接中
                    || device.getConnectionState() == ConnectionState.CONNECTED) {
                Logger.info(LogCategory.NOR, device.getId(), "通道未完成, 延迟接收包， 重新发送");
                // Only the newest early packet is retried: a still-pending timer for an older one
                // is cancelled, and the new packet is re-delivered through acceptData after 150
                // ms.
                if (null != pendingRetry && !pendingRetry.isDisposed()) {
                    pendingRetry.dispose();
                }
                pendingRetry = Observable.timer(150, TimeUnit.MILLISECONDS).subscribe(v -> acceptData(device, value, characteristicUUID));

                return true;
            }
            // If enables are still pending in any other connection state, the packet is dropped.
            return true;
        }
        return super.interceptorAccept(device, value, characteristicUUID);
    }

    private void appendReceived(byte[] bytes) {
        String ack = ByteUtils2.byte2hexString(bytes);
        Logger.info(LogCategory.BLE, device.getId(), "source:" + ack);
        hexBuffer += ack;

        if (hexBuffer.length() >= 8) {
            parseLength();
        }
        // Example: notification 00 10 02 00 AA BB gives length 2, so expectedLength is 6 bytes, or
        // 12 hex characters; the frame is processed and the buffer emptied. A short tail keeps
        // expectedLength so the next notification can complete it.
        while (expectedLength != 0) {
            if (hexBuffer.length() < expectedLength * 2) {
                break;
            }
            String frameHex = hexBuffer.substring(0, expectedLength * 2);

            processHexFrame(frameHex);

            hexBuffer = hexBuffer.substring(expectedLength * 2);
            expectedLength = 0;

            if (hexBuffer.length() < 8) break;
            parseLength();
        }
    }

    private void processHexFrame(String bufferHex) {
        byte[] buffer = ByteUtils2.hexStringToBytes(bufferHex);

        ByteBuffer byteBuffer = ByteBuffer.wrap(buffer)
                .order(ByteOrder.LITTLE_ENDIAN);
        // The code is the first two bytes, read little-endian and unsigned, so 00 10 becomes
        // 0x1000. The whole frame, header included, goes to process, and an unknown code maps to
        // UNKNOWN, whose process does nothing.
        int command = byteBuffer.getShort() & 0XFFFF;
        WifiScaleCommand wifiScaleCommand = WifiScaleCommand.fromCmd(command);
        wifiScaleCommand.process(device, buffer);

    }

    private void parseLength() {
        byte[] headerBuf = ByteUtils2.hexStringToBytes(hexBuffer.substring(0, 8));
        ByteBuffer buffer = ByteBuffer
                .allocate(1024)
                .order(ByteOrder.LITTLE_ENDIAN);
        buffer.put(headerBuf);

        // The length sits at byte offset 2, little-endian unsigned, and counts only the body, so
        // the four header bytes are added.
        int length = buffer.getShort(2) & 0xFFFF;
        expectedLength = (length + 4);

        buffer.clear();
    }

    @Override
    public void onReceiveFullPackage(ScaleFrame scaleFrame, UUID characteristicUUID) {
        // Every full package is answered with the fixed ack frame.
        writeValue(ScaleFrame.createAck(), null);
    }

    /**
     * 向数据写入命令
     *
     * @param frame
     */
    @Override
    public void writeValue(ScaleFrame frame, CountDownLatch latch) {
        BluetoothGattCharacteristic characteristic = null;

        if (frame.isAckFrame()) {
            characteristic = device.getWriteNoResponseCharacteristic(ScaleGattService.PROTOCOL);
        } else {
            characteristic = device.getWriteCharacteristic(ScaleGattService.PROTOCOL);
        }

        // Acks go out as one packet, with no segment header or CRC.
        if (frame.isAckFrame()) {
            ScalePacket packet = new ScalePacket();
            packet.setPayload(frame.getPayload());
            super.enqueueCommand(new WriteRequest(characteristic, ListUtils.newArrayList(new Frame[]{packet}), frame.getBasicCommand(), latch));
            return;
        }

        byte[] value = frame.getPayload();
        byte[] crc32 = ByteUtils2.get_crc32_string(value);

        // The CRC is appended only when the payload needs more than one segment of mtu minus 2
        // bytes.
        if (value.length > (mtu - 2)) {
            value = ByteArrays.concat(value, crc32);
        }

        // Ceiling division. With mtu 23 each segment holds 21 bytes, so a 50-byte value gives
        // count 3, segments of 21, 21 and 8 bytes, and flags 0x30, 0x31 and 0x32.
        int count = (value.length + (mtu - 2) - 1) / (mtu - 2);

        List<Frame> frames = new ArrayList<>();

        for (int i = 0; i < count; i++) {
            ScalePacket packet = new ScalePacket();
            byte[] data;

            // The flag keeps the segment index in the low bits and the count shifted into the high
            // nibble; the second header byte is this segment's data length.
            byte flag = (byte) ((i & 0xff) | ((count << 4) & 0xff));

            int remaining = Math.min(value.length - (mtu - 2) * i, mtu - 2);
            data = new byte[2 + remaining];

            data[0] = flag;
            data[1] = (byte) remaining;

            System.arraycopy(value, i * (mtu - 2), data, 2, remaining);
            packet.setPayload(data);
            frames.add(packet);
        }
        super.enqueueCommand(new WriteRequest(characteristic, frames, frame.getBasicCommand(), latch));
    }


    public void writeValueForWifiCharacteristics(ScaleFrame frame) {
        BluetoothGattCharacteristic characteristic = device.getWriteCharacteristic(ScaleGattService.WIFI);
        List<Frame> frames = new ArrayList<>();
        ByteBuffer buffer = ByteBuffer.wrap(frame.getPayload());

        // The payload is cut into plain 20-byte pieces with no header, so a 45-byte payload gives
        // 20, 20 and 5. No latch is passed, so callers cannot wait on completion.
        while (buffer.hasRemaining()) {
            int packTotalLength = Math.min(20, buffer.limit() - buffer.position());
            byte[] bytes = new byte[packTotalLength];
            buffer.get(bytes);
            ScalePacket packet = new ScalePacket();
            packet.setPayload(bytes);
            frames.add(packet);
        }

        super.enqueueCommand(new WriteRequest(characteristic, frames, frame.getBasicCommand(), null));
    }


    /**
     * 获取包的总长度信息
     *
     * @param totalLength
     * @return
     */
    @Override
    public int getTotalLength(int totalLength, Frame packet, UUID characteristicUUID) {
        return totalLength;
    }

    @Override
    public void afterAccept(WifiScaleDevice device, ScaleFrame scaleFrame) {

    }

}
