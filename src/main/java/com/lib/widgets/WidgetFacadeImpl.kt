/*
 * Implements IWidgetFacade by delegating each method to one helper: AccountWidget refreshes
 * widgets, HealthForegroundService starts the service and refreshes its lock-screen notification,
 * and WidgetAddUtil requests a pinned widget.
 */
package com.lib.widgets

import android.app.Activity
import android.content.Context
import com.common.core.widget.IWidgetFacade

class WidgetFacadeImpl : IWidgetFacade {
    override fun refreshAllWidgets(context: Context) {
        AccountWidget.refreshAllWidgets(context)
    }

    override fun startForegroundService(context: Context) {
        HealthForegroundService.start(context)
    }

    override fun refreshLockScreenNotification(context: Context) {
        HealthForegroundService.refreshNotification(context)
    }

    override fun requestPinWidget(activity: Activity) {
        WidgetAddUtil.addAppWidget(activity)
    }
}
