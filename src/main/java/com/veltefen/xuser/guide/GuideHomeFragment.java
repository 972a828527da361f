/*
 * Shows a daily guide page. The fragment inflates its layout once and reuses it across view
 * recreations. When a project URL is stored in preferences, it shows an embedded web page.
 * Otherwise it waits for platform login and then requests the selected day's mission data with
 * GetUserMissonDay3Task. The reply comes back through update(HttpTask), which fills the dietitian
 * card, plan and weight panels, and builds adapters for the mission list, tool grid and health
 * articles, plus the service center card. selectDay and moveAnimationState are shared state: the
 * day buttons and posted String events change them, and the next reply is rendered for that day
 * and slides in from the matching side.
 */
package com.veltefen.xuser.guide;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.common.core.eventbus.EventBusRegistry;
import com.common.core.umeng.UmengRegistry;
import com.veltefen.xuser.MainTabActivity;
import com.veltefen.xuser.R;
import com.veltefen.xuser.account.NTWebviewClient;
import com.veltefen.xuser.activity.WebViewActivity;
import com.veltefen.xuser.ble.activity.WScale2Activity;
import com.veltefen.xuser.ble.activity.WScale4Activity;
import com.veltefen.xuser.common.CommonUtils;
import com.veltefen.xuser.common.Const;
import com.veltefen.xuser.common.LocalJumpUtils;
import com.veltefen.xuser.common.PreferenceHelper;
import com.veltefen.xuser.common.ui.FragmentHeaderUi;
import com.veltefen.xuser.common.ui.FragmentProgressUi;
import com.veltefen.xuser.common.ui.HttpTasks;
import com.veltefen.xuser.database.dao.DAOFactory;
import com.veltefen.xuser.database.dao.impl.MsgDAOImpl;
import com.veltefen.xuser.guide.activity.DietitianGuideShowActivity;
import com.veltefen.xuser.guide.activity.GuideMonthMissionActivity;
import com.veltefen.xuser.im.nav.VeltefenImNav;
import com.veltefen.xuser.mine.health.DietCountActivity;
import com.veltefen.xuser.mine.health.HealthDiaryActivity;
import com.veltefen.xuser.mine.health.SportsCountActivity;
import com.veltefen.xuser.mine.health.SportsTodayActivity;
import com.veltefen.xuser.mine.health.WeightChart2Activity;
import com.veltefen.xuser.model.CircleMessage;
import com.veltefen.xuser.model.NotifySystemMsg;
import com.veltefen.xuser.model.RequestId;
import com.veltefen.xuser.network.http.GetUserMissonDay3Task;
import com.veltefen.xuser.network.http.HttpObserver;
import com.veltefen.xuser.network.http.HttpTask;
import com.veltefen.xuser.network.http.HttpTaskObserver;
import com.veltefen.xuser.network.http.LoginHelper;
import com.veltefen.xuser.network.http.PushTask;
import com.veltefen.xuser.utils.ImageDisplay;
import com.veltefen.xuser.utils.StringParser;
import com.veltefen.xuser.utils.ToastUtils;
import com.veltefen.xuser.widget.HorizontalListView;
import com.veltefen.xuser.widget.ReboundScrollView;
import com.daltenex.utils.DateUtils;
import com.daltenex.widgets.roundedimageview.RoundedImageView;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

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
 * Implements HttpObserver so finished HTTP tasks are delivered to update(). Implements
 * OnClickListener for the header date and the two day-navigation buttons, which init() wires to
 * this instance.
 */
public class GuideHomeFragment extends Fragment implements HttpObserver, View.OnClickListener {

    private CircleBannerView circleBannerView;
    private TextView circleBannerTitle, circleMore;
    /**
     * Day whose missions are requested, as a yyyy-MM-dd string. initViews starts it at today. The
     * day buttons and onMessageEvent change it, and click handlers read it at click time.
     */
    private String selectDay;
    private TextView moreService;

    private TextView missionTxt;
    private ListView healthInfoList;
    protected View rootView;
    /**
     * Stays null when the host activity is not a FragmentActivity, because onAttach assigns it
     * only after an instanceof check.
     */
    protected FragmentActivity activity;
    private LinearLayout planLayout;
    private RelativeLayout weightChartLayout;
    private WebView ntWebView;
    /**
     * Host context from onAttach. The click handlers and adapters that start activities or show
     * toasts use it.
     */
    protected Context context;
    private TextView goalWeightTxt, currentWeightTxt, weightChangeTxt, initWeightTxt,nextStageWeightTxt,nextStageWeightTxtDesc;
    private MsgDAOImpl msgDAO = DAOFactory.getInstance().getMsgDAO();
    private ListView missionList;
    private ReboundScrollView reboundScrollView;
    private TextView headShow, moreHealthInfo,planNameTxt,planStateTxt;
    private HorizontalListView horizontalListView;
    private GridView menuGrid;
    private GridViewAdapter gridViewAdapter;
    private MissionAdapter missionAdapter;
    private ImageButton goDayBeforeImg, goDayNextImg;
    private LinearLayout dateLayout;
    private RoundedImageView mDietitianAvatar;
    private TextView mDietitianName, mDietitianTime, mDietitianComment;
    private Button mContactBtn, mRegisterBtn;
    private LinearLayout commentLayout, contactLayout, registerLayout,projectLayout;
    /**
     * Static reference that initViews sets to the fragment that most recently inflated its view.
     */
    private static GuideHomeFragment instance;
    private ImageView nextStageImg;
    /**
     * Overwritten each time the weight mission row is rendered. It holds the chart points built in
     * MissionAdapter.getView.
     */
    private XYSeries series;
    /**
     * Replaced with a fresh list on every weight row render and filled in reverse order from the
     * row's weight_list.
     */
    private ArrayList<String> weightRecord = new ArrayList<>();
    /**
     * Computed once in initViews as yyyy-MM-dd. It is passed to the weight chart screen, while
     * other screens receive selectDay.
     */
    private String today;
    /**
     * Handle of the login poll started in onResume. It is kept so onPause can stop the poll before
     * it completes.
     */
    private Disposable loginPollDisposable;

    public GuideHomeFragment() {
    }

    /**
     * Runs before onCreateView. The context stored here is what init() later hands to the web view
     * client.
     */
    @Override
    public void onAttach(Activity act) {
        super.onAttach(act);
        this.context = act;
        if (act instanceof FragmentActivity) {
            activity = (FragmentActivity) act;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and removed in onDestroy, so update() keeps receiving finished tasks for
        // the whole fragment lifetime, even while the view is detached.
        HttpTaskObserver.add(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // On a repeat call the already inflated rootView is reused. It must first be removed from
        // its previous parent, because Android throws IllegalStateException when a view that still
        // has a parent is added to another one.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }

        } else {
            // Runs only while rootView is null. View lookups, listener wiring and the EventBus
            // registration therefore happen once per fragment instance.
            initViews(inflater, container);
        }
        return rootView;
    }

    /**
     * Only valid after initViews has inflated rootView; before that rootView is null.
     */
    protected View findViewById(int id) {
        return rootView.findViewById(id);
    }

    /**
     * The order matters: the layout must be inflated before init() looks views up. selectDay is
     * set to today last, after the String event subscription, which delivers events on the main
     * thread to onMessageEvent.
     */
    protected void initViews(LayoutInflater inflater, ViewGroup container) {
        instance = this;
        rootView = inflater.inflate(R.layout.fragment_guide_home, container,
                false);
        init();
        today = DateUtils.dateFormat(new Date(), "yyyy-MM-dd");
        EventBusRegistry.register(this, String.class, null, EventBusRegistry.ThreadMode.MAIN, (str) -> {
            onMessageEvent(str);
        });
        selectDay = today;
    }

    @Override
    public void onDestroy() {
        // The observer is removed and the EventBus subscription dropped here, balancing the
        // registrations made in onCreate and initViews.
        HttpTaskObserver.remove(this);
        super.onDestroy();
        EventBusRegistry.unregister(this);
    }
     /**
      * Slide direction for the next rendered reply. 0 means no new layout animation, 1 selects
      * in_slide_left, and 2 selects in_slide_right. update() reads it when it builds the date
      * layout animation.
      */
     private int moveAnimationState=0;
    /**
     * Compares the current selectDay with the posted day using DateUtils.getSpaceDays. A positive
     * result sets state 1, zero sets 0, and a negative result sets 2. It only records the new day
     * and direction and sends no request, so the data for that day is loaded by the next request,
     * for example from onResume.
     */
    public void onMessageEvent(String day) {
        if(DateUtils.getSpaceDays(selectDay,day)>0){
            moveAnimationState=1;
        }else  if(DateUtils.getSpaceDays(selectDay,day)==0){
            moveAnimationState=0;
        }else  if(DateUtils.getSpaceDays(selectDay,day)<0){
            moveAnimationState=2;
        }

        selectDay = day;
    }

    @Override
    public void onResume() {
        // The analytics page start here is paired with onPageEnd in onPause.
        super.onResume();
        UmengRegistry.analytics().onPageStart("GuideFragment");
        // The mission request is sent only when no project URL is stored, which is the case where
        // init() shows the native guide layout. interval(0, 500) ticks immediately and then every
        // 500 ms. takeUntil completes the stream on the first tick for which isPlatformLogined
        // returns true, so onComplete fires at once when login is already done. observeOn moves
        // that completion onto the main thread before the request is sent.
        if (TextUtils.isEmpty(PreferenceHelper.getString("prefs_exprience_project_url"))) {
            // poll until the platform login is done, then load the day's missions
            Observable.interval(0, 500, TimeUnit.MILLISECONDS)
                    .takeUntil(new Predicate<Long>() {
                        @Override
                        public boolean test(Long aLong) throws Exception {
                            return LoginHelper.isPlatformLogined();
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Long>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            // Keeping the disposable lets onPause cancel a poll that has not
                            // completed. In that case no request is sent for this resume, and the
                            // next onResume starts a new poll.
                            loginPollDisposable = d;

                        }

                        @Override
                        public void onNext(Long aLong) {
                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onComplete() {

                            // Uses selectDay as it is when login completes, so a day set by an
                            // event or a button before then is the one requested.
                            HttpTasks.send(GuideHomeFragment.this, new GetUserMissonDay3Task(selectDay));
                        }
                    });

        }

        // Badge refresh only runs when the host is MainTabActivity. Tab index 4 shows a red point
        // with the unread system message count when it is above 0 and hides it otherwise. Both
        // calls go through the static MainTabActivity.instance() rather than getActivity().
        if (getActivity() instanceof MainTabActivity) {
            ((MainTabActivity) getActivity()).applyLegacyMessageTabBadgeIfNeeded();
            if (DAOFactory.getInstance().getSystemMessageDao().unReadCount() > 0) {
                MainTabActivity.instance().showTabRedPoint(4, DAOFactory.getInstance().getSystemMessageDao().unReadCount());
            } else {
                MainTabActivity.instance().hideTabRedPoint(4);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        UmengRegistry.analytics().onPageEnd("GuideFragment");
        // Disposing and clearing the field makes a repeated onPause a no-op and lets the next
        // onResume store a new handle.
        if (loginPollDisposable != null) {
            loginPollDisposable.dispose();
            loginPollDisposable = null;
        }

    }


    /**
     * Looks up every view the fragment updates and configures the embedded web view. Whether the
     * project page or the native guide layout is shown is decided here only. Because initViews
     * calls this once per instance, a change to the stored URL takes effect only when a new
     * fragment instance builds its view.
     */
    private void init() {
        projectLayout = (LinearLayout) findViewById(R.id.projectLayout);
              ntWebView = (WebView) findViewById(R.id.webview);
        // Passing false clears only the in-memory cache and keeps the disk files.
        ntWebView.clearCache(false);
        NTWebviewClient webViewClient = new NTWebviewClient(context);
        ntWebView.setWebViewClient(webViewClient);
        WebSettings settings = ntWebView.getSettings();
        // The web view runs JavaScript, sends a fixed user agent string and has file access turned
        // off. The URL it loads is the stored preference passed through CommonUtils.getAddedUrl.
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(false);
        settings.setUserAgentString("Veltefen");
        settings.setAllowFileAccess(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setSavePassword(false);
        ntWebView.loadUrl(CommonUtils.getAddedUrl(PreferenceHelper.getString("prefs_exprience_project_url")));
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                .permitAll().build();
        StrictMode.setThreadPolicy(policy);
        headShow = (TextView) findViewById(R.id.guide_date);
        headShow.setOnClickListener(this);
        // A non-empty project URL hides the native guide layout, shows projectLayout, hides the
        // header's left button and sets the header title. An empty URL does the reverse and leaves
        // the header as inflated.
        if (!TextUtils.isEmpty(PreferenceHelper.getString("prefs_exprience_project_url"))) {
            findViewById(R.id.layout_guild_main).setVisibility(View.GONE);
            projectLayout.setVisibility(View.VISIBLE);
            FragmentHeaderUi.hideLeftBtn(rootView);
            FragmentHeaderUi.setTitle(rootView, "大众健康膳食体验项目");
        } else {
            projectLayout.setVisibility(View.GONE);
            findViewById(R.id.layout_guild_main).setVisibility(View.VISIBLE);
        }
        mDietitianAvatar = (RoundedImageView) findViewById(R.id.avatar);
        mDietitianName = (TextView) findViewById(R.id.name);
        mDietitianTime = (TextView) findViewById(R.id.time);
        commentLayout = (LinearLayout) findViewById(R.id.commentLayout);
        mDietitianComment = (TextView) findViewById(R.id.dietitian_comment);
        contactLayout = (LinearLayout) findViewById(R.id.contactLayout);
        mContactBtn = (Button) findViewById(R.id.contactBtn);
        registerLayout = (LinearLayout) findViewById(R.id.show_register_layout);
        mRegisterBtn = (Button) findViewById(R.id.btn_register);
        dateLayout = (LinearLayout) findViewById(R.id.date_layout);
        planLayout = (LinearLayout) findViewById(R.id.plan_layout);
        missionTxt = (TextView) findViewById(R.id.mission_name);

        planNameTxt=(TextView) findViewById(R.id.plan_name);
        planStateTxt=(TextView) findViewById(R.id.plan_state);
        horizontalListView = (HorizontalListView) findViewById(R.id.horizon_listview);
        healthInfoList = (ListView) findViewById(R.id.health_info_list);
        moreHealthInfo = (TextView) findViewById(R.id.guide_info_more_txt);
        moreService = (TextView) findViewById(R.id.guide_center_more_txt);
        reboundScrollView = (ReboundScrollView) findViewById(R.id.guide_reboundScrollview);
        missionList = (ListView) findViewById(R.id.mission_list);
        menuGrid = (GridView) findViewById(R.id.guide_grid);
        // The two day buttons and the header date all route to this fragment's onClick, which
        // tells them apart by identity.
        goDayBeforeImg = (ImageButton) findViewById(R.id.guide_date_before);
        goDayBeforeImg.setOnClickListener(this);
        goDayNextImg = (ImageButton) findViewById(R.id.guide_date_after);
        goDayNextImg.setOnClickListener(this);
        initWeightTxt = (TextView) findViewById(R.id.patients_init_weight);
        goalWeightTxt = (TextView) findViewById(R.id.patients_goal_weight);
        nextStageWeightTxt=(TextView) findViewById(R.id.patients_next_stage_weight);
        nextStageWeightTxtDesc=(TextView) findViewById(R.id.patients_next_stage_weight_desc);
        currentWeightTxt = (TextView) findViewById(R.id.patients_current_weight);
        weightChangeTxt = (TextView) findViewById(R.id.patients_change_weight);
        nextStageImg=(ImageView) findViewById(R.id.next_stage);
        circleBannerTitle = (TextView) findViewById(R.id.circle_banner_title);
        circleMore = (TextView) findViewById(R.id.health_circle_more_txt);
        circleBannerView = (CircleBannerView) findViewById(R.id.circle_banner);
    }

    @Override
    public void update(HttpTask task) {
        if (task instanceof PushTask) {
            if (task.getResultCode() == HttpTask.ResultCode.OK) {
                if (getActivity() instanceof MainTabActivity) {
                    ((MainTabActivity) getActivity()).applyLegacyMessageTabBadgeIfNeeded();
                }
            }
        } else if (task instanceof GetUserMissonDay3Task) {
            // The progress indicator is cancelled before the result code is checked, so it closes
            // on failure as well as on success.
            FragmentProgressUi.cancel(this);
            if (task.getResultCode() == HttpTask.ResultCode.OK) {
                // dietitianType 1, 2 and 3 each show exactly one of the contact, register and
                // comment layouts and hide the other two. Any other value leaves these layouts as
                // the previous reply set them.
                mDietitianAvatar.setCornerRadius(64f);
                if (TextUtils.isEmpty(((GetUserMissonDay3Task) task).dietitianUrl)) {
                    mDietitianAvatar.setImageResource(R.drawable.ic_avatar);
                } else {
                    ImageDisplay.display(mDietitianAvatar, ((GetUserMissonDay3Task) task).dietitianUrl);
                }
                if (((GetUserMissonDay3Task) task).dietitianType == 1) {
                    contactLayout.setVisibility(View.VISIBLE);
                    commentLayout.setVisibility(View.GONE);
                    registerLayout.setVisibility(View.GONE);
                    mDietitianTime.setText("");
                    // The listener captures this reply's task. The chat target therefore stays
                    // this reply's dietitianId until a later successful reply replaces the
                    // listener. An empty id shows a toast instead of opening the chat.
                    mContactBtn.setOnClickListener(v -> {
                        if (((GetUserMissonDay3Task) task).dietitianId.length() > 0) {
                            VeltefenImNav.openC2CChat(context, Integer.parseInt(((GetUserMissonDay3Task) task).dietitianId), null);
                        }else{
                            ToastUtils.show(context,"暂无分配营养师");
                        }
                    });
                } else if (((GetUserMissonDay3Task) task).dietitianType == 2) {
                    contactLayout.setVisibility(View.GONE);
                    commentLayout.setVisibility(View.GONE);
                    registerLayout.setVisibility(View.VISIBLE);
                    mDietitianTime.setText("");
                    mRegisterBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivity(new Intent(getActivity(), HealthDiaryActivity.class));
                        }
                    });
                } else if (((GetUserMissonDay3Task) task).dietitianType == 3) {
                    contactLayout.setVisibility(View.GONE);
                    commentLayout.setVisibility(View.VISIBLE);
                    registerLayout.setVisibility(View.GONE);
                    mDietitianComment.setText(((GetUserMissonDay3Task) task).dietitianReply);
                    // The comment time is only set when dietitianTime is non-empty; otherwise the
                    // previous text remains.
                    if (((GetUserMissonDay3Task) task).dietitianTime.length() > 0) {
                        Date date = new Date();
                        // dietitianTime holds seconds, and appending "000" turns it into
                        // milliseconds as text before parsing. For example, "1234" becomes 1234000
                        // ms.
                        date.setTime(Long.valueOf(((GetUserMissonDay3Task) task).dietitianTime + "000"));
                        String time = DateUtils.dateFormat(date, "yyyy/MM/dd HH:mm");
                        if (DateUtils.isToday(date)) {
                            // The formatted string yyyy/MM/dd HH:mm has 16 characters. Cutting at
                            // index 11 drops the 11-character date prefix and leaves HH:mm, so
                            // today's replies show only the time.
                            mDietitianTime.setText(time.substring(11, time.length()));
                        } else {
                            mDietitianTime.setText(time);
                        }
                    }

                    mDietitianComment.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, DietitianGuideShowActivity.class);
                            // The id is parsed when the comment is tapped, from the reply that set
                            // this listener.
                            intent.putExtra("DIETITIANID", Integer.parseInt((((GetUserMissonDay3Task) task).dietitianId)));
                            startActivity(intent);
                        }
                    });
                }
                // The header shows the reply's dayString followed by the weekday that
                // DateUtils.dateToWeek derives from it.
                headShow.setText(((GetUserMissonDay3Task) task).dayString + " " + DateUtils.dateToWeek(((GetUserMissonDay3Task) task).dayString));
                freshPlanLayout(((GetUserMissonDay3Task) task).planInfo);
                freshWeightLayout(((GetUserMissonDay3Task) task).weightInfo);
                if (TextUtils.isEmpty(((GetUserMissonDay3Task) task).missionTitle)) {
                    missionTxt.setVisibility(View.GONE);
                } else {
                    missionTxt.setVisibility(View.VISIBLE);
                    missionTxt.setText(((GetUserMissonDay3Task) task).missionTitle);
                }

                // A controller is built only for states 1 and 2. With state 0 the date layout
                // keeps whatever layout animation an earlier reply set.
                LayoutAnimationController controller=null;
                if(moveAnimationState==1){
                    controller= new LayoutAnimationController(AnimationUtils.loadAnimation(getContext(),R.anim.in_slide_left));
                    controller.setOrder(LayoutAnimationController.ORDER_NORMAL);
                }else if(moveAnimationState==2){
                    controller = new LayoutAnimationController(AnimationUtils.loadAnimation(getContext(), R.anim.in_slide_right));
                    controller.setOrder(LayoutAnimationController.ORDER_NORMAL);
                }

                if (controller != null) {
                    // The delay is a fraction of the animation duration, so each child of
                    // dateLayout starts 10% of the slide duration after the previous one.
                    controller.setDelay(0.1f);
                    dateLayout.setLayoutAnimation(controller);
                }

                // A new adapter is created for every reply. The list height is recomputed from its
                // children after the adapter is set, because the helper measures the rows the
                // adapter produces.
                missionAdapter = new MissionAdapter(((GetUserMissonDay3Task) task).missionArray);
                missionList.setAdapter(missionAdapter);
                CommonUtils.setListViewHeightBasedOnChildren(missionList);
                freshCircleRecommend(((GetUserMissonDay3Task) task).circleTitle, ((GetUserMissonDay3Task) task).circleList);
                gridViewAdapter = new GridViewAdapter(((GetUserMissonDay3Task) task).toolsArray);
                menuGrid.setAdapter(gridViewAdapter);
                CommonUtils.setListViewHeightBasedOnChildren(menuGrid);
                freshHealthInfo(((GetUserMissonDay3Task) task).healthInfo);
                freshServiceCenterLayout(((GetUserMissonDay3Task) task).serviceInfo);

                // These listeners are rebound on every reply so they capture the current task's
                // healthInfoMore object and serviceCenterMore URL.
                moreHealthInfo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LocalJumpUtils.jumpView(context, ((GetUserMissonDay3Task) task).healthInfoMore);
                    }
                });
                moreService.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent it4 = new Intent(context, WebViewActivity.class);
                        it4.putExtra("TITLE", "服务中心");
                        it4.putExtra("com.nu.extra.url", ((GetUserMissonDay3Task) task).serviceCenterMore);
                        startActivity(it4);

                    }
                });

            } else {
                ToastUtils.show(context, task.getErrorMsg());
            }
        }
    }

    /**
     * Fills the recommendation banner with a 2000 delay value for the list. The "more" link sets
     * the static MainTabActivity.selectTabId to 1 and then starts MainTabActivity with the
     * selected day in the DAY extra. It reads selectDay at click time.
     */
    private void freshCircleRecommend(String title, List<CircleMessage> list) {
        circleBannerTitle.setText(title);
        circleBannerView.delayTime(2000).build(list);
        circleMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainTabActivity.selectTabId = 1;
                Intent intent = new Intent();
                intent.setClass(context, MainTabActivity.class);
                intent.putExtra("DAY", selectDay);
                context.startActivity(intent);
            }
        });
    }

    /**
     * A null plan object hides the layout. Otherwise the layout is made visible before parsing. A
     * missing plan_name, state or url key throws JSONException, which is caught: the fields set
     * before the failing key keep their new text and no new click listener is attached.
     */
    private void freshPlanLayout(JSONObject planObj) {
        if (planObj != null) {
            planLayout.setVisibility(View.VISIBLE);
            try {
                String planName= planObj.getString("plan_name");
                planNameTxt.setText(planName);
                planStateTxt.setText(planObj.getString("state"));
                String urlPlan= planObj.getString("url");
                planLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The URL is checked at tap time. An empty URL shows a toast, and a
                        // non-empty one opens WebViewActivity titled with the plan name.
                        if ( TextUtils.isEmpty(urlPlan)){
                            ToastUtils.show(context,"暂无方案详情");
                        }else{
                            Intent it4 = new Intent(context, WebViewActivity.class);
                            it4.putExtra("TITLE",planName);
                            it4.putExtra("com.nu.extra.url", urlPlan);
                            startActivity(it4);}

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
     * A null weight object hides the weight panel. Otherwise the four weights are read in the
     * order init, goal, next and current, each starting at 0. A missing key throws JSONException
     * and stops parsing there, so every later value stays 0. For example, a missing next_weight
     * leaves both the next-stage and current weights at 0.
     */
    private void freshWeightLayout(JSONObject weightObj) {
        if (weightObj != null) {
            findViewById(R.id.weight_layout).setVisibility(View.VISIBLE);
            float initweight = 0, goalWeight = 0, currentWeight = 0,nextStageWeight=0;try {
             initweight = Float.valueOf(weightObj.getString("init_weight"));
                goalWeight = Float.valueOf(weightObj.getString("goal_weight"));
                nextStageWeight=Float.valueOf(weightObj.getString("next_weight"));
                currentWeight = Float.valueOf(weightObj.getString("current_weight"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            initWeightTxt.setText("" + initweight);
            // A goal of 0 or below, including a missing goal, shows placeholder text instead of a
            // number.
            if (goalWeight > 0) {
                goalWeightTxt.setText("" + goalWeight);
            } else {
                goalWeightTxt.setText("暂无");
            }
            // The next-stage marker, its text and its description are shown only for a positive
            // next_weight. When init equals goal, delta is 0 and the division is skipped, so the
            // marker is visible but keeps its previous layout position.
            if(nextStageWeight>0){
               nextStageWeightTxt.setVisibility(View.VISIBLE);
               nextStageWeightTxtDesc.setVisibility(View.VISIBLE);
                nextStageImg.setVisibility(View.VISIBLE);
                nextStageWeightTxt.setText("" + nextStageWeight);
                float delta=initweight -goalWeight;
                if(delta!=0){
                    // place the next-stage marker along the progress bar
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    // mleft is the next stage's share of the init-to-goal distance scaled to 235
                    // units. For example, init 80, goal 60 and next 70 give (80 − 70) / 20 × 235 =
                    // 117.5. With a stored density of 3, the text's left margin is (117.5 + 47) ×
                    // 3 = 493.5, truncated to 493 px, and its top margin is 20 × 3 = 60 px.
                    float mleft=(initweight-nextStageWeight)/delta*235;
                    params.setMargins((int)((mleft+47)* PreferenceHelper.getFloat("com.veltefen.density")), (int)(20* PreferenceHelper.getFloat("com.veltefen.density")), 0, 0);
                   nextStageWeightTxt.setLayoutParams(params);
                    RelativeLayout.LayoutParams paramImg = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    // The image and the description use the same mleft with offsets 50 and 45.
                    // With the example above they get left margins of 502 and 487 px, and the
                    // description's top margin is 58 × 3 = 174 px. The density comes from the
                    // stored preference rather than the display metrics.
                    paramImg.setMargins((int)((mleft+50)* PreferenceHelper.getFloat("com.veltefen.density")), 0, 0, 0);
                 nextStageImg.setLayoutParams(paramImg);
                    RelativeLayout.LayoutParams param1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    param1.setMargins((int)((mleft+45)* PreferenceHelper.getFloat("com.veltefen.density")), (int)(58* PreferenceHelper.getFloat("com.veltefen.density")), 0, 0);
                    nextStageWeightTxtDesc.setLayoutParams(param1);
                }
            }else{
                nextStageWeightTxt.setVisibility(View.GONE);
                nextStageWeightTxtDesc.setVisibility(View.GONE);
                nextStageImg.setVisibility(View.GONE);
            }
            // Uses Float's string form, so 65 is shown as "65.0kg".
            currentWeightTxt.setText(currentWeight + "kg");

            // change is init minus current. Zero or above counts as a loss: a down arrow is shown
            // unless the change is exactly 0. Below zero counts as a gain, shown with an up arrow
            // and the positive difference. For example, init 70 and current 72.5 give −2.5, which
            // is displayed as an up arrow and 2.5 formatted by CommonUtils.getOne. Loss and gain
            // use different text colors.
            float change = (initweight - currentWeight);
            if (change >= 0) {
                if (change == 0) {
                    weightChangeTxt.setText( CommonUtils.getOne(change) + "kg");
                } else {
                    weightChangeTxt.setText("↓" + CommonUtils.getOne(change) + "kg");
                }
                weightChangeTxt.setTextColor(Color.parseColor("#19CBDB"));
            } else {
                change = currentWeight - initweight;
                weightChangeTxt.setText("↑" + CommonUtils.getOne(change) + "kg");
                weightChangeTxt.setTextColor(Color.parseColor("#FF7E65"));
            }

        } else {
            // The weight layout is hidden here and shown again when weight info arrives.
            findViewById(R.id.weight_layout).setVisibility(View.GONE);
        }
    }

    /**
     * Like the mission list, the health list is given a new adapter and then resized to its
     * children.
     */
    private void freshHealthInfo(JSONArray jsonArray) {
        HealthInfoAdapter healthInfoAdapter = new HealthInfoAdapter(jsonArray);
        healthInfoList.setAdapter(healthInfoAdapter);
        CommonUtils.setListViewHeightBasedOnChildren(healthInfoList);
    }

    /**
     * The two layouts are looked up on every call rather than cached. An empty title hides both
     * the service center and the store card. A missing title key throws before any visibility
     * change, so both keep their previous state. A missing later key leaves the fields filled up
     * to that key.
     */
    private void freshServiceCenterLayout(JSONObject clientObj) {
        LinearLayout serviceCenterLayout = (LinearLayout) findViewById(R.id.service_center_layout);
        LinearLayout serviceLayout = (LinearLayout) findViewById(R.id.service_mengdian_layout);
        try {
            if (TextUtils.isEmpty(clientObj.getString("title"))) {
                serviceCenterLayout.setVisibility(View.GONE);
                serviceLayout.setVisibility(View.GONE);
            } else {
                serviceCenterLayout.setVisibility(View.VISIBLE);
                serviceLayout.setVisibility(View.VISIBLE);
                TextView mengdian_name = (TextView) findViewById(R.id.mengdian_name);
                TextView mengdian_address = (TextView) findViewById(R.id.mengdian_address);
                TextView mengdian_tel_num = (TextView) findViewById(R.id.mengdian_tel_num);
                TextView mengdian_time = (TextView) findViewById(R.id.mengdian_time);
                RoundedImageView mengdian_img = (RoundedImageView) findViewById(R.id.mengdian_img);
                mengdian_name.setText(clientObj.getString("title"));
                mengdian_address.setText(clientObj.getString("area_address"));
                mengdian_tel_num.setText(clientObj.getString("phone"));
                mengdian_time.setText(clientObj.getString("work_time"));
                mengdian_img.setCornerRadius(16f);
                ImageDisplay.display(mengdian_img, clientObj.getString("img"));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The header date opens the monthly mission screen. The previous button sets state 1 and
     * passes 1 to DateUtils.getSpecifiedDayBefore. The next button sets state 2 and passes −1,
     * which shifts selectDay the opposite way. Each click sends its own request, and update()
     * renders whichever reply arrives, so the last reply to arrive decides what is shown.
     */
    @Override
    public void onClick(View view) {
        if (view == headShow) {
            startActivity(new Intent(getContext(), GuideMonthMissionActivity.class));
        } else if (view == goDayBeforeImg) {
             moveAnimationState=1;
            selectDay = DateUtils.getSpecifiedDayBefore(selectDay, 1);

            HttpTasks.send(GuideHomeFragment.this, new GetUserMissonDay3Task(selectDay));
        } else if (view == goDayNextImg) {
            moveAnimationState=2;
            selectDay = DateUtils.getSpecifiedDayBefore(selectDay, -1);
            HttpTasks.send(GuideHomeFragment.this, new GetUserMissonDay3Task(selectDay));

        }
    }


    /**
     * Builds one mission row per element of the reply's mission array. The row layout depends on
     * res_id: 52, 53, 54, 55, 56 or 0. Every matching branch inflates a new view and ignores
     * convertView. Rows are inflated without a parent, so the layout params of the row root are
     * not applied unless a branch sets them itself.
     */
    private class MissionAdapter extends BaseAdapter {

        private JSONArray missionArray = new JSONArray();

        MissionAdapter(JSONArray missionArray) {
            this.missionArray = missionArray;
        }

        @Override
        public int getCount() {
            return missionArray.length();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            // Row ids are just the positions.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            try {
                // Every branch reads its fields from this row object, and the click listeners
                // re-read is_lock and msg from it when tapped.
                JSONObject obj = missionArray.getJSONObject(position);
                if (obj.getInt("res_id") == 52) {
                    view = LayoutInflater.from(getContext()).inflate(R.layout.item_mission_diet, null);
                    TextView heatToday,heatHintTxt;
                    heatHintTxt=view.findViewById(R.id.heatHintTxt);
                    heatToday = view.findViewById(R.id.diet_heat);
                    RelativeLayout missionLayout=view.findViewById(R.id.missionLayout);
                    ImageView mission_lock=view.findViewById(R.id.mission_lock);
                    TextView mission_state=view.findViewById(R.id.mission_state);

                    ((TextView) view.findViewById(R.id.title)).setText(obj.getString("title"));
                    // is_done must be the string "1" to get the done background, done label and
                    // gray state color. Any other value, including "0", renders the row as not
                    // done. is_lock 1 shows the lock icon. Otherwise the icon is set to INVISIBLE,
                    // so it keeps its space in the layout.
                    if (obj.getString("is_done").equals("1")) {
                        missionLayout.setBackgroundResource(R.drawable.shape_corner_e5e5e5_8);
                        mission_state.setText("已完成");
                        mission_state.setTextColor(Color.parseColor("#999999"));
                    } else {
                        missionLayout.setBackgroundResource(R.drawable.shape_corner_ffffff_8);
                        mission_state.setText("未完成");
                        mission_state.setTextColor(Color.parseColor("#21aeba"));
                    }

                    if(obj.getInt("is_lock")==1){
                        mission_lock.setVisibility(View.VISIBLE);
                    }else{
                        mission_lock.setVisibility(View.INVISIBLE);
                    }

                     // A minus sign anywhere in eatingcalorie selects the over-eaten hint. The
                     // first character is then dropped, so "-150" is shown as "150". Otherwise the
                     // "can still eat" hint is shown with the value unchanged.
                     if(String.valueOf(obj.getString("eatingcalorie")).contains("-")){
                        heatHintTxt.setText("多吃了 ");
                         String str=String.valueOf(obj.getString("eatingcalorie"));
                        heatToday.setText(str.substring(1,str.length()));
                    }  else{
                         heatHintTxt.setText("还可以吃 ");
                        heatToday.setText(String.valueOf(obj.getString("eatingcalorie")));
                    }
                    missionLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                // Lock state is checked at tap time. A locked row reads the first
                                // element of its msg array into a NotifySystemMsg, but only its
                                // desc_url is passed to MainTabActivity.gInstance.showSysMsg. An
                                // empty msg array throws JSONException, which is caught. An
                                // unlocked row opens the diet count screen for selectDay as it is
                                // at tap time, which may differ from the day this row was loaded
                                // for.
                                if(obj.getInt("is_lock")==1){
                                    NotifySystemMsg sysMsg = new NotifySystemMsg();
                                    JSONArray jsonArray = obj.getJSONArray("msg");
                                    JSONObject jsonObject = jsonArray.getJSONObject(0);
                                    sysMsg.id = jsonObject.getInt("id");
                                    sysMsg.url = jsonObject.getString("desc_url");
                                    sysMsg.jumpUrl = jsonObject.getString("content_url");
                                    sysMsg.title = jsonObject.getString("title");
                                    sysMsg.desc = jsonObject.getString("desc");
                                    sysMsg.time = jsonObject.getLong("date");
                                    sysMsg.detail = jsonObject.getString("detail");
                                    MainTabActivity.gInstance.showSysMsg(sysMsg.url);
                                }else{
                                    Intent intent=new Intent();
                                    intent.setClass(getContext(),DietCountActivity.class);
                                    intent.putExtra("DAY", selectDay);
                                    startActivity(intent);
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    return view;
                } else if (obj.getInt("res_id") == 53) {
                    view = LayoutInflater.from(getContext()).inflate(R.layout.item_mission_sport, null);
                    TextView heatToday = view.findViewById(R.id.sport_heat);
                    // sportcalorie keeps its decimal part and is shown as a float, so 120 is
                    // displayed as "120.0". A positive value opens the sports count screen and zero
                    // opens today's sports screen.
                    float sport_heat = (float) obj.getDouble("sportcalorie");
                    heatToday.setText("" + sport_heat);

                    RelativeLayout missionLayout=view.findViewById(R.id.missionLayout);
                    ImageView mission_lock=view.findViewById(R.id.mission_lock);
                    TextView mission_state=view.findViewById(R.id.mission_state);

                    ((TextView) view.findViewById(R.id.title)).setText(obj.getString("title"));
                    // The done and lock styling follow the same rules as the diet row.
                    if (obj.getString("is_done").equals("1")) {
                        missionLayout.setBackgroundResource(R.drawable.shape_corner_e5e5e5_8);
                        mission_state.setText("已完成");
                        mission_state.setTextColor(Color.parseColor("#999999"));
                    } else {
                        missionLayout.setBackgroundResource(R.drawable.shape_corner_ffffff_8);
                        mission_state.setText("未完成");
                        mission_state.setTextColor(Color.parseColor("#21aeba"));
                    }

                    if(obj.getInt("is_lock")==1){
                        mission_lock.setVisibility(View.VISIBLE);
                    }else{
                        mission_lock.setVisibility(View.INVISIBLE);
                    }

                    missionLayout.setOnClickListener(v -> {
                        try {
                            // The locked path reads the same msg fields as the diet row. The
                            // unlocked path forwards the user's own weight, from
                            // CommonUtils.getSelfInfo, as a string extra together with selectDay.
                            if(obj.getInt("is_lock")==1){
                                NotifySystemMsg sysMsg = new NotifySystemMsg();
                                JSONArray jsonArray = obj.getJSONArray("msg");
                                JSONObject jsonObject = jsonArray.getJSONObject(0);
                                sysMsg.id = jsonObject.getInt("id");
                                sysMsg.url = jsonObject.getString("desc_url");
                                sysMsg.jumpUrl = jsonObject.getString("content_url");
                                sysMsg.title = jsonObject.getString("title");
                                sysMsg.desc = jsonObject.getString("desc");
                                sysMsg.time = jsonObject.getLong("date");
                                sysMsg.detail = jsonObject.getString("detail");
                                MainTabActivity.gInstance.showSysMsg(sysMsg.url);

                            }else{
                                 if(sport_heat>0){
                                     Intent intent=new Intent();
                                     intent.setClass(getContext(),SportsCountActivity.class);
                                     intent.putExtra("WEIGHT",String.valueOf(((CommonUtils.getSelfInfo().weight))));
                                     intent.putExtra("DAY", selectDay);
                                      startActivity(intent);
                                 }else{
                                     Intent intent=new Intent();
                                     intent.setClass(getContext(),SportsTodayActivity.class);
                                     intent.putExtra("WEIGHT",String.valueOf(((CommonUtils.getSelfInfo().weight))));
                                     intent.putExtra("DAY", selectDay);
                                      startActivity(intent);
                                 }

                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    });

                    return view;
                } else if (obj.getInt("res_id") == 54) {
                    view = LayoutInflater.from(getContext()).inflate(R.layout.item_mission_weight, null);

                    TextView weightToday = (TextView) view.findViewById(R.id.weight_today);
                    RelativeLayout missionLayout=view.findViewById(R.id.missionLayout);
                    ImageView imgLock=view.findViewById(R.id.mission_lock);
            TextView mission_state=view.findViewById(R.id.mission_state);
                    ((TextView) view.findViewById(R.id.title)).setText(obj.getString("title"));
                    if (obj.getString("is_done").equals("1")) {
                        missionLayout.setBackgroundResource(R.drawable.shape_corner_e5e5e5_8);
                        mission_state.setText("已完成");
                        mission_state.setTextColor(Color.parseColor("#999999"));
                    } else {
                        missionLayout.setBackgroundResource(R.drawable.shape_corner_ffffff_8);
            mission_state.setText("未完成");
                        mission_state.setTextColor(Color.parseColor("#21aeba"));
                    }

                    if(obj.getInt("is_lock")==1){
                        imgLock.setVisibility(View.VISIBLE);
                    }else{
                        imgLock.setVisibility(View.INVISIBLE);
                    }
                    // weight_list is copied in reverse, so the element at length−1−j becomes
                    // record j. For example, [a, b, c] becomes [c, b, a], and the chart plots them
                    // left to right in that order.
                    weightToday.setText(obj.getString("weight"));
                    JSONArray jsonArray = obj.getJSONArray("weight_list");
                    weightRecord = new ArrayList<>();
                    for (int j = 0; j < jsonArray.length(); j++) {
                        if (jsonArray.getJSONObject(jsonArray.length() - 1 - j) != null) {
                            weightRecord.add(jsonArray.getJSONObject(jsonArray.length() - 1 - j).getString("weight"));
                        }

                    }
                    weightChartLayout = view.findViewById(R.id.guide_weight_chart);
                    series = new XYSeries("体重数据");
                    XYMultipleSeriesRenderer mMultipleSeriesRenderer = new XYMultipleSeriesRenderer();
                    XYMultipleSeriesDataset mDataSet = new XYMultipleSeriesDataset();

                    // Each record becomes a point with its index as x and its parsed weight as y.
                    // The loop also tracks the highest and lowest values. With no records, both
                    // bounds stay 0.
                    float highest = 0, lowest = 0;
                    // 添加新的点
                    if (weightRecord.size() > 0) {
                        for (int i = 0; i < weightRecord.size(); i++) {
                            if (i == 0) {
                                highest = StringParser.toFloat(weightRecord.get(i).toString());
                                lowest = StringParser.toFloat(weightRecord.get(i).toString());
                            } else {
                                if (StringParser.toFloat(weightRecord.get(i).toString()) > highest) {
                                    highest = StringParser.toFloat(weightRecord.get(i).toString());
                                }
                                if (StringParser.toFloat(weightRecord.get(i).toString()) < lowest) {
                                    lowest = StringParser.toFloat(weightRecord.get(i).toString());
                                }
                            }
                            series.add(i, StringParser.toFloat(weightRecord.get(i).toString()));
                        }

                    }


                  // Pads the y range by a sixth of the spread, or by 3 when all values are equal.
                  // For example, weights 60 and 63 give padding 0.5 and a y range of 59.5 to 63.5.
                  // An empty or single-valued list gives ±3 around that value, so an empty list
                  // gives −3 to 3.
                  float padding;
                    if (highest == lowest) {
                        padding = 3;
                    } else {
                        padding = (highest - lowest) / 6;
                    }
                    highest = highest + padding;
                    lowest = lowest - padding;
                    mMultipleSeriesRenderer.setYAxisMin(lowest);
                    mMultipleSeriesRenderer.setYAxisMax(highest);
                    // Together with setXAxisMin(count − 8), this frames the newest points. With 10
                    // points x runs from 2 to 9, showing the last eight. With 3 points x runs from
                    // −5 to 7.
                    mMultipleSeriesRenderer.setXAxisMax(Math.max(7, series.getItemCount() - 1));
                    mMultipleSeriesRenderer.setPointSize(5f);
                    mDataSet.addSeries(series);
                    XYSeriesRenderer xySeriesRenderer = new XYSeriesRenderer();
                    xySeriesRenderer.setColor(Color.parseColor("#9921aeba")); // alpha 0x99 = 60%
                    xySeriesRenderer.setPointStyle(PointStyle.CIRCLE);
                    xySeriesRenderer.setLineWidth(2f);
                    xySeriesRenderer.setFillPoints(true);


                    // 4.1 设置折线图表背景
                    mMultipleSeriesRenderer.setApplyBackgroundColor(true);

                    // The chart background follows is_done so it matches the row background set
                    // above.
                    if (obj.getString("is_done").equals("1")) {
                        mMultipleSeriesRenderer.setBackgroundColor(Color.parseColor("#e5e5e5"));
                    } else {
                        mMultipleSeriesRenderer.setBackgroundColor(Color.parseColor("#ffffff"));
                    }


                    // Later calls in this block override earlier ones. The effective settings are
                    // panning off, label and axis title text size 0, axes hidden, zero margins and
                    // margin color 0, leaving only the line and points visible.
                    mMultipleSeriesRenderer.setMarginsColor(Color.argb(0, 1, 1, 1));
                    mMultipleSeriesRenderer.setShowGrid(false);
                    mMultipleSeriesRenderer.setShowLegend(false);
                    // 4.2 添加绘制属性
                    mMultipleSeriesRenderer.addSeriesRenderer(xySeriesRenderer);

                    mMultipleSeriesRenderer.setYLabelsAlign(Paint.Align.RIGHT);
                    mMultipleSeriesRenderer.setPanEnabled(true, true);
                    mMultipleSeriesRenderer.setLabelsTextSize(20);

                    mMultipleSeriesRenderer.setXAxisMin(series.getItemCount() - 8);
                    mMultipleSeriesRenderer.setAxesColor(Color.WHITE);
                    //刻度线与数字颜色
                    mMultipleSeriesRenderer.setLabelsColor(Color.WHITE);
                    mMultipleSeriesRenderer.setYLabelsColor(0, Color.WHITE);
                    mMultipleSeriesRenderer.setXLabelsColor(Color.WHITE);
                    mMultipleSeriesRenderer.setZoomEnabled(false);
                    mMultipleSeriesRenderer.setClickEnabled(true);
                    mMultipleSeriesRenderer.setSelectableBuffer(25);
                    int[] chart_margin = {0, 0, 0, 0};
                    mMultipleSeriesRenderer.setMargins(chart_margin);
                    mMultipleSeriesRenderer.setMarginsColor(0);
                    mMultipleSeriesRenderer.setLabelsTextSize(0);
                    mMultipleSeriesRenderer.setAxisTitleTextSize(0);
                    mMultipleSeriesRenderer.setShowAxes(false);
                    mMultipleSeriesRenderer.setShowLegend(false);
                    mMultipleSeriesRenderer.setPanEnabled(false, false);
                    // 5.设置图表

                    GraphicalView graphicalView = ChartFactory.getLineChartView(getContext(), mDataSet, mMultipleSeriesRenderer);

                    // Tapping the chart opens the weight chart screen for the user's own id and
                    // for today, not for selectDay.
                    graphicalView.setOnClickListener(v -> {

                        Intent intent = new Intent(context, WeightChart2Activity.class);
                        intent.putExtra("USERID", CommonUtils.getSelfInfo().userId);
                        intent.putExtra("DAY", today);
                        context.startActivity(intent);

                    });
                    // The container may hold a chart from an earlier render, so it is cleared
                    // before the new chart is added.
                    weightChartLayout.removeAllViews();
                    weightChartLayout.addView(graphicalView);

                    missionLayout.setOnClickListener(v -> {
                        try {
                            if(obj.getInt("is_lock")==1){
                                NotifySystemMsg sysMsg = new NotifySystemMsg();
                                JSONArray jsonArray1 = obj.getJSONArray("msg");
                                JSONObject jsonObject = jsonArray1.getJSONObject(0);
                                sysMsg.id = jsonObject.getInt("id");
                                sysMsg.url = jsonObject.getString("desc_url");
                                sysMsg.jumpUrl = jsonObject.getString("content_url");
                                sysMsg.title = jsonObject.getString("title");
                                sysMsg.desc = jsonObject.getString("desc");
                                sysMsg.time = jsonObject.getLong("date");
                                sysMsg.detail = jsonObject.getString("detail");
                                MainTabActivity.gInstance.showSysMsg(sysMsg.url);
                            }else{
                                Intent intent=null;
                                // Stored scale type 2, 3 or 4 opens WScale4Activity, and any other
                                // value, including an unset one, opens WScale2Activity. Either
                                // screen is started for a result with
                                // RequestId.REQUEST_SCALE_WEIGHT, so the result is delivered to
                                // this fragment's onActivityResult.
                                if(PreferenceHelper.getInt(Const.PREFS_WEIGHT_SCALE_TYPE)==2){
                                    intent = new Intent(getContext(), WScale4Activity.class);
                                }else if(PreferenceHelper.getInt(Const.PREFS_WEIGHT_SCALE_TYPE)==3||PreferenceHelper.getInt(Const.PREFS_WEIGHT_SCALE_TYPE)==4){
                                    intent = new Intent(getContext(), WScale4Activity.class);
                                }else{
                                    intent = new Intent(getContext(), WScale2Activity.class);
                                }
                                intent.putExtra("DAY", selectDay);
                                startActivityForResult(intent, RequestId.REQUEST_SCALE_WEIGHT);

                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    });

                    return view;
                } else if (obj.getInt("res_id") == 55) {
                    view = LayoutInflater.from(getContext()).inflate(R.layout.item_mission_hint, null);
                    TextView title,desc;
                    Button button;
                    title=view.findViewById(R.id.title);
                    desc=view.findViewById(R.id.desc);
                    button=view.findViewById(R.id.button);
                    // The hint card shows the row's title, describe and btn_name. The button
                    // passes the row's url object to LocalJumpUtils.jumpView, and a missing url is
                    // caught as JSONException at tap time.
                    title.setText(obj.getString("title"));
                    desc.setText(obj.getString("describe"));
                    button.setText(obj.getString("btn_name"));
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                LocalJumpUtils.jumpView(getContext(),obj.getJSONObject("url"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    return view;
                } else if (obj.getInt("res_id") == 56) {
                    view = LayoutInflater.from(getContext()).inflate(R.layout.item_mission_img, null);
                    ImageView imageView = (ImageView) view.findViewById(R.id.banner_img);
                    ImageDisplay.display(imageView, obj.getString("banner"));

                    // The row height scales the stored screen width by the image's height-to-width
                    // ratio, multiplying before the integer division. For example, a stored width
                    // of 1080 and a 750 × 300 image give 1080 × 300 / 750 = 432. width must be
                    // non-zero.
                    int    width = obj.getInt("width");
                    int height = obj.getInt("height");
                    LinearLayout.LayoutParams cardParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams
                            .MATCH_PARENT, PreferenceHelper.getInt("com.veltefen.width")*height/width);
                    view.setLayoutParams(cardParams);
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                LocalJumpUtils.jumpView(getContext(),obj.getJSONObject("url"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    return view;
                }else if(obj.getInt("res_id")==0){
                    view = LayoutInflater.from(getContext()).inflate(R.layout.item_mission_normal, null);
                    RelativeLayout missionLayout=view.findViewById(R.id.missionLayout);
                    RoundedImageView mission_background_img=view.findViewById(R.id.mission_background_img);
                    // The corner radius is 5 scaled by the stored density, for example 15 px at
                    // density 3.
                    mission_background_img.setCornerRadius(PreferenceHelper.getFloat("com.veltefen.density")*5);
                    ((TextView) view.findViewById(R.id.mission_title)).setText(obj.getString("title"));
                    ImageView imgLock=view.findViewById(R.id.mission_lock);
                    TextView mission_state=view.findViewById(R.id.mission_state);
                    if (obj.getString("is_done").equals("1")) {
                        missionLayout.setBackgroundResource(R.drawable.shape_corner_e5e5e5_8);
                        mission_state.setText("已完成");
                        mission_state.setTextColor(Color.parseColor("#999999"));
                    } else {
                        missionLayout.setBackgroundResource(R.drawable.shape_corner_ffffff_8);
                        mission_state.setText("未完成");
                        mission_state.setTextColor(Color.parseColor("#21aeba"));
                    }
                    // Locked rows choose between two lock icons according to is_done. Unlocked
                    // rows hide the icon but keep its space.
                    if(obj.getInt("is_lock")==1){
                        imgLock.setVisibility(View.VISIBLE);
                        if (obj.getString("is_done").equals("1")) {
                                  imgLock.setImageResource(R.drawable.ic_mission_lock_done);
                        }else{
                            imgLock.setImageResource(R.drawable.ic_mission_lock);
                        }
                    }else{
                        imgLock.setVisibility(View.INVISIBLE);
                    }
                    // An empty img_url hides the background image while keeping its space. A
                    // non-empty one shows the image and loads it.
                    if(!TextUtils.isEmpty(obj.getString("img_url"))){
                        mission_background_img.setVisibility(View.VISIBLE);
                        ImageDisplay.display(mission_background_img, obj.getString("img_url"));
                    }else{
                        mission_background_img.setVisibility(View.INVISIBLE);
                    }
                    missionLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                              try {
                                  if(obj.getInt("is_lock")==1){
                                      NotifySystemMsg sysMsg = new NotifySystemMsg();
                                      JSONArray jsonArray = obj.getJSONArray("msg");
                                      JSONObject jsonObject = jsonArray.getJSONObject(0);
                                      sysMsg.id = jsonObject.getInt("id");
                                      sysMsg.url = jsonObject.getString("desc_url");
                                      sysMsg.jumpUrl = jsonObject.getString("content_url");
                                      sysMsg.title = jsonObject.getString("title");
                                      sysMsg.desc = jsonObject.getString("desc");
                                      sysMsg.time = jsonObject.getLong("date");
                                      sysMsg.detail = jsonObject.getString("detail");
                                      MainTabActivity.gInstance.showSysMsg(sysMsg.url);
                                  }else{
                                      // Unlocked rows of this type jump through LocalJumpUtils
                                      // using the host activity and the row's url object, instead
                                      // of opening a fixed screen.
                                      LocalJumpUtils.jumpView(getActivity(), obj.getJSONObject("url"));
                                  }

                              } catch (JSONException e) {
                                  e.printStackTrace();
                              }
                        }
                    });
                    return view;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Reached for an unlisted res_id, or when JSON parsing fails before a branch returns.
            // The view is then whatever was passed as convertView, or an empty placeholder View
            // when that is null, so getView never returns null. A failure after inflation returns
            // the partly filled row instead.
            if (view == null) {
                view = new View(parent.getContext());
            }
            return view;
        }
    }

    /**
     * Renders value, unit and title items from a JSON array. Each item reuses convertView and is
     * given a third of horizontalListView's current width. Before that list has been laid out its
     * width is 0, so the items get zero width.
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
        public View getView(int i, View convertView, ViewGroup parent) {
            View view = convertView;
            if (view == null) {
                view = LayoutInflater.from(getContext()).inflate(R.layout.item_guide_weight, null);
            }
            TextView value, unit, title;
            value = view.findViewById(R.id.value);
            unit = view.findViewById(R.id.unit);
            title = view.findViewById(R.id.title);
            try {
                JSONObject object = array.getJSONObject(i);
                value.setText(object.getString("value"));
                unit.setText(object.getString("unit"));
                title.setText(object.getString("value_hame"));
                // value_color is applied to both the value and the unit so they share one color.
                value.setTextColor(Color.parseColor(object.getString("value_color")));
                unit.setTextColor(Color.parseColor(object.getString("value_color")));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            LinearLayout.LayoutParams cardParams = new LinearLayout.LayoutParams(horizontalListView.getWidth() / 3, LinearLayout.LayoutParams.MATCH_PARENT);
            view.setLayoutParams(cardParams);
            return view;
        }
    }

    /**
     * Health article rows. convertView is reused, and the click listener is replaced on every
     * getView so a recycled row opens its current position's URL. read_total is shown in the
     * description field. An empty icon falls back to a bundled default image.
     */
    private class HealthInfoAdapter extends BaseAdapter {
        private JSONArray jsonArray =new JSONArray();

        public HealthInfoAdapter(JSONArray jsonArray) {
            this.jsonArray = jsonArray;
        }

        @Override
        public int getCount() {
            return jsonArray.length();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            if (view == null) {
                view = LayoutInflater.from(getContext()).inflate(R.layout.item_guide_health_info, null);
            }
            TextView title, desc;
            RoundedImageView imageView;
            title = view.findViewById(R.id.title);
            desc = view.findViewById(R.id.desc);

            imageView = view.findViewById(R.id.image);

            try {
                JSONObject object = jsonArray.getJSONObject(position);
                title.setText(object.getString("title"));
                desc.setText(object.getString("read_total"));
                imageView.setCornerRadius(16f);
                if (TextUtils.isEmpty(object.getString("icon"))) {
                    imageView.setImageResource(R.drawable.ic_support_defult);
                } else {
                    ImageDisplay.display(imageView, object.getString("icon"));
                }
                final String url = object.getString("url");
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent it4 = new Intent(context, WebViewActivity.class);
                        // The page title is read from the row's title view at tap time, so it
                        // matches the text currently shown in that row.
                        it4.putExtra("TITLE", title.getText());
                        it4.putExtra("com.nu.extra.url", url);
                        startActivity(it4);
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return view;
        }
    }

    /**
     * Tool grid cells. Each element's scene_info supplies the icon and title, and tapping passes
     * the whole element to LocalJumpUtils. convertView is reused and its listener replaced on each
     * call.
     */
    public class GridViewAdapter extends BaseAdapter {
        public JSONArray gridAry = new JSONArray();

        private GridViewAdapter(JSONArray gridAry) {
            this.gridAry = gridAry;
        }

        @Override
        public int getCount() {
            return gridAry.length();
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
        public View getView(int i, View convertView, ViewGroup parent) {
            View view = convertView;
            if (view == null) {
                view = LayoutInflater.from(getContext()).inflate(R.layout.item_guide_menu, null);
            }
            ImageView image = view.findViewById(R.id.image);
            TextView text = view.findViewById(R.id.text);

            try {
                final JSONObject object = gridAry.getJSONObject(i);
                // The returned value is discarded, so this acts only as a presence check. A
                // missing or non-integer scene_type throws JSONException and skips the rest of
                // this cell's setup.
                object.getInt("scene_type");
                final JSONObject object1 = object.getJSONObject("scene_info");
                ImageDisplay.display(image, object1.getString("icon"));
                text.setText(object1.getString("title"));

                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The static LocalJumpUtils.mContext is set to the host activity just
                        // before the jump, replacing whatever value it had.
                        LocalJumpUtils.mContext = getActivity();
                        LocalJumpUtils.jumpView(context, object);
                    }
                });
            } catch (JSONException e) {

                e.printStackTrace();
            }

            return view;
        }
    }

}
