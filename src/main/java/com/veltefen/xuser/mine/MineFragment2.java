/*
 * Shows the user's "mine" tab as a RecyclerView whose row 0 is a profile header (name, ID, avatar,
 * role badge, level image, three score counters) followed by menu rows built from a server menu
 * request. onResume drives each refresh: it reloads the menu through refreshMineListContent,
 * updates the unread-message badge, rebinds profile fields from the cached self info, and fetches
 * scores and the level image through callbacks wrapped with this fragment as owner. Menu results
 * arrive in update, which clears the in-flight flag, closes the timing trace and, on success,
 * swaps the adapter data and rewrites the wristband row's subtitle from the stored bound-device
 * preference. A separate chain starting at openWristband asks for location, Bluetooth enabling
 * and, on Android 12+, scan and connect permissions before opening either a scan page or a device
 * page.
 */
package com.veltefen.xuser.mine;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.common.core.init.TabPageTrace;
import com.common.core.net.def.H5Urls;
import com.common.core.permission.IConfirmDialog;
import com.common.core.permission.PmsCallBackListener;
import com.common.core.permission.PmsRequests;
import com.common.core.umeng.UmengRegistry;
import com.veltefen.xuser.MainTabActivity;
import com.veltefen.xuser.R;
import com.veltefen.xuser.activity.WebViewActivity;
import com.veltefen.xuser.ble.BLEDevInfo;
import com.veltefen.xuser.ble.BLEHelper;
import com.veltefen.xuser.ble.activity.WBandActivity;
import com.veltefen.xuser.ble.activity.WristBandScanActivity;
import com.veltefen.xuser.common.AppTraceMineMenu;
import com.veltefen.xuser.common.CommonUtils;
import com.veltefen.xuser.common.LocalJumpUtils;
import com.veltefen.xuser.common.LoginSessionTraceSupport;
import com.veltefen.xuser.common.MainTabTabFragment;
import com.veltefen.xuser.common.PreferenceHelper;
import com.veltefen.xuser.common.ui.FragmentHeaderUi;
import com.veltefen.xuser.common.ui.FragmentProgressUi;
import com.veltefen.xuser.common.ui.FragmentToast;
import com.veltefen.xuser.common.ui.HttpTasks;
import com.veltefen.xuser.common.ui.TabListLoadStateOverlay;
import com.veltefen.xuser.database.dao.DAOFactory;
import com.veltefen.xuser.equipment.activity.MyBandActivity;
import com.veltefen.xuser.mine.activity.MyInfoActivity;
import com.veltefen.xuser.mine.activity.SystemMessageActivity;
import com.veltefen.xuser.model.RequestId;
import com.veltefen.xuser.model.User;
import com.veltefen.xuser.network.http.GetMineFragmentMenuTask;
import com.veltefen.xuser.network.http.HttpObserver;
import com.veltefen.xuser.network.http.HttpObserverUi;
import com.veltefen.xuser.network.http.HttpTask;
import com.veltefen.xuser.network.transport.CgmJsonHelper;
import com.veltefen.xuser.network.transport.CgmJsonTransport;
import com.veltefen.xuser.network.transport.LegacyJsonCallback;
import com.veltefen.xuser.network.transport.LifecycleJsonCallbacks;
import com.veltefen.xuser.utils.ImageDisplay;
import com.veltefen.xuser.utils.ToastUtils;
import com.daltenex.utils.StringUtils;
import com.daltenex.utils.net.NetAccess;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Implements HttpObserver so that, once onCreate has attached it through HttpObserverUi, HTTP task
 * completions reach update.
 */
public class MineFragment2 extends MainTabTabFragment implements HttpObserver {
    /**
     * Stays null when the layout has no overlay view, so every use below is null-checked.
     */
    private TabListLoadStateOverlay listLoadOverlay;
    /**
     * Set in requestMineMenuReload and cleared in update, so repeated resumes or retries do not
     * send a second menu request while one is pending.
     */
    private boolean mineMenuLoadInFlight;
    /**
     * Trace start timestamp of the menu request; update reports it only while it is above zero and
     * then resets it to 0 so it is reported once.
     */
    private long traceMineMenuAt;
    private long traceUserScoreAt;
    private long traceLevelImgAt;

    protected Context context;
    protected FragmentActivity activity;
    protected View rootView;
    private ImageView imgBtn;
    private RecyclerView recyclerView;
    private MineAdapter mineAdapter;
    /**
     * Starts empty and is handed to the adapter; after the first successful load the adapter holds
     * the task's array instead of this one.
     */
    private JSONArray menusAry = new JSONArray();
    private LinearLayout headLayout;
    private View header;
    private TextView userName;
    private ImageView roleSign;
    private ImageView avatar;
    private ImageView levelImg;
    private TextView userID;
    private User user;
    private IConfirmDialog confirmDialog;
    private TextView healthTxt,pointTxt,quanTxt;
    private LinearLayout healthNumLayout,pointLayout,quanLayout;
    /**
     * Keeps the attaching activity as the context used by toasts, image loading and jumps; the
     * FragmentActivity field is set only when the cast is valid and otherwise stays null.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        context = activity;
        if(activity instanceof FragmentActivity){
            this.activity = (FragmentActivity)activity;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The trace key is computed from the current user role on every call, so reset and all
        // later lines go to the staff key or the other key.
        TabPageTrace.reset(minePageKey());
        TabPageTrace.line(minePageKey(), "onCreate");
        // Registers this fragment as the observer whose update receives the menu task's result.
        HttpObserverUi.attach(this,this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TabPageTrace.line(minePageKey(), "initViews 完成");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TabPageTrace.line(minePageKey(), "onCreateView");
        // The root view is built once and reused, so a recreated view must first be detached from
        // its old parent; Android throws IllegalStateException when a view that still has a parent
        // is added again.
        if(rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if(parent != null)
            {
                parent.removeView(rootView);
            }
        }else{
            // Only the first call inflates, which also means the header, adapter and click
            // listeners are created once per fragment instance.
            initViews(inflater, container);
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        // Cancels any progress UI this fragment started before the fragment is torn down.
        FragmentProgressUi.cancel(this);
        super.onDestroy();
    }

    /**
     * Only valid after onCreateView has set rootView; earlier calls would dereference null.
     */
    protected View findViewById(int id){
        return rootView.findViewById(id);
    }

    /**
     * Returns one of two trace keys: the staff key when self info exists and User.isStaffRole
     * accepts its role, otherwise the other key, which includes the case where no user is cached.
     */
    private String minePageKey() {
        User su = CommonUtils.getSelfInfo();
        return (su != null && User.isStaffRole(su.userRole)) ? "医生我的" : "老版我的";
    }

    protected void initViews(LayoutInflater inflater, ViewGroup container){
        // Inflated with attachToRoot false because onCreateView returns the view and the fragment
        // manager attaches it.
        rootView = inflater.inflate(R.layout.fragment_mine_2, container, false);
        FragmentHeaderUi.hideLeftBtn(rootView);
        // The logo size is the stored density times 16, truncated to int; a density of 2.75 gives
        // 44.
        FragmentHeaderUi.showCustomerLogo(rootView, context,
                PreferenceHelper.getString("customer.logo"),
                (int) (PreferenceHelper.getFloat("com.veltefen.density") * 16f));
        FragmentHeaderUi.setTitle(rootView, getString(R.string.label_tab_mine));
        // The header's right button opens the system message list, and onResume swaps its icon to
        // reflect unread messages.
        this.imgBtn = (ImageView) rootView.findViewById(R.id.rightBtn);
        if(imgBtn != null){
            imgBtn.setVisibility(View.VISIBLE);
            imgBtn.setOnClickListener(v ->{
                Intent intent = new Intent(getContext(), SystemMessageActivity.class);
                startActivity(intent);
            });
        }
        this.recyclerView = rootView.findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        // Inflated with the RecyclerView as parent only to get layout params; it is not attached
        // here but handed to the adapter, which shows it as item 0.
        header = LayoutInflater.from(getContext()).inflate(R.layout.header_mine_fragment, recyclerView, false);
        headLayout = header.findViewById(R.id.myInfoArea);
        headLayout.setOnClickListener(
            v -> {
                    Intent intent = new Intent(getActivity(), MyInfoActivity.class);
                    startActivity(intent);
            }
        );
        userName = header.findViewById(R.id.fa_item_userName);
        userID = header.findViewById(R.id.fa_item_userID);
        avatar = header.findViewById(R.id.avatar);
        roleSign = header.findViewById(R.id.roleSign);
        levelImg = header.findViewById(R.id.level_img);
        healthTxt  = header.findViewById(R.id.number_health);
        pointTxt  = header.findViewById(R.id.number_point);
        quanTxt  = header.findViewById(R.id.number_quan);
        healthNumLayout = header.findViewById(R.id.health_num_layout);
        // Each of the three counters in the header opens WebViewActivity with its own page address
        // under the same extra key.
        healthNumLayout.setOnClickListener(
            v -> {
                Intent intent = new Intent(getContext(), WebViewActivity.class);
                String url = H5Urls.ntapp( "/memberPoints/index");
                intent.putExtra("com.nu.extra.url", url);
                startActivity(intent);
            }
        );
        pointLayout = header.findViewById(R.id.point_num_layout);
        pointLayout.setOnClickListener(
            v -> {
                Intent intent = new Intent(getContext(), WebViewActivity.class);
                String url = H5Urls.ntapp( "/memberPoints/myIntegral");
                intent.putExtra("com.nu.extra.url", url);
                startActivity(intent);
            }
        );
        quanLayout = header.findViewById(R.id.quan_num_layout);
        quanLayout.setOnClickListener(
                v -> {
                    Intent intent = new Intent(getContext(), WebViewActivity.class);
                    String url = "https://www.health-app.example/user/ticket_list";
                    intent.putExtra("com.nu.extra.url", url);
                    startActivity(intent);
                }
        );

        // The adapter is created over the initially empty array, so until the first menu load it
        // shows only the header.
        mineAdapter = new MineAdapter(menusAry);
        mineAdapter.setHeaderView(header);

        recyclerView.setAdapter(mineAdapter);
        // The retry action reruns the same refresh path used by onResume, including the offline
        // check and the in-flight guard.
        listLoadOverlay = TabListLoadStateOverlay.bind(rootView.findViewById(R.id.tab_list_load_overlay));
        if (listLoadOverlay != null) {
            listLoadOverlay.bindRetry(this::refreshMineListContent);
        }
    }

    /**
     * getItemCount counts the header, so a count above 1 means at least one menu row is present;
     * an empty menu with a header yields exactly 1.
     */
    private boolean hasMineMenuContent() {
        return mineAdapter != null && mineAdapter.getItemCount() > 1;
    }

    /**
     * Chooses how the overlay looks for this refresh: with no menu rows it covers the list
     * (loading or failure), otherwise it is hidden or shown in its non-full-screen form so
     * existing rows stay visible.
     */
    private void refreshMineListContent() {
        boolean showFullScreen = !hasMineMenuContent();
        // A net mode of 0 is handled as no connection: no request is sent and only the failure
        // state is shown.
        if (context != null && NetAccess.getNetMode(context) == 0) {
            if (listLoadOverlay != null) {
                listLoadOverlay.showFailureIfEmpty(showFullScreen);
            }
            return;
        }
        if (showFullScreen && listLoadOverlay != null) {
            listLoadOverlay.showLoading();
        } else if (listLoadOverlay != null) {
            listLoadOverlay.hide();
        }
        // Reached only when a connection is present; the reload itself may still be skipped by the
        // in-flight guard.
        requestMineMenuReload();
    }

    /**
     * Guards against overlapping requests; the flag is cleared only when update receives the task.
     */
    private void requestMineMenuReload() {
        if (mineMenuLoadInFlight) {
            return;
        }
        mineMenuLoadInFlight = true;
        traceMineMenuAt = TabPageTrace.stepStart(minePageKey(), "GetMineFragmentMenuTask");
        HttpTasks.send(this, new GetMineFragmentMenuTask());
    }

    @Override
    public void update(HttpTask task) {
        if(task instanceof GetMineFragmentMenuTask){
            mineMenuLoadInFlight = false;
            // Trace reporting happens before the result check so both success and failure close
            // the step started in requestMineMenuReload.
            if (traceMineMenuAt > 0) {
                if (task.getResultCode() == HttpTask.ResultCode.OK) {
                    TabPageTrace.stepEnd(minePageKey(), "GetMineFragmentMenuTask", traceMineMenuAt, "ok");
                } else {
                    TabPageTrace.stepFail(minePageKey(), "GetMineFragmentMenuTask", traceMineMenuAt, null, task.getErrorMsg());
                }
                traceMineMenuAt = 0;
            }
            // On failure the current rows are kept, and the overlay covers the list only when
            // there are no menu rows to show.
            if(task.getResultCode() != HttpTask.ResultCode.OK){
                if (listLoadOverlay != null) {
                    listLoadOverlay.showFailureIfEmpty(!hasMineMenuContent());
                }
                return;
            }
            if (listLoadOverlay != null) {
                listLoadOverlay.hide();
            }
            // Replaces the adapter's array with the task's menu array and refreshes the whole
            // list; the header stays at position 0.
            this.mineAdapter.addDatas(((GetMineFragmentMenuTask) task).menuArray);
            // A non-empty stored bound device marks the wristband row bound, otherwise unbound;
            // the label is written into the freshly loaded menu JSON, which is why this runs after
            // addDatas.
            if(!StringUtils.isEmpty(PreferenceHelper.getString("prefs_wristband_bound"))){
                if(mineAdapter != null){
                    mineAdapter.setShouhuanState("已绑定");
                }
            }else{
                if(mineAdapter != null){
                    mineAdapter.setShouhuanState("未绑定");
                }
            }
            // Profile fields are rebound here as well as in onResume so the header reflects the
            // self info cached at the time the menu arrives.
            user = CommonUtils.getSelfInfo();
            if (user!=null){
                userName.setText(user.realName);
                userID.setText(String.valueOf(user.userId));
                // The avatar bind is recorded in both branches, but the image is only loaded when
                // the URL is non-empty, so an empty avatar leaves the previous image in place.
                if(!TextUtils.isEmpty(user.avatar)){
                    LoginSessionTraceSupport.recordAvatarUiBind("MineFragment2·菜单", user.avatar);
                    ImageDisplay.display(avatar,user.avatar);
                } else {
                    LoginSessionTraceSupport.recordAvatarUiBind("MineFragment2·菜单", user.avatar);
                }
                // Role 3 picks a badge by precedence: userStyle "161" first, then noteCustomerType
                // 1, then the first tag in tagId; roles 4 and 5 get fixed badges and any other
                // role leaves roleSign unchanged.
                switch (user.userRole){
                    case 3://Customer
                        if(user.userStyle!=null){
                            if(user.userStyle.equals("161")){
                                roleSign.setImageResource(R.drawable.ic_role_sing_ylw_big);
                            }else{
                                if(user.noteCustomerType==1){
                                    if(user.userStyle!=null){
                                        roleSign.setImageResource(R.drawable.ic_role_sing_vip_big);
                                    }
                                }else{
                                    // Strings of two characters or fewer, such as "[]", are
                                    // skipped; for a tagId of [{"tag_id":"80"}] the first element
                                    // matches and the support badge is shown, while a malformed
                                    // string or missing key is printed and changes nothing.
                                    if(user.tagId!=null && user.tagId.length()>2){
                                        try {
                                            JSONArray array = new JSONArray(user.tagId);
                                            if(array.length()>0){
                                                if(array.getJSONObject(0).getString("tag_id").equals("80")){
                                                    roleSign.setImageResource(R.drawable.ic_role_sing_support_big);
                                                }
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }
                        }
                        break;
                    case 4://diet
                        roleSign.setImageResource(R.drawable.ic_role_sing_dietitian_big);
                        break;
                    case 5://dr
                        roleSign.setImageResource(R.drawable.ic_role_sing_doctor_big);
                        break;
                }
            }
        }
    }

    /**
     * 回到“我的”Tab 或页面回到前台：拉取菜单等数据。
     */
    @Override
    public void onResume() {
        // The menu reload, unread badge, wristband label and profile rebind run before the two
        // score requests are sent.
        super.onResume();
        TabPageTrace.line(minePageKey(), "onResume");
        refreshMineListContent();
        UmengRegistry.analytics().onPageStart("MineFragment2");
        // A positive unread count both puts a red dot with the count on tab index 4 of
        // MainTabActivity and switches the header button to its red icon; zero clears both.
        if(DAOFactory.getInstance().getSystemMessageDao().unReadCount() > 0) {
            MainTabActivity.instance().showTabRedPoint(4, DAOFactory.getInstance().getSystemMessageDao().unReadCount());
            imgBtn.setImageResource(R.drawable.ic_system_message_red);
        } else {
            MainTabActivity.instance().hideTabRedPoint(4);
            imgBtn.setImageResource(R.drawable.ic_system_message);
        }
        // Repeated here so the label follows a bind or unbind made on another screen even when no
        // new menu is loaded; it updates the array the adapter already holds.
        if(!StringUtils.isEmpty(PreferenceHelper.getString("prefs_wristband_bound"))){
            if(mineAdapter != null){
                mineAdapter.setShouhuanState("已绑定");
            }
        }else{
            if(mineAdapter != null){
                mineAdapter.setShouhuanState("未绑定");
            }
        }
        // Same badge and profile logic as in update, traced under a different label so the two
        // binding sources can be told apart.
        user = CommonUtils.getSelfInfo();
        if (user!=null){
            userName.setText(user.realName);
            userID.setText(String.valueOf(user.userId));
            if(!TextUtils.isEmpty(user.avatar)){
                LoginSessionTraceSupport.recordAvatarUiBind("MineFragment2·onResume", user.avatar);
                ImageDisplay.display(avatar,user.avatar);
            } else {
                LoginSessionTraceSupport.recordAvatarUiBind("MineFragment2·onResume", user.avatar);
            }
            switch (user.userRole){
                case 3://Customer
                    if(user.userStyle!=null){
                        if(user.userStyle.equals("161")){
                            roleSign.setImageResource(R.drawable.ic_role_sing_ylw_big);
                        }else{
                            if(user.noteCustomerType==1){
                                if(user.userStyle!=null){
                                    roleSign.setImageResource(R.drawable.ic_role_sing_vip_big);
                                }
                            }else{
                                if(user.tagId!=null && user.tagId.length()>2){
                                    try {
                                        JSONArray array = new JSONArray(user.tagId);
                                        if(array.length()>0){
                                            if(array.getJSONObject(0).getString("tag_id").equals("80")){
                                                roleSign.setImageResource(R.drawable.ic_role_sing_support_big);
                                            }
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    }
                    break;
                case 4://diet
                    roleSign.setImageResource(R.drawable.ic_role_sing_dietitian_big);
                    break;
                case 5://dr
                    roleSign.setImageResource(R.drawable.ic_role_sing_doctor_big);
                    break;
            }
        }
        // The start time is kept in a field that the callback reads when it completes.
        traceUserScoreAt = TabPageTrace.stepStart(minePageKey(), "getUserScore");
        // The callback is wrapped by LifecycleJsonCallbacks.bindOwner with this fragment as owner
        // before being passed to the transport.
        CgmJsonTransport.getUserScore(LifecycleJsonCallbacks.bindOwner(MineFragment2.this, new LegacyJsonCallback() {
            @Override
            public void onSuccess(JSONObject result) {
                TabPageTrace.stepEnd(minePageKey(), "getUserScore", traceUserScoreAt, "ok");
                try {
                    // A null conversion returns without touching the counters; each field is read
                    // with getInt, so a missing or non-numeric key throws and leaves the later
                    // counters unchanged while earlier ones already show new values.
                    org.json.JSONObject json = CgmJsonHelper.toOrgJson(result);
                    if (json == null) return;
                    healthTxt.setText(""+json.getInt("healScore"));
                    pointTxt.setText(""+json.getInt("score"));
                    quanTxt.setText(""+json.getInt("couponNum"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(Throwable ex) {
                TabPageTrace.stepFail(minePageKey(), "getUserScore", traceUserScoreAt, null, ex != null ? ex.getMessage() : null);
                // Unlike the level image request, a score failure is shown to the user as a long
                // toast, with "fail" when there is no exception to take a message from.
                ToastUtils.showLong(context, ex != null ? ex.getMessage() : "fail");
            }

            @Override
            public void onToast(String message) {
            }
        }));
        traceLevelImgAt = TabPageTrace.stepStart(minePageKey(), "getLevelImg");
        // The level image request is traced and wrapped the same way as the score request.
        CgmJsonTransport.getLevelImg(LifecycleJsonCallbacks.bindOwner(MineFragment2.this, new LegacyJsonCallback() {
            @Override
            public void onSuccess(JSONObject result) {
                TabPageTrace.stepEnd(minePageKey(), "getLevelImg", traceLevelImgAt, "ok");
                try {
                    org.json.JSONObject json = CgmJsonHelper.toOrgJson(result);
                    if (json == null) return;
                    // An empty level image string skips loading and keeps the current image; a
                    // missing key throws and is only printed.
                    if(!json.getString("levelImg").isEmpty()){
                        Glide.with(context).load(json.getString("levelImg")).into(levelImg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(Throwable ex) {
                TabPageTrace.stepFail(minePageKey(), "getLevelImg", traceLevelImgAt, null, ex != null ? ex.getMessage() : null);
            }

            @Override
            public void onToast(String message) {
            }
        }));

    }

    @Override
    public void onPause() {
        // The page end event here pairs with the page start logged in onResume under the same
        // name.
        TabPageTrace.line(minePageKey(), "onPause");
        super.onPause();
        UmengRegistry.analytics().onPageEnd("MineFragment2");
    }

    public void onClick(View view) {
    }

    /**
     * Inner adapter that puts an optional header view at position 0 and renders one row per
     * element of a JSON array whose items each hold a menu object and a jumpinfo object.
     */
    class MineAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
        public static final int TYPE_HEADER = 0;
        public static final int TYPE_NORMAL = 1;

        private View mHeaderView;
        /**
         * This initial value is replaced by the constructor argument straight away.
         */
        private JSONArray array = new JSONArray();

        public MineAdapter(JSONArray array){
            this.array = array;
        }

        /**
         * Only one header is supported; calling this again swaps the view but notifies a fresh
         * insertion at 0.
         */
        public void setHeaderView(View headerView) {
            mHeaderView = headerView;
            notifyItemInserted(0);
        }

        public View getHeaderView() {
            return mHeaderView;
        }

        /**
         * Keeps the caller's array by reference, so later edits such as setShouhuanState act on
         * that same array.
         */
        public void addDatas(JSONArray array){
            this.array = array;
            notifyDataSetChanged();
        }

        /**
         * Writes the state into the subtitle of the first row whose menu title contains the
         * wristband word and stops; rows whose JSON lacks menu or title throw, are printed and
         * skipped, and a full refresh is only issued when a match is found.
         */
        public void setShouhuanState(String state){
            for (int i=0;i<array.length();i++){
                try {
                    if(array.getJSONObject(i).getJSONObject("menu").getString("title").contains("手环")){
                        array.getJSONObject(i).getJSONObject("menu").put("subtitle",state);
                        notifyDataSetChanged();
                        break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public int getItemViewType(int position) {
            // Without a header every position is a normal row, so positions map straight onto
            // array indexes.
            if (mHeaderView == null) {
                return TYPE_NORMAL;
            }
            if (position == 0) {
                //第一个item应该加载Header
                return TYPE_HEADER;
            }
            return TYPE_NORMAL;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The header holder always wraps the same header view instance instead of inflating a
            // new one.
            if (mHeaderView != null && viewType == TYPE_HEADER) {
                return new Holder(mHeaderView);
            }
            View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mine_fragment, parent, false);
            return new Holder(layout);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The header's contents are bound by the fragment itself, so nothing is bound here for
            // it.
            if (getItemViewType(position) == TYPE_HEADER) {
                return;
            }
            // Maps the list position to an array index by removing the header offset; layout
            // position 3 with a header reads array index 2.
            final int pos = getRealPosition(holder);
            try {
                final org.json.JSONObject object = array.getJSONObject(pos);
                final org.json.JSONObject menu = object.getJSONObject("menu");
                // menu and jumpinfo are both required; if either is missing the exception is
                // printed and the row keeps whatever it showed before, without a new click
                // listener.
                final org.json.JSONObject jumpinfo = object.getJSONObject("jumpinfo");
                if(holder instanceof Holder){
                    ImageDisplay.display(((Holder) holder).img,menu.getString("icon"));
                    ((Holder) holder).title.setText(menu.getString("title"));
                    // The subtitle is cleared explicitly when empty because holders are reused,
                    // and a recycled row would otherwise keep another row's subtitle.
                    if(!TextUtils.isEmpty(menu.getString("subtitle"))){
                        ((Holder) holder).desc.setText(menu.getString("subtitle"));
                    }else{
                        ((Holder) holder).desc.setText("");
                    }
                    // A click first records the menu and jump data for tracing and then navigates
                    // using the row's jumpinfo.
                    holder.itemView.setOnClickListener(v -> {
                        AppTraceMineMenu.traceClick(menu, jumpinfo, "MineFragment2");
                        LocalJumpUtils.jumpView(context,jumpinfo);
                    });
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        public int getRealPosition(RecyclerView.ViewHolder viewHolder) {
            // Uses the layout position, so the index reflects where the row is currently laid out.
            int position = viewHolder.getLayoutPosition();
            return mHeaderView == null ? position : position - 1;
        }

        @Override
        public int getItemCount() {
            // One extra item when a header is set; an empty array with a header gives a count of
            // 1.
            return mHeaderView == null ? array.length() : array.length()+1;
        }

        /**
         * Row holder; for the header view its fields stay null, which is fine because
         * onBindViewHolder returns before using them for the header position.
         */
        class Holder extends RecyclerView.ViewHolder{
            ImageView img, arrow;
            TextView title, desc;
            public Holder(View itemView) {
                super(itemView);
                // Skips the lookups for the header, whose layout does not use the row ids.
                if (itemView == mHeaderView) {
                    return;
                }
                img = itemView.findViewById(R.id.image);
                title = itemView.findViewById(R.id.title);
                desc = itemView.findViewById(R.id.desc);
                arrow = itemView.findViewById(R.id.arrow);
            }
        }
    }

    /**
     * Second step of the wristband chain, entered once location permission is handled: Bluetooth
     * permissions are checked first, then whether the adapter is enabled, then the Android 12+
     * permission step.
     */
    private void continueWristbandBluetoothFlow() {
        if (!BLEHelper.checkPermissions(getActivity())) {
            // When permissions are missing, BLEHelper requests them and is given the next step as
            // its callback, so the flow continues there rather than here.
            BLEHelper.requestPermissions(this, MineFragment2.this::requestWristbandBluetoothPermissions);
            return;
        }
        if (BLEHelper.isClose()) {
            // Enabling Bluetooth goes through a system prompt whose outcome comes back in
            // onActivityResult under REQUEST_ENABLE_BLUETOOTH.
            BLEHelper.openBluetooth(this, RequestId.REQUEST_ENABLE_BLUETOOTH);
            return;
        }
        requestWristbandBluetoothPermissions();
    }

    private void requestWristbandBluetoothPermissions() {
        // BLUETOOTH_SCAN and BLUETOOTH_CONNECT are runtime permissions only from API 31 (Android
        // 12), so earlier versions go straight to the page.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (!PmsRequests.isGranted(getContext(), Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)) {
                PmsRequests.request(this, new PmsCallBackListener() {
                    @Override
                    public void onResult() {
                        // The page is opened from the result callback; onResult receives no grant
                        // state here.
                        openWristbandPage();
                    }
                }, Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
                return;
            }
        }
        openWristbandPage();
    }

    private void openWristbandPage() {
        // Routes by the stored bound device: no parsable device opens the scan page, a device
        // named "QN-Band" opens WBandActivity, and any other name opens MyBandActivity.
        BLEDevInfo dev = BLEDevInfo.fromJson(PreferenceHelper.getString("prefs_wristband_bound"));
        if(dev == null){
            Intent intent = new Intent(getActivity(), WristBandScanActivity.class);
            startActivity(intent);
        }else{
            if(dev.getName().equals("QN-Band")){
                Intent intent = new Intent(getActivity(), WBandActivity.class);
                startActivity(intent);
            }else{
                Intent intent = new Intent(getActivity(), MyBandActivity.class);
                startActivity(intent);
            }
        }
    }

    /**
     * Entry point of the wristband flow: location permissions are requested first, and the
     * Bluetooth flow continues from the permission callback or immediately when both are already
     * granted.
     */
    public void openWristband(){
        if(!PmsRequests.isGranted(
                getContext(),
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)){
            PmsRequests.request(this, new PmsCallBackListener() {
                @Override
                public void onResult() {
                    continueWristbandBluetoothFlow();
                }
            }, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        }else{
            continueWristbandBluetoothFlow();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Same routing as openWristbandPage; change both together. Android 12+ goes through the
        // scan and connect permission step first. A cancelled Bluetooth prompt is only logged and
        // does not open any page.
        if(requestCode == RequestId.REQUEST_ENABLE_BLUETOOTH){
            if (resultCode == Activity.RESULT_OK) {
                Log.d("WristBandService","resultCode is ok");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    requestWristbandBluetoothPermissions();
                    return;
                }
                BLEDevInfo dev = BLEDevInfo.fromJson(PreferenceHelper.getString("prefs_wristband_bound"));
                if(dev == null){
                    Intent intent = new Intent(getActivity(), WristBandScanActivity.class);
                    startActivity(intent);
                }else{
                    if(dev.getName().equals("QN-Band")){
                        Intent intent = new Intent(getActivity(), WBandActivity.class);
                        startActivity(intent);
                    }else{
                        Intent intent = new Intent(getActivity(), MyBandActivity.class);
                        startActivity(intent);
                    }
                }
            }else{
                Log.d("WristBandService","resultCode is cancel");
            }
        }
    }

    /**
     * Shows a long toast through FragmentToast on behalf of this fragment.
     */
    public void toastL(String msg){
        FragmentToast.showLong(this, msg);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the Bluetooth permission request code is handled; a granted first result restarts
        // the whole flow from the location step, and an empty result array does nothing.
        if(requestCode == RequestId.REQUEST_BLUETOOTH_PERMISSIONS){
            if (grantResults.length > 0) {
                if(grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openWristband();
                } else {
                    toastL("权限申请失败");
                }
            }
        }
    }

}
