/*
 * Extensions that let a FragmentActivity, Fragment or Activity start a page, by Intent or by class
 * with optional extras, and get resultCode and data back in a lambda. Every overload wraps the
 * host in a new AvoidOnResult and forwards to its matching startForResult.
 */
package com.common.core.result

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

/**
 * Activity Result 扩展：通过 AvoidOnResult 启动页面并回调结果。
 */
fun FragmentActivity.startForResult(intent: Intent, callback: (resultCode: Int, data: Intent?) -> Unit) {
    AvoidOnResult(this).startForResult(intent) { resultCode, data -> callback(resultCode, data) }
}

fun FragmentActivity.startForResult(clazz: Class<*>, callback: (resultCode: Int, data: Intent?) -> Unit) {
    AvoidOnResult(this).startForResult(clazz) { resultCode, data -> callback(resultCode, data) }
}

fun FragmentActivity.startForResult(
    clazz: Class<*>,
    extras: Bundle,
    callback: (resultCode: Int, data: Intent?) -> Unit,
) {
    AvoidOnResult(this).startForResult(clazz, extras) { resultCode, data -> callback(resultCode, data) }
}

fun Fragment.startForResult(intent: Intent, callback: (resultCode: Int, data: Intent?) -> Unit) {
    // requireActivity() throws IllegalStateException if the fragment is not attached, so call this
    // only while it is attached to an activity.
    AvoidOnResult(requireActivity()).startForResult(intent) { resultCode, data -> callback(resultCode, data) }
}

fun Activity.startForResult(intent: Intent, callback: (resultCode: Int, data: Intent?) -> Unit) {
    AvoidOnResult(this).startForResult(intent) { resultCode, data -> callback(resultCode, data) }
}
