/*
 * Keeps a most-recent-first list of up to eight used stickers, each a group index and a tag,
 * stored as one JSON array string in private SharedPreferences. record reads the current list
 * through recentEntries, edits it and rewrites the whole string under the same key.
 */
package com.lib.emoji

import android.content.Context
import android.content.SharedPreferences
import org.json.JSONArray
import org.json.JSONObject

class RecentStickerStore(context: Context) {

    companion object {
        private const val PREFS = "nt_custom_emoji"
        private const val KEY_QUEUE = "NTCustomEmojiRecentQueue"
    }

    data class Entry(val groupIndex: Int, val tag: String)

    private val prefs: SharedPreferences =
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    fun record(groupIndex: Int, tag: String) {
        if (tag.isBlank()) return
        val queue = recentEntries().toMutableList()
        /**
         * Removing an equal pair first moves a reused sticker to the front instead of duplicating
         * it; the same tag in another group stays a separate entry.
         */
        queue.removeAll { it.groupIndex == groupIndex && it.tag == tag }
        queue.add(0, Entry(groupIndex, tag))
        /**
         * The oldest entries are dropped so that at most eight remain.
         */
        while (queue.size > 8) queue.removeAt(queue.lastIndex)
        val arr = JSONArray()
        for (entry in queue) {
            arr.put(
                JSONObject().apply {
                    put("groupIndex", entry.groupIndex)
                    put("tag", entry.tag)
                },
            )
        }
        /**
         * apply writes to disk asynchronously, but the new value is visible at once to the next
         * read in this process.
         */
        prefs.edit().putString(KEY_QUEUE, arr.toString()).apply()
    }

    fun recentEntries(): List<Entry> {
        val raw = prefs.getString(KEY_QUEUE, null) ?: return emptyList()
        // Unparseable stored text yields an empty list instead of an error.
        return try {
            val arr = JSONArray(raw)
            buildList {
                for (i in 0 until arr.length()) {
                    val obj = arr.optJSONObject(i) ?: continue
                    val tag = obj.optString("tag", "")
                    // Entries without a nonblank tag are skipped, and a missing group index reads
                    // as 0.
                    if (tag.isNotBlank()) {
                        add(Entry(obj.optInt("groupIndex", 0), tag))
                    }
                }
            }
        } catch (_: Exception) {
            emptyList()
        }
    }

    /**
     * Tags keep recency order and can repeat when one tag was used from different groups.
     */
    fun recentTags(): List<String> = recentEntries().map { it.tag }
}
