/*
 * Forwards three legacy entry points (binding a report button, showing the report and copying it)
 * to InternalTestTracePanelUi under one fixed panel title. Each passes a lambda, so the report is
 * built only when that panel needs it. The report joins the app-wide session trace text with an
 * optional live snapshot from the caller.
 */
package com.common.core.init

import android.content.Context
import android.view.View

/**
 * 应用初始化内测踪迹 UI。
 */
@Deprecated("Use InternalTestTracePanelUi")
object InitTraceUi {

    const val PANEL_TITLE = "内测排障面板"

    @JvmStatic
    @JvmOverloads
    fun bindReportButton(button: View, context: Context, liveSnapshot: (() -> String)? = null) {
        InternalTestTracePanelUi.bindReportButton(button, context, PANEL_TITLE, {
            buildLegacyReport(context, liveSnapshot)
        })
    }

    @JvmStatic
    @JvmOverloads
    fun showSessionReport(context: Context, liveSnapshot: (() -> String)? = null) {
        InternalTestTracePanelUi.showReport(context, PANEL_TITLE, {
            buildLegacyReport(context, liveSnapshot)
        })
    }

    @JvmStatic
    @JvmOverloads
    fun copySessionReport(context: Context, liveSnapshot: (() -> String)? = null) {
        InternalTestTracePanelUi.copyReport(context, PANEL_TITLE) {
            buildLegacyReport(context, liveSnapshot)
        }
    }

    private fun buildLegacyReport(context: Context, liveSnapshot: (() -> String)?): String {
        // The session text is read with the application context, whatever context the caller
        // passed in.
        val host = context.applicationContext
        val session = AppInitTrace.sessionReportText(host)
        // Only the live part is trimmed, and a null snapshot lambda counts as blank.
        val live = liveSnapshot?.invoke()?.trim().orEmpty()
        // If both parts are blank the result is empty, and if one is blank the result is the other
        // alone. Otherwise the session comes first, then one blank line, then the live part.
        return when {
            session.isBlank() && live.isBlank() -> ""
            session.isBlank() -> live
            live.isBlank() -> session
            else -> "$session\n\n$live"
        }
    }
}
