/*
 * Shows a doctor's patients in two tabs, fetched page by page through
 * CgmJsonTransport.getDoctorPatients, with a name search that can be toggled and per-row links to
 * a prescription editor and a patient detail screen. Tab switches, pull refresh, load-more, typing
 * in the search box and closing the search all build a parameter map and pass a callback. That
 * callback replaces or extends patientsAry, notifies the adapter and leaves pull-to-load on only
 * when a full page came back. The shared state is pageNum, mCurrentClick, searchString and
 * visitType. Tab 1 sends userType "2" and tab 2 sends "1", and a non-empty searchString sends
 * refresh and load-more to the search request instead.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSONObject;
import com.veltefen.xuser.R;
import com.veltefen.xuser.activity.doctor.PatientDetailsActivity;
import com.veltefen.xuser.common.CommonUtils;
import com.veltefen.xuser.common.PreferenceHelper;
import com.veltefen.xuser.common.ui.AppHeaderUi;
import com.veltefen.xuser.network.transport.CgmJsonHelper;
import com.veltefen.xuser.network.transport.CgmJsonTransport;
import com.veltefen.xuser.network.transport.LegacyJsonFullCallback;
import com.veltefen.xuser.network.transport.LifecycleJsonCallbacks;
import com.veltefen.xuser.utils.ImageDisplay;
import com.veltefen.xuser.utils.JsonUtil;
import com.daltenex.widgets.roundedimageview.RoundedImageView;
import com.daltenex.widgets.xlistview.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

/**
 * Implements IXListViewListener so the list's pull gestures reach onRefresh and onLoadMore; the
 * activity registers itself with setXListViewListener in onCreate.
 */
public class DoctorChuFangActivity extends FragmentActivity implements XListView.IXListViewListener, View.OnClickListener {

    /**
     * Set to this in onCreate; the adapter keeps its own context field of the same name.
     */
    protected Context mContext;
    private XListView recyclerView;
    private View headView;
    private LinearLayout docotorHeadLayout;
    private TextView jyTxt;
    private TextView qhTxt;
    private LinearLayout searchLayout;
    private EditText searchTxt;

    private String userid = "";
    /**
     * Mirrors the search box text through afterTextChanged. While it is non-empty, onRefresh and
     * onLoadMore call getSearchPatients instead of getPatients.
     */
    private String searchString = "";
    /**
     * Selected tab: 1 for head_jiaoyu, 2 for head_qianghua. Tab 1 maps to userType "2" and tab 2
     * to "1" in every request, and a row click reads it at click time to choose the detail screen.
     */
    private int mCurrentClick = 1;
    /**
     * Last page requested, starting at 1. onLoadMore increments it before sending, page-1 paths
     * reset it, and a failed later page steps it back.
     */
    private int pageNum = 1;
    /**
     * Rows per page and also the pull-to-load threshold: a response with fewer rows than this
     * turns load-more off.
     */
    private int pageSize = 50;
    /**
     * Sent as visitType with every request; onCreate switches it to "2" when the showDoctor extra
     * is true.
     */
    private String visitType = "1";

    /**
     * Backing list shared by every adapter instance created here. Callbacks clear it for page 1,
     * append rows for later pages, then notify the current adapter.
     */
    private List<Patients> patientsAry = new ArrayList<>();
    private DoctorPatientsAdapter doctorPatientsAdapter;

    /**
     * From the showDoctor extra. It also shows the header's doctor_text and each row's state view,
     * which then displays the patient's doctor name.
     */
    private boolean showDoctor = false;

    /**
     * Views and listeners are set up first, then the initial tab state is applied, then the header
     * and adapter are attached to the list and page 1 is requested.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.activity_doctor_service);
        userid = getIntent().getStringExtra("userid");
        getIntent().getStringExtra("username");
        showDoctor = getIntent().getBooleanExtra("showDoctor", false);
        if (showDoctor) {
            visitType = "2";
        }

        AppHeaderUi.setTitle(this, "干预处方");

        // The search bar starts hidden; clickSearch swaps it with the tab header.
        searchLayout = (LinearLayout) findViewById(R.id.search_layout);
        searchLayout.setVisibility(View.GONE);

        searchTxt = (EditText) findViewById(R.id.searchEdit);
        searchTxt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text sends nothing. clickSearch relies on this when it clears the box, so
                // clearing does not start a search. Unlike getSearchPatients, this request carries
                // no userType and always asks for page 1.
                searchString = s.toString();
                if (!TextUtils.isEmpty(s)) {
                    // Resets the shared field, which the callback below reads when the response
                    // arrives to decide whether to clear the list.
                    pageNum = 1;
                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("pageNum", "" + pageNum);
                    params.put("pageSize", "" + pageSize);
                    params.put("visitType", visitType);
                    params.put("realName", "" + s.toString());
                    CgmJsonTransport.getDoctorPatients(
                            JsonUtil.toJsonObject(params),
                            LifecycleJsonCallbacks.bindOwner(DoctorChuFangActivity.this, new LegacyJsonFullCallback() {
                                @Override
                                public void onResponse(JSONObject responseEnvelope) {
                                    try {
                                        org.json.JSONObject jObject = CgmJsonHelper.toOrgJson(
                                                responseEnvelope.getJSONObject("obj"));
                                        recyclerView.stopLoadMore();
                                        recyclerView.stopRefresh();
                                        // pageNum here is the activity field, because this
                                        // callback has no parameter of that name, so its value at
                                        // response time decides whether the list is cleared.
                                        if (pageNum == 1) {
                                            patientsAry.clear();
                                        }
                                        if (jObject.getJSONArray("rows").length() > 0) {
                                            for (int i = 0; i < jObject.getJSONArray("rows").length(); i++) {
                                                try {
                                                    org.json.JSONObject content = jObject.getJSONArray("rows").getJSONObject(i);
                                                    Patients patients = new Patients();
                                                    // getString throws JSONException when a key is
                                                    // absent, so a row missing any of these keys is
                                                    // dropped by the inner catch while the other rows
                                                    // still load.
                                                    if (TextUtils.isEmpty(content.getString("userid"))) {
                                                        patients.userid = 0;
                                                    } else {
                                                        patients.userid = content.getInt("userid");
                                                    }
                                                    if (TextUtils.isEmpty(content.getString("photo"))) {
                                                        patients.avator = "";
                                                    } else {
                                                        patients.avator = content.getString("photo");
                                                    }
                                                    if (TextUtils.isEmpty(content.getString("realname"))) {
                                                        patients.name = "";
                                                    } else {
                                                        patients.name = content.getString("realname");
                                                    }

                                                    if (TextUtils.isEmpty(content.getString("init_weight"))) {
                                                        patients.startWeight = 0;
                                                    } else {
                                                        patients.startWeight = Float.valueOf(content.getString("init_weight"));
                                                    }

                                                    if (TextUtils.isEmpty(content.getString("last_weight"))) {
                                                        patients.endWeight = 0;
                                                    } else {
                                                        patients.endWeight = Float.valueOf(content.getString("last_weight"));
                                                    }

                                                    if (TextUtils.isEmpty(content.getString("f_diagnosis_time"))) {
                                                        patients.fistTime = "--";
                                                    } else {
                                                        patients.fistTime = content.getString("f_diagnosis_time");
                                                    }

                                                    if (TextUtils.isEmpty(content.getString("state"))) {
                                                        patients.state = "--";
                                                    } else {
                                                        patients.state = content.optString("state");
                                                    }

                                                    // getInt accepts a number or a numeric string;
                                                    // anything else throws JSONException and drops just
                                                    // this row.
                                                    patients.doctorId = TextUtils.isEmpty(content.getString("doctor_userid")) ? 0 : content.getInt("doctor_userid");
                                                    patients.doctorName = content.getString("doctor_name");
                                                    patients.isFollowed = content.getInt("like");

                                                    patientsAry.add(patients);
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }
                                        // Notified even when rows is empty, so an empty search
                                        // result shows an empty list.
                                        doctorPatientsAdapter.notifyDataSetChanged();
                                        if (jObject.getJSONArray("rows").length() < pageSize) {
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

                                // Toasts and failures are ignored for this request, so the list
                                // keeps its previous rows.
                                @Override
                                public void onFail(Throwable t) {

                                }
                            }));
                }
            }
        });

        recyclerView = (XListView) findViewById(R.id.doctor_patients_list);
        // The header is inflated without a parent and later added with addHeaderView, so the tabs
        // scroll with the rows.
        headView = LayoutInflater.from(DoctorChuFangActivity.this).inflate(R.layout.view_patient_header_4, null);
        docotorHeadLayout = (LinearLayout)headView.findViewById(R.id.doctor_head);

        TextView doctorText = (TextView)headView.findViewById(R.id.doctor_text);
        if (showDoctor) {
            doctorText.setVisibility(View.VISIBLE);
        } else {
            doctorText.setVisibility(View.GONE);
        }

        jyTxt = (TextView) headView.findViewById(R.id.head_jiaoyu);
        jyTxt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clicking the tab that is already selected does nothing, so it is not fetched
                // again.
                if (mCurrentClick != 1) {
                    mCurrentClick = 1;
                    setClick(mCurrentClick);
                }
            }
        });
        qhTxt = (TextView) headView.findViewById(R.id.head_qianghua);
        qhTxt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                System.out.println("--->>>> qhTxt click mCurrentClick = " + mCurrentClick);
                if (mCurrentClick != 2) {
                    mCurrentClick = 2;
                    setClick(mCurrentClick);
                }
            }
        });
        // With mCurrentClick at 1 this styles the first tab and itself requests page 1 with
        // userType "2"; the getPatients call at the end of onCreate asks for the same page again.
        setClick(mCurrentClick);

        recyclerView.addHeaderView(headView);
        recyclerView.setXListViewListener(this);
        // Load-more starts enabled; each response then re-evaluates it against pageSize.
        recyclerView.setPullLoadEnable(true);
        recyclerView.setPullRefreshEnable(true);
        // The adapter wraps patientsAry itself, so callbacks only mutate the list and call
        // notifyDataSetChanged.
        doctorPatientsAdapter = new DoctorPatientsAdapter(this, patientsAry);
        recyclerView.setAdapter(doctorPatientsAdapter);
        getPatients(pageNum, pageSize, "2", visitType);

    }

    /**
     * Toggles between the search bar and the tab header. Its View parameter is not read.
     */
    public void clickSearch(View v) {
        if (searchLayout.getVisibility() == View.VISIBLE) {
            searchLayout.setVisibility(View.GONE);
            docotorHeadLayout.setVisibility(View.VISIBLE);
            // Clearing the box also empties searchString, so later refresh and load-more go back
            // to getPatients.
            searchTxt.setText("");
            pageNum = 1;
            // Reloads page 1 of the selected tab; the callback replaces whatever search results
            // were shown.
            getPatients(pageNum, pageSize, mCurrentClick == 1 ? "2" : "1", visitType);
        } else {
            searchLayout.setVisibility(View.VISIBLE);
            docotorHeadLayout.setVisibility(View.GONE);
            // Opening the search empties the list and installs a new adapter over the same list.
            // doctorPatientsAdapter then points at the new adapter, which later callbacks notify,
            // and the list stays empty until text is typed.
            patientsAry.clear();
            doctorPatientsAdapter = new DoctorPatientsAdapter(this, patientsAry);
            recyclerView.setAdapter(doctorPatientsAdapter);
        }
    }

    /**
     * Requests one page of patients for a userType and visitType. Inside the callback pageNum is
     * this parameter, not the field, so each response knows which page it answered: page 1
     * replaces the list and later pages append to it.
     */
    private void getPatients(int pageNum, int pageSize, String userType, String visitType) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("pageNum", "" + pageNum);
        params.put("pageSize", "" + pageSize);
        params.put("userType", userType);
        params.put("visitType", visitType);
        CgmJsonTransport.getDoctorPatients(
                JsonUtil.toJsonObject(params),
                LifecycleJsonCallbacks.bindOwner(this, new LegacyJsonFullCallback() {
                    @Override
                    public void onResponse(JSONObject responseEnvelope) {
                        try {
                            org.json.JSONObject jObject = CgmJsonHelper.toOrgJson(
                                    responseEnvelope.getJSONObject("obj"));
                            // Both pull indicators are stopped before rows is read, so a response
                            // whose obj lacks rows still ends the refresh or load-more spinner.
                            recyclerView.stopLoadMore();
                            recyclerView.stopRefresh();
                            if (pageNum == 1) {
                                patientsAry.clear();
                            }
                            if (jObject.getJSONArray("rows").length() > 0) {
                                for (int i = 0; i < jObject.getJSONArray("rows").length(); i++) {
                                    try {
                                        // A row missing any key read with getString or getInt
                                        // throws JSONException and is skipped by the inner catch;
                                        // an empty value gets the fallback instead.
                                        org.json.JSONObject content = jObject.getJSONArray("rows").getJSONObject(i);
                                        Patients patients = new Patients();
                                        if (TextUtils.isEmpty(content.getString("userid"))) {
                                            patients.userid = 0;
                                        } else {
                                            patients.userid = content.getInt("userid");
                                        }
                                        if (TextUtils.isEmpty(content.getString("photo"))) {
                                            patients.avator = "";
                                        } else {
                                            patients.avator = content.getString("photo");
                                        }
                                        if (TextUtils.isEmpty(content.getString("realname"))) {
                                            patients.name = "";
                                        } else {
                                            patients.name = content.getString("realname");
                                        }

                                        // Weights arrive as strings and are parsed with
                                        // Float.valueOf; an empty value becomes 0, which the
                                        // adapter compares like any other weight.
                                        if (TextUtils.isEmpty(content.getString("init_weight"))) {
                                            patients.startWeight = 0;
                                        } else {
                                            patients.startWeight = Float.valueOf(content.getString("init_weight"));
                                        }

                                        if (TextUtils.isEmpty(content.getString("last_weight"))) {
                                            patients.endWeight = 0;
                                        } else {
                                            patients.endWeight = Float.valueOf(content.getString("last_weight"));
                                        }

                                        if (TextUtils.isEmpty(content.getString("f_diagnosis_time"))) {
                                            patients.fistTime = "--";
                                        } else {
                                            patients.fistTime = content.getString("f_diagnosis_time");
                                        }

                                        // getString has already proven the key exists, so
                                        // optString returns the same text.
                                        if (TextUtils.isEmpty(content.getString("state"))) {
                                            patients.state = "--";
                                        } else {
                                            patients.state = content.optString("state");
                                        }

                                        // Here an empty doctor_userid becomes 0. The search
                                        // handlers do the same.
                                        String doctorId = content.getString("doctor_userid");
                                        if (doctorId.isEmpty()) {
                                            patients.doctorId = 0;
                                        } else {
                                            patients.doctorId = Integer.valueOf(content.getString("doctor_userid"));
                                        }
                                        patients.doctorName = content.getString("doctor_name");

                                        // like must hold an integer; a missing or non-numeric
                                        // value drops the row.
                                        patients.isFollowed = content.getInt("like");
                                        patientsAry.add(patients);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                            // Notified even for an empty rows array, so a page-1 response with no
                            // rows shows an empty list.
                            doctorPatientsAdapter.notifyDataSetChanged();
                            // Example: 50 rows equals pageSize, so load-more stays on and the next
                            // pull asks for the following page; 12 rows turns it off.
                            if (jObject.getJSONArray("rows").length() < pageSize) {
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
                    public void onFail(Throwable t) {
                        // Stops both spinners so a failed request does not leave the list stuck
                        // refreshing.
                        recyclerView.stopLoadMore();
                        recyclerView.stopRefresh();
                        // Example: onLoadMore moved the field from 2 to 3 and page 3 failed. The
                        // field is still 3, so it goes back to 2 and the next pull asks for page 3
                        // again. If a refresh has already reset the field to 1, it is left alone,
                        // and a failed page 1 never changes it.
                        if (pageNum > 1 && DoctorChuFangActivity.this.pageNum == pageNum) {
                            DoctorChuFangActivity.this.pageNum = pageNum - 1;
                        }
                    }
                }));
    }

    /**
     * Same request and response handling as getPatients plus a realName filter; onRefresh and
     * onLoadMore use it while searchString is non-empty.
     */
    private void getSearchPatients(int pageNum, int pageSize, String userType, String visitType, String realName) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("pageNum", "" + pageNum);
        params.put("pageSize", "" + pageSize);
        params.put("userType", userType);
        params.put("visitType", visitType);
        params.put("realName", realName);
        CgmJsonTransport.getDoctorPatients(
                JsonUtil.toJsonObject(params),
                LifecycleJsonCallbacks.bindOwner(this, new LegacyJsonFullCallback() {
                    @Override
                    public void onResponse(JSONObject responseEnvelope) {
                        try {
                            org.json.JSONObject jObject = CgmJsonHelper.toOrgJson(
                                    responseEnvelope.getJSONObject("obj"));
                            recyclerView.stopLoadMore();
                            recyclerView.stopRefresh();
                            // The pageNum parameter decides here too, so a search load-more
                            // appends to the previous search rows.
                            if (pageNum == 1) {
                                patientsAry.clear();
                            }
                            if (jObject.getJSONArray("rows").length() > 0) {
                                for (int i = 0; i < jObject.getJSONArray("rows").length(); i++) {
                                    try {
                                        org.json.JSONObject content = jObject.getJSONArray("rows").getJSONObject(i);
                                        Patients patients = new Patients();
                                        if (TextUtils.isEmpty(content.getString("userid"))) {
                                            patients.userid = 0;
                                        } else {
                                            patients.userid = content.getInt("userid");
                                        }
                                        if (TextUtils.isEmpty(content.getString("photo"))) {
                                            patients.avator = "";
                                        } else {
                                            patients.avator = content.getString("photo");
                                        }
                                        if (TextUtils.isEmpty(content.getString("realname"))) {
                                            patients.name = "";
                                        } else {
                                            patients.name = content.getString("realname");
                                        }

                                        if (TextUtils.isEmpty(content.getString("init_weight"))) {
                                            patients.startWeight = 0;
                                        } else {
                                            patients.startWeight = Float.valueOf(content.getString("init_weight"));
                                        }

                                        if (TextUtils.isEmpty(content.getString("last_weight"))) {
                                            patients.endWeight = 0;
                                        } else {
                                            patients.endWeight = Float.valueOf(content.getString("last_weight"));
                                        }

                                        if (TextUtils.isEmpty(content.getString("f_diagnosis_time"))) {
                                            patients.fistTime = "--";
                                        } else {
                                            patients.fistTime = content.getString("f_diagnosis_time");
                                        }

                                        if (TextUtils.isEmpty(content.getString("state"))) {
                                            patients.state = "--";
                                        } else {
                                            patients.state = content.optString("state");
                                        }

                                        // getInt accepts a number or a numeric string; otherwise
                                        // JSONException drops just this row.
                                        patients.doctorId = TextUtils.isEmpty(content.getString("doctor_userid")) ? 0 : content.getInt("doctor_userid");
                                        patients.doctorName = content.getString("doctor_name");
                                        patients.isFollowed = content.getInt("like");

                                        patientsAry.add(patients);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                            // Notified even when the search page is empty, so a page-1 search with
                            // no hits empties the list on screen.
                            doctorPatientsAdapter.notifyDataSetChanged();
                            if (jObject.getJSONArray("rows").length() < pageSize) {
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
                    public void onFail(Throwable t) {
                        // Stops both spinners; the rollback below follows the same rule as in
                        // getPatients.
                        recyclerView.stopLoadMore();
                        recyclerView.stopRefresh();
                        if (pageNum > 1 && DoctorChuFangActivity.this.pageNum == pageNum) {
                            DoctorChuFangActivity.this.pageNum = pageNum - 1;
                        }
                    }
                }));
    }


    /**
     * Left empty; the tabs and the list rows each install their own listeners.
     */
    @Override
    public void onClick(View v) {
    }

    /**
     * Caches a row's child views in the convertView tag so recycled rows skip findViewById.
     * kaiChuFang is bound to the view with id like.
     */
    static class PatientsViewHoler {
        private RoundedImageView avator;
        private TextView name;
        private TextView firstWeight;
        private TextView lastWeight;
        private ImageView weightChange;
        private TextView dateYear;
        private TextView dateDay;
        private TextView state;
        private TextView kaiChuFang;
    }

    /**
     * One parsed response row. Empty fields hold fallbacks: 0 for ids and weights, "" for photo
     * and name, "--" for fistTime and state.
     */
    class Patients {
        String avator;
        String name;
        float startWeight;
        float endWeight;
        String fistTime;
        String state;
        int userid;
        int doctorId;
        String doctorName;
        int isFollowed;
    }

    /**
     * Binds patientsAry entries to item_doctor_patients_state_2 rows. It is an inner class because
     * it reads the activity's showDoctor and mCurrentClick and starts activities through it.
     */
    public class DoctorPatientsAdapter extends BaseAdapter {


        private List<Patients> patientsList;

        private Context mContext;

        public DoctorPatientsAdapter(Context mContext, List<Patients> mPatientsList) {
            this.patientsList = mPatientsList;
            this.mContext = mContext;
        }

        @Override
        public int getCount() {
            // Size of the shared list, so notifyDataSetChanged after a callback is enough to show
            // new rows.
            return patientsList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns null; getView reads row data straight from patientsList.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            PatientsViewHoler holder = null;
            // A new row is inflated only when the list has none to recycle; otherwise the cached
            // holder is reused.
            if (convertView == null) {
                holder = new PatientsViewHoler();
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_doctor_patients_state_2, parent,
                        false);
                holder.avator = (RoundedImageView) convertView.findViewById(R.id.avator);
                holder.avator.setCornerRadius(80f);
                holder.name = (TextView) convertView.findViewById(R.id.name);
                holder.firstWeight = (TextView) convertView.findViewById(R.id.first_weight);
                holder.lastWeight = (TextView) convertView.findViewById(R.id.last_weight);
                holder.weightChange = (ImageView) convertView.findViewById(R.id.weight_change);
                holder.dateYear = (TextView) convertView.findViewById(R.id.date_year);
                holder.dateDay = (TextView) convertView.findViewById(R.id.date_day);
                holder.state = (TextView) convertView.findViewById(R.id.state);
                holder.kaiChuFang = (TextView) convertView.findViewById(R.id.like);
                convertView.setTag(holder);
            } else {
                holder = (PatientsViewHoler) convertView.getTag();
            }

            if (patientsList != null) {
                final Patients patients = patientsList.get(position);
                // An empty photo falls back to the bundled avatar drawable; any other value is
                // handed to ImageDisplay.
                if (TextUtils.isEmpty(patients.avator)) {
                    holder.avator.setImageResource(R.drawable.ic_avatar);
                } else {
                    ImageDisplay.display(holder.avator, patients.avator);
                }
                if (TextUtils.isEmpty(patients.name)) {
                    holder.name.setText("——");
                } else {
                    holder.name.setText("" + patients.name);
                }
                // Both weights go through CommonUtils.getTwo for display, while the arrow below
                // compares the raw floats.
                holder.firstWeight.setText("" + CommonUtils.getTwo(patients.startWeight));
                holder.lastWeight.setText("" + CommonUtils.getTwo(patients.endWeight));
                // Example: start 72.5, end 70.0 shows the down arrow. Equal weights, including
                // both 0 from empty fields, hide it with INVISIBLE so the row keeps its spacing.
                if (patients.endWeight > patients.startWeight) {
                    holder.weightChange.setVisibility(View.VISIBLE);
                    holder.weightChange.setImageResource(R.drawable.ic_doctor_up);
                } else if (patients.endWeight < patients.startWeight) {
                    holder.weightChange.setVisibility(View.VISIBLE);
                    holder.weightChange.setImageResource(R.drawable.ic_doctor_down);
                } else {
                    holder.weightChange.setVisibility(View.INVISIBLE);
                }
                // the "--" placeholder is too short to split into year and day
                if (patients.fistTime.length() >= 5) {
                    // For a year-month-day value the first four characters go to dateYear and
                    // everything from index 5 on goes to dateDay; a five-character value leaves
                    // dateDay empty.
                    holder.dateYear.setText("" + patients.fistTime.substring(0, 4));
                    holder.dateDay.setText("" + patients.fistTime.substring(5, patients.fistTime.length()));
                } else {
                    holder.dateYear.setText(patients.fistTime);
                    holder.dateDay.setText("");
                }
                if (showDoctor) {
                    holder.state.setVisibility(View.VISIBLE);
                    holder.state.setText("" + patients.doctorName);
                } else {
                    holder.state.setVisibility(View.GONE);
                }
                // Listeners are set on every bind, not only on inflation, so a recycled row opens
                // the patient it now shows. This button sends both ids as string extras.
                holder.kaiChuFang.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, DoctorChuFangEditActivity.class);
                        intent.putExtra("userid", "" + patients.userid);
                        intent.putExtra("doctorid", "" + patients.doctorId);
                        startActivity(intent);
                    }
                });
                // Unlike the prescription button, this passes userid as an int extra.
                // mCurrentClick is read when the row is tapped, not when it was bound.
                convertView.setOnClickListener(v -> {
                    Intent intent;

                    //判断是新旧医生页面
                    int index = PreferenceHelper.getInt("is_new_doctor_index");
                    // Tab 1 always opens PatientsDetailActivity. On tab 2 a stored index of 0 also
                    // opens it, and any other value opens PatientDetailsActivity.
                    if (mCurrentClick == 1) {
                        intent = new Intent(mContext, PatientsDetailActivity.class);
                    } else {
                        if (index == 0) {
                            intent = new Intent(mContext, PatientsDetailActivity.class);
                        } else {
                            intent = new Intent(mContext, PatientDetailsActivity.class);
                        }
                    }
                    intent.putExtra("userid", patients.userid);
                    startActivity(intent);
                });
            }
            return convertView;
        }
    }


    /**
     * Highlights the chosen tab at 17sp bold in the accent colour, dims the other to 14sp normal
     * grey, resets pageNum and requests page 1 with that tab's userType. Values other than 1 and 2
     * do nothing. searchString is not consulted, so a tab switch always lists patients without a
     * name filter.
     */
    private void setClick(int click) {
        if (click == 1) {
            jyTxt.setTextColor(Color.parseColor("#21adb9"));
            jyTxt.setTextSize(17f);
            jyTxt.setTypeface(null, Typeface.BOLD);
            qhTxt.setTextColor(Color.parseColor("#999999"));
            qhTxt.setTextSize(14f);
            qhTxt.setTypeface(null, Typeface.NORMAL);

            pageNum = 1;
            getPatients(1, pageSize, "2", visitType);
        } else if (click == 2) {
            qhTxt.setTextColor(Color.parseColor("#21adb9"));
            qhTxt.setTextSize(17f);
            qhTxt.setTypeface(null, Typeface.BOLD);
            jyTxt.setTextColor(Color.parseColor("#999999"));
            jyTxt.setTextSize(14f);
            jyTxt.setTypeface(null, Typeface.NORMAL);

            pageNum = 1;
            getPatients(1, pageSize, "1", visitType);
        }
    }

    /**
     * Resets to page 1 and picks the request by searchString and tab; the callback then replaces
     * the list.
     */
    @Override
    public void onRefresh() {
        pageNum = 1;
        if (!TextUtils.isEmpty(searchString)) {
            if (mCurrentClick == 1) {
                getSearchPatients(pageNum, pageSize, "2", visitType, searchString);
            } else {
                getSearchPatients(pageNum, pageSize, "1", visitType, searchString);
            }
        } else {
            if (mCurrentClick == 1) {
                getPatients(pageNum, pageSize, "2", visitType);
            } else {
                getPatients(pageNum, pageSize, "1", visitType);
            }
        }
    }

    @Override
    public void onLoadMore() {
        // The field is advanced before the request, so the callback appends the next page. If the
        // request fails, onFail steps it back unless something else has changed it since.
        pageNum++;
        if (!TextUtils.isEmpty(searchString)) {
            if (mCurrentClick == 1) {
                getSearchPatients(pageNum, pageSize, "2", visitType, searchString);
            } else {
                getSearchPatients(pageNum, pageSize, "1", visitType, searchString);
            }
        } else {
            if (mCurrentClick == 1) {
                getPatients(pageNum, pageSize, "2", visitType);
            } else {
                getPatients(pageNum, pageSize, "1", visitType);
            }
        }
    }
}
