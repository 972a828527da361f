/*
 * Builds checklist rows and fills them in with the current permission and service state.
 * genCheckItem makes a row with a spinning scanning icon, and each checker computes a status code
 * (0 means pass) and hands it to updateCheckItem. updateCheckItem stops the spinner, sets the pass
 * or fail icon and value text, and installs a tap action that requests the permission or opens the
 * matching settings screen. Every failing check sets the shared allPass flag to false, and callers
 * must reset it to true before a run. checkBluetooth runs checkLocation first, so a location
 * failure becomes Bluetooth code 1.
 */
package com.veltefen.xuser.cgm

import android.content.Context
import android.os.Build
import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.common.core.permission.PermissionGroups
import com.common.core.permission.PermissionSystemUtil
import com.common.core.permission.PmsCallBackListener
import com.common.core.permission.PmsHelper
import com.common.core.permission.requestPms
import com.talmeria.xsdk.ui.view.SettingItemWidget
import com.veltefen.xuser.R
import com.veltefen.xuser.utils.BleUtil
import com.veltefen.xuser.utils.setDebounceClickListener

private const val ENABLE_BLUETOOTH_REQUEST_CODE = 12345

object PermissionCheckUtil {
    var allPass = true
    var notificationPass = true


    // 1: location permission missing, 2: location service disabled
    private fun checkLocation(context: FragmentActivity, checkItemView: SettingItemWidget): Pair<Boolean, SettingItemWidget> {
        // On Android 12 and later, location is not checked: the row is left untouched and the
        // check counts as passed.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            // Permission is tested before the location service, so when both are off the result is
            // 1, which leads to the permission request.
            val permission = if (!PmsHelper.helper.isGrantedPermission(context, *PermissionGroups.LOCATION)) {
                1
            } else if (!PermissionSystemUtil.isLocationServiceEnabled(context)) {
                2
            } else {
                0
            }
            val image: Int
            val value: String
            if (permission != 0) {
                image = R.mipmap.icon_cgm_no_show
                value = context.getString(R.string.label_setting)
                allPass = false
            } else {
                image = R.mipmap.icon_cgm_yes
                value = ""
            }
            val click: ((SettingItemWidget) -> Unit)? = if (permission == 0) {
                null
            } else {
                {
                    if (permission == 1) {
                        // The listener ignores the result; the row only changes on the next check
                        // run.
                        context.requestPms(object : PmsCallBackListener() {}, *PermissionGroups.LOCATION)
                    } else if (permission == 2){
                        PermissionSystemUtil.openLocationSettings(context)
                    }
                }
            }
            updateCheckItem(context, checkItemView, value, image, click)
            // Returns the pass flag along with the same widget that was passed in.
            return Pair(permission == 0, checkItemView)
        } else {
            return Pair(true, checkItemView)
        }
    }

    fun genCheckItem(context: Context, title: String, value: String = "", noDivider: Boolean = false, function: ((SettingItemWidget) -> Unit)? = null): SettingItemWidget {
        val item = SettingItemWidget(context)
        item.setValue(value)
        item.setTitle(title)
        item.leftImage.visibility = View.GONE
        item.switch.visibility = View.GONE
        item.rightImage.visibility = View.VISIBLE
        item.rightImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_scanning))
        // Spins around the icon's center at one turn per 1000 ms with a linear interpolator,
        // repeating forever until updateCheckItem cancels it.
        val animation = RotateAnimation(
            0f, 360f, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF,
            0.5f
        ).apply {
            fillAfter = true
            interpolator = LinearInterpolator()
            repeatCount = Animation.INFINITE
            repeatMode = Animation.RESTART
            duration = 1000
        }
        item.rightImage.startAnimation(animation)
        item.dividerState = noDivider
        // With the default null function, tapping the row does nothing.
        item.setDebounceClickListener {
            function?.invoke(item)
        }
        return item
    }
    private fun updateCheckItem(context: Context, itemView: SettingItemWidget, value: String, rightIcon: Int, function: ((SettingItemWidget) -> Unit)?) {
        itemView.setValue(value)
        // Expects the icon to still hold the animation started by genCheckItem, so the row must
        // come from that method.
        itemView.rightImage.animation.cancel()
        itemView.rightImage.setImageDrawable(ContextCompat.getDrawable(context, rightIcon))
        // Replaces the tap listener set in genCheckItem; a null function gives a tap that does
        // nothing.
        itemView.setDebounceClickListener {
            function?.invoke(itemView)
        }
    }

    // 1: location check failed, 2: bluetooth permission missing, 3: bluetooth disabled
    fun checkBluetooth(context: FragmentActivity, bluetoothItem: SettingItemWidget, locationItem: SettingItemWidget) {
        // Codes take priority in order: a location failure gives 1, then a missing Bluetooth
        // permission on Android 12+ gives 2, then Bluetooth being off gives 3. For example, on API
        // 30 with location fine and Bluetooth off, the inner value is 0, which then becomes 3.
        val permission = if (checkLocation(context, locationItem).first) {
            (if (Build.VERSION_CODES.S <= Build.VERSION.SDK_INT) {
                if (!PmsHelper.helper.isGrantedPermission(context, *PermissionGroups.BLUETOOTH)) {
                    2
                } else {
                    0
                }
            } else {
                0
            })
            .let { permission ->
                if (permission == 0 && !BleUtil.isBleEnable(context)) {
                    3
                } else {
                    permission
                }
            }
        } else {
            1
        }

        val image: Int
        val value: String
        if (permission != 0) {
            image = R.mipmap.icon_cgm_no_show
            // Code 1 shows the action_reload label; codes 2 and 3 show action_close.
            value = context.getString(
                if (permission == 1) {
                    R.string.action_reload
                } else {
                    R.string.action_close
                }
            )
            allPass = false
        } else {
            image = R.mipmap.icon_cgm_yes
            value = ""
        }
        val click: ((SettingItemWidget) -> Unit)? = if (permission == 0) {
            null
        } else {
            {
                // Code 1 gets no action here; that failure only occurs below Android 12, where the
                // location row is shown and carries its own tap action.
                if (permission == 2 && Build.VERSION_CODES.S <= Build.VERSION.SDK_INT) {
                    context.requestPms(object : PmsCallBackListener() {}, *PermissionGroups.BLUETOOTH)
                } else if (permission == 3) {
                    enableBluetooth(context)
                }
            }
        }
        updateCheckItem(context, bluetoothItem, value, image, click)
    }

    fun checkNotification(context: FragmentActivity, itemView: SettingItemWidget) {
        // Unlike the other checks, this row always gets an empty value text, and only its icon
        // shows the result.
        val allowed = PermissionSystemUtil.hasNotificationPermission(context)
        val click: ((SettingItemWidget) -> Unit)? = if (allowed) {
            null
        } else {
            {
                PermissionSystemUtil.openNotificationSettings(context)
            }
        }

        val image: Int
        if (allowed) {
            image = R.mipmap.icon_cgm_yes
        } else {
            image = R.mipmap.icon_cgm_no_show
        }
        if (!allowed) {
            allPass = false
        }
        updateCheckItem(context, itemView, "", image, click)

    }

    fun enableBluetooth(context: FragmentActivity) {
        // Passes the fixed request code through to BleUtil.enableBluetooth.
        BleUtil.enableBluetooth(context, ENABLE_BLUETOOTH_REQUEST_CODE)
    }
}
