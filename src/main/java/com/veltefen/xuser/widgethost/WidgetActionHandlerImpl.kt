package com.veltefen.xuser.widgethost

import android.content.Context
import com.common.core.widget.IWidgetActionHandler
import com.common.core.widget.WidgetAction
import com.common.core.widget.WidgetNav
import com.veltefen.xuser.common.PreferenceHelper

/**
 * The app's answer to widget and lock-screen taps (installed by AppSetPreInstallHelper): the main
 * tap and text input open the main tab with the stored widget link, voice input with an empty
 * link; camera and add-water only close the notification, as the receiver does.
 */
class WidgetActionHandlerImpl : IWidgetActionHandler {

    override fun onWidgetClick(context: Context, action: WidgetAction, jumpLink: String?) {
        when (action) {
            WidgetAction.OPEN_MAIN, WidgetAction.INPUT_TEXT ->
                WidgetNav.dispatchWidgetClick(context, jumpLink ?: PreferenceHelper.getString("widget_jump_link"))
            WidgetAction.INPUT_VOICE -> WidgetNav.dispatchWidgetClick(context, "")
            WidgetAction.INPUT_CAMERA, WidgetAction.ADD_WATER -> Unit
        }
    }
}
