/*
 * Turns interactive-card messages, given as raw UTF-8 JSON bytes, into typed values, and writes
 * diet records back to JSON. Callers first get the root with parseRoot. They pass that root, its
 * `body` (from body) or the body's `config` (from config) to the field readers. Each reader copes
 * with missing keys, JSON null, numbers sent as strings and other key spellings, and gives back an
 * empty string, a default, an empty list or null rather than throwing. The private extension
 * helpers at the end do the shared coercion, and the object keeps no mutable state.
 */
package com.lib.im.interactivecard

import kotlin.math.roundToInt
import org.json.JSONArray
import org.json.JSONObject

internal object InteractiveCardWire {

  /**
   * Returns null for null or empty bytes, and for text that is not a valid JSON object, because
   * runCatching turns the parse exception into null.
   */
  fun parseRoot(raw: ByteArray?): JSONObject? {
    if (raw == null || raw.isEmpty()) return null
    return runCatching { JSONObject(String(raw, Charsets.UTF_8)) }.getOrNull()
  }

  /**
   * The capitalized "BusinessID" is read only when "businessID" is absent.
   */
  fun businessId(root: JSONObject): String =
    root.optString("businessID", root.optString("BusinessID", ""))

  /**
   * Numeric ids are made integral, so a sent value of 42.0 comes back as "42".
   */
  fun cardId(root: JSONObject): String = root.opt("cardId").anyAsString()

  /**
   * Accepts a numeric code, a numeric string or a named type; see parseCardType for the mapping.
   */
  fun cardType(root: JSONObject): Int = root.opt("cardType").parseCardType()

  /**
   * A missing, null or unrecognised status reads as 1.
   */
  fun status(root: JSONObject): Int = root.opt("status").parseStatus()

  /**
   * `body.h5Url` wins; a missing or empty one falls back to the root-level `h5Url`.
   */
  fun h5Url(root: JSONObject): String {
    val body = root.optJSONObject("body")
    val fromBody = body?.opt("h5Url").anyAsString()
    if (fromBody.isNotEmpty()) return fromBody
    return root.opt("h5Url").anyAsString()
  }

  fun operableUserId(root: JSONObject): String = root.opt("operableUserId").anyAsString()

  /** Defaults to `0` when missing. */
  fun fromType(root: JSONObject): Int = root.opt("fromType").anyAsInt(0)

  fun fromId(root: JSONObject): String = root.opt("fromId").anyAsString()

  /**
   * When `body` is missing or not an object, this returns a new placeholder with empty title,
   * content, h5Url and config, so later readers always get an object. The placeholder is not
   * attached to root.
   */
  fun body(root: JSONObject): JSONObject =
    root.optJSONObject("body") ?: JSONObject()
      .put("title", "")
      .put("content", "")
      .put("h5Url", "")
      .put("config", JSONObject())

  fun config(body: JSONObject): JSONObject = body.optJSONObject("config") ?: JSONObject()

  /**
   * Tries content, then subtitle, then the first input field's label, then (for text cards only)
   * the first `text` field with a label, then the pissField label. Each value is trimmed and the
   * first non-blank one wins. For example, content "  " with subtitle "Hi" gives "Hi".
   */
  fun promptText(body: JSONObject, cardType: Int): String {
    body.optString("content").trim().takeIf { it.isNotEmpty() }?.let { return it }
    body.optString("subtitle").trim().takeIf { it.isNotEmpty() }?.let { return it }
    firstInputField(body)?.optString("label")?.trim()?.takeIf { it.isNotEmpty() }?.let { return it }
    if (cardType == InteractiveCard.CARD_TYPE_TEXT) {
      val fields = body.optJSONArray("fields") ?: return ""
      for (i in 0 until fields.length()) {
        val f = fields.optJSONObject(i) ?: continue
        if (f.optString("type") == "text") {
          f.optString("label").trim().takeIf { it.isNotEmpty() }?.let { return it }
        }
      }
    }
    pissField(body)?.optString("label")?.trim()?.takeIf { it.isNotEmpty() }?.let { return it }
    return ""
  }

  /**
   * Null for an absent key or an explicit JSON null, and also when the value is not an object.
   */
  fun submission(root: JSONObject): JSONObject? {
    if (!root.has("submission") || root.isNull("submission")) return null
    return root.optJSONObject("submission")
  }

  /** Optional biz `bizCardId` from `body.extra`; `biz_card_id` is read only when `bizCardId` is absent. */
  fun bizCardIdFromExtra(body: JSONObject): Int? {
    val extra = body.optJSONObject("extra") ?: return null
    // If `bizCardId` is present at all, even as JSON null, `biz_card_id` is not read. A value of
    // "12" gives 12, while "0", "abc" or null give 0 and so the function returns null.
    val resolved = (extra.opt("bizCardId") ?: extra.opt("biz_card_id")).anyAsInt(0)
    return resolved.takeIf { it > 0 }
  }

  /** Optional target day `YYYY-MM-DD` from `body.extra`. */
  fun dayFromExtra(body: JSONObject): String? {
    val extra = body.optJSONObject("extra") ?: return null
    val value = extra.opt("day").anyAsString().trim()
    // The regex checks only the digit layout, so month and day ranges are not checked.
    return value.takeIf { it.matches(Regex("\\d{4}-\\d{2}-\\d{2}")) }
  }

  /**
   * Returns the first element whose type is "input"; entries that are not objects are skipped.
   */
  fun firstInputField(body: JSONObject): JSONObject? {
    val fields = body.optJSONArray("fields") ?: return null
    for (i in 0 until fields.length()) {
      val f = fields.optJSONObject(i) ?: continue
      if (f.optString("type") == "input") return f
    }
    return null
  }

  /**
   * An element whose trimmed id is "piss" wins wherever it sits in the list. Otherwise the first
   * `single_choice` element is returned, or null if there is neither.
   */
  fun pissField(body: JSONObject): JSONObject? {
    val fields = body.optJSONArray("fields") ?: return null
    var fallback: JSONObject? = null
    for (i in 0 until fields.length()) {
      val f = fields.optJSONObject(i) ?: continue
      if (f.optString("id").trim() == "piss") return f
      if (fallback == null && f.optString("type") == "single_choice") fallback = f
    }
    return fallback
  }

  /**
   * Returns the trimmed text of the first action named "submit", or "" when none exists.
   */
  fun submitActionText(body: JSONObject): String {
    val actions = body.optJSONArray("actions") ?: return ""
    for (i in 0 until actions.length()) {
      val a = actions.optJSONObject(i) ?: continue
      if (a.optString("action") == "submit") return a.optString("text").trim()
    }
    return ""
  }

  /**
   * Order: `defaultVals.weight` (used only if positive), then `config.weight.defaultWeight`,
   * `config.defaultWeight` and finally `extra.defaultWeight`, none of which is checked for sign.
   * For example, `defaultVals.weight` 0 with `config.defaultWeight` "65.5" gives 65.5.
   */
  fun lastWeightKg(body: JSONObject, fromType: Int = 0): Double? {
    val cfg = config(body)
    cfg.optJSONObject("defaultVals")?.opt("weight").numberOrNull()?.takeIf { it > 0 }?.let { return it }
    cfg.optJSONObject("weight")?.opt("defaultWeight").numberOrNull()?.let { return it }
    cfg.opt("defaultWeight").numberOrNull()?.let { return it }
    val extra = body.optJSONObject("extra") ?: return null
    return extra.opt("defaultWeight").numberOrNull()
  }

  /** `config.defaultVals.piss`: `-1,0,1,2,3,4` (other values → no default). */
  fun defaultPissKey(config: JSONObject): String? {
    // Returns null when `defaultVals` or its `piss` key is absent.
    val raw = config.optJSONObject("defaultVals")?.opt("piss") ?: return null
    if (raw == JSONObject.NULL) return null
    val s = when (raw) {
      is Number -> {
        val d = raw.toDouble()
        // Whole numbers are normalised so they can match the keys: 2.0 becomes "2", while 2.5
        // stays "2.5" and is then rejected.
        if (d == raw.toLong().toDouble()) raw.toLong().toString() else raw.toString()
      }
      is String -> raw.trim().takeIf { it.isNotEmpty() }
      else -> raw.toString().trim().takeIf { it.isNotEmpty() }
    } ?: return null
    return s.takeIf { it in PISS_ENUM_KEYS }
  }

  private val PISS_ENUM_KEYS = setOf("-1", "0", "1", "2", "3", "4")

  /** `config.defaultVals.drink` (ml); null when missing or not positive. */
  fun defaultDrinkOnceMl(config: JSONObject): Int? {
    // Fractions are truncated: 250.7 gives 250, and 0 or a negative value gives null.
    val n = config.optJSONObject("defaultVals")?.opt("drink").numberOrNull() ?: return null
    return n.toInt().coerceAtLeast(0).takeIf { it > 0 }
  }

  fun lastBloodSugarMmol(body: JSONObject): Double? {
    val cfg = config(body)
    // Config values take priority; `body.extra` is only the fallback.
    return cfg.opt("lastBloodSugar").numberOrNull()
      ?: cfg.opt("last_blood_sugar").numberOrNull()
      ?: cfg.opt("defaultBloodSugar").numberOrNull()
      ?: cfg.opt("bloodSugar").numberOrNull()
      ?: cfg.opt("defaultValue").numberOrNull()
      ?: run {
        // This `return null` exits lastBloodSugarMmol itself, not just the run block, when `extra`
        // is missing.
        val extra = body.optJSONObject("extra") ?: return null
        extra.opt("lastBloodSugar").numberOrNull()
          ?: extra.opt("last_blood_sugar").numberOrNull()
          ?: extra.opt("bloodSugar").numberOrNull()
          ?: extra.opt("defaultValue").numberOrNull()
      }
  }

  /**
   * Flag on the interactive card root JSON (**sibling** of `body` / `config`, not `body.config`).
   * Accepts booleans, non-zero numbers and the strings "1" / "true" / "yes".
   */
  fun debugLocalModify(root: JSONObject): Boolean {
    // An absent key gives false. Strings are trimmed and lowercased first, so "TRUE " counts but
    // "2" does not. Numbers are truncated first, so 0.5 counts as false.
    val raw = root.opt("debugLocalModify") ?: return false
    return when (raw) {
      is Boolean -> raw
      is Number -> raw.toInt() != 0
      is String -> {
        val s = raw.trim().lowercase()
        s == "1" || s == "true" || s == "yes"
      }
      else -> false
    }
  }

  /**
   * Both keys must be present and readable as integers, or the result is null. This check matches
   * sectionTotal, so the two calls are null together or non-null together. For example, an index
   * of "2" with a total of "x" gives null.
   */
  fun sectionIndex(body: JSONObject): String? {
    val extra = body.optJSONObject("extra") ?: return null
    if (!extra.has("sectionIndex") || !extra.has("sectionTotal")) return null
    val idx = extra.opt("sectionIndex").anyAsInt(Int.MIN_VALUE)
    val total = extra.opt("sectionTotal").anyAsInt(Int.MIN_VALUE)
    if (idx == Int.MIN_VALUE || total == Int.MIN_VALUE) return null
    return idx.toString()
  }

  /**
   * Uses the same check as sectionIndex and returns the total as a string.
   */
  fun sectionTotal(body: JSONObject): String? {
    val extra = body.optJSONObject("extra") ?: return null
    if (!extra.has("sectionIndex") || !extra.has("sectionTotal")) return null
    val idx = extra.opt("sectionIndex").anyAsInt(Int.MIN_VALUE)
    val total = extra.opt("sectionTotal").anyAsInt(Int.MIN_VALUE)
    if (idx == Int.MIN_VALUE || total == Int.MIN_VALUE) return null
    return total.toString()
  }

  fun contentIcon(config: JSONObject): String = config.optString("icon").trim()

  /**
   * The key falls back to the value, and options with no key, value or name are dropped. For
   * example, {"value":1,"name":"Yes"} gives key "1", name "Yes" and value "1".
   */
  fun choiceOptions(config: JSONObject): List<InteractiveCardChoiceOption> {
    val arr = config.optJSONArray("options") ?: return emptyList()
    val out = ArrayList<InteractiveCardChoiceOption>(arr.length())
    for (i in 0 until arr.length()) {
      val o = arr.optJSONObject(i) ?: continue
      val name = o.opt("name").anyAsString().trim()
      val valueStr = o.opt("value").anyAsString().trim()
      val keyExplicit = o.opt("key").anyAsString().trim()
      val key = keyExplicit.ifEmpty { valueStr }
      if (key.isEmpty() && name.isEmpty()) continue
      out.add(
        InteractiveCardChoiceOption(
          key = key,
          name = name,
          value = valueStr,
        ),
      )
    }
    return out
  }

  /**
   * There are three outcomes. No `defaultVals` or no `eat` key gives null. An `eat` value that is
   * not an object gives empty records. Otherwise the records are parsed.
   */
  fun dietEatOrNull(config: JSONObject): InteractiveCardDietEat? {
    val dv = config.optJSONObject("defaultVals") ?: return null
    if (!dv.has("eat")) return null
    val eat = dv.optJSONObject("eat") ?: return InteractiveCardDietEat(
      records = emptyList(),
    )
    val rec = eat.optJSONArray("records")
    val records = ArrayList<InteractiveCardDietFood>(rec?.length() ?: 0)
    if (rec != null) {
      for (i in 0 until rec.length()) {
        // Records with no foodName are skipped, missing numbers become 0 and the unit defaults to
        // "g". foodEnergy is rounded with ties going up, so 12.5 gives 13.
        val r = rec.optJSONObject(i) ?: continue
        val name = r.opt("foodName").anyAsString().trim()
        if (name.isEmpty()) continue
        records.add(
          InteractiveCardDietFood(
            foodName = name,
            foodWeight = r.opt("foodWeight").numberOrNull()?.toDouble() ?: 0.0,
            foodUnit = r.opt("foodUnit").anyAsString().trim().ifEmpty { "g" },
            foodEnergy = r.opt("foodEnergy").numberOrNull()?.roundToInt() ?: 0,
            carbohydrate = r.opt("carbohydrate").numberOrNull()?.toDouble() ?: 0.0,
            fat = r.opt("fat").numberOrNull()?.toDouble() ?: 0.0,
            protein = r.opt("protein").numberOrNull()?.toDouble() ?: 0.0,
          ),
        )
      }
    }
    val type = eat.opt("eatingType").anyAsInt(0)
    val img = eat.opt("imgUrl").anyAsString().trim()
    // nutritionBar is null when it is absent, JSON null or not numeric.
    val nb = if (eat.has("nutritionBar") && eat.opt("nutritionBar") != JSONObject.NULL) {
      eat.opt("nutritionBar").numberOrNull()
    } else {
      null
    }
    return InteractiveCardDietEat(
      records = records,
      eatingType = type,
      imgUrl = img,
      nutritionBar = nb,
    )
  }

  /**
   * Writes the same field names that dietEatOrNull reads, so its output can be parsed back. An
   * empty unit is written as "g" and a null nutritionBar is left out.
   */
  fun dietEatToJson(eat: InteractiveCardDietEat): JSONObject {
    val records = JSONArray()
    for (f in eat.records) {
      records.put(
        JSONObject()
          .put("foodName", f.foodName)
          .put("foodWeight", f.foodWeight)
          .put("foodUnit", f.foodUnit.ifEmpty { "g" })
          .put("foodEnergy", f.foodEnergy)
          .put("carbohydrate", f.carbohydrate)
          .put("fat", f.fat)
          .put("protein", f.protein),
      )
    }
    val o = JSONObject()
      .put("records", records)
      .put("eatingType", eat.eatingType)
      .put("imgUrl", eat.imgUrl)
    eat.nutritionBar?.let { o.put("nutritionBar", it) }
    return o
  }

  /**
   * The snake_case key is tried first and camelCase second; the result is "" when neither is
   * present.
   */
  fun drinkGoal(config: JSONObject): String {
    config.opt("drink_goal").anyAsString().trim().takeIf { it.isNotEmpty() }?.let { return it }
    return config.opt("drinkGoal").anyAsString().trim()
  }

  /**
   * "drink" is tried first and "todayDrink" second.
   */
  fun drinkToday(config: JSONObject): String {
    config.opt("drink").anyAsString().trim().takeIf { it.isNotEmpty() }?.let { return it }
    return config.opt("todayDrink").anyAsString().trim()
  }

  /**
   * Links without a title are skipped; "subTitle" is preferred over "subtitle".
   */
  fun contentLinks(config: JSONObject): List<InteractiveCardContentLink> {
    val arr = config.optJSONArray("links") ?: return emptyList()
    val out = ArrayList<InteractiveCardContentLink>(arr.length())
    for (i in 0 until arr.length()) {
      val o = arr.optJSONObject(i) ?: continue
      val title = o.optString("title").trim()
      if (title.isEmpty()) continue
      out.add(
        InteractiveCardContentLink(
          icon = o.optString("icon").trim(),
          title = title,
          subTitle = o.optString("subTitle").trim().ifEmpty { o.optString("subtitle").trim() },
          url = o.optString("url").trim(),
        ),
      )
    }
    return out
  }

  /**
   * Each element is expected to be an object whose first key holds {"placeholder": ...}. A
   * non-numeric key uses the array position instead.
   */
  fun indexedPlaceholders(arr: JSONArray?): List<String> {
    if (arr == null || arr.length() == 0) return emptyList()
    val withIdx = ArrayList<Pair<Int, String>>(arr.length())
    for (i in 0 until arr.length()) {
      val o = arr.optJSONObject(i) ?: continue
      val key = o.keys().asSequence().firstOrNull() ?: continue
      val inner = o.optJSONObject(key) ?: continue
      val p = inner.optString("placeholder").trim()
      withIdx.add((key.toIntOrNull() ?: i) to p)
    }
    // The sort is stable, so equal indexes keep their array order. For example, [{"2":b},{"0":a}]
    // gives [a's placeholder, b's placeholder], and empty placeholders are kept.
    return withIdx.sortedBy { it.first }.map { it.second }
  }

  /**
   * Maps each element's first key to its non-empty feedback. A repeated key overwrites the earlier
   * text but keeps the first insertion position in the LinkedHashMap.
   */
  fun pissFeedbackByValue(arr: JSONArray?): Map<String, String> {
    if (arr == null || arr.length() == 0) return emptyMap()
    val map = LinkedHashMap<String, String>()
    for (i in 0 until arr.length()) {
      val o = arr.optJSONObject(i) ?: continue
      val valueKey = o.keys().asSequence().firstOrNull() ?: continue
      val inner = o.optJSONObject(valueKey) ?: continue
      val fb = inner.optString("feedback").trim()
      if (fb.isNotEmpty()) map[valueKey] = fb
    }
    return map
  }

  /**
   * Numeric strings are parsed after trimming, and booleans and other types give null.
   */
  private fun Any?.numberOrNull(): Double? = when (this) {
    null, JSONObject.NULL -> null
    is Number -> toDouble()
    is String -> trim().toDoubleOrNull()
    else -> null
  }

  /**
   * Whole numbers lose their fraction (3.0 gives "3"), and other types use toString, so true gives
   * "true".
   */
  private fun Any?.anyAsString(): String = when (this) {
    null, JSONObject.NULL -> ""
    is String -> this
    is Number -> {
      val d = toDouble()
      if (d == toLong().toDouble()) toLong().toString() else toString()
    }
    else -> toString()
  }

  /**
   * Numbers are truncated, so 2.9 gives 2, but the string "2.9" fails toIntOrNull and gives the
   * default.
   */
  private fun Any?.anyAsInt(default: Int): Int = when (this) {
    null, JSONObject.NULL -> default
    is Number -> toInt()
    is String -> trim().toIntOrNull() ?: default
    else -> default
  }

  /**
   * Numeric strings are used directly; names outside the table, and empty or null values, give 0.
   */
  private fun Any?.parseCardType(): Int = when (this) {
    null, JSONObject.NULL -> 0
    is Number -> toInt()
    is String -> {
      val s = trim()
      if (s.isEmpty()) 0 else s.toIntOrNull() ?: when (s) {
        "weight" -> 101
        "diet" -> 102
        "urine_ketone" -> 103
        "feeling" -> 104
        "water" -> 105
        "questionnaire" -> 106
        "waist_hip" -> 107
        "weight_ketone" -> 108
        "blood_pressure" -> 109
        "blood_sugar" -> 110
        "photo_upload", "photo" -> 111
        "single_choice" -> 2
        "multiple_choice" -> 3
        "text" -> 1
        "input" -> 4
        "h5_fallback" -> 5
        else -> 0
      }
    }
    else -> 0
  }

  /**
   * A missing, empty, unknown or null status gives 1; known names map to 2, 3 or 4.
   */
  private fun Any?.parseStatus(): Int = when (this) {
    null, JSONObject.NULL -> 1
    is Number -> toInt()
    is String -> {
      val s = trim()
      if (s.isEmpty()) 1 else s.toIntOrNull() ?: when (s) {
        "submitted" -> 2
        "expired" -> 3
        "cancelled" -> 4
        else -> 1
      }
    }
    else -> 1
  }
}
