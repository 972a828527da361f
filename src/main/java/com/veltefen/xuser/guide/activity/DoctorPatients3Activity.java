/*
 * Shows a doctor's patients in three tabs, with paging, a name search and a sliding filter menu.
 * onCreate builds the header tabs and the menu, then setClick loads page 1 of the chosen tab,
 * through getPatients for tabs 1 and 2 or getGLPPatients for tab 3; the filter groups arrive later
 * as a task result in update. Tab pages and typed-search rows go into patientsAry, search-task and
 * filter rows go into searchAry, and the list held by the current DoctorPatientsAdapter decides
 * how onLoadMore continues. The page field is shared by every request path and read again inside
 * the callbacks, so callers set or bump it before sending and failures step it back. The activity
 * registers itself with HttpTaskObserver in onCreate and removes itself in onDestroy.
 */
package com.veltefen.xuser.guide.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.common.core.net.def.H5Urls;
import com.common.core.umeng.UmengRegistry;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayout;
import com.veltefen.xuser.R;
import com.veltefen.xuser.activity.WebViewActivity;
import com.veltefen.xuser.activity.doctor.PatientDetailsActivity;
import com.veltefen.xuser.common.CommonUtils;
import com.veltefen.xuser.common.PreferenceHelper;
import com.veltefen.xuser.common.ui.AppHeaderUi;
import com.veltefen.xuser.common.ui.HttpTasks;
import com.veltefen.xuser.model.User;
import com.veltefen.xuser.network.http.GetDoctorFilterPatientsTask;
import com.veltefen.xuser.network.http.GetDoctorPatientsFilterItemsTask;
import com.veltefen.xuser.network.http.GetDoctorPatientsTask;
import com.veltefen.xuser.network.http.HttpObserver;
import com.veltefen.xuser.network.http.HttpTask;
import com.veltefen.xuser.network.http.HttpTaskObserver;
import com.veltefen.xuser.network.http.LikeCustomerTask;
import com.veltefen.xuser.network.http.SearchDoctorPatientsTask;
import com.veltefen.xuser.network.transport.CgmJsonHelper;
import com.veltefen.xuser.network.transport.CgmJsonTransport;
import com.veltefen.xuser.network.transport.LegacyJsonFullCallback;
import com.veltefen.xuser.network.transport.LifecycleJsonCallbacks;
import com.veltefen.xuser.utils.ImageDisplay;
import com.veltefen.xuser.utils.JsonUtil;
import com.veltefen.xuser.utils.ToastUtils;
import com.daltenex.widgets.roundedimageview.RoundedImageView;
import com.daltenex.widgets.slidingmenu.SlidingMenu;
import com.daltenex.widgets.xlistview.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own task observer through update, as the XListView's refresh and load-more listener
 * through onRefresh and onLoadMore, and as the click listener for the filter menu's reset and
 * confirm buttons.
 */
public class DoctorPatients3Activity extends FragmentActivity implements HttpObserver, XListView.IXListViewListener, View.OnClickListener {
    /**
     * Patient list with pull-to-refresh and load-more; headView, holding the three tabs, is
     * attached to it as a header.
     */
    private XListView recyclerView;
    /**
     * Replaced whenever the shown list or the tab changes, because its list and cType are fixed
     * when it is built; onLoadMore checks whether its list is searchAry to pick the filter path.
     */
    private DoctorPatientsAdapter doctorPatientsAdapter;
    /**
     * Header labels: tabs 1 and 2 show textView1 and textView2 and hide textView3, and tab 3 does
     * the reverse.
     */
    private TextView textView1;
    private TextView textView2;
    private TextView textView3;
    /**
     * Lists the filter groups inside the sliding menu, one SlideAdapter row per group in
     * filteArray.
     */
    private RecyclerView slideRecycler;
    private EditText searchTxt;

    protected Context mContext;
    /**
     * Sliding panel holding the filter groups; rightBtnClick2 and the confirm button toggle it.
     */
    SlidingMenu menu;
    private ImageView filtterImg;
    private TextView slideReset;
    private TextView slideConfirm;
    private View headView;
    /**
     * Current tab, 1 to 3. It is also sent as the userType string, routes tab 3 to the GLP
     * requests and becomes each new adapter's cType.
     */
    private int mCurrentClick=1;//1qh 2jy 3glp
    private TextView qhTxt;
    private TextView jyTxt;
    private TextView glpTxt;
    /**
     * Backs the adapter for tab pages and typed searches; the response callbacks clear it on page
     * 1 and append to it on later pages.
     */
    private List<Patients> patientsAry=new ArrayList<>();//全部数据
    /**
     * Backs the adapter after a SearchDoctorPatientsTask or GetDoctorFilterPatientsTask result; an
     * adapter holding this list is what sends onLoadMore down the filter path.
     */
    private List<Patients> searchAry=new ArrayList<>();//搜索、筛选的数据
    /**
     * Page number of the latest request, starting at 1. The callbacks read this field when the
     * response arrives, not the pageNum they were called with.
     */
    private int page = 1;
    /**
     * Rows per request; a response with fewer rows than this turns load-more off.
     */
    private int pageSize = 50;
    private LinearLayout searchLayout;
    /**
     * Filter group definitions from GetDoctorPatientsFilterItemsTask, kept so reset can rebuild
     * the SlideAdapter from them.
     */
    private JSONArray filteArray=new JSONArray();//筛选选项条件
    private LinearLayout docotorHeadLayout;
    /**
     * Chosen filter values: each key is a group's search_key and each value a JSON array of the
     * chosen val_key ints. A group with nothing chosen has no key, and the whole object is sent as
     * a string with each filter request.
     */
    private JSONObject filteResultObject=new JSONObject();
    /**
     * Taken from the intent extra and parsed with Integer.valueOf for every filter request, so it
     * has to hold a decimal integer string by then.
     */
    private String userid = "";
    /**
     * Latest search text; while it is non-empty, onRefresh and onLoadMore repeat the search
     * instead of loading the tab.
     */
    private String searchString = "";
    /**
     * Sent as visitType with every tab and search request; nothing in this class reassigns it.
     */
    private String visitType="1";

    /**
     * Sets up the title, the sliding menu, the search box, the tab header and the list, then
     * starts the first tab load and the filter-group request. The observer is registered before
     * anything is sent, so update can receive every task result started here.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HttpTaskObserver.add(this);
        mContext=this;
        setContentView(R.layout.activity_doctor_patients_2);
        AppHeaderUi.setRightBtnImg(this, R.drawable.ic_doctor_filter);
        // userid and username may be absent: a missing username falls back to the default title
        // below, and currentClick defaults to tab 1.
        userid = getIntent().getStringExtra("userid");
        String nameString = getIntent().getStringExtra("username");
        mCurrentClick = getIntent().getIntExtra("currentClick", 1);
        if (TextUtils.isEmpty(nameString)) {
            AppHeaderUi.setTitle(DoctorPatients3Activity.this, "我的患者");
        }else {
            AppHeaderUi.setTitle(DoctorPatients3Activity.this, nameString);
        }

        //创建menu实例
        menu = new SlidingMenu(this);
        //设置滑动模式
        menu.setMode(1);
        menu.setTouchModeAbove(1);

        menu.setShadowDrawable(R.drawable.shape_slidemenu_shadow);
        //shadow宽度
        menu.setShadowWidthRes(R.dimen.shadowWidth);
        //设置菜单淡入淡出的程度（0~1）1.0淡出比较完全，0.0完全没有。
        menu.setFadeDegree(0.55f);
        menu.setMenu(R.layout.item_doctor_patients_filter);
        menu.setBackgroundColor(Color.LTGRAY);
        //收缩后按比例缩小，1.0与内容一致。0.0缩小为无。
        menu.setBehindScrollScale(1.0f);
        // 设置slidingmenu的宽度
        menu.setBehindOffset(PreferenceHelper.getInt("com.veltefen.width") / 5);
        // The behind offset set above is one fifth of the width stored under that preference key,
        // so a stored 1080 gives 216.
        menu.attachToActivity(this, 1);

        // The search bar starts hidden; clickSearch shows it and hides the tab header in its
        // place.
        searchLayout = (LinearLayout) findViewById(R.id.search_layout);
        searchLayout.setVisibility(View.GONE);
        // The filter image is hidden here and not shown again in this class; the menu is opened
        // through rightBtnClick2 instead.
        filtterImg = (ImageView) findViewById(R.id.filtter_button);
        filtterImg.setVisibility(View.GONE);
        searchTxt = (EditText) findViewById(R.id.searchEdit);
        // Only afterTextChanged acts; the other two callbacks are empty.
        searchTxt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every non-empty edit sends a request for page 1, replacing the shown rows. An
                // empty box sends nothing, so clearing the text leaves the last results shown. The
                // typed text is stored in searchString, so refresh and load more repeat the search.
                searchString = s.toString();
                if (!TextUtils.isEmpty(s)) {
                    page = 1;
                    getSearchPatients(page, pageSize, mCurrentClick + "", visitType, s.toString());
                }
            }
        });

        recyclerView =  (XListView)findViewById(R.id.doctor_patients_list);
        // The header is inflated without a parent and then attached to the list with
        // addHeaderView, so the tabs scroll with the rows.
        headView = LayoutInflater.from(DoctorPatients3Activity.this).inflate(R.layout.view_patient_header_2,null);
		docotorHeadLayout = (LinearLayout) headView.findViewById(R.id.doctor_head);
        textView1 = headView.findViewById(R.id.text1);
        textView2 = headView.findViewById(R.id.text2);
        textView3 = headView.findViewById(R.id.text3);
        qhTxt = (TextView) headView.findViewById(R.id.head_qianghua);
        // Switching tabs clears patientsAry and swaps in an adapter with the new cType before
        // setClick requests page 1, so the old tab's rows are gone while the new tab loads.
        // Tapping the tab that is already current does nothing.
        qhTxt.setOnClickListener(view -> {
            if (mCurrentClick != 1) {
                textView1.setVisibility(View.VISIBLE);
                textView2.setVisibility(View.VISIBLE);
                textView3.setVisibility(View.GONE);
                mCurrentClick = 1;
                patientsAry.clear();
                doctorPatientsAdapter = new DoctorPatientsAdapter(mContext, patientsAry, mCurrentClick);
                recyclerView.setAdapter(doctorPatientsAdapter);
                setClick(mCurrentClick);
            }
        });
        jyTxt = (TextView) headView.findViewById(R.id.head_jiaoyu);
        jyTxt.setOnClickListener(view -> {
            if (mCurrentClick != 2) {
                textView1.setVisibility(View.VISIBLE);
                textView2.setVisibility(View.VISIBLE);
                textView3.setVisibility(View.GONE);
                mCurrentClick = 2;
                patientsAry.clear();
                doctorPatientsAdapter = new DoctorPatientsAdapter(DoctorPatients3Activity.this, patientsAry, mCurrentClick);
                recyclerView.setAdapter(doctorPatientsAdapter);
                setClick(mCurrentClick);
            }
        });
        glpTxt = (TextView) headView.findViewById(R.id.head_glp);
        // Same switch for tab 3, but the header shows textView3 instead of textView1 and
        // textView2, and setClick loads through getGLPPatients.
        glpTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mCurrentClick != 3) {
                    textView1.setVisibility(View.GONE);
                    textView2.setVisibility(View.GONE);
                    textView3.setVisibility(View.VISIBLE);
                    mCurrentClick = 3;
                    patientsAry.clear();
                    doctorPatientsAdapter = new DoctorPatientsAdapter(DoctorPatients3Activity.this, patientsAry, mCurrentClick);
                    recyclerView.setAdapter(doctorPatientsAdapter);
                    setClick(mCurrentClick);
                }
            }
        });
        // Styles the tab passed in the intent and sends its page-1 request; the response callback
        // notifies doctorPatientsAdapter, which is assigned a few lines below.
        setClick(mCurrentClick);
        recyclerView.addHeaderView(headView);
        // This activity receives the pull-to-refresh and load-more events; both start enabled, and
        // setClick and the task results switch them later.
        recyclerView.setXListViewListener(this);
        recyclerView.setPullLoadEnable(true);
        recyclerView.setPullRefreshEnable(true);
        // The first adapter shares patientsAry, so the rows added by the setClick request show up
        // through it.
        doctorPatientsAdapter = new DoctorPatientsAdapter(DoctorPatients3Activity.this, patientsAry, mCurrentClick);
        recyclerView.setAdapter(doctorPatientsAdapter);

        slideRecycler = (RecyclerView) findViewById(R.id.slide_recycler_view);
        // Vertical, top-down layout for the list of filter groups.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getBaseContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        layoutManager.setReverseLayout(false);
        layoutManager.setAutoMeasureEnabled(true);
        slideRecycler.setLayoutManager(layoutManager);

        // Both menu buttons route to onClick.
        slideReset = (TextView) findViewById(R.id.reset);
        slideReset.setOnClickListener(this);
        slideConfirm = (TextView) findViewById(R.id.confirm);
        slideConfirm.setOnClickListener(this);

        // A search extra makes refresh and load-more use getSearchPatients even though the box is
        // empty; a missing extra leaves searchString null, which TextUtils.isEmpty treats as
        // empty.
        searchString = getIntent().getStringExtra("search");
        // Requests the filter groups; update builds the SlideAdapter when the result arrives.
        HttpTasks.send(DoctorPatients3Activity.this, new GetDoctorPatientsFilterItemsTask(1));
    }

    /**
     * Loads one page of the doctor's patients for tabs 1 and 2, with userType set to the tab
     * number as a string. The callback replaces patientsAry on page 1, appends on later pages, and
     * leaves load-more on only after a full page.
     */
    private void getPatients(int pageNum, int pageSize,String userType,String visitType){
        HashMap<String, String> before = new HashMap<>();
        before.put("pageNum",pageNum + "");
        before.put("pageSize", pageSize + "");
        before.put("userType", userType);// 获取的病人类型
        before.put("visitType", visitType);

        // The callback reads the fastjson object's obj member and converts it to org.json; its
        // rows array holds one object per patient.
        CgmJsonTransport.getDoctorPatients(JsonUtil.toJsonObject(before), LifecycleJsonCallbacks.bindOwner(this, new LegacyJsonFullCallback() {
            @Override
            public void onResponse(com.alibaba.fastjson.JSONObject data) {
                try {
                    JSONObject response = CgmJsonHelper.toOrgJson(data.getJSONObject("obj"));
                    // Both spinners are stopped, whichever gesture started the request.
                    recyclerView.stopLoadMore();
                    recyclerView.stopRefresh();
                    // Checks the field, so after a refresh has reset page to 1 the old rows are
                    // cleared before the new ones go in.
                    if (page == 1) {
                        patientsAry.clear();
                    }
                    if (response.getJSONArray("rows").length() > 0) {
                        for (int i = 0; i < response.getJSONArray("rows").length(); i++) {
                            // A row missing a field read with getString or getInt throws
                            // JSONException here; that row is skipped and the remaining rows are
                            // still added.
                            try {
                                JSONObject customer = response.getJSONArray("rows").getJSONObject(i);
                                Patients patients = new Patients();

                                // Empty strings become defaults: 0 for the id and weights, an
                                // empty avatar and name, and "--" for the time and state, which
                                // the adapter shows as they are.
                                if (TextUtils.isEmpty(customer.getString("userid"))) {
                                    patients.userid = 0;
                                } else {
                                    patients.userid = customer.getInt("userid");
                                }

                                if (TextUtils.isEmpty(customer.getString("photo"))) {
                                    patients.avator = "";
                                } else {
                                    patients.avator = customer.getString("photo");
                                }
                                if (TextUtils.isEmpty(customer.getString("realname"))) {
                                    patients.name = "";
                                } else {
                                    patients.name = customer.getString("realname");
                                }
                                if (TextUtils.isEmpty(customer.getString("init_weight"))) {
                                    patients.startWeight = 0;
                                } else {
                                    // Weights arrive as strings and are parsed to float.
                                    patients.startWeight = Float.valueOf(customer.getString("init_weight"));
                                }
                                if (TextUtils.isEmpty(customer.getString("last_weight"))) {
                                    patients.endWeight = 0;
                                } else {
                                    patients.endWeight = Float.valueOf(customer.getString("last_weight"));
                                }
                                if (TextUtils.isEmpty(customer.getString("f_diagnosis_time"))) {
                                    patients.fistTime = "--";
                                } else {
                                    patients.fistTime = customer.getString("f_diagnosis_time");
                                }
                                if (TextUtils.isEmpty(customer.getString("state"))) {
                                    patients.state = "--";
                                } else {
                                    // The empty check above uses getString, so a row with no state
                                    // key is skipped before optString runs.
                                    patients.state = customer.optString("state");
                                }
                                // like is required here: getInt throws for a row without it, and
                                // the catch below skips that row.
                                patients.isFollowed = customer.getInt("like");
                                patientsAry.add(patients);

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        // Notifies only when rows arrived; the adapter already holds patientsAry,
                        // so no new adapter is needed.
                        doctorPatientsAdapter.notifyDataSetChanged();
                    }
                    // With pageSize 50, a page of 37 rows turns load-more off, while a page of 50
                    // leaves it on so the next pull asks for the following page.
                    if (response.getJSONArray("rows").length() < pageSize) {
                        recyclerView.setPullLoadEnable(false);
                    } else {
                        recyclerView.setPullLoadEnable(true);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onToast(String msg) {
            }

            @Override
            public void onFail(Throwable throwable) {
                // Stops the spinners and undoes the increment made by onLoadMore: a failed page 3
                // puts page back to 2, so the next pull asks for 3 again. Page 1 is left as it is.
                recyclerView.stopLoadMore();
                recyclerView.stopRefresh();
                if (page > 1) {
                    page--;
                }
            }
        }));
    }
    /**
     * GLP 患者数据请求
     * @param pageNum
     * @param pageSize
     * @param searchVal
     */
    private void getGLPPatients(int pageNum, int pageSize,String searchVal){
        // Builds the same paging request as getPatients, with searchVal in place of userType and
        // visitType; setClick, onRefresh and onLoadMore pass an empty searchVal.
        HashMap<String, String> before = new HashMap<>();
        before.put("pageNum",pageNum + "");
        before.put("pageSize", pageSize + "");
        before.put("searchVal", searchVal);

        CgmJsonTransport.getGLPCustomer(JsonUtil.toJsonObject(before), LifecycleJsonCallbacks.bindOwner(this, new LegacyJsonFullCallback() {
            @Override
            public void onResponse(com.alibaba.fastjson.JSONObject data) {
                try {
                    JSONObject response = CgmJsonHelper.toOrgJson(data.getJSONObject("obj"));
                    recyclerView.stopLoadMore();
                    recyclerView.stopRefresh();
                    if (page == 1) {
                        patientsAry.clear();
                    }
                    if (response.getJSONArray("rows").length() > 0) {
                        for (int i = 0; i < response.getJSONArray("rows").length(); i++) {
                            try {
                                JSONObject customer = response.getJSONArray("rows").getJSONObject(i);
                                Patients patients = new Patients();

                                // GLP rows use different keys: userId, name, initWeight, weight
                                // and firstTime.
                                if (TextUtils.isEmpty(customer.getString("userId"))) {
                                    patients.userid = 0;
                                } else {
                                    patients.userid = customer.getInt("userId");
                                }

                                if (TextUtils.isEmpty(customer.getString("photo"))) {
                                    patients.avator = "";
                                } else {
                                    patients.avator = customer.getString("photo");
                                }
                                if (TextUtils.isEmpty(customer.getString("name"))) {
                                    patients.name = "";
                                } else {
                                    patients.name = customer.getString("name");
                                }
                                if (TextUtils.isEmpty(customer.getString("initWeight"))) {
                                    patients.startWeight = 0;
                                } else {
                                    patients.startWeight = Float.valueOf(customer.getString("initWeight"));
                                }
                                if (TextUtils.isEmpty(customer.getString("weight"))) {
                                    patients.endWeight = 0;
                                } else {
                                    patients.endWeight = Float.valueOf(customer.getString("weight"));
                                }
                                if (TextUtils.isEmpty(customer.getString("firstTime"))) {
                                    patients.fistTime = "--";
                                } else {
                                    patients.fistTime = customer.getString("firstTime");
                                }
                                // No state or like key is read, so state stays null and isFollowed
                                // stays 0; the tab-3 adapter sets a fixed state label and hides
                                // the follow icon, so neither value is shown.
                                patientsAry.add(patients);

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        doctorPatientsAdapter.notifyDataSetChanged();
                    }
                    if (response.getJSONArray("rows").length() < pageSize) {
                        recyclerView.setPullLoadEnable(false);
                    } else {
                        recyclerView.setPullLoadEnable(true);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onToast(String msg) {
            }

            @Override
            public void onFail(Throwable throwable) {
                recyclerView.stopLoadMore();
                recyclerView.stopRefresh();
                if (page > 1) {
                    page--;
                }
            }
        }));
    }

    /**
     * Name search for the typed text. Tabs 1 and 2 call getDoctorPatients with realName added, and
     * tab 3 goes to getGLPPatients with the text as searchVal. Results land in patientsAry like a
     * tab page, so refresh and paging work the same way.
     */
    private void getSearchPatients(int pageNum, int pageSize,String userType,String visitType,String searchVal){
        if (mCurrentClick==3){
            // Passes the page field rather than pageNum; every caller passes page itself, so the
            // two agree.
            getGLPPatients(page, pageSize, searchVal);
            return;
        }
        HashMap<String, String> before = new HashMap<>();
        before.put("pageNum",pageNum + "");
        before.put("pageSize", pageSize + "");
        before.put("userType", userType);// 获取的病人类型
        before.put("visitType", visitType);
        before.put("realName", searchVal);

        CgmJsonTransport.getDoctorPatients(JsonUtil.toJsonObject(before), LifecycleJsonCallbacks.bindOwner(this, new LegacyJsonFullCallback() {
            @Override
            public void onResponse(com.alibaba.fastjson.JSONObject data) {
                try {
                    JSONObject response = CgmJsonHelper.toOrgJson(data.getJSONObject("obj"));
                    recyclerView.stopLoadMore();
                    recyclerView.stopRefresh();
                    if (page == 1) {
                        patientsAry.clear();
                    }
                    if (response.getJSONArray("rows").length() > 0) {
                        for (int i = 0; i < response.getJSONArray("rows").length(); i++) {
                            try {
                                JSONObject customer = response.getJSONArray("rows").getJSONObject(i);
                                Patients patients = new Patients();

                                if (TextUtils.isEmpty(customer.getString("userid"))) {
                                    patients.userid = 0;
                                } else {
                                    // userid is parsed from its string form here, so the value
                                    // works whether it arrives as a number or as a numeric string.
                                    patients.userid = Integer.valueOf(customer.getString("userid"));
                                }

                                if (TextUtils.isEmpty(customer.getString("photo"))) {
                                    patients.avator = "";
                                } else {
                                    patients.avator = customer.getString("photo");
                                }
                                if (TextUtils.isEmpty(customer.getString("realname"))) {
                                    patients.name = "";
                                } else {
                                    patients.name = customer.getString("realname");
                                }
                                if (TextUtils.isEmpty(customer.getString("init_weight"))) {
                                    patients.startWeight = 0;
                                } else {
                                    patients.startWeight = Float.valueOf(customer.getString("init_weight"));
                                }
                                if (TextUtils.isEmpty(customer.getString("last_weight"))) {
                                    patients.endWeight = 0;
                                } else {
                                    patients.endWeight = Float.valueOf(customer.getString("last_weight"));
                                }
                                if (TextUtils.isEmpty(customer.getString("f_diagnosis_time"))) {
                                    patients.fistTime = "--";
                                } else {
                                    patients.fistTime = customer.getString("f_diagnosis_time");
                                }
                                if (TextUtils.isEmpty(customer.getString("state"))) {
                                    patients.state = "--";
                                } else {
                                    patients.state = customer.optString("state");
                                }
                                // Only this path fills doctorId and doctorName; a row without
                                // doctor_userid or doctor_name is skipped by the catch.
                                if (TextUtils.isEmpty(customer.getString("doctor_userid"))) {
                                    patients.doctorId = 0;
                                } else {
                                    patients.doctorId = Integer.valueOf(customer.getString("doctor_userid"));
                                }
                                patients.doctorName=customer.getString("doctor_name");
                                // optInt lets a row without like through, with isFollowed 0.
                                patients.isFollowed = customer.optInt("like");
                                patientsAry.add(patients);

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        doctorPatientsAdapter.notifyDataSetChanged();
                    }
                    if (response.getJSONArray("rows").length() < pageSize) {
                        recyclerView.setPullLoadEnable(false);
                    } else {
                        recyclerView.setPullLoadEnable(true);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onToast(String msg) {
            }

            @Override
            public void onFail(Throwable throwable) {
                recyclerView.stopLoadMore();
                recyclerView.stopRefresh();
                if (page > 1) {
                    page--;
                }
            }
        }));


    }

    /**
     * Takes a View so it can serve as a click handler; each call opens the sliding menu when it is
     * closed and closes it when it is open.
     */
    public void rightBtnClick2(View view){
    	menu.toggle();
    }

    /**
     * Page analytics start and end are paired in onResume and onPause under the same page name.
     */
    @Override
    public void onResume() {
        super.onResume();
        UmengRegistry.analytics().onPageStart("DoctorPatients2Activity"); //统计页面
    }

    @Override
    public void onPause() {
        super.onPause();
        UmengRegistry.analytics().onPageEnd("DoctorPatients2Activity");
    }

    /**
     * Handles finished tasks. The paging, search and filter branches act only when the result code
     * is OK, the filter-group branch uses the result with no code check, and the like branch
     * reports only failures. The row parsing follows the same field rules as the transport
     * callbacks above.
     */
    @Override
    public void update(HttpTask task) {
        if (task instanceof GetDoctorPatientsTask) {
            if (task.getResultCode() == HttpTask.ResultCode.OK) {
                recyclerView.stopLoadMore();
                recyclerView.stopRefresh();
                // Same page-1 replace, append and full-page rules as getPatients, fed from the
                // task's patientsAry.
                if(page == 1){
                    patientsAry.clear();
                }
                GetDoctorPatientsTask myTask = (GetDoctorPatientsTask) task;
                if(myTask.patientsAry.length() > 0){
                    for(int i = 0; i < myTask.patientsAry.length(); i ++){
                        try {
                            JSONObject customer = ((GetDoctorPatientsTask)task).patientsAry.getJSONObject(i);
                            Patients patients = new Patients();

                            if (TextUtils.isEmpty(customer.getString("userid"))) {
                                patients.userid =  0;
                            } else {
                                patients.userid =  customer.getInt("userid");
                            }

                            if (TextUtils.isEmpty(customer.getString("photo"))) {
                                patients.avator = "";
                            } else {
                                patients.avator = customer.getString("photo");
                            }
                            if (TextUtils.isEmpty(customer.getString("realname"))) {
                                patients.name ="";
                            } else {
                                patients.name = customer.getString("realname");
                            }
                            if (TextUtils.isEmpty(customer.getString("init_weight"))) {
                                patients.startWeight = 0;
                            } else {
                                patients.startWeight = Float.valueOf(customer.getString("init_weight"));
                            }
                            if (TextUtils.isEmpty(customer.getString("last_weight"))) {
                                patients.endWeight = 0;
                            } else {
                                patients.endWeight = Float.valueOf(customer.getString("last_weight"));
                            }
                            if (TextUtils.isEmpty(customer.getString("f_diagnosis_time"))) {
                                patients.fistTime = "--";
                            } else {
                                patients.fistTime = customer.getString("f_diagnosis_time");
                            }
                            if (TextUtils.isEmpty(customer.getString("state"))) {
                                patients.state = "--";
                            } else {
                                patients.state = customer.optString("state");
                            }
                            patients.isFollowed = customer.getInt("like");
                            patientsAry.add(patients);

            			} catch (JSONException e) {
            				e.printStackTrace();
            			}
                    }

                    doctorPatientsAdapter.notifyDataSetChanged();
                }
                if(myTask.patientsAry.length() < pageSize){
                    recyclerView.setPullLoadEnable(false);
                }else{
                    recyclerView.setPullLoadEnable(true);
                }
            }
        }else if(task instanceof SearchDoctorPatientsTask){
            if (task.getResultCode() == HttpTask.ResultCode.OK) {
                // A search result replaces searchAry whole and turns off both refresh and
                // load-more, so the result stays one unpaged list.
                searchAry.clear();
                recyclerView.setPullLoadEnable(false);
                recyclerView.setPullRefreshEnable(false);
                SearchDoctorPatientsTask myTask = (SearchDoctorPatientsTask) task;
                if(myTask.searchArray.length() > 0){
                    for(int i = 0; i < myTask.searchArray.length(); i ++){
                        try {
                            JSONObject customer = ((SearchDoctorPatientsTask)task).searchArray.getJSONObject(i);
                            Patients patients = new Patients();

                            if (TextUtils.isEmpty(customer.getString("userid"))) {
                                patients.userid =  0;
                            } else {
                                patients.userid =  customer.getInt("userid");
                            }

                            if (TextUtils.isEmpty(customer.getString("photo"))) {
                                patients.avator = "";
                            } else {
                                patients.avator = customer.getString("photo");
                            }
                            if (TextUtils.isEmpty(customer.getString("realname"))) {
                                patients.name = "";
                            } else {
                                patients.name = customer.getString("realname");
                            }
                            if (TextUtils.isEmpty(customer.getString("init_weight"))) {
                                patients.startWeight = 0;
                            } else {
                                patients.startWeight = Float.valueOf(customer.getString("init_weight"));
                            }
                            if (TextUtils.isEmpty(customer.getString("last_weight"))) {
                                patients.endWeight = 0;
                            } else {
                                patients.endWeight = Float.valueOf(customer.getString("last_weight"));
                            }
                            if (TextUtils.isEmpty(customer.getString("f_diagnosis_time"))) {
                                patients.fistTime = "--";
                            } else {
                                patients.fistTime = customer.getString("f_diagnosis_time");
                            }
                            if (TextUtils.isEmpty(customer.getString("state"))) {
                                patients.state = "--";
                            } else {
                                patients.state = customer.optString("state");
                            }
                            patients.isFollowed = customer.getInt("like");
                            searchAry.add(patients);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    // The list now holds searchAry, which onLoadMore treats as filter mode.
                    doctorPatientsAdapter = new DoctorPatientsAdapter(DoctorPatients3Activity.this,searchAry,mCurrentClick);
                    recyclerView.setAdapter(doctorPatientsAdapter);
                }else{
                    // No matches shows a toast and still swaps in the empty searchAry, which
                    // removes the old rows from view.
                    ToastUtils.show(mContext, "没有搜索到相关病例");
                    doctorPatientsAdapter = new DoctorPatientsAdapter(DoctorPatients3Activity.this,searchAry,mCurrentClick);
                    recyclerView.setAdapter(doctorPatientsAdapter);
                }
            }
        }else if(task instanceof GetDoctorPatientsFilterItemsTask){
            // Not checked against the result code; the returned group array becomes filteArray and
            // a fresh SlideAdapter, whose chips start from filteResultObject.
            filteArray = ((GetDoctorPatientsFilterItemsTask) task).object;
            SlideAdapter slideAdapter = new SlideAdapter(getBaseContext(),filteArray);
            slideRecycler.setAdapter(slideAdapter);
        }else if(task instanceof GetDoctorFilterPatientsTask){
            if (task.getResultCode() == HttpTask.ResultCode.OK) {
                // Filter pages: page 1 replaces searchAry and later pages append to it. Refresh
                // stays off until setClick turns it back on.
                if(page == 1){
                    searchAry.clear();
                }
                recyclerView.stopLoadMore();
                // Load-more is switched off here and turned back on below only when a non-empty
                // page is full.
                recyclerView.setPullLoadEnable(false);
                recyclerView.setPullRefreshEnable(false);
                GetDoctorFilterPatientsTask myTask = (GetDoctorFilterPatientsTask) task;
                if(myTask.patientsAry.length() > 0){
                    for(int i = 0; i < myTask.patientsAry.length(); i ++){
                        try {
                            JSONObject customer = ((GetDoctorFilterPatientsTask)task).patientsAry.getJSONObject(i);
                            Patients patients = new Patients();

                            if (TextUtils.isEmpty(customer.getString("userid"))) {
                                patients.userid =  0;
                            } else {
                                patients.userid =  customer.getInt("userid");
                            }

                            if (TextUtils.isEmpty(customer.getString("photo"))) {
                                patients.avator = "";
                            } else {
                                patients.avator = customer.getString("photo");
                            }
                            if (TextUtils.isEmpty(customer.getString("realname"))) {
                                patients.name = "";
                            } else {
                                patients.name = customer.getString("realname");
                            }
                            if (TextUtils.isEmpty(customer.getString("init_weight"))) {
                                patients.startWeight = 0;
                            } else {
                                patients.startWeight = Float.valueOf(customer.getString("init_weight"));
                            }
                            if (TextUtils.isEmpty(customer.getString("last_weight"))) {
                                patients.endWeight = 0;
                            } else {
                                patients.endWeight = Float.valueOf(customer.getString("last_weight"));
                            }
                            if (TextUtils.isEmpty(customer.getString("f_diagnosis_time"))) {
                                patients.fistTime = "--";
                            } else {
                                patients.fistTime = customer.getString("f_diagnosis_time");
                            }

                            if (TextUtils.isEmpty(customer.getString("state"))) {
                                patients.state = "--";
                            } else {
                                patients.state = customer.optString("state");
                            }
                            patients.isFollowed = customer.getInt("like");
                            searchAry.add(patients);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    // A new adapter is built for every page, even though later pages only append
                    // to the same searchAry.
                    doctorPatientsAdapter = new DoctorPatientsAdapter(DoctorPatients3Activity.this,searchAry,mCurrentClick);
                    recyclerView.setAdapter(doctorPatientsAdapter);
                    // With pageSize 50, 50 rows keep load-more on, so onLoadMore asks for the next
                    // filter page; 12 rows end paging.
                    if(myTask.patientsAry.length() < pageSize){
                        recyclerView.setPullLoadEnable(false);
                    }else{
                        recyclerView.setPullLoadEnable(true);
                    }
                }else{
                    // An empty page shows a toast and rebinds: on page 1 the list is then empty,
                    // on later pages the earlier rows stay and load-more remains off.
                    ToastUtils.show(mContext, "没有搜索到相关病例");
                    doctorPatientsAdapter = new DoctorPatientsAdapter(DoctorPatients3Activity.this,searchAry,mCurrentClick);
                    recyclerView.setAdapter(doctorPatientsAdapter);
                }



            }
        } else if (task instanceof LikeCustomerTask) {
            // The icon and isFollowed were already changed in the click handler before sending;
            // this branch only shows the error text.
            if (task.getResultCode() != HttpTask.ResultCode.OK) {
                ToastUtils.show(mContext,task.getErrorMsg());
            }
        }
    }

    /**
     * One list row, filled by the parsers. An empty avator means the default avatar, fistTime is
     * "--" when absent, and isFollowed is 1 when followed and 0 otherwise; only getSearchPatients
     * sets doctorId and doctorName.
     */
    class Patients {
        int userid;
        String avator;
        String name;
        float startWeight;
        float endWeight;
        String fistTime;
        String state;
        int isFollowed;
        int doctorId;
        String doctorName;


    }

    /**
     * ListView adapter over a shared list of Patients. cType, the tab at creation time, chooses
     * between the tab-3 row, which opens web pages, and the row with the follow icon and the
     * detail screen.
     */
    public class DoctorPatientsAdapter extends BaseAdapter{

        /**
         * Holds the caller's list, not a copy, so clearing patientsAry or searchAry empties what
         * this adapter shows; onLoadMore compares this reference with searchAry.
         */
        private List<Patients> patientsList;
        private Context mContext;
        private int cType;


        public DoctorPatientsAdapter(Context context, List<Patients> list, int cType){
            this.patientsList = list;
            this.mContext = context;
            this.cType = cType;
        }

        @Override
        public int getCount() {
            // A null list and an empty list both count as zero rows.
            if(patientsList!=null && patientsList.size() >= 1){
                return patientsList.size();
            }
            return 0;
        }

        @Override
        public Object getItem(int i) {
            // Rows are read from patientsList directly, so this returns no item.
            return null;
        }

        @Override
        public long getItemId(int i) {
            // The position doubles as the id.
            return i;
        }

        /**
         * Binds row i. Views are reused through the holder tag, and every listener is set again on
         * each bind so that it captures the current row's Patients.
         */
        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            PatientsViewHoler holer;
            if (view == null) {
                holer = new PatientsViewHoler();
                Context context = viewGroup.getContext();
                view = LayoutInflater.from(context).inflate(R.layout.item_doctor_patients_state, viewGroup, false);
                holer.avator = (RoundedImageView) view.findViewById(R.id.avator);
                // Set only when the view is inflated, since a reused view keeps its radius.
                holer.avator.setCornerRadius(80);
                holer.name = (TextView) view.findViewById(R.id.name);
                holer.firstWeight = (TextView) view.findViewById(R.id.first_weight);
                holer.lastWeight = (TextView) view.findViewById(R.id.last_weight);
                holer.weightChange = (ImageView) view.findViewById(R.id.weight_change);
                holer.dateYear = (TextView) view.findViewById(R.id.date_year);
                holer.dateDay = (TextView) view.findViewById(R.id.date_day);
                holer.state = (TextView) view.findViewById(R.id.state);
                holer.isLike = (ImageView) view.findViewById(R.id.like);
                view.setTag(holer);
            } else {
                holer = (PatientsViewHoler) view.getTag();
            }

            if(patientsList != null){
                Patients patients = patientsList.get(i);
                if (TextUtils.isEmpty(patients.avator)) {
                    holer.avator.setImageResource(R.drawable.ic_avatar);
                } else {
                    ImageDisplay.display(holer.avator,patients.avator);
                }
                // An empty name shows a dash placeholder.
                if(TextUtils.isEmpty(patients.name)){
                    holer.name.setText("——");
                }else {
                    holer.name.setText(patients.name);
                }

                // Both weights go through CommonUtils.getTwo before display.
                holer.firstWeight.setText(CommonUtils.getTwo(patients.startWeight)+"");
                holer.lastWeight.setText(CommonUtils.getTwo(patients.endWeight)+"");
                // The arrow shows the change from start to last weight: 70.5 to 68.0 shows the
                // down icon, and equal weights hide the arrow while keeping its space.
                if (patients.endWeight > patients.startWeight) {
                    holer.weightChange.setVisibility(View.VISIBLE);
                    holer.weightChange.setImageResource(R.drawable.ic_doctor_up);
                } else if (patients.endWeight < patients.startWeight) {
                    holer.weightChange.setVisibility(View.VISIBLE);
                    holer.weightChange.setImageResource(R.drawable.ic_doctor_down);
                }else {
                    holer.weightChange.setVisibility(View.INVISIBLE);
                }
                // 日期不足 "yyyy-..." 格式时（如 "--"）原样显示
                if (patients.fistTime.length() >= 5) {
                    // For a value shaped like yyyy-MM-dd, the first four characters go to the year
                    // field and everything after the separator at index 4 goes to the day field.
                    holer.dateYear.setText(patients.fistTime.substring(0, 4));
                    holer.dateDay.setText(patients.fistTime.substring(5, patients.fistTime.length()));
                } else {
                    holer.dateYear.setText(patients.fistTime);
                    holer.dateDay.setText("");
                }

                // Tab-3 rows have no follow icon: the state label opens the feedback page and the
                // whole row opens the health record page, both in WebViewActivity, with the stored
                // token added to the URL.
                if (cType == 3) {
                    holer.isLike.setVisibility(View.GONE);
                    holer.state.setText("查看反馈");
                    holer.state.setTextColor(Color.parseColor("#21aeba"));
                    holer.state.setOnClickListener(v -> {
                        Intent intent = new Intent(DoctorPatients3Activity.this, WebViewActivity.class);
                        intent.putExtra("com.nu.extra.url", H5Urls.ntHospital("/doctorPack/user/feedback/" + patients.userid
                                + "?token=" + PreferenceHelper.getString("com.veltefen.xuser.token")));
                        startActivity(intent);
                    });
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(DoctorPatients3Activity.this, WebViewActivity.class);
                            intent.putExtra("com.nu.extra.url", H5Urls.ntapp("/glp/healthRecord" +
                                    "?token=" + PreferenceHelper.getString("com.veltefen.xuser.token") +
                                    "&userid=" + patients.userid));
                            startActivity(intent);
                        }
                    });
                } else {
                    // Tabs 1 and 2 show the parsed state text and the follow icon matching
                    // isFollowed.
                    holer.state.setText(patients.state + "");
                    if (patients.isFollowed == 1) {
                        holer.isLike.setImageResource(R.drawable.ic_doctor_like_yes);
                    } else {
                        holer.isLike.setImageResource(R.drawable.ic_doctor_like_no);
                    }
                    // holer is assigned in both branches of the view check, so it is not
                    // effectively final; this copy lets the anonymous listener use it.
                    PatientsViewHoler finalPatientsViewHoler = holer;
                    holer.isLike.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Flips the follow flag on the row model and the icon at once, then
                            // sends LikeCustomerTask with the new state; update reacts only if it
                            // fails. Because the model changes too, a later rebind of this row
                            // shows the new icon.
                            User user = new User();
                            user.userId = patients.userid;
                            if (patients.isFollowed == 1) {
                                user.isLike = false;
                                patients.isFollowed = 0;
                                finalPatientsViewHoler.isLike.setImageResource(R.drawable.ic_doctor_like_no);
                            } else {
                                user.isLike = true;
                                patients.isFollowed = 1;
                                finalPatientsViewHoler.isLike.setImageResource(R.drawable.ic_doctor_like_yes);
                            }
                            HttpTasks.send(DoctorPatients3Activity.this, new LikeCustomerTask(user));
                        }
                    });
                    // A row click opens a detail screen and passes the patient's userid as an int
                    // extra.
                    view.setOnClickListener(v -> {
                        Intent intent;
                        // Tab 2 always opens PatientsDetailActivity. For tab 1 the stored
                        // is_new_doctor_index decides: 0 opens PatientsDetailActivity and any
                        // other value opens PatientDetailsActivity.
                        int isNew = PreferenceHelper.getInt("is_new_doctor_index");
                        if (cType == 2) {
                            intent = new Intent(mContext, PatientsDetailActivity.class);
                        } else {
                            if (isNew == 0) {
                                intent = new Intent(mContext, PatientsDetailActivity.class);
                            } else {
                                intent = new Intent(mContext, PatientDetailsActivity.class);
                            }
                        }
                        intent.putExtra("userid", patients.userid);
                        startActivity(intent);
                    });
                }
            }
        return view;
        }
    }

    /**
     * Caches one row's views in the view tag, so getView looks them up only when it inflates.
     */
    class PatientsViewHoler{
        private RoundedImageView avator;
        private TextView name;
        private TextView firstWeight;
        private TextView lastWeight;
        private ImageView weightChange;
        private TextView dateYear;
        private TextView dateDay;
        private TextView state;
        private ImageView isLike;
    }

    /**
     * Builds the filter menu: one row per group with a title and a wrapping set of chips, each
     * chip one entry of val_items. Tapping a chip updates filteResultObject under the group's
     * search_key and sends GetDoctorFilterPatientsTask for page 1 straight away.
     */
    public class SlideAdapter extends RecyclerView.Adapter<SlideAdapter.SlideViewHoler>{
        private JSONArray array;
        private Context mContext;


        public SlideAdapter(Context context,JSONArray array){
            this.mContext = context;
            this.array = array;
        }

        /**
         * Reads the group's current choices from filteResultObject, so a rebound row starts with
         * its earlier picks; a missing key gives an empty list.
         */
        private List<Integer> chosenKeys(String searchKey){
            List<Integer> list = new ArrayList<>();
            JSONArray chosen = filteResultObject.optJSONArray(searchKey);
            for(int c = 0; chosen != null && c < chosen.length(); c ++){
                list.add(chosen.optInt(c));
            }
            return list;
        }

        /**
         * Inflates one group row; its chips are added at bind time.
         */
        @Override
        public SlideViewHoler onCreateViewHolder(ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_doctor_sliding_father,viewGroup,false);
            return new SlideViewHoler(view);
        }

        /**
         * Each group object needs search_key, title, val_items and multisel; a missing one throws
         * JSONException and leaves the row partly bound. multisel 0 gives a single choice, and any
         * other value allows several.
         */
        @Override
        public void onBindViewHolder(final SlideViewHoler holder, int i) {
            try {
                JSONObject object = array.getJSONObject(i);
                final String searchKey = object.getString("search_key");
                holder.title.setText(object.getString("title"));
                // Rows are recycled, so the previous chips are removed before this group's chips
                // are added.
                holder.selectItems.removeAllViews();
                final JSONArray valItems = object.getJSONArray("val_items");
                // selectList belongs to this bind and is shared by all chips of the group; each
                // tap rebuilds the group's JSON array from it, which keeps it in step with
                // filteResultObject.
                final List<Integer> selectList = chosenKeys(searchKey);
                if(object.getInt("multisel") == 0){
                    for(int j = 0; j < valItems.length(); j ++){
                        JSONObject itemObj = valItems.getJSONObject(j);
                        final TextView textview = new TextView(mContext);
                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                        layoutParams.setMargins(10,10,10,10);
                        textview.setLayoutParams(layoutParams);
                        textview.setPadding(30,20,30,20);
                        textview.setBackground(getResources().getDrawable(R.drawable.shape_corner_dcdcdc));
                        textview.setTextColor(Color.parseColor("#666666"));
                        textview.setTextSize(13);
                        textview.setGravity(Gravity.CENTER);
                        textview.setText(itemObj.getString("val_name"));
                        // The val_key is stored as the chip's tag; the single-choice handler and
                        // the highlight loop below match chips by it.
                        final int keyInt = itemObj.getInt("val_key");
                        textview.setTag(keyInt);
                        textview.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Tapping a chosen chip unselects it, and the loop removes its key
                                // from selectList.
                                if(selectList.contains(keyInt)){
                                    textview.setTextColor(Color.parseColor("#666666"));
                                    textview.setBackgroundResource(R.drawable.shape_corner_dcdcdc);
                                    for(int l = 0; l < selectList.size(); l ++){
                                        if(selectList.get(l) == keyInt){
                                            selectList.remove(l);
                                        }
                                    }
                                }else{
                                    textview.setTextColor(Color.parseColor("#ffffff"));
                                    textview.setBackgroundResource(R.drawable.shape_corner_21aeba_16);
                                    // Choosing a chip greys every other chip in the group, then
                                    // the list is replaced by this one key: with key 2 chosen,
                                    // tapping key 5 leaves [5].
                                    for(int k = 0; k < holder.selectItems.getChildCount(); k++){
                                        if((int)(holder.selectItems.getChildAt(k).getTag()) != keyInt){
                                            ((TextView)(holder.selectItems.getChildAt(k))).setTextColor(Color.parseColor("#666666"));
                                            ((TextView)(holder.selectItems.getChildAt(k))).setBackgroundResource(R.drawable.shape_corner_dcdcdc);
                                        }
                                    }
                                    selectList.clear();
                                    selectList.add(keyInt);
                                }
                                // A non-empty choice replaces the group's array in
                                // filteResultObject and an empty one removes the key. Either way
                                // page resets to 1 and the whole object is sent, so the result
                                // reflects every group's choices: unselecting 5 turns {"a":[5]}
                                // into {}, and {} is sent.
                                if(selectList.size() > 0){
                                    JSONArray jsonArray = new JSONArray();
                                    for(int i = 0; i < selectList.size(); i ++){
                                        jsonArray.put(selectList.get(i));
                                    }
                                    try {
                                        filteResultObject.put(searchKey, jsonArray);
                                        page = 1;
                                        HttpTasks.send(DoctorPatients3Activity.this, new GetDoctorFilterPatientsTask(Integer.valueOf(userid),page,filteResultObject.toString()));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }else{
                                    filteResultObject.remove(searchKey);
                                    page = 1;
                                    HttpTasks.send(DoctorPatients3Activity.this, new GetDoctorFilterPatientsTask(Integer.valueOf(userid),page,filteResultObject.toString()));
                                }
                            }
                        });

                        holder.selectItems.addView(textview);
                    }
                }else{
                    // Multiple choice: each chip toggles on its own without touching the others in
                    // the group.
                    for(int j = 0; j < valItems.length(); j ++){
                        JSONObject itemObj = valItems.getJSONObject(j);
                        final TextView textview = new TextView(mContext);
                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                        layoutParams.setMargins(10,10,10,10);
                        textview.setLayoutParams(layoutParams);
                        textview.setPadding(30,20,30,20);
                        textview.setBackground(getResources().getDrawable(R.drawable.shape_corner_dcdcdc));
                        textview.setTextColor(Color.parseColor("#666666"));
                        textview.setTextSize(13);
                        textview.setGravity(Gravity.CENTER);
                        textview.setText(itemObj.getString("val_name"));
                        final int keyInt = itemObj.getInt("val_key");
                        textview.setTag(keyInt);
                        textview.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if(selectList.contains(keyInt)){
                                    textview.setTextColor(Color.parseColor("#666666"));
                                    textview.setBackgroundResource(R.drawable.shape_corner_dcdcdc);
                                    for(int l = 0; l < selectList.size(); l ++){
                                        if(selectList.get(l) == keyInt){
                                            selectList.remove(l);
                                        }
                                    }
                                }else{
                                    textview.setTextColor(Color.parseColor("#ffffff"));
                                    textview.setBackgroundResource(R.drawable.shape_corner_21aeba_16);
                                    // Adds the key to those already chosen: with [1] chosen,
                                    // tapping 3 gives [1, 3], and tapping 1 after that gives [3].
                                    selectList.add(keyInt);
                                }
                                if(selectList.size() > 0){
                                    JSONArray jsonArray = new JSONArray();
                                    for(int i = 0; i < selectList.size(); i ++){
                                        jsonArray.put(selectList.get(i));
                                    }
                                    try {
                                        filteResultObject.put(searchKey, jsonArray);
                                        page = 1;
                                        HttpTasks.send(DoctorPatients3Activity.this, new GetDoctorFilterPatientsTask(Integer.valueOf(userid),page,filteResultObject.toString()));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }else{
                                    filteResultObject.remove(searchKey);
                                    page = 1;
                                    HttpTasks.send(DoctorPatients3Activity.this, new GetDoctorFilterPatientsTask(Integer.valueOf(userid),page,filteResultObject.toString()));
                                }
                            }
                        });

                        holder.selectItems.addView(textview);
                    }
                }


                // Highlights the chips whose tag is already in selectList, so picks survive
                // rebinding. contains compares with equals, so the Integer tag matches the Integer
                // entries.
                for(int k = 0; k < holder.selectItems.getChildCount(); k ++){
                    TextView chip = (TextView) holder.selectItems.getChildAt(k);
                    if(selectList.contains(chip.getTag())){
                        chip.setTextColor(Color.parseColor("#ffffff"));
                        chip.setBackgroundResource(R.drawable.shape_corner_21aeba_16);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public int getItemCount() {
            // One row per filter group.
            return array.length();
        }

        class SlideViewHoler extends RecyclerView.ViewHolder{
            TextView title;
            FlexboxLayout selectItems;

            public SlideViewHoler(View view){
                super(view);
                title = (TextView) view.findViewById(R.id.title);
                selectItems= (FlexboxLayout) view.findViewById(R.id.selecter_items);
                // Wrapping lets chips flow onto more lines when they are wider than the row.
                selectItems.setFlexWrap(FlexWrap.WRAP);
            }
        }
    }

    /**
     * Toggles the search bar in place of the tab header. Closing it clears the text and reloads
     * the current tab; opening it empties the list until the first typed character sends a search.
     */
    public void clickSearch(View view){
        if(searchLayout.getVisibility() == View.VISIBLE){
            searchLayout.setVisibility(View.GONE);
			docotorHeadLayout.setVisibility(View.VISIBLE);
            // Clearing the box runs afterTextChanged, which sets searchString to empty without
            // sending a request, so later refreshes use the tab path again.
            searchTxt.setText("");
            // Reloads page 1 of the current tab, so the response replaces the rows.
            setClick(mCurrentClick);
        }else{
            searchLayout.setVisibility(View.VISIBLE);
			docotorHeadLayout.setVisibility(View.GONE);
            // Opening clears patientsAry and rebinds, so no tab rows stay under the empty search
            // box.
            patientsAry.clear();
            doctorPatientsAdapter = new DoctorPatientsAdapter(DoctorPatients3Activity.this,patientsAry,mCurrentClick);
            recyclerView.setAdapter(doctorPatientsAdapter);
        }
    }

    /**
     * Pull-to-refresh: page goes back to 1 and the callback then clears the list. A search string
     * takes priority over the tab, and tab 3 uses the GLP request with no search text.
     */
    @Override
    public void onRefresh() {
        page = 1;

        if (!TextUtils.isEmpty(searchString)) {
            getSearchPatients(page,pageSize,mCurrentClick+"",visitType, searchString);
        } else if (mCurrentClick == 3) {
            getGLPPatients(page, pageSize, "");
        } else {
            getPatients(page,pageSize,mCurrentClick+"",visitType);
        }
    }

    /**
     * Load-more bumps page before sending, and onFail in the transport callbacks steps it back.
     * The order of checks picks the source: filter results first, then a search, then tab 3, then
     * tabs 1 and 2. With page 1 shown and 50 rows, a pull asks for page 2.
     */
    @Override
    public void onLoadMore() {
        page++;

        // Reference comparison: true only while the shown adapter was built over searchAry by
        // update.
        if (doctorPatientsAdapter.patientsList == searchAry) {
            HttpTasks.send(DoctorPatients3Activity.this, new GetDoctorFilterPatientsTask(Integer.valueOf(userid), page, filteResultObject.toString()));
        } else if (!TextUtils.isEmpty(searchString)) {
            getSearchPatients(page,pageSize,mCurrentClick+"",visitType, searchString);
        } else if (mCurrentClick == 3) {
            getGLPPatients(page, pageSize, "");
        } else {
            getPatients(page, pageSize, mCurrentClick + "", visitType);
        }
    }

    /**
     * Listener for the menu's reset and confirm buttons.
     */
    @Override
    public void onClick(View view) {
        // Reset goes back to the unfiltered patientsAry, requests page 1 of the current tab
        // through setClick, and rebuilds the SlideAdapter so every chip is unselected.
        // filteResultObject is then replaced with an empty object. The new chips' listeners read
        // the field, so they build on the empty object.
        if(view == slideReset){
            page = 1;
            doctorPatientsAdapter = new DoctorPatientsAdapter(DoctorPatients3Activity.this, patientsAry,mCurrentClick);
            recyclerView.setAdapter(doctorPatientsAdapter);
            setClick(mCurrentClick);
            SlideAdapter slideAdapter = new SlideAdapter(getBaseContext(),filteArray);
            slideRecycler.setAdapter(slideAdapter);
            filteResultObject = new JSONObject();
        }else if(view == slideConfirm){
            // Confirm only closes the menu, since each chip tap has already sent its filter
            // request.
            menu.toggle();
        }
    }

    /**
     * Highlights tab i and dims the other two, turns back on the pull-to-refresh that search and
     * filter results turn off, resets page to 1 and loads that tab. Tabs 1 and 2 both call
     * getPatients with the tab number as userType, and tab 3 calls getGLPPatients with no search
     * text. A value other than 1, 2 or 3 does nothing.
     */
    private void setClick(int i){
        if (i ==1){
            qhTxt.setTextColor(Color.parseColor("#21adb9"));
            qhTxt.setTextSize(17);
            qhTxt.setTypeface(null, Typeface.BOLD);

            jyTxt.setTextColor(Color.parseColor("#999999"));
            jyTxt.setTextSize(14);
            jyTxt.setTypeface(null, Typeface.NORMAL);

            glpTxt.setTextColor(Color.parseColor("#999999"));
            glpTxt.setTextSize(14);
            glpTxt.setTypeface(null, Typeface.NORMAL);
            recyclerView.setPullRefreshEnable(true);
            page = 1;
            // Reads mCurrentClick rather than i; every caller passes mCurrentClick, so the two
            // match.
            getPatients(page,pageSize,mCurrentClick+"", visitType);

        }else if (i == 2){
            jyTxt.setTextColor(Color.parseColor("#21adb9"));
            jyTxt.setTextSize(17);
            jyTxt.setTypeface(null, Typeface.BOLD);

            qhTxt.setTextColor(Color.parseColor("#999999"));
            qhTxt.setTextSize(14);
            qhTxt.setTypeface(null, Typeface.NORMAL);

            glpTxt.setTextColor(Color.parseColor("#999999"));
            glpTxt.setTextSize(14);
            glpTxt.setTypeface(null, Typeface.NORMAL);
            recyclerView.setPullRefreshEnable(true);
            page = 1;
            getPatients(page,pageSize,mCurrentClick+"", visitType);
        }else if (i == 3){
            glpTxt.setTextColor(Color.parseColor("#21adb9"));
            glpTxt.setTextSize(17);
            glpTxt.setTypeface(null, Typeface.BOLD);

            qhTxt.setTextColor(Color.parseColor("#999999"));
            qhTxt.setTextSize(14);
            qhTxt.setTypeface(null, Typeface.NORMAL);

            jyTxt.setTextColor(Color.parseColor("#999999"));
            jyTxt.setTextSize(14);
            jyTxt.setTypeface(null, Typeface.NORMAL);
            recyclerView.setPullRefreshEnable(true);
            page = 1;
            getGLPPatients(page,pageSize,"");
        }
    }

    /**
     * Unregisters from HttpTaskObserver before the activity is torn down, matching the add in
     * onCreate.
     */
    @Override
    protected void onDestroy() {
        HttpTaskObserver.remove(this);
        super.onDestroy();
    }
}
