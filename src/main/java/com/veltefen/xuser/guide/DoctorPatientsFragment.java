/*
 * Shows the signed-in doctor's patients in a pull-to-refresh list under a header with the doctor's
 * profile and four summary counts, plus a keyword search bar and a sliding side menu of filter
 * chips. Every request goes out through HttpTasks with this fragment as the observer, and update()
 * receives each finished task and routes it by its class. The paged main list lives in
 * patientsAry, while search and filter results share searchAry. The list view is switched between
 * the two by installing a fresh DoctorPatientsAdapter. Chip choices from all filter groups collect
 * in filteResultObject, which is sent whole with each filter request.
 */
package com.veltefen.xuser.guide;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.common.core.umeng.UmengRegistry;
import com.google.android.flexbox.FlexboxLayout;
import com.veltefen.xuser.R;
import com.veltefen.xuser.common.CommonUtils;
import com.veltefen.xuser.common.PreferenceHelper;
import com.veltefen.xuser.common.ui.FragmentHeaderUi;
import com.veltefen.xuser.common.ui.FragmentProgressUi;
import com.veltefen.xuser.common.ui.HttpTasks;
import com.veltefen.xuser.guide.activity.PatientsDetailActivity;
import com.veltefen.xuser.model.User;
import com.veltefen.xuser.network.http.GetDoctorFilterPatientsTask;
import com.veltefen.xuser.network.http.GetDoctorPatientsFilterItemsTask;
import com.veltefen.xuser.network.http.GetDoctorPatientsTask;
import com.veltefen.xuser.network.http.HttpObserver;
import com.veltefen.xuser.network.http.HttpTask;
import com.veltefen.xuser.network.http.HttpTaskObserver;
import com.veltefen.xuser.network.http.LikeCustomerTask;
import com.veltefen.xuser.network.http.SearchDoctorPatientsTask;
import com.veltefen.xuser.utils.ImageDisplay;
import com.veltefen.xuser.utils.ToastUtils;
import com.daltenex.widgets.roundedimageview.RoundedImageView;
import com.daltenex.widgets.slidingmenu.SlidingMenu;
import com.daltenex.widgets.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the task observer, the list's refresh and load-more listener, and the click handler for
 * the search icon, the filter icon and the menu's reset and confirm buttons. onClick and update
 * pick their branch by comparing the incoming view or task against these fields.
 */
public class DoctorPatientsFragment extends Fragment implements HttpObserver, XListView.IXListViewListener, View.OnClickListener {
    /**
     * Built once by initViews and kept across view recreation, so views, adapters and lists
     * survive when the fragment's view is torn down and rebuilt.
     */
    protected View rootView;
    protected Context context;
    protected FragmentActivity activity;
    /**
     * Side menu holding the filter groups; it is attached to the hosting activity rather than
     * placed inside rootView, so its views are looked up through menu, not findViewById.
     */
    SlidingMenu menu;
    private XListView recyclerView;
    private DoctorPatientsAdapter doctorPatientsAdapter;
    /**
     * Rows of the paged main list: page 1 responses clear it and later pages append to it. The
     * adapter holds this same list, so changes show after notifyDataSetChanged.
     */
    private List<Patients> patientsAry = new ArrayList<>();
    /**
     * Rows from the latest search or filter response; both features write here, so whichever
     * answered last is what the search view shows.
     */
    private List<Patients> searchAry = new ArrayList<>();
    private RoundedImageView doctorAvator;
    private TextView doctorName, doctorTitle, doctorHospitalName, doctorDepartmentName, vipTxt, normalTxt, askNumTxt, askTimeTxt;
    private TextView vipTxtTitle, normalTxtTitle, askNumTxtTitle, askTimeTxtTitle;
    private LinearLayout searchLayout;                //搜索布局
    /**
     * page is the 1-based page of the last main-list request; pageSize is the row count asked for
     * each time and also the threshold that decides whether load-more stays on.
     */
    private int page = 1, pageSize = 50;
    private EditText searchTxt;
    private ImageView searchImg, filtterImg;                    //搜索图片 筛选图片
    private RelativeLayout docotorHeadLayout;       //医生信息布局
    private RecyclerView slideRecycler;
    private TextView slideReset, slideConfirm;              //重置 确认
    /**
     * Filter groups from the server, kept so that a reset can rebuild the menu's adapter from the
     * same data.
     */
    private JSONArray filteArray = new JSONArray();         //筛选数据
    /**
     * Maps each filter group's search_key to a JSON array of its selected val_key numbers; a group
     * with nothing selected has no entry.
     */
    private JSONObject filteResultObject = new JSONObject();
    /**
     * Signed-in user's id, read once in initViews and sent with every list, search and filter
     * request.
     */
    private int userid = 0;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.context = activity;
        if (activity instanceof FragmentActivity) {
            this.activity = (FragmentActivity) activity;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView != null) {
            ViewGroup viewGroup = (ViewGroup) rootView.getParent();
            if (viewGroup != null) {
                viewGroup.removeView(rootView);
            }
        } else {
            initViews(inflater, container);
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        HttpTaskObserver.remove(this);
        FragmentProgressUi.cancel(this);
        super.onDestroy();
    }

    /**
     * Searches only inside rootView, so it works only after initViews has inflated it; views in
     * the side menu must be found through menu instead.
     */
    protected View findViewById(int id) {
        return rootView.findViewById(id);
    }

    /**
     * Inflates the layout, builds and attaches the side menu, and wires the header, search, list
     * and filter views. It then sends the first page request and the filter-items request. The
     * list adapter is created on the empty patientsAry before any data arrives, so the first
     * response only has to fill the list and notify.
     */
    protected void initViews(LayoutInflater inflater, ViewGroup container) {
        rootView = inflater.inflate(R.layout.activity_doctor_patients_2, container, false);
        FragmentHeaderUi.setTitle(rootView, "我的患者");
        FragmentHeaderUi.hideLeftBtn(rootView);
        userid = CommonUtils.getSelfInfo().userId;
        //侧滑筛选菜单
        menu = new SlidingMenu(getContext());
        menu.setMode(1);
        menu.setTouchModeAbove(2);
        menu.setShadowDrawable(R.drawable.shape_slidemenu_shadow);
        menu.setShadowWidthRes(R.dimen.shadowWidth);
        menu.setFadeDegree(0.55f);
        menu.setMenu(R.layout.item_doctor_patients_filter);
        menu.setBackgroundColor(Color.LTGRAY);
        menu.setBehindScrollScale(1f);
        // The menu leaves a fifth of the stored width value uncovered; a stored 1080 gives an
        // offset of 216.
        menu.setBehindOffset(PreferenceHelper.getInt("com.veltefen.width") / 5);
        menu.attachToActivity(getActivity(), 1);
        //列表头部
        docotorHeadLayout = (RelativeLayout) findViewById(R.id.doctor_head);
        doctorAvator = (RoundedImageView) findViewById(R.id.doctor_avator);
        doctorAvator.setBorderColor(Color.parseColor("#5921adb9"));
        doctorAvator.setBorderWidth(4f);
        doctorAvator.setCornerRadius(120f);
        doctorName = (TextView) findViewById(R.id.doctor_name);
        doctorTitle = (TextView) findViewById(R.id.doctor_title);
        doctorHospitalName = (TextView) findViewById(R.id.doctor_hospital);
        doctorDepartmentName = (TextView) findViewById(R.id.doctor_dept);
        vipTxt = (TextView) findViewById(R.id.vip_num);
        normalTxt = (TextView) findViewById(R.id.normal_num);
        askNumTxt = (TextView) findViewById(R.id.ask_num);
        askTimeTxt = (TextView) findViewById(R.id.ask_time);
        vipTxtTitle = (TextView) findViewById(R.id.vip_num_title);
        normalTxtTitle = (TextView) findViewById(R.id.normal_num_title);
        askNumTxtTitle = (TextView) findViewById(R.id.ask_num_title);
        askTimeTxtTitle = (TextView) findViewById(R.id.ask_time_title);
        //头部搜索及筛选
        searchLayout = rootView.findViewById(R.id.search_layout);
        // The search bar starts hidden; the search icon toggles it and swaps the list's data
        // source in onClick.
        searchLayout.setVisibility(View.GONE);
        searchImg = rootView.findViewById(R.id.search_button);
        searchImg.setOnClickListener(this);
        filtterImg = rootView.findViewById(R.id.filtter_button);
        filtterImg.setOnClickListener(this);
        searchTxt = rootView.findViewById(R.id.searchEdit);
        searchTxt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(s)) {
                    HttpTasks.send(DoctorPatientsFragment.this, new SearchDoctorPatientsTask(userid, s.toString()));
                }
            }
        });
        //xlistView列表
        recyclerView = rootView.findViewById(R.id.doctor_patients_list);
        recyclerView.setXListViewListener(this);
        // Both pull actions start on. update() turns load-more off once a page comes back shorter
        // than pageSize, and search or filter results turn both off.
        recyclerView.setPullLoadEnable(true);
        recyclerView.setPullRefreshEnable(true);
        doctorPatientsAdapter = new DoctorPatientsAdapter(getContext(), patientsAry);
        recyclerView.setAdapter(doctorPatientsAdapter);
        recyclerView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (firstVisibleItem > 1) {
                    if (docotorHeadLayout.getVisibility() == View.VISIBLE) {
                        // Moves the header from its own place to one full height above it; its
                        // visibility becomes GONE only when the animation ends.
                        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1f);
                        animation.setDuration(300);
                        docotorHeadLayout.startAnimation(animation);
                        animation.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                docotorHeadLayout.setVisibility(View.GONE);
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });
                    }
                } else if (firstVisibleItem == 0) {
                    if (docotorHeadLayout.getVisibility() == View.GONE) {
                        // Mirror of the hide animation: starts one full height above and slides
                        // down to the header's own place, and the header is made VISIBLE only at
                        // the end.
                        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1f, Animation.RELATIVE_TO_SELF, -0.0f);
                        animation.setRepeatMode(Animation.REVERSE);
                        animation.setDuration(300);
                        docotorHeadLayout.startAnimation(animation);
                        animation.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                docotorHeadLayout.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });
                    }
                }
            }
        });
        //筛选列表
        slideRecycler = (RecyclerView) menu.findViewById(R.id.slide_recycler_view);
        LinearLayoutManager llm = new LinearLayoutManager(getContext());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        llm.setReverseLayout(false);
        llm.setAutoMeasureEnabled(true);
        slideRecycler.setLayoutManager(llm);
        slideReset = (TextView) menu.findViewById(R.id.reset);
        slideReset.setOnClickListener(this);
        slideConfirm = (TextView) menu.findViewById(R.id.confirm);
        slideConfirm.setOnClickListener(this);
        // First main-list request for page 1; its answer fills patientsAry and the header, while
        // the next request asks for the filter groups that update() turns into the menu's adapter.
        HttpTasks.send(this, new GetDoctorPatientsTask(userid, page, pageSize));
        HttpTasks.send(this, new GetDoctorPatientsFilterItemsTask(1));
    }

    @Override
    public void onResume() {
        super.onResume();
        UmengRegistry.analytics().onPageStart("DoctorPatientsFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        UmengRegistry.analytics().onPageEnd("DoctorPatientsFragment");
    }

    /**
     * 刷新医生头部信息
     */
    private void freshDoctorInfo(JSONObject object) {
        try {
            if (TextUtils.isEmpty(object.getString("photo"))) {
                doctorAvator.setBackgroundResource(R.drawable.ic_avatar);
            } else {
                ImageDisplay.display(doctorAvator, object.getString("photo"));
            }
            doctorName.setText(object.getString("realname"));
            doctorTitle.setText(object.getString("professional_title"));
            // The "|" separator is added only when both hospital and department are non-empty; if
            // either is empty both are shown as they come, so no separator is left dangling.
            if (TextUtils.isEmpty(object.getString("sc_name")) || TextUtils.isEmpty(object.getString("department_name"))) {
                doctorHospitalName.setText(object.getString("sc_name"));
                doctorDepartmentName.setText(object.getString("department_name"));
            } else {
                doctorHospitalName.setText(object.getString("sc_name"));
                doctorDepartmentName.setText("|" + object.getString("department_name"));
            }
            // Up to four entries of sum fill the four stat slots in order, each with a cnt and a
            // title. With two entries only the first two slots change, and entries past the fourth
            // are ignored.
            JSONArray sumArray = object.getJSONArray("sum");
            if (sumArray.length() > 0) {
                vipTxt.setText(sumArray.getJSONObject(0).getString("cnt"));
                vipTxtTitle.setText(sumArray.getJSONObject(0).getString("title"));
            }
            if (sumArray.length() > 1) {
                normalTxt.setText(sumArray.getJSONObject(1).getString("cnt"));
                normalTxtTitle.setText(sumArray.getJSONObject(1).getString("title"));
            }
            if (sumArray.length() > 2) {
                askNumTxt.setText(sumArray.getJSONObject(2).getString("cnt"));
                askNumTxtTitle.setText(sumArray.getJSONObject(2).getString("title"));
            }
            if (sumArray.length() > 3) {
                askTimeTxt.setText(sumArray.getJSONObject(3).getString("cnt"));
                askTimeTxtTitle.setText(sumArray.getJSONObject(3).getString("title"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void update(HttpTask task) {
        if (task instanceof GetDoctorPatientsTask) {            //获取列表数据
            // Both indicators stop before the result is checked, so a failed request also ends the
            // spinner.
            recyclerView.stopLoadMore();
            recyclerView.stopRefresh();
            if (task.getResultCode() == HttpTask.ResultCode.OK) {
                GetDoctorPatientsTask task1 = (GetDoctorPatientsTask) task;
                // The header is refreshed from every successful page, not only page 1.
                freshDoctorInfo(task1.doctorInfo);          //刷新头部信息
                // Page 1 comes from the first load, a pull refresh or a reset, so its rows replace
                // the list; later pages append.
                if (page == 1) patientsAry.clear();
                // The adapter is notified even for an empty page, so a cleared page 1 shows no
                // old rows.
                if (task1.patientsAry.length() > 0) {
                    for (int i = 0; i < task1.patientsAry.length(); i++) {
                        // Each row is parsed in its own try, so a row missing a required key is
                        // dropped and the following rows are still read. Empty strings get
                        // defaults: 0 for id and weights, "" for photo and name, "--" for date and
                        // state.
                        try {
                            JSONObject object = ((GetDoctorPatientsTask) task).patientsAry.getJSONObject(i);
                            Patients patiets = new Patients();
                            if (TextUtils.isEmpty(object.getString("userid"))) {
                                patiets.userid = 0;
                            } else {
                                patiets.userid = object.getInt("userid");
                            }
                            if (TextUtils.isEmpty(object.getString("photo"))) {
                                patiets.avator = "";
                            } else {
                                patiets.avator = object.getString("photo");
                            }
                            if (TextUtils.isEmpty(object.getString("realname"))) {
                                patiets.name = "";
                            } else {
                                patiets.name = object.getString("realname");
                            }
                            if (TextUtils.isEmpty(object.getString("init_weight"))) {
                                patiets.startWeight = 0;
                            } else {
                                patiets.startWeight = Float.valueOf(object.getString("init_weight"));
                            }
                            if (TextUtils.isEmpty(object.getString("last_weight"))) {
                                patiets.endWeight = 0;
                            } else {
                                patiets.endWeight = Float.valueOf(object.getString("last_weight"));
                            }
                            if (TextUtils.isEmpty(object.getString("f_diagnosis_time"))) {
                                patiets.fistTime = "--";
                            } else {
                                patiets.fistTime = object.getString("f_diagnosis_time");
                            }
                            if (TextUtils.isEmpty(object.getString("state"))) {
                                patiets.state = "--";
                            } else {
                                patiets.state = object.optString("state");
                            }
                            // like is read with getInt, so a missing or non-numeric like value
                            // throws and drops the row.
                            patiets.isFollowed = object.getInt("like");
                            patientsAry.add(patiets);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                doctorPatientsAdapter.notifyDataSetChanged();
                // A short page means no more rows: with pageSize 50, a page of 50 keeps load-more
                // on and a page of 37 turns it off.
                if (task1.patientsAry.length() < pageSize) {
                    recyclerView.setPullLoadEnable(false);
                } else {
                    recyclerView.setPullLoadEnable(true);
                }
            } else if (page > 1) {
                page = page - 1;
            }
        } else if (task instanceof SearchDoctorPatientsTask) {    //搜索列表数据
            if (task.getResultCode() == HttpTask.ResultCode.OK) {
                searchAry.clear();
                // Search results are one unpaged set, so both pull actions are turned off while
                // they show; closing the search bar or resetting the filters turns refresh back
                // on.
                recyclerView.setPullLoadEnable(false);
                recyclerView.setPullRefreshEnable(false);
                SearchDoctorPatientsTask task1 = (SearchDoctorPatientsTask) task;
                if (task1.searchArray.length() > 0) {
                    for (int i = 0; i < task1.searchArray.length(); i++) {
                        try {
                            JSONObject object = ((SearchDoctorPatientsTask) task).searchArray.getJSONObject(i);
                            Patients patiets = new Patients();
                            if (TextUtils.isEmpty(object.getString("userid"))) {
                                patiets.userid = 0;
                            } else {
                                patiets.userid = object.getInt("userid");
                            }
                            if (TextUtils.isEmpty(object.getString("photo"))) {
                                patiets.avator = "";
                            } else {
                                patiets.avator = object.getString("photo");
                            }
                            if (TextUtils.isEmpty(object.getString("realname"))) {
                                patiets.name = "";
                            } else {
                                patiets.name = object.getString("realname");
                            }
                            if (TextUtils.isEmpty(object.getString("init_weight"))) {
                                patiets.startWeight = 0;
                            } else {
                                patiets.startWeight = Float.valueOf(object.getString("init_weight"));
                            }
                            if (TextUtils.isEmpty(object.getString("last_weight"))) {
                                patiets.endWeight = 0;
                            } else {
                                patiets.endWeight = Float.valueOf(object.getString("last_weight"));
                            }
                            if (TextUtils.isEmpty(object.getString("f_diagnosis_time"))) {
                                patiets.fistTime = "--";
                            } else {
                                patiets.fistTime = object.getString("f_diagnosis_time");
                            }
                            if (TextUtils.isEmpty(object.getString("state"))) {
                                patiets.state = "--";
                            } else {
                                patiets.state = object.optString("state");
                            }
                            patiets.isFollowed = object.getInt("like");
                            searchAry.add(patiets);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // A new adapter on searchAry replaces whatever adapter the list had, so the
                    // list shows search results even if the main list was showing.
                    doctorPatientsAdapter = new DoctorPatientsAdapter(getContext(), searchAry);
                    recyclerView.setAdapter(doctorPatientsAdapter);
                } else {
                    ToastUtils.show(context, "没有搜索到相关病例");
                    doctorPatientsAdapter = new DoctorPatientsAdapter(getContext(), searchAry);
                    recyclerView.setAdapter(doctorPatientsAdapter);
                }
            }
        } else if (task instanceof GetDoctorPatientsFilterItemsTask) {        //筛选条件
            // Used without checking the result code; the menu gets one row per group in the array.
            filteArray = ((GetDoctorPatientsFilterItemsTask) task).object;
            SlideAdapter slideAdapter = new SlideAdapter(getContext(), filteArray);
            slideRecycler.setAdapter(slideAdapter);
        } else if (task instanceof GetDoctorFilterPatientsTask) {       //筛选获取数据
            // Same parsing and display as the search branch, but for filter responses. Because
            // both write searchAry, a filter response replaces the last search results and vice
            // versa.
            if (task.getResultCode() == HttpTask.ResultCode.OK) {
                searchAry.clear();
                recyclerView.setPullLoadEnable(false);
                recyclerView.setPullRefreshEnable(false);
                GetDoctorFilterPatientsTask task1 = (GetDoctorFilterPatientsTask) task;
                if (task1.patientsAry.length() > 0) {
                    for (int i = 0; i < task1.patientsAry.length(); i++) {
                        try {
                            JSONObject object = ((GetDoctorFilterPatientsTask) task).patientsAry.getJSONObject(i);
                            Patients patiets = new Patients();
                            if (TextUtils.isEmpty(object.getString("userid"))) {
                                patiets.userid = 0;
                            } else {
                                patiets.userid = object.getInt("userid");
                            }
                            if (TextUtils.isEmpty(object.getString("photo"))) {
                                patiets.avator = "";
                            } else {
                                patiets.avator = object.getString("photo");
                            }
                            if (TextUtils.isEmpty(object.getString("realname"))) {
                                patiets.name = "";
                            } else {
                                patiets.name = object.getString("realname");
                            }
                            if (TextUtils.isEmpty(object.getString("init_weight"))) {
                                patiets.startWeight = 0;
                            } else {
                                patiets.startWeight = Float.valueOf(object.getString("init_weight"));
                            }
                            if (TextUtils.isEmpty(object.getString("last_weight"))) {
                                patiets.endWeight = 0;
                            } else {
                                patiets.endWeight = Float.valueOf(object.getString("last_weight"));
                            }
                            if (TextUtils.isEmpty(object.getString("f_diagnosis_time"))) {
                                patiets.fistTime = "--";
                            } else {
                                patiets.fistTime = object.getString("f_diagnosis_time");
                            }
                            if (TextUtils.isEmpty(object.getString("state"))) {
                                patiets.state = "--";
                            } else {
                                patiets.state = object.optString("state");
                            }
                            patiets.isFollowed = object.getInt("like");
                            searchAry.add(patiets);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    doctorPatientsAdapter = new DoctorPatientsAdapter(getContext(), searchAry);
                    recyclerView.setAdapter(doctorPatientsAdapter);
                } else {
                    ToastUtils.show(context, "没有搜索到相关病例");
                    doctorPatientsAdapter = new DoctorPatientsAdapter(getContext(), searchAry);
                    recyclerView.setAdapter(doctorPatientsAdapter);
                }
            }
        }
    }

    @Override
    public void onRefresh() {               //刷新列表
        // Resets to page 1, so the answer clears patientsAry before adding rows.
        page = 1;
        HttpTasks.send(this, new GetDoctorPatientsTask(userid, page, pageSize));
    }

    @Override
    public void onLoadMore() {              //加载更多
        // Increments first and sends that page; update() undoes the increment if the request
        // fails.
        page = page + 1;
        HttpTasks.send(this, new GetDoctorPatientsTask(userid, page, pageSize));
    }

    @Override
    public void onClick(View v) {
        // Reset returns to the main list: refresh back on, adapter back on patientsAry, page 1
        // reloaded. Load-more is then set by that page's answer in update().
        if (v == slideReset) {              //筛选重置
            page = 1;
            recyclerView.setPullRefreshEnable(true);
            doctorPatientsAdapter = new DoctorPatientsAdapter(getContext(), patientsAry);
            recyclerView.setAdapter(doctorPatientsAdapter);
            HttpTasks.send(this, new GetDoctorPatientsTask(userid, page, pageSize));
            //筛选条件重置
            SlideAdapter slideAdapter = new SlideAdapter(getContext(), filteArray);
            slideRecycler.setAdapter(slideAdapter);
            filteResultObject = new JSONObject();
        } else if (v == slideConfirm) {     //筛选完成
            // Confirm only moves the menu; each chip tap has already sent its own filter request.
            menu.toggle();
        } else if (v == searchImg) {        //搜索图片点击
            // Hiding the search bar returns the list to patientsAry; showing it switches to
            // searchAry, which still holds the latest search or filter results.
            if (searchLayout.getVisibility() == View.VISIBLE) {
                searchLayout.setVisibility(View.GONE);
                recyclerView.setPullRefreshEnable(true);
                doctorPatientsAdapter = new DoctorPatientsAdapter(getContext(), patientsAry);
                recyclerView.setAdapter(doctorPatientsAdapter);
            } else {
                searchLayout.setVisibility(View.VISIBLE);
                doctorPatientsAdapter = new DoctorPatientsAdapter(getContext(), searchAry);
                recyclerView.setAdapter(doctorPatientsAdapter);
            }
        } else if (v == filtterImg) {       //筛选图片点击
            menu.toggle();
        }
    }

    //患者数据
    class Patients {
        String avator;           //头像
        String name;             //姓名
        int userid;
        float startWeight;       //初始体重
        float endWeight;         //最新体重
        /**
         * Holds the server's first-diagnosis text or "--"; getView splits it into a year part and
         * the remainder.
         */
        String fistTime;         //首诊时间
        String state;
        /**
         * 1 means followed; any other value shows the unfollowed icon, and a tap then sets it to
         * 1.
         */
        int isFollowed;          //是否被关注
    }

    /**
     * Shows one row per filter group from the server's array, each with the group's title and a
     * wrapping box of chips built from val_items. Every chip tap updates filteResultObject and at
     * once requests the filtered patients for page 1.
     */
    public class SlideAdapter extends RecyclerView.Adapter<SlideAdapter.SlideViewHoler> {
        private Context mContext;
        private JSONArray array;

        /**
         * Keeps the array reference it is given, so getItemCount follows that array's length.
         */
        public SlideAdapter(Context context, JSONArray array1) {
            this.mContext = context;
            this.array = array1;
        }

        @Override
        public SlideViewHoler onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_doctor_sliding_father, parent, false);
            return new SlideViewHoler(view);
        }

        @Override
        public void onBindViewHolder(@NonNull SlideViewHoler holder, int position) {
            try {
                // Recycled holders still carry the previous group's chips, so these are removed
                // before new ones are added.
                holder.selectItems.removeAllViews();
                JSONObject object = array.getJSONObject(position);
                String key = object.getString("search_key");
                holder.title.setText(object.getString("title"));
                JSONArray selectItems = object.getJSONArray("val_items");
                if (object.getInt("multisel") == 0) {   //单选
                    // This group's selection lives only in this list, which is created on each
                    // bind and shared by the tap listeners of its chips. Rebinding the row, as a
                    // reset does, therefore starts with nothing selected.
                    List<Integer> selectList = new ArrayList<>();
                    for (int i = 0; i < selectItems.length(); i++) {
                        JSONObject selectItemsObject = selectItems.getJSONObject(i);
                        TextView textview = new TextView(mContext);
                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                        layoutParams.setMargins(10, 10, 10, 10);
                        textview.setLayoutParams(layoutParams);
                        textview.setPadding(30, 20, 30, 20);
                        textview.setBackground(getResources().getDrawable(R.drawable.shape_corner_dcdcdc));
                        textview.setTextColor(Color.parseColor("#666666"));
                        textview.setTextSize(13);
                        textview.setGravity(Gravity.CENTER);
                        textview.setText(selectItemsObject.getString("val_name"));
                        int val_key = selectItemsObject.getInt("val_key");
                        // The chip's val_key rides on its tag so the single-choice handler can
                        // tell which chips to clear.
                        textview.setTag(val_key);
                        textview.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Tapping the selected chip turns it off; tapping another clears
                                // every other chip in the group and makes it the only selection.
                                // With chips 3 and 5: tap 3 gives [3], tap 5 gives [5], tap 5
                                // again gives [].
                                if (selectList.contains(val_key)) {
                                    textview.setTextColor(Color.parseColor("#666666"));
                                    textview.setBackgroundResource(R.drawable.shape_corner_dcdcdc);
                                    // A key is only added when absent, so it appears at most once
                                    // and at most one removal happens.
                                    for (int j = 0; j < selectList.size(); j++) {
                                        if (selectList.get(j) == val_key) {
                                            selectList.remove(j);
                                        }
                                    }
                                } else {
                                    textview.setTextColor(Color.parseColor("#ffffff"));
                                    textview.setBackgroundResource(R.drawable.shape_corner_21aeba_16);
                                    for (int j = 0; j < holder.selectItems.getChildCount(); j++) {
                                        // Every child here is a chip added by this bind with an
                                        // int tag, so the unboxing cast holds.
                                        if ((int) holder.selectItems.getChildAt(j).getTag() != val_key) {
                                            ((TextView) holder.selectItems.getChildAt(j)).setTextColor(Color.parseColor("#666666"));
                                            ((TextView) holder.selectItems.getChildAt(j)).setBackgroundResource(R.drawable.shape_corner_dcdcdc);
                                        }
                                    }
                                    selectList.clear();
                                    selectList.add(val_key);
                                }
                                // The group's entry is replaced with the current selection, or
                                // removed when empty, and the whole map is sent, so other groups'
                                // choices stay in force. With group a at [3] and group b at [1,
                                // 2], the request carries both entries.
                                if (selectList.size() > 0) {
                                    JSONArray array1 = new JSONArray();
                                    for (int k = 0; k < selectList.size(); k++) {
                                        array1.put(selectList.get(k));
                                    }
                                    try {
                                        filteResultObject.put(key, array1);
                                        page = 1;
                                        HttpTasks.send(DoctorPatientsFragment.this, new GetDoctorFilterPatientsTask(userid,page,filteResultObject.toString()));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    filteResultObject.remove(key);
                                    page = 1;
                                    HttpTasks.send(DoctorPatientsFragment.this, new GetDoctorFilterPatientsTask(userid,page,filteResultObject.toString()));
                                }
                            }
                        });
                        holder.selectItems.addView(textview);
                    }
                } else {    //多选
                    // Builds chips the same way as the single-choice branch, but taps only add or
                    // remove the tapped key, so several keys can be chosen at once. Tap 3, then 5,
                    // gives [3, 5]; tap 3 again gives [5].
                    List<Integer> selectList = new ArrayList<>();
                    for (int i = 0; i < selectItems.length(); i++) {
                        JSONObject selectItemsObject = selectItems.getJSONObject(i);
                        TextView textview = new TextView(mContext);
                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                        layoutParams.setMargins(10, 10, 10, 10);
                        textview.setLayoutParams(layoutParams);
                        textview.setPadding(30, 20, 30, 20);
                        textview.setBackground(getResources().getDrawable(R.drawable.shape_corner_dcdcdc));
                        textview.setTextColor(Color.parseColor("#666666"));
                        textview.setTextSize(13);
                        textview.setGravity(Gravity.CENTER);
                        textview.setText(selectItemsObject.getString("val_name"));
                        int val_key = selectItemsObject.getInt("val_key");
                        textview.setTag(val_key);
                        textview.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (selectList.contains(val_key)) {
                                    textview.setTextColor(Color.parseColor("#666666"));
                                    textview.setBackgroundResource(R.drawable.shape_corner_dcdcdc);
                                    for (int j = 0; j < selectList.size(); j++) {
                                        if (selectList.get(j) == val_key) {
                                            selectList.remove(j);
                                        }
                                    }
                                } else {
                                    textview.setTextColor(Color.parseColor("#ffffff"));
                                    textview.setBackgroundResource(R.drawable.shape_corner_21aeba_16);
                                    selectList.add(val_key);
                                }
                                // Same map update and request as in the single-choice branch: an
                                // empty selection removes the group's key before the map is sent.
                                if (selectList.size() > 0) {
                                    JSONArray array1 = new JSONArray();
                                    for (int k = 0; k < selectList.size(); k++) {
                                        array1.put(selectList.get(k));
                                    }
                                    try {
                                        filteResultObject.put(key, array1);
                                        page = 1;
                                        HttpTasks.send(DoctorPatientsFragment.this, new GetDoctorFilterPatientsTask(userid,page,filteResultObject.toString()));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    filteResultObject.remove(key);
                                    page = 1;
                                    HttpTasks.send(DoctorPatientsFragment.this, new GetDoctorFilterPatientsTask(userid,page,filteResultObject.toString()));
                                }
                            }
                        });
                        holder.selectItems.addView(textview);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public int getItemCount() {
            return array.length();
        }

        /**
         * Caches a group row's title and the flexbox that holds its chips.
         */
        class SlideViewHoler extends RecyclerView.ViewHolder {
            TextView title;
            FlexboxLayout selectItems;

            public SlideViewHoler(@NonNull View itemView) {
                super(itemView);
                title = (TextView) itemView.findViewById(R.id.title);
                selectItems = (FlexboxLayout) itemView.findViewById(R.id.selecter_items);
                //自动换行
                selectItems.setFlexWrap(1);
            }
        }
    }

    //患者列表适配器
    public class DoctorPatientsAdapter extends BaseAdapter {
        /**
         * Holds the caller's list itself, so rows added to patientsAry appear after
         * notifyDataSetChanged without a new adapter, while switching to another list needs a new
         * adapter.
         */
        private List<Patients> patientsList;
        private Context mContext;

        public DoctorPatientsAdapter(Context context, List<Patients> list) {
            this.patientsList = list;
            this.mContext = context;
        }

        @Override
        public int getCount() {
            if (patientsList == null || patientsList.size() < 1) {
                return 0;
            }
            return patientsList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            PatientsViewHoler patientsViewHoler = null;
            if (convertView == null) {
                patientsViewHoler = new PatientsViewHoler();
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_doctor_patients_state, parent, false);
                patientsViewHoler.avator = convertView.findViewById(R.id.avator);
                patientsViewHoler.avator.setCornerRadius(80f);
                patientsViewHoler.name = convertView.findViewById(R.id.name);
                patientsViewHoler.firstWeight = convertView.findViewById(R.id.first_weight);
                patientsViewHoler.lastWeight = convertView.findViewById(R.id.last_weight);
                patientsViewHoler.weightChange = convertView.findViewById(R.id.weight_change);
                patientsViewHoler.dateYear = convertView.findViewById(R.id.date_year);
                patientsViewHoler.dateDay = convertView.findViewById(R.id.date_day);
                patientsViewHoler.state = convertView.findViewById(R.id.state);
                patientsViewHoler.isLike = convertView.findViewById(R.id.like);
                convertView.setTag(patientsViewHoler);
            } else {
                patientsViewHoler = (PatientsViewHoler) convertView.getTag();
            }
            if (patientsList != null) {
                Patients patiets = patientsList.get(position);
                if (TextUtils.isEmpty(patiets.avator)) {
                    patientsViewHoler.avator.setImageResource(R.drawable.ic_avatar);
                } else {
                    ImageDisplay.display(patientsViewHoler.avator, patiets.avator);
                }
                if (TextUtils.isEmpty(patiets.name)) {
                    patientsViewHoler.name.setText("——");
                } else {
                    patientsViewHoler.name.setText(patiets.name);
                }
                // Both weights go through CommonUtils.getTwo before display.
                patientsViewHoler.firstWeight.setText("" + CommonUtils.getTwo(patiets.startWeight));
                patientsViewHoler.lastWeight.setText("" + CommonUtils.getTwo(patiets.endWeight));
                patientsViewHoler.weightChange.setVisibility(View.VISIBLE);
                // The arrow compares the latest weight to the initial one: 58.0 after 60.5 shows
                // the down arrow and 62.0 shows up. Equal weights hide it with INVISIBLE, which
                // keeps the row's spacing.
                if (patiets.endWeight > patiets.startWeight) {
                    patientsViewHoler.weightChange.setImageResource(R.drawable.ic_doctor_up);
                } else if (patiets.endWeight < patiets.startWeight) {
                    patientsViewHoler.weightChange.setImageResource(R.drawable.ic_doctor_down);
                } else {
                    patientsViewHoler.weightChange.setVisibility(View.INVISIBLE);
                }
                //日期格式为 年-月日，"--" 等短值直接显示
                if (patiets.fistTime.length() >= 5) {
                    patientsViewHoler.dateYear.setText(patiets.fistTime.substring(0, 4));
                    patientsViewHoler.dateDay.setText(patiets.fistTime.substring(5, patiets.fistTime.length()));
                } else {
                    patientsViewHoler.dateYear.setText(patiets.fistTime);
                    patientsViewHoler.dateDay.setText("");
                }
                patientsViewHoler.state.setText("" + patiets.state);
                if (patiets.isFollowed == 1) {
                    patientsViewHoler.isLike.setImageResource(R.drawable.ic_doctor_like_yes);
                } else {
                    patientsViewHoler.isLike.setImageResource(R.drawable.ic_doctor_like_no);
                }
                PatientsViewHoler finalPatientsViewHoler = patientsViewHoler;
                // The icon and the row's flag flip before the request is sent, so the list shows
                // the new state at once; the next page-1 reload replaces the flag with the
                // server's value.
                patientsViewHoler.isLike.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        User user = new User();
                        user.userId = patiets.userid;
                        if (patiets.isFollowed == 1) {
                            user.isLike = false;
                            patiets.isFollowed = 0;
                            finalPatientsViewHoler.isLike.setImageResource(R.drawable.ic_doctor_like_no);
                        } else {
                            user.isLike = true;
                            patiets.isFollowed = 1;
                            finalPatientsViewHoler.isLike.setImageResource(R.drawable.ic_doctor_like_yes);
                        }
                        HttpTasks.send(DoctorPatientsFragment.this, new LikeCustomerTask(user));
                    }
                });
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the detail screen with the row's userid as an int extra; rows
                        // parsed with an empty userid pass 0.
                        Intent intent = new Intent(context, PatientsDetailActivity.class);
                        intent.putExtra("userid", patiets.userid);
                        startActivity(intent);
                    }
                });
            }
            return convertView;
        }
    }

    /**
     * Views of one patient row, found once per inflated row and stored in the row's tag for reuse.
     */
    class PatientsViewHoler {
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
}
