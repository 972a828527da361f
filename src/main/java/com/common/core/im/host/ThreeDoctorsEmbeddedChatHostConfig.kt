/*
 * Bundles what an embedded chat needs from its host: a container id, view providers that may
 * return null, and input-expansion and multi-select callbacks.
 */
package com.common.core.im.host

import android.view.View
import android.view.ViewGroup

data class ThreeDoctorsEmbeddedChatHostConfig(
    val chatContainerId: Int,
    val bottomOverlayProvider: () -> View?,
    val coordinateRootProvider: () -> ViewGroup?,
    val onInputExpansionChanged: (Int) -> Unit,
    val onMultiSelectModeChanged: (Boolean) -> Unit
)
