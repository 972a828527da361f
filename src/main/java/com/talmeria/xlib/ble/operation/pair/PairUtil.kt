/*
 * Drives pairing and unpairing of a transmitter and reports the outcome once through a stored
 * callback. Each entry point records the operation in this singleton and registers an
 * ObserveMessageObserver with MessageDistributor. Pairing also registers a bond-state receiver.
 * Most paths arm a 60-second main-thread timeout before commanding the transmitter controller. The
 * result arrives through finish, the timeout handler, the bond receiver or an early error branch,
 * and each of these invokes the callback and then sets it to null. Because the state is shared, a
 * new call replaces the previous callback and operation.
 */
package com.talmeria.xlib.ble.operation.pair

import android.Manifest
import android.annotation.SuppressLint
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothProfile
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Handler
import android.os.Looper
import android.os.Message
import androidx.annotation.RequiresPermission
import com.talmeria.xlib.CGMManager
import com.talmeria.xlib.ble.AidexBleAdapter
import com.talmeria.xlib.ble.MessageDistributor
import com.talmeria.xlib.ble.device.TransmitterManager
import com.talmeria.xlib.util.LogUtil
import com.talmeria.xlib.util.SDKScope
import com.zenlator.blecomm.controller.BleControllerProxy
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

object PairUtil {

    /**
     * Only message kind posted to the handler; removing it by this id cancels a pending timeout.
     */
    private const val MSG_OPERATION_TIME_OUT = 1

    /**
     * Operation timeout
     */
    private val handler: Handler = object : Handler(Looper.getMainLooper()) {
        @SuppressLint("MissingPermission")
        override fun handleMessage(msg: Message) {
            // On timeout during pairing, a live GATT connection (success status and
            // STATE_CONNECTED) is closed and the pair model is removed. Unpair timeouts skip this
            // cleanup and only report the failure.
            if (operation == Operation.PAIR) {
                val connectStatus = AidexBleAdapter.getInstance()?.connectStatus
                if (connectStatus != null && connectStatus.first == BluetoothGatt.GATT_SUCCESS && connectStatus.second == BluetoothProfile.STATE_CONNECTED) {
                    TransmitterManager.instance().pair?.controller?.disconnect()
                }
                TransmitterManager.instance().removePair()
            }
            // Timeout is reported as code 101. The operation field is left unchanged here.
            callback?.invoke(false, 101)
            callback = null
        }
    }

    /**
     * 配对或者解配对时是否需要强制删除
     */
    var isForceDelete = false

    var pairTryCount = 0

    private var receiver: BroadcastReceiver? = null

    /**
     * 配对或者解配对的回调函数
     */
    private var callback: ((isSuccess: Boolean, errorCode: Int) -> Unit)? = null

    private var transmitterOperateComplete = false

    /**
     * 配对或者解配对操作标识，动作记录
     */
    var operation: Operation? = null

    /**
     * 配对,此处为配对主入口
     *
     * @param proxy
     * @param callback
     */
    fun pair(proxy: BleControllerProxy, callback: ((isSuccess: Boolean, errorCode: Int) -> Unit)) {
        // Replaces any earlier callback, so an unfinished earlier operation never gets its result.
        this.callback = callback
        isForceDelete = false
        operation = Operation.PAIR

        transmitterOperateComplete = false
        observeMessage(CGMManager.mainScope)
        CGMManager.getContext()?.let {
            registerBondStateChangeReceiver(it)
        }
        // Removing first keeps a single pending timeout even when pair is called repeatedly.
        handler.removeMessages(MSG_OPERATION_TIME_OUT)
        handler.sendEmptyMessageDelayed(MSG_OPERATION_TIME_OUT, 60000L)
        val transmitterModel = TransmitterManager.instance().buildModel(proxy)
        // If no model can be built, nothing is sent and the armed timer later reports 101.
        transmitterModel?.getController_2()?.let {
            // The pair, transmitter-info and start-time commands are issued in this order on the
            // same controller.
            it.pair()
            it.getTransInfo()
            it.startTime()
        }
    }

    /**
     * 配对
     *
     * @param sn
     * @param callback
     */
    @SuppressLint("MissingPermission")
    fun pair(sn: String, callback: ((isSuccess: Boolean, errorCode: Int) -> Unit)) {
        this.callback = callback
        isForceDelete = false
        operation = Operation.PAIR

        transmitterOperateComplete = false
        observeMessage(CGMManager.mainScope)
        CGMManager.getContext()?.let {
            registerBondStateChangeReceiver(it)
        }
        // Clears the key on the current pair controller, if any, before a new model is built from
        // the serial number.
        TransmitterManager.instance().pair?.controller?.setKey(null)
        handler.removeMessages(MSG_OPERATION_TIME_OUT)
        handler.sendEmptyMessageDelayed(MSG_OPERATION_TIME_OUT, 60000L)
        val transmitterModel = TransmitterManager.instance().buildModel(sn)
        transmitterModel?.let {
            // A MAC is set only when a scanned device with a matching name is found. Otherwise the
            // controller keeps whatever address it already has.
            val mac = getMacBySn(sn)
            if (mac != null) {
                it.getController_2()?.setMac(mac)
            }
            it.getController_2()?.pair()
            it.getController_2()?.getTransInfo()
            it.getController_2()?.startTime()
        } ?: let {
            PairUtil.callback?.invoke(false, 103)
            PairUtil.callback = null
        }
    }


    /**
     * Get device mac
     *
     * @param sn String
     * @return String
     */
    @RequiresPermission(Manifest.permission.BLUETOOTH)
    private fun getMacBySn(sn: String): String? {
        // Merges the cached devices into the adapter's store, so devices found in earlier scans
        // can also be matched.
        val map = CGMManager.instance().deviceCache
        if (!map.isNullOrEmpty()) {
            AidexBleAdapter.getInstance()?.deviceStore?.addAll(map)
        }
        val values = AidexBleAdapter.getInstance()?.deviceStore?.deviceMap?.values ?: return null
        for (scanResult in values) {
            // Only the second dash-separated part of the advertised name is compared. For example,
            // "X-12345" splits into ["X","12345"] and matches sn "12345". Names without a dash are
            // skipped.
            val name = scanResult.scanRecord?.deviceName?.split("-") ?: continue
            if (name.size > 1) {
                if (name[1] == sn) {
                    return scanResult.device.address
                }
            }
        }
        return null
    }

    /**
     * 监听设备配对状态的广播变化
     */
    class BondStateReceiver : BroadcastReceiver() {
        @SuppressLint("MissingPermission")
        override fun onReceive(context: Context?, intent: Intent?) {
            // Handles only bond-state broadcasts. The new state is read with -1 as the default,
            // and any value outside the three handled states is ignored.
            if (intent?.action.equals(BluetoothDevice.ACTION_BOND_STATE_CHANGED)) {
                val action = intent!!.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, -1)
                when (action) {
                    BluetoothDevice.BOND_BONDING -> {
                        LogUtil.localAndInner("BluetoothDevice.BOND_BONDING")
                        isBonding = true
                    }
                    BluetoothDevice.BOND_BONDED -> {
                        LogUtil.localAndInner("BluetoothDevice.BOND_BONDED")
                        // Once bonding completes, private notifications are enabled on the
                        // adapter.
                        AidexBleAdapter.getInstance()?.enablePrivateNotify()
                        isBonding = false
                    }
                    BluetoothDevice.BOND_NONE -> {
                        // BOND_NONE counts as a failure only after BOND_BONDING was seen. It then
                        // disconnects, cancels the timeout and reports 119.
                        if (isBonding) {
                            TransmitterManager.instance().pair?.controller?.disconnect()
                            handler.removeMessages(MSG_OPERATION_TIME_OUT)
                            PairUtil.callback?.invoke(false, 119)
                            PairUtil.callback = null
                            LogUtil.localAndInner("BluetoothDevice.BOND_NONE")
                            isBonding = false
                        }
                    }
                }
            }
        }
    }

    /**
     * isBonding 是否正在配对中
     */
    private var isBonding = false


    /**
     * 解配对
     * @param isForce 配对或者解配对时是否需要强制删除
     */
    fun unpair(isForce: Boolean, callback: ((isSuccess: Boolean, errorCode: Int) -> Unit)) {
        LogUtil.localAndInner("开始解配")
        this.callback = callback
        if (TransmitterManager.instance().default != null) {
            this.isForceDelete = isForce
            operation = Operation.UNPAIR
            transmitterOperateComplete = false
            observeMessage(CGMManager.mainScope)
            // Non-forced unpair asks the transmitter to clear its pairing and relies on the
            // timeout. Forced unpair launches UnpairOperation in SDKScope without arming a
            // timeout.
            if (!isForce) {
                handler.removeMessages(MSG_OPERATION_TIME_OUT)
                handler.sendEmptyMessageDelayed(MSG_OPERATION_TIME_OUT, 60000L)
                TransmitterManager.instance().default?.getController_2()?.clearPair()
            } else {
                SDKScope.instance().launch(block = UnpairOperation())
            }
        } else {
            PairUtil.callback?.invoke(false, 108)
            PairUtil.callback = null
            // Clearing operation here leaves no operation recorded for the failed request.
            operation = null
        }
    }

    /**
     * 注册广播监听，监听设备的配对状态
     *
     * @param context
     */
    @SuppressLint("MissingPermission")
    private fun registerBondStateChangeReceiver(context: Context) {
        LogUtil.eAiDEX("registerBondStateChangeReceiver")

        // Each call creates a new receiver and overwrites the stored reference. Unregistering
        // later therefore only sees the latest one.
        receiver = BondStateReceiver()
        val filter = IntentFilter(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        context.registerReceiver(receiver, filter)

    }

    fun unregisterBondStateChangeReceiver(context: Context) {
        LogUtil.eAiDEX("unregisterBondStateChangeReceiver")
        receiver?.let {
            // The reference is cleared only after a successful unregister. An exception is logged
            // and the stored receiver is kept.
            try {
                context.unregisterReceiver(it)
                receiver = null
            } catch (e: Exception) {
                e.message?.let {
                    LogUtil.eAiDEX(e.message!!)
                }
            }
        }
    }

    /**
     * 配对或者解配对操作类型
     */
    enum class Operation(val desc: String) {
        PAIR("Pair"),
        UNPAIR("Unpair")
    }

    /**
     * Ends the running pairing or unpairing with its result.
     */
    internal fun finish(isSuccess: Boolean, errorCode: Int) {
        // Cancelling the timeout first prevents a second report (101) after the real result.
        // Setting the callback to null makes any later timeout or bond event find nothing to
        // invoke.
        handler.removeMessages(MSG_OPERATION_TIME_OUT)
        callback?.invoke(isSuccess, errorCode)
        callback = null
        operation = null
    }

    /****************************内部支持方法**********************************************/
    /**
     * 观察发送到MessageDistributor的消息。
     */
    private fun observeMessage(mainScope: CoroutineScope) {
        // Each call registers a new ObserveMessageObserver bound to the given scope.
        MessageDistributor.instance().observerAndIntercept(ObserveMessageObserver(mainScope))
    }
}
