/*
 * Manages one paired transmitter. It wraps a CgmController, restores the pairing token and the
 * sync cursors from a stored TransmitterEntity, and handles every controller result in one message
 * callback. Each advertisement becomes a CgmStatusEntity for the broadcast callback and decides
 * whether to request plain histories from nextEventIndex or full histories from
 * nextFullEventIndex. Each accepted response advances its cursor and requests the next batch until
 * the cursor passes the advertised targetEventIndex. Saving runs in an AsyncTask launched through
 * a main-looper handler, which writes the database, recomputes the trend from cgmsListHistorys
 * under the instance lock, and fires the history callbacks after a delay.
 */
package com.zenlator.cgmlib.mode;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.zenlator.blecomm.controller.BleController;
import com.zenlator.blecomm.controller.CgmController;
import com.zenlator.blecomm.parser.CgmParser;
import com.zenlator.cgmlib.CgmManager;
import com.zenlator.cgmlib.LogUtils;
import com.zenlator.cgmlib.constants.Constants;
import com.zenlator.cgmlib.db.DbManager;
import com.zenlator.cgmlib.entity.CgmInfoEntity;
import com.zenlator.cgmlib.entity.CgmStatusEntity;
import com.zenlator.cgmlib.entity.CgmsBroadcastEntity;
import com.zenlator.cgmlib.entity.CgmsConfigEntity;
import com.zenlator.cgmlib.entity.CgmsHistoryEntity;
import com.zenlator.cgmlib.entity.TransmitterEntity;
import com.zenlator.cgmlib.utils.Base64Utils;
import com.zenlator.cgmlib.utils.Md5Util;
import com.zenlator.cgmlib.utils.SPUtils;
import com.zenlator.cgmlib.utils.UtilHelper;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class CgmMode {


    /**
     * Counts consecutive failed operation 6 results; success resets it, and the second failure in
     * a row drops pairing and clears the token.
     */
    public int mCountBondError;
    public CgmController controller;
    /**
     * Number of automatic newSensor confirmations sent while advertisements show event type 4 with
     * value -1; capped at 5 and reset to 0 by any other advertisement.
     */
    public int numAutoSubmit;
    /**
     * Full-history sync starts only when the advertised index is at least this many events ahead
     * of nextFullEventIndex, unless the sensor is expired.
     */
    private final int NEED_GET_FULLHISTORY_NUM = 30;
    /**
     * Both constants are in seconds because mSensorStartTime and the advertisement dateTime are
     * kept in seconds.
     */
    private final long ONE_DAY = 24 * 60 * 60;
    private final long ONE_HOUR = 60 * 60;
    private int targetSensorIndex;//广播传过来的sensor Index
    private int nextEventIndex;//设备需要下一条的Index
    private int targetEventIndex;//广播传过来的Index
    private int nextFullEventIndex;//设备需要下一条的fullHistory Index
    /**
     * Latest parsed advertisement; getSensorRemainingTime reads its device dateTime, and -1 is
     * returned while it is still null.
     */
    private CgmsBroadcastEntity mRecentBroadCast;
    private boolean expired;
    /**
     * Sensor start in seconds; 0 means unknown, and isFirstInsertSensor and isEnableCalibrate then
     * fall back to entity.sensorFirstTime.
     */
    private long mSensorStartTime;
    private boolean isSensorInsertError;
    /**
     * In-memory history used only for the trend; seeded from the database and appended on a
     * background thread while holding the instance lock, which updateGlucoseTrend also takes.
     */
    private List<CgmsHistoryEntity> cgmsListHistorys = new ArrayList<>();
    /**
     * Trend category 0 to 7 returned by updateGlucoseTrend and copied into every outgoing
     * advertisement status.
     */
    private int mTreadGlucose;
    /**
     * Set after a successful pairing so that the next operation 9 response only records the sensor
     * start time and is not saved as history.
     */
    private boolean isCgmPairing;
    public boolean enableTask = true;
    public boolean isPair = true;
    /**
     * Phone time in seconds taken at the latest advertisement; compared with the device dateTime
     * to decide on a clock sync.
     */
    private long mLastAdTime;
    public boolean isUnPair;
    /**
     * Together with mLastEventValue, records the last advertised event seen by the message
     * callback.
     */
    private int mLastEventIndex;
    private BroadCastCallback broadCallback = null;
    private MessageCallback messageCallback = null;
    private HistoryChangeCallback historyChangeCallback = null;
    private RawHistoryChangeCallback rawHistoryChangeCallback = null;
    private float mLastEventValue;
    /**
     * Message codes for the main-looper handler; each one delivers its own history-change
     * callback.
     */
    private static final int EVENT_GET_HISTORY = 1;
    private static final int EVENT_GET_RAWHISTORY = 2;

    public TransmitterEntity entity;

    public CgmStatusEntity mCurStatusEntity;
    /**
     * Updated only from advertisements whose glucose is above 0, so a zero reading keeps the
     * previous value and time.
     */
    public float glucose;
    public Date glucoseTime;
    /**
     * Raw trend slope written by updateGlucoseTrend; set to 0 whenever no trend can be computed.
     */
    public float glucoseTread;

    /**
     * Bound to the main looper, so the AsyncTasks posted from the save methods are created and
     * executed there and the delayed callbacks run on the main thread.
     */
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what == EVENT_GET_RAWHISTORY) {
                LogUtils.d("原始数据同步完成");
                if (rawHistoryChangeCallback != null) {
                    rawHistoryChangeCallback.onAdd();
                }

            } else if (msg.what == EVENT_GET_HISTORY) {
                LogUtils.d("血糖数据同步完成");
                if (historyChangeCallback != null) {
                    historyChangeCallback.onAdd();
                }
            }
        }
    };

    /**
     * Order matters: the token restores the id and key before register, the cursors are restored
     * from the entity, and the database reads finish before the callback can deliver the first
     * advertisement.
     */
    public CgmMode(TransmitterEntity entity) {
        this.entity = entity;
        controller = new CgmController();
        controller.setMac(entity.deviceMac);
        controller.setSn(entity.deviceSn);
        controller.setName("AiDEX");

        // Without a stored token, isPair is false, which blocks clock sync and all history
        // requests in handleAdvertisement.
        if (!TextUtils.isEmpty(entity.token)) {
            setToken(entity.token);
        } else {
            LogUtils.e("token为空");
            isPair = false;
        }

        targetSensorIndex = entity.sensorIndex;
        targetEventIndex = entity.eventIndex;
        // Cursors point one past the last stored event; for example, a stored eventIndex of 120
        // makes the next history request start at 121.
        nextEventIndex = entity.eventIndex + 1;
        nextFullEventIndex = entity.fullEventIndex + 1;
        isSensorInsertError = entity.isSensorInsertError == 1;

        LogUtils.i("BLE mac :" + entity.deviceMac + "id:" + entity.userId);
        if (!TextUtils.isEmpty(entity.deviceMac)) {
            // Registration needs a known MAC; an unpaired entity is registered later, when pairing
            // succeeds under operation 4.
            controller.register();
        }

        try {
            if (entity.userId != null) {
                byte[] hostAddress;
                // A non-null other value that is not "new" sends the raw UTF-8 bytes of userId; a
                // null other or "new" sends the UTF-8 bytes of the MD5 string of userId.
                if (entity.other != null && !"new".equals(entity.other)) {
                    hostAddress = entity.userId.getBytes("UTF-8");
                    LogUtils.debug("user old:" + Arrays.toString(hostAddress) + ",old:" + entity.userId);
                } else {
                    hostAddress = Md5Util.getMD5(entity.userId).getBytes("UTF-8");
                    LogUtils.debug("user new :" + Arrays.toString(hostAddress));
                    LogUtils.debug("other :" + entity.other);
                }

                controller.setHostAddress(hostAddress);
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The database returns milliseconds, so the value is divided by 1000 to match the
        // advertisement clock.
        mSensorStartTime = DbManager.getInstance().getSensorStartTime(entity.deviceSn, targetSensorIndex) / 1000;
        cgmsListHistorys.addAll(DbManager.getInstance().getCurDeviceHistoryList(entity.deviceSn, targetSensorIndex));

        // One dispatcher for all controller results; after the switch, a fixed set of operation
        // codes is forwarded to messageCallback.
        controller.setMessageCallback(new BleController.MessageCallback() {

            @Override
            public void onReceive(int operation, boolean success, byte[] data) {
                LogUtils.d("operation :" + operation + " , success:" + success);
                switch (operation) {
                    case 1:
                        //广播
                        if (success) {
                            if (enableTask) {
                                if (CgmManager.getInstance().getCgmInfo() != null) {
                                    CgmsBroadcastEntity cgmsBroadcastEntity = (CgmsBroadcastEntity) CgmParser.getBroadcast(data);
                                    handleAdvertisement(cgmsBroadcastEntity);
                                    CgmsHistoryEntity dbEntity = cgmsBroadcastEntity.history;
                                    // A changed index and value are remembered; an unchanged index
                                    // or value ends the callback early, and a successful operation
                                    // 1 is not forwarded anyway.
                                    if (dbEntity.eventIndex != mLastEventIndex && dbEntity.eventValue != mLastEventValue) {
                                        mLastEventIndex = dbEntity.eventIndex;
                                        mLastEventValue = dbEntity.eventValue;
                                    } else {
                                        return;
                                    }
                                }
                            }
                        }
                        break;
                    case 4096:
                        //获取信息
                        CgmInfoEntity cgmInfoEntity = (CgmInfoEntity) CgmParser.getDeviceInfo(data);
                        String versions = cgmInfoEntity.edition;
                        LogUtils.d("versions :" + versions);
                        if (!versions.isEmpty()) {
                            String arrays[] = versions.split("\\.");
                            if (arrays.length == 4) {
                                String version = arrays[3] + "." + arrays[2] + "." + arrays[1];
                                LogUtils.d("保存版本号：" + version);
                                SPUtils.put(CgmManager.getInstance().getContext(), "SP_VERSION", version);
                            }
                        }
                        break;
                    case 4877:
                        //配置信息
                        if (success) {
                            CgmsConfigEntity cgmsConfigBroadcastEntity = (CgmsConfigEntity) CgmParser.getDeviceConfig(data);
                            // The expiration time is truncated to whole days and persisted;
                            // getSensorRemainingTime treats 0 as unknown and asks for the
                            // parameters again.
                            float days = cgmsConfigBroadcastEntity.expirationTime;
                            LogUtils.d("cgm expirationTime ：" + days);
                            entity.setExpirationTime((int) (days));
                            updateCgmTransmitter(entity);
                        }
                        break;
                    case 9:
                        if (isCgmPairing) {
                            LogUtils.i("pair，get first history");
                            isCgmPairing = false;
                            saveHistoriesSimple(data);
                        } else {
                            saveHistoriesAndContinueSync(data);
                        }
                        break;
                    case 10:
                        if (success) {
                            saveFullHistoriesAndContinueSync(data);
                        }
                        break;
                    // After pairing, requests parameters, device info and histories from index 1,
                    // then stores the MAC and the new token and registers. isCgmPairing routes the
                    // first history reply to saveHistoriesSimple.
                    case 4:
                        if (success) {
                            LogUtils.d("pair succ");
                            controller.getDefaultParamData();
                            controller.getDeviceInfo();
                            controller.getHistories(1);
                            entity.deviceMac = controller.getMac();
                            entity.token = getToken();
                            controller.register();
                            isCgmPairing = true;
                            isPair = true;
                            DbManager.getInstance().onTransmitterAdd(entity);
                        }
                        break;
                    case 5:
                        // A successful unpair unregisters the controller and removes the
                        // transmitter from both the database and CgmManager.
                        if (success) {
                            controller.unregister();
                            DbManager.getInstance().onTransmitterDelete();
                            CgmManager.getInstance().clearInfo();
                        }
                        break;
                    case 11:
                        // Clears the insert-error flag in memory and in the database, so later
                        // advertisements no longer report state 3.
                        if (success) {
                            isSensorInsertError = false;
                            entity.isSensorInsertError = 0;
                            updateCgmTransmitter(entity);
                        }
                        break;
                    case 6:
                        //传递id
                        if (!success) {
                            // During an unpair, a failed id exchange counts as a completed unpair:
                            // operation and success are rewritten to 5 and true, so the forwarding
                            // below reports that instead.
                            if (isUnPair) {
                                controller.unregister();
                                DbManager.getInstance().onTransmitterDelete();
                                CgmManager.getInstance().clearInfo();
                                success = true;
                                operation = 5;
                            } else {
                                mCountBondError++;
                                LogUtils.error("bond false count :" + mCountBondError);
                                // The first failure is reported as operation 3 failed; the second
                                // is reported as operation 18 and ends pairing until a new token
                                // is stored.
                                if (mCountBondError < 2) {
                                    messageCallback.onReceive(3, false, data);
                                } else {
                                    messageCallback.onReceive(18, true, data);
                                    isPair = false;
                                    entity.token = "";
                                    updateCgmTransmitter(entity);
                                }
                            }
                        } else {
                            mCountBondError = 0;
                        }
                        // Cleared in every branch, so an unpair request covers only the next
                        // operation 6 result.
                        isUnPair = false;
                        break;

                }

                if (messageCallback != null) {
                    // Successful advertisements are excluded because their status reaches
                    // broadCallback through sendAD.
                    if (!(operation == 1 && success)) {
                        if (operation == 1 || operation == 2 || operation == 4357 || operation == 18 || operation == 3 || operation == 4 || operation == 5 || operation == 11 || operation == 17) {
                            messageCallback.onReceive(operation, success, data);
                        }
                    }
                }
            }
        });
    }

    public void setEnabledTask(boolean enableTask) {
        this.enableTask = enableTask;
    }

    public void setRawHistoryChangeCallback(RawHistoryChangeCallback rawHistoryChangeCallback) {
        this.rawHistoryChangeCallback = rawHistoryChangeCallback;
    }

    public void setHistoryChangeCallback(HistoryChangeCallback historyChangeCallback) {
        this.historyChangeCallback = historyChangeCallback;
    }

    public void setMessageCallback(MessageCallback messageCallback) {
        this.messageCallback = messageCallback;
    }

    public void setBroadCallback(BroadCastCallback broadCallback) {
        this.broadCallback = broadCallback;
    }

    /**
     * Builds the token as Base64 of the controller id followed by the key, the inverse of
     * setToken. It returns null when there is no id yet.
     */
    private String getToken() {
        if (controller == null) {
            return "";
        } else {
            if (controller.getId() == null) {
                return null;
            }
            byte[] macAddr = controller.getId();
            byte[] pairKey = controller.getKey();
            byte[] userIdKey = Base64Utils.concat(macAddr, pairKey);
            LogUtils.d("Id length :" + macAddr.length + " , byte[] :" + Base64Utils.byte2HexStr(macAddr));
            return Base64Utils.encodeBase64(userIdKey);
        }
    }

    /**
     * Splits a Base64 token: the first 6 bytes become the controller id and the bytes subByte
     * takes from offset 6 become the key.
     */
    private void setToken(String token) {
        if (controller != null) {
            byte[] userIdKey = Base64Utils.decodeBase64(token);
            LogUtils.d("token length :" + userIdKey.length);
            byte[] macAddr = Base64Utils.subByte(userIdKey, 0, 6);
            byte[] pairKey = Base64Utils.subByte(userIdKey, 6, 16);
            controller.setId(macAddr);
            controller.setKey(pairKey);
        }
    }

    /**
     * Used only for the first reply after pairing: the first record's time becomes the sensor
     * start, and no records are saved and no cursor moves.
     */
    private void saveHistoriesSimple(byte[] data) {
        List<CgmsHistoryEntity> cgmHistories = CgmParser.getHistories(data);

        if (cgmHistories.isEmpty()) return;

        entity.sensorFirstTime = (int) (cgmHistories.get(0).deviceTimeL / 1000);
        mSensorStartTime = entity.sensorFirstTime;
        updateCgmTransmitter(entity);
    }

    /**
     * A batch is accepted only when its first eventIndex equals nextEventIndex; any other batch is
     * dropped. saveHistories moves the cursor before returning, so the check below already sees
     * the new value. For example, next 121, target 125 and a batch of 121–123 give next 124, which
     * is requested again.
     */
    private void saveHistoriesAndContinueSync(byte[] data) {
        LogUtils.d("History :" + UtilHelper.binaryToHexString(data));
        List<CgmsHistoryEntity> cgmHistories = CgmParser.getHistories(data);
        LogUtils.d("histories :" + cgmHistories);
        if (cgmHistories.isEmpty()) return;
        for (CgmsHistoryEntity entity : cgmHistories) {
            entity.sensorIndex = targetSensorIndex;
        }
        int eventIndex = cgmHistories.get(0).eventIndex;
        if (eventIndex == nextEventIndex) {
            saveHistories(cgmHistories, false);

            LogUtils.e("targetEventIndex : " + targetEventIndex + " ,nextEventIndex :" + nextEventIndex);
            if (targetEventIndex >= nextEventIndex) {
                LogUtils.d("get history nextEventIndex：" + nextEventIndex);
                controller.getHistories(nextEventIndex);
            } else if (targetEventIndex >= nextFullEventIndex) {
                controller.getFullHistories(nextFullEventIndex);
            }
        }
    }


    /**
     * Works like the plain chain but decodes with the current sensor index and follows
     * nextFullEventIndex until it passes targetEventIndex.
     */
    private void saveFullHistoriesAndContinueSync(byte[] data) {
        List<CgmsHistoryEntity> cgmHistories = CgmParser.getEncrypFullHistories(data, targetSensorIndex);
        if (cgmHistories.isEmpty()) return;
        for (CgmsHistoryEntity entity : cgmHistories) {
            entity.sensorIndex = targetSensorIndex;
        }
        int eventIndex = cgmHistories.get(0).eventIndex;
        if (eventIndex == nextFullEventIndex) {
            saveFullHistories(cgmHistories);
            if (targetEventIndex >= nextFullEventIndex) {
                controller.getFullHistories(nextFullEventIndex);
            }
        }
    }

    /**
     * Turns one advertisement into a status snapshot and drives sync. Several early returns skip
     * the status or the sync for this advertisement.
     */
    private void handleAdvertisement(CgmsBroadcastEntity broadcastEntity) {
        mLastAdTime = new Date().getTime() / 1000;
        this.mRecentBroadCast = broadcastEntity;
        LogUtils.d("CGM AD:" + mRecentBroadCast);


        CgmsHistoryEntity cgmHistory = broadcastEntity.history;

        int intervalTime = 60;

        // 设备时间偏差过大时先同步时间
        if (isPair && (Math.abs(broadcastEntity.dateTime - mLastAdTime) > intervalTime) && !(cgmHistory.eventType == 4 && cgmHistory.eventValue == -1.0f) && (!Constants.hasOTAProcess || (System.currentTimeMillis() - Constants.mStartTimeOta) > 300000)) {
            LogUtils.d("setDate");
            controller.setDatetime(mLastAdTime);
            return;

        }

        expired = cgmHistory.eventType == 6;
        targetSensorIndex = cgmHistory.sensorIndex;
        targetEventIndex = cgmHistory.eventIndex;

        // False only in the type 4 value -1 state.
        Constants.hasNeedGetBroadcast = (cgmHistory.eventType != 4 || cgmHistory.eventValue != -1.0f);
        // A sensor index of 0 stops processing before any status is sent.
        if (targetSensorIndex == 0) return;
        //如果换传感器 就从1开始
        if (targetSensorIndex != entity.sensorIndex || (targetEventIndex + 1) < nextEventIndex) {
            LogUtils.d("new sensor，nextEventIndex = 1");
            mSensorStartTime = 0;
            nextEventIndex = 1;
            nextFullEventIndex = 1;
            isSensorInsertError = false;
            entity.isSensorInsertError = 0;
            updateCgmTransmitter(entity);
        }

        if (broadcastEntity.glucose > 0) {
            glucose = broadcastEntity.glucose;
            glucoseTime = new Date(cgmHistory.deviceTimeL);
        }

        // getSensorRemainingTime returns hours, even though it is stored in remainDays.
        broadcastEntity.remainDays = getSensorRemainingTime();
        // State mapping: a device state 3 is cleared to 0, type 4 gives 4 when its value is
        // negative or 5 with the value as warm-up time, type 6 gives 6 with no time left, and
        // later a stored insert error gives 3.
        if (broadcastEntity.state == 3) {
            broadcastEntity.state = 0;
        }
        if (cgmHistory.eventType == 4) {//传感器插入
            if (cgmHistory.eventValue < 0) {//打开传感器或者未插入
                broadcastEntity.state = 4;
            } else {//预热中
                broadcastEntity.state = 5;
                broadcastEntity.warmUpRemainTime = (int) cgmHistory.eventValue;
            }
        }
        if (cgmHistory.eventType == 6) {//传感器过期
            broadcastEntity.state = 6;
            broadcastEntity.remainDays = 0;
        }
        // isCgmNew stays false without a context or with either stored version empty; otherwise
        // verSionCompare decides. When it is false and isFirstInsertSensor holds, newSensor is
        // sent at most 5 times, and each send returns before the status goes out.
        if (cgmHistory.eventType == 4 && cgmHistory.eventValue == -1.0f) {
            Context context = CgmManager.getInstance().getContext();
            boolean isCgmNew = false;
            if (context != null) {
                String oldVersions = (String) SPUtils.get(context, "SP_VERSION", "");
                String newVersions = (String) SPUtils.get(context, "SP_VERSION_REMOTE", "");
                if (!TextUtils.isEmpty(oldVersions)) {
                    if (!TextUtils.isEmpty(newVersions)) {
                        isCgmNew = UtilHelper.verSionCompare(oldVersions, newVersions);
                    }
                }
            }
            if (!isCgmNew && isFirstInsertSensor()) {

                if (numAutoSubmit < 5) {
                    controller.newSensor(true, new Date().getTime() / 1000);
                    numAutoSubmit++;
                    LogUtils.d("auto confirm sensor....");
                    return;
                }
            }
        } else {
            numAutoSubmit = 0;
        }


        if (cgmHistory.eventType != 4) {//传感器插入错误
            if (isSensorInsertError) {
                broadcastEntity.state = 3;
            }
        }
        broadcastEntity.glucoseTread = mTreadGlucose;
        LogUtils.d("sensor tread ：" + mTreadGlucose + " ,remainHours:" + broadcastEntity.remainDays + ",nextEventIndex :" + nextEventIndex);
        // Status is delivered before any sync request, so the listener also sees advertisements
        // that only lead to a history fetch.
        sendAD(broadcastEntity, cgmHistory.eventIndex);

        // History sync needs both no OTA in progress and at least 180000 ms since the OTA start
        // time.
        if (!Constants.hasOTAProcess && (System.currentTimeMillis() - Constants.mStartTimeOta) >= 180000) {

            if (!isPair) {
                LogUtils.error("pairing invalid");
                return;
            }

            // When the device is exactly at the next index, event type 30 and type 4 cause a
            // fetch; any other event type is saved straight from the advertisement without a
            // request.
            if (targetEventIndex == nextEventIndex) {
                if (cgmHistory.eventType == 30) {
                    LogUtils.d("CGM get history targetIndex " + targetEventIndex + " nextEventIndex :" + nextEventIndex);
                    controller.getHistories(nextEventIndex);
                    return;
                } else {
                    LogUtils.d("CGM save ad history");
                    if (cgmHistory.eventType == 4) {
                        isCgmPairing = false;
                        LogUtils.d("CGM get history  targetIndex " + targetEventIndex + " nextEventIndex :" + nextEventIndex);
                        controller.getHistories(nextEventIndex);
                        return;
                    }
                    List<CgmsHistoryEntity> entities = new ArrayList<>();
                    entities.add(cgmHistory);
                    saveHistories(entities, true);
                }

            } else if (targetEventIndex > nextEventIndex) {
                LogUtils.d("CGM get history  targetIndex " + targetEventIndex + " nextEventIndex :" + nextEventIndex);
                isCgmPairing = false;
                if (cgmHistory.eventType != 4)
                    controller.getHistories(nextEventIndex);
                return;
            } else {
                LogUtils.d("CGM   targetIndex " + targetEventIndex + " nextEventIndex :" + nextEventIndex);
                mTreadGlucose = updateGlucoseTrend();
            }

            // For example, with nextFullEventIndex 1 a target of 31 starts a full fetch (31 >= 1 +
            // 30), while 30 does so only when the sensor is expired.
            if (targetEventIndex >= (nextFullEventIndex + NEED_GET_FULLHISTORY_NUM) || (targetEventIndex >= nextFullEventIndex && expired)) {
                if (cgmHistory.eventType != 4)
                    controller.getFullHistories(nextFullEventIndex);
            }
        } else {
            LogUtils.d("hasOTAProcess :$hasOTAProcess");
        }
    }


    /**
     * mCurStatusEntity is rebuilt only when a broadcast callback is set; otherwise it keeps its
     * previous value.
     */
    public void sendAD(CgmsBroadcastEntity broadcastEntity, int eventIndex) {
        if (broadCallback != null) {
            mCurStatusEntity = new CgmStatusEntity(isPair, eventIndex, broadcastEntity.state, broadcastEntity.warmUpRemainTime, broadcastEntity.remainDays, broadcastEntity.glucoseTread, glucoseTime, glucose, glucoseTread);
            broadCallback.onReceive(mCurStatusEntity);
            LogUtils.d("cgm sensor state change " + mCurStatusEntity);
        }
    }

    /**
     * Returns hours to expiry plus one, 0 when expired, and -1 when unknown. For example, start
     * 1,000,000 with 15 days gives expiry 2,296,000; a device time of 2,200,000 gives 96,000 /
     * 3600 = 26, and adding 1 returns 27.
     */
    private int getSensorRemainingTime() {
        int warrantyDays = entity.expirationTime;
        if (warrantyDays == 0) {
            controller.getDefaultParamData();
            return -1;
        }
        if (expired) {
            return 0;
        }
        if (mSensorStartTime == 0 || mRecentBroadCast == null) return -1;
        long expireTime = mSensorStartTime + warrantyDays * ONE_DAY;

        int remainHours = (int) ((expireTime - mRecentBroadCast.dateTime) / ONE_HOUR);
        // 找齐剩余时间
        remainHours += 1;
        LogUtils.d("Days：" + warrantyDays + "mSensorStartTime" + mSensorStartTime + " ,remainHours :" + remainHours);
        // Integer division truncates toward zero, so up to one hour past expiry still yields 0
        // instead of -1.
        return (remainHours >= 0) ? remainHours : -1;
    }


    /**
     * True only when the known start time is more than 15 days (1,296,000 s) before the phone
     * clock; with no start time in memory or on the entity it returns false.
     */
    private boolean isFirstInsertSensor() {

        long currTime = new Date().getTime() / 1000;

        if (mSensorStartTime != 0) {
            if (currTime - mSensorStartTime > 15 * 24 * 3600) {
                LogUtils.d("new sensor running");
                return true;
            }

        } else {
            LogUtils.d("NEW SENSOR，entity sensorStartTime null");
            if (entity.sensorFirstTime != 0) {
                if (currTime - entity.sensorFirstTime > 15 * 24 * 3600) {
                    LogUtils.d(" new sensor running");
                    return true;
                }
            }
        }
        LogUtils.d("new or old sensor running");

        return false;
    }

    /**
     * 启动传感器6H
     */
    public boolean isEnableCalibrate() {

        // Same fallback as isFirstInsertSensor, with a 6-hour threshold (21,600 s) measured on the
        // phone clock.
        long currTime = new Date().getTime() / 1000;

        if (mSensorStartTime != 0) {
            if (currTime - mSensorStartTime > 6 * 3600) {
                LogUtils.d(">6H，can calibration");
                return true;
            }

        } else {
            LogUtils.d("NEW SENSOR，entity sensorStartTime null");
            if (entity.sensorFirstTime != 0) {
                if (currTime - entity.sensorFirstTime > 6 * 3600) {
                    LogUtils.d(">6H，can calibration");
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Cursor and start time are updated at once from the batch, so the next response can be
     * matched at once. The database write, the start time reload, the insert-error check and the
     * trend run later in an AsyncTask.
     */
    private void saveHistories(final List<CgmsHistoryEntity> cgmHistories, final boolean isFromAd) {
        entity.sensorIndex = cgmHistories.get(cgmHistories.size() - 1).sensorIndex;
        entity.eventIndex = cgmHistories.get(cgmHistories.size() - 1).eventIndex;
        nextEventIndex = entity.eventIndex + 1;
        LogUtils.d("entity sensorIndex :" + targetSensorIndex + " ,nextEventIndex :" + nextEventIndex);

        // A batch starting at event 1 holds the sensor's first record, so its device time becomes
        // the start time in seconds.
        if (cgmHistories.get(0).eventIndex == 1) {
            entity.sensorFirstTime = (int) (cgmHistories.get(0).deviceTimeL / 1000);
            mSensorStartTime = entity.sensorFirstTime;
            LogUtils.debug("开始数据 ：" + mSensorStartTime);
        }

        if (mSensorStartTime == 0)
            mSensorStartTime = entity.sensorFirstTime;

        handler.post(new Runnable() {

            @Override
            public void run() {
                new AsyncTask<Void, Void, Void>() {

                    @Override
                    protected Void doInBackground(Void... params) {
                        DbManager.getInstance().addHistory(cgmHistories, entity.deviceSn, mSensorStartTime);
                        mSensorStartTime = DbManager.getInstance().getSensorStartTime(entity.deviceSn, targetSensorIndex) / 1000;
                        LogUtils.i("save hisory refresh sensorStartTime" + mSensorStartTime);
                        // The insert-error flag only moves from false to true here; it is cleared
                        // by operation 11 or when a new sensor is detected.
                        if (!isSensorInsertError) {
                            isSensorInsertError = DbManager.getInstance().isSenrorInsertError(CgmMode.this);
                        }
                        LogUtils.d("has Insert error :" + isSensorInsertError);
                        entity.isSensorInsertError = isSensorInsertError ? 1 : 0;
                        updateCgmTransmitter(entity);
                        synchronized (CgmMode.this) {
                            cgmsListHistorys.addAll(cgmHistories);
                        }
                        mTreadGlucose = updateGlucoseTrend();
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void param) {
                        super.onPostExecute(param);
                        // Listeners are told only when the cursor has caught up with the
                        // advertised index; for an advertisement record, only event types 7, 8, 5,
                        // 6, 0 and 14 do this, after 200 ms.
                        if ((nextEventIndex == targetEventIndex || nextEventIndex == (targetEventIndex + 1))) {
                            if (historyChangeCallback != null) {
                                if (isFromAd) {
                                    CgmsHistoryEntity cgmsHistoryEntity = cgmHistories.get(0);
                                    if (cgmsHistoryEntity.eventType == 7 || cgmsHistoryEntity.eventType == 8 || cgmsHistoryEntity.eventType == 5 || cgmsHistoryEntity.eventType == 6
                                            || cgmsHistoryEntity.eventType == 0 || cgmsHistoryEntity.eventType == 14) {
                                        handler.sendEmptyMessageDelayed(EVENT_GET_HISTORY, 200);
                                    }
                                } else {
                                    handler.sendEmptyMessageDelayed(EVENT_GET_HISTORY, 200);
                                }
                            }
                        }
                    }
                }.execute();
            }
        });
    }

    /**
     * Persists the whole entity; it is called from the message callback and from background
     * AsyncTasks alike.
     */
    public void updateCgmTransmitter(TransmitterEntity entity) {
        DbManager.getInstance().onTransmitterUpdate(entity);
    }

    /**
     * Moves the full-history cursor past the batch's last event, then overwrites the matching
     * stored records in the background.
     */
    private void saveFullHistories(final List<CgmsHistoryEntity> cgmHistories) {
        entity.fullEventIndex = cgmHistories.get(cgmHistories.size() - 1).eventIndex;

        nextFullEventIndex = entity.fullEventIndex + 1;
        LogUtils.d("save fullHistory :" + cgmHistories);
        handler.post(new Runnable() {

            @Override
            public void run() {
                new AsyncTask<Void, Void, Void>() {

                    @Override
                    protected Void doInBackground(Void... params) {
                        DbManager.getInstance().updateHistory(cgmHistories, entity.deviceSn, mSensorStartTime);
                        updateCgmTransmitter(entity);

                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void param) {
                        super.onPostExecute(param);
                        LogUtils.d("更新完成");
                        // Removing the pending message first means a chain of full-history batches
                        // yields one raw-history callback, 3 s after the last batch.
                        handler.removeMessages(EVENT_GET_RAWHISTORY);
                        handler.sendEmptyMessageDelayed(EVENT_GET_RAWHISTORY, 3000);
                    }
                }.execute();
            }
        });
    }

    /**
     * Walks backward from the newest record of type 14, 7 or 8, whose time anchors four 5-minute
     * buckets. When several records fall in one bucket, the oldest value stays. A type 14 record
     * within 20 minutes, or any bucket outside 2–25 (an empty bucket stays 0), gives 0.
     */
    private synchronized int updateGlucoseTrend() {
        float glucose[] = new float[4];
        int hasCal = 0;
        int index = cgmsListHistorys.size() - 1;
        long deviceTime = 0;
        if (cgmsListHistorys.size() < 4) {
            glucoseTread = 0;
            return 0;
        }
        while (index >= 0) {
            CgmsHistoryEntity dbEntity = cgmsListHistorys.get(index);
            if (dbEntity.eventType == 14
                    || dbEntity.eventType == 7
                    || dbEntity.eventType == 8) {
                if (deviceTime == 0) {
                    deviceTime = dbEntity.deviceTimeL;
                }
                long diff = deviceTime - dbEntity.deviceTimeL;
                // Bucket number from the age in whole 5-minute steps; for example, 11 minutes
                // older than the anchor gives 660 / 300 = 2.
                int i = (int) (diff / 1000.0 / 300);
                float value = dbEntity.eventValue;
                if (i < 0) {
                    // 比最新一条还新的记录，跳过
                } else if (i < 4) {
                    if (dbEntity.eventType == 14) {
                        hasCal = 1;
                        break;
                    }
                    glucose[i] = value;
                } else {
                    break;
                }
                index--;
            } else {
                index--;
            }
        }

        if (hasCal != 0) {
            glucoseTread = 0;
            return 0;
        }

        for (int i = 0; i < 4; i++) {
            if (glucose[i] > 25 || glucose[i] < 2) {
                glucoseTread = 0;
                return 0;
            }
        }

        // Weighted slope over four points; for example, 8.0, 7.5, 7.0 and 6.5 give (24 + 7.5 − 7 −
        // 19.5) / 50 = 0.1, which returns category 3.
        float tread = (3 * glucose[0] + glucose[1] - glucose[2] - 3 * glucose[3]) / (5 * 10.0f);
        glucoseTread = tread;

        if (tread > 0.17f) {
            return 1;
        } else if ((0.11f < tread) && (tread <= 0.17f)) {
            return 2;
        } else if ((0.06f < tread) && (tread <= 0.11f)) {
            return 3;
        } else if ((-0.06f <= tread) && (tread <= 0.06f)) {
            return 4;
        } else if ((-0.11f <= tread) && (tread < -0.06f)) {
            return 5;
        } else if ((-0.17f <= tread) && (tread < -0.11f)) {
            return 6;
        } else if (-0.17f > tread) {
            return 7;
        }
        return 0;
    }


    /**
     * Receives the forwarded operation codes, plus 3 and 18 after bonding failures.
     */
    public interface MessageCallback {
        void onReceive(int operation, boolean success, byte[] value);
    }

    /**
     * Receives one status snapshot for each advertisement that reaches sendAD.
     */
    public interface BroadCastCallback {
        void onReceive(CgmStatusEntity entity);
    }

    /**
     * Fired 200 ms after saved plain histories catch up with the advertised index.
     */
    public interface HistoryChangeCallback {
        void onAdd();
    }

    /**
     * Fired 3 s after the last full-history batch is written.
     */
    public interface RawHistoryChangeCallback {
        void onAdd();
    }

}
