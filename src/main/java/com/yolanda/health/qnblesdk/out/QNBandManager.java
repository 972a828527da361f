/*
 * Turns app-level wristband requests into commands for the wrist BLE service, as a package-private
 * singleton that is created lazily. `init` must run first: it stores the context that every later
 * service check and send uses, and it registers a `WristCmdReceiver` for local "action_cmd_state"
 * broadcasts. `release` clears `CommandManager` and unregisters that receiver. Each public request
 * follows the same path: a null callback is logged and dropped, the argument is checked and
 * converted by `WristDataTransform`, the call is refused if `WristBleService` is not running, and
 * the command goes out through `CommandSender`. The command code and callback are recorded in the
 * shared `CommandManager` singleton, so `CommandManager` holds the pending request between a send
 * and its outcome.
 */
package com.yolanda.health.qnblesdk.out;

import android.content.Context;
import android.content.IntentFilter;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dravanex.qnble.utils.QNLogUtils;
import com.dravanex.qnble.utils.ServiceUtils;
import com.dravanex.wrist.ble.WristBleService;
import com.dravanex.wrist.model.WristAlarm;
import com.dravanex.wrist.model.WristBleUser;
import com.dravanex.wrist.model.WristCallPhone;
import com.dravanex.wrist.model.WristClearData;
import com.dravanex.wrist.model.WristGoal;
import com.dravanex.wrist.model.WristMsg;
import com.dravanex.wrist.model.WristSectionState;
import com.dravanex.wrist.model.WristSedentary;
import com.dravanex.wrist.model.WristUnit;
import com.yolanda.health.qnblesdk.a.CommandManager;
import com.yolanda.health.qnblesdk.a.CommandSender;
import com.yolanda.health.qnblesdk.a.WristDataTransform;
import com.yolanda.health.qnblesdk.bean.QNAlarm;
import com.yolanda.health.qnblesdk.bean.QNBandBaseConfig;
import com.yolanda.health.qnblesdk.bean.QNBandInfo;
import com.yolanda.health.qnblesdk.bean.QNBandMetrics;
import com.yolanda.health.qnblesdk.bean.QNCleanInfo;
import com.yolanda.health.qnblesdk.bean.QNHealthData;
import com.yolanda.health.qnblesdk.bean.QNRemindMsg;
import com.yolanda.health.qnblesdk.bean.QNSitRemind;
import com.yolanda.health.qnblesdk.receiver.WristCmdReceiver;
import com.yolanda.health.qnblesdk.constant.CheckStatus;
import com.yolanda.health.qnblesdk.listener.QNBandEventListener;
import com.yolanda.health.qnblesdk.listener.QNObjCallback;
import com.yolanda.health.qnblesdk.listener.QNResultCallback;

import java.util.Date;
import java.util.List;

/**
 * Holds no request state of its own besides the context, receiver and band state. Each pending
 * command and its callback live in `CommandManager`, so every request method here writes into that
 * one shared object.
 */
public class QNBandManager {
    /**
     * Set only by `init`. Every service check and every send uses it, so any request made before
     * `init` passes a null context down to `ServiceUtils` and `CommandSender`.
     */
    private Context context;
    /**
     * Kept in a field so that `release` can unregister the same receiver instance that `init`
     * registered.
     */
    private WristCmdReceiver commandReceiver;

    /**
     * Holds whatever value the last `setWristBleState` call passed in. Nothing else in this class
     * writes it.
     */
    private int wristBleState;

    /**
     * Private, so the only instance is the one built by `SingletonHolder`.
     */
    private QNBandManager() {
    }

    /**
     * Holder-class idiom: the JVM initialises this nested class, and so builds `INSTANCE`, only on
     * the first `getInstance` call. Java class initialisation makes that construction happen once,
     * even if several threads call it at the same time.
     */
    private static class SingletonHolder {
        private static QNBandManager INSTANCE = new QNBandManager();
    }

    /**
     * Package-private, so only code in `com.yolanda.health.qnblesdk.out` can obtain the manager.
     */
    static QNBandManager getInstance(){
        return SingletonHolder.INSTANCE;
    }

    /**
     * Must run before any request method, because each one reads `context`. The receiver is
     * registered through `LocalBroadcastManager`, so it only sees broadcasts sent inside this app
     * process with the action "action_cmd_state".
     */
    void init(Context appContext){
        context = appContext;
        IntentFilter intent = new IntentFilter();
        intent.addAction("action_cmd_state");
        commandReceiver = new WristCmdReceiver();
        LocalBroadcastManager.getInstance(appContext).registerReceiver(commandReceiver,intent);
    }

    /**
     * Clears the pending state in `CommandManager` first, so the clearing happens even if
     * unregistering fails. Any exception from `unregisterReceiver` is printed and swallowed, so
     * `release` always returns normally.
     */
    void release(){
        CommandManager.getInstance().clear();
        try {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(commandReceiver);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Checks run in a fixed order: callback, raw argument, converted argument, service running,
     * then send. Each failing step answers the callback once and returns. For example, a non-null
     * user whose conversion yields null gets `ERROR_ILLEGAL_ARGUMENT`, and the service is never
     * checked.
     */
    public void syncUser(final QNUser user, final QNResultCallback callback) {
        if (callback == null) {
            QNLogUtils.error("QNBandManager","syncUser--objCallback == null");
            return;
        }

        if (user == null) {
            callback.onResult(CheckStatus.ERROR_ILLEGAL_ARGUMENT.getCode(),
                    CheckStatus.ERROR_ILLEGAL_ARGUMENT.getMsg());
            return;
        }

        // `WristDataTransform` can reject a user that is not null; a null result is treated as an
        // illegal argument, the same as a null user.
        WristBleUser bleUser = WristDataTransform.buildBleUser(user);

        if (bleUser == null) {
            callback.onResult(CheckStatus.ERROR_ILLEGAL_ARGUMENT.getCode(),
                    CheckStatus.ERROR_ILLEGAL_ARGUMENT.getMsg());
            return;
        }

        // Returns true only after it has already answered the callback with the unconnected-device
        // code, so the method only needs to return.
        if (rejectIfUnconnected(callback)) return;

        if (!CommandSender.sendUser(context, bleUser)) {
            callback.onResult(CheckStatus.ERROR_DEVICE_SEND_CMD_FAIL.getCode(),
                    CheckStatus.ERROR_DEVICE_SEND_CMD_FAIL.getMsg());
            return;
        }

        // Recorded only after `sendUser` returned true. A refused or failed send therefore leaves
        // `CommandManager`'s command and callback as they were.
        CommandManager.getInstance().setCommand(2001);
        CommandManager.getInstance().setCallback(callback);
    }


    /**
     * The goal is a primitive `int`, so there is no null check; `buildGoal` alone decides
     * validity, and a null result is reported as an illegal argument.
     */
    public void syncGoal(final int goal, final QNResultCallback callback) {
        if (callback == null) {
            QNLogUtils.error("QNBandManager","syncGoal--objCallback == null");
            return;
        }

        WristGoal wristGoal = WristDataTransform.buildGoal(goal);

        if (wristGoal == null) {
            callback.onResult(CheckStatus.ERROR_ILLEGAL_ARGUMENT.getCode(),
                    CheckStatus.ERROR_ILLEGAL_ARGUMENT.getMsg());
            return;
        }

        // Unlike `syncUser`, the command code 2007 is written before the connection check and the
        // send. It is recorded even when the call is then refused, while the callback is stored
        // only after a successful send.
        CommandManager.getInstance().setCommand(2007);

        if (rejectIfUnconnected(callback)) return;

        if (!CommandSender.sendGoal(context, wristGoal)) {
            callback.onResult(CheckStatus.ERROR_DEVICE_SEND_CMD_FAIL.getCode(),
                    CheckStatus.ERROR_DEVICE_SEND_CMD_FAIL.getMsg());
            return;
        }

        CommandManager.getInstance().setCallback(callback);
    }

    /**
     * Two-stage validation: a null `QNBandMetrics` and a metrics object that `buildUnit` cannot
     * convert both produce `ERROR_ILLEGAL_ARGUMENT`. Code 2002 and the callback are recorded only
     * after the send succeeds.
     */
    public void syncMetrics(final QNBandMetrics bandMetrics, final QNResultCallback callback
    ) {
        if (callback == null) {
            QNLogUtils.error("QNBandManager","syncMetrics--objCallback == null");
            return;
        }

        if (bandMetrics == null) {
            callback.onResult(CheckStatus.ERROR_ILLEGAL_ARGUMENT.getCode(),
                    CheckStatus.ERROR_ILLEGAL_ARGUMENT.getMsg());
            return;
        }

        WristUnit wristUnit = WristDataTransform.buildUnit(bandMetrics);

        if (wristUnit == null) {
            callback.onResult(CheckStatus.ERROR_ILLEGAL_ARGUMENT.getCode(),
                    CheckStatus.ERROR_ILLEGAL_ARGUMENT.getMsg());
            return;
        }

        if (rejectIfUnconnected(callback)) return;

        if (!CommandSender.sendUnit(context, wristUnit)) {
            callback.onResult(CheckStatus.ERROR_DEVICE_SEND_CMD_FAIL.getCode(),
                    CheckStatus.ERROR_DEVICE_SEND_CMD_FAIL.getMsg());
            return;
        }

        CommandManager.getInstance().setCommand(2002);
        CommandManager.getInstance().setCallback(callback);
    }

    /**
     * Checks the service inline instead of calling `rejectIfUnconnected`, because that helper only
     * accepts a `QNResultCallback`. `QNObjCallback` takes a data value first, so every failure
     * here passes null as the list.
     */
    public void syncHistoryHealthData(final QNObjCallback<List<QNHealthData>> callback) {
        if (callback == null) {
            QNLogUtils.error("QNBandManager","syncHistoryHealthData--objCallback == null");
            return;
        }

        if (!ServiceUtils.isServiceRunning(context, WristBleService.class.getName())) {
            callback.onResult(null,
                    CheckStatus.ERROR_DEVICE_UNCONNECTED_DEVICE.getCode(),
                    CheckStatus.ERROR_DEVICE_UNCONNECTED_DEVICE.getMsg());
            return;
        }

        // Sends the bare command code 1005 with no payload. The same code is then recorded, and
        // the list callback goes into its own slot through `setHistoryHealthCallback`, not
        // `setCallback`.
        if (!CommandSender.sendCommand(context, 1005)) {
            callback.onResult(null, CheckStatus.ERROR_DEVICE_SEND_CMD_FAIL.getCode(),
                    CheckStatus.ERROR_DEVICE_SEND_CMD_FAIL.getMsg());
            return;
        }

        CommandManager.getInstance().setCommand(1005);
        CommandManager.getInstance().setHistoryHealthCallback(callback);
    }

    /**
     * Same flow as `syncHistoryHealthData`, but with code 1004 and a single `QNHealthData`
     * callback. Failures report null data together with the error code.
     */
    public void syncTodayHealthData(final QNObjCallback<QNHealthData> callback) {
        if (callback == null) {
            QNLogUtils.error("QNBandManager","syncTodayHealthData--objCallback == null");
            return;
        }

        if (!ServiceUtils.isServiceRunning(context, WristBleService.class.getName())) {
            callback.onResult(null,
                    CheckStatus.ERROR_DEVICE_UNCONNECTED_DEVICE.getCode(),
                    CheckStatus.ERROR_DEVICE_UNCONNECTED_DEVICE.getMsg());
            return;
        }

        if (!CommandSender.sendCommand(context, 1004)) {
            callback.onResult(null,  CheckStatus.ERROR_DEVICE_SEND_CMD_FAIL.getCode(),
                    CheckStatus.ERROR_DEVICE_SEND_CMD_FAIL.getMsg());
            return;
        }

        CommandManager.getInstance().setCommand(1004);
        CommandManager.getInstance().setTodayHealthCallback(callback);
    }

    /**
     * Same flow with code 1011 and an `Integer` callback stored through `setHeartRateCallback`.
     * Failures pass null, not 0, as the value.
     */
    public void syncRealTimeHeartRate(final QNObjCallback<Integer> callback) {
        if (callback == null) {
            QNLogUtils.error("QNBandManager","syncTodayHealthData--objCallback == null");
            return;
        }

        if (!ServiceUtils.isServiceRunning(context, WristBleService.class.getName())) {
            callback.onResult(null,
                    CheckStatus.ERROR_DEVICE_UNCONNECTED_DEVICE.getCode(),
                    CheckStatus.ERROR_DEVICE_UNCONNECTED_DEVICE.getMsg());
            return;
        }

        if (!CommandSender.sendCommand(context, 1011)) {
            callback.onResult(null,  CheckStatus.ERROR_DEVICE_SEND_CMD_FAIL.getCode(),
                    CheckStatus.ERROR_DEVICE_SEND_CMD_FAIL.getMsg());
            return;
        }

        CommandManager.getInstance().setCommand(1011);
        CommandManager.getInstance().setHeartRateCallback(callback);
    }

    /**
     * A null date is an illegal argument. Any non-null date is accepted, with no range check.
     */
    public void syncBandTime(final Date date, final QNResultCallback callback) {
        if (callback == null) {
            QNLogUtils.error("QNBandManager","syncBandTime--callback == null");
            return;
        }

        if (date == null) {
            callback.onResult(CheckStatus.ERROR_ILLEGAL_ARGUMENT.getCode(),
                    CheckStatus.ERROR_ILLEGAL_ARGUMENT.getMsg());
            return;
        }

        // Code 1003 is recorded before the connection check, so it stays set even when the call is
        // refused or the send fails.
        CommandManager.getInstance().setCommand(1003);

        if (rejectIfUnconnected(callback)) return;

        // `Date.getTime()` gives milliseconds since the Unix epoch. For example, a `Date` one
        // second after the epoch sends 1000.
        if (!CommandSender.sendTime(context,date.getTime())) {
            callback.onResult(CheckStatus.ERROR_DEVICE_SEND_CMD_FAIL.getCode(), CheckStatus.ERROR_DEVICE_SEND_CMD_FAIL.getMsg());
            return;
        }

        CommandManager.getInstance().setCallback(callback);

    }

    /**
     * Code 1001 is recorded before the service check. The callback goes only into the band-info
     * slot through `setBandInfoCallback`; the plain result callback is left untouched.
     */
    public void fetchBandInfo(QNObjCallback<QNBandInfo> callback) {
        if (callback == null) {
            QNLogUtils.error("QNBandManager","fetchBandInfo--objCallback == null");
            return;
        }

        CommandManager.getInstance().setCommand(1001);

        if (!ServiceUtils.isServiceRunning(context, WristBleService.class.getName())) {
            callback.onResult(null,
                    CheckStatus.ERROR_DEVICE_UNCONNECTED_DEVICE.getCode(),
                    CheckStatus.ERROR_DEVICE_UNCONNECTED_DEVICE.getMsg());
            return;
        }

        if (!CommandSender.sendCommand(context, 1001)) {
            callback.onResult(null, CheckStatus.ERROR_DEVICE_SEND_CMD_FAIL.getCode(),
                    CheckStatus.ERROR_DEVICE_SEND_CMD_FAIL.getMsg());
            return;
        }
        CommandManager.getInstance().setBandInfoCallback(callback);
    }

    /**
     * Takes no argument, so the only failures are a stopped service or a failed send. Code 1008
     * and the callback are recorded only after `sendCommand` succeeds.
     */
    public void bindBand(QNResultCallback callback) {
        if (callback == null) {
            QNLogUtils.error("QNBandManager","bindBand--callback == null");
            return;
        }

        if (rejectIfUnconnected(callback)) return;

        if (!CommandSender.sendCommand(context, 1008)) {
            callback.onResult(CheckStatus.ERROR_DEVICE_SEND_CMD_FAIL.getCode(),
                    CheckStatus.ERROR_DEVICE_SEND_CMD_FAIL.getMsg());
            return;
        }

        CommandManager.getInstance().setCommand(1008);
        CommandManager.getInstance().setCallback(callback);
    }

    /**
     * Same as `bindBand` except for ordering: code 1009 is written before the connection check, so
     * it is recorded even when the call is refused.
     */
    public void cancelBind(QNResultCallback callback) {
        if (callback == null) {
            QNLogUtils.error("QNBandManager","cancelBind--callback == null");
            return;
        }

        CommandManager.getInstance().setCommand(1009);

        if (rejectIfUnconnected(callback)) return;

        if (!CommandSender.sendCommand(context, 1009)) {
            callback.onResult(CheckStatus.ERROR_DEVICE_SEND_CMD_FAIL.getCode(),
                    CheckStatus.ERROR_DEVICE_SEND_CMD_FAIL.getMsg());
            return;
        }

        CommandManager.getInstance().setCallback(callback);

    }

    /**
     * `sendSwitchCommand` carries the on/off flag along with code 2008. The same path serves both
     * opening and closing camera mode, and code 2008 is recorded after a successful send.
     */
    public void syncCameraMode(boolean open, QNResultCallback callback) {
        if (callback == null) {
            QNLogUtils.error("QNBandManager","syncCameraMode--objCallback == null");
            return;
        }

        if (rejectIfUnconnected(callback)) return;

        if (!CommandSender.sendSwitchCommand(context, 2008, open)) {
            callback.onResult(CheckStatus.ERROR_DEVICE_SEND_CMD_FAIL.getCode(),
                    CheckStatus.ERROR_DEVICE_SEND_CMD_FAIL.getMsg());
            return;
        }

        CommandManager.getInstance().setCommand(2008);
        CommandManager.getInstance().setCallback(callback);
    }

    /**
     * A null listener is logged and ignored, so this method cannot clear a listener that was set
     * before. Non-null listeners are handed straight to `CommandManager` with no connection check.
     */
    public void setEventListener(QNBandEventListener listener) {
        if (listener == null) {
            QNLogUtils.error("QNBandManager","setEventListener--listener == null");
            return;
        }
        CommandManager.getInstance().setEventListener(listener);
    }

    /**
     * Switch command 2010 with the start flag. It follows the same connect, send, then record
     * order as `syncCameraMode`.
     */
    public void syncHandRecognizeMode(boolean start, QNResultCallback callback) {
        if (callback == null) {
            QNLogUtils.error("QNBandManager","syncHandRecognizeMode--objCallback == null");
            return;
        }

        if (rejectIfUnconnected(callback)) return;

        if (!CommandSender.sendSwitchCommand(context, 2010, start)) {
            callback.onResult(CheckStatus.ERROR_DEVICE_SEND_CMD_FAIL.getCode(),
                    CheckStatus.ERROR_DEVICE_SEND_CMD_FAIL.getMsg());
            return;
        }

        CommandManager.getInstance().setCommand(2010);
        CommandManager.getInstance().setCallback(callback);
    }

    /**
     * Switch command 2009 with the start flag. The code is recorded only after the send succeeds.
     */
    public void syncHeartRateObserverMode(boolean start, QNResultCallback callback) {
        if (callback == null) {
            QNLogUtils.error("QNBandManager","syncHeartRateObserverMode--objCallback == null");
            return;
        }

        if (rejectIfUnconnected(callback)) return;

        if (!CommandSender.sendSwitchCommand(context, 2009, start)) {
            callback.onResult(CheckStatus.ERROR_DEVICE_SEND_CMD_FAIL.getCode(),
                    CheckStatus.ERROR_DEVICE_SEND_CMD_FAIL.getMsg());
            return;
        }

        CommandManager.getInstance().setCommand(2009);
        CommandManager.getInstance().setCallback(callback);
    }

    /**
     * Rejects a null alarm and an alarm that `buildAlarm` cannot convert. Code 2005 is then
     * recorded before the connection check.
     */
    public void syncAlarm(QNAlarm alarm, QNResultCallback callback) {
        if (callback == null) {
            QNLogUtils.error("QNBandManager","syncAlarm--objCallback == null");
            return;
        }

        if (alarm == null) {
            callback.onResult(CheckStatus.ERROR_ILLEGAL_ARGUMENT.getCode(),
                    CheckStatus.ERROR_ILLEGAL_ARGUMENT.getMsg());
            return;
        }

        WristAlarm wristAlarm = WristDataTransform.buildAlarm(alarm);
        if (wristAlarm == null) {
            callback.onResult(CheckStatus.ERROR_ILLEGAL_ARGUMENT.getCode(),
                    CheckStatus.ERROR_ILLEGAL_ARGUMENT.getMsg());
            return;
        }

        CommandManager.getInstance().setCommand(2005);

        if (rejectIfUnconnected(callback)) return;

        if (!CommandSender.sendAlarm(context, wristAlarm)) {
            callback.onResult(CheckStatus.ERROR_DEVICE_SEND_CMD_FAIL.getCode(),
                    CheckStatus.ERROR_DEVICE_SEND_CMD_FAIL.getMsg());
            return;
        }
        CommandManager.getInstance().setCallback(callback);
    }

    /**
     * `contact` only has to be non-null and may be empty, while `phoneNum` must be non-empty;
     * `TextUtils.isEmpty` rejects both null and "". For example, ("", "123") passes this check,
     * but (null, "123") is logged and gets `ERROR_ILLEGAL_ARGUMENT`.
     */
    public void callRemind(final String contact, final String phoneNum, QNResultCallback callback){
        if (callback == null) {
            QNLogUtils.error("QNBandManager","syncHistoryHealthData--objCallback == null");
            return;
        }

        if (contact == null || TextUtils.isEmpty(phoneNum)) {
            QNLogUtils.error("QNBandManager","callRemind--userName:"+contact+";userPhone:"+phoneNum);
            callback.onResult(CheckStatus.ERROR_ILLEGAL_ARGUMENT.getCode(),
                    CheckStatus.ERROR_ILLEGAL_ARGUMENT.getMsg());
            return;
        }

        WristCallPhone wristCallPhone = WristDataTransform.buildCallPhone(contact, phoneNum);

        // When conversion fails, the contact and number are logged, and the callback receives
        // `ERROR_DEVICE_UNCONNECTED_DEVICE`, so callers see that code for this case.
        if(wristCallPhone == null){
            QNLogUtils.error("QNBandManager","callRemind--userName:"+contact+";userPhone:"+phoneNum);
            callback.onResult(CheckStatus.ERROR_DEVICE_UNCONNECTED_DEVICE.getCode(),
                    CheckStatus.ERROR_DEVICE_UNCONNECTED_DEVICE.getMsg());
            return;
        }

        if (rejectIfUnconnected(callback)) return;

        if (!CommandSender.sendCallPhone(context, wristCallPhone)) {
            callback.onResult(CheckStatus.ERROR_DEVICE_SEND_CMD_FAIL.getCode(),
                    CheckStatus.ERROR_DEVICE_SEND_CMD_FAIL.getMsg());
            return;
        }

        // Code 2003 and the callback are recorded only once `sendCallPhone` reports success.
        CommandManager.getInstance().setCommand(2003);
        CommandManager.getInstance().setCallback(callback);
    }

    /**
     * A null message is an illegal argument. A message that `buildMsg` cannot convert is logged
     * and answered with `ERROR_DEVICE_UNCONNECTED_DEVICE`.
     */
    public void msgRemind(final QNRemindMsg remindMsg, QNResultCallback callback) {
        if (callback == null) {
            QNLogUtils.error("QNBandManager","syncHistoryHealthData--objCallback == null");
            return;
        }

        if (remindMsg == null) {
            callback.onResult(CheckStatus.ERROR_ILLEGAL_ARGUMENT.getCode(),
                    CheckStatus.ERROR_ILLEGAL_ARGUMENT.getMsg());
            return;
        }

        WristMsg msg = WristDataTransform.buildMsg(remindMsg);

        if(msg == null){
            QNLogUtils.error("QNBandManager","msgRemind--remindMsg:"+remindMsg);
            callback.onResult(CheckStatus.ERROR_DEVICE_UNCONNECTED_DEVICE.getCode(),
                    CheckStatus.ERROR_DEVICE_UNCONNECTED_DEVICE.getMsg());
            return;
        }


        if (rejectIfUnconnected(callback)) return;

        if (!CommandSender.sendMsg(context, msg)) {
            callback.onResult(CheckStatus.ERROR_DEVICE_SEND_CMD_FAIL.getCode(),
                    CheckStatus.ERROR_DEVICE_SEND_CMD_FAIL.getMsg());
            return;
        }

        // Code 2006 is recorded after the send succeeds, the same order as `callRemind`.
        CommandManager.getInstance().setCommand(2006);
        CommandManager.getInstance().setCallback(callback);
    }

    /**
     * Null input and a failed conversion to `WristSedentary` both produce
     * `ERROR_ILLEGAL_ARGUMENT`. Code 2004 is recorded only after `sendSedentary` succeeds.
     */
    public void syncSitRemind(QNSitRemind sitRemind, QNResultCallback callback) {
        if (callback == null) {
            QNLogUtils.error("QNBandManager","syncSitRemind--objCallback == null");
            return;
        }

        if (sitRemind == null) {
            callback.onResult(CheckStatus.ERROR_ILLEGAL_ARGUMENT.getCode(),
                    CheckStatus.ERROR_ILLEGAL_ARGUMENT.getMsg());
            return;
        }

        WristSedentary wristSedentary = WristDataTransform.buildSedentary(sitRemind);

        if (wristSedentary == null) {
            callback.onResult(CheckStatus.ERROR_ILLEGAL_ARGUMENT.getCode(),
                    CheckStatus.ERROR_ILLEGAL_ARGUMENT.getMsg());
            return;
        }

        if (rejectIfUnconnected(callback)) return;

        if (!CommandSender.sendSedentary(context, wristSedentary)) {
            callback.onResult(CheckStatus.ERROR_DEVICE_SEND_CMD_FAIL.getCode(),
                    CheckStatus.ERROR_DEVICE_SEND_CMD_FAIL.getMsg());
            return;
        }

        CommandManager.getInstance().setCommand(2004);
        CommandManager.getInstance().setCallback(callback);
    }

    /**
     * Sends the bare command 1007 with no payload. Code and callback are stored only when the send
     * succeeds.
     */
    public void reboot(QNResultCallback callback) {
        if (callback == null) {
            QNLogUtils.error("QNBandManager","syncHistoryHealthData--objCallback == null");
            return;
        }

        if (rejectIfUnconnected(callback)) return;

        if (!CommandSender.sendCommand(context, 1007)) {
            callback.onResult(CheckStatus.ERROR_DEVICE_SEND_CMD_FAIL.getCode(),
                    CheckStatus.ERROR_DEVICE_SEND_CMD_FAIL.getMsg());
            return;
        }

        CommandManager.getInstance().setCommand(1007);
        CommandManager.getInstance().setCallback(callback);
    }

    /**
     * A null `QNCleanInfo` and a failed `buildClearData` conversion are both answered with
     * `ERROR_DEVICE_UNCONNECTED_DEVICE`. The conversion failure is also logged with the info
     * object.
     */
    public void reset(QNCleanInfo qnCleanInfo, QNResultCallback callback){
        if (callback == null) {
            QNLogUtils.error("QNBandManager","syncHistoryHealthData--objCallback == null");
            return;
        }

        if (qnCleanInfo == null) {
            callback.onResult(CheckStatus.ERROR_DEVICE_UNCONNECTED_DEVICE.getCode(),
                    CheckStatus.ERROR_DEVICE_UNCONNECTED_DEVICE.getMsg());
            return;
        }

        WristClearData wristClearData = WristDataTransform.buildClearData(qnCleanInfo);

        if(wristClearData == null){
            QNLogUtils.error("QNBandManager","reset--qnCleanInfo:"+qnCleanInfo);
            callback.onResult(CheckStatus.ERROR_DEVICE_UNCONNECTED_DEVICE.getCode(),
                    CheckStatus.ERROR_DEVICE_UNCONNECTED_DEVICE.getMsg());
            return;
        }


        if (rejectIfUnconnected(callback)) return;

        if (!CommandSender.sendClearData(context, wristClearData)) {
            callback.onResult(CheckStatus.ERROR_DEVICE_SEND_CMD_FAIL.getCode(),
                    CheckStatus.ERROR_DEVICE_SEND_CMD_FAIL.getMsg());
            return;
        }

        // Recorded only after `sendClearData` succeeds, under code 2014.
        CommandManager.getInstance().setCommand(2014);
        CommandManager.getInstance().setCallback(callback);
    }

    /**
     * A null config and a failed `buildSectionState` conversion both produce
     * `ERROR_DEVICE_UNCONNECTED_DEVICE`. Only after the connection check and a successful send is
     * code 2016 recorded.
     */
    public void syncFastSetting(QNBandBaseConfig baseConfig, QNResultCallback callback) {
        if (callback == null) {
            QNLogUtils.error("QNBandManager","syncFastSetting--objCallback == null");
            return;
        }

        if (baseConfig == null) {
            callback.onResult(CheckStatus.ERROR_DEVICE_UNCONNECTED_DEVICE.getCode(),
                    CheckStatus.ERROR_DEVICE_UNCONNECTED_DEVICE.getMsg());
            return;
        }

        WristSectionState wristSectionState = WristDataTransform.buildSectionState(baseConfig);

        if (wristSectionState == null) {
            callback.onResult(CheckStatus.ERROR_DEVICE_UNCONNECTED_DEVICE.getCode(),
                    CheckStatus.ERROR_DEVICE_UNCONNECTED_DEVICE.getMsg());
            return;
        }

        if (rejectIfUnconnected(callback)) return;

        if (!CommandSender.sendSectionState(context, wristSectionState)) {
            callback.onResult(CheckStatus.ERROR_DEVICE_SEND_CMD_FAIL.getCode(),
                    CheckStatus.ERROR_DEVICE_SEND_CMD_FAIL.getMsg());
            return;
        }

        CommandManager.getInstance().setCommand(2016);
        CommandManager.getInstance().setCallback(callback);
    }

    /**
     * Failures pass `false` as the value instead of null, so callers must read the status code to
     * tell "not the same phone" from "request failed". Code 1010 is recorded before the service
     * check.
     */
    public void checkSameBindPhone(QNObjCallback<Boolean> callback) {
        if (callback == null) {
            QNLogUtils.error("QNBandManager","checkSameBindPhone--objCallback == null");
            return;
        }

        CommandManager.getInstance().setCommand(1010);

        if (!ServiceUtils.isServiceRunning(context, WristBleService.class.getName())) {
            callback.onResult(false,
                    CheckStatus.ERROR_DEVICE_UNCONNECTED_DEVICE.getCode(),
                    CheckStatus.ERROR_DEVICE_UNCONNECTED_DEVICE.getMsg());
            return;
        }

        if (!CommandSender.sendCommand(context, 1010)) {
            callback.onResult(false, CheckStatus.ERROR_DEVICE_SEND_CMD_FAIL.getCode(),
                    CheckStatus.ERROR_DEVICE_SEND_CMD_FAIL.getMsg());
            return;
        }

        // Stores the callback only in the same-phone slot; the plain result callback is left as it
        // was.
        CommandManager.getInstance().setSamePhoneCallback(callback);
    }

    /**
     * Switch command 2012 with the start flag, following the same connect, send, then record order
     * as the other switch methods.
     */
    public void syncFindPhone(boolean start, QNResultCallback callback) {
        if (callback == null) {
            QNLogUtils.error("QNBandManager","syncFindPhone--objCallback == null");
            return;
        }

        if (rejectIfUnconnected(callback)) return;

        if (!CommandSender.sendSwitchCommand(context, 2012, start)) {
            callback.onResult(CheckStatus.ERROR_DEVICE_SEND_CMD_FAIL.getCode(),
                    CheckStatus.ERROR_DEVICE_SEND_CMD_FAIL.getMsg());
            return;
        }

        CommandManager.getInstance().setCommand(2012);
        CommandManager.getInstance().setCallback(callback);
    }

    /**
     * Public setter: whatever code holds the manager writes the band state here. Nothing in this
     * class checks the value's range.
     */
    public void setWristBleState(int wristBleState) {
        this.wristBleState = wristBleState;
    }

    // Reports an unconnected device when the wrist BLE service is not running.
    private boolean rejectIfUnconnected(QNResultCallback callback) {
        // Looks up `WristBleService` by class name through `ServiceUtils`, so the check is about
        // whether that service is running, not about a live band link.
        if (!ServiceUtils.isServiceRunning(context, WristBleService.class.getName())) {
            callback.onResult(CheckStatus.ERROR_DEVICE_UNCONNECTED_DEVICE.getCode(),
                    CheckStatus.ERROR_DEVICE_UNCONNECTED_DEVICE.getMsg());
            return true;
        }
        return false;
    }
}
