/*
 * Shows the doctor home tab by filling a header card, an ad web view, several lists and two news
 * slots from JSON returned by the doctor home and doctor projects requests. onCreate attaches the
 * pager-visibility helper and registers for HttpTask results, and onViewCreated configures the
 * views and click listeners. Each onResume starts a 100 ms poll that completes once the platform
 * login flag is true; that completion sends both requests back to back, and onPause disposes the
 * poll. freshDoctorInfo stores qrCode and qrAppCode, which the QR click listener later reads, and
 * update() fills the same views from a GetDoctorHomeDataTask result.
 */
package com.veltefen.xuser.fragment.doctor;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSONObject;
import com.common.core.flutter.FlutterRegistry;
import com.common.core.init.TabPageTrace;
import com.common.core.umeng.UmengRegistry;
import com.veltefen.xuser.R;
import com.veltefen.xuser.activity.WebViewActivity;
import com.veltefen.xuser.common.CommonUtils;
import com.veltefen.xuser.common.HomePopupManager;
import com.veltefen.xuser.common.LocalJumpUtils;
import com.veltefen.xuser.common.MainTabTabFragment;
import com.veltefen.xuser.common.PreferenceHelper;
import com.veltefen.xuser.common.ui.FragmentProgressUi;
import com.veltefen.xuser.common.ui.ViewPagerFragmentVisibility;
import com.veltefen.xuser.common.ui.ViewPagerVisibleHost;
import com.veltefen.xuser.databinding.FragmentDoctorCopyOldBinding;
import com.veltefen.xuser.guide.activity.DoctorPatients3Activity;
import com.veltefen.xuser.guide.activity.PatientsFeedbackActivity;
import com.veltefen.xuser.guide.adapter.DoctorAskAdapter;
import com.veltefen.xuser.guide.adapter.DoctorFeedBackAdapter;
import com.veltefen.xuser.guide.adapter.DoctorManageAdapter;
import com.veltefen.xuser.guide.adapter.DoctorProjectCopyAdapter;
import com.veltefen.xuser.guide.adapter.DoctorTeamAdapter;
import com.veltefen.xuser.guide.adapter.DoctorToolMenuAdapter;
import com.veltefen.xuser.network.http.GetDoctorHomeDataTask;
import com.veltefen.xuser.network.http.HttpObserver;
import com.veltefen.xuser.network.http.HttpTask;
import com.veltefen.xuser.network.http.HttpTaskObserver;
import com.veltefen.xuser.network.http.LoginHelper;
import com.veltefen.xuser.network.transport.CgmJsonHelper;
import com.veltefen.xuser.network.transport.CgmJsonTransport;
import com.veltefen.xuser.network.transport.LegacyJsonFullCallback;
import com.veltefen.xuser.network.transport.LifecycleJsonCallbacks;
import com.veltefen.xuser.utils.EmptyUtils;
import com.veltefen.xuser.utils.ImageDisplay;
import com.veltefen.xuser.utils.JsonUtil;
import com.veltefen.xuser.utils.ToastUtils;
import com.daltenex.utils.LogUtil;
import com.daltenex.utils.StringUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Implements HttpObserver so that update() receives HttpTask results while registered (from
 * onCreate to onDestroy), and ViewPagerVisibleHost so the pager-visibility helper can be attached
 * to this fragment.
 */
public class DoctorCopyOldFragment extends MainTabTabFragment implements HttpObserver, ViewPagerVisibleHost {
    /**
     * Set in onAttach and used as the context for adapters, intents and toasts.
     */
    protected Context mContext;
    /**
     * Created in onCreateView and set to null in onDestroy; every fresh* method and listener
     * writes through it.
     */
    protected FragmentDoctorCopyOldBinding mBinding;
    /**
     * Both QR URLs stay null until freshDoctorInfo has read them, so a tap on the QR entry before
     * that passes a null URL extra.
     */
    private String qrCode;
    private String qrAppCode;
    /**
     * Created in onCreate. setUserVisibleHint can run before onCreate, which is why the calls
     * outside onViewCreated check it for null.
     */
    private ViewPagerFragmentVisibility pagerVisibility;

    /** getDoctorHome 请求的埋点起始时间，结束后清零。 */
    private long traceDoctorHomeAt;
    /** getDoctorProjects 可与 getDoctorHome 并发，单独埋点。 */
    private long traceDoctorProjectsAt;
    /** 等待平台登录的轮询，onPause 时释放，onResume 时重新开始。 */
    private DisposableObserver<Long> loginPollObserver;

    /**
     * Keeps the attached context for later use as mContext.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    /**
     * Returns the root of a binding from getViewBinding(); the inflater and container passed in
     * are not used.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        TabPageTrace.line("医生首页", "onCreateView");
        mBinding = getViewBinding();
        return mBinding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // The helper gets the current visibility hint here because the view now exists; onCreate
        // has already created pagerVisibility by this point.
        super.onViewCreated(view, savedInstanceState);
        TabPageTrace.line("医生首页", "initViews 完成");
        pagerVisibility.onViewCreated(getUserVisibleHint());
        // initData runs before setListener. Both write to mBinding, which onCreateView has just
        // set.
        initData();
        setListener();
    }

    /**
     * Passes the pager hint on only after onCreate has attached the helper; a hint that arrives
     * earlier reaches it through onViewCreated instead.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (pagerVisibility != null) {
            pagerVisibility.onUserVisibleHint(isVisibleToUser);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Resets the page trace before the first line is logged, so each new fragment instance
        // starts its own trace.
        TabPageTrace.reset("医生首页");
        TabPageTrace.line("医生首页", "onCreate");
        pagerVisibility = ViewPagerFragmentVisibility.attach(this, this);
        pagerVisibility.onCreate();
        // Registration makes update() receive HttpTask results; onDestroy removes it.
        HttpTaskObserver.add(this);
    }

    /**
     * Inflates with the fragment's own layout inflater and no parent. Subclasses can override it
     * to supply a different binding.
     */
    protected FragmentDoctorCopyOldBinding getViewBinding() {
        return FragmentDoctorCopyOldBinding.inflate(getLayoutInflater());
    }

    protected void setListener() {
        // Opens WebViewActivity with a fixed title and page address, passed under the "TITLE" and
        // "com.nu.extra.url" extras that the other web entries here also use.
        mBinding.applyTxt.setOnClickListener(v -> {
            Intent mIntent = new Intent(getContext(), WebViewActivity.class);
            mIntent.putExtra("TITLE", "中国临床研究共同体平台");
            mIntent.putExtra("com.nu.extra.url", "https://app.example/Srproject/community_index");
            startActivity(mIntent);
        });
        // Opens the Flutter work schedule route with the stored token, the user id as a string and
        // editing enabled.
        mBinding.doctorSchedule.setOnClickListener(v -> {
            // 工作安排页 Flutter
            Map<String, Object> param = new HashMap<>();
            param.put("token", PreferenceHelper.getString("com.veltefen.xuser.token"));
            // Concatenating with an empty string turns the numeric userId into a String before it
            // goes into the map.
            param.put("userId", "" + CommonUtils.getSelfInfo().userId);
            param.put("canEdit", true);
            FlutterRegistry.router().openPage("/workSchedulePage", param);
        });
        // Opens the patient list for the signed-in doctor, passing the id as a string and the real
        // name.
        mBinding.doctorManageLayout.setOnClickListener(v -> {
            Intent addintent = new Intent();
            addintent.setClass(mContext, DoctorPatients3Activity.class);
            addintent.putExtra("userid", "" + CommonUtils.getSelfInfo().userId);
            addintent.putExtra("username", CommonUtils.getSelfInfo().realName);
            startActivity(addintent);
        });
        mBinding.doctorFeedbackLayout.setOnClickListener(v -> {
            startActivity(new Intent(mContext, PatientsFeedbackActivity.class));
        });
        mBinding.doctor2dimencode.setOnClickListener(v -> {
            // 扫描注册码
            Intent mIntent = new Intent(mContext, WebViewActivity.class);
            // An empty stored "doctor.qrcode" value or "gongzhonghao" selects qrCode; "gongyima"
            // selects qrAppCode. Any other value still starts WebViewActivity, but with neither
            // the title nor the URL extra set.
            if (TextUtils.isEmpty(PreferenceHelper.getString("doctor.qrcode")) || PreferenceHelper.getString("doctor.qrcode").equals("gongzhonghao")) {
                mIntent.putExtra("TITLE", "关注微信公众号");
                mIntent.putExtra("com.nu.extra.url", qrCode);
            } else if (PreferenceHelper.getString("doctor.qrcode").equals("gongyima")) {
                mIntent.putExtra("TITLE", "扫描注册");
                mIntent.putExtra("com.nu.extra.url", qrAppCode);
            }
            startActivity(mIntent);
        });
    }

    /**
     * Configures the static parts of the page: the header text, web view settings, image styles
     * and a layout manager for each list. The adapters are set later by the fresh* methods, so
     * every list stays empty until a response arrives.
     */
    protected void initData() {
        mBinding.headText.setText("首页");
        WebSettings webSettings = mBinding.adWebview.getSettings();
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(false);
        /* 关闭 WebView 中文件系统的访问 */
        webSettings.setAllowFileAccess(false);
        // Also turns off JavaScript access from file URLs to any origin.
        webSettings.setAllowUniversalAccessFromFileURLs(false);

        // Stops the web view from offering to save form passwords.
        webSettings.setSavePassword(false);

        // 设置圆形图像视图的样式
        mBinding.doctorAvator.setBorderColor(Color.parseColor("#DBFCFE"));
        mBinding.doctorAvator.setBorderWidth(2);
        // Sets the avatar's corner radius to 120.
        mBinding.doctorAvator.setCornerRadius(120);

        // 设置圆角的半径
        mBinding.doctorNewsImg1.setCornerRadius(8);
        mBinding.doctorNewsImg2.setCornerRadius(8);
        // The manage, ask and tool lists are 4-column grids, feedback is a 2-column grid, projects
        // is a vertical list and team is a horizontal list.
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 4);
        mBinding.rvDoctorManage.setLayoutManager(layoutManager);
        LinearLayoutManager layoutManager1 = new LinearLayoutManager(mContext);
        mBinding.rvDoctorProject.setLayoutManager(layoutManager1);
        GridLayoutManager layoutManager2 = new GridLayoutManager(mContext, 2);
        mBinding.rvDoctorFeed.setLayoutManager(layoutManager2);
        LinearLayoutManager layoutManager3 = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        mBinding.rvDoctorTeam.setLayoutManager(layoutManager3);
        GridLayoutManager layoutManager4 = new GridLayoutManager(mContext, 4);
        mBinding.rvDoctorAsk.setLayoutManager(layoutManager4);
        GridLayoutManager layoutManager5 = new GridLayoutManager(mContext, 4);
        mBinding.rvDoctorTool.setLayoutManager(layoutManager5);

    }

    /**
     * 每次切到当前页调用该函数
     */
    @Override
    public void onResume() {
        // Runs each time the tab becomes current. It restarts the login poll, and the poll's
        // completion reloads both data sections, so every resume refetches the data.
        super.onResume();
        TabPageTrace.line("医生首页", "onResume");
        if (pagerVisibility != null) {
            pagerVisibility.onResume();
        }

        // Page analytics start under this name; onPause ends the page under the same name.
        UmengRegistry.analytics().onPageStart("DoctorCopyFragment");

        // 每 100ms 轮询一次，等平台登录完成后再请求数据
        if (loginPollObserver != null) {
            // Disposes any poll that is still running, so two polls cannot both complete and send
            // duplicate requests.
            loginPollObserver.dispose();
        }
        // The first tick comes at 0 ms. takeWhile completes the stream on the first tick where
        // isPlatformLogined() is true, so a user who is already logged in triggers the requests
        // right away. Otherwise the check repeats every 100 ms until login succeeds or onPause
        // disposes the poll. Because of observeOn, onComplete runs on the main thread and can
        // touch views.
        loginPollObserver = Observable.interval(0, 100, TimeUnit.MILLISECONDS)
                .takeWhile(l -> !LoginHelper.isPlatformLogined())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<Long>() {
                    // Ticks carry no work; only completion matters.
                    @Override
                    public void onNext(Long count) {
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    // Sends the home and projects requests one after the other without waiting, so
                    // the two responses can arrive in either order.
                    @Override
                    public void onComplete() {

                        // 获取医生首页数据
                        traceDoctorHomeAt = TabPageTrace.stepStart("医生首页", "getDoctorHome");
                        // Wraps the callback with LifecycleJsonCallbacks.bindOwner and this
                        // fragment before passing it to the transport.
                        CgmJsonTransport.getDoctorHome(
                                LifecycleJsonCallbacks.bindOwner(
                                        DoctorCopyOldFragment.this,
                                        new LegacyJsonFullCallback() {
                                            @Override
                                            public void onResponse(JSONObject responseAll) {
                                                try {
                                                    // Converts the fastjson root to org.json. Its
                                                    // getInt/getString/getJSONObject calls throw
                                                    // JSONException on a missing key, which sends
                                                    // control to the catch below.
                                                    org.json.JSONObject jsonResponseAll = CgmJsonHelper.fullRootToOrgJson(responseAll);
                                                    // A code of 0 means success, and "obj" then holds
                                                    // msg_tip, doctor_info and details. Any other code
                                                    // shows the server's "msg" as a toast.
                                                    if (jsonResponseAll.getInt("code") == 0) {
                                                        org.json.JSONObject dataObject = jsonResponseAll.getJSONObject("obj");
                                                        // Called in this order: ad, doctor card, lists. A
                                                        // missing msg_tip, doctor_info or details key throws
                                                        // before the matching call, so the later sections
                                                        // are skipped and the step ends as fail.
                                                        freshAdWebview(dataObject.getString("msg_tip"));
                                                        freshDoctorInfo(dataObject.getJSONObject("doctor_info"));
                                                        freshDoctorIncome(dataObject.getJSONObject("details"));
                                                        // Asks for the home popup only after the home data
                                                        // has been applied.
                                                        notifyDoctorHomeDataLoaded();
                                                        // The check against 0 and the reset to 0 make sure
                                                        // each open step is ended only once, whichever
                                                        // branch closes it.
                                                        if (traceDoctorHomeAt > 0L) {
                                                            TabPageTrace.stepEnd("医生首页", "getDoctorHome", traceDoctorHomeAt,
                                                                    "ok");
                                                            traceDoctorHomeAt = 0L;
                                                        }
                                                    } else {
                                                        if (traceDoctorHomeAt > 0L) {
                                                            TabPageTrace.stepEnd("医生首页", "getDoctorHome", traceDoctorHomeAt,
                                                                    "fail");
                                                            traceDoctorHomeAt = 0L;
                                                        }
                                                        // The trace is closed before this call. If "msg" is
                                                        // missing, the JSONException reaches the catch, but
                                                        // traceDoctorHomeAt is already 0, so the step is not
                                                        // ended a second time.
                                                        ToastUtils.show(mContext, jsonResponseAll.getString("msg"));
                                                    }
                                                } catch (JSONException e) {
                                                    if (traceDoctorHomeAt > 0L) {
                                                        TabPageTrace.stepEnd("医生首页", "getDoctorHome", traceDoctorHomeAt,
                                                                "fail");
                                                        traceDoctorHomeAt = 0L;
                                                    }
                                                    e.printStackTrace();
                                                }
                                            }

                                            @Override
                                            public void onFail(@Nullable Throwable throwable) {
                                                if (traceDoctorHomeAt > 0L) {
                                                    TabPageTrace.stepEnd("医生首页", "getDoctorHome", traceDoctorHomeAt,
                                                            "fail");
                                                    traceDoctorHomeAt = 0L;
                                                }
                                            }

                                            // Toast messages from the transport are ignored here.
                                            @Override
                                            public void onToast(String msg) {
                                            }
                                        }));

                        // 获取项目列表
                        traceDoctorProjectsAt = TabPageTrace.stepStart("医生首页", "getDoctorProjects");
                        // The user id goes in as its numeric value, unlike the string form used by
                        // the click listeners, and JsonUtil converts the map into the request
                        // body.
                        Map<String, Object> paramsMap = new HashMap<>();
                        paramsMap.put("doctorUserId", CommonUtils.getSelfInfo().userId);
                        CgmJsonTransport.getDoctorProjects(
                                JsonUtil.toJsonObject(paramsMap),
                                LifecycleJsonCallbacks.bindOwner(
                                        DoctorCopyOldFragment.this,
                                        new LegacyJsonFullCallback() {
                                            @Override
                                            public void onResponse(JSONObject responseAll) {
                                                try {
                                                    org.json.JSONObject jsonResponseAll = CgmJsonHelper.fullRootToOrgJson(responseAll);
                                                    if (jsonResponseAll.getInt("code") == 0) {
                                                        // In this response "obj" is an array of project
                                                        // items, not an object.
                                                        JSONArray projectsItems = jsonResponseAll.getJSONArray("obj");
                                                        freshDoctorProject(projectsItems);
                                                        if (traceDoctorProjectsAt > 0L) {
                                                            TabPageTrace.stepEnd("医生首页", "getDoctorProjects",
                                                                    traceDoctorProjectsAt, "ok");
                                                            traceDoctorProjectsAt = 0L;
                                                        }
                                                    } else {
                                                        if (traceDoctorProjectsAt > 0L) {
                                                            TabPageTrace.stepEnd("医生首页", "getDoctorProjects",
                                                                    traceDoctorProjectsAt, "fail");
                                                            traceDoctorProjectsAt = 0L;
                                                        }
                                                        ToastUtils.show(mContext, jsonResponseAll.getString("msg"));
                                                        // A non-zero code replaces the list with an empty
                                                        // array, which hides the whole project section.
                                                        freshDoctorProject(new JSONArray());
                                                    }
                                                } catch (JSONException e) {
                                                    // Closes the step when the response cannot be
                                                    // parsed.
                                                    if (traceDoctorProjectsAt > 0L) {
                                                        TabPageTrace.stepEnd("医生首页", "getDoctorProjects",
                                                                traceDoctorProjectsAt, "fail");
                                                        traceDoctorProjectsAt = 0L;
                                                    }
                                                    e.printStackTrace();
                                                }
                                            }

                                            @Override
                                            public void onFail(@Nullable Throwable throwable) {
                                                // On failure the project section keeps whatever it
                                                // showed before.
                                                if (traceDoctorProjectsAt > 0L) {
                                                    TabPageTrace.stepEnd("医生首页", "getDoctorProjects",
                                                            traceDoctorProjectsAt, "fail");
                                                    traceDoctorProjectsAt = 0L;
                                                }
                                            }

                                            @Override
                                            public void onToast(String msg) {
                                            }
                                        }));

                    }
                });


    }


    /**
     * Handles only GetDoctorHomeDataTask results and ignores every other task type that
     * HttpTaskObserver delivers.
     */
    @Override
    public void update(HttpTask task) {
        if (task instanceof GetDoctorHomeDataTask) {
            if (task.getResultCode() != HttpTask.ResultCode.OK) {
                // A result that is not OK shows the task's error message and changes no views.
                ToastUtils.show(mContext, task.getErrorMsg());
            } else {
                // Here the task's object is the data itself: msg_tip, doctor_info and detail are
                // read from it directly, with no code/obj wrapper around them.
                org.json.JSONObject responseJson = ((GetDoctorHomeDataTask) task).object;
                try {
                    freshAdWebview(((GetDoctorHomeDataTask) task).object.getString("msg_tip"));
                    freshDoctorInfo(responseJson.getJSONObject("doctor_info"));
                    freshDoctorIncome(responseJson.getJSONObject("detail"));
                    notifyDoctorHomeDataLoaded();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 医生首页数据就绪后再请求「首页弹窗」。
     */
    private void notifyDoctorHomeDataLoaded() {
        // Skipped when the fragment is detached and getActivity() is null.
        if (getActivity() != null) {
            HomePopupManager.getInstance().tryRequestAfterDoctorHomeDataLoaded(getActivity());
        }
    }

    /**
     * @param webUrl
     * Description  广告图
     */
    private void freshAdWebview(String webUrl) {
        // A null or empty URL leaves the web view as it is. Otherwise the web view is hidden, its
        // scroll bars are turned off, and it loads the URL after CommonUtils.getAddedUrl has
        // processed it.
        if (!TextUtils.isEmpty(webUrl)) {
            mBinding.adWebview.setVisibility(View.GONE);
            mBinding.adWebview.setHorizontalScrollBarEnabled(false);
            mBinding.adWebview.setVerticalScrollBarEnabled(false);
            mBinding.adWebview.loadUrl(CommonUtils.getAddedUrl(webUrl));

        }
    }


    /**
     * @param object
     * Description  医生信息
     */
    private void freshDoctorInfo(org.json.JSONObject object) {
        // All fields sit in one try block. getString("photo") throws if the key is missing, and
        // then nothing else is filled, including both QR URLs.
        try {
            // An empty photo shows the default avatar as a background; otherwise ImageDisplay
            // loads the photo URL into the avatar view.
            if (TextUtils.isEmpty(object.getString("photo"))) {
                mBinding.doctorAvator.setBackgroundResource(R.drawable.ic_avatar);
            } else {
                ImageDisplay.display(mBinding.doctorAvator, object.getString("photo"));
            }
            // optStringSafely returns "" for a missing name, so the card shows "--" instead of
            // throwing. The second read with getString runs only when the value is known to be
            // present.
            if (StringUtils.isEmpty(EmptyUtils.optStringSafely(object, "realname", ""))) {
                mBinding.doctorName.setText("--");
            } else {
                mBinding.doctorName.setText(object.getString("realname"));
            }
            String titleName = EmptyUtils.optStringSafely(object, "professional_title", "");
            // An empty professional title leaves the title view as it was, so the view keeps
            // whatever text it last had.
            if (!StringUtils.isEmpty(titleName)) {
                mBinding.doctorTitle.setText(titleName);
            }
            if (StringUtils.isEmpty(EmptyUtils.optStringSafely(object, "sc_name", ""))) {
                // A missing hospital name shows a placeholder; the department line always begins
                // with the full-width bar.
                mBinding.doctorHospital.setText("--医院");
            } else {
                mBinding.doctorHospital.setText(object.getString("sc_name"));
            }
            String doctorDepartment = EmptyUtils.optStringSafely(object, "department_name", "");
            if (StringUtils.isEmpty(doctorDepartment)) {
                mBinding.doctorDept.setText("｜--" + "科室");
            } else {
                mBinding.doctorDept.setText("｜" + doctorDepartment);
            }

            // qrCode is assigned before qrAppCode. If qr_app_code is missing, qrCode takes the new
            // value and qrAppCode keeps its old one.
            qrCode = object.getString("qr_code");
            qrAppCode = object.getString("qr_app_code");//"扫描注册"地址

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * @param tempObject
     * Description  医生管理、反馈、问一问、资讯、团队、工具
     */
    private void freshDoctorIncome(org.json.JSONObject tempObject) {
        // Fills the sections in a fixed order: manage, feedback, then detail[2] to detail[5].
        // Because one try block covers them all, a missing key stops every section after it.
        // detail[0] and detail[1] are not read.
        try {
            JSONArray manageItems = tempObject.getJSONArray("manage");
            // An empty or missing-content manage array leaves the previous adapter, if any, in
            // place.
            if (EmptyUtils.isNotEmptyJsonArray(manageItems)) {
                DoctorManageAdapter adapter = new DoctorManageAdapter(mContext, manageItems);
                mBinding.rvDoctorManage.setAdapter(adapter);
            }
            JSONArray suggestItems = tempObject.getJSONArray("mySuggest");
            // A non-empty feedback array shows the list and hides the hint; an empty one does the
            // reverse.
            if (EmptyUtils.isNotEmptyJsonArray(suggestItems)) {
                mBinding.hintLayout.setVisibility(View.GONE);
                mBinding.rvDoctorFeed.setVisibility(View.VISIBLE);
                DoctorFeedBackAdapter adapter = new DoctorFeedBackAdapter(mContext, suggestItems);
                mBinding.rvDoctorFeed.setAdapter(adapter);
            } else {
                mBinding.hintLayout.setVisibility(View.VISIBLE);
                mBinding.rvDoctorFeed.setVisibility(View.GONE);
            }
            // Each length check ensures that the index read below exists. For example, a detail
            // array of length 4 fills the ask and news sections and leaves the team and tool lists
            // untouched.
            if (tempObject.getJSONArray("detail").length() > 2) {
                JSONArray askItems = tempObject.getJSONArray("detail").getJSONObject(2).getJSONArray("content");
                if (EmptyUtils.isNotEmptyJsonArray(askItems)) {
                    DoctorAskAdapter adapter = new DoctorAskAdapter(mContext, askItems);
                    mBinding.rvDoctorAsk.setAdapter(adapter);
                }

            }
            if (tempObject.getJSONArray("detail").length() > 3) {
                org.json.JSONObject tempItemObject = tempObject.getJSONArray("detail").getJSONObject(3);
                // The news section's title and its "more" link come from detail[3]. The link text
                // gets " >" appended, and a tap opens the subpage object captured here.
                mBinding.itemTitle1.setText(tempItemObject.getString("title"));
                org.json.JSONObject moreInfoObject = tempItemObject.getJSONObject("more");
                mBinding.itemTitle1CheckMore.setText(moreInfoObject.getString("title") + " >");
                org.json.JSONObject jumpSubPageObject = moreInfoObject.getJSONObject("subpage");
                mBinding.itemTitle1CheckMore.setOnClickListener(v -> LocalJumpUtils.jumpView(mContext, jumpSubPageObject));

                JSONArray adInfoItems = tempItemObject.getJSONArray("content");
                // Only the first two content items are used, one per fixed slot. With a single
                // item only slot 1 is filled, and slot 2 keeps its earlier content.
                if (adInfoItems.length() > 0) {
                    if (TextUtils.isEmpty(adInfoItems.getJSONObject(0).getString("icon"))) {
                        // An empty icon shows the default support drawable as the background
                        // instead of loading an image.
                        mBinding.doctorNewsImg1.setBackgroundResource(R.drawable.ic_support_defult);
                    } else {
                        ImageDisplay.display(mBinding.doctorNewsImg1, adInfoItems.getJSONObject(0).getString("icon"));
                    }
                    mBinding.doctorNewsTitle1.setText(adInfoItems.getJSONObject(0).getString("title"));
                    // The image and the title of a slot both open the same subpage. The subpage is
                    // read from adInfoItems at tap time, and a JSONException there is only logged.
                    mBinding.doctorNewsImg1.setOnClickListener(v -> {
                        try {
                            LocalJumpUtils.jumpView(mContext, adInfoItems.getJSONObject(0).getJSONObject("subpage"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    });
                    mBinding.doctorNewsTitle1.setOnClickListener(v -> {
                        try {
                            LocalJumpUtils.jumpView(mContext, adInfoItems.getJSONObject(0).getJSONObject("subpage"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    });
                }
                // Slot 2 mirrors slot 1, using item index 1.
                if (adInfoItems.length() > 1) {
                    if (TextUtils.isEmpty(adInfoItems.getJSONObject(1).getString("icon"))) {
                        mBinding.doctorNewsImg2.setBackgroundResource(R.drawable.ic_support_defult);
                    } else {
                        ImageDisplay.display(mBinding.doctorNewsImg2, adInfoItems.getJSONObject(1).getString("icon"));
                    }
                    mBinding.doctorNewsTitle2.setText(adInfoItems.getJSONObject(1).getString("title"));
                    mBinding.doctorNewsImg2.setOnClickListener(v -> {
                        try {
                            LocalJumpUtils.jumpView(mContext, adInfoItems.getJSONObject(1).getJSONObject("subpage"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    });
                    mBinding.doctorNewsTitle2.setOnClickListener(v -> {
                        try {
                            LocalJumpUtils.jumpView(mContext, adInfoItems.getJSONObject(1).getJSONObject("subpage"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    });
                }
            }
            if (tempObject.getJSONArray("detail").length() > 4) {
                // detail[4] supplies the team section's title and its horizontal list of members.
                org.json.JSONObject doctorTemPlate2Object = tempObject.getJSONArray("detail").getJSONObject(4);
                mBinding.itemTitle2.setText(doctorTemPlate2Object.getString("title"));
                JSONArray tempTemplate2Items = doctorTemPlate2Object.getJSONArray("content");
                if (EmptyUtils.isNotEmptyJsonArray(tempTemplate2Items)) {
                    DoctorTeamAdapter adapter = new DoctorTeamAdapter(mContext, tempTemplate2Items);
                    mBinding.rvDoctorTeam.setAdapter(adapter);
                }
            }
            if (tempObject.getJSONArray("detail").length() > 5) {
                // detail[5] supplies the tool section's title and its 4-column menu.
                org.json.JSONObject doctorTemPlate3Object = tempObject.getJSONArray("detail").getJSONObject(5);
                mBinding.itemTitle3.setText(doctorTemPlate3Object.getString("title"));
                JSONArray tempTemplate3Items = doctorTemPlate3Object.getJSONArray("content");
                if (EmptyUtils.isNotEmptyJsonArray(tempTemplate3Items)) {
                    DoctorToolMenuAdapter adapter = new DoctorToolMenuAdapter(mContext, tempTemplate3Items);
                    mBinding.rvDoctorTool.setAdapter(adapter);
                }
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    /**
     * @param projectItems
     * Description  我的项目
     */
    private void freshDoctorProject(JSONArray projectItems) {
        // Logs the raw project array, then shows the section with a new adapter when the array is
        // non-empty, or hides the section when it is empty.
        LogUtil.d("医生科研-", projectItems.toString());
        if (projectItems.length() > 0) {
            mBinding.doctorProjectLayout.setVisibility(View.VISIBLE);
            DoctorProjectCopyAdapter adapter = new DoctorProjectCopyAdapter(getContext(), projectItems);
            mBinding.rvDoctorProject.setAdapter(adapter);
        } else {
            mBinding.doctorProjectLayout.setVisibility(View.GONE);
        }
    }


    /**
     * 每次切到别的页面走该函数
     */
    @Override
    public void onPause() {
        // Runs each time another page takes over. The trace line is written before
        // super.onPause().
        TabPageTrace.line("医生首页", "onPause");
        super.onPause();
        if (pagerVisibility != null) {
            pagerVisibility.onPause();
        }
        // Disposing stops a pending poll so no request is sent while the page is away. Setting it
        // to null lets the next onResume skip a second dispose. Requests that were already sent
        // are not cancelled here.
        if (loginPollObserver != null) {
            loginPollObserver.dispose();
            loginPollObserver = null;
        }
        // Ends the analytics page opened in onResume.
        UmengRegistry.analytics().onPageEnd("DoctorCopyFragment");
    }

    @Override
    public void onDestroy() {
        // Unregisters first so update() is no longer called. It then cancels this fragment's
        // progress UI, releases the binding and resets the pager helper, and calls
        // super.onDestroy() last.
        HttpTaskObserver.remove(this);
        FragmentProgressUi.cancel(this);
        mBinding = null;
        if (pagerVisibility != null) {
            pagerVisibility.reset();
        }
        super.onDestroy();
    }
}
