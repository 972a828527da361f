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

public class CustomerDetail2Activity extends FragmentActivity implements HttpObserver , View.OnClickListener, SoundRecordArea.RecordListener, OnChartValueSelectedListener {
	private User user;

	/**
	 * This field is static, so every instance of this activity shares it, and each onCreate
	 * overwrites it.
	 */
	public static Customer customer;

	private FindUserTask findUserTask;
	private String date = DateUtils.dateFormat(new Date(), "yyyy-MM-dd");
	private String today  = DateUtils.dateFormat(new Date(), "yyyy-MM-dd");

	protected Context mContext;

	public IConfirmDialog confirmDialog;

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
	private XYSeries series;
	private float avaWeight=0;
	private XYSeries up_series;
	private XYSeries down_series;
	private XYSeries goal_series;
	private float upKey = 1.4f;
	private float downKey = 0.6f;
	/****图表结束部分****/

	private RadioGroup radioGroup;

	private RelativeLayout weightChart;
	private LinearLayout chartLayout;
	private LinearLayout weightLayout;
	private AtomicInteger counter = new AtomicInteger(0);

	private boolean isDoc = false;
	public boolean isJRYD = false;
	public boolean isDietitianEditMode = true;
	private boolean isSavingDiaryOrGanyu;

	private TextView customerWeightSetting;
	private TextView customerWeightDate;
	private TextView customerWeightDetail;

	private TextView startText;
	private TextView endText;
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
	public boolean isJRGS;
	private String isYiLeWei = "0";
	private double totalEatHeat = 0;//总卡路里
	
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

	private boolean isJRYS;
	private Button saveButton;
	public String savedDiaryString = "";
	public String savedDiaryVoiceString = "";

	private String diary;
	private RadioGroup diaryTab;
	private EditText diaryEdit;
	private TextView foodActualBaodian;
	private TextView foodPlanBaodian;
	private TextView addFood;
	private int volNum;
	private LinearLayout voiceLayout;
	private FlowLayout voiceList;
	private SoundRecordArea soundRecordView;
	private ImageView addVoiceBtn;
	private ImageView quickReplyView;
	private String diaryQuickReply;
	private boolean isFromQuickReply;
	//饮食相关end

	//运动相关
	public LinearLayout sportLayout;
	private TextView sportActualCostVal;
	private TextView sportPlanCostVal;
	private TextView baofugan;

	private ListView sportListView;
	private View sportMoreBtn;
	private ImageView sportMoreImg;
	private TextView sportMoreTxt;

	private ArrayList<Sport> sportList = new ArrayList<>();
	private SportAdapter sportAdapter = new SportAdapter();

	private int currentFoodId = R.id.radioBreakfast;//默认的是早餐
	private int currentDiaryId = R.id.radioRiji;

	private boolean isFoodMoreOpen;
	private boolean isBreakfastMoreOpen;
	private boolean isLunchMoreOpen;
	private boolean isDinnerMoreOpen;
	private boolean isOtherFoodMoreOpen;
	private boolean isSportOpen;//更多运动是否展开

	public static ArrayList<DietUploadWithPhotoAndVoiceActivity.VoiceUnit> volArl;

	/**
	 * This format gives one decimal and a leading zero, for example 0.46 becomes "0.5" and 5
	 * becomes "5.0".
	 */
	private DecimalFormat df = new DecimalFormat("#0.0");

	int datePage = 0;
	private int times = 0;
	private ArrayList<String[]> recordList = new ArrayList<>();

	private Float maxWeight = 0f;
	private Float minWeight = 0f;

	int type = 1;

	private String fromPage;

	public TextView sportTitle;
	int daysDiffer = 30;
	private int allViewCanClick = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The activity registers for HTTP task callbacks before it starts any request.
		HttpTaskObserver.add(this);
		mContext = this;

		setContentView(R.layout.activity_customer_detail_2);
		// initKhxxViews reads customer.sex without a check, so the null test below only guards the
		// title.
		customer = (Customer)getIntent().getSerializableExtra("com.veltefen.extra.customer");
		String str = getIntent().getStringExtra("ISDOC");
		// This extra is also required, since initKhxxViews and initTzjlViews call equals on it.
		fromPage = getIntent().getStringExtra("com.nu.extra.from.page");
		// The "ISDOC" extra must be present, because equals is called on it. Only the exact value
		// "yes" selects the doctor view.
		if(str.equals("yes")){
			isDoc = true;
		}else{
			isDoc = false;
		}

		// Only date is replaced; today keeps the current day.
		if (getIntent().getStringExtra("DAY")!=null) {
			date = getIntent().getStringExtra("DAY");
		}

		if (customer!=null){
			AppHeaderUi.setTitle(this, customer.getDisplayName());
		}

		// user and customer refer to the same object.
		user = customer;
		this.series = new XYSeries("体重记录");
		// The end is today, built from the current time in epoch seconds, and the start is 30 days
		// earlier. This matches the initial daysDiffer of 30.
		endTime = DateUtils.dateToDate(System.currentTimeMillis()/1000 + "");
		startTime = DateUtils.getSpecifiedDayBefore(endTime, 30);

		// This must run after startTime, endTime and isDoc are set, because initTzjlViews shows
		// the two times and initViews hides diary editing for doctors.
		initViews();
	}

	@Override
	public void onPause() {

		super.onPause();
		// This ends the analytics page that onResume started, so the two calls stay paired.
		UmengRegistry.analytics().onPageEnd("CustomerDetail2Activity");

	}

	@Override
	public void onResume() {
		super.onResume();
		UmengRegistry.analytics().onPageStart("CustomerDetail2Activity");


		// The record list and counter are cleared on every resume, so reloading the data does not
		// add to what an earlier visit loaded.
		recordList = new ArrayList<>();
		times = 0;

		// The load uses date, which may be the day passed in, and not today.
		getData(date);
	}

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
		// In the doctor view, diary text entry, saving and quick reply are hidden.
		if (isDoc){
			diaryEdit.setVisibility(View.GONE);
			saveButton.setVisibility(View.GONE);
			quickReplyView.setVisibility(View.GONE);
		}

		initSjqhViews();
	}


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

		// INVISIBLE keeps the view's space in the layout, so the buttons next to it do not move.
		if (customer.sex == 1) {
			jingqijilu.setVisibility(View.INVISIBLE);
		}else {
			jingqijilu.setVisibility(View.VISIBLE);
		}

		// setOnClickListener above makes the view clickable again, so this must run after it. When
		// opened from DietitianCustomerActivity the like button then ignores taps.
		if (fromPage.equals("DietitianCustomerActivity")){
			likeButton.setClickable(false);
		}else{
			likeButton.setClickable(true);

		}
	}
	private void initTzjlViews(){
		this.weightLayout = (LinearLayout) findViewById(R.id.customer_weight_layout);
		// This layout stays hidden until something in the class makes it visible.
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
		startText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// If parsing fails, the picker opens on the current date.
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


						String yearStr = String.valueOf(year);
						String monthStr = String.valueOf(month+1);
						String dayStr = String.valueOf(day);

						// DatePicker months are zero-based, so month 8 becomes "9" and is padded
						// to "09", while month 9 becomes "10" and is left as it is.
						if (month<9){
							monthStr = "0"+monthStr;
						}
						// A day below 10 is padded to two digits, for example 5 to "05", so the
						// string matches the yyyy-MM-dd format that the stored times use.
						if (day<10){
							dayStr = "0"+dayStr;
						}

						// A negative span means the picked start lies after endTime. In that case
						// the start is kept, and the span is still stored in daysDiffer.
						daysDiffer = DateUtils.getSpaceDays(endTime,yearStr+"-"+monthStr+"-"+dayStr);
						if (daysDiffer<0){
							ToastUtils.showLong(mContext,"开始时间需早于结束时间");
						}else{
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

						// The end date is checked against today first, and only then against
						// startTime. Either failure leaves endTime unchanged.
						int daysYear = DateUtils.getSpaceDays(DateUtils.dateToDate(System.currentTimeMillis()/1000 + ""),yearStr + "-" + monthStr + "-" + dayStr);

						if (daysYear<0){
							ToastUtils.showLong(mContext,"结束时间不能晚于今天");
						}else{
							daysDiffer = DateUtils.getSpaceDays(yearStr + "-" + monthStr + "-" + dayStr,startTime);
							if (daysDiffer<0){
								ToastUtils.showLong(mContext,"结束时间需晚于开始时间");
							}else{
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

				// type is set to 1 for weight, 2 for waist, 3 for hip, 4 for muscle and 5 for fat.
				// A new, empty series replaces the previous one, so no earlier points are carried
				// over.
				if (id == R.id.radioWaist) {
					type = 2;
					series = new XYSeries("腰围数据");
					// The weight setting entry is shown only for the weight chart.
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
				// Each switch reloads data for the current span of days, not for the default 30.
				askServer(daysDiffer);
			}
		});
		// This must come after setOnClickListener at the top of this method, which would otherwise
		// make the view clickable again. The radio listener later changes only the view's
		// visibility, so it stays unclickable.
		if (fromPage.equals("DietitianCustomerActivity")){
			customerWeightSetting.setClickable(false);
		}
	}
}
