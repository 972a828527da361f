/*
 * Runs a Bluetooth LE firmware upload: it connects to a device by address, checks for the OTA
 * service, writes a start command to the control characteristic, sends the file to the data
 * characteristic one packet per write acknowledgement, and then writes an end command. The task
 * runs on a single-thread executor and blocks on mLock. GATT callbacks and timeout messages on a
 * main-looper Handler change mConnectionState or mError and call notifyAll to wake it. Each wait
 * loop ends when its target state is reached or when mError becomes nonzero, so an error or
 * timeout ends the current step. Progress goes to the OtaCallbak as 5, 10 and 15 during setup, 15
 * to 95 during the upload, and 100 when the end command is acknowledged.
 */
package com.talmeria.xlib.ble.ota

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothProfile
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.SystemClock
import androidx.core.content.ContextCompat
import com.talmeria.xlib.CGMManager
import com.talmeria.xlib.util.LogUtil
import com.talmeria.xlib.util.StringUtils
import java.io.File
import java.io.FileInputStream
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

/**
 * waitFor, close and disconnect are open, so a subclass can replace the blocking and teardown
 * steps.
 */
open class OtaExecutor {

    /**
     * Set from elapsedRealtime each time a data packet write is issued. onCharacteristicWrite
     * subtracts it from the current time to get that packet's round-trip time.
     */
    var writeDataStartTime = 0L

    /**
     * Sliding window of the most recent data-write round-trip times in milliseconds. The callback
     * trims it back to two entries after each check, so each average covers the last three writes.
     */
    private val costTimeList: MutableList<Long> = mutableListOf()

    fun log(msg: String) {
        // Every message in this class, including the GATT callbacks, goes through this one LogUtil
        // call.
        LogUtil.xLogE(msg)
    }

    companion object {
        private var sharedInstance: OtaExecutor? = null
        /**
         * Connection wait is 15 s, the whole task is 180 s, and each control or data write gets 10
         * s before its timeout message fires.
         */
        private const val TIMEOUT_CONNECT = 15000L
        private const val TIMEOUT_OTA = 180000L
        private const val TIMEOUT_WRITE_DATA = 10000L
        private const val MSG_SEND_DATA_TIMEOUT = 0
        private const val MSG_CONTROL_START_TIMEOUT = 1
        private const val MSG_CONTROL_END_TIMEOUT = 2
        private const val MSG_OTA_TIMEOUT = 3
        private const val MSG_CONNECT_TIMEOUT = 4
        /**
         * Creates the instance on first use, which runs the init block. The context therefore has
         * to be available before this first call.
         */
        fun instance(): OtaExecutor {
            if (sharedInstance == null) {
                sharedInstance = OtaExecutor()
            }
            return sharedInstance!!
        }
    }

    //-------------------------------------- OTA --------------------------------------//
    private var pack               = 0
    /**
     * Zero means no error. Nonzero values come from the timeout messages, from GATT statuses
     * combined with 0x8000 (connection) or 0x4000 (service discovery), or from fixed codes such as
     * 4103 and 4112. Every wait loop exits as soon as this becomes nonzero.
     */
    private var mError             = 0
    private var otaFile: ByteArray?        = null
    /**
     * Payload size of every full data packet. setupMtuDivisible computes it before each upload.
     */
    private var mtuDivisible         = 0
    /**
     * Wall-clock time when the first packet is sent. The throughput log measures from this point.
     */
    private var otatime          = 0L
    private var otaFilePath : String? = null
    /**
     * Highest progress reported so far. notifyProgress only reports values above it, so the
     * callback never sees progress go backwards.
     */
    private var lastProgress = 0f

    private var bluetoothGatt          :BluetoothGatt?            = null
    //0 disconnected, -1 connecting, -2 connected, -3 services discovered,
    //-4 disconnecting, -5 closed, -6 control start written, -7 completed
    protected var mConnectionState         = 0
    private var otaCallback            : OtaCallbak?              = null

    /**
     * Monitor shared by the executor thread, the GATT callback thread and the main-looper handler.
     * Waiters recheck mConnectionState and mError in a loop after each notifyAll.
     */
    private val mLock           = Object()
    private var controlStartRetryTime    = 2
    private var controlEndRetryTime      = 1
    /**
     * Number of reconnects done in the current task. startTask resets it, and connectAndRetry
     * allows at most 3 reconnects, so there are 4 connection attempts in total.
     */
    private var attemptTimes                 = 0

    private var mBluetoothAdapter: BluetoothAdapter? = null



    /**
     * Thrown inside the executor task to end it. The polling job in startTask gets it back from
     * future.get() and reports onFailure.
     */
    class OtaTaskAbortException(message: String): Exception(message)

    init {
        /**
         * CGMManager.getContext() must be set before the first instance() call. A null context or
         * missing service makes this cast throw.
         */
        val bluetoothManager = CGMManager.getContext()?.let {
            ContextCompat.getSystemService(it, BluetoothManager::class.java)
        } as BluetoothManager
        /**
         * The adapter may be null. connect checks for that and returns null instead of connecting.
         */
        mBluetoothAdapter = bluetoothManager.adapter
        if (mBluetoothAdapter == null)
            log("OTA --> Unable to obtain a BluetoothAdapter.")

        controlStartRetryTime = 2
    }

    /**
     * Timeouts are delayed messages on this handler. Success paths cancel them with
     * removeMessages, and every exit of startTask clears them all so none can fire into a later
     * task.
     */
    private val handler: Handler = object : Handler(Looper.getMainLooper()) {

        // Logs the name of the dispatching thread for each message, then dispatches normally.
        override fun dispatchMessage(msg: Message) {
            val name = Thread.currentThread().name
            LogUtil.xLogE("检查是否是主线程 name=${name}")
            super.dispatchMessage(msg)
        }

        // Each timeout only records an error code and wakes all waiters. The blocked step then
        // sees mError != 0 and returns its failure.
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                MSG_SEND_DATA_TIMEOUT -> {
                    log("OTA  --> MSG_1 WRITE_DATA_TIMEOUT --> OTA write data timeout (${msg.arg1})")
                    mError = OTA_ERROR_WRITE_DATA_TIMEOUT
                    synchronized(mLock) { mLock.notifyAll() }
                }
                MSG_CONTROL_START_TIMEOUT -> {
                    log("OTA  --> MSG_1 CONTROL_START_TIMEOUT --> Waiting for OTA control write request timeout")
                    mError = OTA_ERROR_CONTROL_START_TIMEOUT
                    synchronized(mLock) { mLock.notifyAll() }
                }
                MSG_CONTROL_END_TIMEOUT -> {
                    log("OTA  --> MSG_2  CONTROL_END_TIMEOUT --> Waiting for OTA control write request timeout")
                    mError = OTA_ERROR_CONTROL_END_TIMEOUT
                    synchronized(mLock) { mLock.notifyAll() }
                }
                MSG_OTA_TIMEOUT -> {
                    log("OTA  --> MSG_3 OTA TIMEOUT --> Waiting for OTA control write request timeout")
                    mError = OTA_ERROR_OTA_TIMEOUT
                    synchronized(mLock) { mLock.notifyAll() }
                }
                MSG_CONNECT_TIMEOUT -> {
                    log("OTA  --> MSG_4 CONNECT_TIMEOUT --> Connection timeout (${msg.arg1})")
                    mError = OTA_ERROR_WRITE_DATA_TIMEOUT
                    synchronized(mLock) { mLock.notifyAll() }
                }
            }
        }
    }

    private fun getOtaControlCharacteristic(gatt: BluetoothGatt): BluetoothGattCharacteristic? {
        val bluetoothService = gatt.getService(OtaManager.OTA_SERVICE)
        return bluetoothService?.getCharacteristic(OtaManager.OTA_CONTROL)
    }

    /**
     * Control value 0 (start) is sent after 200 ms and value 3 (end) after 500 ms; other values
     * are sent at once. The write happens later on the main looper, so this method returns before
     * the write starts.
     */
    private fun writeCommandToOtaControl(gatt: BluetoothGatt, ctrl: Byte) {
        val controlDelay = when (ctrl) {
            0.toByte() -> 200L
            3.toByte() -> 500L
            else -> 0L
        }
        log("OTA --> Write ota control: controlDelay=$controlDelay")
        val ctrlChar = getOtaControlCharacteristic(gatt)
        ctrlChar?.apply {
            writeType = BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT
            value = byteArrayOf(ctrl)
        }
        log("OTA --> Write ota control start")
        handler.postDelayed(Runnable {
            log("OTA --> Write ota control: $ctrl thread=${Thread.currentThread()}")
            // The timeout is armed before the write, so an acknowledgement that arrives quickly
            // can still cancel it in onCharacteristicWrite.
            handler.sendEmptyMessageDelayed(if (ctrl == 0.toByte()) MSG_CONTROL_START_TIMEOUT else MSG_CONTROL_END_TIMEOUT, TIMEOUT_WRITE_DATA)
            gatt.writeCharacteristic(ctrlChar)
        }, controlDelay)
    }

    /**
     * Starts the upload on a new single-thread executor and returns at once. Success is reported
     * from inside the task. Failures are any OtaTaskAbortException or other exception, which a
     * once-per-second poller collects and reports through onFailure.
     */
    fun startTask(mac:String?, filePath: String?, deviceVersion: String?, callback: OtaCallbak) {
        otaCallback = callback
        val executor: ExecutorService = Executors.newSingleThreadExecutor()
        val exec = Executors.newScheduledThreadPool(1)

        val future = executor.submit {
            otaFilePath = filePath
            mError = 0
            attemptTimes = 0
            // Overall guard: if the task has not finished 180 s after this point, mError is set
            // and the current wait is released.
            handler.sendEmptyMessageDelayed(MSG_OTA_TIMEOUT, TIMEOUT_OTA)
            if (mac == null) {
                // Each abort path clears all pending handler messages first, including the overall
                // timeout just posted.
                handler.removeCallbacksAndMessages(null)
                throw OtaTaskAbortException("Device Address is null")
            }

            if (filePath.isNullOrEmpty()) {
                handler.removeCallbacksAndMessages(null)
                throw OtaTaskAbortException("File path is NullOrEmpty")
            }
            log("OTA --> File path : $filePath")

            //连接ota
            var abortError = connectAndRetry(mac)
            if (abortError != null) {
                handler.removeCallbacksAndMessages(null)
                throw OtaTaskAbortException("Connect fail")
            }

            // Progress steps use step 1: 5 after connecting, 10 after the service check, 15 after
            // the start command.
            notifyProgress(1, 5f)

            //验证服务
            if (mConnectionState == 0) {
                terminateConnection(bluetoothGatt!!, 4096)
                handler.removeCallbacksAndMessages(null)
                throw OtaTaskAbortException("Disconnect")
            }

            if (bluetoothGatt!!.getService(OtaManager.OTA_SERVICE) == null) {
                log("OTA --> Ota service not found")
                terminateConnection(bluetoothGatt!!, 4102)
                handler.removeCallbacksAndMessages(null)
                throw OtaTaskAbortException("Ota service not found")
            }

            notifyProgress(1, 10f)

            var curDeviceVersion = deviceVersion
            val curDeviceVersionTmp = curDeviceVersion

            // The MTU request is not awaited; onMtuChanged only logs the result. Packet size comes
            // from setupMtuDivisible, not from the negotiated MTU.
            bluetoothGatt!!.requestMtu(247)
            //需要固件版本1.4以上才可以发更快指令
            if (StringUtils.versionCompare(
                    curDeviceVersionTmp,
                    "1.4.0"
                )
            ) {
                val reqConPriRet =
                    bluetoothGatt!!.requestConnectionPriority(BluetoothGatt.CONNECTION_PRIORITY_HIGH)
                log("OTA --> writeOTA curDeviceVersion=$curDeviceVersionTmp reqConPriRet=$reqConPriRet")
            }

            //发送开始上传命令
            abortError = writeOtaControl(bluetoothGatt!!, 0x00.toByte())
            // A null result means the start command was acknowledged, because
            // onCharacteristicWrite set the state to -6.
            if (abortError == null) {
                notifyProgress(1, 15f)
                // Wall-clock start, used only for the cost-time log after the upload.
                val time = System.currentTimeMillis()
                //开始上传ota文件
                abortError = startOtaUpload(bluetoothGatt!!)
                log("OTA --> writeOTA costTime ${System.currentTimeMillis() - time}ms ")
                if (abortError == null) {
                    // Error type 0 makes terminateConnection skip its error log.
                    terminateConnection(bluetoothGatt!!, 0)
                    handler.removeCallbacksAndMessages(null)
                    otaCallback?.onSuccess()
                    return@submit
                } else
                    log("OTA --> writeOTA error")
            }
            else {
                handler.removeCallbacksAndMessages(null)
                terminateConnection(bluetoothGatt!!, 4104)
                throw OtaTaskAbortException("Ota service not found")
            }
            // Reached when the upload returned false; the session is closed with code 4113.
            handler.removeCallbacksAndMessages(null)
            terminateConnection(bluetoothGatt!!, 4113)
            throw OtaTaskAbortException("Ota file upload error")
        }

        // Checks the future every second from time 0. When it is done, it shuts down both
        // executors. future.get() rethrows the task's exception wrapped in an ExecutionException,
        // which the catch turns into onFailure.
        exec.scheduleAtFixedRate({
            if (future.isDone) {
                exec.shutdown()
                executor.shutdown()
                try {
                    future.get()
                } catch (e: Exception) {
                    println("OTA --> catch task exception ${e.message}")
                    otaCallback?.onFailure()
                }
            } else {
                println("Task is still running...")
            }
        }, 0, 1, TimeUnit.SECONDS)
    }

    /**
     * Reads the whole file in one read sized by available(). On any exception it sets mError to
     * 4112 and wakes waiters. The upload then stops at its first wait, because
     * otaWriteDataReliable does nothing when otaFile is null.
     */
    private fun readOtaFile(): ByteArray? {
        return try {
            log("read ota file:$otaFilePath")
            val fin = FileInputStream(otaFilePath?.let { File(it) })
            val fileBytes = ByteArray(fin.available())
            fin.read(fileBytes)
            fin.close()
            fileBytes
        } catch (e: Exception) {
            log("Couldn't open file:$e")
            mError = 4112
            synchronized(mLock) { mLock.notifyAll() }
            null
        }
    }

    //Largest packet size up to 244 that is a multiple of 4
    private fun setupMtuDivisible() {
        var pack = 0
        do {
            // With the start value 244, the first pass gives 244 % 4 == 0, so mtuDivisible is 244.
            // This matches the 3-byte ATT header taken from the 247 MTU requested in startTask.
            mtuDivisible = 244 - pack
            pack++
        } while (mtuDivisible % 4 != 0)
    }

    /**
     * @return Returns false if an error has occurred, otherwise null.
     */
    private fun startOtaUpload(gatt: BluetoothGatt): Boolean? {
        //Initialize
        lastProgress = 0f
        // Progress, file contents and offset are reset on each upload, so a retry starts from byte
        // 0.
        otaFile = readOtaFile()
        pack = 0
        setupMtuDivisible()

        //Send the first packet, the following ones are sent from the write callback
        otaWriteDataReliable(gatt)

        try {
            synchronized(mLock) {
                // Waits until the end command is acknowledged (state -7) or an error is set. The
                // packet chain runs entirely in GATT callbacks while this thread sleeps.
                while ((mConnectionState != -7) && mError == 0) {
                    mLock.wait()
                }
            }
        } catch (e: InterruptedException) {
            log("OTA --> upload wait() interrupted:$e")
            mError = 4103
            synchronized(mLock) { mLock.notifyAll() }
        }

        if (mError > 0) {
            log("OTA --> upload error occurred mError=$mError")
            return false
        }
        return null
    }

    /**
     * Synchronized on this instance. It is called both from the upload thread for the first packet
     * and from the write callback for each later packet. pack is the byte offset of the packet
     * being sent.
     */
    @Synchronized
    fun otaWriteDataReliable(bluetoothGatt: BluetoothGatt) {
        var data: ByteArray?
        if (otaFile != null) {
            // A packet that would reach past the last byte takes the padded branch. For a
            // 1000-byte file at pack 976, 976 + 244 = 1220 > 999, so 24 bytes remain; that is
            // already a multiple of 4 and no padding is added.
            data = if (pack + mtuDivisible > otaFile!!.size - 1) {
                //Last packet, padded with 0xFF to a multiple of 4
                var mp = otaFile!!.size - pack
                // The remaining length grows by 0, 1, 2 and so on until it divides by 4. For 25
                // remaining bytes it goes 25, 26, 28, so the packet is 28 bytes and the last 3 are
                // 0xFF.
                var step = 0
                do {
                    mp += step
                    step++
                } while (mp % 4 != 0)
                val mData = ByteArray(mp)
                var jj = 0
                for (ii in pack until pack + mp) {
                    mData[jj++] = if (otaFile!!.size - 1 < ii) 0xFF.toByte() else otaFile!![ii]
                }
                mData
            } else {
                // Full packet: exactly mtuDivisible bytes copied from pack.
                val mData = ByteArray(mtuDivisible)
                var jj = 0
                for (ii in pack until pack + mtuDivisible) {
                    mData[jj++] = otaFile!![ii]
                }
                mData
            }

            val mOtaDataCharacteristic = bluetoothGatt.getService(OtaManager.OTA_SERVICE)
                ?.getCharacteristic(OtaManager.OTA_DATA)
            mOtaDataCharacteristic?.writeType = BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT
            // If the service or characteristic is missing, the null write fails and no
            // acknowledgement arrives, so the 10 s data timeout ends the upload.
            mOtaDataCharacteristic?.value = data

            //Start a timer for timeout
            handler.sendEmptyMessageDelayed(MSG_SEND_DATA_TIMEOUT, TIMEOUT_WRITE_DATA)

            bluetoothGatt.writeCharacteristic(mOtaDataCharacteristic)

            // Set after the write call is issued; onCharacteristicWrite measures the round-trip
            // time from here.
            writeDataStartTime = SystemClock.elapsedRealtime()

            //log
            val time = System.currentTimeMillis() - otatime
            // Bytes sent so far as kilobits per second since the first packet. For example, 24400
            // bytes after 10 s gives 8 * 24400 / 1024 / 10 ≈ 19.1.
            val b = 8f * pack / 1024 / (time / 1000f)
            log("OTA --> write uuid:${mOtaDataCharacteristic?.uuid}, data:${data.first()}..${data.last()} b=$b")

            // Only the first packet sets the start time, after its own log line.
            if (pack == 0)
                otatime = System.currentTimeMillis()
        }
    }

    /**
     * @return Returns false if an error has occurred, otherwise null.
     */
    private fun writeOtaControl(gatt: BluetoothGatt, ctrl: Byte): Boolean? {
        // Queues the delayed write, then blocks until the start acknowledgement sets the state to
        // -6 or an error arrives.
        writeCommandToOtaControl(gatt, ctrl)
        try {
            synchronized(mLock) {
                // When called for the end command from the data callback, the state is normally
                // still -6 from the start command. The loop then exits at once, and the task waits
                // for -7 in startOtaUpload instead.
                while (mConnectionState != -6 && mError == 0) mLock.wait()
            }
        } catch (e: InterruptedException) {
            log("OTA --> writeOtaControl wait() interrupted:$e")
            mError = 4103
            synchronized(mLock) { mLock.notifyAll() }
        }

        return if (mError > 0) {
            false
        } else null
    }

    /**
     * Returns null after a connection with discovered services. Returns false if the adapter is
     * unavailable or all attempts fail. A retry calls this method again recursively after
     * resetting the state.
     */
    private fun connectAndRetry(mac: String): Boolean?{
        //Connect to the device
        val connectionStartedAt = SystemClock.elapsedRealtime()
        bluetoothGatt = connect(mac)
        val connectionEndedAt = SystemClock.elapsedRealtime()

        if (bluetoothGatt == null) {
            log("OTA --> Bluetooth adapter disabled")
            return false
        } else if (mError > 0) {
            //Check for connection error
            if ((mError and 0x8000) > 0) {
                //If an error occurred during connection analyze the reason
                val status = mError and 0x8000.inv()
                // The 0x8000 bit marks a connection error. Clearing it gives back the raw GATT
                // status; for example, 0x8085 becomes 133.
                log("OTA --> Connection error after: ${connectionEndedAt - connectionStartedAt} ms")
                //133: GATT_ERROR
                if (status == 133 && connectionEndedAt > connectionStartedAt + 25000)
                    // A status of 133 after more than 25 s is logged as unreachable; other
                    // statuses are logged as they are.
                    log("OTA --> Device not reachable. " +
                            "Check if the device is in range, is advertising and is connectable")
                else
                    log("OTA --> An error occurred while connecting to the device:$status")
            } else {
                log("OTA --> An error occurred during discovering services:${mError and 0x4000.inv()}")
            }

            log("OTA --> An error occurred mConnectionState=${mConnectionState} mError=${mError}")

            // Code 4118 gives up without any retry.
            if (mError == 4118) {
                log("OTA --> 连接15s超时 不重试 返回失败")
                //Disconnect from the device
                terminateConnection(bluetoothGatt!!, mError)
                return false
            }

            //Retry up to 3 times: disconnect, clear cache, close, wait a moment and connect again; otherwise disconnect and abort connecting
            if (attemptTimes < 3 && mError != 4117) {
                //Disconnect from the GATT server
                if (mConnectionState != 0) {
                    val disconnectError = disconnect(bluetoothGatt!!)
                    if (disconnectError != null) return false
                }

                //Clear the device cache
                refreshDeviceCache(bluetoothGatt!!, true)

                //Close GATT server
                close(bluetoothGatt!!)

                //Set default values
                mError = 0
                // The state is cleared so that connect's wait loop begins from a clean state.
                mConnectionState = 0

                //Wait a moment
                attemptTimes++
                runCatching {
                    // Pause of 3 s before reconnecting; an interrupted sleep is ignored through
                    // runCatching.
                    Thread.sleep(3000)
                }
                log("OTA --> Reconnect, $attemptTimes/3")

                //Connect again
                return connectAndRetry(mac)
            } else {
                terminateConnection(bluetoothGatt!!, mError)
                return false
            }
        }

        return null
    }
    
    /**
     * Calls the hidden refresh method on BluetoothGatt by reflection. Failures are only logged, so
     * teardown continues either way.
     */
    private fun refreshDeviceCache(gatt: BluetoothGatt, force: Boolean) {
        //Only try to refresh device if forced or we have no bond to this device
        if (force || gatt.device.bondState == BluetoothDevice.BOND_NONE) {
            try {
                //Get refresh method from BluetoothGatt class and invoke it
                val refresh = gatt.javaClass.getMethod("refresh")
                val success = refresh.invoke(gatt) as Boolean
                log("OTA --> refresh device cache result: $success")
            } catch (e: Exception) {
                log("OTA --> An exception occurred while refreshing device $e")
            }
        }
    }

    /**
     * Returns null only when the adapter is missing or disabled. Otherwise it returns the GATT
     * object even after a failure, and callers must check mError to tell the two apart.
     */
    fun connect(address: String): BluetoothGatt? {
        if (mBluetoothAdapter == null || !mBluetoothAdapter!!.isEnabled) {
            log("OTA --> mBluetoothAdapter == null || !mBluetoothAdapter!!.isEnabled")
            return null
        }

        //Set the connection state to connecting
        mConnectionState = -1
        log("OTA --> Connecting to the $address")
        //Get the device
        val device = mBluetoothAdapter!!.getRemoteDevice(address)
        log("OTA --> Connecting getRemoteDevice=${device}")

        //Set timeout for connection error
        handler.sendEmptyMessageDelayed(MSG_CONNECT_TIMEOUT, TIMEOUT_CONNECT)

        //Connect to the device
        val gatt = device.connectGatt(CGMManager.getContext(), false, mGattCallback, BluetoothDevice.TRANSPORT_LE)

        // Blocks until onServicesDiscovered moves the state past -2, a disconnect sets it to 0, or
        // an error or the 15 s connect timeout sets mError.
        log("OTA --> Connecting gatt=${gatt}")
        try {
            synchronized(mLock) {
                //Wait while connecting (-1) or connected but services not yet discovered (-2)
                while ((mConnectionState == -1 || mConnectionState == -2) && mError == 0)
                    mLock.wait()
            }
        } catch (e: InterruptedException) {
            log("OTA --> connect wait() interrupted:$e")
            mError = 4115
            synchronized(mLock) { mLock.notifyAll() }
        }

        // An interrupted wait records 4115 before the GATT object is returned.
        return gatt
    }

    /**
     * Runs on the Bluetooth callback thread. It changes the shared state and then calls notifyAll
     * so that whichever step is waiting rechecks its condition.
     */
    private val mGattCallback: BluetoothGattCallback = object : BluetoothGattCallback() {
        override fun onConnectionStateChange(gatt: BluetoothGatt, status: Int, newState: Int) {
            LogUtil.eAiDEX("Connection State Change --> status:$status, newState:$newState")
            // Any connection state change, successful or not, cancels the 15 s connect timeout.
            handler.removeMessages(MSG_CONNECT_TIMEOUT)

            if (status == BluetoothGatt.GATT_SUCCESS) {
                if (newState == BluetoothProfile.STATE_CONNECTED) {
                    //Set the connection state to connected
                    mConnectionState = -2

                    //Wait a bit before discovering services on a bonded device
                    if (gatt.device.bondState == BluetoothDevice.BOND_BONDED)
                        // waitFor blocks this callback thread for up to 1600 ms. It returns early
                        // if anything calls notifyAll on mLock.
                        waitFor(1600)

                    //Discover services
                    val success = gatt.discoverServices()
                    log("OTA --> Attempting to start service discovery:$success")
                    if (success) {
                        return
                    }
                    // Service discovery could not start, so code 4101 is set and the waiter wakes
                    // with an error.
                    mError = 4101
                } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                    log("OTA --> Disconnected from GATT server")
                    mConnectionState = 0
                }
            } else {
                //8: connection timeout, 19: terminated by the peer
                if (status == 8 || status == 19) {
                    log("OTA --> Target device disconnected with status: $status")
                } else {
                    log("OTA --> Connection state change error: $status newState: $newState")
                }

                //Save the connection error
                mError = 0x8000 or status
                if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                    mConnectionState = 0
                }
            }

            //Notify waiting thread
            synchronized(mLock) { mLock.notifyAll() }
        }

        override fun onServicesDiscovered(gatt: BluetoothGatt, status: Int) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                log("OTA --> Services discovered")
                mConnectionState = -3
            } else {
                //Save the service discovery error
                log("OTA --> Service discovery error: $status")
                // Adding 0x4000 to the status marks it as a discovery error, separate from
                // connection errors.
                mError = 0x4000 or status
            }
            //Notify waiting thread
            synchronized(mLock) { mLock.notifyAll() }
        }

        // The first byte of the written value tells the start command (0) from the end command
        // (3). Data acknowledgements trigger the next packet, so writes are never overlapped.
        override fun onCharacteristicWrite(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic, status: Int) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                log("OTA --> write success, uuid:${characteristic.uuid.toString()}, data:${characteristic.value.first()}..${characteristic.value.last()}")
                when (characteristic.uuid) {
                    OtaManager.OTA_CONTROL -> {
                        when (characteristic.value[0]) {
                            0x00.toByte() -> {
                                handler.removeMessages(MSG_CONTROL_START_TIMEOUT)
                                // State -6 releases writeOtaControl in the upload thread.
                                mConnectionState = -6
                                synchronized(mLock) { mLock.notifyAll() }
                            }
                            0x03.toByte() -> {
                                handler.removeMessages(MSG_CONTROL_END_TIMEOUT)
                                // State -7 releases the wait in startOtaUpload, and progress jumps
                                // to 100.
                                mConnectionState = -7
                                notifyProgress(1, 100F)
                                synchronized(mLock) { mLock.notifyAll() }
                            }
                        }
                    }
                    OtaManager.OTA_DATA -> {
                        val costTime = (SystemClock.elapsedRealtime() - writeDataStartTime)
                        costTimeList.add(costTime)
                        // After three samples, an average of 500 ms or more requests high
                        // connection priority again. For example, 400, 600 and 700 ms average 566
                        // ms and trigger the request. The oldest sample is then dropped.
                        if (costTimeList.size >= 3) {
                            if (costTimeList.average() >= 500) {
                                bluetoothGatt!!.requestConnectionPriority(BluetoothGatt.CONNECTION_PRIORITY_HIGH)
                            }
                           costTimeList.removeAt(0)
                        }
                        handleReliableUploadResponse(gatt)
                    }
                }
            } else {
                log("Send data fail status=$status uuid=${characteristic.uuid}")
                when (characteristic.uuid) {
                    OtaManager.OTA_CONTROL -> {
                        when (characteristic.value[0]) {
                            0x00.toByte() -> {
                                // Failed start write gives 4104, failed end write gives 4105, and
                                // failed data write gives 4113. Each wakes the waiter, which then
                                // fails.
                                mError = 4104
                                synchronized(mLock) { mLock.notifyAll() }
                            }
                            0x03.toByte() -> {
                                mError = 4105
                                synchronized(mLock) { mLock.notifyAll() }
                            }
                        }
                    }
                    OtaManager.OTA_DATA -> {
                        mError = 4113
                        synchronized(mLock) { mLock.notifyAll() }
                    }
                }
            }
        }

        override fun onCharacteristicRead(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic, status: Int) {
            super.onCharacteristicRead(gatt, characteristic, status)
            log("OTA  --> onCharacteristicReadstatus:" + status + " uuid:" + characteristic.uuid + " value:" +  StringUtils.binaryToHex(characteristic.value))
        }

        override fun onCharacteristicChanged(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic) {
            log("OTA  --> onCharacteristicChanged + uuid:" + characteristic.uuid + " value:" + StringUtils.binaryToHex(characteristic.value))
        }

        // Moves pack forward by one full packet even after a shorter last packet. The offset then
        // passes the end of the file, and the end command is sent instead of another packet.
        private fun handleReliableUploadResponse(gatt: BluetoothGatt) {

            //Remove timeout callback
            handler.removeMessages(MSG_SEND_DATA_TIMEOUT)

            //Update the pack and notify progress from this one
            pack += mtuDivisible
            // With step 0 the value is a byte count, not a percentage; notifyProgress converts it.
            notifyProgress(0, pack * 1f)

            //If not end of file write otaWriteDataReliable
            //If end of file write end control command
            if (pack <= otaFile!!.size - 1)
                // For a 1000-byte file, offsets go 0, 244, 488, 732, 976. After the 976 packet,
                // pack becomes 1220, which is past byte 999, so the end command follows.
                otaWriteDataReliable(gatt)
            else if (pack > otaFile!!.size - 1)
                writeOtaControl(gatt, 0x03.toByte())
        }

        override fun onMtuChanged(gatt: BluetoothGatt, mtu: Int, status: Int) {
            log("OTA  --> onMtuChanged, mtu:$mtu, status:$status")
        }

        override fun onPhyUpdate(gatt: BluetoothGatt, txPhy: Int, rxPhy: Int, status: Int) {
            log("OTA  --> onPhyUpdate, status:$status")
        }

        override fun onDescriptorRead(gatt: BluetoothGatt, descriptor: BluetoothGattDescriptor, status: Int) {

        }

        override fun onDescriptorWrite(gatt: BluetoothGatt, descriptor: BluetoothGattDescriptor, status: Int) {

        }
    }

    /**
     * Step 1 takes a percentage as given. Step 0 takes bytes sent and maps them into the 15 to 95
     * band. In both cases only values above lastProgress are reported.
     */
    private fun notifyProgress(step: Int, progress: Float) {
        when (step) {
            0 -> {
                if (otaFile != null) {
                    val total = otaFile!!.size.toFloat()
                    val writeDataProgress = if (progress >= total)
                        100f
                    else
                        100 * (progress / otaFile!!.size)
                    // The upload covers 80 percentage points starting at 15. For example, 2440 of
                    // 10000 bytes is 24.4%, which gives 15 + 19.52 = 34.52 and is reported as 34.
                    val globalProgress = writeDataProgress * 0.8 + 15.0
                    if (lastProgress < globalProgress) {
                        lastProgress = globalProgress.toFloat()
                        val otaTime = (System.currentTimeMillis() - otatime) / 1000
                        otaCallback?.onRunning(lastProgress.toInt())
                    }
                }
            }
            1 -> {
                if (lastProgress < progress) {
                    lastProgress = progress
                    otaCallback?.onRunning(progress.toInt())
                }
            }
        }
    }

    /**
     * Disconnects if still linked, refreshes the cache, closes, and then pauses 600 ms. errorType
     * is only logged, and 0 means a normal end.
     */
    private fun terminateConnection(gatt: BluetoothGatt, errorType: Int) {
        log("OTA --> terminateConnection")
        //Disconnect from the GATT server

        if (mConnectionState != 0) {
            log("OTA --> terminateConnection call disconnect")
            disconnect(gatt)
        }

        //Clear the device cache
        refreshDeviceCache(gatt, true)

        //Close the device
        close(gatt)

        //Wait
        waitFor(600)

        if (errorType != 0) {
            log("OTA --> terminateConnection:$errorType")
        }
    }

    /**
     * A timed wait on mLock, so any notifyAll during the pause ends it early.
     */
    protected open fun waitFor(millis: Long) {
        synchronized(mLock) {
            try {
                mLock.wait(millis)
            } catch (e: InterruptedException) {
                log("OTA --> waitFor() interrupted:$e")
            }
        }
    }

    /**
     * Always leaves the state at -5, whatever it was before.
     */
    protected open fun close(gatt: BluetoothGatt) {
        gatt.disconnect()
        gatt.close()
        mConnectionState = -5
    }

    /**
     * @return Returns false if an error has occurred, otherwise null.
     */
    protected open fun disconnect(gatt: BluetoothGatt): Boolean? {
        log("OTA --> disconnect")
        if (mConnectionState == 0) {
            log("OTA --> disconnect  mConnectionState == OTA_STATE_DISCONNECTED")
            return null
        }
        // State -4 stays set until onConnectionStateChange reports the disconnect and sets 0.
        mConnectionState = -4
        log("OTA --> Disconnecting from the device...")
        gatt.disconnect()
        //Wait for if to change its state
        try {
            synchronized(mLock) {
                // Returns at once if mError is already nonzero, because the loop only waits while
                // there is no error.
                while ((mConnectionState != 0) && mError == 0)
                    mLock.wait()
            }
        } catch (e: InterruptedException) {
            log("OTA --> disconnect wait() interrupted:$e")
            mError = 4114
            synchronized(mLock) {
                mLock.notifyAll()
            }
        }
        if (mError > 0) {
            log("OTA --> Disconnect  mError > 0")
            return false
        }
        return null
    }
}
