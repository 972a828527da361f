/*
 * Fills two navigation tasks from server responses, re-parsing the fastjson input as org.json.
 * applyMyNavigation hands the news, experts, customer and assistant sections to private parsers,
 * each guarded so a broken section is skipped while the rest still load. applyMyNavigation1 reads
 * points, assistant, menu, customer and dynamic-menu data. Only its assistant block and each
 * customer entry are guarded, so any other missing required field throws to the caller. Errors
 * inside the parsers are swallowed silently, leaving task fields at their earlier values.
 */
package com.veltefen.xuser.network.session

import com.alibaba.fastjson.JSONObject
import com.veltefen.xuser.network.http.GetMyNavigation1Task
import com.veltefen.xuser.network.http.GetMyNavigationTask
import org.json.JSONArray

object NavigationSession {

    @JvmStatic
    fun applyMyNavigation(task: GetMyNavigationTask, obj: JSONObject) {
        val jobj = org.json.JSONObject(obj.toJSONString())
        // Each section has its own try, so a missing experts array, for instance, does not stop
        // the customer and assistant sections from loading.
        try {
            val jsonArray = jobj.getJSONArray("news")
            parseNews(task, jsonArray)
        } catch (_: Exception) {
        }
        try {
            val jsonArray = jobj.getJSONArray("experts")
            parseExperts(task, jsonArray)
        } catch (_: Exception) {
        }
        try {
            val jsonObject = jobj.getJSONObject("customer")
            parsePatient(task, jsonObject)
        } catch (_: Exception) {
        }
        try {
            val jsonObject = jobj.getJSONObject("assistant")
            parseAssistant(task, jsonObject)
        } catch (_: Exception) {
        }
    }

    @JvmStatic
    fun applyMyNavigation1(task: GetMyNavigation1Task, obj: JSONObject) {
        val jobj = org.json.JSONObject(obj.toJSONString())
        task.integral = jobj.getString("integral")
        task.integralUrl = jobj.getString("integral_url")
        try {
            val jsonObject = jobj.getJSONObject("assistant")
            task.assistant.assistant_title = jsonObject.getString("title")
            task.assistant.assistant_count = jsonObject.getString("assistant_user_total")
            // A JSON null assistant_user reads back as "null", so the user fields are left alone;
            // optJSONObject also gives null for a value that is not an object.
            if (jsonObject.getString("assistant_user") != "null") {
                val assistantUser = jsonObject.optJSONObject("assistant_user")
                if (assistantUser != null) {
                    task.assistant.name = assistantUser.getString("realname")
                    task.assistant.phone = assistantUser.getString("phone")
                    task.assistant.photo = assistantUser.getString("photo")
                    task.assistant.userid = assistantUser.getString("userid")
                }
            }
        } catch (_: Exception) {
        }
        task.mMenu = jobj.getJSONArray("menu_list")
        val jsonObject = jobj.getJSONObject("customer")
        task.customerTitle = jsonObject.getString("title")
        task.customerCount = jsonObject.getString("customer_total")
        task.promoCount = jsonObject.getString("promo_num")
        val jsonArray = jsonObject.getJSONArray("customer_list")
        // Clearing first means each call replaces the customer list instead of adding to it.
        task.patients.clear()
        val size = jsonArray.length()
        for (i in 0 until size) {
            // Per-entry try: an entry missing userid, realname or photo is dropped and the loop
            // goes on.
            try {
                val jsonObject1 = jsonArray.getJSONObject(i)
                val customer = task.Customer()
                customer.userid = jsonObject1.getString("userid")
                customer.realname = jsonObject1.getString("realname")
                customer.photo = jsonObject1.getString("photo")
                task.patients.add(customer)
            } catch (_: Exception) {
            }
        }
        val myinfoDynMenu = jobj.getJSONArray("myinfo_dyn_menu")
        // Only the first element is kept; an empty array gives null.
        task.dynObject = if (myinfoDynMenu.length() > 0) myinfoDynMenu.getJSONObject(0) else null
    }

    private fun parseNews(task: GetMyNavigationTask, jaNews: JSONArray) {
        val nCnt = jaNews.length()
        for (i in 0 until nCnt) {
            // url is required through getString, so an item without it is dropped, while title,
            // description and bthumb default to empty text.
            try {
                val jsonObject = jaNews.getJSONObject(i)
                val news = task.HealthNews()
                news.url = jsonObject.getString("url")
                news.title = jsonObject.optString("title", "")
                news.desc = jsonObject.optString("description", "")
                news.bthumb = jsonObject.optString("bthumb", "")
                task.healthNews.add(news)
            } catch (_: Exception) {
            }
        }
    }

    private fun parseExperts(task: GetMyNavigationTask, jaExperts: JSONArray) {
        val nCnt = jaExperts.length()
        for (i in 0 until nCnt) {
            // All four fields are required; an expert missing any of them is skipped.
            try {
                val jsonObject = jaExperts.getJSONObject(i)
                val info = task.ExpertInfo()
                info.userid = jsonObject.getInt("userid")
                info.realname = jsonObject.getString("realname")
                info.photo = jsonObject.getString("photo")
                info.url = jsonObject.getString("url")
                task.experts.add(info)
            } catch (_: Exception) {
            }
        }
    }

    private fun parsePatient(task: GetMyNavigationTask, jPatient: org.json.JSONObject) {
        // Each summary field is read on its own, so one missing value does not block the others.
        try {
            task.patients_total = jPatient.getInt("customer_total")
        } catch (_: Exception) {
        }
        try {
            task.patients_month = jPatient.getInt("the_month_total")
        } catch (_: Exception) {
        }
        try {
            task.patients_title = jPatient.getString("title")
        } catch (_: Exception) {
        }
        // One try covers the whole loop, so a bad entry stops the list there but keeps the entries
        // already added.
        try {
            val jPatientList = jPatient.getJSONArray("new_customer")
            val nCnt = jPatientList.length()
            for (i in 0 until nCnt) {
                val jobj = jPatientList.getJSONObject(i)
                val info = task.PatientInfo()
                info.userid = jobj.getInt("userid")
                info.name = jobj.getString("realname")
                task.patients.add(info)
            }
        } catch (_: Exception) {
        }
    }

    private fun parseAssistant(task: GetMyNavigationTask, jAssistant: org.json.JSONObject) {
        // title is set before assistant_user is read, so it survives a missing or incomplete
        // assistant user; user fields set before a failure also stay.
        try {
            task.assistTitle = jAssistant.getString("title")
            val jAssistantUser = jAssistant.getJSONObject("assistant_user")
            task.assistUserId = jAssistantUser.getInt("userid")
            task.assistName = jAssistantUser.getString("realname")
            task.assistPhone = jAssistantUser.getString("phone")
            task.assistPhoto = jAssistantUser.getString("photo")
        } catch (_: Exception) {
        }
    }
}
