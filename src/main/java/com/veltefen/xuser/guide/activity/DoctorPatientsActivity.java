/*
 * Shows a doctor's patients as a list loaded from the server a page at a time, with time-range
 * filters, sortable column headers and a local name search. Requests are built only in initView
 * and askServer, each as a new SWMGetPatientsStatisticsTask filled from the shared fields
 * doctorid, pageTwo, field, mode and CURRENT_TIME_SELECT and handed to HttpTasks. Results come
 * back through update, which appends them to customerTwoArray, rebuilds the list adapter and
 * redraws the sort arrow. The activity registers as an HttpObserver in onCreate and unregisters in
 * onDestroy. A custom range is picked in SelectPatientsTimePopActivity and read back from
 * PreferenceHelper when this activity resumes.
 */
package com.veltefen.xuser.guide.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.veltefen.xuser.R;
import com.veltefen.xuser.common.CommonUtils;
import com.veltefen.xuser.common.PreferenceHelper;
import com.veltefen.xuser.common.ui.AppHeaderUi;
import com.veltefen.xuser.common.ui.HttpTasks;
import com.veltefen.xuser.mine.customer.CustomerDetail2Activity;
import com.veltefen.xuser.model.Customer;
import com.veltefen.xuser.network.http.HttpObserver;
import com.veltefen.xuser.network.http.HttpTask;
import com.veltefen.xuser.network.http.HttpTaskObserver;
import com.veltefen.xuser.network.http.SWMGetPatientsStatisticsTask;
import com.veltefen.xuser.utils.ToastUtils;
import com.daltenex.widgets.xlistview.XListView;

import java.text.SimpleDateFormat;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the four listener interfaces itself, so one instance handles task results, header and
 * button clicks, time-filter changes and list load-more.
 */
public class DoctorPatientsActivity extends FragmentActivity implements HttpObserver, View.OnClickListener, RadioGroup.OnCheckedChangeListener, XListView.IXListViewListener {
    protected Context mContext;

    private RadioGroup selectTimeGroup;
    private RadioButton allDateBtn, oneMonthBtn, twoMonthBtn, halfYearBtn, allYearBtn, selletTimeBtn;
    private EditText searchEdit;
    private XListView radio3List;
    /**
     * Reassigned whenever either list gets a new adapter, so it holds whichever adapter was
     * created last, for the main list or the search results.
     */
    private StatisticsAdapter statisticsAdapter;
    private ListView searchResultList;
    /**
     * The most recent request; a new task is built for each send, so no settings carry over from
     * an earlier task object.
     */
    private SWMGetPatientsStatisticsTask swmGetPatientsStatisticsTask;
    /**
     * Every row loaded for the current filter and sort, page after page; it feeds both the main
     * list and the name search, and becomes a new empty array whenever a request starts again from
     * page 1.
     */
    private JSONArray customerTwoArray = new JSONArray();
    private ImageView levelImg, planImg, daysImg, weightChangeImg,timeImg;
    private TextView levelTxt, planTxt, daysTxt, weightChangeTxt,timeTxt;
    private String doctorid;
    /**
     * Active time filter: 0 all, 1 one month, 2 two months, 3 half year, 4 whole year, 5 the
     * custom range stored in preferences; askServer turns it into the request's month count or
     * range.
     */
    private int CURRENT_TIME_SELECT;
    /**
     * Set when the custom-range button is tapped and cleared by any preset filter; while it is
     * set, initView reloads with the stored range on every resume.
     */
    private boolean SELECT_TIME_DURATION = false;
    /**
     * pageTwo is the 1-based page of the latest request; REQEST_NUM is the number given to every
     * task's constructor.
     */
    private int pageTwo = 1, REQEST_NUM = 30;
    /**
     * Sort key sent to the server; the code uses level, solution, loss_days, loss_weight and time.
     */
    private String field;
    /**
     * Sort direction, 1 or -1 once a request has been built; it starts at the int default 0,
     * header taps flip it, and setArrow shows the up image only for 1.
     */
    private int mode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;

        // Registers for task results; the matching removal is in onDestroy, so the two calls must
        // stay paired.
        HttpTaskObserver.add(this);

        setContentView(R.layout.activity_doctor_patients);
        AppHeaderUi.setTitle(this, "用户列表");
        // Id of the doctor whose patients are listed; every request carries it.
        doctorid = getIntent().getStringExtra("userid");

        searchEdit = findViewById(R.id.searchEdit);
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                searchEdit.setCursorVisible(true);
                // Searches only the rows already loaded into customerTwoArray, by case-sensitive
                // substring match on realname; a row without realname throws and is skipped. For
                // example, typing one character keeps every loaded row whose name contains that
                // character, and the server is never asked.
                if (!TextUtils.isEmpty(editable.toString())) {
                    JSONObject jObj = null;

                    JSONArray likeCustomers = new JSONArray();
                    for (int i = 0; i < customerTwoArray.length(); i++) {
                        try {
                            jObj = customerTwoArray.getJSONObject(i);
                            String name = jObj.getString("realname");
                            if (name.contains(editable.toString())) {
                                likeCustomers.put(jObj);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    if(likeCustomers.length() > 0){
                        // Shows matches in a separate list over the main one; the main list's own
                        // adapter and rows are left untouched.
                        statisticsAdapter = new StatisticsAdapter(likeCustomers);
                        searchResultList.setVisibility(View.VISIBLE);
                        searchResultList.setAdapter(statisticsAdapter);
                    } else {
                        searchResultList.setVisibility(View.GONE);
                    }
                    if(likeCustomers.length() == 0 && editable.toString().length() != 0){
                        ToastUtils.show(mContext,"没有找到该患者");
                    }
                } else {
                    // Emptying the box hides the results and the keyboard; since the main list was
                    // never changed by the search, nothing is reloaded.
                    searchResultList.setVisibility(View.GONE);
                    CommonUtils.hideSoftInput(DoctorPatientsActivity.this);
                }
            }
        });


        radio3List = (XListView) findViewById(R.id.radio_3_list);
        radio3List.setXListViewListener(this);
        // Only load-more is switched on; each pull reaches onLoadMore, which advances pageTwo and
        // appends the next page.
        radio3List.setPullRefreshEnable(false);
        radio3List.setPullLoadEnable(true);

        searchResultList = (ListView) findViewById(R.id.serchresultlist);

        selectTimeGroup = (RadioGroup) findViewById(R.id.radioGroupTime1);
        selectTimeGroup.setOnCheckedChangeListener(this);
        allDateBtn = (RadioButton) findViewById(R.id.all_button);
        allDateBtn.setOnClickListener(this);
        oneMonthBtn = (RadioButton) findViewById(R.id.one_month);
        oneMonthBtn.setOnClickListener(this);
        twoMonthBtn = (RadioButton) findViewById(R.id.two_month);
        twoMonthBtn.setOnClickListener(this);
        halfYearBtn = (RadioButton) findViewById(R.id.half_year);
        halfYearBtn.setOnClickListener(this);
        allYearBtn = (RadioButton) findViewById(R.id.all_year);
        allYearBtn.setOnClickListener(this);
        selletTimeBtn = (RadioButton) findViewById(R.id.set_time_btn);
        selletTimeBtn.setOnClickListener(this);

        levelImg = (ImageView) findViewById(R.id.levelarrow);
        planImg = (ImageView) findViewById(R.id.planarrow);
        daysImg = (ImageView) findViewById(R.id.daysarrow);
        weightChangeImg = findViewById(R.id.weightChangearrow);
        timeImg = findViewById(R.id.timearrow);
        levelTxt = (TextView) findViewById(R.id.level);
        levelTxt.setOnClickListener(this);
        planTxt = (TextView) findViewById(R.id.plan);
        planTxt.setOnClickListener(this);
        daysTxt = (TextView) findViewById(R.id.days);
        daysTxt.setOnClickListener(this);
        weightChangeTxt = findViewById(R.id.weightChange);
        weightChangeTxt.setOnClickListener(this);
        timeTxt = findViewById(R.id.time);
        timeTxt.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one after onCreate and the return from the
        // range picker, so the first load and each custom-range reload happen here.
        initView();
    }

    public void initView() {
        // With search text present the search results stay visible and nothing is requested.
        if (searchEdit.getText().toString().length() > 0) {
            searchResultList.setVisibility(View.VISIBLE);
        } else {
            searchResultList.setVisibility(View.INVISIBLE);
            if (SELECT_TIME_DURATION) {
                // If the picker stored no start or end time, the current list and filter are left
                // as they are.
                if (TextUtils.isEmpty(PreferenceHelper.getString("start_time")) || TextUtils.isEmpty(PreferenceHelper.getString("end_time"))) {
                    return;
                }
                CURRENT_TIME_SELECT = 5;
                allDateBtn.setTextColor(Color.parseColor("#21aeba"));
                oneMonthBtn.setTextColor(Color.parseColor("#21aeba"));
                twoMonthBtn.setTextColor(Color.parseColor("#21aeba"));
                halfYearBtn.setTextColor(Color.parseColor("#21aeba"));
                allYearBtn.setTextColor(Color.parseColor("#21aeba"));
                // clearCheck unchecks the preset buttons; the group listener then receives an id
                // matching none of its branches, resets field, mode and pageTwo, and sends
                // nothing, and the lines below set them again.
                selectTimeGroup.clearCheck();
                selletTimeBtn.setTextColor(Color.parseColor("#ffffff"));
                selletTimeBtn.setChecked(true);
                // Starts over from page 1, sorted by time with mode 1, using the stored start and
                // end times, on each resume while the custom range is active.
                customerTwoArray = new JSONArray();
                pageTwo = 1;
                swmGetPatientsStatisticsTask = new SWMGetPatientsStatisticsTask(REQEST_NUM);
                swmGetPatientsStatisticsTask.setDoctorId(doctorid);
                swmGetPatientsStatisticsTask.setPage(pageTwo);
                swmGetPatientsStatisticsTask.setSearchMonth(0);
                swmGetPatientsStatisticsTask.setTimeSection(PreferenceHelper.getString("start_time"), PreferenceHelper.getString("end_time"));
                field = "time";
                mode = 1;
                swmGetPatientsStatisticsTask.setField(field);
                swmGetPatientsStatisticsTask.setMode(mode);
                HttpTasks.send(DoctorPatientsActivity.this, swmGetPatientsStatisticsTask);
            } else {
                if (allDateBtn.isChecked()) {
                    allDateBtn.setTextColor(Color.parseColor("#ffffff"));
                } else {
                    allDateBtn.setTextColor(Color.parseColor("#21aeba"));
                }
                selletTimeBtn.setChecked(false);
                if (allDateBtn.isChecked()) {
                    CURRENT_TIME_SELECT = 0;
                }
                selletTimeBtn.setTextColor(Color.parseColor("#21aeba"));
                // Coming back with rows already loaded, for example from the detail screen, only
                // rebinds them and keeps the pages fetched so far; only an empty list triggers a
                // fresh first-page request, sorted by time with mode -1 and no range.
                if (customerTwoArray.length() > 0) {
                    statisticsAdapter = new StatisticsAdapter(customerTwoArray);
                    radio3List.setAdapter(statisticsAdapter);
                } else {
                    customerTwoArray = new JSONArray();

                    pageTwo = 1;

                    swmGetPatientsStatisticsTask = new SWMGetPatientsStatisticsTask(REQEST_NUM);

                    swmGetPatientsStatisticsTask.setDoctorId(doctorid);
                    swmGetPatientsStatisticsTask.setPage(pageTwo);
                    swmGetPatientsStatisticsTask.setSearchMonth(0);
                    swmGetPatientsStatisticsTask.setTimeSection("","");
                    field = "time";
                    mode = -1;
                    swmGetPatientsStatisticsTask.setField(field);
                    swmGetPatientsStatisticsTask.setMode(mode);
                    HttpTasks.send(DoctorPatientsActivity.this, swmGetPatientsStatisticsTask);
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Opens the range picker; the request itself is sent later by initView when this activity
        // resumes, and only if both times were saved.
        if (view == selletTimeBtn) {
            SELECT_TIME_DURATION = true;
            allDateBtn.setTextColor(Color.parseColor("#21aeba"));
            oneMonthBtn.setTextColor(Color.parseColor("#21aeba"));
            twoMonthBtn.setTextColor(Color.parseColor("#21aeba"));
            halfYearBtn.setTextColor(Color.parseColor("#21aeba"));
            allYearBtn.setTextColor(Color.parseColor("#21aeba"));
            selectTimeGroup.clearCheck();
            selletTimeBtn.setChecked(true);
            selletTimeBtn.setTextColor(Color.parseColor("#ffffff"));
            Intent intent = new Intent(this, SelectPatientsTimePopActivity.class);
            startActivity(intent);
        } else if (view == levelTxt) {
            // Each header sets its sort key and flips the direction between 1 and -1, leaving any
            // other value such as the initial 0 as is, then askServer(false) reloads from page 1.
            // The flip happens even when switching columns: sorted by time with mode 1, tapping
            // the plan header sends solution with mode -1.
            field = "level";
            if(mode == 1){
                mode = -1;
            }else if(mode == -1){
                mode = 1;
            }
            askServer(false);
        } else if (view == planTxt) {
            field = "solution";
            if(mode == 1){
                mode = -1;
            }else if(mode == -1){
                mode = 1;
            }
            askServer(false);
        } else if (view == daysTxt) {
            field = "loss_days";
            if(mode == 1){
                mode = -1;
            }else if(mode == -1){
                mode = 1;
            }
            askServer(false);
        } else if (view == weightChangeTxt) {
            field = "loss_weight";
            if(mode == 1){
                mode = -1;
            }else if(mode == -1){
                mode = 1;
            }
            askServer(false);
        } else if (view == timeTxt) {
            field = "time";
            if(mode == 1){
                mode = -1;
            }else if(mode == -1){
                mode = 1;
            }
            askServer(false);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        // Every change first resets to time sort, mode 1 and page 1; an id that matches no branch,
        // like the -1 reported by clearCheck, stops here without a request.
        field = "time";
        mode = 1;
        pageTwo = 1;

        if (i == R.id.all_button) {
            CURRENT_TIME_SELECT = 0;
            SELECT_TIME_DURATION = false;
            // Checking the id that is already checked does not fire the listener again, so this
            // call does not recurse.
            selectTimeGroup.check(R.id.all_button);
            allDateBtn.setTextColor(Color.parseColor("#ffffff"));
            oneMonthBtn.setTextColor(Color.parseColor("#21aeba"));
            twoMonthBtn.setTextColor(Color.parseColor("#21aeba"));
            halfYearBtn.setTextColor(Color.parseColor("#21aeba"));
            allYearBtn.setTextColor(Color.parseColor("#21aeba"));
            selletTimeBtn.setTextColor(Color.parseColor("#21aeba"));
            selletTimeBtn.setChecked(false);
            askServer(false);
        } else if (i == R.id.one_month) {
            CURRENT_TIME_SELECT = 1;
            SELECT_TIME_DURATION = false;
            selectTimeGroup.check(R.id.one_month);
            oneMonthBtn.setTextColor(Color.parseColor("#ffffff"));
            allDateBtn.setTextColor(Color.parseColor("#21aeba"));
            twoMonthBtn.setTextColor(Color.parseColor("#21aeba"));
            halfYearBtn.setTextColor(Color.parseColor("#21aeba"));
            allYearBtn.setTextColor(Color.parseColor("#21aeba"));
            selletTimeBtn.setTextColor(Color.parseColor("#21aeba"));
            selletTimeBtn.setChecked(false);
            askServer(false);
        } else if (i == R.id.two_month) {
            CURRENT_TIME_SELECT = 2;
            SELECT_TIME_DURATION = false;
            selectTimeGroup.check(R.id.two_month);
            twoMonthBtn.setTextColor(Color.parseColor("#ffffff"));
            allDateBtn.setTextColor(Color.parseColor("#21aeba"));
            oneMonthBtn.setTextColor(Color.parseColor("#21aeba"));
            halfYearBtn.setTextColor(Color.parseColor("#21aeba"));
            allYearBtn.setTextColor(Color.parseColor("#21aeba"));
            selletTimeBtn.setTextColor(Color.parseColor("#21aeba"));
            selletTimeBtn.setChecked(false);
            askServer(false);
        } else if (i == R.id.half_year) {
            CURRENT_TIME_SELECT = 3;
            SELECT_TIME_DURATION = false;
            selectTimeGroup.check(R.id.half_year);
            halfYearBtn.setTextColor(Color.parseColor("#ffffff"));
            allDateBtn.setTextColor(Color.parseColor("#21aeba"));
            oneMonthBtn.setTextColor(Color.parseColor("#21aeba"));
            twoMonthBtn.setTextColor(Color.parseColor("#21aeba"));
            allYearBtn.setTextColor(Color.parseColor("#21aeba"));
            selletTimeBtn.setTextColor(Color.parseColor("#21aeba"));
            selletTimeBtn.setChecked(false);
            askServer(false);
        } else if (i == R.id.all_year) {
            CURRENT_TIME_SELECT = 4;
            SELECT_TIME_DURATION = false;
            selectTimeGroup.check(R.id.all_year);
            allYearBtn.setTextColor(Color.parseColor("#ffffff"));
            allDateBtn.setTextColor(Color.parseColor("#21aeba"));
            oneMonthBtn.setTextColor(Color.parseColor("#21aeba"));
            twoMonthBtn.setTextColor(Color.parseColor("#21aeba"));
            halfYearBtn.setTextColor(Color.parseColor("#21aeba"));
            selletTimeBtn.setTextColor(Color.parseColor("#21aeba"));
            selletTimeBtn.setChecked(false);
            askServer(false);
        }
    }

    /**
     * Sends one statistics request with the current field, mode, page and time choice. With
     * isLoadMore false the loaded rows are dropped first, so the response replaces the list; with
     * true, update appends the response. With isLoadMore false pageTwo is reset to 1; for load
     * more the caller sets pageTwo before calling.
     */
    public void askServer(boolean isLoadMore) {
        if (!isLoadMore) {
            customerTwoArray = new JSONArray();
            pageTwo = 1;
        }

        // Each request gets its own task object, filled from the shared fields as they stand at
        // this moment.
        swmGetPatientsStatisticsTask = new SWMGetPatientsStatisticsTask(REQEST_NUM);
        swmGetPatientsStatisticsTask.setDoctorId(doctorid);
        swmGetPatientsStatisticsTask.setPage(pageTwo);

        swmGetPatientsStatisticsTask.setField(field);
        swmGetPatientsStatisticsTask.setMode(mode);

        // Maps the filter to the request: 0 sends month 0 with an empty range, 1 to 4 send 1, 2, 6
        // or 12 months without setting a range, and 5 sends month 0 with the stored start and end
        // times. For example, half year (3) sends setSearchMonth(6).
        if (CURRENT_TIME_SELECT == 0) {
            swmGetPatientsStatisticsTask.setSearchMonth(0);
            swmGetPatientsStatisticsTask.setTimeSection("","");
        } else if (CURRENT_TIME_SELECT == 1) {
            swmGetPatientsStatisticsTask.setSearchMonth(1);
        } else if (CURRENT_TIME_SELECT == 2) {
            swmGetPatientsStatisticsTask.setSearchMonth(2);
        } else if (CURRENT_TIME_SELECT == 3) {
            swmGetPatientsStatisticsTask.setSearchMonth(6);
        } else if (CURRENT_TIME_SELECT == 4) {
            swmGetPatientsStatisticsTask.setSearchMonth(12);
        } else if (CURRENT_TIME_SELECT == 5) {
            swmGetPatientsStatisticsTask.setSearchMonth(0);
            swmGetPatientsStatisticsTask.setTimeSection(PreferenceHelper.getString("start_time"), PreferenceHelper.getString("end_time"));
        }
        HttpTasks.send(DoctorPatientsActivity.this, swmGetPatientsStatisticsTask);
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadMore() {
        // Advances the page before sending; update gives it back if the request fails. Example:
        // with page 2 loaded a pull sends page 3; on failure pageTwo returns to 2, so the next
        // pull asks for page 3 again.
        ++pageTwo;
        askServer(true);
    }

    /**
     * Shows the arrow beside the column named by str and hides the other four; single 1 picks the
     * up image, any other value the down image. A key matching no case leaves every arrow
     * unchanged.
     */
    public void setArrow(String str, int single) {
        switch (str) {
            case "level":
                levelImg.setVisibility(View.VISIBLE);
                planImg.setVisibility(View.INVISIBLE);
                daysImg.setVisibility(View.INVISIBLE);
                weightChangeImg.setVisibility(View.INVISIBLE);
                timeImg.setVisibility(View.INVISIBLE);
                if (single == 1) {
                    levelImg.setImageResource(R.drawable.swm_up);
                } else {
                    levelImg.setImageResource(R.drawable.swm_down);
                }
                break;

            case "solution":
                levelImg.setVisibility(View.INVISIBLE);
                planImg.setVisibility(View.VISIBLE);
                daysImg.setVisibility(View.INVISIBLE);
                weightChangeImg.setVisibility(View.INVISIBLE);
                timeImg.setVisibility(View.INVISIBLE);
                if (single == 1) {
                    planImg.setImageResource(R.drawable.swm_up);
                } else {
                    planImg.setImageResource(R.drawable.swm_down);
                }
                break;

            case "loss_days":
                levelImg.setVisibility(View.INVISIBLE);
                planImg.setVisibility(View.INVISIBLE);
                daysImg.setVisibility(View.VISIBLE);
                weightChangeImg.setVisibility(View.INVISIBLE);
                timeImg.setVisibility(View.INVISIBLE);
                if (single == 1) {
                    daysImg.setImageResource(R.drawable.swm_up);
                } else {
                    daysImg.setImageResource(R.drawable.swm_down);
                }
                break;

            case "loss_weight":
                levelImg.setVisibility(View.INVISIBLE);
                planImg.setVisibility(View.INVISIBLE);
                daysImg.setVisibility(View.INVISIBLE);
                weightChangeImg.setVisibility(View.VISIBLE);
                timeImg.setVisibility(View.INVISIBLE);
                if (single == 1) {
                    weightChangeImg.setImageResource(R.drawable.swm_up);
                } else {
                    weightChangeImg.setImageResource(R.drawable.swm_down);
                }
                break;
            case "time":
                levelImg.setVisibility(View.INVISIBLE);
                planImg.setVisibility(View.INVISIBLE);
                daysImg.setVisibility(View.INVISIBLE);
                weightChangeImg.setVisibility(View.INVISIBLE);
                timeImg.setVisibility(View.VISIBLE);
                if (single == 1) {
                    timeImg.setImageResource(R.drawable.swm_up);
                } else {
                    timeImg.setImageResource(R.drawable.swm_down);
                }
                break;
        }
    }

    @Override
    public void update(HttpTask task) {
        // Only statistics tasks are handled; any other task reaching this observer is ignored.
        if (task instanceof SWMGetPatientsStatisticsTask) {
            if (task.getResultCode() == HttpTask.ResultCode.OK) {
                // Both indicators are stopped before the list is rebuilt, whichever kind of
                // request this was.
                radio3List.stopLoadMore();
                radio3List.stopRefresh();

                SWMGetPatientsStatisticsTask params = (SWMGetPatientsStatisticsTask) task;
                // Appends the page to the rows kept so far; a first-page request emptied that
                // array beforehand, so page 1 replaces the list and later pages extend it.
                // Elements that are not JSON objects throw and are skipped.
                if (params.patientsStatisticsArray.length() > 0) {
                    for (int statisticsIndex = 0; statisticsIndex < params.patientsStatisticsArray.length(); statisticsIndex++) {
                        try {
                            JSONObject jObj = ((SWMGetPatientsStatisticsTask) task).patientsStatisticsArray.getJSONObject(statisticsIndex);
                            customerTwoArray.put(jObj);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // The toast appears only when nothing at all is loaded, not when a later page
                // comes back empty.
                if (customerTwoArray.length() == 0) {
                    ToastUtils.show(mContext, "没有患者");
                }


                // A new adapter over the whole accumulated array is set after every successful
                // response.
                statisticsAdapter = new StatisticsAdapter(customerTwoArray);
                radio3List.setAdapter(statisticsAdapter);

                // Field and mode are taken from the finished task and decide which arrow is drawn
                // and in which direction.
                field = params.getField();
                mode = params.getMode();

                setArrow(field, mode);

            } else {
                radio3List.stopLoadMore();
                // On failure the page advanced by onLoadMore is given back without going below 1;
                // rows already loaded stay as they are.
                if (pageTwo > 1) {
                    pageTwo--;
                }
                ToastUtils.show(mContext, task.getErrorMsg());
            }
        }
    }

    /**
     * Caches a row's views so a recycled row skips the findViewById lookups.
     */
    private class ViewHolder3 {
        TextView userName;
        TextView userLevel;
        TextView userStage;
        TextView userStageValue;
        TextView userDays;
        TextView initWeight;
        TextView currentWeight;
        TextView changeWeight;
        TextView currentWeightTime;
        TextView initTime;
        TextView currentTime;
        TextView manageType;
    }

    /**
     * Binds a JSONArray of patient rows to item_patients_statistics views; both the main list and
     * the search results use it.
     */
    private class StatisticsAdapter extends BaseAdapter {
        private JSONArray listArray;

        /**
         * Keeps a reference to the array it is given; getCount reads its current length.
         */
        private StatisticsAdapter(JSONArray listArray) {
            this.listArray = listArray;
        }

        @Override
        public int getCount() {
            return listArray.length();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {
            ViewHolder3 vh;
            View v;

            // A fresh Customer per bind, filled from this row and captured by the click listener
            // below.
            final Customer customer = new Customer();
            // Views are inflated and looked up only when no recycled row is offered; otherwise the
            // cached holder is reused.
            if (convertView == null) {
                vh = new ViewHolder3();
                v = LayoutInflater.from(DoctorPatientsActivity.this).inflate(R.layout.item_patients_statistics, null);
                vh.userName = (TextView) v.findViewById(R.id.fa_item_userName);
                vh.userLevel = (TextView) v.findViewById(R.id.level);
                vh.userStage = (TextView) v.findViewById(R.id.state);
                vh.userStageValue = (TextView) v.findViewById(R.id.statedate);
                vh.userDays = (TextView) v.findViewById(R.id.days);
                vh.initWeight = (TextView) v.findViewById(R.id.initWeight);
                vh.currentWeight = (TextView) v.findViewById(R.id.currentWeight);
                vh.changeWeight = (TextView) v.findViewById(R.id.weightChange);
                vh.currentWeightTime = (TextView) v.findViewById(R.id.weightDate);
                vh.initTime = (TextView) v.findViewById(R.id.initTime);
                vh.currentTime = (TextView) v.findViewById(R.id.lastTimeTxt);
                vh.manageType = (TextView) v.findViewById(R.id.manage);

                v.setTag(vh);

            } else {
                v = convertView;
                vh = (ViewHolder3) v.getTag();
            }
            try {
                JSONObject jobj = listArray.getJSONObject(position);
                // The visible texts use opt getters, so a missing key shows a default instead of
                // throwing: empty text for strings, NaN for doubles, 0 for numbers read as int or
                // long.
                vh.userName.setText(jobj.optString("realname"));
                vh.userLevel.setText(jobj.optString("level"));
                // slt_type 2 shows the fixed label; any other value shows empty text.
                vh.userStage.setText((jobj.optInt("slt_type")==2)?"强化":"");
                vh.userStageValue.setText(jobj.optString("solution"));
                vh.userDays.setText(jobj.optString("loss_days"));
                vh.initWeight.setText(jobj.optString("init_weight") + "");
                // Current weight and its date are written only when the row has a weight object.
                if (jobj.optJSONObject("weight") != null) {
                    vh.currentWeight.setText("" + jobj.optJSONObject("weight").optDouble("val"));
                    // Takes characters 5-6 and 8-9 of the day string, which for a yyyy-MM-dd value
                    // gives MM/dd.
                    vh.currentWeightTime.setText(jobj.optJSONObject("weight").optString("day").substring(5, 7) + "/" + jobj.optJSONObject("weight").optString("day").substring(8, 10));
                }
                vh.changeWeight.setText(jobj.optDouble("loss_weight") + "");
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                // The stored times are seconds; multiplying by 1000L gives the milliseconds
                // SimpleDateFormat expects, so 60 becomes 60000, formatted as yyyy-MM-dd in the
                // default time zone.
                vh.initTime.setText(sdf.format(jobj.optLong("first_visit_time") * 1000L));
                vh.currentTime.setText(sdf.format(jobj.optLong("time") * 1000L));
                vh.manageType.setText(jobj.optString("intensify"));

                // The Customer fields use get getters, which throw on a missing key; the first
                // JSONException ends the fill there, and a click still passes the Customer with
                // only the fields set before it.
                customer.userId = jobj.optInt("userid");
                customer.sex = jobj.optInt("sex");
                customer.realName = jobj.getString("realname");
                customer.isLike = jobj.optInt("ilike") == 1;
                customer.initialWeight = (float) jobj.getDouble("init_weight");
                // An empty or absent phase gives stage 0, otherwise its integer value.
                if (!jobj.optString("phase").equals("")) {
                    customer.stage = jobj.optInt("phase");
                } else {
                    customer.stage = 0;
                }
                customer.tagString = jobj.getString("tag");
                JSONObject blood_sugar = jobj.getJSONObject("blood_sugar");
                customer.gluDate = blood_sugar.getString("day");
                customer.currentGlu = blood_sugar.getDouble("val");
                JSONObject blood_pressure = jobj.getJSONObject("blood_pressure");
                customer.bpDate = blood_pressure.getString("day");
                customer.hBp = blood_pressure.getInt("h_blood_pressure");
                customer.lBp = blood_pressure.getInt("d_blood_pressure");
                JSONObject weigt = jobj.getJSONObject("weight");
                customer.currentWeight = (float) weigt.getDouble("val");
                customer.weightDate = weigt.getString("day");
                customer.phaseStartDate = jobj.getString("phase_start_date");
                customer.startDate = jobj.getString("start_date");

            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Listeners are attached on every bind, so a recycled view always opens the patient
            // now bound to it; the stage text is read from the holder at click time.
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(DoctorPatientsActivity.this, CustomerDetail2Activity.class);
                    intent.putExtra("SOLUTIONS", vh.userStageValue.getText().toString());
                    intent.putExtra("com.nu.extra.from.page", "Doctor2Fragment");
                    intent.putExtra("com.veltefen.extra.customer", customer);
                    // ISDOC is yes only when the stored role equals 5, otherwise no.
                    if (5 == PreferenceHelper.getInt("com.veltefen.xuser.role")) {
                        intent.putExtra("ISDOC", "yes");
                    } else {
                        intent.putExtra("ISDOC", "no");
                    }
                    startActivity(intent);
                }
            });
            // Long press shows a one-item dialog and consumes the event by returning true, so no
            // click follows it.
            v.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(DoctorPatientsActivity.this);
                    final String[] arrayDi = {"删除"};
                    builder.setItems(arrayDi, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {

                        }
                    });
                    builder.show();
                    return true;
                }
            });

            return v;
        }
    }

    @Override
    protected void onDestroy() {
        // Undoes the registration made in onCreate before the superclass teardown.
        HttpTaskObserver.remove(this);
        super.onDestroy();
    }
}
