/*
 * Lists a doctor's patients page by page in an XListView and lets the user add one of them to a
 * research project after a confirm dialog. onResume and pull-to-refresh load page 1 of the plain
 * list into patientsAry, while typing in the search box, which rightBtnClick2 shows, loads
 * matching patients into searchAry. The single page field drives load-more for whichever mode is
 * active. Both loaders post to getDoctorPatients, turn each returned row into a Patients object
 * and notify the current adapter. Each row's select button posts setUserToDoctorProject with
 * projectId, doctorId and that row's userid.
 */
package com.veltefen.xuser.guide.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSONObject;
import com.common.core.permission.ConfirmDialogListener;
import com.common.core.permission.IConfirmDialog;
import com.common.core.permission.PermissionUi;
import com.veltefen.xuser.R;
import com.veltefen.xuser.common.ui.AppHeaderUi;
import com.veltefen.xuser.network.transport.CgmJsonHelper;
import com.veltefen.xuser.network.transport.CgmJsonTransport;
import com.veltefen.xuser.network.transport.LegacyJsonFullCallback;
import com.veltefen.xuser.network.transport.LifecycleJsonCallbacks;
import com.veltefen.xuser.utils.JsonUtil;
import com.veltefen.xuser.utils.ToastUtils;
import com.daltenex.widgets.xlistview.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

/**
 * Registered as its own XListView listener in init, so pull-down gestures arrive in onRefresh and
 * pull-up gestures in onLoadMore.
 */
public class DoctorProjectAddUserActivity extends FragmentActivity implements XListView.IXListViewListener {

    protected Context mContext;
    private XListView userListView;
    private LinearLayout searchLayout;
    private EditText searchTxt;

    private DoctorProjectUserAdapter userAdapter;
    /**
     * Read from intent extras in onCreate and sent as request parameters. The "1" default for
     * visitType lasts only until onCreate, which overwrites it with the extra even when that extra
     * is missing.
     */
    public String projectName, projectId, doctorId, visitType = "1";

    /**
     * patientsAry backs the plain list and searchAry the search results. Adapters keep a reference
     * to the list they are given, so the loaders change these lists in place and never replace
     * them.
     */
    private ArrayList<Patients> patientsAry = new ArrayList<>();
    private ArrayList<Patients> searchAry = new ArrayList<>();

    /**
     * Last requested page, starting at 1 and shared by plain and search loading. Refresh, resume
     * and new search text reset it to 1, onLoadMore advances it, and a failed request can step it
     * back.
     */
    private int page = 1;
    /**
     * Sent as the page size and also compared with the returned row count to decide whether
     * another page may exist.
     */
    private int pageSize = 50;
    /**
     * Mirrors the search box and is kept even when empty, so onRefresh and onLoadMore can tell
     * whether a search is in effect.
     */
    private String searchString = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.activity_doctor_project_add_user);
        AppHeaderUi.setTitle(this, "科研患者管理");
        AppHeaderUi.setRightBtnImg(this, R.drawable.ic_doctor_search);
        projectName = getIntent().getStringExtra("projectName");
        projectId = getIntent().getStringExtra("projectId");
        doctorId = getIntent().getStringExtra("doctorId");
        visitType = getIntent().getStringExtra("visitType");
        // init must run first so that userListView exists. The first adapter wraps patientsAry,
        // which stays empty until the request from onResume returns.
        init();
        userAdapter = new DoctorProjectUserAdapter(this, patientsAry, projectName);
        userListView.setAdapter(userAdapter);
    }

    private void init(){
        userListView = (XListView) findViewById(R.id.user_list);
        // Both pull directions start enabled. Each response then turns pull-load off when its page
        // comes back short.
        userListView.setXListViewListener(this);
        userListView.setPullLoadEnable(true);
        userListView.setPullRefreshEnable(true);
        searchLayout = (LinearLayout) findViewById(R.id.search_layout);
        // The search bar starts hidden, which matches the plain-list adapter set in onCreate.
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
                // Updated on every change, including to empty text. Empty text sends no request
                // and leaves searchAry as it was, so refresh and load-more fall back to the plain
                // list.
                searchString = s.toString();
                if(!TextUtils.isEmpty(s)){
                    // A new search always starts at the first page.
                    page = 1;
                    getSearchPatients(page, pageSize, s.toString());
                }
            }
        });
    }

    /**
     * Toggles the search bar and swaps adapters: hiding the bar shows patientsAry, showing it
     * shows searchAry. Each swap builds a new adapter over the same backing list, so rows loaded
     * earlier reappear at once without a request.
     */
    public void rightBtnClick2(View v){
        if (searchLayout.getVisibility() == View.VISIBLE){
            searchLayout.setVisibility(View.GONE);
            userAdapter = new DoctorProjectUserAdapter(this, patientsAry, projectName);
        }else {
            searchLayout.setVisibility(View.VISIBLE);
            userAdapter = new DoctorProjectUserAdapter(this, searchAry, projectName);
        }
        userListView.setAdapter(userAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on first show and on every return to this screen, reloading from the first page.
        page = 1;
        getPatients(page, pageSize);
    }

    /**
     * The parameters shadow the fields. Their final copies let the callbacks later compare the
     * requested page with the current page field. Values go out as strings, so page 2 becomes
     * pageNum "2".
     */
    private void getPatients(final int page, final int pageSize){
        Map<String, String> getParams = new HashMap<String, String>();
        getParams.put("pageNum", "" + page);
        getParams.put("pageSize", "" + pageSize);
        getParams.put("doctorUserid", doctorId);
        getParams.put("visitType", visitType);

        CgmJsonTransport.getDoctorPatients(JsonUtil.toJsonObject(getParams), LifecycleJsonCallbacks.bindOwner(this, new LegacyJsonFullCallback() {
            @Override
            public void onResponse(JSONObject response) {

                org.json.JSONObject body1 = null;
                try {
                    // Rows come from the response's obj after conversion to org.json. If obj or
                    // rows is missing, the outer catch takes over and nothing below it runs.
                    body1 = CgmJsonHelper.toOrgJson(response.getJSONObject("obj"));
                    userListView.stopLoadMore();
                    userListView.stopRefresh();
                    // Page 1 replaces the list and later pages append to it. For example, page 1
                    // with 50 rows followed by page 2 with 20 rows leaves 70 rows.
                    if (page == 1) {
                        patientsAry.clear();
                    }
                    if (body1.getJSONArray("rows").length() > 0) {
                        for (int index = 0; index < body1.getJSONArray("rows").length(); index++) {
                            Patients patients = new Patients();
                            // Each row has its own try, so a row with a missing key is skipped
                            // while later rows still load. A row lacking "like" throws after its
                            // other fields are set, but it is never added.
                            try {
                                org.json.JSONObject subJson = body1.getJSONArray("rows").getJSONObject(index);
                                // An empty userid gives 0. Otherwise getInt also accepts numeric
                                // text, so "42" becomes 42.
                                if (TextUtils.isEmpty(subJson.getString("userid"))){
                                    patients.userid = 0;
                                }else {
                                    patients.userid = subJson.getInt("userid");
                                }
                                if (TextUtils.isEmpty(subJson.getString("photo"))){
                                    patients.avator = "";
                                }else {
                                    patients.avator = subJson.getString("photo");
                                }
                                if (TextUtils.isEmpty(subJson.getString("realname"))){
                                    patients.name = "";
                                }else {
                                    patients.name = subJson.getString("realname");
                                }
                                if (TextUtils.isEmpty(subJson.getString("init_weight"))){
                                    patients.startWeight = 0.0f;
                                }else {
                                    // Weight text is parsed with Float.valueOf, so "65.5" gives
                                    // 65.5f, and empty text gives 0.0f.
                                    patients.startWeight = Float.valueOf(subJson.getString("init_weight"));
                                }
                                if (TextUtils.isEmpty(subJson.getString("last_weight"))){
                                    patients.endWeight = 0.0f;
                                }else {
                                    patients.endWeight = Float.valueOf(subJson.getString("last_weight"));
                                }
                                if (TextUtils.isEmpty(subJson.getString("f_diagnosis_time"))){
                                    // "--" stands in for an empty diagnosis time, and the state
                                    // field below uses the same placeholder.
                                    patients.fistTime = "--";
                                }else {
                                    patients.fistTime = subJson.getString("f_diagnosis_time");
                                }
                                if (TextUtils.isEmpty(subJson.getString("state"))){
                                    patients.state = "--";
                                }else {
                                    // The getString check above has already required the key, so
                                    // optString here returns that same value.
                                    patients.state = subJson.optString("state");
                                }
                                // like and phone have no empty-text fallback, so a row missing
                                // either key is dropped by the catch below.
                                patients.isFollowed = subJson.getInt("like");
                                patients.phone = subJson.getString("phone");
                                patientsAry.add(patients);
                            } catch (JSONException e1) {
                                e1.printStackTrace();
                            }

                        }
                    }
                    // Refreshed after every parsed response, so an empty first page also clears
                    // the view.
                    userAdapter.notifyDataSetChanged();
                    // With pageSize 50, a page of 50 rows keeps pull-load on, while 49 rows, or an
                    // empty page 1, turns it off.
                    if (body1.getJSONArray("rows").length() < pageSize){
                        userListView.setPullLoadEnable(false);
                    }else {
                        userListView.setPullLoadEnable(true);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Toasts are ignored. A failure stops the indicators and steps back a page advanced
            // for this request.
            @Override
            public void onToast(String toast) {

            }

            @Override
            public void onFail(Throwable t) {
                userListView.stopLoadMore();
                userListView.stopRefresh();
                // The step back happens only while the field still equals this request's page. If
                // load-more moved it from 2 to 3 and that request fails, it returns to 2. If a
                // refresh set it to 1 in the meantime, 1 is not 3 and it stays 1. Page 1 is never
                // stepped back.
                if (page > 1 && DoctorProjectAddUserActivity.this.page == page) {
                    DoctorProjectAddUserActivity.this.page = page - 1;
                }
            }
        }));
    }

    /**
     * pageNum is the requested page, and the pageNum == 1 check below decides whether results are
     * replaced.
     */
    private void getSearchPatients(final int pageNum, final int pageSize, final String realName){
        // Sends the same parameters as getPatients plus realName, the text captured at call time,
        // so each new edit fires its own request.
        Map<String, String> params = new HashMap<String, String>();
        params.put("pageNum", ""+pageNum);
        params.put("pageSize", ""+pageSize);
        params.put("doctorUserid", doctorId);
        params.put("visitType", visitType);
        params.put("realName", realName);
        CgmJsonTransport.getDoctorPatients(JsonUtil.toJsonObject(params), LifecycleJsonCallbacks.bindOwner(this, new LegacyJsonFullCallback() {
            @Override
            public void onResponse(JSONObject response) {
                org.json.JSONObject body2;
                try {
                    // Parsing follows getPatients field for field, with the same empty-text
                    // defaults and per-row skipping, but fills searchAry.
                    body2 = CgmJsonHelper.toOrgJson(response.getJSONObject("obj"));
                    userListView.stopLoadMore();
                    userListView.stopRefresh();
                    // Results clear only when the requested page is 1.
                    if (pageNum == 1) {
                        searchAry.clear();
                    }
                    if (body2.getJSONArray("rows").length() > 0) {
                        for (int i = 0; i < body2.getJSONArray("rows").length(); i++) {
                            Patients patients = new Patients();
                            try {
                                org.json.JSONObject subObject = body2.getJSONArray("rows").getJSONObject(i);
                                if (TextUtils.isEmpty(subObject.getString("userid"))){
                                    patients.userid = 0;
                                }else {
                                    patients.userid = subObject.getInt("userid");
                                }
                                if (TextUtils.isEmpty(subObject.getString("photo"))){
                                    patients.avator = "";
                                }else {
                                    patients.avator = subObject.getString("photo");
                                }
                                if (TextUtils.isEmpty(subObject.getString("realname"))){
                                    patients.name = "";
                                }else {
                                    patients.name = subObject.getString("realname");
                                }
                                if (TextUtils.isEmpty(subObject.getString("init_weight"))){
                                    patients.startWeight = 0.0f;
                                }else {
                                    patients.startWeight = Float.valueOf(subObject.getString("init_weight"));
                                }
                                if (TextUtils.isEmpty(subObject.getString("last_weight"))){
                                    patients.endWeight = 0.0f;
                                }else {
                                    patients.endWeight = Float.valueOf(subObject.getString("last_weight"));
                                }
                                if (TextUtils.isEmpty(subObject.getString("f_diagnosis_time"))){
                                    patients.fistTime = "--";
                                }else {
                                    patients.fistTime = subObject.getString("f_diagnosis_time");
                                }
                                if (TextUtils.isEmpty(subObject.getString("state"))){
                                    patients.state = "--";
                                }else {
                                    patients.state = subObject.optString("state");
                                }
                                patients.isFollowed = subObject.getInt("like");
                                patients.phone = subObject.getString("phone");
                                searchAry.add(patients);
                            } catch (JSONException e1) {
                                e1.printStackTrace();
                            }
                        }
                    }
                    // Notifies whichever adapter is current. searchAry is on screen only after
                    // rightBtnClick2 has swapped in the adapter that wraps it.
                    userAdapter.notifyDataSetChanged();
                    // The pull-load setting belongs to the single list view, so this short-page
                    // rule also carries over to the plain list after the search bar is hidden.
                    if (body2.getJSONArray("rows").length() < pageSize){
                        userListView.setPullLoadEnable(false);
                    }else {
                        userListView.setPullLoadEnable(true);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onToast(String toast) {

            }

            @Override
            public void onFail(Throwable t) {
                userListView.stopLoadMore();
                userListView.stopRefresh();
                // Here page is the activity field, because the parameter is named pageNum.
                // Otherwise the step-back rule matches getPatients.
                if (pageNum > 1 && page == pageNum) {
                    page = pageNum - 1;
                }
            }
        }));
    }

    @Override
    public void onRefresh() {
        System.out.println("--->>> add onRefresh");
        // Reset before choosing a mode, so either request asks for page 1 and replaces its list.
        page = 1;
        // The search request is chosen only while search is shown and searchString is non-empty.
        // Otherwise the plain list reloads from page 1.
        if (searchLayout.getVisibility() == View.VISIBLE && !TextUtils.isEmpty(searchString)){
            getSearchPatients(page, pageSize, searchString);
        }else {
            getPatients(page, pageSize);
        }
    }

    @Override
    public void onLoadMore() {
        // Advanced before the request so it asks for the next page. After page 1, a pull-up
        // requests page 2 and appends to the list. If that request fails, its onFail undoes the
        // step.
        page++;
        // Uses the same mode choice as onRefresh, so load-more continues the search only while the
        // bar is shown and holds text.
        if (searchLayout.getVisibility() == View.VISIBLE && !TextUtils.isEmpty(searchString)){
            getSearchPatients(page, pageSize, searchString);
        }else {
            getPatients(page, pageSize);
        }
    }

    /**
     * Binds a Patients list held by reference. getCount follows mArray's size, so calling
     * notifyDataSetChanged after a loader changes the list is enough to redraw.
     */
    private class DoctorProjectUserAdapter extends BaseAdapter{

        private Context mContext;
        private ArrayList<Patients> mArray;
        /**
         * Kept on the adapter so the ok and cancle callbacks, built before the dialog is assigned,
         * can dismiss it once it is shown. A later click replaces it.
         */
        private IConfirmDialog confirmDialog;
        private String projectName;

        public DoctorProjectUserAdapter(Context context, ArrayList<Patients> array, String projectName){
            this.mContext = context;
            this.mArray = array;
            this.projectName = projectName;
        }


        @Override
        public int getCount() {
            return mArray.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns null for every position. getView reads rows straight from mArray instead.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled row views are reused, and a new one is inflated only when none is offered.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_list_doctor_project_user, null);
            }
            final Patients patients = mArray.get(position);
            TextView nameTxt = (TextView) convertView.findViewById(R.id.name);
            nameTxt.setText(patients.getName());
            TextView phoneTxt = (TextView) convertView.findViewById(R.id.phone);
            phoneTxt.setText(patients.getPhone());
            TextView selectTxt = (TextView) convertView.findViewById(R.id.select);
            // Set again on every bind, replacing the listener from a recycled row, so each tap
            // uses the patient at this position.
            selectTxt.setOnClickListener(v -> {
                confirmDialog = PermissionUi.createConfirmDialog(mContext, new ConfirmDialogListener() {
                    @Override
                    public void ok() {
                        confirmDialog.dismiss();
                        Map<String, Object> param = new HashMap<String, Object>();
                        param.put("projectId", projectId);
                        param.put("doctorUserId", doctorId);
                        // Uses the row's userid, which is 0 when the server sent an empty one.
                        param.put("userId", patients.getUserid());
                        CgmJsonTransport.setUserToDoctorProject(JsonUtil.toJsonObject(param), LifecycleJsonCallbacks.bindOwner(DoctorProjectAddUserActivity.this, new LegacyJsonFullCallback() {
                            @Override
                            public void onResponse(JSONObject response) {
                                try {
                                    org.json.JSONObject body6 = CgmJsonHelper.fullRootToOrgJson(response);
                                    // Code 0 shows a success toast, and any other code shows the
                                    // server's msg. onToast and onFail do nothing, so a failed
                                    // request shows no message.
                                    if (body6.getInt("code") == 0) {
                                        ToastUtils.show(mContext, "添加成功");
                                    } else {
                                        ToastUtils.show(mContext, body6.getString("msg"));
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onToast(String toast) {

                            }

                            @Override
                            public void onFail(Throwable t) {

                            }
                        }));
                    }

                    @Override
                    public void cancle() {
                        confirmDialog.dismiss();
                    }
                });
                // Built from the patient's name and projectName. The text also tells the user that
                // the patient enters initial screening after joining.
                confirmDialog.setMessage("确认将\"" + patients.getName() + "\"加入" + projectName + "项目？加入项目后会进入初筛中");
                confirmDialog.setConfirm("确定");
                confirmDialog.setCancle("取消");
                // Touches outside the dialog do not close it, so the user must confirm or cancel.
                confirmDialog.setCanceledOnTouchOutside(false);
                confirmDialog.show();
            });
            return convertView;
        }
    }

    /**
     * Plain holder filled field by field by the two loaders, which write the package-private
     * fields directly. The adapter reads name, phone and userid through the getters.
     */
    public class Patients{
        int userid;
        int isFollowed;
        float startWeight;
        float endWeight;
        int doctorId;
        String avator;
        String name;
        String fistTime;
        String state;
        String phone;
        String doctorName;

        public int getUserid() {
            return userid;
        }

        public String getAvator() {
            return avator;
        }

        public String getName() {
            return name;
        }

        public float getStartWeight() {
            return startWeight;
        }

        public float getEndWeight() {
            return endWeight;
        }

        public String getFistTime() {
            return fistTime;
        }

        public String getState() {
            return state;
        }

        public String getDoctorName() {
            return doctorName;
        }

        public int getDoctorId() {
            return doctorId;
        }

        public int getIsFollowed() {
            return isFollowed;
        }

        public String getPhone() {
            return phone;
        }
    }
}
