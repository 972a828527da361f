/*
 * Models the diagnostic panel as a header line over a list of TracePanelBlock trees. It can also
 * turn that model into copyable plain text. The expandable, tree and plain/fromPlainSections
 * factories build it from summary/detail pairs, ready-made blocks, or text split on lines framed
 * by three or more '=' signs. The expandable and plain factories tone each block by its leading
 * summary prefix through toneOfSummary. toCopyText walks the tree back into numbered, indented
 * text.
 */
package com.common.core.init

/**
 * 诊断面板文档模型：顶栏用 [header]，每段诊断为可折叠 [TracePanelBlock]；可选在 [TracePanelBlock.children] 内再折叠。
 */
data class TracePanelDocument(
    val header: String = "",
    val blocks: List<TracePanelBlock> = emptyList()
) {
    /**
     * Over an empty block list, all() is true, so a document with only a whitespace header counts
     * as blank.
     */
    val isBlank: Boolean
        get() = header.isBlank() && blocks.all { it.isBlank() }

    fun hasExpandableBlocks(): Boolean = blocks.any { it.isExpandable }

    fun toCopyText(): String {
        // Without this exit, blank blocks would still print their numbered separator lines.
        if (isBlank) return ""
        val sb = StringBuilder()
        if (header.isNotBlank()) {
            sb.append(header.trimEnd())
        }
        blocks.forEachIndexed { index, block ->
            if (sb.isNotEmpty()) sb.append("\n\n")
            appendBlockCopy(sb, (index + 1).toString(), block, depth = 0)
        }
        return sb.toString().trim()
    }

    companion object {
        /**
         * The multiline pattern matches a whole line such as "=== Title ===", capturing the title
         * without its surrounding spaces.
         */
        private val SECTION_HEADER = Regex("""(?m)^={3,}\s*(.+?)\s*={3,}\s*$""")

        @JvmStatic
        fun plain(text: String): TracePanelDocument = fromPlainSections(text)

        /** 一行表头 + 多段可折叠 */
        @JvmStatic
        fun expandable(
            header: String,
            items: List<Pair<String, String>>
        ): TracePanelDocument {
            // An empty list gives a header-only document, and unlike tree, a blank header is kept
            // as is.
            if (items.isEmpty()) {
                return TracePanelDocument(header = header)
            }
            return TracePanelDocument(
                header = header,
                blocks = items.map { (summary, detail) ->
                    TracePanelBlock(
                        summary = summary,
                        detail = detail,
                        tone = toneOfSummary(summary)
                    )
                }
            )
        }

        /** 直接使用给定的块；表头为空时生成默认表头 */
        @JvmStatic
        fun tree(
            header: String,
            blocks: List<TracePanelBlock>
        ): TracePanelDocument {
            if (blocks.isEmpty()) return TracePanelDocument(header = header)
            // The default header is generated only when there is at least one block.
            val h = if (header.isNotBlank()) header
            else "共 ${blocks.size} 段 · 默认收起 · 点 ▶ 展开子项 · 可搜索"
            return TracePanelDocument(header = h, blocks = blocks)
        }

        /**
         * 将以 === 标题 === 分段的纯文本解析为可折叠行。
         * 无分段标题时：首行为折叠摘要，全文为详情。
         */
        @JvmStatic
        fun fromPlainSections(text: String): TracePanelDocument {
            val trimmed = text.trim()
            if (trimmed.isEmpty()) {
                return TracePanelDocument()
            }
            val matches = SECTION_HEADER.findAll(trimmed).toList()
            // With no section lines, the whole trimmed text becomes one block, summarised by its
            // truncated first line.
            if (matches.isEmpty()) {
                val firstLine = trimmed.lineSequence().firstOrNull()?.trim().orEmpty()
                val summary = truncateSummary(firstLine.ifBlank { "报告" })
                return TracePanelDocument(
                    header = "点 ▶ 展开全文",
                    blocks = listOf(
                        TracePanelBlock(
                            summary = summary,
                            detail = trimmed,
                            tone = toneOfSummary(summary)
                        )
                    )
                )
            }
            val blocks = ArrayList<TracePanelBlock>(matches.size + 1)
            val firstStart = matches[0].range.first
            // Text before the first section line becomes a leading block, so "intro\n=== A ===\nx"
            // yields blocks "intro" and "A".
            if (firstStart > 0) {
                val preamble = trimmed.substring(0, firstStart).trim()
                if (preamble.isNotEmpty()) {
                    val previewLine = preamble.lineSequence().firstOrNull()?.trim().orEmpty()
                    val title = truncateSummary(previewLine.ifBlank { "前言" })
                    blocks.add(
                        TracePanelBlock(
                            summary = title,
                            detail = preamble,
                            tone = toneOfSummary(previewLine)
                        )
                    )
                }
            }
            matches.forEachIndexed { index, match ->
                val number = index + 1
                val title = match.groupValues[1].trim().ifBlank { "段落 $number" }
                val bodyStart = match.range.last + 1
                // Since number is index + 1, matches[number] is the next section line. Each body
                // therefore stops there, and the last one runs to the end of the text.
                val bodyEnd = if (number < matches.size) matches[number].range.first else trimmed.length
                val body = trimmed.substring(bodyStart, bodyEnd).trim()
                // The detail always repeats the section line, so a bodiless "=== B ===" still has
                // non-blank detail.
                val detail = if (body.isEmpty()) {
                    match.value.trim()
                } else {
                    "${match.value.trim()}\n$body"
                }
                blocks.add(
                    TracePanelBlock(
                        summary = truncateSummary(title),
                        detail = detail,
                        tone = toneOfSummary(title)
                    )
                )
            }
            // The count includes any leading block, so "intro\n=== A ===\nx\n=== B ===" reports 3.
            val header = "共 ${blocks.size} 段 · 默认收起 · 点 ▶ 展开 · 可搜索"
            return TracePanelDocument(header = header, blocks = blocks)
        }

        private fun appendBlockCopy(
            sb: StringBuilder,
            indexLabel: String,
            block: TracePanelBlock,
            depth: Int
        ) {
            // Each nesting level adds two spaces before the separator, the summary and every
            // detail line.
            val indent = "  ".repeat(depth)
            sb.append(indent).append("----- #").append(indexLabel).append(" -----\n")
            sb.append(indent).append(block.summary.trimEnd())
            val detail = block.detail?.trimEnd().orEmpty()
            if (detail.isNotEmpty()) {
                sb.append('\n')
                detail.lineSequence().forEach { line ->
                    sb.append(indent).append(line).append('\n')
                }
            } else {
                // An empty detail still ends the summary line, so whatever follows starts on a
                // fresh line.
                sb.append('\n')
            }
            // Children follow after an empty line, with labels extended per level, e.g. 1.2 and
            // then 1.2.1.
            block.children.forEachIndexed { childIndex, child ->
                sb.append('\n')
                appendBlockCopy(
                    sb,
                    "$indexLabel.${childIndex + 1}",
                    child,
                    depth + 1
                )
            }
        }

        private fun truncateSummary(line: String, max: Int = 72): String {
            val t = line.trim()
            // Lines of up to 72 characters pass through unchanged, while an 80-character line
            // becomes its first 72 plus "…", 73 in total.
            if (t.length <= max) return t
            return t.take(max) + "…"
        }

        @JvmStatic
        fun toneOfSummary(summary: String): TracePanelTone {
            val s = summary.trim()
            // Prefixes are matched after trimming, with failure checked before success. Any other
            // text, empty included, is Neutral.
            return when {
                s.startsWith("失败：") || s.startsWith("失败 ") || s.startsWith("异常：") ->
                    TracePanelTone.Failure
                s.startsWith("成功 ") || s.startsWith("成功：") ->
                    TracePanelTone.Success
                else -> TracePanelTone.Neutral
            }
        }
    }
}
