/*
 * Builds indented JSON text that describes a chat message for a debug panel. buildPrettyJson
 * writes the common bean fields, adds sections for NtLegacyMessageBean and
 * InteractiveCardMessageBean, and appends the SDK message through dumpV2, which calls dumpElem for
 * the element body. Null strings are written as empty strings so keys stay present. String
 * payloads that look like JSON are embedded as nested objects or arrays through tryParseJson.
 */
package com.lib.im.debug

import com.lib.im.interactivecard.InteractiveCardMessageBean
import com.lib.im.legacy.NtLegacyMessageBean
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean
import org.json.JSONArray
import org.json.JSONObject
import kotlin.text.Charsets

/** 调试面板：把 TUIMessageBean + V2TIMMessage 转成格式化 JSON。 */
object TimMessageDebugDump {

    /**
     * Returns the tree rendered with two-space indentation; the "v2" key is present in every dump,
     * holding JSON null when the bean has no V2TIMMessage.
     */
    fun buildPrettyJson(msg: TUIMessageBean): String {
        val root = JSONObject().apply {
            put("beanClass", msg.javaClass.name)
            put("id", msg.id ?: "")
            put("extra", msg.extra ?: "")
            put("msgTime", msg.messageTime)
            put("status", msg.status)
            put("isSelf", msg.isSelf)
            put("isGroup", msg.isGroup)
            put("userId", msg.userId ?: "")
            put("groupId", msg.groupId ?: "")
            put("hasRiskContent", msg.hasRiskContent())

            // The two type checks are independent, so a bean matching both types would get both
            // sections.
            if (msg is NtLegacyMessageBean) {
                put(
                    "legacy",
                    JSONObject().apply {
                        val payload = msg.payload
                        // payload may be null; mt then falls back to 0 and businessID to an empty
                        // string.
                        put("mt", payload?.mt ?: 0)
                        put("businessID", payload?.businessID ?: "")
                        put("displayText", msg.displayText ?: "")
                        // routerBody is embedded as parsed JSON when it parses, and otherwise as
                        // its raw text.
                        put("routerBody", tryParseJson(msg.routerBody))
                    },
                )
            }
            if (msg is InteractiveCardMessageBean) {
                put(
                    "interactiveCard",
                    JSONObject().apply {
                        put("cardStatus", msg.cardStatus)
                        put("isSubmitted", msg.isSubmitted)
                        put("submittedTitle", msg.submittedTitleText)
                        put("submittedSubtitle", msg.submittedSubtitleText)
                    },
                )
            }

            // put returns its non-null JSONObject, so the elvis branch runs only when v2TIMMessage
            // is null.
            msg.v2TIMMessage?.let { v2 ->
                put("v2", dumpV2(v2))
            } ?: put("v2", JSONObject.NULL)
        }
        return root.toString(2)
    }

    /**
     * Copies the SDK message's header fields, using empty strings for nulls, and nests the element
     * body under "elem".
     */
    private fun dumpV2(v2: V2TIMMessage): JSONObject {
        return JSONObject().apply {
            put("msgID", v2.msgID ?: "")
            put("elemType", v2.elemType)
            put("elemTypeName", elemTypeName(v2.elemType))
            put("sender", v2.sender ?: "")
            put("nickName", v2.nickName ?: "")
            put("friendRemark", v2.friendRemark ?: "")
            put("faceUrl", v2.faceUrl ?: "")
            put("groupID", v2.groupID ?: "")
            put("userID", v2.userID ?: "")
            put("timestamp", v2.timestamp)
            put("seq", v2.seq)
            put("random", v2.random)
            put("status", v2.status)
            put("isSelf", v2.isSelf)
            put("cloudCustomData", v2.cloudCustomData ?: "")
            put("localCustomData", v2.localCustomData ?: "")
            put("hasRiskContent", v2.hasRiskContent())
            put("elem", dumpElem(v2))
        }
    }

    /**
     * Always returns a JSONObject. Only text, custom, image, sound, video and file elements are
     * expanded; any other type records just its number under "unsupportedElemType".
     */
    private fun dumpElem(v2: V2TIMMessage): Any {
        return when (v2.elemType) {
            V2TIMMessage.V2TIM_ELEM_TYPE_TEXT -> JSONObject().apply {
                put("text", v2.textElem?.text ?: "")
            }

            V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM -> {
                val custom = v2.customElem
                // Bytes are decoded as UTF-8 only when non-empty; null or empty data gives an
                // empty string, which tryParseJson returns unchanged.
                val dataUtf8 = custom?.data?.takeIf { it.isNotEmpty() }?.toString(Charsets.UTF_8) ?: ""
                JSONObject().apply {
                    put("data", tryParseJson(dataUtf8))
                    put("description", custom?.description ?: "")
                    put("extension", custom?.extension?.takeIf { it.isNotEmpty() }?.toString(Charsets.UTF_8) ?: "")
                }
            }

            // Each image becomes one object in the array, and the array is then wrapped as an
            // "images" field; a null imageElem or list gives an empty array.
            V2TIMMessage.V2TIM_ELEM_TYPE_IMAGE -> JSONArray().apply {
                v2.imageElem?.imageList?.forEach { img ->
                    put(
                        JSONObject().apply {
                            put("type", img.type)
                            put("size", img.size)
                            put("width", img.width)
                            put("height", img.height)
                            put("uuid", img.uuid ?: "")
                            put("url", img.url ?: "")
                        },
                    )
                }
            }.let { arr -> JSONObject().put("images", arr) }

            V2TIMMessage.V2TIM_ELEM_TYPE_SOUND -> JSONObject().apply {
                put("uuid", v2.soundElem?.uuid ?: "")
                // Numeric fields fall back to 0 when the element is null; the video and file
                // branches follow the same rule.
                put("dataSize", v2.soundElem?.dataSize ?: 0)
                put("duration", v2.soundElem?.duration ?: 0)
            }

            V2TIMMessage.V2TIM_ELEM_TYPE_VIDEO -> JSONObject().apply {
                put("videoUUID", v2.videoElem?.videoUUID ?: "")
                put("snapshotUUID", v2.videoElem?.snapshotUUID ?: "")
                put("duration", v2.videoElem?.duration ?: 0)
                put("videoSize", v2.videoElem?.videoSize ?: 0)
            }

            V2TIMMessage.V2TIM_ELEM_TYPE_FILE -> JSONObject().apply {
                put("uuid", v2.fileElem?.uuid ?: "")
                put("fileName", v2.fileElem?.fileName ?: "")
                put("fileSize", v2.fileElem?.fileSize ?: 0)
            }

            else -> JSONObject().put("unsupportedElemType", v2.elemType)
        }
    }

    /**
     * Returns an empty string for null or blank input. When the trimmed text starts with { or [
     * and parses, it returns a JSONObject or JSONArray, and otherwise the raw text. For example "
     * [1,2]" becomes a JSONArray, while "{bad" fails to parse and is returned as the string.
     */
    private fun tryParseJson(raw: String?): Any {
        if (raw.isNullOrBlank()) return ""
        return try {
            when {
                raw.trimStart().startsWith("{") -> JSONObject(raw)
                raw.trimStart().startsWith("[") -> JSONArray(raw)
                else -> raw
            }
        } catch (_: Exception) {
            raw
        }
    }

    /**
     * Covers more types than dumpElem expands, so LOCATION, FACE, GROUP_TIPS and MERGER get a name
     * but no element details; a value matching none of these, n, renders as UNKNOWN(n).
     */
    private fun elemTypeName(type: Int): String = when (type) {
        V2TIMMessage.V2TIM_ELEM_TYPE_TEXT -> "TEXT"
        V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM -> "CUSTOM"
        V2TIMMessage.V2TIM_ELEM_TYPE_IMAGE -> "IMAGE"
        V2TIMMessage.V2TIM_ELEM_TYPE_SOUND -> "SOUND"
        V2TIMMessage.V2TIM_ELEM_TYPE_VIDEO -> "VIDEO"
        V2TIMMessage.V2TIM_ELEM_TYPE_FILE -> "FILE"
        V2TIMMessage.V2TIM_ELEM_TYPE_LOCATION -> "LOCATION"
        V2TIMMessage.V2TIM_ELEM_TYPE_FACE -> "FACE"
        V2TIMMessage.V2TIM_ELEM_TYPE_GROUP_TIPS -> "GROUP_TIPS"
        V2TIMMessage.V2TIM_ELEM_TYPE_MERGER -> "MERGER"
        else -> "UNKNOWN($type)"
    }
}
