/*
 * Shows one of two settings panels, chosen by the "isFromPush" intent extra. The push panel lists
 * server-side reminder entries in a RecyclerView. Each toggle or time change goes through
 * setPushRemind, which posts the new state and, on success, reloads the whole list through
 * loadPushList. The other panel holds voice and vibrate checkboxes stored in PreferenceHelper
 * under keys suffixed with the user's id. onResume and the return from system notification
 * settings both refresh the "notifications enabled" label through checkNotification.
 */
package com.veltefen.xuser.mine.activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.ClipboardManager
import android.view.View
import android.widget.CompoundButton
import androidx.core.app.NotificationManagerCompat
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.common.core.permission.PermissionSystemUtil
import com.common.core.widget.WidgetRegistry
import com.common.core.application.view_bind.ViewBindingCache
import com.veltefen.xuser.adapter.ItemPushListAdapter
import com.veltefen.xuser.common.CommonUtils
import com.veltefen.xuser.common.PreferenceHelper
import com.veltefen.xuser.common.ui.AppHeaderUi
import com.veltefen.xuser.databinding.ActivityMsgNoticeBinding
import com.veltefen.xuser.model.User
import com.veltefen.xuser.model.cgm.ItemPushSetListModel
import com.veltefen.xuser.network.transport.CgmJsonTransport
import com.veltefen.xuser.network.transport.LegacyJsonArrayCallback
import com.veltefen.xuser.network.transport.LegacyJsonCallback
import com.veltefen.xuser.push.NotificationPermissionCoordinator
import com.veltefen.xuser.utils.DeviceUtil
import com.veltefen.xuser.utils.JsonUtil
import com.daltenex.utils.LogUtil

class MsgNoticeActivity : FragmentActivity(), CompoundButton.OnCheckedChangeListener {

    /**
     * Set from the intent in initData. true selects the push-reminder panel and false selects the
     * local voice/vibrate panel.
     */
    var mIsFromPush: Boolean = false
    private val binding: ActivityMsgNoticeBinding by lazy(LazyThreadSafetyMode.NONE) {
        ViewBindingCache.inflate(ActivityMsgNoticeBinding::class.java, layoutInflater, null, false) as ActivityMsgNoticeBinding
    }
    /**
     * Captured when the activity is constructed. Its userId is appended to the preference keys, so
     * voice and vibrate choices are kept per user.
     */
    var user: User = CommonUtils.getSelfInfo()
    private lateinit var mAdapter: ItemPushListAdapter
    private lateinit var clipboard: ClipboardManager

    /**
     * The adapter holds this same list instance. loadPushList clears and refills it in place and
     * then notifies the adapter. Assigning a new list here would leave the adapter showing the old
     * one.
     */
    private var mList: ArrayList<ItemPushSetListModel> = ArrayList()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        initData()
        setListener()
    }

    private fun initData() {
        clipboard = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
        mIsFromPush = intent.getBooleanExtra("isFromPush", false)
        binding.rvPushSet.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        mAdapter = ItemPushListAdapter(this, mList)
        binding.rvPushSet.adapter = mAdapter


        if (mIsFromPush) {
            AppHeaderUi.setTitle(this, "消息推送设置")
            binding.llMsgNotice.visibility = View.GONE
            binding.llPushSet.visibility = View.VISIBLE
            // The server list is requested only when the user's role is 3 and the stored
            // "isOpenFollowMe" value is 1. Otherwise the push panel stays empty.
            if (CommonUtils.getSelfInfo().userRole == 3) {
                val isOpenFollowMe = PreferenceHelper.getInt("isOpenFollowMe")
                LogUtil.e("是否开启跟我学11--", "$isOpenFollowMe")
                if (isOpenFollowMe == 1) {
                    loadPushList()
                }
            }
        } else {
            AppHeaderUi.setTitle(this, "消息通知")
            binding.llMsgNotice.visibility = View.VISIBLE
            binding.llPushSet.visibility = View.GONE
            // Defaults when nothing is stored: voice on, vibrate off. The listeners are attached
            // after the checkboxes are restored, so restoring them does not write the preferences
            // back.
            binding.voiceChk.isChecked = PreferenceHelper.getBoolean("com.veltefen.notice.voice" + user.userId, true)
            binding.vibrateChk.isChecked = PreferenceHelper.getBoolean("com.veltefen.notice.vibrate" + user.userId, false)
            binding.voiceChk.setOnCheckedChangeListener(this)
            binding.vibrateChk.setOnCheckedChangeListener(this)
        }
        if (DeviceUtil.isHuawei()) {
            binding.rlHuaSuo.visibility = View.GONE
        } else {
            binding.rlHuaSuo.visibility = View.GONE
        }
    }

    private fun setListener() {
        mAdapter.setOnItemClickListener(object : ItemPushListAdapter.OnItemClickListener {
            // Sends the new time with the item's current isOpen, so changing the time leaves the
            // on/off state as it was.
            override fun onItemSetTime(position: Int, remindTime: String) {
                val model: ItemPushSetListModel = mList[position]
                setPushRemind(model.id, model.isOpen, remindTime)
            }

            override fun onItemSetCheck(position: Int) {
                val model: ItemPushSetListModel = mList[position]
                // Flips the state: isOpen 1 is sent as 0, and any other value (for example 0) is
                // sent as 1. The current remindTime is kept.
                if (model.isOpen == 1) {
                    setPushRemind(model.id, 0, model.remindTime)
                } else {
                    setPushRemind(model.id, 1, model.remindTime)
                }
            }
        })

        binding.singleButton.setOnClickListener {
            // Acts only on Huawei or Oppo devices. On other devices the tap does nothing.
            if (DeviceUtil.isHuawei() || DeviceUtil.isOppo()) {
                WidgetRegistry.facade().startForegroundService(this@MsgNoticeActivity)
            }

        }
        binding.rlOpen.setOnClickListener {
            // The callback runs checkNotification so the label matches whatever the user chose in
            // system settings.
            NotificationPermissionCoordinator.openNotificationFromSettings(this) {
                checkNotification()
            }
        }


        binding.rlHuaSuo.setOnClickListener {
            PermissionSystemUtil.openAppSettings(this)
        }
    }

    private fun loadPushList() {
        CgmJsonTransport.getPushList(object : LegacyJsonArrayCallback {
            override fun onSuccess(jsonArray: JSONArray) {
                LogUtil.e("接口请求--", jsonArray.toJSONString())
                // An empty response returns before clear(), so the previously shown items stay on
                // screen. Null entries are skipped by the continue below.
                if (jsonArray.isEmpty()) return
                mList.clear()
                for (i in 0 until jsonArray.size) {
                    val item: JSONObject = jsonArray.getJSONObject(i) ?: continue
                    val itemPushSetListModel = ItemPushSetListModel()
                    // fastjson's getIntValue gives 0 for a missing key, so an entry without
                    // "isOpen" is treated as off.
                    itemPushSetListModel.id = item.getIntValue("id")
                    itemPushSetListModel.fastRegisterName = item.getString("fastRegisterName")
                    itemPushSetListModel.remindTime = item.getString("remindTime")
                    itemPushSetListModel.isOpen = item.getIntValue("isOpen")
                    mList.add(itemPushSetListModel)
                }
                mAdapter.notifyDataSetChanged()
            }

            // Failures and server messages are ignored, and the list keeps its current contents.
            override fun onFail(throwable: Throwable) {
            }

            override fun onToast(toastText: String) {
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // Rechecked on every resume because notification permission can change in system settings
        // while this screen is in the background.
        checkNotification()
    }

    @SuppressLint("SetTextI18n")
    internal fun checkNotification() {
        if (NotificationManagerCompat.from(this).areNotificationsEnabled()) {
            binding.tvPushOpen.text = "已开启"
        } else {
            binding.tvPushOpen.text = "未开启"
        }
        // The second status label is always cleared and never filled in this activity.
        binding.tvHouOpen.text = ""
    }


    private fun setPushRemind(appRemindId: Int, isOpen: Int, remindTime: String) {
        // Request body for one reminder entry: its id, on/off flag (1 or 0), and time string.
        val map: MutableMap<String, Any> = HashMap()
        map["appRemindId"] = appRemindId
        map["isOpen"] = isOpen
        map["remindTime"] = remindTime
        val jsonParams = JsonUtil.toJsonObject(map)
        CgmJsonTransport.setPushRemind(jsonParams, object : LegacyJsonCallback {
            override fun onSuccess(msg: JSONObject) {
                // Instead of patching the local model, success reloads the full list so the UI
                // shows the server's stored state. loadPushList itself replaces rows only when the
                // response is non-empty.
                loadPushList()
            }

            override fun onFail(throwable: Throwable) {

            }

            override fun onToast(toastText: String) {
            }
        })
    }

    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        // Matches by view identity against the two bound checkboxes and saves the new state under
        // the per-user key for that checkbox.
        when (buttonView) {
            binding.voiceChk   ->     // 声音
                PreferenceHelper.putBoolean("com.veltefen.notice.voice" + user.userId, isChecked)

            binding.vibrateChk ->     // 震动
                PreferenceHelper.putBoolean("com.veltefen.notice.vibrate" + user.userId, isChecked)
        }
    }

    private var runnable: Runnable? = null
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Removes the pending runnable from the main-thread handler and clears the reference, so a
     * second call does nothing.
     */
    private fun stopUpdatingLiveActivity() {
        runnable?.let {
            handler.removeCallbacks(it)
            runnable = null
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        if (requestCode == REQUEST_CODE_NOTIFICATION_PERMISSION) {
            if (grantResults.isNotEmpty()) {
                if (grantResults[0] == android.content.pm.PackageManager.PERMISSION_GRANTED) {

                }
            }
        }
    }

    companion object {
        private const val REQUEST_PICK_APPWIDGET = 1
        private const val REQUEST_CREATE_APPWIDGET = 2
        private const val REQUEST_CODE_NOTIFICATION_PERMISSION = 1
        private const val APPWIDGET_HOST_ID = 1024
    }

}
