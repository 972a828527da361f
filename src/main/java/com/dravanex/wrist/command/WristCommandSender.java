/*
 * Builds the byte payloads that configure and query a wrist device, wraps each in a WristCmd, and
 * hands it to the inherited enqueueCmd, so commands are queued in the order these methods are
 * called. Most methods produce one packet: the payload starts with two header bytes that select
 * the setting, and the rest comes from a fixed pattern, the caller's arguments or a model object's
 * own byte list. Call alerts and notification messages join two strings and split them into
 * several numbered packets. Health sync queues a batch built by HealthCmdUtils and then a start
 * command.
 */
package com.dravanex.wrist.command;

import android.content.Context;
import android.text.TextUtils;

import com.dravanex.qnble.utils.QNLogUtils;
import com.dravanex.wrist.ble.WristPacketHandler;
import com.dravanex.wrist.model.WristAlarm;
import com.dravanex.wrist.model.WristBleUser;
import com.dravanex.wrist.model.WristCallPhone;
import com.dravanex.wrist.model.WristClearData;
import com.dravanex.wrist.model.WristCmd;
import com.dravanex.wrist.model.WristGoal;
import com.dravanex.wrist.model.WristMsg;
import com.dravanex.wrist.model.WristNoDisturb;
import com.dravanex.wrist.model.WristSectionState;
import com.dravanex.wrist.model.WristSedentary;
import com.dravanex.wrist.model.WristUnit;
import com.dravanex.wrist.utils.AndroidUUIDUitls;
import com.dravanex.wrist.utils.ConvertUtils;
import com.dravanex.wrist.utils.HealthCmdUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 手表多指令发送管理类
 */
public class WristCommandSender extends WristSendManager {


    /**
     * The context is kept by the superclass and read back by sendBindInfo through the inherited
     * context field, so it has to stay usable for as long as bind commands may be sent.
     */
    public WristCommandSender(Context context, WristPacketHandler packetHandler) {
        super(context, packetHandler);
    }

    /**
     * 按参数的 50%、70%、85% 设置三档阈值指令
     */
    public void sendHeartRateThresholds(int heartMax) {
        // Every single-packet command here is set up the same way: empty uuid and response, the
        // same code for group type and command type, and group index 10, which is also the index
        // the multi-packet senders use for a lone packet.
        WristCmd cmd = new WristCmd();
        cmd.setUuid("");
        cmd.setResponse(new byte[]{});
        cmd.setCmdGroupType(2013);
        cmd.setCmdType(2013);
        cmd.setGroupIndex(10);
        ArrayList<Byte> cmdList = new ArrayList<>();
        cmdList.add((byte) 0x03);
        cmdList.add((byte) 0x24);
        // Casting the double to byte truncates toward zero and keeps only the low 8 bits, so
        // values above 127 are negative Java bytes but carry the intended unsigned value; for
        // heartMax 180 the three bytes are 90, 126 and 153 (0x99).
        cmdList.add((byte) (0.5 * heartMax));
        cmdList.add((byte) (0.7 * heartMax));
        cmdList.add((byte) (0.85 * heartMax));
        byte[] cmdBytes = ConvertUtils.listToBytes(cmdList);
        cmd.setCmd(cmdBytes);
        enqueueCmd(cmd);
    }


    /**
     * 含心率的开关指令
     */
    public void sendFunctionSwitch(int cmdType, boolean isOn) {
        // The caller's code fills both type fields and also chooses the payload below; the third
        // byte is the on/off value, and its encoding differs per code.
        WristCmd cmd = new WristCmd();
        cmd.setUuid("");
        cmd.setCmdGroupType(cmdType);
        cmd.setCmdType(cmdType);
        cmd.setGroupIndex(10);
        ArrayList<Byte> list = new ArrayList<>();

        // There is no default branch: a cmdType other than 2008 to 2012 leaves the response unset
        // and queues a command with an empty payload.
        switch (cmdType) {
            case 2008: {
                cmd.setResponse(new byte[]{});
                list.add(0, (byte) 0x06);
                list.add(1, (byte) 0x02);
                // For 2008 the sense is inverted: on is sent as 0 and off as 1.
                list.add(2, (byte) (isOn ? 0 : 1));// 设置开关
                break;
            }
            case 2009: {
                cmd.setResponse(new byte[]{});
                list.add(0, (byte) 0x03);
                list.add(1, (byte) 0x25);// 设置心率
                // 0x88 and 0xaa exceed 127, so the cast makes them negative Java bytes while the
                // bits sent stay 0x88 and 0xaa.
                list.add(2, (byte) (isOn ? 0x88 : 0xaa));
                break;
            }
            case 2010: {
                cmd.setResponse(new byte[]{});
                list.add(0, (byte) 0x03);
                list.add(1, (byte) 0x28);// 设置开关
                list.add(2, (byte) (isOn ? 0xaa : 0x55));
                // Only code 2010 appends a fourth byte, fixed at 0x05 whatever isOn is.
                list.add(3, (byte) 0x05);
                break;
            }

            case 2011: {
                cmd.setResponse(new byte[]{});
                list.add(0, (byte) 0x03);
                list.add(1, (byte) 0x21);// 设置开关
                // Here off is 0x00 and on is 0x02, unlike the 0xaa/0x55 pair used by 2010 and
                // 2012.
                list.add(2, (byte) (isOn ? 0x02 : 0x00));
                break;
            }

            case 2012: {
                cmd.setResponse(new byte[]{});
                list.add(0, (byte) 0x03);
                list.add(1, (byte) 0x26);// 设置开关
                list.add(2, (byte) (isOn ? 0xaa : 0x55));
                break;
            }

        }
        byte[] cmdBytes = ConvertUtils.listToBytes(list);
        cmd.setCmd(cmdBytes);
        enqueueCmd(cmd);

    }

    /**
     * 发送时间设置指令
     */
    public void sendTime(long syncTime) {
        WristCmd cmd = new WristCmd();
        ArrayList<Byte> cmdList = new ArrayList<>();
        cmd.setCmdGroupType(1003);
        cmd.setCmdType(1003);
        cmd.setGroupIndex(10);
        cmd.setResponse(new byte[]{});
        cmd.setUuid("");

        cmdList.add(0, (byte) 0x03);
        cmdList.add(1, (byte) 0x01);
        // Calendar.getInstance uses the default time zone, so the fields written below are local
        // wall-clock time for syncTime, not UTC.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(syncTime));
        int years = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so January goes out as 1.
        int months = calendar.get(Calendar.MONTH) + 1;
        int days = calendar.get(Calendar.DAY_OF_MONTH);
        int hours = calendar.get(Calendar.HOUR_OF_DAY);
        int minutes = calendar.get(Calendar.MINUTE);
        int seconds = calendar.get(Calendar.SECOND);

        //week:0-6表示星期一到星期天
        int weeks;
        // DAY_OF_WEEK runs from Sunday as 1 to Saturday as 7; subtracting 2 maps Monday 2 to 0 and
        // Saturday 7 to 5, and Sunday needs its own branch because 1 - 2 would give -1.
        if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
            weeks = 6;
        } else {
            weeks = calendar.get(Calendar.DAY_OF_WEEK) - 2;
        }
        // The year is written little-endian as two bytes, low byte first; every other field fits
        // in one byte, so the payload is 10 bytes in all.
        cmdList.add((byte) (years & 0xff));
        cmdList.add((byte) (years >> 8));
        cmdList.add((byte) months);
        cmdList.add((byte) days);
        cmdList.add((byte) hours);
        cmdList.add((byte) minutes);
        cmdList.add((byte) seconds);
        cmdList.add((byte) weeks);


        byte[] cmdBytes = ConvertUtils.listToBytes(cmdList);
        // The hex of the finished payload is logged before queuing; sendUserInfo, sendGoal,
        // sendUnit, sendFetchCmdData and sendHandshake log under the same tag.
        QNLogUtils.logAndWrite("IdoSendManager", "cmdInfo:" + QNLogUtils.byte2hex(cmdBytes));
        cmd.setCmd(cmdBytes);
        enqueueCmd(cmd);


    }

    /**
     * 发送闹钟指令
     */
    public void sendAlarm(WristAlarm wristAlarm) {
        WristCmd cmd = new WristCmd();
        cmd.setUuid("");
        cmd.setResponse(new byte[]{});
        cmd.setCmdGroupType(2005);
        cmd.setCmdType(2005);
        cmd.setGroupIndex(10);
        ArrayList<Byte> cmdList = new ArrayList<>();
        cmdList.add((byte) 0x03);
        cmdList.add((byte) 0x02);
        // The alarm object supplies every byte after the two-byte header; this method adds no
        // length or checksum of its own.
        cmdList.addAll(wristAlarm.getAlarmCmd());
        byte[] cmdBytes = ConvertUtils.listToBytes(cmdList);
        cmd.setCmd(cmdBytes);
        enqueueCmd(cmd);


    }

    /**
     * 设置用户信息指令
     */
    public void sendUserInfo(WristBleUser WristBleUser) {
        WristCmd cmd = new WristCmd();
        ArrayList<Byte> cmdList = new ArrayList<>();
        cmd.setCmdGroupType(2001);
        cmd.setCmdType(2001);
        cmd.setGroupIndex(10);
        cmd.setResponse(new byte[]{});
        cmd.setUuid("");
        cmdList.add(0, (byte) 0x03);
        cmdList.add(1, (byte) 0x10);
        // Field order and sizes after the two-byte header are defined by the user object, not
        // here.
        cmdList.addAll(WristBleUser.getUserSettingsCmd());
        byte[] cmdBytes = ConvertUtils.listToBytes(cmdList);

        QNLogUtils.logAndWrite("IdoSendManager", "cmdInfo:" + QNLogUtils.byte2hex(cmdBytes));
        cmd.setCmd(cmdBytes);
        enqueueCmd(cmd);

    }

    /**
     * 设置来电提醒指令
     */
    public void sendCallPhone(WristCallPhone wristCallPhone) {
        String userName = wristCallPhone.getUserName();

        // TextUtils.isEmpty is true for null as well as "", so a missing name becomes a single
        // space and nameBytes is never empty; the phone number gets no such guard.
        byte[] nameBytes = ConvertUtils.strToBytes(TextUtils.isEmpty(userName) ? " " : userName);
        byte[] phoneBytes = ConvertUtils.strToBytes(wristCallPhone.getUserPhone());
        byte[] nameAndPhone = new byte[nameBytes.length + phoneBytes.length];
        // The phone bytes go first and the name bytes after them, the same order as the two length
        // bytes written into the first packet.
        System.arraycopy(phoneBytes, 00, nameAndPhone, 00, phoneBytes.length);
        System.arraycopy(nameBytes, 00, nameAndPhone, phoneBytes.length, nameBytes.length);

        // The joined bytes are split into one chunk per packet. The first packet has a 6-byte
        // header (four common bytes plus the two lengths) and later packets a 4-byte header; 6 +
        // 14 and 4 + 16 both equal 20.
        ArrayList<byte[]> msgList = ConvertUtils.splitArray(nameAndPhone, 14, 16);
        int index = 0;
        for (; index < msgList.size(); index++) {
            WristCmd cmd = new WristCmd();
            cmd.setUuid("");
            cmd.setResponse(new byte[]{});
            cmd.setCmdGroupType(2003);
            cmd.setCmdType(2003);
            int todoSub;
            // The group index marks each packet's place: 10 for a lone packet, 11 for the first,
            // 13 for the last and 20 for any in between, so three packets get 11, 20, 13 and two
            // get 11, 13.
            if (msgList.size() == 1) {
                todoSub = 10;
            } else {
                if (index == 0) {
                    todoSub = 11;
                } else if (index == msgList.size() - 1) {
                    todoSub = 13;
                } else {
                    todoSub = 20;
                }
            }
            cmd.setGroupIndex(todoSub);
            ArrayList<Byte> list = new ArrayList<>();
            list.add((byte) 0x05);
            list.add((byte) 0x01);
            // Total packet count, then this packet's one-based number; both are single bytes, so
            // counts past 255 keep only their low 8 bits.
            list.add((byte) msgList.size());
            list.add((byte) (index + 1));

            // Only the first packet carries the phone and name lengths, each cast to one byte, so
            // a length above 255 is cut to its low 8 bits.
            if (index == 0) {
                list.add((byte) phoneBytes.length);
                list.add((byte) nameBytes.length);
            }

            list.addAll(ConvertUtils.bytesToList(msgList.get(index)));
            byte[] data = ConvertUtils.listToBytes(list);
            cmd.setCmd(data);
            enqueueCmd(cmd);

        }
    }

    /**
     * 发送清除数据指令
     */
    public void sendClearData(WristClearData clearData) {
        WristCmd cmd = new WristCmd();
        cmd.setUuid("");
        // This command, sendClearRecords and sendFactoryReset are the only ones in this class that
        // set the need-clear flag.
        cmd.setNeedClear(true);
        cmd.setResponse(new byte[]{});
        cmd.setCmdGroupType(2014);
        cmd.setCmdType(2014);
        cmd.setGroupIndex(10);
        ArrayList<Byte> cmdList = new ArrayList<>();
        cmdList.add((byte) 0x09);
        cmdList.add((byte) 0x02);
        // After the header bytes 0x09 0x02 the payload comes from the clear-data object;
        // sendBindInfo uses the same first byte with 0x01.
        cmdList.addAll(clearData.getClearSetCmd());
        cmd.setCmd(ConvertUtils.listToBytes(cmdList));
        enqueueCmd(cmd);
    }

    /**
     * 发送目标指令
     */
    public void sendGoal(WristGoal goal) {
        WristCmd cmd = new WristCmd();
        ArrayList<Byte> cmdList = new ArrayList<>();
        cmd.setCmdGroupType(2007);
        cmd.setCmdType(2007);
        cmd.setGroupIndex(10);
        cmd.setResponse(new byte[]{});
        cmd.setUuid("");
        cmdList.add(0, (byte) 0x03);
        cmdList.add(1, (byte) 0x03);
        // The goal object supplies all bytes after the 0x03 0x03 header.
        cmdList.addAll(goal.getGoalCmd());
        byte[] cmdBytes = ConvertUtils.listToBytes(cmdList);

        QNLogUtils.logAndWrite("IdoSendManager", "cmdInfo:" + QNLogUtils.byte2hex(cmdBytes));
        cmd.setCmd(cmdBytes);
        enqueueCmd(cmd);
    }

    /**
     * 发送消息推送指令
     */
    public void sendMessage(WristMsg msg) {
        String data = msg.getNotificationText();

        // Same fallback as in sendCallPhone: null or empty text becomes one space, while the title
        // has no such guard.
        byte[] msgBytes = ConvertUtils.strToBytes(TextUtils.isEmpty(data) ? " " : data);
        byte[] titleBytes = ConvertUtils.strToBytes(msg.getNotificationTitle());
        byte[] msgAndTitle = new byte[msgBytes.length + titleBytes.length];
        // Title bytes come first and the text after them, matching the order of their lengths in
        // the first packet's header.
        System.arraycopy(titleBytes, 00, msgAndTitle, 00, titleBytes.length);
        System.arraycopy(msgBytes, 00, msgAndTitle, titleBytes.length, msgBytes.length);

        // Here the first packet's header is 8 bytes (four common bytes plus type, title length, a
        // zero byte and text length), so 8 + 12 and 4 + 16 both equal 20.
        ArrayList<byte[]> msgList = ConvertUtils.splitArray(msgAndTitle, 12, 16);
        int index = 0;
        for (; index < msgList.size(); index++) {
            WristCmd cmd = new WristCmd();
            cmd.setUuid("");
            cmd.setResponse(new byte[]{});
            cmd.setCmdGroupType(2006);
            cmd.setCmdType(2003);
            int todoSub;
            // Same lone, first, middle and last group index scheme as in sendCallPhone.
            if (msgList.size() == 1) {
                todoSub = 10;
            } else {
                if (index == 0) {
                    todoSub = 11;
                } else if (index == msgList.size() - 1) {
                    todoSub = 13;
                } else {
                    todoSub = 20;
                }
            }
            cmd.setGroupIndex(todoSub);
            ArrayList<Byte> list = new ArrayList<>();
            list.add((byte) 0x05);
            list.add((byte) 0x03);
            list.add((byte) msgList.size());
            list.add((byte) (index + 1));

            if (index == 0) {
                // The message type is cast to a single byte.
                list.add((byte) msg.getMsgType());
                list.add((byte) titleBytes.length);
                // A zero byte sits between the title length and the text length; each length is
                // one byte, so values above 255 keep only their low 8 bits.
                list.add((byte) 00);
                list.add((byte) msgBytes.length);
            }

            list.addAll(ConvertUtils.bytesToList(msgList.get(index)));
            byte[] cmdData = ConvertUtils.listToBytes(list);
            cmd.setCmd(cmdData);
            enqueueCmd(cmd);

        }

    }

    /**
     * 发送免打扰指令
     */
    public void sendNoDisturb(WristNoDisturb noDisturb) {
        WristCmd cmd = new WristCmd();
        cmd.setUuid("");
        cmd.setResponse(new byte[]{});
        cmd.setCmdGroupType(2015);
        cmd.setCmdType(2015);
        cmd.setGroupIndex(10);
        ArrayList<Byte> cmdList = new ArrayList<>();
        cmdList.add((byte) 0x03);
        cmdList.add((byte) 0x29);
        // The do-not-disturb object supplies everything after the 0x03 0x29 header.
        cmdList.addAll(noDisturb.getDisturbCmd());
        cmd.setCmd(ConvertUtils.listToBytes(cmdList));
        enqueueCmd(cmd);
    }

    /**
     * 发送分时状态指令
     */
    public void sendSectionState(WristSectionState sectionState) {
        WristCmd cmd = new WristCmd();
        cmd.setUuid("");
        cmd.setResponse(new byte[]{});
        cmd.setCmdGroupType(2016);
        cmd.setCmdType(2016);
        cmd.setGroupIndex(10);
        ArrayList<Byte> cmdList = new ArrayList<>();
        cmdList.add((byte) 0x03);
        cmdList.add((byte) 0x31);
        // The section-state object supplies everything after the 0x03 0x31 header.
        cmdList.addAll(sectionState.getSectionCmd());
        cmd.setCmd(ConvertUtils.listToBytes(cmdList));
        enqueueCmd(cmd);
    }

    /**
     * 发送久坐指令
     */
    public void sendSedentary(WristSedentary sedentary) {
        WristCmd cmd = new WristCmd();
        cmd.setUuid("");
        cmd.setResponse(new byte[]{});
        cmd.setCmdGroupType(2004);
        cmd.setCmdType(2004);
        cmd.setGroupIndex(10);
        ArrayList<Byte> cmdList = new ArrayList<>();
        cmdList.add((byte) 0x03);
        cmdList.add((byte) 0x20);
        // The sedentary object supplies everything after the 0x03 0x20 header.
        cmdList.addAll(sedentary.getSedentaryCmd());
        cmd.setCmd(ConvertUtils.listToBytes(cmdList));
        enqueueCmd(cmd);
    }

    /**
     * 设置单位指令
     */
    public void sendUnit(WristUnit WristUnit) {
        WristCmd cmd = new WristCmd();
        ArrayList<Byte> cmdList = new ArrayList<>();
        cmd.setCmdGroupType(2002);
        cmd.setCmdType(2002);
        cmd.setGroupIndex(10);
        cmd.setResponse(new byte[]{});
        cmd.setUuid("");
        cmdList.add(0, (byte) 0x03);
        cmdList.add(1, (byte) 0x11);
        // The unit object supplies everything after the 0x03 0x11 header.
        cmdList.addAll(WristUnit.getUnitCmd());
        byte[] cmdBytes = ConvertUtils.listToBytes(cmdList);

        QNLogUtils.logAndWrite("IdoSendManager", "cmdInfo:" + QNLogUtils.byte2hex(cmdBytes));
        cmd.setCmd(cmdBytes);
        enqueueCmd(cmd);
    }

    /**
     * 查询多指令的执行状态
     */
    public void sendQueryCmdState() {
        WristCmd cmd = new WristCmd();
        ArrayList<Byte> cmdList = new ArrayList<>();
        cmd.setCmdGroupType(1008);
        cmd.setCmdType(1008);
        cmd.setGroupIndex(10);
        cmd.setResponse(new byte[]{});
        cmd.setUuid("");
        // This payload is fully fixed: six bytes ending in 0x55 0xAA, with nothing taken from the
        // caller.
        cmdList.add(0, (byte) 0x04);
        cmdList.add(1, (byte) 0x01);
        cmdList.add(2, (byte) 0x02);
        cmdList.add(3, (byte) 0x15);
        cmdList.add(4, (byte) 0x55);
        cmdList.add(5, (byte) 0xAA);
        byte[] cmdBytes = ConvertUtils.listToBytes(cmdList);
        QNLogUtils.logAndWrite("IdoSendManager", "cmdInfo:" + ConvertUtils.bytesToHexStr(cmdBytes));
        cmd.setCmd(cmdBytes);
        enqueueCmd(cmd);
    }

    /**
     * 拉取手表多指令数据
     */
    public void sendFetchCmdData() {
        WristCmd cmd = new WristCmd();
        ArrayList<Byte> cmdList = new ArrayList<>();
        cmd.setCmdGroupType(1009);
        cmd.setCmdType(1009);
        cmd.setGroupIndex(10);
        cmd.setResponse(new byte[]{});
        cmd.setUuid("");
        // A two-byte request with no parameters; the data it asks for is not parsed here.
        cmdList.add(0, (byte) 0x04);
        cmdList.add(1, (byte) 0x02);
        byte[] cmdBytes = ConvertUtils.listToBytes(cmdList);

        QNLogUtils.logAndWrite("IdoSendManager", "cmdInfo:" + QNLogUtils.byte2hex(cmdBytes));
        cmd.setCmd(cmdBytes);
        enqueueCmd(cmd);
    }


    /**
     * 发送绑定id
     */
    public void sendBindInfo() {

        WristCmd cmd = new WristCmd();
        cmd.setCmdGroupType(1010);
        cmd.setCmdType(1010);
        cmd.setGroupIndex(10);
        cmd.setResponse(new byte[]{});
        cmd.setUuid("");
        // The bind id comes from AndroidUUIDUitls using the stored context; String.getBytes() with
        // no charset uses the platform default, UTF-8 on Android, and the bytes follow the header
        // with no length prefix.
        ArrayList<Byte> listId = ConvertUtils
                .bytesToList(AndroidUUIDUitls.getBindWristId(context).getBytes());
        ArrayList<Byte> cmdList = new ArrayList<>();

        cmdList.add(0, (byte) 0x09);
        cmdList.add(1, (byte) 0x01);
        cmdList.addAll(listId);
        byte[] cmdBytes = ConvertUtils.listToBytes(cmdList);

        // Logged with a bindInfo label instead of cmdInfo, so bind payloads can be picked out in
        // the log.
        QNLogUtils.logAndWrite("IdoSendManager", "bindInfo:" + QNLogUtils.byte2hex(cmdBytes));
        cmd.setCmd(cmdBytes);
        enqueueCmd(cmd);
    }

    /**
     * 发送握手指令
     */
    public void sendHandshake() {
        WristCmd cmd = new WristCmd();
        ArrayList<Byte> cmdList = new ArrayList<>();
        cmd.setCmdGroupType(1001);
        cmd.setCmdType(1001);
        cmd.setGroupIndex(10);
        cmd.setResponse(new byte[]{});
        cmd.setUuid("");
        // Handshake, state request and restart all use a two-byte payload starting with 0x02; only
        // the second byte differs (0x01, 0x04, 0xa0).
        cmdList.add(0, (byte) 0x02);
        cmdList.add(1, (byte) 0x01);
        byte[] cmdBytes = ConvertUtils.listToBytes(cmdList);

        QNLogUtils.logAndWrite("IdoSendManager", "cmdInfo:" + QNLogUtils.byte2hex(cmdBytes));
        cmd.setCmd(cmdBytes);
        enqueueCmd(cmd);
    }

    /**
     * 发送设备状态请求
     */
    public void sendRequestState() {
        WristCmd cmd = new WristCmd();
        ArrayList<Byte> cmdList = new ArrayList<>();
        cmd.setCmdGroupType(1002);
        cmd.setCmdType(1002);
        cmd.setGroupIndex(10);
        cmd.setResponse(new byte[]{});
        cmd.setUuid("");
        cmdList.add(0, (byte) 0x02);
        cmdList.add(1, (byte) 0x04);
        byte[] cmdBytes = ConvertUtils.listToBytes(cmdList);
        cmd.setCmd(cmdBytes);
        enqueueCmd(cmd);
    }

    /**
     * 拉取健康数据
     */
    public void sendHealthData() {
        // The commands come from HealthCmdUtils in a fixed order: sport, sleep, heart, then one
        // end command built with code 1004; every builder is called with false.
        List<WristCmd> wristCmds = new ArrayList<>();
        wristCmds.addAll(HealthCmdUtils.buildSportCmd(false));   // 使用HealthCmdUtils生成cmd
        wristCmds.addAll(HealthCmdUtils.buildSleepCmd(false));   // 使用HealthCmdUtils生成cmd
        wristCmds.addAll(HealthCmdUtils.buildHeartCmd(false));   // 使用HealthCmdUtils生成cmd
        wristCmds.add(HealthCmdUtils.buildHealthEndCmd(1004));
        // Each command is queued on its own, in list order.
        for (WristCmd wristCmd : wristCmds) {
            enqueueCmd(wristCmd);
        }
    }

    /**
     * 发送主动同步数据的指令
     */
    public void sendHealthStart() {
        // A single prebuilt command from HealthCmdUtils, queued with no changes.
        enqueueCmd(HealthCmdUtils.buildHealthStartCmd());
    }

    /**
     * 同步健康数据
     */
    public void syncHealthData() {
        // The fetch batch is queued before the start command, so the start command follows the
        // sport, sleep and heart commands and their end command.
        sendHealthData();
        sendHealthStart();
    }

    /**
     * 重启设备
     */
    public void sendRestart() {
        WristCmd cmd = new WristCmd();
        ArrayList<Byte> cmdList = new ArrayList<>();
        cmd.setCmdGroupType(1011);
        cmd.setCmdType(1011);
        cmd.setGroupIndex(10);
        cmd.setResponse(new byte[]{});
        cmd.setUuid("");
        cmdList.add(0, (byte) 0x02);
        cmdList.add(1, (byte) 0xa0);
        byte[] cmdBytes = ConvertUtils.listToBytes(cmdList);
        cmd.setCmd(cmdBytes);
        enqueueCmd(cmd);
    }

    /**
     * 清除设备数据
     */
    public void sendClearRecords() {
        WristCmd cmd = new WristCmd();
        cmd.setUuid("");
        cmd.setResponse(new byte[]{});
        cmd.setNeedClear(true);
        cmd.setCmdGroupType(1007);
        cmd.setCmdType(1007);
        cmd.setGroupIndex(10);
        ArrayList<Byte> cmdList = new ArrayList<>();
        // A fixed two-byte payload; like the other clearing commands it sets the need-clear flag.
        cmdList.add((byte) 0xf0);
        cmdList.add((byte) 0x01);
        byte[] clearCmd = ConvertUtils.listToBytes(cmdList);
        cmd.setCmd(clearCmd);
        enqueueCmd(cmd);

    }

    /**
     * 发送恢复出厂设置
     */
    public void sendFactoryReset() {
        WristCmd cmd = new WristCmd();
        cmd.setUuid("");
        cmd.setNeedClear(true);
        cmd.setResponse(new byte[]{});
        cmd.setCmdGroupType(1012);
        cmd.setCmdType(1012);
        cmd.setGroupIndex(10);
        ArrayList<Byte> cmdList = new ArrayList<>();
        // Six fixed bytes with no input, queued with the need-clear flag set.
        cmdList.add((byte) 0xcd);
        cmdList.add((byte) 0x05);
        cmdList.add((byte) 0xaa);
        cmdList.add((byte) 0x55);
        cmdList.add((byte) 0x55);
        cmdList.add((byte) 0xaa);
        byte[] clearCmd = ConvertUtils.listToBytes(cmdList);
        cmd.setCmd(clearCmd);
        enqueueCmd(cmd);
    }



}
