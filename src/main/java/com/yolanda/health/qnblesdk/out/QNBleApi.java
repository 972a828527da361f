/*
 * Validates an app id against an encrypted configuration file, then scans for, builds, connects
 * and disconnects scale and wristband devices. initSdk hands a file path to InitDataTask, which
 * reads and decrypts the file, may refresh it from the server at most once an hour, and ends in
 * finishCheck, which sets sdkReady. Until that flag is true, the public device calls only report
 * the stored status. Results go back through QNResultCallback codes, while device events arrive
 * through local-broadcast receivers that the listener setters create, register and replace. The
 * code enforces an order: init first, set a data listener before connecting a scale, and set a
 * discovery listener before scanning.
 */
package com.yolanda.health.qnblesdk.out;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.kitnew.ble.utils.EncryptUtils;
import com.dravanex.qnble.scanner.BleScanService;
import com.dravanex.qnble.scanner.ScanConfig;
import com.dravanex.qnble.scanner.ScanConfigManager;
import com.dravanex.qnble.utils.BleUtils;
import com.dravanex.qnble.utils.QNLogUtils;
import com.dravanex.qnble.utils.ServiceUtils;
import com.dravanex.scale.config.ScaleConfigManager;
import com.dravanex.scale.measure.ble.ScaleBleService;
import com.dravanex.scale.measure.broadcast.ScaleBroadcastService;
import com.dravanex.scale.model.BleScale;
import com.dravanex.scale.model.BleScaleConfig;
import com.dravanex.scale.model.BleUser;
import com.dravanex.wrist.ble.WristBleService;
import com.dravanex.wrist.model.WristBleUser;
import com.dravanex.wrist.model.WristDevice;
import com.yolanda.health.qnblesdk.bean.FileData;
import com.yolanda.health.qnblesdk.util2.BitFlagMapper;
import com.yolanda.health.qnblesdk.util2.ConfigHolder;
import com.yolanda.health.qnblesdk.a.CommandManager;
import com.yolanda.health.qnblesdk.a.WristDataTransform;
import com.yolanda.health.qnblesdk.receiver.ConnectionReceiver;
import com.yolanda.health.qnblesdk.receiver.ScaleDataReceiver;
import com.yolanda.health.qnblesdk.receiver.ScanReceiver;
import com.yolanda.health.qnblesdk.receiver.WristDataReceiver;
import com.yolanda.health.qnblesdk.receiver.WristStatusReceiver;
import com.yolanda.health.qnblesdk.constant.CheckStatus;
import com.yolanda.health.qnblesdk.constant.QNUnit;
import com.yolanda.health.qnblesdk.constant.UserGoal;
import com.yolanda.health.qnblesdk.constant.UserShape;
import com.yolanda.health.qnblesdk.util.ConfigJsonParser;
import com.yolanda.health.qnblesdk.util.ConfigPreferences;
import com.yolanda.health.qnblesdk.util.AthleteJudge;
import com.yolanda.health.qnblesdk.util.BaseAsyncTask;
import com.yolanda.health.qnblesdk.util.DateUtils2;
import com.yolanda.health.qnblesdk.util.FileDataUtils;
import com.yolanda.health.qnblesdk.util.FileUtils2;
import com.yolanda.health.qnblesdk.util.NetUtils;
import com.yolanda.health.qnblesdk.util.NumberUtils;
import com.yolanda.health.qnblesdk.listener.QNBleConnectionChangeListener;
import com.yolanda.health.qnblesdk.listener.QNBleDeviceDiscoveryListener;
import com.yolanda.health.qnblesdk.listener.QNDataListener;
import com.yolanda.health.qnblesdk.listener.QNResultCallback;

import java.io.File;
import java.lang.ref.WeakReference;
import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class QNBleApi implements QNUnit {
    /**
     * Preferences store keyed by appId, holding the time in milliseconds of the last server fetch
     * whose file was written successfully; fetchRemoteFile reads it for its one-hour window.
     */
    private ConfigPreferences fileCache;
    private Context context;
    /**
     * ContextHandler calls the no-argument Handler constructor, so the runnables posted below run
     * on the looper of the thread that first created the singleton.
     */
    private ContextHandler handler;

    /**
     * Kept from the last initSdk call; decodeFileData and finishCheck read this field rather than
     * a parameter.
     */
    private String appId;
    /**
     * Set by connectDevice; setDataListener wraps whatever value it holds at that moment, and each
     * scale connect pushes the new user into the receiver with setUser.
     */
    private QNUser user;
    private QNBleDeviceDiscoveryListener discoveryListener;

    /**
     * Currently targeted devices; disconnectByMac matches MACs against these two and clears the
     * matching one 200 ms after stopping it.
     */
    private QNBleDevice scaleDevice;
    private QNBleDevice wristDevice;
    private ScaleDataReceiver dataReceiver;//体脂秤数据监听接收器
    private WristDataReceiver wristDataReceiver;//手环数据监听接收器
    private WristStatusReceiver wristStateReceiver;//手环状态监听接收器
    private ScanReceiver discoveryReceiver;//扫描广播监听接收器
    private ConnectionReceiver connectionReceiver;//连接广播监听接收器

    private QNBandManager bandManager;
    /**
     * Starts as ERROR_NOT_INIT_SDK, so device calls made before a successful init report that
     * code; failed checks and completed operations overwrite it.
     */
    private CheckStatus status = CheckStatus.ERROR_NOT_INIT_SDK;

    /**
     * Allowed package names split from the config file's comma-separated list; when empty,
     * checkAppId applies no package restriction.
     */
    private List<String> packageNames = new ArrayList<>();
    /**
     * Set to true only by finishCheck, after the app id and package checks pass and BLE is
     * supported; buildDevice, buildUser, connect, disconnect and discovery all stop early while it
     * is false.
     */
    private boolean sdkReady;
    private QNResultCallback initCallback;
    /**
     * Tag passed to BleScanService.startScan for scans started by startBleDeviceDiscovery.
     */
    public static final String SCAN_ID = "qn-sdk-scan";


    private QNBleApi(Context context) {
        // Only the application context is held, because the singleton outlives any Activity that
        // calls getInstance.
        this.context = context.getApplicationContext();
        this.handler = new ContextHandler(context.getApplicationContext());
        this.fileCache = ConfigPreferences.getInstance(context.getApplicationContext());

        // Installs a default QNConfig, so getConfig and connectScale find a config even before the
        // app supplies one.
        ConfigHolder.getInstance().setConfig(new QNConfig());//初始化默认配置
    }

    public static QNBleApi getInstance(Context context) {
        // The instance is built on the first call and reused afterwards; contexts passed on later
        // calls are ignored.
        SingletonHolder.ensureInstance(context.getApplicationContext());
        return SingletonHolder.instance;
    }

    /**
     * 设置蓝牙连接状态监听
     *
     * @param listener 蓝牙连接状态监听
     */
    public void setBleConnectionChangeListener(QNBleConnectionChangeListener listener) {
        // A null listener tears everything down: CommandManager loses its listener, and the
        // receiver is unregistered and dropped. Errors from unregistering are only printed.
        if (listener == null) {
            QNLogUtils.log("QNBleApi", "setBleConnectionChangeListener--listener==null");

            if (connectionReceiver != null) {
                CommandManager.getInstance().setConnectionListener(null);
                try {
                    LocalBroadcastManager.getInstance(context).unregisterReceiver(connectionReceiver);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                connectionReceiver = null;
            }

            return;
        }

        // The old receiver is unregistered before a replacement is built, so the same broadcasts
        // are not delivered to two listeners.
        if (connectionReceiver != null) {
            try {
                LocalBroadcastManager.getInstance(context).unregisterReceiver(connectionReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        connectionReceiver = new ConnectionReceiver(listener);
        // The listener is also handed to CommandManager, so it is reached through that class as
        // well as through the receiver.
        CommandManager.getInstance().setConnectionListener(listener);
        registerConnectionReceiver();
    }

    private void registerConnectionReceiver() {
        // Covers adapter on/off changes plus the SDK's own connection-state, error,
        // services-discovered, device-ready and connect-timeout broadcasts.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);//蓝牙状态变化广播
        intentFilter.addAction("com.dravanex.ble.BROADCAST_CONNECTION_STATE");//连接状态变化广播
        intentFilter.addAction("com.dravanex.ble.BROADCAST_ERROR");//错误信息广播
        intentFilter.addAction("com.dravanex.ble.BROADCAST_SERVICES_DISCOVERED");//服务发现广播
        intentFilter.addAction("com.dravanex.ble.DEVICE_READY");//手环设备可命令操作的广播
        intentFilter.addAction("com.dravanex.ble.BROADCAST_CONNECT_OUTTIME");//连接超时的广播
        LocalBroadcastManager.getInstance(context).registerReceiver(connectionReceiver, intentFilter);
    }

    /**
     * 蓝牙扫描结果的回调
     *
     * @param listener 扫描监听
     */
    public void setBleDeviceDiscoveryListener(QNBleDeviceDiscoveryListener listener) {
        // Null stops any running scan through the receiver before unregistering it.
        // startBleDeviceDiscovery then fails with ERROR_MISS_DISCOVERY_LISTENER, because it
        // requires the receiver as well as the listener.
        if (listener == null) {
            if (discoveryReceiver != null) {
                discoveryReceiver.stopScan();
                try {
                    LocalBroadcastManager.getInstance(context).unregisterReceiver(discoveryReceiver);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                discoveryReceiver = null;
            }
            return;
        }
        // As with the connection listener, a second registration first removes the previous
        // receiver.
        if (discoveryReceiver != null) {
            try {
                LocalBroadcastManager.getInstance(context).unregisterReceiver(discoveryReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        this.discoveryListener = listener;
        // The receiver gets the handler and context as well as the listener, since it can drive
        // scanning itself (stopScan is called on it elsewhere).
        discoveryReceiver = new ScanReceiver(listener, handler, context);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action_device_appear");//出现设备
        intentFilter.addAction("action_start_scan");//开始扫描
        intentFilter.addAction("action_stop_scan");//停止扫描
        intentFilter.addAction("action_scan_fail");//扫描失败
        LocalBroadcastManager.getInstance(context).registerReceiver(discoveryReceiver, intentFilter);
    }

    /**
     * 设置数据监听
     *
     * @param listener 数据监听
     */
    public void setDataListener(QNDataListener listener) {
        // Null unregisters and drops the scale data receiver; a later scale connect then fails
        // with ERROR_MISS_DATA_LISTENER.
        if (listener == null) {
            QNLogUtils.log("QNBleApi", "setDataListener--listener==null");
            try {
                if (dataReceiver != null) {
                    LocalBroadcastManager.getInstance(context).unregisterReceiver(dataReceiver);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (dataReceiver != null) {
                dataReceiver = null;
            }

            return;
        }

        if (dataReceiver != null) {
            try {
                LocalBroadcastManager.getInstance(context).unregisterReceiver(dataReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Wraps the current user field; connectDevice later updates the receiver's device and user
        // for every scale connect.
        dataReceiver = new ScaleDataReceiver(user, listener);
        registerDataReceiver();
    }

    private void registerDataReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        // Four scale data streams: real-time weight, the final measurement, stored records and
        // battery level.
        intentFilter.addAction("com.dravanex.scale.constant.BROADCAST_GET_REAL_TIME_WEIGHT");//体重实时数据
        intentFilter.addAction("com.dravanex.scale.constant.BROADCAST_GET_REAL_TIME_DATA");//最后测量数据
        intentFilter.addAction("com.dravanex.scale.constant.BROADCAST_GET_STORE_DATA");//缓存数据
        intentFilter.addAction("com.dravanex.scale.constant.BROADCAST_GET_BATTERY_DATA");//电池电量
        LocalBroadcastManager.getInstance(context).registerReceiver(dataReceiver, intentFilter);
    }

    /**
     * 初始化SDK
     *
     * @param appId         appId
     * @param firstDataFile 指定要初始化的文件
     * @param callback      回调接口
     */
    public void initSdk(String appId, String firstDataFile, QNResultCallback callback) {
        // Without a callback nothing can be reported, so the call is only logged and ignored. Most
        // public methods here that take a callback open with the same rule.
        if (callback == null) {
            QNLogUtils.logAndWrite("QNBleApi", "initSdk--callback为null");
            return;
        }
        // Each failed argument check stores its code in status and reports it synchronously.
        // sdkReady is not touched, so an earlier successful init stays in force.
        if (appId == null) {
            QNLogUtils.error("QNBleApi", "initSdk--appId为null");
            status = CheckStatus.ERROR_INVALIDATE_APP_ID;
            callback.onResult(status.getCode(), status.getMsg());
            return;
        }
        if (firstDataFile == null) {
            QNLogUtils.error("QNBleApi", "initSdk--firstDataFile为null");
            status = CheckStatus.ERROR_ILLEGAL_ARGUMENT;
            callback.onResult(status.getCode(), status.getMsg());
            return;
        }

        // Saved before the task starts, because decodeFileData and finishCheck compare against
        // this field.
        this.appId = appId;

        // The catch only covers creating or starting the task. Problems reading the file are
        // reported later, from initFromDataFile, through the same callback.
        try {
            // Stored on the instance rather than passed along: InitDataTask takes it when created,
            // and onPostExecute clears it unless a later init call has replaced it.
            initCallback = callback;
            new InitDataTask(this).execute(firstDataFile);
        } catch (Exception e) {
            e.printStackTrace();
            QNLogUtils.logAndWrite("QNBleApi", "读取文件数据异常：" + e.toString());
            status = CheckStatus.ERROR_ILLEGAL_ARGUMENT;
            callback.onResult(status.getCode(), status.getMsg());
        }
    }

    /**
     * 初始化SDK
     *
     * @param appId         appId
     * @param firstDataFile 指定要初始化的文件
     * @param callback      回调接口
     */
    public void initSdk(String appId, URI firstDataFile, QNResultCallback callback) {
        // Same checks and flow as the String overload; only the way the path is obtained differs.
        if (callback == null) {
            QNLogUtils.logAndWrite("QNBleApi", "initSdk--callback为null");
            return;
        }
        if (appId == null) {
            QNLogUtils.error("QNBleApi", "initSdk--appId为null");
            status = CheckStatus.ERROR_INVALIDATE_APP_ID;
            callback.onResult(status.getCode(), status.getMsg());
            return;
        }
        if (firstDataFile == null) {
            QNLogUtils.error("QNBleApi", "initSdk--uri为null");
            status = CheckStatus.ERROR_ILLEGAL_ARGUMENT;
            callback.onResult(status.getCode(), status.getMsg());
            return;
        }

        this.appId = appId;

        try {
            // java.io.File(URI) throws IllegalArgumentException for anything that is not an
            // absolute file URI, such as one with a content scheme. That lands in the catch below
            // and is reported as ERROR_ILLEGAL_ARGUMENT.
            String uriString = new File(firstDataFile).getAbsolutePath();
            initCallback = callback;
            new InitDataTask(this).execute(uriString);
        } catch (Exception e) {
            e.printStackTrace();
            QNLogUtils.logAndWrite("QNBleApi", "uri异常：" + e.toString());
            status = CheckStatus.ERROR_ILLEGAL_ARGUMENT;
            callback.onResult(status.getCode(), status.getMsg());
        }

    }

    /**
     * 构建设备模型
     *
     * @param device     蓝牙设备
     * @param rssi       信号
     * @param scanRecord 广播数据
     * @param callback   结果回调
     * @return 设备模型
     */
    public QNBleDevice buildDevice(BluetoothDevice device, int rssi, byte[] scanRecord, QNResultCallback callback) {
        // On success no callback is made; the device is simply returned. The callback hears only
        // about failures.
        if (callback == null) {
            QNLogUtils.logAndWrite("QNBleApi", "buildUser--callback==null");
            return null;
        }
        if (!sdkReady) {
            callback.onResult(status.getCode(), status.getMsg());
            return null;
        }
        if (device == null || scanRecord == null) {
            QNLogUtils.logAndWrite("QNBleApi", "buildDevice--参数为null");
            status = CheckStatus.ERROR_ILLEGAL_ARGUMENT;
            callback.onResult(status.getCode(), status.getMsg());
            return null;
        }

        // parseScan returns null when the advertisement cannot be turned into a device, and that
        // is reported as an illegal argument.
        QNBleDevice qnBleDevice = new QNBleDevice().parseScan(device, rssi, scanRecord);
        if (qnBleDevice == null) {
            QNLogUtils.logAndWrite("QNBleApi", "buildDevice--广播数据异常");
            status = CheckStatus.ERROR_ILLEGAL_ARGUMENT;
            callback.onResult(status.getCode(), status.getMsg());
            return null;
        }
        return qnBleDevice;
    }

    /**
     * 构建用户模型
     *
     * @param userId    用户唯一值
     * @param height    用户身高
     * @param gender    用户性别。传入“male”，“female”
     * @param birthday  用户的生日
     * @param weight    体重（kg）
     * @param userShape 用户身材类型
     * @param userGoal  用户运动目标
     * @param callback  结果回调
     * @return QNUser对象
     */
    public QNUser buildUser(String userId, int height, String gender, Date birthday, double weight, UserShape userShape, UserGoal userGoal, QNResultCallback callback) {
        // Delegates with athleteType 0, the default measurement mode.
        return buildUser(userId, height, gender, birthday, 0, weight, userShape, userGoal, callback);
    }

    /**
     * 构建用户模型
     *
     * @param userId   用户唯一值
     * @param height   用户身高
     * @param gender   用户性别。传入“male”，“female”
     * @param birthday 用户的生日
     * @param weight   体重（kg）
     * @param callback 结果回调
     * @return QNUser对象
     */
    public QNUser buildUser(String userId, int height, String gender, Date birthday, double weight, QNResultCallback callback) {
        // Delegates with athleteType 0 and no shape or goal.
        return buildUser(userId, height, gender, birthday, 0, weight, callback);
    }

    /**
     * 构建用户模型
     *
     * @param userId      用户唯一值
     * @param height      用户身高
     * @param gender      用户性别。传入“male”，“female”
     * @param birthday    用户的生日
     * @param athleteType 测量偏好，1：运动员测量，0：默认测量
     * @param weight      体重（kg）
     * @param userShape   用户身材类型
     * @param userGoal    用户运动目标
     * @param callback    结果回调
     * @return QNUser对象
     */
    public QNUser buildUser(String userId, int height, String gender, Date birthday, int athleteType, double weight, UserShape userShape, UserGoal userGoal, QNResultCallback callback) {

        // Checks run in a fixed order: callback, readiness, shape, goal, id, height, gender,
        // birthday, weight, athlete type, shape/goal pair. The first failure sets status, reports
        // it and returns null.
        if (callback == null) {
            QNLogUtils.logAndWrite("QNBleApi", "buildUser--callback==null");
            return null;
        }

        if (!sdkReady) {
            callback.onResult(status.getCode(), status.getMsg());
            return null;
        }


        if (userShape == null) {
            QNLogUtils.error("QNBleApi", "buildUser--userShape==null");
            status = CheckStatus.ERROR_ILLEGAL_ARGUMENT;
            callback.onResult(status.getCode(), status.getMsg());
            return null;
        }

        if (userGoal == null) {
            QNLogUtils.error("QNBleApi", "buildUser--userGoal==null");
            status = CheckStatus.ERROR_ILLEGAL_ARGUMENT;
            callback.onResult(status.getCode(), status.getMsg());
            return null;
        }


        if (userId == null) {
            QNLogUtils.error("QNBleApi", "buildUser--userId==null");
            status = CheckStatus.ERROR_USER_ID_EMPTY;
            callback.onResult(status.getCode(), status.getMsg());
            return null;
        }

        // The bounds are inclusive: 40 and 240 pass, while 39 or 241 returns ERROR_USER_HEIGHT.
        if (height < 40 || height > 240) {
            status = CheckStatus.ERROR_USER_HEIGHT;
            callback.onResult(status.getCode(), status.getMsg());
            return null;
        }

        // Only the exact lowercase strings pass; "Male" or "f" returns ERROR_USER_GENDER.
        if (gender == null || (!gender.equals("male") && !gender.equals("female"))) {
            QNLogUtils.error("QNBleApi", "buildUser--设置gender异常;gender:" + gender);
            status = CheckStatus.ERROR_USER_GENDER;
            callback.onResult(status.getCode(), status.getMsg());
            return null;
        }

        // A negative age from DateUtils2 marks an unusable birthday and is rejected. Ages outside
        // 3 to 80 are not rejected but clamped by replacing the birthday.
        int age = DateUtils2.getValidAge(birthday);
        if (age < 0) {
            QNLogUtils.error("QNBleApi", "buildUser--设置birthDay异常;birthDay:" + DateUtils2.formatDateTime(birthday));
            status = CheckStatus.ERROR_USER_BIRTHDAY;
            callback.onResult(status.getCode(), status.getMsg());
            return null;
        } else if (age < 3) {
            QNLogUtils.error("QNBleApi", "buildUser--age<3;birthDay:" + DateUtils2.formatDateTime(birthday));
            birthday = DateUtils2.getDateOfAge(3);
        } else if (age > 80) {
            QNLogUtils.error("QNBleApi", "buildUser--age>80;birthDay:" + DateUtils2.formatDateTime(birthday));
            birthday = DateUtils2.getDateOfAge(80);
        }

        if (weight <= 0) {
            status = CheckStatus.ERROR_ILLEGAL_ARGUMENT;
            callback.onResult(status.getCode(), status.getMsg());
            return null;
        }

        if (athleteType != 1 && athleteType != 0) {
            status = CheckStatus.ERROR_USER_ATHLETE_TYPE;
            callback.onResult(status.getCode(), status.getMsg());
            return null;
        }

        // resolveAlgorithm returns -1 for a shape/goal pair it does not accept. Here only validity
        // matters; connectScale resolves the value again to choose the algorithm.
        int algorithm = AthleteJudge.resolveAlgorithm(userShape, userGoal);
        if (algorithm == -1) {
            QNLogUtils.error("QNBleApi", "buildUser--userShape:" + userShape.getCode() + ";userGoal:" + userGoal.getCode());
            status = CheckStatus.ERROR_USER_SHAPE_GOAL_TYPE;
            callback.onResult(status.getCode(), status.getMsg());
            return null;
        }

        // The built user is not stored here; connectDevice receives it as an argument and keeps it
        // then.
        QNUser user = new QNUser().populate(userId, height, gender, birthday, athleteType, userShape, userGoal);
        QNLogUtils.log("QNBleApi", "构建用户:" + user);
        callback.onResult(CheckStatus.OK.getCode(), CheckStatus.OK.getMsg());
        return user;

    }

    /**
     * 构建用户模型
     *
     * @param userId      用户唯一值
     * @param height      用户身高
     * @param gender      用户性别。传入“male”，“female”
     * @param birthday    用户的生日
     * @param athleteType 测量偏好，1：运动员测量，0：默认测量
     * @param weight      体重（kg）
     * @param callback    结果回调
     * @return QNUser对象
     */
    public QNUser buildUser(String userId, int height, String gender, Date birthday, int athleteType, double weight, QNResultCallback callback) {
        return buildUser(userId, height, gender, birthday, athleteType, weight, UserShape.SHAPE_NONE, UserGoal.GOAL_NONE, callback);
    }

    /**
     * 连接设备
     *
     * @param device   从广播里面拿到设备
     * @param user     用户信息
     * @param callback 连接结果回调
     */
    public void connectDevice(QNBleDevice device, QNUser user, QNResultCallback callback) {
        // Connect checks run in order: callback, readiness, device with a non-empty MAC, user,
        // current connection state, then Bluetooth readiness.
        if (callback == null) {
            QNLogUtils.logAndWrite("QNBleApi", "connectDevice--callback==null");
            return;
        }

        if (!sdkReady) {
            callback.onResult(status.getCode(), status.getMsg());
            return;
        }

        if (device == null || device.getMac() == null || device.getMac().isEmpty()) {
            QNLogUtils.error("QNBleApi", "connectDevice--device==null");
            status = CheckStatus.ERROR_ILLEGAL_ARGUMENT;
            callback.onResult(status.getCode(), status.getMsg());
            return;
        }

        if (user == null) {
            QNLogUtils.error("QNBleApi", "connectDevice--qnUser==null");
            status = CheckStatus.ERROR_ILLEGAL_ARGUMENT;
            callback.onResult(status.getCode(), status.getMsg());
            return;
        }

        //判断是否已经连接
        if (connectionReceiver != null) {
            // A state of 2 is refused with ERROR_CONNECT_WHEN_CONNECTING and 1 with
            // ERROR_CONNECT_WHEN_HAS_CONNECTED. With no connection listener set, this check is
            // skipped entirely.
            int state = connectionReceiver.getPrimaryState();
            if (state == 2) {
                QNLogUtils.error("QNBleApi", "connectDevice--STATE_CONNECTING");
                status = CheckStatus.ERROR_CONNECT_WHEN_CONNECTING;
                callback.onResult(status.getCode(), status.getMsg());
                return;
            }

            if (state == 1) {
                QNLogUtils.error("QNBleApi", "connectDevice--STATE_CONNECTED");
                status = CheckStatus.ERROR_CONNECT_WHEN_HAS_CONNECTED;
                callback.onResult(status.getCode(), status.getMsg());
                return;
            }

            // Any other state forgets the remembered scale before a new connect starts.
            scaleDevice = null;
        }

        // checkBluetoothReady reports its own failure code, so this line only stops.
        if (!checkBluetoothReady(callback)) return;

        // Stored so a data listener set later wraps this user.
        this.user = user;

        // Category 200 takes the wristband path. Every other category goes through the scale
        // services, including the broadcast scales picked out in connectScale.
        if (device.getScaleCategory() == 200) {
            // The wrist data receiver is created once, kept across connects and removed only in
            // disconnectByMac; each connect points it at the new device.
            if (wristDataReceiver == null) {
                wristDataReceiver = new WristDataReceiver();
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction("action_wrist_decode_data");//数据解析
                LocalBroadcastManager.getInstance(context).registerReceiver(wristDataReceiver, intentFilter);
            }
            if (wristDataReceiver != null) {
                wristDataReceiver.setDevice(device);
            }

            if (connectionReceiver != null) {
                connectionReceiver.setSecondaryDevice(device);
            }

            // The wrist status receiver is rebuilt on every connect, because it is constructed
            // around one device.
            if (wristStateReceiver != null) {
                try {
                    LocalBroadcastManager.getInstance(context).unregisterReceiver(wristStateReceiver);
                    wristStateReceiver = null;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            wristStateReceiver = new WristStatusReceiver(device);
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("action_wrist_state");//连接状态
            LocalBroadcastManager.getInstance(context).registerReceiver(wristStateReceiver, intentFilter);

            connectWrist(device, user, callback);
        } else {
            // Scale connects need setDataListener to have been called first. Unlike the wrist
            // path, no data receiver is created here.
            if (dataReceiver == null) {
                QNLogUtils.error("QNBleApi", "connectDevice--mScaleDataEventReceiver==null");
                status = CheckStatus.ERROR_MISS_DATA_LISTENER;
                callback.onResult(status.getCode(), status.getMsg());
                return;
            }

            // Set before the service starts, so disconnectByMac can match and stop it even if
            // connectScale later reports a failure.
            scaleDevice = device;

            if (dataReceiver != null) {
                dataReceiver.setBleDevice(device);
                dataReceiver.setUser(user);
            }

            if (connectionReceiver != null) {
                connectionReceiver.setPrimaryDevice(device);
            }

            connectScale(device, user, callback);
        }
    }

    private void connectScale(QNBleDevice device, QNUser user, QNResultCallback callback) {
        // toBleUser returning null is reported as a gender problem, ERROR_USER_GENDER.
        BleUser bleUser = user.toBleUser(user);
        if (bleUser == null) {
            QNLogUtils.error("QNBleApi", "connectDevice--qnUser中的性别设置异常");
            status = CheckStatus.ERROR_USER_GENDER;
            callback.onResult(status.getCode(), status.getMsg());
            return;
        }

        QNConfig config = ConfigHolder.getInstance().getConfig();
        // A missing config falls back to unit 0. The QNUnit value is then mapped through
        // BitFlagMapper into the form BleScaleConfig takes.
        int unit = config == null ? 0 : config.getUnit();
        int bitFlagUnit = BitFlagMapper.toBitFlag(unit);
        BleScaleConfig scaleConfig = new BleScaleConfig();
        scaleConfig.setScaleUnit(bitFlagUnit);
        ScaleConfigManager.getInstance().setScaleConfig(scaleConfig);


        BleScale bleScale = new BleScale();
        // A result of -1 fails with ERROR_USER_SHAPE_GOAL_TYPE. For 0 or 10 the device's own
        // advertised algorithm is used; any other value overrides it. For example, a pair
        // resolving to 10 keeps device.getAlgorithm().
        int shapeAlgorithm = AthleteJudge.resolveAlgorithm(user.getUserShape(), user.getUserGoal());
        if (shapeAlgorithm != -1) {
            if (shapeAlgorithm != 0 && shapeAlgorithm != 10) {
                bleScale.setAlgorithm(shapeAlgorithm);
            } else {
                bleScale.setAlgorithm(device.getAlgorithm());
            }

            bleScale.setMac(device.getMac());
            bleScale.setScaleCategory(device.getScaleCategory());
            bleScale.setModelId(device.getModeId());

            boolean startServiceSuccess;
            // 120 与 121 类别为广播秤，其余走蓝牙连接服务
            if (device.getScaleCategory() == 120 || device.getScaleCategory() == 121) {
                // The matching service is stopped before it is started, so every connect starts
                // from a stopped service with the new scale and user.
                ScaleBroadcastService.stop(context);
                startServiceSuccess = ScaleBroadcastService.start(context, bleScale, bleUser);
            } else {
                ScaleBleService.stop(context);
                startServiceSuccess = ScaleBleService.start(context, bleScale, bleUser);
            }
            if (!startServiceSuccess) {
                status = CheckStatus.ERROR_START_SERVICE_BACKGROUND;
            } else {
                status = CheckStatus.OK;
            }
            // OK here means the service started. Connection progress then arrives through the
            // connection receiver's broadcasts.
            callback.onResult(status.getCode(), status.getMsg());

        } else {
            status = CheckStatus.ERROR_USER_SHAPE_GOAL_TYPE;
            callback.onResult(status.getCode(), status.getMsg());
        }
    }

    private void connectWrist(QNBleDevice device, QNUser user, QNResultCallback callback) {
        // Both wrist models come from WristDataTransform; if either is null, the connect is
        // refused as an illegal argument.
        WristBleUser wristBleUser = WristDataTransform.buildBleUser(user);
        WristDevice targetWristDevice = WristDataTransform.buildDevice(device);
        if (targetWristDevice == null || wristBleUser == null) {
            QNLogUtils.error("QNBleApi", "connectDevice--异常device:" + device + ";qnUser:" + user);
            status = CheckStatus.ERROR_ILLEGAL_ARGUMENT;
            callback.onResult(status.getCode(), status.getMsg());
            return;
        }
        // A previously connected wristband is disconnected first. connectDev then runs 500 ms
        // later on the handler, and the callback fires only then, not when this method returns.
        if (wristDevice != null) WristBleService.disconnect(context);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!WristBleService.connectDev(context, targetWristDevice)) {
                    status = CheckStatus.ERROR_START_SERVICE_BACKGROUND;
                } else {
                    // The wristband is remembered only when connectDev returns true.
                    wristDevice = device;
                    status = CheckStatus.OK;
                }
                callback.onResult(status.getCode(), status.getMsg());
            }
        }, 500);
    }


    /**
     * 断开连接设备
     * 断开时，传入参数与连接时的一致，或者在连接成功后的返回结果里面拿到设备信息
     *
     * @param device   体脂秤，手环设备数据
     * @param callback 断开结果回调
     */
    public void disconnectDevice(QNBleDevice device, QNResultCallback callback) {
        // Delegates to disconnectByMac with the device's MAC after the usual callback and
        // readiness checks.
        if (callback == null) {
            QNLogUtils.logAndWrite("QNBleApi", "disconnectDevice--callback==null");
            return;
        }
        if (!sdkReady) {
            callback.onResult(status.getCode(), status.getMsg());
            return;
        }
        if (device == null) {
            status = CheckStatus.ERROR_ILLEGAL_ARGUMENT;
            callback.onResult(status.getCode(), status.getMsg());
            QNLogUtils.error("QNBleApi", "设置断开的设备为Null");
            return;
        }
        disconnectByMac(device.getMac(), callback);
    }

    /**
     * 断开连接，实际关闭链接的地方
     *
     * @param mac      目标Mac地址
     * @param callback 连接结果的回调
     */
    private void disconnectByMac(String mac, QNResultCallback callback) {
        // With nothing remembered there is nothing to stop, so the call reports OK.
        if (scaleDevice == null && wristDevice == null) {
            QNLogUtils.error("QNBleApi", "还没有设置连接设备就调用断开连接");
            status = CheckStatus.OK;
            callback.onResult(status.getCode(), status.getMsg());
            return;
        }
        // The MAC must equal the remembered scale's or wristband's. For example, with a scale
        // remembered and a different MAC passed, the call fails with ERROR_ILLEGAL_ARGUMENT.
        if ((scaleDevice == null || !mac.equals(scaleDevice.getMac())) && (wristDevice == null || !mac.equals(wristDevice.getMac()))) {
            status = CheckStatus.ERROR_ILLEGAL_ARGUMENT;
            callback.onResult(status.getCode(), status.getMsg());
            QNLogUtils.error("QNBleApi", "设置断开的设备不是当前连接的设备");
            return;
        }

        // Both scale services are stopped, since the scale category decided which one was started.
        if (scaleDevice != null && mac.equals(scaleDevice.getMac())) {
            ScaleBleService.stop(context);
            ScaleBroadcastService.stop(context);
        }

        if (wristDevice != null && mac.equals(wristDevice.getMac())) {
            // Releasing and nulling the band manager makes getBandManager build and init a fresh
            // one on next use.
            if (bandManager != null) {
                bandManager.release();
                bandManager = null;
            }

            // Dropping the receiver lets the next wrist connect create and register a new one.
            if (wristDataReceiver != null) {
                try {
                    LocalBroadcastManager.getInstance(context).unregisterReceiver(wristDataReceiver);
                    wristDataReceiver = null;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            WristBleService.disconnect(context);
        }

        // After 200 ms the device reference matching the MAC is cleared and OK is reported.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Only the device whose MAC matches is forgotten; the other connection stays
                // remembered.
                if (wristDevice != null && mac.equals(wristDevice.getMac())) wristDevice = null;
                if (scaleDevice != null && mac.equals(scaleDevice.getMac())) scaleDevice = null;
                status = CheckStatus.OK;
                callback.onResult(status.getCode(), status.getMsg());
            }
        }, 200);
    }

    /**
     * 断开连接设备
     *
     * @param mac      从连接中拿到mac地址进行设备的断开连接
     * @param callback 断开结果回调
     */
    public void disconnectDevice(String mac, QNResultCallback callback) {
        if (callback == null) {
            QNLogUtils.logAndWrite("QNBleApi", "disconnectDevice--callback==null");
            return;
        }
        if (!sdkReady) {
            callback.onResult(status.getCode(), status.getMsg());
            return;
        }
        // TextUtils.isEmpty rejects both null and an empty string before any MAC comparison.
        if (TextUtils.isEmpty(mac)) {
            status = CheckStatus.ERROR_ILLEGAL_ARGUMENT;
            callback.onResult(status.getCode(), status.getMsg());
            QNLogUtils.error("QNBleApi", "设置断开的设备mac为Null");
            return;
        }
        disconnectByMac(mac, callback);
    }

    /**
     * 开始扫描连接蓝牙设备
     *
     * @param callback 扫描结果回调
     */
    public void startBleDeviceDiscovery(QNResultCallback callback) {
        if (callback == null) {
            QNLogUtils.logAndWrite("QNBleApi", "startBleDeviceDiscovery--callback为null");
            return;
        }
        if (!sdkReady) {
            callback.onResult(status.getCode(), status.getMsg());
            return;

        }
        // Both the listener and its receiver must exist; setting the listener to null removes the
        // receiver, which is enough to fail here.
        if (discoveryListener == null || discoveryReceiver == null) {
            status = CheckStatus.ERROR_MISS_DISCOVERY_LISTENER;
            callback.onResult(status.getCode(), status.getMsg());
            QNLogUtils.error("QNBleApi", "startBleDeviceDiscovery--但是没有设置扫描监听");
            return;
        }

        if (!checkBluetoothReady(callback)) return;

        // The scan service is started only if it is not already running. A failed start reports
        // ERROR_START_SERVICE_BACKGROUND and no scan is requested.
        boolean bleServiceRunning = ServiceUtils.isServiceRunning(context, BleScanService.class.getName());
        boolean success = true;
        if (!bleServiceRunning) {
            boolean startedScanService = BleScanService.start(context);
            if (!startedScanService) {
                success = false;
            }
        }
        if (!success) {
            status = CheckStatus.ERROR_START_SERVICE_BACKGROUND;
            callback.onResult(status.getCode(), status.getMsg());
            return;
        }

        // startScan is called 200 ms later on the handler, and OK is reported right after that
        // call.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                BleScanService.startScan(context, SCAN_ID);
                status = CheckStatus.OK;
                callback.onResult(status.getCode(), status.getMsg());
            }
        }, 200);
    }

    /**
     * 停止扫描连接蓝牙设备
     *
     * @param callback 停止扫描结果回调
     */
    public void stopBleDeviceDiscovery(QNResultCallback callback) {
        // Neither readiness nor a callback is required: the scan is stopped through the receiver
        // before the callback check.
        if (discoveryReceiver != null) {
            discoveryReceiver.stopScan();
        }

        if (callback == null) {
            QNLogUtils.log("QNBleApi", "stopBleDeviceDiscovery--callback==null");
            return;
        }
        // Reports a fresh OK without changing the stored status.
        callback.onResult(CheckStatus.OK.getCode(), CheckStatus.OK.getMsg());
    }

    /**
     * 校验蓝牙与定位权限信息
     */
    private boolean checkBluetoothReady(QNResultCallback callback) {
        // Checks run in order: BLE support, adapter on, location permission. The first failure
        // sets status and reports it. A switched-off location service is only logged, and the
        // method still returns true.
        if (!BleUtils.isSupportBLE(context)) {
            status = CheckStatus.ERROR_BLUETOOTH_UNSUPPORTED;
            callback.onResult(status.getCode(), status.getMsg());
            QNLogUtils.error("QNBleApi", "不支持蓝牙BLE");
            return false;
        }

        if (!BleUtils.isEnable(context)) {
            status = CheckStatus.ERROR_BLUETOOTH_CLOSED;
            callback.onResult(status.getCode(), status.getMsg());
            QNLogUtils.error("QNBleApi", "没有开启蓝牙");
            return false;
        }

        if (!BleUtils.hasLocationPermission(context)) {
            status = CheckStatus.ERROR_LOCATION_PERMISSION;
            callback.onResult(status.getCode(), status.getMsg());
            QNLogUtils.error("QNBleApi", "没有定位权限");
            return false;
        }

        if (!BleUtils.isLocationOpen(context)) {
            QNLogUtils.error("QNBleApi", "没有开启定位功能，可能导致扫描不到设备");
        }

        return true;
    }

    public QNConfig getConfig() {
        // Normally returns the holder's config, which starts as the default from the constructor;
        // a null there yields a new default that is not stored.
        QNConfig config = ConfigHolder.getInstance().getConfig();
        return config == null ? new QNConfig() : config;
    }

    /**
     * 根据传入单位，将重量值转换为重量字符串
     *
     * @param weight 体重，单位kg
     * @param unit   目标单位，参考 {@link QNUnit}
     * @return 转换后的体重字符串
     */
    public String convertWeightWithTargetUnit(double weight, int unit) {
        // Maps the QNUnit constant to the bit-flag form NumberUtils expects, then formats the kg
        // value in that unit.
        int bitFlagUnit = BitFlagMapper.toBitFlag(unit);
        return NumberUtils.getValueWithUnit(weight, bitFlagUnit);
    }

    public QNBandManager getBandManager() {
        // Created and initialised with the application context on first use, or again after
        // disconnectByMac released it.
        if (bandManager == null) {
            bandManager = QNBandManager.getInstance();
            bandManager.init(context);
        }
        return bandManager;
    }

    private void fetchRemoteFile(String appId, QNResultCallback callback) {
        long timeStamp;
        // A missing entry reads as 0, so the first call always goes to the network. The window is
        // 1000*60*60 = 3,600,000 ms; for example, a fetch at time T followed by a call at T+30 min
        // gives 1,800,000 ms and reuses the cached file.
        timeStamp = fileCache.getLong(appId, 0);
        if (System.currentTimeMillis() - timeStamp < 1000 * 60 * 60) {
            initFromDataFile(FileUtils2.getSdkFilePath(context), true, callback);
            return;
        }
        try {
            // Reached from InitDataTask.doInBackground through decodeFileData, so the request and
            // decrypt run inside the task.
            String body = NetUtils.requestSdkInit(appId);
            String json = EncryptUtils.decrypt(body);
            QNLogUtils.companyLog("QNBleApi", "请求结果:", json);

            JSONObject rootJson = new JSONObject(json);
            String code = rootJson.getString("code");
            // Response code 50000 is reported at once as an invalid app id. 20001 is thrown into
            // the catch below; any other code goes on to write the file.
            if (code.equalsIgnoreCase("50000")) {
                status = CheckStatus.ERROR_INVALIDATE_APP_ID;
                callback.onResult(status.getCode(), status.getMsg());
                return;
            } else if (code.equalsIgnoreCase("20001")) {
                QNLogUtils.logAndWrite("QNBleApi", "请求服务器数据时，服务器提示频繁");
                throw new Exception("请求服务器数据时，服务器提示频繁");
            }
            //写文件
            boolean writeSuccess = FileUtils2.writeToSdkFile(context, body);
            // The timestamp is stored only after a successful write, so a failed write does not
            // count as a fetch for the one-hour window.
            if (!writeSuccess) {
                QNLogUtils.logAndWrite("QNBleApi", "写文件到本地时出错");
                throw new Exception("写文件到本地时出错");
            }
            //更新时间
            fileCache.putLong(appId, System.currentTimeMillis());
            // The written file is reloaded with isLocal true. decodeFileData refreshes only when
            // isLocal is false, so this cannot trigger another fetch.
            initFromDataFile(FileUtils2.getSdkFilePath(context), true, callback);
        } catch (Exception e) {
            e.printStackTrace();
            QNLogUtils.logAndWrite("QNBleApi", "请求异常" + e.getLocalizedMessage());
            // On any failure, the cached file is used if it exists. Otherwise finishCheck
            // validates against the data already applied from the app's own file.
            if (!FileUtils2.isSdkFileExists(context)) {
                QNLogUtils.log("QNBleApi", "在线模式，请求设备信息没有成功过；initSdk--" + e.toString());
                finishCheck(callback);
            } else {
                initFromDataFile(FileUtils2.getSdkFilePath(context), true, callback);
            }
        }
    }

    private void initFromDataFile(String firstDataFilePath, boolean isLocal, QNResultCallback callback) {
        // Unavailable paths, a null read and empty content all fall through to
        // ERROR_FIRST_DATA_FILE_URI at the end.
        if (!FileUtils2.isFileAvailable(context, firstDataFilePath)) {
            QNLogUtils.error("QNBleApi", "initSdk--初始化文件地址错误,firstDataFilePath:" + firstDataFilePath);
        } else {
            String data = FileUtils2.readContent(context, firstDataFilePath);
            QNLogUtils.log("QNBleApi", "initSdk--初始化文件读取数据:" + data + "；isLocal：" + isLocal);

            if (data == null) {
                QNLogUtils.error("QNBleApi", "initSdk--初始化文件地址错误");
            } else if (data.isEmpty()) {
                QNLogUtils.error("QNBleApi", "initSdk--初始化文件读取数据异常,数据为空");
            } else {
                // decodeFileData takes over all reporting; the return skips the error below.
                decodeFileData(data, isLocal, callback);
                return;
            }
        }

        status = CheckStatus.ERROR_FIRST_DATA_FILE_URI;
        callback.onResult(status.getCode(), status.getMsg());
    }

    private void finishCheck(QNResultCallback callback) {
        // checkAppId leaves its verdict in status; only OK goes on to the BLE checks and starting
        // the scan service.
        checkAppId(appId);
        if (status.equals(CheckStatus.OK)) {
            if (!BleUtils.isSupportBLE(context)) {
                status = CheckStatus.ERROR_BLUETOOTH_UNSUPPORTED;
                callback.onResult(status.getCode(), status.getMsg());
                QNLogUtils.error("QNBleApi", "finishCheck--不支持蓝牙BLE");
                return;
            }
            // A default scan config is installed before the scan service starts. A failed start is
            // only logged, and sdkReady still becomes true.
            ScanConfigManager.getInstance().setConfig(ScanConfig.builder().build());
            boolean hasStart = BleScanService.start(context);
            if (!hasStart) {
                QNLogUtils.logAndWrite("QNBleApi", "初始化之后,启动扫描服务失败");
            }
            sdkReady = true;
        } else {
            sdkReady = false;
        }

        // Reports the final init result, whether OK or the failure code checkAppId stored.
        if (callback != null) callback.onResult(status.getCode(), status.getMsg());
    }

    /**
     * 校验appId和packageId
     */
    private void checkAppId(String appId) {
        // sdkReady is cleared first, so any failure below leaves the SDK not ready.
        sdkReady = false;
        // Compared case-sensitively against the app id that FileDataUtils holds after
        // applyFileData.
        if (appId == null || (!appId.equals(FileDataUtils.appId))) {
            status = CheckStatus.ERROR_INVALIDATE_APP_ID;
            return;
        }

        // With a package list present, the running package name must equal one entry exactly.
        if (!packageNames.isEmpty()) {
            String packageName = context.getPackageName();
            boolean containsPackageName = false;
            for (String name : packageNames) {
                if (name.equals(packageName)) {
                    containsPackageName = true;
                    break;
                }
            }

            if (!containsPackageName) {
                status = CheckStatus.ERROR_PACKAGE_NAME;
                return;
            }
        }

        status = CheckStatus.OK;
    }

    /**
     * Runs the whole init chain (initFromDataFile, decodeFileData, possibly fetchRemoteFile, then
     * finishCheck) inside doInBackground, so init results are reported from there.
     */
    private static class InitDataTask extends BaseAsyncTask<String, Integer, Void, QNBleApi> {
        private final QNResultCallback taskCallback;

        public InitDataTask(QNBleApi qnBleApi) {
            super(qnBleApi);
            // Takes the callback at construction, so each task reports to the caller that started
            // it even if initSdk is called again.
            taskCallback = qnBleApi.initCallback;
        }

        @Override
        protected void onPreExecute(QNBleApi qnBleApi) {
        }

        @Override
        protected Void doInBackground(QNBleApi qnBleApi, String... params) {
            // An empty path or a missing callback is only logged; no callback is made in that
            // case.
            String source = params[0];
            // 读取初始化文件完成SDK初始化
            if (!TextUtils.isEmpty(source) && taskCallback != null) {
                // Passes isLocal false: this is the app-supplied file, which is the only source
                // allowed to trigger a server refresh.
                qnBleApi.initFromDataFile(params[0], false, taskCallback);
                return null;
            }
            QNLogUtils.logAndWrite("QNAsyncTask", "doInBackground中数据异常:" + source);
            return null;
        }

        @Override
        protected void onPostExecute(QNBleApi qnBleApi, Void o) {
            // Clears the callback once the task finishes, unless a later initSdk call has already
            // replaced it for its own task.
            if (qnBleApi.initCallback == taskCallback) qnBleApi.initCallback = null;
        }
    }

    /**
     * 解析初始化文件数据
     */
    private void decodeFileData(String data, boolean isLocal, QNResultCallback callback) {
        // The file content is decrypted, then parsed; a null parse result is reported as
        // ERROR_INIT_FILE.
        String jsonString = EncryptUtils.decrypt(data);
        QNLogUtils.companyLog("QNBleApi", "decodeFileData：" + jsonString);
        FileData fileData;
        fileData = ConfigJsonParser.parseConfig(jsonString);
        if (fileData == null) {
            QNLogUtils.logAndWrite("QNBleApi", "解析出来的数据异常：" + jsonString);
            status = CheckStatus.ERROR_INIT_FILE;
            callback.onResult(status.getCode(), status.getMsg());
            return;
        }
        QNLogUtils.companyLog("QNBleApi", "fileData：" + fileData);

        boolean refreshFile = false;

        //本地配置文件的 updateTimeStamp 版本比较早或者appId改变时，直接结束校验
        if (isLocal && (FileDataUtils.updateTimeStamp > fileData.getUpdateTimeStamp() || !FileDataUtils.appId.equals(fileData.getAppId()))) {
            // finishCheck then validates against the data applied earlier, not against this cached
            // file.
            finishCheck(callback);
            return;
        }

        //appId是否合法
        if (!appId.equalsIgnoreCase(fileData.getAppId())) {
            status = CheckStatus.ERROR_INVALIDATE_APP_ID;
            callback.onResult(status.getCode(), status.getMsg());
            return;
        }

        String packageNameStr = fileData.getPackageNameArray();
        if (!TextUtils.isEmpty(packageNameStr)) {
            String packageName = context.getPackageName();
            // The whole comma-separated string is searched as a substring here; checkAppId later
            // repeats the test with exact per-name matches.
            if (!packageNameStr.contains(packageName)) {
                status = CheckStatus.ERROR_PACKAGE_NAME;
                callback.onResult(status.getCode(), status.getMsg());
                return;
            }
        }

        // Applied before the refresh decision, so checkAppId and the cached-file comparison use
        // this file's values.
        FileDataUtils.applyFileData(fileData);
        // Only serverType 0 from the app's file asks for the server copy. For example, serverType
        // 0 with isLocal false calls fetchRemoteFile, while the same file loaded from the cache
        // goes straight to finishCheck.
        if (fileData.getServerType() == 0 && !isLocal) {
            refreshFile = true;
        }

        // The list is rebuilt on every decode; "a,b" becomes the two entries "a" and "b".
        packageNames.clear();
        if (!TextUtils.isEmpty(packageNameStr)) {
            String[] namesArray = packageNameStr.split(",");
            packageNames.addAll(Arrays.asList(namesArray));
        }
        if (refreshFile) {
            fetchRemoteFile(appId, callback);
        } else {
            finishCheck(callback);
        }
    }

    /**
     * Holds the context only through a WeakReference. In this file the handler is used only for
     * postDelayed runnables.
     */
    private static class ContextHandler extends Handler {
        private final WeakReference<Context> contextRef;

        public ContextHandler(Context context) {
            contextRef = new WeakReference<>(context);
        }

        @Override
        public void handleMessage(Message msg) {
            Context context = contextRef.get();
        }
    }

    /**
     * Lazy holder for the singleton; ensureInstance builds it on the first getInstance call.
     */
    private static class SingletonHolder {
        private static QNBleApi instance;

        private static void ensureInstance(Context context) {
            if (instance == null) {
                instance = new QNBleApi(context);
            }
        }
    }

}
