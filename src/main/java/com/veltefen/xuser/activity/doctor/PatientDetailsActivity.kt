/*
 * Shows a patient's profile: avatar, name, sex, age, BMI, service days, disease tags, weight,
 * waist and hip changes, and a table of key index changes, plus a menu that opens the patient's
 * files or health record. On creation it reads the patient id from the intent and starts three
 * independent requests: the sex dictionary, the detail JSON, and a GetPatientDetailTask whose
 * consult array comes back through the HttpObserver update callback. The sex label needs both the
 * dictionary and the detail response, so each callback checks whether the other's data (sexArray
 * or patientSex) is already stored. The activity registers with HttpTaskObserver in onCreate and
 * unregisters in onDestroy.
 */
package com.veltefen.xuser.activity.doctor

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.common.core.application.view_bind.ViewBindingCache
import com.google.android.flexbox.AlignItems
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.veltefen.xuser.R
import com.veltefen.xuser.adapter.doctor.ItemDiseaseListAdapter
import com.veltefen.xuser.adapter.doctor.PatientDetailChangeAdapter
import com.veltefen.xuser.common.CommonUtils
import com.veltefen.xuser.common.ui.AppHeaderUi
import com.veltefen.xuser.common.ui.HttpTasks
import com.veltefen.xuser.databinding.ActivityPatientDetailsBinding
import com.veltefen.xuser.dialog.PatientDetailMoreDialog
import com.veltefen.xuser.mine.customer.CustomerDetail2Activity
import com.veltefen.xuser.model.Customer
import com.veltefen.xuser.model.cgm.DoctorPatientListInfo
import com.veltefen.xuser.model.cgm.ItemDiseaseListModel
import com.veltefen.xuser.network.http.GetPatientDetailTask
import com.veltefen.xuser.network.http.HttpObserver
import com.veltefen.xuser.network.http.HttpTask
import com.veltefen.xuser.network.http.HttpTaskObserver
import com.veltefen.xuser.network.transport.CgmJsonHelper
import com.veltefen.xuser.network.transport.CgmJsonTransport
import com.veltefen.xuser.network.transport.LegacyJsonCallback
import com.veltefen.xuser.network.transport.LegacyJsonFullCallback
import com.veltefen.xuser.utils.EmptyUtils
import com.veltefen.xuser.utils.ImageDisplay
import com.daltenex.utils.LogUtil
import com.daltenex.utils.StringUtils

import java.io.Serializable

import org.json.JSONArray
import org.json.JSONException

class PatientDetailsActivity : FragmentActivity(), HttpObserver {
    /**
     * Inflated on first access, which happens in onCreate through setContentView; the NONE mode
     * skips synchronisation, so every later access relies on that single instance.
     */
    private val binding: ActivityPatientDetailsBinding by lazy(LazyThreadSafetyMode.NONE) {
        ViewBindingCache.inflate(ActivityPatientDetailsBinding::class.java, layoutInflater, null, false)
    }

    @get:JvmName("getPatientUserId") @set:JvmName("setPatientUserId") // Context has a hidden getUserId()
    var userId = 0
    private var userNo: String? = null
    private var isIngService = false
    private var isFromUser = false
    /**
     * Consult array stored by freshAsk after the GetPatientDetailTask succeeds; it stays null
     * until then, and onJumpFile sends an empty array in that case.
     */
    var askArray: JSONArray? = null
    /**
     * Sex dictionary entries, each with dictValue and dictLabel; null until loadDictByType gets a
     * non-empty array, and read by the detail callback to resolve the label.
     */
    private var sexArray: JSONArray? = null
    private var mSex = ""
    /**
     * Stays -1 until the detail response supplies a sex value; the dictionary callback resolves a
     * label only when this is 0 or more.
     */
    private var patientSex = -1
    var realName: String? = null
    private var pageNum = 1
    private var totalNum = 0
    private val mData = ArrayList<DoctorPatientListInfo>()
    /**
     * Bound to the main looper; onDestroy clears its queue.
     */
    private val handler = Handler(Looper.getMainLooper())
    private var onRefresh = false
    /**
     * The same list instance is handed to ItemDiseaseListAdapter, so the adapter shows whatever
     * tags were appended before it was attached.
     */
    private val mListDisease = ArrayList<String>()
    /**
     * After the detail response its first element is a fixed header row, followed by the server's
     * key index rows.
     */
    private val mListChange = ArrayList<ItemDiseaseListModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        // Registering before initData runs means the GetPatientDetailTask sent there has an
        // observer when its result is dispatched to update.
        HttpTaskObserver.add(this)
        super.onCreate(savedInstanceState)

        setContentView(binding.root)

        initData()
        setListener()
    }

    private fun initData() {
        // Read under the lowercase key "userid", with 0 when the extra is absent; the files screen
        // is later sent the id under "userId".
        userId = intent.getIntExtra("userid", 0)
        isFromUser = intent.getBooleanExtra("isFromUser", false)

        //获取疾病数据
        mListDisease.clear()
        // Disease tags flow left to right and wrap onto new rows, centred vertically within each
        // row.
        val flexboxLayoutManager = FlexboxLayoutManager(this)
        //方向 主轴为水平方向，起点在左端。
        flexboxLayoutManager.flexDirection = FlexDirection.ROW
        //按正常方向换行
        flexboxLayoutManager.flexWrap = FlexWrap.WRAP
        //每根轴线的对齐方式
        flexboxLayoutManager.alignItems = AlignItems.CENTER
        //主轴上的对齐方式
        flexboxLayoutManager.justifyContent = JustifyContent.FLEX_START
        binding.rvDiseaseHistory.layoutManager = flexboxLayoutManager

        val chargeLm = LinearLayoutManager(
            this, LinearLayoutManager.VERTICAL, false
        )
        binding.rvChange.layoutManager = chargeLm
        mListChange.clear()

        // The sex dictionary is requested first, but the two responses can arrive in either order.
        // Whichever arrives second fills in the sex label.
        loadDictByType()

        // Its callback reads sexArray, so if the dictionary answered first the sex label is
        // resolved right there.
        loadPatientDetails()

        // This result is not delivered to a callback here; it reaches update, which stores the
        // consult array.
        HttpTasks.send(this, GetPatientDetailTask(userId))
        // When opened from the user side the more button is hidden, so the files and health record
        // screens cannot be reached from this entry.
        if (isFromUser) {
            //右上角隐藏掉
            binding.tvMore.visibility = View.GONE

            AppHeaderUi.setTitle(this, "详情")
        } else {
            binding.tvMore.visibility = View.VISIBLE
            AppHeaderUi.setTitle(this@PatientDetailsActivity, "患者详情")
        }
    }

    override fun onResume() {
        super.onResume()

    }

    private fun setListener() {
        // A new dialog is built on each click, and both listener methods read the fields as they
        // are at the time of the click.
        binding.tvMore.setOnClickListener {
            val dialog = PatientDetailMoreDialog.newInstance()
            dialog.setOnItemListener(object : PatientDetailMoreDialog.OnItemClickListener {
                override fun onJumpFile() {
                    // askArray is sent as JSON text, and a null array becomes "[]", so the files
                    // screen always receives a parseable array.
                    val intent =
                        Intent(this@PatientDetailsActivity, PatientFilesListActivity::class.java)
                            .putExtra("userId", userId).putExtra("askList", (askArray ?: JSONArray()).toString())
                    startActivity(intent)
                }

                override fun onJumpHealth() {
                    val intent = Intent(
                        this@PatientDetailsActivity,
                        CustomerDetail2Activity::class.java
                    )
                    // The Customer carries only the user id and, once the detail response has set
                    // it to a non-empty value, the real name.
                    val customer = Customer()
                    if (!StringUtils.isEmpty(realName)) {
                        customer.realName = realName
                    }
                    customer.userId = userId
                    // The explicit cast selects the Serializable overload of putExtra.
                    intent.putExtra("com.veltefen.extra.customer", customer as Serializable)
                    intent.putExtra("com.nu.extra.from.page", "PatientsDetailActivity")
                    intent.putExtra("ISDOC", "yes")
                    startActivity(intent)
                }
            })
            dialog.show(supportFragmentManager, "PatientDetailMoreDialog")
        }
    }


    /**
     * Fills the header, tags, body measurements and change table from one detail response; onFail
     * and onToast are empty, so on failure the views keep their layout defaults.
     */
    private fun loadPatientDetails() {
        CgmJsonTransport.getPatientDetails(userId.toString(), object : LegacyJsonCallback {
            override fun onSuccess(org: JSONObject) {
                // An empty fastjson object is skipped; otherwise it is converted to an org.json
                // object, and a null conversion ends the callback.
                if (!org.isEmpty()) {
                    val json = CgmJsonHelper.toOrgJson(org) ?: return

                    if (EmptyUtils.isNotEmptyJsonObject(json)) {
                        binding.ivAvatar.cornerRadius = 80f
                        val icon = EmptyUtils.optStringSafely(json, "photo", "")
                        if (StringUtils.isEmpty(icon)) {
                            binding.ivAvatar.setImageResource(R.drawable.ic_avatar)
                        } else {
                            ImageDisplay.display(binding.ivAvatar, icon)
                        }

                        realName = json.optString("realName", "")
                        binding.tvPatientName.text = realName
                        // A missing sex field gives -1, which skips the label lookup and leaves
                        // the dictionary callback unable to resolve it later.
                        val sex = json.optInt("sex", -1)
                        patientSex = sex
                        // If the dictionary is already loaded, the first entry whose dictValue
                        // equals sex gives the label, for example sex 1 matches the entry with
                        // dictValue 1; otherwise mSex is still empty here and loadDictByType fills
                        // it when the dictionary arrives.
                        if (sex >= 0) {
                            if (EmptyUtils.isNotEmptyJsonArray(sexArray)) {
                                val count = sexArray!!.length()
                                for (i in 0 until count) {
                                    val dict = sexArray!!.getJSONObject(i)
                                    val dictLabel = dict.optString("dictLabel", "")
                                    val dictValue = dict.getInt("dictValue")
                                    if (sex == dictValue) {
                                        mSex = dictLabel
                                        break
                                    }
                                }
                            }
                        }
                        binding.tvPatientSex.text = mSex
                        // Age is tested as a non-empty string and then read with getInt, so an age
                        // of 35 shows "35岁" and a missing age shows "--岁".
                        if (!StringUtils.isEmpty(json.optString("age", ""))) {
                            binding.tvPatientAge.text = json.getInt("age").toString() + "岁"
                        } else {
                            binding.tvPatientAge.text = "--岁"
                        }
                        if (!StringUtils.isEmpty(json.optString("bmi", ""))) {
                            binding.tvBmi.text = json.optString("bmi")
                        } else {
                            binding.tvBmi.text = "--"
                        }
                        // Same pattern as age: servDay 12 becomes "12天", and a missing value shows
                        // "--天".
                        if (!StringUtils.isEmpty(json.optString("servDay", ""))) {
                            val servDay = json.getInt("servDay").toString()
                            binding.tvGanYuDay.text = "${servDay}天"
                        } else {
                            binding.tvGanYuDay.text = "--天"
                        }
                        val diseaseNames = EmptyUtils.optStringSafely(json, "diseaseNames", "")
                        if (!StringUtils.isEmpty(diseaseNames)) {
                            // A value such as "A,B" becomes two tags; an empty string adds
                            // nothing, and the adapter is still attached with an empty list.
                            mListDisease.addAll(diseaseNames.split(","))
                        }
                        binding.rvDiseaseHistory.adapter =
                            ItemDiseaseListAdapter(this@PatientDetailsActivity, mListDisease)

                        val weightObj = json.optJSONObject("weightObj")
                        if (weightObj != null && EmptyUtils.isNotEmptyJsonObject(weightObj)) {
                            // Missing weights count as 0 in the comparison below, for example
                            // newWeight 70.5 and initWeight 72 give lastWeight not greater, so the
                            // else branch shows "-" followed by getOne(1.5).
                            var lastWeight = 0f
                            val newWeight =
                                EmptyUtils.optStringSafely(weightObj, "newWeight", "")
                            if (!StringUtils.isEmpty(newWeight)) {
                                lastWeight = newWeight.toFloat()
                                binding.tvNewWeight.text = StringUtils.DecimalFormatOne(newWeight)
                            } else {
                                binding.tvNewWeight.text = "--"
                            }
                            var initWeight = 0f
                            val initWeightTemp =
                                EmptyUtils.optStringSafely(weightObj, "initWeight", "")
                            if (!StringUtils.isEmpty(initWeightTemp)) {
                                initWeight = initWeightTemp.toFloat()
                                binding.tvStartWeight.text = StringUtils.DecimalFormatOne(initWeightTemp)
                            } else {
                                binding.tvStartWeight.text = "--"
                            }
                            val goalWeightTemp =
                                EmptyUtils.optStringSafely(weightObj, "goalWeight", "")
                            if (!StringUtils.isEmpty(goalWeightTemp)) {
                                binding.tvHopeWeight.text = StringUtils.DecimalFormatOne(goalWeightTemp)
                            } else {
                                binding.tvHopeWeight.text = "--"
                            }
                            // A gain is shown in orange with "+", while a loss or no change is
                            // shown in teal with "-"; equal weights therefore read as "-" followed
                            // by getOne(0).
                            if (lastWeight > initWeight) {
                                binding.tvWeightChange.setTextColor(Color.parseColor("#FF7E65"))
                                binding.tvWeightChangeUnit.setTextColor(
                                    Color.parseColor(
                                        "#FF7E65"
                                    )
                                )
                                binding.tvWeightChange.text =
                                    "+" + CommonUtils.getOne(lastWeight - initWeight)
                            } else {
                                binding.tvWeightChange.setTextColor(Color.parseColor("#ff21adb9"))
                                binding.tvWeightChangeUnit.setTextColor(
                                    Color.parseColor(
                                        "#ff21adb9"
                                    )
                                )
                                binding.tvWeightChange.text =
                                    "-" + CommonUtils.getOne(initWeight - lastWeight)
                            }
                        }

                        // The hip block and the change table are nested inside this waist check,
                        // so both are built only when waistObj is present and non-empty.
                        val waistObj = json.getJSONObject("waistObj")
                        if (EmptyUtils.isNotEmptyJsonObject(waistObj)) {
                            var lastWaist = 0f
                            val newWaist =
                                EmptyUtils.optStringSafely(waistObj, "lastWaistValue", "")
                            // Unlike weight, empty waist values have no "--" fallback, so the text
                            // view keeps its layout text while 0 is still used in the comparison.
                            if (!StringUtils.isEmpty(newWaist)) {
                                lastWaist = newWaist.toFloat()
                                binding.tvYaoNew.text = StringUtils.DecimalFormatOne(newWaist)
                            }
                            var initWaist = 0f
                            val initWaistTemp =
                                EmptyUtils.optStringSafely(waistObj, "firstWaistValue", "")
                            if (!StringUtils.isEmpty(initWaistTemp)) {
                                initWaist = initWaistTemp.toFloat()
                                binding.tvYaoStart.text = StringUtils.DecimalFormatOne(initWaistTemp)
                            }
                            LogUtil.e("腰围比较-", "" + (lastWaist > initWaist))
                            // Same rule as weight, but with arrows: an increase shows "↑" in
                            // orange, and a decrease or no change shows "↓" in teal.
                            if (lastWaist > initWaist) {
                                binding.tvYaoChange.setTextColor(Color.parseColor("#FF7E65"))
                                binding.tvYaoChange.text =
                                    "↑" + CommonUtils.getOne(lastWaist - initWaist)
                            } else {
                                binding.tvYaoChange.setTextColor(Color.parseColor("#ff21adb9"))
                                binding.tvYaoChange.text =
                                    "↓" + CommonUtils.getOne(initWaist - lastWaist)
                            }


                            val hipObj = json.optJSONObject("hipObj")
                            if (hipObj != null && EmptyUtils.isNotEmptyJsonObject(hipObj)) {
                                var initHipValue = 0f
                                val firstHipValue =
                                    EmptyUtils.optStringSafely(hipObj, "firstHipValue", "")
                                if (!StringUtils.isEmpty(firstHipValue)) {
                                    // The string is read again with optString for parsing, while
                                    // the value from optStringSafely is only used for display.
                                    initHipValue = hipObj.optString("firstHipValue").toFloat()
                                    binding.tvTunStart.text = StringUtils.DecimalFormatOne(firstHipValue)
                                }
                                var lastHipValue = 0f
                                val newHipValue =
                                    EmptyUtils.optStringSafely(hipObj, "lastHipValue", "")
                                if (!StringUtils.isEmpty(newHipValue)) {
                                    lastHipValue = hipObj.optString("lastHipValue").toFloat()
                                    binding.tvTunNew.text = StringUtils.DecimalFormatOne(newHipValue)
                                }
                                // An increase shows "↑" in orange, and a decrease or no change
                                // shows "↓" in teal, with missing sides counted as 0.
                                if (lastHipValue > initHipValue) {
                                    binding.tvTunChange.setTextColor(Color.parseColor("#FF7E65"))
                                    binding.tvTunChange.text =
                                        "↑" + CommonUtils.getOne(lastHipValue - initHipValue)
                                } else {
                                    binding.tvTunChange.setTextColor(Color.parseColor("#ff21adb9"))
                                    binding.tvTunChange.text =
                                        "↓" + CommonUtils.getOne(initHipValue - lastHipValue)
                                }
                            }


                            // header row of the change table
                            val model = ItemDiseaseListModel()
                            model.indexName = "项目"
                            model.firstValue = "首次"
                            model.lastValue = "最新"
                            model.indexChange = "变化趋势"
                            mListChange.add(model)

                            // The org.json text is handed to fastjson for typed parsing, and a
                            // missing key parses as "[]", giving an empty list.
                            val list = JSON.parseArray(
                                json.optString("keyIndexChangeList", "[]"),
                                ItemDiseaseListModel::class.java
                            )
                            // The adapter is attached only when server rows exist, so the header
                            // row added above is never shown on its own.
                            if (EmptyUtils.isNotEmptyList(list)) {
                                mListChange.addAll(list)
                                val adapter = PatientDetailChangeAdapter(
                                    this@PatientDetailsActivity,
                                    mListChange
                                )
                                binding.rvChange.adapter = adapter
                            }
                        }
                    }
                }
            }

            // Failures and toast messages are ignored, so the screen gets no error feedback.
            override fun onFail(t: Throwable) {}
            override fun onToast(message: String) {}
        })
    }

    /**
     * Fetches the "sys_user_sex" dictionary and, if the detail response has already set
     * patientSex, resolves and shows the sex label.
     */
    private fun loadDictByType() {
        CgmJsonTransport.getDictByType("sys_user_sex", object :
            LegacyJsonFullCallback {
            override fun onResponse(root: JSONObject) {
                // A missing or null "obj" ends the callback; otherwise it is converted to JSON
                // text so it can be rebuilt as an org.json JSONArray.
                val data = root["obj"] ?: return
                val dataStr = JSON.toJSONString(data)
                val obj = JSONArray(dataStr)
                if (EmptyUtils.isNotEmptyJsonArray(obj)) {
                    sexArray = obj
                    // The check is only true after the detail callback has run, and in that case
                    // this callback is the second to arrive and must write the label itself.
                    if (patientSex >= 0) {
                        for (i in 0 until obj.length()) {
                            val dict = obj.getJSONObject(i)
                            if (patientSex == dict.getInt("dictValue")) {
                                mSex = dict.optString("dictLabel", "")
                                break
                            }
                        }
                        binding.tvPatientSex.text = mSex
                    }
                }
            }

            override fun onFail(t: Throwable) {}
            override fun onToast(message: String) {}
        })
    }

    /**
     * Called for every task dispatched through HttpTaskObserver, so it filters by task type and
     * handles only an OK result.
     */
    override fun update(http: HttpTask) {
        if (http is GetPatientDetailTask) {
            if (http.resultCode == HttpTask.ResultCode.OK) {
                try {
                    // A response without a "consult" array throws a JSONException, which is caught
                    // here, so askArray stays null.
                    val array = http.`object`.getJSONArray("consult")
                    freshAsk(array)
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Stores the array by reference for the later intent to the files screen.
     */
    @Throws(JSONException::class)
    fun freshAsk(array: JSONArray) {
        askArray = array
    }

    /**
     * Unregistering stops any task that finishes later from reaching update, and clearing the
     * handler drops any pending messages or callbacks.
     */
    override fun onDestroy() {
        HttpTaskObserver.remove(this)
        super.onDestroy()

        handler.removeCallbacksAndMessages(null)
    }
}
