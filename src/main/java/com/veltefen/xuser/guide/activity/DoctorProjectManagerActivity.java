/*
 * Shows a doctor's patients in one project, grouped by status label, and lets the doctor move a
 * patient to another label or search for patients by name. onResume calls freshAll, which requests
 * the labels, builds both the horizontal label list and the wrapping chip row from them, and then
 * loads page 1 of patients for the first label. selectLabel, the pull-to-refresh and load-more
 * callbacks and the search box all pass the shared page counter into getPatients or
 * getSearchPatients. Both loaders fill patientAry or searchAry and rebuild
 * DoctorProjectManagerAdapter over that array. A label change made from a row's dialog calls
 * freshAll again on success, so counts, chips and rows all reload.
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
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSONObject;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayout;
import com.veltefen.xuser.R;
import com.veltefen.xuser.common.ui.AppHeaderUi;
import com.veltefen.xuser.network.transport.CgmJsonHelper;
import com.veltefen.xuser.network.transport.CgmJsonTransport;
import com.veltefen.xuser.network.transport.LegacyJsonFullCallback;
import com.veltefen.xuser.network.transport.LifecycleJsonCallbacks;
import com.veltefen.xuser.utils.JsonUtil;
import com.veltefen.xuser.utils.ToastUtils;
import com.veltefen.xuser.widget.HorizontalListView;
import com.daltenex.widgets.xlistview.XListView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Acts as the XListView listener, so pull-down and pull-up gestures call onRefresh and onLoadMore.
 */
public class DoctorProjectManagerActivity
extends FragmentActivity
implements XListView.IXListViewListener {
    private LinearLayout projectLayout;
    private TextView projectNameTextView;
    private TextView addPatientTextView;
    private TextView hintTextView;
    private TextView hintTextView1;
    private LinearLayout managerLayout;
    private LinearLayout managerLayout1;
    private HorizontalListView horizontalListView;
    private FlexboxLayout flexboxLayout;
    protected Context mContext;
    private XListView managerListView;
    private LinearLayout searchLayout;
    private EditText searchTxt;
    private HorAdapter horAdapter;
    private DoctorProjectManagerAdapter managerAdapter;

    /**
     * onCreate replaces these five strings with the launching intent's extras and each becomes
     * null when its extra is absent. The project and doctor ids go into every request here.
     */
    public String doctorId = "";
    public String projectType = "";
    public String projectName = "";
    public String projectId = "";
    public String visitType = "1";

    /**
     * titles holds "codeName(num)" for every label in response order and is the list HorAdapter
     * shows. titles2 holds the codeNames without the first label, plus one closing entry, and
     * feeds the state-change dialog.
     */
    private ArrayList<String> titles = new ArrayList<>();
    private ArrayList<String> titles2 = new ArrayList<>();
    /**
     * patientAry collects label-filtered rows across pages and searchAry collects name-search
     * rows; rightBtnClick2 picks which one the list shows.
     */
    private JSONArray patientAry = new JSONArray();
    private JSONArray searchAry = new JSONArray();

    /**
     * Shared page counter: onLoadMore increments it and every reload resets it to 1. With pageSize
     * 50, a page that returns fewer than 50 rows turns off load-more.
     */
    private int page = 1;
    private int pageSize = 50;

    /**
     * Holds the selected label's position. getPatients sends it as the state filter, freshFlexBox
     * compares it with chip indexes, and getPatients checks it against 0 to pick which empty-state
     * views to toggle.
     */
    private int defaultItem = 0;

    /**
     * Last text typed in the search box, kept even when empty so that onRefresh and onLoadMore can
     * tell whether a search is active.
     */
    private String searchString = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.mContext = this;
        // The layout must be set before AppHeaderUi and init look up views in it.
        this.setContentView(R.layout.activity_doctor_project_manager);
        AppHeaderUi.setRightBtnImg(this, R.drawable.ic_doctor_search);
        AppHeaderUi.setTitle(this, "\u6211\u7684\u60a3\u8005");
        this.doctorId = this.getIntent().getStringExtra("doctorId");
        this.projectType = this.getIntent().getStringExtra("projectType");
        this.projectName = this.getIntent().getStringExtra("projectName");
        this.projectId = this.getIntent().getStringExtra("projectId");
        // visitType is only forwarded to DoctorProjectAddUserActivity. projectType must be
        // non-null because init calls equals on it.
        this.visitType = this.getIntent().getStringExtra("visitType");
        this.init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here rather than in onCreate fetches labels and counts again each time the
        // screen returns, for example after a patient is added in DoctorProjectAddUserActivity.
        this.freshAll();
    }

    /**
     * Clears both title lists and the chips before the request, so a repeated call rebuilds them
     * instead of appending duplicates.
     */
    private void freshAll() {
        this.titles.clear();
        this.titles2.clear();
        this.flexboxLayout.removeAllViews();
        HashMap params = new HashMap();
        params.put("projectId", this.projectId);
        params.put("doctorUserId", this.doctorId);
        CgmJsonTransport.getDoctorProjectLabs(JsonUtil.toJsonObject(params), LifecycleJsonCallbacks.bindOwner(this, new LegacyJsonFullCallback() {
            @Override
            public void onResponse(JSONObject respJson) {
                try {
                    org.json.JSONObject object = CgmJsonHelper.fullRootToOrgJson(respJson);
                    if (object.getInt("code") == 0) {
                        JSONArray array = object.getJSONArray("obj");
                        for (int i = 0; i < array.length(); ++i) {
                            org.json.JSONObject obj = array.getJSONObject(i);
                            // Example: labels [{A, num 3}, {B, 2}, {C, 1}] give titles [A(3),
                            // B(2), C(1)] and titles2 [B, C] before the closing entry is added.
                            titles.add(obj.getString("codeName") + "(" + obj.getString("num") + ")");
                            if (i != 0) {
                                titles2.add(obj.getString("codeName"));
                            }
                            // Each label also becomes a chip whose tag holds the loop index. The
                            // click listener passes that index to selectLabel, so chip i and list
                            // item i select the same label.
                            Context mContext = getBaseContext();
                            TextView tv = new TextView(mContext);
                            tv.setPadding(30, 20, 30, 20);
                            tv.setTag(i);
                            tv.setTextSize(15.0f);
                            tv.setGravity(Gravity.CENTER);
                            tv.setMaxLines(1);
                            tv.setText(obj.getString("codeName") + "(" + obj.getString("num") + ")");
                            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                            params.setMargins(10, 10, 10, 10);
                            tv.setLayoutParams(params);
                            tv.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    selectLabel((Integer) v.getTag());
                                }
                            });
                            flexboxLayout.addView(tv);
                        }
                        // Added after the loop so that it is the dialog's last item; the row
                        // dialog treats index items.length - 1 as dismiss.
                        titles2.add("\u53d6\u6d88");
                        // A new HorAdapter is built on each response over the same titles list.
                        // Its selection starts at 0, matching the first label.
                        horAdapter = new HorAdapter(DoctorProjectManagerActivity.this, titles);
                        horizontalListView.setAdapter(horAdapter);
                        horizontalListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

                            @Override
                            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                                selectLabel(position);
                            }
                        });
                        // This reads the first label's code, whereas selectLabel stores a
                        // position. If the label array is empty, getJSONObject(0) throws a
                        // JSONException, which the catch prints, so no patients load and the chip
                        // row stays empty.
                        defaultItem = array.getJSONObject(0).getInt("code");
                        page = 1;
                        getPatients(page, pageSize);
                        freshFlexBox();
                    } else {
                        // A non-zero code leaves the lists and chips as cleared above and only
                        // shows the server message.
                        ToastUtils.show(mContext, object.getString("msg"));
                    }
                }
                catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(Throwable t) {
            }

            @Override
            public void onToast(String msg) {
            }
        }));
    }

    /** A label picked in the chips or the horizontal list: both show it, and its patients load from page 1. */
    private void selectLabel(int position) {
        // Order matters: defaultItem must change before freshFlexBox repaints and before
        // getPatients reads it as the state filter.
        defaultItem = position;
        freshFlexBox();
        horAdapter.setSelectItem(position);
        horAdapter.notifyDataSetChanged();
        page = 1;
        getPatients(page, pageSize);
    }

    private void freshFlexBox() {
        // Gives chip i the highlight color when i equals defaultItem and grey otherwise. If
        // defaultItem is past the chip count, no chip is highlighted.
        if (this.flexboxLayout.getChildCount() > 0) {
            for (int i = 0; i < this.flexboxLayout.getChildCount(); ++i) {
                TextView tv = (TextView)this.flexboxLayout.getChildAt(i);
                if (i == this.defaultItem) {
                    tv.setTextColor(Color.parseColor("#21adb9"));
                    continue;
                }
                tv.setTextColor(Color.parseColor("#999999"));
            }
        }
    }

    /**
     * Toggles the search bar and rebinds the list. Hiding it shows
     * patientAry again, and showing it shows whatever searchAry last held.
     */
    public void rightBtnClick2(View view) {
        // A new adapter is built on each toggle because it holds only one array. Hiding the bar
        // leaves searchString set, but onRefresh and onLoadMore also check visibility, so they go
        // back to label paging.
        if (this.searchLayout.getVisibility() == View.VISIBLE) {
            this.searchLayout.setVisibility(View.GONE);
            this.managerAdapter = new DoctorProjectManagerAdapter(this, this.patientAry, this.titles2, this.projectType);
        } else {
            this.searchLayout.setVisibility(View.VISIBLE);
            this.managerAdapter = new DoctorProjectManagerAdapter(this, this.searchAry, this.titles2, this.projectType);
        }
        this.managerListView.setAdapter(this.managerAdapter);
    }

    private void init() {
        this.projectNameTextView = (TextView)this.findViewById(R.id.title);
        this.projectNameTextView.setText(this.projectName);
        this.addPatientTextView = (TextView)this.findViewById(R.id.add_data);
        this.hintTextView1 = (TextView)this.findViewById(R.id.hintTxt1);
        this.managerLayout1 = (LinearLayout)this.findViewById(R.id.manageLayout1);
        this.hintTextView = (TextView)this.findViewById(R.id.hintTxt);
        this.managerLayout = (LinearLayout)this.findViewById(R.id.manageLayout);
        this.projectLayout = (LinearLayout)this.findViewById(R.id.project_layout);
        this.horizontalListView = (HorizontalListView)this.findViewById(R.id.horizon_listview);
        this.flexboxLayout = (FlexboxLayout)this.findViewById(R.id.flexbox_layout);
        // Chips flow onto new lines instead of overflowing.
        this.flexboxLayout.setFlexWrap(FlexWrap.WRAP);
        this.managerListView = (XListView)this.findViewById(R.id.manager_listview);
        this.managerListView.setXListViewListener(this);
        // Load-more starts enabled, and each page response turns it off once a page comes back
        // short.
        this.managerListView.setPullLoadEnable(true);
        this.managerListView.setPullRefreshEnable(true);
        this.searchLayout = (LinearLayout)this.findViewById(R.id.search_layout);
        this.searchLayout.setVisibility(View.GONE);
        this.searchTxt = (EditText)this.findViewById(R.id.searchEdit);
        this.searchTxt.addTextChangedListener(new TextWatcher(){

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // searchString is updated even for empty text, but only non-empty text sends a
                // request. Clearing the box therefore leaves the previous results in searchAry and
                // on screen.
                searchString = editable.toString();
                if (!TextUtils.isEmpty(editable)) {
                    page = 1;
                    // Each change to non-empty text restarts the search at page 1.
                    getSearchPatients(page, pageSize, editable.toString());
                }
            }
        });
        // For projectType "1" the add-patient entry and its companion text are hidden. Any other
        // value shows them and wires a click that opens DoctorProjectAddUserActivity with the
        // project, doctor and visit type.
        if (this.projectType.equals("1")) {
            this.addPatientTextView.setVisibility(View.GONE);
            this.findViewById(R.id.text1).setVisibility(View.GONE);
        } else {
            this.addPatientTextView.setVisibility(View.VISIBLE);
            this.findViewById(R.id.text1).setVisibility(View.VISIBLE);
            this.addPatientTextView.setOnClickListener(new View.OnClickListener(){

                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, DoctorProjectAddUserActivity.class);
                    intent.putExtra("projectName", projectName);
                    intent.putExtra("projectId", projectId);
                    intent.putExtra("doctorId", doctorId);
                    intent.putExtra("visitType", visitType);
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * The parameters shadow the fields of the same name, and the callback uses these final copies.
     * A later change to this.page therefore does not change how this response is merged.
     */
    private void getPatients(final int page, final int pageSize) {
        HashMap params = new HashMap();
        params.put("projectId", this.projectId);
        params.put("doctorUserId", this.doctorId);
        params.put("state", this.defaultItem);
        params.put("pageSize", pageSize);
        params.put("pageNum", page);
        CgmJsonTransport.getDoctorProjectUsers(JsonUtil.toJsonObject(params), LifecycleJsonCallbacks.bindOwner(this, new LegacyJsonFullCallback() {
            @Override
            public void onResponse(JSONObject respJson) {
                try {
                    org.json.JSONObject object = CgmJsonHelper.fullRootToOrgJson(respJson);
                    // Both spinners stop before the code is checked, so they end whether the
                    // server accepts the request or not.
                    managerListView.stopLoadMore();
                    managerListView.stopRefresh();
                    if (object.getInt("code") == 0) {
                        boolean visible = object.getJSONObject("obj").getJSONArray("rows").length() > 0;
                        if (visible) {
                            // The first label has its own pair of hint and list containers. When
                            // it is selected both pairs switch to the list; otherwise only the
                            // general pair does.
                            if (defaultItem == 0) {
                                hintTextView1.setVisibility(View.GONE);
                                managerLayout1.setVisibility(View.VISIBLE);
                                hintTextView.setVisibility(View.GONE);
                                managerLayout.setVisibility(View.VISIBLE);
                            } else {
                                hintTextView.setVisibility(View.GONE);
                                managerLayout.setVisibility(View.VISIBLE);
                            }
                            // Page 1 starts a new array and later pages append to it, so a second
                            // page of 50 rows grows patientAry from 50 to 100 entries.
                            if (page == 1) {
                                patientAry = new JSONArray();
                            }
                            for (int i = 0; i < object.getJSONObject("obj").getJSONArray("rows").length(); ++i) {
                                patientAry.put(object.getJSONObject("obj").getJSONArray("rows").getJSONObject(i));
                            }
                            // The adapter is rebuilt over the whole accumulated array after every
                            // page.
                            managerAdapter = new DoctorProjectManagerAdapter(DoctorProjectManagerActivity.this, patientAry, titles2, projectType);
                            managerListView.setAdapter(managerAdapter);
                            // Example: 30 rows with pageSize 50 disables load-more, while exactly
                            // 50 keeps it on, so a following empty page is handled by the branch
                            // below.
                            if (object.getJSONObject("obj").getJSONArray("rows").length() < pageSize) {
                                managerListView.setPullLoadEnable(false);
                            } else {
                                managerListView.setPullLoadEnable(true);
                            }
                        } else if (page > 1) {
                            managerListView.setPullLoadEnable(false);
                        } else if (defaultItem == 0) {
                            hintTextView1.setVisibility(View.VISIBLE);
                            managerLayout1.setVisibility(View.GONE);
                        } else {
                            hintTextView.setVisibility(View.VISIBLE);
                            managerLayout.setVisibility(View.GONE);
                        }
                    } else {
                        ToastUtils.show(mContext, object.getString("msg"));
                    }
                }
                catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(Throwable t) {
                managerListView.stopLoadMore();
                managerListView.stopRefresh();
            }

            @Override
            public void onToast(String msg) {
            }
        }));
    }

    /**
     * Uses the same paging and merge rules as getPatients, but filters by userName instead of
     * state and writes into searchAry. It never toggles the hint views, so an empty first page
     * shows an empty list.
     */
    private void getSearchPatients(final int page, final int pageSize, final String param) {
        HashMap params = new HashMap();
        params.put("projectId", this.projectId);
        params.put("doctorUserId", this.doctorId);
        params.put("pageSize", pageSize);
        params.put("pageNum", page);
        params.put("userName", param);
        CgmJsonTransport.getDoctorProjectUsers(JsonUtil.toJsonObject(params), LifecycleJsonCallbacks.bindOwner(this, new LegacyJsonFullCallback() {
            @Override
            public void onResponse(JSONObject respJson) {
                try {
                    org.json.JSONObject object = CgmJsonHelper.fullRootToOrgJson(respJson);
                    managerListView.stopLoadMore();
                    managerListView.stopRefresh();
                    if (object.getInt("code") == 0) {
                        if (page == 1) {
                            searchAry = new JSONArray();
                        }
                        for (int i = 0; i < object.getJSONObject("obj").getJSONArray("rows").length(); ++i) {
                            searchAry.put(object.getJSONObject("obj").getJSONArray("rows").getJSONObject(i));
                        }
                        managerAdapter = new DoctorProjectManagerAdapter(DoctorProjectManagerActivity.this, searchAry, titles2, projectType);
                        managerListView.setAdapter(managerAdapter);
                        if (object.getJSONObject("obj").getJSONArray("rows").length() < pageSize) {
                            managerListView.setPullLoadEnable(false);
                        } else {
                            managerListView.setPullLoadEnable(true);
                        }
                    } else {
                        ToastUtils.show(mContext, object.getString("msg"));
                    }
                }
                catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(Throwable t) {
                managerListView.stopLoadMore();
                managerListView.stopRefresh();
            }

            @Override
            public void onToast(String msg) {
            }
        }));
    }

    /**
     * Resets paging to the first page. While the search bar shows, a non-empty searchString routes
     * the reload through the search request.
     */
    @Override
    public void onRefresh() {
        System.out.println("--->>> manager onRefresh");
        this.page = 1;
        if (this.searchLayout.getVisibility() == View.VISIBLE && !TextUtils.isEmpty(this.searchString)) {
            this.getSearchPatients(this.page, this.pageSize, this.searchString);
        } else {
            this.getPatients(this.page, this.pageSize);
        }
    }

    @Override
    public void onLoadMore() {
        // The page is incremented before the request and sent with it. The response merges onto
        // the array chosen by the same visibility and search-text test that onRefresh uses.
        ++this.page;
        if (this.searchLayout.getVisibility() == View.VISIBLE && !TextUtils.isEmpty(this.searchString)) {
            this.getSearchPatients(this.page, this.pageSize, this.searchString);
        } else {
            this.getPatients(this.page, this.pageSize);
        }
    }

    /**
     * Binds one row per patient object in the array it is given. It reads that array by reference
     * but copies the label names into items.
     */
    private class DoctorProjectManagerAdapter
    extends BaseAdapter {
        private JSONArray mArray;
        private Context mContext;
        private String[] items;
        private String type;

        public DoctorProjectManagerAdapter(Context mContext, JSONArray array, ArrayList<String> titles, String type) {
            this.mContext = mContext;
            this.mArray = array;
            // The copy matters because freshAll clears titles2 on the next reload, while the
            // dialog of an existing adapter keeps the names it was built with.
            this.items = new String[titles.size()];
            for (int i = 0; i < titles.size(); ++i) {
                this.items[i] = titles.get(i);
            }
            this.type = type;
        }

        @Override
        public int getCount() {
            return this.mArray.length();
        }

        @Override
        public Object getItem(int arg0) {
            return null;
        }

        @Override
        public long getItemId(int arg0) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View.OnClickListener ocl;
            final TextView stateTxt;
            // Rows are recycled, so each call below sets every view field again, including the
            // visibility of the arrow and the state button.
            if (convertView == null) {
                convertView = LayoutInflater.from(this.mContext).inflate(R.layout.item_list_doctor_project_manager, null);
            }
            TextView name = (TextView)convertView.findViewById(R.id.name);
            TextView first_weight = (TextView)convertView.findViewById(R.id.first_weight);
            TextView last_weight = (TextView)convertView.findViewById(R.id.last_weight);
            ImageView weight_change = (ImageView)convertView.findViewById(R.id.weight_change);
            TextView temp = (TextView)convertView.findViewById(R.id.state);
            stateTxt = (TextView)convertView.findViewById(R.id.updateState);
            try {
                org.json.JSONObject object = this.mArray.getJSONObject(position);
                name.setText(object.getString("userName"));
                // Weights arrive as strings, and an empty string means no value and shows as "--".
                // With both present, for example 72.5 then 70.0, the down icon shows because the
                // first is larger; equal values show the up icon.
                if (!object.getString("firstWeight").isEmpty() && !object.getString("secondWeight").isEmpty()) {
                    first_weight.setText("" + object.getDouble("firstWeight"));
                    last_weight.setText("" + object.getDouble("secondWeight"));
                    weight_change.setVisibility(View.VISIBLE);
                    if (object.getDouble("firstWeight") > object.getDouble("secondWeight")) {
                        weight_change.setImageResource(R.drawable.ic_doctor_down);
                    } else {
                        weight_change.setImageResource(R.drawable.ic_doctor_up);
                    }
                } else {
                    if (object.getString("firstWeight").isEmpty()) {
                        first_weight.setText("--");
                    } else {
                        first_weight.setText("" + object.getDouble("firstWeight"));
                    }
                    if (object.getString("secondWeight").isEmpty()) {
                        last_weight.setText("--");
                    } else {
                        last_weight.setText("" + object.getDouble("secondWeight"));
                    }
                    weight_change.setVisibility(View.GONE);
                }
                temp.setText(object.getString("state"));
                // Captured per row so that the click opens PatientsDetailActivity for this
                // patient, passed as an int extra named "userid".
                final int currentUserId = object.getInt("userId");
                convertView.setOnClickListener(new View.OnClickListener(){

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, PatientsDetailActivity.class);
                        intent.putExtra("userid", currentUserId);
                        mContext.startActivity(intent);
                    }
                });
                // Type "1" hides the state button, just as init hides the add-patient entry for
                // that type.
                if (this.type.equals("1")) {
                    stateTxt.setVisibility(View.GONE);
                } else {
                    stateTxt.setVisibility(View.VISIBLE);
                    ocl = new View.OnClickListener(){

                        @Override
                        public void onClick(View arg0) {
                            new AlertDialog.Builder(mContext).setItems(items, new DialogInterface.OnClickListener(){

                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    // the last item is the cancel entry
                                    if (i == items.length - 1) {
                                        dialogInterface.dismiss();
                                    } else {
                                        HashMap params = new HashMap();
                                        params.put("projectId", projectId);
                                        params.put("doctorUserId", doctorId);
                                        params.put("userId", currentUserId);
                                        // Dialog item i maps to state i + 1 because titles2 left
                                        // out the first label. Example: with titles2 [B, C,
                                        // closing entry], picking C (i = 1) sends state 2, which
                                        // is C's index in titles.
                                        params.put("state", i + 1);
                                        CgmJsonTransport.setDoctorProjectLabs(JsonUtil.toJsonObject(params), LifecycleJsonCallbacks.bindOwner(DoctorProjectManagerActivity.this, new LegacyJsonFullCallback() {

                                            @Override
                                            public void onResponse(JSONObject respJson) {
                                                try {
                                                    org.json.JSONObject object = CgmJsonHelper.fullRootToOrgJson(respJson);
                                                    if (object.getInt("code") == 0) {
                                                        // A successful change reloads the labels and counts
                                                        // through freshAll, which also puts the list back on
                                                        // the first label's patients.
                                                        freshAll();
                                                    } else {
                                                        ToastUtils.show(mContext, object.getString("msg"));
                                                    }
                                                }
                                                catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                            }

                                            @Override
                                            public void onFail(Throwable t) {
                                            }

                                            @Override
                                            public void onToast(String msg) {
                                            }
                                        }));
                                    }
                                }
                            }).create().show();
                        }
                    };
                    stateTxt.setOnClickListener(ocl);
                }
            }
            catch (JSONException e) {
                // A missing key or a type mismatch stops binding at that field, and the row is
                // still returned with whatever was set before it.
                e.printStackTrace();
            }
            return convertView;
        }
    }

    /**
     * Shows the label strings in the horizontal list and colors the one at selectItem. It keeps a
     * reference to titles, so it shows the same list that freshAll clears and refills.
     */
    private class HorAdapter
    extends BaseAdapter {
        private Context mContext;
        private ArrayList<String> list;
        /**
         * Starts at 0, the first label. selectLabel updates it and then calls notifyDataSetChanged
         * so the colors repaint.
         */
        private int selectItem = 0;

        public HorAdapter(Context mContext, ArrayList<String> list) {
            this.mContext = mContext;
            this.list = list;
        }

        public void setSelectItem(int selectItem) {
            this.selectItem = selectItem;
        }

        @Override
        public int getCount() {
            return this.list.size();
        }

        @Override
        public Object getItem(int arg0) {
            return null;
        }

        @Override
        public long getItemId(int arg0) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(this.mContext).inflate(R.layout.item_list_doctor_project_manager_title, null);
            }
            TextView temp = (TextView)convertView.findViewById(R.id.text);
            temp.setText(this.list.get(position));
            if (position == this.selectItem) {
                temp.setTextColor(Color.parseColor("#21ADB9"));
            } else {
                temp.setTextColor(Color.parseColor("#999999"));
            }
            return temp;
        }
    }

}
