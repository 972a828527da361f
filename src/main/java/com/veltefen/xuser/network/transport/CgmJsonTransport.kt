/*
 * Turns callback-style requests into calls on a NetClient looked up from a registry. Each endpoint
 * method fixes a path, a from tag and a body or query, then passes them to one of a few generic
 * senders. Each sender first looks up the client and reports a not-initialized error if it is
 * missing. Otherwise it starts a new thread, blocks it on the client's deferred result, and sends
 * the resulting NetState through a dispatch helper. LegacyJsonCallback receives the unwrapped
 * JSONObject payload, LegacyJsonArrayCallback a JSONArray, and LegacyJsonFullCallback the whole
 * response body parsed as a JSONObject. All deliveries go through JsonTransportUiDispatch, and the
 * object keeps no state between calls.
 */
package com.veltefen.xuser.network.transport

import androidx.lifecycle.LifecycleOwner
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.common.core.net.NetClient
import com.common.core.net.NetResponseSpec
import com.common.core.net.NetState
import com.common.core.net.messageOf
import com.veltefen.xuser.common.AppTraceDoWithMe
import com.daltenex.utils.StringUtils
import kotlinx.coroutines.runBlocking

/**
 * CGM HTTP → 老版 [LegacyJsonCallback]（默认 LEGACY 包络）。
 */
object CgmJsonTransport {
    /**
     * Looks the client up by registry key on every call instead of caching it, so a client
     * registered later is picked up. A null result is what each sender treats as 网络未初始化 (network
     * not initialized). LEGACY is the default envelope spec; only getPushList asks for another
     * one.
     */
    private fun client(spec: NetResponseSpec = NetResponseSpec.LEGACY) =
        NetClient.fromRegistry("CgmAppSet", spec)

    @JvmStatic
    fun get(path: String, from: String, query: JSONObject?, callback: LegacyJsonCallback?) {
        // `return dispatchError(...)` compiles because dispatchError returns Unit. The error goes
        // to JsonTransportUiDispatch from the caller's thread, and no worker thread is started.
        val c = client() ?: return dispatchError(callback, "网络未初始化")
        // One plain thread per request. runBlocking parks it until the Deferred completes, so the
        // thread lives exactly as long as the request, and nothing here cancels or times it out.
        Thread {
            val state = runBlocking {
                // A null query and an empty query both take the query-less overload. An empty
                // JSONObject therefore sends no parameters at all. The query is first read here on
                // the worker thread, after get has already returned.
                if (query != null && !query.isEmpty()) {
                    c.getAsync(path, query, from, JSONObject::class.java).await()
                } else {
                    c.getAsync(path, from, JSONObject::class.java).await()
                }
            }
            // Dispatch is called from the worker thread; the state's data type must match the
            // JSONObject::class.java requested above.
            dispatchState(c, state, callback)
        }.start()
    }

    /**
     * Sends a POST with no body, using the same thread-and-block pattern as get.
     */
    @JvmStatic
    fun postEmpty(path: String, from: String, callback: LegacyJsonCallback?) {
        val c = client() ?: return dispatchError(callback, "网络未初始化")
        Thread {
            val state = runBlocking { c.postEmptyAsync(path, from, JSONObject::class.java).await() }
            dispatchState(c, state, callback)
        }.start()
    }

    /**
     * body is first read on the worker thread after this method returns, unlike
     * postEmptyWithQuery, which builds its URL before starting the thread.
     */
    @JvmStatic
    fun post(path: String, from: String, body: JSONObject, callback: LegacyJsonCallback?) {
        val c = client() ?: return dispatchError(callback, "网络未初始化")
        Thread {
            val state = runBlocking { c.postAsync(path, body, from, JSONObject::class.java).await() }
            dispatchState(c, state, callback)
        }.start()
    }

    /**
     * The endpoint wrappers below only fix path, tag and parameters; the shape of the result
     * follows the callback type each one accepts.
     */
    @JvmStatic
    fun getIndexInfo(callback: LegacyJsonCallback?) {
        get("cgm/dataUserPortrait/getIndexInfo", "getIndexInfo", null, callback)
    }

    @JvmStatic
    fun getLearnWithMe(callback: LegacyJsonCallback?) {
        get("cgm/learnWithMe/indexLearnWithMe", "getLearnWithMe", null, callback)
    }

    @JvmStatic
    fun getLearnWithMeList(callback: LegacyJsonCallback?) {
        // Goes through the full-response path so the raw obj field can be inspected, then adapts
        // it to the plain JSONObject callback.
        getFullResponse(
            "cgm/learnWithMe/indexLearnWithMeList",
            "getLearnWithMeList",
            null,
            object : LegacyJsonFullCallback {
                override fun onResponse(root: JSONObject) {
                    val objValue = root.get("obj")
                    // Example: obj = [a, b] becomes {"list":[a,b]}, obj = {"x":1} passes through
                    // as is, and a missing or scalar obj becomes {}. The caller thus gets an
                    // object in every case.
                    val data = when (objValue) {
                        is JSONArray -> JSONObject().apply { put("list", objValue) }
                        is JSONObject -> objValue
                        else -> JSONObject()
                    }
                    JsonTransportUiDispatch.postJsonSuccess(callback, data)
                }

                override fun onFail(throwable: Throwable?) {
                    // A null throwable is replaced by one whose text is 请求失败 (request failed),
                    // while the separate message argument stays empty.
                    JsonTransportUiDispatch.postJsonError(
                        callback,
                        throwable ?: Throwable("请求失败"),
                        throwable?.message.orEmpty(),
                    )
                }

                // Toasts from the full callback are dropped, so the wrapped callback gets no
                // onToast from this request.
                override fun onToast(s: String?) {}
            },
        )
    }

    @JvmStatic
    fun getLearnWithMeNum(callback: LegacyJsonCallback?) {
        get("cgm/learnWithMe/getLearnNum", "getLearnWithMeNum", null, callback)
    }

    @JvmStatic
    fun getDoWithMe(callback: LegacyJsonCallback?) {
        get("cgm/doWithMe/indexPageList", "getDoWithMe", null, callback)
    }

    @JvmStatic
    fun doConfig(callback: LegacyJsonCallback?) {
        get("cgm/doWithMe/doConfig", "doConfig", null, callback)
    }

    @JvmStatic
    fun getAiFeedBack(callback: LegacyJsonCallback?) {
        get("cgm/doWithMe/lastAiFeedBack", "getAiFeedBack", null, callback)
    }

    /**
     * Same endpoint as getLearnWithMe, but with a userId query and its own from tag.
     */
    @JvmStatic
    fun getChatLearnWithMe(userId: Int, callback: LegacyJsonCallback?) {
        get("cgm/learnWithMe/indexLearnWithMe", "getChatLearnWithMe", JSONObject().apply { put("userId", userId) }, callback)
    }

    /**
     * Same endpoint as getDoWithMe, with a userId query and a separate from tag.
     */
    @JvmStatic
    fun getChatDoWithMe(userId: Int, callback: LegacyJsonCallback?) {
        get("cgm/doWithMe/indexPageList", "getChatDoWithMe", JSONObject().apply { put("userId", userId) }, callback)
    }

    @JvmStatic
    fun getUserScore(callback: LegacyJsonCallback?) {
        // Several reads go through postEmpty, so they are POSTs with no body even though they only
        // fetch data.
        postEmpty("cgm/userScore/myAccount", "getUserScore", callback)
    }

    @JvmStatic
    fun getLevelImg(callback: LegacyJsonCallback?) {
        postEmpty("cgm/userAchievement/myAchievement", "getLevelImg", callback)
    }

    @JvmStatic
    fun getGuideUrl(code: Int, callback: LegacyJsonCallback?) {
        get(
            "cgm/userAppFact/info",
            "getGuideUrl",
            JSONObject().apply { put("code", code) },
            callback,
        )
    }

    @JvmStatic
    fun userInProgressServ(callback: LegacyJsonCallback?) {
        get("cgm/serv/userInProgressServ", "userInProgressServ", null, callback)
    }

    /**
     * Overload of the query-less version above; it shares the path and from tag and only adds
     * userId to the query.
     */
    @JvmStatic
    fun userInProgressServ(userId: Int, callback: LegacyJsonCallback?) {
        get("cgm/serv/userInProgressServ", "userInProgressServ", JSONObject().apply { put("userId", userId) }, callback)
    }

    @JvmStatic
    fun getServInterventionUrl(imType: Int, id: String, callback: LegacyJsonCallback?) {
        get(
            "cgm/serv/getServInterventionUrl",
            "getServInterventionUrl",
            JSONObject().apply {
                // Both values go out as GET query parameters; an empty id still counts as a key,
                // so the query overload is taken.
                put("imType", imType)
                put("id", id)
            },
            callback,
        )
    }

    @JvmStatic
    fun getThreeManageGroup(callback: LegacyJsonCallback?) {
        get("cgm/friendGroup/getThreeManageGroup", "getThreeManageGroup", null, callback)
    }

    @JvmStatic
    fun buildThreeManageGroup(body: JSONObject, callback: LegacyJsonFullCallback?) {
        // The msgId and lastMsgId zeros go into the URL through appendQuery, while body travels as
        // the POST body. The URL ends in ?msgId=0&lastMsgId=0, with the pair in whatever order the
        // JSONObject iterates its keys.
        postFullResponse(
            appendQuery(
                "cgm/friendGroup/buildThreeManageGroup",
                JSONObject().apply {
                    put("msgId", 0)
                    put("lastMsgId", 0)
                },
            ),
            "buildThreeManageGroup",
            body,
            callback,
        )
    }

    @JvmStatic
    fun recallFriendGroupMessage(body: JSONObject, callback: LegacyJsonCallback?) {
        // The from tag differs from the method name.
        post("cgm/tencentIm/recallMsg", "recallTencentImMessage", body, callback)
    }

    @JvmStatic
    fun getTencentImUserSig(callback: LegacyJsonCallback?) {
        get("cgm/tencentIm/getUserSig", "getUserSig", null, callback)
    }

    @JvmStatic
    fun completeDoWithMe(doId: String, from: String, callback: LegacyJsonCallback?) {
        // Wraps the caller's callback so a completion trace is recorded before success is
        // forwarded. The caller's from goes only to the trace; the request itself is tagged
        // completeDoWithMe.
        post(
            "cgm/doWithMe/completeDoWithMe",
            "completeDoWithMe",
            JSONObject().apply { put("doId", doId) },
            object : LegacyJsonCallback {
                override fun onSuccess(obj: JSONObject) {
                    // The trace runs first and only on success; if it throws, the caller's
                    // onSuccess is not reached.
                    AppTraceDoWithMe.onCompleted(from, doId)
                    callback?.onSuccess(obj)
                }

                // Failures and toasts pass through unchanged and record no trace.
                override fun onFail(throwable: Throwable) {
                    callback?.onFail(throwable)
                }

                override fun onToast(message: String) {
                    callback?.onToast(message)
                }
            },
        )
    }

    @JvmStatic
    fun completeLearnWithMe(learnId: Int, pageDuration: String?, callback: LegacyJsonCallback?) {
        post(
            "cgm/learnWithMe/completeLearnWithMe",
            "completeLearnWithMe",
            JSONObject().apply {
                put("learnId", learnId)
                // A null or empty duration is left out of the body instead of being sent blank.
                // For example, learnId 7 with pageDuration "" posts {"learnId":7}.
                if (!pageDuration.isNullOrEmpty()) {
                    put("pageDuration", pageDuration)
                }
            },
            callback,
        )
    }

    @JvmStatic
    fun bindDeviceToken(deviceToken: String, callback: LegacyJsonCallback?) {
        post(
            "cgm/userAppFact/bindDeviceToken",
            "bindDeviceToken",
            JSONObject().apply { put("deviceToken", deviceToken) },
            callback,
        )
    }

    @JvmStatic
    fun addComponentRecord(appRemindId: Int, remindContent: String, callback: LegacyJsonCallback?) {
        post(
            "cgm/appRemind/addComponentRecord",
            "addComponentRecord",
            JSONObject().apply {
                put("appRemindId", appRemindId)
                put("remindContent", remindContent)
            },
            callback,
        )
    }

    @JvmStatic
    fun pushRemindClick(id: Int, callback: LegacyJsonCallback?) {
        post(
            "cgm/appRemind/pushRemindClick",
            "pushRemindClick",
            JSONObject().apply { put("id", id) },
            callback,
        )
    }

    @JvmStatic
    fun getWidget(callback: LegacyJsonCallback?) {
        get("cgm/appRemind/getComponent", "getWidget", null, callback)
    }

    @JvmStatic
    fun getHomePopup(callback: LegacyJsonCallback?) {
        get("cgm/appRemind/getHomePopup", "getHomePopup", null, callback)
    }

    @JvmStatic
    fun weixinPay(body: JSONObject, callback: LegacyJsonFullCallback?) {
        // Payment requests use the pay/ prefix but the same client and LEGACY spec, and return the
        // whole envelope to a full callback.
        postFullResponse("pay/cmb/wechat/auth", "weixinPay", body, callback)
    }

    @JvmStatic
    fun aliPay(body: JSONObject, callback: LegacyJsonFullCallback?) {
        postFullResponse("pay/cmb/alipay/auth", "aliPay", body, callback)
    }

    @JvmStatic
    fun getGlpList(type: String, callback: LegacyJsonCallback?) {
        get("cgm/code/list", "getGlpList", JSONObject().apply { put("type", type) }, callback)
    }

    @JvmStatic
    fun getGlpMedication(callback: LegacyJsonArrayCallback?) {
        // Array result under the LEGACY spec, unlike getPushList, which uses its own spec.
        postEmptyArray("cgm/glpUserDrugRecord/myList", "getGlpMedication", callback)
    }

    @JvmStatic
    fun getGlpHome(callback: LegacyJsonCallback?) {
        postEmpty("cgm/glpUser/feel", "getGlpHome", callback)
    }

    @JvmStatic
    fun getGlpRecommendHeat(callback: LegacyJsonCallback?) {
        postEmpty("cgm/glpIndex/recommend", "getGlpRecommendHeat", callback)
    }

    @JvmStatic
    fun getGlpRecommendHeatDetail(callback: LegacyJsonCallback?) {
        postEmpty("cgm/glpUser/plan/detail", "getGlpRecommendHeatDetail", callback)
    }

    @JvmStatic
    fun setGlpFeel(body: JSONObject, callback: LegacyJsonCallback?) {
        post("cgm/glpUser/feel/modify", "setGlpFeel", body, callback)
    }

    @JvmStatic
    fun getGlpFeelHistory(pageNum: Int, pageSize: Int, callback: LegacyJsonCallback?) {
        get(
            "cgm/glpUserDrugRecord/feelList",
            "getGlpFeelHistory",
            JSONObject().apply {
                put("pageNum", pageNum)
                put("pageSize", pageSize)
            },
            callback,
        )
    }

    @JvmStatic
    fun getGlpGuideHistory(pageNum: Int, pageSize: Int, callback: LegacyJsonCallback?) {
        get(
            "cgm/glpUserGuide/list",
            "getGlpGuideHistory",
            JSONObject().apply {
                put("pageNum", pageNum)
                put("pageSize", pageSize)
            },
            callback,
        )
    }

    @JvmStatic
    fun addGlpSleep(body: JSONObject, callback: LegacyJsonCallback?) {
        post("cgm/sleep/add", "addGlpSleep", body, callback)
    }

    @JvmStatic
    fun getPushList(callback: LegacyJsonArrayCallback?) {
        // The only caller of the APP_REMIND_LIST spec, so messageOf and the decoding of the
        // response follow that spec instead of LEGACY. A missing client is reported through the
        // array error path.
        val c = client(NetResponseSpec.APP_REMIND_LIST) ?: return dispatchArrayError(callback, "网络未初始化")
        Thread {
            // GET with no query, decoded as a JSONArray rather than a JSONObject.
            val state = runBlocking { c.getAsync("cgm/appRemind/list", "getPushList", JSONArray::class.java).await() }
            dispatchArrayState(c, state, callback)
        }.start()
    }

    /**
     * Array counterpart of postEmpty: the same thread-and-block pattern, but it decodes a
     * JSONArray and reports through the array callback.
     */
    private fun postEmptyArray(path: String, from: String, callback: LegacyJsonArrayCallback?) {
        val c = client() ?: return dispatchArrayError(callback, "网络未初始化")
        Thread {
            val state = runBlocking { c.postEmptyAsync(path, from, JSONArray::class.java).await() }
            dispatchArrayState(c, state, callback)
        }.start()
    }

    @JvmStatic
    fun setPushRemind(body: JSONObject, callback: LegacyJsonCallback?) {
        post("cgm/appRemind/set", "setPushRemind", body, callback)
    }

    @JvmStatic
    fun getFeedbackHistory(body: JSONObject, callback: LegacyJsonFullCallback?) {
        postFullResponse("cgm/feedBack/list", "getFeedbackHistory", body, callback)
    }

    @JvmStatic
    fun getFeedbackReasons(callback: LegacyJsonFullCallback?) {
        // Full-response sends always carry a body, so endpoints with nothing to send pass an empty
        // JSONObject.
        postFullResponse("cgm/feedBack/definition", "getFeedbackReasons", JSONObject(), callback)
    }

    @JvmStatic
    fun setFeedbackEvaluate(body: JSONObject, callback: LegacyJsonFullCallback?) {
        postFullResponse("cgm/feedBack/add", "setFeedbackEvaluate", body, callback)
    }

    @JvmStatic
    fun getPatientDetails(userId: String, callback: LegacyJsonCallback?) {
        get("cgm/dataUserPortrait/getInfo", "getPatientDetails", JSONObject().apply { put("userId", userId) }, callback)
    }

    @JvmStatic
    fun getDictByType(dictType: String, callback: LegacyJsonFullCallback?) {
        // GET through the full-response path, so the callback gets the whole parsed body, not only
        // the payload.
        getFullResponse("/cgm/dictData/getDictByType", "getDictByType", JSONObject().apply { put("dictType", dictType) }, callback)
    }

    /**
     * A null userId still adds a key, which makes the query non-empty, so the query overload of
     * getAsync is chosen.
     */
    @JvmStatic
    fun getUserDiseaseFile(userId: String?, callback: LegacyJsonCallback?) {
        get("cgm/busIntervfile/info", "getUserDiseaseFile", JSONObject().apply { put("userId", userId) }, callback)
    }

    @JvmStatic
    fun getUserPhotoNum(userId: String?, callback: LegacyJsonCallback?) {
        get("cgm/userPhoto/getUserPhotoNum", "getUserPhotoNum", JSONObject().apply { put("userId", userId) }, callback)
    }

    @JvmStatic
    fun waitGetList(pageNum: Int, pageSize: Int, orderByColumn: String, isAsc: String, callback: LegacyJsonCallback?) {
        // The parameters travel in the URL of an empty-body POST. For example, pageNum 1 and
        // pageSize 20 give …/waitGetList?pageNum=1&pageSize=20&orderByColumn=…&isAsc=…, in the
        // JSONObject's key order.
        postEmptyWithQuery(
            "/cgm/guardHealthy/healthyPushWeight/waitGetList",
            "waitGetList",
            JSONObject().apply {
                put("pageNum", pageNum)
                put("pageSize", pageSize)
                put("orderByColumn", orderByColumn)
                put("isAsc", isAsc)
            },
            callback,
        )
    }

    @JvmStatic
    fun getMyData(body: JSONObject, callback: LegacyJsonCallback?) {
        post("/cgm/guardHealthy/healthyPushWeight/getMyData", "getMyData", body, callback)
    }

    @JvmStatic
    fun ignoreData(ids: String, callback: LegacyJsonCallback?) {
        // Whatever ids holds is appended as its raw string after ids=.
        postEmptyWithQuery(
            "/cgm/guardHealthy/healthyPushWeight/ignoreData",
            "ignoreData",
            JSONObject().apply { put("ids", ids) },
            callback,
        )
    }

    @JvmStatic
    fun deviceUserBind(body: JSONObject, callback: LegacyJsonCallback?) {
        post("/cgm/deviceUserBind/bind", "deviceUserBind", body, callback)
    }

    @JvmStatic
    fun deviceUserUnbind(body: JSONObject, callback: LegacyJsonCallback?) {
        post("/cgm/deviceUserBind/unbind", "deviceUserUnbind", body, callback)
    }

    @JvmStatic
    fun uploadLeXinWeight(body: JSONObject, callback: LegacyJsonCallback?) {
        // The from tag differs from the method name.
        post("cgm/guardHealthy/healthyPushWeight/bluetoothUnbind", "upLoadDataLeXin", body, callback)
    }

    @JvmStatic
    fun getDataLeXin(body: JSONObject, callback: LegacyJsonCallback?) {
        post("cgm/guardHealthy/healthyAnalyseBodyFat/list", "getDataLeXin", body, callback)
    }

    @JvmStatic
    fun deviceCommonDim(body: JSONObject, callback: LegacyJsonCallback?) {
        post("/cgm/deviceCommonDim/list", "deviceCommonDim", body, callback)
    }

    @JvmStatic
    fun syncHuaweiData(callback: LegacyJsonCallback?) {
        postEmpty("cgm/deviceUser/syncHwData", "syncHuaweiData", callback)
    }

    @JvmStatic
    fun cancelHuaweiAuth(callback: LegacyJsonCallback?) {
        postEmpty("cgm/deviceUser/cancelAuthorization", "cancelHuaweiAuth", callback)
    }

    private fun postEmptyWithQuery(
        path: String,
        from: String,
        query: JSONObject?,
        callback: LegacyJsonCallback?,
    ) {
        val c = client() ?: return dispatchError(callback, "网络未初始化")
        // The URL is built on the calling thread before the worker starts, so the query is read at
        // once and later changes to it do not reach this request.
        val url = appendQuery(path, query)
        Thread {
            val state = runBlocking { c.postEmptyAsync(url, from, JSONObject::class.java).await() }
            dispatchState(c, state, callback)
        }.start()
    }

    /** 将 query 的键值对拼接到 path 后（path 已含 "?" 时用 "&" 续接）。 */
    private fun appendQuery(path: String, query: JSONObject?): String {
        // A null or empty query returns path unchanged.
        if (query == null || query.isEmpty()) {
            return path
        }
        val sb = StringBuilder(path)
        val hasQuery = path.contains("?")
        // If path already has a "?", the first pair is joined with "&". For example, a?x=1 with
        // {k:2} gives a?x=1&k=2, while a with {k:2} gives a?k=2.
        var first = !hasQuery
        for (key in query.keys) {
            sb.append(if (first) "?" else "&")
            // Keys and values are written in their string form with no URL encoding; a null value
            // comes out as the text null.
            sb.append(key).append("=").append(query.get(key))
            first = false
        }
        return sb.toString()
    }

    @JvmStatic
    fun getUserBindList(callback: LegacyJsonFullCallback?) {
        // GET to the device list with a leading slash; getUserEquipments posts to the same path
        // without one.
        getFullResponse("/cgm/deviceUser/list", "getUserBindList", null, callback)
    }

    @JvmStatic
    fun getUserEquipments(callback: LegacyJsonFullCallback?) {
        postFullResponse("cgm/deviceUser/list", "getUserEquipments", JSONObject(), callback)
    }

    @JvmStatic
    fun getBloodSugarData(body: JSONObject, callback: LegacyJsonFullCallback?) {
        postFullResponse("/cgm/deviceUser/deviceUserDataList", "getBloodSugarData", body, callback)
    }

    @JvmStatic
    fun getCgmFoodList(body: JSONObject, callback: LegacyJsonFullCallback?) {
        postFullResponse("/cgm/eatingUser/eatList", "getCgmFoodList", body, callback)
    }

    @JvmStatic
    fun getCgmWenJuanList(body: JSONObject, callback: LegacyJsonFullCallback?) {
        postFullResponse("/cgm/questionnaire/list", "getCgmWenJuanList", body, callback)
    }

    @JvmStatic
    fun getCgmSportList(body: JSONObject, callback: LegacyJsonFullCallback?) {
        postFullResponse("/cgm/sportUser/list", "getCgmSportList", body, callback)
    }

    @JvmStatic
    fun setUserEquipments(body: JSONObject, callback: LegacyJsonCallback?) {
        post("cgm/deviceUser/bind", "setUserEquipments", body, callback)
    }

    @JvmStatic
    fun submitCgmGlucose(body: JSONObject, callback: LegacyJsonCallback?) {
        post("/cgm/glucose", "submitCgmGlucose", body, callback)
    }

    @JvmStatic
    fun calibrateBlood(body: JSONObject, callback: LegacyJsonCallback?) {
        post("/cgm/diary/addIndex", "calibrateBlood", body, callback)
    }

    @JvmStatic
    fun updateCGMState(body: JSONObject, callback: LegacyJsonCallback?) {
        post("cgm/app/log", "updateCGMState", body, callback)
    }

    @JvmStatic
    fun getDoctorHome(callback: LegacyJsonFullCallback?) {
        postFullResponse("cgm/doctor/homePage", "getDoctorHome", JSONObject(), callback)
    }

    @JvmStatic
    fun getDoctorService(body: JSONObject, callback: LegacyJsonFullCallback?) {
        postFullResponse("cgm/doctor/myService", "getDoctorService", body, callback)
    }

    @JvmStatic
    fun getDoctorPatients(body: JSONObject, callback: LegacyJsonFullCallback?) {
        postFullResponse("cgm/doctor/patientCase", "getDoctorPatients", body, callback)
    }

    @JvmStatic
    fun getChuFangUserInfo(body: JSONObject, callback: LegacyJsonFullCallback?) {
        postFullResponse("cgm/doctor/prescribe", "getChuFangUserInfo", body, callback)
    }

    @JvmStatic
    fun setUserChuFang(body: JSONObject, callback: LegacyJsonFullCallback?) {
        postFullResponse("cgm/doctor/prescribe/add", "setUserChuFang", body, callback)
    }

    @JvmStatic
    fun getChuFangDetail(body: JSONObject, callback: LegacyJsonFullCallback?) {
        postFullResponse("cgm/doctor/prescribe/detail", "getChuFangDetail", body, callback)
    }

    @JvmStatic
    fun getChuFangHistory(body: JSONObject, callback: LegacyJsonFullCallback?) {
        postFullResponse("cgm/doctor/prescribe/list", "getChuFangHistory", body, callback)
    }

    @JvmStatic
    fun getPatientFeedback(body: JSONObject, callback: LegacyJsonFullCallback?) {
        postFullResponse("cgm/doctor/suggest/list", "getPatientFeedback", body, callback)
    }

    @JvmStatic
    fun getDoctorPushState(body: JSONObject, callback: LegacyJsonFullCallback?) {
        postFullResponse("cgm/doctor/workSchedule/status", "getDoctorPushState", body, callback)
    }

    @JvmStatic
    fun setDoctorPushState(body: JSONObject, callback: LegacyJsonFullCallback?) {
        postFullResponse("cgm/doctor/workSchedule/setStatus", "setDoctorPushState", body, callback)
    }

    @JvmStatic
    fun getDoctorPushContent(body: JSONObject, callback: LegacyJsonFullCallback?) {
        postFullResponse("cgm/doctor/guidePush/status", "getDoctorPushContent", body, callback)
    }

    @JvmStatic
    fun setDoctorPush(body: JSONObject, callback: LegacyJsonFullCallback?) {
        postFullResponse("cgm/doctor/guidePush/setStatus", "setDoctorPush", body, callback)
    }

    @JvmStatic
    fun getDoctorProjects(body: JSONObject, callback: LegacyJsonFullCallback?) {
        postFullResponse("cgm/doctorProject/list", "getDoctorProjects", body, callback)
    }

    @JvmStatic
    fun getDoctorProjectLabs(body: JSONObject, callback: LegacyJsonFullCallback?) {
        postFullResponse("cgm/doctorProject/status", "getDoctorProjectLabs", body, callback)
    }

    @JvmStatic
    fun setDoctorProjectLabs(body: JSONObject, callback: LegacyJsonFullCallback?) {
        postFullResponse("cgm/doctorProject/setSrUser", "setDoctorProjectLabs", body, callback)
    }

    @JvmStatic
    fun getDoctorProjectUsers(body: JSONObject, callback: LegacyJsonFullCallback?) {
        postFullResponse("cgm/doctorProject/userList", "getDoctorProjectUsers", body, callback)
    }

    @JvmStatic
    fun setUserToDoctorProject(body: JSONObject, callback: LegacyJsonFullCallback?) {
        postFullResponse("cgm/doctorProject/addSrUser", "setUserToDoctorProject", body, callback)
    }

    @JvmStatic
    fun getGLPCustomer(body: JSONObject, callback: LegacyJsonFullCallback?) {
        postFullResponse("cgm/user/getMyGlpCustomer", "getGLPCustomer", body, callback)
    }

    @JvmStatic
    fun getMyDoctorState(body: JSONObject, callback: LegacyJsonCallback?) {
        post("cgm/doctor/myDoctor/hy", "getMyDoctorState", body, callback)
    }

    @JvmStatic
    fun getConsultDoctors(body: JSONObject, callback: LegacyJsonFullCallback?) {
        postFullResponse("cgm/hospitalInquiryGiveFact/getMyConsultantDoctorList", "getConsultDoctors", body, callback)
    }

    @JvmStatic
    fun getDataDoctorUserDisease(deptIi: String, callback: LegacyJsonCallback?) {
        get(
            "cgm/dataDoctorUserDisease/getInfo",
            "getDataDoctorUserDisease",
            JSONObject().apply { put("deptIi", deptIi) },
            callback,
        )
    }

    @JvmStatic
    fun postFullResponse(
        path: String,
        from: String,
        body: JSONObject,
        callback: LegacyJsonFullCallback?,
    ) {
        // Requests the raw string so the whole response is kept, not only the part the spec would
        // extract.
        val c = client() ?: return dispatchFullError(callback, "网络未初始化")
        Thread {
            val state = runBlocking { c.postRawAsync(path, body, from).await() }
            dispatchFullRaw(c, state, callback)
        }.start()
    }

    @JvmStatic
    fun getFullResponse(path: String, from: String, query: JSONObject?, callback: LegacyJsonFullCallback?) {
        val c = client() ?: return dispatchFullError(callback, "网络未初始化")
        Thread {
            val state = runBlocking {
                // Same null-or-empty rule as get: an empty query uses the query-less overload.
                if (query != null && !query.isEmpty()) {
                    c.getRawAsync(path, query, from).await()
                } else {
                    c.getRawAsync(path, from).await()
                }
            }
            dispatchFullRaw(c, state, callback)
        }.start()
    }

    private fun dispatchFullRaw(client: NetClient, state: NetState<String>, callback: LegacyJsonFullCallback?) {
        // Only Success and Error reach the callback; any other NetState produces no callback at
        // all.
        when (state) {
            is NetState.Success -> {
                // A null body becomes "{}" and unparsable text falls back to an empty object. A
                // success therefore always delivers a root object, and a parse error is not
                // reported as a failure.
                val raw = state.data ?: "{}"
                val root = runCatching { JSON.parseObject(raw) }.getOrElse { JSONObject() }
                JsonTransportUiDispatch.postFullSuccess(callback, root)
            }
            is NetState.Error -> {
                // messageOf reads the error under this client's spec. An empty or null message
                // gives the Throwable the text 请求失败 and passes an empty message argument; the
                // non-null assertion relies on the isEmpty check having ruled out null.
                val msg = messageOf(state, client.spec)
                JsonTransportUiDispatch.postFullError(
                    callback,
                    Throwable(if (StringUtils.isEmpty(msg)) "请求失败" else msg!!),
                    if (StringUtils.isEmpty(msg)) "" else msg,
                )
            }
            else -> Unit
        }
    }

    /**
     * Reached only when the client is missing, before any thread is started.
     */
    private fun dispatchFullError(callback: LegacyJsonFullCallback?, message: String) {
        JsonTransportUiDispatch.postFullError(callback, message)
    }

    private fun dispatchState(client: NetClient, state: NetState<JSONObject>, callback: LegacyJsonCallback?) {
        // On success, null data becomes an empty JSONObject; errors are mapped the same way as in
        // dispatchFullRaw, and other states are ignored.
        when (state) {
            is NetState.Success -> JsonTransportUiDispatch.postJsonSuccess(
                callback,
                state.data ?: JSONObject(),
            )
            is NetState.Error -> {
                val msg = messageOf(state, client.spec)
                JsonTransportUiDispatch.postJsonError(
                    callback,
                    Throwable(if (StringUtils.isEmpty(msg)) "请求失败" else msg!!),
                    if (StringUtils.isEmpty(msg)) "" else msg,
                )
            }
            else -> Unit
        }
    }

    private fun dispatchError(callback: LegacyJsonCallback?, message: String) {
        JsonTransportUiDispatch.postJsonError(callback, message)
    }

    private fun dispatchArrayState(client: NetClient, state: NetState<JSONArray>, callback: LegacyJsonArrayCallback?) {
        // Array version of dispatchState: null data becomes an empty JSONArray, with the same
        // error mapping and other states ignored.
        when (state) {
            is NetState.Success -> JsonTransportUiDispatch.postArraySuccess(
                callback,
                state.data ?: JSONArray(),
            )
            is NetState.Error -> {
                val msg = messageOf(state, client.spec)
                JsonTransportUiDispatch.postArrayError(
                    callback,
                    Throwable(if (StringUtils.isEmpty(msg)) "请求失败" else msg!!),
                    if (StringUtils.isEmpty(msg)) "" else msg,
                )
            }
            else -> Unit
        }
    }

    private fun dispatchArrayError(callback: LegacyJsonArrayCallback?, message: String) {
        JsonTransportUiDispatch.postArrayError(callback, message)
    }

    /**
     * Lifecycle overloads wrap the callback with LifecycleJsonCallbacks.bindOwner and then take
     * the ordinary path, so the request is sent exactly as without an owner.
     */
    @JvmStatic
    fun get(
        path: String,
        from: String,
        query: JSONObject?,
        owner: LifecycleOwner,
        callback: LegacyJsonCallback?,
    ) {
        get(path, from, query, LifecycleJsonCallbacks.bindOwner(owner, callback))
    }

    @JvmStatic
    fun post(
        path: String,
        from: String,
        body: JSONObject,
        owner: LifecycleOwner,
        callback: LegacyJsonCallback?,
    ) {
        // Same owner binding as the get overload, delegating to post.
        post(path, from, body, LifecycleJsonCallbacks.bindOwner(owner, callback))
    }

    @JvmStatic
    fun postEmpty(
        path: String,
        from: String,
        owner: LifecycleOwner,
        callback: LegacyJsonCallback?,
    ) {
        // Same owner binding, delegating to postEmpty.
        postEmpty(path, from, LifecycleJsonCallbacks.bindOwner(owner, callback))
    }
}
