/*
 * Maps page names sent from Flutter to native Android screens. Each screen is launched from the
 * router's current activity with startActivityForResult, so its result returns under the caller's
 * requestCode. Arguments are copied from the args map into intent extras. The method returns true
 * when a name is handled, and false when there is no current activity or the name is unknown.
 */
package com.veltefen.xuser.flutter

import android.content.Intent
import com.common.core.flutter.FlutterRegistry
import com.common.core.flutter.INativeRouteHandler
import com.common.core.picture.PicturePicker
import com.veltefen.xuser.activity.WebViewActivity
import com.veltefen.xuser.cgm.CCGMWebViewActivity
import com.veltefen.xuser.cgm.MyHuaweiBandActivity
import com.veltefen.xuser.cgm.SettingCGMReconnectActivity
import com.veltefen.xuser.mine.customer.ShowMyFoodActivity
import com.zxing.activity.TwoDimenScanActivity

class AppNativeRouteHandler : INativeRouteHandler {

    override fun handleNativeRoute(pageName: String, args: Map<String, Any?>, requestCode: Int): Boolean {
        // With no current activity nothing can be launched, so the route is reported as unhandled.
        val activity = FlutterRegistry.router().currentActivity() ?: return false
        when (pageName) {
            "change_cgm" -> {
                val i = Intent(activity, SettingCGMReconnectActivity::class.java)
                activity.startActivityForResult(i, requestCode)
                return true
            }
            "connect_hw_bandd" -> {
                val i = Intent(activity, MyHuaweiBandActivity::class.java)
                activity.startActivityForResult(i, requestCode)
                return true
            }
            "checkBigImage" -> {
                // The safe call passes null to the preview when url is absent.
                PicturePicker.previewImage(activity, args["url"]?.toString())
                return true
            }
            "native_qrscan" -> {
                val i = Intent(activity, TwoDimenScanActivity::class.java)
                i.putExtra("returnResult", true)
                activity.startActivityForResult(i, requestCode)
                return true
            }
            "showSelfDiet" -> {
                val i = Intent(activity, ShowMyFoodActivity::class.java)
                // Calling toString on a missing key yields the string "null", not null; the same
                // holds for the url and code values below.
                i.putExtra("JSON", args["JSON"].toString())
                i.putExtra("FROM", "flutter")
                activity.startActivityForResult(i, requestCode)
                return true
            }
            "connect_dt_cgm" -> {
                val i = Intent(activity, CCGMWebViewActivity::class.java)
                i.putExtra("URL", args["url"].toString())
                i.putExtra("CODE", args["code"].toString())
                activity.startActivityForResult(i, requestCode)
                return true
            }
            "web_activity" -> {
                val i = Intent(activity, WebViewActivity::class.java)
                // the key WebViewActivity reads its address from
                i.putExtra("com.nu.extra.url", args["url"].toString())
                i.putExtra("CODE", args["code"].toString())
                activity.startActivityForResult(i, requestCode)
                return true
            }
        }
        // Unknown page names are reported as unhandled so the caller can treat them otherwise.
        return false
    }
}
