/*
 * Builds a daily guide screen with a seven-day strip, the selected day's mission list and a menu
 * grid, or a WebView page in their place when a stored experience-project URL is set. On each
 * resume, init looks up the views again and, when there is no project URL, polls every 500 ms
 * until platform login is reported, then requests the week and the day for selectDay. Both replies
 * come back through update, which replaces the adapters. Swipes on the strip and taps on a day
 * change selectDay and send new requests. The adapters read and also write the fragment's shared
 * day state (selectDay, currentTap, startDay), so binding one row can change what later rows show.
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
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.core.Controller;
import com.app.hubert.guide.model.GuidePage;
import com.common.core.eventbus.EventBusRegistry;
import com.common.core.umeng.UmengRegistry;
import com.veltefen.xuser.MainTabActivity;
import com.veltefen.xuser.R;
import com.veltefen.xuser.account.NTWebviewClient;
import com.veltefen.xuser.ble.activity.WScale2Activity;
import com.veltefen.xuser.ble.activity.WScale4Activity;
import com.veltefen.xuser.common.CommonUtils;
import com.veltefen.xuser.common.Const;
import com.veltefen.xuser.common.LocalJumpUtils;
import com.veltefen.xuser.common.PreferenceHelper;
import com.veltefen.xuser.common.ui.FragmentHeaderUi;
import com.veltefen.xuser.common.ui.HttpTasks;
import com.veltefen.xuser.database.dao.DAOFactory;
import com.veltefen.xuser.database.dao.impl.MsgDAOImpl;
import com.veltefen.xuser.guide.activity.GuideMonthMissionActivity;
import com.veltefen.xuser.guide.activity.GuideToolsActivity;
import com.veltefen.xuser.mine.health.DietCountActivity;
import com.veltefen.xuser.mine.health.SportsCountActivity;
import com.veltefen.xuser.mine.health.SportsTodayActivity;
import com.veltefen.xuser.mine.health.WeightChart2Activity;
import com.veltefen.xuser.model.NotifySystemMsg;
import com.veltefen.xuser.model.RequestId;
import com.veltefen.xuser.network.http.GetUserMissonDayTask;
import com.veltefen.xuser.network.http.GetUserMissonWeekTask;
import com.veltefen.xuser.network.http.HttpObserver;
import com.veltefen.xuser.network.http.HttpTask;
import com.veltefen.xuser.network.http.HttpTaskObserver;
import com.veltefen.xuser.network.http.LoginHelper;
import com.veltefen.xuser.network.http.PushTask;
import com.veltefen.xuser.utils.ImageDisplay;
import com.veltefen.xuser.utils.StringParser;
import com.veltefen.xuser.utils.ToastUtils;
import com.veltefen.xuser.widget.ReboundScrollView;
import com.daltenex.utils.DateUtils;
import com.daltenex.widgets.roundedimageview.RoundedImageView;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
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
 * Registered as an HttpTask observer from onCreate to onDestroy and as a String event receiver
 * from initViews to onDestroy. update acts only on the three task types it checks.
 */
public class GuideFragment extends Fragment implements HttpObserver, View.OnClickListener {
    /**
     * Assigned in initViews to the fragment that built its views most recently.
     */
    private static GuideFragment instance;
    protected FragmentActivity activity;
    protected Context context;
    private MsgDAOImpl msgDAO = DAOFactory.getInstance().getMsgDAO();
    /**
     * First day of the mission period as "yyyy-MM-dd". It is empty until a week reply or a bound
     * day with start 1 sets it, and while it is empty the week strip highlights only today.
     */
    private String startDay = "";
    /**
     * Weights of the last weight row built, in reverse order of its weight_list; replaced each
     * time such a row is built.
     */
    private ArrayList<String> weightRecord = new ArrayList<String>();
    /**
     * Direction of the last week change: true at first and after a backward swipe, false after a
     * forward one. update uses it to choose the slide-left or slide-right row animation.
     */
    private boolean isLeftMove = true;
    /**
     * Set from the latest week reply; they decide whether a swipe loads the earlier or the later
     * week, or only shows a toast.
     */
    private boolean canGoBack = false;
    private boolean canGoAfter = false;
    /**
     * From the week reply. When false, days after today are greyed and not clickable, and a
     * forward swipe is clamped to today.
     */
    private boolean isDateOverTodayCanClick = false;
    /**
     * Day being shown, as "yyyy-MM-dd". It is sent with every week and day request and passed as
     * the DAY extra to the mission screens.
     */
    private String selectDay;
    private String today;
    /**
     * Highlighted column 0 to 6 with Monday as 0, as returned by dateToWeek; WeekAdapter compares
     * it with each row position.
     */
    private int currentTap;
    /**
     * Point series of the last weight chart built in MissionAdapter; rebuilt for every weight row.
     */
    private XYSeries series;
    private LinearLayout projectLayout;
    private WebView ntWebView;
    private ReboundScrollView reboundScrollView;
    private TextView headShow;
    private TextView dayText;
    private ImageView guideTools;
    private RecyclerView weekLayout2;
    private RelativeLayout weightChartLayout;
    private ListView missionList;
    private GridView menuGrid;
    protected View rootView;
    private WeekAdapter weekAdapter;
    private MissionAdapter missionAdapter;
    private GridViewAdapter gridViewAdapter;
    /**
     * Subscription of the login poll started in onResume. onPause disposes and clears it so no
     * request fires while the fragment is paused.
     */
    private Disposable loginPoll;

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        this.context = context;
        if (context instanceof FragmentActivity) {
            activity = (FragmentActivity) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pairs with the removal in onDestroy; in between, update receives the replies of the
        // tasks this fragment sends.
        HttpTaskObserver.add(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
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

    /**
     * Searches rootView only, so it must not be called before initViews has inflated it.
     */
    protected View findViewById(int id) {
        return rootView.findViewById(id);
    }

    /**
     * Runs once per fragment instance. selectDay starts at today and currentTap at today's column;
     * String events registered here can later move both.
     */
    protected void initViews(LayoutInflater inflater, ViewGroup container) {
        instance = this;
        rootView = inflater.inflate(R.layout.fragment_guide, container, false);
        today = DateUtils.dateFormat(new Date(), "yyyy-MM-dd");
        // Events are delivered on the main thread, so onMessageEvent can change fields that the
        // adapters read while binding.
        EventBusRegistry.register(this, String.class, null, EventBusRegistry.ThreadMode.MAIN, s -> onMessageEvent(s));
        currentTap = dateToWeek(today);
        selectDay = today;
    }

    @Override
    public void onDestroy() {
        // Ends the observer registration made in onCreate; the EventBus registration from
        // initViews is ended after super.onDestroy.
        HttpTaskObserver.remove(this);
        super.onDestroy();
        EventBusRegistry.unregister(this);
    }

    /**
     * Expects a "yyyy-MM-dd" string. Only selectDay and currentTap change and no request is sent
     * here, so the new day is loaded by the next request, such as the one sent after the login
     * poll on resume.
     */
    public void onMessageEvent(String str) {
        selectDay = str;
        currentTap = dateToWeek(str);
    }

    /**
     * Maps a "yyyy-MM-dd" date to a column with Monday first. Calendar's Monday (2) through
     * Saturday (7) become 0 through 5, and Sunday (1) becomes 6. If parsing fails, the stack trace
     * is printed and the calendar keeps the current time, so today's column is returned.
     */
    public static int dateToWeek(String dateString) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Calendar cal = Calendar.getInstance();
        try {
            cal.setTime(sdf.parse(dateString));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        int tapNum;
        int data = cal.get(Calendar.DAY_OF_WEEK);
        if (data >= 2 && data <= 7) {
            tapNum = data - 2;
        } else if (data == 1) {
            // Sunday: 1 + 5 = 6, the last column.
            tapNum = data + 5;
        } else {
            tapNum = 0;
        }
        return tapNum;
    }

    @Override
    public void onResume() {
        super.onResume();
        UmengRegistry.analytics().onPageStart("GuideFragment");
        init();

        // Without a project URL, the guide data is requested only after platform login. The
        // interval ticks at 0 ms and then every 500 ms, and takeUntil completes the stream on the
        // first tick where login is reported, which can be the very first tick.
        if (TextUtils.isEmpty(PreferenceHelper.getString("prefs_exprience_project_url"))) {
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
                            loginPoll = d;
                        }

                        @Override
                        public void onNext(Long aLong) {
                        }

                        @Override
                        public void onError(Throwable e) {
                        }

                        @Override
                        public void onComplete() {
                            // Completion follows a tick that reported login. Both the week and the
                            // day for the current selectDay are requested, and their replies
                            // arrive in update.
                            HttpTasks.send(GuideFragment.this, new GetUserMissonWeekTask(selectDay));
                            HttpTasks.send(GuideFragment.this, new GetUserMissonDayTask(selectDay));
                        }
                    });
        }
        // The badge on tab 4 shows the unread system-message count, or is hidden when the count is
        // zero; it is refreshed on every resume.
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
        // Disposing stops a poll that has not yet seen a login, so a paused fragment sends no
        // requests; onResume starts a new poll.
        if (loginPoll != null) {
            loginPoll.dispose();
            loginPoll = null;
        }
    }

    /**
     * Looks up the views again and configures the WebView, then shows either the project page or
     * the guide layout, depending on whether the project URL preference is empty. update calls it
     * again when a week reply arrives while a project URL is stored.
     */
    private void init() {
        projectLayout = (LinearLayout) findViewById(R.id.projectLayout);

        ntWebView = (WebView) findViewById(R.id.webview);
        ntWebView.clearCache(false);
        NTWebviewClient ntWebviewClient = new NTWebviewClient(context);
        ntWebView.setWebViewClient(ntWebviewClient);
        // JavaScript is enabled for the project page, file access is off, and the user agent is
        // the fixed string Veltefen.
        WebSettings webSettings = ntWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(false);
        webSettings.setUserAgentString("Veltefen");
        webSettings.setAllowFileAccess(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setSavePassword(false);
        ntWebView.loadUrl(CommonUtils.getAddedUrl(PreferenceHelper.getString("prefs_exprience_project_url")));
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        headShow = (TextView) findViewById(R.id.guide_date);
        headShow.setOnClickListener(this);
        guideTools = (ImageView) findViewById(R.id.guide_tools);
        guideTools.setOnClickListener(this);
        dayText = (TextView) findViewById(R.id.guide_date);

        if (!TextUtils.isEmpty(PreferenceHelper.getString("prefs_exprience_project_url"))) {
            findViewById(R.id.layout_guild_main).setVisibility(View.GONE);
            projectLayout.setVisibility(View.VISIBLE);
            FragmentHeaderUi.hideLeftBtn(rootView);
            FragmentHeaderUi.setTitle(rootView, "大众健康膳食体验项目");
        } else {
            projectLayout.setVisibility(View.GONE);
            findViewById(R.id.layout_guild_main).setVisibility(View.VISIBLE);
            headShow.setText(DateUtils.dateFormat(new Date(), "MM月dd日"));
            // The hint highlights guideTools under the label guideFragment. When the app's version
            // code is higher than the stored one, the new code is saved and the label is reset
            // before show is called.
            Controller newbieGuide = NewbieGuide.with(getActivity())
                    .setLabel("guideFragment")
                    .addGuidePage(GuidePage.newInstance()
                            .addHighLight(guideTools)
                            .setLayoutRes(R.layout.new_guide_guide_fragment))
                    .build();
            if (CommonUtils.getVerCodeMySelf() > PreferenceHelper.getInt("prefs_hint_version")) {
                PreferenceHelper.putInt("prefs_hint_version", CommonUtils.getVerCodeMySelf());
                newbieGuide.resetLabel("guideFragment");
            }

            newbieGuide.show();
        }

        // The week strip is laid out horizontally; week changes come from the swipe handling in
        // the listener below.
        weekLayout2 = (RecyclerView) findViewById(R.id.weekLayout2);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        weekLayout2.setLayoutManager(linearLayoutManager);

        // Turns horizontal swipes on the week strip into week changes. The down position is
        // stored, and on up the move counts only if it is more horizontal than vertical and longer
        // than 50 px. Example: down at (100, 200) and up at (180, 220) give dx 80 and dy 20, so
        // this rightward swipe loads the previous week.
        weekLayout2.setOnTouchListener(new View.OnTouchListener() {
            float mPosX, mPosY, mCurrentPosX, mCurrentPosY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mPosX = event.getX();
                        mPosY = event.getY();
                        break;
                    case MotionEvent.ACTION_UP:
                        // Both coordinates still being 0 means no down was recorded; a down
                        // exactly at x 0 or y 0 is treated the same way.
                        if (mPosX != 0 && mPosY != 0) {
                            mCurrentPosX = event.getX() - mPosX;
                            mCurrentPosY = event.getY() - mPosY;
                            if (Math.abs(mCurrentPosX) > Math.abs(mCurrentPosY)) {
                                // Rightward swipe: selectDay is shifted by 7 days through
                                // getSpecifiedDayBefore. currentTap is kept because the weekday
                                // does not change, unless the result lies before startDay, in
                                // which case both are clamped to startDay.
                                if (mCurrentPosX > 50) {
                                    if (canGoBack) {
                                        isLeftMove = true;
                                        selectDay = DateUtils.getSpecifiedDayBefore(selectDay, 7);
                                        if (DateUtils.getSpaceDays(selectDay, startDay) < 0) {
                                            selectDay = startDay;
                                            currentTap = dateToWeek(startDay);
                                        }
                                        HttpTasks.send(GuideFragment.this, new GetUserMissonWeekTask(selectDay));
                                        HttpTasks.send(GuideFragment.this, new GetUserMissonDayTask(selectDay));
                                        // Returning false lets the event go on to the
                                        // RecyclerView; all other events reach the return true
                                        // below and are consumed by this listener.
                                        return false;
                                    } else {
                                        ToastUtils.show(context, "前面没有任务了");
                                    }
                                } else if (mCurrentPosX < -50) {
                                    // Leftward swipe: the same shift with -7. When days after
                                    // today are not clickable and the result lies after today,
                                    // selectDay and currentTap are clamped to today.
                                    if (canGoAfter) {
                                        isLeftMove = false;
                                        selectDay = DateUtils.getSpecifiedDayBefore(selectDay, -7);
                                        currentTap = dateToWeek(selectDay);
                                        if (!isDateOverTodayCanClick && DateUtils.getSpaceDays(selectDay, today) > 0) {
                                            selectDay = today;
                                            currentTap = dateToWeek(today);
                                        }
                                        HttpTasks.send(GuideFragment.this, new GetUserMissonWeekTask(selectDay));
                                        HttpTasks.send(GuideFragment.this, new GetUserMissonDayTask(selectDay));
                                        return false;
                                    } else {
                                        ToastUtils.show(context, "后面没有任务了");
                                    }
                                }
                            }
                        }
                        break;
                }
                return true;
            }
        });

        reboundScrollView = (ReboundScrollView) findViewById(R.id.guide_reboundScrollview);

        missionList = (ListView) findViewById(R.id.mission_list);

        menuGrid = (GridView) findViewById(R.id.guide_grid);
    }

    @Override
    public void update(HttpTask task) {
        // Dispatches on the task type. A failed week or day task shows the server's error text as
        // a toast.
        if (task instanceof GetUserMissonWeekTask) {
            if (task.getResultCode() == HttpTask.ResultCode.OK) {
                // While a project URL is stored, the week data is not used and init switches the
                // screen to the project page.
                if (!TextUtils.isEmpty(PreferenceHelper.getString("prefs_exprience_project_url"))) {
                    init();
                } else {
                    projectLayout.setVisibility(View.GONE);
                    findViewById(R.id.layout_guild_main).setVisibility(View.VISIBLE);
                    GetUserMissonWeekTask getUserMissonWeekTask = (GetUserMissonWeekTask) task;
                    // The navigation limits and startDay are taken from the reply before the
                    // adapter is created, because WeekAdapter reads them while binding.
                    canGoBack = getUserMissonWeekTask.canGoLeft;
                    canGoAfter = getUserMissonWeekTask.canGoRight;
                    isDateOverTodayCanClick = getUserMissonWeekTask.isDateOverTodayCanClick;
                    startDay = getUserMissonWeekTask.missionStartDay;
                    LayoutAnimationController controller;
                    // After a backward move, rows slide in from the left in normal order; after a
                    // forward move, they slide in from the right in reverse order. Each row starts
                    // 0.1 of the animation later than the one before.
                    if (isLeftMove) {
                        controller = new LayoutAnimationController(AnimationUtils.loadAnimation(getContext(), R.anim.in_slide_left));
                        controller.setOrder(LayoutAnimationController.ORDER_NORMAL);
                    } else {
                        controller = new LayoutAnimationController(AnimationUtils.loadAnimation(getContext(), R.anim.in_slide_right));
                        controller.setOrder(LayoutAnimationController.ORDER_REVERSE);
                    }
                    controller.setDelay(0.1f);
                    weekLayout2.setLayoutAnimation(controller);
                    weekAdapter = new WeekAdapter(getUserMissonWeekTask.missionWeekArray);
                    weekLayout2.setAdapter(weekAdapter);
                    // The menu grid is hidden when the reply has no menu entries; otherwise it
                    // gets a new adapter and is sized from its children.
                    if (getUserMissonWeekTask.menuAry.length() > 0) {
                        menuGrid.setVisibility(View.VISIBLE);
                        gridViewAdapter = new GridViewAdapter(getUserMissonWeekTask.menuAry);
                        menuGrid.setAdapter(gridViewAdapter);
                        CommonUtils.setListViewHeightBasedOnChildren(menuGrid);
                    } else {
                        menuGrid.setVisibility(View.GONE);
                    }
                }
            } else {
                ToastUtils.show(context, task.getErrorMsg());
            }
        } else if (task instanceof GetUserMissonDayTask) {
            if (task.getResultCode() == HttpTask.ResultCode.OK) {
                // dayString is read as "yyyy-MM-dd": characters 5 to 6 are the month and 8 to 9
                // the day, which gives the "MM月dd日" header. A shorter string throws
                // StringIndexOutOfBoundsException.
                headShow.setText((((GetUserMissonDayTask) task).dayString).substring(5, 7) + "月" + ((GetUserMissonDayTask) task).dayString.substring(8, 10) + "日");
                // The day's missions replace the list through a new adapter on every reply.
                missionAdapter = new MissionAdapter(((GetUserMissonDayTask) task).missionArray);
                missionList.setAdapter(missionAdapter);
                CommonUtils.setListViewHeightBasedOnChildren(missionList);
            } else {
                ToastUtils.show(context, task.getErrorMsg());
            }
        } else if (task instanceof PushTask) {
            // A successful push task refreshes the message tab badge, in the same way as onResume.
            if (task.getResultCode() == HttpTask.ResultCode.OK && getActivity() instanceof MainTabActivity) {
                ((MainTabActivity) getActivity()).applyLegacyMessageTabBadgeIfNeeded();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The date header opens the month mission screen, and the tools icon opens the tools
        // screen.
        if (v == headShow) {
            startActivity(new Intent(getContext(), GuideMonthMissionActivity.class));
        } else if (v == guideTools) {
            startActivity(new Intent(getContext(), GuideToolsActivity.class));
        }
    }

    /**
     * Binds one cell for each entry of the week reply's array; each entry carries day, start and
     * state. The row position is also the weekday column compared with currentTap, so the
     * highlight lines up only when the array starts on Monday.
     */
    class WeekAdapter extends RecyclerView.Adapter<WeekAdapter.DayViewHoler> {
        private JSONArray dayArray;

        WeekAdapter(JSONArray jsonArray) {
            this.dayArray = jsonArray;
        }

        @Override
        public DayViewHoler onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.item_guide_week_day, parent, false);
            return new DayViewHoler(view);
        }

        @Override
        public void onBindViewHolder(DayViewHoler holder, int position) {
            try {
                final JSONObject dayObject = dayArray.getJSONObject(position);

                ViewGroup.LayoutParams params = holder.layout.getLayoutParams();
                // Each cell is one seventh of the stored width value, using integer division: 1080
                // gives 154.
                params.width = (PreferenceHelper.getInt("com.veltefen.width") / 7);
                holder.layout.setLayoutParams(params);
                final String dayString = dayObject.getString("day");
                // Today is labelled "今天"; other days show the part after the second "-", which is
                // the day of the month.
                if (DateUtils.getSpaceDays(dayString, today) == 0) {
                    holder.day.setText("今天");
                } else {
                    String[] day = dayString.split("-");
                    holder.day.setText(day[2]);
                }
                // Without a start day, only today is highlighted, in white on the background
                // image.
                if (TextUtils.isEmpty(startDay)) {
                    if (DateUtils.getSpaceDays(dayString, today) == 0) {
                        holder.day.setText("今天");
                        holder.day.setTextColor(Color.parseColor("#ffffff"));
                        holder.dayBack.setVisibility(View.VISIBLE);
                    } else {
                        String[] day = dayString.split("-");
                        holder.day.setText(day[2]);
                        holder.day.setTextColor(Color.parseColor("#dddddd"));
                        holder.dayBack.setVisibility(View.INVISIBLE);
                    }
                } else {
                    // With a start day there are three cases. Days before startDay are grey and
                    // not clickable. Days after today are selectable only when
                    // isDateOverTodayCanClick is set. Days from startDay through today are always
                    // selectable.
                    if (DateUtils.getSpaceDays(dayString, startDay) < 0) {
                        holder.day.setTextColor(Color.parseColor("#dddddd"));
                        holder.layout.setClickable(false);
                        holder.dayBack.setVisibility(View.INVISIBLE);
                    } else if (DateUtils.getSpaceDays(dayString, today) > 0) {
                        if (isDateOverTodayCanClick) {
                            if (position == currentTap) {
                                holder.day.setTextColor(Color.parseColor("#ffffff"));
                                holder.dayBack.setVisibility(View.VISIBLE);
                            } else {
                                holder.day.setTextColor(Color.parseColor("#444444"));
                                holder.dayBack.setVisibility(View.INVISIBLE);
                            }

                            // A tap selects the day and requests only its day data. It then moves
                            // the highlight to this position and rebinds every cell so the old
                            // highlight clears.
                            holder.layout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    selectDay = dayString;
                                    HttpTasks.send(GuideFragment.this, new GetUserMissonDayTask(selectDay));
                                    currentTap = position;
                                    weekAdapter.notifyDataSetChanged();
                                }
                            });
                        } else {
                            holder.day.setTextColor(Color.parseColor("#dddddd"));
                            holder.layout.setClickable(false);
                            holder.dayBack.setVisibility(View.INVISIBLE);
                        }
                    } else {
                        if (position == currentTap) {
                            holder.day.setTextColor(Color.parseColor("#ffffff"));
                            holder.dayBack.setVisibility(View.VISIBLE);
                        } else {
                            holder.day.setTextColor(Color.parseColor("#444444"));
                            holder.dayBack.setVisibility(View.INVISIBLE);
                        }

                        holder.layout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                selectDay = dayString;
                                HttpTasks.send(GuideFragment.this, new GetUserMissonDayTask(selectDay));
                                currentTap = position;
                                weekAdapter.notifyDataSetChanged();
                            }
                        });
                    }
                }
                // A day flagged as start sets startDay during binding. Cells bound afterwards are
                // compared with it, and the week reply's missionStartDay is overwritten.
                if (dayObject.getInt("start") == 1) {
                    startDay = dayString;
                    holder.start.setVisibility(View.VISIBLE);
                } else {
                    holder.start.setVisibility(View.INVISIBLE);
                }
                // State 1 shows the yellow marker and state 2 the teal one; 0 or less hides the
                // marker.
                if (dayObject.getInt("state") > 0) {
                    holder.dayDetail.setVisibility(View.VISIBLE);
                    if (dayObject.getInt("state") == 1) {
                        holder.dayDetail.setImageResource(R.drawable.shape_diet_yellow);
                    } else if (dayObject.getInt("state") == 2) {
                        holder.dayDetail.setImageResource(R.drawable.shape_diet_21aeba);
                    }
                } else {
                    holder.dayDetail.setVisibility(View.INVISIBLE);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public int getItemCount() {
            return dayArray.length();
        }

        class DayViewHoler extends RecyclerView.ViewHolder {
            RelativeLayout layout;
            TextView day;
            RoundedImageView dayDetail;
            ImageView dayBack;
            ImageView start;

            public DayViewHoler(View v) {
                super(v);
                layout = (RelativeLayout) v.findViewById(R.id.layout);
                day = (TextView) v.findViewById(R.id.day);
                dayBack = (ImageView) v.findViewById(R.id.dayBack);
                dayDetail = (RoundedImageView) v.findViewById(R.id.dayDetail);
                // The corner radius is the same for every cell, so it is set once per holder.
                dayDetail.setCornerRadius(8);
                start = (ImageView) v.findViewById(R.id.startIcon);
            }
        }
    }

    /**
     * Builds the day's mission rows from the day reply. res_id chooses the layout: 52, 53 and 54
     * are calorie and weight rows, 56 is a banner, 55 is a hint card and 0 is a plain mission.
     */
    private class MissionAdapter extends BaseAdapter {
        private JSONArray missionArray;

        MissionAdapter(JSONArray jsonArray) {
            this.missionArray = jsonArray;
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
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Rows of different layouts share one list, so every known res_id inflates a fresh
            // row. convertView, or an empty view when there is none, is returned only when res_id
            // matches none of the cases below.
            View view = convertView;
            // A JSONException after a layout is inflated leaves that partly filled row as the
            // result. Before any layout is inflated, convertView or a blank view is returned
            // instead.
            try {
                final JSONObject missonObj = missionArray.getJSONObject(position);
                if (missonObj.getInt("res_id") == 52) {
                    view = LayoutInflater.from(getContext()).inflate(R.layout.item_mission_diet, null);
                    TextView dietHint = (TextView) view.findViewById(R.id.heatHintTxt);
                    TextView dietHeat = (TextView) view.findViewById(R.id.diet_heat);
                    RelativeLayout missionLayout = (RelativeLayout) view.findViewById(R.id.missionLayout);
                    ImageView lock = (ImageView) view.findViewById(R.id.mission_lock);
                    TextView missionState = (TextView) view.findViewById(R.id.mission_state);
                    TextView title = (TextView) view.findViewById(R.id.title);
                    title.setText(missonObj.getString("title"));
                    // is_done is compared with the string "1"; any other value is shown as not
                    // done.
                    if (missonObj.getString("is_done").equals("1")) {
                        missionLayout.setBackgroundResource(R.drawable.shape_f7f7f7_100_15);
                        missionState.setText("已完成");
                        missionState.setTextColor(Color.parseColor("#999999"));
                    } else {
                        missionLayout.setBackgroundResource(R.drawable.shape_21aeba_30_15);
                        missionState.setText("未完成");
                        missionState.setTextColor(Color.parseColor("#21aeba"));
                    }
                    if (missonObj.getInt("is_lock") == 1) {
                        lock.setVisibility(View.VISIBLE);
                    } else {
                        lock.setVisibility(View.INVISIBLE);
                    }
                    // A "-" in eatingcalorie means too much was eaten: the first character is
                    // dropped and the rest is shown after "多吃了", so "-150" shows 150. Otherwise
                    // the value is shown as the amount that can still be eaten.
                    if (String.valueOf(missonObj.getString("eatingcalorie")).contains("-")) {
                        dietHint.setText("多吃了 ");
                        String calorieArray = String.valueOf(missonObj.getString("eatingcalorie"));
                        dietHeat.setText(calorieArray.substring(1, calorieArray.length()));
                    } else {
                        dietHint.setText("还可以吃 ");
                        dietHeat.setText(String.valueOf(missonObj.getString("eatingcalorie")));
                    }
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent();
                            intent.setClass(getContext(), DietCountActivity.class);
                            intent.putExtra("DAY", selectDay);
                            startActivity(intent);
                        }
                    });
                } else if (missonObj.getInt("res_id") == 53) {
                    view = LayoutInflater.from(getContext()).inflate(R.layout.item_mission_sport, null);
                    TextView sportHeat = (TextView) view.findViewById(R.id.sport_heat);

                    // getDouble keeps the decimal part. For example, 120.7 is shown as "120.7".
                    final float calorie = (float) missonObj.getDouble("sportcalorie");
                    sportHeat.setText("" + calorie);

                    RelativeLayout missionLayout = (RelativeLayout) view.findViewById(R.id.missionLayout);
                    ImageView lock = (ImageView) view.findViewById(R.id.mission_lock);
                    TextView missionState = (TextView) view.findViewById(R.id.mission_state);
                    TextView title = (TextView) view.findViewById(R.id.title);
                    title.setText(missonObj.getString("title"));
                    if (missonObj.getString("is_done").equals("1")) {
                        missionLayout.setBackgroundResource(R.drawable.shape_f7f7f7_100_15);
                        missionState.setText("已完成");
                        missionState.setTextColor(Color.parseColor("#999999"));
                    } else {
                        missionLayout.setBackgroundResource(R.drawable.shape_21aeba_30_15);
                        missionState.setText("未完成");
                        missionState.setTextColor(Color.parseColor("#21aeba"));
                    }
                    if (missonObj.getInt("is_lock") == 1) {
                        lock.setVisibility(View.VISIBLE);
                    } else {
                        lock.setVisibility(View.INVISIBLE);
                    }
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A positive calorie value opens the sports count screen; zero or less
                            // opens the today screen. Both screens get the user's weight and the
                            // selected day.
                            if (calorie > 0) {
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
                    });
                } else if (missonObj.getInt("res_id") == 54) {
                    view = LayoutInflater.from(getContext()).inflate(R.layout.item_mission_weight, null);
                    TextView weightToday = (TextView) view.findViewById(R.id.weight_today);
                    RelativeLayout missionLayout = (RelativeLayout) view.findViewById(R.id.missionLayout);
                    ImageView lock = (ImageView) view.findViewById(R.id.mission_lock);
                    TextView missionState = (TextView) view.findViewById(R.id.mission_state);
                    TextView title = (TextView) view.findViewById(R.id.title);
                    title.setText(missonObj.getString("title"));
                    if (missonObj.getString("is_done").equals("1")) {
                        missionLayout.setBackgroundResource(R.drawable.shape_f7f7f7_100_15);
                        missionState.setText("已完成");
                        missionState.setTextColor(Color.parseColor("#999999"));
                    } else {
                        missionLayout.setBackgroundResource(R.drawable.shape_21aeba_30_15);
                        missionState.setText("未完成");
                        missionState.setTextColor(Color.parseColor("#21aeba"));
                    }
                    if (missonObj.getInt("is_lock") == 1) {
                        lock.setVisibility(View.VISIBLE);
                    } else {
                        lock.setVisibility(View.INVISIBLE);
                    }

                    weightToday.setText(missonObj.getString("weight"));
                    // weight_list is copied in reverse, so its last entry becomes point 0: for [a,
                    // b, c] the points are c, b, a. The shared weightRecord field is replaced, not
                    // appended to.
                    JSONArray weightList = missonObj.getJSONArray("weight_list");
                    weightRecord = new ArrayList<>();
                    for (int i = 0; i < weightList.length(); i++) {
                        if (weightList.getJSONObject(weightList.length() - 1 - i) != null) {
                            weightRecord.add(weightList.getJSONObject(weightList.length() - 1 - i).getString("weight"));
                        }
                    }
                    float miniNum;
                    float maxNum;
                    float subNum;
                    weightChartLayout = (RelativeLayout) view.findViewById(R.id.guide_weight_chart);
                    series = new XYSeries("体重数据");
                    XYMultipleSeriesRenderer xyMultipleSeriesRenderer = new XYMultipleSeriesRenderer();
                    XYMultipleSeriesDataset xyMultipleSeriesDataset = new XYMultipleSeriesDataset();
                    // Min and max start from the first weight and then widen; with no weights,
                    // both stay 0.
                    miniNum = 0;
                    maxNum = 0;
                    for (int i = 0; i < weightRecord.size(); i++) {
                        if (i == 0) {
                            maxNum = StringParser.toFloat(weightRecord.get(i).toString());
                            miniNum = StringParser.toFloat(weightRecord.get(i).toString());
                        } else {
                            if (StringParser.toFloat(weightRecord.get(i).toString()) > maxNum) {
                                maxNum = StringParser.toFloat(weightRecord.get(i).toString());
                            }
                            if (StringParser.toFloat(weightRecord.get(i).toString()) < miniNum) {
                                miniNum = StringParser.toFloat(weightRecord.get(i).toString());
                            }
                        }
                        series.add(i, StringParser.toFloat(weightRecord.get(i).toString()));
                    }

                    // The y range is padded on each side by a sixth of the spread, or by 3 when
                    // all weights are equal. Example: 60 and 63 give a pad of 0.5 and a range of
                    // 59.5 to 63.5; a single 70 gives 67 to 73.
                    if (maxNum == miniNum) {
                        subNum = 3;
                    } else {
                        subNum = (maxNum - miniNum) / 6;
                    }
                    maxNum = maxNum + subNum;
                    miniNum = miniNum - subNum;
                    xyMultipleSeriesRenderer.setYAxisMin(miniNum);
                    xyMultipleSeriesRenderer.setYAxisMax(maxNum);
                    xyMultipleSeriesRenderer.setXAxisMax((double) 7);
                    xyMultipleSeriesRenderer.setPointSize((float) 5);
                    xyMultipleSeriesDataset.addSeries(series);
                    XYSeriesRenderer xySeriesRenderer = new XYSeriesRenderer();
                    xySeriesRenderer.setColor(Color.parseColor("#9921aeba"));
                    xySeriesRenderer.setPointStyle(PointStyle.CIRCLE);
                    xySeriesRenderer.setLineWidth(2);
                    xySeriesRenderer.setFillPoints(true);
                    xyMultipleSeriesRenderer.setApplyBackgroundColor(true);
                    if (missonObj.getString("is_done").equals("1")) {
                        xyMultipleSeriesRenderer.setBackgroundColor(Color.parseColor("#f7f7f7"));
                    } else {
                        xyMultipleSeriesRenderer.setBackgroundColor(Color.parseColor("#ffffff"));
                    }
                    xyMultipleSeriesRenderer.setMarginsColor(Color.argb(0, 1, 1, 1));
                    xyMultipleSeriesRenderer.setShowGrid(false);
                    xyMultipleSeriesRenderer.setShowLegend(false);
                    xyMultipleSeriesRenderer.addSeriesRenderer(xySeriesRenderer);
                    xyMultipleSeriesRenderer.setYLabelsAlign(Paint.Align.RIGHT);
                    xyMultipleSeriesRenderer.setPanEnabled(true, true);
                    xyMultipleSeriesRenderer.setLabelsTextSize(20);
                    // The x axis ends at 7 and starts at the point count minus 8, so eight points
                    // fill 0 to 7; with 3 points the axis runs from -5 to 7.
                    xyMultipleSeriesRenderer.setXAxisMin(series.getItemCount() - 8);
                    xyMultipleSeriesRenderer.setAxesColor(Color.WHITE);
                    xyMultipleSeriesRenderer.setLabelsColor(Color.WHITE);
                    xyMultipleSeriesRenderer.setYLabelsColor(0, Color.WHITE);
                    xyMultipleSeriesRenderer.setXLabelsColor(Color.WHITE);
                    xyMultipleSeriesRenderer.setZoomEnabled(false);
                    xyMultipleSeriesRenderer.setClickEnabled(true);  //设置图表是否允许点击
                    xyMultipleSeriesRenderer.setSelectableBuffer(25);  //设置点的点击范围
                    // Several settings are applied twice, and the later calls decide the result:
                    // no labels, no axes, no legend, no panning and transparent margins.
                    xyMultipleSeriesRenderer.setMargins(new int[]{0, 0, 0, 0});
                    xyMultipleSeriesRenderer.setMarginsColor(Color.TRANSPARENT);
                    xyMultipleSeriesRenderer.setLabelsTextSize(0);
                    xyMultipleSeriesRenderer.setAxisTitleTextSize(0);
                    xyMultipleSeriesRenderer.setShowAxes(false);
                    xyMultipleSeriesRenderer.setShowLegend(false);
                    xyMultipleSeriesRenderer.setPanEnabled(false, false);
                    GraphicalView graphicalView = ChartFactory.getLineChartView(getContext(), xyMultipleSeriesDataset, xyMultipleSeriesRenderer);
                    // Tapping the chart opens the weight chart screen for the user's own id; taps
                    // elsewhere on the row open the scale screen set below.
                    graphicalView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, WeightChart2Activity.class);
                            intent.putExtra("USERID", CommonUtils.getSelfInfo().userId);
                            context.startActivity(intent);
                        }
                    });

                    // The container is emptied first, so it holds only this chart view.
                    weightChartLayout.removeAllViews();
                    weightChartLayout.addView(graphicalView);

                    // Scale type 2, 3 or 4 opens WScale4Activity, and any other value opens
                    // WScale2Activity. The screen is started for a result with
                    // REQUEST_SCALE_WEIGHT.
                    view.setOnClickListener(view1 -> {
                        Intent intent = null;
                        if (PreferenceHelper.getInt(Const.PREFS_WEIGHT_SCALE_TYPE) == 2) {
                            intent = new Intent(getContext(), WScale4Activity.class);
                        } else {
                            if (PreferenceHelper.getInt(Const.PREFS_WEIGHT_SCALE_TYPE) == 3 || PreferenceHelper.getInt(Const.PREFS_WEIGHT_SCALE_TYPE) == 4) {
                                intent = new Intent(getContext(), WScale4Activity.class);
                            } else {
                                intent = new Intent(getContext(), WScale2Activity.class);
                            }
                        }
                        intent.putExtra("DAY", selectDay);
                        startActivityForResult(intent, RequestId.REQUEST_SCALE_WEIGHT);
                    });
                } else if (missonObj.getInt("res_id") == 56) {
                    view = LayoutInflater.from(getContext()).inflate(R.layout.item_mission_img, null);
                    final ImageView img = (ImageView) view.findViewById(R.id.banner_img);
                    ImageDisplay.display(img, missonObj.getString("banner"));
                    int width = missonObj.getInt("width");
                    int height = missonObj.getInt("height");
                    // The banner keeps the server's aspect ratio at the stored width: 1080 * 300 /
                    // 750 = 432. width must be non-zero, because integer division by 0 throws
                    // ArithmeticException, which the JSONException handler does not catch.
                    view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ((PreferenceHelper.getInt("com.veltefen.width") * height) / width)));
                    img.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                // url is a JSON object handed to LocalJumpUtils.jumpView; a
                                // missing url only prints the stack trace.
                                LocalJumpUtils.jumpView(getContext(), missonObj.getJSONObject("url"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } else if (missonObj.getInt("res_id") == 55) {
                    view = LayoutInflater.from(getContext()).inflate(R.layout.item_mission_hint, null);
                    TextView title = (TextView) view.findViewById(R.id.title);
                    TextView desc = (TextView) view.findViewById(R.id.desc);
                    Button button = (Button) view.findViewById(R.id.button);

                    title.setText(missonObj.getString("title"));
                    desc.setText(missonObj.getString("describe"));
                    button.setText(missonObj.getString("btn_name"));
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                LocalJumpUtils.jumpView(getContext(), missonObj.getJSONObject("url"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } else if (missonObj.getInt("res_id") == 0) {
                    view = LayoutInflater.from(getContext()).inflate(R.layout.item_mission_normal, null);
                    final RelativeLayout missionLayout = (RelativeLayout) view.findViewById(R.id.missionLayout);
                    RoundedImageView missionBgImg = (RoundedImageView) view.findViewById(R.id.mission_background_img);
                    // The corner radius 5 is scaled by the stored density value; for example, 5 *
                    // 3.0 gives 15.
                    missionBgImg.setCornerRadius(5 * PreferenceHelper.getFloat("com.veltefen.density"));
                    TextView title = (TextView) view.findViewById(R.id.mission_title);
                    title.setText(missonObj.getString("title"));
                    ImageView lock = (ImageView) view.findViewById(R.id.mission_lock);
                    TextView missionState = (TextView) view.findViewById(R.id.mission_state);
                    if (missonObj.getString("is_done").equals("1")) {
                        missionLayout.setBackgroundResource(R.drawable.shape_f7f7f7_100_15);
                        missionState.setText("已完成");
                        missionState.setTextColor(Color.parseColor("#999999"));
                    } else {
                        missionLayout.setBackgroundResource(R.drawable.shape_21aeba_30_15);
                        missionState.setText("未完成");
                        missionState.setTextColor(Color.parseColor("#21aeba"));
                    }
                    // Locked missions show a lock icon whose image differs for done and not-done
                    // missions.
                    if (missonObj.getInt("is_lock") == 1) {
                        lock.setVisibility(View.VISIBLE);
                        if (missonObj.getString("is_done").equals("1")) {
                            lock.setImageResource(R.drawable.ic_mission_lock_done);
                        } else {
                            lock.setImageResource(R.drawable.ic_mission_lock);
                        }
                    } else {
                        lock.setVisibility(View.INVISIBLE);
                    }
                    // An empty img_url hides the background image; a missing img_url key throws,
                    // and the row stays as filled up to this point.
                    if (!TextUtils.isEmpty(missonObj.getString("img_url"))) {
                        missionBgImg.setVisibility(View.VISIBLE);
                        ImageDisplay.display(missionBgImg, missonObj.getString("img_url"));
                    } else {
                        missionBgImg.setVisibility(View.INVISIBLE);
                    }

                    missionLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                // A locked mission opens the system message whose desc_url comes
                                // from the first msg entry, through MainTabActivity.gInstance. An
                                // unlocked mission follows its url object.
                                if (missonObj.getInt("is_lock") == 1) {
                                    NotifySystemMsg data = new NotifySystemMsg();
                                    JSONObject jsonObject = missonObj.getJSONArray("msg").getJSONObject(0);
                                    data.id = jsonObject.getInt("id");
                                    data.url = jsonObject.getString("desc_url");
                                    data.jumpUrl = jsonObject.getString("content_url");
                                    data.title = jsonObject.getString("title");
                                    data.desc = jsonObject.getString("desc");
                                    data.time = jsonObject.getLong("date");
                                    data.detail = jsonObject.getString("detail");
                                    MainTabActivity.gInstance.showSysMsg(data.url);
                                } else {
                                    LocalJumpUtils.jumpView(getActivity(), missonObj.getJSONObject("url"));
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
            // getView must return a view, so a plain empty View is returned when no row was built.
            if (view == null) {
                view = new View(getContext());
            }
            return view;
        }
    }

    /**
     * Shows the menu entries from the week reply and reuses convertView. Each entry needs a
     * numeric scene_type and a scene_info object with icon and title; if any of these is missing,
     * the exception is only printed and the cell keeps whatever convertView held. On click the
     * whole entry, not only scene_info, is passed to jumpView.
     */
    public class GridViewAdapter extends BaseAdapter {
        public JSONArray gridAry;

        private GridViewAdapter(JSONArray jsonArray) {
            gridAry = new JSONArray();
            gridAry = jsonArray;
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
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            if (view == null) {
                view = LayoutInflater.from(getContext()).inflate(R.layout.item_guide_menu, null);
            }
            ImageView gridImg = (ImageView) view.findViewById(R.id.image);
            TextView menuTxt = (TextView) view.findViewById(R.id.text);
            try {
                final JSONObject object = gridAry.getJSONObject(position);
                object.getInt("scene_type");
                final JSONObject jsonObject = object.getJSONObject("scene_info");
                ImageDisplay.display(gridImg, jsonObject.getString("icon"));
                menuTxt.setText(jsonObject.getString("title"));
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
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
