/*
 * Shows a doctor's view of one patient's health file: a vertical list of four sections, with a
 * horizontal tab row above it that jumps to each section. onCreate builds the tabs and then starts
 * two independent requests, one for the sex dictionary and one for the patient's disease file.
 * When the disease file arrives, loadBaseData and loadFatData append the first two sections to
 * mList at once. loadUserPhotoNum then fetches photo counts, appends the folder and consultation
 * sections, and only then attaches the adapter. The tab index is used directly as the list
 * position, so mList must hold one entry per tab, in tab order.
 */
package com.veltefen.xuser.activity.doctor

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.common.core.application.view_bind.ViewBindingCache
import com.veltefen.xuser.adapter.doctor.DoctorPatientTypeAdapter
import com.veltefen.xuser.adapter.doctor.MultiFilesItemAdapter
import com.veltefen.xuser.common.ui.AppHeaderUi
import com.veltefen.xuser.databinding.ActivityPatientFilesBinding
import com.veltefen.xuser.model.cgm.ItemMultiFilesListModel
import com.veltefen.xuser.network.transport.CgmJsonHelper
import com.veltefen.xuser.network.transport.CgmJsonTransport
import com.veltefen.xuser.network.transport.LegacyJsonCallback
import com.veltefen.xuser.network.transport.LegacyJsonFullCallback
import com.veltefen.xuser.utils.EmptyUtils
import com.daltenex.utils.LogUtil
import com.daltenex.utils.StringUtils
import com.daltenex.utils.bean.TypeListInfo
import kotlin.LazyThreadSafetyMode
import org.json.JSONArray
import org.json.JSONException

class PatientFilesListActivity : FragmentActivity() {
    private var mSex: String? = null
    private var userId: String? = null
    private var patientName: String? = null
    private var userNo: String? = null
    private var pageNum = 1
    private var totalNum = 0
    /**
     * Vertical manager for the section list; setListener later reads it back from rvBaseData to
     * scroll a section to the top.
     */
    private lateinit var managerManage: LinearLayoutManager
    private var onRefresh = false
    private lateinit var patientTypeAdapter: DoctorPatientTypeAdapter
    private var scrollAdapter: MultiFilesItemAdapter? = null
    /**
     * LazyThreadSafetyMode.NONE skips locking; the first access happens in onCreate on the main
     * thread, and that access inflates the layout.
     */
    private val binding: ActivityPatientFilesBinding by lazy(LazyThreadSafetyMode.NONE) {
        ViewBindingCache.inflate(ActivityPatientFilesBinding::class.java, layoutInflater, null, false)
    }
    /**
     * Bound to the main looper; onDestroy clears anything still queued on it.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Tab entries. Position i here must be the same section as position i in mList, because a tab
     * click scrolls the list to that index.
     */
    private val mListType: ArrayList<TypeListInfo> = ArrayList()
    /**
     * Sections appended by the network callbacks in itemType order 1, 2, 3, 4. Only initData
     * clears it, so each section is added once per activity instance.
     */
    private val mList: ArrayList<ItemMultiFilesListModel> = ArrayList()
    /**
     * Stays null until the sex dictionary response arrives with a non-empty array. loadBaseData
     * skips the sex lookup while it is null.
     */
    private var sexArray: JSONArray? = null
    private var isIngService = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Reading binding here inflates the layout. The views must be in the window before
        // initData configures the two RecyclerViews.
        setContentView(binding.getRoot())
        initData()
        setListener()
    }

    private fun initData() {
        patientName = intent.getStringExtra("patientName")
        AppHeaderUi.setTitle(this, "健康档案")
        // The id arrives as an int extra with default 0, so a missing extra becomes the string
        // "0", never null.
        userId = intent.getIntExtra("userId", 0).toString()
        // Four tabs with only the first checked, matching the four sections the callbacks add in
        // the same order.
        mListType.clear()
        mListType.add(TypeListInfo("健康档案", true))
        mListType.add(TypeListInfo("肥胖评估", false))
        mListType.add(TypeListInfo("资料夹", false))
        mListType.add(TypeListInfo("问诊记录", false))
        managerManage = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        binding.rvBaseData.layoutManager = managerManage
        val layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        binding.rvFileType.layoutManager = layoutManager
        patientTypeAdapter = DoctorPatientTypeAdapter(this, mListType)
        binding.rvFileType.adapter = patientTypeAdapter
        mList.clear()
        // The two requests run with no ordering between them. If the disease file answers first,
        // sexArray is still null: the sex row stays empty and the female section is left out.
        loadDictByType()
        loadUserDiseaseFile()
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Fetches the patient's disease file and drives the whole build: base data, then fat
     * assessment, then the photo request that finishes the list.
     */
    private fun loadUserDiseaseFile() {
        CgmJsonTransport.getUserDiseaseFile(userId, object : LegacyJsonCallback {
            override fun onSuccess(response: JSONObject) {
                // A null conversion ends the callback, so nothing is appended and no adapter is
                // ever set.
                val json = CgmJsonHelper.toOrgJson(response) ?: return
                if (EmptyUtils.isNotEmptyJsonObject(json)) {
                    // The response must carry userNo; org.json getString throws when the key is
                    // missing, and nothing here catches it.
                    userNo = json.getString("userNo")
                    // These two calls append synchronously, so the base section lands at index 0
                    // and the fat section at index 1 before the photo request is even sent.
                    loadBaseData(json)
                    //肥胖评估
                    loadFatData(json)
                    //用户资料页信息
                    loadUserPhotoNum()
                }
            }

            // A failed request leaves mList empty and rvBaseData without an adapter, so the page
            // shows only the tabs.
            override fun onFail(error: Throwable) {
            }

            override fun onToast(message: String) {
            }
        })
    }

    /**
     * Builds the folder section (itemType 3) from per-category photo counts and the consultation
     * section (itemType 4) from an intent extra, then binds the list.
     */
    private fun loadUserPhotoNum() {
        CgmJsonTransport.getUserPhotoNum(userId, object : LegacyJsonCallback {
            override fun onSuccess(response: JSONObject) {
                val json = CgmJsonHelper.toOrgJson(response) ?: return
                if (EmptyUtils.isNotEmptyJsonObject(json)) {
                    // Keys "1" to "6" must each exist as objects with num and title, because
                    // getJSONObject throws otherwise. Only categories with a positive count are
                    // listed. For example, counts 3,0,5,0,0,1 give ziList ids "1", "3" and "6", in
                    // that order.
                    val model = ItemMultiFilesListModel()
                    val num1 = json.getJSONObject("1")
                    if (num1.getInt("num") > 0) {
                        model.ziList.add(ItemMultiFilesListModel.ZiInfo("1", num1.getInt("num"), num1.getString("title")))
                    }
                    val num2 = json.getJSONObject("2")
                    if (num2.getInt("num") > 0) {
                        model.ziList.add(ItemMultiFilesListModel.ZiInfo("2", num2.getInt("num"), num2.getString("title")))
                    }
                    val num3 = json.getJSONObject("3")
                    if (num3.getInt("num") > 0) {
                        model.ziList.add(ItemMultiFilesListModel.ZiInfo("3", num3.getInt("num"), num3.getString("title")))
                    }
                    val num4 = json.getJSONObject("4")
                    if (num4.getInt("num") > 0) {
                        model.ziList.add(ItemMultiFilesListModel.ZiInfo("4", num4.getInt("num"), num4.getString("title")))
                    }
                    val num5 = json.getJSONObject("5")
                    if (num5.getInt("num") > 0) {
                        model.ziList.add(ItemMultiFilesListModel.ZiInfo("5", num5.getInt("num"), num5.getString("title")))
                    }
                    val num6 = json.getJSONObject("6")
                    if (num6.getInt("num") > 0) {
                        model.ziList.add(ItemMultiFilesListModel.ZiInfo("6", num6.getInt("num"), num6.getString("title")))
                    }
                    // Third section, index 2, matching the third tab.
                    model.itemType = 3
                    mList.add(model)

                    val askModel = ItemMultiFilesListModel()
                    if (intent != null) {
                        // The consultation list comes from the launching intent as a JSON array
                        // string, not from this response.
                        val asjList = intent.getStringExtra("askList")
                        try {
                            // Each element must carry type, des, consult_time, state and url. A
                            // bad element throws out of the loop, but entries added before it stay
                            // in askModel.
                            val askList = JSONArray(asjList)
                            if (EmptyUtils.isNotEmptyJsonArray(askList)) {
                                val len = askList.length()
                                for (i in 0 until len) {
                                    val jsonObj = askList.getJSONObject(i)
                                    val type = jsonObj.getString("type")
                                    val des = jsonObj.getString("des")
                                    val consultTime = jsonObj.getString("consult_time")
                                    val state = jsonObj.getString("state")
                                    val url = jsonObj.getString("url")
                                    askModel.askList.add(ItemMultiFilesListModel.AskInfo(type, des, consultTime, state, url))
                                }
                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                    }
                    // The consultation model is appended even when empty, so mList still reaches
                    // four entries and tab 3 keeps a target.
                    askModel.itemType = 4
                    mList.add(askModel)
                    // The adapter is built only here, after all four sections exist, so it never
                    // shows a partial list; userNo comes from the disease-file response.
                    scrollAdapter = MultiFilesItemAdapter(this@PatientFilesListActivity, userNo, mList)
                    binding.rvBaseData.adapter = scrollAdapter
                }
            }

            override fun onFail(error: Throwable) {
            }

            override fun onToast(message: String) {
            }
        })
    }

    /**
     * Appends the fat-assessment section (itemType 2) from the same disease-file JSON that
     * loadBaseData reads.
     */
    private fun loadFatData(json: org.json.JSONObject) {
        val model = ItemMultiFilesListModel()
        model.fatLevelName = EmptyUtils.optStringSafely(json, "fatLevelName", "")
        val intervImpetus = EmptyUtils.optStringSafely(json, "intervImpetus", "")
        // The optional read only tests presence; the value itself is read with getInt. For
        // example, "8" becomes "8分", and a missing key gives "".
        model.intervImpetus = if (!StringUtils.isEmpty(intervImpetus)) json.getInt("intervImpetus").toString() + "分" else ""
        // The key must be present (getString throws otherwise). Its array text is parsed with
        // fastjson into plain strings.
        val fatReasonList = JSON.parseArray(json.getString("fatReasonList"), String::class.java)
        model.fatReasonList.addAll(fatReasonList)
        val interventionObstacleList = JSON.parseArray(json.getString("interventionObstacleList"), String::class.java)
        model.interventionObstacleList.addAll(interventionObstacleList)
        model.itemType = 2
        mList.add(model)
    }

    /**
     * Builds the first section (itemType 1): base info, complaint, fat history, disease history
     * and the titled sub-sections. Each group falls back to rows with empty values so the labels
     * always appear in a fixed order.
     */
    private fun loadBaseData(json: org.json.JSONObject) {
        val model = ItemMultiFilesListModel()
        // baseInfo must exist, since getJSONObject throws when it is missing. An empty object
        // takes the placeholder branch below.
        val baseJson = json.getJSONObject("baseInfo")
        if (EmptyUtils.isNotEmptyJsonObject(baseJson)) {
            val vipName = EmptyUtils.optStringSafely(baseJson, "vipName", "")
            model.baseList.add(ItemMultiFilesListModel.BaseInfo("姓名：", vipName))
            // A missing sex becomes -1, and any negative value skips the dictionary lookup.
            val baseSex = baseJson.optInt("sex", -1)
            //性别
            val sexDict = sexArray
            // Linear search through the dictionary for the entry whose dictValue equals the
            // patient's code; the first match wins. For example, code 2 picks the label of the
            // entry with dictValue 2.
            if (baseSex >= 0 && sexDict != null) {
                val len = sexDict.length()
                for (i in 0 until len) {
                    val jsonObject = sexDict.getJSONObject(i)
                    val dictLabel = jsonObject.getString("dictLabel")
                    val dictValue = jsonObject.getInt("dictValue")
                    if (baseSex == dictValue) {
                        // baseInfoSex is a field and is not reset here, so an unmatched code keeps
                        // whatever it held before (initially "").
                        baseInfoSex = dictLabel
                        break
                    }
                }
            }
            // The sex row is added in both branches, so base info always has four rows.
            if (!StringUtils.isEmpty(baseInfoSex)) {
                model.baseList.add(ItemMultiFilesListModel.BaseInfo("性别：", baseInfoSex))
            } else {
                model.baseList.add(ItemMultiFilesListModel.BaseInfo("性别：", ""))
            }
            val age = baseJson.optString("age", "")
            if (!StringUtils.isEmpty(age)) {
                // For example, age 35 becomes "35岁". A non-numeric age string would make getInt
                // throw.
                model.baseList.add(ItemMultiFilesListModel.BaseInfo("年龄：", baseJson.getInt("age").toString() + "岁"))
            } else {
                model.baseList.add(ItemMultiFilesListModel.BaseInfo("年龄：", ""))
            }
            val phone = EmptyUtils.optStringSafely(baseJson, "phone", "")
            model.baseList.add(ItemMultiFilesListModel.BaseInfo("手机号码：", phone))
        } else {
            // The placeholder rows keep the same four labels in the same order as the filled
            // branch.
            model.baseList.add(ItemMultiFilesListModel.BaseInfo("姓名：", ""))
            model.baseList.add(ItemMultiFilesListModel.BaseInfo("性别：", ""))
            model.baseList.add(ItemMultiFilesListModel.BaseInfo("年龄：", ""))
            model.baseList.add(ItemMultiFilesListModel.BaseInfo("手机号码：", ""))
        }

        //健康信息
        val chfComp = EmptyUtils.optStringSafely(json, "chfcomp", "")
        model.chfcomp = chfComp
        //肥胖史
        val fatHistoryJson = json.getJSONObject("fatHistory")
        if (EmptyUtils.isNotEmptyJsonObject(fatHistoryJson)) {
            val fatAge = fatHistoryJson.optString("fatAge", "")
            if (!StringUtils.isEmpty(fatAge)) {
                model.fatHistory.add(ItemMultiFilesListModel.BaseInfo("发生年龄：", fatHistoryJson.getInt("fatAge").toString() + "岁"))
            } else {
                model.fatHistory.add(ItemMultiFilesListModel.BaseInfo("发生年龄：", ""))
            }
            val fatReason = EmptyUtils.optStringSafely(fatHistoryJson, "fatRea", "")
            model.fatHistory.add(ItemMultiFilesListModel.BaseInfo("初次肥胖原因：", fatReason))
            val maxWeight = fatHistoryJson.optString("maxWeight", "")
            if (!StringUtils.isEmpty(maxWeight)) {
                // Unit is appended after the integer, so 98 becomes "98kg".
                model.fatHistory.add(ItemMultiFilesListModel.BaseInfo("最高体重：", fatHistoryJson.getInt("maxWeight").toString() + "kg"))
            } else {
                model.fatHistory.add(ItemMultiFilesListModel.BaseInfo("最高体重：", ""))
            }
            val maxWeightAge = fatHistoryJson.optString("maxWeightAge", "")
            if (!StringUtils.isEmpty(maxWeightAge)) {
                model.fatHistory.add(ItemMultiFilesListModel.BaseInfo("最高点年龄：", fatHistoryJson.getInt("maxWeightAge").toString() + "岁"))
            } else {
                model.fatHistory.add(ItemMultiFilesListModel.BaseInfo("最高点年龄：", ""))
            }
            val fatDuration = fatHistoryJson.optString("fatDuration", "")
            if (!StringUtils.isEmpty(fatDuration)) {
                model.fatHistory.add(ItemMultiFilesListModel.BaseInfo("持续时间：", fatHistoryJson.getInt("fatDuration").toString() + "年"))
            } else {
                model.fatHistory.add(ItemMultiFilesListModel.BaseInfo("持续时间：", ""))
            }
            // Weight-loss methods are parsed into model objects and are added only when fatHistory
            // has content; the placeholder branch leaves the list empty.
            val loseWeightTypeList = JSON.parseArray(fatHistoryJson.getString("loseWeightTypeList"), ItemMultiFilesListModel.LoseWeightTypeListInfo::class.java)
            model.loseWeightTypeList.addAll(loseWeightTypeList)
        } else {
            // Five placeholder rows, matching the five labels of the filled branch.
            model.fatHistory.add(ItemMultiFilesListModel.BaseInfo("发生年龄：", ""))
            model.fatHistory.add(ItemMultiFilesListModel.BaseInfo("初次肥胖原因：", ""))
            model.fatHistory.add(ItemMultiFilesListModel.BaseInfo("最高体重：", ""))
            model.fatHistory.add(ItemMultiFilesListModel.BaseInfo("最高点年龄：", ""))
            model.fatHistory.add(ItemMultiFilesListModel.BaseInfo("持续时间：", ""))
        }

        // Unlike the other groups, an empty disease history adds no placeholder; recent and
        // diseaseList keep their model defaults.
        val diseaseHistory = json.getJSONObject("diseaseHistory")
        if (EmptyUtils.isNotEmptyJsonObject(diseaseHistory)) {
            model.recent = EmptyUtils.optStringSafely(diseaseHistory, "recent", "")
            val diseaseList = JSON.parseArray(diseaseHistory.getString("diseaseList"), String::class.java)
            model.diseaseList.addAll(diseaseList)
        }
        val pastHistoryMap = json.getJSONObject("pastHistoryMap")
        // Logs only whether the past-history object has content.
        LogUtil.e("既往史--", "" + EmptyUtils.isNotEmptyJsonObject(pastHistoryMap))
        if (EmptyUtils.isNotEmptyJsonObject(pastHistoryMap)) {
            val otherInfo = ItemMultiFilesListModel.OtherListInfo()
            otherInfo.title = "既往史"
            val algHisList = JSON.parseArray(pastHistoryMap.getString("algHisList"), String::class.java)
            if (EmptyUtils.isNotEmptyList(algHisList)) {
                // Lists are shown as one comma-joined string, for example ["A","B"] becomes "A,
                // B".
                val data = algHisList.joinToString(", ")
                otherInfo.otherList.add(ItemMultiFilesListModel.BaseInfo("过敏史：", data))
            } else {
                otherInfo.otherList.add(ItemMultiFilesListModel.BaseInfo("过敏史：", ""))
            }
            // The keys oprnHis and fmdiseHis hold arrays even though their names lack the List
            // suffix used for algHisList.
            val oprnHisList = JSON.parseArray(pastHistoryMap.getString("oprnHis"), String::class.java)
            if (EmptyUtils.isNotEmptyList(oprnHisList)) {
                val data = oprnHisList.joinToString(", ")
                otherInfo.otherList.add(ItemMultiFilesListModel.BaseInfo("手术史：", data))
            } else {
                otherInfo.otherList.add(ItemMultiFilesListModel.BaseInfo("手术史：", ""))
            }
            val fmdiseHisList = JSON.parseArray(pastHistoryMap.getString("fmdiseHis"), String::class.java)
            if (EmptyUtils.isNotEmptyList(fmdiseHisList)) {
                val data = fmdiseHisList.joinToString(", ")
                otherInfo.otherList.add(ItemMultiFilesListModel.BaseInfo("家族病史：", data))
            } else {
                otherInfo.otherList.add(ItemMultiFilesListModel.BaseInfo("家族病史：", ""))
            }
            val splmRemark = EmptyUtils.optStringSafely(pastHistoryMap, "splmRemark", "")
            otherInfo.otherList.add(ItemMultiFilesListModel.BaseInfo("补充说明：", splmRemark))
            // Sub-sections enter otherList in a fixed order: past history, diet, sport, behaviour,
            // an optional female section, then stool.
            model.otherList.add(otherInfo)
        } else {
            val otherInfo = ItemMultiFilesListModel.OtherListInfo()
            otherInfo.title = "既往史"
            otherInfo.otherList.add(ItemMultiFilesListModel.BaseInfo("过敏史：", ""))
            otherInfo.otherList.add(ItemMultiFilesListModel.BaseInfo("手术史：", ""))
            otherInfo.otherList.add(ItemMultiFilesListModel.BaseInfo("家族病史：", ""))
            otherInfo.otherList.add(ItemMultiFilesListModel.BaseInfo("补充说明：", ""))
            model.otherList.add(otherInfo)
        }
        //膳食调查
        val dietMap = json.getJSONObject("dietMap")
        if (EmptyUtils.isNotEmptyJsonObject(dietMap)) {
            val otherInfo = ItemMultiFilesListModel.OtherListInfo()
            otherInfo.title = "膳食调查"
            val badEatingNameList = JSON.parseArray(dietMap.getString("badEatingNameList"), String::class.java)
            if (EmptyUtils.isNotEmptyList(badEatingNameList)) {
                val data = badEatingNameList.joinToString(", ")
                otherInfo.otherList.add(ItemMultiFilesListModel.BaseInfo("不良饮食习惯：", data))
            } else {
                otherInfo.otherList.add(ItemMultiFilesListModel.BaseInfo("不良饮食习惯：", ""))
            }
            val reduceNameList = JSON.parseArray(dietMap.getString("reduceNameList"), String::class.java)
            if (EmptyUtils.isNotEmptyList(reduceNameList)) {
                val data = reduceNameList.joinToString(", ")
                otherInfo.otherList.add(ItemMultiFilesListModel.BaseInfo("节食/素食情况：", data))
            } else {
                otherInfo.otherList.add(ItemMultiFilesListModel.BaseInfo("节食/素食情况：", ""))
            }
            val prodUse = EmptyUtils.optStringSafely(dietMap, "prodUse", "")
            otherInfo.otherList.add(ItemMultiFilesListModel.BaseInfo("保健产品使用情况：", prodUse))
            val supplementExplain = EmptyUtils.optStringSafely(dietMap, "supplementExplain", "")
            otherInfo.otherList.add(ItemMultiFilesListModel.BaseInfo("补充说明：", supplementExplain))
            model.otherList.add(otherInfo)
        } else {
            val otherInfo = ItemMultiFilesListModel.OtherListInfo()
            otherInfo.title = "膳食调查"
            otherInfo.otherList.add(ItemMultiFilesListModel.BaseInfo("不良饮食习惯：", ""))
            otherInfo.otherList.add(ItemMultiFilesListModel.BaseInfo("节食/素食情况：", ""))
            otherInfo.otherList.add(ItemMultiFilesListModel.BaseInfo("保健产品使用情况：", ""))
            otherInfo.otherList.add(ItemMultiFilesListModel.BaseInfo("补充说明：", ""))
            model.otherList.add(otherInfo)
        }
        //运动调查
        val sportMap = json.getJSONObject("sportMap")
        if (EmptyUtils.isNotEmptyJsonObject(sportMap)) {
            val otherInfo = ItemMultiFilesListModel.OtherListInfo()
            otherInfo.title = "运动调查"
            val sportAblt = EmptyUtils.optStringSafely(sportMap, "sportAblt", "")
            otherInfo.otherList.add(ItemMultiFilesListModel.BaseInfo("运动能力：", sportAblt))
            val sportFrqu = EmptyUtils.optStringSafely(sportMap, "sportFrqu", "")
            otherInfo.otherList.add(ItemMultiFilesListModel.BaseInfo("运动频率：", sportFrqu))
            val sportDura = EmptyUtils.optStringSafely(sportMap, "sportDura", "")
            if (StringUtils.isEmpty(sportDura)) {
                otherInfo.otherList.add(ItemMultiFilesListModel.BaseInfo("运动时长：", ""))
            } else {
                // The template keeps a space, so "3" becomes "3 小时/周".
                otherInfo.otherList.add(ItemMultiFilesListModel.BaseInfo("运动时长：", "$sportDura 小时/周"))
            }
            val sportHobbyNameList = JSON.parseArray(sportMap.getString("sportHobbyNameList"), String::class.java)
            if (EmptyUtils.isNotEmptyList(sportHobbyNameList)) {
                val data = sportHobbyNameList.joinToString(", ")
                otherInfo.otherList.add(ItemMultiFilesListModel.BaseInfo("运动爱好：", data))
            } else {
                otherInfo.otherList.add(ItemMultiFilesListModel.BaseInfo("运动爱好：", ""))
            }
            model.otherList.add(otherInfo)
        } else {
            val otherInfo = ItemMultiFilesListModel.OtherListInfo()
            otherInfo.title = "运动调查"
            otherInfo.otherList.add(ItemMultiFilesListModel.BaseInfo("运动能力：", ""))
            otherInfo.otherList.add(ItemMultiFilesListModel.BaseInfo("运动频率：", ""))
            otherInfo.otherList.add(ItemMultiFilesListModel.BaseInfo("运动时长：", ""))
            otherInfo.otherList.add(ItemMultiFilesListModel.BaseInfo("运动爱好：", ""))
            model.otherList.add(otherInfo)
        }
        //行为心理
        val behaviorMap = json.getJSONObject("behaviorMap")
        if (EmptyUtils.isNotEmptyJsonObject(behaviorMap)) {
            val otherInfo = ItemMultiFilesListModel.OtherListInfo()
            otherInfo.title = "行为心理"
            val lifePace = EmptyUtils.optStringSafely(behaviorMap, "lifePace", "")
            otherInfo.otherList.add(ItemMultiFilesListModel.BaseInfo("生活节奏：", lifePace))
            val sleepNameList = JSON.parseArray(behaviorMap.getString("sleepNameList"), String::class.java)
            if (EmptyUtils.isNotEmptyList(sleepNameList)) {
                val data = sleepNameList.joinToString(", ")
                otherInfo.otherList.add(ItemMultiFilesListModel.BaseInfo("睡眠情况：", data))
            } else {
                otherInfo.otherList.add(ItemMultiFilesListModel.BaseInfo("睡眠情况：", ""))
            }
            val menalDise = EmptyUtils.optStringSafely(behaviorMap, "menalDise", "")
            otherInfo.otherList.add(ItemMultiFilesListModel.BaseInfo("心理状态：", menalDise))
            model.otherList.add(otherInfo)
        } else {
            val otherInfo = ItemMultiFilesListModel.OtherListInfo()
            otherInfo.title = "行为心理"
            otherInfo.otherList.add(ItemMultiFilesListModel.BaseInfo("生活节奏：", ""))
            otherInfo.otherList.add(ItemMultiFilesListModel.BaseInfo("睡眠情况：", ""))
            otherInfo.otherList.add(ItemMultiFilesListModel.BaseInfo("心理状态：", ""))
            model.otherList.add(otherInfo)
        }
        //女性情况
        if ("女" == baseInfoSex) {
            val femaleMap = json.getJSONObject("femaleMap")
            if (EmptyUtils.isNotEmptyJsonObject(femaleMap)) {
                val otherInfo = ItemMultiFilesListModel.OtherListInfo()
                otherInfo.title = "女性情况"
                val lastMenaDay = EmptyUtils.optStringSafely(femaleMap, "lastMenaDay", "")
                otherInfo.otherList.add(ItemMultiFilesListModel.BaseInfo("上次月经日期：", lastMenaDay))
                val durationMena = EmptyUtils.optStringSafely(femaleMap, "durationMena", "")
                otherInfo.otherList.add(ItemMultiFilesListModel.BaseInfo("持续天数：", durationMena))
                val cycle = EmptyUtils.optStringSafely(femaleMap, "cycle", "")
                otherInfo.otherList.add(ItemMultiFilesListModel.BaseInfo("周期：", cycle))
                val menaAmtName = EmptyUtils.optStringSafely(femaleMap, "menaAmtName", "")
                otherInfo.otherList.add(ItemMultiFilesListModel.BaseInfo("经量：", menaAmtName))
                val specialNameList = JSON.parseArray(femaleMap.getString("specialNameList"), String::class.java)
                if (EmptyUtils.isNotEmptyList(specialNameList)) {
                    val data = specialNameList.joinToString(", ")
                    otherInfo.otherList.add(ItemMultiFilesListModel.BaseInfo("特殊情况：", data))
                } else {
                    otherInfo.otherList.add(ItemMultiFilesListModel.BaseInfo("特殊情况：", ""))
                }
                model.otherList.add(otherInfo)
            }
        }
        //排便情况
        val stoolMap = json.getJSONObject("stoolMap")
        if (EmptyUtils.isNotEmptyJsonObject(stoolMap)) {
            val otherInfo = ItemMultiFilesListModel.OtherListInfo()
            otherInfo.title = "排便情况"
            val constip = EmptyUtils.optStringSafely(stoolMap, "constip", "")
            otherInfo.otherList.add(ItemMultiFilesListModel.BaseInfo("便秘：", constip))
            val stoolStatus = EmptyUtils.optStringSafely(stoolMap, "stoolStatus", "")
            otherInfo.otherList.add(ItemMultiFilesListModel.BaseInfo("性状：", stoolStatus))
            val stoolFrqu = EmptyUtils.optStringSafely(stoolMap, "stoolFrqu", "")
            otherInfo.otherList.add(ItemMultiFilesListModel.BaseInfo("频率：", stoolFrqu))
            val assistDefecNameList = JSON.parseArray(stoolMap.getString("assistDefecNameList"), String::class.java)
            if (EmptyUtils.isNotEmptyList(assistDefecNameList)) {
                val data = assistDefecNameList.joinToString(", ")
                otherInfo.otherList.add(ItemMultiFilesListModel.BaseInfo("助便方法：", data))
            } else {
                otherInfo.otherList.add(ItemMultiFilesListModel.BaseInfo("助便方法：", ""))
            }
            val defecRemark = EmptyUtils.optStringSafely(stoolMap, "defecRemark", "")
            otherInfo.otherList.add(ItemMultiFilesListModel.BaseInfo("补充说明：", defecRemark))
            model.otherList.add(otherInfo)
        } else {
            val otherInfo = ItemMultiFilesListModel.OtherListInfo()
            otherInfo.title = "排便情况"
            otherInfo.otherList.add(ItemMultiFilesListModel.BaseInfo("便秘：", ""))
            otherInfo.otherList.add(ItemMultiFilesListModel.BaseInfo("性状：", ""))
            otherInfo.otherList.add(ItemMultiFilesListModel.BaseInfo("频率：", ""))
            otherInfo.otherList.add(ItemMultiFilesListModel.BaseInfo("助便方法：", ""))
            otherInfo.otherList.add(ItemMultiFilesListModel.BaseInfo("补充说明：", ""))
            model.otherList.add(otherInfo)
        }

        // Appended synchronously before loadFatData runs, so this section is always at index 0.
        model.itemType = 1
        mList.add(model)
    }

    /**
     * Sex label shared between the lookup at the top of loadBaseData and the female-section check
     * further down the same method.
     */
    private var baseInfoSex: String = ""

    private fun setListener() {
        // pos is the tab index and doubles as the mList index of the matching section.
        patientTypeAdapter.setOnItemClickListener { pos ->
            for (info in mListType) {
                info.setChecked(false)
            }
            mListType[pos].setChecked(true)
            patientTypeAdapter.notifyDataSetChanged()
            if (pos != -1) {
                binding.rvBaseData.scrollToPosition(pos)
                val manage = binding.rvBaseData.getLayoutManager() as LinearLayoutManager
                // An offset of 0 aligns the top of the chosen section with the top edge of the
                // list.
                manage.scrollToPositionWithOffset(pos, 0)
            }
        }
    }

    /**
     * Fetches the sex dictionary; loadBaseData reads its dictValue and dictLabel fields to turn
     * the patient's code into a label.
     */
    private fun loadDictByType() {
        CgmJsonTransport.getDictByType("sys_user_sex", object : LegacyJsonFullCallback {
            override fun onResponse(response: JSONObject) {
                // A missing obj ends the callback, so sexArray stays null.
                val obj = response["obj"] ?: return
                // Round-trips through JSON text to turn the fastjson value into the org.json
                // JSONArray that loadBaseData reads. obj must serialise to an array, or the
                // constructor throws.
                val jsonArray = JSONArray(JSON.toJSONString(obj))
                // An empty array is not stored, so sexArray is only ever null or non-empty.
                if (EmptyUtils.isNotEmptyJsonArray(jsonArray)) {
                    sexArray = jsonArray
                }
            }

            override fun onFail(error: Throwable) {
            }

            override fun onToast(message: String) {
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // A null token removes every pending callback and message posted to this handler.
        handler.removeCallbacksAndMessages(null)
    }
}
