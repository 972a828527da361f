/*
 * Converts between the SDK's QN beans and the wrist-band library's Wrist models in both
 * directions: the build methods turn alarms, users, reminders, units and band configuration into
 * Wrist commands, while buildBandInfo, buildHealthData and buildRealTimeData turn band responses
 * back into QN beans. Every method is static and the class keeps no state beyond the log tag, so
 * calls can happen in any order. Most builders return null for null input, and the parsing paths
 * log and return null instead of throwing. Health records arrive as semicolon-separated strings
 * that are split into item lists, each item placed in time by a minute offset from a base
 * timestamp.
 */
package com.yolanda.health.qnblesdk.a;

import android.text.TextUtils;

import com.dravanex.qnble.utils.QNLogUtils;
import com.dravanex.wrist.model.WristAlarm;
import com.dravanex.wrist.model.WristBleUser;
import com.dravanex.wrist.model.WristCallPhone;
import com.dravanex.wrist.model.WristClearData;
import com.dravanex.wrist.model.WristDevice;
import com.dravanex.wrist.model.WristGoal;
import com.dravanex.wrist.model.WristInfo;
import com.dravanex.wrist.model.WristMsg;
import com.dravanex.wrist.model.WristSectionState;
import com.dravanex.wrist.model.WristSedentary;
import com.dravanex.wrist.model.WristUnit;
import com.dravanex.wrist.model.response.WristHealthData;
import com.dravanex.wrist.model.response.WristRealData;
import com.yolanda.health.qnblesdk.bean.QNAlarm;
import com.yolanda.health.qnblesdk.bean.QNBandBaseConfig;
import com.yolanda.health.qnblesdk.bean.QNBandInfo;
import com.yolanda.health.qnblesdk.bean.QNBandMetrics;
import com.yolanda.health.qnblesdk.bean.QNCleanInfo;
import com.yolanda.health.qnblesdk.bean.QNHealthData;
import com.yolanda.health.qnblesdk.bean.QNHeartRate;
import com.yolanda.health.qnblesdk.bean.QNHeartRateItem;
import com.yolanda.health.qnblesdk.bean.QNRealTimeData;
import com.yolanda.health.qnblesdk.bean.QNRemindMsg;
import com.yolanda.health.qnblesdk.bean.QNSitRemind;
import com.yolanda.health.qnblesdk.bean.QNSleep;
import com.yolanda.health.qnblesdk.bean.QNSleepItem;
import com.yolanda.health.qnblesdk.bean.QNSport;
import com.yolanda.health.qnblesdk.bean.QNSportItem;
import com.yolanda.health.qnblesdk.bean.QNWeek;
import com.yolanda.health.qnblesdk.constant.CheckStatus;
import com.yolanda.health.qnblesdk.out.QNBleDevice;
import com.yolanda.health.qnblesdk.out.QNUser;
import com.yolanda.health.qnblesdk.util.DateUtils2;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class WristDataTransform {

    private static final String TAG = "WristDataTransform";

    /**
     * QNWeek类转int标识，二进制位从高到低依次为:
     * 周日 周六 周五 周四 周三 周二 周一 0
     */
    private static int weekToFlag(QNWeek qnWeek) {
        // A missing week yields -1, which both callers treat as failure and use to drop the whole
        // object. Real flags lie between 0 and 254 because the lowest bit is always 0, so -1
        // cannot collide with a valid value.
        if (qnWeek == null) {
            QNLogUtils.logAndWrite(TAG, "weekToFlag失败");
            return -1;
        }
        String m = "0";
        String t = "0";
        String w = "0";
        String th = "0";
        String f = "0";
        String sa = "0";
        String su = "0";
        if (qnWeek.isMon()) {
            m = "1";
        }
        if (qnWeek.isTues()) {
            t = "1";
        }
        if (qnWeek.isWed()) {
            w = "1";
        }
        if (qnWeek.isThur()) {
            th = "1";
        }
        if (qnWeek.isFri()) {
            f = "1";
        }
        if (qnWeek.isSat()) {
            sa = "1";
        }
        if (qnWeek.isSun()) {
            su = "1";
        }
        // Sunday is the highest of eight bits and bit 0 stays 0. For example, Monday plus Sunday
        // gives "10000010", which parses to 130 (128 + 2).
        String week = su + sa + f + th + w + t + m + "0";
        return Integer.parseInt(week, 2);
    }

    public static WristAlarm buildAlarm(final QNAlarm alarm) {
        if (alarm == null) {
            return null;
        }
        // The flag is computed before the WristAlarm is created, so an alarm without a week is
        // rejected entirely rather than sent with no days set.
        int weekFlag = weekToFlag(alarm.getQnWeek());
        if (weekFlag == -1) {
            return null;
        }
        WristAlarm wristAlarm = new WristAlarm();
        wristAlarm.setNumFlag(alarm.getAlarmId());
        wristAlarm.setEnable(alarm.isOpenFlag());
        wristAlarm.setHour(alarm.getHour());
        wristAlarm.setMinute(alarm.getMinute());
        wristAlarm.setWeekFlag(weekFlag);
        return wristAlarm;
    }

    public static WristBleUser buildBleUser(final QNUser qnUser) {
        if (qnUser == null) {
            return null;
        }
        WristBleUser wristBleUser = new WristBleUser();
        wristBleUser.setWeight(qnUser.getWeight());
        // Only the exact string "female" maps to 0, and every other value maps to 1. The gender
        // must be non-null, because equals is called on it directly.
        wristBleUser.setGender(qnUser.getGender().equals("female") ? 0 : 1);
        wristBleUser.setHeight(qnUser.getHeight());
        wristBleUser.setUserId(qnUser.getUserId());
        wristBleUser.setBirthday(qnUser.getBirthDay());
        return wristBleUser;
    }

    public static WristCallPhone buildCallPhone(String userName, String userPhone) {
        // The name may be empty but not null, while the phone must be non-empty; either failure
        // returns null.
        if (userName == null || TextUtils.isEmpty(userPhone)) {
            return null;
        }
        WristCallPhone wristCallPhone = new WristCallPhone();
        wristCallPhone.setUserName(userName);
        wristCallPhone.setUserPhone(userPhone);
        return wristCallPhone;
    }

    public static WristClearData buildClearData(final QNCleanInfo qnCleanInfo) {
        if (qnCleanInfo == null) {
            return null;
        }
        WristClearData wristClearData = new WristClearData();
        wristClearData.setClearAlarm(qnCleanInfo.isAlarm());
        wristClearData.setClearGoal(qnCleanInfo.isGoal());
        wristClearData.setClearUnit(qnCleanInfo.isMetrics());
        wristClearData.setClearSedentary(qnCleanInfo.isSitRemind());
        wristClearData.setClearLost(qnCleanInfo.isLostRemind());
        wristClearData.setClearHeartset(qnCleanInfo.isHeartRateObserver());
        wristClearData.setClearHeadset(qnCleanInfo.isHandRecognize());
        wristClearData.setClearBindSet(qnCleanInfo.isBindState());
        return wristClearData;
    }

    public static WristDevice buildDevice(final QNBleDevice qnBleDevice) {
        if (qnBleDevice == null) {
            return null;
        }
        WristDevice wristDevice = new WristDevice();
        wristDevice.setBleName(qnBleDevice.getName());
        wristDevice.setInternalModel(qnBleDevice.getModeId());
        wristDevice.setMac(qnBleDevice.getMac());
        return wristDevice;
    }

    /**
     * No range check is made here, so any int, including zero or a negative value, is passed
     * through as the sport goal.
     */
    public static WristGoal buildGoal(int goal) {
        WristGoal wristGoal = new WristGoal();
        wristGoal.setSportGoal(goal);
        return wristGoal;
    }

    public static WristMsg buildMsg(final QNRemindMsg qnRemindMsg) {
        if (qnRemindMsg == null) {
            return null;
        }
        WristMsg wristMsg = new WristMsg();
        wristMsg.setMsgType(qnRemindMsg.getType());
        wristMsg.setNotificationTitle(qnRemindMsg.getTitle());
        wristMsg.setNotificationName(qnRemindMsg.getSource());
        wristMsg.setNotificationText(qnRemindMsg.getContent());
        return wristMsg;
    }

    public static WristSectionState buildSectionState(final QNBandBaseConfig qnBandConfigModel) {
        if (qnBandConfigModel == null) {
            return null;
        }
        // Both metrics and user are required because buildUnit and buildBleUser return null on
        // null input, and their results are dereferenced below without a check.
        QNBandMetrics qnBandMetrics = qnBandConfigModel.getMetrics();
        if (qnBandMetrics == null) {
            QNLogUtils.logAndWrite(TAG, "buildSectionState--bandMetrics == null");
            return null;
        }
        QNUser qnUser = qnBandConfigModel.getUser();
        if (qnUser == null) {
            QNLogUtils.logAndWrite(TAG, "buildSectionState--qnUser == null");
            return null;
        }

        WristSectionState wristSectionState = new WristSectionState();
        wristSectionState.setEnableAutoHeart(qnBandConfigModel.isHeartRateObserverAuto());
        wristSectionState.setEnableRecognition(qnBandConfigModel.isHandRecogEnable());
        wristSectionState.setEnableFind(qnBandConfigModel.isFindPhoneEnable());
        wristSectionState.setEnableLost(qnBandConfigModel.isLostEnable());
        wristSectionState.setSportGoal(qnBandConfigModel.getStepGoal());

        // The unit and user values are built through the same converters used for the standalone
        // commands, so the section state encodes them the same way.
        WristUnit wristUnit = buildUnit(qnBandMetrics);
        wristSectionState.setWeightUnit(wristUnit.getWeightUnit());
        wristSectionState.setLanguageUnit(wristUnit.getLanguageUnit());
        wristSectionState.setTimeUnit(wristUnit.getTimeUnit());

        WristBleUser wristBleUser = buildBleUser(qnUser);
        wristSectionState.setWeight(wristBleUser.getWeight());
        wristSectionState.setGender(wristBleUser.getGender());
        wristSectionState.setHeight(wristBleUser.getHeight());
        // The band receives an age rather than a birthday; DateUtils2.getValidAge derives it from
        // the user's birthday.
        wristSectionState.setAge(DateUtils2.getValidAge(wristBleUser.getBirthday()));
        return wristSectionState;
    }

    public static WristSedentary buildSedentary(final QNSitRemind qnSitRemind) {
        if (qnSitRemind == null) {
            return null;
        }
        int weekFlag = weekToFlag(qnSitRemind.getWeek());
        if (weekFlag == -1) {
            return null;
        }
        WristSedentary wristSedentary = new WristSedentary();
        wristSedentary.setEnable(qnSitRemind.isOpenFlag());
        wristSedentary.setStartHour(qnSitRemind.getStartHour());
        wristSedentary.setStartMinute(qnSitRemind.getStartMinute());
        wristSedentary.setEndHour(qnSitRemind.getEndHour());
        wristSedentary.setEndMinute(qnSitRemind.getEndMinute());
        wristSedentary.setTimeSpace(qnSitRemind.getMinuteInterval());
        wristSedentary.setWeekFlag(weekFlag);
        return wristSedentary;
    }

    public static WristUnit buildUnit(final QNBandMetrics qnBandMetrics) {
        if (qnBandMetrics == null) {
            return null;
        }
        WristUnit wristUnit = new WristUnit();
        // Each setting maps 0 to 1 and any other value to 2. For example, an hour format of 0
        // gives 1, and an hour format of 1 or 5 gives 2.
        wristUnit.setWeightUnit(qnBandMetrics.getLengthUnit() == 0 ? 1 : 2);
        wristUnit.setLanguageUnit(qnBandMetrics.getLanguageType() == 0 ? 1 : 2);
        wristUnit.setTimeUnit(qnBandMetrics.getHourFormat() == 0 ? 1 : 2);
        return wristUnit;
    }

    public static QNBandInfo buildBandInfo(WristInfo wristInfo) {
        if (wristInfo == null) {
            return null;
        }
        QNBandInfo qnBandInfo = new QNBandInfo();
        qnBandInfo.setElectric(wristInfo.getBatteryInfo());
        qnBandInfo.setFirmwareVer(wristInfo.getWristVersion());
        qnBandInfo.setHardwareVer(wristInfo.getBleVersion());
        return qnBandInfo;
    }

    public static QNHealthData buildHealthData(WristHealthData wristHealthData) {
        if (wristHealthData == null) {
            return null;
        }
        // The day timestamp is used as epoch milliseconds, and the same Date is shared by the
        // top-level record and each section built below.
        Date date = new Date(wristHealthData.getDayTimeStamp());
        QNHealthData qnHealthData = new QNHealthData();
        qnHealthData.setDate(date);
        // 区分有无运动数据
        if (wristHealthData.getWalk_step() > 0) {
            // 运动数据
            QNSport qnSport = new QNSport();
            qnSport.setDate(date);
            qnSport.setSumStep(wristHealthData.getWalk_step());
            qnSport.setSumCalories(wristHealthData.getBurn_calories());
            qnSport.setSumDistance(wristHealthData.getDistance());
            qnSport.setSumActiveMinute(wristHealthData.getTotal_active_time());
            String sportRecord = wristHealthData.getSport_record();
            // Sport item offsets are counted from the day timestamp.
            long sportStartTimestamp = wristHealthData.getDayTimeStamp();
            List<QNSportItem> qnSportItems = buildSportItems(sportStartTimestamp, sportRecord);
            qnSport.setSportItems(qnSportItems);
            qnHealthData.setSport(qnSport);
        }
        // 区分有无睡眠数据
        if (wristHealthData.getSleep_start_time() > 0) {
            // 睡眠数据
            QNSleep qnSleep = new QNSleep();
            qnSleep.setDate(date);
            int deep = wristHealthData.getDeep_sleep_time();
            int light = wristHealthData.getLight_sleep_time();
            int awake = wristHealthData.getConscious_sleep_time();
            int active = wristHealthData.getActive_sleep_time();
            qnSleep.setSumDeepSleepMinute(deep);
            qnSleep.setSumLightSleepMinute(light);
            qnSleep.setSumSoberMinute(awake);
            qnSleep.setSumSportMinute(active);
            // The total is the sum of the four parts. For example, deep 120, light 200, awake 15
            // and active 5 give 340 minutes.
            qnSleep.setSumSleepMinute(awake + deep + light + active);
            String sleepRecord = wristHealthData.getSleep_record();
            // Sleep items are anchored to the sleep start time, not the day timestamp, and the end
            // time is used only to validate the range.
            long sleepStartMills = wristHealthData.getSleep_start_time();
            long sleepEndMills = wristHealthData.getSleep_end_time();
            List<QNSleepItem> qnSleepItems = buildSleepItems(sleepStartMills, sleepEndMills, sleepRecord);
            qnSleep.setSleepItems(qnSleepItems);
            qnHealthData.setSleep(qnSleep);
        }
        // 区分有无心率数据
        if (wristHealthData.getAverage_heart_rate() > 0) {
            // 心率数据
            QNHeartRate qnHeartRate = new QNHeartRate();
            qnHeartRate.setDate(date);
            qnHeartRate.setSmoothHeartRate(wristHealthData.getRest_heart_rate());
            qnHeartRate.setBurnFatThreshold(wristHealthData.getFat_exercise());
            qnHeartRate.setAerobicThreshold(wristHealthData.getCardiopul_monary_exercise());
            qnHeartRate.setLimitThreshold(wristHealthData.getPeak_exercise());
            String heartRateRecord = wristHealthData.getHeart_rate_record();
            long heartRateStartTimestamp = wristHealthData.getDayTimeStamp();
            // Heart-rate item offsets are counted from the day timestamp, like the sport items.
            List<QNHeartRateItem> qnHeartRateItems = buildHeartRateItems(heartRateStartTimestamp, heartRateRecord);
            qnHeartRate.setHeartRateItems(qnHeartRateItems);
            qnHealthData.setHeartRate(qnHeartRate);
        }
        return qnHealthData;
    }

    public static QNRealTimeData buildRealTimeData(WristRealData wristRealData) {
        if (wristRealData == null) {
            return null;
        }
        QNRealTimeData qnRealTimeData = new QNRealTimeData();
        // Each reading is narrowed to int with a cast before it is stored.
        qnRealTimeData.setHeartRate((int) wristRealData.getCurHeart());
        qnRealTimeData.setSumActiveMinute((int) wristRealData.getCurActiveTime());
        qnRealTimeData.setSumCalories((int) wristRealData.getCurCalories());
        qnRealTimeData.setSumDistance((int) wristRealData.getCurDistance());
        qnRealTimeData.setSumStep((int) wristRealData.getCurStep());
        return qnRealTimeData;
    }

    /**
     * 从字符串中解析睡眠项
     */
    private static List<QNSleepItem> buildSleepItems(long sleepStartMills, long sleepEndMills, String sleepRecord) {
        // A zero start or end time is treated as "no sleep data", as is an empty record; in each
        // case the result is null, not an empty list.
        if (TextUtils.isEmpty(sleepRecord) || sleepStartMills == 0 || sleepEndMills == 0) {
            return null;
        }
        // A range whose start is not before its end is logged and rejected instead of producing
        // items with negative durations.
        if (sleepStartMills >= sleepEndMills) {
            QNLogUtils.error(TAG, "recordToSleepItems--sleepStartMills：" + sleepStartMills
                    + ";sleepEndMills:" + sleepEndMills + ";sleepRecord:" + sleepRecord);
            return null;
        }
        // A single trailing ';' is removed before splitting.
        if (sleepRecord.endsWith(";")) {
            sleepRecord = sleepRecord.substring(0, sleepRecord.length() - 1);
        }
        List<QNSleepItem> itemList = new ArrayList<>();
        try {
            String[] itemStrs = sleepRecord.split(";");
            int lastItemMinutes = 0;
            for (int i = 0; i < itemStrs.length; i++) {
                String itemStr = itemStrs[i];
                // Any empty entry, such as the middle one in "30,1;;90,2", discards the whole list
                // rather than skipping that entry.
                if (TextUtils.isEmpty(itemStr)) {
                    QNLogUtils.error(TAG, "recordToSleepItems--itemStr：" + itemStr + ";i:" + i + ";itemStrs:" + itemStrs);
                    return null;
                }
                String[] minuteAndIntensity = itemStr.split(",");
                // Each entry has the form "endMinute,type", with the minute counted from sleep
                // start, and each item starts where the previous one ended. For example, with
                // start T and the record "30,1;90,2", item 0 runs from T to T+30 min with type 1,
                // and item 1 runs from T+30 to T+90 min (60 minutes) with type 2.
                long startTime = sleepStartMills + lastItemMinutes * 60 * 1000;
                lastItemMinutes = Integer.parseInt(minuteAndIntensity[0]);// 相对于睡眠开始时间的分钟数
                int sleepType = Integer.parseInt(minuteAndIntensity[1]);
                long endTime = sleepStartMills + lastItemMinutes * 60 * 1000;

                QNSleepItem item = new QNSleepItem();
                item.setCurCNT(i);
                item.setStartDate(new Date(startTime));
                item.setEndDate(new Date(endTime));
                // The duration is recomputed from the two timestamps, so it equals the difference
                // between consecutive minute values.
                item.setSleepMinute((int) ((endTime - startTime) / 1000 / 60));
                item.setSleepType(sleepType);
                itemList.add(item);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return itemList;
    }

    /**
     * 从字符串中解析运动项
     */
    private static List<QNSportItem> buildSportItems(long sleepStartMills, String sportRecord) {
        // As with sleep, an empty record gives null, not an empty list.
        if (TextUtils.isEmpty(sportRecord)) {
            return null;
        }
        if (sportRecord.endsWith(";")) {
            sportRecord = sportRecord.substring(0, sportRecord.length() - 1);
        }
        List<QNSportItem> itemList = new ArrayList<>();
        try {
            String[] itemStrs = sportRecord.split(";");
            for (int i = 0; i < itemStrs.length; i++) {
                String itemStr = itemStrs[i];
                if (TextUtils.isEmpty(itemStr)) {
                    QNLogUtils.error(TAG, "recordToSportItems--itemStr：" + itemStr + ";i:" + i + ";itemStrs:" + itemStrs);
                    return null;
                }
                // Each entry needs five numeric fields: startOffset, activeMinutes, calories,
                // distance and steps. For example, "60,15,80,1200,1500" with base B gives an item
                // from B+60 to B+75 minutes, with 15 active minutes, 80 calories, 1200 distance
                // and 1500 steps.
                String[] everys = itemStr.split(",");
                int preTime = Integer.parseInt(everys[0]);
                int sumTime = Integer.parseInt(everys[1]);
                QNSportItem item = new QNSportItem();
                item.setCurCNT(i);
                // Here sleepStartMills holds the base passed in by buildHealthData, which is the
                // day timestamp. The end time adds the duration to the start offset.
                item.setStartDate(new Date(sleepStartMills + preTime * 60 * 1000));
                item.setEndDate(new Date(sleepStartMills + (preTime + sumTime) * 60 * 1000));
                item.setActiveMinute(Integer.parseInt(everys[1]));
                item.setCalories(Integer.parseInt(everys[2]));
                item.setDistance(Integer.parseInt(everys[3]));
                item.setStep(Integer.parseInt(everys[4]));
                itemList.add(item);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return itemList;
    }

    /**
     * 手环错误码转换为CheckStatus，未知错误码返回null
     */
    public static CheckStatus toCheckStatus(int errorCode) {
        // Codes -1 and 3 both map to a response timeout. Any code not listed returns null, so
        // callers must handle an unmapped error themselves.
        switch (errorCode) {
            case -1:
            case 3:
                return CheckStatus.ERROR_DEVICE_RESPONSE_OVERTIME;
            case 4:
                return CheckStatus.ERROR_DEVICE_SEND_CMD_FAIL;
            case 201:
                return CheckStatus.ERROR_BLUETOOTH_CLOSED;
            case 202:
                return CheckStatus.ERROR_BLE_ERROR;
            case 205:
                return CheckStatus.ERROR_ILLEGAL_ARGUMENT;
            case 206:
                return CheckStatus.ERROR_DEVICE_UNCONNECTED_DEVICE;
            default:
                return null;
        }
    }

    /**
     * 从字符串中解析心率项
     */
    private static List<QNHeartRateItem> buildHeartRateItems(long heartRateStartTimestamp, String heartRateRecord) {
        // An empty record gives null; a trailing ';' is removed before splitting, as in the other
        // record parsers.
        if (TextUtils.isEmpty(heartRateRecord)) {
            return null;
        }
        if (heartRateRecord.endsWith(";")) {
            heartRateRecord = heartRateRecord.substring(0, heartRateRecord.length() - 1);
        }
        List<QNHeartRateItem> itemList = new ArrayList<>();
        try {
            String[] itemStrs = heartRateRecord.split(";");
            for (int i = 0; i < itemStrs.length; i++) {
                String itemStr = itemStrs[i];
                if (TextUtils.isEmpty(itemStr)) {
                    QNLogUtils.error(TAG, "recordToSportItems--itemStr：" + itemStr + ";i:" + i + ";itemStrs:" + itemStrs);
                    return null;
                }
                // Each entry is "minuteOffset,heartRate". For example, "5,72" with base B gives a
                // reading of 72 at B+5 minutes, and curCNT records the entry's position in the
                // string.
                String[] everys = itemStr.split(",");
                int preTime = Integer.parseInt(everys[0]);
                int heartRate = Integer.parseInt(everys[1]);

                QNHeartRateItem item = new QNHeartRateItem();
                item.setCurCNT(i);
                item.setDate(new Date(heartRateStartTimestamp + preTime * 60 * 1000));
                item.setHeartRate(heartRate);
                itemList.add(item);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return itemList;
    }
}
