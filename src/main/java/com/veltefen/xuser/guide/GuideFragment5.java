/*
 * Drives an older home tab screen built from one layout that is inflated once and kept across view
 * recreations. The page is filled from a GetUserMissonDay4Task for a selected day. That day is
 * today, a date sent by the month picker event, or one day back or forward from the header
 * buttons. update() receives that result and redraws the plan, weight, mission, circle, tools,
 * health info and service sections, while a separate path builds message rows from local data and
 * patches them once the managing group is ready. Lifecycle callbacks pair up registrations: the
 * HTTP observer in onCreate/onDestroy, the event bus and Flutter listener in onStart/onStop, and
 * the Bluetooth state receiver in onResume/onPause. When an experience project URL is stored, the
 * main layout is hidden in favour of a web view page and the daily request is skipped.
 */
package com.veltefen.xuser.guide;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mobstat.StatService;
import com.bumptech.glide.Glide;
import com.common.core.application.KtxKt;
import com.common.core.eventbus.EventBusRegistry;
import com.common.core.flutter.FlutterRegistry;
import com.common.core.flutter.IFlutterEventListener;
import com.common.core.flutter.IListenerRemover;
import com.common.core.im.ImRegistry;
import com.common.core.permission.ConfirmDialogListener;
import com.common.core.permission.IConfirmDialog;
import com.common.core.permission.PermissionUi;
import com.google.gson.Gson;
import com.veltefen.xuser.AddUserNormalDataActivity;
import com.veltefen.xuser.MainTabActivity;
import com.veltefen.xuser.R;
import com.veltefen.xuser.account.NTWebviewClient;
import com.veltefen.xuser.activity.WebViewActivity;
import com.veltefen.xuser.adapter.NiaoTongListAdapter;
import com.veltefen.xuser.ble.activity.WScale2Activity;
import com.veltefen.xuser.ble.activity.WScale4Activity;
import com.veltefen.xuser.cgm.BluetoothListenerReceiver;
import com.veltefen.xuser.common.AppGlobals;
import com.veltefen.xuser.common.CommonUtils;
import com.veltefen.xuser.common.Const;
import com.veltefen.xuser.common.LocalJumpUtils;
import com.veltefen.xuser.common.MainTabTabFragment;
import com.veltefen.xuser.common.PreferenceHelper;
import com.veltefen.xuser.common.ThreeManageGroupHelper;
import com.veltefen.xuser.common.ThreeManageGroupReadiness;
import com.veltefen.xuser.common.ui.FragmentHeaderUi;
import com.veltefen.xuser.common.ui.FragmentToast;
import com.veltefen.xuser.common.ui.HttpTasks;
import com.veltefen.xuser.database.dao.DAOFactory;
import com.veltefen.xuser.database.dao.impl.MsgDAOImpl;
import com.veltefen.xuser.eventbus.LoginAgainEvent;
import com.veltefen.xuser.guide.activity.GuideMonthMissionActivity;
import com.veltefen.xuser.guide.adapter.HealthInfoAdapter;
import com.veltefen.xuser.guide.adapter.HomeToolsAdapter;
import com.veltefen.xuser.message.adapter.GuideRecyclerAdapter;
import com.veltefen.xuser.mine.health.DietCountActivity;
import com.veltefen.xuser.mine.health.SportsCountActivity;
import com.veltefen.xuser.mine.health.SportsTodayActivity;
import com.veltefen.xuser.mine.health.WeightChart2Activity;
import com.veltefen.xuser.model.CircleMessage;
import com.veltefen.xuser.model.NotifySystemMsg;
import com.veltefen.xuser.model.RequestId;
import com.veltefen.xuser.model.User;
import com.veltefen.xuser.network.http.GetSignsTask;
import com.veltefen.xuser.network.http.GetUserInfoTask;
import com.veltefen.xuser.network.http.GetUserMissonDay4Task;
import com.veltefen.xuser.network.http.HttpObserver;
import com.veltefen.xuser.network.http.HttpTask;
import com.veltefen.xuser.network.http.HttpTask.ResultCode;
import com.veltefen.xuser.network.http.HttpTaskObserver;
import com.veltefen.xuser.network.http.HttpTaskQueue;
import com.veltefen.xuser.network.http.PushTask;
import com.veltefen.xuser.network.http.SetInputSignsTask;
import com.veltefen.xuser.network.transport.CgmJsonTransport;
import com.veltefen.xuser.network.transport.LegacyJsonCallback;
import com.veltefen.xuser.network.transport.LifecycleJsonCallbacks;
import com.veltefen.xuser.utils.EditeDialog;
import com.veltefen.xuser.utils.EmptyUtils;
import com.veltefen.xuser.utils.ExtendsKt;
import com.veltefen.xuser.utils.ImageDisplay;
import com.veltefen.xuser.utils.JsonUtil;
import com.veltefen.xuser.utils.NotificationHelper;
import com.veltefen.xuser.utils.StringParser;
import com.veltefen.xuser.utils.ToastUtils;
import com.veltefen.xuser.widget.HorizontalListView;
import com.veltefen.xuser.widget.ReboundScrollView;
import com.qclCopy.BlurBehind;
import com.daltenex.utils.LogUtil;
import com.daltenex.widgets.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import kotlin.Unit;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.PointStyle;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements HttpObserver so finished tasks arrive in update(), and View.OnClickListener so that
 * one onClick() serves the date header, the day buttons, the weight chart link and the weight,
 * diet, sport, drink and niaotong cards; the clicked view is matched by identity against the
 * stored fields.
 */
public class GuideFragment5 extends MainTabTabFragment implements HttpObserver, View.OnClickListener {

    protected Context context;
    private HorizontalListView horizontalListView;
    private WeightProgress2View weightProgressView;
    private TextView weightChart;
    private TextView planNameTxt;
    private TextView planStateTxt;
    private TextView moreHealthInfo;
    private TextView moreService;
    private TextView moreMission;
    private TextView moreSignIn;
    private ListView healthInfoList;
    private ListView missionList;
    private ListView missionList2;
    /**
     * Held in a field so the more-button toggle can flip isHide and notify it; a new adapter
     * replaces it on every successful daily response that shows missionArray.
     */
    private MissionAdapter missionAdapter;
    private MissionAdapter missionAdapter2;
    protected FragmentActivity activity;
    private CircleBannerView circleBannerView;
    private LinearLayout healthInfoLayout;
    private LinearLayout planLayout;
    private TextView missionTxt;
    public LinearLayout linearLayout;
    private ReboundScrollView reboundScrollView;
    private LinearLayout weightLayout;
    private LinearLayout eatLayout;
    private LinearLayout drinkWaterLayout;
    private LinearLayout sportLayout;
    private LinearLayout niaotongLayout;
    private LinearLayout projectLayout;
    AlertDialog aDialog;
    private RecyclerView recyclerView;
    private GuideRecyclerAdapter guideRecyclerAdapter;
    /**
     * Rows for the message RecyclerView; the same list object is handed to GuideRecyclerAdapter,
     * so it is cleared and refilled in place and the adapter is notified instead of recreated.
     */
    private ArrayList<MsgDAOImpl.LastMsg> sessionList = new ArrayList<>();
    private MsgDAOImpl msgDAO = DAOFactory.getInstance().getMsgDAO();

    /**
     * 体重折线图布局
     */
    private RelativeLayout weightChartLayout;

    /**
     * 体重数据记录
     */
    private ArrayList<String> weightRecord = new ArrayList<>();
    private String today;
    /**
     * Twelve sign values shared by every instance because the array is static; each starts as the
     * placeholder string, index 3 is written by the niaotong dialog and index 5 by the drink
     * dialog, and the whole array is sent with SetInputSignsTask after either change.
     */
    public static String[] signs = {"未选择", "未选择", "未选择", "未选择", "未选择", "未选择",
            "未选择", "未选择", "未选择", "未选择", "未选择", "未选择"};
    private GridView menuGrid;
    private HomeToolsAdapter gridViewAdapter;
    /**
     * Points at the fragment that last built its views in initViews().
     */
    private static GuideFragment5 instance = null;
    private LinearLayout circleLayout;
    private TextView circleMore;
    private TextView circleBannerTitle;

    //体验项目
    private ImageView customLogoImage;
    private WebView ntWebView;
    private IConfirmDialog confirmDialog;

    protected View rootView;
    private IListenerRemover remover;
    private IFlutterEventListener eventListener;

    private static final String DIALOG_TITLE = "title";
    private static final String DIALOG_ICON = "icon";
    private ArrayList<HashMap<String, Object>> mList;

    /**
     * 切换日期时的动画方向：0 无，1 向左滑入，2 向右滑入
     */
    private int moveAnimationState = 0;
    private ImageButton goDayBeforeImg; // 向前移动一天
    private ImageButton goDayNextImg; // 向后移动一天

    private TextView headShow;
    private String selectDay;
    private String day;
    private EditeDialog editeDialog;

    // 记录下MainTab->Calendar 月历选择日期，通过EventBus更新selectDay
    private String pendingDayFromMonthPicker;
    /**
     * Start mark of the trace step for the GetUserMissonDay4Task sent from onResume(); zero means
     * no step is open, so requests sent by the day buttons, which never set it, close no trace
     * step in update().
     */
    private long traceGetUserMissonDay4At;

    /**
     * Used as both uid and sid of the fixed service row that addGuideNuoRow() adds each time the
     * message rows are rebuilt.
     */
    public final int SERVICE_ID = 189245;
    private boolean isBind = false;

    public GuideFragment5() {
    }


    /**
     * Keeps the attaching activity as context and, when it is a FragmentActivity, also as
     * activity; later code such as the tools grid click casts context to FragmentActivity
     * directly.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        context = activity;
        if (activity instanceof FragmentActivity) {
            this.activity = (FragmentActivity) activity;
        }
    }

    /**
     * Registering with HttpTaskObserver here and removing it in onDestroy() makes the registration
     * span the whole fragment life rather than only the visible period.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        com.common.core.init.TabPageTrace.reset("老版首页");
        com.common.core.init.TabPageTrace.line("老版首页", "onCreate");
        HttpTaskObserver.add(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        com.common.core.init.TabPageTrace.line("老版首页", "onCreateView");
        // The root view is built only once; on later calls the cached view is detached from the
        // parent it was last added to, because a View that still has a parent cannot be added to
        // another container.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            initViews(inflater, container);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        com.common.core.init.TabPageTrace.line("老版首页", "initViews 完成");
    }


    protected View findViewById(int id) {
        return rootView.findViewById(id);
    }

    protected void initViews(LayoutInflater inflater, ViewGroup container) {
        // Publishes this fragment through the static instance before any view work is done.
        instance = this;
        rootView = inflater.inflate(R.layout.fragment_guide_5, container, false);
        init();

        // today is fixed when the view is created, while day and selectDay are recomputed in
        // onResume(); all three hold yyyy-MM-dd strings.
        selectDay = today = com.daltenex.utils.DateUtils.dateFormat(new Date(), "yyyy-MM-dd");
        // Requests the user's stored signs for the creation date; the user id comes from the
        // cached self info.
        HttpTasks.send(this, new GetSignsTask(CommonUtils.getSelfInfo().userId + "", today));
    }

    private BluetoothListenerReceiver btreceiver;

    /**
     * Filters for Bluetooth adapter state changes only; the receiver created in onResume() is
     * registered with it.
     */
    private IntentFilter makeFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        return filter;
    }

    /**
     * Unregisters the receiver from the latest onResume(); requireNonNull throws if the fragment
     * has no context at this point.
     */
    @Override
    public void onPause() {
        com.common.core.init.TabPageTrace.line("老版首页", "onPause");
        super.onPause();
        com.common.core.umeng.UmengRegistry.analytics().onPageEnd("GuideFragment");
        if (btreceiver != null) {
            Objects.requireNonNull(getContext()).unregisterReceiver(btreceiver);
        }
    }

    /**
     * Undoes onStart(): the event bus subscription is dropped, and the Flutter listener remover is
     * run and cleared so the next onStart() registers a fresh listener.
     */
    @Override
    public void onStop() {
        super.onStop();
        EventBusRegistry.unregister(this);
        if (remover != null) {
            remover.remove();
            remover = null;
        }
    }

    /**
     * Removes the observer added in onCreate() before the superclass tears the fragment down.
     */
    @Override
    public void onDestroy() {
        HttpTaskObserver.remove(this);
        super.onDestroy();
        System.out.println("--->>>>> GuideFragment5 onDestory");
    }

    /**
     * Receives date strings from the month calendar through the String subscription made in
     * onStart(). The sign of the day gap from the current selectDay picks the slide direction: a
     * positive gap gives 1, zero gives 0, a negative gap gives 2. The date is kept both in
     * selectDay and in pendingDayFromMonthPicker, because onResume() otherwise resets selectDay to
     * today.
     */
    public void onMessageEvent(String msg) {
        // 从首页的月历(日历选择器)发来的日期更新
        if (com.daltenex.utils.DateUtils.getSpaceDays(selectDay, msg) > 0) {
            moveAnimationState = 1;
        } else if (com.daltenex.utils.DateUtils.getSpaceDays(selectDay, msg) == 0) {
            moveAnimationState = 0;
        } else if (com.daltenex.utils.DateUtils.getSpaceDays(selectDay, msg) < 0) {
            moveAnimationState = 2;
        }
        this.selectDay = msg;
        // Consumed once by the next onResume(), which then sends the daily request for this date
        // instead of today.
        pendingDayFromMonthPicker = msg;
    }

    @Override
    public void onStart() {
        super.onStart();
        com.common.core.init.TabPageTrace.line("老版首页", "onStart");
        // The isRegistered guard avoids a second subscription if onStart() runs again before
        // onStop() has unregistered.
        if (!EventBusRegistry.isRegistered(this)) {
            EventBusRegistry.register(this, String.class, null,
                    EventBusRegistry.ThreadMode.MAIN, this::onMessageEvent);
        }

        // Handler for eventToNative messages from Flutter. Only the first key found in this order
        // is handled: jump, checkBlueTooth, openBlueTooth, openLocation, checkNotice,
        // canbixuetang, startCGM; an argument map with none of them does nothing.
        eventListener = (name, arguments) -> {
            if (arguments.containsKey("jump")) {
                Map<String, Object> map = new HashMap<>();
                map.put("token", PreferenceHelper.getString("com.veltefen.xuser.token"));
                // The target page name comes from the jump argument, and the stored token is the
                // only page parameter passed along.
                FlutterRegistry.router().openPage(arguments.get("jump").toString(), map);
            } else if (arguments.containsKey("checkBlueTooth")) {
                checkBlooth();
            } else if (arguments.containsKey("openBlueTooth")) {
                //判断蓝牙权限
                System.out.println("---->>>> 没有 蓝牙权限");
                // Both permission dialogs send the user to this app's system details page,
                // addressed by a package URI, where permissions can be changed; cancel only
                // dismisses. The dialog is kept in confirmDialog so the listener callbacks can
                // dismiss it.
                confirmDialog = PermissionUi.createConfirmDialog(
                        FlutterRegistry.router().currentActivity(),
                        new ConfirmDialogListener() {
                            @Override
                            public void ok() {
                                confirmDialog.dismiss();
                                Intent intent = new Intent();
                                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                Uri uri = Uri.fromParts("package", KtxKt.getAppContext().getPackageName(), null);
                                intent.setData(uri);
                                context.startActivity(intent);
                            }

                            @Override
                            public void cancle() {
                                confirmDialog.dismiss();
                            }
                        }
                );
                confirmDialog.setMessage("要使用蓝牙功能去链接CGM设备，需开启蓝牙权限和位置权限。是否开启相关权限？");
                confirmDialog.setConfirm("开启");
                confirmDialog.setCancle("取消");
                confirmDialog.setCanceledOnTouchOutside(false);
                confirmDialog.show();
            } else if (arguments.containsKey("openLocation")) {
                System.out.println("---->>>> 没有 位置权限");
                confirmDialog = PermissionUi.createConfirmDialog(
                        FlutterRegistry.router().currentActivity(),
                        new ConfirmDialogListener() {
                            @Override
                            public void ok() {
                                confirmDialog.dismiss();
                                Intent intent = new Intent();
                                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                Uri uri = Uri.fromParts("package", KtxKt.getAppContext().getPackageName(), null);
                                intent.setData(uri);
                                context.startActivity(intent);
                            }

                            @Override
                            public void cancle() {
                                confirmDialog.dismiss();
                            }
                        }
                );

                confirmDialog.setMessage("要使用蓝牙功能去链接CGM设备，需开启位置权限。是否开启相关权限？");
                confirmDialog.setConfirm("开启");
                confirmDialog.setCancle("取消");
                confirmDialog.setCanceledOnTouchOutside(false);
                confirmDialog.show();
            } else if (arguments.containsKey("checkNotice")) {
                // Starts as false, so an exception while reading the notification setting is
                // reported to Flutter as close rather than left unanswered.
                boolean hasDialog = false;
                try {
                    hasDialog = NotificationManagerCompat.from(getContext()).areNotificationsEnabled();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Flutter gets confirmNotification with toFlutter2 set to open when notifications
                // are enabled and close otherwise.
                if (hasDialog) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("toFlutter2", "open");
                    FlutterRegistry.router().sendEventToFlutter("confirmNotification", map);
                } else {
                    Map<String, Object> map = new HashMap<>();
                    map.put("toFlutter2", "close");
                    FlutterRegistry.router().sendEventToFlutter("confirmNotification", map);
                }
            } else if (arguments.containsKey("canbixuetang")) {
            } else if (arguments.containsKey("startCGM")) {
                System.out.println("--->>>>> ######7");
            }

        };

        // A new listener object is built on every onStart(), but it is registered only while no
        // remover is held; onStop() clears remover, so each start/stop cycle registers one
        // listener.
        if (remover == null) {
            remover = FlutterRegistry.router().addEventListener("eventToNative", eventListener);
        }


    }

    /**
     * Each resume recomputes the selected day, requests the daily data, rebuilds the message rows,
     * updates badges, queries bound devices and registers the Bluetooth receiver.
     */
    @Override
    public void onResume() {
        super.onResume();
        com.common.core.init.TabPageTrace.line("老版首页", "onResume");
        if (getActivity() instanceof MainTabActivity) {
            ((MainTabActivity) getActivity()).refreshIsFollowMeStatusAndReloadMainTabIfNeeded(false);
        }
        com.common.core.umeng.UmengRegistry.analytics().onPageStart("GuideFragment");

        day = com.daltenex.utils.DateUtils.dateFormat(new Date(), "yyyy-MM-dd");
        // A date picked in the month calendar is used once; otherwise selectDay falls back to
        // today, so after moving through days and leaving the tab, coming back shows today again.
        if (pendingDayFromMonthPicker != null) {
            selectDay = pendingDayFromMonthPicker;
            pendingDayFromMonthPicker = null;
        } else {
            selectDay = day;
        }

        LogUtil.e("王明日期-", selectDay);
        {
            // With an experience project URL stored, init() has shown the web view page instead of
            // the main layout, so the daily request is skipped and only noted in the trace.
            String experUrl = PreferenceHelper.getString("prefs_exprience_project_url");
            if (TextUtils.isEmpty(experUrl)) {
                // The start mark is stored so update() can close this trace step when the matching
                // result arrives.
                traceGetUserMissonDay4At = com.common.core.init.TabPageTrace.stepStart("老版首页", "GetUserMissonDay4Task");
                HttpTasks.send(this, new GetUserMissonDay4Task(selectDay));
            } else {
                com.common.core.init.TabPageTrace.stepSkip("老版首页", "GetUserMissonDay4Task", "体验项目URL已配置");
            }
        }
        com.common.core.init.TabPageTrace.line("老版首页", "执行：refreshGuideMessages");
        refreshGuideMessages();

        deviceCommonDim();
        if (getActivity() instanceof MainTabActivity) {
            MainTabActivity activity = (MainTabActivity) getActivity();
            if (!ImRegistry.isInstalled()) {
                // Badge total from two unread counts, used only when the IM module is absent;
                // totals above 99 are capped, so 150 unread sets 99, and zero clears the badge.
                int count = msgDAO.getUnreadMsg(0, 1) + msgDAO.getUnreadMsg(0, 2);
                if (count > 0) {
                    if (count > 99) {
                        NotificationHelper.changeBadgeNum(99);
                    } else {
                        NotificationHelper.changeBadgeNum(count);
                    }
                } else {
                    NotificationHelper.changeBadgeNum(0);
                }
            }
            activity.applyLegacyMessageTabBadgeIfNeeded();
            // Tab index 4 shows the unread system-message count as a red point; the count is read
            // once for the test and again for the value.
            if (com.veltefen.xuser.database.dao.DAOFactory.getInstance().getSystemMessageDao().unReadCount() > 0) {
                MainTabActivity.instance().showTabRedPoint(4, com.veltefen.xuser.database.dao.DAOFactory.getInstance().getSystemMessageDao().unReadCount());
            } else {
                MainTabActivity.instance().hideTabRedPoint(4);
            }
        }

        //注册蓝牙广播监听
        btreceiver = new BluetoothListenerReceiver();
        // A new receiver is created on every resume; onPause() unregisters whichever one was
        // registered last.
        CommonUtils.registerReceiverCompat(Objects.requireNonNull(getContext()), btreceiver, makeFilter());
    }

    /**
     * Builds rows from local data first. When no group id is known yet, the TIM patch waits for
     * the readiness callback, which rebuilds the local rows again because the group-dependent row
     * can change once an id exists; the isAdded() check drops the callback if the fragment was
     * detached in the meantime.
     */
    private void refreshGuideMessages() {
        applyGuideMessageLocalRows();
        if (ThreeManageGroupReadiness.currentGroupId().isEmpty()) {
            ThreeManageGroupReadiness.whenReady(legacyGid -> {
                if (!isAdded()) {
                    return Unit.INSTANCE;
                }
                applyGuideMessageLocalRows();
                patchGuideMessageTimSessions();
                return Unit.INSTANCE;
            });
        } else {
            patchGuideMessageTimSessions();
        }
    }

    /**
     * Legacy 会话列表 + TIM 动态会话补丁。
     */
    private void freshGuideMessage() {
        // Unlike refreshGuideMessages(), runs the TIM patch at once without waiting for a group
        // id; update() calls it after a successful PushTask.
        applyGuideMessageLocalRows();
        patchGuideMessageTimSessions();
    }

    /**
     * 首页消息列表本地数据（不依赖 TIM 网络）。
     */
    private void applyGuideMessageLocalRows() {
        // Without a stored self user, or before init() has set up the RecyclerView, the rows and
        // adapter are left as they are.
        if (CommonUtils.getSelfInfo() == null || recyclerView == null) {
            return;
        }
        // The customer logo shows only when the customer.logo preference holds a value; an empty
        // value hides the image.
        if (PreferenceHelper.getString("customer.logo").isEmpty()) {
            customLogoImage.setVisibility(View.GONE);
        } else {
            customLogoImage.setVisibility(View.VISIBLE);
            Glide.with(context).load(PreferenceHelper.getString("customer.logo")).into(customLogoImage);
        }
        // Clearing the shared list in place keeps the adapter bound to the same object it was
        // created with.
        sessionList.clear();

        // Rows are rebuilt in a fixed order: dietitian or an empty placeholder, the service row,
        // then the group or doctor row when one applies, which gives two or three rows.
        addGuideDietitianRow();
        addGuideNuoRow();
        addGuideThirdRow();
        bindGuideMessageAdapterIfNeeded();
    }

    /**
     * Creates and binds the adapter on the first build; later builds only notify it. Layout is
     * suppressed around notifyDataSetChanged() and resumed in finally, so the RecyclerView is not
     * left suppressed if the notify throws.
     */
    private void bindGuideMessageAdapterIfNeeded() {
        if (guideRecyclerAdapter == null) {
            guideRecyclerAdapter = new GuideRecyclerAdapter(getContext(), sessionList);
            recyclerView.setAdapter(guideRecyclerAdapter);
        } else {
            recyclerView.suppressLayout(true);
            try {
                guideRecyclerAdapter.notifyDataSetChanged();
            } finally {
                recyclerView.suppressLayout(false);
            }
        }
    }

    /**
     * Guarded notify for the TIM patch callback, which may run before the adapter exists or after
     * the view is gone; in both cases it returns without doing anything.
     */
    private void notifyGuideMessageAdapter() {
        if (guideRecyclerAdapter == null || recyclerView == null) {
            return;
        }
        recyclerView.suppressLayout(true);
        try {
            guideRecyclerAdapter.notifyDataSetChanged();
        } finally {
            recyclerView.suppressLayout(false);
        }
    }

    /**
     * TIM sessions patch rows only when the IM module is installed and the adapter exists;
     * patchSessions gets the live sessionList and the group id string, and its completion callback
     * notifies the adapter while the fragment is still added.
     */
    private void patchGuideMessageTimSessions() {
        if (!ImRegistry.isInstalled() || guideRecyclerAdapter == null) {
            return;
        }
        String groupIdString = ThreeManageGroupHelper.getGroupIdString();
        TimGuideMessageSync.patchSessions(sessionList, groupIdString, () -> {
            if (!isAdded()) {
                return;
            }
            notifyGuideMessageAdapter();
        });
    }

    /**
     * A positive dietitian user id adds that user's last-message row and fetches missing user
     * info; zero or a negative id adds an empty placeholder so the first position is still filled.
     */
    private void addGuideDietitianRow() {
        int dietitianUserId = ThreeManageGroupHelper.parseDietitianUserId();
        if (dietitianUserId > 0) {
            addGuideUserLastMsgRow(dietitianUserId);
            requestGuideUserInfoIfNeeded(dietitianUserId);
        } else {
            addGuideEmptyLastMsgRow();
        }
    }

    /**
     * Owner id for rows built here; 0 when no self user is stored.
     */
    private int guideSelfUserId() {
        User self = CommonUtils.getSelfInfo();
        return self != null ? self.userId : 0;
    }

    /**
     * Row with SERVICE_ID as uid and sid and no message content, added on every rebuild.
     */
    private void addGuideNuoRow() {
        MsgDAOImpl.LastMsg nuo = new MsgDAOImpl.LastMsg();
        nuo.uid = SERVICE_ID;
        nuo.ownerid = guideSelfUserId();
        nuo.sid = SERVICE_ID;
        sessionList.add(nuo);
    }

    /**
     * In three-doctors mode the row comes from the legacy group: an empty placeholder when the IM
     * module is installed or the group id is not positive, a bare group row when the group has no
     * stored message, else its newest stored message. Otherwise a doctor row is added only for a
     * positive doctor id, so the list may end with two rows.
     */
    private void addGuideThirdRow() {
        if (ThreeManageGroupHelper.shouldShowThreeDoctorsOnHomeMessage()) {
            int gid = ThreeManageGroupHelper.getLegacyGroupIdInt();
            if (ImRegistry.isInstalled() || gid <= 0) {
                addGuideEmptyLastMsgRow();
            } else if (msgDAO.getGroupLastMessage(gid).isEmpty()) {
                MsgDAOImpl.LastMsg group = new MsgDAOImpl.LastMsg();
                group.uid = gid;
                group.ownerid = guideSelfUserId();
                group.sid = gid;
                sessionList.add(group);
            } else {
                sessionList.add(msgDAO.getGroupLastMessage(gid).get(0));
            }
        } else {
            int doctorUserId = ThreeManageGroupHelper.parseDoctorUserId();
            if (doctorUserId > 0) {
                addGuideUserLastMsgRow(doctorUserId);
                requestGuideUserInfoIfNeeded(doctorUserId);
            }
        }
    }

    /**
     * Uses the newest stored message with this user when one exists, otherwise a bare row whose
     * uid and sid both equal the user id.
     */
    private void addGuideUserLastMsgRow(int userId) {
        if (msgDAO.getUserLastMessage(userId).isEmpty()) {
            MsgDAOImpl.LastMsg row = new MsgDAOImpl.LastMsg();
            row.uid = userId;
            row.ownerid = guideSelfUserId();
            row.sid = userId;
            sessionList.add(row);
        } else {
            sessionList.add(msgDAO.getUserLastMessage(userId).get(0));
        }
    }

    /**
     * Placeholder with uid and sid 0, filling a row slot when there is no real partner.
     */
    private void addGuideEmptyLastMsgRow() {
        MsgDAOImpl.LastMsg row = new MsgDAOImpl.LastMsg();
        row.uid = 0;
        row.ownerid = guideSelfUserId();
        row.sid = 0;
        sessionList.add(row);
    }

    /**
     * Queues a GetUserInfoTask only when the user is absent from the local user table; update()
     * handles a successful result by rebuilding the message rows, so rows built before the user
     * was known are built again.
     */
    private void requestGuideUserInfoIfNeeded(int userId) {
        if (DAOFactory.getInstance().getUserDAO().getUser(userId) != null) {
            return;
        }
        HttpTaskQueue.getInstance().addTask(new GetUserInfoTask(userId));
    }

    /**
     * Looks up the views of the inflated layout and wires listeners; it has to run after rootView
     * is inflated, since findViewById here searches rootView. The experience project preference
     * decides which of the two top-level layouts is visible.
     */
    private void init() {
        //体验项目
        projectLayout = (LinearLayout) findViewById(R.id.projectLayout);

        ntWebView = (WebView) findViewById(R.id.webview);
        // Passing false clears only the in-memory cache and keeps disk cache files.
        ntWebView.clearCache(false);
        NTWebviewClient webviewClient = new NTWebviewClient(context);
        ntWebView.setWebViewClient(webviewClient);
        WebSettings webSettings = ntWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(false);
        webSettings.setUserAgentString("HealthApp");
        webSettings.setAllowFileAccess(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setSavePassword(false);

        // The web view loads whatever the preference holds through CommonUtils.getAddedUrl, but
        // projectLayout is made visible below only when the URL is non-empty.
        String m = PreferenceHelper.getString("prefs_exprience_project_url");
        ntWebView.loadUrl(CommonUtils.getAddedUrl(m));
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        if (android.os.Build.VERSION.SDK_INT > 9) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }


        headShow = (TextView) findViewById(R.id.guide_date);
        headShow.setOnClickListener(this);
        // Experience mode hides the main guide layout, shows the project page, hides the header's
        // left button and sets a fixed title.
        if (!TextUtils.isEmpty(PreferenceHelper.getString("prefs_exprience_project_url"))) {
            findViewById(R.id.layout_guild_main).setVisibility(View.GONE);
            projectLayout.setVisibility(View.VISIBLE);
            FragmentHeaderUi.hideLeftBtn(rootView);
            FragmentHeaderUi.setTitle(rootView, "大众健康膳食体验项目");
        } else {
            projectLayout.setVisibility(View.GONE);
            findViewById(R.id.layout_guild_main).setVisibility(View.VISIBLE);
        }

        customLogoImage = (ImageView) findViewById(R.id.customer_logo);

        // Vertical, non-reversed list with auto-measure enabled, so the RecyclerView can size
        // itself to its rows inside the scrolling page.
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        linearLayoutManager.setReverseLayout(false);
        linearLayoutManager.setAutoMeasureEnabled(true);
        recyclerView.setLayoutManager(linearLayoutManager);

        weightProgressView = (WeightProgress2View) findViewById(R.id.weight_progress_view);
        weightChart = (TextView) findViewById(R.id.weight_chart);
        weightChart.setOnClickListener(this);
        planLayout = (LinearLayout) findViewById(R.id.plan_layout);
        missionTxt = (TextView) findViewById(R.id.mission_name);
        planNameTxt = (TextView) findViewById(R.id.plan_name);
        planStateTxt = (TextView) findViewById(R.id.plan_state);
        horizontalListView = (HorizontalListView) findViewById(R.id.horizon_listview);
        healthInfoLayout = (LinearLayout) findViewById(R.id.health_layout);
        healthInfoList = (ListView) findViewById(R.id.health_info_list);
        moreHealthInfo = (TextView) findViewById(R.id.guide_info_more_txt);
        moreService = (TextView) findViewById(R.id.guide_center_more_txt);
        moreSignIn = (TextView) findViewById(R.id.signs_more_txt);
        // The sign entry screen is opened through BlurBehind and started without a transition
        // animation.
        moreSignIn.setOnClickListener(v -> BlurBehind.getInstance().execute(getActivity(), () -> {
            Intent i = new Intent(getActivity(), AddUserNormalDataActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(i);
        }));

        reboundScrollView = (ReboundScrollView) findViewById(R.id.guide_reboundScrollview);
        missionList = (ListView) findViewById(R.id.mission_list);
        missionList2 = (ListView) findViewById(R.id.mission_list_2);
        moreMission = (TextView) findViewById(R.id.more_mission);
        linearLayout = (LinearLayout) findViewById(R.id.linearLayout);

        weightLayout = (LinearLayout) findViewById(R.id.weightLayout);
        weightLayout.setOnClickListener(this);
        eatLayout = (LinearLayout) findViewById(R.id.eatLayout);
        eatLayout.setOnClickListener(this);
        sportLayout = (LinearLayout) findViewById(R.id.sport_layout);
        sportLayout.setOnClickListener(this);
        drinkWaterLayout = (LinearLayout) findViewById(R.id.drinkWaterLayout);
        drinkWaterLayout.setOnClickListener(this);
        niaotongLayout = (LinearLayout) findViewById(R.id.niaotongLayout);
        niaotongLayout.setOnClickListener(this);
        menuGrid = (GridView) findViewById(R.id.guide_grid);
        goDayBeforeImg = (ImageButton) findViewById(R.id.guide_date_before);
        goDayBeforeImg.setOnClickListener(this);
        goDayNextImg = (ImageButton) findViewById(R.id.guide_date_after);
        goDayNextImg.setOnClickListener(this);

        circleLayout = (LinearLayout) findViewById(R.id.friend_layout);
        circleBannerTitle = (TextView) findViewById(R.id.circle_banner_title);
        circleMore = (TextView) findViewById(R.id.health_circle_more_txt);
        circleBannerView = (CircleBannerView) findViewById(R.id.circle_banner);
    }

    /**
     * Dispatches finished tasks by type. PushTask success refreshes the message tab badge and the
     * rows; GetUserInfoTask success rebuilds rows and failure shows its error;
     * GetUserMissonDay4Task success redraws the daily page and failure shows its error.
     */
    @Override
    public void update(HttpTask task) {
        if (task instanceof PushTask) {
            LogUtil.e("聊天收消息-", ((PushTask) task).msg.genMsgBody());

            if (task.getResultCode() == HttpTask.ResultCode.OK) {
                if (getActivity() instanceof MainTabActivity) {
                    ((MainTabActivity) getActivity()).applyLegacyMessageTabBadgeIfNeeded();
                }
                freshGuideMessage();
            }
        } else if (task instanceof GetUserInfoTask) {
            if (task.getResultCode() == ResultCode.OK) {
                refreshGuideMessages();
            } else {
                FragmentToast.show(this, task.getErrorMsg());
            }
        } else if (task instanceof GetUserMissonDay4Task) {
            // Closes the trace step opened in onResume() once, then resets the mark so later
            // results do not close it again.
            if (traceGetUserMissonDay4At > 0) {
                if (task.getResultCode() == ResultCode.OK) {
                    com.common.core.init.TabPageTrace.stepEnd("老版首页", "GetUserMissonDay4Task", traceGetUserMissonDay4At, "ok");
                } else {
                    com.common.core.init.TabPageTrace.stepFail("老版首页", "GetUserMissonDay4Task", traceGetUserMissonDay4At, null, task.getErrorMsg());
                }
                traceGetUserMissonDay4At = 0L;
            }
            if (task.getResultCode() == ResultCode.OK) {
                // The header shows the day carried by the task, followed by its weekday, so it
                // names the day the data belongs to rather than the current selectDay.
                headShow.setText(((GetUserMissonDay4Task) task).dayString + " " + com.daltenex.utils.DateUtils.dateToWeek(((GetUserMissonDay4Task) task).dayString));
                freshPlanLayout(((GetUserMissonDay4Task) task).planInfo);

                freshWeightLayout(((GetUserMissonDay4Task) task).weightInfo);
                // A non-empty missionArray2 takes precedence: it fills missionList2 and hides the
                // block holding missionList. Only when missionArray2 is null or empty is
                // missionArray used, and if that is also empty the block stays hidden.
                if (((GetUserMissonDay4Task) task).missionArray2 != null && ((GetUserMissonDay4Task) task).missionArray2.length() > 0) {
                    missionList2.setVisibility(View.VISIBLE);
                    linearLayout.setVisibility(View.GONE);
                    missionAdapter2 = new MissionAdapter(((GetUserMissonDay4Task) task).missionArray2);
                    missionList2.setAdapter(missionAdapter2);
                    CommonUtils.setListViewHeightBasedOnChildren(missionList2);
                } else {
                    missionList2.setVisibility(View.GONE);
                    if (((GetUserMissonDay4Task) task).missionArray != null && ((GetUserMissonDay4Task) task).missionArray.length() > 0) {
                        linearLayout.setVisibility(View.VISIBLE);
                        if (TextUtils.isEmpty(((GetUserMissonDay4Task) task).missionTitle)) {
                            missionTxt.setVisibility(View.GONE);
                        } else {
                            missionTxt.setVisibility(View.VISIBLE);
                        }

                        LayoutAnimationController controller = null;
                        if (moveAnimationState == 1) {
                            Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.in_slide_left);
                            controller = new LayoutAnimationController(animation);
                            controller.setOrder(LayoutAnimationController.ORDER_NORMAL);
                        } else if (moveAnimationState == 2) {
                            Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.in_slide_right);
                            controller = new LayoutAnimationController(animation);
                            controller.setOrder(LayoutAnimationController.ORDER_NORMAL);
                        }
                        // A new adapter starts collapsed for every response, and the more button
                        // text and arrow are reset to the collapsed state to match, so an expanded
                        // state does not carry over to another day.
                        missionAdapter = new MissionAdapter(((GetUserMissonDay4Task) task).missionArray);
                        missionList.setAdapter(missionAdapter);
                        missionAdapter.isHide = true;
                        moreMission.setText("更多任务");
                        Drawable drawable = getContext().getResources().getDrawable(R.drawable.ic_arrow_down_grey_1);
                        // 这一步必须要做,否则不会显示.
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        moreMission.setCompoundDrawables(null, null, drawable, null);
                        // The ListView sits inside a scroll view, so its height is set from its
                        // children; this has to be repeated after every change in the number of
                        // visible rows.
                        CommonUtils.setListViewHeightBasedOnChildren(missionList);
                        // The toggle is offered only for more than two missions, matching
                        // MissionAdapter, which hides rows beyond the second only in that case.
                        if (((GetUserMissonDay4Task) task).missionArray.length() > 2) {
                            moreMission.setVisibility(View.VISIBLE);
                        } else {
                            moreMission.setVisibility(View.GONE);
                        }
                        moreMission.setOnClickListener(view -> {
                            // The button text holds the toggle state: the collapsed text expands
                            // and shows the up arrow, the expanded text collapses and shows the
                            // down arrow; each switch updates isHide, notifies the adapter and
                            // remeasures the list.
                            if (moreMission.getText().equals("更多任务")) {
                                moreMission.setText("收起任务");
                                Drawable drawable1 = getContext().getResources().getDrawable(R.drawable.ic_arrow_up_grey_1);
                                drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
                                moreMission.setCompoundDrawables(null, null, drawable1, null);
                                missionAdapter.isHide = false;
                                missionAdapter.notifyDataSetChanged();
                                CommonUtils.setListViewHeightBasedOnChildren(missionList);
                            } else if (moreMission.getText().equals("收起任务")) {
                                moreMission.setText("更多任务");
                                Drawable drawable2 = getContext().getResources().getDrawable(R.drawable.ic_arrow_down_grey_1);
                                drawable2.setBounds(0, 0, drawable2.getMinimumWidth(), drawable2.getMinimumHeight());
                                moreMission.setCompoundDrawables(null, null, drawable2, null);
                                missionAdapter.isHide = true;
                                missionAdapter.notifyDataSetChanged();
                                CommonUtils.setListViewHeightBasedOnChildren(missionList);
                            }
                        });

                    } else {
                        linearLayout.setVisibility(View.GONE);
                    }
                }

                freshCircleRecommend(((GetUserMissonDay4Task) task).circleTitle, ((GetUserMissonDay4Task) task).circleList);
                gridViewAdapter = new HomeToolsAdapter(context
                        , ((GetUserMissonDay4Task) task).toolsArray
                );
                menuGrid.setAdapter(gridViewAdapter);
                // Reads the tapped item from the task's toolsArray by position. An item with
                // scene_type 1 and scene_info type 74 opens only when AppGlobals.isInitSdk is set;
                // otherwise a retry toast is shown, initialisation starts again and a sticky
                // LoginAgainEvent(true) is posted. Any other item opens directly, with
                // LocalJumpUtils.mContext assigned before each jump.
                gridViewAdapter.setOnItemClickListener(position -> {
                    try {
                        LogUtil.e("微泰初始化->" + AppGlobals.isInitSdk);
                        JSONObject object = ((GetUserMissonDay4Task) task).toolsArray.getJSONObject(position);
                        int scene_type = object.getInt("scene_type");
                        int scene_info_type = object.getJSONObject("scene_info").getInt("type");
                        if (scene_type == 1 && scene_info_type == 74) {
                            if (AppGlobals.isInitSdk) {
                                LocalJumpUtils.mContext = (FragmentActivity) context;
                                LocalJumpUtils.jumpView(context, object);
                            } else {
                                ToastUtils.show(context, "初始化失败，请重试");
                                ExtendsKt.initWeiTaiSdk(context);
                                EventBusRegistry.sendSticky(new LoginAgainEvent(true));
                            }
                        } else {
                            LocalJumpUtils.mContext = (FragmentActivity) context;
                            LocalJumpUtils.jumpView(context, object);
                        }
                    } catch (JSONException e) {
                        throw new RuntimeException(e);
                    }
                });
                // The GridView height is also set from its children, so the whole grid shows
                // within the scrolling page.
                CommonUtils.setListViewHeightBasedOnChildren(menuGrid);
                freshHealthInfo(((GetUserMissonDay4Task) task).healthInfo);
                freshServiceCenterLayout(((GetUserMissonDay4Task) task).serviceInfo);
                // These listeners capture this task, so they keep the links of the latest
                // successful response until the next one replaces them.
                moreHealthInfo.setOnClickListener(view -> LocalJumpUtils.jumpView(context, ((GetUserMissonDay4Task) task).healthInfoMore));
                moreService.setOnClickListener(view -> {
                    Intent intent = new Intent(context, WebViewActivity.class);
                    intent.putExtra("TITLE", "服务中心");
                    intent.putExtra("com.nu.extra.url", ((GetUserMissonDay4Task) task).serviceCenterMore);
                    startActivity(intent);
                });

                // Home popups are requested only after a successful daily load and while the
                // fragment still has an activity.
                if (getActivity() != null) {
                    com.veltefen.xuser.common.HomePopupManager.getInstance().tryRequestAfterPrerequisites(getActivity());
                }
            } else {
                FragmentToast.show(this, task.getErrorMsg());
            }
        } else if (task instanceof GetSignsTask) {
            if (task.getResultCode() == ResultCode.OK) {
            }
        }
    }

    /**
     * An empty circle list hides the section. Otherwise the banner is built with a delay of 2000
     * passed to delayTime, and the more link logs an analytics event, sets
     * MainTabActivity.selectTabId to 1 and starts MainTabActivity with the selected day.
     */
    private void freshCircleRecommend(String circleTitle, List<CircleMessage> circleList) {
        if (circleList.size() > 0) {
            circleLayout.setVisibility(View.VISIBLE);
            circleBannerTitle.setText(circleTitle);
            circleBannerView.delayTime(2000).build(circleList);
            circleMore.setOnClickListener(view -> {
                StatService.onEvent(context, "android_1000005", "首页:健康圈更多", 1);

                MainTabActivity.selectTabId = 1;
                Intent intent = new Intent();
                intent.setClass(context, MainTabActivity.class);
                intent.putExtra("DAY", selectDay);
                context.startActivity(intent);
            });
        } else {
            circleLayout.setVisibility(View.GONE);
        }
    }


    /**
     * A null planInfo hides the plan card. The card click opens the plan in WebViewActivity titled
     * with the plan name, or shows a toast when url is empty. A missing plan_name, state or url
     * key stops setup before the click listener is attached, leaving the card visible with
     * whatever text was set.
     */
    private void freshPlanLayout(JSONObject planInfo) {
        if (planInfo != null) {
            planLayout.setVisibility(View.VISIBLE);
            try {
                final String planName = planInfo.getString("plan_name");
                planNameTxt.setText(planName);
                planStateTxt.setText(planInfo.getString("state"));
                final String planUrl = planInfo.getString("url");
                planLayout.setOnClickListener(view -> {
                    StatService.onEvent(context, "android_1000001", "首页:查看干预方案", 1);

                    if (TextUtils.isEmpty(planUrl)) {
                        FragmentToast.show(this, "暂无方案详情");
                    } else {
                        Intent intent = new Intent(context, WebViewActivity.class);
                        intent.putExtra("TITLE", planName);
                        intent.putExtra("com.nu.extra.url", planUrl);
                        startActivity(intent);
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            planLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Parses four weights from strings and passes them in the order init, current, next, goal. A
     * missing key stops parsing there and leaves the rest at 0; with next_weight missing, initVal
     * and goalVal are parsed but nextVal and currentVal stay 0.
     */
    private void freshWeightLayout(JSONObject weightInfo) {
        if (weightInfo != null) {
            float initVal = 0;
            float nextVal = 0;
            float goalVal = 0;
            float currentVal = 0;

            try {
                initVal = Float.valueOf(weightInfo.getString("init_weight"));
                goalVal = Float.valueOf(weightInfo.getString("goal_weight"));
                nextVal = Float.valueOf(weightInfo.getString("next_weight"));
                currentVal = Float.valueOf(weightInfo.getString("current_weight"));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            weightProgressView.setData(initVal, currentVal, nextVal, goalVal);
            findViewById(R.id.weight_layout).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.weight_layout).setVisibility(View.GONE);
        }
    }

    /**
     * An empty healthInfo array hides the section; otherwise a new HealthInfoAdapter is bound and
     * the list height is fitted to its rows.
     */
    private void freshHealthInfo(JSONArray healthInfo) {
        if (healthInfo.length() > 0) {
            healthInfoLayout.setVisibility(View.VISIBLE);
            HealthInfoAdapter healthInfoAdapter = new HealthInfoAdapter(context, healthInfo);
            healthInfoList.setAdapter(healthInfoAdapter);
            CommonUtils.setListViewHeightBasedOnChildren(healthInfoList);
        } else {
            healthInfoLayout.setVisibility(View.GONE);
        }


    }

    /**
     * An empty title hides both the service center and mengdian layouts; a non-empty title shows
     * both and fills name, address, phone, work time and image. A missing key stops filling but
     * leaves both layouts visible.
     */
    private void freshServiceCenterLayout(JSONObject serviceInfo) {
        LinearLayout layout = (LinearLayout) findViewById(R.id.service_center_layout);
        LinearLayout layout2 = (LinearLayout) findViewById(R.id.service_mengdian_layout);
        try {
            if (TextUtils.isEmpty(serviceInfo.getString("title"))) {
                layout.setVisibility(View.GONE);
                layout2.setVisibility(View.GONE);

            } else {
                layout.setVisibility(View.VISIBLE);
                layout2.setVisibility(View.VISIBLE);
                TextView mengdianName = (TextView) findViewById(R.id.mengdian_name);
                TextView mengdianAddress = (TextView) findViewById(R.id.mengdian_address);
                TextView mengdianTelNum = (TextView) findViewById(R.id.mengdian_tel_num);
                TextView mengdianTime = (TextView) findViewById(R.id.mengdian_time);
                RoundedImageView mengdianImg = (RoundedImageView) findViewById(R.id.mengdian_img);
                mengdianName.setText(serviceInfo.getString("title"));
                mengdianAddress.setText(serviceInfo.getString("area_address"));
                mengdianTelNum.setText(serviceInfo.getString("phone"));
                mengdianTime.setText(serviceInfo.getString("work_time"));
                // The radius is passed as the number 16, unscaled.
                mengdianImg.setCornerRadius(8 * 2);
                ImageDisplay.display(mengdianImg, serviceInfo.getString("img"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * headShow opens the month mission screen; the day buttons move selectDay and fetch that day;
     * the other targets open entry screens or dialogs.
     */
    @Override
    public void onClick(View v) {
        if (v == headShow) {
            startActivity(new Intent(getContext(), GuideMonthMissionActivity.class));
        } else if (v == goDayBeforeImg) {
            // Previous day sets slide state 1 and requests selectDay minus one day; the next
            // button uses the same helper with an offset of -1 to move one day forward, with slide
            // state 2.
            moveAnimationState = 1;
            selectDay = com.daltenex.utils.DateUtils.getSpecifiedDayBefore(selectDay, 1);
            HttpTasks.send(this, new GetUserMissonDay4Task(selectDay));
        } else if (v == goDayNextImg) {
            moveAnimationState = 2;
            selectDay = com.daltenex.utils.DateUtils.getSpecifiedDayBefore(selectDay, -1);
            HttpTasks.send(this, new GetUserMissonDay4Task(selectDay));
        } else if (v == weightChart) {
            StatService.onEvent(context, "android_1000004", "首页:查看体重趋势", 1);

            Intent intent = new Intent(context, WeightChart2Activity.class);
            intent.putExtra("USERID", CommonUtils.getSelfInfo().userId);
            intent.putExtra("DAY", selectDay);
            context.startActivity(intent);
        } else if (v == weightLayout) {
            LogUtil.e("首页体重登记点击", "" + PreferenceHelper.getInt(Const.PREFS_WEIGHT_SCALE_TYPE));
            Intent intent;
            // Stored scale types 2, 3 and 4 open WScale4Activity; any other value opens
            // WScale2Activity.
            int type = PreferenceHelper.getInt(Const.PREFS_WEIGHT_SCALE_TYPE);
            if (type == 2) {
                intent = new Intent(getContext(), WScale4Activity.class);
            } else if (type == 3 || type == 4) {
                intent = new Intent(getContext(), WScale4Activity.class);
            } else {
                intent = new Intent(getContext(), WScale2Activity.class);
            }
            // The card shortcuts pass day, which onResume() sets to today, so weight, diet and
            // sport entries started from these cards target today even when another day is
            // selected.
            intent.putExtra("DAY", day);
            startActivityForResult(intent, RequestId.REQUEST_SCALE_WEIGHT);

        } else if (v == eatLayout) {
            Intent intent = new Intent();
            intent.setClass(getActivity(), DietCountActivity.class);
            intent.putExtra("DAY", day);
            startActivity(intent);
        } else if (v == sportLayout) {

            Intent intent = new Intent();
            intent.setClass(getActivity(), SportsTodayActivity.class);
            // The sports screen gets the last stored weight when it is positive, otherwise the
            // weight from the user profile, in both cases as a string.
            if (PreferenceHelper.getFloat("prefs_last_weight") > 0)
                intent.putExtra("WEIGHT", "" + PreferenceHelper.getFloat("prefs_last_weight"));
            else
                intent.putExtra("WEIGHT", "" + CommonUtils.getSelfInfo().weight);
            intent.putExtra("DAY", day);
            startActivity(intent);

        } else if (v == drinkWaterLayout) {
            // The drink dialog edits signs[5]; confirming stores the entered text and sends the
            // whole signs array for day. The placeholder value is shown as an empty field.
            editeDialog = new EditeDialog(getActivity(), new EditeDialog.DialogListener() {
                @Override
                public void ok(String desc) {
                    editeDialog.dismiss();
                    signs[5] = desc;
                    HttpTasks.send(this, new SetInputSignsTask(day, signs));
                }

                @Override
                public void cancle() {
                    editeDialog.dismiss();
                }
            });
            editeDialog.setTitle(getString(R.string.input_drink));
            editeDialog.setText(signs[5].equals("未选择") ? "" : signs[5]);
            editeDialog.setConfirm(getString(R.string.ok));
            editeDialog.setCancle(getString(R.string.cancel));
            editeDialog.show();
            editeDialog.setCanceledOnTouchOutside(true);
        } else if (v == niaotongLayout) {
            // Rebuilds the six choices before each dialog. The chosen index maps to signs[3]: 0
            // gives -1, 1 gives 0, and 2 to 5 give 1 to 4, so index 3 stores 2; any other index
            // stores 0. Every choice dismisses the dialog and sends the signs array for day.
            initNiaoTong();
            NiaoTongListAdapter adapter = new NiaoTongListAdapter(getActivity(), mList);
            DialogInterface.OnClickListener singleListener = (di, i) -> {

                switch (i) {
                    case 0:
                        aDialog.dismiss();
                        signs[3] = "-1";
                        break;
                    case 1:
                        aDialog.dismiss();
                        signs[3] = "0";
                        break;
                    case 2:
                        aDialog.dismiss();
                        signs[3] = "1";
                        break;

                    case 3:
                        aDialog.dismiss();
                        signs[3] = "2";
                        break;
                    case 4:
                        aDialog.dismiss();
                        signs[3] = "3";
                        break;
                    case 5:
                        aDialog.dismiss();
                        signs[3] = "4";
                        break;
                    default:
                        aDialog.dismiss();
                        signs[3] = "0";
                        break;
                }
                System.out.println("尿酮是：" + signs[3]);
                HttpTasks.send(this, new SetInputSignsTask(day, signs));
            };

            // Single-choice dialog backed by the niaotong adapter with the first entry
            // preselected; aDialog is a field so the click listener can dismiss it.
            aDialog = new AlertDialog.Builder(getActivity())
                    .setSingleChoiceItems(adapter, 0, singleListener)
                    .create();
            aDialog.show();
            aDialog.setCanceledOnTouchOutside(true);
        }
    }

    /**
     * Adapter for mission rows, each a JSONObject whose res_id selects the row layout. Lists with
     * more than two entries start collapsed and show only the first two until isHide is cleared.
     */
    private class MissionAdapter extends BaseAdapter {
        private JSONArray missionArray;
        private boolean isHide;

        MissionAdapter(JSONArray missionArray) {
            this.missionArray = missionArray;
            if (missionArray.length() > 2) {
                isHide = true;
            } else {
                isHide = false;
            }
        }

        /**
         * Five missions give 2 rows while isHide is set and 5 once it is cleared; two or fewer
         * missions give their full length whatever isHide holds.
         */
        @Override
        public int getCount() {
            if (missionArray.length() > 2) {
                if (isHide) {
                    return 2;
                } else {
                    return missionArray.length();
                }
            } else {
                return missionArray.length();
            }
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        /**
         * Inflates a new row on each call without reusing convertView. res_id 52, 53, 54, 55, 56
         * and 0 pick the diet, sport, weight, hint, image and normal layouts; for any other
         * res_id, or a JSONException while filling, view stays as passed in and becomes an empty
         * View when that is null.
         */
        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            try {
                if (missionArray.length() > i) {
                    JSONObject jsonObject = missionArray.getJSONObject(i);
                    if (jsonObject.getInt("res_id") == 52) {
                        view = LayoutInflater.from(getContext()).inflate(R.layout.item_mission_diet, null);
                        TextView heatHintTxt = (TextView) view.findViewById(R.id.heatHintTxt);
                        TextView dietHeat = (TextView) view.findViewById(R.id.diet_heat);
                        RelativeLayout missionLayout = (RelativeLayout) view.findViewById(R.id.missionLayout);
                        ImageView missionLock = (ImageView) view.findViewById(R.id.mission_lock);
                        TextView missionState = (TextView) view.findViewById(R.id.mission_state);
                        TextView missionTitle = (TextView) view.findViewById(R.id.title);

                        missionTitle.setText(jsonObject.getString("title"));
                        if (jsonObject.getString("is_done").equals("1")) {
                            missionLayout.setBackgroundResource(R.drawable.shape_corner_e5e5e5_8);
                            missionState.setText("已完成");
                            missionState.setTextColor(Color.parseColor("#999999"));
                        } else {
                            missionLayout.setBackgroundResource(R.drawable.shape_corner_ffffff_8);
                            missionState.setText("未完成");
                            missionState.setTextColor(Color.parseColor("#21ADB9"));
                        }
                        if (jsonObject.getInt("is_lock") == 1) {
                            missionLock.setVisibility(View.VISIBLE);
                        } else {
                            missionLock.setVisibility(View.INVISIBLE);
                        }
                        // A minus sign in eatingcalorie selects the 多吃了 label and the first
                        // character is cut off, so -150 shows 150 with that label, while 320 shows
                        // 320 with the 还可以吃 label.
                        if (String.valueOf(jsonObject.getString("eatingcalorie")).contains("-")){
                            heatHintTxt.setText("多吃了"+" ");
                          String eating = String.valueOf(jsonObject.getString("eatingcalorie"));
                            dietHeat.setText(eating.substring(1,eating.length()));
                        }else {
                            heatHintTxt.setText("还可以吃"+" ");
                            dietHeat.setText(String.valueOf(jsonObject.getString("eatingcalorie")));
                        }
                        // Locked missions open the system message at desc_url of the first entry
                        // in msg, and only that url is passed to showSysMsg; a missing msg entry
                        // throws and is caught, so the tap does nothing. Unlocked diet missions
                        // open DietCountActivity for selectDay.
                        missionLayout.setOnClickListener(v -> {
                            try {
                                if (jsonObject.getInt("is_lock") == 1) {
                                    NotifySystemMsg msg = new NotifySystemMsg();
                                    JSONObject object = jsonObject.getJSONArray("msg").getJSONObject(0);
                                    msg.id = object.getInt("id");
                                    msg.url = object.getString("desc_url");
                                    msg.jumpUrl = object.getString("content_url");
                                    msg.title = object.getString("title");
                                    msg.desc = object.getString("desc");
                                    msg.time = object.getLong("date");
                                    msg.detail = object.getString("detail");
                                    MainTabActivity.gInstance.showSysMsg(msg.url);
                                } else {
                                    Intent intent = new Intent();
                                    intent.setClass(getContext(), DietCountActivity.class);
                                    intent.putExtra("DAY", selectDay);
                                    startActivity(intent);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        });
                    } else if (jsonObject.getInt("res_id") == 53) {
                        view = LayoutInflater.from(getContext()).inflate(R.layout.item_mission_sport, null);

                        TextView sportText = (TextView) view.findViewById(R.id.sport_heat);
                        // getDouble keeps the decimal part, so 120.7 shows "120.7" and 200 shows
                        // "200.0".
                        float heat = (float) jsonObject.getDouble("sportcalorie");
                        sportText.setText(heat + "");
                        RelativeLayout missionLayout = (RelativeLayout) view.findViewById(R.id.missionLayout);
                        ImageView missionLock = (ImageView) view.findViewById(R.id.mission_lock);
                        TextView missionState = (TextView) view.findViewById(R.id.mission_state);
                        TextView missionTitle = (TextView) view.findViewById(R.id.title);

                        missionTitle.setText(jsonObject.getString("title"));
                        if (jsonObject.getString("is_done").equals("1")) {
                            missionLayout.setBackgroundResource(R.drawable.shape_corner_e5e5e5_8);
                            missionState.setText("已完成");
                            missionState.setTextColor(Color.parseColor("#999999"));
                        } else {
                            missionLayout.setBackgroundResource(R.drawable.shape_corner_ffffff_8);
                            missionState.setText("未完成");
                            missionState.setTextColor(Color.parseColor("#21ADB9"));
                        }
                        if (jsonObject.getInt("is_lock") == 1) {
                            missionLock.setVisibility(View.VISIBLE);
                        } else {
                            missionLock.setVisibility(View.INVISIBLE);
                        }
                        missionLayout.setOnClickListener(v -> {
                            try {
                                if (jsonObject.getInt("is_lock") == 1) {
                                    NotifySystemMsg msg = new NotifySystemMsg();
                                    JSONObject object = jsonObject.getJSONArray("msg").getJSONObject(0);
                                    msg.id = object.getInt("id");
                                    msg.url = object.getString("desc_url");
                                    msg.jumpUrl = object.getString("content_url");
                                    msg.title = object.getString("title");
                                    msg.desc = object.getString("desc");
                                    msg.time = object.getLong("date");
                                    msg.detail = object.getString("detail");
                                    MainTabActivity.gInstance.showSysMsg(msg.url);
                                } else {
                                    // Heat above zero opens the sports count screen, zero or less
                                    // opens today's sports entry; both get the profile weight and
                                    // selectDay.
                                    if (heat > 0) {
                                        Intent intent = new Intent();
                                        intent.setClass(getContext(), SportsCountActivity.class);
                                        intent.putExtra("WEIGHT", String.valueOf(CommonUtils.getSelfInfo().weight));
                                        intent.putExtra("DAY", selectDay);
                                        startActivity(intent);
                                    } else {
                                        Intent intent = new Intent();
                                        intent.setClass(getContext(), SportsTodayActivity.class);
                                        intent.putExtra("WEIGHT", String.valueOf(CommonUtils.getSelfInfo().weight));
                                        intent.putExtra("DAY", selectDay);
                                        startActivity(intent);
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        });
                    } else if (jsonObject.getInt("res_id") == 54) {
                        view = LayoutInflater.from(getContext()).inflate(R.layout.item_mission_weight, null);
                        TextView weightToday = (TextView) view.findViewById(R.id.weight_today);
                        RelativeLayout missionLayout = (RelativeLayout) view.findViewById(R.id.missionLayout);
                        ImageView missionLock = (ImageView) view.findViewById(R.id.mission_lock);
                        TextView missionState = (TextView) view.findViewById(R.id.mission_state);
                        TextView missionTitle = (TextView) view.findViewById(R.id.title);

                        missionTitle.setText(jsonObject.getString("title"));
                        if (jsonObject.getString("is_done").equals("1")) {
                            missionLayout.setBackgroundResource(R.drawable.shape_corner_e5e5e5_8);
                            missionState.setText("已完成");
                            missionState.setTextColor(Color.parseColor("#999999"));
                        } else {
                            missionLayout.setBackgroundResource(R.drawable.shape_corner_ffffff_8);
                            missionState.setText("未完成");
                            missionState.setTextColor(Color.parseColor("#21ADB9"));
                        }
                        if (jsonObject.getInt("is_lock") == 1) {
                            missionLock.setVisibility(View.VISIBLE);
                        } else {
                            missionLock.setVisibility(View.INVISIBLE);
                        }

                        // weight_list is read from its last element to its first, so entries a, b,
                        // c become c, b, a in weightRecord, which then feeds the chart in that
                        // order.
                        weightToday.setText(jsonObject.getString("weight"));
                        // 折线图数据取自 weight_list，倒序加入
                        JSONArray weightArr = jsonObject.getJSONArray("weight_list");
                        // The weightRecord field is replaced for each weight row built, so it
                        // holds the data of the last such row.
                        weightRecord = new ArrayList<>();
                        for (int j = 0; j < weightArr.length(); j++) {
                            if (weightArr.getJSONObject(weightArr.length() - 1 - j) != null) {
                                weightRecord.add(weightArr.getJSONObject(weightArr.length() - 1 - j).getString("weight"));
                            }
                        }
                        //折线图
                        weightChartLayout = (RelativeLayout) view.findViewById(R.id.guide_weight_chart);
                        XYSeries series = new XYSeries("体重数据");
                        XYMultipleSeriesRenderer xyMultipleSeriesRenderer = null;
                        XYMultipleSeriesDataset mXYMultipleSeriesDataset = null;
                        float maxWeight = 0;
                        float minWeight = 0;

                        xyMultipleSeriesRenderer = new XYMultipleSeriesRenderer();
                        mXYMultipleSeriesDataset = new XYMultipleSeriesDataset();
                        XYSeriesRenderer xyseriesRenderer = null;
                        // One pass finds the minimum and maximum and adds each value at x index j;
                        // the first value seeds both bounds.
                        for (int j = 0; j < weightRecord.size(); j++) {
                            if (j == 0) {
                                maxWeight = StringParser.toFloat((weightRecord.get(j)).toString());
                                minWeight = StringParser.toFloat((weightRecord.get(j)).toString());
                            } else {
                                if (StringParser.toFloat((weightRecord.get(j)).toString()) > maxWeight) {
                                    maxWeight = StringParser.toFloat((weightRecord.get(j)).toString());
                                }
                                if (StringParser.toFloat((weightRecord.get(j)).toString()) < minWeight) {
                                    minWeight = StringParser.toFloat((weightRecord.get(j)).toString());
                                }
                            }
                            series.add(j, StringParser.toFloat((weightRecord.get(j)).toString()));
                        }
                        // Padding for the Y range is a sixth of the spread, or 3 when all values
                        // are equal. Weights 60, 62 and 66 give a spread of 6, padding 1 and an
                        // axis of 59 to 67; a single weight 70 gives 67 to 73; no values leave
                        // both bounds 0 and an axis of -3 to 3.
                        float s;
                        if (maxWeight == minWeight) {
                            s = 3f;
                        } else {
                            s = (maxWeight - minWeight) / 6f;
                        }


                        maxWeight += s;
                        minWeight -= s;
                        xyMultipleSeriesRenderer.setYAxisMin(minWeight);
                        xyMultipleSeriesRenderer.setYAxisMax(maxWeight);
                        // Together with the X minimum set below, the range ends at the last point
                        // and spans at least eight units: 10 points give 2 to 9, while 5 points
                        // give -3 to 7, leaving empty room around the points.
                        xyMultipleSeriesRenderer.setXAxisMax(Math.max(7, series.getItemCount() - 1));
                        xyMultipleSeriesRenderer.setPointSize(5f);
                        mXYMultipleSeriesDataset.addSeries(series);
                        xyseriesRenderer = new XYSeriesRenderer();

                        xyseriesRenderer.setColor(Color.parseColor("#9921aeba"));

                        xyseriesRenderer.setPointStyle(PointStyle.CIRCLE);
                        xyseriesRenderer.setLineWidth(2);

                        xyseriesRenderer.setFillPoints(true);
                        xyMultipleSeriesRenderer.setApplyBackgroundColor(true);
                        if (jsonObject.getString("is_done").equals("1")) {
                            xyMultipleSeriesRenderer.setBackgroundColor(Color.parseColor("#e5e5e5"));
                        } else {
                            xyMultipleSeriesRenderer.setBackgroundColor(Color.parseColor("#ffffff"));
                        }
                        xyMultipleSeriesRenderer.setMarginsColor(Color.argb(0, 1, 1, 1));
                        xyMultipleSeriesRenderer.setShowGrid(false);
                        xyMultipleSeriesRenderer.setShowLegend(false);
                        xyMultipleSeriesRenderer.addSeriesRenderer(xyseriesRenderer);
                        xyMultipleSeriesRenderer.setYLabelsAlign(Paint.Align.RIGHT);
                        // Overridden by the later setPanEnabled(false, false) call, so the chart
                        // ends up fixed.
                        xyMultipleSeriesRenderer.setPanEnabled(true, true);
                        xyMultipleSeriesRenderer.setLabelsTextSize(20);
                        xyMultipleSeriesRenderer.setXAxisMin(series.getItemCount() - 8);

                        xyMultipleSeriesRenderer.setAxesColor(Color.WHITE);//轴颜色
                        xyMultipleSeriesRenderer.setLabelsColor(Color.WHITE);//轴上文本颜色
                        xyMultipleSeriesRenderer.setYLabelsColor(0, Color.WHITE);//Y轴显示文本颜色
                        xyMultipleSeriesRenderer.setXLabelsColor(Color.WHITE);
                        xyMultipleSeriesRenderer.setZoomEnabled(false);//设置X轴和Y轴能否缩放

                        xyMultipleSeriesRenderer.setClickEnabled(true);
                        xyMultipleSeriesRenderer.setSelectableBuffer(25);

                        // With zero margins, transparent margin colour, label and axis-title size
                        // 0 and axes hidden, the chart shows only the line and its filled points
                        // on the row background.
                        xyMultipleSeriesRenderer.setMargins(new int[]{0, 0, 0, 0});//设置边距
                        xyMultipleSeriesRenderer.setMarginsColor(0);

                        xyMultipleSeriesRenderer.setLabelsTextSize(0);//设置坐标文本大小
                        xyMultipleSeriesRenderer.setAxisTitleTextSize(0);//设置轴线文本大小

                        xyMultipleSeriesRenderer.setShowAxes(false);

                        xyMultipleSeriesRenderer.setShowLegend(false);

                        xyMultipleSeriesRenderer.setPanEnabled(false, false);

                        // Tapping the chart opens the full weight chart for selectDay;
                        // removeAllViews() keeps the container at a single chart when the row is
                        // rebuilt.
                        GraphicalView gvLineChart = ChartFactory.getLineChartView(getContext(), mXYMultipleSeriesDataset, xyMultipleSeriesRenderer);
                        gvLineChart.setOnClickListener(v -> {
                            Intent intent = new Intent(context, WeightChart2Activity.class);
                            intent.putExtra("USERID", CommonUtils.getSelfInfo().userId);
                            intent.putExtra("DAY", selectDay);
                            context.startActivity(intent);
                        });
                        weightChartLayout.removeAllViews();
                        weightChartLayout.addView(gvLineChart);

                        missionLayout.setOnClickListener(v -> {
                            try {
                                if (jsonObject.getInt("is_lock") == 1) {
                                    NotifySystemMsg msg = new NotifySystemMsg();
                                    JSONObject object = jsonObject.getJSONArray("msg").getJSONObject(0);
                                    msg.id = object.getInt("id");
                                    msg.url = object.getString("desc_url");
                                    msg.jumpUrl = object.getString("content_url");
                                    msg.title = object.getString("title");
                                    msg.desc = object.getString("desc");
                                    msg.time = object.getLong("date");
                                    msg.detail = object.getString("detail");
                                    MainTabActivity.gInstance.showSysMsg(msg.url);
                                } else {
                                    Intent intent;
                                    // Same scale choice as the weight card in onClick(), but this
                                    // path passes selectDay instead of today.
                                    int type = PreferenceHelper.getInt(Const.PREFS_WEIGHT_SCALE_TYPE);
                                    if (type == 2) {
                                        intent = new Intent(getContext(), WScale4Activity.class);
                                    } else if (type == 3 || type == 4) {
                                        intent = new Intent(getContext(), WScale4Activity.class);
                                    } else {
                                        intent = new Intent(getContext(), WScale2Activity.class);
                                    }

                                    intent.putExtra("DAY", selectDay);
                                    startActivityForResult(intent, RequestId.REQUEST_SCALE_WEIGHT);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        });
                    } else if (jsonObject.getInt("res_id") == 55) {
                        // Hint row filled from title, describe and btn_name, with the button
                        // jumping through the url object.
                        view = LayoutInflater.from(getContext()).inflate(R.layout.item_mission_hint_2, null);
                        TextView title = (TextView) view.findViewById(R.id.title);
                        TextView desc = (TextView) view.findViewById(R.id.desc);
                        Button button = (Button) view.findViewById(R.id.button);

                        title.setText(jsonObject.getString("title"));
                        desc.setText(jsonObject.getString("describe"));
                        button.setText(jsonObject.getString("btn_name"));

                        button.setOnClickListener(v -> {
                            try {
                                LocalJumpUtils.jumpView(getContext(), jsonObject.getJSONObject("url"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        });
                    } else if (jsonObject.getInt("res_id") == 56) {
                        view = LayoutInflater.from(getContext()).inflate(R.layout.item_mission_img, null);
                        ImageView missionLayout = (ImageView) view.findViewById(R.id.banner_img);
                        ImageDisplay.display(missionLayout, jsonObject.getString("banner"));
                        int width = jsonObject.getInt("width");
                        int height = jsonObject.getInt("height");
                        // Banner height keeps the image aspect against the stored
                        // com.veltefen.width value using integer arithmetic: height 300, width 750
                        // and a stored 1080 give 300 * 1080 / 750 = 432.
                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height * PreferenceHelper.getInt("com.veltefen.width") / width);
                        view.setLayoutParams(lp);

                        missionLayout.setOnClickListener(v -> {
                            try {
                                LocalJumpUtils.jumpView(getContext(), jsonObject.getJSONObject("url"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        });
                    } else if (jsonObject.getInt("res_id") == 0) {
                        view = LayoutInflater.from(getContext()).inflate(R.layout.item_mission_normal, null);
                        RelativeLayout missionLayout = (RelativeLayout) view.findViewById(R.id.missionLayout);
                        RoundedImageView missionImg = (RoundedImageView) view.findViewById(R.id.mission_background_img);
                        // The corner radius is 5 scaled by the stored com.veltefen.density value.
                        missionImg.setCornerRadius(5 * PreferenceHelper.getFloat("com.veltefen.density"));
                        TextView missionTitle = (TextView) view.findViewById(R.id.mission_title);
                        missionTitle.setText(jsonObject.getString("title"));
                        ImageView missionLock = (ImageView) view.findViewById(R.id.mission_lock);
                        TextView missionState = (TextView) view.findViewById(R.id.mission_state);
                        if (jsonObject.getString("is_done").equals("1")) {
                            missionLayout.setBackgroundResource(R.drawable.shape_corner_e5e5e5_8);
                            missionState.setText("已完成");
                            missionState.setTextColor(Color.parseColor("#999999"));
                        } else {
                            missionLayout.setBackgroundResource(R.drawable.shape_f7f7f7_100_8_8_8_8);
                            missionState.setText("未完成");
                            missionState.setTextColor(Color.parseColor("#21ADB9"));
                        }
                        // Locked normal missions show a lock icon chosen by completion; unlocked
                        // ones use INVISIBLE so the row keeps the icon's space.
                        if (jsonObject.getInt("is_lock") == 1) {
                            missionLock.setVisibility(View.VISIBLE);
                            if (jsonObject.getString("is_done").equals("1")) {
                                missionLock.setImageResource(R.drawable.ic_mission_lock_done);
                            } else {
                                missionLock.setImageResource(R.drawable.ic_mission_lock);
                            }
                        } else {
                            missionLock.setVisibility(View.INVISIBLE);
                        }
                        if (!TextUtils.isEmpty(jsonObject.getString("img_url"))) {
                            missionImg.setVisibility(View.VISIBLE);
                            ImageDisplay.display(missionImg, jsonObject.getString("img_url"));
                        } else {
                            missionImg.setVisibility(View.INVISIBLE);
                        }

                        missionLayout.setOnClickListener(v -> {
                            try {
                                if (jsonObject.getInt("is_lock") == 1) {
                                    NotifySystemMsg msg = new NotifySystemMsg();
                                    JSONObject object = jsonObject.getJSONArray("msg").getJSONObject(0);
                                    msg.id = object.getInt("id");
                                    msg.url = object.getString("desc_url");
                                    msg.jumpUrl = object.getString("content_url");
                                    msg.title = object.getString("title");
                                    msg.desc = object.getString("desc");
                                    msg.time = object.getLong("date");
                                    msg.detail = object.getString("detail");
                                    MainTabActivity.gInstance.showSysMsg(msg.url);
                                } else {
                                    LocalJumpUtils.jumpView(getActivity(), jsonObject.getJSONObject("url"));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        });
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // A ListView row cannot be null, so an unmatched row becomes an empty View.
            if (view == null) {
                view = new View(viewGroup.getContext());
            }
            return view;
        }
    }

    /**
     * Fills mList with six choices in the order the niaotong dialog index expects: two without a
     * colour icon, then 1+ to 4+ with colours. The same list object is kept and cleared on later
     * calls.
     */
    public void initNiaoTong() {
        if (mList == null) {
            mList = new ArrayList<HashMap<String, Object>>();
        } else {
            mList.clear();
        }

        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put(DIALOG_ICON, null);
        map.put(DIALOG_TITLE, "未检测");
        mList.add(map); // 将 map系信息加入到 mList中

        map = new HashMap<String, Object>();
        map.put(DIALOG_ICON, null);
        map.put(DIALOG_TITLE, "无显示");
        mList.add(map);

        map = new HashMap<String, Object>();
        map.put(DIALOG_ICON, "#E9D2E6");
        map.put(DIALOG_TITLE, "1+");
        mList.add(map);

        map = new HashMap<String, Object>();
        map.put(DIALOG_ICON, "#D8A6CB");
        map.put(DIALOG_TITLE, "2+");
        mList.add(map);

        map = new HashMap<String, Object>();
        map.put(DIALOG_ICON, "#B27DB3");
        map.put(DIALOG_TITLE, "3+");
        mList.add(map);

        map = new HashMap<String, Object>();
        map.put(DIALOG_ICON, "#7C4894");
        map.put(DIALOG_TITLE, "4+");
        mList.add(map);
    }

    /**
     * Adapter for a horizontal list of value cards; each item shows value, unit and value_hame,
     * colours value and unit with value_color, and is sized to a third of the list width so three
     * cards fill it. convertView is reused.
     */
    public class HorizonAdapter extends BaseAdapter {

        public JSONArray array = new JSONArray();

        private HorizonAdapter(JSONArray array) {
            this.array = array;
        }

        @Override
        public int getCount() {
            return array.length();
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
        public View getView(int i, View view, ViewGroup viewGroup) {
            if (view == null) {
                view = LayoutInflater.from(getContext()).inflate(R.layout.item_guide_weight, null);
            }
            TextView value = (TextView) view.findViewById(R.id.value);
            TextView unit = (TextView) view.findViewById(R.id.unit);
            TextView title = (TextView) view.findViewById(R.id.title);

            try {
                JSONObject jsonObject = array.getJSONObject(i);
                value.setText(jsonObject.getString("value"));
                unit.setText(jsonObject.getString("unit"));
                title.setText(jsonObject.getString("value_hame"));

                value.setTextColor(Color.parseColor(jsonObject.getString("value_color")));
                unit.setTextColor(Color.parseColor(jsonObject.getString("value_color")));

            } catch (JSONException e) {
                e.printStackTrace();
            }
            view.setLayoutParams(new LinearLayout.LayoutParams(horizontalListView.getWidth() / 3, LinearLayout.LayoutParams.MATCH_PARENT));


            return view;
        }
    }


    /**
     * Holder pairing an image view with a text view.
     */
    class ListViewItemHolder {
        ImageView imageView;
        TextView textView;
    }


    //蓝牙逻辑

    private void checkBlooth() {
        // Answers Flutter with a confirmBlueTooth event whose toFlutter value is false,
        // true_location_off or true_location_on. On API 31 and later: no adapter gives false,
        // missing fine location gives true_location_off, location plus both scan and connect
        // permissions gives true_location_on, and location without them gives false; this branch
        // does not look at whether Bluetooth is switched on.
        if (Build.VERSION.SDK_INT >= 31) {
            //验证是否支持蓝牙
            BluetoothManager bluetoothManager = (BluetoothManager) getContext().getSystemService(Context.BLUETOOTH_SERVICE);
            BluetoothAdapter blueAdapter = bluetoothManager.getAdapter();
            Map<String, Object> map = new HashMap<>();

            if (blueAdapter != null) {
                //支持蓝牙设备，判断权限
                if (checkLocationPermission2()) {
                    //没有定位权限的情况
                    map.put("toFlutter", "true_location_off");
                } else {
                    //获取定位权限了
                    if (checkBLEPermission()) {
                        //获取蓝牙权限了
                        map.put("toFlutter", "true_location_on");
                    } else {
                        map.put("toFlutter", "false");
                    }
                }
            } else {
                map.put("toFlutter", "false");
            }

            FlutterRegistry.router().sendEventToFlutter("confirmBlueTooth", map);

        } else {
            // Before API 31 the switch state decides first: no adapter sends no event at all, a
            // disabled adapter sends false, and an enabled one sends true_location_off or
            // true_location_on depending on fine location.
            BluetoothAdapter blueadapter = BluetoothAdapter.getDefaultAdapter();
            if (blueadapter != null) {
                //支持蓝牙
                if (blueadapter.isEnabled()) {
                    if (checkLocationPermission2()) {
                        Map<String, Object> map = new HashMap<>();
                        map.put("toFlutter", "true_location_off");
                        FlutterRegistry.router().sendEventToFlutter("confirmBlueTooth", map);
                    } else {
                        Map<String, Object> map = new HashMap<>();
                        map.put("toFlutter", "true_location_on");
                        FlutterRegistry.router().sendEventToFlutter("confirmBlueTooth", map);
                    }
                } else {
                    Map<String, Object> map = new HashMap<>();
                    map.put("toFlutter", "false");
                    FlutterRegistry.router().sendEventToFlutter("confirmBlueTooth", map);
                }
            }
        }

    }

    /**
     * Returns what BluetoothAdapter.enable() returns, or false when the device has no adapter.
     */
    public boolean turnOnBluetooth() {
        BluetoothManager bluetoothManager = (BluetoothManager) getActivity().getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter blueAdapter = bluetoothManager.getAdapter();

        if (blueAdapter != null) {
            return blueAdapter.enable();
        } else {
            return false;
        }
    }

    /**
     * True only when both BLUETOOTH_SCAN and BLUETOOTH_CONNECT are granted.
     */
    private boolean checkBLEPermission() {
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.BLUETOOTH_SCAN) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED
        ) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Inverted sense: true means ACCESS_FINE_LOCATION is not granted, and callers treat true as
     * location off.
     */
    private boolean checkLocationPermission2() {
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Queries bound devices with deviceBrand 1 and stores a mac in the weight scale preference.
     * The callback is passed through LifecycleJsonCallbacks.bindOwner with this fragment as owner;
     * toasts and failures are ignored.
     */
    private void deviceCommonDim() {
        Map<String, Object> map = new HashMap<>();
        map.put("deviceBrand", "1");
        CgmJsonTransport.deviceCommonDim(
                JsonUtil.toJsonObject(map),
                LifecycleJsonCallbacks.bindOwner(this, new LegacyJsonCallback() {
                    @Override
                    public void onToast(@Nullable String toast) {
                    }

                    @Override
                    public void onSuccess(@Nullable com.alibaba.fastjson.JSONObject data) {
                        // The fastjson result is turned into an org.json object by a Gson round
                        // trip so the JSON helpers here can read rows.
                        try {
                            JSONObject object = new JSONObject(new Gson().toJson(data));
                            if (EmptyUtils.isNotEmptyJsonObject(object)) {
                                JSONArray deviceList = object.getJSONArray("rows");
                                LogUtil.e("绑定的设备列表", deviceList.toString());
                                if (EmptyUtils.isNotEmptyJsonArray(deviceList)) {
                                    //有绑定，查看是否有可用的设备
                                    for (int i = 0; i < deviceList.length(); i++) {
                                        // Only rows with status 1 and a non-empty deviceInfo
                                        // string count, and the mac inside deviceInfo defaults to
                                        // 1 when absent. Each match overwrites the same
                                        // preference, so with two active rows holding macs A and
                                        // B, B is kept.
                                        if ("1".equals(deviceList.getJSONObject(i).getInt("status") + "")) {
                                            String deviceInfoStr = EmptyUtils.optStringSafely(deviceList.getJSONObject(i), "deviceInfo", "");
                                            if (TextUtils.isEmpty(deviceInfoStr)) {
                                                continue;
                                            }
                                            JSONObject deviceInfoJb = new JSONObject(deviceInfoStr);
                                            String mac = EmptyUtils.optStringSafely(deviceInfoJb, "mac", "1");
                                            PreferenceHelper.putString(Const.PREFS_WEIGHT_SCALE_MACS, mac);
                                        }
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            throw new RuntimeException(e);
                        }
                    }

                    @Override
                    public void onFail(Throwable throwable) {
                    }
                })
        );
    }

    /**
     * Handles request code 10000: when the first permission is granted, WebViewActivity opens a
     * fixed page with isFromAiNuo set; otherwise a toast asks for the permission. Empty result
     * arrays, which Android delivers for an interrupted request, are ignored.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 10000 && grantResults.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Intent intent = new Intent(getActivity(), WebViewActivity.class);
                intent.putExtra("isFromAiNuo", true);
                intent.putExtra("com.nu.extra.url", "https://api.health-app.example/openai/aih5");
                startActivity(intent);
            } else {
                FragmentToast.show(this, "请打开体重管家录音权限");
            }

        }
    }

}
