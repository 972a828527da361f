/*
 * Decodes notification packets from a BLE wearable into HandlerBleDataResult objects, choosing a
 * branch by the packet's first byte. A packet that opens a multi-packet sync passes its bytes to a
 * sub-handler's startSync and sets the static currentState. Later packets whose first byte matches
 * no case go through dispatchByState to that handler's parseSyncData. The result field carries
 * over between calls, so several branches update the previous object in place, and some first
 * bytes just return it again. Device-control packets skip all of this and go to the controller
 * handler, which also holds the registered callbacks.
 */
package com.jaltania.bluetooth.zhjbluetoothsdk.ble;

import com.jaltania.bluetooth.zhjbluetoothsdk.bean.AppNotice;
import com.jaltania.bluetooth.zhjbluetoothsdk.bean.BLEDevice;
import com.jaltania.bluetooth.zhjbluetoothsdk.bean.DeviceState;
import com.jaltania.bluetooth.zhjbluetoothsdk.bean.Goal;
import com.jaltania.bluetooth.zhjbluetoothsdk.bean.SenSorData;
import com.jaltania.bluetooth.zhjbluetoothsdk.bean.SleepBean;
import com.jaltania.bluetooth.zhjbluetoothsdk.bean.SleepBeans;
import com.jaltania.bluetooth.zhjbluetoothsdk.bean.UserBean;
import com.jaltania.bluetooth.zhjbluetoothsdk.ble.bluetooth.DeviceCallback;
import com.jaltania.bluetooth.zhjbluetoothsdk.ble.bluetooth.DeviceControllerDataHandler;
import com.jaltania.bluetooth.zhjbluetoothsdk.ble.bluetooth.DrinkWaterDataHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BaseDataHandler {

    /**
     * Eager singleton. currentState is static while result belongs to this instance, so sync state
     * and the last result only stay in step when packets go through getInstance().
     */
    private static BaseDataHandler instance = new BaseDataHandler();
    public static BaseDataHandler getInstance() {
        return instance;
    }

    /**
     * Last result handed back by handleData. It is reused across packets, created lazily and
     * cleared only by reset(). Branches that set fields instead of assigning a new object change
     * whatever a caller received on an earlier call.
     */
    HandlerBleDataResult result;

    private HealthDataHandler healthHandler = HealthDataHandler.getInstance();
    private ActivityDataHandler activityHandler = new ActivityDataHandler();
    private AlarmDataHandler alarmHandler = new AlarmDataHandler();
    private DrinkWaterDataHandler drinkWaterHandler = new DrinkWaterDataHandler();
    private LongSitDataHandler longSitHandler = new LongSitDataHandler();
    private TargeDataHandler targetHandler = new TargeDataHandler();
    private NoticeDataHandler noticeHandler = new NoticeDataHandler();
    private EcgDataHandler ecgHandler = new EcgDataHandler();
    HealthHrDataHandler  healthHrHandler = new HealthHrDataHandler();
    private TempDataHandler tempHandler = new TempDataHandler();
    private SportModeDataHandler sportModeHandler = new SportModeDataHandler();
    /**
     * Package-visible controller handler: it decides which packets count as control data, and it
     * receives the callbacks added here.
     */
    DeviceControllerDataHandler deviceControllerHandler = new DeviceControllerDataHandler();
    public void addCallback(DeviceCallback callback) {
        deviceControllerHandler.addCallback(callback);
    }

    public void removeCallback(DeviceCallback callback) {
        deviceControllerHandler.removeCallback(callback);
    }

    /**
     * Drops the carried-over result so the next packet starts from a fresh object; currentState is
     * left as it is.
     */
    public void reset() {
        result = null;
    }
    /**
     * Sync mode read by dispatchByState for follow-up packets: 0 is none, 1 healthHandler, 2
     * healthHrHandler, 3 activityHandler, 5 alarmHandler, 6 tempHandler, 7 drinkWaterHandler, 0x55
     * ecgHandler. It is static and public, so every caller shares it.
     */
    public static int currentState = 0;
    private static int packetLength = 14;
    /**
     * Returns null for control packets and otherwise the current result, so callers must check for
     * null. data must hold as many bytes as the chosen branch indexes, for example 19 for 0x88 and
     * 0x81.
     */
    public HandlerBleDataResult handleData(byte[] data) {
        // 设备控制数据单独处理
        if (deviceControllerHandler.isControlData(data)){
            // Pads short packets with zeros, or cuts long ones, to exactly 20 bytes before the
            // controller reads them.
            data = Arrays.copyOf(data,20);
            deviceControllerHandler.handleControlData(data);
            return null;
        }
        // The mask reads the command as 0 to 255 so that cases like 0xaa match; the raw signed
        // byte would be negative.
        int command = 0xFF & data[0];
        if (result == null) {
            result = new HandlerBleDataResult();
        }
        switch (command) {
            // 0x55 and 0xa2 both put the handler into state 0x55, so later unmatched packets keep
            // going to ecgHandler until something changes the state.
            case 0x55:
                currentState = 0x55;
                result = ecgHandler.parseEcgData(data);
                break;
            case 0x90:
            case 0x8c:
                // 不处理，返回上一次的结果
                break;
            // 0xaa packets stand alone: a new complete result replaces the old one, and
            // currentState is not touched.
            case 0xaa:
                result = parseSensorData(data);
                break;
            case 0xa7:
                result.isComplete = true;
                result.data = parseProgress(data);
                break;
            // Byte 3 selects the sub-command. Sub-command 0x01 opens a sync into state 6, or
            // closes it when byte 1 is 2. Any other byte 3 value leaves result unchanged.
            case 0xac:
                if (data[3] == 0x00) {
                    BaseDataHandler.currentState = 0;
                    result = tempHandler.parseSubCommand00(data);
                } else if (data[3] == 0x01) {
                    if(data[1] == 2){//如果是0xAC 02 0x01，则表示数据结束
                        result.isComplete = true;
                        result.data = null;
                        result.hasNext = false;
                        BaseDataHandler.currentState = 0;
                    }else {
                        result = beginDataSync(data);
                    }
                } else if (data[3] == 0x06){
                    result = tempHandler.parseSubCommand06(data);
                } else if (data[3] == 0x05) {
                    result = tempHandler.parseSubCommand05(data);
                }
                break;
            // A byte 1 of 0x10 marks a state reply carrying eleven settings bytes; any other value
            // is treated as an end marker that clears the state.
            case 0x82:
                if (data[1] == 0x10) {
                    result.isComplete = true;
                    result.data = parseDeviceState(data);
                } else {
                    BaseDataHandler.currentState = 0;
                    result.isComplete = true;
                    result.data = null;
                    result.hasNext = false;
                }
                break;
            case 0x81:
                result.data = parseDeviceInfo(data);
                result.isComplete = true;
                break;
            // As with 0x82, 0x85, 0x86, 0x87 and 0x89, byte 1 tells a payload reply from an end
            // marker. An end marker clears currentState and returns a complete, empty result.
            case 0x83:
                if (data[1] == 0x01) {
                    BaseDataHandler.currentState = 0;
                    result.isComplete = true;
                    result.data = null;
                    result.hasNext = false;
                } else {
                    result.isComplete = true;
                    result.data = parseUserInfo(data);
                }
                break;
            // 0x84 is answered with a plain acknowledgement whose data is Boolean true.
            case 0x84:
                result.hasNext = false;
                result.isComplete = true;
                result.data = true;
                break;
            case 0x87:
                result.isComplete = true;
                if (data[1] == 0x01) {
                    BaseDataHandler.currentState = 0;
                    result.data = null;
                    result.hasNext = false;
                } else {
                    result.data = parseGoal(data);
                }
                break;
            // Status and state are set before parsing, but parseSleepSettings returns a new object
            // with its own flags, so only the currentState reset survives that branch.
            case 0x88:
                result.isComplete = true;
                BaseDataHandler.currentState = 0;
                result.hasNext = false;
                if(data[1] == 0x01){
                    result.data = null;
                }else{
                    result = parseSleepSettings(data);
                }
                break;
            // Byte 3 values 0x00 to 0x03 are reported as 1 to 4, so 0x02 gives 3; any other value
            // gives null.
            case 0x8a:
                result.isComplete = true;
                result.hasNext = false;
                if((data[0] & 0xFF) == 0x8a && (data[3] & 0xFF) == 0x00){
                    result.data = 1;
                }else if((data[0] & 0xFF) == 0x8a && (data[3] & 0xFF) == 0x01){
                    result.data = 2;
                }else if((data[0] & 0xFF) == 0x8a && (data[3] & 0xFF) == 0x02){
                    result.data = 3;
                }else if((data[0] & 0xFF) == 0x8a && (data[3] & 0xFF) == 0x03){
                    result.data = 4;
                }
                else{
                    result.data = null;
                }
                break;
            case 0x89:
                if (data[1] == 0x04) {
                    result.isComplete = true;
                    result.data = parseNotice(data);
                } else {
                    BaseDataHandler.currentState = 0;
                    result.isComplete = true;
                    result.data = null;
                    result.hasNext = false;
                }
                break;
            case 0x85:
                if (data[1] == 0x01) {
                    BaseDataHandler.currentState = 0;
                    result.isComplete = true;
                    result.data = null;
                    result.hasNext = false;
                } else {
                    result = beginAlarmSync(data);
                }
                break;
            // A byte 1 of 0x26 opens a healthHandler sync in state 1, 0x02 ends it, and 0x0d is a
            // single complete packet. Other values leave result unchanged.
            case 0xa0:
                if (data[1] == 0x26) {
                    healthHandler.startSync(data);
                    BaseDataHandler.currentState = 1;
                    result.isComplete = false;
                    result.hasNext = true;
                }else if(data[1] == 0x02){
                    result.isComplete = true;
                    result.data = null;
                    result.hasNext = false;
                    BaseDataHandler.currentState = 0;
                }else if(data[1]==0x0d){
                    BaseDataHandler.currentState = 0;
                    result.isComplete = true;
                    result.data = healthHandler.parseSinglePacket(data);
                }
                break;
            // Sub-commands 0x07 and 0x08 in byte 3 also need byte 2 to be zero, while 0x0a is
            // matched on byte 3 alone. Every other packet is routed by byte 1.
            case 0xa1:
                if (data[2] == 0 && data[3] == 0x07) {
                    result = healthHrHandler.parseSubCommand07(data);
                } else if (data[2] == 0 && data[3] == 0x08) {
                    result.isComplete = true;
                    // True only when byte 4 is exactly 0x01.
                    result.data = data[4] == 0x01;
                }else if(data[3] == 0x0a){
                    result = healthHrHandler.parseSubCommand0A(data);
                } else{
                    if (data[1] == 0x05) {
                        BaseDataHandler.currentState = 0;
                        result.isComplete = true;
                        result.data = healthHrHandler.parseSinglePacket(data);
                    } else if (data[1] == 0x02) {
                        if(data[3] == 0x03||data[3] == 0x04){
                            BaseDataHandler.currentState = 0;
                            result.isComplete = true;
                            result.data = null;
                            result.hasNext = false;
                        }else{
                            result.isComplete = true;
                            result.hasNext = false;
                            result.data = null;
                            BaseDataHandler.currentState = 0;
                        }

                        // Both sub-branches set the same flags, and this early return gives the
                        // same value that break would.
                        return result;
                    }else {
                        // Any other byte 1 starts a healthHrHandler sync in state 2. Unlike the
                        // healthHandler sync, hasNext stays false here.
                        healthHrHandler.startSync(data);
                        BaseDataHandler.currentState = 2;
                        result.isComplete = false;
                        result.hasNext = false;
                        return result;
                    }
                }
                break;
            case 0x86:
                if (data[1] == 0x05) {
                    result.isComplete = true;
                    result.data = longSitHandler.parseLongSit(data);
                } else {
                    BaseDataHandler.currentState = 0;
                    result.isComplete = true;
                    result.data = null;
                    result.hasNext = false;
                }
                break;
            case 0xa2:
                currentState = 0x55;
                result = ecgHandler.parseEcgData(data);
                break;
            case 0xa3:
                // activityHandler decides completeness itself, and state 3 is kept only while its
                // result is incomplete.
                result = activityHandler.startSync(data);
                if (!result.isComplete) {
                    BaseDataHandler.currentState = 3;
                }else{
                    BaseDataHandler.currentState = 0;
                }

                break;
            case 0xaf:
                result.isComplete = true;
                result.hasNext = false;
                result.data = sportModeHandler.parseSportMode(data);
                break;
            // A byte 3 of 1 starts the drinkWaterHandler sync in state 7; any other value stops it
            // and clears the state.
            case 0xae:
                if (data[3] == 1) {//开始进行传输协议
                    drinkWaterHandler.startSync(data);
                    BaseDataHandler.currentState = 7;
                    result.isComplete = false;
                    result.hasNext = true;
                } else {//停止进行传输协议
                    result.isComplete = true;
                    BaseDataHandler.currentState = 0;
                    result.data = null;
                    result.hasNext = false;
                }
                break;
            default:
                // Unrecognised first bytes are treated as continuation packets of whatever sync
                // currentState names.
                result = dispatchByState(data);
                break;
        }

        return result;
    }
    /**
     * Builds a fresh complete result. Bytes 4 to 7 are single-byte readings, bytes 8 to 11 a
     * four-byte steps value and bytes 12 and 13 a two-byte temperature, all read through
     * ByteDataConvertUtil. The packet needs at least 14 bytes.
     */
    private HandlerBleDataResult parseSensorData(byte[] data) {
        HandlerBleDataResult result = new HandlerBleDataResult();
        result.isComplete = true;
        result.hasNext = false;
        SenSorData senSorData = new SenSorData();
        senSorData.setSenesorHr(ByteDataConvertUtil.byteToInt(data[4]));
        senSorData.setSenesorFz(ByteDataConvertUtil.byteToInt(data[5]));
        senSorData.setSenesorSs(ByteDataConvertUtil.byteToInt(data[6]));
        senSorData.setSenesorOxygen(ByteDataConvertUtil.byteToInt(data[7]));
        senSorData.setSenesorSteps(ByteDataConvertUtil.bytesToInt(Arrays.copyOfRange(data,8,12)));
        senSorData.setSenesorTemp(ByteDataConvertUtil.bytesToInt(Arrays.copyOfRange(data,12,14)));
        result.data = senSorData;
        return result;
    }
    /**
     * 开始体温记录
     */
    private HandlerBleDataResult beginDataSync(byte[] data) {
        // Starts tempHandler's sync and sends follow-up packets to state 6. The returned result is
        // incomplete and reports hasNext false.
        tempHandler.startSync(data);
        BaseDataHandler.currentState = 6;
        HandlerBleDataResult result = new HandlerBleDataResult();
        result.isComplete = false;
        result.hasNext = false;
        return result;
    }

    /**
     * 根据当前同步状态处理后续数据包
     */
    private HandlerBleDataResult dispatchByState(byte[] data) {
        // Guards direct use, although handleData has already created result before it gets here.
        if (result == null) {
            result = new HandlerBleDataResult();
        }
        switch (BaseDataHandler.currentState) {
            case 1:
                result = healthHandler.parseSyncData(data);
                break;
            case 2:
                // Packets from which healthHrHandler returns no data keep the previous result, so
                // the caller sees the last decoded value again.
                HandlerBleDataResult hrResult = healthHrHandler.parseSyncData(data);
                if(hrResult.data == null){
                    // 不处理
                }else{
                    result = hrResult;
                }
                break;
            case 3:
                result = activityHandler.parseSyncData(data, BaseDataHandler.this);
                break;
            case 5:
                result = alarmHandler.parseSyncData(data);
                break;
            case 6:
                result = tempHandler.parseSyncData(data);
                break;
            case 7:
                result = drinkWaterHandler.parseSyncData(data);
                break;
            case 0x55:
                result = ecgHandler.parseEcgData(data);
                break;
            default:
                //表示已经结束了。
                result = buildFinishedResult();
                break;
        }
        return result;
    }

    /**
     * New complete, empty result that also resets currentState to 0. Later unknown packets keep
     * landing here until a new sync begins.
     */
    private HandlerBleDataResult buildFinishedResult() {
        HandlerBleDataResult result = new HandlerBleDataResult();
        result.isComplete = true;
        result.data = null;
        result.hasNext = false;
        BaseDataHandler.currentState = 0;
        return result;
    }

    /**
     * Copies bytes 3 to 13 one to one into DeviceState fields with no conversion, so the values
     * are stored as signed bytes. A reply needs at least 14 bytes.
     */
    private DeviceState parseDeviceState(byte[] data) {
        DeviceState deviceState = new DeviceState();
        byte screenLight= data[3];
        byte screenTime=data[4];
        byte theme  = data[5];
        byte language  = data[6];
        byte unit  = data[7];
        byte timeFormat  = data[8];
        byte upHander  = data[9];
        byte isMusic  = data[10];
        byte isNotice  = data[11];
        byte handHabits  = data[12];
        byte tempUnit  = data[13];
        deviceState.screenLight = screenLight;
        deviceState.screenTime = screenTime;
        deviceState.theme=theme;
        deviceState.language =language;
        deviceState.unit=unit;
        deviceState.timeFormat=timeFormat;
        deviceState.upHander=upHander;
        deviceState.isMusic=isMusic;
        deviceState.isNotice=isNotice;
        deviceState.handHabits=handHabits;
        deviceState.tempUnit=tempUnit;
        return deviceState;
    }
    /**
     * 解析出进度条信息值
     *
     * @param input 输入字节
     * @return 进度值，最大为100
     */
    private int parseProgress(byte[] input) {
        // Only the byte at index 3 is used, even though the copy keeps the rest of the packet. A
        // byte of 0x78 (120) is capped to 100, and 0x32 gives 50.
        int index = 3;
        byte[] joinData = Arrays.copyOfRange(input, index, input.length);
        return Math.min(joinData[0], 100);
    }

    /**
     * 开始同步闹钟
     */
    private HandlerBleDataResult beginAlarmSync(byte[] data) {
        // The alarm sync uses state 5 and, unlike beginDataSync, reports hasNext true.
        alarmHandler.startSync(data);
        BaseDataHandler.currentState = 5;
        HandlerBleDataResult result = new HandlerBleDataResult();
        result.isComplete = false;
        result.hasNext = true;
        return result;
    }

    /**
     * 解析用户信息
     *
     * @param input 输入字节
     * @return 用户信息
     */
    private UserBean parseUserInfo(byte[] input) {
        // Gender is byte 3 and age byte 4; height (bytes 5 and 6) and weight (bytes 7 and 8) are
        // two-byte values.
        UserBean user = new UserBean();
        user.setAge(ByteDataConvertUtil.byteToInt(input[4]));
        user.setGender(ByteDataConvertUtil.byteToInt(input[3]));
        user.setHeight(ByteDataConvertUtil.bytesToInt(Arrays.copyOfRange(input, 5, 7)));
        user.setWeight(ByteDataConvertUtil.bytesToInt(Arrays.copyOfRange(input, 7, 9)));
        return user;
    }

    /**
     * 解析运动目标
     *
     * @param input 输入字节
     * @return 运动目标
     */
    private Goal parseGoal(byte[] input) {
        return targetHandler.parseGoal(input);
    }

    /**
     * 解析睡眠时间时间段
     *
     * @param input 输入字节
     * @return 睡眠时间时间段
     */
    private HandlerBleDataResult parseSleepSettings(byte[] input) {
        // Three windows sit at bytes 4 to 7, 9 to 12 and 14 to 17, each as start hour, start
        // minute, end hour and end minute; bytes 8 and 13 are not read. The single switch at byte
        // 18 applies to every window and to the container, so 0x01 turns them all on and any other
        // value turns them all off.
        HandlerBleDataResult result = new HandlerBleDataResult();
        List<SleepBean> s = new ArrayList<SleepBean>();
        SleepBean leep1 = new SleepBean();
        leep1.setStartHour(ByteDataConvertUtil.byteToInt(input[4]));
        leep1.setStartMin(ByteDataConvertUtil.byteToInt(input[5]));
        leep1.setEndHour(ByteDataConvertUtil.byteToInt(input[6]));
        leep1.setEndMin(ByteDataConvertUtil.byteToInt(input[7]));
        leep1.setSwitch(ByteDataConvertUtil.byteToInt(input[18]) == 1);

        SleepBean leep2 = new SleepBean();
        leep2.setStartHour(ByteDataConvertUtil.byteToInt(input[9]));
        leep2.setStartMin(ByteDataConvertUtil.byteToInt(input[10]));
        leep2.setEndHour(ByteDataConvertUtil.byteToInt(input[11]));
        leep2.setEndMin(ByteDataConvertUtil.byteToInt(input[12]));
        leep2.setSwitch(ByteDataConvertUtil.byteToInt(input[18]) == 1);

        SleepBean leep3 = new SleepBean();
        leep3.setStartHour(ByteDataConvertUtil.byteToInt(input[14]));
        leep3.setStartMin(ByteDataConvertUtil.byteToInt(input[15]));
        leep3.setEndHour(ByteDataConvertUtil.byteToInt(input[16]));
        leep3.setEndMin(ByteDataConvertUtil.byteToInt(input[17]));
        leep3.setSwitch(ByteDataConvertUtil.byteToInt(input[18])== 1);

        s.add(leep1);
        s.add(leep2);
        s.add(leep3);

        SleepBeans beans = new SleepBeans();
        beans.setSleepBeans(s);
        beans.setSwitch(ByteDataConvertUtil.byteToInt(input[18])== 1);
        result.data = beans;
        result.isComplete = true;
        result.hasNext = false;
        return result;
    }

    /**
     * 解析通知开关
     *
     * @param input 输入字节
     * @return app通知开关
     */
    private AppNotice parseNotice(byte[] input) {
        return noticeHandler.parseNotice(input);
    }

    /**
     * 解析设备信息，包括：产品型号，软件版本，设备地址
     *
     * @param input 输入字节
     */
    private BLEDevice parseDeviceInfo(byte[] input) {
        // Model is bytes 3–10 in the platform default charset. Version bytes 1,5 give "1.0.5" and
        // bytes 1,12 give "1.12". The address is bytes 13–18 in two-digit hex, so 0x0A
        // becomes "0A".
        String model=new String(Arrays.copyOfRange(input, 3, 11));
        // The two bytes after the model hold the major and minor version numbers.
        byte[] version = Arrays.copyOfRange(input, 11, 13);
        StringBuilder sb = new StringBuilder();
        sb.append(version[0] & 0xFF);
        sb.append(".");
        if ((version[1] & 0xFF) < 10) {
            sb.append("0.");
            sb.append(version[1] & 0xFF);
        } else {
            sb.append(version[1] & 0xFF);
        }
        StringBuilder sbAddress = new StringBuilder();
        byte[] address = Arrays.copyOfRange(input, 13, 19);
        for (byte b : address) {
            sbAddress.append(String.format("%02X", b & 0xFF));
            sbAddress.append(":");
        }
        // Every byte is followed by a colon, so the last colon is removed here; six bytes give 17
        // characters, such as AA:BB:CC:DD:EE:FF.
        sbAddress.deleteCharAt(sbAddress.length() - 1);
        BLEDevice device = new BLEDevice();
        device.mDeviceAddress = sbAddress.toString();
        device.mDeviceProduct = model;
        device.mDeviceVersion = sb.toString();
        return device;
    }

}
