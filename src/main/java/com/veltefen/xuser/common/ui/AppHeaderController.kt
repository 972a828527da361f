/*
 * Wires the buttons of an activity's app header to click handlers that are found by reflection on
 * the activity. bind finds the header root by walking up from the title view. Then, for each
 * CLICK_METHODS entry, it looks up the view id in VIEW_IDS and sets a listener. On a click,
 * dispatchClick tries the named method, and the fallback runs only if no method was invoked. An
 * entry that has no key in VIEW_IDS is skipped.
 */
package com.veltefen.xuser.common.ui

import android.app.Activity
import android.view.View
import com.veltefen.xuser.R
import java.lang.reflect.InvocationTargetException

/**
 * 为 appheader 中的按钮绑定点击事件：优先通过反射调用 Activity 中同名的点击方法，
 * 找不到时执行默认动作。
 */
object AppHeaderController {

    /**
     * 参数1：点击方法名，参数2：Activity 未实现该方法时的默认动作。
     * */
    private val CLICK_METHODS = arrayOf(
            "leftBtnClick" to { activity: Activity, _: View -> activity.finish() },
            "closeTxtClick" to { _: Activity, _: View -> },
            "rightBtnClick" to { _: Activity, _: View -> },
            "rightBtnClick2" to { _: Activity, _: View -> },
            "rightTxtBtnClick" to { _: Activity, _: View -> },
            "leftTxtBtnClick" to { _: Activity, _: View -> }
    )

    private val VIEW_IDS = mapOf(
            "leftBtnClick" to R.id.leftBtn,
            "closeTxtClick" to R.id.closeTxt,
            "rightBtnClick" to R.id.rightBtn,
            "rightBtnClick2" to R.id.rightBtn2,
            "rightTxtBtnClick" to R.id.rightTxtBtn,
            "leftTxtBtnClick" to R.id.leftTxtBtn
    )

    @JvmStatic
    fun bind(activity: Activity): Boolean {
        val header = findHeaderRoot(activity) ?: return false
        CLICK_METHODS.forEach { (methodName, fallback) ->
            val viewId = VIEW_IDS[methodName] ?: return@forEach
            val view = header.findViewById<View>(viewId) ?: return@forEach
            view.setOnClickListener { target ->
                if (!dispatchClick(activity, methodName, target)) {
                    fallback(activity, target)
                }
            }
        }
        return true
    }

    private fun findHeaderRoot(activity: Activity): View? {
        // If the layout has no headerTitle, bind returns false and binds nothing.
        val title = activity.findViewById<View>(R.id.headerTitle) ?: return null
        var current: View? = title
        while (current != null) {
            // The first view that contains both headerTitle and leftBtn becomes the root, starting
            // from the title itself and moving up; if no such view is found, the result is null.
            if (current.findViewById<View?>(R.id.headerTitle) != null &&
                    current.findViewById<View?>(R.id.leftBtn) != null) {
                return current
            }
            current = current.parent as? View
        }
        return null
    }

    private fun dispatchClick(activity: Activity, methodName: String, view: View): Boolean {
        if (invokeClickMethod(activity, methodName, view)) return true
        // Example: an activity that declares only rightBtnClick2 also handles taps on rightBtn
        // through this second lookup.
        if (methodName == "rightBtnClick" && invokeClickMethod(activity, "rightBtnClick2", view)) return true
        return false
    }

    private fun invokeClickMethod(activity: Activity, methodName: String, view: View): Boolean {
        var clazz: Class<*>? = activity.javaClass
        // Walks up the superclasses so that private handlers declared on a base activity are found
        // too. The walk stops at Object.
        while (clazz != null && clazz != Any::class.java) {
            try {
                val method = clazz.getDeclaredMethod(methodName, View::class.java)
                if (method.parameterCount == 1) {
                    method.isAccessible = true
                    method.invoke(activity, view)
                    return true
                }
            } catch (e: NoSuchMethodException) {
                // ignore
            } catch (e: InvocationTargetException) {
                // An exception thrown by the handler itself propagates to the caller.
                throw e.cause ?: e
            } catch (e: Exception) {
                // Any other failure is swallowed and the fallback runs.
                return false
            }
            clazz = clazz.superclass
        }
        return false
    }
}
