/*
 * Stateless translators that move consultation and diary-template responses into the fields of
 * their tasks. Most methods convert fastjson to org.json by serializing it to text, then either
 * hand raw arrays and objects to the task or build model objects. Template categories are built
 * recursively through generateCategoryList and generateCategory. Template events are built through
 * generateTe, which uses generateImgTxtList for their image and text content.
 */
package com.veltefen.xuser.network.session

import com.alibaba.fastjson.JSONObject
import com.veltefen.xuser.model.CalTemplate
import com.veltefen.xuser.model.CalTemplateCategory
import com.veltefen.xuser.model.ImageText
import com.veltefen.xuser.model.TemplateEvent
import com.veltefen.xuser.network.http.GetConsultationAskDoctorRecordTask
import com.veltefen.xuser.network.http.GetConsultationCommentsTask
import com.veltefen.xuser.network.http.GetConsultationDoctorInfoTask
import com.veltefen.xuser.network.http.GetConsultationDoctorOnlinePriceTask
import com.veltefen.xuser.network.http.GetConsultationDoctorOrdersTask
import com.veltefen.xuser.network.http.GetConsultationDoctorTagsTask
import com.veltefen.xuser.network.http.GetConsultationRecomandDoctorMoreTask
import com.veltefen.xuser.network.http.GetConsultationRecomandDoctorTask
import com.veltefen.xuser.network.http.GetConsultationUserConsultFreeCountTask
import com.veltefen.xuser.network.http.GetTemplateCategoryTask
import com.veltefen.xuser.network.http.GetTemplateEventTask
import com.veltefen.xuser.network.http.GetTemplateTask
import com.veltefen.xuser.network.http.SetConsultationAskTask
import com.veltefen.xuser.network.http.SetConsultationDoctorOnlineStateTask
import org.json.JSONArray
import org.json.JSONException

object DiaryConsultSession {
  @JvmStatic
  fun applyConsultationComments(task: GetConsultationCommentsTask, obj: JSONObject) {
    // Only the array is stored, and its elements are left for the task to read.
    val jo = org.json.JSONObject(obj.toJSONString())
    task.apply {
      commentAry = jo.getJSONArray("comment")
    }
  }

  @JvmStatic
  fun applyAskDoctorRecord(task: GetConsultationAskDoctorRecordTask, obj: JSONObject) {
    val jo = org.json.JSONObject(obj.toJSONString())
    task.apply {
      orderAry = jo.getJSONArray("doctors")
    }
  }

  @JvmStatic
  fun applyTemplateList(task: GetTemplateTask, obj: JSONObject) {
    val jo = org.json.JSONObject(obj.toJSONString())
    val array: JSONArray = jo.getJSONArray("diary_temp_list")
    // The list is cleared only after the array has been read, so if diary_temp_list is missing the
    // exception leaves the previous list unchanged.
    task.templateList.clear()
    val len = array.length()
    for (i in 0 until len) {
      val templateObj: org.json.JSONObject = array.getJSONObject(i)
      val template = CalTemplate()
      template.id = templateObj.getInt("id")
      template.name = templateObj.getString("name")
      template.desc = templateObj.getString("description")
      template.eventCnt = templateObj.getInt("event_count")

      task.templateList.add(template)
    }
  }

  @JvmStatic
  fun applyTemplateCategory(task: GetTemplateCategoryTask, obj: JSONObject) {
    val jo = org.json.JSONObject(obj.toJSONString())
    val array: JSONArray = jo.getJSONArray("diary_temp_type")
    task.categoryList.clear()
    // The categories are built in full before they are added, so any nested child categories
    // arrive already attached.
    task.categoryList.addAll(generateCategoryList(array))
  }

  @JvmStatic
  fun applyConsultationTags(task: GetConsultationDoctorTagsTask, obj: JSONObject) {
    val jo = org.json.JSONObject(obj.toJSONString())
    task.apply {
      tagAry = jo.getJSONArray("taglist")

      // If the doctor object is missing, this throws after tagAry has already been set.
      val doctor = jo.getJSONObject("doctor")
      doctorId = doctor.getInt("userid")
      doctorName = doctor.getString("realname")
      doctorImg = doctor.getString("photo")
    }
  }

  @JvmStatic
  fun applyConsultationPrice(task: GetConsultationDoctorOnlinePriceTask, obj: JSONObject) {
    val jo = org.json.JSONObject(obj.toJSONString())
    task.apply {
      state = jo.getInt("consult_state")
      title = jo.getString("goods_name")
      // money is kept as the string the server sent, with no numeric conversion.
      price = jo.getString("money")
      priceHint = jo.getString("describe")
    }
  }

  @JvmStatic
  fun applyTemplateEvent(task: GetTemplateEventTask, obj: JSONObject) {
    val jo = org.json.JSONObject(obj.toJSONString())
    val array = jo.getJSONArray("event_list")
    // The events are cleared only after event_list is found, so an empty array gives an empty
    // list.
    task.teventList.clear()
    val len = array.length()
    for (i in 0 until len) {
      task.teventList.add(generateTe(array.getJSONObject(i)))
    }
  }

  @JvmStatic
  fun applyConsultationDoctorInfo(task: GetConsultationDoctorInfoTask, obj: JSONObject) {
    // fastjson returns null when doctor is absent, and that case stores an empty org.json object
    // instead.
    val jo = obj.getJSONObject("doctor")
    task.doctorObj = if (jo != null) org.json.JSONObject(jo.toJSONString()) else org.json.JSONObject()
  }

  @JvmStatic
  fun applyConsultationVisitHistory(task: GetConsultationRecomandDoctorTask, obj: JSONObject) {
    val jo = org.json.JSONObject(obj.toJSONString())
    task.doctorAry = jo.getJSONArray("doctor_consult")

    // Both flags are reset before the scan, so flags from an earlier response do not carry over.
    // For example, dot [1,2] sets both flags, [3] sets neither, and a missing dot leaves both
    // false.
    task.showWaitRedPoint = false
    task.showGoingRedPoint = false
    val dot = jo.optJSONArray("dot")
    if (dot != null) {
      val len = dot.length()
      for (i in 0 until len) {
        val type = dot.getInt(i)
        if (type == 1) {
          // 等待回复
          task.showWaitRedPoint = true
        } else if (type == 2) {
          // 进行中
          task.showGoingRedPoint = true
        }
      }
    }
  }

  @JvmStatic
  fun applyFreeCount(task: GetConsultationUserConsultFreeCountTask, obj: JSONObject) {
    val jo = org.json.JSONObject(obj.toJSONString())
    task.freeCount = jo.getInt("free_cnt")
  }

  @JvmStatic
  fun applyDoctorOrders(task: GetConsultationDoctorOrdersTask, obj: JSONObject) {
    val jo = org.json.JSONObject(obj.toJSONString())
    task.apply {
      doctorInfo = jo.getJSONObject("doctor")
      orderAry = jo.getJSONArray("patients")
    }

  }

  @JvmStatic
  fun applyAllDoctor(task: GetConsultationRecomandDoctorMoreTask, obj: JSONObject) {
    val jo = org.json.JSONObject(obj.toJSONString())
    task.doctorAry = jo.getJSONArray("doctors")
  }

  @JvmStatic
  fun applyConsultationAsk(task: SetConsultationAskTask, obj: JSONObject) {
    // Any exception is passed on to the caller, as in the other methods.
    task.applyTransportData(org.json.JSONObject(obj.toJSONString()))
  }

  @JvmStatic
  fun applyDoctorOnlineState(task: SetConsultationDoctorOnlineStateTask, stateValue: Int) {
    // No JSON is read here. The given value is stored as the task's state.
    task.state = stateValue
  }

  @Throws(JSONException::class)
  private fun generateTe(jo: org.json.JSONObject): TemplateEvent {
    val te = TemplateEvent()
    te.title = jo.optString("title")
    val remindTime = jo.optString("remind_time")
    if (remindTime != null) {
      // 时、分补足两位
      val tmpAry = remindTime.split(":")
      // The time must split into exactly two parts. For example, "7:5" becomes "07:05", while ""
      // or "7:05:00" leave remindTime unset.
      if (tmpAry.size == 2) {
        // Only single-character parts get a leading zero, and longer parts are kept as they are.
        val hour = if (tmpAry[0].length == 1) "0${tmpAry[0]}" else tmpAry[0]
        val minute = if (tmpAry[1].length == 1) "0${tmpAry[1]}" else tmpAry[1]
        te.remindTime = "${hour}:${minute}"
      }
    }
    // When content is missing or not an array, the event gets an empty list.
    te.imgTxtList = generateImgTxtList(jo.optJSONArray("content"))
    // A missing day_num gives 0.
    te.afterDay = jo.optInt("day_num")
    return te
  }

  @Throws(JSONException::class)
  private fun generateImgTxtList(ja: JSONArray?): ArrayList<ImageText> {
    val list = ArrayList<ImageText>()
    if (ja != null) {
      val len = ja.length()
      for (i in 0 until len) {
        val itJo = ja.getJSONObject(i)
        list.add(ImageText().apply {
          img = itJo.optString("img")
          text = itJo.optString("text")
          link_title = itJo.optString("link_title")
          link_img = itJo.optString("link_img")
          link_url = itJo.optString("link_url")
        })
      }
    }
    return list
  }

  @Throws(JSONException::class)
  private fun generateCategoryList(categoryJa: JSONArray): ArrayList<CalTemplateCategory> {
    val list = ArrayList<CalTemplateCategory>()
    val len = categoryJa.length()
    for (i in 0 until len) {
      val categoryJo = categoryJa.getJSONObject(i)
      list.add(generateCategory(categoryJo))
    }
    return list
  }

  @Throws(JSONException::class)
  private fun generateCategory(categoryJo: org.json.JSONObject): CalTemplateCategory {
    val category = CalTemplateCategory()
    category.id = categoryJo.optInt("typeid")
    category.name = categoryJo.optString("name")
    category.desc = categoryJo.optString("description")
    // Only a present children key sets categoryList. If its value is not an array, the category
    // gets an empty list, and nesting depth follows the JSON.
    if (categoryJo.has("children")) {
      val array: JSONArray? = categoryJo.optJSONArray("children")
      category.categoryList = generateCategoryList(array ?: JSONArray())
    }
    return category
  }

}
