/*
 * Runs a four-step overlay guide on top of the home tab, one highlighted panel at a time, and
 * records its start and end through the home popup helpers. On create it marks the guide visible,
 * dismisses any MainTabActivity overlay, positions the first two panels from the caller's Y extras
 * and starts two network loads that fill the learn card, the do list and the quick tools. Each tap
 * on the do list, the background or a quick tool advances the shared mPosition counter, and the
 * tap after the last step calls finish. The finish override clears the pending flag and asks the
 * popup manager to continue with the host's popups.
 */
package com.veltefen.xuser.activity

import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.common.core.application.TransparentStatusBar
import com.common.core.application.view_bind.ViewBindingCache
import com.veltefen.xuser.MainTabActivity
import com.veltefen.xuser.R
import com.veltefen.xuser.adapter.ItemFollowDoAdapter
import com.veltefen.xuser.adapter.ItemIndicatorDoListAdapter
import com.veltefen.xuser.adapter.ItemQuickToolsAdapter
import com.veltefen.xuser.adapter.ItemRemindMeAdapter
import com.veltefen.xuser.common.CommonUtils
import com.veltefen.xuser.common.FollowDoUtils
import com.veltefen.xuser.common.HomeFollowMeChainHelper
import com.veltefen.xuser.common.HomeGuidePopupLog
import com.veltefen.xuser.common.HomePopupManager
import com.veltefen.xuser.common.PreferenceHelper
import com.veltefen.xuser.databinding.ActivityGuideLightBinding
import com.veltefen.xuser.model.User
import com.veltefen.xuser.model.cgm.ItemFollowDoListModel
import com.veltefen.xuser.model.cgm.ItemPushSetListModel
import com.veltefen.xuser.network.transport.CgmJsonHelper
import com.veltefen.xuser.network.transport.CgmJsonTransport
import com.veltefen.xuser.network.transport.LegacyJsonCallback
import com.veltefen.xuser.utils.EmptyUtils
import com.veltefen.xuser.utils.ScreenDimenUtil
import com.daltenex.utils.LogUtil
import com.daltenex.utils.StringUtils

class GuideLightActivity : FragmentActivity(), TransparentStatusBar {
    /**
     * Current guide step, shared by all three tap listeners; values 0..3 map to panels and 4
     * triggers finish.
     */
    private var mPosition = 0
    private var healthScore = 0
    var mIsFromPush = false         //是否从推送进入
    private lateinit var adapterDo: ItemFollowDoAdapter
    private var remindMeAdapter: ItemRemindMeAdapter? = null
    private lateinit var quickToolsAdapter: ItemQuickToolsAdapter
    private lateinit var indicatorDoListAdapter: ItemIndicatorDoListAdapter
    /**
     * Layout flags are cleared before setContentView so the guide appears alone; initData must run
     * before setListener because it assigns the lateinit adapters the listeners use.
     */
    private val binding by lazy(LazyThreadSafetyMode.NONE) { ViewBindingCache.inflate(ActivityGuideLightBinding::class.java, layoutInflater, null, false) }

    private var learnId = 0

    private var guideLearnTopY: Int = -1
    private var guideDoTopY: Int = -1
    var user: User = CommonUtils.getSelfInfo()
    private val mList = ArrayList<ItemPushSetListModel>()
    private var doList = ArrayList<ItemFollowDoListModel>()
    private val mFollowDoList = ArrayList<ItemFollowDoListModel>()
    private var recommendQuestionList = ArrayList<ItemFollowDoListModel>()

    /** 快捷工具列表 */
    private val mQuickToolsList = ArrayList<ItemFollowDoListModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        HomeGuidePopupLog.home("guide onCreate 原生引导开始")
        HomeFollowMeChainHelper.setNativeHomeFeatureGuideVisible(true)
        HomeFollowMeChainHelper.markLocalNativeGuideShownForCurrentUser()
        // Any operations overlay on the host tab is dismissed so it does not stack under this
        // guide.
        MainTabActivity.gInstance?.let { host ->
            val hadOverlay = HomePopupManager.getInstance().isPopupVisible(host)
            HomePopupManager.getInstance().dismissIfNeeded(host)
            HomeGuidePopupLog.home("guide onCreate 清理MainTab运营浮层 hadOverlay=$hadOverlay")
        }
        setContentView(binding.root)
        initData()
        setListener()
    }

    private fun initData() {
        overridePendingTransition(R.anim.pp_bottom_in, R.anim.pp_bottom_out)
        mIsFromPush = intent.getBooleanExtra("isFromPush", false)
        healthScore = intent.getIntExtra("healthScoreAll", 0)
        guideLearnTopY = intent.getIntExtra("guideLearnTopY", -1)
        guideDoTopY = intent.getIntExtra("guideDoTopY", -1)

        // The fallback margin takes 7.5% of screen height and passes it to applyDimension as dp,
        // so it is scaled by density again: a 2000px screen gives 150dp, which is 450px at density
        // 3.
        val defaultLearnMarginTopPx =
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, ScreenDimenUtil.getInstance().screenHeight * 0.075f, resources.displayMetrics).toInt()
        // A positive caller Y is lifted by 16dp and clamped at 0; for example guideLearnTopY 400
        // at density 2 gives 400 - 32 = 368px. Otherwise the default margin is used.
        val learnMarginTopPx = if (guideLearnTopY > 0) (guideLearnTopY - dpToPx(16)).coerceAtLeast(0) else defaultLearnMarginTopPx
        // Without a caller Y the do panel sits 120dp below the learn panel: 368 + 240 = 608px at
        // density 2.
        val doMarginTopPx = if (guideDoTopY > 0) (guideDoTopY - dpToPx(16)).coerceAtLeast(0) else learnMarginTopPx + dpToPx(120)
        val learnLightParams = binding.llLightOne.layoutParams as ViewGroup.MarginLayoutParams
        learnLightParams.setMargins(learnLightParams.leftMargin, learnMarginTopPx, learnLightParams.rightMargin, learnLightParams.bottomMargin)
        binding.llLightOne.requestLayout()

        val doLightParams = binding.llLightOneDo.layoutParams as ViewGroup.MarginLayoutParams
        doLightParams.setMargins(doLightParams.leftMargin, doMarginTopPx, doLightParams.rightMargin, doLightParams.bottomMargin)
        binding.llLightOneDo.requestLayout()

        //跟我学
        loadLearnWithMe()

        //跟我做
        loadDoWithMe()

        // mFollowDoList is the same list instance passed to indicatorDoListAdapter, so both
        // adapters show the same items and selection flags.
        adapterDo = ItemFollowDoAdapter(this, mFollowDoList, true)
        binding.rvDo.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        binding.rvDo.adapter = adapterDo

        binding.rvQuickTools.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        binding.rvDoIndicator.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        quickToolsAdapter = ItemQuickToolsAdapter(this, mQuickToolsList, true)
        binding.rvQuickTools.adapter = quickToolsAdapter

        indicatorDoListAdapter = ItemIndicatorDoListAdapter(this, mFollowDoList)
        binding.rvDoIndicator.adapter = indicatorDoListAdapter

        // A non-negative score is shown and made visible; a negative score only sets the text to
        // zero and leaves visibility as inflated.
        if (healthScore >= 0) {
            binding.tvHealthScore.visibility = View.VISIBLE
            binding.tvHealthScore.text = "健康值：$healthScore"
        } else {
            binding.tvHealthScore.text = "健康值：0"
        }

        // Same percent-as-dp scaling as the learn margin, using 3% of screen height for the bottom
        // margin of the third panel.
        var lightFourMarginBottomPx =
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, ScreenDimenUtil.getInstance().screenHeight * 0.03f, resources.displayMetrics).toInt()
        val lightFourParams = binding.llLightTwo.layoutParams as ViewGroup.MarginLayoutParams
        lightFourParams.setMargins(lightFourParams.leftMargin, lightFourParams.topMargin, lightFourParams.rightMargin, lightFourMarginBottomPx)
        binding.llLightTwo.requestLayout()
        // Starts on step 0 so only the first panel is visible before any tap.
        applyGuideStep(0)
    }

    override val isStatusBarWhite: Boolean
        get() = super.isStatusBarWhite

    override fun useTransparentStatusBar(): Boolean {
        return true
    }

    /** 设置监听器 */
    private fun setListener() {
        adapterDo.setItemListener({ position, obj -> showOrHide() })
        binding.rlLight.setOnClickListener { v -> showOrHide() }
        quickToolsAdapter.setItemListener { position -> showOrHide() }
    }

    private fun showOrHide() {
        // Three taps move through steps 1 to 3; the fourth makes mPosition 4 and ends the guide.
        mPosition += 1
        if (mPosition > 3) {
            HomeGuidePopupLog.home("guide showOrHide 引导完成 → finish")
            finish()
            return
        }
        HomeGuidePopupLog.home("guide showOrHide step=$mPosition")
        applyGuideStep(mPosition)
    }

    /**
     * Each valid step shows exactly one of the four panels and hides the other three; any other
     * value finishes the activity.
     */
    private fun applyGuideStep(step: Int) {
        when (step) {
            0 -> {
                binding.llLightOne.visibility = View.VISIBLE
                binding.llLightOneDo.visibility = View.GONE
                binding.llLightTwo.visibility = View.GONE
                binding.llLightThree.visibility = View.GONE
            }
            1 -> {
                binding.llLightOne.visibility = View.GONE
                binding.llLightOneDo.visibility = View.VISIBLE
                binding.llLightTwo.visibility = View.GONE
                binding.llLightThree.visibility = View.GONE
            }
            2 -> {
                binding.llLightOne.visibility = View.GONE
                binding.llLightOneDo.visibility = View.GONE
                binding.llLightTwo.visibility = View.VISIBLE
                binding.llLightThree.visibility = View.GONE
            }
            3 -> {
                binding.llLightOne.visibility = View.GONE
                binding.llLightOneDo.visibility = View.GONE
                binding.llLightTwo.visibility = View.GONE
                binding.llLightThree.visibility = View.VISIBLE
            }
            else -> finish()
        }
    }

    private fun dpToPx(dp: Int): Int {
        // The result is truncated to an int, so 16dp at density 2.75 gives 44px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), resources.displayMetrics).toInt()
    }


    /**
     * 跟我学
     */
    private fun loadLearnWithMe() {
        CgmJsonTransport.getLearnWithMe(object : LegacyJsonCallback {
            override fun onSuccess(obj: JSONObject) {
                val orgJson = CgmJsonHelper.toOrgJson(obj)
                // A null parsed body hides the study card and shows the empty text. A non-null but
                // empty object keeps the card visible with nothing filled in.
                if (orgJson != null) {
                    binding.slStudy.visibility = View.VISIBLE
                    binding.tvStudyEmpty.visibility = View.GONE
                    if (EmptyUtils.isNotEmptyJsonObject(orgJson)) {
                        // The state icon depends only on the isDone flag: the done icon when it is
                        // set, otherwise the arrow.
                        if (FollowDoUtils.isFollowDoItemDone(EmptyUtils.optStringSafely(orgJson, "isDone", ""))) {
                            binding.ivStudyState.setImageResource(R.mipmap.icon_do_it)
                        } else {
                            binding.ivStudyState.setImageResource(R.mipmap.icon_study_arrow)
                        }
                        learnId = orgJson.optInt("id", 0)
                        val title = EmptyUtils.optStringSafely(orgJson, "title", "")
                        // An empty title shows "--", and a negative score is shown as "+0".
                        binding.tvStudyContent.text = if (StringUtils.isEmpty(title)) "--" else title
                        val healthScore = orgJson.optInt("healthScore", 0)
                        binding.stStudyAdd.text = if (healthScore >= 0) "+$healthScore" else "+0"
                    }
                } else {
                    binding.slStudy.visibility = View.GONE
                    binding.tvStudyEmpty.visibility = View.VISIBLE
                }
            }

            // Failures and toasts are ignored, so the card stays in its inflated state.
            override fun onFail(throwable: Throwable) {}
            override fun onToast(msg: String) {}
        })
    }

    /**
     * 跟我做
     */
    private fun loadDoWithMe() {
        CgmJsonTransport.getDoWithMe(object : LegacyJsonCallback {
            override fun onSuccess(obj: JSONObject) {
                // A null body returns without changing any view, so the do and quick tool areas
                // keep their inflated state.
                val obj = CgmJsonHelper.toOrgJson(obj) ?: return
                if (EmptyUtils.isNotEmptyJsonObject(obj)) {
                    //跟我做列表
                    doList = (JSON.parseArray(obj.optString("list", ""), ItemFollowDoListModel::class.java) as? ArrayList<ItemFollowDoListModel>) ?: ArrayList()
                    LogUtil.e("跟我做列表-", doList.size.toString())
                    if (EmptyUtils.isNotEmptyList(doList)) {
                        binding.scDo.visibility = View.VISIBLE
                        binding.tvDoEmpty.visibility = View.GONE

                        // With one item there is nothing to page through, so the indicator row is
                        // hidden.
                        binding.rvDoIndicator.visibility = if (doList.size == 1) View.GONE else View.VISIBLE
                        mFollowDoList.clear()
                        mFollowDoList.addAll(doList)
                        adapterDo.notifyDataSetChanged()
                        //默认选中第一个
                        for (i in mFollowDoList.indices) {
                            if (i == 0) {
                                mFollowDoList[i].isCheck = true
                            } else {
                                mFollowDoList[i].isCheck = false
                            }
                        }
                        indicatorDoListAdapter.notifyDataSetChanged()
                    } else {
                        binding.scDo.visibility = View.GONE
                        binding.tvDoEmpty.visibility = View.VISIBLE
                    }

                    //快捷功能列表
                    val fastRegisterList =
                        JSON.parseArray(obj.getString("fastRegisterList"), ItemFollowDoListModel::class.java)
                    //提醒列表
                    if (EmptyUtils.isNotEmptyList(recommendQuestionList)) {
                        remindMeAdapter?.notifyDataSetChanged()
                    }
                    //快捷工具
                    if (EmptyUtils.isNotEmptyList(fastRegisterList)) {
                        binding.rvQuickTools.visibility = View.VISIBLE
                        binding.llQuick.visibility = View.GONE

                        mQuickToolsList.clear()
                        mQuickToolsList.addAll(fastRegisterList)
                        quickToolsAdapter.notifyDataSetChanged()
                    } else {
                        binding.rvQuickTools.visibility = View.GONE
                        binding.llQuick.visibility = View.VISIBLE
                    }
                }
            }

            override fun onFail(throwable: Throwable) {}
            override fun onToast(msg: String) {}
        })
    }

    companion object {
        /** 引导预览开关 */
        private const val GUIDE_STICKY_PREVIEW = false
    }

    /**
     * Every exit path calls this, whether from showOrHide or the else branch of applyGuideStep. It
     * clears HomeFeatureGuidePending and the visibility flag before asking the popup manager to
     * resume the host's popups.
     */
    override fun finish() {
        PreferenceHelper.putBoolean("HomeFeatureGuidePending", false)
        HomeFollowMeChainHelper.setNativeHomeFeatureGuideVisible(false)
        HomeFollowMeChainHelper.endRegistrationSurface()
        HomeGuidePopupLog.home("guide finish pending=false guideVisible=false 请求运营弹窗")
        MainTabActivity.gInstance?.let { HomePopupManager.getInstance().tryRequestAfterPrerequisites(it) }
        super.finish()
    }

    override fun onDestroy() {
        HomeGuidePopupLog.home("guide onDestroy 原生引导结束")
        // The visibility flag is reset again here for a destroy that did not pass through finish.
        HomeFollowMeChainHelper.setNativeHomeFeatureGuideVisible(false)
        super.onDestroy()
    }
}
