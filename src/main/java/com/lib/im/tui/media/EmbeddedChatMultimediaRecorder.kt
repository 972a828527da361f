/*
 * Serves TUIChat's photo and video requests by launching CameraActivity through TUICore from the
 * caller given at construction. It passes the returned Uri to the listener, or reports failure
 * with code -1 when the result carries no Uri.
 */
package com.lib.im.tui.media

import android.os.Bundle

import androidx.activity.result.ActivityResultCaller
import androidx.fragment.app.Fragment

import com.tencent.qcloud.tuicore.TUICore
import com.tencent.qcloud.tuikit.tuichat.component.camera.CameraActivity
import com.tencent.qcloud.tuikit.tuichat.interfaces.IMultimediaRecorder
import com.tencent.qcloud.tuikit.tuichat.interfaces.MultimediaRecorderListener

/**
 * 内嵌聊天页的拍照/录像：通过 [CameraActivity] + [TUICore.startActivityForResult] 打开相机，
 * 并把结果 Uri 回传给监听者。
 */
class EmbeddedChatMultimediaRecorder(
    private val caller: ActivityResultCaller,
) : IMultimediaRecorder() {

    /**
     * For a Fragment this is the identity hash, the same value the installer compares with
     * System.identityHashCode of the fragment; other callers fall back to hashCode.
     */
    fun callerIdentity(): Int = when (caller) {
        is Fragment -> System.identityHashCode(caller)
        else -> caller.hashCode()
    }

    override fun openRecorder(
        activityResultCaller: ActivityResultCaller,
        listener: MultimediaRecorderListener?,
    ) {
        openCameraInternal(listener, 258, "record failed")
    }

    override fun openCamera(
        activityResultCaller: ActivityResultCaller,
        listener: MultimediaRecorderListener?,
    ) {
        openCameraInternal(listener, 257, "take photo failed")
    }

    private fun openCameraInternal(
        listener: MultimediaRecorderListener?,
        cameraType: Int,
        failMessage: String,
    ) {
        // Without a listener the result would have nowhere to go, so the camera is not opened at
        // all.
        if (listener == null) {
            return
        }
        val params = Bundle().apply { putInt("camera_type", cameraType) }
        TUICore.startActivityForResult(caller, CameraActivity::class.java, params) { result ->
            val data = result.data?.data
            if (data != null) {
                listener.onSuccess(data)
            } else {
                listener.onFailed(-1, failMessage)
            }
        }
    }
}
