/*
 * Runs the account settings screen. On creation it registers as an HTTP task observer, sets labels
 * from stored preferences and attaches click handlers. Each resume registers a receiver for the
 * cache-clear broadcast and re-reads the permission states; each pause undoes the registration.
 * Logout and both role switches share one path: confirm dialog, push logout, progress dialog,
 * LoginHelper logout, and a 5-second fallback Runnable on mHandler that opens LoginActivity;
 * update() cancels that fallback when the LogoutTask result arrives. A hidden five-tap gesture
 * toggles crash logging, which also shows a header menu with debug actions that run on background
 * threads.
 */
package com.veltefen.xuser.mine.activity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Base64
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.common.core.application.view_bind.ViewBindingCache
import com.common.core.config.WebAgreementConfig
import com.common.core.net.def.ApiConfig
import com.common.core.permission.BatteryOptimizationSettings
import com.common.core.permission.ConfirmDialogListener
import com.common.core.permission.IConfirmDialog
import com.common.core.permission.IncomingCallOsSettings
import com.common.core.permission.PermissionSystemUtil
import com.common.core.permission.PermissionUi
import com.common.core.umeng.UmengRegistry
import com.common.core.widget.WidgetRegistry
import com.king.app.updater.AppUpdater
import com.veltefen.xuser.R
import com.veltefen.xuser.account.activity.LoginActivity
import com.veltefen.xuser.activity.WebViewActivity
import com.veltefen.xuser.common.AppActivityManager
import com.veltefen.xuser.common.CommonUtils
import com.veltefen.xuser.common.Const
import com.veltefen.xuser.common.CrashHandler
import com.veltefen.xuser.common.HomeFollowMeChainHelper
import com.veltefen.xuser.common.PreferenceHelper
import com.veltefen.xuser.common.ui.ActivityProgressUi
import com.veltefen.xuser.common.ui.AppHeaderUi
import com.veltefen.xuser.common.ui.HttpTasks
import com.veltefen.xuser.databinding.ActivitySettingBinding
import com.veltefen.xuser.network.http.CheckUpdateTask
import com.veltefen.xuser.network.http.HttpObserver
import com.veltefen.xuser.network.http.HttpTask
import com.veltefen.xuser.network.http.HttpTaskObserver
import com.veltefen.xuser.network.http.HttpTaskQueue
import com.veltefen.xuser.network.http.IMPulseTask
import com.veltefen.xuser.network.http.LegacyOkHttpClient
import com.veltefen.xuser.network.http.LoginHelper
import com.veltefen.xuser.network.http.LogoutTask
import com.veltefen.xuser.network.session.LoginSession
import com.veltefen.xuser.push.NotificationPermissionCoordinator
import com.veltefen.xuser.push.PushManager
import com.veltefen.xuser.utils.ToastUtils
import com.veltefen.xuser.utils.UpdateUtil
import com.veltefen.xuser.widget.RightMenu
import com.daltenex.utils.LogUtil
import com.daltenex.utils.RsaUtil
import com.daltenex.utils.StringUtils
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import org.json.JSONObject

/**
 * HttpTaskObserver calls update() when an HttpTask finishes, and update() tells them apart by type
 * or by taskId. The observer is added in onCreate and removed in onDestroy.
 */
class SettingActivity : FragmentActivity(), HttpObserver {

    /**
     * The binding is built on first access, which happens in onCreate through setContentView. NONE
     * does no locking, so that first access must not race across threads.
     */
    internal val binding:ActivitySettingBinding by lazy(LazyThreadSafetyMode.NONE){
        ViewBindingCache.inflate(ActivitySettingBinding::class.java, layoutInflater, null, false) as ActivitySettingBinding
    }

    /**
     * Holds the dialog created most recently. The logout, role-switch and widget flows each
     * overwrite it, and every listener dismisses through this field, so a listener always
     * dismisses the last dialog that was created.
     */
    var confirmDialog: IConfirmDialog? = null

    private var mAppUpdater: AppUpdater? = null
    /**
     * Non-null exactly while the receiver is registered. registerReceiver and unRegisterReceiver
     * check it so that one instance is never registered twice or unregistered twice.
     */
    private var dataReceiver: DataReceiver? = null
    /**
     * Created in initData, so it is null before that. This is why every use goes through a safe
     * call.
     */
    var mHandler: Handler? = null
    /**
     * Created lazily by whichever logout path runs first and reused after that. The three paths
     * build the same body. update() removes it from mHandler when the LogoutTask result arrives.
     */
    var logoutTimeout: Runnable? = null

    /**
     * Set only in initData, where it decides whether the role row stays visible.
     */
    private var isDoctorToUser = false // 医生切换为用户后为 true
    /**
     * lastClick and nClick count quick taps on ivLog. A gap longer than 2000 ms restarts the count
     * at 1.
     */
    private var lastClick: Long = 0
    private var nClick = 0
    /**
     * Makes sure the critical-OS prompt is offered at most once per activity instance, although
     * onResume runs on every return to the screen.
     */
    private var criticalOsPromptShown = false
    /** 检查更新任务 */
    private val updateCheckTask: CheckUpdateTask = CheckUpdateTask(
        false,
        if (CommonUtils.getSelfInfo() == null) 0 else CommonUtils.getSelfInfo().userId
    )

    /**
     * The observer is registered before the content is set. initData runs before setListener so
     * that mHandler exists before any click can post the logout fallback.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        HttpTaskObserver.add(this)
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        initData()
        setListener()
    }


    /**
     * CommonUtils.getSelfInfo() is dereferenced here without a null check, unlike in the
     * updateCheckTask initializer. This method therefore expects signed-in user info to be
     * present.
     */
    private fun initData() {
        // Uses the main looper, so the delayed logout Runnable cancels dialogs and starts
        // activities on the UI thread.
        mHandler = Handler(Looper.getMainLooper())
        AppHeaderUi.setTitle(this, R.string.label_setting)

        // Only the exact value "1" shows the agreed label. Any other stored value, including a
        // missing one, shows the not-agreed label.
        if (PreferenceHelper.getString("agreement_state") == "1") {
            binding.tvAgree.setText("已同意")
        } else {
            binding.tvAgree.setText("未同意")
        }


        // The role row shows for userRole 5. Otherwise it shows only when doctorToUser is set and
        // switchUserId equals the current id as text. For example, userId 12 with "12" shows the
        // row, while "345" leaves it at its layout default.
        if (CommonUtils.getSelfInfo().userRole == 5) {
            binding.llRole.visibility = View.VISIBLE
        } else {
            // 医生临时转为用户  设置角色
            isDoctorToUser = PreferenceHelper.getBoolean("doctorToUser", false)
            val switchUserIdT: String = PreferenceHelper.getString("switchUserId")
            if (isDoctorToUser) {
                if (!StringUtils.isEmpty(switchUserIdT)) {
                    // Prefixing with "" turns the numeric id into a string so it can be compared
                    // with the stored id.
                    if (switchUserIdT == "" + CommonUtils.getSelfInfo().userId) {
                        binding.llRole.visibility = View.VISIBLE
                    }
                }
            } else {
                // The row is hidden only when the doctorToUser flag is off. When the flag is on
                // but the id does not match, the row keeps its layout visibility.
                binding.llRole.visibility = View.GONE
            }

        }


        // The news badge appears when the stored server version code is higher than the installed
        // one. For example, 105 against 104 shows it, and 104 against 104 hides it.
        if (PreferenceHelper.getInt("prefs_last_version") > CommonUtils.getVerCodeMySelf()) {
            binding.tvNews.visibility = View.VISIBLE
        } else {
            binding.tvNews.visibility = View.GONE
        }


        // The right header button follows the stored crash-log flag. The ivLog gesture flips the
        // same flag and the same button.
        if (PreferenceHelper.getBoolean("prefs_log_crash", false)) {
            AppHeaderUi.setRightBtnImg(this, R.drawable.ic_add)
        } else {
            AppHeaderUi.hideRightBtn(this)
        }

    }

    /**
     * Attaches all click handlers. Which role-switch direction and dialog text the switch gets is
     * decided once, here, from the stored role preference.
     */
    private fun setListener() {



        // If the stored server version is already newer, the update dialog opens with the stored
        // info and no request is made. Otherwise updateCheckTask is sent, and update() matches its
        // result by taskId.
        binding.rlAbout.setOnClickListener{
            LogUtil.d("服务器版本 ", PreferenceHelper.getInt("prefs_last_version").toString() + "")
            if (PreferenceHelper.getInt("prefs_last_version") > CommonUtils.getVerCodeMySelf()) {
                UpdateUtil.showUpdateDialog(this, PreferenceHelper.getString("prefs_last_update_info"))
            } else {
                // The progress dialog is cancelled in update() when updateCheckTask reports back.
                ActivityProgressUi.show(this, "正在检查")
                HttpTasks.send(this, updateCheckTask)
            }
        }

        // Nothing is cleared until the user confirms the dialog that logout() opens.
        binding.llLogout.setOnClickListener{
            logout()
        }

        /** 账户与安全 */
        binding.llAccount.setOnClickListener{
            startActivity(Intent(this, AccountSecurityActivity::class.java))
        }

        /** 显示在其他应用上层权限 */
        binding.llOverlayPermission.setOnClickListener{
            // Each permission row passes refreshPermissionStatus as a callback, so all status
            // labels are re-read after the coordinator finishes.
            NotificationPermissionCoordinator.openOverlayFromSettings(this) {
                refreshPermissionStatus()
            }
        }

        /** 忽略电池优化权限 */
        binding.llBatteryOptimization.setOnClickListener{
            NotificationPermissionCoordinator.openBatteryOptimizationFromSettings(this) {
                refreshPermissionStatus()
            }
        }

        /** 麦克风权限 */
        binding.llMicrophonePermission.setOnClickListener{
            NotificationPermissionCoordinator.openMicrophoneFromSettings(this) {
                refreshPermissionStatus()
            }
        }

        /** 相机权限 */
        binding.llCameraPermission.setOnClickListener{
            NotificationPermissionCoordinator.openCameraFromSettings(this) {
                refreshPermissionStatus()
            }
        }


        /** 通知权限 */
        binding.rlPushSet.setOnClickListener{
            NotificationPermissionCoordinator.openNotificationFromSettings(this) {
                refreshPermissionStatus()
            }
        }

        /** 通知提示音：跳转系统声音设置 */
        binding.llNotificationRingtone.setOnClickListener{
            // No callback is passed because no status label exists for the notification sound.
            PermissionSystemUtil.openSoundSettings(this)
        }

        binding.rlWidgetAdd.setOnClickListener{
            showAddDesktopWidgetGuide()
        }


        binding.itemChangePwd.setOnClickListener{
            startActivity(Intent(this, ChangePasswdActivity::class.java))
        }

        binding.feedbackArea.setOnClickListener{
            startActivity(Intent(this@SettingActivity, FdListActivity::class.java))
        }

        binding.llPrivacy.setOnClickListener{
            startActivity(Intent(this, PrivacyActivity::class.java))
        }

        binding.llClear.setOnClickListener{
            // The progress dialog is cancelled by DataReceiver when the
            // "com.veltefen.xuser.clear" broadcast arrives.
            ActivityProgressUi.show(this, "正在清除")
            CommonUtils.clearCache(this)
        }


        binding.aboutArea.setOnClickListener{
            val intent = Intent(this@SettingActivity, WebViewActivity::class.java)
            intent.putExtra("TITLE", "关于")
            intent.putExtra("com.nu.extra.url", "https://api.service.example/app/about")
            startActivity(intent)
        }

        binding.announceArea.setOnClickListener{
            val intent = Intent(this@SettingActivity, WebViewActivity::class.java)
            intent.putExtra("TITLE", "协议与说明")
            // The agreement URL comes from the stored token and two flags from the user info:
            // userRole equal to 5, and noteCustomerType equal to 1.
            val userinfo = CommonUtils.getSelfInfo()
            val tokenLocal: String = PreferenceHelper.getString("com.veltefen.xuser.token")
            intent.putExtra(
                "com.nu.extra.url",
                WebAgreementConfig.urlForLoggedInUser(
                    tokenLocal,
                    userinfo.userRole == 5,
                    userinfo.noteCustomerType == 1
                )
            )
            startActivity(intent)
        }

        // Opens the app's system settings page through PermissionSystemUtil.
        binding.itemPowerkeeper.setOnClickListener{
            PermissionSystemUtil.openAppSettings(this)
        }

        // The switch direction and label come from the stored "com.veltefen.xuser.role"
        // preference, not from getSelfInfo().
        if (PreferenceHelper.getInt("com.veltefen.xuser.role") == 5) {
            // getUserRole  医生角色
            binding.roleChange.text = "切换至患者角色"
            // Any change of the switch, on or off, opens the confirm dialog. The new isChecked
            // value is captured here and written back in ok().
            binding.roleCheck.setOnCheckedChangeListener { buttonView, isChecked ->
                confirmDialog = PermissionUi.createConfirmDialog(this@SettingActivity, object : ConfirmDialogListener {
                        override fun ok() {
                            // "doctor.role" holds entries of user id plus "患者" or "医生", each
                            // ending in "|". For example, with userId 12, "12医生|345患者|" becomes
                            // "12患者|345患者|". If no entry is for the id, "12患者|" is appended.
                            var roleString: String = PreferenceHelper.getString("doctor.role") // 角色
                            if (roleString.split("|").any { isOwnRoleEntry(it) }) {
                                var roleArray: Array<String> = Regex("\\|").split(roleString, 0).toTypedArray()
                                for (i in roleArray.indices) {
                                    if (isOwnRoleEntry(roleArray[i])) {
                                        roleArray[i] = "" + CommonUtils.getSelfInfo().userId + "患者"
                                    }
                                }
                                var sb = StringBuffer()
                                for (i in roleArray.indices) {
                                    sb.append(roleArray[i] + "|")
                                }
                                roleString = sb.toString()
                            } else {
                                roleString = roleString + CommonUtils.getSelfInfo().userId + "患者|"
                            }
                            LogUtil.e("角色切换-----$roleString")
                            PreferenceHelper.putString("doctor.role", roleString)
                            // initData reads these two values on the next visit to keep the role
                            // row visible for this user id.
                            PreferenceHelper.putBoolean("doctorToUser", true)
                            PreferenceHelper.putString("switchUserId", "" + CommonUtils.getSelfInfo().userId)
                            // The switch time is stored as epoch milliseconds in text form.
                            PreferenceHelper.putString("doctor.role.time", System.currentTimeMillis().toString()+ "")

                            // Setting the value the switch already holds does not fire this
                            // listener again, because a CompoundButton only notifies on an actual
                            // change.
                            binding.roleCheck.isChecked = isChecked
                            confirmDialog?.dismiss()
                            // The steps run in this order: unregister push, show progress, then
                            // LoginHelper logout, whose LogoutTask result goes to update(). The
                            // delayed Runnable covers the case where no result comes within 5000
                            // ms.
                            PushManager.onUserLogout()
                            ActivityProgressUi.show(this@SettingActivity, "正在退出")
                            LoginHelper.instance().logout()
                            // The Runnable is built only on the first logout in this activity and
                            // reused afterwards. That is why the same body appears in all three
                            // paths.
                            if (logoutTimeout == null) {
                                logoutTimeout = Runnable {
                                    ActivityProgressUi.cancel(this@SettingActivity)
                                    PreferenceHelper.putString("password", "")
                                    startActivity(
                                        Intent(
                                            baseContext,
                                            LoginActivity::class.java
                                        )
                                    )
                                    AppActivityManager.finishAll()
                                }
                            }
                            // If update() sees the LogoutTask first, it removes this callback.
                            // Otherwise, after 5 s, it clears the password, opens LoginActivity
                            // and finishes all activities. Unlike update(), it does not reset the
                            // menstruation preferences.
                            mHandler?.postDelayed(logoutTimeout!!, 5000)
                        }

                        override fun cancle() {
                            confirmDialog?.dismiss()
                        }
                    })


                confirmDialog?.setTitle("提示") //提示信息
                confirmDialog?.setMessage("切换为患者界面需要退出并重新登陆，确定要切换体验吗？")
                confirmDialog?.setConfirm("确定")
                confirmDialog?.setCancle("取消")
                confirmDialog?.setCanceledOnTouchOutside(false)
                confirmDialog?.show()
            }
        } else {
            // 不是医生用户
            binding.roleChange.text = "切换至医生角色"
            // Mirrors the doctor branch but writes "医生" entries and sets doctorToUser to false. It
            // does not write switchUserId or doctor.role.time.
            binding.roleCheck.setOnCheckedChangeListener { buttonView, isChecked ->
                confirmDialog = PermissionUi.createConfirmDialog(this@SettingActivity, object : ConfirmDialogListener {
                        override fun ok() {
                            var roleString: String = PreferenceHelper.getString("doctor.role") // 角色
                            if (roleString.split("|").any { isOwnRoleEntry(it) }) {
                                var roleArray: Array<String> = Regex("\\|").split(roleString, 0).toTypedArray()
                                for (i in roleArray.indices) {
                                    if (isOwnRoleEntry(roleArray[i])) {
                                        roleArray[i] = "" + CommonUtils.getSelfInfo().userId + "医生"
                                    }
                                }
                                var sb = StringBuffer()
                                for (i in roleArray.indices) {
                                    sb.append(roleArray[i] + "|")
                                }
                                roleString = sb.toString()
                            } else {
                                roleString = roleString + CommonUtils.getSelfInfo().userId + "医生|"
                            }

                            PreferenceHelper.putBoolean("doctorToUser", false)
                            PreferenceHelper.putString("doctor.role", roleString)
                            // Writing back the captured value does not fire the listener again, as
                            // in the doctor branch.
                            binding.roleCheck.isChecked = isChecked
                            confirmDialog?.dismiss()
                            PushManager.onUserLogout()
                            ActivityProgressUi.show(this@SettingActivity, "正在退出")
                            LoginHelper.instance().logout()
                            if (logoutTimeout == null) {
                                logoutTimeout = Runnable {
                                    ActivityProgressUi.cancel(this@SettingActivity)
                                    PreferenceHelper.putString("password", "")
                                    startActivity(
                                        Intent(
                                            baseContext,
                                            LoginActivity::class.java
                                        )
                                    )
                                    AppActivityManager.finishAll()
                                }
                            }
                            mHandler?.postDelayed(logoutTimeout!!, 5000)
                        }

                        override fun cancle() {
                            confirmDialog?.dismiss()
                        }
                    })
                confirmDialog?.setTitle("提示") //提示信息
                confirmDialog?.setMessage("切换为医生界面需要退出并重新登陆，确定要切换体验吗？")
                confirmDialog?.setConfirm("确定")
                confirmDialog?.setCancle("取消")
                confirmDialog?.setCanceledOnTouchOutside(false)
                confirmDialog?.show()
            }
        }


        // Five taps, each within 2000 ms of the previous one, toggle crash logging. For example,
        // taps at 0, 500, 1000, 1500 and 2000 ms raise nClick from 1 to 5. At 5, which is above 4,
        // logging is toggled and the count resets to 0.
        binding.ivLog.setOnClickListener{
            val now = System.currentTimeMillis()
            if (now - lastClick > 2000) {
                nClick = 1
            } else {
                nClick++
            }
            lastClick = now
            if (nClick > 4) {
                nClick = 0
                if (!PreferenceHelper.getBoolean("prefs_log_crash", false)) {
                    ToastUtils.showLong(this, "崩溃日志已开启")
                    PreferenceHelper.putBoolean("prefs_log_crash", true)
                    // The crash handler is attached or detached together with the preference, so
                    // the change takes effect at once and does not wait for a restart.
                    CrashHandler.getInstance().attach(baseContext)
                    AppHeaderUi.setRightBtnImg(this, R.drawable.ic_add)
                } else {
                    ToastUtils.showLong(this, "崩溃日志已关闭")
                    PreferenceHelper.putBoolean("prefs_log_crash", false)
                    CrashHandler.getInstance().detach()
                    AppHeaderUi.hideRightBtn(this)
                }
            }
        }

    }

    /**
     * Analytics onPageStart here is paired with onPageEnd in onPause. The receiver is registered
     * only while the screen is resumed. Statuses are re-read because the user may have changed
     * them in system settings.
     */
    override fun onResume() {
        super.onResume()
        UmengRegistry.analytics().onPageStart("SettingActivity")
        registerReceiver()
        refreshPermissionStatus()
        if (!criticalOsPromptShown) {
            // The flag is set before the prompt opens. If the prompt sends the user away and
            // onResume runs again on return, the prompt is not repeated.
            criticalOsPromptShown = true
            NotificationPermissionCoordinator.promptSettingsPageCriticalOsIfNeeded(this) {
                refreshPermissionStatus()
            }
        }
    }

    /**
     * Passes each "doctor.role" entry, together with the current userId, to LoginSession for
     * matching.
     */
    private fun isOwnRoleEntry(entry: String): Boolean =
        LoginSession.isOwnRoleEntry(entry, CommonUtils.getSelfInfo().userId)

    private fun refreshPermissionStatus() {
        // Each check maps to a fixed pair of labels. The battery row is inverted: needsGuide
        // returning false shows "已设置".
        binding.tvPushSetStatus.text = if (PermissionSystemUtil.hasNotificationPermission(this)) "已允许" else "未允许"
        binding.tvOverlayStatus.text = if (IncomingCallOsSettings.isOverlayGranted(this)) "已开启" else "未开启"
        binding.tvBatteryStatus.text = if (!BatteryOptimizationSettings.needsGuide(this)) "已设置" else "未设置"
        binding.tvMicrophoneStatus.text =
            if (NotificationPermissionCoordinator.isMicrophoneGranted(this)) "已允许" else "未允许"
        binding.tvCameraStatus.text =
            if (NotificationPermissionCoordinator.isCameraGranted(this)) "已允许" else "未允许"
    }

    /**
     * 单独引导「添加到桌面」：
     * - 小组件未就绪 → 提示「小组件功能未就绪」。
     * - 否则请求系统固定桌面小组件。
     */
    private fun showAddDesktopWidgetGuide() {
        confirmDialog = PermissionUi.createConfirmDialog(this, object : ConfirmDialogListener {
                override fun ok() {
                    confirmDialog?.dismiss()
                    // Readiness is checked when the user confirms, not when the dialog opens, so
                    // the registry state at the moment of the tap decides the result.
                    if (!WidgetRegistry.isInstalled()) {
                        ToastUtils.show(
                            this@SettingActivity,
                            "小组件功能未就绪，请稍后重试"
                        )
                        return
                    }
                    // Only asks the system to pin the widget. The dialog text tells the user what
                    // to do if no system prompt appears.
                    WidgetRegistry.facade().requestPinWidget(this@SettingActivity)
                }

                override fun cancle() {
                    confirmDialog?.dismiss()
                }
            })
        confirmDialog?.setTitle("添加到桌面")
        confirmDialog?.setMessage(
            "可将「健康提醒」卡片放到手机桌面，不打开 App 也能查看提醒，" +
                "并一键进入健康登记。\n\n" +
                "点击「去添加」后，若系统弹出确认框请点允许；" +
                "若没有弹框（部分华为/荣耀机型常见），请回到桌面：" +
                "长按空白处 → 小组件 / 卡片 → 选择「体重管家」。"
        )
        confirmDialog?.setConfirm("去添加")
        confirmDialog?.setCancle("取消")
        confirmDialog?.setCanceledOnTouchOutside(false)
        confirmDialog?.show()
    }

    override fun onPause() {
        super.onPause()
        UmengRegistry.analytics().onPageEnd("SettingActivity")
        // Undoes the registration made in onResume, so a cache-clear broadcast that arrives while
        // paused does not reach this screen.
        unRegisterReceiver()
    }

    /**
     * After confirmation, the stored keys, home follow-up state and push registration are reset
     * before the network logout starts. The next account therefore starts clear, whether update()
     * or the 5-second fallback finishes the flow.
     */
    fun logout() {
        confirmDialog = PermissionUi.createConfirmDialog(this@SettingActivity, object : ConfirmDialogListener {
                override fun ok() {
                    confirmDialog?.dismiss()

                    val cgmSendCode: String = PreferenceHelper.getString(Const.BH_CGM_SEND_CODE)

                    if (cgmSendCode.length <= 0) {
                    }

                    // Empty strings stand for cleared values in these string preferences.
                    PreferenceHelper.putString(Const.BH_DONG_TAI_KEY, "")
                    PreferenceHelper.putString(Const.BH_CGM_ONLY_CODE, "")

                    PreferenceHelper.putString("HistoryEndTime", "")
                    PreferenceHelper.putString("homeDoId", "")
                    PreferenceHelper.putString("homeDoScore", "")
                    PreferenceHelper.putString("homeDoFrom", "")

                    PreferenceHelper.putBoolean("nt_from_home_dashboard_follow_do", false)
                    // The tab preferences are reset to -1, and the follow-me flags to false and 0.
                    PreferenceHelper.putInt("nt_follow_do_origin_tab", -1)
                    PreferenceHelper.putInt("nt_follow_do_pending_new_main_tab", -1)
                    PreferenceHelper.putString("tab_group_name", "")
                    PreferenceHelper.putInt("isOpenFollowMe", 0)
                    // Resets HomeFollowMeChainHelper's flags as part of the same reset as the
                    // preferences above.
                    HomeFollowMeChainHelper.resetFlagsForAccountSwitch()
                    PushManager.onUserLogout()

                    ActivityProgressUi.show(this@SettingActivity, "正在退出")
                    LoginHelper.instance().logout()
                    if (logoutTimeout == null) {
                        logoutTimeout = Runnable {
                            ActivityProgressUi.cancel(this@SettingActivity)
                            PreferenceHelper.putString("password", "")
                            startActivity(
                                Intent(
                                    baseContext,
                                    LoginActivity::class.java
                                )
                            )
                            AppActivityManager.finishAll()
                        }
                    }
                    // Same fallback as in the role switches: update() removes it when the
                    // LogoutTask result arrives first.
                    mHandler?.postDelayed(logoutTimeout!!, 5000)
                }

                override fun cancle() {
                    confirmDialog?.dismiss()
                }
            })
        confirmDialog?.setMessage("确定退出登录？")
        confirmDialog?.setConfirm("确定")
        confirmDialog?.setCancle("取消")
        confirmDialog?.setCanceledOnTouchOutside(false)
        confirmDialog?.show()
    }

    /**
     * The null guard keeps a second onResume without a matching onPause from registering a second
     * receiver.
     */
    private fun registerReceiver() {
        if (dataReceiver == null) {
            val intentFilter = IntentFilter()
            intentFilter.addAction("com.veltefen.xuser.clear")
            val receiver = DataReceiver()
            dataReceiver = receiver
            CommonUtils.registerReceiverCompat(this, receiver, intentFilter)
        }
    }

    /**
     * Clearing the field lets the next onResume register a new receiver.
     */
    private fun unRegisterReceiver() {
        val receiver = dataReceiver
        if (receiver != null) {
            unregisterReceiver(receiver)
            dataReceiver = null
        }
    }

    /**
     * LogoutTask is matched by type and the update check by taskId against the field's instance.
     * Any other task is ignored.
     */
    override fun update(task: HttpTask) {
        if (task is LogoutTask) {
            ActivityProgressUi.cancel(this)
            // Removing the pending Runnable keeps the fallback from opening LoginActivity a second
            // time.
            if (logoutTimeout != null && mHandler != null) {
                mHandler!!.removeCallbacks(logoutTimeout!!)
            }

            // This path also clears the menstruation cycle preferences, which the fallback
            // Runnable leaves as they are.
            PreferenceHelper.putString("password", "")
            PreferenceHelper.putInt("prefs_menstruation_cycle", -1)
            PreferenceHelper.putInt("prefs_menstruation_days", -1)
            PreferenceHelper.putString("prefs_menstruation_last_date", "")
            startActivity(Intent(baseContext, LoginActivity::class.java))
            AppActivityManager.finishAll()
        } else if (task.taskId == updateCheckTask.taskId) {
            ActivityProgressUi.cancel(this)
            LogUtil.d("当前", CommonUtils.getVerCodeMySelf().toString() + "")
            // The server version must be strictly higher. For example, 105 against 104 shows the
            // badge and the dialog. With 104 or lower, the about page opens with a toast saying
            // the app is up to date.
            if (updateCheckTask.versionCode > CommonUtils.getVerCodeMySelf()) {// 服务器版本大于app版本才更新
                binding.tvNews.visibility = View.VISIBLE
                UpdateUtil.showUpdateDialog(this, updateCheckTask.updateContent)
            } else {
                // 已是最新版本：打开关于页并提示
                val recordIntent = Intent(this, WebViewActivity::class.java)
                recordIntent.putExtra("TITLE", "检查更新")
                recordIntent.putExtra("com.nu.extra.url", "https://api.service.example/app/about")
                startActivity(recordIntent)
                ToastUtils.show(this, getString(R.string.is_lastest_version))
            }
        }
    }

    /**
     * 右上角 rightBtnClick
     */
    fun rightBtnClick(v: View) {
        // Menu positions follow the order in which items are added: 0 crash log, 1 runtime state,
        // 2 forced token invalidation, 3 test.
        val rightMenu = RightMenu(this, v, 300)
        val menuList: MutableList<RightMenu.MenuItem> = ArrayList()
        menuList.add(RightMenu.MenuItem(R.drawable.em_1f631, "崩溃日志"))
        menuList.add(RightMenu.MenuItem(R.drawable.em_1f4f3, "运行状态"))
        menuList.add(RightMenu.MenuItem(R.drawable.em_274c, "强制token失效"))
        menuList.add(RightMenu.MenuItem(R.drawable.em_1f528, "测试"))
        rightMenu.setMenu(menuList)
        rightMenu.setOnMenuClickListener { position ->
            when (position) {
                0 -> startActivity(Intent(this, CrashLogActivity::class.java))
                1 -> startActivity(Intent(this, RuntimeActivity::class.java))
                // forceTokenInvalid makes blocking OkHttp execute() calls, so it runs on its own
                // thread. Its messages reach the UI through toastSafe.
                2 -> Thread(Runnable { forceTokenInvalid() }).start()
                3 -> Thread(Runnable { test() }).start()
                else -> {}
            }
        }
        rightMenu.show()
    }

    //强制token失效
    private fun forceTokenInvalid() {
        // Reads the stored account and password. The password is RSA-encrypted, then
        // Base64-encoded and URL-encoded, then sent to login(). The token that comes back goes to
        // updateToken().
        val username = PreferenceHelper.getString("account")
        val password = PreferenceHelper.getString("password")
        if (TextUtils.isEmpty(username)
            || TextUtils.isEmpty(password)
        ) {
            toastSafe("用户名或密码为空")
            return
        }
        // "xuser.server.key", given with the server setting (see ApiConfig), replaces the embedded key.
        val publicKey = System.getProperty("xuser.server.key") ?: "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAvwp0XltT8/bzAFD9ZarW\n" +
                "yvGIdL9gfziLp2/udd0jlZOk1j5Gdgup4j2VrBHGQsQ2PXtK+CBE43vQBo6jGMAI\n" +
                "wwsrpRhbJBsvQSCZNKXomLbB1IXh6mctFN6wpWm0ykUDx346KT5ToARgXHr4n1ce\n" +
                "sbkwEIQboZWNgusKWmA08jrEyzj3UGdjf+pd+uX2ZThkMaryQMwWot6QWCV7ahiS\n" +
                "nucLRMwldVR8spPTfx4P82lonbwVWCkIVcE27Il8hEjl0PxTz9lnzQYWlqdA5Osy\n" +
                "s5zlZIeDvdRV6OFAiAy8x0dB1c3A+WN4DPvmF4TAUindMGWrIq6pOwgWUf2z6jp3\n" +
                "dQIDAQAB"
        // RsaUtil receives the raw key bytes decoded from the Base64 text.
        val binaryPublicKey = Base64.decode(publicKey, Base64.DEFAULT)
        val binaryPassword = RsaUtil.encrypt(binaryPublicKey, password)
        // Base64.DEFAULT output contains line breaks and may contain '+', '/' or '=', so it is
        // URL-encoded below before it goes into the form body.
        var encodedPassword = Base64.encodeToString(binaryPassword, Base64.DEFAULT)
        // 网络请求需对密码做URLEncode
        encodedPassword = StringUtils.urlEncode(encodedPassword)
        val token = login(username, encodedPassword)
        updateToken(token)
    }

    /**
     * Makes a blocking form POST and returns obj.token from the JSON body of a 200 response. A
     * failed call or a non-200 status toasts "请求失败" and returns null. Bad JSON returns null
     * without a toast, and updateToken then shows "登录失败".
     */
    private fun login(username: String, passwd: String): String? {
        val client: OkHttpClient = LegacyOkHttpClient.getRawClient()
        val header =
            "application/x-www-form-urlencoded; charset=utf-8".toMediaType()
        // The username is URL-encoded here. The password arrives already URL-encoded from
        // forceTokenInvalid().
        val content = String.format("username=%s&password=%s", StringUtils.urlEncode(username), passwd)

        val body = content.toRequestBody(header)

        // The path is appended directly to SERVER_URL_LEGACY, so that constant must end with a
        // slash.
        val request = Request.Builder().url(ApiConfig.SERVER_URL_LEGACY + "user/login").post(body).build()

        var response: Response? = null
        try {
            response = client.newCall(request).execute()
        } catch (e: Exception) {
        }

        var mToken: String? = null
        if (response != null && response.code == 200) {
            try {
                // string() reads the whole body. JSONObject then requires an "obj" object with a
                // "token" string; anything else falls into the catch and leaves mToken null.
                val json = response.body!!.string()
                val jsonObject = JSONObject(json)
                mToken = jsonObject.getJSONObject("obj").getString("token")
            } catch (e: Exception) {
            }
        } else {
            toastSafe("请求失败")
        }
        // Closes the response to free the connection. The safe call covers the case where
        // execute() threw and response stayed null.
        response?.close()
        return mToken
    }

    /**
     * Takes the token from login(). A null or empty token ends the flow here with "登录失败", and no
     * request is made.
     */
    private fun updateToken(token: String?) {
        if (TextUtils.isEmpty(token)) {
            toastSafe("登录失败")
            return
        }
        // The token obtained from user/login is passed as a query parameter. Only a 200 response
        // counts as success.
        // "xuser.server" (the server setting, see ApiConfig) replaces the IM host.
        val url = (System.getProperty("xuser.server")?.trimEnd('/') ?: "https://im.service.example") + "/dummy?token=$token"
        val request = Request.Builder().url(url).build()
        try {
            val response: Response =
                LegacyOkHttpClient.getRawClient().newCall(request).execute()
            // Closing before reading the code is fine, because the status code comes from the
            // response line and not from the body.
            response.close()
            if (response.code == 200) {
                toastSafe("成功")
                return
            }
        } catch (e: Exception) {
        }
        toastSafe("失败")
    }

    /**
     * Posts to the main looper because the callers run on threads started from rightBtnClick. A
     * new Handler is created for each message.
     */
    private fun toastSafe(message: String) {
        val handler = Handler(Looper.getMainLooper())
        handler.post { ToastUtils.show(this, message) }
    }

    /**
     * 模拟发送IM心跳
     */
    private fun test() {
        // Only adds an IMPulseTask to the shared HttpTaskQueue. Nothing here waits for it or shows
        // its result.
        HttpTaskQueue.getInstance().addTask(IMPulseTask())
    }

    override fun onDestroy() {
        // Pairs with the add in onCreate, so update() is no longer called once the activity is
        // destroyed.
        HttpTaskObserver.remove(this)
        super.onDestroy()
    }

    /**
     * Inner class so it can reach the activity. It reacts only to the clear action and cancels the
     * progress dialog that the llClear click showed.
     */
    private inner class DataReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action == "com.veltefen.xuser.clear") { //清理完成事件
                ActivityProgressUi.cancel(this@SettingActivity)
                ToastUtils.show(this@SettingActivity, "清理完毕")
            }
        }
    }
}
