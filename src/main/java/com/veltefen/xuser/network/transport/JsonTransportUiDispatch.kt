/*
 * Delivers JSON request outcomes to callbacks on the Android main thread. Every method posts one
 * runnable to a shared main-looper Handler, so callbacks run later on the main thread in the order
 * they were posted. Success runs the data callback and then onFinish. Failure runs onFail, then
 * onToast, then onFinish. When the callback is null, the runnable is still posted but does
 * nothing.
 */
package com.veltefen.xuser.network.transport

import android.os.Handler
import android.os.Looper

import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject

/**
 * 在主线程分发 JSON 请求回调。
 */
object JsonTransportUiDispatch {

    /**
     * Created when the object is first used. It is bound to the main looper, so it can be used
     * from any background thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    fun postJsonSuccess(callback: LegacyJsonCallback?, obj: JSONObject) {
        // The posted lambda captures the callback, so the null check happens on the main thread
        // when the runnable runs.
        mainHandler.post {
            callback?.apply {
                onSuccess(obj)
                onFinish()
            }
        }
    }

    fun postJsonError(callback: LegacyJsonCallback?, fail: Throwable, toast: String) {
        mainHandler.post {
            // onFinish runs last in both paths, after the outcome callbacks.
            callback?.apply {
                onFail(fail)
                onToast(toast)
                onFinish()
            }
        }
    }

    /**
     * The message is used for both the failure and the toast: for example, "timeout" becomes
     * Throwable("timeout") plus the toast "timeout".
     */
    fun postJsonError(callback: LegacyJsonCallback?, message: String) {
        postJsonError(callback, Throwable(message), message)
    }

    fun postArraySuccess(callback: LegacyJsonArrayCallback?, array: JSONArray) {
        mainHandler.post {
            callback?.apply {
                onSuccess(array)
                onFinish()
            }
        }
    }

    fun postArrayError(callback: LegacyJsonArrayCallback?, fail: Throwable, toast: String) {
        mainHandler.post {
            callback?.apply {
                onFail(fail)
                onToast(toast)
                onFinish()
            }
        }
    }

    fun postArrayError(callback: LegacyJsonArrayCallback?, message: String) {
        postArrayError(callback, Throwable(message), message)
    }

    /**
     * This path passes the whole response root to onResponse rather than an extracted payload.
     */
    fun postFullSuccess(callback: LegacyJsonFullCallback?, root: JSONObject) {
        mainHandler.post {
            callback?.apply {
                onResponse(root)
                onFinish()
            }
        }
    }

    fun postFullError(callback: LegacyJsonFullCallback?, fail: Throwable, toast: String) {
        mainHandler.post {
            callback?.apply {
                onFail(fail)
                onToast(toast)
                onFinish()
            }
        }
    }

    fun postFullError(callback: LegacyJsonFullCallback?, message: String) {
        postFullError(callback, Throwable(message), message)
    }
}
