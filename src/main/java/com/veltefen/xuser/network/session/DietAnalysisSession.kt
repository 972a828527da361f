/*
 * Fills a diet-analysis task by reading the fastjson object directly, without converting it to
 * org.json. Missing strings become "", missing arrays become empty org.json arrays, and a missing
 * red_food becomes an empty object. The numeric fields come from getIntValue, which gives 0 for
 * absent keys.
 */
package com.veltefen.xuser.network.session

import com.alibaba.fastjson.JSONObject
import com.veltefen.xuser.network.http.GetDietAnalysisTask
import org.json.JSONArray
import org.json.JSONException

object DietAnalysisSession {
  @JvmStatic
  @Throws(JSONException::class)
  fun applyToTask(task: GetDietAnalysisTask, obj: JSONObject) {
    task.apply {
      totalHeat = if (obj.getString("recommend_power") == null) "" else obj.getString("recommend_power")
      val chartString: String? =
        obj.getJSONArray("important_factor")?.toJSONString()
      // The chart array is carried into org.json by serializing it to text. When the array is
      // absent, "[]" gives an empty array.
      chartArray = JSONArray(chartString ?: "[]")
      val redMeatObj = obj.getJSONObject("red_food") ?: JSONObject()
      val foodString: String? =
        redMeatObj.getJSONArray("detail")?.toJSONString()
      redMeatArray = JSONArray(foodString ?: "[]")
      reminder = if (redMeatObj.getString("reminder") == null) "" else redMeatObj.getString("reminder")
      eatHeat = obj.getIntValue("foodheat")
      sportHeat = obj.getIntValue("sportcalorie")
      recomondHeat = obj.getIntValue("budget_power")
      canEatHeat = obj.getIntValue("also_eating")
    }
  }
}
