/*
 * Supplies a base activity whose subclasses get a view binding, a coloured status bar and a shared
 * CGM routine. onCreate builds the binding and then calls the subclass hooks initData and
 * setListener. Each onResume asks the server for the user's bound devices and reads the paired
 * sensor from the CGM SDK. When the bound device code equals the paired serial, it hands the SDK's
 * history to DongTaiClass. The same resume installs an SDK log listener that appends lines to the
 * file shareFile sends, and the companion records the installer so onDestroy clears it only for
 * its owner.
 */
package com.veltefen.xuser.base

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.Toast

import androidx.core.app.ActivityCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding

import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.talmeria.xlib.CGMManager
import com.talmeria.xlib.ble.operation.OperationCallback
import com.talmeria.xlib.util.LogListener
import com.veltefen.xuser.XApp
import com.veltefen.xuser.activity.BaseActivity
import com.veltefen.xuser.ble.BLEHelper
import com.veltefen.xuser.cgm.DongTaiClass
import com.veltefen.xuser.common.Const
import com.veltefen.xuser.common.PreferenceHelper
import com.veltefen.xuser.network.http.HttpTaskObserver
import com.veltefen.xuser.network.http.HttpTaskQueue
import com.veltefen.xuser.retrofit.ObserverManager
import com.veltefen.xuser.retrofit.RetrofitManager
import com.veltefen.xuser.retrofit.beans.BaseBean
import com.veltefen.xuser.model.RequestId
import com.veltefen.xuser.model.cgm.UserEquipmensBean
import com.veltefen.xuser.utils.FileHelper
import com.veltefen.xuser.utils.ToastUtils
import com.veltefen.xuser.utils.checkNotification
import com.veltefen.xuser.utils.formatToYMdHm
import com.veltefen.xuser.utils.initWeiTaiSdk
import com.veltefen.xuser.utils.mergeList
import com.veltefen.xuser.utils.transferString2Date
import com.veltefen.xuser.widget.AnimationDialog
import com.daltenex.utils.LogUtil
import com.daltenex.utils.StringUtils
import com.daltenex.utils.imageloader.core.DisplayImageOptions
import com.daltenex.utils.imageloader.core.ImageLoader
import com.daltenex.utils.imageloader.core.assist.FailReason
import com.daltenex.utils.imageloader.core.listener.ImageLoadingListener

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.io.File

import kotlinx.coroutines.launch

/**
 * VB is the binding type that initViewBinding builds; mBinding is assigned only inside onCreate,
 * so reading it before that throws.
 */
abstract class BaseKotlinActivity<VB  : ViewBinding> : BaseActivity() {
    /**
     * Set to this activity in onCreate and null before that.
     */
    var mContextKotlin: Context? = null

    lateinit var mBinding: VB
    /**
     * CGM
     */
    lateinit var historyStartTime: String
    /**
     * Both times are lateinit and assigned only inside submitHistoryData; reading either before
     * that coroutine runs throws UninitializedPropertyAccessException.
     */
    lateinit var historyEndTime: String
    /**
     * Paired sensor serial. onResume first restores it from the CGM_SDK_DEVICESN preference, then
     * overwrites it from the SDK, and sets it to an empty string when nothing is paired.
     */
    var deviceSn = ""

    /**
     * Obtained from RetrofitManager when the activity is created; loadUserBindList subscribes to
     * its userEquipments request.
     */
    var httpRequest = RetrofitManager.getRetrofitManager().apiService
    /**
     * Set from the server's CGM entry in loadUserBindList; history is passed on only while it
     * equals deviceSn, and an empty value blocks that step.
     */
    var deviceUniqueCode = ""
    private val taskQueue = HttpTaskQueue.getInstance()
    /**
     * Dismissed through cancelPd from onDestroy and from both outcomes of unCgmDevicePair.
     */
    var pd: Dialog? = null
    var animationDialog: AnimationDialog? = null
    var isShowAgreeDialog = false

    /**
     * Both branches lay content out under a transparent status bar. The non-white branch adds
     * SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, which asks for dark icons, while white mode leaves the
     * icons light. Calling this replaces the colour that onCreate applied.
     */
    open fun setStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val window = window
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            if (isStatusBarWhite()) {
                window.decorView.systemUiVisibility =
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            } else {
                window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                        View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            }
            // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is needed for statusBarColor to take effect.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = Color.TRANSPARENT
        }
    }

    /**
     * 状态栏是否为白色模式，子类可重写此方法
     */
    protected open fun isStatusBarWhite(): Boolean {
        return false
    }

    /**
     * RGB_565 stores 2 bytes per pixel instead of the 4 of ARGB_8888, halving bitmap memory;
     * images are cached both in memory and on disc.
     */
    protected var imgOpts = DisplayImageOptions.Builder()
        .cacheOnDisc(true)
        .bitmapConfig(Bitmap.Config.RGB_565)
        .cacheInMemory(true)
        .build()

    private val imgLoader = ImageLoader.getInstance()

    var userId = ""

    /**
     * The binding must exist before setContentView. app, mContextKotlin and the HTTP observer
     * registration are all set before initData and setListener, so subclass hooks can use them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBinding = initViewBinding()
        setContentView(mBinding.root)
        app = application as XApp
        mContextKotlin = this
        HttpTaskObserver.add(this)
        // Paired with removeFromStack and HttpTaskObserver.remove in onDestroy.
        addToStack()

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val window = window
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            // Below Lollipop the window keeps its default status bar, since statusBarColor exists
            // only from API 21.
            window.statusBarColor = Color.parseColor("#21aeba")
        }
        initData()
        setListener()
    }

    abstract fun initData()

    abstract fun setListener()

    abstract fun initViewBinding(): VB

    override fun onResume() {
        super.onResume()
        // The request answers later on the main thread, so the pairing check below compares
        // against whatever deviceUniqueCode already holds when the lookup completes.
        loadUserBindList()
        deviceSn = PreferenceHelper.getString("CGM_SDK_DEVICESN")
        // This early return is reached only when a device code is known on a phone below API 18,
        // and it also skips the pair lookup and the log listener setup.
        if (!StringUtils.isEmpty(deviceUniqueCode)) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                ToastUtils.show(mContext, "你的手机不支持蓝牙4.0")
                return
            }
        }
        // The lookup runs in lifecycleScope, so it is cancelled if the activity is destroyed; a
        // null result means nothing is paired and clears deviceSn.
        lifecycleScope.launch {
            val pairInformation = CGMManager.instance().getPairInformation()
            if (pairInformation == null) {
                deviceSn = ""
                LogUtil.e("No device paired")
            } else {
                LogUtil.e("BaseKotlinActivity设备--" + pairInformation)
                deviceSn = pairInformation.deviceSn.toString()
                XApp.deviceSn = deviceSn
                // The serial is cached both in XApp and in the preference the next resume reads
                // first. History is passed on only when the server code matches it: code "A1" with
                // serial "A1" proceeds, while a different or empty code skips.
                PreferenceHelper.putString("CGM_SDK_DEVICESN", pairInformation.deviceSn.toString())
                //符合上传条件才上传
                if (!StringUtils.isEmpty(deviceUniqueCode) && deviceUniqueCode == deviceSn) {
                    //历史数据上传
                    submitHistoryData()
                }
            }
        }

        // 设置SDK日志监听器
        com.talmeria.xlib.util.LogUtil.setLogListener(object : LogListener() {
            // Runs for every SDK log line. The line always goes to logcat, and goes to the file
            // only while the stored agreement flag equals the string "true".
            override fun onLog(log: String) {
                Log.e("AiDEX-SDK-LOG", log)
                // Rebuilt from the stored integer id on each line; for example, id 42 becomes
                // "42".
                userId = "" + PreferenceHelper.getInt("com.veltefen.xuser.userid");
                if (PreferenceHelper.getString("is.agree.agreement") == "true") {
                    //写入日志文件
                    submitFile(log)
                }
            }
        })
        // Each resume replaces the SDK listener and records this activity as owner. If activity A
        // resumes and then B, destroying A leaves B's listener in place, and only destroying B
        // installs the no-op listener.
        logListenerOwner = this

    }

    /**
     * Below API 19, without storage permission the line is dropped after the request with code 10000 is made.
     * Lines are not queued for later. The file path must stay the same as the one shareFile reads.
     */
    private fun submitFile(log: String) {
        // From API 19 the app's own external files directory needs no storage permission, so this
        // check applies only below KITKAT.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT && ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            ActivityCompat.requestPermissions(
                this,
                arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                10000
            )
            return
        }
        try {
            val logDir = File(getExternalFilesDir(null), "Log")
            // The write stops only if the directory is missing and mkdirs fails; an existing
            // directory is reused.
            if (!logDir.exists() && !logDir.mkdirs()) {
                Log.e("FileError", "无法创建目录")
                return
            }
            // Any exception from the file steps is caught below and only logged, so the SDK
            // callback never sees it.
            val logFile = File(logDir, "ntwm.txt")
            //写入日志
            FileHelper.appendFile(logFile,log);
            Log.i("bbwzt","添加成功");
        } catch (e: Exception) {
            Log.e("FileError", "文件操作失败" + e.message)
        }
    }


    /**
     * Fetches the bound-device list on the io scheduler and handles it on the main thread. Entries
     * with deviceType 2 update the CGM code preference, deviceUniqueCode and the connect-state
     * flag. Entries with deviceType 1 add a per-user binding record. A failed request leaves all
     * these values unchanged, because every callback except onSuccess is empty.
     */
    private fun loadUserBindList() {
        httpRequest.userEquipments
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ObserverManager<BaseBean<List<UserEquipmensBean>>>() {
                override fun onSuccess(body: BaseBean<List<UserEquipmensBean>>?) {
                    var bean: UserEquipmensBean?
                    if (body != null) {
                        if (body.obj != null) {
                            for (i in body.obj!!.indices) {
                                bean = body.obj!![i]
                                // Null entries are skipped. With several CGM entries, the last one
                                // processed sets deviceUniqueCode and the connect state.
                                if (bean == null) continue
                                if (bean.otherInformation.deviceDetail.deviceType == 2) {
                                    //CGM
                                    if (PreferenceHelper.getString(Const.BH_CGM_ONLY_CODE) !=bean.cgmQrCode) {
                                        // The code is written only when it differs from the stored
                                        // one.
                                        PreferenceHelper.putString(Const.BH_CGM_ONLY_CODE, bean.cgmQrCode)
                                    }
                                    XApp.deviceUniqueCode = bean.deviceUniqueCode
                                    deviceUniqueCode = bean.deviceUniqueCode
                                    //存在绑定的CGM设备
                                    if (bean.bindStatus == 1) {
                                        // bindStatus 1 stores "true"; any other value, including
                                        // 0, stores "false" below.
                                        PreferenceHelper.putString(Const.BH_XUETANGYI_CONNECT_STATE, "true")
                                    } else {
                                        PreferenceHelper.putString(Const.BH_XUETANGYI_CONNECT_STATE, "false")
                                    }
                                } else if (bean.otherInformation.deviceDetail.deviceType == 1) {
                                    //NuEase
                                    //存在绑定的NuEase设备
                                    if (bean.bindStatus == 1) {
                                        val value = PreferenceHelper.getString(Const.BH_SHOUHUAN_BANGDING_RECORD)
                                        // Each record is appended as "|<userId>true". The check
                                        // looks for the whole "|<userId>true" entry.
                                        if (!value.contains("|" + PreferenceHelper.getInt("com.veltefen.xuser.userid") + "true")) {
                                            // For example, user id 42 with an empty record gives
                                            // "|42true". A later resume finds that entry and
                                            // writes nothing, while user 7 would extend it to
                                            // "|42true|7true".
                                            PreferenceHelper.putString(
                                                Const.BH_SHOUHUAN_BANGDING_RECORD,
                                                PreferenceHelper.getString(Const.BH_SHOUHUAN_BANGDING_RECORD) + "|" + PreferenceHelper.getInt("com.veltefen.xuser.userid") + "true"
                                            )
                                            //对应的userId有过绑定记录
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                // Failures, messages and the subscription handle are ignored here, so nothing is
                // retried or disposed.
                override fun onFail(throwable: Throwable) {}
                override fun onToast(str: String) {}
                override fun onDisposable(disposable: Disposable) {}
                override fun onFinish() {}
            })
    }


    /**
     * Only the Bluetooth-enable result is recognised, and it is only logged; other request codes
     * reach just the superclass.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == RequestId.REQUEST_ENABLE_BLUETOOTH) {
            //蓝牙开启回调
            LogUtil.e("蓝牙开启回调-", "张三true")
        }
    }


    /**
     * 提交历史数据
     */
    fun submitHistoryData() {
        // Does nothing when no sensor is paired or its serial is null. The start time comes from
        // the SDK's history range unless the EndTimeAPI preference holds a value, which then
        // replaces it. The end time is always the SDK range end. Both strings are parsed back to
        // dates, and if either parse fails no history is fetched.
        lifecycleScope.launch {
            val pairInformation = CGMManager.instance().getPairInformation()
            if (pairInformation != null) {
                pairInformation.deviceSn?.let { deviceSns ->
                    CGMManager.instance().getHistoryTimeRange(deviceSns).let {
                        historyStartTime = it.first?.formatToYMdHm().toString()
                        historyEndTime = it.second?.formatToYMdHm().toString()
                        LogUtil.e("sdk里面历史时间范围 $historyStartTime - $historyEndTime")
                        // This inner launch starts after the range has been read, and it is also
                        // tied to the activity's lifecycle.
                        lifecycleScope.launch {
                            val getHistoryTime = PreferenceHelper.getString("EndTimeAPI");
                            if (!StringUtils.isEmpty(getHistoryTime)) {
                                historyStartTime = getHistoryTime
                            }
                            LogUtil.e("本地历史时间范围 $historyStartTime - $historyEndTime")
                            val resultStartTime = transferString2Date(historyStartTime)
                            // entity is null when either time string cannot be parsed.
                            val entity = if (resultStartTime != null) {
                                val resultEndTime = transferString2Date(historyEndTime)
                                if (resultEndTime!=null) {
                                    CGMManager.instance().getCGMHistoryByTimeRange(
                                        deviceSns,
                                        resultStartTime,
                                        resultEndTime
                                    )
                                } else null
                            } else null
                            // A null or empty merged list stops here. Otherwise the list, for
                            // example 120 merged records, is passed on together with
                            // historyEndTime.
                            mergeList(entity?.historyList)?.let { list ->
                                if (list.isEmpty())return@let
                                LogUtil.e("历史数据 ${list.size}")
                                DongTaiClass.getInstance().funUpdateCGMHistory(
                                    list,
                                    historyEndTime
                                )
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Two paths lead to the same pairing check. When either location permission is already held,
     * it checks BLEHelper's permissions, then requests Bluetooth scan and connect plus both
     * location permissions, and requires notifications before the lookup. Otherwise it first
     * requests location, repeats the BLEHelper and Bluetooth steps, and also calls initWeiTaiSdk
     * before checking isInitSdk.
     */
    private fun checkBluetoothPermission() {
        if (mContext != null && ContextCompat.checkSelfPermission(
                mContext!!,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED
            || (mContext != null
                    && ContextCompat.checkSelfPermission(
                mContext!!,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED)
        ) {
            // If BLEHelper reports missing permissions, this call only requests them and returns,
            // so the Bluetooth request is not made this time.
            if (!BLEHelper.checkPermissions(mContext as Activity)) {
                //获取定位权限
                BLEHelper.requestPermissions(mContext as Activity)
                return
            }
            //判断是否获取了蓝牙权限
            XXPermissions.with(this)
                .permission(Permission.BLUETOOTH_SCAN, Permission.BLUETOOTH_CONNECT)
                .permission(Permission.ACCESS_FINE_LOCATION)
                .permission(Permission.ACCESS_COARSE_LOCATION)
                .request(object : OnPermissionCallback {
                    // The all flag is not read, so a partial grant still continues to the
                    // notification check.
                    override fun onGranted(permissions: List<String>, all: Boolean) {
                        val areNotificationsEnabled = NotificationManagerCompat.from(this@BaseKotlinActivity)
                            .areNotificationsEnabled()
                        LogUtil.e("通知权限11-$areNotificationsEnabled")
                        // With notifications on, the lookup runs only if isInitSdk is already
                        // true; this path never calls initWeiTaiSdk.
                        if (areNotificationsEnabled) {
                            //通知已经开启
                            if (isInitSdk) {
                                // 获取是否绑定CGM设备
                                lifecycleScope.launch {
                                    val pairInformation = CGMManager.instance().getPairInformation()
                                    if (pairInformation == null) {
                                        deviceSn = ""
                                        LogUtil.e("No device paired")
                                    } else {
                                        LogUtil.e("基类当前绑定$pairInformation")
                                        deviceSn = pairInformation.deviceSn.toString()
                                        if (!StringUtils.isEmpty(deviceUniqueCode) && deviceUniqueCode == deviceSn) {
                                            submitHistoryData()
                                        }
                                    }
                                }
                            }
                        } else {
                            // With notifications off, no pairing lookup happens; checkNotification
                            // is handed this activity to deal with the setting.
                            ToastUtils.show(mContext, "通知功能已关闭，请在设置中启用")
                            checkNotification(this@BaseKotlinActivity)
                        }
                    }

                    // never is true when the user chose not to be asked again. This path only
                    // shows a message, unlike the other path, which also opens the permission
                    // settings page.
                    override fun onDenied(permissions: List<String>, never: Boolean) {
                        if (never) {
                            ToastUtils.show(mContext, "被永久拒绝授权，请手动授权")
                        } else {
                            ToastUtils.show(mContext, "获取权限失败")
                        }
                    }
                })
        } else {
            // With mContext null no request is made. The Bluetooth step runs inside the location
            // request's callback, so it waits for that result.
            mContext?.let { context ->
                // 先申请定位权限，结果返回后再校验蓝牙权限
                XXPermissions.with(context)
                    .permission(Permission.ACCESS_FINE_LOCATION)
                    .permission(Permission.ACCESS_COARSE_LOCATION)
                    .request { _, _ ->
                        if (!BLEHelper.checkPermissions(mContext as Activity)) {
                            //获取定位权限
                            BLEHelper.requestPermissions(mContext as Activity)
                            return@request
                        }
                        //判断是否获取了蓝牙权限
                        XXPermissions.with(mContext as Activity)
                            .permission(Permission.BLUETOOTH_SCAN, Permission.BLUETOOTH_CONNECT)
                            .request(object : OnPermissionCallback {
                                override fun onGranted(permissions: List<String>, all: Boolean) {
                                    val areNotificationsEnabled = NotificationManagerCompat.from(this@BaseKotlinActivity)
                                        .areNotificationsEnabled()
                                    LogUtil.e("通知权限-$areNotificationsEnabled")
                                    if (areNotificationsEnabled) {
                                        //通知已经开启！，初始化SDK
                                        if (initWeiTaiSdk(this@BaseKotlinActivity) ){
                                            if (isInitSdk) {
                                                // 获取是否绑定CGM设备
                                                lifecycleScope.launch {
                                                    val pairInformation = CGMManager.instance().getPairInformation()
                                                    if (pairInformation == null) {
                                                        deviceSn = ""
                                                        LogUtil.e("No device paired")
                                                    } else {
                                                        LogUtil.e("基类当前绑定$pairInformation")
                                                        deviceSn = pairInformation.deviceSn.toString()
                                                        if (!StringUtils.isEmpty(deviceUniqueCode) && deviceUniqueCode == deviceSn) {
                                                            submitHistoryData()
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                        else {
                                            ToastUtils.show(mContext, "CGM血糖仪初始化失败，请重试")
                                        }
                                    } else {
                                        ToastUtils.show(mContext, "通知功能已关闭，请在设置中启用")
                                        checkNotification(this@BaseKotlinActivity)
                                    }
                                }

                                override fun onDenied(permissions: List<String>, never: Boolean) {
                                    if (never) {
                                        // Only on this path does a permanent denial open the
                                        // system permission page for the denied permissions.
                                        ToastUtils.show(mContext, "被永久拒绝授权，请手动授权")
                                        // 如果是被永久拒绝就跳转到应用权限系统设置页面
                                        XXPermissions.startPermissionActivity(
                                            this@BaseKotlinActivity,
                                            permissions
                                        )
                                    } else {
                                        ToastUtils.show(mContext, "获取权限失败")
                                    }
                                }
                            })
                    }
            }
        }
    }

    /**
     * 解绑已绑定的设备
     */
    fun unCgmDevicePair(mContext: Context) {
        // The mContext parameter shadows the inherited field and is used for both messages.
        // cancelPd runs in both outcomes, so a dialog opened before the call is closed either way;
        // only success tells DongTaiClass to unpair.
        CGMManager.instance().unpair(object : OperationCallback {
            override fun onSuccess() {
                cancelPd()
                ToastUtils.show(mContext, "解绑成功")
                DongTaiClass.getInstance().unPair()
            }

            override fun onFailure(errorCode: Int) {
                cancelPd()
                // The message includes deviceUniqueCode, which stays empty until loadUserBindList
                // has stored one; errorCode is not shown.
                ToastUtils.show(mContext, "解绑失败,请先去绑定了" + deviceUniqueCode + "的设备去解绑")
            }
        })
    }


    // 分享文件的方法
    fun shareFile() {
        // 获取文件引用
        val file = File(getExternalFilesDir(null), "Log/ntwm.txt")
        // Nothing can be shared until submitFile has written at least one line.
        if (file.exists()) {
            // 创建 Intent
            val intent = Intent(Intent.ACTION_SEND)
            // 设置 MIME 类型
            intent.type = "text/plain"

            // 添加文件的 URI
            val fileUri = FileProvider.getUriForFile(this, "com.veltefen.xuser.provider", file)
            // The authority must match a FileProvider declared in the manifest, or getUriForFile
            // throws IllegalArgumentException. The read flag lets the chosen app open the content
            // URI.
            intent.putExtra(Intent.EXTRA_STREAM, fileUri)

            // 设置 FLAG 权限
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)

            // 启动分享意图
            startActivity(Intent.createChooser(intent, "Share file"))
        } else {
            // A missing file only shows a short toast, and no chooser opens.
            Toast.makeText(this, "File does not exist", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Cleanup runs before super.onDestroy. releaseLogListener leaves the SDK listener alone when
     * another activity installed one after this activity did.
     */
    override fun onDestroy() {
        cancelPd()
        releaseLogListener(this)
        HttpTaskObserver.remove(this)
        removeFromStack()
        super.onDestroy()
    }



    private class ImageLoadListener : ImageLoadingListener {
        override fun onLoadingStarted(imageUri: String, view: View) {}
        override fun onLoadingFailed(
            imageUri: String,
            view: View,
            failReason: FailReason
        ) {
            when (failReason.type) {
                FailReason.FailType.DECODING_ERROR -> {
                    try {
                        if (imageUri.startsWith("file://")) {
                            File(imageUri.substring(7)).delete()
                        }
                    } catch (e: Exception) {
                    }
                }

                // All other failure types are ignored, as are the start, completion and cancel
                // events.
                FailReason.FailType.IO_ERROR, FailReason.FailType.NETWORK_DENIED, FailReason.FailType.OUT_OF_MEMORY, FailReason.FailType.UNKNOWN -> {}
            }
        }

        override fun onLoadingComplete(imageUri: String, view: View, loadedImage: Bitmap) {}
        override fun onLoadingCancelled(imageUri: String, view: View) {}
    }

    companion object {

        @JvmField
        var isInitSdk = false

        // Shared with CgmActivitySupport, which sets the same SDK listener.
        internal var logListenerOwner: Any? = null

        /** Clears the SDK log listener when [owner] is the one that set it last. */
        internal fun releaseLogListener(owner: Any) {
            // === compares the owner object itself rather than equality. A match swaps the
            // file-writing listener for one that drops every line.
            if (logListenerOwner === owner) {
                logListenerOwner = null
                com.talmeria.xlib.util.LogUtil.setLogListener(object : LogListener() {
                    override fun onLog(log: String) {}
                })
            }
        }
    }
}
