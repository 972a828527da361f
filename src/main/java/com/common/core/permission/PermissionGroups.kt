package com.common.core.permission

import android.Manifest
import android.os.Build

/**
 * 常用权限组：一次申请、一次判断的一组权限名。
 */
object PermissionGroups {

    @JvmField
    val CAMERA: Array<String> = arrayOf(Manifest.permission.CAMERA)

    @JvmField
    val RECORD_AUDIO: Array<String> = arrayOf(Manifest.permission.RECORD_AUDIO)

    @JvmField
    val LOCATION: Array<String> =
        arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)

    /** 蓝牙扫描与连接：Android 12 起为运行时权限，之前扫描依赖定位权限。 */
    @JvmField
    val BLUETOOTH: Array<String> = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        arrayOf(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
    } else {
        LOCATION
    }

    @JvmField
    val NOTIFICATION: Array<String> = arrayOf(Manifest.permission.POST_NOTIFICATIONS)

    /** 悬浮窗（显示在其他应用上层），由权限库按特殊权限处理。 */
    @JvmField
    val OVERLAY: Array<String> = arrayOf(Manifest.permission.SYSTEM_ALERT_WINDOW)
}
