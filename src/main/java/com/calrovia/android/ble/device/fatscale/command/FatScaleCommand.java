/*
 * Defines the command set of a Bluetooth scale protocol, where each constant carries the numeric
 * command value that appears in frames and in payload headers. Some constants override getAction,
 * which builds a reply ScaleFrame and writes it through device.getlLayer().writeValue, and some
 * override nextCommand, which chains the handshake. The handshake runs from reading the scale's
 * auth data to sending auth, then an init exchange, then measurement settings or a blood-pressure
 * data request. Handlers pass state between steps through WifiScaleDevice: the validation code,
 * the sync user number, the binding flag and an AuthInit record. decode turns inbound payloads
 * into measurement objects through MeasureDataFactory.
 */
package com.calrovia.android.ble.device.fatscale.command;

import com.annimon.stream.Optional;
import com.annimon.stream.Stream;
import com.calrovia.android.ble.core.application.BleDeviceManager;
import com.calrovia.android.ble.core.application.model.enums.BindState;
import com.calrovia.android.ble.core.application.model.enums.ConnectionState;
import com.calrovia.android.ble.core.util.NumberUtils;
import com.calrovia.android.ble.core.serializer.AbstractMeasureData;
import com.calrovia.android.ble.core.serializer.AbstractMutiMeasureData;
import com.calrovia.android.ble.core.serializer.Command;
import com.calrovia.android.ble.core.serializer.MeasureDataFactory;
import com.calrovia.android.ble.core.serializer.action.Action;
import com.calrovia.android.ble.core.log.LogCategory;
import com.calrovia.android.ble.core.log.Logger;
import com.calrovia.android.ble.core.util.ByteUtils2;
import com.calrovia.android.ble.core.util.HttpUtils;
import com.calrovia.android.ble.core.util.TimeUtils2;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;

/**
 * 体脂秤命令类
 *
 */
public enum FatScaleCommand implements Command<WifiScaleDevice,ScaleFrame> {

    /**
     * ACK
     */
    ACK_COMMAND(0),
    /**
     * 注册号
     */
    DEVICE_REGISTE_DEVICE_ID(1){
        @Override
        public Action getAction() {
            // Runs an HTTP POST on an io thread that emits a device id, then writes the register
            // reply on the main thread. If the server answers with anything other than 200, the
            // MAC without colons is emitted in place of a server id, so the scale still gets a
            // reply.
            return (frame, device) -> Observable.create( (ObservableEmitter<String> emitter) -> {
                HttpsURLConnection httpsURLConnection = HttpUtils.createPostConnection("https://api.scale-vendor.example/device-rest/api/device/apply/v1.0/applyDeviceIdForBTSDK");
                JSONObject body  = new JSONObject();
                body.put("model",device.getDeviceInfo().getDeviceName());
                // Colons are stripped, so "AA:BB:CC:DD:EE:FF" is sent as "AABBCCDDEEFF".
                body.put("mac", device.getId().replace(":",""));
                body.put("hardwareVersion", device.getDeviceInfo().getHardwareVersion());
                body.put("softwareVersion", device.getDeviceInfo().getSoftwareVersion());
                HttpUtils.setRequestBody(httpsURLConnection, body);

                int responseCode = httpsURLConnection.getResponseCode();
                // A non-200 status is not an error here: the connection is closed and the
                // MAC-based id is emitted, so the success branch still runs.
                if(responseCode != HttpsURLConnection.HTTP_OK){
                    Logger.e(LogCategory.NET, device.getId(), "Could not retrieve response code from HttpUrlConnection."+responseCode);
                    httpsURLConnection.disconnect();
                    emitter.onNext(device.getId().replace(":",""));
                    return ;
                }
                String result = HttpUtils.getResponseBody(httpsURLConnection);
                Logger.i(LogCategory.NET, device.getId(), "register result:" + result);
                JSONObject jsonObject = new JSONObject(result);
                // The id is read from the "data" object, and org.json's optString yields "" when
                // the "deviceId" key is absent.
                JSONObject data = jsonObject.optJSONObject("data");
                emitter.onNext(data!=null?data.optString("deviceId"):null);

                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(deviceId -> {
                // real register response
                byte[] tempArray = ByteUtils2.hexStringToBytes(deviceId.replaceAll(":", ""));
                // The 9-byte layout is two command bytes 00 01, six id bytes and a trailing 01.
                // The hex id must therefore decode to exactly six bytes (12 hex characters) to
                // fit.
                ByteBuffer buffer = ByteBuffer.allocate(9).put(new byte[]{0x00, 0x01}).put(tempArray).put((byte) 0x01);
                byte[] result = buffer.array();
                device.getDeviceInfo().setDeviceId(deviceId);
                ScaleFrame response = new ScaleFrame();
                response.setPayload(result);
                response.setCommand(FatScaleCommand.DEVICE_REGISTE_DEVICE_ID);
                response.setAckFrame(false);
                device.getlLayer().writeValue(response,null);
            },(error)->{
                    // This error path runs when the request chain fails, for example on an
                    // IOException or a JSON parse error. It sends the same 9-byte reply built from
                    // the stored MAC and records that MAC as the device id.
                    byte[] tempArray = ByteUtils2.hexStringToBytes(device.getDeviceInfo().getMac().replaceAll(":", ""));
                    ByteBuffer buffer = ByteBuffer.allocate(9).put(new byte[]{0x00, 0x01}).put(tempArray).put((byte) 0x01);
                    byte[] result = buffer.array();
                    device.getDeviceInfo().setDeviceId(device.getDeviceInfo().getMac().replaceAll(":", ""));
                    ScaleFrame response = new ScaleFrame();
                    response.setPayload(result);
                    response.setCommand(FatScaleCommand.DEVICE_REGISTE_DEVICE_ID);
                    response.setAckFrame(false);
                    device.getlLayer().writeValue(response,null);
            });

        }
    },


    /**
     * 注册结果回复
     */
    DEVICE_REGISTE_RESULT(2){
        @Override
        public Action getAction() {
            return (frame, device) -> {
                // The register status is set to 1 whatever the payload holds; the payload is only
                // logged.
                device.getDeviceInfo().setRegisterStatus(1);

                Logger.i(LogCategory.BLE, device.getId(),"register result : "+ByteUtils2.byte2hex(frame.getPayload()));

            };
        }
    },
    /**
     * A6秤开始走绑定
     */
    DEVICE_A6_BIND_NOTICE(3){
        @Override
        public Action getAction() {
            // Observable.timer emits on RxJava's computation scheduler, so the bind-notice frame
            // is written there 200 ms after the trigger. The payload is command 3 as two bytes
            // followed by two bytes of 01.
            return  (frame, device) -> Observable.timer(200,TimeUnit.MILLISECONDS).subscribe(aLong -> {
                byte[] payload = ByteBuffer.allocate(4)
                        .put((byte) 0x00).put((byte) 0x03)
                        .put((byte) 0x01).put((byte) 0x01)
                        .array();
                ScaleFrame frame1 = new ScaleFrame();
                frame1.setCommand(DEVICE_A6_BIND_NOTICE);
                frame1.setPayload(payload);
                frame1.setAckFrame(false);
                device.getlLayer().writeValue(frame1,null);
            });
        }
    },
    /**
     * 绑定结果 和登录结果通用
     */
    DEVICE_A6_BIND_RESULT(4){
        @Override
        public Action getAction() {
            return  (frame, device) -> {
                // The same frame answers both bind and login. A bind in progress ends with
                // bindedSync true; otherwise the frame counts as a login and bindedSync is false.
                if(device.isBinding()){
                    device.setBinding(false);
                    device.setBindedSync(true);
                }else{
                    device.setBindedSync(false);
                }
                // In both cases the MAC is recorded as bonded and BIND_SUCCESS is reported.
                BleDeviceManager.getDefaultManager().addBondedMac(device.getId());
                device.getBindReceiver().onReceiveBindState(BindState.BIND_SUCCESS);
            };
        }

        @Override
        public Command nextCommand(WifiScaleDevice device) {
            // A fresh AuthInit carries only time and timezone, so its state byte serializes as
            // 0x18 (bits 3 and 4). The resulting payload is two command bytes, the state byte,
            // four time bytes and one timezone byte.
            AuthInit authInitForA6 = new AuthInit();
            device.setAuthInitForA6(authInitForA6);
            authInitForA6.setTime((int) (System.currentTimeMillis() / 1000));


            String timeZoneHex = TimeUtils2.getTimezoneCode( TimeUtils2.getCurrentTimezoneOffset());
            // The timezone code is a hex string parsed base 16, so "08" becomes 8 and "1a" becomes
            // 26.
            authInitForA6.setTimezone(Integer.parseInt(timeZoneHex, 16));

            // Only device names containing either model string go on to DEVICE_A6_RESPONSE_INIT,
            // which sends the AuthInit stored just above. For all other names the chain stops
            // here.
            if(device.getDeviceInfo().getDeviceName().toUpperCase().indexOf("GBF-2011-B") >=0 ||
                    device.getDeviceInfo().getDeviceName().toUpperCase().indexOf("GBF-2008-B") >=0){
                return FatScaleCommand.DEVICE_A6_RESPONSE_INIT;
            }
            return null;
        }
    },

    /**
     * 接收秤发过来的 绑定鉴权信息
     */
    DEVICE_A6_RECEIVER_AUTH(7){
        @Override
        public Action<WifiScaleDevice> getAction() {
            return (frame, device) -> {
                // The payload must hold at least 7 bytes: six bytes of validation code, then one
                // byte of sync user number.
                ByteBuffer payloadBuffer = ByteBuffer.wrap(frame.getPayload()).order(ByteOrder.BIG_ENDIAN);
                byte[] validationCode = new byte[6];
                payloadBuffer.get(validationCode);

                // The device id is the XOR of the validation code with the MAC. The validation
                // code is also kept, because DEVICE_A6_AUTH echoes it back.
                String deviceId = decodeDeviceId(validationCode, device.getId());
                int syncUserNo = NumberUtils.toInt(payloadBuffer.get());
                device.setBpSyncUserNo(syncUserNo);
                device.getDeviceInfo().setDeviceId(deviceId);
                device.setValidationCode(validationCode);
            };
        }

        @Override
        public Command nextCommand(WifiScaleDevice device) {
            return  DEVICE_A6_AUTH;
        }
    },


    /**
     * 发送认证信息给A6秤
     */
    DEVICE_A6_AUTH(8){
        @Override
        public Action<WifiScaleDevice> getAction() {
            return (frame, device) -> {
                // The 11 bytes are 00 08 (the command), 01, the six validation-code bytes, a
                // binding flag (1 or 0) and 02. The validation code must already be set by
                // DEVICE_A6_RECEIVER_AUTH and be exactly six bytes long.
                byte[] payload = ByteBuffer.allocate(11)
                        .order(ByteOrder.BIG_ENDIAN)
                        .put((byte) 0x00).put((byte) 0x08)
                        .put((byte) 0x01)
                        .put(device.getValidationCode())
                        .put((byte) (device.isBinding() ? 1 : 0))
                        .put((byte) 0x02)
                        .array();
                ScaleFrame frame1 = new ScaleFrame();
                frame1.setCommand(DEVICE_A6_AUTH);
                frame1.setPayload(payload);
                frame1.setAckFrame(false);
                device.getlLayer().writeValue(frame1,null);
            };
        }
        @Override
        public Command nextCommand(WifiScaleDevice device) {
            // Outside binding no command follows, and the flow waits for the scale's next frame.
            return  device.isBinding() ? DEVICE_A6_BIND_NOTICE:null;
        }
    },

    /**
     * 接收A6秤的 切换状态
     */
    DEVICE_A6_RECEIVER_INIT(9){
        @Override
        public Action<WifiScaleDevice> getAction() {
            return (frame, device) -> {
                try {
                    // The scale's frame lists which fields it wants. Bits for time, timezone and
                    // date only raise flags, and the current values are filled in below before the
                    // record is echoed.
                    AuthInit authInit = AuthInit.fromBytes(frame.getPayload());
                    if (authInit.hasCode()) {
                        // A nonzero code from the scale is replaced with 0x14 before the reply is
                        // sent.
                        authInit.code = 0x14;
                    }
                    if (authInit.hasTime) {
                        authInit.setTime((int) (System.currentTimeMillis() / 1000));
                    }
                    if (authInit.hasTimezone) {
                        String timeZoneHex = TimeUtils2.getTimezoneCode( TimeUtils2.getCurrentTimezoneOffset());
                        authInit.setTimezone(Integer.parseInt(timeZoneHex, 16));
                    }
                    if (authInit.hasDate) {
                        authInit.setDate(
                                TimeUtils2.getCurrentYear(),
                                TimeUtils2.getCurrentMonth(),
                                TimeUtils2.getCurrentDay(),
                                TimeUtils2.getCurrentHour(),
                                TimeUtils2.getCurrentMin(),
                                TimeUtils2.getCurrentSecond()
                        );
                    }
                    // On a parse failure this store is skipped, so the device keeps whatever
                    // AuthInit it held before, and DEVICE_A6_RESPONSE_INIT sends that instead.
                    device.setAuthInitForA6(authInit);
                } catch (Exception e) {
                    Logger.e(LogCategory.NOR, device.getId(), Optional.ofNullable(e.getMessage()).orElse(""));
                }
            };
        }
        @Override
        public Command nextCommand(WifiScaleDevice device) {
            return  DEVICE_A6_RESPONSE_INIT;
        }
    },

    /**
     *
     *  初始化数据操作
     */
    DEVICE_A6_RESPONSE_INIT(10){
        @Override
        public Action<WifiScaleDevice> getAction() {
            // Serializes the AuthInit stored on the device, which is set either by
            // DEVICE_A6_BIND_RESULT.nextCommand or by DEVICE_A6_RECEIVER_INIT.
            return (frame, device) -> {
                ScaleFrame frame1 = new ScaleFrame();
                frame1.setCommand(DEVICE_A6_RESPONSE_INIT);
                frame1.setPayload(device.getAuthInitForA6().toBytes());
                frame1.setAckFrame(false);
                device.getlLayer().writeValue(frame1,null);
            };
        }
        @Override
        public Command nextCommand(WifiScaleDevice device) {
            // During binding the chain ends after init; otherwise it continues to the measurement
            // settings.
            return device.isBinding() ? null : DEVICE_A6_MEASURE_SETTING;
        }
    },



    /**
     * A6秤设置后的回复
     */
    DEVICE_A6_SETTING_CALLBACK(0x1000),

    DEVICE_A6_BP_SETTING_CALLBACK(0x1100){
        @Override
        public Action getAction() {
            return (frame, device) -> {
                Logger.i(LogCategory.NOR, device.getId(),"receive setting callback do next step");
            };
        }
        @Override
        public Command nextCommand(WifiScaleDevice device) {
            // While binding, the next step is the bind notice; otherwise the app requests
            // blood-pressure data for the synced user.
            return  device.isBinding() ? DEVICE_A6_BIND_NOTICE : GET_BP_MEASURE_DATA;
        }
    },

    /**
     * A6体脂秤的设置
     */
    DEVICE_A6_MEASURE_SETTING(0x4801){
        @Override
        public Action getAction() {
            // After a 300 ms delay, the handler writes 48 01 01 01, which is command 0x4801 in two
            // bytes followed by two bytes of 01. Only after that write are binding cleared and
            // CONNECTED reported.
            return (frame, device) -> Observable.timer(300,TimeUnit.MILLISECONDS).subscribe(aLong -> {
                ScaleFrame frame1 = new ScaleFrame();
                frame1.setCommand(DEVICE_A6_MEASURE_SETTING);
                frame1.setPayload(new byte[]{(byte)0x48, 0x01,0x01,0x01});
                frame1.setAckFrame(false);
                device.getlLayer().writeValue(frame1,null);
                device.setBinding(false);
                device.updateConnectStatus(ConnectionState.CONNECTED);
            });
        }
    },

    /**
     * A6体脂秤测量数据结果
     */
    DEVICE_A6_WEIGHT_DATA(0x4802){

    },

    /**
     * 体脂秤-APP同步登录用户信息
     */
    PUSH_USER_INFO_TO_WEIGHT_FOR_A6(0x1001),

    /**
     * 体脂秤-APP同步当前用户的时间给秤
     */
    PUSH_TIME_TO_WEIGHT_FOR_A6(0x1002),


    /**
     * 体脂秤-APP同步使用当前用户目标体重到秤
     */
    PUSH_TARGET_TO_WEIGHT_FOR_A6(0x1003),

    /**
     * 体脂秤-APP同步使用当前单位到秤
     */
    PUSH_UNIT_TO_WEIGHT_FOR_A6(0x1004),


    /**
     * 体脂秤-通知秤清理离线数据
     */
    PUSH_CLEAR_DATA_TO_WEIGHT_FOR_A6(0x1005),


    /**
     * 体脂秤-APP通知秤使用的公式
     */
    PUSH_FORMULA_TO_WEIGHT_FOR_A6(0x1006),


    /**
     * 体脂秤-秤发送用户信息到APP
     */
    RECEIVE_USER_INFO_TO_WEIGHT_FOR_A6(0x2001),

    /**
     * 体脂秤-秤发送当前目标到APP
     */
    RECEIVE_TARGET_TO_WEIGHT_FOR_A6(0x2003),


    /**
     * 体脂秤-秤发送单位到APP
     */
    RECEIVE_UNIT_TO_WEIGHT_FOR_A6(0x2004),

    /**
     * 体脂秤-秤发送实时测量数据
     */
    REAL_TIME_MEASURE_DATA(0xFFFF),

    /**
     * 体脂秤-启用心率数据提交
     */
    PUSH_HEART_RATE_SWITCH_FOR_A6(0x1007),

    /**
     * A6血压秤获取测量数据
     */
    GET_BP_MEASURE_DATA(0x4901){
        @Override
        public Action<WifiScaleDevice> getAction() {
            return (frame, device) -> {
                // CONNECTED is reported before the request is written. The user byte is the sync
                // user number read by DEVICE_A6_RECEIVER_AUTH, cast to one byte.
                device.updateConnectStatus(ConnectionState.CONNECTED);
                byte[] payload = new byte[]{0x49,0x01,(byte)device.getBpSyncUserNo(), 0x01};

                ScaleFrame frame1 = new ScaleFrame();
                frame1.setCommand(GET_BP_MEASURE_DATA);
                frame1.setPayload(payload);
                frame1.setAckFrame(false);
                device.getlLayer().writeValue(frame1,null);
            };
        }
    },

    BP_WRITE_UTC(0x1102){
        @Override
        public Action getAction() {
            return (frame, device) -> {
                Observable.timer(200,TimeUnit.MILLISECONDS).subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {

                        // The 7 bytes are the 2-byte command value 0x1102, a fixed user number of
                        // 1, and a 4-byte big-endian time, which is ByteBuffer's default order.
                        ByteBuffer payloadBuffer = ByteBuffer.allocate(7);
                        short commandValue = (short) BP_WRITE_UTC.getCommandValue();
                        payloadBuffer.putShort(commandValue);
                        int userNo = 1;
                        payloadBuffer.put((byte) userNo);

                        // The time is the current milliseconds minus a fixed offset, divided by
                        // 1000 into whole seconds and narrowed to int.
                        int time = (int) ((System.currentTimeMillis()-1262275200000L)/1000);
                        payloadBuffer.putInt(time);

                        ScaleFrame frame1 = new ScaleFrame();
                        frame1.setCommand(BP_WRITE_UTC);
                        frame1.setPayload(payloadBuffer.array());
                        frame1.setAckFrame(false);
                        device.getlLayer().writeValue(frame1,null);
                    }
                });
            };
        }
    },

    /**
     * A6血压秤测量数据结果
     */
    BP_MEASURE_DATA(0x4902);

    /**
     * The value fromCommand matches incoming ids against. All values in this enum are distinct, so
     * each id resolves to at most one constant.
     */
    private int commandValue;
    FatScaleCommand(int commandValue) {
        this.commandValue = commandValue;
    }

    @Override
    public int getCommandValue() {
        return commandValue;
    }

    /**
     * Constants that do not override this have no action, so a matching frame triggers no reply.
     */
    @Override
    public Action getAction() {
        return  null;
    }

    @Override
    public int getCommandId() {
        return 0;
    }

    @Override
    public Command getWaitCommand(WifiScaleDevice device) {
        return null;
    }

    /**
     * Returning null ends the command chain unless a constant overrides this.
     */
    @Override
    public Command nextCommand(WifiScaleDevice device) {
        return null;
    }


    /**
     * The factory chooses a measurement type for this constant, and a null result means the
     * command carries no data. A multi-record type parses the whole payload into a list; a single
     * type decodes in place and yields an empty list if decoding throws.
     */
    @Override
    public List<AbstractMeasureData> decode(ScaleFrame frame, WifiScaleDevice device) {
        try {
            AbstractMeasureData measureData = MeasureDataFactory.getInstance().create(this);
            if (measureData == null) {
                return Collections.emptyList();
            }
            List<? extends AbstractMeasureData> data;
            if (measureData instanceof AbstractMutiMeasureData) {
                data = ((AbstractMutiMeasureData) measureData).decodeList(frame.getPayload());
            } else {
                try {
                    measureData.decode(frame.getPayload());
                } catch (Exception e) {
                    Logger.e(LogCategory.NOR, device.getId(),e.getMessage());
                    return Collections.emptyList();
                }
                data = Collections.singletonList(measureData);
            }
            // Optional turns a null list from decodeList into an empty one. Each record then gets
            // a new random UUID and the device's info.
            Stream.of(Optional.ofNullable(data).orElse(Collections.emptyList()))
                    .forEach(it -> {
                        it.setId(UUID.randomUUID().toString());
                        it.setDeviceInfo(device.getDeviceInfo());
                    });
            return (List<AbstractMeasureData>) data;
        } catch ( Exception e ) {
            // Any other failure is logged with the payload in hex, and an empty list is returned
            // rather than rethrowing.
            Logger.e(LogCategory.BLE, device.getId(),e.getMessage() +
                    " for data: " + ByteUtils2.byte2hexString(frame.getPayload()));
            return Collections.emptyList();
        }
    }

    /**
     * Scans every constant linearly and returns the first match, or null for an unknown id.
     */
    public static FatScaleCommand fromCommand(int commandId) {
        FatScaleCommand[] commands = FatScaleCommand.values();
        for (FatScaleCommand command: commands) {
            if (command.getCommandValue() == commandId) {
                return command;
            }
        }
        return null;
    }

    /**
     * 由验证码与MAC异或得到设备ID
     *
     * @param validationCode 验证码
     * @param mac            MAC
     * @return {@link String}
     */
    private static String decodeDeviceId(byte[] validationCode, String mac) {
        mac = mac.replace(":", "");
        // Six bytes make 48 bits, which fit in a long without reaching the sign bit.
        long codeValue = Long.parseLong(ByteUtils2.byte2hexString(validationCode), 16);
        long macValue = Long.parseLong(mac, 16);
        long result = codeValue ^ macValue;
        // format
        String deviceId = Long.toHexString(result);
        return ByteUtils2.formatWithZero(deviceId, 12);
    }

    /**
     * Holds optional init fields, each with a presence flag that maps to one bit of the state
     * byte: bit 0 code, 1 primary, 2 secondary, 3 time, 4 timezone and 5 date.
     */
    static
    class AuthInit {
        /**
         * Code has no separate flag: hasCode treats a code of 0 as absent, so a zero code is never
         * written.
         */
        private int code;
        private boolean hasPrimary;
        private int primary;
        private boolean hasSecondary;
        private int secondary;
        private boolean hasTime = false;
        private int time;
        private boolean hasTimezone = false;
        private int timezone;
        private boolean hasDate = false;

        private int year;
        private int month;
        private int day;
        private int hour;
        private int minute;
        private int second;

        private void setPrimary(int primary) {
            this.hasPrimary = true;
            this.primary = primary;
        }
        private void setSecondary(int secondary) {
            this.hasSecondary = true;
            this.secondary = secondary;
        }

        public void setTime(int time) {
            this.time = time;
            hasTime = true;
        }

        public void setTimezone(int timezone) {
            this.timezone = timezone;
            hasTimezone = true;
        }

        private void setDate(int year, int month, int day, int hour, int minute, int second) {
            this.year = year;
            this.month = month;
            this.day = day;
            this.hour = hour;
            this.minute = minute;
            this.second = second;
            hasDate = true;
        }
        private boolean hasCode() {
            return code != 0;
        }
        private static AuthInit fromBytes(byte[] bytes) {
            AuthInit authInit = new AuthInit();
            ByteBuffer payloadBuffer = ByteBuffer.wrap(bytes).order(ByteOrder.BIG_ENDIAN);
            // Each of bits 0 to 2 is followed by a 2-byte unsigned value read through getChar, in
            // bit order. Bits 3 to 5 consume no bytes and only set flags.
            int state = NumberUtils.toInt(payloadBuffer.get());
            if (((state >> 0) & 0x01) == 0x01) {
                authInit.code = payloadBuffer.getChar();
            }
            if (((state >> 1) & 0x01) == 0x01) {
                authInit.setPrimary(payloadBuffer.getChar());
            }
            if (((state >> 2) & 0x01) == 0x01) {
                authInit.setSecondary(payloadBuffer.getChar());
            }
            authInit.hasTime = ((state >> 3) & 0x01) == 0x01;
            authInit.hasTimezone = ((state >> 4) & 0x01) == 0x01;
            authInit.hasDate = ((state >> 5) & 0x01) == 0x01;
            ((Buffer) payloadBuffer).clear();
            return authInit;
        }
        byte[] toBytes() {
            // The reply is built as a hex string in this order: two command bytes, the state byte,
            // then the present fields. That string is decoded back to bytes at the end.
            String commandHex = ByteUtils2.byte2hexString(ByteUtils2.to2Bytes((short) DEVICE_A6_RESPONSE_INIT.getCommandValue()));
            StringBuilder hexBuilder = new StringBuilder();
            hexBuilder.append(commandHex);
            int state = 0;
            if (hasCode()) {
                state |= 0x01;
            }
            if (hasPrimary) {
                state |= 0x01 << 1;
            }
            if (hasSecondary) {
                state |= 0x01 << 2;
            }
            if (hasTime) {
                state |= 0x01 << 3;
            }
            if (hasTimezone) {
                state |= 0x01 << 4;
            }
            if (hasDate) {
                state |= 0x01 << 5;
            }
            // The state is padded to two hex digits, so 0x09 becomes "09". With a code of 0x14 and
            // a time, the output continues with "14" and then the four time bytes.
            hexBuilder.append(ByteUtils2.formatWithZero(Integer.toHexString(state & 0xFF), 2));
            if (hasCode()) {
                // Code, primary, secondary and timezone are each padded to at least two hex
                // digits, one byte for values below 0x100.
                hexBuilder.append(ByteUtils2.formatWithZero(Integer.toHexString(code), 2));
            }
            if (hasPrimary) {
                hexBuilder.append(ByteUtils2.formatWithZero(Integer.toHexString(primary), 2));
            }
            if (hasSecondary) {
                hexBuilder.append(ByteUtils2.formatWithZero(Integer.toHexString(secondary), 2));
            }
            if (hasTime) {
                // The time goes out as four big-endian bytes, the default ByteBuffer order.
                byte[] timeBytes = ByteBuffer.allocate(4).putInt(time).array();
                hexBuilder.append(ByteUtils2.byte2hexString(timeBytes));
            }
            if (hasTimezone) {
                hexBuilder.append(ByteUtils2.formatWithZero(Integer.toHexString(timezone), 2));
            }
            if (hasDate) {
                // The date takes seven bytes: a 2-byte year, then month, day, hour, minute and
                // second, each kept to its low 8 bits.
                byte[] dateBytes = new byte[7];
                int offset = 0;
                byte[] bytesYear = ByteUtils2.to2Bytes((short) year);
                System.arraycopy(bytesYear, 0, dateBytes, offset, bytesYear.length);
                offset += bytesYear.length;
                int month = this.month;
                dateBytes[offset++] = (byte) (month & 0xFF);
                int day = this.day;
                dateBytes[offset++] = (byte) (day & 0xFF);
                int hour = this.hour;
                dateBytes[offset++] = (byte) (hour & 0xFF);
                int minute = this.minute;
                dateBytes[offset++] = (byte) (minute & 0xFF);
                int second = this.second;
                dateBytes[offset] = (byte) (second & 0xFF);
                hexBuilder.append(ByteUtils2.byte2hexString(dateBytes));
            }
            return ByteUtils2.decodeHex(hexBuilder.toString().toCharArray());
        }
    }
}
