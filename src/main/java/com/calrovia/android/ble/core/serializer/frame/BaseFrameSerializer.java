/*
 * Reassembles frames that arrive on a notify characteristic into packets, and sends outgoing
 * requests one frame at a time. acceptData numbers each incoming frame itself and stores it in
 * frames until the count announced by frame 0 is reached. It then joins the payloads, trims them
 * and builds a packet of the subclass's R type, which it hands to onReceiveFullPackage and then
 * process. Outgoing WriteRequests wait in commandQueue: writeNext sends a single frame, and
 * onLLFrameWriteDone, called once a write finishes, moves on to the next frame or request. frames,
 * the counters and the write state are plain shared fields, and only the queue itself is a
 * concurrent type.
 */
package com.calrovia.android.ble.core.serializer.frame;

import android.bluetooth.BluetoothGattCharacteristic;

import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;
import com.calrovia.android.ble.core.aggregate.BleDevice;
import com.calrovia.android.ble.core.application.model.enums.ConnectionState;
import com.calrovia.android.ble.core.log.LogCategory;
import com.calrovia.android.ble.core.log.Logger;
import com.calrovia.android.ble.core.serializer.Command;
import com.calrovia.android.ble.core.util.ByteArrays;
import com.calrovia.android.ble.core.util.ByteUtils2;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.UUID;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CountDownLatch;

public abstract class BaseFrameSerializer<T extends Frame, R extends Packet, P extends BleDevice> {

    /**
     * Frame most recently handed to the GATT write; while it is not marked done, writeNext refuses
     * to send another.
     */
    protected T writingFrame;
    protected P device;
    /**
     * Received frames keyed by the serial number acceptData assigns, counting up from 0; cleared
     * when frame 0 arrives and after each full packet.
     */
    protected Map<Integer, T> frames = new HashMap<>();
    /**
     * Frame count read from frame 0, set back to -1 after each packet is built.
     */
    protected int totalFrameCount = -1;
    protected int packetLength = 0;
    //最大传输单元
    protected int mtu = 20;

    //command Queue
    protected Queue<WriteRequest> commandQueue = new ConcurrentLinkedQueue<>();
    /**
     * Request being sent; it stays at the head of commandQueue, peeked rather than polled, until
     * onLLFrameWriteDone removes it.
     */
    protected WriteRequest currentCommand = null;

    public BaseFrameSerializer(P device) {
        this.device = device;
    }

    public int getMtu() {
        return mtu;
    }

    public void setMtu(int mtu) {
        this.mtu = mtu;
    }


    /**
     * Pre-incremented for each incoming frame, so -1 makes the next frame number 0 and start a new
     * packet.
     */
    protected int frameSerialNumber = -1;

    /**
     * 接收数据包
     *
     * @param device
     * @param packageData
     */
    public void acceptData(P device, byte[] packageData, UUID notifyCharacterUuid) {
        Logger.i(LogCategory.BLE, device.getId(), "accept data from uuid : " + notifyCharacterUuid.toString() + " data package: " + ByteUtils2.byte2hexString(packageData));

        // A subclass that returns true here handles the data itself and nothing below runs.
        if (interceptorAccept(device, packageData, notifyCharacterUuid)) {
            return;
        }

        // The frame and packet classes come from the subclass's type arguments, so the subclass
        // must extend this class directly with concrete T and R, otherwise incoming data is
        // dropped here without a log.
        Type superType = this.getClass().getGenericSuperclass();
        if (!(superType instanceof ParameterizedType)) {
            return;
        }

        Type[] typeArray = ((ParameterizedType) superType).getActualTypeArguments();
        if (typeArray == null || typeArray.length == 0) {
            return;
        }

        Class<T> clz = (Class<T>) typeArray[0];
        T frame = null;
        try {
            //防止帧序列不一致时，取值混乱问题
            frame = clz.newInstance();
            frame.setFrameSerialNumber(++frameSerialNumber);
            frame.fromBytes(packageData, this.getMtu());
        } catch (Exception ex) {
            Logger.e(LogCategory.NOR, device.getId(), "could not create instance" + ex);
            frame = null;
            // The next frame starts a new packet, so no frames are merged around the dropped one.
            frameSerialNumber = -1;
        }
        // A frame is kept only if its serial is at most one past the stored count; frame 0 resets
        // the map, and a total of 0 ends handling without building a packet.
        if (frame != null && frame.getFrameSerialNumber() <= frames.size() + 1) {
            if (frame.getFrameSerialNumber() == 0) {
                frames.clear();
                totalFrameCount = frame.getTotalFrame();
                if (totalFrameCount == 0) {
                    return;
                }
            }
            frames.put(frame.getFrameSerialNumber(), frame);
        } else {
            Logger.i(LogCategory.NOR, device.getId(), "illegal deSerializer, unreginized value");
            return;
        }

        // With a total of 3, frames 0, 1 and 2 must all be stored before this check lets the
        // packet be built.
        if (!isAcceptedFull()) {
            return;
        }
        // Session id and packet serial number come from frame 0 only; later frames contribute only
        // payload, joined in serial order.
        short sid = frames.get(0).sid;
        byte[] payload = frames.get(0).getPayload();
        byte[] sn = frames.get(0).getPacketSerialNumber();
        for (int i = 1; i < frames.size(); i++) {
            //合并数据
            payload = ByteArrays.concat(payload, frames.get(i).getPayload());
        }

        packetLength = getTotalLength(payload.length, frames.get(0), notifyCharacterUuid);
        int totalLength = packetLength;

        int rawLength = payload.length, totalFrame = totalFrameCount;
        //裁剪
        byte[] trimmedPayload = Frame.trimPayload(totalLength, totalFrame, payload, getDeleteCount());
        //帧处理完成，清空
        frames.clear();
        // State is reset before the packet is built, so a failing packet or the recursive call
        // below starts from an empty map.
        frameSerialNumber = -1;
        totalFrameCount = -1;
        packetLength = -1;

        // typeArray[1] is R; the packet reaches onReceiveFullPackage before process runs against
        // the device.
        Class<R> packageClz = (Class<R>) typeArray[1];
        try {
            R packet = packageClz.newInstance();

            packet.acceptPayloadFromDevice(trimmedPayload);
            packet.setSid(sid);
            packet.setMac(device.getId());
            packet.setPacketSerialNumber(sn);
            //收到1个完整包
            this.onReceiveFullPackage(packet, notifyCharacterUuid);

            packet.process(device);
        } catch (Exception ex) {
            // Failures creating or processing the packet are only logged; the frame state has
            // already been reset.
            Logger.e(LogCategory.NOR, device.getId(), "could not create instance:" + ex.getMessage());
        }

        //判断是否为拆包
        if (needSplitFrame()) {
            //根据实际长度确定是否仍然有拆包情况
            if (rawLength - Frame.getBesideZeroPayloadLength(totalLength, totalFrame, getDeleteCount()) > getDeleteCount()) {
                // When splitting is on, bytes past the consumed length plus getDeleteCount form a
                // further packet, e.g. rawLength 50, consumed 30, delete count 4 gives 16 bytes
                // copied from offset 34 and fed back through acceptData.
                byte[] newPayload = new byte[rawLength - Frame.getBesideZeroPayloadLength(totalLength, totalFrame, getDeleteCount()) - getDeleteCount()];
                System.arraycopy(payload, Frame.getBesideZeroPayloadLength(totalLength, totalFrame, getDeleteCount()) + getDeleteCount(), newPayload, 0, newPayload.length);
                this.acceptData(device, newPayload, notifyCharacterUuid);
            }
        }
    }

    /**
     * Runs the action of the command that the packet's basic command yields next for this device,
     * passing the packet along.
     */
    public void afterAccept(P device, R packet) {
        if (packet.getBasicCommand() != null) {
            if (packet.getBasicCommand().nextCommand(device) != null) {
                Command command = packet.getBasicCommand().nextCommand(device);
                if (command.getAction() != null) {
                    command.getAction().doAction(packet, device);
                }
            }
        }
    }

    /**
     * 是否拆包
     *
     * @return
     */
    public boolean needSplitFrame() {
        // Subclasses return true when one notification may carry more than one packet.
        return false;
    }

    public int getDeleteCount() {
        // Byte count used when trimming and skipped between split packets; 4 unless overridden.
        return 4;
    }

    /**
     * 获取长整包的总长度
     *
     * @param payloadLength
     * @param firstFrame
     * @param ctUuid 通知特征
     * @return
     */
    public abstract int getTotalLength(int payloadLength, Frame firstFrame, UUID ctUuid);

    /**
     * 写入数据
     *
     * @param packet
     */
    public abstract void writeValue(R packet, CountDownLatch latch);

    /**
     * 结束逻辑层数据传输
     *
     * @param packet
     */
    public abstract void onReceiveFullPackage(R packet, UUID notifyCharacterUuid);

    /**
     * 拦截接收，自定义处理
     *
     * @param device
     * @param packageData
     * @param notifyCharacterUuid
     * @return
     */
    public boolean interceptorAccept(P device, byte[] packageData, UUID notifyCharacterUuid) {
        return false;
    }

    /**
     * 添加到缓冲队列
     * @param request
     */
    protected void enqueueCommand(WriteRequest request) {
        // Queues the request and tries to start it at once; if a frame is still in flight,
        // writeNext returns without sending.
        Logger.i(LogCategory.NOR, device.getId(), "write command to queue:" + request.followUpCommand);
        commandQueue.offer(request);
        writeNext();
    }

    /**
     * 准备开始或重试
     */
    public boolean writeNext() {
        if (currentCommand == null) {
            if (commandQueue.isEmpty()) {
                Logger.i(LogCategory.NOR, device.getId(), "当前无需要处理的写命令包");
                return false;
            }
            // Peeks rather than polls, so the request stays queued while its frames go out.
            currentCommand = commandQueue.peek();
        }
        // Only one frame may be in flight; onLLFrameWriteDone marks it done before calling here
        // again.
        if (writingFrame != null && !writingFrame.isWriteDone()) {
            Logger.i(LogCategory.NOR, device.getId(), "当前有正在执行的命令：" + currentCommand.followUpCommand);
            return false;
        }

        //如果对当前Characteristic的类型进行确认
        if (currentCommand.getType() == WriteRequest.TYPE_SET_NOTIFY || currentCommand.getType() == WriteRequest.TYPE_CANCEL_NOTIFY) {
            // Notify requests switch notification on or off and return without reading any frames.
            device.getBluetoothGattAttributes().notify(currentCommand.characteristic, currentCommand.getType() == WriteRequest.TYPE_SET_NOTIFY);
            return true;
        }

        Frame frame = currentCommand.nextFrame();
        if (frame != null) {
            Logger.i(LogCategory.BLE, device.getId(), "write value to characteristic " + currentCommand.characteristic.getUuid().toString() + "payload " + ByteUtils2.byte2hexString(frame.getPayload()));
            // The payload is set on the request's characteristic before the write call sends it.
            currentCommand.characteristic.setValue(frame.getPayload());
            writingFrame = (T) frame;
            // Outside CONNECTED and CONNECT_GATT the whole queue is dropped instead of writing,
            // and true is still returned.
            if (device.getConnectionState() != ConnectionState.CONNECTED && device.getConnectionState() != ConnectionState.CONNECT_GATT) {
                clear();
            } else {
                device.getBluetoothGatt().writeCharacteristic(currentCommand.characteristic);
            }
            return true;
        } else {
            // No frames left in this request; onLLFrameWriteDone takes this false as the sign that
            // the request is complete.
            Logger.i(LogCategory.NOR, device.getId(), "没有要写入的帧：" + currentCommand);
            return false;
        }
    }

    /**
     * 低层帧写入完成，开始下一条数据包写入
     */
    public void onLLFrameWriteDone() {
        if (this.writingFrame != null) {
            this.writingFrame.setWriteDone(true);
        }
        if (!writeNext()) {
            // No request was active and the queue is empty, so there is nothing to finish.
            if (currentCommand == null) {
                return;
            }
            // Releases a caller waiting on the latch once the request's last frame has been
            // written.
            if (currentCommand.latch != null && currentCommand.latch.getCount() > 0) {
                try {
                    Logger.i(LogCategory.NOR, device.getId(), "countDownLatch");
                    currentCommand.latch.countDown();
                } catch (Exception ex) {
                    Logger.e(LogCategory.NOR, device.getId(), ex.getMessage());
                }
            }
            Command lastFollowupCommand = currentCommand.followUpCommand;
            Command command = null;
            if (lastFollowupCommand != null) {
                // The next command is taken from the request's follow-up command before the
                // request is removed.
                command = lastFollowupCommand.nextCommand(device);
            }
            //开始移除自己
            commandQueue.remove(currentCommand);
            currentCommand = null;
            // Starts the next queued request, if there is one.
            writeNext();
            //执行完命令，如果队列为空，则执行下一条命令
            if (commandQueue.isEmpty()) {
                //当前没有需要等待执行的command，执行下一条命令确认命令
                if (command != null && command.getAction() != null) {
                    // The follow-up action runs only when nothing else is queued, and it gets no
                    // packet.
                    command.getAction().doAction(null, device);
                }
            }
        }
    }

    public void clear() {
        // Drops queued and current requests and the in-flight frame; frames being received are
        // left alone.
        commandQueue.clear();
        currentCommand = null;
        writingFrame = null;
    }

    /**
     * 当前已经接收的数据长度
     *
     * @return
     */
    public int getAcceptedLength() {
        // Sum of the payload lengths of the frames stored so far for the packet being assembled.
        return Stream.of(frames).map(frame -> frame.getValue().payload.length).collect(Collectors.summingInt(value -> value));
    }


    public boolean isAcceptedFull() {
        // Compares against the total from frame 0, which is -1 between packets.
        return frames.size() >= this.totalFrameCount;
    }

    /**
     * 基础写入命令封装
     */
    public static class WriteRequest {

        public static final int TYPE_SET_NOTIFY = 1;
        public static final int TYPE_CANCEL_NOTIFY = 2;
        public static final int TYPE_WRITE = 0;

        /**
         * Defaults to TYPE_WRITE, which takes the frame-writing path in writeNext.
         */
        private int type = TYPE_WRITE;
        private BluetoothGattCharacteristic characteristic;
        private List<Frame> frameList;
        /**
         * Index of the next frame nextFrame returns; it only moves forward.
         */
        private int frameCursor;
        private Command followUpCommand;
        /**
         * Counted down by onLLFrameWriteDone once the request has no frames left.
         */
        private CountDownLatch latch;

        public WriteRequest(BluetoothGattCharacteristic characteristic, List<Frame> frames, Command followUpCommand, CountDownLatch latch) {
            this.characteristic = characteristic;
            this.frameList = frames;
            this.followUpCommand = followUpCommand;
            this.latch = latch;
        }

        /**
         * Returns frames in list order, then null on every later call.
         */
        Frame nextFrame() {
            if (frameCursor >= frameList.size()) {
                return null;
            }
            frameCursor++;
            return frameList.get(frameCursor - 1);
        }

        public int getType() {
            return type;
        }
    }
}
