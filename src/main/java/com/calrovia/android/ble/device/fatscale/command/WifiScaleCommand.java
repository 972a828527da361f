/*
 * Wi-Fi provisioning codes exchanged over the scale link. Request constants build a little-endian
 * frame of 16-bit code, 16-bit body length and body, then send it through
 * ScaleLayer.writeValueForWifiCharacteristics. Event constants override process, which ScaleLayer
 * calls with each whole received frame after matching its code with fromCmd. Scan results are
 * cached on the device by PDU_TYPE_EVT_SCAN_RSP and delivered only at PDU_TYPE_EVT_SCAN_END, while
 * connect and status replies both go to the device's single connect-state consumer. Constants
 * without an override use the defaults at the bottom, which return null or do nothing.
 */
package com.calrovia.android.ble.device.fatscale.command;

import com.annimon.stream.Stream;
import com.calrovia.android.ble.core.log.LogCategory;
import com.calrovia.android.ble.core.log.Logger;
import com.calrovia.android.ble.core.serializer.AbstractMeasureData;
import com.calrovia.android.ble.core.serializer.Command;
import com.calrovia.android.ble.core.serializer.action.Action;
import com.calrovia.android.ble.device.fatscale.model.wifi.res.WifiConnectState;
import com.calrovia.android.ble.device.fatscale.model.wifi.res.WifiInfo;

import io.reactivex.functions.Consumer;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.List;

public enum WifiScaleCommand implements Command<WifiScaleDevice, ScaleFrame> {
    /**
     * 未知的命令
     */
    UNKNOWN(-1),
    PDU_TYPE_CMD_SCAN_REQ(0) {
        @Override
        public Action<WifiScaleDevice> getAction() {
            return (request, device) -> {
                // Six bytes: code 0, body length 2, then body bytes 1 and 2.
                ByteBuffer buffer = ByteBuffer.allocate(6)
                        .order(ByteOrder.LITTLE_ENDIAN)
                        .putShort((short) PDU_TYPE_CMD_SCAN_REQ.getCommandValue())
                        .putShort((short) 2)
                        .put((byte) 1)
                        .put((byte) 2);
                ScaleFrame frame = new ScaleFrame();
                frame.setAckFrame(false);
                frame.setPayload(buffer.array());
                frame.setAckFrame(false);
                device.getlLayer().writeValueForWifiCharacteristics(frame);
            };
        }
    },//扫描Wi-Fi

    PDU_TYPE_CMD_CONNECT_REQ(1) {
        @Override
        public Action<WifiScaleDevice> getAction() {
            return (request, device) -> {
                // Sends the frame that configWifi built; the request must be a ScaleFrame or the
                // cast fails.
                device.getlLayer().writeValueForWifiCharacteristics((ScaleFrame) request);
            };
        }

    },//配置Wi-Fi参数

    PDU_TYPE_CMD_BLEWIFI_REQ_WIFI_STATUS(6) {
        @Override
        public Action<WifiScaleDevice> getAction() {
            return (request, device) -> {
                // Header only, with body length 0, giving bytes 06 00 00 00.
                ByteBuffer buffer = ByteBuffer.allocate(4)
                        .order(ByteOrder.LITTLE_ENDIAN)
                        .putShort((short) PDU_TYPE_CMD_BLEWIFI_REQ_WIFI_STATUS.getCommandValue())
                        .putShort((short) 0);
                ScaleFrame frame = new ScaleFrame();
                frame.setAckFrame(false);
                frame.setPayload(buffer.array());
                frame.setAckFrame(false);
                device.getlLayer().writeValueForWifiCharacteristics(frame);
            };
        }


    },//从秤获取当下Wi-Fi连接状态

    PDU_TYPE_RESET_WIFI_REQ(7) {
        @Override
        public Action<WifiScaleDevice> getAction() {
            return (request, device) -> {
                // Same header-only form as the status request: 07 00 00 00.
                ByteBuffer buffer = ByteBuffer.allocate(4)
                        .order(ByteOrder.LITTLE_ENDIAN)
                        .putShort((short) PDU_TYPE_RESET_WIFI_REQ.getCommandValue())
                        .putShort((short) 0);
                ScaleFrame frame = new ScaleFrame();
                frame.setAckFrame(false);
                frame.setPayload(buffer.array());
                frame.setAckFrame(false);
                device.getlLayer().writeValueForWifiCharacteristics(frame);
            };
        }
    },//复位Wi-Fi模块

    PDU_TYPE_EVT_SCAN_RSP(0x1000) {
        @Override
        public void process(WifiScaleDevice device, byte[] data) {
            // Each result frame is decoded and added to the device cache; nothing is delivered
            // until the scan end event.
            WifiInfo wifiInfo = new WifiInfo();
            wifiInfo.decode(data);
            device.getWifiCache().add(wifiInfo);
        }
    },//扫描事件通知

    PDU_TYPE_EVT_SCAN_END(0x1001) {
        @Override
        public void process(WifiScaleDevice device, byte[] data) {
            Logger.info(LogCategory.NOR, device.getId(), "scan wifi end");
            Consumer<WifiInfo> infoConsumer = device.getWifiInfoConsumer();
            // Without a consumer the cache is left as is, so its entries carry over to the next
            // scan end that has one.
            if (infoConsumer != null) {
                Stream.of(device.getWifiCache())
                        .forEach(wifiInfo -> {
                            // Errors are caught per entry, so one failing entry does not stop the
                            // rest.
                            try {

                                Logger.info(LogCategory.APP, device.getId(), "scan wifi result:" + wifiInfo.toString());
                                infoConsumer.accept(wifiInfo);
                            } catch (Exception e) {
                                Logger.error(LogCategory.NOR, device.getId(), "accept wifi info error");
                            }
                        });
                device.getWifiCache().clear();
            }
            // Runs the enum-level process, which does nothing.
            super.process(device, data);

        }
    },//扫描结果通知

    PDU_TYPE_EVT_CONNECT_RSP(0x1002) {
        @Override
        public void process(WifiScaleDevice device, byte[] data) {
            WifiInfo wifiInfo = new WifiInfo();
            // The decoded status goes to whichever consumer configWifi or getWifiConnectStatus set
            // last; an exception from the consumer is logged and swallowed.
            wifiInfo.decode(data);
            Consumer<WifiConnectState> stateConsumer = device.getWifiConnectStateConsumer();
            if (stateConsumer != null) {
                try {

                    Logger.info(LogCategory.APP, device.getId(), "connect wifi result:" + wifiInfo.toString());
                    stateConsumer.accept(wifiInfo.getStatus());
                } catch (Exception e) {
                    Logger.error(LogCategory.NOR, device.getId(), "connect wifi error:" + e.getMessage());
                }
            }

        }
    },//Wi-Fi连接结果

    PDU_TYPE_BLEWIFI_RSP_WIFI_STATUS(0x1007) {
        @Override
        public void process(WifiScaleDevice device, byte[] data) {
            WifiInfo wifiInfo = new WifiInfo();
            // Same delivery as the connect reply, to the same consumer.
            wifiInfo.decode(data);
            Consumer<WifiConnectState> stateConsumer = device.getWifiConnectStateConsumer();
            if (stateConsumer != null) {
                try {

                    Logger.error(LogCategory.NOR, device.getId(), "get wifi status:" + wifiInfo.toString());
                    stateConsumer.accept(wifiInfo.getStatus());
                } catch (Exception e) {
                    Logger.error(LogCategory.NOR, device.getId(), "get wifi status error:" + e.getMessage());
                }
            }
        }
    },//Wi-Fi连接状态

    /**
     * No override, so this reply is matched but ignored.
     */
    PDU_TYPE_RESET_WIFI_RES(0x1008),//复位Wi-Fi结果
    ;
    /**
     * Code matched by fromCmd and written into request headers.
     */
    int commandValue;

    @Override
    public int getCommandValue() {
        return this.commandValue;
    }


    WifiScaleCommand(int commandValue) {
        this.commandValue = commandValue;
    }

    public static WifiScaleCommand fromCmd(int cmd) {
        // Linear search that returns UNKNOWN rather than null when nothing matches. UNKNOWN's -1
        // never matches a code ScaleLayer reads, because those are masked to 0..65535.
        for (WifiScaleCommand command : values()) {
            if (command.commandValue == cmd) {
                return command;
            }
        }
        return UNKNOWN;
    }

    @Override
    public List<AbstractMeasureData> decode(ScaleFrame packet, WifiScaleDevice device) {
        return null;
    }

    @Override
    public Action getAction() {
        return null;
    }

    /**
     * Default for codes without a handler: the frame is ignored.
     */
    public void process(WifiScaleDevice device, byte[] data) {
    }

    @Override
    public Command nextCommand(WifiScaleDevice bleDevice) {
        return null;
    }

    @Override
    public int getCommandId() {
        return 0;
    }

    @Override
    public Command getWaitCommand(WifiScaleDevice bleDevice) {
        return null;
    }
}
