/*
 * Shows one day's guide home page and reloads it whenever the selected day changes. On resume,
 * when no experience-project URL is stored, a 500 ms poll waits for platform login and then sends
 * a GetUserMissonDay4Task for selectDay. The result comes back through update(), which fills the
 * dietitian header, plan card, weight progress, mission lists, health-circle banner, tool grid,
 * health articles and service center, mostly through the JSON-backed adapters declared below. The
 * day arrows and String events move selectDay and set moveAnimationState, which picks the slide-in
 * animation for the next mission list. When an experience-project URL is stored, a WebView showing
 * it replaces the main guide layout.
 */
package com.veltefen.xuser.guide;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.StrictMode;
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

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.baidu.mobstat.StatService;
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
import com.veltefen.xuser.contact.activity.DoctorInfo3Activity;
import com.veltefen.xuser.database.dao.DAOFactory;
import com.veltefen.xuser.database.dao.impl.MsgDAOImpl;
import com.veltefen.xuser.guide.activity.DietitianGuideShowActivity;
import com.veltefen.xuser.guide.activity.GuideMonthMissionActivity;
import com.veltefen.xuser.im.nav.VeltefenImNav;
import com.veltefen.xuser.mine.health.DietCountActivity;
import com.veltefen.xuser.mine.health.SportsCountActivity;
import com.veltefen.xuser.mine.health.SportsTodayActivity;
import com.veltefen.xuser.mine.health.WeightChart2Activity;
import com.veltefen.xuser.model.CircleMessage;
import com.veltefen.xuser.model.NotifySystemMsg;
import com.veltefen.xuser.model.RequestId;
import com.veltefen.xuser.network.http.GetUserMissonDay4Task;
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

public class GuideHomeUpdateFragment extends Fragment implements HttpObserver, View.OnClickListener{

    /**
     * Host set in onAttach. Click handlers, toasts and analytics events use it, so it is only
     * valid while the fragment is attached.
     */
    protected Context context;
    /**
     * Assigned only when the host is a FragmentActivity; with any other host it stays null.
     */
    protected FragmentActivity activity;

    /**
     * Container for the first mission list block. update() hides it when missionArray2 has
     * entries, and shows it otherwise.
     */
    public LinearLayout linearLayout;
    private LinearLayout contactLayout;
    private Button mContactBtn;
    private LinearLayout registerLayout;
    private Button mRegisterBtn;
    private LinearLayout commentLayout;
    private RoundedImageView mDietitianAvatar;
    private TextView mDietitianName, mDietitianTime,dietitianReplyTxt,askDoctorTxt;
    private TextView mDietitianComment;

    private LinearLayout planLayout;
    private TextView weightChart;
    private TextView missionTxt;

    private TextView moreHealthInfo,moreService,moreMission;

    private TextView headShow;
    private WebView ntWebView;
    private LinearLayout projectLayout;
    private ReboundScrollView reboundScrollView;
    private ListView missionList,missionList2,healthInfoList;
    private GridView menuGrid;

    private ImageButton goDayBeforeImg, goDayNextImg;

    private HorizontalListView horizontalListView;

    private TextView planNameTxt, planStateTxt;

    private WeightProgressView weightProgressView;

    /**
     * Kept across view re-creation. onCreateView returns the same inflated tree instead of
     * inflating a new one.
     */
    protected View rootView;
    /**
     * Static reference to the last fragment whose views were built; set in initViews.
     */
    private static GuideHomeUpdateFragment instance;

    private GridViewAdapter gridViewAdapter;
    /**
     * missionAdapter backs missionList, which the more/less button collapses and expands.
     * missionAdapter2 backs missionList2, where the constructor's default cap of two rows applies
     * to any array longer than two.
     */
    private MissionAdapter missionAdapter,missionAdapter2;

    private RelativeLayout weightChartLayout;
    /**
     * Both hold yyyy-MM-dd strings. today is fixed when the view is first built and is what the
     * weight-trend screens receive. selectDay is the day every mission request asks for.
     */
    private String selectDay,today;
    /**
     * Both are replaced each time a weight mission row (res_id 54) is built, so they describe the
     * last such row rendered.
     */
    private XYSeries series;
    private ArrayList<String> weightRecord = new ArrayList<String>();
    private MsgDAOImpl msgDAO = DAOFactory.getInstance().getMsgDAO();
    /**
     * Handle to the login poll started in onResume. onPause disposes it so the poll stops while
     * the page is not visible; each resume starts a new one.
     */
    private Disposable loginPollDisposable;

    //客户端移动动画
    private int moveAnimationState = 0 ; //0默认无 1 左 2右

    //健康圈
    private TextView circleBannerTitle;
    private TextView circleMore;
    /**
     * Banner filled by freshCircleRecommend with the circle messages from each successful result.
     */
    private CircleBannerView circleBannerView;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.context = activity;
        if (activity instanceof FragmentActivity) {
            this.activity = (FragmentActivity) activity;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers so finished HTTP tasks reach update(). The matching removal happens in
        // onDestroy, so results keep arriving while the view is detached.
        HttpTaskObserver.add(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // A view can have only one parent, so a cached rootView is first removed from its old
        // container before it is handed back for re-attachment. initViews, and with it init() and
        // the event-bus registration, runs only the first time per fragment instance.
        if(null != rootView){
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if(null != parent){
                parent.removeView(rootView);
            }
        }else{
            initViews(inflater,container);
        }
        return rootView;
    }

    /**
     * Looks up ids inside rootView only, so it works only after initViews has inflated the layout.
     */
    protected View findViewById(int id) {
        return rootView.findViewById(id);
    }

    protected void initViews(LayoutInflater inflater, ViewGroup container) {
        instance=this;
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_guide_home_update,
                container, false);
        init();
        today = DateUtils.dateFormat(new Date(), "yyyy-MM-dd");
        // Subscribes to String events on the main thread. Each one is treated as a day string and
        // passed to onMessageEvent. onDestroy unregisters it.
        EventBusRegistry.register(this, String.class, null, EventBusRegistry.ThreadMode.MAIN, this::onMessageEvent);
        // The page starts on the current day, so the first request asks for today.
        selectDay = today;
    }

    @Override
    public void onDestroy() {
        // Stops task callbacks before the fragment is torn down; the event-bus subscription is
        // removed after super.onDestroy().
        HttpTaskObserver.remove(this);
        super.onDestroy();
        EventBusRegistry.unregister(this);
    }

    /**
     * Only records the new day and the slide direction; it sends no request itself, so the change
     * shows on the next load that reads selectDay, such as the one in onResume. A positive
     * getSpaceDays(selectDay, s) gives state 1, the same value as the previous-day arrow. Zero
     * gives 0, and a negative result gives 2, the same value as the next-day arrow.
     */
    public void onMessageEvent(String s) {
        if (DateUtils.getSpaceDays(selectDay,s) > 0){
            moveAnimationState = 1;
        }else if (DateUtils.getSpaceDays(selectDay,s) == 0){
            moveAnimationState = 0;
        }else if ( DateUtils.getSpaceDays(selectDay,s) < 0){
            moveAnimationState = 2;
        }
        selectDay = s;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page tracking starts here and is paired with onPageEnd in onPause under the same page
        // name.
        UmengRegistry.analytics().onPageStart("GuideFragment");
        //体验项目登录
        if (TextUtils.isEmpty(PreferenceHelper.getString("prefs_exprience_project_url"))) {
            // Emits at 0 ms and then every 500 ms. takeUntil checks isPlatformLogined on each tick
            // and completes right after the first tick where it returns true. If the user is
            // already logged in, the stream completes after the first tick and the request is sent
            // almost at once.
            Observable.interval(0, (long) (500), TimeUnit.MILLISECONDS).takeUntil(new Predicate<Long>() {
                public boolean test(Long num) throws Exception {
                    return LoginHelper.isPlatformLogined();
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Long>() {
                        @Override
                        public void onComplete() {
                            // Requests selectDay, not today, so a day picked before the page
                            // paused is reloaded when it resumes.
                            GetUserMissonDay4Task task = new GetUserMissonDay4Task(selectDay);
                            HttpTasks.send(GuideHomeUpdateFragment.this, task);
                            // Progress stays up until update() receives a GetUserMissonDay4Task
                            // result, whether it succeeded or failed.
                            FragmentProgressUi.show(GuideHomeUpdateFragment.this, "加载中");
                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(Long aLong) {

                        }

                        @Override
                        public void onSubscribe(Disposable d) {
                            // Kept so onPause can stop a poll that is still waiting for login.
                            loginPollDisposable = d;
                        }
                    });
        }

        // Tab badges are refreshed only when the host is the main tab screen.
        if ((getActivity() instanceof MainTabActivity))
        {
            ((MainTabActivity)getActivity()).applyLegacyMessageTabBadgeIfNeeded();

            // Unread system messages drive the red point on tab index 4. A count above zero is
            // shown as the badge number, and zero hides it.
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
        // Disposing ends the poll, so a login that happens while paused triggers no request until
        // the next resume. The field is cleared so a later pause does not dispose it twice.
        if (loginPollDisposable != null) {
            loginPollDisposable.dispose();
            loginPollDisposable = null;
        }
    }

    //初始化数据
    private void init() {
        /**
         * 项目体验
         */
        projectLayout = (LinearLayout) findViewById(R.id.projectLayout);
        ntWebView = (WebView) findViewById(R.id.webview);
        // With false, only the in-memory cache is cleared and cached disk files are kept.
        ntWebView.clearCache(false);
        NTWebviewClient ntWebviewClient = new NTWebviewClient( context);
        // Page navigation for the experience project is handled by NTWebviewClient, built with the
        // host context.
        ntWebView.setWebViewClient(ntWebviewClient);
        WebSettings webSettings = ntWebView.getSettings();
        //运行JS
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(false);
        //设置user agent
        webSettings.setUserAgentString("Veltefen");
        //禁止文件访问
        webSettings.setAllowFileAccess(false);
        //阻止跨域执行文件
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setSavePassword(false);
        // The stored experience-project URL goes through CommonUtils.getAddedUrl before loading.
        // The load happens each time the view is built, whichever layout ends up visible.
        String addedUrl = CommonUtils.getAddedUrl(PreferenceHelper.getString("prefs_exprience_project_url"));
        ntWebView.loadUrl(addedUrl);
        //android5.0以上的手机上需设置混合模式，才能加载https上的http图片资源(mixed content mode)
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        // Sets the calling thread's StrictMode policy to permit every operation, so disk or
        // network work on that thread is no longer reported by StrictMode.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        headShow = (TextView)findViewById(R.id.guide_date);
        headShow.setOnClickListener(this);

        // Experience mode shows only the project WebView: the main guide layout is hidden, the
        // header loses its left button and gets a fixed title. Otherwise the project layout is
        // hidden.
        if (!TextUtils.isEmpty(PreferenceHelper.getString("prefs_exprience_project_url"))) {
            findViewById(R.id.layout_guild_main).setVisibility(View.GONE);
            projectLayout.setVisibility(View.VISIBLE);
            FragmentHeaderUi.hideLeftBtn(rootView);
            FragmentHeaderUi.setTitle(rootView, "大众健康膳食体验项目");
        } else {
            projectLayout.setVisibility(View.GONE);
            findViewById(R.id.layout_guild_main).setVisibility(View.VISIBLE);
        }
        // The views below are filled by update() and the fresh* helpers after each result.
        mDietitianAvatar = (RoundedImageView) findViewById(R.id.avatar);
        mDietitianName = (TextView) findViewById(R.id.name);
        mDietitianTime = (TextView) findViewById(R.id.time);
        //等待营养师回复布局
        dietitianReplyTxt = (TextView) findViewById(R.id.dietitian_replay_text);
        askDoctorTxt = (TextView) findViewById(R.id.ask_doctor);
        //营养师点评布局
        commentLayout = (LinearLayout) findViewById(R.id.commentLayout);
        mDietitianComment = (TextView) findViewById(R.id.dietitian_comment);
        //后台客服布局
        contactLayout = (LinearLayout) findViewById(R.id.contactLayout);
        mContactBtn = (Button) findViewById(R.id.contactBtn);
        registerLayout = (LinearLayout) findViewById(R.id.show_register_layout);
        mRegisterBtn = (Button) findViewById(R.id.btn_register);

        weightProgressView = (WeightProgressView) findViewById(R.id.weight_progress_view);
        weightChart = (TextView) findViewById(R.id.weight_chart);
        weightChart.setOnClickListener(this);
        planLayout = (LinearLayout) findViewById(R.id.plan_layout);
        missionTxt = (TextView) findViewById(R.id.mission_name);
        planNameTxt = (TextView) findViewById(R.id.plan_name);
        planStateTxt = (TextView) findViewById(R.id.plan_state);
        horizontalListView = (HorizontalListView) findViewById(R.id.horizon_listview);
        healthInfoList = (ListView) findViewById(R.id.health_info_list);
        moreHealthInfo = (TextView) findViewById(R.id.guide_info_more_txt);
        moreService = (TextView) findViewById(R.id.guide_center_more_txt);
        reboundScrollView = (ReboundScrollView) findViewById(R.id.guide_reboundScrollview);
        missionList = (ListView) findViewById(R.id.mission_list);
        missionList2 = (ListView) findViewById(R.id.mission_list_2);
        moreMission = (TextView) findViewById(R.id.more_mission);
        linearLayout = (LinearLayout)findViewById(R.id.linearLayout);
        menuGrid = (GridView) findViewById(R.id.guide_grid);
        goDayBeforeImg = (ImageButton) findViewById(R.id.guide_date_before);
        // Both date arrows and the date header go through this fragment's onClick, which tells
        // them apart by view identity.
        goDayBeforeImg.setOnClickListener(this);
        goDayNextImg = (ImageButton) findViewById(R.id.guide_date_after);
        goDayNextImg.setOnClickListener(this);
        //健康圈
        circleBannerTitle = (TextView) findViewById(R.id.circle_banner_title);
        circleMore = (TextView) findViewById(R.id.health_circle_more_txt);
        circleBannerView = (CircleBannerView) findViewById(R.id.circle_banner);
    }

    @Override
    public void update(final HttpTask task) {
        // A successful push task only refreshes the message-tab badge. Failures are ignored here.
        if (task instanceof PushTask) {
            if (task.getResultCode() == HttpTask.ResultCode.OK) {
                if ((getActivity() instanceof MainTabActivity)) {
                    ((MainTabActivity) getActivity()).applyLegacyMessageTabBadgeIfNeeded();
                }
            }
        } else if (task instanceof GetUserMissonDay4Task) {
            // Cancelled before checking the result code, so the progress dialog also closes on
            // failures.
            FragmentProgressUi.cancel(this);
            if (task.getResultCode() == HttpTask.ResultCode.OK) {
                // Rounds the dietitian avatar. An empty avatar URL falls back to the bundled
                // default image.
                mDietitianAvatar.setCornerRadius(64.0F);
                if (TextUtils.isEmpty(((GetUserMissonDay4Task) task).dietitianUrl)) {
                    mDietitianAvatar.setImageResource(R.drawable.ic_avatar);
                } else {
                    ImageDisplay.display(mDietitianAvatar, ((GetUserMissonDay4Task) task).dietitianUrl);
                }
                // Header text is the returned day string followed by its weekday name from
                // DateUtils.
                headShow.setText(((GetUserMissonDay4Task) task).dayString + " " +DateUtils.dateToWeek(((GetUserMissonDay4Task) task).dayString));
                dietitianReplyTxt.setText(((GetUserMissonDay4Task) task).dietitianReply);

                // Listeners are set again on each result and capture this task, so taps always use
                // the latest day's data.
                dietitianReplyTxt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        StatService.onEvent(context,"android_1000003","首页:查看干预指导",1);
                        Intent detail = new Intent(GuideHomeUpdateFragment.this.context, DietitianGuideShowActivity.class);
                        // dietitianId is parsed at tap time. An empty or non-numeric id throws
                        // NumberFormatException inside the click handler.
                        detail.putExtra("DIETITIANID", Integer.parseInt(((GetUserMissonDay4Task) task).dietitianId));
                        GuideHomeUpdateFragment.this.startActivity(detail);
                    }
                });

                askDoctorTxt.setText(((GetUserMissonDay4Task) task).buttonTitle);
                askDoctorTxt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        StatService.onEvent(context,"android_1000002","首页:开启咨询",1);
                        // Contact role 4 opens a one-to-one chat with contactId, and role 5 opens
                        // the doctor info screen. Any other role, or an empty contactId, makes the
                        // tap do nothing beyond the analytics event.
                        if (((GetUserMissonDay4Task) task).contactRoleId == 4)//营养师ID
                        {
                            if (((GetUserMissonDay4Task) task).contactId.length() > 0)
                                VeltefenImNav.openC2CChat(GuideHomeUpdateFragment.this.context, Integer.valueOf(((GetUserMissonDay4Task) task).contactId), null);
                        } else if (((GetUserMissonDay4Task) task).contactRoleId == 5)//医生ID
                        {
                            if (((GetUserMissonDay4Task) task).contactId.length() > 0) {
                                Intent intent = new Intent( GuideHomeUpdateFragment.this.context, DoctorInfo3Activity.class);
                                intent.putExtra("com.nu.extra.userid", Integer.valueOf(((GetUserMissonDay4Task) task).contactId));
                                GuideHomeUpdateFragment.this.startActivity(intent);
                            }
                        }
                    }
                });

                // Both helpers hide their section when the result has no object for it.
                freshPlanLayout(((GetUserMissonDay4Task) task).planInfo);
                freshWeightLayout(((GetUserMissonDay4Task) task).weightInfo);

                // A non-empty second mission array replaces the whole first-list block. Otherwise
                // missionList2 is hidden and the first list is built with the title, animation and
                // more/less button.
                if (((GetUserMissonDay4Task) task).missionArray2 != null && ((GetUserMissonDay4Task) task).missionArray2.length() > 0){
                    missionList2.setVisibility(View.VISIBLE);
                    linearLayout.setVisibility(View.GONE);
                    missionAdapter2 = new MissionAdapter(((GetUserMissonDay4Task) task).missionArray2);
                    missionList2.setAdapter(missionAdapter2);
                    CommonUtils.setListViewHeightBasedOnChildren(missionList2);
                }else {
                    missionList2.setVisibility(View.GONE);
                    linearLayout.setVisibility(View.VISIBLE);
                    //任务列表
                    if (TextUtils.isEmpty(((GetUserMissonDay4Task) task).missionTitle)) {
                        missionTxt.setVisibility(View.GONE);
                    } else {
                        missionTxt.setVisibility(View.VISIBLE);
                        missionTxt.setText(((GetUserMissonDay4Task) task).missionTitle);
                    }

                    //复制客户端动画
                    if (moveAnimationState == 1){
                        Animation animation = AnimationUtils.loadAnimation(getContext(),R.anim.in_slide_left);
                        LayoutAnimationController controller = new LayoutAnimationController(animation);
                        controller.setOrder(LayoutAnimationController.ORDER_NORMAL);
                        missionList.setLayoutAnimation(controller);
                    }else if (moveAnimationState == 2){
                        Animation animation = AnimationUtils.loadAnimation(getContext(),R.anim.in_slide_right);
                        LayoutAnimationController controller = new LayoutAnimationController(animation);
                        controller.setOrder(LayoutAnimationController.ORDER_NORMAL);
                        missionList.setLayoutAnimation(controller);
                    }
                    // A fresh adapter per result, so rows always reflect this day's missionArray.
                    missionAdapter = new MissionAdapter(((GetUserMissonDay4Task) task).missionArray);
                    missionList.setAdapter(missionAdapter);
                    // Forced to collapsed so the list matches the "more" label reset below, even
                    // when an earlier day was expanded. For two or fewer missions getCount ignores
                    // the flag.
                    missionAdapter.isHide = true;
                    moreMission.setText("更多任务");
                    Drawable drawable = this.getContext().getResources().getDrawable(R.drawable.ic_arrow_down_grey_1);
                    drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
                    moreMission.setCompoundDrawables(null,null,drawable,null);
                    // The ListView sits inside a scroll view, so its height is set from the rows
                    // it currently has. It is measured again each time the row count changes.
                    CommonUtils.setListViewHeightBasedOnChildren(missionList);
                    // The toggle appears only when there are more than two missions, matching the
                    // adapter's two-row cap. For example, five missions show two rows collapsed
                    // and five expanded.
                    if (((GetUserMissonDay4Task) task).missionArray.length() > 2){
                        moreMission.setVisibility(View.VISIBLE);
                    }else {
                        moreMission.setVisibility(View.GONE);
                    }

                    moreMission.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The button's current label is the toggle state. Each branch swaps
                            // the label and arrow icon, flips isHide, refreshes the rows and
                            // measures the list again so the scroll content grows or shrinks.
                            if (moreMission.getText().equals("更多任务")){
                                moreMission.setText("收起任务");
                                Drawable drawable = GuideHomeUpdateFragment.this.getContext().getResources().getDrawable(R.drawable.ic_arrow_up_grey_1);
                                drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
                                moreMission.setCompoundDrawables(null,null,drawable,null);
                                missionAdapter.isHide = false;
                                missionAdapter.notifyDataSetChanged();
                                CommonUtils.setListViewHeightBasedOnChildren(missionList);
                            }else if (moreMission.getText().equals("收起任务")){
                                moreMission.setText("更多任务");
                                Drawable drawable = GuideHomeUpdateFragment.this.getContext().getResources().getDrawable(R.drawable.ic_arrow_down_grey_1);
                                drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
                                moreMission.setCompoundDrawables(null,null,drawable,null);
                                missionAdapter.isHide = true;
                                missionAdapter.notifyDataSetChanged();
                                CommonUtils.setListViewHeightBasedOnChildren(missionList);
                            }
                        }
                    });
                }

                // The rest of the page is rebuilt from the same result: circle banner, tool grid,
                // health articles and service center.
                freshCircleRecommend(((GetUserMissonDay4Task) task).circleTitle,((GetUserMissonDay4Task) task).circleList);
                gridViewAdapter = new GridViewAdapter(((GetUserMissonDay4Task) task).toolsArray);
                menuGrid.setAdapter(gridViewAdapter);
                // The grid also gets an explicit height from its children so it can sit inside the
                // scroll view.
                CommonUtils.setListViewHeightBasedOnChildren(menuGrid);

                freshHealthInfo(((GetUserMissonDay4Task) task).healthInfo);
                freshServiceCenterLayout(((GetUserMissonDay4Task) task).serviceInfo);

                moreHealthInfo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The "more" link for health articles hands the result's healthInfoMore
                        // jump object to LocalJumpUtils.
                        LocalJumpUtils.jumpView(context,((GetUserMissonDay4Task) task).healthInfoMore);
                    }
                });

                moreService.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The service-center "more" link opens the in-app web page with the URL
                        // from this result.
                        Intent detail = new Intent(GuideHomeUpdateFragment.this.context, WebViewActivity.class);
                        detail.putExtra("TITLE", "服务中心");
                        detail.putExtra("com.nu.extra.url", ((GetUserMissonDay4Task) task).serviceCenterMore);
                        GuideHomeUpdateFragment.this.startActivity(detail);
                    }
                });

            } else {
                // On failure only the error text is shown; views filled by an earlier result stay
                // as they were.
                ToastUtils.show(context, task.getErrorMsg());
            }
        }
    }

    //健康圈
    private void freshCircleRecommend(String title, List<CircleMessage> messages){
        circleBannerTitle.setText(title);
        // Rebuilds the banner with this result's messages, passing 2000 to delayTime before build.
        circleBannerView.delayTime(2000).build(messages);
        circleMore.setOnClickListener(view -> {
            StatService.onEvent(context,"android_1000005","首页:健康圈更多",1);
            // The static selectTabId is set before MainTabActivity is started, so it can choose
            // tab 1 when it handles the intent. The selected day is passed along as DAY.
            MainTabActivity.selectTabId = 1;
            Intent intent = new Intent();
            intent.setClass(context, MainTabActivity.class);
            intent.putExtra("DAY", selectDay);
            context.startActivity(intent);
        });
    }

    //干预方案
    private void freshPlanLayout(JSONObject plan){
        // A null plan hides the card. If a key is missing, the JSONException stops the remaining
        // steps: for example, without "url" the name and state are shown but no new click listener
        // is set, and any listener from an earlier result stays attached.
        if (plan != null){
            planLayout.setVisibility(View.VISIBLE);
            try {
                final String planName = plan.getString("plan_name");
                planNameTxt.setText(planName);
                planStateTxt.setText(plan.getString("state"));
                final String url = plan.getString("url");
                planLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        StatService.onEvent(context,"android_1000001","首页:查看干预方案",1);
                        // An empty plan URL shows a "no detail" toast instead of opening a blank
                        // page.
                        if (TextUtils.isEmpty(url)){
                            ToastUtils.show(context,"暂无方案详情");
                        }else {
                            Intent detail = new Intent(GuideHomeUpdateFragment.this.context, WebViewActivity.class);
                            detail.putExtra("TITLE", planName);
                            detail.putExtra("com.nu.extra.url", url);
                            GuideHomeUpdateFragment.this.startActivity(detail);
                        }
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else {
            planLayout.setVisibility(View.GONE);
        }
    }

    //体重数据
    private void freshWeightLayout(JSONObject weightInfo){
        if (weightInfo != null){
            // All four values start at 0, so a key missing from weightInfo leaves that value and
            // any read after it at 0. A value that is not a number makes Float.valueOf throw
            // NumberFormatException, which the JSONException handler does not catch.
            float initWeight = 0, goalWeight = 0, nextWeight = 0,currentWeight = 0;
            try {
                initWeight = Float.valueOf(weightInfo.getString("init_weight"));
                goalWeight = Float.valueOf(weightInfo.getString("goal_weight"));
                nextWeight = Float.valueOf(weightInfo.getString("next_weight"));
                currentWeight = Float.valueOf(weightInfo.getString("current_weight"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Shown even when parsing stopped early, so the progress view may get zeros for the
            // missing values.
            findViewById(R.id.weight_layout).setVisibility(View.VISIBLE);
            weightProgressView.setData(initWeight,currentWeight,nextWeight,goalWeight);
        }else {
            findViewById(R.id.weight_layout).setVisibility(View.GONE);
        }
    }

    //热榜
    private void freshHealthInfo(JSONArray array){
        // A new adapter per result; the list height is then set from its rows because it sits
        // inside the scroll view.
        HealthInfoAdapter healthInfoAdapter = new HealthInfoAdapter(array);
        healthInfoList.setAdapter(healthInfoAdapter);
        CommonUtils.setListViewHeightBasedOnChildren(healthInfoList);
    }

    //服务中心
    private void freshServiceCenterLayout(JSONObject serviceCenterInfo){
        LinearLayout centerLayout = (LinearLayout) findViewById(R.id.service_center_layout);
        LinearLayout servicePointLayout = (LinearLayout) findViewById(R.id.service_mengdian_layout);
        try {
            // An empty title hides both the center header and the store card. If the title key is
            // missing, the exception skips every visibility change, so whatever the last result
            // showed stays.
            if (TextUtils.isEmpty(serviceCenterInfo.getString("title"))){
                centerLayout.setVisibility(View.GONE);
                servicePointLayout.setVisibility(View.GONE);
            }else {
                centerLayout.setVisibility(View.VISIBLE);
                servicePointLayout.setVisibility(View.VISIBLE);
                TextView name = (TextView) findViewById(R.id.mengdian_name);
                TextView address = (TextView) findViewById(R.id.mengdian_address);
                TextView telNum = (TextView) findViewById(R.id.mengdian_tel_num);
                TextView time = (TextView) findViewById(R.id.mengdian_time);
                RoundedImageView image = (RoundedImageView) findViewById(R.id.mengdian_img);
                // Fields are filled in order, so a missing key leaves the fields after it with
                // their earlier text.
                name.setText(serviceCenterInfo.getString("title"));
                address.setText(serviceCenterInfo.getString("area_address"));
                telNum.setText(serviceCenterInfo.getString("phone"));
                time.setText(serviceCenterInfo.getString("work_time"));
                image.setCornerRadius(16.0F);
                ImageDisplay.display(image,serviceCenterInfo.getString("img"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        // Views are told apart by identity. The header opens the month mission screen, the arrows
        // move the day, and the weight label opens the trend chart.
        if (view == headShow){
            startActivity(new Intent(getContext(), GuideMonthMissionActivity.class));
        }else if (view == goDayBeforeImg){
            // Offset 1 moves selectDay one day back; state 1 makes the next mission list slide in
            // with in_slide_left. A new request and progress dialog start at once.
            moveAnimationState = 1;
            selectDay = DateUtils.getSpecifiedDayBefore(selectDay, 1);
            GetUserMissonDay4Task task = new GetUserMissonDay4Task(selectDay);
            HttpTasks.send(this, task);
            FragmentProgressUi.show(this, "加载中");
        }else if (view == goDayNextImg){
            moveAnimationState = 2;
            // Offset -1 moves one day forward with state 2, the right slide-in. No bound is
            // checked here, so days after today can be requested.
            selectDay = DateUtils.getSpecifiedDayBefore(selectDay, -1);
            GetUserMissonDay4Task task = new GetUserMissonDay4Task(selectDay);
            HttpTasks.send(this, task);
            FragmentProgressUi.show(this, "加载中");
        }else if (view == weightChart){
            StatService.onEvent(context,"android_1000004","首页:查看体重趋势",1);
            Intent detail = new Intent( context, WeightChart2Activity.class);
            // The trend screen always gets today, not the day being viewed.
            detail.putExtra("USERID", CommonUtils.getSelfInfo().userId);
            detail.putExtra("DAY", today);
            context.startActivity(detail);
        }
    }

    /**
     * Adapter for one-row metric tiles read from a JSONArray of objects with value, unit,
     * value_hame and value_color. Each tile gets a third of horizontalListView's width, so three
     * tiles fill the row. The width is 0 until that list has been laid out.
     */
    public class HorizonAdapter extends BaseAdapter{

        public JSONArray array = new JSONArray();

        private HorizonAdapter(JSONArray array) {
            this.array = array;
        }

        @Override
        public int getCount() {
            return array.length();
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
        public View getView(int position, View view, ViewGroup parent) {
            if (view == null){
                view = LayoutInflater.from(getContext()).inflate(R.layout.item_guide_weight,null);
            }
            TextView value = (TextView) view.findViewById(R.id.value);
            TextView unit = (TextView) view.findViewById(R.id.unit);
            TextView title = (TextView) view.findViewById(R.id.title);

            try {
                JSONObject object = array.getJSONObject(position);
                value.setText(object.getString("value"));
                unit.setText(object.getString("unit"));
                title.setText(object.getString("value_hame"));

                // Color.parseColor throws IllegalArgumentException for a malformed value_color,
                // and the JSONException handler does not catch it.
                value.setTextColor(Color.parseColor(object.getString("value_color")));
                unit.setTextColor(Color.parseColor(object.getString("value_color")));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(horizontalListView.getWidth() / 3, LinearLayout.LayoutParams.MATCH_PARENT);
            view.setLayoutParams(params);
            return view;
        }
    }

    /**
     * Builds one row per mission object, with the layout chosen by res_id: 52 diet, 53 sport, 54
     * weight, 55 text with button, 56 image banner, 0 plain mission. isHide limits the list to the
     * first two rows.
     */
    private class MissionAdapter extends BaseAdapter {

        private JSONArray missionArray;
        private boolean isHide = false;
        MissionAdapter(JSONArray array) {
            this.missionArray = array;
            if (missionArray.length() > 2) {//如果一个项目有两个以上的任务，默认显示前2个
                isHide = true;
            } else {
                isHide = false;
            }
        }

        @Override
        public int getCount() {
            // Collapsed arrays longer than two report 2 rows; otherwise every mission is counted.
            // For example, five missions give 2 collapsed and 5 expanded, and two missions give 2
            // either way.
            if (missionArray.length() > 2) {
                if (isHide) {
                    return 2;
                }
                return missionArray.length();
            }
            return missionArray.length();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            // Position doubles as the id, since rows are not backed by item objects.
            return i;
        }

        @Override
        public View getView(final int i, View convertView, ViewGroup viewGroup) {
            // Known res_id branches always inflate a fresh layout. convertView is kept only as the
            // fallback for positions past the array or unknown res_id values.
            View view = convertView;
            try {
                // For a position past the array end, convertView is returned as is and the
                // blank-view fallback below is skipped.
                if (missionArray.length() <= i) {
                    return convertView;
                }
                final JSONObject missonObj = missionArray.getJSONObject(i);
                // Each lookup of res_id reads the int again. A missing or non-int res_id throws
                // JSONException and leaves the row as the fallback view.
                if (missonObj.getInt("res_id") == 52) { //今日饮食
                    view = LayoutInflater.from(getContext()).inflate(R.layout.item_mission_diet, null);
                    final TextView headHintTxt = (TextView) view.findViewById(R.id.heatHintTxt);
                    final TextView headTxt = (TextView) view.findViewById(R.id.diet_heat);
                    final RelativeLayout missionLayout = (RelativeLayout) view.findViewById(R.id.missionLayout);
                    final ImageView lockImg = (ImageView) view.findViewById(R.id.mission_lock);
                    final TextView missionState = (TextView) view.findViewById(R.id.mission_state);
                    TextView missionTitle = (TextView) view.findViewById(R.id.title);
                    missionTitle.setText(missonObj.getString("title"));

                    // is_done is compared as the string "1", while is_lock is read as an int, so
                    // both must arrive in those forms.
                    if (missonObj.getString("is_done").equals("1")){ //已完成
                        missionLayout.setBackgroundResource(R.drawable.shape_corner_e5e5e5_8);
                        missionState.setText("已完成");
                        missionState.setTextColor(Color.parseColor("#999999"));
                    }else {
                        missionLayout.setBackgroundResource(R.drawable.shape_corner_ffffff_8);
                        missionState.setText("未完成");
                        missionState.setTextColor(Color.parseColor("#21aeba"));
                    }

                    //是否锁住
                    if (missonObj.getInt("is_lock") == 1){
                        lockImg.setVisibility(View.VISIBLE);
                    }else {
                        lockImg.setVisibility(View.INVISIBLE);
                    }

                    // A minus sign means the calorie limit was passed. The first character is cut
                    // off and the row reads "多吃了" plus the number. For example, "-120" shows 120
                    // with the over label, and "300" shows 300 with the remaining label.
                    if (String.valueOf(missonObj.getString("eatingcalorie")).contains("-")){ //超出
                        headHintTxt.setText("多吃了 ");
                        String tail = String.valueOf(missonObj.getString("eatingcalorie"));
                        headTxt.setText(tail.substring(1,tail.length()));
                    }else { //还可以吃
                        headHintTxt.setText("还可以吃 ");
                        headTxt.setText(String.valueOf(missonObj.getString("eatingcalorie")));
                    }

                    missionLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            try {
                                // A locked mission only shows its rule page. A NotifySystemMsg is
                                // filled from the first entry of "msg", but only its url is passed
                                // to showSysMsg on the static main-tab instance. A missing field
                                // in that entry throws before anything is shown.
                                if (missonObj.getInt("is_lock") == 1){ //展示锁只能查看任务规则
                                    NotifySystemMsg msg = new NotifySystemMsg();
                                    JSONObject object = missonObj.getJSONArray("msg").getJSONObject(0);
                                    msg.id = object.getInt("id");
                                    msg.url = object.getString("desc_url");
                                    msg.jumpUrl = object.getString("content_url");
                                    msg.title = object.getString("title");
                                    msg.desc = object.getString("desc");
                                    msg.time = object.getLong("date");
                                    msg.detail = object.getString("detail");
                                    MainTabActivity.gInstance.showSysMsg(msg.url);
                                }else {
                                    // An unlocked diet mission opens the diet count screen for the
                                    // day being viewed.
                                    Intent intent = new Intent();
                                    intent.setClass(getContext(), DietCountActivity.class);
                                    intent.putExtra("DAY", selectDay);
                                    GuideHomeUpdateFragment.this.startActivity(intent);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } else if (missonObj.getInt("res_id") == 53) { //运动
                    view = LayoutInflater.from(getContext()).inflate(R.layout.item_mission_sport, null);
                    TextView headTxt = (TextView) view.findViewById(R.id.sport_heat);
                    // The value is read with getDouble and stored in a float, so the text always
                    // carries a decimal part. For example, 150 is shown as "150.0". The same value
                    // later decides between the detail screen and the add-sport screen.
                    final float calorie = (float) missonObj.getDouble("sportcalorie");
                    headTxt.setText(calorie + "");

                    final RelativeLayout missionLayout = (RelativeLayout) view.findViewById(R.id.missionLayout);
                    final ImageView lockImg = (ImageView) view.findViewById(R.id.mission_lock);
                    final TextView missionState = (TextView) view.findViewById(R.id.mission_state);
                    TextView missionTitle = (TextView) view.findViewById(R.id.title);
                    missionTitle.setText(missonObj.getString("title"));

                    if (missonObj.getString("is_done").equals("1")){ //已完成
                        missionLayout.setBackgroundResource(R.drawable.shape_corner_e5e5e5_8);
                        missionState.setText("已完成");
                        missionState.setTextColor(Color.parseColor("#999999"));
                    }else {
                        missionLayout.setBackgroundResource(R.drawable.shape_corner_ffffff_8);
                        missionState.setText("未完成");
                        missionState.setTextColor(Color.parseColor("#21aeba"));
                    }

                    //是否锁住
                    if (missonObj.getInt("is_lock") == 1){
                        lockImg.setVisibility(View.VISIBLE);
                    }else {
                        lockImg.setVisibility(View.INVISIBLE);
                    }

                    missionLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            try {
                                if (missonObj.getInt("is_lock") == 1){ //到时间查看规则
                                    NotifySystemMsg msg = new NotifySystemMsg();
                                    JSONObject object = missonObj.getJSONArray("msg").getJSONObject(0);
                                    msg.id = object.getInt("id");
                                    msg.url = object.getString("desc_url");
                                    msg.jumpUrl = object.getString("content_url");
                                    msg.title = object.getString("title");
                                    msg.desc = object.getString("desc");
                                    msg.time = object.getLong("date");
                                    msg.detail = object.getString("detail");
                                    MainTabActivity.gInstance.showSysMsg(msg.url);
                                }else {
                                    // Above zero opens the burned-calorie detail, and zero or less
                                    // opens the add-sport screen. For example, 150.0 goes to
                                    // detail and 0.0 goes to adding. Both receive the user's
                                    // stored weight as a string and the selected day.
                                    if (calorie > 0) { //查看消耗详情
                                        Intent intent = new Intent();
                                        intent.setClass(getContext(), SportsCountActivity.class);
                                        intent.putExtra("WEIGHT", String.valueOf(CommonUtils.getSelfInfo().weight));
                                        intent.putExtra("DAY", selectDay);
                                        GuideHomeUpdateFragment.this.startActivity(intent);
                                    } else { //添加运动
                                        Intent intent = new Intent();
                                        intent.setClass(getContext(), SportsTodayActivity.class);
                                        intent.putExtra("WEIGHT", String.valueOf(CommonUtils.getSelfInfo().weight));
                                        intent.putExtra("DAY", selectDay);
                                        GuideHomeUpdateFragment.this.startActivity(intent);
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } else if (missonObj.getInt("res_id") == 54) { //体重
                    view = LayoutInflater.from(getContext()).inflate(R.layout.item_mission_weight, null);
                    TextView weight = (TextView) view.findViewById(R.id.weight_today);

                    final RelativeLayout missionLayout = (RelativeLayout) view.findViewById(R.id.missionLayout);
                    final ImageView lockImg = (ImageView) view.findViewById(R.id.mission_lock);
                    final TextView missionState = (TextView) view.findViewById(R.id.mission_state);
                    TextView missionTitle = (TextView) view.findViewById(R.id.title);
                    missionTitle.setText(missonObj.getString("title"));

                    if (missonObj.getString("is_done").equals("1")){ //已完成
                        missionLayout.setBackgroundResource(R.drawable.shape_corner_e5e5e5_8);
                        missionState.setText("已完成");
                        missionState.setTextColor(Color.parseColor("#999999"));
                    }else {
                        missionLayout.setBackgroundResource(R.drawable.shape_corner_ffffff_8);
                        missionState.setText("未完成");
                        missionState.setTextColor(Color.parseColor("#21aeba"));
                    }

                    //是否锁住
                    if (missonObj.getInt("is_lock") == 1){
                        lockImg.setVisibility(View.VISIBLE);
                    }else {
                        lockImg.setVisibility(View.INVISIBLE);
                    }

                    weight.setText(missonObj.getString("weight"));//当日体重数值

                    //体重趋势图
                    JSONArray array = missonObj.getJSONArray("weight_list");
                    weightRecord = new ArrayList<>();
                    for (int a = 0; a < array.length(); a++) {
                        if (array.getJSONObject(array.length() - 1 - a) != null) {
                            weightRecord.add(array.getJSONObject(array.length() - 1 - a).getString("weight"));
                        }
                    }
                    weightChartLayout = (RelativeLayout) view.findViewById(R.id.guide_weight_chart);
                    series = new XYSeries("体重数据");
                    XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();
                    XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
                    // The first record seeds both bounds and later ones widen them. With no
                    // records both stay 0.
                    float maxWeight = 0.0f, minWeight = 0.0f; //最大值最小值
                    for (int a = 0; a < weightRecord.size(); a++) {
                        if (a == 0) {
                            maxWeight = StringParser.toFloat(weightRecord.get(a).toString());
                            minWeight = StringParser.toFloat(weightRecord.get(a).toString());
                        } else {
                            if (StringParser.toFloat(weightRecord.get(a).toString()) > maxWeight) { //如果体重总大于最大值，更新最大值
                                maxWeight = StringParser.toFloat(weightRecord.get(a).toString());
                            }
                            if (StringParser.toFloat(weightRecord.get(a).toString()) < minWeight) { //如果体重总小于最小值，更新最小值
                                minWeight = StringParser.toFloat(weightRecord.get(a).toString());
                            }
                        }
                        // The x value is the record index, so points are evenly spaced whatever
                        // their dates.
                        series.add(a, StringParser.toFloat(weightRecord.get(a).toString()));
                    }

                    float addOn = 0.0f;
                    //设置坐标最小值最大值
                    if (maxWeight == minWeight) {
                        addOn = 3;
                    } else {
                        addOn = (maxWeight - minWeight) / 6;
                    }

                    renderer.setYAxisMin(minWeight - addOn);
                    renderer.setYAxisMax(maxWeight + addOn);
                    // Together with the x minimum of count − 8 set below, this shows a window
                    // ending at the newest point. Twenty points give x 12 to 19, the last eight.
                    // Three points give −5 to 7, so they sit toward the left of the chart.
                    renderer.setXAxisMax(Math.max(7, series.getItemCount() - 1));

                    renderer.setPointSize((float) 5);
                    dataset.addSeries(series);
                    XYSeriesRenderer seriesRenderer = new XYSeriesRenderer();

                    seriesRenderer.setColor(Color.parseColor("#9921aeba"));
                    seriesRenderer.setPointStyle(PointStyle.CIRCLE);
                    seriesRenderer.setLineWidth(2);
                    //将点全部绘制成实心
                    seriesRenderer.setFillPoints(true);

                    renderer.setApplyBackgroundColor(true);
                    // Chart background matches the row background: grey for done, white otherwise.
                    if (missonObj.getString("is_done").equals("1")){ //已完成
                        renderer.setBackgroundColor(Color.parseColor("#e5e5e5"));
                    }else {
                        renderer.setBackgroundColor(Color.parseColor("#ffffff"));
                    }
                    renderer.setMarginsColor(Color.argb(0, 1, 1, 1));
                    renderer.setShowGrid(false);
                    renderer.setShowLegend(false);

                    renderer.addSeriesRenderer(seriesRenderer);

                    renderer.setYLabelsAlign(Paint.Align.RIGHT);

                    // Later calls override earlier ones. Labels end at size 0, axes and legend are
                    // hidden, and panning ends disabled, leaving just the line and points.
                    renderer.setPanEnabled(true, true);
                    renderer.setLabelsTextSize(20);

                    renderer.setXAxisMin(series.getItemCount() - 8);

                    renderer.setAxesColor(Color.WHITE);
                    renderer.setLabelsColor(Color.WHITE);
                    renderer.setYLabelsColor(0, Color.WHITE);
                    renderer.setXLabelsColor(Color.WHITE);
                    //禁止缩放
                    renderer.setZoomEnabled(false);
                    renderer.setClickEnabled(true);
                    renderer.setSelectableBuffer(25);
                    //设置GraphicalView的边框线
                    renderer.setMargins(new int[]{0, 0, 0, 0});
                    renderer.setMarginsColor(0x00000000);
                    //去除坐标轴
                    renderer.setLabelsTextSize(0);
                    renderer.setAxisTitleTextSize(0);
                    renderer.setShowAxes(false);
                    renderer.setShowLegend(false);
                    //禁止拖动
                    renderer.setPanEnabled(false, false);

                    // The chart is built only after the renderer is fully set up.
                    GraphicalView view1 = ChartFactory.getLineChartView(getContext(), dataset, renderer);

                    view1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Tapping the chart opens the same weight trend screen as the weight
                            // label, also for today.
                            Intent detail = new Intent( context, WeightChart2Activity.class);
                            detail.putExtra("USERID", CommonUtils.getSelfInfo().userId);
                            detail.putExtra("DAY", today);
                            context.startActivity(detail);
                        }
                    });

                    // The container is cleared first so it holds exactly one chart.
                    weightChartLayout.removeAllViews();
                    weightChartLayout.addView(view1);

                    missionLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            try {
                                if (missonObj.getInt("is_lock") == 1){ //到时间查看规则
                                    NotifySystemMsg msg = new NotifySystemMsg();
                                    JSONObject object = missonObj.getJSONArray("msg").getJSONObject(0);
                                    msg.id = object.getInt("id");
                                    msg.url = object.getString("desc_url");
                                    msg.jumpUrl = object.getString("content_url");
                                    msg.title = object.getString("title");
                                    msg.desc = object.getString("desc");
                                    msg.time = object.getLong("date");
                                    msg.detail = object.getString("detail");
                                    MainTabActivity.gInstance.showSysMsg(msg.url);
                                }else {
                                    Intent intent;
                                    // The stored scale type picks the weighing screen. Types 2, 3
                                    // and 4 open WScale4Activity, and any other value opens
                                    // WScale2Activity. The result returns to this fragment under
                                    // REQUEST_SCALE_WEIGHT.
                                    if (PreferenceHelper.getInt(Const.PREFS_WEIGHT_SCALE_TYPE) == 2) {
                                        intent = new Intent(getContext(), WScale4Activity.class);
                                    } else if (PreferenceHelper.getInt(Const.PREFS_WEIGHT_SCALE_TYPE) == 3 || PreferenceHelper.getInt(Const.PREFS_WEIGHT_SCALE_TYPE) == 4) {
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
                        }
                    });
                } else if (missonObj.getInt("res_id") == 55) { //文案+按钮
                    // Text-and-button card. The button hands the mission's "url" object to
                    // LocalJumpUtils.
                    view = LayoutInflater.from(getContext()).inflate(R.layout.item_mission_hint_2, null);

                    TextView title = (TextView) view.findViewById(R.id.title);
                    TextView description = (TextView) view.findViewById(R.id.desc);
                    Button button = (Button) view.findViewById(R.id.button);

                    title.setText(missonObj.getString("title"));
                    description.setText(missonObj.getString("describe"));
                    button.setText(missonObj.getString("btn_name"));
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            try {
                                LocalJumpUtils.jumpView(getContext(),missonObj.getJSONObject("url"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } else if (missonObj.getInt("res_id") == 56) { //图片
                    view = LayoutInflater.from(getContext()).inflate(R.layout.item_mission_img, null);

                    ImageView missonImage = (ImageView) view.findViewById(R.id.banner_img);
                    ImageDisplay.display(missonImage,missonObj.getString("banner"));
                    LinearLayout.LayoutParams params;
                    int width = missonObj.getInt("width"),height = missonObj.getInt("height");
                    // Height keeps the banner's aspect ratio at the stored screen width, using
                    // integer math. For example, width 1080 and a 750×300 image give 1080 × 300 /
                    // 750 = 432. A width of 0 throws ArithmeticException, which the JSONException
                    // handler does not catch.
                    params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, PreferenceHelper.getInt("com.veltefen.width") * height / width);
                    view.setLayoutParams(params);

                    missonImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            try {
                                LocalJumpUtils.jumpView(getContext(),missonObj.getJSONObject("url"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } else if (missonObj.getInt("res_id") == 0) { //普通的图片列表
                        view = LayoutInflater.from(getContext()).inflate(R.layout.item_mission_normal, null);
                        RelativeLayout itemLayout = (RelativeLayout) view.findViewById(R.id.missionLayout);
                        RoundedImageView image = (RoundedImageView) view.findViewById(R.id.mission_background_img);
                        // Corner radius is five times the stored screen density, so it stays about
                        // the same physical size on every screen.
                        image.setCornerRadius(PreferenceHelper.getFloat("com.veltefen.density") * 5.0F);
                        TextView title = (TextView) view.findViewById(R.id.mission_title);
                        title.setText(missonObj.getString("title"));
                        final ImageView lock = (ImageView) view.findViewById(R.id.mission_lock);
                        TextView missionState = (TextView) view.findViewById(R.id.mission_state);

                        //完成状态
                        if (missonObj.getString("is_done").equals("1")){ //已完成
                            itemLayout.setBackgroundResource(R.drawable.shape_corner_e5e5e5_8);
                            missionState.setText("已完成");
                            missionState.setTextColor(Color.parseColor("#999999"));
                        }else {
                            itemLayout.setBackgroundResource(R.drawable.shape_f7f7f7_100_8_8_8_8);
                            missionState.setText("未完成");
                            missionState.setTextColor(Color.parseColor("#19cbdb"));
                        }

                        //是否锁住
                        if (missonObj.getInt("is_lock") == 1){
                            lock.setVisibility(View.VISIBLE);
                            // A locked mission shows the lock icon variant matching its done
                            // state.
                            if (missonObj.getString("is_done").equals("1")) {
                                lock.setImageResource(R.drawable.ic_mission_lock_done);
                            } else {
                                lock.setImageResource(R.drawable.ic_mission_lock);
                            }
                        }else {
                            lock.setVisibility(View.INVISIBLE);
                        }

                        // An empty img_url hides the image as INVISIBLE, so the row keeps its
                        // size.
                        if (!TextUtils.isEmpty(missonObj.getString("img_url"))){
                            image.setVisibility(View.VISIBLE);
                            ImageDisplay.display(image,missonObj.getString("img_url"));
                        }else {
                            image.setVisibility(View.INVISIBLE);
                        }

                    itemLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            try {
                                if (missonObj.getInt("is_lock") == 1){ //到时间查看规则
                                    NotifySystemMsg msg = new NotifySystemMsg();
                                    JSONObject object = missonObj.getJSONArray("msg").getJSONObject(0);
                                    msg.id = object.getInt("id");
                                    msg.url = object.getString("desc_url");
                                    msg.jumpUrl = object.getString("content_url");
                                    msg.title = object.getString("title");
                                    msg.desc = object.getString("desc");
                                    msg.time = object.getLong("date");
                                    msg.detail = object.getString("detail");
                                    MainTabActivity.gInstance.showSysMsg(msg.url);
                                }else {
                                    // An unlocked plain mission jumps through LocalJumpUtils with
                                    // the host activity and the mission's "url" object.
                                    LocalJumpUtils.jumpView(getActivity(),missonObj.getJSONObject("url"));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Unknown res_id values keep convertView, which may be a recycled row of another type.
            // A blank View is used only when there is none.
            if (view == null) {
                view = new View(viewGroup.getContext());
            }
            return view;
        }
    }

    //菜单栏
    public class GridViewAdapter extends BaseAdapter{
        /**
         * Tool menu grid. Each entry holds a scene_type and a scene_info object with icon and
         * title. Recycled cells get their icon, title and click listener replaced.
         */
        public JSONArray gridAry = new JSONArray();

        private GridViewAdapter(JSONArray array) {
            this.gridAry = array;
        }

        @Override
        public int getCount() {
            return gridAry.length();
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
        public View getView(int position, View view, ViewGroup parent) {
            if (view == null){
                view = LayoutInflater.from(getContext()).inflate(R.layout.item_guide_menu,null);
            }

            ImageView image = (ImageView) view.findViewById(R.id.image);
            TextView title = (TextView) view.findViewById(R.id.text);


            try {
                final JSONObject jsonObject = gridAry.getJSONObject(position);
                // The value is discarded. A missing scene_type throws here, so that cell keeps its
                // old or empty icon and title, and no new listener is set.
                jsonObject.getInt("scene_type");
                JSONObject object = jsonObject.getJSONObject("scene_info");
                ImageDisplay.display(image, object.getString("icon"));
                title.setText(object.getString("title"));

                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The static LocalJumpUtils.mContext is set to the host activity before
                        // each jump. The whole scene object, not just scene_info, is passed on.
                        LocalJumpUtils.mContext=getActivity();
                        LocalJumpUtils.jumpView(context,jsonObject);
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return view;
        }
    }

    //健康资讯
    private class HealthInfoAdapter extends BaseAdapter{

        /**
         * Health article list. Each entry gives title, read_total, icon and url, and a tap opens
         * the url in the in-app web page.
         */
        private JSONArray array = new JSONArray();

        public HealthInfoAdapter(JSONArray array) {
            this.array = array;
        }

        @Override
        public int getCount() {
            return array.length();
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
        public View getView(int position, View view, ViewGroup parent) {
            if (view == null){
                view = LayoutInflater.from(getContext()).inflate(R.layout.item_guide_health_info,null);
            }

            final TextView title = (TextView) view.findViewById(R.id.title);
            TextView desc = (TextView) view.findViewById(R.id.desc);
            RoundedImageView image = (RoundedImageView) view.findViewById(R.id.image);

            final String jumpUrl;
            try {
                JSONObject json = array.getJSONObject(position);
                title.setText(json.getString("title"));
                // The subtitle line shows the read_total value as sent.
                desc.setText(json.getString("read_total"));
                image.setCornerRadius(16.0F);
                // An empty icon URL falls back to a bundled image, so recycled cells do not keep
                // an earlier article's picture.
                if (TextUtils.isEmpty(json.getString("icon"))) {
                    image.setImageResource(R.drawable.ic_support_defult);
                } else {
                    ImageDisplay.display(image, json.getString("icon"));
                }
                // Captured per cell for its listener. The page title is read from the title view
                // when tapped, so it matches the text on screen.
                jumpUrl = json.getString("url");
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent detail = new Intent(GuideHomeUpdateFragment.this.context, WebViewActivity.class);
                        detail.putExtra("TITLE", title.getText());
                        detail.putExtra("com.nu.extra.url", jumpUrl);
                        GuideHomeUpdateFragment.this.startActivity(detail);
                    }
                });

            } catch (JSONException e) {
                e.printStackTrace();
            }
            return view;
        }
    }
}
