/*
 * Shows the user's "mine" tab: a RecyclerView whose first row is a profile header (name, ID,
 * avatar, role badge, three counters, level image), followed by menu rows supplied by the server.
 * Every onResume runs refreshMineTabUi. It requests the menu only while none is loaded, writes the
 * wristband binding status into the matching menu row, fills the profile from
 * CommonUtils.getSelfInfo, and sends the score and level-image requests. The menu result comes
 * back through update, since the fragment is an HttpObserver. The wristband flow asks for location
 * permission, then checks BLE permissions, then turns Bluetooth on through onActivityResult, then
 * asks for Android 12+ scan and connect permissions. Only after all that does it open either a
 * scan page or a band page, chosen from the stored bound device. TabPageTrace logs each lifecycle
 * step and the timing of each request under the tab key.
 */
package com.veltefen.xuser.fragment;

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

import androidx.fragment.app.Fragment;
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
import com.common.core.trace.AppTrace;
import com.common.core.umeng.UmengRegistry;
import com.veltefen.xuser.R;
import com.veltefen.xuser.activity.WebViewActivity;
import com.veltefen.xuser.ble.BLEDevInfo;
import com.veltefen.xuser.ble.BLEHelper;
import com.veltefen.xuser.ble.activity.WBandActivity;
import com.veltefen.xuser.ble.activity.WristBandScanActivity;
import com.veltefen.xuser.common.AppTraceMineMenu;
import com.veltefen.xuser.common.CommonUtils;
import com.veltefen.xuser.common.LocalJumpUtils;
import com.veltefen.xuser.common.PreferenceHelper;
import com.veltefen.xuser.common.ui.FragmentHeaderUi;
import com.veltefen.xuser.common.ui.FragmentProgressUi;
import com.veltefen.xuser.common.ui.HttpTasks;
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

import org.json.JSONArray;
import org.json.JSONException;

public class MineUserFragment extends Fragment implements HttpObserver {

    /**
     * Inflated once by initViews and handed back again on later onCreateView calls, so the header
     * and list survive when the fragment's view is recreated.
     */
    protected View rootView;
    protected FragmentActivity activity;
    protected Context context;

    private RecyclerView recyclerView;
    private LinearLayout headLayout, healthNumLayout, pointLayout, quanLayout;
    private ImageView imgBtn, avatar, roleSign, levelImg;
    private TextView userName, userID, healthTxt, pointTxt, quanTxt;
    private User user;
    /**
     * Initial empty list given to the adapter. addDatas later swaps the adapter's array for the
     * server's array, so this field keeps the empty one.
     */
    private JSONArray menusAry = new JSONArray();
    private MineAdapter mineAdapter;
    private IConfirmDialog confirmDialog;
    /**
     * Start stamps from TabPageTrace.stepStart, passed back to stepEnd or stepFail. update resets
     * this one to 0 after reporting, so a later menu result with no new start logs no step.
     */
    private long traceMineMenuAt;
    private long traceUserScoreAt;
    private long traceLevelImgAt;
    /**
     * Set while a menu request is pending, so repeated resumes send no second request. Any menu
     * result clears it, whatever its result code.
     */
    private boolean mineMenuLoadInFlight;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept as the Context for toasts, Glide, the logo and LocalJumpUtils. The FragmentActivity
        // cast is stored only when the host is one.
        context = activity;
        if (activity instanceof FragmentActivity) {
            this.activity = (FragmentActivity) activity;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Resets the tab's trace before the first line is logged for this fragment instance.
        TabPageTrace.reset("我的");
        TabPageTrace.line("我的", "onCreate");
        // Attaches this fragment as an HttpObserver with itself as owner. This runs in onCreate,
        // before onResume sends the first menu task.
        HttpObserverUi.attach(this, this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TabPageTrace.line("我的", "initViews 完成");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TabPageTrace.line("我的", "onCreateView");
        // A reused rootView may still sit in the old container, and a View cannot have two
        // parents. It is detached here so the fragment can add it again. Only the first call
        // inflates.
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
        // Cancels progress UI tied to this fragment before the fragment is torn down.
        FragmentProgressUi.cancel(this);
        super.onDestroy();
    }

    /**
     * Valid only after initViews has set rootView. Before that, rootView is null and the call
     * throws.
     */
    protected View findViewById(int id) {
        return rootView.findViewById(id);
    }

    protected void initViews(LayoutInflater inflater, ViewGroup container) {
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_mine_2, container, false);
        // The view with id header is hidden; the logo and title are then set on rootView through
        // FragmentHeaderUi.
        findViewById(R.id.header).setVisibility(View.GONE);
        // The logo size is 16 times the stored density float. For example, a density of 3.0 gives
        // 48.
        FragmentHeaderUi.showCustomerLogo(
                rootView, context, PreferenceHelper.getString("customer.logo"),
                (int) (16 * PreferenceHelper.getFloat("com.veltefen.density")));
        FragmentHeaderUi.setTitle(rootView, getString(R.string.label_tab_mine));
        // 系统通知入口，显示于标题栏右侧
        imgBtn = rootView.findViewById(R.id.rightBtn);
        // The layout may lack a right button, so the listener is set only when one is found.
        if (imgBtn != null) {
            imgBtn.setVisibility(View.VISIBLE);
            imgBtn.setOnClickListener(v -> startActivity(new Intent(getContext(), SystemMessageActivity.class)));
        }

        recyclerView = rootView.findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);

        // recyclerView is passed only so the header gets proper layout params. It is not attached;
        // the adapter shows it as row 0.
        View rootHeader = LayoutInflater.from(getContext()).inflate(R.layout.header_mine_fragment, recyclerView, false);
        header = rootHeader;
        headLayout = rootHeader.findViewById(R.id.myInfoArea);
        // Each header click logs an AppTrace event with its own numeric id before starting the
        // target page.
        headLayout.setOnClickListener(v -> {
            AppTrace.click(21, "MineUserFragment", null);
            Intent intent = new Intent(getActivity(), MyInfoActivity.class);
            startActivity(intent);
        });
        userName = rootHeader.findViewById(R.id.fa_item_userName);
        userID = rootHeader.findViewById(R.id.fa_item_userID);
        avatar = rootHeader.findViewById(R.id.avatar);
        roleSign = rootHeader.findViewById(R.id.roleSign);
        levelImg = rootHeader.findViewById(R.id.level_img);

        healthTxt = rootHeader.findViewById(R.id.number_health);
        pointTxt = rootHeader.findViewById(R.id.number_point);
        quanTxt = rootHeader.findViewById(R.id.number_quan);

        healthNumLayout = rootHeader.findViewById(R.id.health_num_layout);
        healthNumLayout.setOnClickListener(v -> {
            AppTrace.click(23, "MineUserFragment", null);
            Intent intent = new Intent(getContext(), WebViewActivity.class);
            // The page address is built by H5Urls.ntapp from a path. The point counter below does
            // the same.
            intent.putExtra("com.nu.extra.url", H5Urls.ntapp("/memberPoints/index"));
            startActivity(intent);
        });

        pointLayout = rootHeader.findViewById(R.id.point_num_layout);
        pointLayout.setOnClickListener(v -> {
            AppTrace.click(22, "MineUserFragment", null);
            Intent intent = new Intent(getContext(), WebViewActivity.class);
            intent.putExtra("com.nu.extra.url", H5Urls.ntapp("/memberPoints/myIntegral"));
            startActivity(intent);
        });

        quanLayout = rootHeader.findViewById(R.id.quan_num_layout);
        quanLayout.setOnClickListener(v -> {
            AppTrace.click(31, "MineUserFragment", null);
            Intent intent = new Intent(getContext(), WebViewActivity.class);
            // Unlike the other two counters, the coupon page uses a fixed absolute address rather
            // than one built by H5Urls.ntapp.
            intent.putExtra("com.nu.extra.url", "https://www.vendor.example/user/ticket_list");
            startActivity(intent);
        });

        mineAdapter = new MineAdapter(menusAry);
        // Setting the header after construction makes getItemCount return array length + 1, and
        // notifies an insert at position 0.
        mineAdapter.setHeaderView(rootHeader);
        recyclerView.setAdapter(mineAdapter);
    }

    private boolean isMineMenuEmpty() {
        // With a header present, a count of 1 means zero menu entries. Without a header, a single
        // menu row also counts as empty.
        return mineAdapter == null || mineAdapter.getItemCount() <= 1;
    }

    private void ensureMineMenuLoaded() {
        // There are three cases. If the menu is empty and no request is pending, the request is
        // sent. If the menu is loaded, a skip is traced. If the menu is empty but a request is
        // pending, nothing happens.
        if (isMineMenuEmpty() && !mineMenuLoadInFlight) {
            mineMenuLoadInFlight = true;
            traceMineMenuAt = TabPageTrace.stepStart("我的", "GetMineFragmentMenuTask");
            HttpTasks.send(this, new GetMineFragmentMenuTask());
        } else if (!isMineMenuEmpty()) {
            TabPageTrace.stepSkip("我的", "GetMineFragmentMenuTask", "菜单已加载");
        }
    }

    @Override
    public void update(HttpTask httpTask) {
        // Only the menu task is handled here; results from other tasks are ignored.
        if (httpTask instanceof GetMineFragmentMenuTask) {
            mineMenuLoadInFlight = false;
            // A result is traced only when a matching stepStart was recorded.
            if (traceMineMenuAt > 0) {
                if (httpTask.getResultCode() == HttpTask.ResultCode.OK) {
                    TabPageTrace.stepEnd("我的", "GetMineFragmentMenuTask", traceMineMenuAt, "ok");
                } else {
                    TabPageTrace.stepFail("我的", "GetMineFragmentMenuTask", traceMineMenuAt, null, httpTask.getErrorMsg());
                }
                traceMineMenuAt = 0;
            }
            // The adapter's array is replaced with the task's menuArray whatever the result code.
            // The wristband subtitle is applied after this, because setShouhuanState edits the
            // array the adapter currently holds.
            mineAdapter.addDatas(((GetMineFragmentMenuTask) httpTask).menuArray);
            // Any non-empty stored bound-device string counts as bound.
            if (!StringUtils.isEmpty(PreferenceHelper.getString("prefs_wristband_bound"))) {
                if (mineAdapter != null) {
                    mineAdapter.setShouhuanState("已绑定");
                }
            } else {
                if (mineAdapter != null) {
                    mineAdapter.setShouhuanState("未绑定");
                }
            }

            // Refills the profile the same way refreshMineTabUi does, so the header stays current
            // when the menu arrives after a resume.
            user = CommonUtils.getSelfInfo();
            if (user != null) {
                userName.setText(user.realName);
                userID.setText(String.valueOf(user.userId));
                if (!TextUtils.isEmpty(user.avatar)) {
                    ImageDisplay.display(avatar, user.avatar);
                }
                // Roles 4 and 5 get fixed badges. Role 3 depends on style, customer type and tags.
                // Any other role leaves the badge as it was.
                switch (user.userRole) {
                    case 3:
                        if (user.userStyle != null) {
                            // Style "161" is checked first, so it wins over noteCustomerType.
                            if (user.userStyle.equals("161")) {
                                roleSign.setImageResource(R.drawable.ic_role_sing_ylw_big);
                            } else if (user.noteCustomerType == 1) {
                                if (user.userStyle != null) {
                                    roleSign.setImageResource(R.drawable.ic_role_sing_vip_big);
                                }
                            } else {
                                // A length above 2 skips "[]" and shorter strings before parsing.
                                // Only the first entry is checked: for example, [{"tag_id":"80"}]
                                // gives the support badge. Bad JSON is caught and leaves the badge
                                // unchanged.
                                if (user.tagId != null && user.tagId.length() > 2) {
                                    try {
                                        JSONArray array = new JSONArray(user.tagId);
                                        if (array.length() > 0 && array.getJSONObject(0).getString("tag_id").equals("80")) {
                                            roleSign.setImageResource(R.drawable.ic_role_sing_support_big);
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                        break;
                    case 4:
                        roleSign.setImageResource(R.drawable.ic_role_sing_dietitian_big);
                        break;
                    case 5:
                        roleSign.setImageResource(R.drawable.ic_role_sing_doctor_big);
                        break;
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        TabPageTrace.line("我的", "onResume");
        // Runs on every resume so that the bound state, profile, counters and level image pick up
        // changes made on other pages.
        refreshMineTabUi();
    }

    @Override
    public void onPause() {
        TabPageTrace.line("我的", "onPause");
        // Ends the analytics page that refreshMineTabUi starts on each resume.
        UmengRegistry.analytics().onPageEnd("MineFragment2");
        super.onPause();
    }

    /**
     * 刷新菜单、用户信息、积分与等级图片。
     */
    private void refreshMineTabUi() {
        // If the menu is still loading, the subtitle step below finds no rows; update applies it
        // again when the menu arrives.
        ensureMineMenuLoaded();
        UmengRegistry.analytics().onPageStart("MineFragment2");
        if (!StringUtils.isEmpty(PreferenceHelper.getString("prefs_wristband_bound"))) {
            if (mineAdapter != null) {
                mineAdapter.setShouhuanState("已绑定");
            }
        } else {
            if (mineAdapter != null) {
                mineAdapter.setShouhuanState("未绑定");
            }
        }
        user = CommonUtils.getSelfInfo();
        if (user != null) {
            userName.setText(user.realName);
            userID.setText(String.valueOf(user.userId));
            if (!TextUtils.isEmpty(user.avatar)) {
                ImageDisplay.display(avatar, user.avatar);
            }
            applyMineRoleSign(user);
        }
        // The start stamp sits in a field. A second refresh before the callback overwrites it, so
        // stepEnd measures from the later start.
        traceUserScoreAt = TabPageTrace.stepStart("我的", "getUserScore");
        // The callback is wrapped by LifecycleJsonCallbacks.bindOwner with this fragment as owner.
        CgmJsonTransport.getUserScore(LifecycleJsonCallbacks.bindOwner(this, new LegacyJsonCallback() {
            @Override
            public void onFail(Throwable t) {
                // On failure the step is ended with the message (stepEnd, not stepFail) and a long
                // toast shows the same text.
                TabPageTrace.stepEnd("我的", "getUserScore", traceUserScoreAt, t != null ? t.getMessage() : "fail");
                ToastUtils.showLong(context, t != null ? t.getMessage() : "fail");
            }

            @Override
            public void onToast(String s) {
            }

            @Override
            public void onSuccess(com.alibaba.fastjson.JSONObject object) {
                TabPageTrace.stepEnd("我的", "getUserScore", traceUserScoreAt, "ok");
                try {
                    org.json.JSONObject data = CgmJsonHelper.toOrgJson(object);
                    // A null conversion returns early and leaves the counters as they were.
                    if (data == null) {
                        return;
                    }
                    // getInt throws when a key is missing or not numeric, and the catch below
                    // stops the updates there. For example, if couponNum is missing, the health
                    // and point counters change but the coupon counter keeps its old text.
                    healthTxt.setText(data.getInt("healScore") + "");
                    pointTxt.setText(data.getInt("score") + "");
                    quanTxt.setText(data.getInt("couponNum") + "");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }));

        //获取用户头衔等级图片
        traceLevelImgAt = TabPageTrace.stepStart("我的", "getLevelImg");
        CgmJsonTransport.getLevelImg(LifecycleJsonCallbacks.bindOwner(this, new LegacyJsonCallback() {
            @Override
            public void onSuccess(com.alibaba.fastjson.JSONObject object) {
                TabPageTrace.stepEnd("我的", "getLevelImg", traceLevelImgAt, "ok");
                try {
                    org.json.JSONObject data = CgmJsonHelper.toOrgJson(object);
                    if (data == null) {
                        return;
                    }
                    // getString throws when levelImg is absent. An empty value skips the load, so
                    // the previous image stays.
                    if (!data.getString("levelImg").isEmpty()) {
                        Glide.with(context).load(data.getString("levelImg")).into(levelImg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(Throwable t) {
                // Unlike the score request, a failure here is only traced and shows no toast.
                TabPageTrace.stepEnd("我的", "getLevelImg", traceLevelImgAt, t != null ? t.getMessage() : "fail");
            }

            @Override
            public void onToast(String s) {
            }
        }));
    }

    /**
     * Applies the same badge rules as update. For example, role 3 with a null userStyle changes
     * nothing; role 3 with style "200" and noteCustomerType 1 gets the VIP badge.
     */
    private void applyMineRoleSign(User u) {
        switch (u.userRole) {
            case 3:
                if (u.userStyle != null) {
                    if (u.userStyle.equals("161")) {
                        roleSign.setImageResource(R.drawable.ic_role_sing_ylw_big);
                    } else if (u.noteCustomerType == 1) {
                        if (u.userStyle != null) {
                            roleSign.setImageResource(R.drawable.ic_role_sing_vip_big);
                        }
                    } else {
                        if (u.tagId != null && u.tagId.length() > 2) {
                            try {
                                JSONArray array = new JSONArray(u.tagId);
                                if (array.length() > 0 && array.getJSONObject(0).getString("tag_id").equals("80")) {
                                    roleSign.setImageResource(R.drawable.ic_role_sing_support_big);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                break;
            case 4:
                roleSign.setImageResource(R.drawable.ic_role_sing_dietitian_big);
                break;
            case 5:
                roleSign.setImageResource(R.drawable.ic_role_sing_doctor_big);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // 202 is the request code passed to BLEHelper.openBluetooth. Once Bluetooth is turned
            // on, Android 12+ goes through the scan and connect permission step first; older
            // versions dispatch straight to the wristband pages.
            case RequestId.REQUEST_ENABLE_BLUETOOTH:
                if (resultCode == Activity.RESULT_OK) {
                    Log.d("WristBandService", "resultCode is ok");
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        requestWristbandBluetoothPermissions();
                        break;
                    }

                    // Below Android 12 this dispatches the same way openWristbandPage does. With
                    // no stored device it opens the scan page; otherwise the device name decides
                    // between WBandActivity and MyBandActivity.
                    BLEDevInfo devInfo = BLEDevInfo.fromJson(PreferenceHelper.getString("prefs_wristband_bound"));
                    if (devInfo == null) {
                        Intent intent = new Intent(getActivity(), WristBandScanActivity.class);
                        startActivity(intent);
                    } else {
                        Intent intent;
                        if (devInfo.getName().equals("QN-Band")) {
                            intent = new Intent(getActivity(), WBandActivity.class);
                        } else {
                            intent = new Intent(getActivity(), MyBandActivity.class);
                        }
                        startActivity(intent);
                    }
                } else {
                    // A cancelled enable request ends the flow, and no page is opened.
                    Log.d("WristBandService", "resultCode is cancel");
                }
                break;
        }
    }

    public void openWristband() {
        // When PmsRequests.isGranted reports the location pair as not granted, it asks for them.
        // The callback continues without checking the outcome; the next step runs its own
        // BLEHelper permission check.
        if (!PmsRequests.isGranted(getContext(), Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)) {
            PmsRequests.request(this, new PmsCallBackListener() {
                @Override
                public void onResult() {
                    continueWristbandBluetoothFlow();
                }
            }, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        } else {
            continueWristbandBluetoothFlow();
        }
    }

    /**
     * 手环流程：系统定位权限已授予后的蓝牙与页面分发。
     */
    private void continueWristbandBluetoothFlow() {
        // When BLE permissions are missing, it requests them and stops. The flow resumes only when
        // onRequestPermissionsResult gets REQUEST_BLUETOOTH_PERMISSIONS with the first result
        // granted, which starts again at openWristband.
        if (!BLEHelper.checkPermissions(getActivity())) {
            BLEHelper.requestPermissions(this);
            return;
        }
        // If Bluetooth is off, it asks to turn it on, and the answer arrives in onActivityResult
        // under the same request code. If Bluetooth is already on, it goes straight to the
        // scan/connect permission step.
        if (BLEHelper.isClose()) {
            BLEHelper.openBluetooth(this, RequestId.REQUEST_ENABLE_BLUETOOTH);
        } else {
            requestWristbandBluetoothPermissions();
        }
    }

    /**
     * Android 12+ 须 BLUETOOTH_SCAN / BLUETOOTH_CONNECT 动态授权后再进入手环页，否则扫描/连接可能无结果。
     */
    private void requestWristbandBluetoothPermissions() {
        // Below Android 12 it goes straight to the page.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (!PmsRequests.isGranted(getContext(), Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)) {
                PmsRequests.request(this, new PmsCallBackListener() {
                    @Override
                    public void onResult() {
                        openWristbandPage();
                    }
                }, Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
                // The return means that, while permissions are pending, the page opens only from
                // the callback.
                return;
            }
        }
        openWristbandPage();
    }

    private void openWristbandPage() {
        // A null result means no bound device is stored, so the user is sent to scanning. A stored
        // device opens a page chosen by its name.
        BLEDevInfo devInfo = BLEDevInfo.fromJson(PreferenceHelper.getString("prefs_wristband_bound"));
        if (devInfo == null) {
            Intent intent = new Intent(getActivity(), WristBandScanActivity.class);
            startActivity(intent);
        } else {
            Intent intent;
            if (devInfo.getName().equals("QN-Band")) {
                intent = new Intent(getActivity(), WBandActivity.class);
            } else {
                intent = new Intent(getActivity(), MyBandActivity.class);
            }
            startActivity(intent);
        }
    }

    private void test() {
        Intent intent = new Intent(getActivity(), MyBandActivity.class);
        startActivity(intent);
    }

    public void toastL(String msg) {
        // Uses the context stored in onAttach.
        ToastUtils.showLong(context, msg);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case RequestId.REQUEST_BLUETOOTH_PERMISSIONS:
                // Only the first grant result decides. An empty result array, as after a cancelled
                // request, does nothing.
                if (grantResults.length > 0) {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        openWristband();
                    } else {
                        toastL("权限申请失败");
                    }
                }
                break;
        }
    }

    public void onClick(View option) {
    }

    /**
     * Row 0 is the header; each later row binds one array entry. An entry holds a "menu" object
     * (icon, title, subtitle) and a "jumpinfo" object used for navigation.
     */
    class MineAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private View mHeaderView;
        public static final int TYPE_NORMAL = 1;
        public static final int TYPE_HEADER = 0;
        private JSONArray array = new JSONArray();

        public MineAdapter(JSONArray datas) {
            // Keeps the passed array itself rather than copying it, so later edits through
            // setShouhuanState change that same object.
            array = datas;
        }

        public void setHeaderView(View headerView) {
            mHeaderView = headerView;
            notifyItemInserted(0);
        }

        public View getHeaderView() {
            return mHeaderView;
        }

        public void addDatas(JSONArray datas) {
            // Swaps the reference and redraws every row. The old array is left untouched.
            array = datas;
            notifyDataSetChanged();
        }

        public void setShouhuanState(String status) {
            // Finds the first entry whose menu title contains "手环", writes status as its subtitle,
            // and redraws once. Entries that fail JSON access are skipped. If nothing matches,
            // nothing is redrawn.
            for (int i = 0; i < array.length(); i++) {
                try {
                    if (array.getJSONObject(i).getJSONObject("menu").getString("title").contains("手环")) {
                        array.getJSONObject(i).getJSONObject("menu").put("subtitle", status);
                        notifyDataSetChanged();
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public int getItemViewType(int position) {
            // Without a header every row is a menu row, so no position is offset.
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
            // The header holder wraps the same header view each time; the Holder constructor skips
            // its child lookups.
            if (mHeaderView != null && viewType == TYPE_HEADER) {
                return new Holder(mHeaderView);
            }
            View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mine_fragment, parent, false);
            return new Holder(layout);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position1) {
            final int position = position1;
            if (getItemViewType(position) == TYPE_HEADER) {
                return;
            }
            // The layout position is mapped to an array index by taking one off for the header.
            // For example, layout position 3 reads array entry 2.
            final int pos = getRealPosition(holder);

            org.json.JSONObject jsonObject = null;
            try {
                jsonObject = array.getJSONObject(pos);
                final org.json.JSONObject menu = jsonObject.getJSONObject("menu");
                final org.json.JSONObject jumpInfo = jsonObject.getJSONObject("jumpinfo");
                if (holder instanceof Holder) {

                    ImageDisplay.display(((Holder) holder).img, menu.getString("icon"));
                    ((Holder) holder).title.setText(menu.getString("title"));
                    // getString throws on a missing key; the catch below then skips the rest of
                    // the binding for that row.
                    if (!TextUtils.isEmpty(menu.getString("subtitle"))) {
                        ((Holder) holder).desc.setText(menu.getString("subtitle"));
                    } else {
                        ((Holder) holder).desc.setText("");
                    }
                    // A click traces the menu and jump info, then hands the jumpinfo object to
                    // LocalJumpUtils for navigation.
                    holder.itemView.setOnClickListener(v -> {
                        AppTraceMineMenu.traceClick(menu, jumpInfo, "MineUserFragment");
                        LocalJumpUtils.jumpView(context, jumpInfo);
                    });
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        public int getRealPosition(RecyclerView.ViewHolder holder) {
            int position = holder.getLayoutPosition();
            return mHeaderView == null ? position : position - 1;
        }

        @Override
        public int getItemCount() {
            // One extra row for the header when one is set. For example, 5 menu entries give 6
            // rows.
            return mHeaderView == null ? array.length() : array.length() + 1;
        }


        /**
         * The child view fields stay null for the header holder, because it returns before looking
         * them up.
         */
        class Holder extends RecyclerView.ViewHolder {
            TextView title;
            TextView desc;
            ImageView img;
            ImageView arrow;

            public Holder(View itemView) {
                super(itemView);
                if (itemView == mHeaderView) {
                    //header 不含以下子视图，直接返回
                    return;
                }
                img = itemView.findViewById(R.id.image);
                title = itemView.findViewById(R.id.title);
                desc = itemView.findViewById(R.id.desc);
                arrow = itemView.findViewById(R.id.arrow);

            }
        }
    }

    private View header;
}
