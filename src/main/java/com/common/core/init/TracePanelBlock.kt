/*
 * Immutable recursive node for one collapsible diagnostic row, whose expandability and blankness
 * both derive from its detail and children.
 */
package com.common.core.init

/** 可折叠诊断行（每段 = summary + detail + 可选子级，可递归）。 */
data class TracePanelBlock(
    val summary: String,
    val detail: String? = null,
    val children: List<TracePanelBlock> = emptyList(),
    val expandedByDefault: Boolean = false,
    val tone: TracePanelTone = TracePanelTone.Neutral
) {
    val isExpandable: Boolean get() = !detail.isNullOrBlank() || children.isNotEmpty()

    /**
     * Recurses through every descendant, and a node with no children is blank once its summary and
     * detail are blank.
     */
    fun isBlank(): Boolean =
        summary.isBlank() && detail.isNullOrBlank() && children.all { it.isBlank() }
}
