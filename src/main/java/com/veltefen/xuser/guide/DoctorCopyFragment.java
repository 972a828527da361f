/*
 * Builds a doctor's home tab. It requests the doctor home payload once the view exists, fills the
 * profile header and the numbered desk sections, and hides the project section. It then loads
 * research statistics either for the department or for the doctor's own patients. Lifecycle and
 * visibility events are forwarded to a ViewPagerFragmentVisibility helper. TabPageTrace records
 * the timing of the steps. The three disease lists and the qr and department fields are shared
 * between the two network replies and the click listeners. onCreate must run before onViewCreated
 * because the helper is created there.
 */
package com.veltefen.xuser.guide;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.common.core.flutter.FlutterRegistry;
import com.common.core.init.TabPageTrace;
import com.common.core.umeng.UmengRegistry;
import com.veltefen.xuser.R;
import com.veltefen.xuser.activity.WebViewActivity;
import com.veltefen.xuser.adapter.doctor.DoctorManageTestAdapter;
import com.veltefen.xuser.common.CommonUtils;
import com.veltefen.xuser.common.HomePopupManager;
import com.veltefen.xuser.common.LocalJumpUtils;
import com.veltefen.xuser.common.MainTabTabFragment;
import com.veltefen.xuser.common.PreferenceHelper;
import com.veltefen.xuser.common.ui.FragmentProgressUi;
import com.veltefen.xuser.common.ui.ViewPagerFragmentVisibility;
import com.veltefen.xuser.common.ui.ViewPagerVisibleHost;
import com.veltefen.xuser.databinding.FragmentDoctorCopyBinding;
import com.veltefen.xuser.guide.activity.PatientsFeedbackActivity;
import com.veltefen.xuser.guide.adapter.DoctorAskAdapter;
import com.veltefen.xuser.guide.adapter.DoctorFeedBackAdapter;
import com.veltefen.xuser.guide.adapter.DoctorProjectCopyAdapter;
import com.veltefen.xuser.guide.adapter.DoctorTeamAdapter;
import com.veltefen.xuser.guide.adapter.DoctorToolMenuAdapter;
import com.veltefen.xuser.model.cgm.ItemDiseaseListModel;
import com.veltefen.xuser.network.transport.CgmJsonHelper;
import com.veltefen.xuser.network.transport.CgmJsonTransport;
import com.veltefen.xuser.network.transport.LegacyJsonCallback;
import com.veltefen.xuser.network.transport.LegacyJsonFullCallback;
import com.veltefen.xuser.network.transport.LifecycleJsonCallbacks;
import com.veltefen.xuser.utils.EmptyUtils;
import com.veltefen.xuser.utils.ImageDisplay;
import com.veltefen.xuser.utils.ToastUtils;
import com.daltenex.utils.LogUtil;
import com.daltenex.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Passes itself as both fragment and host to ViewPagerFragmentVisibility.attach in onCreate, then
 * forwards user-visible-hint, resume, pause and destroy events to that helper.
 */
public class DoctorCopyFragment extends MainTabTabFragment implements ViewPagerVisibleHost {

    /**
     * Null until onCreate, so the callbacks that may run earlier or after teardown check it before
     * use.
     */
    private ViewPagerFragmentVisibility pagerVisibility;

    /**
     * Rows for the management list: a "患者总数" header row followed by every parsed disease item.
     */
    private List<ItemDiseaseListModel> mList = new ArrayList<>();
    /**
     * Rows for the change table: a column-label row followed by the same disease item objects held
     * in mList.
     */
    private List<ItemDiseaseListModel> mListChange = new ArrayList<>();
    /**
     * Always exactly four rate rows after a non-empty statistics reply: the overall rate and three
     * month buckets.
     */
    private List<ItemDiseaseListModel> mListResult = new ArrayList<>();

    /**
     * Set in onCreateView and nulled in onDestroy; every reply and listener writes to views
     * through it.
     */
    protected FragmentDoctorCopyBinding mBinding;

    /**
     * Captured in onAttach and used for intents, toasts and adapter construction.
     */
    protected Context mContext;

    /** 「医生首页」步骤耗时追踪 */
    private static final String TRACE_PAGE_DOCTOR_HOME = "医生首页";

    /**
     * Start time returned by TabPageTrace.stepStart; each outcome closes the step only when this
     * is above zero and then resets it to 0, so one request is closed at most once.
     */
    private long traceDoctorHomeAt;

    /**
     * Set only by freshDoctorInfo; null until a successful home reply, and read by the qr click at
     * click time.
     */
    private String qrCode;
    private String qrAppCode;
    /**
     * The string "1" marks a department head in freshDoctorInfo.
     */
    private String deptHead;
    /**
     * Defaults to "" when the key is absent; sent as the scope by the all-patients button.
     */
    private String deptIi;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Each lifecycle step is logged under the same page key so the trace shows their order.
        TabPageTrace.line(TRACE_PAGE_DOCTOR_HOME, "onCreateView");
        // Inflates with the fragment's own inflater and without the container; subclasses may
        // override getViewBinding.
        mBinding = getViewBinding();
        return mBinding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TabPageTrace.line(TRACE_PAGE_DOCTOR_HOME, "initViews 完成");
        // No null check here because onCreate, which creates the helper, always precedes
        // onViewCreated.
        pagerVisibility.onViewCreated(getUserVisibleHint());
        // initData runs before setListener; the listeners read the qr and department fields only
        // when clicked, after the reply has filled them.
        initData();
        setListener();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Fragment may call setUserVisibleHint outside its lifecycle, before onCreate has created
        // the helper.
        if (pagerVisibility != null) {
            pagerVisibility.onUserVisibleHint(isVisibleToUser);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Resetting first makes every new fragment instance start a fresh timing series for this
        // page key.
        TabPageTrace.reset(TRACE_PAGE_DOCTOR_HOME);
        TabPageTrace.line(TRACE_PAGE_DOCTOR_HOME, "onCreate");
        pagerVisibility = ViewPagerFragmentVisibility.attach(this, this);
        pagerVisibility.onCreate();
    }

    /**
     * Overridable so a subclass can supply the binding; onCreateView stores whatever this returns.
     */
    protected FragmentDoctorCopyBinding getViewBinding() {
        return FragmentDoctorCopyBinding.inflate(getLayoutInflater());
    }

    protected void setListener() {

        // Opens the Flutter work schedule route with the stored token, the user id turned into a
        // string by concatenation, and editing enabled.
        mBinding.doctorSchedule.setOnClickListener(v->{
            //跳转到新界面flutter
            Map<String, Object> argx = new HashMap<>();
            argx.put("token", PreferenceHelper.getString("com.veltefen.xuser.token"));
            argx.put("userId", "" + CommonUtils.getSelfInfo().userId);
            argx.put("canEdit",true);

            FlutterRegistry.router().openPage("/workSchedulePage", argx);


        });

        mBinding.doctorFeedbackLayout.setOnClickListener(v->{
                startActivity(new Intent(mContext, PatientsFeedbackActivity.class));
        });

        // Choice by the stored "doctor.qrcode" value: empty or "gongzhonghao" opens the account
        // page with qrCode; "gongyima" opens scan registration with qrAppCode; any other value
        // starts WebViewActivity with no title or url extras.
        mBinding.doctor2dimencode.setOnClickListener(v->{
            Intent intent=new Intent(mContext,WebViewActivity.class);
            if( !TextUtils.isEmpty(PreferenceHelper.getString("doctor.qrcode")) && !PreferenceHelper.getString("doctor.qrcode").equals("gongzhonghao")){
                if(PreferenceHelper.getString("doctor.qrcode").equals("gongyima")) {
                    intent.putExtra("TITLE", "扫描注册");
                    intent.putExtra("com.nu.extra.url", qrAppCode);
                }
            }else{
                intent.putExtra("TITLE", "关注微信公众号");
                intent.putExtra("com.nu.extra.url", qrCode);
            }

            startActivity(intent);
        });



        // These toggles are only visible for department heads (see freshDoctorInfo); each
        // highlights itself, greys the other and reloads the statistics with its scope.
        mBinding.stAllPerson.setOnClickListener(v->{
            mBinding.stAllPerson.getShapeDrawableBuilder().setSolidColor(0xff21ADB9).intoBackground();
            mBinding.stAllPerson.setTextColor(Color.WHITE);
            mBinding.stMyPerson.getShapeDrawableBuilder().setSolidColor(0xffEEEEEE).intoBackground();
            mBinding.stMyPerson.setTextColor(0xff666666);
            loadDataDoctorUserDisease(deptIi);
        });
        mBinding.stMyPerson.setOnClickListener(v->{
            mBinding.stMyPerson.getShapeDrawableBuilder().setSolidColor(0xff21ADB9).intoBackground();
            mBinding.stMyPerson.setTextColor(Color.WHITE);
            mBinding.stAllPerson.getShapeDrawableBuilder().setSolidColor(0xffEEEEEE).intoBackground();
            mBinding.stAllPerson.setTextColor(0xff666666);
            // Uses the empty scope, the same value freshDoctorInfo sends for non-heads.
            loadDataDoctorUserDisease("");
        });

    }

    protected void initData() {
        mBinding.headText.setText("首页");

        //头像
        mBinding.doctorAvator.setBorderColor(Color.parseColor("#DBFCFE"));
        mBinding.doctorAvator.setBorderWidth(2);
        mBinding.doctorAvator.setCornerRadius(120);
        //新闻图片
        mBinding.doctorNewsImg1.setCornerRadius(8);
        mBinding.doctorNewsImg2.setCornerRadius(8);

        // Layout managers are set before any reply so adapters can be attached as soon as data
        // arrives: vertical lists for manage and project, a two-column feed grid, a horizontal
        // team row, and four-column ask and tool grids.
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext,LinearLayoutManager.VERTICAL,false);
        mBinding.rvDoctorManage.setLayoutManager(layoutManager);

        LinearLayoutManager layoutManager2 = new LinearLayoutManager(mContext);
        mBinding.rvDoctorProject.setLayoutManager(layoutManager2);

        GridLayoutManager layoutManager3 = new GridLayoutManager(mContext, 2);
        mBinding.rvDoctorFeed.setLayoutManager(layoutManager3);

        //设横向滑动
        LinearLayoutManager layoutManager4 = new LinearLayoutManager(mContext,LinearLayoutManager.HORIZONTAL,false);
        mBinding.rvDoctorTeam.setLayoutManager(layoutManager4);

        GridLayoutManager layoutManager5 = new GridLayoutManager(mContext, 4);
        mBinding.rvDoctorAsk.setLayoutManager(layoutManager5);
        GridLayoutManager layoutManager6 = new GridLayoutManager(mContext, 4);
        mBinding.rvDoctorTool.setLayoutManager(layoutManager6);
        // The step stays open until one of the callbacks below closes it.
        traceDoctorHomeAt =
                TabPageTrace.stepStart(TRACE_PAGE_DOCTOR_HOME, "getDoctorHome");
        // The callback is wrapped by LifecycleJsonCallbacks.bindOwner with this fragment as owner.
        CgmJsonTransport.getDoctorHome(LifecycleJsonCallbacks.bindOwner(this,new LegacyJsonFullCallback() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // Converts the full root, not just the data part, so code, msg and obj can all
                    // be read.
                    org.json.JSONObject responseObject = CgmJsonHelper.fullRootToOrgJson(response);
                    // Code 0 means success; getInt throws if code is missing, which lands in the
                    // catch below.
                    if (responseObject.getInt("code") == 0){
                        org.json.JSONObject obj = responseObject.getJSONObject("obj");
                        // freshDoctorInfo starts the statistics request, and freshDoctorProject
                        // receives an empty array, so the project section is hidden. Both fresh
                        // methods catch their own JSONException, so only a missing obj,
                        // doctor_info or details reaches the catch here.
                        freshDoctorInfo(obj.getJSONObject("doctor_info"));
                        freshDoctorIncome(obj.getJSONObject("details"));
                        freshDoctorProject(new JSONArray());
                        // The popup request runs before the trace step is closed.
                        notifyDoctorHomeDataLoaded();
                        if (traceDoctorHomeAt > 0) {
                            TabPageTrace.stepEnd(
                                    TRACE_PAGE_DOCTOR_HOME,
                                    "getDoctorHome",
                                    traceDoctorHomeAt,
                                    "ok");
                            traceDoctorHomeAt = 0L;
                        }
                    }else {
                        // The step is closed before reading msg, so a missing msg that throws into
                        // the catch finds traceDoctorHomeAt already 0 and cannot close it twice.
                        if (traceDoctorHomeAt > 0) {
                            TabPageTrace.stepEnd(
                                    TRACE_PAGE_DOCTOR_HOME,
                                    "getDoctorHome",
                                    traceDoctorHomeAt,
                                    "fail");
                            traceDoctorHomeAt = 0L;
                        }
                        ToastUtils.show(mContext,responseObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    // The trace is closed as "fail" and the error is logged, so the timing is
                    // recorded for a malformed payload.
                    if (traceDoctorHomeAt > 0) {
                        TabPageTrace.stepEnd(
                                TRACE_PAGE_DOCTOR_HOME,
                                "getDoctorHome",
                                traceDoctorHomeAt,
                                "fail");
                        traceDoctorHomeAt = 0L;
                    }
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(Throwable error) {
                // Transport failures only close the trace; no message is shown, and onToast
                // ignores its text as well.
                if (traceDoctorHomeAt > 0) {
                    TabPageTrace.stepEnd(
                            TRACE_PAGE_DOCTOR_HOME,
                            "getDoctorHome",
                            traceDoctorHomeAt,
                            "fail");
                    traceDoctorHomeAt = 0L;
                }
            }

            @Override
            public void onToast(String error) {}
        }));


    }



    @Override
    public void onResume() {
        super.onResume();
        TabPageTrace.line(TRACE_PAGE_DOCTOR_HOME, "onResume");
        if (pagerVisibility != null) {
            // Forwarded after super.onResume so the helper sees the fragment already resumed.
            pagerVisibility.onResume();
        }
        // Paired with onPageEnd in onPause under the same literal page name.
        UmengRegistry.analytics().onPageStart("DoctorCopyFragment");
    }





    /**
     * 获取科研统计
     */
    private void loadDataDoctorUserDisease(String dept){
        // Clearing here and again inside the reply means each reply starts from empty lists, even
        // when the two toggles fire overlapping requests.
        mList.clear();
        mListResult.clear();
        mListChange.clear();
        CgmJsonTransport.getDataDoctorUserDisease(dept,
                LifecycleJsonCallbacks.bindOwner(this,new LegacyJsonCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                try {
                    org.json.JSONObject responseObject = CgmJsonHelper.toOrgJson(response);
                    // An empty reply leaves the lists cleared and the old adapter in place, but
                    // still notifies the popup manager.
                    if (EmptyUtils.isNotEmptyJsonObject(responseObject)) {
                        mList.clear();
                        mListResult.clear();
                        mListChange.clear();
                        //疾病总人数
                        int allUserNum = responseObject.optInt("allUserNum",0);
                        LogUtil.e("首页数据11-",allUserNum+"");
                        String loseWeightRate = EmptyUtils.optStringSafely(responseObject,"loseWeightRate","");
                        String monthTypeRate1 = EmptyUtils.optStringSafely(responseObject,"monthTypeRate1","");
                        String monthTypeRate2 = EmptyUtils.optStringSafely(responseObject,"monthTypeRate2","");
                        String monthTypeRate3 = EmptyUtils.optStringSafely(responseObject,"monthTypeRate3","");
                        // Header row for mList; diseaseNum holds the total as text, e.g. 25
                        // becomes "25".
                        ItemDiseaseListModel itemmanage = new ItemDiseaseListModel();
                        itemmanage.diseaseName = "患者总数";
                        itemmanage.diseaseNum = allUserNum+"";
                        ItemDiseaseListModel itemresult1 = new ItemDiseaseListModel();
                        itemresult1.rateTypeName = "减重比例";
                        itemresult1.loseWeightRate = loseWeightRate;

                        ItemDiseaseListModel itemresult2 = new ItemDiseaseListModel();
                        itemresult2.rateTypeName = "<1个月";
                        itemresult2.loseWeightRate = monthTypeRate1;
                        ItemDiseaseListModel itemresult3 = new ItemDiseaseListModel();
                        itemresult3.rateTypeName = "1-3个月";
                        itemresult3.loseWeightRate = monthTypeRate2;
                        ItemDiseaseListModel itemresult4 = new ItemDiseaseListModel();
                        itemresult4.rateTypeName = ">3个月";
                        itemresult4.loseWeightRate = monthTypeRate3;

                        // Fixed order: overall rate, then the under-one-month, one-to-three-month
                        // and over-three-month buckets.
                        mListResult.add(itemresult1);
                        mListResult.add(itemresult2);
                        mListResult.add(itemresult3);
                        mListResult.add(itemresult4);
                        mList.add(itemmanage);

                        // Label row that heads the change table: item, count, improved, back to
                        // normal.
                        ItemDiseaseListModel itemchage = new ItemDiseaseListModel();
                        itemchage.diseaseName = "项目";
                        itemchage.diseaseNum = "人数";
                        itemchage.diseaseImproveNum = "指标改善";
                        itemchage.diseaseNormalNum = "恢复正常";
                        mListChange.add(itemchage);

                        // getString throws when diseaseItemList is absent, skipping the adapter
                        // and the notify call. Example: three parsed items give mList and
                        // mListChange four rows each, with the same three objects in both.
                        List<ItemDiseaseListModel> temList = JSON.parseArray(responseObject.getString("diseaseItemList"), ItemDiseaseListModel.class);
                        if (EmptyUtils.isNotEmptyList(temList)) {
                            mList.addAll(temList);
                            mListChange.addAll(temList);
                        }
                        // A fresh adapter is set on each reply instead of notifying the old one.
                        DoctorManageTestAdapter testAdapter =new DoctorManageTestAdapter(mContext,mList,mListResult,mListChange);
                        mBinding.rvDoctorManage.setAdapter(testAdapter);
                    }

                    notifyDoctorHomeDataLoaded();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Failures are ignored, so the lists stay cleared from the start of the method.
            @Override
            public void onFail(Throwable error) {}

            @Override
            public void onToast(String error) {}
        }));
    }

    /** 医生首页数据就绪后请求首页弹窗 */
    private void notifyDoctorHomeDataLoaded() {
        // getActivity is null when the fragment is detached, and then no popup is requested.
        if (getActivity() != null) {
            HomePopupManager.getInstance().tryRequestAfterDoctorHomeDataLoaded(getActivity());
        }
    }



    /**
     * 刷新医生信息
     */
    private void freshDoctorInfo(org.json.JSONObject doctor_info) {
        try {
            // getString throws when photo is absent, which aborts the whole method: the later
            // fields stay unset and no statistics request is made.
            if (TextUtils.isEmpty(doctor_info.getString("photo"))) {
                mBinding.doctorAvator.setBackgroundResource(R.drawable.ic_avatar);
            } else {
                ImageDisplay.display(mBinding.doctorAvator, doctor_info.getString("photo"));
            }
            // Empty values fall back to placeholders; an empty title keeps whatever text the view
            // already has.
            String realName = EmptyUtils.optStringSafely(doctor_info,"realname","");
            if(StringUtils.isEmpty(realName)){
                mBinding.doctorName.setText("--");
            }else {
                mBinding.doctorName.setText(realName);
            }
            String designation = EmptyUtils.optStringSafely(doctor_info,"professional_title","");
            if (!StringUtils.isEmpty(designation)) {
                mBinding.doctorTitle.setText(designation);
            }
            String hospitalName = EmptyUtils.optStringSafely(doctor_info,"sc_name","");
            if(StringUtils.isEmpty(hospitalName)){
                mBinding.doctorHospital.setText("--医院");
            }else {
                mBinding.doctorHospital.setText(hospitalName);
            }

            String deptName = EmptyUtils.optStringSafely(doctor_info,"department_name","");
            if(StringUtils.isEmpty(deptName)){
                // The department is shown after a "｜" separator, so an empty name still keeps the
                // separator before "--科室".
                mBinding.doctorDept.setText("｜--科室");
            }else {
                mBinding.doctorDept.setText("｜"+deptName);
            }
            // qr_code, qr_app_code and deptHead are required through getString, while deptIi is
            // optional with "" as its default.
            qrCode = doctor_info.getString("qr_code");
            qrAppCode = doctor_info.getString("qr_app_code");
            deptHead = doctor_info.getString("deptHead");
            deptIi = doctor_info.optString("deptIi", "");
            // 判断是不是科主任，是科主任,请求科主任的数据
            if("1".equals(deptHead)){
                mBinding.slChoosePatient.setVisibility(View.VISIBLE);
                loadDataDoctorUserDisease(deptIi);
            }else {
                loadDataDoctorUserDisease("");
                mBinding.slChoosePatient.setVisibility(View.GONE);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 刷新我的收益
     */
    private void freshDoctorIncome(org.json.JSONObject detail) {
        try {
            // Only the presence of manage matters here: a missing key throws and skips every
            // section below.
            EmptyUtils.isNotEmptyJsonArray(detail.getJSONArray("manage"));
            JSONArray mySuggest = detail.getJSONArray("mySuggest");
            // A non-empty mySuggest shows the feedback grid; otherwise the hint layout is shown
            // instead.
            if(EmptyUtils.isNotEmptyJsonArray(mySuggest)){
                mBinding.hintLayout.setVisibility(View.GONE);
                mBinding.rvDoctorFeed.setVisibility(View.VISIBLE);
                DoctorFeedBackAdapter feedadapter = new DoctorFeedBackAdapter(mContext,mySuggest);
                mBinding.rvDoctorFeed.setAdapter(feedadapter);
            }else{
                mBinding.hintLayout.setVisibility(View.VISIBLE);
                mBinding.rvDoctorFeed.setVisibility(View.GONE);
            }

            // Sections are read by position in the detail array: 2 is the ask menu, 3 is news, 4
            // is the team and 5 is tools. Example: a length of 4 fills ask and news and leaves
            // team and tools untouched. Entries 0 and 1 are not read.
            if (detail.getJSONArray("detail").length()>2) {
                org.json.JSONObject deskItemBean = detail.getJSONArray("detail").getJSONObject(2);
                JSONArray content = deskItemBean.getJSONArray("content");
                // An empty content array keeps any adapter that is already set.
                if(EmptyUtils.isNotEmptyJsonArray(content)){
                    DoctorAskAdapter doctorAskAdapter = new DoctorAskAdapter(mContext,content);
                    mBinding.rvDoctorAsk.setAdapter(doctorAskAdapter);
                }
            }

            if (detail.getJSONArray("detail").length()>3){
                org.json.JSONObject deskItemBean = detail.getJSONArray("detail").getJSONObject(3);

                // 设置标题文本内容
                mBinding.itemTitle1.setText(deskItemBean.getString("title"));

                org.json.JSONObject more = deskItemBean.getJSONObject("more");
                mBinding.itemTitle1CheckMore.setText(more.getString("title")+" >");
                // Captured by the click lambda, so the jump uses this reply's target.
                org.json.JSONObject subpage = more.getJSONObject("subpage");

                mBinding.itemTitle1CheckMore.setOnClickListener(v-> LocalJumpUtils.jumpView(mContext,subpage));

                JSONArray content = deskItemBean.getJSONArray("content");
                // Only the first two news entries are shown. An empty icon falls back to the
                // default drawable. Click handlers re-read content when clicked and catch
                // JSONException themselves, because lambdas cannot throw checked exceptions.
                if(content.length()>0) {
                    if(TextUtils.isEmpty(content.getJSONObject(0).getString("icon")) ){
                        mBinding.doctorNewsImg1.setBackgroundResource(R.drawable.ic_support_defult);
                    }else {
                        ImageDisplay.display(mBinding.doctorNewsImg1, content.getJSONObject(0).getString("icon"));
                    }
                    mBinding.doctorNewsTitle1.setText(content.getJSONObject(0).getString("title"));
                    mBinding.doctorNewsImg1.setOnClickListener(v->{
                        try {
                            LocalJumpUtils.jumpView(mContext, content.getJSONObject(0).getJSONObject("subpage"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    });
                    mBinding.doctorNewsTitle1.setOnClickListener(v->{
                        try {
                            LocalJumpUtils.jumpView(mContext, content.getJSONObject(0).getJSONObject("subpage"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    });
                }
                if(content.length()>1) {
                    if(TextUtils.isEmpty(content.getJSONObject(1).getString("icon")) ){
                        mBinding.doctorNewsImg2.setBackgroundResource(R.drawable.ic_support_defult);
                    }else {
                        ImageDisplay.display(mBinding.doctorNewsImg2, content.getJSONObject(1).getString("icon"));
                    }
                    mBinding.doctorNewsTitle2.setText(content.getJSONObject(1).getString("title"));
                    mBinding.doctorNewsImg2.setOnClickListener(v->{
                        try {
                            LocalJumpUtils.jumpView(mContext, content.getJSONObject(1).getJSONObject("subpage"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    });
                    mBinding.doctorNewsTitle2.setOnClickListener(v->{
                        try {
                            LocalJumpUtils.jumpView(mContext, content.getJSONObject(1).getJSONObject("subpage"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    });
                }



            }
            if (detail.getJSONArray("detail").length()>4) {
                org.json.JSONObject deskItemBean = detail.getJSONArray("detail").getJSONObject(4);
                mBinding.itemTitle2.setText(deskItemBean.getString("title"));
                JSONArray content = deskItemBean.getJSONArray("content");
                // The team row is hidden when empty; the tool grid below instead just keeps its
                // old adapter.
                if(EmptyUtils.isNotEmptyJsonArray(content)){
                    mBinding.rvDoctorTeam.setVisibility(View.VISIBLE);
                    DoctorTeamAdapter doctorTeamAdapter = new DoctorTeamAdapter(mContext,content);
                    mBinding.rvDoctorTeam.setAdapter(doctorTeamAdapter);
                }else {
                    mBinding.rvDoctorTeam.setVisibility(View.GONE);
                }

            }

            if (detail.getJSONArray("detail").length()>5) {
                org.json.JSONObject deskItemBean = detail.getJSONArray("detail").getJSONObject(5);
                mBinding.itemTitle3.setText(deskItemBean.getString("title"));
                JSONArray content = deskItemBean.getJSONArray("content");
                if(EmptyUtils.isNotEmptyJsonArray(content)){
                    DoctorToolMenuAdapter doctorToolMenuAdapter = new DoctorToolMenuAdapter(mContext,content);
                    mBinding.rvDoctorTool.setAdapter(doctorToolMenuAdapter);
                }
            }



        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * 刷新医生项目管理
     */
    private void freshDoctorProject(JSONArray detail) {
        LogUtil.d("医生科研-",detail.toString());
        // Passing an empty array is how the section gets hidden, and initData always does so.
        if(detail.length()>0){
            mBinding.doctorProjectLayout.setVisibility(View.VISIBLE);
            // Uses getContext rather than mContext; both refer to the attached context.
            DoctorProjectCopyAdapter adapter = new DoctorProjectCopyAdapter(getContext(),detail);
            mBinding.rvDoctorProject.setAdapter(adapter);
        }else {
            mBinding.doctorProjectLayout.setVisibility(View.GONE);
        }
    }



    @Override
    public void onPause() {
        // The trace line is written before super.onPause, unlike onResume, which logs after super.
        TabPageTrace.line(TRACE_PAGE_DOCTOR_HOME, "onPause");
        super.onPause();
        if (pagerVisibility != null) {
            pagerVisibility.onPause();
        }
        UmengRegistry.analytics().onPageEnd("DoctorCopyFragment");
    }


    @Override
    public void onDestroy() {
        // Cancels any progress UI and drops the binding before resetting the helper, then calls
        // super last.
        FragmentProgressUi.cancel(this);
        mBinding = null;
        if (pagerVisibility != null) {
            pagerVisibility.reset();
        }
        super.onDestroy();
    }
}
