/*
 * Frame type for the scale protocol: incoming bytes are split into a big-endian 16-bit command and
 * the remaining payload, outgoing config bytes are prefixed with the command, and createAck builds
 * the fixed reply that ScaleLayer sends on the write-no-response characteristic.
 */
package com.calrovia.android.ble.device.fatscale.command;

import com.calrovia.android.ble.core.aggregate.BleDevice;
import com.calrovia.android.ble.core.log.LogCategory;
import com.calrovia.android.ble.core.log.Logger;
import com.calrovia.android.ble.core.serializer.frame.Packet;
import com.calrovia.android.ble.core.util.ByteUtils2;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class ScaleFrame extends Packet<FatScaleCommand> {

    @Override
    public void acceptPayloadFromDevice(byte[] data) {
        ByteBuffer byteBuffer = ByteBuffer.wrap(data)
                .order(ByteOrder.BIG_ENDIAN);

        // Needs at least two bytes; for example 00 05 AA BB gives command code 5 and payload AA
        // BB.
        this.command = FatScaleCommand.fromCommand(byteBuffer.getShort());
        this.payload = new byte[byteBuffer.limit() - byteBuffer.position()];
        byteBuffer.get(this.payload, 0, this.payload.length);
        Logger.info(LogCategory.BLE, this.deviceId, "final data package: " + ByteUtils2.byte2hex(this.payload));
    }

    @Override
    public void process(BleDevice device) {
        super.process(device);
    }

    @Override
    public void wrapBytes(ByteBuffer configBuffer) {
        // The command must already be set, as updateConfig does, because its value becomes the
        // first two bytes.
        this.payload = ByteBuffer.allocate(configBuffer.limit() + 2)
                .order(ByteOrder.BIG_ENDIAN)
                .putShort((short) command.getCommandValue())
                .put(configBuffer.array()).array();
    }

    public static ScaleFrame createAck() {
        ScaleFrame scaleFrame = new ScaleFrame();
        scaleFrame.setAckFrame(true);
        scaleFrame.setCommand(FatScaleCommand.ACK_COMMAND);
        scaleFrame.setPayload(new byte[]{0, 1, 1});
        return scaleFrame;
    }
}
