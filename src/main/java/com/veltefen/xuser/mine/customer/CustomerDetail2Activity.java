/*
 * Shows one customer's record for a chosen day and lets the viewer save a diary or intervention
 * note for that day. onCreate puts the Intent's customer into the static field and reads the
 * viewer flag, the source page and an optional day; onResume then calls getData, which restyles
 * the weekday strip and sends the weight-history, signs, diet, sport and weight-phase requests.
 * Each reply reaches update(), which calls refreshSigns, refreshDiet, refreshSport or
 * refreshWeight, and all of them read the shared customer object. The three text refreshes end in
 * setDiaryInput, which locks or opens the diary box based on what the customer submitted. Voice
 * clips live in the static volArl and go out with each diary save.
 */
package com.veltefen.xuser.mine.customer;

import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import com.common.core.permission.IConfirmDialog;
import com.common.core.umeng.UmengRegistry;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.veltefen.xuser.R;
import com.veltefen.xuser.common.ui.AppHeaderUi;
import com.veltefen.xuser.mine.health.DietUploadWithPhotoAndVoiceActivity;
import com.veltefen.xuser.mine.widgets.WeightMarkerView;
import com.veltefen.xuser.model.Customer;
import com.veltefen.xuser.model.RequestId;
import com.veltefen.xuser.model.Sport;
import com.veltefen.xuser.model.User;
import com.veltefen.xuser.network.http.FindUserTask;
import com.veltefen.xuser.network.http.HttpObserver;
import com.veltefen.xuser.network.http.HttpTaskObserver;
import com.veltefen.xuser.utils.ToastUtils;
import com.veltefen.xuser.widget.SoundRecordArea;
import com.daltenex.utils.DateUtils;
import com.daltenex.widgets.flowlayout.FlowLayout;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.atomic.AtomicInteger;

import org.achartengine.model.XYSeries;
import org.json.JSONArray;
import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.veltefen.xuser.common.ui.HttpTasks;
import com.veltefen.xuser.mine.health.DietCountActivity;
import com.veltefen.xuser.network.http.GetWeightHistoryTask;
import com.daltenex.utils.SoftKeyboardUtil;
import org.json.JSONException;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import com.veltefen.xuser.common.CommonUtils;
import com.veltefen.xuser.common.FileResManager;
import com.veltefen.xuser.mine.health.DietUploadVoicePlayActivity;
import com.daltenex.widgets.roundedimageview.RoundedImageView;
import org.json.JSONObject;
import android.graphics.Color;
import android.os.Handler;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IFillFormatter;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import java.util.List;
import com.veltefen.xuser.network.http.GetCustomerSignsTask;
import com.veltefen.xuser.network.http.GetDietDataTask;
import com.veltefen.xuser.network.http.GetSportInfoTask;
import com.veltefen.xuser.network.http.GetWeightPhaseTask;
import android.Manifest;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.inputmethod.InputMethodManager;
import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import com.common.core.permission.PmsCallBackListener;
import com.common.core.permission.PmsRequests;
import com.veltefen.xuser.activity.WebViewActivity;
import com.veltefen.xuser.common.PreferenceHelper;
import com.veltefen.xuser.contact.activity.WaittingPhonCallActivity;
import com.veltefen.xuser.database.dao.DAOFactory;
import com.veltefen.xuser.discovery.activity.NtMallActivity;
import com.veltefen.xuser.guide.activity.UserDataInputWebViewActivity;
import com.veltefen.xuser.im.ImPhoneContactHelper;
import com.veltefen.xuser.im.nav.VeltefenImNav;
import com.veltefen.xuser.mine.activity.RemindActivity;
import com.veltefen.xuser.mine.activity.SetCustomerParamsActivity;
import com.veltefen.xuser.mine.health.MenstruationBasicDataSetActivity;
import com.veltefen.xuser.mine.health.MenstruationSetActivity;
import com.veltefen.xuser.mine.health.SMRSetActivity;
import com.veltefen.xuser.network.http.CallPhone;
import com.veltefen.xuser.network.http.GetDiaryReplyTask;
import com.veltefen.xuser.network.http.GetGanYuTask;
import com.veltefen.xuser.network.http.GetMenstruationBasicDataTask;
import com.veltefen.xuser.network.http.HttpTask;
import com.veltefen.xuser.network.http.LikeCustomerTask;
import android.view.ViewGroup;
import com.veltefen.xuser.utils.StringParser;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;
import com.common.core.net.def.H5Urls;
import com.common.core.picture.PicturePicker;
import com.veltefen.xuser.model.QuickReplyMsg;
import com.veltefen.xuser.utils.ImageDisplay;

/**
 * Screen showing one customer's daily record: weight and stage, today's indicators, today's
 * feelings, exercise, and a diary with text and voice clips. The customer and the voice clips are
 * static, so every instance shares them, and so does any other screen that reads them.
 *
 * The customer shown is the static field, shared by every instance of this screen. It must be set
 * before any refresh or diaryHistory runs.
 *
 * Loads the weekly diary view for a given date: resets the voice-unit list, sets the text,
 * colour and marker of each weekday label and requests the customer's weight, signs, diet,
 * sport and weight-phase data.
 *
 * Customer detail screen. It loads signs, diet, sport and weight data for one selected day, and it
 * saves a diary entry or an intervention note for that day. Every HTTP result comes back through
 * update(), which branches on the task's type.
 *
 * Screen with a seven-day strip of labels (each with an arrow image below it) and separate food
 * and sport lists, each with an expand toggle.
 *
 * Activity with a week strip of seven day labels, each paired with an indicator image. The clickX
 * methods move the selection to one weekday, record it in n, and redraw every label's text, colour
 * and clickability.
 *
 * Screen that shows one customer's day-by-day detail. The methods here drive a Monday-to-Sunday
 * strip of labels with a marker image under each day; exactly one day is selected at a time.
 *
 * Screen for one customer's day. It has a week strip of day labels with markers, and a text box.
 * What the box allows depends on the checked diary tab and on whether the customer submitted data.
 *
 * Customer detail screen with diary text and voice, diet and sport lists, and links to H5
 * intervention pages.
 */
public class CustomerDetail2Activity extends FragmentActivity implements HttpObserver , View.OnClickListener, SoundRecordArea.RecordListener, OnChartValueSelectedListener {
	/**
	 * Points at the same object as customer after onCreate. Its userId feeds the diet editor, the
	 * archive page, the reminder preferences and the two H5 intervention pages, and the like
	 * request is sent with it.
	 */
	private User user;

	/**
	 * Replaced from the Intent extra in onCreate. initKhxxViews and setDiaryInput read its fields
	 * with no null check, so it must be non-null before initViews runs. The refresh methods skip
	 * their work when it is null.
	 */
	public static Customer customer;

	private FindUserTask findUserTask;
	/**
	 * The day on show, as yyyy-MM-dd. It starts as today, can be replaced by the DAY extra, and is
	 * moved by taps on the day labels and by swipes. getData's clamp to today changes only its own
	 * parameter, so the right-swipe clamps this field itself before calling getData.
	 */
	private String date = DateUtils.dateFormat(new Date(), "yyyy-MM-dd");
	/**
	 * Captured once when the activity is built. It is compared with date to pick the today label,
	 * and the click methods read its weekday to decide how far the current week is tappable.
	 */
	private String today  = DateUtils.dateFormat(new Date(), "yyyy-MM-dd");

	protected Context mContext;

	public IConfirmDialog confirmDialog;

	/**
	 * Header actions. initKhxxViews registers each one with this activity's onClick, and onClick
	 * compares the clicked view against these fields by identity.
	 */
	private ImageButton chatButton;
	private ImageButton callButton;
	private ImageButton likeButton;
	private TextView dateButton;
	private TextView addRemindButton;
	private TextView tijianZhiBiao;
	private TextView drink;
	private TextView isBm;
	private TextView qingsongchengdu;
	private TextView customerFeel;

	private TextView jingqijilu;
	private TextView jingzhunPingGu;
	private TextView bloodSugar;
	private TextView bloodPressure;

	private TextView smrManage;


	/****图表开始部分****/
	private LineChart lineChart;
	private WeightMarkerView mv;
	/**
	 * Built again under a new name whenever the measure tab changes, and cleared before every
	 * reload. The line chart itself is drawn from recordList, so this series has no effect on what
	 * is plotted.
	 */
	private XYSeries series;
	private float avaWeight=0;
	private XYSeries up_series;
	private XYSeries down_series;
	private XYSeries goal_series;
	private float upKey = 1.4f;
	private float downKey = 0.6f;
	/****图表结束部分****/

	private RadioGroup radioGroup;

	/**
	 * Chart container and range controls. weightLayout stays INVISIBLE until refreshWeight has at
	 * least one row to plot, and askServer hides it again before each request.
	 */
	private RelativeLayout weightChart;
	private LinearLayout chartLayout;
	private LinearLayout weightLayout;
	private AtomicInteger counter = new AtomicInteger(0);

	/**
	 * True only when the ISDOC extra equals "yes". initViews then hides the diary box, the save
	 * button and the quick-reply button, so the screen becomes read-only for diaries.
	 */
	private boolean isDoc = false;
	public boolean isJRYD = false;
	/**
	 * Passed to the voice playback screen as ISEDIT. setDiaryInput sets it false once the day has
	 * an expert comment or clips, and true while the diary is still unwritten or the intervention
	 * tab is active.
	 */
	public boolean isDietitianEditMode = true;
	/**
	 * Blocks a second save while one is in flight. onClick sets it just before sending the diary
	 * or intervention request, and update clears it when either reply arrives, whether it
	 * succeeded or failed.
	 */
	private boolean isSavingDiaryOrGanyu;

	private TextView customerWeightSetting;
	private TextView customerWeightDate;
	private TextView customerWeightDetail;

	private TextView startText;
	private TextView endText;
	/**
	 * Bounds of the chart range as yyyy-MM-dd. onCreate sets endTime to today and startTime to 30
	 * days before it. The pickers keep startTime on or before endTime, and keep endTime on or
	 * before today.
	 */
	private String startTime;
	private String endTime;
	private RadioButton timeDefault;
	private RadioButton timeThreeMonth;
	private RadioButton timeSixMonth;
	private RadioButton timeAllYear;

	private TextView currentWeight;
	private TextView initialWeight;
	private TextView customerWeightChange;
	private TextView weightChange;
	private TextView bmi;
	private TextView dateRecord;
	TextView monday;
	TextView tuesday;
	TextView wednesday;
	TextView thursday;
	TextView friday;
	TextView saturday;
	TextView sunday;
	HorizontalScrollView hScrollView;
	LinearLayout hsLinearLayout;
	/**
	 * Index of the selected weekday, 1 for Monday through 7 for Sunday. getData and every clickX
	 * method set it. onClick uses n − k as the day offset from date to the tapped weekday k, so it
	 * must match date's weekday.
	 */
	int n;
	ImageView aMonday;
	ImageView aTuesday;
	ImageView aWednesday;
	ImageView aThursday;
	ImageView aFriday;
	ImageView aSaturday;
	ImageView aSunday;
	private TextView weightStage;

	private TextView pb;
	private TextView piss;
	public TextView cholesterol;
	private TextView waist;
	private TextView hip;
	public TextView triglycerides;

	public LinearLayout zhibiaoLayout;
	public TextView zhibiaoTitle;
	public LinearLayout ganshouLayout;
	public TextView ganshouTitle;

	//饮食相关begin
	public LinearLayout yinshiLayout;
	public TextView yinshiTitle;
	/**
	 * True when refreshSigns found feeling text or either rating set. setDiaryInput counts it as
	 * submitted data, so a day with only feelings still opens the diary for writing.
	 */
	public boolean isJRGS;
	/**
	 * Taken from the diet reply only when editing is allowed ("1"). It is forwarded to the diet
	 * editor as ISYILEWEI and otherwise keeps its last value, starting at "0".
	 */
	private String isYiLeWei = "0";
	/**
	 * Calories refreshDiet adds up over all four meals. Only entries with quickreport "0" and a
	 * non-empty calorie string count, so quick reports never add to the total.
	 */
	private double totalEatHeat = 0;//总卡路里
	
	/**
	 * Entries of the meal tab on show, as JSON objects. refreshDiet fills it with breakfast only,
	 * and switchFoodData replaces it with the checked meal. DietAdapter reads it directly, so the
	 * list must be refreshed after every replacement.
	 */
	private JSONArray foodList = new JSONArray();

	private DietAdapter dietAdapter = new DietAdapter();

	private RadioGroup foodTab;
	public TextView breakfastTime;
	public TextView lunchTime;
	public TextView dinnerTime;
	public TextView otherData;
	public TextView otherTime;
	public TextView otherabnormal;
	private TextView foodEditTxt;
	private ListView foodListView;
	private View foodMoreBtn;
	private ImageView foodMoreImg;
	private TextView foodMoreTxt;
	private TextView foodActualIntakeVal;
	private TextView foodPlanIntakeVal;

	/**
	 * Raised when any meal array is non-empty. refreshDiet lowers it first and then decides from
	 * it whether the diet section is shown or collapsed as not registered.
	 */
	private boolean isJRYS;
	private Button saveButton;
	/**
	 * Draft diary text kept across state saving and quick-reply returns. setDiaryInput puts it
	 * back into the box. Every day change and each successful diary save empty it, so a draft
	 * never follows the user to another day.
	 */
	public String savedDiaryString = "";
	/**
	 * JSON form of volArl written by onSaveInstanceState or restored state. setDiaryInput rebuilds
	 * volArl from it when the diary is still unwritten, and a day change empties it.
	 */
	public String savedDiaryVoiceString = "";

	private String diary;
	private RadioGroup diaryTab;
	private EditText diaryEdit;
	private TextView foodActualBaodian;
	private TextView foodPlanBaodian;
	private TextView addFood;
	/**
	 * Count of clip tiles added by the last initVoiceList pass. It doubles as the insert index, so
	 * each new clip lands just before the add button.
	 */
	private int volNum;
	private LinearLayout voiceLayout;
	private FlowLayout voiceList;
	private SoundRecordArea soundRecordView;
	private ImageView addVoiceBtn;
	private ImageView quickReplyView;
	/**
	 * Mirror of the diary box text, rewritten on every edit, with quick-reply content appended in
	 * onActivityResult. setDiaryInput may put it back into the box, and saves and read-only days
	 * empty it.
	 */
	private String diaryQuickReply;
	/**
	 * Set when a quick reply comes back. Every diary tab change clears it, so the intervention tab
	 * only refills quick-reply text on the first refresh after a pick.
	 */
	private boolean isFromQuickReply;
	//饮食相关end

	//运动相关
	public LinearLayout sportLayout;
	private TextView sportActualCostVal;
	private TextView sportPlanCostVal;
	private TextView baofugan;

	/**
	 * Sport list and its expand control. SportAdapter caps the rows at four until isSportOpen is
	 * set by the expand button.
	 */
	private ListView sportListView;
	private View sportMoreBtn;
	private ImageView sportMoreImg;
	private TextView sportMoreTxt;

	private ArrayList<Sport> sportList = new ArrayList<>();
	private SportAdapter sportAdapter = new SportAdapter();

	/**
	 * Id of the checked meal tab. It picks which customer meal string switchFoodData parses and
	 * which per-meal expand flag computeIsMoreOpen copies.
	 */
	private int currentFoodId = R.id.radioBreakfast;//默认的是早餐
	/**
	 * Id of the checked diary tab. radioRiji saves a diary with voice clips, and radioGanyu saves
	 * an intervention note with text only. setDiaryInput and the save handler both branch on it.
	 */
	private int currentDiaryId = R.id.radioRiji;

	/**
	 * Expand state of the meal on show, which DietAdapter.getCount reads. It is copied from one of
	 * the four per-meal flags below, so each meal keeps its own open or closed state across tab
	 * switches.
	 */
	private boolean isFoodMoreOpen;
	private boolean isBreakfastMoreOpen;
	private boolean isLunchMoreOpen;
	private boolean isDinnerMoreOpen;
	private boolean isOtherFoodMoreOpen;
	private boolean isSportOpen;//更多运动是否展开

	/**
	 * Voice clips of the day's diary. getData and initRjViews reset it, recordFinish appends each
	 * uploaded clip, refreshSigns replaces it from the expert's stored comments, and the save
	 * handler sends it as JSON.
	 */
	public static ArrayList<DietUploadWithPhotoAndVoiceActivity.VoiceUnit> volArl;

	/**
	 * One-decimal format for the weight change; for example, a change of 1.26 shows as 1.3.
	 * getData declares its own local df, which hides this field inside that method.
	 */
	private DecimalFormat df = new DecimalFormat("#0.0");

	/**
	 * Weeks back from the current one: 0 is the current week. A left-to-right swipe adds one, and
	 * a right-to-left swipe subtracts one only while the value is above 0. getData and the clickX
	 * methods style the strip differently for 0 and for other values.
	 */
	int datePage = 0;
	private int times = 0;
	/**
	 * Chart rows as [value, date]. refreshWeight appends to it and uses the row index as the x
	 * value, so callers clear or replace it before each reload to avoid plotting points twice.
	 */
	private ArrayList<String[]> recordList = new ArrayList<>();

	private Float maxWeight = 0f;
	private Float minWeight = 0f;

	/**
	 * Chart measure sent with each history request: 1 weight, 2 waist, 3 hip, 4 muscle, 5 fat. The
	 * values 1, 4 and 5 are shown in kg, 2 and 3 in cm, and only 1 draws the goal line.
	 */
	int type = 1;

	/**
	 * Source page name from the Intent. When it equals "DietitianCustomerActivity", initViews
	 * makes the like, weight-setting, save and quick-reply views unclickable. It is compared with
	 * equals, so the extra must be present.
	 */
	private String fromPage;

	public TextView sportTitle;
	/**
	 * Chart range length in days, 30 by default. The date pickers replace it with the picked span,
	 * and every history request from askServer or getData carries it.
	 */
	int daysDiffer = 30;
	/**
	 * Copied from each signs reply. While it is 0, onClick handles only the seven day labels and
	 * shows a toast for any other view. Any other value opens every handler.
	 */
	private int allViewCanClick = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registers for HTTP results before any request can go out, so no reply is missed.
		// onDestroy removes the registration.
		HttpTaskObserver.add(this);
		mContext = this;

		setContentView(R.layout.activity_customer_detail_2);
		// Replaces the shared static customer. Every later request, refresh and click handler
		// reads this object.
		customer = (Customer)getIntent().getSerializableExtra("com.veltefen.extra.customer");
		// equals is called on the extra directly, so the caller must always send ISDOC. Any value
		// other than "yes" leaves the diary editable.
		String str = getIntent().getStringExtra("ISDOC");
		fromPage = getIntent().getStringExtra("com.nu.extra.from.page");
		if(str.equals("yes")){
			isDoc = true;
		}else{
			isDoc = false;
		}

		// An optional DAY extra in yyyy-MM-dd replaces today as the first day shown. Without it
		// the screen opens on today.
		if (getIntent().getStringExtra("DAY")!=null) {
			date = getIntent().getStringExtra("DAY");
		}

		if (customer!=null){
			AppHeaderUi.setTitle(this, customer.getDisplayName());
		}

		// From here on, user and customer are the same object, so a change made through either one
		// is seen through both.
		user = customer;
		this.series = new XYSeries("体重记录");
		// endTime is today, built from the current epoch seconds. startTime is the day 30 before
		// it, matching the default daysDiffer of 30.
		endTime = DateUtils.dateToDate(System.currentTimeMillis()/1000 + "");
		startTime = DateUtils.getSpecifiedDayBefore(endTime, 30);

		// initViews runs before onResume, so every view exists by the time the first getData sends
		// its requests.
		initViews();
	}

	@Override
	public void onPause() {

		super.onPause();
		// Ends the analytics page span that onResume starts for this screen.
		UmengRegistry.analytics().onPageEnd("CustomerDetail2Activity");

	}

	@Override
	public void onResume() {
		super.onResume();
		// Starts the analytics page span that onPause closes.
		UmengRegistry.analytics().onPageStart("CustomerDetail2Activity");


		// Fresh chart rows before the reload, so the history reply does not append to old points.
		// This runs on first show and on every return from another screen, including the diet
		// editor and the quick-reply picker.
		recordList = new ArrayList<>();
		times = 0;

		getData(date);
	}

	/**
	 * Looks up the chart and header views, then runs each section's init method. The order
	 * matters: the isDoc block needs diaryEdit, saveButton and quickReplyView, which only exist
	 * after initRjViews has run.
	 */
	private void initViews(){
		this.lineChart = (LineChart)findViewById(R.id.line_chart);
		this.mv = new WeightMarkerView(mContext,R.layout.view_mark);

		currentWeight = (TextView) findViewById(R.id.currentWeight);
		weightChange = (TextView) findViewById(R.id.weightChange);
		weightStage = (TextView) findViewById(R.id.stage);
		dateRecord = (TextView) findViewById(R.id.date_record);

		initialWeight = (TextView) findViewById(R.id.initialWeight);
		bmi = (TextView) findViewById(R.id.bmi);

		initKhxxViews();
		initTzjlViews();
		initJrydViews();
		initJrysViews();
		initJrzbViews();
		initJrgsViews();
		initRjViews();
		if (isDoc){
			diaryEdit.setVisibility(View.GONE);
			saveButton.setVisibility(View.GONE);
			quickReplyView.setVisibility(View.GONE);
		}

		// The day strip comes last because its swipe handler clears focus from diaryEdit, which
		// initRjViews creates.
		initSjqhViews();
	}


	/**
	 * Wires the header buttons to onClick. It reads customer.sex and fromPage, so both must be set
	 * by onCreate before this runs.
	 */
	private void initKhxxViews(){
		this.chatButton = (ImageButton)findViewById(R.id.chatBtn);
		chatButton.setOnClickListener(this);

		this.callButton = (ImageButton)findViewById(R.id.phoneBtn);
		callButton.setOnClickListener(this);

		this.likeButton = (ImageButton)findViewById(R.id.likeBtn);
		likeButton.setOnClickListener(this);

		this.dateButton = (TextView)findViewById(R.id.kehudangan);
		dateButton.setOnClickListener(this);

		this.addRemindButton = (TextView)findViewById(R.id.richentixing);
		addRemindButton.setOnClickListener(this);

		this.tijianZhiBiao = (TextView) findViewById(R.id.tijianzhibiao);
		tijianZhiBiao.setOnClickListener(this);

		jingqijilu = (TextView) findViewById(R.id.jingqijilu);
		jingqijilu.setOnClickListener(this);
		jingzhunPingGu = (TextView) findViewById(R.id.accurateEvaluation);


		this.smrManage = (TextView)findViewById(R.id.smrManage);
		smrManage.setOnClickListener(this);

		// The period-record link is hidden for male customers but keeps its place in the layout
		// (INVISIBLE, not GONE).
		if (customer.sex == User.SEX_MALE) {
			jingqijilu.setVisibility(View.INVISIBLE);
		}else {
			jingqijilu.setVisibility(View.VISIBLE);
		}

		// When opened from the dietitian customer list, the like button is made inert; from any
		// other page it stays clickable.
		if (fromPage.equals("DietitianCustomerActivity")){
			likeButton.setClickable(false);
		}else{
			likeButton.setClickable(true);

		}
	}
	/**
	 * Builds the chart section: range labels with date pickers, the measure radio group, and the
	 * weight layout, which stays invisible until refreshWeight has rows to plot.
	 */
	private void initTzjlViews(){
		this.weightLayout = (LinearLayout) findViewById(R.id.customer_weight_layout);
		weightLayout.setVisibility(View.INVISIBLE);
		this.customerWeightSetting = (TextView) findViewById(R.id.customer_weight_setting);
		customerWeightSetting.setOnClickListener(this);
		this.customerWeightDate = (TextView) findViewById(R.id.customer_weight_time);
		this.customerWeightDetail = (TextView) findViewById(R.id.customer_weight_detail);
		this.customerWeightChange = (TextView) findViewById(R.id.customer_weight_change);

		this.weightChart = (RelativeLayout)findViewById(R.id.activity_weight_chart);
		this.radioGroup = (RadioGroup)findViewById(R.id.radioGroup);

		startText = (TextView)findViewById(R.id.start_txt);
		startText.setText(startTime);
		// Opens a picker at startTime. If startTime does not parse, the picker starts on today
		// because date keeps its new Date() value.
		startText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				Date date = new Date();
				try {
					date = sdf.parse(startTime); //String 变 Date
				} catch (ParseException e) {
					e.printStackTrace();
				}
				Calendar calendar = Calendar.getInstance();
				calendar.setTime(date);

				DatePickerDialog datePickerDialog = new DatePickerDialog(mContext,DatePickerDialog.THEME_HOLO_LIGHT,new DatePickerDialog.OnDateSetListener(){
					@Override
					public void onDateSet(DatePicker view, int year,
										  int month,
										  int day) {


						// DatePicker months are 0-based, so month + 1 is the calendar month.
						// Months 0 to 8 get a leading zero: month 2 becomes "03". This keeps the
						// string in yyyy-MM-dd for the DateUtils calls below.
						String yearStr = String.valueOf(year);
						String monthStr = String.valueOf(month+1);
						String dayStr = String.valueOf(day);

						if (month<9){
							monthStr = "0"+monthStr;
						}
						// Days 1 to 9 get a leading zero, so 7 becomes "07".
						if (day<10){
							dayStr = "0"+dayStr;
						}

						// A negative span means the picked start lies after endTime. In that case
						// the start and daysDiffer are both kept.
						int span = DateUtils.getSpaceDays(endTime,yearStr+"-"+monthStr+"-"+dayStr);
						if (span<0){
							ToastUtils.showLong(mContext,"开始时间需早于结束时间");
						}else{
							// An accepted start sets the range length to the span and reloads the
							// chart; a start ten days before endTime makes daysDiffer 10.
							daysDiffer = span;
							startTime = yearStr+"-"+monthStr+"-"+dayStr;
							startText.setText(yearStr+"-"+monthStr+"-"+dayStr);
							askServer(daysDiffer);
						}
					}

				},calendar.get(Calendar.YEAR) ,calendar.get(Calendar.MONTH),calendar.get(Calendar.DAY_OF_MONTH) );
				datePickerDialog.show();



			}
		});

		endText = (TextView)findViewById(R.id.end_txt);
		endText.setText(endTime);
		// Opens a picker at endTime. The picked day must not be after today and must not be before
		// startTime. If either check fails, a toast is shown and the old range stays.
		endText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				Date date = new Date();
				try {
					date = sdf.parse(endTime); //String 变 Date
				} catch (ParseException e) {
					e.printStackTrace();
				}
				Calendar calendar = Calendar.getInstance();
				calendar.setTime(date);

				new DatePickerDialog(mContext,DatePickerDialog.THEME_HOLO_LIGHT,new DatePickerDialog.OnDateSetListener(){
					@Override
					public void onDateSet(DatePicker view, int year,
										  int month,
										  int day) {

						String yearStr = String.valueOf(year);
						String monthStr = String.valueOf(month+1);
						String dayStr = String.valueOf(day);

						if (month<9){
							monthStr = "0"+monthStr;
						}
						if (day<10){
							dayStr = "0"+dayStr;
						}

						// Days from the picked end to today. A negative value means the picked end
						// is in the future, which is refused below.
						int daysYear = DateUtils.getSpaceDays(DateUtils.dateToDate(System.currentTimeMillis()/1000 + ""),yearStr + "-" + monthStr + "-" + dayStr);

						if (daysYear<0){
							ToastUtils.showLong(mContext,"结束时间不能晚于今天");
						}else{
							int span = DateUtils.getSpaceDays(yearStr + "-" + monthStr + "-" + dayStr,startTime);
							if (span<0){
								ToastUtils.showLong(mContext,"结束时间需晚于开始时间");
							}else{
								// An accepted end sets the range length to the span from startTime
								// and reloads the chart with it.
								daysDiffer = span;
								endTime = yearStr + "-" + monthStr + "-" + dayStr;
								endText.setText(endTime);
								askServer(daysDiffer);
							}
						}

					}

				},calendar.get(Calendar.YEAR) ,calendar.get(Calendar.MONTH),calendar.get(Calendar.DAY_OF_MONTH) )
						.show();
			}
		});

		// The default range button starts checked; the other range buttons are only looked up here
		// and have no listener in this class.
		timeDefault = (RadioButton) findViewById(R.id.timeDefault);
		timeDefault.setChecked(true);
		timeThreeMonth = (RadioButton) findViewById(R.id.timeThreeMonth);
		timeSixMonth = (RadioButton) findViewById(R.id.timeSixMonth);
		timeAllYear = (RadioButton) findViewById(R.id.timeAllYear);
		chartLayout = (LinearLayout)findViewById(R.id.chartLayout);

		//设置radio监听器
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int id) {

				if (id == R.id.radioWaist) {
					type = 2;
					series = new XYSeries("腰围数据");
					customerWeightSetting.setVisibility(View.INVISIBLE);
					chartLayout.setBackgroundResource(R.drawable.ic_bg_waist);
				} else if (id == R.id.radioHip) {
					type = 3;
					series = new XYSeries("臀围数据");
					customerWeightSetting.setVisibility(View.INVISIBLE);
					chartLayout.setBackgroundResource(R.drawable.ic_bg_hip);
				} else if (id == R.id.radioMuscle) {
					type = 4;
					series = new XYSeries("肌肉数据");
					customerWeightSetting.setVisibility(View.INVISIBLE);
					chartLayout.setBackgroundResource(R.drawable.ic_bg_muscle);
				} else if (id == R.id.radioFat) {
					type = 5;
					series = new XYSeries("脂肪数据");
					customerWeightSetting.setVisibility(View.INVISIBLE);
					chartLayout.setBackgroundResource(R.drawable.ic_bg_fat);
				} else {
					// any other choice shows the weight chart
					type = 1;
					series = new XYSeries("体重数据");
					customerWeightSetting.setVisibility(View.VISIBLE);
					chartLayout.setBackgroundResource(R.drawable.ic_bg_weight);
				}
				askServer(daysDiffer);
			}
		});
		// When opened from the dietitian list, the weight-setting link is made inert.
		if (fromPage.equals("DietitianCustomerActivity")){
			customerWeightSetting.setClickable(false);
		}
	}

    /**
     * Called on a chart tap. An entry's x is its row index in recordList, because refreshWeight
     * builds the entries that way, so that row's date can go on the marker. The marker's isLast
     * flag is true only for the final row; for example, index 4 of 5 rows.
     */
    @Override
    public void onValueSelected(Entry e, Highlight h) {
        int index = (int) e.getX();
        mv.markWeight.setText(e.getY() + "");
        // The bounds check covers a tap that arrives after recordList was cleared for a reload but
        // before the chart was rebuilt.
        if (recordList != null && index < recordList.size()) {
            mv.markDate.setText(recordList.get(index)[1]);
            if (recordList.size() > 0) {
                if (index == recordList.size() - 1) {
                    mv.isLast = true;
                } else {
                    mv.isLast = false;
                }
            }
        }
    }

    /**
     * Resets the chart rows and hides the weight layout, then asks for history ending at endTime
     * for the current type. A span of 0 uses the task constructor without a day count, and any
     * other value passes it on. The reply is handled in update.
     */
    private void askServer(int day) {
        times = 0;
        recordList.clear();
        series.clear();
        weightLayout.setVisibility(View.INVISIBLE);
        if (day == 0) {
            HttpTasks.send(this, new GetWeightHistoryTask(customer, endTime, type));
        } else {
            HttpTasks.send(this, new GetWeightHistoryTask(customer, endTime, type, day));
        }
    }

    /**
     * Looks up the today's-indicator views that refreshSigns fills. Only otherData gets a click
     * handler, which opens the extra-indicators web page.
     */
    private void initJrzbViews() {
        zhibiaoTitle = findViewById(R.id.hd_zhibiao_title);
        zhibiaoLayout = findViewById(R.id.hd_zhibiao_layout);

        waist = findViewById(R.id.weist);
        hip = findViewById(R.id.hipSize);
        pb = findViewById(R.id.pb);
        piss = findViewById(R.id.piss);
        bloodPressure = findViewById(R.id.bloodPressure);
        drink = findViewById(R.id.drink);
        bloodSugar = findViewById(R.id.bloodSugar);
        addFood = findViewById(R.id.addFood);
        otherabnormal = findViewById(R.id.otherabnormal);
        cholesterol = findViewById(R.id.cholesterol);
        triglycerides = findViewById(R.id.triglycerides);
        otherData = findViewById(R.id.otherData);
        otherData.setOnClickListener(this);
    }

    /**
     * Sets up the diet section: intake figures, meal time labels, the link to the diet editor, the
     * meal tabs, and the list with its expand button.
     */
    private void initJrysViews() {
        yinshiTitle = findViewById(R.id.ysTitle);
        yinshiLayout = findViewById(R.id.ysLayout);
        foodPlanIntakeVal = findViewById(R.id.planIntakeVal);
        foodPlanBaodian = findViewById(R.id.planIntakeValBaodian);
        foodActualIntakeVal = findViewById(R.id.actualIntakeVal);
        foodActualBaodian = findViewById(R.id.actualIntakeValBaodian);

        breakfastTime = findViewById(R.id.breakfastTime);
        lunchTime = findViewById(R.id.lunchTime);
        dinnerTime = findViewById(R.id.dinnerTime);
        otherTime = findViewById(R.id.otherTime);

        foodEditTxt = findViewById(R.id.editDietTxt);
        // Opens the diet editor for the day on show and this user, along with the flag from the
        // diet reply. The result comes back in onActivityResult under REQUEST_OPEN_USER_DIET, and
        // onResume then reloads the day.
        foodEditTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, DietCountActivity.class);
                System.out.println("date = " + date);
                intent.putExtra("DAY", date);
                intent.putExtra("ISYILEWEI", isYiLeWei);
                intent.putExtra("USERID", user.userId + "");
                startActivityForResult(intent, RequestId.REQUEST_OPEN_USER_DIET);
            }
        });

        foodMoreImg = findViewById(R.id.foodMoreImg);
        foodMoreTxt = findViewById(R.id.foodMoreText);

        //加入饮食
        foodTab = findViewById(R.id.foodTab);
        foodListView = findViewById(R.id.foodListView);
        foodListView.setAdapter(dietAdapter);

        foodMoreBtn = findViewById(R.id.foodMoreBtn);

        // On a meal tab change, the steps run in this order: load that meal's expand flag, rebuild
        // foodList and the list, then show the expand button only if the meal has more than four
        // entries.
        foodTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup rgGroup, int checkedId) {
                currentFoodId = checkedId;
                computeIsMoreOpen();
                switchFoodData();
                showOrHideFoodMoreBtn();
            }
        });

        foodMoreBtn.setOnClickListener(this);
    }

    /**
     * Looks up the feelings views that refreshSigns fills.
     */
    private void initJrgsViews() {
        ganshouTitle = findViewById(R.id.hd_ganshou_title);
        ganshouLayout = findViewById(R.id.hd_ganshou_layout);

        baofugan = findViewById(R.id.baofugan);
        qingsongchengdu = findViewById(R.id.qingsongchengdu);
        customerFeel = findViewById(R.id.customer_feel);
    }

    /**
     * Wires the seven day labels to onClick and adds a swipe handler to the strip's scroll view
     * for moving between weeks.
     */
    private void initSjqhViews() {
        // date选择
        hScrollView = findViewById(R.id.horizon_listview);
        hsLinearLayout = findViewById(R.id.horizon_listview_linearlayout);

        aMonday = findViewById(R.id.ic_monday_date);
        aTuesday = findViewById(R.id.ic_tuesday_date);
        aWednesday = findViewById(R.id.ic_wednessday_date);
        aThursday = findViewById(R.id.ic_thursday_date);
        aFriday = findViewById(R.id.ic_friday_date);
        aSaturday = findViewById(R.id.ic_saturday_date);
        aSunday = findViewById(R.id.ic_sunday_date);

        monday = findViewById(R.id.monday);
        monday.setOnClickListener(this);
        tuesday = findViewById(R.id.tuesday);
        tuesday.setOnClickListener(this);
        wednesday = findViewById(R.id.wednesday);
        wednesday.setOnClickListener(this);
        thursday = findViewById(R.id.thursday);
        thursday.setOnClickListener(this);
        friday = findViewById(R.id.friday);
        friday.setOnClickListener(this);
        saturday = findViewById(R.id.saturday);
        saturday.setOnClickListener(this);
        sunday = findViewById(R.id.sunday);
        sunday.setOnClickListener(this);

        // 滚动日期
        hScrollView.setOnTouchListener(new View.OnTouchListener() {
            int mCurrentPosX;
            int mCurrentPosY;
            int mPosY;
            int mPosX;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                SoftKeyboardUtil.hideSoftKeyboard((Activity) mContext);
                diaryEdit.clearFocus();

                // The press point is kept in the listener's own fields and compared on release.
                // Moves in between are not tracked.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    v.requestFocus();
                    mPosX = (int) event.getX();
                    mPosY = (int) event.getY();
                }

                if (MotionEvent.ACTION_UP == event.getAction()) {
                    mCurrentPosX = (int) event.getX() - mPosX;
                    mCurrentPosY = (int) event.getY() - mPosY;
                    // Back one week: date moves seven days earlier and datePage goes up by one.
                    // The draft, the series and the chart rows are dropped, and the whole day
                    // reloads.
                    if (mCurrentPosX > 150 && Math.abs(mCurrentPosY) < 40) {
                        hsLinearLayout.setAnimation(AnimationUtils.loadAnimation(mContext, R.anim.scrollview_left_in));
                        date = DateUtils.getSpecifiedDayBefore(date, 7);
                        datePage++;
                        savedDiaryString = "";
                        savedDiaryVoiceString = "";
                        series.clear();
                        recordList.clear();
                        getData(date);
                    } else if (mCurrentPosX < -150 && Math.abs(mCurrentPosY) < 40) {
                        if (datePage > 0) {
                            datePage--;
                            hsLinearLayout.setAnimation(AnimationUtils.loadAnimation(mContext, R.anim.scrollview_right_in));
                            date = DateUtils.getSpecifiedDayBefore(date, -7);
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                            SimpleDateFormat sdf1 = new SimpleDateFormat("EEEE");
                            Date d = null;
                            try {
                                d = sdf.parse(date);
                                // Stepping seven days forward can pass today, so the shown day is
                                // clamped to today before reloading. For example, showing Friday
                                // of last week when today is Wednesday lands on Wednesday.
                                if (d.compareTo(sdf.parse(today)) > 0) {
                                    date = today;
                                }
                                Date curDate = sdf.parse(date);
                                d = curDate;
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            savedDiaryString = "";
                            savedDiaryVoiceString = "";

                            times = 0;
                            series.clear();
                            recordList = new ArrayList<>();

                            getData(date);
                            // Back on the current week, the label for the shown day's weekday is
                            // selected. The case labels are the names the "EEEE" pattern gives
                            // under a Chinese default locale; a name that matches no case leaves
                            // the strip as getData styled it.
                            if (datePage == 0) {
                                String week = sdf1.format(d);
                                switch (week) {
                                    case "星期天":
                                        clickSunday();
                                        break;
                                    case "星期一":
                                        clickMonday();
                                        break;
                                    case "星期二":
                                        clickTuesday();
                                        break;
                                    case "星期三":
                                        clickWednessday();
                                        break;
                                    case "星期四":
                                        clickThursday();
                                        break;
                                    case "星期五":
                                        clickFriday();
                                        break;
                                    case "星期六":
                                        clickSaturday();
                                        break;
                                    default:
                                        break;
                                }
                            }
                        } else {
                            // On the current week a forward swipe only animates: the strip slides
                            // out, and when the animation ends it slides back.
                            if (datePage == 0) {
                                hsLinearLayout.setAnimation(AnimationUtils.loadAnimation(getBaseContext(), R.anim.scrollview_tan_left));
                                hsLinearLayout.setLayoutAnimationListener(new Animation.AnimationListener() {

                                    @Override
                                    public void onAnimationStart(Animation arg0) {

                                    }

                                    @Override
                                    public void onAnimationRepeat(Animation arg0) {
                                    }

                                    @Override
                                    public void onAnimationEnd(Animation arg0) {
                                        hsLinearLayout.setAnimation(AnimationUtils.loadAnimation(getBaseContext(), R.anim.scrollview_tan_right));
                                    }
                                });
                            }
                        }
                    }
                }
                // Returning false lets the HorizontalScrollView keep handling the same events.
                return false;
            }
        });
    }

    /**
     * Up to four entries fit without expanding. Five or more show the button and refresh its arrow
     * and text. For example, three lunch items hide it and six show it.
     */
    private void showOrHideFoodMoreBtn() {
        if (foodList.length() <= 4)
            foodMoreBtn.setVisibility(View.GONE);
        else {
            foodMoreBtn.setVisibility(View.VISIBLE);
            updateFoodMore();
        }
    }

    /**
     * Copies the checked meal's own flag into isFoodMoreOpen, which DietAdapter.getCount reads. An
     * id that matches no meal tab leaves the current value unchanged.
     */
    private void computeIsMoreOpen() {
        if (currentFoodId == R.id.radioBreakfast) {
            isFoodMoreOpen = isBreakfastMoreOpen;
        } else if (currentFoodId == R.id.radioLunch) {
            isFoodMoreOpen = isLunchMoreOpen;
        } else if (currentFoodId == R.id.radioDinner) {
            isFoodMoreOpen = isDinnerMoreOpen;
        } else if (currentFoodId == R.id.radioOtherFood) {
            isFoodMoreOpen = isOtherFoodMoreOpen;
        }
    }

    /**
     * Rebuilds foodList from the JSON string of the checked meal and shows only that meal's time
     * label. A null meal string leaves the list empty. A string that fails to parse also leaves it
     * empty, because the new array is created before parsing starts.
     */
    private void switchFoodData() {
        if (currentFoodId == R.id.radioBreakfast) {
            foodList = new JSONArray();
            if (customer.breakfast != null) {
                try {
                    JSONArray array = new JSONArray(customer.breakfast);
                    for (int i = 0; i < array.length(); i++) {
                        foodList.put(array.optJSONObject(i));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // A blank time keeps whatever text the label already shows. Only the visibility of the
            // four labels always changes.
            if (!TextUtils.isEmpty(customer.breakfastTime)) {
                breakfastTime.setText(customer.breakfastTime);
            }
            breakfastTime.setVisibility(View.VISIBLE);
            lunchTime.setVisibility(View.INVISIBLE);
            dinnerTime.setVisibility(View.INVISIBLE);
            otherTime.setVisibility(View.INVISIBLE);
        } else if (currentFoodId == R.id.radioLunch) {
            foodList = new JSONArray();
            if (customer.lunch != null) {
                try {
                    JSONArray array = new JSONArray(customer.lunch);
                    for (int i = 0; i < array.length(); i++) {
                        foodList.put(array.optJSONObject(i));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if (!TextUtils.isEmpty(customer.lunchTime)) {
                lunchTime.setText(customer.lunchTime);
            }
            breakfastTime.setVisibility(View.INVISIBLE);
            lunchTime.setVisibility(View.VISIBLE);
            dinnerTime.setVisibility(View.INVISIBLE);
            otherTime.setVisibility(View.INVISIBLE);
        } else if (currentFoodId == R.id.radioDinner) {
            foodList = new JSONArray();
            if (customer.dinner != null) {
                try {
                    JSONArray array = new JSONArray(customer.dinner);
                    for (int i = 0; i < array.length(); i++) {
                        foodList.put(array.optJSONObject(i));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if (!TextUtils.isEmpty(customer.dinnerTime)) {
                dinnerTime.setText(customer.dinnerTime);
            }
            breakfastTime.setVisibility(View.INVISIBLE);
            lunchTime.setVisibility(View.INVISIBLE);
            dinnerTime.setVisibility(View.VISIBLE);
            otherTime.setVisibility(View.INVISIBLE);
        } else if (currentFoodId == R.id.radioOtherFood) {
            foodList = new JSONArray();
            if (customer.otherFood != null) {
                try {
                    JSONArray array = new JSONArray(customer.otherFood);
                    for (int i = 0; i < array.length(); i++) {
                        foodList.put(array.optJSONObject(i));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if (!TextUtils.isEmpty(customer.otherTime)) {
                otherTime.setText(customer.otherTime);
            }
            breakfastTime.setVisibility(View.INVISIBLE);
            lunchTime.setVisibility(View.INVISIBLE);
            dinnerTime.setVisibility(View.INVISIBLE);
            otherTime.setVisibility(View.VISIBLE);
        }

        // isJRYS is only raised here, never lowered, so choosing an empty meal tab does not hide a
        // section that refreshDiet opened.
        if (foodList.length() > 0) {
            isJRYS = true;
        }
        // The list height is set to fit the rows getCount reports, at most four while collapsed,
        // and then the adapter is told the data changed.
        setListViewHeightBasedOnChildrenDiet(dietAdapter);
        dietAdapter.notifyDataSetChanged();
    }

    /**
     * Sets up the sport section. The list uses SportAdapter, and the expand button goes to
     * onClick.
     */
    private void initJrydViews() {
        sportTitle = (TextView) findViewById(R.id.sport_title);
        sportLayout = (LinearLayout) findViewById(R.id.sport_layout);
        sportPlanCostVal = (TextView) findViewById(R.id.plan_cost_val);
        sportActualCostVal = (TextView) findViewById(R.id.actual_cost_val);
        sportListView = findViewById(R.id.sport_listView);
        sportListView.setAdapter(sportAdapter);
        sportMoreBtn = findViewById(R.id.sport_more_btn);
        sportMoreImg = (ImageView) findViewById(R.id.sport_more_img);
        sportMoreTxt = (TextView) findViewById(R.id.sport_more_text);
        sportMoreBtn.setOnClickListener(this);
    }

    /**
     * Sets up the diary section: the text box, the recorder, the clip row, and the save and
     * quick-reply buttons. volArl starts empty here, so initVoiceList draws only the add button.
     */
    private void initRjViews() {
        diaryTab = (RadioGroup) findViewById(R.id.diaryTab);

        diaryEdit = (EditText) findViewById(R.id.diaryEdit);
        soundRecordView = (SoundRecordArea) findViewById(R.id.soundRecordArea);
        voiceLayout = (LinearLayout) findViewById(R.id.diaryVoiceView);
        voiceList = (FlowLayout) findViewById(R.id.voiceList);
        saveButton = (Button) findViewById(R.id.saveBtn);
        saveButton.setBackgroundResource(R.drawable.btn_common);
        saveButton.setOnClickListener(this);
        quickReplyView = (ImageView) findViewById(R.id.quickReply);
        quickReplyView.setOnClickListener(this);

        volArl = new ArrayList<DietUploadWithPhotoAndVoiceActivity.VoiceUnit>();
        initVoiceList(true);

        // Dietitians only view the diary, they cannot save or quick-reply
        if (fromPage.equals("DietitianCustomerActivity")) {
            saveButton.setClickable(false);
            quickReplyView.setClickable(false);
        }

        // Every edit hides the recorder and copies the whole text into diaryQuickReply. A later
        // setDiaryInput can then put the same text back.
        diaryEdit.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
                soundRecordView.setVisibility(View.GONE);
                diaryQuickReply = s.toString();
            }
        });
    }

    /**
     * Redraws the clip row from volArl. When the boolean parameter n is true, the add button is
     * added first and each clip is inserted ahead of it. When n is false, only the clips appear,
     * which is the read-only look. This n is the parameter, not the weekday field.
     */
    public void initVoiceList(boolean n) {
        if (CustomerDetail2Activity.volArl.size() > 0) {
            voiceList.removeAllViews();
            volNum = 0;
            if (n) {
                // The add button and the clip tiles all share one layout: 132 px square, a 20 px
                // right margin, and 10 px top and bottom margins.
                FlowLayout.LayoutParams vParams = new FlowLayout.LayoutParams(132, 132);
                vParams.gravity = Gravity.CENTER_VERTICAL;
                vParams.width = 132;
                vParams.height = 132;
                vParams.rightMargin = 20;
                vParams.topMargin = 10;
                vParams.bottomMargin = 10;
                addVoiceBtn = new ImageView(this);
                addVoiceBtn.setLayoutParams(vParams);
                addVoiceBtn.setOnClickListener(this);
                addVoiceBtn.setImageResource(R.drawable.ic_health_voice_update);
                voiceList.addView(addVoiceBtn);
            }
            for (int i = 0; i < CustomerDetail2Activity.volArl.size(); i++) {
                RoundedImageView mImageView = new RoundedImageView(this);
                FlowLayout.LayoutParams vParams = new FlowLayout.LayoutParams(132, 132);
                vParams.gravity = Gravity.CENTER_VERTICAL;
                vParams.width = 132;
                vParams.height = 132;
                vParams.rightMargin = 20;
                vParams.topMargin = 10;
                vParams.bottomMargin = 10;
                // The tag holds the clip's index in volArl. The playback screen receives it as
                // NUM, so removing clips from the list without redrawing would change which clip
                // an index points to.
                mImageView.setTag(Integer.valueOf(i));
                mImageView.setLayoutParams(vParams);
                mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                mImageView.setCornerRadius(5f);
                // Inserting at volNum keeps the clips in list order before the add button. With
                // three clips the row reads clip 0, clip 1, clip 2, then the add button.
                voiceList.addView(mImageView, volNum);
                volNum++;
                mImageView.setImageResource(R.drawable.ic_health_voice_updated);
                mImageView.setOnClickListener(v -> {
                    Intent intent = new Intent();
                    intent.setClass(mContext, DietUploadVoicePlayActivity.class);
                    intent.putExtra("com.nu.extra.from.page", "CustomerDetail2Activity");

                    intent.putExtra("NUM", ((Integer) mImageView.getTag()).intValue());
                    intent.putExtra("ISEDIT", isDietitianEditMode);
                    startActivity(intent);
                });
                // At most three voice clips; hide the add button once reached
                if (volNum >= 3) {
                    addVoiceBtn.setVisibility(View.GONE);
                }
            }
        } else {
            // An empty list leaves just the add button when n is true, and an empty row when it is
            // false.
            voiceList.removeAllViews();
            if (n) {
                FlowLayout.LayoutParams vParams = new FlowLayout.LayoutParams(132, 132);
                vParams.gravity = Gravity.CENTER_VERTICAL;
                vParams.width = 132;
                vParams.height = 132;
                vParams.rightMargin = 20;
                vParams.topMargin = 10;
                vParams.bottomMargin = 10;
                addVoiceBtn = new ImageView(this);
                addVoiceBtn.setLayoutParams(vParams);
                addVoiceBtn.setOnClickListener(this);
                addVoiceBtn.setImageResource(R.drawable.ic_health_voice_update);
                voiceList.addView(addVoiceBtn);
            }
        }
    }

    /**
     * Recorder callback. The checks run in this order: under one second, then a zero-byte file,
     * then the recorder's own too-short flag. Only a clip that passes all three is uploaded as
     * MP3.
     */
    @Override
    public void recordFinish(String voiceFilePath, int recordTime, long fileSize, boolean isTooShort) {
        if (recordTime < 1) {
            ToastUtils.show(mContext, "\u5f55\u97f3\u65f6\u95f4\u592a\u77ed");
        } else if (fileSize == 0) {
            ToastUtils.show(mContext, "\u5f55\u97f3\u5931\u8d25,\u8bf7\u68c0\u67e5\u5f55\u97f3\u6743\u9650\u662f\u5426\u88ab\u7981\u7528");
        } else if (!isTooShort) {
            final DietUploadWithPhotoAndVoiceActivity.VoiceUnit vUnit = new DietUploadWithPhotoAndVoiceActivity.VoiceUnit();
            vUnit.setDuration(recordTime);
            vUnit.setFileSize(fileSize);

            // Duration and size are set before the upload, and the path only once the upload
            // returns. An empty returned key drops the clip. Otherwise the key becomes its path,
            // the clip joins volArl, and the row is redrawn. The recorder is hidden in both cases.
            FileResManager.getInstance().put(voiceFilePath, FileResManager.FileType.FT_MP3, new FileResManager.UploadListener() {
                @Override
                public void onUploadEnd(int errorCode, String key, String file, String returnBody) {
                    if (TextUtils.isEmpty(key)) {
                        ToastUtils.show(mContext, "\u5f55\u97f3\u5931\u8d25\uff0c\u8bf7\u91cd\u65b0\u5f55\u97f3");
                        soundRecordView.setVisibility(View.GONE);
                    } else {
                        soundRecordView.setVisibility(View.GONE);
                        vUnit.setFilePath(key);
                        CustomerDetail2Activity.volArl.add(vUnit);
                        initVoiceList(true);
                    }
                }
            });
        }
    }

    /**
     * Fills every section from the static customer. Nothing happens when it is null. signsStatus
     * is null until /friend/signs has answered, and null is not "0".
     */
    private void refreshSigns() {
        if (customer != null) {
            // Header figures: today's weight is shown as received, the change with one decimal
            // through df, and the initial weight as its default string.
            currentWeight.setText(customer.todayWeight);
            weightChange.setText(String.valueOf(df.format(customer.weightChange)));
            initialWeight.setText(customer.initialWeight + "");
            // A named phase from the server takes priority. Without one, CommonUtils turns the
            // stage number into a name.
            if (!TextUtils.isEmpty(customer.phaseName)) {
                weightStage.setText(customer.phaseName);
            } else {
                weightStage.setText(CommonUtils.getStageName(customer.stage));
            }
            // A server-given day counter is shown as is. Otherwise, when both start dates exist
            // and the phase start is non-empty, the label shows phase days / total days up to
            // date; a phase 12 days old in a 40-day programme shows "12/40". If neither applies,
            // the label is removed.
            if (!TextUtils.isEmpty(customer.phaseDayNum)) {
                dateRecord.setVisibility(View.VISIBLE);
                dateRecord.setText(customer.phaseDayNum);
            } else if (customer.phaseStartDate != null && customer.startDate != null) {
                if (!customer.phaseStartDate.equals("")) {
                    int phaseDaysNum = CustomerDetail2Activity.daysBetween(customer.phaseStartDate, date.toString());
                    int totalDaysNum = CustomerDetail2Activity.daysBetween(customer.startDate, date.toString());
                    dateRecord.setVisibility(View.VISIBLE);
                    dateRecord.setText(phaseDaysNum + "/" + totalDaysNum);
                } else {
                    dateRecord.setVisibility(View.GONE);
                }
            } else {
                dateRecord.setVisibility(View.GONE);
            }
            // A null BMI shows a dash; any other value, even an empty string, is shown as is.
            if (customer.bmi == null) {
                bmi.setText("--");
            } else {
                bmi.setText(customer.bmi);
            }
            // The like icon follows isLike. onClick flips both the flag and the icon when the
            // button is tapped.
            if (customer.isLike) {
                likeButton.setImageResource(R.drawable.btn_customer_like);
            } else {
                likeButton.setImageResource(R.drawable.btn_customer_like_disabled);
            }
            // Only the exact status "0" collapses the indicator block and marks its title. Any
            // other value, including null, shows the block and fills every indicator below.
            if ("0".equals(customer.signsStatus)) {
                zhibiaoTitle.setText("\u4eca\u65e5\u6307\u6807(\u672a\u767b\u8bb0)");
                zhibiaoLayout.setVisibility(View.GONE);
            } else {
                zhibiaoTitle.setText("\u4eca\u65e5\u6307\u6807");
                zhibiaoLayout.setVisibility(View.VISIBLE);
                // A zero waist or hip means nothing was entered and shows a dash. Any other value
                // is shown with a cm suffix.
                if (customer.waist == 0) {
                    waist.setText("--");
                } else {
                    waist.setText(customer.waist + "cm");
                }
                if (customer.hip == 0) {
                    hip.setText("--");
                } else {
                    hip.setText(customer.hip + "cm");
                }
                // Codes -1 to 4 each pick a label: -1 a dash, 0 a fixed text, and 1 to 4 one to
                // four plus signs. Any other code leaves the label's previous text.
                switch (customer.piss) {
                    case -1:
                        piss.setText("--");
                        break;
                    case 0:
                        piss.setText("\u65e0\u663e\u793a");
                        break;
                    case 1:
                        piss.setText("+");
                        break;
                    case 2:
                        piss.setText("++");
                        break;
                    case 3:
                        piss.setText("+++");
                        break;
                    case 4:
                        piss.setText("++++");
                        break;
                }
                // Codes -1 to 3 each pick a fixed label, with -1 a dash. An unknown code leaves
                // the previous text on screen.
                switch (customer.pb) {
                    case -1:
                        pb.setText("--");
                        break;
                    case 0:
                        pb.setText("\u65e0");
                        break;
                    case 1:
                        pb.setText("\u4e00\u6b21");
                        break;
                    case 2:
                        pb.setText("\u4e24\u6b21");
                        break;
                    case 3:
                        pb.setText("\u4e09\u6b21\u53ca\u4ee5\u4e0a");
                        break;
                }
                // A zero amount shows a dash; any other amount gets an ml suffix.
                if (customer.drink == 0) {
                    drink.setText("--");
                } else {
                    drink.setText(customer.drink + "ml");
                }
                // A dash appears only when both parts are 0. A reading with one zero part is still
                // shown, for example "120/0 mmHg".
                if (customer.hBp == 0 && customer.lBp == 0) {
                    bloodPressure.setText("--");
                } else {
                    bloodPressure.setText(customer.hBp + "/" + customer.lBp + " mmHg");
                }
                // Codes 0 to 2 pick fixed labels; anything else, including -1, shows a dash.
                switch (customer.addVitamin) {
                    case 0:
                        addFood.setText("\u672a\u670d\u7528");
                        break;
                    case 1:
                        addFood.setText("\u670d\u7528\u4e00\u6b21");
                        break;
                    case 2:
                        addFood.setText("\u670d\u7528\u4e24\u6b21");
                        break;
                    default:
                        addFood.setText("--");
                        break;
                }
                // Keep one decimal place for blood sugar
                DecimalFormat decilmalFormat = new DecimalFormat(".#");
                // The ".#" format rounds to one decimal and parseDouble turns the result back into
                // a number. So 5.66 shows "5.7 mmol/L", 6.0 formats as "6" and shows "6.0 mmol/L",
                // and 0.5 formats as ".5" and shows "0.5 mmol/L".
                if (customer.currentGlu == 0) {
                    bloodSugar.setText("--");
                } else {
                    bloodSugar.setText(Double.parseDouble(decilmalFormat.format(customer.currentGlu)) + " mmol/L");
                }
                // Null and empty text both show a dash; other text gets the unit appended as is,
                // with no rounding.
                if (customer.cholesterol != null) {
                    if (customer.cholesterol.equals("")) {
                        cholesterol.setText("--");
                    } else {
                        cholesterol.setText(customer.cholesterol + " mmol/L");
                    }
                } else {
                    cholesterol.setText("--");
                }
                if (customer.triglycerides != null) {
                    if (customer.triglycerides.equals("")) {
                        triglycerides.setText("--");
                    } else {
                        triglycerides.setText(customer.triglycerides + " mmol/L");
                    }
                } else {
                    triglycerides.setText("--");
                }

                boolean isOtherInfo = customer.isOtherInfo;
                // Null or empty shows a dash; other text is shown unchanged.
                if (customer.otherunnormal != null) {
                    if (customer.otherunnormal.equals("")) {
                        otherabnormal.setText("--");
                    } else {
                        otherabnormal.setText(customer.otherunnormal);
                    }
                } else {
                    otherabnormal.setText("--");
                }
            }

            // The feelings block shows when there is any feel text or either rating differs from
            // -1. Inside it, a rating outside its known codes shows the default label.
            if ((customer.feel != null && customer.feel.length() > 0) || customer.qingsongchengdu != -1 || customer.baofugan != -1) {
                ganshouTitle.setText("\u4eca\u65e5\u611f\u53d7");
                ganshouLayout.setVisibility(View.VISIBLE);
                if (customer.feel != null && customer.feel.length() > 0) {
                    customerFeel.setText(customer.feel);
                } else {
                    customerFeel.setText("--");
                }
                switch (customer.qingsongchengdu) {
                    case 0:
                        qingsongchengdu.setText("\u975e\u5e38\u8f7b\u677e");
                        break;
                    case 1:
                        qingsongchengdu.setText("\u4e00\u822c");
                        break;
                    case 2:
                        qingsongchengdu.setText("\u4e0d\u8f7b\u677e");
                        break;
                    default:
                        qingsongchengdu.setText("\u672a\u586b\u5199");
                        break;
                }
                switch (customer.baofugan) {
                    case 0:
                        baofugan.setText("\u5f88\u9971");
                        break;
                    case 1:
                        baofugan.setText("\u6bd4\u8f83\u9971");
                        break;
                    case 2:
                        baofugan.setText("\u6b63\u597d");
                        break;
                    case 3:
                        baofugan.setText("\u6bd4\u8f83\u997f");
                        break;
                    case 4:
                        baofugan.setText("\u5f88\u997f");
                        break;
                    default:
                        baofugan.setText("\u672a\u586b\u5199");
                        break;
                }
                // Both outcomes set isJRGS, which setDiaryInput reads to decide whether anything
                // was submitted.
                isJRGS = true;
            } else {
                isJRGS = false;
                ganshouTitle.setText("\u4eca\u65e5\u611f\u53d7(\u672a\u767b\u8bb0)");
                ganshouLayout.setVisibility(View.GONE);
            }

            try {

                // If an expert comment exists, the draft mirror is left untouched. Without one, a
                // null mirror becomes "" so later isEmpty checks see an empty string.
                if (customer.expertComment != null && !TextUtils.isEmpty(customer.expertComment)) {

                } else {
                    if (diaryQuickReply == null || TextUtils.isEmpty(diaryQuickReply)) {
                        diaryQuickReply = "";
                    }
                }
                // Rebuild the voice list from the expert's stored voice comments
                if (customer.expertVoiceComment != null && !TextUtils.isEmpty(customer.expertVoiceComment)) {
                    // Each element must have du, sz and url. An element without one throws, and
                    // the rest are skipped, keeping the clips already read. An empty array leaves
                    // volArl as it was.
                    JSONArray jarray = new JSONArray(customer.expertVoiceComment);
                    if (jarray.length() > 0) {
                        volArl.clear();
                        for (int i = 0; i < jarray.length(); i++) {
                            JSONObject obj = jarray.getJSONObject(i);
                            DietUploadWithPhotoAndVoiceActivity.VoiceUnit vUnit = new DietUploadWithPhotoAndVoiceActivity.VoiceUnit();
                            vUnit.setDuration(obj.getInt("du"));
                            vUnit.setFileSize(obj.getLong("sz"));
                            vUnit.setFilePath(obj.getString("url"));
                            volArl.add(vUnit);
                        }
                    }
                } else {
                    // Without a stored voice comment, volArl becomes a new empty list. Clips
                    // recorded since the last reload are dropped by this refresh.
                    volArl = new ArrayList<DietUploadWithPhotoAndVoiceActivity.VoiceUnit>();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The clip row and the diary box are redrawn last, after volArl and the signs flags
            // hold their final values for this reply.
            initVoiceList(true);
            setDiaryInput();
        }
    }

    /**
     * Axis formatter that returns an empty string for every value, so the x axis draws blank
     * labels even though drawing labels is enabled.
     */
    public class MyXAxisValueFormatter extends IndexAxisValueFormatter {

        private ArrayList<String[]> list;

        public MyXAxisValueFormatter(ArrayList<String[]> list) {
            this.list = list;
        }

        @Override
        public String getFormattedValue(float value) {
            return "";
        }
    }

    /**
     * Builds the line chart from customer.weightRecord, a two-row table: row 0 holds values and
     * row 1 holds dates. Rows are appended to recordList, so callers clear it first. With no rows,
     * the chart shows a no-data text after 100 ms.
     */
    private void refreshWeight() {
        lineChart.removeAllViews();
        lineChart.clear();
        if (customer != null
                && customer.weightRecord != null && customer.weightRecord.length != 0
                && customer.weightRecord[0] != null && customer.weightRecord[0].length != 0) {
            int count = customer.weightRecord[0].length;
            for (int i = 0; i < count; i++) {
                // Each pair takes the value and the date at the same index, so row 1 must be at
                // least as long as row 0.
                String[] row = {customer.weightRecord[0][i], customer.weightRecord[1][i]};
                recordList.add(row);
            }
        }

        if (recordList.size() > 0) {

            weightLayout.setVisibility(View.VISIBLE);

            final List<Entry> values = new ArrayList<>();

            for (int i = 0; i < recordList.size(); ++i) {
                // x is the row index, which onValueSelected relies on to find the date. A value
                // that is not a number makes Float.valueOf throw NumberFormatException here.
                values.add(new Entry(i, Float.valueOf(recordList.get(i)[0])));
            }

            LineDataSet set;

            set = new LineDataSet(values, null);
            // Values go through CommonUtils.getOne when the set formats them; drawing of values is
            // switched off below, so this mainly shapes marker-independent labels.
            set.setValueFormatter(new ValueFormatter() {
                @Override
                public String getFormattedValue(float value) {
                    return CommonUtils.getOne(value) + "";
                }
            });

            set.setCubicIntensity(2f);
            set.setDrawFilled(true);
            //设置y轴使用的坐标
            set.setAxisDependency(YAxis.AxisDependency.LEFT);
            set.setColor(Color.rgb(255, 255, 255));
            //设置是否画圆
            set.setDrawCircles(true);
            //设置线的粗细
            set.setLineWidth(0.8f);
            set.setDrawValues(false);

            set.setHighlightEnabled(true);
            set.setHighLightColor(Color.parseColor("#ffffff"));
            //设置点的半径
            set.setCircleRadius(1.5f);
            set.setDrawCircleHole(false);

            set.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
            set.setValueTextColor(Color.parseColor("#ffffff"));
            //填充区域的下边界为左轴最小值
            set.setFillFormatter(new IFillFormatter() {
                @Override
                public float getFillLinePosition(ILineDataSet dataSet, LineDataProvider dataProvider) {
                    // The left axis minimum is read at draw time, so the filled area always
                    // reaches the axis floor set from downValue.
                    return lineChart.getAxisLeft().getAxisMinimum();
                }
            });

            LineData data = new LineData(set);
            lineChart.setData(data);
            lineChart.setMarker(mv);
            lineChart.setOnChartValueSelectedListener(this);
            YAxis yAxisRight = lineChart.getAxisRight();
            yAxisRight.setEnabled(false);
            //获得x轴
            XAxis xAxisBottom = lineChart.getXAxis();
            //是否绘制坐标轴的标签
            xAxisBottom.setDrawLabels(true);
            xAxisBottom.setTextSize(8);
            xAxisBottom.setGranularity(1);
            xAxisBottom.setTextColor(Color.parseColor("#ffffff"));
            xAxisBottom.setGridColor(Color.parseColor("#ffffff"));
            xAxisBottom.setAxisLineColor(Color.parseColor("#ffffff"));
            xAxisBottom.setPosition(XAxis.XAxisPosition.BOTTOM);
            //是否绘制X轴上的网格线（竖线）
            xAxisBottom.setDrawGridLines(false);

            xAxisBottom.setLabelRotationAngle(-45);
            // One label slot per row with granularity 1. MyXAxisValueFormatter blanks every slot,
            // and the date range appears in customerWeightDate instead.
            xAxisBottom.setLabelCount(recordList.size());
            xAxisBottom.setValueFormatter(new MyXAxisValueFormatter(recordList));
            //获得左边的轴线
            YAxis yAxisLeft = lineChart.getAxisLeft();
            yAxisLeft.setDrawLabels(true);
            // The y range comes from the server's topValue and downValue, not from the data. A
            // point outside that range is drawn beyond the axis bounds.
            yAxisLeft.setAxisMaximum(customer.topValue);
            yAxisLeft.setAxisMinimum(customer.downValue);
            yAxisLeft.setTextColor(Color.parseColor("#ffffff"));
            yAxisLeft.setGridColor(Color.parseColor("#ffffff"));
            yAxisLeft.setAxisLineColor(Color.parseColor("#ffffff"));
            yAxisLeft.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
            yAxisLeft.setDrawGridLines(false);
            //清空表上之前画的线
            yAxisLeft.removeAllLimitLines();
            // Only the weight chart gets a goal line. A goal below the axis floor is drawn at the
            // floor so it stays visible, while its label still shows the real goal; a goal of 55
            // with a floor of 58 is drawn at 58 and labelled 55.
            if (type == 1) {
                LimitLine targetLine;
                if (Float.valueOf(customer.goalWeight) < customer.downValue) {
                    targetLine = new LimitLine(Float.valueOf(customer.downValue), "目标体重" + CommonUtils.getOne(Float.valueOf(customer.goalWeight)));
                } else {
                    targetLine = new LimitLine(Float.valueOf(customer.goalWeight), "目标体重" + CommonUtils.getOne(Float.valueOf(customer.goalWeight)));
                }
                targetLine.setLineWidth(1f);
                targetLine.enableDashedLine(10f, 5f, 0f);
                //标签显示位置
                targetLine.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_TOP);
                targetLine.setTextSize(8f);
                targetLine.setTextColor(Color.parseColor("#ffffff"));
                targetLine.setLineColor(Color.parseColor("#ffffff"));
                //添加到Y轴上
                yAxisLeft.addLimitLine(targetLine);

            }
            lineChart.animateX(100);
            Description description = new Description();
            description.setText("");
            lineChart.setDescription(description);
            Legend mLegend = lineChart.getLegend();
            mLegend.setEnabled(false);

            lineChart.setExtraBottomOffset(10);

            // The range label runs from the first row's date to the last row's date, in the order
            // the server sent them.
            customerWeightDate.setText(recordList.get(0)[1] + "~" + recordList.get(recordList.size() - 1)[1]);

            // Weight, muscle and fat use kg, and waist and hip use cm. The change is the last
            // value minus the first, so 70.2 followed by 68.9 gives -1.3 before getOne formats it.
            if (type == 1 || type == 4 || type == 5) {

                customerWeightDetail.setText(CommonUtils.getOne(values.get(0).getY()) + "~" + CommonUtils.getOne(values.get(values.size() - 1).getY()) + "kg");
                customerWeightChange.setText(CommonUtils.getOne(values.get(values.size() - 1).getY() - values.get(0).getY()) + "kg");
            } else {
                customerWeightDetail.setText(CommonUtils.getOne(values.get(0).getY()) + "cm~" + CommonUtils.getOne(values.get(values.size() - 1).getY()) + "cm");
                customerWeightChange.setText(CommonUtils.getOne(values.get(values.size() - 1).getY() - values.get(0).getY()) + "cm");
            }
        } else {
            // The empty state is posted 100 ms later: the change label is blanked, and the chart
            // is cleared and shows white no-data text.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    customerWeightChange.setText("");
                    customerWeightChange.setText("");
                    lineChart.clear();
                    lineChart.notifyDataSetChanged();
                    lineChart.setNoDataText("该时间段暂无数据");
                    lineChart.setNoDataTextColor(Color.WHITE);
                    lineChart.invalidate();
                }
            }, 100);
        }
    }

    /**
     * Recomputes the diet section. isJRYS and the calorie total come from all four meals, but
     * foodList holds breakfast only, matching the first tab, which is checked below. setDiaryInput
     * runs at the end because food counts as submitted data.
     */
    private void refreshDiet() {
        if (customer != null) {
            isJRYS = false;
            foodPlanIntakeVal.setText(customer.planIntakeCalorie);
            foodPlanBaodian.setText(customer.planIntakeBaodian + "");

            // Both are reset so the reply for a new day does not add to the previous day's list
            // and total.
            foodList = new JSONArray();
            totalEatHeat = 0;

            if (customer.breakfast != null) {
                try {
                    JSONArray jrysArray = new JSONArray(customer.breakfast);
                    if (jrysArray.length() > 0) {
                        isJRYS = true;
                    }
                    for (int i = 0; i < jrysArray.length(); i++) {
                        try {
                            // The entry is listed before its keys are read. An entry without
                            // quickreport or calorie still shows but adds nothing, because the
                            // inner catch skips only its total.
                            foodList.put(jrysArray.getJSONObject(i));
                            // Only quickreport "0" entries with a calorie string count. Two items
                            // of 120 and 80 plus one quick report give a total of 200.
                            if (jrysArray.getJSONObject(i).getString("quickreport").equals("0") &&
                                    !jrysArray.getJSONObject(i).getString("calorie").equals("")) {
                                totalEatHeat += Double.valueOf(jrysArray.getJSONObject(i).getString("calorie"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Lunch, dinner and other food only add to the total and the flag. Their items enter
            // foodList only when their tab is chosen.
            if (customer.lunch != null) {
                try {
                    JSONArray jrysArray = new JSONArray(customer.lunch);
                    if (jrysArray.length() > 0) {
                        isJRYS = true;
                    }
                    for (int i = 0; i < jrysArray.length(); i++) {
                        try {
                            if (jrysArray.getJSONObject(i).getString("quickreport").equals("0") &&
                                    !jrysArray.getJSONObject(i).getString("calorie").equals(""))
                                totalEatHeat += Double.valueOf(jrysArray.getJSONObject(i).getString("calorie"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            if (customer.dinner != null) {
                try {
                    JSONArray jrysArray = new JSONArray(customer.dinner);
                    if (jrysArray.length() > 0) {
                        isJRYS = true;
                    }
                    for (int i = 0; i < jrysArray.length(); i++) {
                        try {
                            if (jrysArray.getJSONObject(i).getString("quickreport").equals("0") &&
                                    !jrysArray.getJSONObject(i).getString("calorie").equals(""))
                                totalEatHeat += Double.valueOf(jrysArray.getJSONObject(i).getString("calorie"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            if (customer.otherFood != null) {
                try {
                    JSONArray jrysArray = new JSONArray(customer.otherFood);
                    if (jrysArray.length() > 0) {
                        isJRYS = true;
                    }
                    for (int i = 0; i < jrysArray.length(); i++) {
                        try {
                            if (jrysArray.getJSONObject(i).getString("quickreport").equals("0") &&
                                    !jrysArray.getJSONObject(i).getString("calorie").equals(""))
                                totalEatHeat += Double.valueOf(jrysArray.getJSONObject(i).getString("calorie"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // The "#.00" pattern always shows two decimals, so 200 shows as "200.00". A total of 0
            // shows ".00", because the pattern has no required integer digit.
            foodActualIntakeVal.setText(new DecimalFormat("#.00").format(totalEatHeat) + "千卡");
            foodActualBaodian.setText(customer.actualIntakeBaodian + "饱点");

            ((RadioButton) foodTab.getChildAt(0)).setChecked(true);

            // When the first tab was not already checked, the check above fires the meal-tab
            // listener, which rebuilds the list through switchFoodData. The breakfast time label
            // is then set here as well.
            if (!TextUtils.isEmpty(customer.breakfastTime)) {
                breakfastTime.setText(customer.breakfastTime);
            }
            breakfastTime.setVisibility(View.VISIBLE);
            lunchTime.setVisibility(View.INVISIBLE);
            dinnerTime.setVisibility(View.INVISIBLE);
            otherTime.setVisibility(View.INVISIBLE);

            //设置更多按钮是否显示
            if (foodList.length() > 4) {
                foodMoreBtn.setVisibility(View.VISIBLE);
            } else {
                foodMoreBtn.setVisibility(View.INVISIBLE);
            }
            // Without any meal entries, the section collapses and its title gets the
            // not-registered form.
            if (isJRYS) {
                yinshiTitle.setText("今日饮食");
                yinshiLayout.setVisibility(View.VISIBLE);
                setListViewHeightBasedOnChildrenDiet(dietAdapter);
                dietAdapter.notifyDataSetChanged();
            } else {
                yinshiTitle.setText("今日饮食(未登记)");
                yinshiLayout.setVisibility(View.GONE);
            }
        }
        setDiaryInput();
    }

    /**
     * Copies customer.sports into sportList, with null giving an empty list. It shows the expand
     * button past four items and shows or collapses the section, then updates the diary box, since
     * sport also counts as submitted data.
     */
    private void refreshSport() {
        if (customer != null) {
            sportList.clear();
            if (customer.sports != null) {
                sportList.addAll(customer.sports);
            }
            //设置更多按钮是否显示
            if (sportList.size() > 4) {
                sportMoreBtn.setVisibility(View.VISIBLE);
            } else {
                sportMoreBtn.setVisibility(View.INVISIBLE);
            }
            if (sportList.size() > 0) {
                sportTitle.setText("今日运动");
                sportLayout.setVisibility(View.VISIBLE);
                // The adapter is notified before the height is measured. The measurement uses
                // getCount, which caps at four rows while the list is collapsed.
                sportAdapter.notifyDataSetChanged();
                setListViewHeightBasedOnChildrenSport(sportAdapter);
            } else {
                sportTitle.setText("今日运动(未登记)");
                sportLayout.setVisibility(View.GONE);
            }
        }
        setDiaryInput();
    }

    /**
     * Opens the diary history screen, passing the customer's id under the "Customer id" key.
     */
    public void diaryHistory(View view) {
        Intent intent = new Intent(this, DiaryHistoryActivity.class);
        intent.putExtra("Customer id", customer.userId);
        startActivity(intent);
    }

   private void getData(String date) {
        // The local df below is a date parser and hides the one-decimal field format for the rest
        // of this method.
        diary = "";
        volArl = new ArrayList<>();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat dateFm = new SimpleDateFormat("EEEE");
        Date dateNow = null;
        try {
            dateNow = df.parse(date);
            Date dateTmp = df.parse(today);
            int i = dateNow.compareTo(dateTmp);
            // A future day is treated as today, but only in this parameter; the date field keeps
            // its value.
            if (i > 0) {
                // a future date is shown as today
                date = today;
            }
            // If parsing fails, dateNow stays null, and formatting it in the switch below throws.
            dateNow = df.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        //当前周
        if (datePage == 0) {
            switch (dateFm.format(dateNow)) {
                // Current week (datePage == 0). Days before the shown one show their short name,
                // take the not-selected colour and are clickable. The shown day takes the selected
                // colour and its marker and is not clickable. Days after it take the cannot-select
                // colour and are not clickable here. For a shown Wednesday that is today, Monday
                // and Tuesday can be tapped and Thursday to Sunday cannot.
                case "星期一":
                    n = 1;
                    //日期 周一
                    if (date.equals(today)) {
                        // The selected label shows the today text, or MM/dd of date: substring(5)
                        // drops "yyyy-" and the dash becomes a slash.
                        monday.setText("今日");
                    } else {
                        monday.setText(date.substring(5).replace("-", "/"));
                    }
                    monday.setTextColor(getResources().getColor(R.color.text_color_selected));
                    aMonday.setVisibility(View.VISIBLE);
                    monday.setClickable(false);
                    //周二
                    tuesday.setText("周二");
                    // The greyed days are chosen here from the shown weekday; when the shown day
                    // is earlier than today, the click call after the switch restyles the strip
                    // from today's weekday.
                    tuesday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
                    aTuesday.setVisibility(View.INVISIBLE);
                    tuesday.setClickable(false);
                    //周三
                    wednesday.setText("周三");
                    wednesday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
                    aWednesday.setVisibility(View.INVISIBLE);
                    wednesday.setClickable(false);

                    //周四
                    thursday.setText("周四");
                    thursday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
                    aThursday.setVisibility(View.INVISIBLE);
                    thursday.setClickable(false);

                    //周五
                    friday.setText("周五");
                    friday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
                    aFriday.setVisibility(View.INVISIBLE);
                    friday.setClickable(false);

                    //周六
                    saturday.setText("周六");
                    saturday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
                    aSaturday.setVisibility(View.INVISIBLE);
                    saturday.setClickable(false);

                    //周日
                    sunday.setText("周日");
                    sunday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
                    aSunday.setVisibility(View.INVISIBLE);
                    sunday.setClickable(false);
                    break;
                case "星期二":
                    // Tuesday shown: Monday is tappable, Tuesday is selected, and Wednesday to
                    // Sunday are greyed until the click call after the switch adjusts for today.
                    n = 2;
                    //日期 周一
                    monday.setText("周一");
                    monday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    monday.setClickable(true);
                    aMonday.setVisibility(View.INVISIBLE);
                    //周二
                    if (date.equals(today)) {
                        tuesday.setText("今日");
                    } else {
                        tuesday.setText(date.substring(5).replace("-", "/"));
                    }
                    tuesday.setTextColor(getResources().getColor(R.color.text_color_selected));
                    aTuesday.setVisibility(View.VISIBLE);
                    tuesday.setClickable(false);
                    //周三
                    wednesday.setText("周三");
                    wednesday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
                    aWednesday.setVisibility(View.INVISIBLE);
                    wednesday.setClickable(false);
                    //周四
                    thursday.setText("周四");
                    thursday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
                    aThursday.setVisibility(View.INVISIBLE);
                    thursday.setClickable(false);
                    //周五
                    friday.setText("周五");
                    friday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
                    aFriday.setVisibility(View.INVISIBLE);
                    friday.setClickable(false);
                    //周六
                    saturday.setText("周六");
                    saturday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
                    aSaturday.setVisibility(View.INVISIBLE);
                    saturday.setClickable(false);
                    //周日
                    sunday.setText("周日");
                    sunday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
                    aSunday.setVisibility(View.INVISIBLE);
                    sunday.setClickable(false);
                    break;
                case "星期三":
                    // Wednesday shown: Monday and Tuesday can be tapped, and Thursday to Sunday
                    // are greyed and inert.
                    n = 3;
                    //日期 周一
                    monday.setText("周一");
                    monday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    aMonday.setVisibility(View.INVISIBLE);
                    monday.setClickable(true);
                    //周二
                    tuesday.setText("周二");
                    tuesday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    aTuesday.setVisibility(View.INVISIBLE);
                    tuesday.setClickable(true);
                    //周三
                    if (date.equals(today)) {
                        wednesday.setText("今日");
                    } else {
                        wednesday.setText(date.substring(5).replace("-", "/"));
                    }
                    wednesday.setTextColor(getResources().getColor(R.color.text_color_selected));
                    aWednesday.setVisibility(View.VISIBLE);
                    wednesday.setClickable(false);
                    //周四
                    thursday.setText("周四");
                    thursday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
                    aThursday.setVisibility(View.INVISIBLE);
                    thursday.setClickable(false);
                    //周五
                    friday.setText("周五");
                    friday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
                    aFriday.setVisibility(View.INVISIBLE);
                    friday.setClickable(false);
                    //周六
                    saturday.setText("周六");
                    saturday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
                    aSaturday.setVisibility(View.INVISIBLE);
                    saturday.setClickable(false);
                    //周日
                    sunday.setText("周日");
                    sunday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
                    aSunday.setVisibility(View.INVISIBLE);
                    sunday.setClickable(false);

                    break;
                case "星期四":
                    // Thursday shown: Monday to Wednesday can be tapped, and Friday to Sunday are
                    // greyed.
                    n = 4;
                    //日期 周一
                    monday.setText("周一");
                    monday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    aMonday.setVisibility(View.INVISIBLE);
                    monday.setClickable(true);
                    //周二
                    tuesday.setText("周二");
                    tuesday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    aTuesday.setVisibility(View.INVISIBLE);
                    tuesday.setClickable(true);
                    //周三
                    wednesday.setText("周三");
                    wednesday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    aWednesday.setVisibility(View.INVISIBLE);
                    wednesday.setClickable(true);
                    //周四
                    if (date.equals(today)) {
                        thursday.setText("今日");
                    } else {
                        thursday.setText(date.substring(5).replace("-", "/"));
                    }
                    thursday.setTextColor(getResources().getColor(R.color.text_color_selected));
                    aThursday.setVisibility(View.VISIBLE);
                    thursday.setClickable(false);
                    //周五
                    friday.setText("周五");
                    friday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
                    aFriday.setVisibility(View.INVISIBLE);
                    friday.setClickable(false);
                    //周六
                    saturday.setText("周六");
                    saturday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
                    aSaturday.setVisibility(View.INVISIBLE);
                    saturday.setClickable(false);
                    //周日
                    sunday.setText("周日");
                    sunday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
                    aSunday.setVisibility(View.INVISIBLE);
                    sunday.setClickable(false);
                    break;
                case "星期五":
                    // Friday shown: Monday to Thursday can be tapped, and the weekend is greyed.
                    n = 5;
                    //日期 周一
                    monday.setText("周一");
                    monday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    aMonday.setVisibility(View.INVISIBLE);
                    monday.setClickable(true);
                    //周二
                    tuesday.setText("周二");
                    tuesday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    aTuesday.setVisibility(View.INVISIBLE);
                    tuesday.setClickable(true);
                    //周三
                    wednesday.setText("周三");
                    wednesday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    aWednesday.setVisibility(View.INVISIBLE);
                    wednesday.setClickable(true);
                    //周四
                    thursday.setText("周四");
                    thursday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    aThursday.setVisibility(View.INVISIBLE);
                    thursday.setClickable(true);
                    //周五
                    if (date.equals(today)) {
                        friday.setText("今日");
                    } else {
                        friday.setText(date.substring(5).replace("-", "/"));
                    }
                    friday.setTextColor(getResources().getColor(R.color.text_color_selected));
                    aFriday.setVisibility(View.VISIBLE);
                    friday.setClickable(false);
                    //周六
                    saturday.setText("周六");
                    saturday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
                    aSaturday.setVisibility(View.INVISIBLE);
                    saturday.setClickable(false);
                    //周日
                    sunday.setText("周日");
                    sunday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
                    aSunday.setVisibility(View.INVISIBLE);
                    sunday.setClickable(false);
                    break;
                case "星期六":
                    // Saturday shown: only Sunday is greyed.
                    n = 6;
                    //日期 周一
                    monday.setText("周一");
                    monday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    aMonday.setVisibility(View.INVISIBLE);
                    monday.setClickable(true);
                    //周二
                    tuesday.setText("周二");
                    tuesday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    aTuesday.setVisibility(View.INVISIBLE);
                    tuesday.setClickable(true);
                    //周三
                    wednesday.setText("周三");
                    wednesday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    aWednesday.setVisibility(View.INVISIBLE);
                    wednesday.setClickable(true);
                    //周四
                    thursday.setText("周四");
                    thursday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    aThursday.setVisibility(View.INVISIBLE);
                    thursday.setClickable(true);
                    //周五
                    friday.setText("周五");
                    friday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    aFriday.setVisibility(View.INVISIBLE);
                    friday.setClickable(true);
                    //周六
                    if (date.equals(today)) {
                        saturday.setText("今日");
                    } else {
                        saturday.setText(date.substring(5).replace("-", "/"));
                    }
                    saturday.setTextColor(getResources().getColor(R.color.text_color_selected));
                    aSaturday.setVisibility(View.VISIBLE);
                    saturday.setClickable(false);
                    //周日
                    sunday.setText("周日");
                    sunday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
                    aSunday.setVisibility(View.INVISIBLE);
                    sunday.setClickable(false);
                    break;
                case "星期日":
                    // Sunday shown: every other day can be tapped, since the whole week lies
                    // before it.
                    n = 7;
                    //日期 周一
                    monday.setText("周一");
                    monday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    aMonday.setVisibility(View.INVISIBLE);
                    monday.setClickable(true);
                    //周二
                    tuesday.setText("周二");
                    tuesday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    aTuesday.setVisibility(View.INVISIBLE);
                    tuesday.setClickable(true);
                    //周三
                    wednesday.setText("周三");
                    wednesday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    aWednesday.setVisibility(View.INVISIBLE);
                    wednesday.setClickable(true);
                    //周四
                    thursday.setText("周四");
                    thursday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    aThursday.setVisibility(View.INVISIBLE);
                    thursday.setClickable(true);
                    //周五
                    friday.setText("周五");
                    friday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    aFriday.setVisibility(View.INVISIBLE);
                    friday.setClickable(true);
                    //周六
                    saturday.setText("周六");
                    saturday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    aSaturday.setVisibility(View.INVISIBLE);
                    saturday.setClickable(true);
                    //周日
                    if (date.equals(today)) {
                        sunday.setText("今日");
                    } else {
                        sunday.setText(date.substring(5).replace("-", "/"));
                    }
                    sunday.setTextColor(getResources().getColor(R.color.text_color_selected));
                    aSunday.setVisibility(View.VISIBLE);
                    sunday.setClickable(false);
                    break;

            }
            // When the shown day is not today, a click method restyles the strip from today's
            // weekday, so every day up to today becomes tappable. With today Friday and Tuesday
            // shown, the switch greys Wednesday to Sunday, then clickTuesday opens Wednesday to
            // Friday. Sunday has no call here because it is never earlier than today in the
            // current week.
            if (!date.equals(today)) {
                if (n == 1) clickMonday();
                else if (n == 2) clickTuesday();
                else if (n == 3) clickWednessday();
                else if (n == 4) clickThursday();
                else if (n == 5) clickFriday();
                else if (n == 6) clickSaturday();
            }
        } else if (datePage < 0) {
            // For datePage below 0, every label takes the cannot-select colour and only the shown
            // day keeps its marker. In the Wednesday case, Monday and Tuesday remain clickable.
            switch (dateFm.format(dateNow)) {
                case "星期一":
                    n = 1;
                    //日期 周一
                    if (date.equals(today)) {
                        monday.setText("今日");
                    } else {
                        monday.setText(date.substring(5).replace("-", "/"));
                    }
                    monday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
                    aMonday.setVisibility(View.VISIBLE  );
                    monday.setClickable(false);
                    //周二
                    tuesday.setText("周二");
                    tuesday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
                    aTuesday.setVisibility(View.INVISIBLE);
                    tuesday.setClickable(false);
                    //周三
                    wednesday.setText("周三");
                    wednesday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
                    aWednesday.setVisibility(View.INVISIBLE);
                    wednesday.setClickable(false);

                    //周四
                    thursday.setText("周四");
                    thursday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
                    aThursday.setVisibility(View.INVISIBLE);
                    thursday.setClickable(false);

                    //周五
                    friday.setText("周五");
                    friday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
                    aFriday.setVisibility(View.INVISIBLE);
                    friday.setClickable(false);

                    //周六
                    saturday.setText("周六");
                    saturday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
                    aSaturday.setVisibility(View.INVISIBLE);
                    saturday.setClickable(false);

                    //周日
                    sunday.setText("周日");
                    sunday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
                    aSunday.setVisibility(View.INVISIBLE);
                    sunday.setClickable(false);
                    break;
                case "星期二":
                    n = 2;
                    //日期 周一
                    monday.setText("周一");
                    monday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
                    monday.setClickable(false);
                    aMonday.setVisibility(View.INVISIBLE);
                    //周二
                    if (date.equals(today)) {
                        tuesday.setText("今日");
                    } else {
                        tuesday.setText(date.substring(5).replace("-", "/"));
                    }
                    tuesday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
                    aTuesday.setVisibility(View.VISIBLE);
                    tuesday.setClickable(false);
                    //周三
                    wednesday.setText("周三");
                    wednesday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
                    aWednesday.setVisibility(View.INVISIBLE);
                    wednesday.setClickable(false);
                    //周四
                    thursday.setText("周四");
                    thursday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
                    aThursday.setVisibility(View.INVISIBLE);
                    thursday.setClickable(false);
                    //周五
                    friday.setText("周五");
                    friday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
                    aFriday.setVisibility(View.INVISIBLE);
                    friday.setClickable(false);
                    //周六
                    saturday.setText("周六");
                    saturday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
                    aSaturday.setVisibility(View.INVISIBLE);
                    saturday.setClickable(false);
                    //周日
                    sunday.setText("周日");
                    sunday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
                    aSunday.setVisibility(View.INVISIBLE);
                    sunday.setClickable(false);
                    break;
                case "星期三":
                    n = 3;
                    //日期 周一
                    monday.setText("周一");
                    monday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
                    aMonday.setVisibility(View.INVISIBLE);
                    monday.setClickable(true);
                    //周二
                    tuesday.setText("周二");
                    tuesday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
                    aTuesday.setVisibility(View.INVISIBLE);
                    tuesday.setClickable(true);
                    //周三
                    if (date.equals(today)) {
                        wednesday.setText("今日");
                    } else {
                        wednesday.setText(date.substring(5).replace("-", "/"));
                    }
                    wednesday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
                    aWednesday.setVisibility(View.VISIBLE);
                    wednesday.setClickable(false);
                    //周四
                    thursday.setText("周四");
                    thursday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
                    aThursday.setVisibility(View.INVISIBLE);
                    thursday.setClickable(false);
                    //周五
                    friday.setText("周五");
                    friday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
                    aFriday.setVisibility(View.INVISIBLE);
                    friday.setClickable(false);
                    //周六
                    saturday.setText("周六");
                    saturday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
                    aSaturday.setVisibility(View.INVISIBLE);
                    saturday.setClickable(false);
                    //周日
                    sunday.setText("周日");
                    sunday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
                    aSunday.setVisibility(View.INVISIBLE);
                    sunday.setClickable(false);

                    break;
                case "星期四":
                    n = 4;
                    //日期 周一
                    monday.setText("周一");
                    monday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
                    aMonday.setVisibility(View.INVISIBLE);
                    monday.setClickable(false);
                    //周二
                    tuesday.setText("周二");
                    tuesday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
                    aTuesday.setVisibility(View.INVISIBLE);
                    tuesday.setClickable(false);
                    //周三
                    wednesday.setText("周三");
                    wednesday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
                    aWednesday.setVisibility(View.INVISIBLE);
                    wednesday.setClickable(false);
                    //周四
                    if (date.equals(today)) {
                        thursday.setText("今日");
                    } else {
                        thursday.setText(date.substring(5).replace("-", "/"));
                    }
                    thursday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
                    aThursday.setVisibility(View.VISIBLE);
                    thursday.setClickable(false);
                    //周五
                    friday.setText("周五");
                    friday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
                    aFriday.setVisibility(View.INVISIBLE);
                    friday.setClickable(false);
                    //周六
                    saturday.setText("周六");
                    saturday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
                    aSaturday.setVisibility(View.INVISIBLE);
                    saturday.setClickable(false);
                    //周日
                    sunday.setText("周日");
                    sunday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
                    aSunday.setVisibility(View.INVISIBLE);
                    sunday.setClickable(false);
                    break;
                case "星期五":
                    n = 5;
                    //日期 周一
                    monday.setText("周一");
                    monday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
                    aMonday.setVisibility(View.INVISIBLE);
                    monday.setClickable(false);
                    //周二
                    tuesday.setText("周二");
                    tuesday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
                    aTuesday.setVisibility(View.INVISIBLE);
                    tuesday.setClickable(false);
                    //周三
                    wednesday.setText("周三");
                    wednesday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
                    aWednesday.setVisibility(View.INVISIBLE);
                    wednesday.setClickable(false);
                    //周四
                    thursday.setText("周四");
                    thursday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
                    aThursday.setVisibility(View.INVISIBLE);
                    thursday.setClickable(false);
                    //周五
                    if (date.equals(today)) {
                        friday.setText("今日");
                    } else {
                        friday.setText(date.substring(5).replace("-", "/"));
                    }
                    friday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
                    aFriday.setVisibility(View.VISIBLE);
                    friday.setClickable(false);
                    //周六
                    saturday.setText("周六");
                    saturday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
                    aSaturday.setVisibility(View.INVISIBLE);
                    saturday.setClickable(false);
                    //周日
                    sunday.setText("周日");
                    sunday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
                    aSunday.setVisibility(View.INVISIBLE);
                    sunday.setClickable(false);
                    break;
                case "星期六":
                    n = 6;
                    //日期 周一
                    monday.setText("周一");
                    monday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
                    aMonday.setVisibility(View.INVISIBLE);
                    monday.setClickable(false);
                    //周二
                    tuesday.setText("周二");
                    tuesday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
                    aTuesday.setVisibility(View.INVISIBLE);
                    tuesday.setClickable(false);
                    //周三
                    wednesday.setText("周三");
                    wednesday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
                    aWednesday.setVisibility(View.INVISIBLE);
                    wednesday.setClickable(false);
                    //周四
                    thursday.setText("周四");
                    thursday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
                    aThursday.setVisibility(View.INVISIBLE);
                    thursday.setClickable(false);
                    //周五
                    friday.setText("周五");
                    friday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
                    aFriday.setVisibility(View.INVISIBLE);
                    friday.setClickable(false);
                    //周六
                    if (date.equals(today)) {
                        saturday.setText("今日");
                    } else {
                        saturday.setText(date.substring(5).replace("-", "/"));
                    }
                    saturday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
                    aSaturday.setVisibility(View.VISIBLE);
                    saturday.setClickable(false);
                    //周日
                    sunday.setText("周日");
                    sunday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
                    aSunday.setVisibility(View.INVISIBLE);
                    sunday.setClickable(false);
                    break;
                case "星期日":
                    n = 7;
                    //日期 周一
                    monday.setText("周一");
                    monday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
                    aMonday.setVisibility(View.INVISIBLE);
                    monday.setClickable(false);
                    //周二
                    tuesday.setText("周二");
                    tuesday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
                    aTuesday.setVisibility(View.INVISIBLE);
                    tuesday.setClickable(false);
                    //周三
                    wednesday.setText("周三");
                    wednesday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
                    aWednesday.setVisibility(View.INVISIBLE);
                    wednesday.setClickable(false);
                    //周四
                    thursday.setText("周四");
                    thursday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
                    aThursday.setVisibility(View.INVISIBLE);
                    thursday.setClickable(false);
                    //周五
                    friday.setText("周五");
                    friday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
                    aFriday.setVisibility(View.INVISIBLE);
                    friday.setClickable(false);
                    //周六
                    saturday.setText("周六");
                    saturday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
                    aSaturday.setVisibility(View.INVISIBLE);
                    saturday.setClickable(false);
                    //周日
                    if (date.equals(today)) {
                        sunday.setText("今日");
                    } else {
                        sunday.setText(date.substring(5).replace("-", "/"));
                    }
                    sunday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
                    aSunday.setVisibility(View.VISIBLE);
                    sunday.setClickable(false);
                    break;
            }
        } else if (datePage > 0) {
            //本周之前
            switch (dateFm.format(dateNow)) {
                case "星期一":
                    n = 1;
                    //日期 周一
                    monday.setText(date.substring(5).replace("-", "/"));

                    monday.setTextColor(getResources().getColor(R.color.text_color_selected));
                    aMonday.setVisibility(View.VISIBLE);
                    monday.setClickable(false);
                    //周二
                    tuesday.setText("周二");
                    tuesday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    aTuesday.setVisibility(View.INVISIBLE);
                    tuesday.setClickable(true);
                    //周三
                    wednesday.setText("周三");
                    wednesday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    aWednesday.setVisibility(View.INVISIBLE);
                    wednesday.setClickable(true);

                    //周四
                    thursday.setText("周四");
                    thursday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    aThursday.setVisibility(View.INVISIBLE);
                    thursday.setClickable(true);

                    //周五
                    friday.setText("周五");
                    friday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    aFriday.setVisibility(View.INVISIBLE);
                    friday.setClickable(true);

                    //周六
                    saturday.setText("周六");
                    saturday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    aSaturday.setVisibility(View.INVISIBLE);
                    saturday.setClickable(true);

                    //周日
                    sunday.setText("周日");
                    sunday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    aSunday.setVisibility(View.INVISIBLE);
                    sunday.setClickable(true);
                    break;
                case "星期二":
                    n = 2;
                    //日期 周一
                    monday.setText("周一");
                    monday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    monday.setClickable(true);
                    aMonday.setVisibility(View.INVISIBLE);
                    //周二

                    tuesday.setText(date.substring(5).replace("-", "/"));

                    tuesday.setTextColor(getResources().getColor(R.color.text_color_selected));
                    aTuesday.setVisibility(View.VISIBLE);
                    tuesday.setClickable(false);
                    //周三
                    wednesday.setText("周三");
                    wednesday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    aWednesday.setVisibility(View.INVISIBLE);
                    wednesday.setClickable(true);
                    //周四
                    thursday.setText("周四");
                    thursday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    aThursday.setVisibility(View.INVISIBLE);
                    thursday.setClickable(true);
                    //周五
                    friday.setText("周五");
                    friday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    aFriday.setVisibility(View.INVISIBLE);
                    friday.setClickable(true);
                    //周六
                    saturday.setText("周六");
                    saturday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    aSaturday.setVisibility(View.INVISIBLE);
                    saturday.setClickable(true);
                    //周日
                    sunday.setText("周日");
                    sunday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    aSunday.setVisibility(View.INVISIBLE);
                    sunday.setClickable(true);
                    break;
                case "星期三":
                    n = 3;
                    //日期 周一
                    monday.setText("周一");
                    monday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    aMonday.setVisibility(View.INVISIBLE);
                    monday.setClickable(true);
                    //周二
                    tuesday.setText("周二");
                    tuesday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    aTuesday.setVisibility(View.INVISIBLE);
                    tuesday.setClickable(true);
                    //周三

                    wednesday.setText(date.substring(5).replace("-", "/"));

                    wednesday.setTextColor(getResources().getColor(R.color.text_color_selected));
                    aWednesday.setVisibility(View.VISIBLE);
                    wednesday.setClickable(false);
                    //周四
                    thursday.setText("周四");
                    thursday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    aThursday.setVisibility(View.INVISIBLE);
                    thursday.setClickable(true);
                    //周五
                    friday.setText("周五");
                    friday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    aFriday.setVisibility(View.INVISIBLE);
                    friday.setClickable(true);
                    //周六
                    saturday.setText("周六");
                    saturday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    aSaturday.setVisibility(View.INVISIBLE);
                    saturday.setClickable(true);
                    //周日
                    sunday.setText("周日");
                    sunday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    aSunday.setVisibility(View.INVISIBLE);
                    sunday.setClickable(true);
                    break;
                case "星期四":
                    n = 4;
                    //日期 周一
                    monday.setText("周一");
                    monday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    aMonday.setVisibility(View.INVISIBLE);
                    monday.setClickable(true);
                    //周二
                    tuesday.setText("周二");
                    tuesday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    aTuesday.setVisibility(View.INVISIBLE);
                    tuesday.setClickable(true);
                    //周三
                    wednesday.setText("周三");
                    wednesday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    aWednesday.setVisibility(View.INVISIBLE);
                    wednesday.setClickable(true);
                    //周四

                    thursday.setText(date.substring(5).replace("-", "/"));

                    thursday.setTextColor(getResources().getColor(R.color.text_color_selected));
                    aThursday.setVisibility(View.VISIBLE);
                    thursday.setClickable(false);
                    //周五
                    friday.setText("周五");
                    friday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    aFriday.setVisibility(View.INVISIBLE);
                    friday.setClickable(true);
                    //周六
                    saturday.setText("周六");
                    saturday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    aSaturday.setVisibility(View.INVISIBLE);
                    saturday.setClickable(true);
                    //周日
                    sunday.setText("周日");
                    sunday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    aSunday.setVisibility(View.INVISIBLE);
                    sunday.setClickable(true);
                    break;
                case "星期五":
                    n = 5;
                    //日期 周一
                    monday.setText("周一");
                    monday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    aMonday.setVisibility(View.INVISIBLE);
                    monday.setClickable(true);
                    //周二
                    tuesday.setText("周二");
                    tuesday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    aTuesday.setVisibility(View.INVISIBLE);
                    tuesday.setClickable(true);
                    //周三
                    wednesday.setText("周三");
                    wednesday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    aWednesday.setVisibility(View.INVISIBLE);
                    wednesday.setClickable(true);
                    //周四
                    thursday.setText("周四");
                    thursday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    aThursday.setVisibility(View.INVISIBLE);
                    thursday.setClickable(true);
                    //周五

                    friday.setText(date.substring(5).replace("-", "/"));

                    friday.setTextColor(getResources().getColor(R.color.text_color_selected));
                    aFriday.setVisibility(View.VISIBLE);
                    friday.setClickable(false);
                    //周六
                    saturday.setText("周六");
                    saturday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    aSaturday.setVisibility(View.INVISIBLE);
                    saturday.setClickable(true);
                    //周日
                    sunday.setText("周日");
                    sunday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    aSunday.setVisibility(View.INVISIBLE);
                    sunday.setClickable(true);
                    break;
                case "星期六":
                    n = 6;
                    //日期 周一
                    monday.setText("周一");
                    monday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    aMonday.setVisibility(View.INVISIBLE);
                    monday.setClickable(true);
                    //周二
                    tuesday.setText("周二");
                    tuesday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    aTuesday.setVisibility(View.INVISIBLE);
                    tuesday.setClickable(true);
                    //周三
                    wednesday.setText("周三");
                    wednesday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    aWednesday.setVisibility(View.INVISIBLE);
                    wednesday.setClickable(true);
                    //周四
                    thursday.setText("周四");
                    thursday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    aThursday.setVisibility(View.INVISIBLE);
                    thursday.setClickable(true);
                    //周五
                    friday.setText("周五");
                    friday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    aFriday.setVisibility(View.INVISIBLE);
                    friday.setClickable(true);
                    //周六

                    saturday.setText(date.substring(5).replace("-", "/"));

                    saturday.setTextColor(getResources().getColor(R.color.text_color_selected));
                    aSaturday.setVisibility(View.VISIBLE);
                    saturday.setClickable(false);
                    //周日
                    sunday.setText("周日");
                    sunday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    aSunday.setVisibility(View.INVISIBLE);
                    sunday.setClickable(true);
                    break;
                case "星期日":
                    n = 7;
                    //日期 周一
                    monday.setText("周一");
                    monday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    aMonday.setVisibility(View.INVISIBLE);
                    monday.setClickable(true);
                    //周二
                    tuesday.setText("周二");
                    tuesday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    aTuesday.setVisibility(View.INVISIBLE);
                    tuesday.setClickable(true);
                    //周三
                    wednesday.setText("周三");
                    wednesday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    aWednesday.setVisibility(View.INVISIBLE);
                    wednesday.setClickable(true);
                    //周四
                    thursday.setText("周四");
                    thursday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    aThursday.setVisibility(View.INVISIBLE);
                    thursday.setClickable(true);
                    //周五
                    friday.setText("周五");
                    friday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    aFriday.setVisibility(View.INVISIBLE);
                    friday.setClickable(true);
                    //周六
                    saturday.setText("周六");
                    saturday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    aSaturday.setVisibility(View.INVISIBLE);
                    saturday.setClickable(true);
                    //周日

                    sunday.setText(date.substring(5).replace("-", "/"));

                    sunday.setTextColor(getResources().getColor(R.color.text_color_selected));
                    aSunday.setVisibility(View.VISIBLE);
                    sunday.setClickable(false);
                    break;
            }
        }
        // Five requests for the day. The weight history uses endTime and daysDiffer, not date, so
        // the chart range does not follow the strip. update does nothing with the weight-phase
        // reply.
        HttpTasks.send(this, new GetWeightHistoryTask(customer, endTime, type, daysDiffer));
        HttpTasks.send(this, new GetCustomerSignsTask(customer, date));
        HttpTasks.send(this, new GetDietDataTask(customer, date));
        HttpTasks.send(this, new GetSportInfoTask(customer, date));
        HttpTasks.send(this, new GetWeightPhaseTask(customer));
    }

    @Override
    public void update(final HttpTask task) {
        if (task instanceof GetCustomerSignsTask) {

            final GetCustomerSignsTask t = (GetCustomerSignsTask) task;
            // This value gates onClick: while it is 0, only the day labels respond.
            allViewCanClick = t.viewCanClick;
            // jzPingGu is a JSON object string with title and url; an empty string hides the
            // assessment link. It is parsed only on tap, so bad JSON only prints a stack trace and
            // nothing opens.
            if (t.jzPingGu.isEmpty()) {
                jingzhunPingGu.setVisibility(View.INVISIBLE);
            } else {
                jingzhunPingGu.setVisibility(View.VISIBLE);
                jingzhunPingGu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            JSONObject jo = new JSONObject(t.jzPingGu);
                            Intent i = new Intent(mContext, WebViewActivity.class);
                            i.putExtra("TITLE", jo.getString("title"));
                            i.putExtra("com.nu.extra.url", jo.getString("url"));

                            startActivity(i);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });
            }
            // A showInterveneMenu of 0 hides the row with id linearLayout3, and any other value
            // shows it, before the signs are drawn.
            if (t.showInterveneMenu == 0) {
                ((LinearLayout) findViewById(R.id.linearLayout3)).setVisibility(View.GONE);
            } else {
                ((LinearLayout) findViewById(R.id.linearLayout3)).setVisibility(View.VISIBLE);
            }

            refreshSigns();
        } else if (task instanceof GetDietDataTask) {
            GetDietDataTask t = (GetDietDataTask) task;
            // eatingEdit "0" hides the diet edit link, and "1" shows it and takes isYiLeWei. Any
            // other value leaves both as they were.
            if (t.eatingEdit.equals("0")) {
                foodEditTxt.setVisibility(View.GONE);
            } else if (t.eatingEdit.equals("1")) {
                foodEditTxt.setVisibility(View.VISIBLE);
                isYiLeWei = t.isYiLeWei;
            }

            refreshDiet();
        } else if (task instanceof GetSportInfoTask) {
            refreshSport();
        } else if (task instanceof GetWeightHistoryTask) {
            // The chart rebuild is posted 300 ms after the reply rather than run at once.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    refreshWeight();
                }
            }, 300);
        } else if (task instanceof GetWeightPhaseTask) {
            // 无需处理
        } else if (task instanceof GetDiaryReplyTask) {
            // A failed diary save re-arms the save button. A successful one clears the box, the
            // mirror and the saved text, but the button stays grey and disabled.
            isSavingDiaryOrGanyu = false;
            if (task.getResultCode() == HttpTask.ResultCode.OK) {
                ToastUtils.show(mContext, "保存成功");
                diaryEdit.setText("");
                diaryQuickReply = "";
                savedDiaryString = "";
            } else {
                ToastUtils.show(mContext, task.getErrorMsg());
                saveButton.setBackgroundResource(R.drawable.btn_common);
                saveButton.setEnabled(true);
                saveButton.setClickable(true);
            }
        } else if (task instanceof GetGanYuTask) {
            // An intervention save re-enables the button whether it worked or not; success also
            // clears the box and the mirror.
            isSavingDiaryOrGanyu = false;
            if (task.getResultCode() == HttpTask.ResultCode.OK) {
                ToastUtils.show(mContext, "保存成功");
                diaryEdit.setText("");
                diaryQuickReply = "";
                saveButton.setBackgroundResource(R.drawable.btn_common);
                saveButton.setEnabled(true);
                saveButton.setClickable(true);
            } else {
                ToastUtils.show(mContext, task.getErrorMsg());
                saveButton.setBackgroundResource(R.drawable.btn_common);
                saveButton.setEnabled(true);
                saveButton.setClickable(true);
            }
        } else if (task instanceof GetMenstruationBasicDataTask) {
            // The period reply only picks the next screen. If stored days, cycle and last date are
            // all set, the settings screen opens; otherwise the basic-data screen opens.
            Intent it1 = new Intent();
            if (PreferenceHelper.getInt("prefs_menstruation_days") != -1 && PreferenceHelper.getInt("prefs_menstruation_cycle") != -1 && !TextUtils.isEmpty(PreferenceHelper.getString("prefs_menstruation_last_date"))) {
                it1.setClass(mContext, MenstruationSetActivity.class);
            } else {
                it1.setClass(mContext, MenstruationBasicDataSetActivity.class);
            }

            it1.putExtra("com.nu.extra.id", user.userId);
            startActivity(it1);
        } else if (task instanceof CallPhone) {
            // Only a successful call request opens the waiting screen; a failure does nothing.
            if (task.getResultCode() == HttpTask.ResultCode.OK) {
                // 跳转界面
                Intent it = new Intent(mContext, WaittingPhonCallActivity.class);
                startActivity(it);
            }
        }
    }

    /**
     * On each press outside the focused EditText, the keyboard is hidden and the press is then
     * dispatched normally. Every other event goes to the window first and falls back to
     * onTouchEvent when the window does not consume it.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // 按下时若点在输入框以外的区域，则隐藏软键盘
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View currentFocus = getCurrentFocus();
            if (isShouldHideInput(currentFocus, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        // 必不可少，否则所有的组件都不会有TouchEvent了
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    /**
     * True only when v is an EditText and the touch lies outside its window rectangle. Any other
     * focused view, or none, gives false. The comparisons are strict, so edges count as outside:
     * for a box at left 0 and width 300, x 150 keeps the keyboard and x 320 hides it.
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0], top = l[1], bottom = top + v.getHeight(), right = left
                    + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // 2: 录音权限, 4: 打电话权限
        if (requestCode == 2) {
            // Code 2 shows the recorder and attaches this screen as its listener once microphone
            // access is granted.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                soundRecordView.setVisibility(View.VISIBLE);
                soundRecordView.setRecordListener(this);
            } else {
                ToastUtils.show(mContext, "申请权限失败");
            }
        } else if (requestCode == 4) {
            // Code 4 dials the customer's tel directly once permission is granted.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // 执行打电话
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + customer.tel));
                // The permission is checked again just before dialing; if it is not held, nothing
                // happens.
                if (ActivityCompat.checkSelfPermission(CustomerDetail2Activity.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                startActivity(intent);
            } else {
                ToastUtils.show(mContext, "申请权限失败");
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Handles every registered view. While allViewCanClick is 0, only the day labels work and any
     * other view shows a toast. Otherwise every handler runs, including the same day-label
     * handling.
     */
    @Override
    public void onClick(View v) {
        if (allViewCanClick == 0) {
            if (v == monday) {
                {
                    // Moves date from weekday n to Monday, n − 1 days earlier; from Thursday (n =
                    // 4) it goes back 3. The draft, the series and the chart rows reset before the
                    // reload, and clickMonday then restyles the strip for today.
                    date = DateUtils.getSpecifiedDayBefore(date, n - 1);
                    savedDiaryString = "";
                    savedDiaryVoiceString = "";
                    times = 0;
                    series.clear();
                    recordList = new ArrayList<>();
                    getData(date);
                    clickMonday();
                }
            } else if (v == tuesday) {
                // Offset n − 2 to Tuesday. From Sunday (n = 7) that is 5 days earlier, and from
                // Monday it is −1, one day later.
                date = DateUtils.getSpecifiedDayBefore(date, n - 2);
                savedDiaryString = "";
                savedDiaryVoiceString = "";
                times = 0;
                series.clear();
                recordList = new ArrayList<>();
                getData(date);
                clickTuesday();
            } else if (v == wednesday) {
                // Offset n − 3 to Wednesday. A negative offset, such as −2 from Monday, moves the
                // date forward.
                date = DateUtils.getSpecifiedDayBefore(date, n - 3);
                savedDiaryString = "";
                savedDiaryVoiceString = "";
                times = 0;
                series.clear();
                recordList = new ArrayList<>();
                getData(date);
                clickWednessday();
            } else if (v == thursday) {
                // Offset n − 4 to Thursday; from Saturday (n = 6) that is 2 days earlier.
                date = DateUtils.getSpecifiedDayBefore(date, n - 4);
                savedDiaryString = "";
                savedDiaryVoiceString = "";
                times = 0;
                series.clear();
                recordList = new ArrayList<>();
                getData(date);
                clickThursday();
            } else if (v == friday) {
                // Offset n − 5 to Friday; from Tuesday (n = 2) that is −3, three days later.
                date = DateUtils.getSpecifiedDayBefore(date, n - 5);
                savedDiaryString = "";
                savedDiaryVoiceString = "";
                times = 0;
                series.clear();
                recordList = new ArrayList<>();
                getData(date);
                clickFriday();
            } else if (v == saturday) {
                // Offset n − 6 to Saturday; from Sunday that is 1 day earlier.
                date = DateUtils.getSpecifiedDayBefore(date, n - 6);
                savedDiaryString = "";
                savedDiaryVoiceString = "";
                times = 0;
                series.clear();
                recordList = new ArrayList<>();
                getData(date);
                clickSaturday();
            } else if (v == sunday) {
                // Offset n − 7 to Sunday, which is never positive: from Wednesday it is −4, four
                // days later.
                date = DateUtils.getSpecifiedDayBefore(date, n - 7);
                savedDiaryString = "";
                savedDiaryVoiceString = "";
                times = 0;
                series.clear();
                recordList = new ArrayList<>();
                getData(date);
                clickSunday();
            } else {
                ToastUtils.show(mContext, "没有权限");
            }
        } else {
            // Flips the flag of the meal on show, copies it into isFoodMoreOpen, updates the arrow
            // and text, then rebuilds the list so getCount switches between four rows and all of
            // them.
            if (v == foodMoreBtn) {
                if (currentFoodId == R.id.radioBreakfast) {
                    isBreakfastMoreOpen = !isBreakfastMoreOpen;
                } else if (currentFoodId == R.id.radioLunch) {
                    isLunchMoreOpen = !isLunchMoreOpen;
                } else if (currentFoodId == R.id.radioDinner) {
                    isDinnerMoreOpen = !isDinnerMoreOpen;
                } else if (currentFoodId == R.id.radioOtherFood) {
                    isOtherFoodMoreOpen = !isOtherFoodMoreOpen;
                }

                computeIsMoreOpen();
                updateFoodMore();
                switchFoodData();
            } else if (v == addVoiceBtn) {
                // Without microphone permission, it asks first, and the recorder appears in the
                // callback; otherwise it shows at once.
                if (!PmsRequests.isGranted(this, Manifest.permission.RECORD_AUDIO)) {
                    PmsRequests.request(this, new PmsCallBackListener() {
                        @Override
                        public void onResult() {
                            soundRecordView.setVisibility(View.VISIBLE);
                            soundRecordView.setRecordListener(CustomerDetail2Activity.this);
                        }
                    }, Manifest.permission.RECORD_AUDIO);
                } else {
                    soundRecordView.setVisibility(View.VISIBLE);
                    soundRecordView.setRecordListener(CustomerDetail2Activity.this);
                }
            } else if (v == sportMoreBtn) {
                // The height is measured again because getCount now returns either every item or
                // only four.
                isSportOpen = !isSportOpen;
                updateSportMore();
                setListViewHeightBasedOnChildrenSport(sportAdapter);
            } else if (v == chatButton) {
                // Loads the stored user for this id from the local database and opens a one-to-one
                // chat with that user.
                User user = DAOFactory.getInstance().getUserDAO().getUser(customer.userId);
                VeltefenImNav.openC2CChat(this, user);
            } else if (v == callButton) {
                // The helper receives the customer's phone and a fallback message. When a number
                // is chosen it sends a CallPhone request, and update opens the waiting screen on
                // an OK reply.
                String nameTip = customer.tel;
                ImPhoneContactHelper.showOptions(this, customer.userId, nameTip,
                        "对方未绑定手机,无法电话联系",
                        (uid, phone) -> HttpTasks.send(CustomerDetail2Activity.this, new CallPhone(uid, phone)));
            } else if (v == likeButton) {
                // The flag and icon flip at once and the request follows without waiting for a
                // reply. The change is made on the shared customer object itself.
                if (customer.isLike) {
                    customer.isLike = false;
                    likeButton.setImageResource(R.drawable.btn_customer_like_disabled);
                } else {
                    customer.isLike = true;
                    likeButton.setImageResource(R.drawable.btn_customer_like);
                }
                HttpTasks.send(CustomerDetail2Activity.this, new LikeCustomerTask(user));
            } else if (v == dateButton) {
                Intent i = new Intent(mContext, UserDataInputWebViewActivity.class);
                // Opens the archive web page with the user's id appended as a query parameter.
                String loadString = "https://api.health-app.example/userinfo/fileslist?userid=" + user.userId;
                i.putExtra("com.nu.extra.url", loadString);
                i.putExtra("TITLE", "我的档案");
                startActivity(i);
            } else if (v == addRemindButton) {
                // Stores the two preference strings, then starts the reminder screen.
                PreferenceHelper.putString("info_activity", "true");
                PreferenceHelper.putString("info_userid", "" + user.userId);
                startActivity(new Intent(mContext, RemindActivity.class));
            } else if (v == tijianZhiBiao) {
                Intent it = new Intent();
                it.setClass(mContext, TiJianZhiBiaoActivity.class);
                it.putExtra("USERID", customer.userId);
                startActivity(it);
            } else if (v == jingqijilu) {
                // The period link first fetches basic data; update opens the matching screen when
                // the reply arrives.
                HttpTasks.send(this, new GetMenstruationBasicDataTask(customer.userId));
            } else if (v == smrManage) {
                Intent it = new Intent();
                it.setClass(mContext, SMRSetActivity.class);
                it.putExtra("com.nu.extra.id", customer.userId);
                it.putExtra("CANSELECT", false);
                startActivity(it);
            } else if (v == monday) {
                {
                    date = DateUtils.getSpecifiedDayBefore(date, n - 1);
                    savedDiaryString = "";
                    savedDiaryVoiceString = "";
                    times = 0;
                    series.clear();
                    recordList = new ArrayList<>();
                    getData(date);
                    clickMonday();
                }
            } else if (v == tuesday) {
                date = DateUtils.getSpecifiedDayBefore(date, n - 2);
                savedDiaryString = "";
                savedDiaryVoiceString = "";
                times = 0;
                series.clear();
                recordList = new ArrayList<>();
                getData(date);
                clickTuesday();
            } else if (v == wednesday) {
                date = DateUtils.getSpecifiedDayBefore(date, n - 3);
                savedDiaryString = "";
                savedDiaryVoiceString = "";
                times = 0;
                series.clear();
                recordList = new ArrayList<>();
                getData(date);
                clickWednessday();
            } else if (v == thursday) {
                date = DateUtils.getSpecifiedDayBefore(date, n - 4);
                savedDiaryString = "";
                savedDiaryVoiceString = "";
                times = 0;
                series.clear();
                recordList = new ArrayList<>();
                getData(date);
                clickThursday();
            } else if (v == friday) {
                date = DateUtils.getSpecifiedDayBefore(date, n - 5);
                savedDiaryString = "";
                savedDiaryVoiceString = "";
                times = 0;
                series.clear();
                recordList = new ArrayList<>();
                getData(date);
                clickFriday();
            } else if (v == saturday) {
                date = DateUtils.getSpecifiedDayBefore(date, n - 6);
                savedDiaryString = "";
                savedDiaryVoiceString = "";
                times = 0;
                series.clear();
                recordList = new ArrayList<>();
                getData(date);
                clickSaturday();
            } else if (v == sunday) {
                date = DateUtils.getSpecifiedDayBefore(date, n - 7);
                savedDiaryString = "";
                savedDiaryVoiceString = "";
                times = 0;
                series.clear();
                recordList = new ArrayList<>();
                getData(date);
                clickSunday();
            } else if (v == saveButton) {
                // A send already in flight makes repeated taps return here, before any request is
                // built.
                if (isSavingDiaryOrGanyu) {
                    return;
                }

                // The diary tab sends text plus the clips as JSON, and the intervention tab sends
                // text only. The button goes grey and disabled until update sees the reply. A tab
                // id matching neither sends nothing and leaves the guard false.
                if (currentDiaryId == R.id.radioRiji) {
                    isSavingDiaryOrGanyu = true;
                    saveButton.setBackgroundColor(Color.parseColor("#CCCCCC"));
                    saveButton.setEnabled(false);
                    saveButton.setClickable(false);
                    HttpTasks.send(this, new GetDiaryReplyTask(customer, date, diaryEdit.getText().toString(), getVoiceString(volArl)));
                } else if (currentDiaryId == R.id.radioGanyu) {
                    isSavingDiaryOrGanyu = true;
                    saveButton.setBackgroundColor(Color.parseColor("#CCCCCC"));
                    saveButton.setEnabled(false);
                    saveButton.setClickable(false);
                    HttpTasks.send(this, new GetGanYuTask(customer, date, diaryEdit.getText().toString()));
                }
            } else if (v == quickReplyView) {
                Intent intent = new Intent(CustomerDetail2Activity.this, CustomerQuickReplyActiviy.class);
                intent.putExtra("com.nu.extra.from.page", "CustomerDetail2Activity");
                // The chosen reply comes back in onActivityResult and is appended to the draft.
                startActivityForResult(intent, RequestId.REQUEST_OPEN_QUICK_REPLY);
            } else if (v == customerWeightSetting) {
                startActivity(new Intent(CustomerDetail2Activity.this, SetCustomerParamsActivity.class));
            } else if (v == otherData) {
                // Opens the extra-indicators web page with a fixed title.
                Intent intent = new Intent(mContext, NtMallActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("TITLE", "其他指标");
                intent.putExtra("com.nu.extra.url", "https://api.health-app.example/signs/user_signs_ext");
                startActivity(intent);
            }
        }
    }

    /**
     * Open shows the up arrow and hides the "more" text; closed shows the down arrow and the text.
     * updateSportMore does the same for the sport list.
     */
    private void updateFoodMore() {
        if (isFoodMoreOpen) {
            foodMoreImg.setImageResource(R.drawable.ic_more_up_arrow);
            foodMoreTxt.setVisibility(View.GONE);
        } else {
            foodMoreImg.setImageResource(R.drawable.ic_more_down_arrow);
            foodMoreTxt.setVisibility(View.VISIBLE);
        }
    }

    private void updateSportMore() {
        if (isSportOpen) {
            sportMoreImg.setImageResource(R.drawable.ic_more_up_arrow);
            sportMoreTxt.setVisibility(View.GONE);
        } else {
            sportMoreImg.setImageResource(R.drawable.ic_more_down_arrow);
            sportMoreTxt.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Serialises clips as a JSON array of {du, sz, url}; one 5-second clip of 8000 bytes becomes
     * [{"du":5,"sz":8000,"url":key}]. An empty list gives "" rather than "[]". If a put fails,
     * that object is still added with the keys set before the failure.
     */
    private String getVoiceString(ArrayList<DietUploadWithPhotoAndVoiceActivity.VoiceUnit> list) {
        if (list.size() > 0) {
            JSONArray tempArray = new JSONArray();
            for (int i = 0; i < list.size(); i++) {
                JSONObject json = new JSONObject();
                try {
                    json.put("du", list.get(i).getDuration());
                    json.put("sz", list.get(i).getFileSize());
                    json.put("url", list.get(i).getFilePath());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                tempArray.put(json);
            }
            return tempArray.toString();
        }
        return "";
    }

    /**
     * Inverse of getVoiceString: "" gives an empty list. A bad element stops parsing and returns
     * the clips read before it.
     */
    private ArrayList<DietUploadWithPhotoAndVoiceActivity.VoiceUnit> getArrayListFromString(String string) {
        ArrayList<DietUploadWithPhotoAndVoiceActivity.VoiceUnit> list = new ArrayList<>();
        if (string.length() > 0) {
            try {
                JSONArray originArray = new JSONArray(string);
                for (int i = 0; i < originArray.length(); i++) {
                    JSONObject obj = originArray.getJSONObject(i);
                    DietUploadWithPhotoAndVoiceActivity.VoiceUnit unit = new DietUploadWithPhotoAndVoiceActivity.VoiceUnit();
                    unit.setDuration(obj.getInt("du"));
                    unit.setFileSize(obj.getLong("sz"));
                    unit.setFilePath(obj.getString("url"));
                    list.add(unit);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    /**
     * Measures each row the adapter gives, at most four while collapsed, with unspecified size,
     * and sets the list height to their sum plus the dividers between them. Three rows of 100 px
     * with 1 px dividers give 302; no rows give −1 times the divider height.
     */
    public void setListViewHeightBasedOnChildrenDiet(DietAdapter adapter) {
        int totalHeight = 0;
        for (int i = 0, len = adapter.getCount(); i < len; i++) {// adapter.getCount()返回数据项的数目
            View listItem = adapter.getView(i, null, foodListView);
            listItem.measure(0, 0); // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }

        ViewGroup.LayoutParams params = foodListView.getLayoutParams();
        params.height = totalHeight
                + (foodListView.getDividerHeight() * (adapter.getCount() - 1));
        // listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        foodListView.setLayoutParams(params);
    }

    /**
     * Same measurement for the sport list. It must run after sportList changes, since the rows are
     * built from it.
     */
    public void setListViewHeightBasedOnChildrenSport(SportAdapter adapter) {
        int totalHeight = 0;
        for (int i = 0, len = adapter.getCount(); i < len; i++) {// adapter.getCount()返回数据项的数目
            View listItem = adapter.getView(i, null, sportListView);
            listItem.measure(0, 0); // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }

        ViewGroup.LayoutParams params = sportListView.getLayoutParams();
        params.height = totalHeight
                + (sportListView.getDividerHeight() * (adapter.getCount() - 1));
        // listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        sportListView.setLayoutParams(params);
    }

    /**
     * Number of whole days from startString to endString (both yyyy-MM-dd); 0 if either fails to parse.
     */
    public static int daysBetween(String startString, String endString) throws org.apache.http.ParseException {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        long daysBetween = 0;
        Calendar temp1 = Calendar.getInstance();
        try {
            // Both dates parse to local midnight, so the difference is in whole days apart from
            // daylight-saving hours, which the rounding below removes.
            temp1.setTime(df.parse(startString));
            long time1 = temp1.getTimeInMillis(); //先换成毫秒
            temp1.setTime(df.parse(endString));
            long time2 = temp1.getTimeInMillis(); //先换成毫秒
            // Rounded to whole days, so a daylight-saving change leaves no day short. One day is
            // 86,400,000 ms, so a difference of 259,200,000 ms gives 3. An end date before the
            // start date gives a negative count.
            daysBetween = Math.round((time2 - time1) / (1000.0 * 3600 * 24));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // The long result goes through StringParser.toInt by way of its text form to give the int.
        return StringParser.toInt(String.valueOf(daysBetween));
    }

    /**
     * Selects Monday: n becomes 1 and only Monday's marker shows. On the current week, the other
     * labels follow today's weekday: days up to today are tappable in the not-selected colour, and
     * later days are greyed. With today Wednesday, Tuesday and Wednesday are tappable and Thursday
     * to Sunday are not. Any earlier week makes every other day tappable.
     */
    public void clickMonday() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("EEEE");
        Date date1 = null;
        try {
            date1 = sdf.parse(today);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (datePage == 0) {
            switch (simpleDateFormat.format(date1)) {
                case "星期日":
                    // Today is Sunday, so the whole week has passed and every other label is
                    // tappable.
                    if (this.date.equals(today)) {
                        monday.setText("今日");
                    } else {
                        monday.setText(this.date.substring(5).replace("-", "/"));
                    }
                    monday.setTextColor(getResources().getColor(R.color.text_color_selected));
                    monday.setClickable(false);
                    tuesday.setText("周二");
                    tuesday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    tuesday.setClickable(true);
                    wednesday.setText("周三");
                    wednesday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    wednesday.setClickable(true);
                    thursday.setText("周四");
                    thursday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    thursday.setClickable(true);
                    friday.setText("周五");
                    friday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    friday.setClickable(true);
                    saturday.setText("周六");
                    saturday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    saturday.setClickable(true);
                    sunday.setText("周日");
                    sunday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    sunday.setClickable(true);
                    break;
                case "星期一":
                    // Today is Monday, so Monday is today itself and every later day is greyed and
                    // inert.
                    if (this.date.equals(today)) {
                        monday.setText("今日");

                    } else {
                        monday.setText(this.date.substring(5).replace("-", "/"));
                    }
                    monday.setTextColor(getResources().getColor(R.color.text_color_selected));
                    monday.setClickable(false);
                    tuesday.setText("周二");
                    tuesday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
                    tuesday.setClickable(false);
                    wednesday.setText("周三");
                    wednesday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
                    wednesday.setClickable(false);
                    thursday.setText("周四");
                    thursday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
                    thursday.setClickable(false);
                    friday.setText("周五");
                    friday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
                    friday.setClickable(false);
                    saturday.setText("周六");
                    saturday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
                    saturday.setClickable(false);
                    sunday.setText("周日");
                    sunday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
                    sunday.setClickable(false);
                    break;
                case "星期二":
                    if (this.date.equals(today)) {
                        monday.setText("今日");
                    } else {
                        monday.setText(this.date.substring(5).replace("-", "/"));
                    }
                    monday.setTextColor(getResources().getColor(R.color.text_color_selected));
                    monday.setClickable(false);
                    tuesday.setText("周二");
                    tuesday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    tuesday.setClickable(true);
                    wednesday.setText("周三");
                    wednesday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
                    wednesday.setClickable(false);
                    thursday.setText("周四");
                    thursday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
                    thursday.setClickable(false);
                    friday.setText("周五");
                    friday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
                    friday.setClickable(false);
                    saturday.setText("周六");
                    saturday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
                    saturday.setClickable(false);
                    sunday.setText("周日");
                    sunday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
                    sunday.setClickable(false);
                    break;
                case "星期三":
                    if (this.date.equals(today)) {
                        monday.setText("今日");
                    } else {
                        monday.setText(this.date.substring(5).replace("-", "/"));
                    }
                    monday.setTextColor(getResources().getColor(R.color.text_color_selected));
                    monday.setClickable(false);
                    tuesday.setText("周二");
                    tuesday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    tuesday.setClickable(true);
                    wednesday.setText("周三");
                    wednesday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    wednesday.setClickable(true);
                    thursday.setText("周四");
                    thursday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
                    thursday.setClickable(false);
                    friday.setText("周五");
                    friday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
                    friday.setClickable(false);
                    saturday.setText("周六");
                    saturday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
                    saturday.setClickable(false);
                    sunday.setText("周日");
                    sunday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
                    sunday.setClickable(false);
                    break;
                case "星期四":
                    if (this.date.equals(today)) {
                        monday.setText("今日");
                    } else {
                        monday.setText(this.date.substring(5).replace("-", "/"));
                    }
                    monday.setTextColor(getResources().getColor(R.color.text_color_selected));
                    monday.setClickable(false);
                    tuesday.setText("周二");
                    tuesday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    tuesday.setClickable(true);
                    wednesday.setText("周三");
                    wednesday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    wednesday.setClickable(true);
                    thursday.setText("周四");
                    thursday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    thursday.setClickable(true);
                    friday.setText("周五");
                    friday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
                    friday.setClickable(false);
                    saturday.setText("周六");
                    saturday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
                    saturday.setClickable(false);
                    sunday.setText("周日");
                    sunday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
                    sunday.setClickable(false);
                    break;
                case "星期五":
                    if (this.date.equals(today)) {
                        monday.setText("今日");
                    } else {
                        monday.setText(this.date.substring(5).replace("-", "/"));
                    }
                    monday.setTextColor(getResources().getColor(R.color.text_color_selected));
                    monday.setClickable(false);
                    tuesday.setText("周二");
                    tuesday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    tuesday.setClickable(true);
                    wednesday.setText("周三");
                    wednesday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    wednesday.setClickable(true);
                    thursday.setText("周四");
                    thursday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    thursday.setClickable(true);
                    friday.setText("周五");
                    friday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    friday.setClickable(true);
                    saturday.setText("周六");
                    saturday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
                    saturday.setClickable(false);
                    sunday.setText("周日");
                    sunday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
                    sunday.setClickable(false);
                    break;
                case "星期六":
                    if (this.date.equals(today)) {
                        monday.setText("今日");
                    } else {
                        monday.setText(this.date.substring(5).replace("-", "/"));
                    }
                    monday.setTextColor(getResources().getColor(R.color.text_color_selected));
                    monday.setClickable(false);
                    tuesday.setText("周二");
                    tuesday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    tuesday.setClickable(true);
                    wednesday.setText("周三");
                    wednesday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    wednesday.setClickable(true);
                    thursday.setText("周四");
                    thursday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    thursday.setClickable(true);
                    friday.setText("周五");
                    friday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    friday.setClickable(true);
                    saturday.setText("周六");
                    saturday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    saturday.setClickable(true);
                    sunday.setText("周日");
                    sunday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
                    sunday.setClickable(false);
                    break;
                default:
                    break;
            }
        } else {
            if (this.date.equals(today)) {
                monday.setText("今日");
            } else {
                monday.setText(this.date.substring(5).replace("-", "/"));
            }
            monday.setTextColor(getResources().getColor(R.color.text_color_selected));
            monday.setClickable(false);
            tuesday.setText("周二");
            tuesday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
            tuesday.setClickable(true);
            wednesday.setText("周三");
            wednesday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
            wednesday.setClickable(true);
            thursday.setText("周四");
            thursday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
            thursday.setClickable(true);
            friday.setText("周五");
            friday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
            friday.setClickable(true);
            saturday.setText("周六");
            saturday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
            saturday.setClickable(true);
            sunday.setText("周日");
            sunday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
            sunday.setClickable(true);
        }

        // Markers are set after the text, whichever branch ran, so exactly one marker is visible
        // when the method ends.
        aMonday.setVisibility(View.VISIBLE);
        aTuesday.setVisibility(View.INVISIBLE);
        aWednesday.setVisibility(View.INVISIBLE);
        aThursday.setVisibility(View.INVISIBLE);
        aFriday.setVisibility(View.INVISIBLE);
        aSaturday.setVisibility(View.INVISIBLE);
        aSunday.setVisibility(View.INVISIBLE);
        this.n = 1;
    }

    /**
     * Selects Tuesday: n becomes 2 and only Tuesday's marker shows. On the current week there is
     * no Monday case: Tuesday is selectable there only once today has reached it. With today
     * Thursday, Monday, Wednesday and Thursday are tappable and Friday to Sunday are greyed. Past
     * weeks open every other day.
     */
    public void clickTuesday() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat mSelectedDate = new SimpleDateFormat("EEEE");//获取指定日期转换成星期几
        Date nowDate = null;
        try {
            nowDate = sdf.parse(today);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (datePage == 0) {
            switch (mSelectedDate.format(nowDate)) {
                // Today is Tuesday: Monday stays tappable and Wednesday to Sunday are greyed.
                case "星期二":
                    monday.setText("周一");
                    monday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    monday.setClickable(true);
                    if (date.equals(today)) {
                        tuesday.setText("今日");
                    } else {
                        tuesday.setText(date.substring(5).replace("-", "/"));
                    }
                    tuesday.setTextColor(getResources().getColor(R.color.text_color_selected));
                    tuesday.setClickable(false);
                    wednesday.setText("周三");
                    wednesday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
                    wednesday.setClickable(false);
                    thursday.setText("周四");
                    thursday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
                    thursday.setClickable(false);
                    friday.setText("周五");
                    friday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
                    friday.setClickable(false);
                    saturday.setText("周六");
                    saturday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
                    saturday.setClickable(false);
                    sunday.setText("周日");
                    sunday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
                    sunday.setClickable(false);
                    break;
                case "星期三":
                    monday.setText("周一");
                    monday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    monday.setClickable(true);
                    if (date.equals(today)) {
                        tuesday.setText("今日");
                    } else {
                        tuesday.setText(date.substring(5).replace("-", "/"));
                    }
                    tuesday.setTextColor(getResources().getColor(R.color.text_color_selected));
                    tuesday.setClickable(false);
                    wednesday.setText("周三");
                    wednesday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    wednesday.setClickable(true);
                    thursday.setText("周四");
                    thursday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
                    thursday.setClickable(false);
                    friday.setText("周五");
                    friday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
                    friday.setClickable(false);
                    saturday.setText("周六");
                    saturday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
                    saturday.setClickable(false);
                    sunday.setText("周日");
                    sunday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
                    sunday.setClickable(false);
                    break;
                case "星期四":
                    monday.setText("周一");
                    monday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    monday.setClickable(true);
                    if (date.equals(today)) {
                        tuesday.setText("今日");
                    } else {
                        tuesday.setText(date.substring(5).replace("-", "/"));
                    }
                    tuesday.setTextColor(getResources().getColor(R.color.text_color_selected));
                    tuesday.setClickable(false);
                    wednesday.setText("周三");
                    wednesday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    wednesday.setClickable(true);
                    thursday.setText("周四");
                    thursday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    thursday.setClickable(true);
                    friday.setText("周五");
                    friday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
                    friday.setClickable(false);
                    saturday.setText("周六");
                    saturday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
                    saturday.setClickable(false);
                    sunday.setText("周日");
                    sunday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
                    sunday.setClickable(false);
                    break;
                case "星期五":
                    monday.setText("周一");
                    monday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    monday.setClickable(true);
                    if (date.equals(today)) {
                        tuesday.setText("今日");
                    } else {
                        tuesday.setText(date.substring(5).replace("-", "/"));
                    }
                    tuesday.setTextColor(getResources().getColor(R.color.text_color_selected));
                    tuesday.setClickable(false);
                    wednesday.setText("周三");
                    wednesday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    wednesday.setClickable(true);
                    thursday.setText("周四");
                    thursday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    thursday.setClickable(true);
                    friday.setText("周五");
                    friday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    friday.setClickable(true);
                    saturday.setText("周六");
                    saturday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
                    saturday.setClickable(false);
                    sunday.setText("周日");
                    sunday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
                    sunday.setClickable(false);
                    break;
                case "星期六":
                    monday.setText("周一");
                    monday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    monday.setClickable(true);
                    if (date.equals(today)) {
                        tuesday.setText("今日");
                    } else {
                        tuesday.setText(date.substring(5).replace("-", "/"));
                    }
                    tuesday.setTextColor(getResources().getColor(R.color.text_color_selected));
                    tuesday.setClickable(false);
                    wednesday.setText("周三");
                    wednesday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    wednesday.setClickable(true);
                    thursday.setText("周四");
                    thursday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    thursday.setClickable(true);
                    friday.setText("周五");
                    friday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    friday.setClickable(true);
                    saturday.setText("周六");
                    saturday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    saturday.setClickable(true);
                    sunday.setText("周日");
                    sunday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
                    sunday.setClickable(false);
                    break;
                case "星期日":
                    monday.setText("周一");
                    monday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    monday.setClickable(true);
                    if (date.equals(today)) {
                        tuesday.setText("今日");
                    } else {
                        tuesday.setText(date.substring(5).replace("-", "/"));
                    }
                    tuesday.setTextColor(getResources().getColor(R.color.text_color_selected));
                    tuesday.setClickable(false);
                    wednesday.setText("周三");
                    wednesday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    wednesday.setClickable(true);
                    thursday.setText("周四");
                    thursday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    thursday.setClickable(true);
                    friday.setText("周五");
                    friday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    friday.setClickable(true);
                    saturday.setText("周六");
                    saturday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    saturday.setClickable(true);
                    sunday.setText("周日");
                    sunday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    sunday.setClickable(true);
                    break;
            }
        } else {
            monday.setText("周一");
            monday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
            monday.setClickable(true);
            if (date.equals(today)) {
                tuesday.setText("今日");
            } else {
                tuesday.setText(date.substring(5).replace("-", "/"));
            }
            tuesday.setTextColor(getResources().getColor(R.color.text_color_selected));
            tuesday.setClickable(false);
            wednesday.setText("周三");
            wednesday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
            wednesday.setClickable(true);
            thursday.setText("周四");
            thursday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
            thursday.setClickable(true);
            friday.setText("周五");
            friday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
            friday.setClickable(true);
            saturday.setText("周六");
            saturday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
            saturday.setClickable(true);
            sunday.setText("周日");
            sunday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
            sunday.setClickable(true);
        }
        aMonday.setVisibility(View.INVISIBLE);
        aTuesday.setVisibility(View.VISIBLE);
        aWednesday.setVisibility(View.INVISIBLE);
        aThursday.setVisibility(View.INVISIBLE);
        aFriday.setVisibility(View.INVISIBLE);
        aSaturday.setVisibility(View.INVISIBLE);
        aSunday.setVisibility(View.INVISIBLE);
        n = 2;
    }

    /**
     * Selects Wednesday: n becomes 3. On the current week, cases start at Wednesday because today
     * cannot be earlier when Wednesday is selectable. With today Saturday, Thursday to Saturday
     * are tappable and only Sunday is greyed. Past weeks open every other day.
     */
    public void clickWednessday() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat mSelectedDate = new SimpleDateFormat("EEEE");//获取指定日期转换成星期几
        Date nowDate = null;
        try {
            nowDate = sdf.parse(today);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (datePage == 0) {
            switch (mSelectedDate.format(nowDate)) {
                // Today is Wednesday: Monday and Tuesday can be tapped, and Thursday to Sunday are
                // greyed.
                case "星期三":
                    monday.setText("周一");
                    monday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    monday.setClickable(true);
                    tuesday.setText("周二");
                    tuesday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    tuesday.setClickable(true);
                    if (date.equals(today)) {
                        wednesday.setText("今日");
                    } else {
                        wednesday.setText(date.substring(5).replace("-", "/"));
                    }
                    wednesday.setTextColor(getResources().getColor(R.color.text_color_selected));
                    wednesday.setClickable(false);
                    thursday.setText("周四");
                    thursday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
                    thursday.setClickable(false);
                    friday.setText("周五");
                    friday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
                    friday.setClickable(false);
                    saturday.setText("周六");
                    saturday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
                    saturday.setClickable(false);
                    sunday.setText("周日");
                    sunday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
                    sunday.setClickable(false);
                    break;
                case "星期四":
                    monday.setText("周一");
                    monday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    monday.setClickable(true);
                    tuesday.setText("周二");
                    tuesday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    tuesday.setClickable(true);
                    if (date.equals(today)) {
                        wednesday.setText("今日");
                    } else {
                        wednesday.setText(date.substring(5).replace("-", "/"));
                    }
                    wednesday.setTextColor(getResources().getColor(R.color.text_color_selected));
                    wednesday.setClickable(false);
                    thursday.setText("周四");
                    thursday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    thursday.setClickable(true);
                    friday.setText("周五");
                    friday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
                    friday.setClickable(false);
                    saturday.setText("周六");
                    saturday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
                    saturday.setClickable(false);
                    sunday.setText("周日");
                    sunday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
                    sunday.setClickable(false);
                    break;
                case "星期五":
                    monday.setText("周一");
                    monday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    monday.setClickable(true);
                    tuesday.setText("周二");
                    tuesday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    tuesday.setClickable(true);
                    if (date.equals(today)) {
                        wednesday.setText("今日");
                    } else {
                        wednesday.setText(date.substring(5).replace("-", "/"));
                    }
                    wednesday.setTextColor(getResources().getColor(R.color.text_color_selected));
                    wednesday.setClickable(false);
                    thursday.setText("周四");
                    thursday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    thursday.setClickable(true);
                    friday.setText("周五");
                    friday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    friday.setClickable(true);
                    saturday.setText("周六");
                    saturday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
                    saturday.setClickable(false);
                    sunday.setText("周日");
                    sunday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
                    sunday.setClickable(false);
                    break;
                case "星期六":
                    monday.setText("周一");
                    monday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    monday.setClickable(true);
                    tuesday.setText("周二");
                    tuesday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    tuesday.setClickable(true);
                    if (date.equals(today)) {
                        wednesday.setText("今日");
                    } else {
                        wednesday.setText(date.substring(5).replace("-", "/"));
                    }
                    wednesday.setTextColor(getResources().getColor(R.color.text_color_selected));
                    wednesday.setClickable(false);
                    thursday.setText("周四");
                    thursday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    thursday.setClickable(true);
                    friday.setText("周五");
                    friday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    friday.setClickable(true);
                    saturday.setText("周六");
                    saturday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    saturday.setClickable(true);
                    sunday.setText("周日");
                    sunday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
                    sunday.setClickable(false);
                    break;
                case "星期日":
                    monday.setText("周一");
                    monday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    monday.setClickable(true);
                    tuesday.setText("周二");
                    tuesday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    tuesday.setClickable(true);
                    if (date.equals(today)) {
                        wednesday.setText("今日");
                    } else {
                        wednesday.setText(date.substring(5).replace("-", "/"));
                    }
                    wednesday.setTextColor(getResources().getColor(R.color.text_color_selected));
                    wednesday.setClickable(false);
                    thursday.setText("周四");
                    thursday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    thursday.setClickable(true);
                    friday.setText("周五");
                    friday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    friday.setClickable(true);
                    saturday.setText("周六");
                    saturday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    saturday.setClickable(true);
                    sunday.setText("周日");
                    sunday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    sunday.setClickable(true);
                    break;
            }
        } else {
            monday.setText("周一");
            monday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
            monday.setClickable(true);
            tuesday.setText("周二");
            tuesday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
            tuesday.setClickable(true);
            if (date.equals(today)) {
                wednesday.setText("今日");
            } else {
                wednesday.setText(date.substring(5).replace("-", "/"));
            }
            wednesday.setTextColor(getResources().getColor(R.color.text_color_selected));
            wednesday.setClickable(false);
            thursday.setText("周四");
            thursday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
            thursday.setClickable(true);
            friday.setText("周五");
            friday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
            friday.setClickable(true);
            saturday.setText("周六");
            saturday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
            saturday.setClickable(true);
            sunday.setText("周日");
            sunday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
            sunday.setClickable(true);
        }
        aMonday.setVisibility(View.INVISIBLE);
        aTuesday.setVisibility(View.INVISIBLE);
        aWednesday.setVisibility(View.VISIBLE);
        aThursday.setVisibility(View.INVISIBLE);
        aFriday.setVisibility(View.INVISIBLE);
        aSaturday.setVisibility(View.INVISIBLE);
        aSunday.setVisibility(View.INVISIBLE);
        n = 3;
    }

    /**
     * Selects Thursday: n becomes 4. On the current week, the cases cover today being Thursday to
     * Sunday. With today Friday, only Friday after Thursday is tappable and the weekend is greyed.
     * Past weeks open every other day.
     */
    public void clickThursday() {

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat format = new SimpleDateFormat("EEEE");

        Date currentDate = null;
        try {
            currentDate = simpleDateFormat.parse(today);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        if (datePage == 0 ) {
            switch (format.format(currentDate)) {
                case "星期五":
                    monday.setText("周一");
                    monday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    monday.setClickable(true);
                    tuesday.setText("周二");
                    tuesday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    tuesday.setClickable(true);
                    wednesday.setText("周三");
                    wednesday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    wednesday.setClickable(true);
                    if (date.equals(today)) {
                        thursday.setText("今日");
                    }else{
                        thursday.setText(date.substring(5).replace("-","/"));
                    }
                    thursday.setTextColor(getResources().getColor(R.color.text_color_selected));
                    thursday.setClickable(false);
                    friday.setText("周五");
                    friday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    friday.setClickable(true);
                    saturday.setText("周六");
                    saturday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
                    saturday.setClickable(false);
                    sunday.setText("周日");
                    sunday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
                    sunday.setClickable(false);
                    break;
                case "星期六":
                    monday.setText("周一");
                    monday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    monday.setClickable(true);
                    tuesday.setText("周二");
                    tuesday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    tuesday.setClickable(true);
                    wednesday.setText("周三");
                    wednesday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    wednesday.setClickable(true);
                    if (date.equals(today)) {
                        thursday.setText("今日");
                    }else{
                        thursday.setText(date.substring(5).replace("-","/"));
                    }
                    thursday.setTextColor(getResources().getColor(R.color.text_color_selected));
                    thursday.setClickable(false);
                    friday.setText("周五");
                    friday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    friday.setClickable(true);
                    saturday.setText("周六");
                    saturday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    saturday.setClickable(true);
                    sunday.setText("周日");
                    sunday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
                    sunday.setClickable(false);
                    break;
                case "星期日":
                    monday.setText("周一");
                    monday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    monday.setClickable(true);
                    tuesday.setText("周二");
                    tuesday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    tuesday.setClickable(true);
                    wednesday.setText("周三");
                    wednesday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    wednesday.setClickable(true);
                    if (date.equals(today)) {
                        thursday.setText("今日");
                    }else{
                        thursday.setText(date.substring(5).replace("-","/"));
                    }
                    thursday.setTextColor(getResources().getColor(R.color.text_color_selected));
                    thursday.setClickable(false);
                    friday.setText("周五");
                    friday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    friday.setClickable(true);
                    saturday.setText("周六");
                    saturday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    saturday.setClickable(true);
                    sunday.setText("周日");
                    sunday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    sunday.setClickable(true);
                    break;
                // Today is Thursday: Friday to Sunday are greyed and inert.
                case "星期四":
                    monday.setText("周一");
                    monday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    monday.setClickable(true);
                    tuesday.setText("周二");
                    tuesday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    tuesday.setClickable(true);
                    wednesday.setText("周三");
                    wednesday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    wednesday.setClickable(true);
                    if (date.equals(today)) {
                        thursday.setText("今日");
                    }else{
                        thursday.setText(date.substring(5).replace("-","/"));
                    }
                    thursday.setTextColor(getResources().getColor(R.color.text_color_selected));
                    thursday.setClickable(false);
                    friday.setText("周五");
                    friday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
                    friday.setClickable(false);
                    saturday.setText("周六");
                    saturday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
                    saturday.setClickable(false);
                    sunday.setText("周日");
                    sunday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
                    sunday.setClickable(false);
                    break;
            }
        }else {
            monday.setText("周一");
            monday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
            monday.setClickable(true);
            tuesday.setText("周二");
            tuesday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
            tuesday.setClickable(true);
            wednesday.setText("周三");
            wednesday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
            wednesday.setClickable(true);
            if (date.equals(today)) {
                thursday.setText("今日");
            }else{
                thursday.setText(date.substring(5).replace("-","/"));
            }
            thursday.setTextColor(getResources().getColor(R.color.text_color_selected));
            thursday.setClickable(false);
            friday.setText("周五");
            friday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
            friday.setClickable(true);
            saturday.setText("周六");
            saturday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
            saturday.setClickable(true);
            sunday.setText("周日");
            sunday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
            sunday.setClickable(true);
        }

        aMonday.setVisibility(View.INVISIBLE);
        aTuesday.setVisibility(View.INVISIBLE);
        aWednesday.setVisibility(View.INVISIBLE);
        aThursday.setVisibility(View.VISIBLE);
        aFriday.setVisibility(View.INVISIBLE);
        aSaturday.setVisibility(View.INVISIBLE);
        aSunday.setVisibility(View.INVISIBLE);
        n = 4;

    }

    /**
     * Selects Friday: n becomes 5. On the current week, the cases cover today being Friday,
     * Saturday or Sunday. With today Saturday, Saturday is tappable and Sunday is greyed. Past
     * weeks open every other day.
     */
    public void clickFriday() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat format = new SimpleDateFormat("EEEE");

        Date currentDate = null;
        try {
            currentDate = simpleDateFormat.parse(today);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        if (datePage == 0 ) {
            switch (format.format(currentDate)) {
                case "星期五":
                    monday.setText("周一");
                    monday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    monday.setClickable(true);
                    tuesday.setText("周二");
                    tuesday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    tuesday.setClickable(true);
                    wednesday.setText("周三");
                    wednesday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    wednesday.setClickable(true);
                    thursday.setText("周四");
                    thursday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    thursday.setClickable(true);
                    if (date.equals(today)) {
                        friday.setText("今日");
                    }else{
                        friday.setText(date.substring(5).replace("-","/"));
                    }
                    friday.setTextColor(getResources().getColor(R.color.text_color_selected));
                    friday.setClickable(false);
                    saturday.setText("周六");
                    saturday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
                    saturday.setClickable(false);
                    sunday.setText("周日");
                    sunday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
                    sunday.setClickable(false);
                    break;
                case "星期六":
                    monday.setText("周一");
                    monday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    monday.setClickable(true);
                    tuesday.setText("周二");
                    tuesday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    tuesday.setClickable(true);
                    wednesday.setText("周三");
                    wednesday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    wednesday.setClickable(true);
                    thursday.setText("周四");
                    thursday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    thursday.setClickable(true);
                    if (date.equals(today)) {
                        friday.setText("今日");
                    }else{
                        friday.setText(date.substring(5).replace("-","/"));
                    }
                    friday.setTextColor(getResources().getColor(R.color.text_color_selected));
                    friday.setClickable(false);
                    saturday.setText("周六");
                    saturday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    saturday.setClickable(true);
                    sunday.setText("周日");
                    sunday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
                    sunday.setClickable(false);
                    break;
                case "星期日":
                    monday.setText("周一");
                    monday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    monday.setClickable(true);
                    tuesday.setText("周二");
                    tuesday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    tuesday.setClickable(true);
                    wednesday.setText("周三");
                    wednesday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    wednesday.setClickable(true);
                    thursday.setText("周四");
                    thursday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    thursday.setClickable(true);
                    if (date.equals(today)) {
                        friday.setText("今日");
                    }else{
                        friday.setText(date.substring(5).replace("-","/"));
                    }
                    friday.setTextColor(getResources().getColor(R.color.text_color_selected));
                    friday.setClickable(false);
                    saturday.setText("周六");
                    saturday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    saturday.setClickable(true);
                    sunday.setText("周日");
                    sunday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    sunday.setClickable(true);
                    break;
            }
        }else {
            monday.setText("周一");
            monday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
            monday.setClickable(true);
            tuesday.setText("周二");
            tuesday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
            tuesday.setClickable(true);
            wednesday.setText("周三");
            wednesday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
            wednesday.setClickable(true);
            thursday.setText("周四");
            thursday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
            thursday.setClickable(true);
            if (date.equals(today)) {
                friday.setText("今日");
            }else{
                friday.setText(date.substring(5).replace("-","/"));
            }
            friday.setTextColor(getResources().getColor(R.color.text_color_selected));
            friday.setClickable(false);
            saturday.setText("周六");
            saturday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
            saturday.setClickable(true);
            sunday.setText("周日");
            sunday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
            sunday.setClickable(true);


        }
        aMonday.setVisibility(View.INVISIBLE);
        aTuesday.setVisibility(View.INVISIBLE);
        aWednesday.setVisibility(View.INVISIBLE);
        aThursday.setVisibility(View.INVISIBLE);
        aFriday.setVisibility(View.VISIBLE);
        aSaturday.setVisibility(View.INVISIBLE);
        aSunday.setVisibility(View.INVISIBLE);
        n = 5;

    }

    /**
     * Selects Saturday: n becomes 6. On the current week, only today being Saturday or Sunday
     * matches. Today Saturday greys Sunday, and today Sunday opens it. Past weeks open every other
     * day.
     */
    public void clickSaturday() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat format = new SimpleDateFormat("EEEE");

        Date currentDate = null;
        try {
            currentDate = simpleDateFormat.parse(today);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        if (datePage == 0 ) {
            switch (format.format(currentDate)) {
                case "星期六":
                    monday.setText("周一");
                    monday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    monday.setClickable(true);
                    tuesday.setText("周二");
                    tuesday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    tuesday.setClickable(true);
                    wednesday.setText("周三");
                    wednesday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    wednesday.setClickable(true);
                    thursday.setText("周四");
                    thursday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    thursday.setClickable(true);
                    friday.setText("周五");
                    friday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    friday.setClickable(true);
                    if (date.equals(today)) {
                        saturday.setText("今日");
                    }else{
                        saturday.setText(date.substring(5).replace("-","/"));
                    }
                    saturday.setTextColor(getResources().getColor(R.color.text_color_selected));
                    saturday.setClickable(false);
                    sunday.setText("周日");
                    sunday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
                    sunday.setClickable(false);
                    break;
                case "星期日":
                    monday.setText("周一");
                    monday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    monday.setClickable(true);
                    tuesday.setText("周二");
                    tuesday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    tuesday.setClickable(true);
                    wednesday.setText("周三");
                    wednesday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    wednesday.setClickable(true);
                    thursday.setText("周四");
                    thursday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    thursday.setClickable(true);
                    friday.setText("周五");
                    friday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    friday.setClickable(true);
                    if (date.equals(today)) {
                        saturday.setText("今日");
                    }else{
                        saturday.setText(date.substring(5).replace("-","/"));
                    }
                    saturday.setTextColor(getResources().getColor(R.color.text_color_selected));
                    saturday.setClickable(false);
                    sunday.setText("周日");
                    sunday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    sunday.setClickable(true);
                    break;
            }
        }else {
            monday.setText("周一");
            monday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
            monday.setClickable(true);
            tuesday.setText("周二");
            tuesday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
            tuesday.setClickable(true);
            wednesday.setText("周三");
            wednesday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
            wednesday.setClickable(true);
            thursday.setText("周四");
            thursday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
            thursday.setClickable(true);
            friday.setText("周五");
            friday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
            friday.setClickable(true);
            if (date.equals(today)) {
                saturday.setText("今日");
            }else{
                saturday.setText(date.substring(5).replace("-","/"));
            }
            saturday.setTextColor(getResources().getColor(R.color.text_color_selected));
            saturday.setClickable(false);
            sunday.setText("周日");
            sunday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
            sunday.setClickable(true);
        }

        aMonday.setVisibility(View.INVISIBLE);
        aTuesday.setVisibility(View.INVISIBLE);
        aWednesday.setVisibility(View.INVISIBLE);
        aThursday.setVisibility(View.INVISIBLE);
        aFriday.setVisibility(View.INVISIBLE);
        aSaturday.setVisibility(View.VISIBLE);
        aSunday.setVisibility(View.INVISIBLE);
        n = 6;
    }


    /**
     * Selects Sunday: n becomes 7. On the current week, only today being Sunday matches, since
     * Sunday is later than every other weekday. For any other today the labels stay as getData
     * left them, while the marker and n still move to Sunday.
     */
    public void clickSunday() {
        Date d = null;
        SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat s2 = new SimpleDateFormat("EEEE");
        try {
            d = s.parse(today);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        if (datePage == 0) {
            switch (s2.format(d)) {
                case "星期日":
                    monday.setText("周一");
                    monday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    monday.setClickable(true);

                    tuesday.setText("周二");
                    tuesday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    tuesday.setClickable(true);

                    wednesday.setText("周三");
                    wednesday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    wednesday.setClickable(true);

                    thursday.setText("周四");
                    thursday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    thursday.setClickable(true);

                    friday.setText("周五");
                    friday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    friday.setClickable(true);

                    saturday.setText("周六");
                    saturday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    saturday.setClickable(true);

                    if (date.equals(today)) {
                        sunday.setText("今日");
                    } else {
                        sunday.setText(date.substring(5).replace("-", "/"));
                    }

                    sunday.setTextColor(getResources().getColor(R.color.text_color_selected));
                    sunday.setClickable(false);
                    break;
            }
        } else {
            monday.setText("周一");
            monday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
            monday.setClickable(true);

            tuesday.setText("周二");
            tuesday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
            tuesday.setClickable(true);

            wednesday.setText("周三");
            wednesday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
            wednesday.setClickable(true);

            thursday.setText("周四");
            thursday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
            thursday.setClickable(true);

            friday.setText("周五");
            friday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
            friday.setClickable(true);

            saturday.setText("周六");
            saturday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
            saturday.setClickable(true);

            if (date.equals(today)) {
                sunday.setText("今日");
            } else {
                sunday.setText(date.substring(5).replace("-", "/"));
            }

            sunday.setTextColor(getResources().getColor(R.color.text_color_selected));
            sunday.setClickable(false);
        }

        aMonday.setVisibility(View.INVISIBLE);
        aTuesday.setVisibility(View.INVISIBLE);
        aWednesday.setVisibility(View.INVISIBLE);
        aThursday.setVisibility(View.INVISIBLE);
        aFriday.setVisibility(View.INVISIBLE);
        aSaturday.setVisibility(View.INVISIBLE);
        aSunday.setVisibility(View.VISIBLE);

        n = 7;
    }

    /**
     * Decides what the diary box, the clip row and the save and quick-reply buttons allow, and
     * replaces the diary tab listener with one for the same case. There are three states: nothing
     * submitted (diary locked, intervention open), data but no saved diary (editable, draft
     * restored), and a saved diary or clips (read-only).
     */
    public void setDiaryInput() {
        // "Nothing submitted" means no food, no sport, isJRGS false and signsStatus exactly "0"
        // (null until /friend/signs answers; refreshSigns then calls this again). If any one of
        // these fails, the full branch below is used.
        if (foodList.length() == 0 && sportList.size() == 0 && !isJRGS && "0".equals(customer.signsStatus)) { //没有提交数据
            // Diary tab with nothing submitted: the box is emptied, disabled and given a hint, and
            // save and quick reply are greyed and inert.
            if (currentDiaryId == R.id.radioRiji) {
                voiceLayout.setVisibility(View.GONE);
                diaryEdit.setEnabled(false);
                diaryEdit.setText("");
                diaryEdit.setHint("今日客户比较懒，没有提交数据，不能对其做日记评价，记得通知客户填写哦。");
                saveButton.setBackgroundColor(Color.parseColor("#CCCCCC"));
                saveButton.setEnabled(false);
                saveButton.setClickable(false);
                quickReplyView.setBackgroundResource(R.drawable.ic_btn_quick_reply_false);
                quickReplyView.setClickable(false);
            } else if (currentDiaryId == R.id.radioGanyu) {
                voiceLayout.setVisibility(View.GONE);
                // Intervention tab: quick-reply text is refilled only right after a pick;
                // otherwise the box is emptied with a hint.
                if(isFromQuickReply && !TextUtils.isEmpty(diaryQuickReply)) {
                    diaryEdit.setText(diaryQuickReply);
                    diaryEdit.requestFocus();
                    diaryEdit.setSelection(diaryEdit.getText().length());
                    InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                } else {
                    diaryEdit.setText("");
                    diaryEdit.setHint("请输入干预记录");
                }
                saveButton.setBackgroundResource(R.drawable.btn_common);
                saveButton.setEnabled(true);
                saveButton.setClickable(true);
                quickReplyView.setBackgroundResource(R.drawable.ic_btn_quick_reply_true);
                quickReplyView.setClickable(true);
            }

            // A new listener is set on each call. RadioGroup keeps only one, so the state of the
            // latest call decides what a tab switch does.
            diaryTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    currentDiaryId = checkedId;
                    isFromQuickReply = false;
                    if (currentDiaryId == R.id.radioRiji) {
                        voiceLayout.setVisibility(View.GONE);
                        diaryEdit.setEnabled(false);
                        diaryEdit.setText("");
                        diaryEdit.setHint("今日客户比较懒，没有提交数据，不能对其做日记评价，记得通知客户填写哦。");
                        saveButton.setBackgroundColor(Color.parseColor("#CCCCCC"));
                        saveButton.setEnabled(false);
                        saveButton.setClickable(false);
                        quickReplyView.setBackgroundResource(R.drawable.ic_btn_quick_reply_false);
                        quickReplyView.setClickable(false);
                    } else if (currentDiaryId == R.id.radioGanyu) {
                        voiceLayout.setVisibility(View.GONE);
                        diaryEdit.setEnabled(true);
                        diaryEdit.setText("");
                        diaryEdit.setHint("请输入干预记录");
                        saveButton.setBackgroundResource(R.drawable.btn_common);
                        saveButton.setEnabled(true);
                        saveButton.setClickable(true);
                        quickReplyView.setBackgroundResource(R.drawable.ic_btn_quick_reply_true);
                        quickReplyView.setClickable(true);
                    }
                }
            });
        } else { //提交数据

            // Data was submitted, so the box is enabled before the per-tab rules run.
            diaryEdit.setEnabled(true);
            if (currentDiaryId == R.id.radioRiji) {
                voiceLayout.setVisibility(View.VISIBLE);
                // The diary counts as unwritten when there is no expert comment and volArl is
                // empty. volArl holds refreshSigns' stored clips or clips recorded since then.
                if (TextUtils.isEmpty(customer.expertComment) && volArl.size() == 0){ //没记录过
                    isDietitianEditMode = true;
                    saveButton.setEnabled(true);
                    saveButton.setClickable(true);
                    diaryEdit.setEnabled(true);
                    diaryEdit.setFocusable(true);

                    // Saved text or clips from restored state or a quick reply take priority over
                    // the live mirror diaryQuickReply.
                    if (savedDiaryString.length() > 0 || savedDiaryVoiceString.length() > 0) {
                        if (savedDiaryString.length() > 0) {
                            diaryEdit.setText(savedDiaryString);
                            diaryEdit.requestFocus();
                            diaryEdit.setSelection(diaryEdit.getText().length());
                            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                        }

                        if (savedDiaryVoiceString.length() > 0) {
                            // Clips come back from their JSON form, and the row is redrawn with
                            // the add button.
                            volArl = getArrayListFromString(savedDiaryVoiceString);
                            initVoiceList(true);
                        }
                    } else {
                        if(TextUtils.isEmpty(diaryQuickReply)) {
                            diaryEdit.setText("");
                            diaryEdit.setHint("请输入工作日记");
                        } else {
                            diaryEdit.setText(diaryQuickReply);
                            diaryEdit.requestFocus();
                            diaryEdit.setSelection(diaryEdit.getText().length());
                            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                        }
                    }

                    saveButton.setBackgroundResource(R.drawable.btn_common);
                    saveButton.setEnabled(true);
                    saveButton.setClickable(true);
                    quickReplyView.setBackgroundResource(R.drawable.ic_btn_quick_reply_true);
                    quickReplyView.setClickable(true);
                } else { //记录过了，不能编辑
                    isDietitianEditMode = false;
                    diaryEdit.setText(customer.expertComment);
                    diaryQuickReply = "";
                    diaryEdit.clearFocus();
                    diaryEdit.setEnabled(false);
                    initVoiceList(false);
                    saveButton.setBackgroundColor(Color.parseColor("#CCCCCC"));
                    saveButton.setEnabled(false);
                    saveButton.setClickable(false);
                    quickReplyView.setBackgroundResource(R.drawable.ic_btn_quick_reply_false);
                    quickReplyView.setClickable(false);
                }

            } else if (currentDiaryId == R.id.radioGanyu) {
                // Intervention tab: saved text comes first, then a quick reply just picked, and
                // otherwise an empty box with a hint. Save and quick reply are always enabled
                // here.
                voiceLayout.setVisibility(View.GONE);
                diaryEdit.setEnabled(true);

                if (savedDiaryString.length() > 0){
                    diaryEdit.setText(savedDiaryString);
                    diaryEdit.requestFocus();
                    diaryEdit.setSelection(diaryEdit.getText().length());
                    InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                }else if(isFromQuickReply && !TextUtils.isEmpty(diaryQuickReply)) {
                    diaryEdit.setText(diaryQuickReply);
                    diaryEdit.requestFocus();
                    diaryEdit.setSelection(diaryEdit.getText().length());
                    InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                } else {
                    diaryEdit.setText("");
                    diaryEdit.setHint("请输入干预记录");
                }
                saveButton.setBackgroundResource(R.drawable.btn_common);
                saveButton.setEnabled(true);
                saveButton.setClickable(true);
                quickReplyView.setBackgroundResource(R.drawable.ic_btn_quick_reply_true);
                quickReplyView.setClickable(true);
            }

            // Applies the same rules when the tab changes. Switching clears isFromQuickReply
            // first, so a quick reply is not reused after the switch.
            diaryTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    currentDiaryId = checkedId;
                    isFromQuickReply = false;
                    if (currentDiaryId == R.id.radioRiji) {
                        //工作日记
                        voiceLayout.setVisibility(View.VISIBLE);
                        if (TextUtils.isEmpty(customer.expertComment) && volArl.size() == 0){
                            isDietitianEditMode = true;
                            saveButton.setEnabled(true);
                            diaryEdit.setEnabled(true);
                            diaryEdit.setFocusable(true);

                            if (savedDiaryString.length() > 0 || savedDiaryVoiceString.length() > 0) {
                                if (savedDiaryString.length() > 0) {
                                    diaryEdit.setText(savedDiaryString);
                                    diaryEdit.requestFocus();
                                    diaryEdit.setSelection(diaryEdit.getText().length());
                                    InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                    inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                                }

                                if (savedDiaryVoiceString.length() > 0) {
                                    volArl = getArrayListFromString(savedDiaryVoiceString);
                                    initVoiceList(true);
                                }
                            } else {
                                if(TextUtils.isEmpty(diaryQuickReply)) {
                                    diaryEdit.setText("");
                                    diaryEdit.setHint("请输入工作日记");
                                } else {
                                    diaryEdit.setText(diaryQuickReply);
                                    diaryEdit.requestFocus();
                                    diaryEdit.setSelection(diaryEdit.getText().length());
                                    InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                    inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                                }
                            }

                            saveButton.setBackgroundResource(R.drawable.btn_common);
                            saveButton.setEnabled(true);
                            saveButton.setClickable(true);
                            quickReplyView.setBackgroundResource(R.drawable.ic_btn_quick_reply_true);
                            quickReplyView.setClickable(true);
                        } else { //记录过了，不能编辑
                            // Read-only diary on a tab switch: the comment and clips are shown,
                            // and save and quick reply are made inert.
                            isDietitianEditMode = false;
                            diaryEdit.setText(customer.expertComment);
                            diaryQuickReply = "";
                            diaryEdit.clearFocus();
                            diaryEdit.setEnabled(false);
                            initVoiceList(false);
                            saveButton.setEnabled(false);
                            saveButton.setClickable(false);
                            quickReplyView.setBackgroundResource(R.drawable.ic_btn_quick_reply_false);
                            quickReplyView.setClickable(false);
                        }
                    } else if (currentDiaryId == R.id.radioGanyu) {
                        // Switching to intervention always allows editing, whatever the diary's
                        // state.
                        isDietitianEditMode = true;
                        diaryEdit.setEnabled(true);
                        voiceLayout.setVisibility(View.GONE);

                        if(isFromQuickReply && !TextUtils.isEmpty(diaryQuickReply)) {
                            diaryEdit.setText(diaryQuickReply);
                            diaryEdit.requestFocus();
                            diaryEdit.setSelection(diaryEdit.getText().length());
                            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                        } else {
                            diaryEdit.setText("");
                            diaryEdit.setHint("请输入干预记录");
                        }
                        saveButton.setBackgroundResource(R.drawable.btn_common);
                        saveButton.setEnabled(true);
                        saveButton.setClickable(true);
                        quickReplyView.setBackgroundResource(R.drawable.ic_btn_quick_reply_true);
                        quickReplyView.setClickable(true);
                    }
                }
            });
        }
    }

    /**
     * A quick reply appends its content to the draft and marks it for restore. onResume runs after
     * this and reloads the day, and the refresh puts the text back into the box. The diet editor's
     * result only logs.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case RequestId.REQUEST_OPEN_QUICK_REPLY:
                if (resultCode == Activity.RESULT_OK) {
                    QuickReplyMsg msg = (QuickReplyMsg) data.getSerializableExtra("com.veltefen.extra.msg");

                    // msg.content must not be null. Empty content changes nothing; otherwise a
                    // draft "Good" plus a reply " keep going" becomes "Good keep going".
                    if (msg.content.length() > 0) {
                        diaryQuickReply += msg.content;

                        isFromQuickReply = true;
                        savedDiaryString = diaryQuickReply;
                    }
                }
                break;
            case RequestId.REQUEST_OPEN_USER_DIET:
                if (resultCode == Activity.RESULT_OK) {
                    System.out.println("---->>>>> 从登记饮食回来了");
                }
                break;
        }
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // 保存文字部分
        System.out.println("--->>>&&& diaryEdit.getText() onSaveInstanceState = " + diaryEdit.getText());
        // Text is stored only when non-empty, so after a restore "text" is missing for an empty
        // diary and reads back as "".
        if (diaryEdit.getText().toString().length() > 0) {
            savedDiaryString = diaryEdit.getText().toString();
            outState.putString("text", diaryEdit.getText().toString());
        }

        // Clips are stored only when present, under "voice", as the getVoiceString JSON. They are
        // also copied into savedDiaryVoiceString for this same instance.
        if (volArl.size() > 0) {
            savedDiaryVoiceString = getVoiceString(volArl);
            outState.putString("voice", getVoiceString(volArl));
        }

        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        System.out.println("--->>>&&& onRestoreInstanceState savedInstanceState = " + savedInstanceState.getString("text"));
        // Both keys are read with "" defaults, so an absent key leaves the draft field empty.
        // setDiaryInput restores from these fields on the next refresh.
        if (savedInstanceState != null) {
            savedDiaryString = savedInstanceState.getString("text", "");
            savedDiaryVoiceString = savedInstanceState.getString("voice", "");
        }

        super.onRestoreInstanceState(savedInstanceState);
    }


    /**
     * Opens the stage-adjust page in a web view, with the path and userId passed through
     * H5Urls.ntapp.
     */
    public void toChangeStage(View view) {
        Intent intent = new Intent(mContext, WebViewActivity.class);
        intent.putExtra("com.nu.extra.url", H5Urls.ntapp("/intervene/adjust?userId=" + user.userId));
        startActivity(intent);
    }

    /**
     * Opens the plan-sending page in a web view, with the path and userId passed through
     * H5Urls.ntapp.
     */
    public void toPlan(View view) {
        Intent intent = new Intent(mContext, WebViewActivity.class);
        intent.putExtra("com.nu.extra.url", H5Urls.ntapp("/intervene/plan/send?userId=" + user.userId));
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        // Unregisters from HTTP results, matching the registration in onCreate.
        HttpTaskObserver.remove(this);
        super.onDestroy();
    }

    @Override
    public void onNothingSelected() {
    }


    //需要饮食跟运动数据
    private class SportAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // At most four rows while collapsed: six sports give 4 rows collapsed and 6 open.
            int count = sportList.size();
            return ((!isSportOpen) && (count > 4)) ? 4 : count;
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
        public View getView(final int position, View convertView, ViewGroup parent) {

            // A new row is inflated for every call and convertView is not reused. customType "1"
            // colours the name. A tap opens the sport detail screen with the name, amount, calorie
            // and image array.
            final Sport sport = sportList.get(position);

            convertView = LayoutInflater.from(getBaseContext()).inflate(R.layout.item_sport, null);

            TextView name = (TextView) convertView.findViewById(R.id.name);
            TextView amount = (TextView) convertView.findViewById(R.id.amount);
            TextView calorie = (TextView) convertView.findViewById(R.id.calorie);

            name.setText(sport.name);
            if (sport.customType.equals("1")) name.setTextColor(Color.parseColor("#21aeba"));
            amount.setText(String.valueOf(sport.amount));
            calorie.setText(String.valueOf(sport.calorie));

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(mContext, SportsDetailPopActivity.class);
                    intent.putExtra("Name", sport.name);
                    intent.putExtra("Time", sport.amount);
                    intent.putExtra("Heat", sport.calorie);
                    intent.putExtra("Imgs", sport.imgJasonarray);

                    startActivity(intent);

                }
            });

            return convertView;
        }


    }

    private class DietAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Same cap as the sport list, using the flag of the meal on show.
            int count = foodList.length();
            return ((!isFoodMoreOpen) && (count > 4)) ? 4 : count;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // There are two row layouts. quickreport "0" is an itemised food with image, amount,
            // calorie and portion value, and "1" is a quick report summed up by its picture and
            // audio counts. Any other value, or a JSON error, returns the convertView passed in,
            // which is null when the height is being measured.
            try {
                final JSONObject c = foodList.getJSONObject(position);
                if (c.getString("quickreport").equals("0")) {
                    convertView = LayoutInflater.from(getBaseContext()).inflate(R.layout.item_food, null);

                    ImageView img = (ImageView) convertView.findViewById(R.id.image);
                    img.setVisibility(View.VISIBLE);

                    TextView name = (TextView) convertView.findViewById(R.id.name);
                    TextView amount = (TextView) convertView.findViewById(R.id.amount);
                    TextView calorie = (TextView) convertView.findViewById(R.id.calorie);
                    TextView baodian = (TextView) convertView.findViewById(R.id.baodian);

                    // The image is loaded from the entry's img value, and a tap opens a preview of
                    // the same image.
                    ImageDisplay.display(img, c.getString("img"));
                    img.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                PicturePicker.previewImage(CustomerDetail2Activity.this, c.getString("img"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    if (!TextUtils.isEmpty(c.getString("name"))) {
                        name.setText(c.getString("name"));
                    }
                    amount.setText(c.getString("amount") + c.getString("unit"));
                    // The calorie is rounded to two decimals: 123.456 becomes Math.round(12345.6)
                    // = 12346, divided by 100.0, giving 123.46.
                    calorie.setText(String.valueOf(Math.round(Double.valueOf(c.getString("calorie")) * 100) / 100.0));
                    baodian.setText(c.getDouble("foodbaodian") + "");

                    convertView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });
                    return convertView;
                } else if (c.getString("quickreport").equals("1")) {
                    convertView = LayoutInflater.from(getBaseContext()).inflate(R.layout.item_food_upload_soon, null);
                    TextView tvDescribe = (TextView) convertView.findViewById(R.id.describe);
                    TextView tvName = (TextView) convertView.findViewById(R.id.content);
                    if (!TextUtils.isEmpty(c.getString("content"))) {
                        tvName.setText(c.getString("content"));
                    }
                    ImageView img = (ImageView) convertView.findViewById(R.id.image);
                    // The thumbnail comes from the first picture. Without pictures, a non-empty
                    // audio array shows the voice icon.
                    if (c.getJSONArray("pic") != null && c.getJSONArray("pic").length() > 0) {
                        ImageDisplay.display(img, c.getJSONArray("pic").getJSONObject(0).getString("thumb"));
                    } else if (c.getJSONArray("audio") != null && c.getJSONArray("audio").length() > 0) {
                        img.setImageResource(R.drawable.ic_health_voice_updated);
                    }
                    // The description comes from the counts. Two pictures and one recording show
                    // both counts, a single kind shows its own count, and neither shows the
                    // description-only label.
                    if (c.getJSONArray("pic").length() > 0 && c.getJSONArray("audio").length() > 0) {
                        tvDescribe.setText(c.getJSONArray("pic").length() + "张图片 " + c.getJSONArray("audio").length() + "段录音");
                    } else if (c.getJSONArray("pic").length() == 0 && c.getJSONArray("audio").length() > 0) {
                        tvDescribe.setText(c.getJSONArray("audio").length() + "段录音");
                    } else if (c.getJSONArray("pic").length() > 0 && c.getJSONArray("audio").length() == 0) {
                        tvDescribe.setText(c.getJSONArray("pic").length() + "张图片");
                    } else {
                        tvDescribe.setText("仅有描述");
                    }
                    convertView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A tap opens the quick-report screen with the whole entry passed as
                            // JSON text.
                            Intent intent = new Intent(getApplicationContext(), ShowMyFoodActivity.class);
                            intent.putExtra("JSON", c.toString());
                            startActivity(intent);
                        }
                    });
                    return convertView;
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

            return convertView;
        }
    }
}
