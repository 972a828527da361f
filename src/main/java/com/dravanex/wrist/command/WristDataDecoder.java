/*
 * Decodes the wrist device's sport, sleep and heart-rate byte packets and gathers them into one
 * WristHealthData per local day, keyed by that day's midnight in milliseconds. Byte 2 of each
 * packet selects its role: 0x01 is a header that sets the shared dayTimestamp and resets counters,
 * a long 0x02 carries totals, a short 0x02 ends the stream, and any other value is a detail group.
 * The header fills the fields the save step needs, and detail packets add to the running totals
 * and text records. The end packet merges those fields into the per-day map and clears them. The
 * three streams share dayTimestamp, so each stream's header must come before its own details and
 * end packet. takeAllHealthData drains the map.
 */
package com.dravanex.wrist.command;

import android.text.TextUtils;

import com.dravanex.qnble.utils.QNLogUtils;
import com.dravanex.wrist.model.WristBleUser;
import com.dravanex.wrist.model.response.WristHealthData;
import com.dravanex.wrist.utils.ConvertUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * 功能：手环数据解码类，心率，睡眠，运动
 */

public class WristDataDecoder {
    /**
     * Its user id is copied only into records created after it is set; when it is null, new
     * records get an empty user id.
     */
    private WristBleUser user;
    /**
     * 大于一天的数据按日存储
     */
    private Map<Long, WristHealthData> healthDataByDay = new HashMap<>();
    /**
     * 同步进度
     */
    public int syncProgress;
    //----------------------------------------------- 数据缓存
    /**
     * 当天心率数据
     */
    private int currentHeartRate;
    /**
     * Set only when the last detail group arrives, as the integer mean of the non-zero readings.
     */
    private int averageHeartRate;
    /**
     * Taken from byte 10 of the heart-rate header.
     */
    private int restHeartRate;
    /**
     * Peak, cardio and fat-burn values come from bytes 6, 5 and 4 of a long 0x02 heart-rate
     * packet.
     */
    private int peakExercise;
    private int cardioExercise;
    private int fatBurnHeartRate;
    /**
     * 心率总偏移量
     */
    private int heartOffset;
    /**
     * 心率返回数据的总值
     */
    private int heartRateSum;
    /**
     * 有效返回的心率数（心率>0）
     */
    private int validCount;

    /**
     * 心率数据更新到第几组
     */
    private int heartRateFlag;

    /**
     * 当天的时间戳，0 表示无效
     */
    private long dayTimestamp;

    /**
     * 运动数据组数
     */
    private int groupCount;
    /**
     * 分组数据的时间间隔
     */
    private int interval;

    /**
     * 统计当天的总步数
     */
    private int steps;
    /**
     * 统计当天的总活动时间
     */
    private int activeTime;
    /**
     * 统计当天的总卡路里
     */
    private int calories;
    /**
     * 统计当天的总距离
     */
    private int distance;
    /**
     * 运动详细数据
     */
    private StringBuilder sportRecord;
    /**
     * 统计当天的睡眠数据
     */
    private long sleepStartTime;
    /**
     * The wake time given by the sleep header; the start time is derived from it.
     */
    private long sleepEndTime;
    /**
     * Light, deep, conscious and active totals add up the durations for sleep modes 2, 3, 1 and 4
     * in turn.
     */
    private int lightSleep;
    private int deepSleep;
    private int consciousSleep;
    private int activeSleep;
    /**
     * Holds entries of the form "cumulativeMinutes,mode;".
     */
    private StringBuilder sleepRecord;
    /**
     * 统计当天的累计睡眠时间
     */
    private int totalSleep;
    /**
     * 睡眠数据更新到第几组
     */
    private int sleepFlag;
    /**
     * 心率详细数据
     */
    private StringBuilder heartRateRecord;

    /**
     * The user may be null; the three record builders are created here so that the decode methods
     * can append to them at once.
     */
    public WristDataDecoder(WristBleUser user) {
        this.user = user;
        sportRecord = new StringBuilder();
        sleepRecord = new StringBuilder();
        heartRateRecord = new StringBuilder();
    }

    //---------------------------------- 运动

    /**
     * 保存当天运动数据，时间戳无效时只清空运动详细数据
     */
    private void saveSportData() {

        // A zero timestamp (no header, a header whose year is 0, or a header already consumed) or
        // a future one is not saved. Only the detail text is dropped; the totals stay until the
        // next 0x02 totals packet overwrites them.
        if (dayTimestamp == 0 || dayTimestamp > System.currentTimeMillis()) {
            String record = sportRecord.toString();
            if (!TextUtils.isEmpty(record)) {
                sportRecord.delete(0, record.length());
            }
            return;
        }
        // 日期不为时间戳起始位置0
        WristHealthData healthData;
        // An entry already made by the sleep or heart save for the same day keeps its other
        // fields, because only the sport fields are overwritten.
        if (healthDataByDay.containsKey(dayTimestamp)) {
            healthData = healthDataByDay.get(dayTimestamp);
        } else {
            healthData = new WristHealthData();
            healthData.setB_user_id(user != null ? user.getUserId() : "");
            healthData.setDayTimeStamp(dayTimestamp);
        }
        healthData.setDistance(distance);
        healthData.setBurn_calories(calories);
        healthData.setWalk_step(steps);
        healthData.setTotal_active_time(activeTime);
        healthData.setSport_record(sportRecord.toString());
        // A new entry is stored here; for an existing one the put simply replaces it with the same
        // object.
        healthDataByDay.put(dayTimestamp, healthData);
        QNLogUtils.log("WristDecodeHelper", "saveSportDataToDb--运动数据创建成功", "时间戳 ", dayTimestamp, "步数 ", steps, "卡路里 ", calories, "distanceData:" + distance);
        // Resetting here also sets dayTimestamp to 0, so a later sleep or heart save with no
        // header of its own is skipped.
        queryTodaySportData();
    }

    /**
     * 运动数据保存后清空当天运动缓存
     */
    private void queryTodaySportData() {
        distance = 0;
        calories = 0;
        steps = 0;
        activeTime = 0;
        interval = 0;
        // dayTimestamp is shared by all three streams; only this sport reset clears it.
        dayTimestamp = 0;
        groupCount = 0;
        String record = sportRecord.toString();
        if (!TextUtils.isEmpty(record)) {
            sportRecord.delete(0, record.length());
        }
    }

    //----------------------------------- 睡眠

    /**
     * 保存当天睡眠数据，时间戳无效时只清空睡眠详细数据和累计睡眠时间
     */
    private void saveSleepData() {

        // totalSleep is cleared along with the record because it is the running offset written
        // into each record entry.
        if (dayTimestamp == 0 || dayTimestamp > System.currentTimeMillis()) {
            String record = sleepRecord.toString();
            if (!TextUtils.isEmpty(record)) {
                sleepRecord.delete(0, record.length());
            }
            totalSleep = 0;
            return;
        }
        //按日期合并到已有数据
        WristHealthData entity;
        // This merges into the same per-day entry that the sport and heart saves use.
        if (healthDataByDay.containsKey(dayTimestamp)) {
            entity = healthDataByDay.get(dayTimestamp);
        } else {
            entity = new WristHealthData();
            entity.setB_user_id(user != null ? user.getUserId() : "");
            entity.setDayTimeStamp(dayTimestamp);
        }
        entity.setSleep_start_time(sleepStartTime);
        entity.setSleep_end_time(sleepEndTime);
        entity.setDeep_sleep_time(deepSleep);
        entity.setLight_sleep_time(lightSleep);
        entity.setConscious_sleep_time(consciousSleep);
        entity.setActive_sleep_time(activeSleep);
        entity.setSleep_record(sleepRecord.toString());

        healthDataByDay.put(dayTimestamp, entity);
        QNLogUtils.log("WristDecodeHelper", "saveSleepDataToDb--睡眠数据创建成功", "时间戳 ", dayTimestamp, "睡眠开始时间 ", sleepStartTime, "睡眠结束时间 ", sleepEndTime);
        // This clears the totals, the offset and sleepFlag but leaves dayTimestamp set.
        queryTodaySleepData();
    }

    /**
     * 睡眠数据保存后清空当天睡眠缓存
     */
    private void queryTodaySleepData() {
        sleepStartTime = 0;
        sleepEndTime = 0;
        deepSleep = 0;
        lightSleep = 0;
        consciousSleep = 0;
        activeSleep = 0;
        totalSleep = 0;
        sleepFlag = 0;
        String record = sleepRecord.toString();
        if (!TextUtils.isEmpty(record)) {
            sleepRecord.delete(0, record.length());
        }
    }

    //------------------------------ 心率

    /**
     * 保存当天心率数据，时间戳无效时只清空心率详细数据
     */
    private void saveHeartRateData() {
        // Only the record is cleared here; the offset, sum and count stay until the next header
        // resets them.
        if (dayTimestamp == 0 || dayTimestamp > System.currentTimeMillis()) {
            String record = heartRateRecord.toString();
            if (!TextUtils.isEmpty(record)) {
                heartRateRecord.delete(0, record.length());
            }

            return;
        }
        //按日期合并到已有数据
        WristHealthData entity;
        // This merges into the shared per-day entry, as the sport and sleep saves do.
        if (healthDataByDay.containsKey(dayTimestamp)) {
            entity = healthDataByDay.get(dayTimestamp);
        } else {
            entity = new WristHealthData();
            entity.setB_user_id(user != null ? user.getUserId() : "");
            entity.setDayTimeStamp(dayTimestamp);
        }
        entity.setCurrent_heart_rate(currentHeartRate);
        entity.setAverage_heart_rate(averageHeartRate);
        entity.setRest_heart_rate(restHeartRate);
        entity.setPeak_exercise(peakExercise);
        entity.setCardiopul_monary_exercise(cardioExercise);
        entity.setFat_exercise(fatBurnHeartRate);
        entity.setHeart_rate_record(heartRateRecord.toString());

        healthDataByDay.put(dayTimestamp, entity);
        QNLogUtils.log("WristDecodeHelper", "saveHeartRateDataToDb--心率数据创建成功", "时间戳:", dayTimestamp, "平均心率 ", averageHeartRate, "静息心率 ", restHeartRate, "最大心率 ", peakExercise);
        //清除缓存
        queryTodayHeartRateData();
    }

    /**
     * 心率数据保存后清空当天心率缓存
     */
    private void queryTodayHeartRateData() {
        currentHeartRate = 0;
        averageHeartRate = 0;
        restHeartRate = 0;
        peakExercise = 0;
        cardioExercise = 0;
        fatBurnHeartRate = 0;
        // The offset restarts at 0, so the next day's record offsets begin again from zero.
        heartOffset = 0;
        validCount = 0;
        heartRateFlag = 0;
        heartRateSum = 0;
        String record = heartRateRecord.toString();
        if (!TextUtils.isEmpty(record)) {
            heartRateRecord.delete(0, record.length());
        }
    }

    /**
     * 获取所有的健康数据，并清空缓存
     *
     * @return ArrayList<WristHealthData>
     */
    public ArrayList<WristHealthData> takeAllHealthData() {
        ArrayList<WristHealthData> healthDatas = new ArrayList<>();
        if (healthDataByDay.size() > 0) {
            // The result follows HashMap iteration order, not date order.
            for (long key : healthDataByDay.keySet()) {
                healthDatas.add(healthDataByDay.get(key));
            }
        }
        // Clearing the map means each saved day is returned only once, and a second call with no
        // new saves gives an empty list.
        healthDataByDay.clear();
        return healthDatas;
    }

    /**
     * Records already in the map keep the user id they were created with.
     */
    public void setUser(WristBleUser user) {
        this.user = user;
    }

    //--------------------------- 运动解码

    public void decodeSportData(byte[] data) {
        // Progress rises by one for every sport packet, headers and end packets included.
        QNLogUtils.log("WristDecodeHelper", "decoderSportData--同步运动数据进度:", ++syncProgress);
        byte flag = data[2];
        switch (flag) {
            case 0x01:
                // The year is built from bytes 4 and 5, and the month and day come from bytes 6
                // and 7.
                int year = ConvertUtils.convertInt(data[5], data[4]);
                QNLogUtils.log("WristDecodeHelper", "decoderSportData--当天运动数据:" + year + "年" + data[6] + " 月 " + data[7] + "日" + data[12] + " 条数据");
                // This is the spacing multiplier for the offsets of the detail entries below.
                interval = data[10];
                // The entry counter restarts, so the offsets count from this header.
                groupCount = 0;
                Calendar calendar = Calendar.getInstance();
                calendar.set(Calendar.YEAR, year);
                // The device month is 1-based and Calendar.MONTH is 0-based; a month byte of 3
                // gives 2, which is March.
                calendar.set(Calendar.MONTH, data[6] - 1);
                calendar.set(Calendar.DAY_OF_MONTH, data[7]);
                // Truncating to local midnight gives sport, sleep and heart data for one date the
                // same map key.
                calendar.set(Calendar.HOUR_OF_DAY, 0);
                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.SECOND, 0);
                calendar.set(Calendar.MILLISECOND, 0);
                long time = calendar.getTime().getTime();
                dayTimestamp = time;
                // A year of 0 marks the day invalid, so saveSportData will skip it.
                if (year == 0) {
                    dayTimestamp = 0;
                }
                break;
            case 0x02:
                // A packet longer than 9 bytes carries four 4-byte totals at offsets 4, 8, 12 and
                // 16; a shorter one ends the stream.
                if (data.length > 9) {
                    steps = ConvertUtils.toRevInt(data, 4, 4);
                    calories = ConvertUtils.toRevInt(data, 8, 4);
                    distance = ConvertUtils.toRevInt(data, 12, 4);
                    activeTime = ConvertUtils.toRevInt(data, 16, 4);
                    QNLogUtils.log("WristDecodeHelper", "decoderSportData--当天运动数据;总步数:" + steps + " 卡路里:" + calories + "  总距离:" + distance + "时间:" + activeTime);
                } else {//结束
                    saveSportData();
                }
                break;
            default:
                int length = data.length;
                // After a 4-byte prefix, entries are 5 bytes long; a 24-byte packet holds (24-4)/5
                // = 4 entries, and leftover bytes are ignored.
                int sportCount = (length - 4) / 5;
                for (int i = 0; i < sportCount; i++) {
                    // Each 40-bit entry packs, from the low bits up: mode 2 bits, steps 12, time
                    // 4, calories 10 and distance 12. For first bytes 0x05,0x01 the mode is 5&3=1
                    // and the steps are (5&252)>>2 + (1&63)<<6 = 1+64 = 65.
                    int mode = ConvertUtils.convertInt(data[4 + 5 * i]) & 3;
                    int tempStep = ConvertUtils.convertInt(data[4 + 5 * i]) & 252;
                    tempStep >>= 2;
                    int tempStep2 = ConvertUtils.convertInt(data[5 + 5 * i]) & 63;
                    tempStep2 <<= 6;
                    int step = tempStep + tempStep2;

                    int timeFlag = ConvertUtils.convertInt(data[5 + 5 * i]) & 192;
                    timeFlag >>= 6;
                    int timeFlag2 = ConvertUtils.convertInt(data[6 + 5 * i]) & 3;
                    timeFlag2 <<= 2;
                    int sportTime = timeFlag + timeFlag2;

                    int cars = ConvertUtils.convertInt(data[6 + 5 * i]) & 252;
                    cars >>= 2;
                    int cars2 = ConvertUtils.convertInt(data[7 + 5 * i]) & 15;
                    cars2 <<= 6;
                    cars = cars + cars2;

                    int distanceData = ConvertUtils.convertInt(data[7 + 5 * i]) & 240;
                    distanceData >>= 4;
                    int distanceData2 = ConvertUtils.convertInt(data[8 + 5 * i]) & 255;
                    distanceData2 <<= 4;
                    distanceData = distanceData + distanceData2;
                    QNLogUtils.log("WristDecodeHelper", flag + "组的第" + i + "分组数据，模式" + mode + "步数" + step + "时间" + sportTime + "卡路里" + cars
                            + "距离" + distanceData);
                    // The counter runs across all detail packets since the header, so the first
                    // entry's offset is already one interval; with an interval of 15 the third
                    // entry gets 45.
                    groupCount++;
                    long timeStamp = groupCount * interval;
                    // Entries with zero steps still advance groupCount, so later offsets stay
                    // aligned, but they are not recorded.
                    if (step != 0) {
                        // Each entry is stored as "offset,interval,calories,distance,steps;"; mode
                        // and sportTime are only logged.
                        sportRecord.append(timeStamp).append(",").append(interval).append(",").append(cars).append(",").append(distanceData).append(",").append(step).append(";");
                    }
                }
                // This only logs the totals.
                if (data[2] == 0x22) {
                    QNLogUtils.log("WristDecodeHelper", "decoderSportData--运动总数据:", "步数 " + steps, "时间 " + activeTime + "卡路里 " + calories + "总距离 " + distance);
                }
                break;
        }
    }
    //------------------------ 睡眠解码

    public void decodeSleepData(byte[] data) {
        // A mode is kept only within one packet, because it is reset on every call.
        int mode = 0;
        switch (data[2]) {
            case 1:
                //重置睡眠数据
                lightSleep = 0;
                deepSleep = 0;
                consciousSleep = 0;
                activeSleep = 0;
                int year = ConvertUtils.convertInt(data[5], data[4]);
                // totalTime is in minutes, as the conversion to milliseconds below shows.
                int totalTime = ConvertUtils.convertInt(data[11], data[10]);
                QNLogUtils.log("WristDecodeHelper", "decoderSleepData--" + year + " 年 " + data[6] + "月 " + data[7] + "日 " + data[8] + " 时 " + data[9] + "分", "总睡眠时长:" + totalTime);
                Calendar calendar = Calendar.getInstance();
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, data[6] - 1);
                calendar.set(Calendar.DAY_OF_MONTH, data[7]);
                // The header gives the wake hour and minute, so this time is the end of sleep.
                calendar.set(Calendar.HOUR_OF_DAY, data[8]);
                calendar.set(Calendar.MINUTE, data[9]);
                calendar.set(Calendar.SECOND, 0);
                calendar.set(Calendar.MILLISECOND, 0);
                sleepEndTime = calendar.getTime().getTime();
                // activeSleep was just set to 0, so the start is the end minus totalTime minutes;
                // an end of 07:30 with 480 minutes gives 23:30 on the previous day.
                sleepStartTime = sleepEndTime - totalTime * 60 * 1000 - activeSleep * 60 * 1000;

                // The day key is midnight of the wake date, so a night's sleep is filed under the
                // morning it ends.
                calendar.set(Calendar.HOUR_OF_DAY, 0);
                calendar.set(Calendar.MINUTE, 0);
                long time = calendar.getTime().getTime();
                dayTimestamp = time;
                if (year == 0) {
                    sleepEndTime = 0;
                    sleepStartTime = 0;
                    dayTimestamp = 0;
                }
                // This is the group index of the last detail packet, and it is used only to
                // trigger the summary log.
                sleepFlag = data[13];
                break;
            case 2:
                //结束
                if (data.length < 9) {
                    QNLogUtils.log("WristDecodeHelper", "decoderSleepData--同步睡眠数据进度", syncProgress += 5);
                    saveSleepData();
                }
                break;
            default:
                // Byte 3 is the payload length, capped by the bytes actually present; a negative
                // byte value gives no iterations.
                int dataLen = Math.min(data[3], data.length - 4);

                for (int i = 0; i < dataLen; i++) {
                    // Even absolute indexes hold a mode and odd ones a duration, so the bytes pair
                    // up as (mode, minutes) from index 4.
                    int flag = (4 + i) % 2;
                    if (flag == 0) {
                        mode = ConvertUtils.convertInt(data[4 + i]);
                    } else {
                        int sleepTime = ConvertUtils.convertInt(data[4 + i]);
                        // This running total serves as the cumulative offset: pairs (2,30),(3,45)
                        // record "30,2;75,3;".
                        totalSleep += sleepTime;

                        QNLogUtils.log("WristDecodeHelper", "decoderSleepData--睡眠模式:" + mode + "睡眠时间:" + sleepTime);

                        // Modes outside 1 to 4 still add to totalSleep and to the record, but to
                        // no per-mode total.
                        switch (mode) {
                            case 1:
                                consciousSleep += sleepTime;
                                break;
                            case 2:
                                lightSleep += sleepTime;
                                break;
                            case 3:
                                deepSleep += sleepTime;
                                break;
                            case 4:
                                activeSleep += sleepTime;
                                break;
                            default:
                                break;
                        }
                        sleepRecord.append(totalSleep).append(",").append(mode).append(";");
                    }
                }
                // This summary runs only when the packet's group index matches the last-group
                // index from the header.
                if (data[2] == sleepFlag) {
                    QNLogUtils.log("WristDecodeHelper", "decoderSleepData--数据详情--", "浅睡:" + lightSleep + ";深睡:" + deepSleep + ";清醒:" + consciousSleep + ";运动:" + activeSleep);
                }
                break;
        }
    }

    //----------------------------- 心率解码

    public void decodeHeartRateData(byte[] data) {
        switch (data[2]) {
            case 0x01:
                //重置心率数据
                heartOffset = 0;
                heartRateSum = 0;
                validCount = 0;
                int year = ConvertUtils.convertInt(data[5], data[4]);
                QNLogUtils.log("WristDecodeHelper", "decoderHeartRateData--" + year + " 年 " + data[6] + " 月 " + data[7] + " 日", "平稳心率:" + data[10]);
                Calendar calendar = Calendar.getInstance();
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, data[6] - 1);
                calendar.set(Calendar.DAY_OF_MONTH, data[7]);
                calendar.set(Calendar.HOUR_OF_DAY, 0);
                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.SECOND, 0);
                calendar.set(Calendar.MILLISECOND, 0);
                long time = calendar.getTime().getTime();
                dayTimestamp = time;
                if (ConvertUtils.convertInt(data[4], data[5]) == 0) {
                    dayTimestamp = 0;
                }
                // This last-group index decides when the average is computed.
                heartRateFlag = data[13];
                restHeartRate = data[10];
                break;
            case 0x02:

                // A packet longer than 9 bytes carries the three zone values; a short one saves
                // the day and adds 15 to the progress.
                if (data.length > 9) {
                    fatBurnHeartRate = ConvertUtils.convertInt(data[4]);
                    cardioExercise = ConvertUtils.convertInt(data[5]);
                    peakExercise = ConvertUtils.convertInt(data[6]);
                } else {//结束
                    saveHeartRateData();
                    QNLogUtils.log("WristDecodeHelper", "decoderHeartRateData--同步心率数据进度:", syncProgress += 15);
                }
                break;
            default:
                // As with sleep, byte 3 gives the payload length, capped by the bytes actually
                // present.
                int dataLen = Math.min(ConvertUtils.convertInt(data[3]), data.length - 4);
                int heartRate;

                for (int i = 0; i < dataLen; i++) {
                    int flag = (4 + i) % 2;
                    if (flag == 0) {
                        // Even bytes are offset increments that accumulate across packets: pairs
                        // (0,72),(5,75) record "0,72;5,75;".
                        heartOffset += ConvertUtils.convertInt(data[4 + i]);
                    } else {
                        heartRate = ConvertUtils.convertInt(data[4 + i]);
                        QNLogUtils.log("WristDecodeHelper", "decoderHeartRateData--偏移" + heartOffset + "心率:" + heartRate);
                        // Zero readings add nothing to the sum and are not counted, so readings
                        // 70,0,80 average to 150/2 = 75.
                        heartRateSum += heartRate;
                        if (heartRate > 0) {
                            validCount++;
                        }
                        // This catches the packet's final byte only when dataLen is even, since
                        // the last index must be odd to reach this branch; the last packet's final
                        // reading is the one kept.
                        if (i == dataLen - 1) {
                            currentHeartRate = heartRate;
                        }
                        heartRateRecord.append(heartOffset).append(",").append(heartRate).append(";");
                    }
                }
                if (data[2] == heartRateFlag) {
                    //除0 判断
                    if (validCount != 0) {
                        // Integer division truncates: a sum of 151 over 2 readings gives 75.
                        averageHeartRate = heartRateSum / validCount;
                    }
                    QNLogUtils.log("WristDecodeHelper", "decoderHeartRateData--总的心率" + heartRateSum + "有效数组个数" + validCount + "平均心率" + (validCount != 0 ? heartRateSum / validCount : 0) + "当前心率", currentHeartRate, "静息心率", restHeartRate);
                    QNLogUtils.log("WristDecodeHelper", "心率详情--脂肪锻炼 " + fatBurnHeartRate + "有氧锻炼 " + cardioExercise + "峰值锻炼 " + peakExercise);
                }
                break;
        }
    }

}
