/*
 * Shows one doctor's patient list below a header with the doctor's details and up to four
 * counters, and pages through it from the server. A right-side sliding menu holds filter groups
 * built from server data, and a search box sends keyword searches. Every network result comes back
 * through update(), which dispatches on task type, turns JSON rows into Patients and points the
 * list adapter at patientsAry (full list) or searchAry (search and filter results). The shared
 * page, pageSize and filteResultObject fields decide what refresh, load-more and filter taps
 * request. The activity registers itself with HttpTaskObserver in onCreate and removes itself in
 * onDestroy.
 */
package com.veltefen.xuser.guide.activity;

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
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.common.core.umeng.UmengRegistry;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayout;
import com.veltefen.xuser.R;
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
 * Acts as the HTTP result observer, the pull-to-refresh/load-more listener of the patient list,
 * and the click listener for the filter menu's reset and confirm buttons.
 */
public class DoctorPatients2Activity extends FragmentActivity implements HttpObserver,XListView.IXListViewListener, View.OnClickListener {
    private XListView recyclerView;
    private DoctorPatientsAdapter doctorPatientsAdapter;
    /**
     * Unfiltered paged list: a page-1 response replaces its contents and later pages append to it.
     */
    private List<Patients> patientsAry = new ArrayList<>();
    /**
     * Rows from keyword search and filter queries; onLoadMore checks whether the adapter's list is
     * this same object to decide whether to page the filter query.
     */
    private List<Patients> searchAry = new ArrayList<>();
    private View headView;
    private RelativeLayout docotorHeadLayout;
    private LinearLayout searchLayout;
    private ImageView filtterImg;
    private EditText searchTxt;
    /**
     * 1-based page index: refresh, reset and every filter chip tap set it back to 1, and load-more
     * increments it before sending.
     */
    private int page = 1;
    /**
     * A response with fewer rows than this turns pull-to-load off. For example, 37 rows < 50 means
     * there is no further page.
     */
    private int pageSize = 50;
    /**
     * Filter group definitions from the server, kept so the reset button can rebuild the menu with
     * every chip unselected.
     */
    private JSONArray filteArray = new JSONArray();
    /**
     * Maps each filter group's search_key to a JSON array of selected val_key ints; its toString()
     * is the filter string sent with GetDoctorFilterPatientsTask.
     */
    private JSONObject filteResultObject = new JSONObject();
    /**
     * Read from the "userid" extra and parsed with Integer.valueOf for every request, so a missing
     * or non-numeric extra makes those calls throw NumberFormatException.
     */
    private String userid="";

    private RoundedImageView doctorAvator; //头像
    private TextView doctorName; // 姓名
    private TextView doctorTitle; // 职称
    private TextView doctorHospitalName; // 医院
    private TextView doctorDepartmentName; // 科室

    private TextView vipTxt; // vip
    private TextView normalTxt; // 普通
    private TextView askNumTxt; // 问诊次数
    private TextView askTimeTxt; // 问诊时间

    private TextView vipTxtTitle; // vip标题
    private TextView normalTxtTitle; // 普通标题
    private TextView askNumTxtTitle; // 问诊次数标题
    private TextView askTimeTxtTitle; // 问诊时间标题
    private RecyclerView slideRecycler; // 筛选项
    private TextView slideReset; // 重置
    private TextView slideConfirm; // 确认
    /**
     * Optional "search" extra. When non-empty, the first load, refresh and load-more go through
     * the filter task with this string instead of the plain patient list.
     */
    private String searchString="";
    /**
     * Activity context used for toasts and for the detail-page intents built in the adapter.
     */
    protected Context mContext;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before any HttpTasks.send below so that update() receives the responses.
        HttpTaskObserver.add(this);
        mContext = this;
        setContentView(R.layout.activity_doctor_patients_2);
        // Puts the filter icon on the header's right button; rightBtnClick2 toggles the sliding
        // filter menu.
        AppHeaderUi.setRightBtnImg(this, R.drawable.ic_doctor_filter);
        userid = getIntent().getStringExtra("userid");
        String username = getIntent().getStringExtra("username");
        // Fallback title only; freshDoctorInfo replaces it with "<realname>的患者" once doctor data
        // arrives with a non-empty name.
        if (TextUtils.isEmpty(username)) {
            AppHeaderUi.setTitle(this, "我的患者");
        } else {
            AppHeaderUi.setTitle(this, username);
        }
        // configure the SlidingMenu
        menu = new SlidingMenu(this);
        // The menu slides in from the right and can be dragged open from anywhere on the content.
        // Its layout provides slide_recycler_view, reset and confirm, which are looked up through
        // the activity after the menu is attached.
        menu.setMode(SlidingMenu.RIGHT);
        menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
        menu.setShadowDrawable(R.drawable.shape_slidemenu_shadow);
        menu.setShadowWidthRes(R.dimen.shadowWidth);
        menu.setFadeDegree(0.55f);
        menu.setMenu(R.layout.item_doctor_patients_filter);
        menu.setBackgroundColor(Color.LTGRAY);
        menu.setBehindScrollScale(1f);
        // Leaves one fifth of the stored width value showing beside the open menu. For example,
        // 1080 gives a 216 px offset.
        menu.setBehindOffset(PreferenceHelper.getInt("com.veltefen.width")/5);
        menu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);

        // Search bar and filter button start hidden; clickSearch shows and hides the search bar.
        searchLayout = (LinearLayout)findViewById(R.id.search_layout);
        searchLayout.setVisibility(View.GONE);

        filtterImg = (ImageView)findViewById(R.id.filtter_button);
        filtterImg.setVisibility(View.GONE);

        searchTxt = (EditText)findViewById(R.id.searchEdit);
        searchTxt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every non-empty edit sends a new search. Clearing the box sends nothing, so the
                // last results stay in searchAry.
                if (!TextUtils.isEmpty(s)){
                    HttpTasks.send(DoctorPatients2Activity.this,new SearchDoctorPatientsTask(Integer.valueOf(userid), s.toString()));
                }
            }
        });


        recyclerView = (XListView)findViewById(R.id.doctor_patients_list);
        // The header holds the doctor card and counters and scrolls with the list as its first
        // row.
        headView = LayoutInflater.from(this).inflate(R.layout.view_patient_header,null);
        recyclerView.addHeaderView(headView);
        recyclerView.setXListViewListener(this);
        // Both pulls start enabled; update() turns load-more off when a page comes back short, and
        // search or filter results turn both off.
        recyclerView.setPullLoadEnable(true);
        recyclerView.setPullRefreshEnable(true);
        // Starts on the full list; this adapter is replaced whenever the list switches between
        // patientsAry and searchAry.
        doctorPatientsAdapter = new DoctorPatientsAdapter(this,patientsAry);
        recyclerView.setAdapter(doctorPatientsAdapter);

        docotorHeadLayout = (RelativeLayout)headView.findViewById(R.id.doctor_head);
        doctorAvator = (RoundedImageView)headView.findViewById(R.id.doctor_avator);
        // Draws a translucent ring around the round doctor avatar.
        doctorAvator.setBorderColor(Color.parseColor("#5921adb9"));
        doctorAvator.setBorderWidth(4.0F);
        doctorAvator.setCornerRadius(120.0F);
        doctorName = (TextView)headView.findViewById(R.id.doctor_name);
        doctorTitle = (TextView)headView.findViewById(R.id.doctor_title);
        doctorHospitalName = (TextView)headView.findViewById(R.id.doctor_hospital);
        doctorDepartmentName = (TextView)headView.findViewById(R.id.doctor_dept);
        vipTxt = (TextView)headView.findViewById(R.id.vip_num);
        normalTxt = (TextView)headView.findViewById(R.id.normal_num);
        askNumTxt = (TextView)headView.findViewById(R.id.ask_num);
        askTimeTxt = (TextView)headView.findViewById(R.id.ask_time);
        vipTxtTitle = (TextView)headView.findViewById(R.id.vip_num_title);
        normalTxtTitle = (TextView)headView.findViewById(R.id.normal_num_title);
        askNumTxtTitle = (TextView)headView.findViewById(R.id.ask_num_title);
        askTimeTxtTitle = (TextView)headView.findViewById(R.id.ask_time_title);


        // Vertical list with one row per filter group; its adapter is set when
        // GetDoctorPatientsFilterItemsTask returns.
        slideRecycler = (RecyclerView)findViewById(R.id.slide_recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getBaseContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        linearLayoutManager.setReverseLayout(false);
        linearLayoutManager.setAutoMeasureEnabled(true);
        slideRecycler.setLayoutManager(linearLayoutManager);

        slideReset = (TextView)findViewById(R.id.reset);
        slideReset.setOnClickListener(this);
        slideConfirm = (TextView)findViewById(R.id.confirm);
        slideConfirm.setOnClickListener(this);

        // Read after all views exist, because the request it selects feeds freshDoctorInfo and the
        // list views.
        searchString = getIntent().getStringExtra("search");

        // A non-empty search extra starts on the filtered query; otherwise page 1 of the full list
        // is requested.
        if (!TextUtils.isEmpty(searchString)){
            HttpTasks.send(this, new GetDoctorFilterPatientsTask(Integer.valueOf(userid),page,searchString));
        }else {
            HttpTasks.send(DoctorPatients2Activity.this,new GetDoctorPatientsTask(Integer.valueOf(userid),page,pageSize));

        }
        // Filter group definitions are requested on every launch, independent of which list query
        // was sent.
        HttpTasks.send(DoctorPatients2Activity.this,new GetDoctorPatientsFilterItemsTask(1));

    }

    /**
     * Right-side filter menu created in onCreate and toggled by the header button and the confirm
     * button.
     */
    SlidingMenu menu;

    /**
     * Opens the filter menu if it is closed and closes it if it is open.
     */
    public void rightBtnClick2(View v){
        menu.toggle();
    }

    @Override
    public void onResume() {
        super.onResume();	//	统计时长
        // Page-timing start; paired with onPageEnd in onPause under the same page name.
        UmengRegistry.analytics().onPageStart("DoctorPatients2Activity");
    }

    @Override
    public void onPause() {
        super.onPause();
        UmengRegistry.analytics().onPageEnd("DoctorPatients2Activity");
    }

    /**
     * Fills the header from a doctor JSON object. getString throws JSONException on a missing key,
     * and the single catch then skips every later field. For example, a missing
     * "professional_title" leaves the hospital, department and counters unchanged.
     */
    private void freshDoctorInfo(JSONObject doctorInfo){
        try {
            // An empty photo URL falls back to the default avatar as the background.
            if (TextUtils.isEmpty(doctorInfo.getString("photo"))){
                doctorAvator.setBackgroundResource(R.drawable.ic_avatar);
            }else {
                ImageDisplay.display(doctorAvator, doctorInfo.getString("photo"));
            }
            if (!TextUtils.isEmpty(doctorInfo.getString("realname")))
            {
                doctorName.setText(doctorInfo.getString("realname"));
                AppHeaderUi.setTitle(this,doctorInfo.getString("realname")+"的患者");
            }
            doctorTitle.setText(doctorInfo.getString("professional_title"));
            // The "|" separator is added only when both hospital and department are non-empty. For
            // example, "A Hospital" and "Cardiology" show as "A Hospital" and "|Cardiology", while
            // an empty hospital shows the department with no bar.
            if (!TextUtils.isEmpty(doctorInfo.getString("sc_name")) && !TextUtils.isEmpty(doctorInfo.getString("department_name"))) {
                doctorHospitalName.setText(doctorInfo.getString("sc_name"));
                doctorDepartmentName.setText("|" + doctorInfo.getString("department_name"));
            }else {
                doctorHospitalName.setText(doctorInfo.getString("sc_name"));
                doctorDepartmentName.setText(doctorInfo.getString("department_name"));
            }
            // Up to four entries fill the four counter/title pairs in order. Extra entries are
            // ignored, and with fewer entries the remaining views keep their previous text.
            JSONArray sum = doctorInfo.getJSONArray("sum");
            if (sum.length()>0){
                vipTxt.setText(sum.getJSONObject(0).getString("cnt"));
                vipTxtTitle.setText(sum.getJSONObject(0).getString("title"));
            }
            if (sum.length()>1){
                normalTxt.setText(sum.getJSONObject(1).getString("cnt"));
                normalTxtTitle.setText(sum.getJSONObject(1).getString("title"));
            }
            if (sum.length()>2){
                askNumTxt.setText(sum.getJSONObject(2).getString("cnt"));
                askNumTxtTitle.setText(sum.getJSONObject(2).getString("title"));
            }
            if (sum.length()>3){
                askTimeTxt.setText(sum.getJSONObject(3).getString("cnt"));
                askTimeTxtTitle.setText(sum.getJSONObject(3).getString("title"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void update(HttpTask task){
        if (task instanceof GetDoctorPatientsTask){
            if (task.getResultCode() == HttpTask.ResultCode.OK){
                // The doctor header is refreshed from every page response, not only the first.
                freshDoctorInfo(((GetDoctorPatientsTask) task).doctorInfo);
                // Ends whichever pull indicator started this request.
                recyclerView.stopLoadMore();
                recyclerView.stopRefresh();
                // Page 1 replaces the list (initial load, refresh, reset); any later page appends
                // to it.
                if (page==1){
                    patientsAry.clear();
                }
                if (((GetDoctorPatientsTask) task).patientsAry.length()>0) {
                    for (int i = 0; i < ((GetDoctorPatientsTask) task).patientsAry.length(); i++) {
                        try {
                            // Each row has its own try, so a row missing any key is skipped while
                            // the others are still added.
                            JSONObject info = ((GetDoctorPatientsTask) task).patientsAry.getJSONObject(i);
                            Patients patients = new Patients();
                            // An empty userid string becomes 0; otherwise getInt reads it as a
                            // number.
                            if (TextUtils.isEmpty(info.getString("userid"))) {
                                patients.userid = 0;
                            } else {
                                patients.userid = info.getInt("userid");
                            }
                            if (TextUtils.isEmpty(info.getString("photo"))) {
                                patients.avator = "";
                            } else {
                                patients.avator = info.getString("photo");
                            }
                            if (TextUtils.isEmpty(info.getString("realname"))) {
                                patients.name = "";
                            } else {
                                patients.name = info.getString("realname");
                            }
                            if (TextUtils.isEmpty(info.getString("init_weight"))) {
                                patients.startWeight = 0;
                            } else {
                                patients.startWeight = Float.valueOf(info.getString("init_weight"));
                            }
                            if (TextUtils.isEmpty(info.getString("last_weight"))) {
                                patients.endWeight = 0;
                            } else {
                                patients.endWeight = Float.valueOf(info.getString("last_weight"));
                            }
                            if (TextUtils.isEmpty(info.getString("f_diagnosis_time"))) {
                                // The "--" placeholder is shorter than 5 characters, so getView
                                // shows it whole instead of splitting it into year and day.
                                patients.fistTime = "--";
                            } else {
                                patients.fistTime = info.getString("f_diagnosis_time");
                            }
                            if (TextUtils.isEmpty(info.getString("state"))) {
                                patients.state = "--";
                            } else {
                                patients.state = info.optString("state");
                            }
                            // 1 means the doctor follows this patient; the adapter shows the
                            // filled icon only for 1.
                            patients.isFollowed = info.getInt("like");

                            patientsAry.add(patients);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // The adapter already holds patientsAry by reference, so a notify is enough to
                    // show the new rows.
                    doctorPatientsAdapter.notifyDataSetChanged();
                }
                // A full page keeps load-more on. For example, 50 rows means another page may
                // exist; 12 rows turns it off.
                if (((GetDoctorPatientsTask) task).patientsAry.length() < pageSize){
                    recyclerView.setPullLoadEnable(false);
                }else {
                    recyclerView.setPullLoadEnable(true);
                }
            }
        }else if (task instanceof SearchDoctorPatientsTask){
            if (task.getResultCode() == HttpTask.ResultCode.OK){
                // A search result always replaces searchAry entirely, and both pulls are turned
                // off so these results are neither refreshed nor paged.
                searchAry.clear();
                recyclerView.setPullLoadEnable(false);
                recyclerView.setPullRefreshEnable(false);
                if (((SearchDoctorPatientsTask) task).searchArray.length()>0) {
                    for (int i = 0; i < ((SearchDoctorPatientsTask) task).searchArray.length(); i++) {
                        try {
                            JSONObject info = ((SearchDoctorPatientsTask) task).searchArray.getJSONObject(i);
                            Patients patients = new Patients();
                            if (TextUtils.isEmpty(info.getString("userid"))) {
                                patients.userid = 0;
                            } else {
                                patients.userid = info.getInt("userid");
                            }
                            if (TextUtils.isEmpty(info.getString("photo"))) {
                                patients.avator = "";
                            } else {
                                patients.avator = info.getString("photo");
                            }
                            if (TextUtils.isEmpty(info.getString("realname"))) {
                                patients.name = "";
                            } else {
                                patients.name = info.getString("realname");
                            }
                            if (TextUtils.isEmpty(info.getString("init_weight"))) {
                                patients.startWeight = 0;
                            } else {
                                patients.startWeight = Float.valueOf(info.getString("init_weight"));
                            }
                            if (TextUtils.isEmpty(info.getString("last_weight"))) {
                                patients.endWeight = 0;
                            } else {
                                patients.endWeight = Float.valueOf(info.getString("last_weight"));
                            }
                            if (TextUtils.isEmpty(info.getString("f_diagnosis_time"))) {
                                patients.fistTime = "--";
                            } else {
                                patients.fistTime = info.getString("f_diagnosis_time");
                            }
                            if (TextUtils.isEmpty(info.getString("state"))) {
                                patients.state = "--";
                            } else {
                                patients.state = info.optString("state");
                            }
                            patients.isFollowed = info.getInt("like");
                            searchAry.add(patients);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // A new adapter over searchAry makes onLoadMore's identity check see the list
                    // as showing search/filter results.
                    doctorPatientsAdapter = new DoctorPatientsAdapter(this,searchAry);
                    recyclerView.setAdapter(doctorPatientsAdapter);
                }else {
                    // An empty result still installs an adapter over the now-empty searchAry, so
                    // the list shows no rows along with the toast.
                    ToastUtils.show(mContext, "没有搜索到相关病例");
                    doctorPatientsAdapter = new DoctorPatientsAdapter(this,searchAry);
                    recyclerView.setAdapter(doctorPatientsAdapter);
                }
            }
        }else if (task instanceof GetDoctorPatientsFilterItemsTask){
            // Filter definitions are stored for reset and the menu is rebuilt from them, so any
            // chip selection shown before is dropped.
            filteArray = ((GetDoctorPatientsFilterItemsTask) task).object;
            SlideAdapter adapter = new SlideAdapter(getBaseContext(),filteArray);
            slideRecycler.setAdapter(adapter);
        }else if (task instanceof GetDoctorFilterPatientsTask){
            if (task.getResultCode() == HttpTask.ResultCode.OK) {
                // Filtered responses also carry doctor data, so the header is refreshed from them
                // as well.
                freshDoctorInfo(((GetDoctorFilterPatientsTask) task).doctorObj);
                // Page 1 (a chip tap, refresh or first load) replaces the filtered rows; later
                // pages append to searchAry.
                if (page==1){
                    searchAry.clear();
                }
                // Both pulls are turned off first; load-more is turned back on below only when a
                // full page arrives.
                recyclerView.setPullLoadEnable(false);
                recyclerView.setPullRefreshEnable(false);
                if (((GetDoctorFilterPatientsTask) task).patientsAry.length()>0) {
                    for (int i = 0; i < ((GetDoctorFilterPatientsTask) task).patientsAry.length(); i++) {
                        try {
                            JSONObject info = ((GetDoctorFilterPatientsTask) task).patientsAry.getJSONObject(i);
                            Patients patients = new Patients();
                            if (TextUtils.isEmpty(info.getString("userid"))) {
                                patients.userid = 0;
                            } else {
                                patients.userid = info.getInt("userid");
                            }
                            if (TextUtils.isEmpty(info.getString("photo"))) {
                                patients.avator = "";
                            } else {
                                patients.avator = info.getString("photo");
                            }
                            if (TextUtils.isEmpty(info.getString("realname"))) {
                                patients.name = "";
                            } else {
                                patients.name = info.getString("realname");
                            }
                            if (TextUtils.isEmpty(info.getString("init_weight"))) {
                                patients.startWeight = 0;
                            } else {
                                patients.startWeight = Float.valueOf(info.getString("init_weight"));
                            }
                            if (TextUtils.isEmpty(info.getString("last_weight"))) {
                                patients.endWeight = 0;
                            } else {
                                patients.endWeight = Float.valueOf(info.getString("last_weight"));
                            }
                            if (TextUtils.isEmpty(info.getString("f_diagnosis_time"))) {
                                patients.fistTime = "--";
                            } else {
                                patients.fistTime = info.getString("f_diagnosis_time");
                            }
                            if (TextUtils.isEmpty(info.getString("state"))) {
                                patients.state = "--";
                            } else {
                                patients.state = info.optString("state");
                            }
                            patients.isFollowed = info.getInt("like");

                            searchAry.add(patients);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // Each filtered response installs a fresh adapter over searchAry.
                    doctorPatientsAdapter = new DoctorPatientsAdapter(this,searchAry);
                    recyclerView.setAdapter(doctorPatientsAdapter);

                    // Same last-page rule as the full list: fewer than pageSize rows ends paging
                    // of the filter query.
                    if (((GetDoctorFilterPatientsTask) task).patientsAry.length()<pageSize){
                        recyclerView.setPullLoadEnable(false);
                    }else {
                        recyclerView.setPullLoadEnable(true);
                    }

                }else {
                    // No filtered rows: the toast is shown and the list is pointed at searchAry,
                    // which keeps any rows from earlier pages.
                    ToastUtils.show(mContext, "没有搜索到相关病例");
                    doctorPatientsAdapter = new DoctorPatientsAdapter(this,searchAry);
                    recyclerView.setAdapter(doctorPatientsAdapter);
                }
            }
        }else if (task instanceof LikeCustomerTask){
            // Only failures are reported. The adapter has already flipped isFollowed and the icon
            // before sending, and nothing here reverts them.
            if (task.getResultCode() != HttpTask.ResultCode.OK) {
                ToastUtils.show(mContext, task.getErrorMsg());
            }
        }
    }

    /**
     * Toggles search mode. Closing restores the doctor header and the full list and turns refresh
     * back on. Opening hides the header and shows whatever searchAry currently holds.
     */
    public void clickSearch(View view) {
        if (searchLayout.getVisibility() == View.VISIBLE){
            searchLayout.setVisibility(View.GONE);
            docotorHeadLayout.setVisibility(View.VISIBLE);
            doctorPatientsAdapter = new DoctorPatientsAdapter(this,patientsAry);
            recyclerView.setAdapter(doctorPatientsAdapter);
            recyclerView.setPullRefreshEnable(true);

        }else {
            searchLayout.setVisibility(View.VISIBLE);
            docotorHeadLayout.setVisibility(View.GONE);
            doctorPatientsAdapter = new DoctorPatientsAdapter(this,searchAry);
            recyclerView.setAdapter(doctorPatientsAdapter);
        }
    }

    @Override
    public void onRefresh() {
        page = 1;
        if (!TextUtils.isEmpty(searchString)){
            HttpTasks.send(this, new GetDoctorFilterPatientsTask(Integer.valueOf(userid),page,searchString));
        }else {
            HttpTasks.send(DoctorPatients2Activity.this,new GetDoctorPatientsTask(Integer.valueOf(userid),page,pageSize));
        }
    }

    @Override
    public void onLoadMore() {
        page++;
        if (!TextUtils.isEmpty(searchString)){
            HttpTasks.send(this, new GetDoctorFilterPatientsTask(Integer.valueOf(userid),page,searchString));
        }else if (doctorPatientsAdapter.patientsList == searchAry){
            HttpTasks.send(this, new GetDoctorFilterPatientsTask(Integer.valueOf(userid),page,filteResultObject.toString()));
        }else {
            HttpTasks.send(DoctorPatients2Activity.this,new GetDoctorPatientsTask(Integer.valueOf(userid),page,pageSize));
        }
    }

    @Override
    public void onClick(View v) {
        // Reset shows the full list, reloads page 1, rebuilds the menu from filteArray so every
        // chip is unselected, and empties filteResultObject so later load-more requests carry no
        // filters.
        if (v == slideReset){ // 重置
            page = 1;
            doctorPatientsAdapter = new DoctorPatientsAdapter(this,patientsAry);
            recyclerView.setAdapter(doctorPatientsAdapter);
            recyclerView.setPullRefreshEnable(true);

            HttpTasks.send(DoctorPatients2Activity.this,new GetDoctorPatientsTask(Integer.valueOf(userid),page,pageSize));
            SlideAdapter adapter = new SlideAdapter(getBaseContext(),filteArray);
            slideRecycler.setAdapter(adapter);
            filteResultObject = new JSONObject();
        }else if (v == slideConfirm){
            // Chip taps already send their queries, so confirm only closes the menu.
            menu.toggle();
        }
    }

    /**
     * One list row. Missing text fields become "" or "--", missing weights become 0, and
     * isFollowed is 1 when followed and 0 otherwise.
     */
    class Patients{
        int userid;
        String avator;
        String name;
        float startWeight;
        float endWeight;
        String fistTime;
        String state;
        int isFollowed;
    }

    /**
     * Holds the given list by reference, not a copy, so appending to patientsAry or searchAry and
     * notifying shows the new rows. onLoadMore compares this reference with searchAry.
     */
    public class DoctorPatientsAdapter extends BaseAdapter {
        private List<Patients> patientsList;
        private Context mContext;
        public DoctorPatientsAdapter(Context context,List<Patients> patients){
            patientsList = patients;
            mContext = context;
        }

        @Override
        public int getCount() {
            // A null list or an empty list both give zero rows.
            if (patientsList == null){
                return 0;
            }
            if (patientsList.size()>=1) {
                return patientsList.size();
            }else{
                return 0;
            }
        }

        @Override
        public Object getItem(int position) {
            // Returns null for every position; getView reads rows straight from patientsList by
            // position.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            PatientsViewHoler viewHoler;
            // Views are inflated once and reused; the holder is stored in the tag so recycled rows
            // skip the findViewById calls.
            if (convertView == null){
                viewHoler = new PatientsViewHoler();
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_doctor_patients_state, parent, false);

                viewHoler.avator = (RoundedImageView) convertView.findViewById(R.id.avator);
                viewHoler.avator.setCornerRadius(80.0F);
                viewHoler.name = convertView.findViewById(R.id.name);
                viewHoler.firstWeight = convertView.findViewById(R.id.first_weight);
                viewHoler.lastWeight = convertView.findViewById(R.id.last_weight);
                viewHoler.weightChange = (ImageView) convertView.findViewById(R.id.weight_change);
                viewHoler.dateYear = convertView.findViewById(R.id.date_year);
                viewHoler.dateDay = convertView.findViewById(R.id.date_day);
                viewHoler.state = convertView.findViewById(R.id.state);
                viewHoler.isLike = convertView.findViewById(R.id.like);
                convertView.setTag(viewHoler);
            }else {
                viewHoler = (PatientsViewHoler) convertView.getTag();
            }
            if (patientsList != null){
                final Patients patients = patientsList.get(position);
                if (TextUtils.isEmpty(patients.avator)){
                    viewHoler.avator.setImageResource(R.drawable.ic_avatar);
                }else {
                    ImageDisplay.display(viewHoler.avator, patients.avator);
                }
                if (TextUtils.isEmpty(patients.name)){
                    viewHoler.name.setText("——");
                }else {
                    viewHoler.name.setText(patients.name);
                }
                // Both weights are shown through CommonUtils.getTwo, prefixed with "" to make a
                // String.
                viewHoler.firstWeight.setText(""+ CommonUtils.getTwo(patients.startWeight));
                viewHoler.lastWeight.setText(""+CommonUtils.getTwo(patients.endWeight));
                // The arrow compares last with first weight: 60.5 then 58.0 shows the down icon,
                // and equal weights hide it with INVISIBLE so the row keeps its spacing.
                if (patients.endWeight > patients.startWeight){
                    viewHoler.weightChange.setVisibility(View.VISIBLE);
                    viewHoler.weightChange.setImageResource(R.drawable.ic_doctor_up);
                }else if (patients.endWeight < patients.startWeight){
                    viewHoler.weightChange.setVisibility(View.VISIBLE);
                    viewHoler.weightChange.setImageResource(R.drawable.ic_doctor_down);
                }else {
                    viewHoler.weightChange.setVisibility(View.INVISIBLE);
                }
                // the "--" placeholder is too short to be split into year and day
                if (patients.fistTime.length() >= 5){
                    // For a "YYYY-MM-DD" string, the first four characters go to the year line and
                    // everything after index 4 (skipping the separator) goes to the day line.
                    viewHoler.dateYear.setText(patients.fistTime.substring(0,4));
                    viewHoler.dateDay.setText(patients.fistTime.substring(5,patients.fistTime.length()));
                }else {
                    viewHoler.dateYear.setText(patients.fistTime);
                    viewHoler.dateDay.setText("");
                }
                viewHoler.state.setText(""+patients.state);
                if (patients.isFollowed == 1){
                    viewHoler.isLike.setImageResource(R.drawable.ic_doctor_like_yes);
                }else {
                    viewHoler.isLike.setImageResource(R.drawable.ic_doctor_like_no);
                }

                // Set on every bind so a recycled row's button acts on the current row's Patients.
                // It flips isFollowed and the icon at once, then sends the new state to the
                // server.
                viewHoler.isLike.setOnClickListener(view -> {
                    User user = new User();
                    user.userId = patients.userid;
                    if (patients.isFollowed == 1){
                        user.isLike = false;
                        patients.isFollowed = 0;
                        viewHoler.isLike.setImageResource(R.drawable.ic_doctor_like_no);
                    }else {
                        user.isLike = true;
                        patients.isFollowed = 1;
                        viewHoler.isLike.setImageResource(R.drawable.ic_doctor_like_yes);
                    }
                    HttpTasks.send(DoctorPatients2Activity.this, new LikeCustomerTask(user));
                });
                convertView.setOnClickListener(view -> {
                    Intent intent;
                    // A stored flag of 0 opens PatientsDetailActivity; any other value opens
                    // PatientDetailsActivity. Both receive the patient's userid as an int extra.
                    if (PreferenceHelper.getInt("is_new_doctor_index") == 0){
                        intent = new Intent(mContext, PatientsDetailActivity.class);
                    }else {
                        intent = new Intent(mContext, PatientDetailsActivity.class);
                    }

                    intent.putExtra("userid",patients.userid);
                    startActivity(intent);
                });
            }
            return convertView;
        }
    }

    /**
     * Caches the row's child views in the convertView tag so getView can rebind without lookups.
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
     * One row per filter group: a title and a wrapping row of chips built from the group's
     * val_items. Chip taps write into filteResultObject and immediately request page 1 of the
     * filtered list.
     */
    public class SlideAdapter extends RecyclerView.Adapter<SlideAdapter.SlideViewHoler>{
        private Context mContext;
        private JSONArray array;
        public SlideAdapter(Context context,JSONArray object){
            mContext = context;
            array = object;
        }
        @Override
        public SlideViewHoler onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_doctor_sliding_father, parent, false);
            return new SlideViewHoler(view);
        }

        @Override
        public void onBindViewHolder(SlideViewHoler holder, int position) {
            // Rows are recycled, so old chips are cleared before this group's chips are built
            // again.
            holder.selectItems.removeAllViews();
            try {
                JSONObject object = array.getJSONObject(position);
                String searchKey = object.getString("search_key");
                holder.title.setText(object.getString("title"));
                JSONArray valued_items = object.getJSONArray("val_items");
                // multisel 0 means single choice; any other value allows several chips at once.
                if (object.getInt("multisel") == 0){ //单选
                    // Selected keys for this group, shared by the chips built in this bind and
                    // rebuilt empty on each bind.
                    List<Integer> selectList = new ArrayList<>();
                    for (int k=0; k<valued_items.length();k++){
                        JSONObject item = valued_items.getJSONObject(k);
                        final TextView textview = new TextView(mContext);
                        RelativeLayout.LayoutParams aa = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        aa.setMargins(10,10,10,10);
                        textview.setLayoutParams(aa);
                        textview.setPadding(30,20,30,20);
                        textview.setBackground(getResources().getDrawable(R.drawable.shape_corner_dcdcdc));
                        textview.setTextColor(Color.parseColor("#666666"));
                        textview.setTextSize(13);
                        textview.setGravity(Gravity.CENTER);
                        textview.setText(item.getString("val_name"));
                        final int keyInt = item.getInt("val_key");
                        // The val_key tag lets a tap find and grey out the group's other chips.
                        textview.setTag(keyInt);
                        textview.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Tapping the chip that is already selected deselects it, leaving the
                            // group empty.
                            if (selectList.contains(keyInt)){ //已经存在
                                textview.setTextColor(Color.parseColor("#666666"));
                                textview.setBackgroundResource(R.drawable.shape_corner_dcdcdc);
                                for (int k = 0 ;k<selectList.size();k++){
                                    if (selectList.get(k) == keyInt){
                                        selectList.remove(k);
                                    }
                                }
                            }else {
                                textview.setTextColor(Color.parseColor("#ffffff"));
                                textview.setBackgroundResource(R.drawable.shape_corner_21aeba_16);
                                // Selecting greys every other chip in the group and keeps only
                                // this key, so the list never holds more than one entry.
                                for (int k=0;k<holder.selectItems.getChildCount();k++){
                                    //这里再切换
                                    int tag = (int) holder.selectItems.getChildAt(k).getTag();
                                    if (tag != keyInt){
                                        ((TextView)holder.selectItems.getChildAt(k)).setTextColor(Color.parseColor("#666666"));
                                        ((TextView)holder.selectItems.getChildAt(k)).setBackgroundResource(R.drawable.shape_corner_dcdcdc);
                                    }
                                }
                                selectList.clear();
                                selectList.add(keyInt);
                            }
                            // For example, choosing val_key 3 in a group with search_key "g" puts
                            // {"g":[3]} into filteResultObject and requests page 1 with it.
                            if (selectList.size()>0) {
                                JSONArray jsonArray = new JSONArray();
                                for (int k = 0; k < selectList.size(); k++) {
                                    jsonArray.put(selectList.get(k));
                                }
                                try {
                                    filteResultObject.put(searchKey, jsonArray);
                                    page = 1;
                                    HttpTasks.send(DoctorPatients2Activity.this, new GetDoctorFilterPatientsTask(Integer.valueOf(userid), page, filteResultObject.toString()));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }else { //直接清除
                                // An empty selection drops the group's key so it no longer limits
                                // the query, and page 1 is requested again.
                                filteResultObject.remove(searchKey);
                                page = 1;
                                HttpTasks.send(DoctorPatients2Activity.this, new GetDoctorFilterPatientsTask(Integer.valueOf(userid), page, filteResultObject.toString()));
                            }
                        }
                    });
                        holder.selectItems.addView(textview);
                    }
                }else { //多选
                    List<Integer> selectList = new ArrayList<>();
                    for (int k=0; k<valued_items.length();k++){
                        JSONObject item = valued_items.getJSONObject(k);
                        final TextView textview = new TextView(mContext);
                        RelativeLayout.LayoutParams aa = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        aa.setMargins(10,10,10,10);
                        textview.setLayoutParams(aa);
                        textview.setPadding(30,20,30,20);
                        textview.setBackground(getResources().getDrawable(R.drawable.shape_corner_dcdcdc));
                        textview.setTextColor(Color.parseColor("#666666"));
                        textview.setTextSize(13);
                        textview.setGravity(Gravity.CENTER);
                        textview.setText(item.getString("val_name"));
                        final int keyInt = item.getInt("val_key");
                        textview.setTag(keyInt);
                        textview.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (selectList.contains(keyInt)){ //已经存在
                                    textview.setTextColor(Color.parseColor("#666666"));
                                    textview.setBackgroundResource(R.drawable.shape_corner_dcdcdc);
                                    for (int k = 0 ;k<selectList.size();k++){
                                        if (selectList.get(k) == keyInt){
                                            selectList.remove(k);
                                        }
                                    }
                                }else {
                                    textview.setTextColor(Color.parseColor("#ffffff"));
                                    textview.setBackgroundResource(R.drawable.shape_corner_21aeba_16);
                                    // For example, tapping 2 then 5 gives [2,5], and tapping 2
                                    // again leaves [5].
                                    selectList.add(keyInt);
                                }
                                if (selectList.size()>0) {
                                    JSONArray jsonArray = new JSONArray();
                                    for (int k = 0; k < selectList.size(); k++) {
                                        jsonArray.put(selectList.get(k));
                                    }
                                    try {
                                        filteResultObject.put(searchKey, jsonArray);
                                        page = 1;
                                        HttpTasks.send(DoctorPatients2Activity.this, new GetDoctorFilterPatientsTask(Integer.valueOf(userid), page, filteResultObject.toString()));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }else {
                                    // When the last chip in the group is deselected, the key is
                                    // removed and the remaining filters are requested from page 1.
                                    filteResultObject.remove(searchKey);
                                    page = 1;
                                    HttpTasks.send(DoctorPatients2Activity.this, new GetDoctorFilterPatientsTask(Integer.valueOf(userid), page, filteResultObject.toString()));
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
            // One row per filter group in the server array.
            return array.length();
        }

        class SlideViewHoler extends RecyclerView.ViewHolder{
            TextView title; // 标题
            FlexboxLayout selectItems; // 选项容器
            public SlideViewHoler(View itemView) {
                super(itemView);
                title = itemView.findViewById(R.id.title);
                selectItems = itemView.findViewById(R.id.selecter_items);
                // Wrapping lets chips flow onto extra lines instead of overflowing one row.
                selectItems.setFlexWrap(FlexWrap.WRAP);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters before teardown so update() stops receiving task results for this destroyed
        // activity.
        HttpTaskObserver.remove(this);
        super.onDestroy();
    }
}
