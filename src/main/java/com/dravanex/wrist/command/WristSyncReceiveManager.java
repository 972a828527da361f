/*
 * Turns raw byte frames from the wrist device into Parcelable models and sends them as local
 * broadcasts on the "action_wrist_decode_data" action. processData picks a branch from the first
 * two bytes of each frame. Single records, such as device info, MAC address, live data,
 * acknowledgements and bind ids, go out one at a time. History frames are handed to the shared
 * WristDataDecoder, and later flushed in bulk through takeAllHealthData. When a history summary
 * frame arrives, the day counts it carries become queued sync commands on the WristSendManager.
 */
package com.dravanex.wrist.command;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dravanex.qnble.utils.QNLogUtils;
import com.dravanex.wrist.callback.WristStateCallback;
import com.dravanex.wrist.model.WristCmd;
import com.dravanex.wrist.model.WristInfo;
import com.dravanex.wrist.model.response.BaseResponseData;
import com.dravanex.wrist.model.response.BindPhoneInfo;
import com.dravanex.wrist.model.response.WristMac;
import com.dravanex.wrist.model.response.WristRealData;
import com.dravanex.wrist.utils.AndroidUUIDUitls;
import com.dravanex.wrist.utils.ConvertUtils;
import com.dravanex.wrist.utils.HealthCmdUtils;
import com.dravanex.wrist.utils.SyncHealthListenerUtils;

import java.util.ArrayList;
import java.util.List;

public class WristSyncReceiveManager extends WristReceiveManager implements WristStateCallback {
    /**
     * Shared decoder that gathers history records across frames; each bulk broadcast pulls its
     * contents through takeAllHealthData.
     */
    private WristDataDecoder decodeHelper;

    public WristSyncReceiveManager(Context context, WristSendManager sendManager, WristDataDecoder decodeHelper) {
        super(context, sendManager);
        this.decodeHelper = decodeHelper;
        // Registers this instance as the sync listener on the SyncHealthListenerUtils singleton.
        SyncHealthListenerUtils.getInstance().setSyncListener(this);
    }

    /**
     * 根据日期天数加入对应的同步命令
     *
     * @param dayCount     天数
     * @param cmdGroupType 命令类型
     */
    private void addHealthCmds(int dayCount, int cmdGroupType, List<WristCmd> cmds) {
        // Appends one freshly built command group per day, so dayCount 3 with type 1 adds three
        // sleep groups; zero or negative counts add none.
        if (dayCount > 0) {
            for (int i = 0; i < dayCount; i++) {
                List<WristCmd> healthCmds;
                switch (cmdGroupType) {
                    case 0:
                        healthCmds = HealthCmdUtils.buildSportCmd(true);
                        break;
                    case 1:
                        healthCmds = HealthCmdUtils.buildSleepCmd(true);
                        break;
                    case 2:
                        healthCmds = HealthCmdUtils.buildHeartCmd(true);
                        break;
                    // Any unknown group type falls back to sport commands.
                    default:
                        healthCmds = HealthCmdUtils.buildSportCmd(true);
                        break;
                }
                cmds.addAll(healthCmds);
            }
        }
        // The heart end command is appended even when dayCount is 0, so a heart call always adds
        // at least one command.
        if (cmdGroupType == 2) {
            cmds.add(HealthCmdUtils.buildHealthEndCmd(1005));
        }
    }

    /**
     * 发送单个实体类数据
     *
     * @param data     单个实体类数据
     * @param dataType 实体类型
     * @param <T>      实现Parcelable接口的泛型
     */
    private <T extends Parcelable> void sendParcelable(T data, int dataType) {
        ArrayList<T> listData = new ArrayList<>();
        listData.add(data);
        // Status 1 marks a single-entity or completed broadcast; the sync callbacks below use 2, 3
        // and 4 for the same action.
        broadcastDecodeData(listData, dataType, 1);
    }

    /**
     * Every broadcast carries the group type and status as int extras, beside the list under
     * "extra_wrist_decode_data"; receivers must read those same keys.
     */
    private <T extends Parcelable> void broadcastDecodeData(ArrayList<T> list, int type, int status) {
        Intent intent = new Intent("action_wrist_decode_data");
        intent.putExtra("extra_wrist_group_type", type);
        intent.putExtra("extra_wrist_data_status", status);
        intent.putParcelableArrayListExtra("extra_wrist_decode_data", list);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }


    public void onSyncDisconnect() {
        if (decodeHelper == null) {
            QNLogUtils.logAndWrite("IdoReceiveManager", "syncDisconnect时decodeHelper == null");
            return;
        }
        // Without a current command there is no group type to label the bulk data, so nothing is
        // broadcast.
        if (currentCmd == null) {
            QNLogUtils.error("IdoReceiveManager", "syncSendFail当前命令为null");
            return;
        }
        // Flushes the decoded history gathered so far with status 2.
        broadcastDecodeData(decodeHelper.takeAllHealthData(), currentCmd.getCmdGroupType(), 2);
    }

    @Override
    public void onState(int syncState) {
        if (currentCmd == null) {
            QNLogUtils.error("IdoReceiveManager", "syncSendFail当前命令为null");
            return;
        }
        broadcastDecodeData(decodeHelper.takeAllHealthData(), currentCmd.getCmdGroupType(), 3);
    }

    @Override
    public void onStateChanged(int cmdGroupType, int progress) {
        if (currentCmd == null) {
            QNLogUtils.error("IdoReceiveManager", "syncSendFail当前命令为null");
            return;
        }
        // The cmdGroupType and progress arguments are ignored; the label comes from currentCmd and
        // the status is 4.
        broadcastDecodeData(decodeHelper.takeAllHealthData(), currentCmd.getCmdGroupType(), 4);
    }

    @Override
    protected void processData(byte[] data) {
        // Every branch reads data[1], so frames shorter than two bytes are dropped.
        if (data == null || data.length < 2) {
            return;
        }
        switch (data[0]) {
            case 0x02: {
                switch (data[1]) {
                    case 0x01: {
                        // The highest index read is 8, so at least 9 bytes are needed; shorter
                        // frames are ignored silently.
                        if (data.length < 9) {
                            break;
                        }
                        WristInfo wristInfo = new WristInfo();
                        byte bleVersion = data[2];
                        wristInfo.setBleVersion(bleVersion);
                        byte wristVersion = data[4];
                        wristInfo.setWristVersion(wristVersion);
                        byte battery = data[7];
                        wristInfo.setBatteryInfo(battery);
                        byte companyCode = data[6];
                        wristInfo.setCompanyCode(companyCode);
                        byte code = data[8];
                        wristInfo.setCode(code);
                        sendParcelable(wristInfo, 1001);
                        break;
                    }
                    case 0x04: //读取手环MAC
                        // The rest of the frame after the two header bytes is the address; with
                        // exactly 2 bytes the MAC string is empty.
                        byte[] macBytes = new byte[data.length - 2];
                        System.arraycopy(data, 2, macBytes, 0, macBytes.length);
                        String macStr = ConvertUtils.bytesToHexStr(macBytes);
                        // Spaces in the hex string become colons, so a space-separated string "AA
                        // BB CC" becomes "AA:BB:CC".
                        String mac = macStr.trim().replace(" ", ":");
                        QNLogUtils.log("IdoReceiveManager", "macStr:" + macStr + ";mac:" + mac);
                        WristMac wristMac = new WristMac();
                        wristMac.setType(1002);
                        wristMac.setMac(mac);
                        sendParcelable(wristMac, 1002);
                        break;
                    case (byte) 0xA0: {
                        // Four 4-byte fields start at offsets 2, 6, 10 and 14, and one heart byte
                        // sits at 18, so 19 bytes are needed.
                        if (data.length < 19) {
                            break;
                        }
                        byte[] stepDatas = new byte[4];
                        System.arraycopy(data, 2, stepDatas, 0, stepDatas.length);
                        long step = ConvertUtils.toRevInt(stepDatas, 0, 4);
                        byte[] caloriesDatas = new byte[4];
                        System.arraycopy(data, 6, caloriesDatas, 0, caloriesDatas.length);
                        long calories = ConvertUtils.toRevInt(caloriesDatas, 0, 4);
                        byte[] distanceDatas = new byte[4];
                        System.arraycopy(data, 10, distanceDatas, 0, distanceDatas.length);
                        long distance = ConvertUtils.toRevInt(distanceDatas, 0, 4);
                        byte[] activeTimeDatas = new byte[4];
                        System.arraycopy(data, 14, activeTimeDatas, 0, activeTimeDatas.length);
                        long activeTime = ConvertUtils.toRevInt(activeTimeDatas, 0, 4);
                        // Kept as a signed byte, so values above 127 arrive negative unless the
                        // model converts them.
                        byte heart = data[18];
                        WristRealData wristRealData = new WristRealData();
                        wristRealData.setCurStep(step);
                        wristRealData.setCurCalories(calories);
                        wristRealData.setCurDistance(distance);
                        wristRealData.setCurActiveTime(activeTime);
                        wristRealData.setCurHeart(heart);
                        sendParcelable(wristRealData, 1011);
                        break;
                    }
                }
                break;

            }
            case 0x07: {
                int cmd;
                // The second byte picks the response type code: 0x01 gives 2008 and 0x02 gives
                // 2012; any other value broadcasts nothing.
                if (data[1] == 0x01) {
                    cmd = 2008;
                } else if (data[1] == 0x02) {
                    cmd = 2012;
                } else {
                    return;
                }
                BaseResponseData baseData = new BaseResponseData();
                baseData.setType(cmd);
                sendParcelable(baseData,cmd);
                break;
            }
            case 0x08: {
                switch (data[1]) {
                    case 0x01: {
                        if (data.length < 7) {
                            break;
                        }
                        // Bytes 2 and 3 are skipped; the history day counts sit at offsets 4 to 6.
                        byte sportDays = data[4];
                        byte sleepDays = data[5];
                        byte heartDays = data[6];
                        QNLogUtils.log("IdoReceiveManager", "历史数据的天数--运动:" + (int) sportDays
                                + "睡眠:" + (int) sleepDays + "心率:" + (int) heartDays);
                        // Resets the decoder's progress counter before a new batch of history
                        // commands is queued.
                        decodeHelper.syncProgress = 0;
                        // 按天数估算的命令总数，另加当天的1条命令
                        int totalCmdCount = sportDays * 35 + sleepDays * 5 + 1 + heartDays * 15;
                        // Example: sportDays 2, sleepDays 1 and heartDays 3 give 70 + 5 + 1 + 45 =
                        // 121, about 0.83 percent per command. The day counts are signed bytes, so
                        // a count above 127 is negative; addHealthCmds then adds no groups for it.
                        QNLogUtils.log("IdoReceiveManager", "同步手环数据的命令总数(包括当天的命令):", totalCmdCount, "每条命令占比百分比:", 100d / totalCmdCount);
                        List<WristCmd> healthCmds = new ArrayList<>();
                        // Order matters: sport, then sleep, then heart. The heart group's end
                        // command therefore ends the queue.
                        addHealthCmds(sportDays, 0, healthCmds);
                        addHealthCmds(sleepDays, 1, healthCmds);
                        addHealthCmds(heartDays, 2, healthCmds);
                        // Commands are only enqueued here; sending is up to sendManager's queue.
                        for (WristCmd healthCmd : healthCmds) {
                            sendManager.enqueueCmd(healthCmd);
                        }
                        break;
                    }
                    case 0x02:
                        // Flushes everything decoded so far, labelled with the current command's
                        // group type and status 1.
                        broadcastDecodeData(decodeHelper.takeAllHealthData(), currentCmd.getCmdGroupType(), 1);
                        break;
                    // Sub-codes come in pairs per data kind (sport, sleep, heart); the decoder
                    // receives the whole frame, header bytes included.
                    case 0x03:
                    case 0x05:
                        decodeHelper.decodeSportData(data);
                        break;
                    case 0x04:
                    case 0x06:
                        decodeHelper.decodeSleepData(data);
                        break;
                    case 0x07:
                    case 0x08:
                        decodeHelper.decodeHeartRateData(data);
                        break;
                    default:
                        break;
                }
                break;
            }
            case 0x09: {
                if (data[1] == 0x01) {
                    // The locally stored bind id is paired with the id the device reports, so a
                    // receiver can compare them.
                    String curBindId = AndroidUUIDUitls.getBindWristId(context);
                    byte[] idBytes = new byte[data.length - 2];
                    System.arraycopy(data, 2, idBytes, 0, idBytes.length);
                    // The id bytes are decoded with the platform default charset; everything after
                    // the two header bytes counts as the id.
                    String lastId = new String(idBytes);
                    QNLogUtils.log("IdoReceiveManager", "lastId:" + ConvertUtils.bytesToHexStr(idBytes));
                    QNLogUtils.log("IdoReceiveManager", "curBindId:" + curBindId + ";beforeBindId:" + lastId);
                    BindPhoneInfo bindInfo = new BindPhoneInfo();
                    bindInfo.setType(1010);
                    bindInfo.setCurBindId(curBindId);
                    bindInfo.setLastBindId(lastId);
                    sendParcelable(bindInfo,1010);
                }
                break;
            }
            // Frames whose first byte matches none of the cases are ignored.
            default:
        }
    }

}
