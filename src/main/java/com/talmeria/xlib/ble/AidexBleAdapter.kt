/*
 * Stand-in for the CGM SDK's BLE link to the AiDEX X transmitter. The transmitter's radio protocol
 * is not in the tree, so this adapter scans, connects and writes to the stand-in transmitter
 * (stubs/com/veltefen/stub/device/CgmTransmitter) instead of over Bluetooth GATT: scanning hears
 * its advertisements, a write hands it a command frame, and its replies and notifications come
 * back as received data.
 */
package com.talmeria.xlib.ble

import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.bluetooth.le.ScanRecord
import android.bluetooth.le.ScanResult
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import com.talmeria.xlib.CGMManager
import com.veltefen.stub.device.CgmTransmitter
import com.zenlator.blecomm.BleAdapter
import com.zenlator.blecomm.BluetoothDeviceStore
import com.zenlator.blecomm.controller.BleController
import com.zenlator.blecomm.controller.BleControllerInfo

class AidexBleAdapter private constructor(private val names: List<String>) : BleAdapter() {

    private val store = BluetoothDeviceStore()
    private val handler = Handler(Looper.getMainLooper())
    private var transmitter: CgmTransmitter? = null
    private var onDeviceDiscover: ((BleControllerInfo) -> Unit)? = null
    private var abnormalityListener: CommunicationAbnormalListener? = null

    /** GATT status and connection state of the link: (0, 2) when connected. */
    var connectStatus: Pair<Int, Int>? = null
        private set

    fun setOnDeviceDiscover(callback: ((BleControllerInfo) -> Unit)?) {
        onDeviceDiscover = callback
    }

    fun setOnCommunicationAbnormalityListener(listener: CommunicationAbnormalListener) {
        abnormalityListener = listener
    }

    /** Notifications flow from connection on; nothing more to enable on this link. */
    fun enablePrivateNotify() {
    }

    override fun setDiscoverCallback() {
        BleController.setDiscoveredCallback { info -> onDeviceDiscover?.invoke(info) }
    }

    override fun getDeviceStore(): BluetoothDeviceStore = store

    override fun isReadyToConnect(address: String): Boolean = store.deviceMap.containsKey(address)

    @SuppressLint("MissingPermission")
    override fun executeStartScan() {
        CgmTransmitter.setScanner { mac, name, rssi, advertisement ->
            if (names.none { name.startsWith(it) }) return@setScanner
            handler.post {
                val device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac)
                val result = ScanResult(device, ScanRecord.parseFromBytes(advertisement), rssi, SystemClock.elapsedRealtimeNanos())
                store.add(result)
                CGMManager.instance().deviceCache[mac] = result
                onAdvertiseWithAndroidRawBytes(mac, rssi, advertisement)
            }
        }
    }

    override fun executeStopScan() {
        CgmTransmitter.setScanner(null)
    }

    override fun startBtScan(enableScan: Boolean?) {
        if (enableScan == true) executeStartScan()
    }

    /** Stops scanning; with enableScan it starts again. */
    override fun stopBtScan(enableScan: Boolean?) {
        executeStopScan()
        if (enableScan == true) executeStartScan()
    }

    override fun executeConnect(mac: String) {
        transmitter?.disconnect()
        val found = CgmTransmitter.find(mac)
        transmitter = found
        if (found == null) {
            connectStatus = Pair(133, 0)
            onConnectFailure()
            abnormalityListener?.onCommunicationAbnormal(133)
            return
        }
        found.connect { frame -> handler.post { onReceiveData(characteristicUUID, frame) } }
        connectStatus = Pair(0, 2)
        onConnectSuccess()
    }

    override fun executeDisconnect() {
        transmitter?.disconnect()
        transmitter = null
        connectStatus = Pair(0, 0)
        onDisconnected()
    }

    override fun executeWrite(packet: ByteArray) {
        transmitter?.write(packet)
    }

    override fun executeWriteCharacteristic(uuid: Int, packet: ByteArray) {
        executeWrite(packet)
    }

    override fun executeReadCharacteristic(uuid: Int) {
    }

    companion object {
        @JvmField
        var instance: AidexBleAdapter? = null

        fun getInstance(): AidexBleAdapter? = instance

        fun init(context: Context, names: List<String>) {
            if (instance == null) instance = AidexBleAdapter(names)
        }

        fun resetInstance() {
            instance?.executeStopScan()
            instance = null
        }
    }
}
