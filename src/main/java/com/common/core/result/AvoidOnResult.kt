package com.common.core.result

import android.app.Activity
import android.app.Fragment
import android.content.Intent
import android.os.Bundle
import android.util.SparseArray

/**
 * 以回调方式启动页面取结果，调用方不必重写 onActivityResult：
 * 结果经挂在 [activity] 上的无界面 Fragment 收回，再按请求码交给各自的 [Callback]。
 */
class AvoidOnResult(private val activity: Activity) {

    /** 收到结果：resultCode 与返回的 data（可能为 null）。 */
    fun interface Callback {
        fun onActivityResult(resultCode: Int, data: Intent?)
    }

    private val fragment: ResultFragment = findOrAddFragment(activity)

    fun startForResult(intent: Intent, callback: Callback) {
        fragment.startForResult(intent, callback)
    }

    fun startForResult(clazz: Class<*>, callback: Callback) {
        startForResult(Intent(activity, clazz), callback)
    }

    fun startForResult(clazz: Class<*>, extras: Bundle, callback: Callback) {
        startForResult(Intent(activity, clazz).putExtras(extras), callback)
    }

    /** Holds the pending callbacks of one activity; public with a no-arg constructor for the framework. */
    @Suppress("DEPRECATION")
    class ResultFragment : Fragment() {
        private val callbacks = SparseArray<Callback>()
        private var nextRequestCode = 1

        fun startForResult(intent: Intent, callback: Callback) {
            // Fragment request codes must fit in 16 bits.
            val requestCode = nextRequestCode
            nextRequestCode = if (nextRequestCode >= 0xFFFF) 1 else nextRequestCode + 1
            callbacks.put(requestCode, callback)
            startActivityForResult(intent, requestCode)
        }

        @Deprecated("Deprecated in Java")
        override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
            val callback = callbacks.get(requestCode) ?: return
            callbacks.remove(requestCode)
            callback.onActivityResult(resultCode, data)
        }
    }

    private companion object {
        const val FRAGMENT_TAG = "com.common.core.result.AvoidOnResult"

        @Suppress("DEPRECATION")
        fun findOrAddFragment(activity: Activity): ResultFragment {
            val manager = activity.fragmentManager
            (manager.findFragmentByTag(FRAGMENT_TAG) as? ResultFragment)?.let { return it }
            val fragment = ResultFragment()
            manager.beginTransaction().add(fragment, FRAGMENT_TAG).commitAllowingStateLoss()
            manager.executePendingTransactions()
            return fragment
        }
    }
}
