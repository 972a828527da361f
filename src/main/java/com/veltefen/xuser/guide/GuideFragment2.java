/*
 * Drives a daily health dashboard: on each resume it looks up its views again, loads an optional
 * project web page and, for users without that page, requests the day's calorie figures and the
 * home summary from the server. Server replies arrive in update, which sends each task type to the
 * upper calorie panel, the lower panel (ad line, health level, weight chart, urine-ketone grid,
 * menu grid) or a follow-up refresh. The selected day is kept in the day field as a yyyy-MM-dd
 * string. The arrows move it and refetch the calorie figures, and weight and ketone entries post
 * through SetInputSignsTask, whose success triggers a fresh summary request. A wrist band service
 * is bound while the fragment is attached, and a static instance reference lets onCheckInWeight
 * post a scale reading through the current fragment.
 */
package com.veltefen.xuser.guide;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.net.ParseException;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.os.StrictMode;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.veltefen.xuser.BaseFragment;
import com.veltefen.xuser.MainTabActivity;
import com.veltefen.xuser.R;
import com.veltefen.xuser.account.NTWebviewClient;
import com.veltefen.xuser.activity.BaseActivity;
import com.veltefen.xuser.activity.WebViewActivity;
import com.veltefen.xuser.ble.WScaleData;
import com.veltefen.xuser.ble.WristBandService;
import com.veltefen.xuser.ble.activity.WScale2Activity;
import com.veltefen.xuser.ble.activity.WScaleActivity;
import com.veltefen.xuser.common.CommonUtils;
import com.veltefen.xuser.common.LocalJumpUtils;
import com.veltefen.xuser.common.PreferenceHelper;
import com.veltefen.xuser.database.dao.DAOFactory;
import com.veltefen.xuser.database.dao.impl.MsgDAOImpl;
import com.veltefen.xuser.discovery.activity.FriendCircleActivity;
import com.veltefen.xuser.discovery.activity.NtMallActivity;
import com.veltefen.xuser.message.activity.ChatActivity;
import com.veltefen.xuser.mine.activity.WalkingMonthTotalActivity;
import com.veltefen.xuser.mine.health.DietitianReplyActivity;
import com.veltefen.xuser.mine.health.HealthDiaryActivity;
import com.veltefen.xuser.mine.health.SportsTodayActivity;
import com.veltefen.xuser.mine.health.WeightChart2Activity;
import com.veltefen.xuser.model.User;
import com.veltefen.xuser.network.http.GetHomeUserDataTask;
import com.veltefen.xuser.network.http.GetHomeUserHeatsTask;
import com.veltefen.xuser.network.http.HttpTask;
import com.veltefen.xuser.network.http.SetInputSignsTask;
import com.veltefen.xuser.utils.ConfirmDialog;
import com.veltefen.xuser.utils.EditeDialog;
import com.veltefen.xuser.utils.StringParser;
import com.veltefen.xuser.widget.EatHeatsProgress;
import com.umeng.analytics.MobclickAgent;
import com.daltenex.utils.DateUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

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
 * Listens for clicks on every interactive view itself; onClick compares the clicked view with the
 * stored fields to pick an action, so a field must be assigned in init before its view can
 * dispatch anything.
 */
public class GuideFragment2 extends BaseFragment implements View.OnClickListener {

	/**
	 * Arrow image whose drawable shows whether moving forward is possible: the press drawable is
	 * used while day is today and the forward layout is not clickable.
	 */
	private ImageView dayNext;
	private RelativeLayout dateBefore;
	private RelativeLayout dateAfter;

	private WebView ntWebView;

	private LinearLayout projectLayout;

	/**
	 * Selected day as a yyyy-MM-dd string, starting at the date the fragment instance is created;
	 * it is compared with today by plain string equality and sent unchanged to the calorie, diary
	 * and signs requests.
	 */
	private String day = DateUtils.dateFormat(new Date(), "yyyy-MM-dd"); // 当天

	TextView dateTxt;
	EatHeatsProgress eatHeatsProgress;
	TextView hintText;
	TextView inputHeats, inputUnit;
	TextView outputHeats;
	TextView safeHeats;
	TextView deltaHeats;
	TextView checkReply;

	LinearLayout addEatLayout;
	LinearLayout addSportLayout;

	LinearLayout adLayout;
	TextView adText;
	ImageView adClose;

	TextView levelTxt;
	TextView bmiTxt;
	TextView fatTxt;

	TextView weightToDoTxt;
	TextView weightTxt;
	View weightInputBlock;
	View weightBlock;
	RelativeLayout weightChartLayout;

	RelativeLayout niaotongLayout;
	TextView niaotongToDoTxt;
	TextView niaotongTxt;

	ImageView img11;
	ImageView img12;
	ImageView img13;
	ImageView img14;
	ImageView img15;
	ImageView img16;
	ImageView img21;
	ImageView img22;
	ImageView img23;
	ImageView img24;
	ImageView img25;
	ImageView img26;
	ImageView img31;
	ImageView img32;
	ImageView img33;
	ImageView img34;
	ImageView img35;
	ImageView img36;
	ImageView img41;
	ImageView img42;
	ImageView img43;
	ImageView img44;
	ImageView img45;
	ImageView img46;
	ImageView img51;
	ImageView img52;
	ImageView img53;
	ImageView img54;
	ImageView img55;
	ImageView img56;
	ImageView img61;
	ImageView img62;
	ImageView img63;
	ImageView img64;
	ImageView img65;
	ImageView img66;
	ImageView img71;
	ImageView img72;
	ImageView img73;
	ImageView img74;
	ImageView img75;
	ImageView img76;

	TextView moreTxt;
	View niaotongBlock;
	LinearLayout chatLayout;
	LinearLayout friendCircleLayout;
	LinearLayout mallLayout;

	ImageView runImg;
	TextView runTxt;
	LinearLayout sportLayout;

	GridView menuGrid;
	ImageView menuShow;

	GridViewAdapter gridViewAdapter;

	/**
	 * Link opened when the ad line is tapped, taken from the latest summary reply; while it is
	 * empty, taps on the ad line do nothing.
	 */
	private String adUrl = "";

	private ConfirmDialog confirmDialog;

	/**
	 * Weight readings as strings, replaced by each successful summary reply just before
	 * setChartLayout plots them in list order.
	 */
	private ArrayList<String> weightRecord = new ArrayList<String>();

	/**
	 * Tracks whether the menu grid is shown; it starts true, so the first tap on the toggle hides
	 * the grid.
	 */
	private boolean isShow = true;

	/**
	 * Shared static sign values that are posted whole with each ketone entry; only slot 3 is
	 * written in this class, with the code chosen in the ketone dialog, and the other slots keep
	 * their placeholder text unless other code changes them.
	 */
	public static String[] signs = { "未选择", "未选择", "未选择", "未选择", "未选择", "未选择",
			"未选择", "未选择", "未选择", "未选择", "未选择", "未选择" };

	private long mLastSyncTime = 0;

	private int PERMISSION_ACCESS_CALL_PHONE = 22;

	private String phoneNum;

	private boolean isYiLeWeiUser = false;

	private AnimationDrawable animationDrawable;

	private String dietitianReply;

	private String dietitianVoiceReply;

	/**
	 * Set in initViews and read by the static onCheckInWeight, so that method can only post after
	 * a view of this fragment has been created; each newer fragment instance replaces the
	 * reference.
	 */
	private static GuideFragment2 instance;

	/**
	 * Inflates the layout and decides once per view creation whether the user has style 161; that
	 * flag later picks the 饱点 variant of the calorie panel and hides the ketone section of the
	 * lower panel.
	 */
	@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
	@Override
	protected void initViews(LayoutInflater inflater, ViewGroup container) {
		rootView = inflater.inflate(R.layout.fragment_guide_2, container, false);
		instance = this;
		// userStyle is the receiver of equals, so it must be non-null when the view is created.
		if (CommonUtils.getSelfInfo().userStyle.equals("161")) {
			isYiLeWeiUser = true;
		} else {
			isYiLeWeiUser = false;
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The service is bound only when the host is a BaseActivity and the device runs an API
		// level above 17; otherwise mServiceConnection keeps its previous value, null on first
		// attach, which onDetach checks before unbinding.
		if (activity instanceof BaseActivity) {
			final BaseActivity wscaleActivity = (BaseActivity) activity;
			// 检查是否支持蓝牙
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR1) {
				// 建立Wrist Band Service
				mServiceConnection = new WBandServiceConnection();
				// BIND_AUTO_CREATE creates the service if it is not running; the binding is made
				// on the activity, and onServiceConnected later hands that same activity to the
				// service through Init.
				wscaleActivity.bindService(new Intent(getContext(), WristBandService.class),
						mServiceConnection, Context.BIND_AUTO_CREATE);
			}
		}
	}

	@Override
	public void onDetach() {
		// Unbinds through the current activity before calling super, while getActivity still
		// returns it; with no host activity at this point the binding is left in place.
		if (mServiceConnection != null) {
			Activity activity = getActivity();
			if (activity != null)
				activity.unbindService(mServiceConnection);
		}
		super.onDetach();
	}

	/**
	 * Called from every onResume, so views are looked up again, listeners reset and the web view
	 * reloaded each time. The forward date arrow is disabled only while day is today.
	 */
	private void init() {
		projectLayout = (LinearLayout) findViewById(R.id.projectLayout);
		ntWebView = (WebView) findViewById(R.id.webview);
		//防止缓存
		ntWebView.clearCache(false);
		// A new client is attached on every resume, because init runs from each onResume.
		NTWebviewClient ntWebviewClient = new NTWebviewClient(context);
		ntWebView.setWebViewClient(ntWebviewClient);
		// JavaScript, a wide viewport and overview mode let the page lay itself out at its own
		// width scaled to the screen; the custom user agent replaces the default one, so requests
		// from this view carry only that string.
		WebSettings settings=ntWebView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setUseWideViewPort(true);
//		设置此属性，可任意比例缩放。
		settings.setLoadWithOverviewMode(true);
		settings.setUserAgentString("Veltefen");
		// The load is requested whatever the preference holds; the layout around the web view is
		// made visible only for project users below.
		ntWebView.loadUrl(CommonUtils.getAddedUrl(PreferenceHelper.getString("prefs_exprience_project_url")));
		// Mixed content compatibility exists only from API 21, so it is set only there; the outer
		// check for 19 adds no extra condition.
		if (Build.VERSION.SDK_INT >= 19) {
			if (Build.VERSION.SDK_INT >= 21) {
				settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
			}
		}
		// Lifts every StrictMode restriction for the calling thread, which during onResume is the
		// main thread, so disk and network work on it is no longer reported.
		if (android.os.Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
		//判断 是否是项目 用户
		if (!TextUtils.isEmpty(PreferenceHelper.getString("prefs_exprience_project_url"))) {
			// 项目用户
			findViewById(R.id.layout_guild_main).setVisibility(View.GONE);
			// With the main dashboard removed just above, project users see only the web page, and
			// the header loses its left button and shows the project title.
			projectLayout.setVisibility(View.VISIBLE);
			hideLeftBtn();
			setHeaderTitle("大众健康膳食体验项目");
		} else {
			// INVISIBLE hides the project layout but keeps its space in the parent layout, unlike
			// GONE.
			projectLayout.setVisibility(View.INVISIBLE);
		}

		// 左上日历
		dateTxt = (TextView) findViewById(R.id.guide_date);
		dateTxt.setOnClickListener(this);
		dateBefore = (RelativeLayout) findViewById(R.id.guide_date_before);
		dateBefore.setOnClickListener(this);
		dateAfter = (RelativeLayout) findViewById(R.id.guide_date_after);
		dateAfter.setOnClickListener(this);
		dayNext = (ImageView) findViewById(R.id.guide_day_next);
		// Rechecked on every resume because day keeps its value while the wall-clock date may move
		// on; the forward arrow is disabled and drawn with the press image only while the two
		// match.
		boolean isToday = day.equals(DateUtils.dateFormat(new Date(), "yyyy-MM-dd"));
		dateAfter.setClickable(!isToday);
		dayNext.setBackgroundResource(isToday ? R.drawable.ic_guide_date_after_press
				: R.drawable.ic_guide_date_after_normal);

		// 左中
		// 摄入进度
		eatHeatsProgress = (EatHeatsProgress) findViewById(R.id.eat_heat_progress);

		// 卡路里相关
		hintText = (TextView) findViewById(R.id.hintTxt);
		inputHeats = (TextView) findViewById(R.id.guide_heat_input);
		inputUnit = (TextView) findViewById(R.id.guide_heat_input_unit);
		outputHeats = (TextView) findViewById(R.id.guide_heat_output);
		safeHeats = (TextView) findViewById(R.id.guide_safe_heat);
		deltaHeats = (TextView) findViewById(R.id.guide_heat_delta);

		// 查看日记回复
		checkReply = (TextView) findViewById(R.id.guide_rijihuifu);
		checkReply.setOnClickListener(this);

		// 添加摄入、运动
		addEatLayout = (LinearLayout) findViewById(R.id.guide_eat_layout);
		addEatLayout.setOnClickListener(this);
		addSportLayout = (LinearLayout) findViewById(R.id.guide_sport_layout);
		addSportLayout.setOnClickListener(this);
		// 单条广告提示
		adLayout = (LinearLayout) findViewById(R.id.guide_adlayout);
		adText = (TextView) findViewById(R.id.guide_ad_text);
		adText.setOnClickListener(this);
		adClose = (ImageView) findViewById(R.id.guide_ad_close);

		// 中右
		// 状态信息
		levelTxt = (TextView) findViewById(R.id.guide_level);
		bmiTxt = (TextView) findViewById(R.id.guide_bmi);
		fatTxt = (TextView) findViewById(R.id.guide_fat);
		// 体重信息
		weightToDoTxt = (TextView) findViewById(R.id.guide_weight_todo);
		weightTxt = (TextView) findViewById(R.id.guide_weight);
		// Both the weight text and the weight input block open weight entry, while the surrounding
		// weight block opens the chart screen instead.
		weightTxt.setOnClickListener(this);
		weightInputBlock = findViewById(R.id.guide_weight_block_1);
		weightInputBlock.setOnClickListener(this);
		weightBlock = findViewById(R.id.guide_weight_block);
		weightBlock.setOnClickListener(this);
		weightChartLayout = (RelativeLayout) findViewById(R.id.guide_weight_chart);
		// 尿常规
		niaotongLayout = (RelativeLayout) findViewById(R.id.niaotong_layout);
		niaotongToDoTxt = (TextView) findViewById(R.id.guide_niaotong_todo);
		niaotongTxt = (TextView) findViewById(R.id.guide_niaotong);
		niaotongTxt.setOnClickListener(this);
		// 尿常规符号
		img11 = (ImageView) findViewById(R.id.guide_niaotong_1_1);
		img12 = (ImageView) findViewById(R.id.guide_niaotong_1_2);
		img13 = (ImageView) findViewById(R.id.guide_niaotong_1_3);
		img14 = (ImageView) findViewById(R.id.guide_niaotong_1_4);
		img15 = (ImageView) findViewById(R.id.guide_niaotong_1_5);
		img16 = (ImageView) findViewById(R.id.guide_niaotong_1_6);
		img21 = (ImageView) findViewById(R.id.guide_niaotong_2_1);
		img22 = (ImageView) findViewById(R.id.guide_niaotong_2_2);
		img23 = (ImageView) findViewById(R.id.guide_niaotong_2_3);
		img24 = (ImageView) findViewById(R.id.guide_niaotong_2_4);
		img25 = (ImageView) findViewById(R.id.guide_niaotong_2_5);
		img26 = (ImageView) findViewById(R.id.guide_niaotong_2_6);
		img31 = (ImageView) findViewById(R.id.guide_niaotong_3_1);
		img32 = (ImageView) findViewById(R.id.guide_niaotong_3_2);
		img33 = (ImageView) findViewById(R.id.guide_niaotong_3_3);
		img34 = (ImageView) findViewById(R.id.guide_niaotong_3_4);
		img35 = (ImageView) findViewById(R.id.guide_niaotong_3_5);
		img36 = (ImageView) findViewById(R.id.guide_niaotong_3_6);
		img41 = (ImageView) findViewById(R.id.guide_niaotong_4_1);
		img42 = (ImageView) findViewById(R.id.guide_niaotong_4_2);
		img43 = (ImageView) findViewById(R.id.guide_niaotong_4_3);
		img44 = (ImageView) findViewById(R.id.guide_niaotong_4_4);
		img45 = (ImageView) findViewById(R.id.guide_niaotong_4_5);
		img46 = (ImageView) findViewById(R.id.guide_niaotong_4_6);
		img51 = (ImageView) findViewById(R.id.guide_niaotong_5_1);
		img52 = (ImageView) findViewById(R.id.guide_niaotong_5_2);
		img53 = (ImageView) findViewById(R.id.guide_niaotong_5_3);
		img54 = (ImageView) findViewById(R.id.guide_niaotong_5_4);
		img55 = (ImageView) findViewById(R.id.guide_niaotong_5_5);
		img56 = (ImageView) findViewById(R.id.guide_niaotong_5_6);
		img61 = (ImageView) findViewById(R.id.guide_niaotong_6_1);
		img62 = (ImageView) findViewById(R.id.guide_niaotong_6_2);
		img63 = (ImageView) findViewById(R.id.guide_niaotong_6_3);
		img64 = (ImageView) findViewById(R.id.guide_niaotong_6_4);
		img65 = (ImageView) findViewById(R.id.guide_niaotong_6_5);
		img66 = (ImageView) findViewById(R.id.guide_niaotong_6_6);
		img71 = (ImageView) findViewById(R.id.guide_niaotong_7_1);
		img72 = (ImageView) findViewById(R.id.guide_niaotong_7_2);
		img73 = (ImageView) findViewById(R.id.guide_niaotong_7_3);
		img74 = (ImageView) findViewById(R.id.guide_niaotong_7_4);
		img75 = (ImageView) findViewById(R.id.guide_niaotong_7_5);
		img76 = (ImageView) findViewById(R.id.guide_niaotong_7_6);

		moreTxt = (TextView) findViewById(R.id.guide_gengduo);
		moreTxt.setOnClickListener(this);
		niaotongBlock = findViewById(R.id.guide_niaotong_block);
		// The ketone text and the ketone block open the same ketone dialog.
		niaotongBlock.setOnClickListener(this);

		// 功用按钮
		chatLayout = (LinearLayout) findViewById(R.id.guide_chat);
		chatLayout.setOnClickListener(this);
		friendCircleLayout = (LinearLayout) findViewById(R.id.guide_friendcircle);
		friendCircleLayout.setOnClickListener(this);
		mallLayout = (LinearLayout) findViewById(R.id.guide_mall);
		mallLayout.setOnClickListener(this);
		runImg = (ImageView) findViewById(R.id.guide_run_img);
		runTxt = (TextView) findViewById(R.id.guide_running);
		sportLayout = (LinearLayout) findViewById(R.id.guide_sport);
		sportLayout.setOnClickListener(this);

		// 更多菜单
		menuGrid = (GridView) findViewById(R.id.guide_grid);
		// The grid has no adapter until the first successful summary reply reaches update.
		menuShow = (ImageView) findViewById(R.id.guide_show_img);
		menuShow.setOnClickListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("GuideFragment2");
		// init has to come first, because the run indicator below writes to runImg and runTxt and
		// the task replies write to views that init looks up.
		init();

		// Project users get neither the run indicator nor the two server requests; their screen is
		// the web page alone.
		if (TextUtils.isEmpty(PreferenceHelper
				.getString("prefs_exprience_project_url"))) {
			// The running state is a string preference: anything other than exactly "true" counts
			// as not running, and getString must not return null here.
			if (PreferenceHelper.getString("is.running").equals("true")) {
				// 在运动
				if (runTxt != null){
					runTxt.setText("跑步中...");
				}
				runImg.setImageResource(R.drawable.run_anim_guide);
				animationDrawable = (AnimationDrawable) runImg.getDrawable();
				animationDrawable.start();
			} else {
				// 不运动
				if (runTxt != null){
					runTxt.setText("跑步");
				}
				// Both branches load the same animation drawable, so the idle state shows the run
				// image without animating it.
				runImg.setImageResource(R.drawable.run_anim_guide);
				animationDrawable = (AnimationDrawable) runImg.getDrawable();
				animationDrawable.stop();
			}
			// Calorie figures are requested for the selected day, which may differ from today
			// after arrow navigation; the summary request takes no day.
			sendHttpTask(new GetHomeUserHeatsTask("" + CommonUtils.getSelfInfo().userId, day));
			sendHttpTask(new GetHomeUserDataTask());
		}
		if (getActivity() instanceof MainTabActivity) {
			// The badge on tab 0 is the sum of two unread counts from the message store; a sum of
			// zero removes the badge instead of showing 0.
			MsgDAOImpl msgDAO = DAOFactory.getInstance().getMsgDAO();
			MainTabActivity activity = (MainTabActivity) getActivity();
			int unreadTotal = 0;
			unreadTotal += msgDAO.getUnreadMsg(0, 1);
			unreadTotal += msgDAO.getUnreadMsg(0, 2);
			if (unreadTotal > 0) {
				activity.showTabRedPoint(0, unreadTotal);
			} else {
				activity.hideTabRedPoint(0);
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("GuideFragment2");
	}

	/**
	 * Current ketone dialog; its item listener dismisses through this field, which is assigned by
	 * create before show lets any item be tapped.
	 */
	AlertDialog aDialog;

	@SuppressLint("WrongConstant")
	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v == dateTxt) {
			// A tap on the date label only logs; no picker is opened.
			System.out.println("===>>> Click date");
		} else if (v == dateBefore) {
			System.out.println("===>>> Click before");
			// Moves day back one calendar day, labels it 今日 when it equals today, and refetches
			// only the calorie figures for it; the summary below does not depend on the day and
			// stays as it was.
			day = getSpecifiedDayBefore(day);
			if (day.equals(DateUtils.dateFormat(new Date(), "yyyy-MM-dd"))) {
				dateTxt.setText("今日");
				dateAfter.setClickable(false);
				dayNext.setBackgroundResource(R.drawable.ic_guide_date_after_press);
			} else {
				dateTxt.setText(day);
				dateAfter.setClickable(true);
				dayNext.setBackgroundResource(R.drawable.ic_guide_date_after_normal);
			}
			sendHttpTask(new GetHomeUserHeatsTask("" + CommonUtils.getSelfInfo().userId, day));
		} else if (v == dateAfter) {
			System.out.println("===>>> Click after");
			// Moving forward disables the arrow as soon as day reaches today, which keeps this
			// control from taking day past today.
			day = getSpecifiedDayAfter(day);
			if (day.equals(DateUtils.dateFormat(new Date(), "yyyy-MM-dd"))) {
				dateTxt.setText("今日");
				dateAfter.setClickable(false);
				dayNext.setBackgroundResource(R.drawable.ic_guide_date_after_press);
			} else {
				dateTxt.setText(day);
				dateAfter.setClickable(true);
				dayNext.setBackgroundResource(R.drawable.ic_guide_date_after_normal);
			}
			sendHttpTask(new GetHomeUserHeatsTask("" + CommonUtils.getSelfInfo().userId, day));
		} else if (v == checkReply) {
			// Passes the reply texts cached from the last calorie reply; before any calorie reply
			// has arrived both extras are null.
			Intent dietIntent = new Intent();
			dietIntent.setClass(getActivity(), DietitianReplyActivity.class);
			dietIntent.putExtra("DietitianReply", dietitianReply);
			dietIntent.putExtra("DiettitianVoiceReply", dietitianVoiceReply);
			startActivity(dietIntent);

		} else if (v == addEatLayout) {
			// Opens the diary for the selected day; the from-page extra sets this entry apart from
			// the more link below, which sends only the day.
			Intent addEatIntent = new Intent();
			addEatIntent.setClass(getActivity(), HealthDiaryActivity.class);
			addEatIntent.putExtra("DAY", day);
			addEatIntent.putExtra("com.nu.extra.from.page", "AddUserNormalDataActivity");
			startActivity(addEatIntent);

		} else if (v == addSportLayout) {
			Intent sportIntent = new Intent();
			sportIntent.setClass(getActivity(), SportsTodayActivity.class);
			// Weight goes as a string built from the cached user info, together with the selected
			// day.
			sportIntent.putExtra("WEIGHT", "" + CommonUtils.getSelfInfo().weight);
			sportIntent.putExtra("DAY", day);
			startActivity(sportIntent);

		} else if (v == moreTxt) {
			Intent moreIntent = new Intent();
			moreIntent.setClass(getActivity(), HealthDiaryActivity.class);
			moreIntent.putExtra("DAY", day);
			startActivity(moreIntent);

		} else if (v == chatLayout) {
			// The dietitian's user id is stored as a string preference and converted with
			// Integer.valueOf, so a stored value must be numeric; with nothing stored, a toast
			// says no dietitian is assigned.
			if (!TextUtils.isEmpty(PreferenceHelper
					.getString("my.dietitian.userid"))) {
				User dietitianUser = new User();
				dietitianUser.userId = Integer.valueOf(PreferenceHelper
						.getString("my.dietitian.userid"));
				Intent intent = new Intent(getActivity(), ChatActivity.class);
				intent.putExtra("com.nu.extra.from.page", "GuideFragement2");
				intent.putExtra("com.nu.extra.user", dietitianUser);
				startActivity(intent);
			} else {
				toast("暂无分配营养师");
			}
		} else if (v == friendCircleLayout) {
			startActivity(new Intent(getActivity(), FriendCircleActivity.class));
		} else if (v == mallLayout) {
			Intent ntMall = new Intent(getActivity(), NtMallActivity.class);
			// Opens the mall screen with a fixed goods-list address passed through
			// CommonUtils.getAddedUrl.
			ntMall.putExtra("com.nu.extra.url", CommonUtils.getAddedUrl("https://api.mall.example/goods/goodslist"));
			startActivity(ntMall);
		} else if (v == sportLayout) {

			startActivity(new Intent(getActivity(), WalkingMonthTotalActivity.class));
		} else if (v == menuShow) {
			// Hiding is immediate. Showing plays a 500 ms slide from half the grid's height above
			// its final place together with a fade from 10% to full opacity, and the toggle icon
			// changes to match.
			if (isShow) {
				isShow = false;
				menuGrid.setVisibility(View.GONE);
				menuShow.setImageResource(R.drawable.ic_guide_show);
			} else {
				isShow = true;

				// The set shares one interpolator between its two animations, so slide and fade
				// run in step.
				AnimationSet set = new AnimationSet(true);
				Animation translateAnimation = new TranslateAnimation(
						Animation.RELATIVE_TO_SELF, 0.0f,
						Animation.RELATIVE_TO_SELF, 0.0f,
						Animation.RELATIVE_TO_SELF, -0.5f,
						Animation.RELATIVE_TO_SELF, 0.0f);
				Animation alpha = new AlphaAnimation(0.1f, 1.0f);

				translateAnimation.setDuration(500);
				alpha.setDuration(500);

				set.addAnimation(translateAnimation);
				set.addAnimation(alpha);

				menuGrid.startAnimation(set);

				menuGrid.setVisibility(View.VISIBLE);
				menuShow.setImageResource(R.drawable.ic_guide_hide);
			}
		} else if (v == weightTxt) {
			// 动作：手动输入体重
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR1) {
				// 开启体重秤连接相关页面
				Intent inputIntent = new Intent(getActivity(), WScale2Activity.class);
				// On API levels above 17, weight entry goes through the scale screen, started with
				// request code 0xcb (203); older devices get a text dialog instead.
				inputIntent.putExtra("DAY", day);
				startActivityForResult(inputIntent, 0xcb);
			} else {
				// The dialog writes the typed text unchanged into slot 0 of HealthDiaryActivity's
				// shared signs array and posts that whole array for the selected day; a successful
				// post triggers a summary refresh in update.
				editeDialog = new EditeDialog(getActivity(),
						new EditeDialog.DialogListener() {
							@Override
							public void ok(String weight) {
								editeDialog.dismiss();
								HealthDiaryActivity.signs[0] = weight;
								sendHttpTask(new SetInputSignsTask(day, HealthDiaryActivity.signs));
							}

							@Override
							public void cancle() {
								editeDialog.dismiss();
							}
						});
				editeDialog.setTitle(getString(R.string.input_weight));
				editeDialog.setConfirm(getString(R.string.ok));
				editeDialog.setCancle(getString(R.string.cancel));
				editeDialog.show();
			}

		} else if (v == weightInputBlock) {

			// 动作：手动输入体重
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR1) {
				// 开启体重秤连接相关页面
				Intent inputIntent = new Intent(getActivity(), WScale2Activity.class);
				inputIntent.putExtra("DAY", day);
				// Same flow as the weight text tap above: the scale screen on API levels above 17,
				// the text dialog below that.
				startActivityForResult(inputIntent, 0xcb);
			} else {
				editeDialog = new EditeDialog(getActivity(),
						new EditeDialog.DialogListener() {
							@Override
							public void ok(String weight) {
								editeDialog.dismiss();
								HealthDiaryActivity.signs[0] = weight;
								sendHttpTask(new SetInputSignsTask(day, HealthDiaryActivity.signs));
							}

							@Override
							public void cancle() {
								editeDialog.dismiss();
							}
						});
				editeDialog.setTitle(getString(R.string.input_weight));
				editeDialog.setConfirm(getString(R.string.ok));
				editeDialog.setCancle(getString(R.string.cancel));
				editeDialog.show();
			}

		} else if (v == weightBlock) {
			// 动作：进入体重折线图
			Intent weightIntent = new Intent(context, WeightChart2Activity.class);
			// The chart screen gets the user id and is started through the stored context rather
			// than through the fragment.
			weightIntent.putExtra("USERID", CommonUtils.getSelfInfo().userId);
			context.startActivity(weightIntent);
		} else if (v == niaotongTxt) {
			// 动作：手动输入尿酮
			initNiaoTong();
			// initNiaoTong must fill mList before the adapter is built, because the adapter reads
			// that list directly; the dialog opens with the first entry, 未检测, checked.
			NiaotongListViewAdapter niaotongAdapter = new NiaotongListViewAdapter();
			aDialog = new AlertDialog.Builder(getActivity())
					.setSingleChoiceItems(niaotongAdapter, 0, new DialogInterface.OnClickListener() {
						@SuppressLint("WrongConstant")
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Maps the list position to the ketone code stored in signs[3]:
							// position 0 (未检测) gives -1, position 1 (无显示) gives 0, and positions 2
							// to 5 (+ to ++++) give 1 to 4, with any other position falling back
							// to 0. Example: tapping ++ at position 3 stores "2". The whole signs
							// array is then posted for the selected day.
							switch (which) {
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
							sendHttpTask(new SetInputSignsTask(day, signs));
						}
					})
					.create();
			aDialog.show();
			// A tap outside the dialog closes it without posting anything.
			aDialog.setCanceledOnTouchOutside(true);
		} else if (v == niaotongBlock) {
			// 动作：手动输入尿酮
			initNiaoTong();
			// Same dialog and code mapping as for the ketone text above.
			NiaotongListViewAdapter niaotongAdapter = new NiaotongListViewAdapter();
			aDialog = new AlertDialog.Builder(getActivity())
					.setSingleChoiceItems(niaotongAdapter, 0, new DialogInterface.OnClickListener() {
						@SuppressLint("WrongConstant")
						@Override
						public void onClick(DialogInterface dialog, int which) {
							switch (which) {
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
							sendHttpTask(new SetInputSignsTask(day, signs));
						}
					})
					.create();
			aDialog.show();
			aDialog.setCanceledOnTouchOutside(true);
		} else if (v == adText) {
			// The ad opens in a web view titled with the ad text, and only once a summary reply
			// has supplied a link.
			if (!TextUtils.isEmpty(adUrl)) {
				Intent ntNewsIntent = new Intent(getActivity(), WebViewActivity.class);
				ntNewsIntent.putExtra("TITLE", adText.getText().toString());
				ntNewsIntent.putExtra("com.nu.extra.url", adUrl);
				startActivity(ntNewsIntent);
			}
		}
	}

	/**
	 * 初始化尿常规数据
	 */
	public void initNiaoTong() {
		// Reuses the list and clears it, so opening the dialog again does not stack duplicate
		// entries. The six entries must stay in this order because the dialog turns positions into
		// codes by index, and icon is a #RRGGBB colour for the swatch or null for the two entries
		// without one.
		if (mList == null) {
			mList = new ArrayList<HashMap<String, Object>>();
		} else {
			mList.clear();
		}
		HashMap<String, Object> hashMap0 = new HashMap<String, Object>();
		hashMap0.put("icon", null);
		hashMap0.put("title", "未检测");
		mList.add(hashMap0);

		HashMap<String, Object> hashMap1 = new HashMap<String, Object>();
		hashMap1.put("icon", null);
		hashMap1.put("title", "无显示");
		mList.add(hashMap1);

		HashMap<String, Object> hashMap2 = new HashMap<String, Object>();
		hashMap2.put("icon", "#EFEAF5");
		hashMap2.put("title", "+");
		mList.add(hashMap2);

		HashMap<String, Object> hashMap3 = new HashMap<String, Object>();
		hashMap3.put("icon", "#E9DDEB");
		hashMap3.put("title", "++");
		mList.add(hashMap3);

		HashMap<String, Object> hashMap4 = new HashMap<String, Object>();
		hashMap4.put("icon", "#CFAFD9");
		hashMap4.put("title", "+++");
		mList.add(hashMap4);

		HashMap<String, Object> hashMap5 = new HashMap<String, Object>();
		hashMap5.put("icon", "#8D7BA0");
		hashMap5.put("title", "++++");
		mList.add(hashMap5);
	}

	private ArrayList<HashMap<String, Object>> mList;

	/**
	 * 显示前一天
	 */
	@SuppressLint("WrongConstant")
	public static String getSpecifiedDayBefore(String specifiedDay) {
		// Parses with the yy-MM-dd pattern; when the year field does not have exactly two digits,
		// SimpleDateFormat takes it literally, so the four-digit years of the yyyy-MM-dd strings
		// used here keep their century. Subtracting from the day of month relies on the lenient
		// default Calendar: day 0 rolls back to the last day of the previous month, and across a
		// year end too. The result is formatted as yyyy-MM-dd.
		Calendar c = Calendar.getInstance();
		Date date = null;
		try {
			date = new SimpleDateFormat("yy-MM-dd").parse(specifiedDay);
		} catch (ParseException e) {
			e.printStackTrace();
		} catch (java.text.ParseException e) {
			e.printStackTrace();
		}
		c.setTime(date);
		int day = c.get(Calendar.DATE);
		c.set(Calendar.DATE, day - 1);

		String dayBefore = new SimpleDateFormat("yyyy-MM-dd").format(c
				.getTime());
		return dayBefore;
	}

	/**
	 * 显示后一天
	 */
	@SuppressLint("WrongConstant")
	public static String getSpecifiedDayAfter(String specifiedDay) {
		// Parses the same way as getSpecifiedDayBefore; adding one past a month's last day rolls
		// over to the first day of the next month through the lenient Calendar.
		Calendar c = Calendar.getInstance();
		Date date = null;
		try {
			date = new SimpleDateFormat("yy-MM-dd").parse(specifiedDay);
		} catch (ParseException e) {
			e.printStackTrace();
		} catch (java.text.ParseException e) {
			e.printStackTrace();
		}
		c.setTime(date);
		int day = c.get(Calendar.DATE);
		c.set(Calendar.DATE, day + 1);

		String dayAfter = new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
		return dayAfter;
	}

	@Override
	public void update(HttpTask ht) {
		// Runs for each finished task; only results with code OK change anything here, and nothing
		// in this method reacts to other result codes.
		super.update(ht);
		if (ht instanceof GetHomeUserDataTask) {
			if (ht.getResultCode() == HttpTask.ResultCode.OK) {
				GetHomeUserDataTask httpTask = (GetHomeUserDataTask) ht;
				// An empty project URL in the reply keeps the dashboard path; a non-empty one
				// switches the screen to the project page.
				if (TextUtils.isEmpty(httpTask.expreienceProjectUrl)) {
					projectLayout.setVisibility(View.INVISIBLE);
					weightRecord = httpTask.weightRecord;
					adUrl = httpTask.adUrl;
					freshDownView(httpTask.adText, httpTask.healthLevel,
							httpTask.bmi, httpTask.fatLevel,
							httpTask.weightToday, httpTask.weight,
							httpTask.niaotongToday, httpTask.niaotong,
							httpTask.niaotongInt);
					// A new grid adapter is built from the menu array on each reply, and the
					// grid's height is then fitted to its children by the shared helper.
					gridViewAdapter = new GridViewAdapter(httpTask.menuAry);
					chatLayout.measure(0, 0);
					menuGrid.setAdapter(gridViewAdapter);
					CommonUtils.setListViewHeightBasedOnChildren(menuGrid);
				} else {

					projectLayout.setVisibility(View.VISIBLE);
					hideLeftBtn();
					setHeaderTitle("大众健康膳食体验项目");
					ntWebView.loadUrl(CommonUtils
							.getAddedUrl(PreferenceHelper
									.getString("prefs_exprience_project_url")));
				}
			}
		} else if (ht instanceof GetHomeUserHeatsTask) {
			if (ht.getResultCode() == HttpTask.ResultCode.OK) {
				GetHomeUserHeatsTask httpTask = (GetHomeUserHeatsTask) ht;
				// The cached reply texts are what the diary-reply screen receives when checkReply
				// is tapped.
				dietitianReply = httpTask.dReply;
				dietitianVoiceReply = httpTask.dVoiceReply;

				// Style-161 users get the 饱点 figures, with sportHeat passed as the shown output
				// while sportBaodian enters the balance; everyone else gets the plain heat
				// figures. Every field goes through Float.valueOf, which throws
				// NumberFormatException on text that is not a number.
				if (isYiLeWeiUser) {
					freshUpView(Float.valueOf(httpTask.planBaodian),
							Float.valueOf(httpTask.eatBaodian),
							Float.valueOf(httpTask.sportBaodian),
							Float.valueOf(httpTask.sportHeat));
				} else {
					freshUpView(Float.valueOf(httpTask.planHeat),
							Float.valueOf(httpTask.eatHeat),
							Float.valueOf(httpTask.sportHeat));
				}
			}
		} else if (ht instanceof SetInputSignsTask) {
			if (ht.getResultCode() == HttpTask.ResultCode.OK) {
				// A saved entry triggers a new summary request, so the weight and ketone panels
				// show the saved value.
				toast("登记成功");
				sendHttpTask(new GetHomeUserDataTask());
			}
		}
	}

	/**
	 * The balance is plan + sport - eat: below zero means over budget, shown with a highlighted
	 * hint and its absolute value, otherwise the remainder is shown with no background. Example:
	 * plan 1500, sport 300, eat 2000 gives -200, so the hint reads 多吃了 next to 200, and progress
	 * is 2000*100/1800, truncated to 111. The output figure shown is the fourth argument, not
	 * sport.
	 */
	private void freshUpView(Float plan, Float eat, Float sport,
			Float BaoDianHeart) {
		inputHeats.setText("" + CommonUtils.getOne(eat));
		outputHeats.setText("" + CommonUtils.getOne(BaoDianHeart));

		// 安全范围
		if (isYiLeWeiUser) {
			inputUnit.setText("饱点");
			safeHeats.setText("预算" + CommonUtils.getOne(plan) + "饱点");
		} else {
			inputUnit.setText("千卡");
			safeHeats.setText("预算" + CommonUtils.getOne(plan) + "千卡");
		}

		// 状态
		boolean beyond = false;
		if (plan + sport - eat < 0) {
			beyond = true;
		}

		// 精力说明
		if (beyond) {
			// 超了
			hintText.setText("多吃了");
			hintText.setBackgroundResource(R.drawable.bg_guide_hint);
			deltaHeats.setText("" + CommonUtils.getOne(Math.abs(plan + sport - eat)));
		} else {
			// 没超
			hintText.setText("还可以吃");
			hintText.setBackground(null);
			deltaHeats.setText("" + CommonUtils.getOne(plan + sport - eat));
		}

		// 摄入进度条
		eatHeatsProgress.setProgress((int) (eat * 100 / (plan + sport)));
	}

	/**
	 * Same arithmetic as the four-argument variant, but the output figure is sport itself and the
	 * over-budget hint reads 已多吃了. Example: plan 1800, sport 200, eat 1500 leaves 500 still to eat
	 * and sets progress to 1500*100/2000 = 75.
	 */
	private void freshUpView(Float plan, Float eat, Float sport) {
		inputHeats.setText("" + CommonUtils.getOne(eat));
		outputHeats.setText("" + CommonUtils.getOne(sport));

		// 安全范围
		if (isYiLeWeiUser) {
			inputUnit.setText("饱点");
			safeHeats.setText("预算" + CommonUtils.getOne(plan) + "饱点");
		} else {
			inputUnit.setText("千卡");
			safeHeats.setText("预算" + CommonUtils.getOne(plan) + "千卡");
		}

		// 状态
		boolean beyond = false;
		if (plan + sport - eat < 0) {
			beyond = true;
		}

		// 精力说明
		if (beyond) {
			// 超了
			hintText.setText("已多吃了");
			hintText.setBackgroundResource(R.drawable.bg_guide_hint);
			deltaHeats.setText("" + CommonUtils.getOne(Math.abs(plan + sport - eat)));
		} else {
			// 没超
			hintText.setText("还可以吃");
			hintText.setBackground(null);
			deltaHeats.setText("" + CommonUtils.getOne(plan + sport - eat));
		}

		// 摄入进度条
		eatHeatsProgress.setProgress((int) (eat * 100 / (plan + sport)));
	}

	/**
	 * Fills the lower panel from one summary reply; the weight chart is redrawn every time, and
	 * the ketone section is hidden for style-161 users and filled only for the others.
	 */
	@SuppressLint("WrongConstant")
	private void freshDownView(String adContent, String level, String bmi,
							   String fat, int weightToday, String weight, int niaotongToday,
							   int niaotong, int[] niaotongInts) {
		// 广告牌
		if (!TextUtils.isEmpty(adContent)
				&& PreferenceHelper.getString("guide.gragment.ad.close")
				.equals("false")) {
			// The ad shows only while the ad-close preference is exactly "false", and otherwise
			// the line keeps whatever text it had; the run of leading spaces delays where the text
			// begins, and selecting the view is what lets a TextView with marquee ellipsizing
			// scroll.
			adText.setText("                                                                        "
					+ adContent);
			adText.setSelected(true);
		}

		// 健康状态
		levelTxt.setText(level);

		// BMI
		bmiTxt.setText(bmi);

		// 脂肪等级
		if (TextUtils.isEmpty(fat)) {
			// An empty fat level is shown as a dash rather than left blank.
			fatTxt.setText("——");
		} else {
			fatTxt.setText(fat);
		}

		// 体重相关信息
		if (weightToday == 1) {
			// A weightToday of 1 marks a weight logged today, so the to-do hint is hidden and the
			// value takes the accent colour; any other value shows the hint and greys the value.
			weightToDoTxt.setVisibility(View.INVISIBLE);
			weightTxt.setTextColor(Color.parseColor("#21aeba"));
		} else {
			weightToDoTxt.setVisibility(View.VISIBLE);
			weightTxt.setTextColor(Color.parseColor("#999999"));
		}
		weightTxt.setText(weight);
		setChartLayout();

		// 尿常规信息
		if (isYiLeWeiUser) {
			niaotongLayout.setVisibility(View.GONE);
		} else {
			niaotongLayout.setVisibility(View.VISIBLE);
			// Same rule as for weight: 1 means logged today, anything else shows the to-do hint.
			if (niaotongToday == 1) {
				niaotongToDoTxt.setVisibility(View.INVISIBLE);
				niaotongTxt.setTextColor(Color.parseColor("#21aeba"));
			} else {
				niaotongToDoTxt.setVisibility(View.VISIBLE);
				niaotongTxt.setTextColor(Color.parseColor("#999999"));
			}

			// The codes match the ones posted from the ketone dialog: -1 is untested, 0 is 无显示,
			// and 1 to 4 show as 1+ to 4+; unknown codes also read as 无显示.
			switch (niaotong) {
				case 0:
					niaotongTxt.setText("无显示");
					break;
				case 1:
					niaotongTxt.setText("1+");
					break;
				case 2:
					niaotongTxt.setText("2+");
					break;
				case 3:
					niaotongTxt.setText("3+");
					break;
				case 4:
					niaotongTxt.setText("4+");
					break;
				case -1:
					niaotongTxt.setText("未检测");
					break;
				default:
					niaotongTxt.setText("无显示");
					break;
			}

			setNiaotongChart(niaotongInts);
		}
	}

	/**
	 * Rebuilt on every chart draw, so it only ever holds the latest weightRecord.
	 */
	private XYSeries series;

	/**
	 * Plots weightRecord as one line, with the record index on X, and replaces whatever
	 * weightChartLayout held before; tapping the chart opens the weight chart screen.
	 */
	private void setChartLayout() {
		// 设置图表中曲线节点数据
		series = new XYSeries("体重数据");
		XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();
		// 把点加到 XYSeries 中
		XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
		// Both bounds start at 0 and are taken from the first record, so with an empty list they
		// stay 0.
		float maxY = 0.0f;
		float minY = 0.0f;
		// Tracks the maximum and minimum while adding each reading as a point at its index; every
		// entry goes through StringParser.toFloat.
		for (int i = 0; i < weightRecord.size(); i++) {
			if (i == 0) {
				maxY = StringParser.toFloat(weightRecord.get(i).toString());
				minY = StringParser.toFloat(weightRecord.get(i).toString());
			} else {
				if (StringParser.toFloat(weightRecord.get(i).toString()) > maxY) {
					maxY = StringParser.toFloat(weightRecord.get(i).toString());
				}
				if (StringParser.toFloat(weightRecord.get(i).toString()) < minY) {
					minY = StringParser.toFloat(weightRecord.get(i).toString());
				}
			}
			series.add(i, StringParser.toFloat(weightRecord.get(i).toString()));
		}

		// Pads the Y range by a sixth of the spread on each side, or by 3 when all values are
		// equal, so the line stays clear of the chart's edges. Example: readings 60, 62 and 66
		// have spread 6 and pad 1, giving an axis from 59 to 67; a single reading of 70 gives 67
		// to 73, and an empty list gives -3 to 3.
		float juliY;
		if (maxY == minY) {
			juliY = 3.0f;
		} else {
			juliY = (maxY - minY) / 6;
		}
		maxY = maxY + juliY;
		minY = minY - juliY;

		renderer.setYAxisMin(minY);
		renderer.setYAxisMax(maxY);

		// 前7次记录
		renderer.setXAxisMax(7);

		renderer.setPointSize(5f);

		// 添加新创建的线到数据集中
		dataset.addSeries(series);

		XYSeriesRenderer xySeriesRenderer = new XYSeriesRenderer();
		xySeriesRenderer.setColor(Color.parseColor("#9921aeba"));// 设置颜色
		xySeriesRenderer.setPointStyle(PointStyle.CIRCLE);// 设置点的样式
		xySeriesRenderer.setLineWidth(2);// 设置线的粗细度
		xySeriesRenderer.setFillPoints(true);// 设置是否显示点
		renderer.setApplyBackgroundColor(true);// 设置是否显示背景色
		renderer.setBackgroundColor(Color.WHITE);// 设置背景颜色
		renderer.setMarginsColor(Color.argb(0, 1, 1, 1));// 设置四周空白的颜色
		renderer.setShowGrid(false);// 设置是否显示图表网络
		renderer.setShowLegend(false);// 设置是否显示图表底端的说明文字
		renderer.addSeriesRenderer(xySeriesRenderer);// 将序列加入到序列集

		// Y标签位置
		renderer.setYLabelsAlign(Paint.Align.RIGHT);

		renderer.setPanEnabled(true, true);

		// 刻度字体大小
		renderer.setLabelsTextSize(20);

		// X starts at the record count minus 8 while the maximum set above stays 7: with 3 records
		// the window runs from -5 to 7, and with 10 records from 2 to 7. Panning on both axes
		// reaches points outside the window.
		renderer.setXAxisMin(series.getItemCount() - 8);
		// 设置刻度线与X轴坐标文字颜色
		renderer.setAxesColor(Color.BLACK);
		renderer.setLabelsColor(Color.BLACK);
		renderer.setYLabelsColor(0, Color.BLACK);
		renderer.setXLabelsColor(Color.BLACK);
		// 设置放大缩小
		renderer.setZoomEnabled(true);
		// 设置图标是否可以点击
		renderer.setClickEnabled(true);
		// 设置图表上点单击的显示范围
		renderer.setSelectableBuffer(25);
		// 去掉边框
		renderer.setMargins(new int[] { 0, 0, 0, 0 });
		// These calls come after the earlier label size, margin colour and legend settings and set
		// them again, so the chart is drawn with zero margins, transparent margins, no label text
		// and no axes.
		renderer.setMarginsColor(0);
		renderer.setLabelsTextSize(0);
		renderer.setAxisTitleTextSize(0);// 轴的title
		renderer.setShowAxes(false);// 是否显示轴
		renderer.setShowLegend(false);// 是否显示图例
		// A new chart view is created on every call and given the full size of its container.
		GraphicalView lineChartView = ChartFactory.getLineChartView(getContext(), dataset, renderer);
		lineChartView.setBackgroundColor(Color.parseColor("#ffffff"));
		lineChartView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent weightIntent = new Intent(context,
						WeightChart2Activity.class);
				weightIntent.putExtra("USERID",
						CommonUtils.getSelfInfo().userId);
				context.startActivity(weightIntent);

			}
		});

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		lineChartView.setLayoutParams(params);
		// view存在，先清空再添加
		weightChartLayout.removeAllViews();
		weightChartLayout.setBackgroundColor(Color.parseColor("#ffffff"));
		weightChartLayout.addView(lineChartView);
	}

	/**
	 * Hides all 42 marks first, because the grid is redrawn on every summary reply and marks from
	 * an earlier reply would otherwise stay visible.
	 */
	@SuppressLint("WrongConstant")
	private void setNiaotongChart(int[] i) {
		// 符号全部设为不可视
		img11.setVisibility(View.INVISIBLE);
		img12.setVisibility(View.INVISIBLE);
		img13.setVisibility(View.INVISIBLE);
		img14.setVisibility(View.INVISIBLE);
		img15.setVisibility(View.INVISIBLE);
		img16.setVisibility(View.INVISIBLE);
		img21.setVisibility(View.INVISIBLE);
		img22.setVisibility(View.INVISIBLE);
		img23.setVisibility(View.INVISIBLE);
		img24.setVisibility(View.INVISIBLE);
		img25.setVisibility(View.INVISIBLE);
		img26.setVisibility(View.INVISIBLE);
		img31.setVisibility(View.INVISIBLE);
		img32.setVisibility(View.INVISIBLE);
		img33.setVisibility(View.INVISIBLE);
		img34.setVisibility(View.INVISIBLE);
		img35.setVisibility(View.INVISIBLE);
		img36.setVisibility(View.INVISIBLE);
		img41.setVisibility(View.INVISIBLE);
		img42.setVisibility(View.INVISIBLE);
		img43.setVisibility(View.INVISIBLE);
		img44.setVisibility(View.INVISIBLE);
		img45.setVisibility(View.INVISIBLE);
		img46.setVisibility(View.INVISIBLE);
		img51.setVisibility(View.INVISIBLE);
		img52.setVisibility(View.INVISIBLE);
		img53.setVisibility(View.INVISIBLE);
		img54.setVisibility(View.INVISIBLE);
		img55.setVisibility(View.INVISIBLE);
		img56.setVisibility(View.INVISIBLE);
		img61.setVisibility(View.INVISIBLE);
		img62.setVisibility(View.INVISIBLE);
		img63.setVisibility(View.INVISIBLE);
		img64.setVisibility(View.INVISIBLE);
		img65.setVisibility(View.INVISIBLE);
		img66.setVisibility(View.INVISIBLE);
		img71.setVisibility(View.INVISIBLE);
		img72.setVisibility(View.INVISIBLE);
		img73.setVisibility(View.INVISIBLE);
		img74.setVisibility(View.INVISIBLE);
		img75.setVisibility(View.INVISIBLE);
		img76.setVisibility(View.INVISIBLE);

		// Entry j of the history picks row j+1, and its value picks the column: -1 is column 1, 0
		// column 2, and 1 to 4 columns 3 to 6, while any other value leaves the row blank.
		// Example: {0, -1, 2} shows img12, img21 and img34. Only the first seven entries are
		// drawn, because an eighth entry ends the method.
		for (int j = 0; j < i.length; j++) {
			if (j == 0) {
				switch (i[j]) {
					case 0:
						img12.setVisibility(View.VISIBLE);
						break;
					case 1:
						img13.setVisibility(View.VISIBLE);
						break;
					case 2:
						img14.setVisibility(View.VISIBLE);
						break;
					case 3:
						img15.setVisibility(View.VISIBLE);
						break;
					case 4:
						img16.setVisibility(View.VISIBLE);
						break;
					case -1:
						img11.setVisibility(View.VISIBLE);
						break;
					default:
						break;
				}
			} else if (j == 1) {
				switch (i[j]) {
					case 0:
						img22.setVisibility(View.VISIBLE);
						break;
					case 1:
						img23.setVisibility(View.VISIBLE);
						break;
					case 2:
						img24.setVisibility(View.VISIBLE);
						break;
					case 3:
						img25.setVisibility(View.VISIBLE);
						break;
					case 4:
						img26.setVisibility(View.VISIBLE);
						break;
					case -1:
						img21.setVisibility(View.VISIBLE);
						break;
					default:
						break;

				}
			} else if (j == 2) {
				switch (i[j]) {
					case 0:
						img32.setVisibility(View.VISIBLE);
						break;
					case 1:
						img33.setVisibility(View.VISIBLE);
						break;
					case 2:
						img34.setVisibility(View.VISIBLE);
						break;
					case 3:
						img35.setVisibility(View.VISIBLE);
						break;
					case 4:
						img36.setVisibility(View.VISIBLE);
						break;
					case -1:
						img31.setVisibility(View.VISIBLE);
						break;
					default:
						break;

				}
			} else if (j == 3) {
				switch (i[j]) {
					case 0:
						img42.setVisibility(View.VISIBLE);
						break;
					case 1:
						img43.setVisibility(View.VISIBLE);
						break;
					case 2:
						img44.setVisibility(View.VISIBLE);
						break;
					case 3:
						img45.setVisibility(View.VISIBLE);
						break;
					case 4:
						img46.setVisibility(View.VISIBLE);
						break;
					case -1:
						img41.setVisibility(View.VISIBLE);
						break;
					default:
						break;

				}
			} else if (j == 4) {
				switch (i[j]) {
					case 0:
						img52.setVisibility(View.VISIBLE);
						break;
					case 1:
						img53.setVisibility(View.VISIBLE);
						break;
					case 2:
						img54.setVisibility(View.VISIBLE);
						break;
					case 3:
						img55.setVisibility(View.VISIBLE);
						break;
					case 4:
						img56.setVisibility(View.VISIBLE);
						break;
					case -1:
						img51.setVisibility(View.VISIBLE);
						break;
					default:
						break;

				}
			} else if (j == 5) {
				switch (i[j]) {
					case 0:
						img62.setVisibility(View.VISIBLE);
						break;
					case 1:
						img63.setVisibility(View.VISIBLE);
						break;
					case 2:
						img64.setVisibility(View.VISIBLE);
						break;
					case 3:
						img65.setVisibility(View.VISIBLE);
						break;
					case 4:
						img66.setVisibility(View.VISIBLE);
						break;
					case -1:
						img61.setVisibility(View.VISIBLE);
						break;
					default:
						break;

				}
			} else if (j == 6) {
				switch (i[j]) {
					case 0:
						img72.setVisibility(View.VISIBLE);
						break;
					case 1:
						img73.setVisibility(View.VISIBLE);
						break;
					case 2:
						img74.setVisibility(View.VISIBLE);
						break;
					case 3:
						img75.setVisibility(View.VISIBLE);
						break;
					case 4:
						img76.setVisibility(View.VISIBLE);
						break;
					case -1:
						img71.setVisibility(View.VISIBLE);
						break;
					default:
						break;

				}
			} else {
				return;
			}
		}
	}

	/**
	 * Current weight dialog; its listener dismisses through this field.
	 */
	private EditeDialog editeDialog;

	/**
	 * Menu cells backed by a JSON array; getItem and getItemId carry no data, so each cell takes
	 * its content and click target straight from the array in getView.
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
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int index, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// Inflated with no parent, so the inflater applies no layout params from the
				// item's root.
				convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_guide_menu, null);
			}
			ImageView imageView = (ImageView) convertView.findViewById(R.id.image);
			TextView textView = (TextView) convertView.findViewById(R.id.text);
			try {
				final JSONObject object = gridAry.getJSONObject(index);
				// getInt only requires scene_type to be present and an int; on any JSONException
				// the cell keeps whatever it showed before, which for a recycled view is an
				// earlier cell's icon, title and click action.
				object.getInt("scene_type");
				JSONObject sceneInfo = object.getJSONObject("scene_info");
				BaseActivity.DisplayImage(imageView, sceneInfo.getString("icon"));
				textView.setText(sceneInfo.getString("title"));
				convertView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The whole JSON item, not only scene_info, is handed to the jump helper.
						LocalJumpUtils.jumpView(context, object);
					}
				});
			} catch (JSONException e) {
				e.printStackTrace();
			}

			return convertView;
		}
	}

	/**
	 * Rows come from mList, which initNiaoTong must have filled, and each position also serves as
	 * the row id.
	 */
	class NiaotongListViewAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mList.size();
		}

		@Override
		public Object getItem(int position) {
			return mList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("WrongConstant")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// The holder stored in the view's tag spares repeated lookups when a row view is
			// reused.
			ListViewItemHolder holder = null;
			if (convertView == null) {
				convertView = LayoutInflater
						.from(getContext())
						.inflate(R.layout.item_health_ganyu_niaotong,
								null);
				holder = new ListViewItemHolder();
				holder.imageView = (ImageView) convertView
						.findViewById(R.id.image);
				holder.textView = (TextView) convertView
						.findViewById(R.id.title);
				convertView.setTag(holder);
			} else {
				holder = (ListViewItemHolder) convertView.getTag();
			}
			HashMap<String, Object> map = mList.get(position);
			// Color.parseColor reads the #RRGGBB strings set in initNiaoTong; a null icon hides
			// the swatch with INVISIBLE, so the titles stay aligned with the coloured rows.
			if (map.get("icon") != null) {
				String color = (String) map.get("icon");
				holder.imageView.setBackgroundColor(Color.parseColor(color));
				holder.imageView.setVisibility(View.VISIBLE);
			} else {
				holder.imageView.setVisibility(View.INVISIBLE);
			}
			String title = (String) map.get("title");
			holder.textView.setText(title);
			return convertView;
		}

	}

	class ListViewItemHolder {
		ImageView imageView;
		TextView textView;
	}

	/**
	 * Starts a direct call to the given number; any exception, such as a SecurityException when
	 * the call permission is not granted, is dropped, so the request then does nothing.
	 */
	private void callPhone(String phoneNum) {
		Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
				+ phoneNum));
		try {
			startActivity(intent);
		} catch (Exception e) {
		}
	}

	/**
	 * 进入称量页
	 */
	public void checkInWeight() {
		// 开启体重秤连接相关页面
		Intent inputIntent = new Intent(getActivity(), WScaleActivity.class);
		// Opens WScaleActivity with the fragment flag set, a different screen from the
		// WScale2Activity that the weight taps in onClick use.
		inputIntent.putExtra("fragment", true);
		startActivity(inputIntent);
	}

	/**
	 * Posts a scale reading for the current date through the fragment held in instance. The
	 * reading goes as a one-element signs array, formatted to one decimal in the default locale,
	 * so 65.04 becomes 65.0; a null reading or a null weight posts nothing.
	 */
	@SuppressLint("SimpleDateFormat")
	public static void onCheckInWeight(WScaleData wScaleData) {
		// 保存体重
		String data = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(
				System.currentTimeMillis()));
		String[] signs = null;
		if (wScaleData != null && wScaleData.weight != null) {
			signs = new String[] {String.format("%.1f", wScaleData.weight)};
			instance.sendHttpTask(new SetInputSignsTask(data, signs));
		}
	}

	private WBandServiceConnection mServiceConnection;
	/**
	 * Holds the wrist band service while it is connected, and is null again after a disconnect.
	 */
	private WristBandService mService;

	/**
	 * Once connected, the service is initialized with the current activity, but only when that
	 * activity is a BaseActivity; a disconnect clears the service reference.
	 */
	private class WBandServiceConnection implements ServiceConnection {

		@Override
		public void onServiceConnected(final ComponentName componentName, final IBinder iBinder) {
			mService = ((WristBandService.LocalBinder) iBinder).getService();
			if (mService != null) {
				Activity activity = getActivity();
				if (activity instanceof BaseActivity)
					mService.Init((BaseActivity) activity);
			}
		}

		@Override
		public void onServiceDisconnected(final ComponentName componentName) {
			mService = null;
		}
	}

}
