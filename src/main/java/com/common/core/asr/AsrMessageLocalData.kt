/*
 * Reads and writes an ASR state and recognized text as two keys inside a message's JSON string,
 * leaving any other keys intact. Reads treat missing, empty or malformed JSON as no state, and
 * writes rebuild the string so that the stored pair is always processing, done with non-blank
 * text, or absent.
 */
package com.common.core.asr

import org.json.JSONObject

/**
 * ASR 跟 IM 消息的 `localCustomData` 字段（纯 JSON 字符串）交互的工具。
 */
object AsrMessageLocalData {

    /**
     * Returns STATE_DONE only when the text is non-blank; for example
     * {"asr_state":2,"asr_text":""} reads as STATE_NONE, as does any unknown state value.
     */
    fun readState(localCustomData: String?): Int {
        val json = parseJson(localCustomData) ?: return AsrConstants.STATE_NONE
        var state = json.optInt(AsrConstants.JSON_STATE_KEY, AsrConstants.STATE_NONE)
        val text = json.optString(AsrConstants.JSON_TEXT_KEY, "")
        if (state == AsrConstants.STATE_DONE && text.isNotBlank()) return AsrConstants.STATE_DONE
        if (state == AsrConstants.STATE_PROCESSING) return AsrConstants.STATE_PROCESSING
        return AsrConstants.STATE_NONE
    }

    fun readText(localCustomData: String?): String? {
        val json = parseJson(localCustomData) ?: return null
        val text = json.optString(AsrConstants.JSON_TEXT_KEY, "")
        return if (text.isBlank()) null else text
    }

    /**
     * 把 ASR 状态/文本写入 `localCustomData` JSON。
     * @return 返回更新后的 JSON 字符串
     */
    fun write(localCustomData: String?, state: Int, text: String?): String {
        // Keeps existing keys; null, empty or malformed input starts from an empty object, so the
        // unparsable original content is lost.
        val json = parseJson(localCustomData)?.let { JSONObject(it.toString()) }
            ?: JSONObject()
        when (state) {
            AsrConstants.STATE_PROCESSING -> {
                json.put(AsrConstants.JSON_STATE_KEY, AsrConstants.STATE_PROCESSING)
                json.remove(AsrConstants.JSON_TEXT_KEY)
            }

            AsrConstants.STATE_DONE -> {
                // Done with blank text is stored as cleared, which matches readState reporting
                // STATE_NONE for it.
                if (text.isNullOrBlank()) {
                    clear(json)
                } else {
                    json.put(AsrConstants.JSON_STATE_KEY, AsrConstants.STATE_DONE)
                    json.put(AsrConstants.JSON_TEXT_KEY, text)
                }
            }

            else -> clear(json)
        }
        return json.toString()
    }

    private fun clear(json: JSONObject) {
        json.remove(AsrConstants.JSON_STATE_KEY)
        json.remove(AsrConstants.JSON_TEXT_KEY)
    }

    private fun parseJson(raw: String?): JSONObject? {
        // Null, empty or malformed input yields null, and callers use that as their empty case.
        if (raw.isNullOrEmpty()) return null
        return try {
            JSONObject(raw)
        } catch (_: Exception) {
            null
        }
    }
}
