/*
 * Holds a splash activity class name and a relauncher set by install, then hands an activity to
 * that relauncher unless it already is the splash screen or nothing was installed. Both fields are
 * volatile and are read once into locals, so the check and the call use the same values.
 */
package com.common.core.session

import android.app.Activity
import com.common.core.L

/**
 * 通过已安装的 relauncher 清栈并回到 Splash；当前已是 Splash 或尚未安装时跳过。
 */
object AgreementReadyColdTrampoline {
    private const val TAG = "AgreementReadyColdTrampoline"
    @Volatile
    private var splashActivityClassName: String? = null
    @Volatile
    private var splashRelauncher: ((Activity) -> Unit)? = null

    @JvmStatic
    fun install(splashActivityClassName: String, relauncher: (Activity) -> Unit) {
        this.splashActivityClassName = splashActivityClassName
        this.splashRelauncher = relauncher
    }

    @JvmStatic
    fun clearTaskToSplash(activity: Activity) {
        val splashClassName = splashActivityClassName
        // Compares the exact runtime class name, so a subclass of the splash activity does not
        // match and is still relaunched.
        if (splashClassName != null && activity.javaClass.name == splashClassName) {
            L.w(TAG, "clearTaskToSplash skip: already splash")
            return
        }
        val relauncher = splashRelauncher
        if (relauncher == null) {
            L.w(TAG, "clearTaskToSplash skip: not installed")
            return
        }
        L.i("LifeActCallBack", "loginFlow coldTrampoline clearTaskToSplash activity=${activity.javaClass.simpleName}")
        relauncher.invoke(activity)
    }
}
