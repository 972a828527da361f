/*
 * Shows one day of the user's health diary as tiles above a Monday-to-Sunday strip. The day
 * changes when the user taps a weekday, presses a week button or swipes the strip. Every change
 * goes through getData, which clears the per-day state, relabels the strip and sends a
 * GetSignsTask for the chosen date. When that task reports back, update() runs getObjectData,
 * setLayoutBoolean and setLayout in that order, turning the static jo into totals, tile flags and
 * texts. Tile taps open screens for the shown date, and datePage, the number of weeks before the
 * current one, decides which days can be picked.
 */
package com.veltefen.xuser.mine.health;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.common.core.umeng.UmengRegistry;
import com.veltefen.xuser.R;
import com.veltefen.xuser.common.CommonUtils;
import com.veltefen.xuser.common.PreferenceHelper;
import com.veltefen.xuser.common.ui.ActivityProgressUi;
import com.veltefen.xuser.common.ui.AppHeaderUi;
import com.veltefen.xuser.common.ui.HttpTasks;
import com.veltefen.xuser.model.User;
import com.veltefen.xuser.network.http.GetMenstruationBasicDataTask;
import com.veltefen.xuser.network.http.GetSignsTask;
import com.veltefen.xuser.network.http.HttpObserver;
import com.veltefen.xuser.network.http.HttpObserverUi;
import com.veltefen.xuser.network.http.HttpTask;
import com.veltefen.xuser.network.http.HttpTaskObserver;
import com.veltefen.xuser.utils.StringParser;
import com.daltenex.utils.DateUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives finished HTTP tasks through update(HttpTask) and every view tap through onClick.
 * onCreate adds it to HttpTaskObserver and onDestroy removes it again, so the two calls must stay
 * paired across the activity's life.
 */
public class HealthDiaryActivity extends FragmentActivity implements HttpObserver, View.OnClickListener{

    protected Context mContext;

    /**
     * The selected day as a yyyy-MM-dd string. Day taps, the week buttons and swipes move it, and
     * the data request, the strip labels and every screen opened from a tile use it. It must keep
     * that format, because the substring(5) labels and the SimpleDateFormat parsing below depend
     * on it.
     */
    private  String date;
    /**
     * Today's date, fixed when the activity is constructed and never reassigned. Forward moves are
     * capped at it and the matching tab is labelled '今日'. A screen left open past midnight keeps
     * treating the earlier day as today.
     */
    private  String today;
	private TextView gyxmText;
	/**
	 * Highlight flags, one per tile. getData clears all nine before each request, getObjectData
	 * may set scbgB, setLayoutBoolean sets the others from the response, and setLayout then picks
	 * backgrounds and icons from them.
	 */
	private boolean gyxmB;
	private boolean yuejingB;
	private boolean smrB;
	private boolean yundongB;
	private boolean yinshiB;
	private boolean sczpB;
	private boolean scbgB;
	private boolean yyshfB;
	private boolean jzgsB;
	
	/**
	 * Tile containers. init registers each one as a click target, and onClick compares the tapped
	 * view with each of them to decide which screen to open.
	 */
	private RelativeLayout gyxm;
	private RelativeLayout yuejing;
	private RelativeLayout smr;
	private RelativeLayout yundong;
	private RelativeLayout yinshi;
	private RelativeLayout sczp;
	private RelativeLayout scbg;
	private RelativeLayout yyshf;
	private RelativeLayout jzgs;

	/**
	 * Text links under the photo and report tiles that open the photo history with type 1 and type
	 * 2. setLayout turns their text grey when the matching tile is lit.
	 */
	private TextView geRenPhoto;
	private TextView tiJianPhoto;
	
	/**
	 * Tile icons that setLayout swaps between a plain drawable and its _s variant according to the
	 * tile flags.
	 */
	private ImageView gyxmImg;
	private ImageView yuejingImg;
	private ImageView smrImg;
	private ImageView yundongImg;
	private ImageView yinshiImg;
	private ImageView sczpImg;
	private ImageView scbgImg;
	private ImageView yyshfImg;
	private ImageView jzgsImg;
	
	/**
	 * Chart button on the intervention tile. Tapping it opens WeightChart2Activity for the shown
	 * date, separately from the tile's own tap.
	 */
	private ImageView gyxmImage;
	
	/**
	 * Previous-week and next-week buttons. The next-week button is GONE whenever datePage is 0, so
	 * from the current week the user can only go back.
	 */
	private Button mBeforeWeek;
	private Button mAfterWeek;
	
	//营养饮食界面
	private TextView caloriePlanToday;
	/**
	 * Filled by setLayout from totalCalorie and the plan value in jo: target, logged amount,
	 * remaining amount and a progress bar. The amounts are in calories or in baodian, depending on
	 * the user type.
	 */
	private TextView assignedCalorie;
	private TextView gapCalorie;
	private ProgressBar calorieProgress;
	//运动量
	private TextView yundongkaluli;
	//运动数据
	private TextView yundongDetail;
	//干预项目数据
	private StringBuilder gyxmString= new StringBuilder();
	//干预项目签所有数值
	public String[] signs_nubmer;
	
	/**
	 * Shared response object for the shown day. This class only reads it, in getObjectData,
	 * setLayoutBoolean, setLayout and onClick, and never assigns it after the initializer. Because
	 * it is static, every instance of this activity sees the same object.
	 */
	public static JSONObject jo=new JSONObject();
	/**
	 * Raw sign values by fixed index: 0 weight, 1 waist, 2 hip, 3 urine ketone, 4 bowel, 5 drink,
	 * 6 vitamin, 7 blood pressure, 8 blood sugar, 9 cholesterol, 10 triglycerides, 11 other, 12
	 * body temperature. getData replaces the array with 13 nulls, and getObjectData then fills
	 * every slot with a string that is empty when the value is absent.
	 */
	public static String[] signs = new String[]{"未选择", "未选择", "未选择",
			"未选择", "未选择", "未选择", "未选择", "未选择",
			"未选择", "未选择", "未选择", "未选择","未选择"};
	/**
	 * Satiety and ease scores that are passed to LoseWeightFeelActivity. They start at -2, become
	 * -1 when the response has no feel object, and otherwise take the optInt values, which are 0
	 * for an absent key.
	 */
	private int baofugan=-2;
	private int qingsongchengdu=-2;
	/**
	 * Meal arrays for the shown day, kept static so they outlive this instance. getData resets
	 * them to empty arrays. getObjectData replaces them with the response arrays, which are null
	 * when a meal key is missing.
	 */
	public static JSONArray breakfast=new JSONArray();
	public static JSONArray lunch=new JSONArray();
	public static JSONArray dinner=new JSONArray();
	public static JSONArray other=new JSONArray();
	public static JSONArray menuArray=new JSONArray();
	/**
	 * Status strings that are compared with "1". dietStatus lights the diet tile in
	 * setLayoutBoolean. This class assigns none of these fields beyond their initial empty value.
	 */
	public static String dietStatus="";
	public static String breakfastStatus="";
	public static String lunchStatus="";
	public static String dinnerStatus="";
	public static String otherStatus="";
	public static String breakfastTime="";
	public static String lunchTime="";
	public static String dinnerTime="";
	public static String otherTime="";
	/**
	 * Latest known weight from last_weight, stored as "0" when the response has none. onClick uses
	 * it as the WEIGHT fallback when the day has no weight sign.
	 */
	private String weight;
	private String physical="";
	private String feel;
	/**
	 * Photo array and description for the shown day. They light the photo tile and are passed as
	 * strings to the photo upload screen.
	 */
	private JSONArray pics;
	private String picDes="";	
	/**
	 * Report images and text from the disease object, passed to the report upload screen. Both are
	 * empty when that object is absent.
	 */
	private JSONArray tijianImg;
	private String dietitianReply;
	private String dietitianVoiceReply;
	/**
	 * Boxed sum of the day's meal values, in calories or in baodian. It stays null until onResume
	 * first sets it to 0, and setLayout unboxes it, so onResume or getData must run before any
	 * setLayout.
	 */
	private Float totalCalorie;
	/**
	 * Sum of sportcalorie over the day's sport entries, with their names joined by newlines.
	 * setLayoutBoolean builds both after getObjectData has reset them.
	 */
	private Float sportKaluli=0.0f;
	private String sportDetail="";
	/**
	 * Copied from jo by getObjectData before setLayoutBoolean reads it. The value "1" lights the
	 * period tile.
	 */
	private String menstruation_status="";//月经状态
	private String smr_status="";//生命体征状态
	/* 侧滑 item */
	HorizontalScrollView hScrollView;
	/**
	 * Row of weekday tabs inside the horizontal scroll view. Week changes animate it in from the
	 * left or from the right.
	 */
	LinearLayout hsLinearLayout;
	/**
	 * Marker images under the weekday tabs. Each clickXxx method makes one marker visible and
	 * hides the other six, which marks the chosen day.
	 */
	ImageView aMonday;
	ImageView aTuesday;
	ImageView aWednesday;
	ImageView aThursday;
	ImageView aFriday;
	ImageView aSaturday;
	ImageView aSunday;
	/**
	 * Weekday tabs. Each shows either its weekday name, '今日', or the chosen date as MM/dd, and its
	 * clickability decides whether the user may pick that day.
	 */
	TextView monday;
	TextView tuesday;
	TextView wednesday;
	TextView thursday;
	TextView friday;
	TextView saturday;
	TextView sunday;
	/**
	 * Weekday index of the selected day, 1 for Monday through 7 for Sunday, set by getData and the
	 * clickXxx methods. onClick uses n minus the tapped tab's index as the number of days to step
	 * back.
	 */
	int n;
	/**
	 * Number of weeks the shown week lies before the current one; 0 is the current week. The
	 * previous-week button and a right swipe add one, and the next-week button and a left swipe
	 * subtract one. getData and the clickXxx methods choose tab states from whether it is zero,
	 * negative or positive.
	 */
	int datePage=0;
	private String fromPage;//记录跳转过来的页面
	/**
	 * Counts resumes after arriving from AddUserNormalDataActivity. The diet tile is clicked
	 * automatically only while the count is still 1, which is the first resume.
	 */
	private int autoClickTime=1;//进入此页面默认点击营养饮食一次

	/**
	 * Read once in onCreate. It selects baodian sums over calorie sums in getObjectData and
	 * setLayout. setLayout's intervention text and onClick's choice of editor call
	 * CommonUtils.isYiLeWeiUser() again instead of reading this field.
	 */
	private boolean isYiLeWeiUser=false;//是否按饱点计算的用户

	/**
	 * Both date and today start as the current day formatted yyyy-MM-dd, so without a DATE extra
	 * the screen opens on today in the current week.
	 */
	public HealthDiaryActivity() {
	    date = DateUtils.dateFormat(new Date(), "yyyy-MM-dd");
	    today = DateUtils.dateFormat(new Date(), "yyyy-MM-dd");
    }
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registers for task callbacks before any request can be sent. The first request comes
		// from getData in onResume, and the matching removal is in onDestroy.
		HttpTaskObserver.add(this);
        mContext = this;
        setContentView(R.layout.activity_health_diary_main);
        AppHeaderUi.setTitle(this, "健康日记");
        AppHeaderUi.setRightBtnTxt(this, "隐私设置");
		isYiLeWeiUser=CommonUtils.isYiLeWeiUser();
		// Kept so that onResume can open the diet screen automatically when the caller is
		// AddUserNormalDataActivity.
		fromPage=getIntent().getStringExtra("com.nu.extra.from.page");
		// A non-empty DATE extra opens the diary on that day instead of today. datePage is seeded
		// from DateUtils.getWeeksBetweenTime for that day, so the strip and the week buttons start
		// on that day's week.
		if (!TextUtils.isEmpty(getIntent().getStringExtra("DATE"))){
			date=getIntent().getStringExtra("DATE");
			datePage=DateUtils.getWeeksBetweenTime(date, today);
		}
    }

	/**
	 * Opens the privacy settings screen with request code 0. When that screen closes, onResume
	 * runs again and reloads the shown day.
	 */
	public void rightTxtBtnClick(View view){
		startActivityForResult(new Intent(mContext, HealthDiaryPrivacySetActivity.class),0);
	}

	/**
	 * Looks up every view and sets this activity as the click listener. onResume calls it on every
	 * resume, so the lookups and listeners are repeated each time. It must run before getData,
	 * which writes to the weekday tabs and markers.
	 */
	private void init(){
        mBeforeWeek=(Button)findViewById(R.id.select_before_week);
        mBeforeWeek.setOnClickListener(this);
        mAfterWeek=(Button)findViewById(R.id.select_after_week);
        mAfterWeek.setOnClickListener(this);

		gyxmText=(TextView)findViewById(R.id.hd_show_text);
		gyxmImage=(ImageView)findViewById(R.id.hd_gyxm_image);
		gyxmImage.setOnClickListener(this);
		
		gyxm=(RelativeLayout)findViewById(R.id.hd_gyxm_layout);
		gyxm.setOnClickListener(this);
		yinshi=(RelativeLayout)findViewById(R.id.hd_yinshi_layout);
		yinshi.setOnClickListener(this);		
		yundong=(RelativeLayout)findViewById(R.id.hd_yundong_layout);
		yundong.setOnClickListener(this);
		yuejing=(RelativeLayout)findViewById(R.id.hd_yuejing_layout);
		yuejing.setOnClickListener(this);
		smr=(RelativeLayout)findViewById(R.id.hd_smr_layout);
		smr.setOnClickListener(this);

		jzgs=(RelativeLayout)findViewById(R.id.hd_jzgs_layout);
		jzgs.setOnClickListener(this);
		sczp=(RelativeLayout)findViewById(R.id.hd_sczp_layout);
		sczp.setOnClickListener(this);
		scbg=(RelativeLayout)findViewById(R.id.hd_scbg_layout);
		scbg.setOnClickListener(this);
		yyshf=(RelativeLayout)findViewById(R.id.hd_yyshf_layout);
		yyshf.setOnClickListener(this);
		geRenPhoto=(TextView)findViewById(R.id.hd_sczp);
		geRenPhoto.setOnClickListener(this);
		tiJianPhoto=(TextView)findViewById(R.id.hd_scbg);
		tiJianPhoto.setOnClickListener(this);
		
		gyxmImg=(ImageView)findViewById(R.id.hd_ic_ganyuxiangmu);
		yinshiImg=(ImageView)findViewById(R.id.hd_ic_yinshi);
		yundongImg=(ImageView)findViewById(R.id.hd_ic_yundong);
		yuejingImg=(ImageView)findViewById(R.id.hd_ic_yuejing);
		smrImg=(ImageView)findViewById(R.id.hd_ic_smr);
		jzgsImg=(ImageView)findViewById(R.id.hd_ic_jzgs);
		sczpImg=(ImageView)findViewById(R.id.hd_ic_sczp);
		scbgImg=(ImageView)findViewById(R.id.hd_ic_scbg);
		yyshfImg=(ImageView)findViewById(R.id.hd_ic_yyshf);
		
		caloriePlanToday=(TextView)findViewById(R.id.hd_yinshi_zhibiao);
		calorieProgress=(ProgressBar)findViewById(R.id.hd_yinshi_line);
		assignedCalorie=(TextView)findViewById(R.id.hd_yinshi_registed);
		gapCalorie=(TextView)findViewById(R.id.hd_yinshi_total);
		
		yundongkaluli=(TextView)findViewById(R.id.hd_yundongkaluli);
		yundongDetail=(TextView)findViewById(R.id.hd_yundong_detail);

		// Sets up the weekday strip and its swipe handling. It must follow the week-button lookups
		// above, because the swipe listener changes those buttons' visibility.
		initSjqhViews();
	}



	
	/**
	 * Applies the tile flags and totals to the views. It reads jo, totalCalorie, sportKaluli and
	 * sportDetail, so it must run after getObjectData and setLayoutBoolean, as update() does.
	 */
	private void setLayout(){
		// With intervention data the tile shows the lines built in setLayoutBoolean. Without it,
		// the tile lists the items that can be recorded.
		if (gyxmB){
			gyxm.setBackgroundResource(R.drawable.bg_item_cal_template_s);
			gyxmText.setText(gyxmString.toString());
			gyxmImage.setImageResource(R.drawable.btn_health_diary_chart_s);
			gyxmImg.setImageResource(R.drawable.ic_health_ganyuxiangmu_s);
		}else {
			// Users for whom isYiLeWeiUser() is true get the same item list without the urine
			// ketone item.
			if (CommonUtils.isYiLeWeiUser()){
				gyxmText.setText("体重    腰围    臀围    血压    空腹血糖    胆固醇    甘油三酯    有无便秘    其它异常");
			}else {
				gyxmText.setText("体重    腰围    臀围    尿酮    血压    空腹血糖    胆固醇    甘油三酯    有无便秘    其它异常");
			}
			gyxm.setBackgroundResource(R.drawable.bg_item_cal_template);
			gyxmImage.setImageResource(R.drawable.btn_health_diary_chart);
			gyxmImg.setImageResource(R.drawable.ic_health_ganyuxiangmu);
		}
		
		// The reply tile lights when the dietitian left both a text reply and a voice reply.
		if (yyshfB){
			yyshf.setBackgroundResource(R.drawable.bg_item_cal_template_s);
			yyshfImg.setImageResource(R.drawable.ic_health_yingyangshihuifu);
		}else {
			yyshf.setBackgroundResource(R.drawable.bg_item_cal_template);
			yyshfImg.setImageResource(R.drawable.ic_health_yingyangshihuifu_s);
		}
		
		if (jzgsB){
			jzgs.setBackgroundResource(R.drawable.bg_item_cal_template_s);
			jzgsImg.setImageResource(R.drawable.ic_health_jzgs_s);
		}else {
			jzgs.setBackgroundResource(R.drawable.bg_item_cal_template);
			jzgsImg.setImageResource(R.drawable.ic_health_jzgs);
		}
		
		// The photo link text turns #999999 grey when the photo tile is lit and takes the other
		// literal color otherwise. The report tile below follows the same pattern.
		if (sczpB){
			sczp.setBackgroundResource(R.drawable.bg_item_cal_template_s);
			sczpImg.setImageResource(R.drawable.ic_health_sczp_s);
			geRenPhoto.setTextColor(Color.parseColor("#999999"));
		}else {
			sczp.setBackgroundResource(R.drawable.bg_item_cal_template);
			sczpImg.setImageResource(R.drawable.ic_health_sczp);
			geRenPhoto.setTextColor(Color.parseColor("#21acba"));
		}
		
		if (scbgB){
			scbg.setBackgroundResource(R.drawable.bg_item_cal_template_s);
			scbgImg.setImageResource(R.drawable.ic_health_scbg_s);
			tiJianPhoto.setTextColor(Color.parseColor("#999999"));
		}else {
			scbg.setBackgroundResource(R.drawable.bg_item_cal_template);
			scbgImg.setImageResource(R.drawable.ic_health_scbg);
			tiJianPhoto.setTextColor(Color.parseColor("#21acba"));
		}
		
		// Sport calories and names are visible only when the day has at least one sport entry.
		// Otherwise both views are GONE and take no space.
		if (yundongB){
			yundongkaluli.setVisibility(View.VISIBLE);
			yundongDetail.setVisibility(View.VISIBLE);
			yundong.setBackgroundResource(R.drawable.bg_item_cal_template_s);
			yundongImg.setImageResource(R.drawable.ic_health_yundong_s);
		}else {
			yundongkaluli.setVisibility(View.GONE);
			yundongDetail.setVisibility(View.GONE);
			yundong.setBackgroundResource(R.drawable.bg_item_cal_template);
			yundongImg.setImageResource(R.drawable.ic_health_yundong);
		}
		
		if (smrB){
			smr.setBackgroundResource(R.drawable.bg_item_cal_template_s);
			smrImg.setImageResource(R.drawable.ic_health_smr_s);
		}else {
			smr.setBackgroundResource(R.drawable.bg_item_cal_template);
			smrImg.setImageResource(R.drawable.ic_health_smr);
			
		}
		
		// A male user has the period tile hidden, and its flag is then ignored.
		if (CommonUtils.getSelfInfo().sex==User.SEX_MALE){
			yuejing.setVisibility(View.GONE);
		}else {
			yuejing.setVisibility(View.VISIBLE);
			if (yuejingB) {
				yuejing.setBackgroundResource(R.drawable.bg_item_cal_template_s);
				yuejingImg.setImageResource(R.drawable.ic_health_yuejing_s);
			} else {
				yuejing.setBackgroundResource(R.drawable.bg_item_cal_template);
				yuejingImg.setImageResource(R.drawable.ic_health_yuejing);
			}
		}
		
		// The progress bar drawable follows the diet flag: a day with dietStatus "1" gets
		// bg_hd_progressbar2, and any other day gets bg_hd_progressbar1.
		if (yinshiB){
			yinshi.setBackgroundResource(R.drawable.bg_item_cal_template_s);
			yinshiImg.setImageResource(R.drawable.ic_health_yinshi_s);
			//控制进度条图标形状
			calorieProgress.setProgressDrawable(getResources().getDrawable(R.drawable.bg_hd_progressbar2));
		}else {
			yinshi.setBackgroundResource(R.drawable.bg_item_cal_template);
			yinshiImg.setImageResource(R.drawable.ic_health_yinshi);
			//控制进度条图标形状
			calorieProgress.setProgressDrawable(getResources().getDrawable(R.drawable.bg_hd_progressbar1));
		}
		// Percentage of the daily target already logged. One of the two branches below computes
		// it, and it is then fed to the progress bar.
		int yinshiProgress;
		//控制营养饮食
		if (isYiLeWeiUser){
			caloriePlanToday.setText("今日目标"+CommonUtils.getOne((float)jo.optDouble("plan_baodian"))+"饱点");
			assignedCalorie.setText(totalCalorie+" 饱点已登记");
			yinshiProgress=(int)( (totalCalorie*100)/jo.optDouble("plan_baodian"));
			// The remaining amount is shown only while the integer target exceeds the rounded
			// total. Example: plan 20 and total 15 give 20 - 15 = 5 > 0, formatted by
			// CommonUtils.getOne. Plan 20 and total 19.6 give 20 - 20 = 0, so 0.0 is shown even
			// though 0.4 remains.
			if (jo.optInt("plan_baodian")-Math.round(totalCalorie)>0){
				gapCalorie.setText(""+ CommonUtils.getOne((float)(jo.optDouble("plan_baodian")-totalCalorie))+"饱点");
			}else {
				gapCalorie.setText(""+0.0+"饱点");
			}

		}else {
			// Calorie users see the logged total rounded to one decimal by
			// Math.round(total*10)/10f, so 1234.56 is shown as 1234.6.
			caloriePlanToday.setText("今日目标"+jo.optInt("plan_calorie")+"千卡");
			assignedCalorie.setText((Math.round(totalCalorie*10))/10f+" 千卡已登记");
			int planCalorie=jo.optInt("plan_calorie");
			//没有目标时进度为0，避免除以0
			yinshiProgress=planCalorie!=0?(Math.round(totalCalorie*100))/planCalorie:0;
			// The gap is shown only while the plan minus the rounded total is positive. With plan
			// 1500 and total 1234.56, 1500 - 1235 = 265 > 0, so the text is 1500 minus 1234.6,
			// roughly 265.4 in float arithmetic.
			if (jo.optInt("plan_calorie")-Math.round(totalCalorie)>0){
				gapCalorie.setText((jo.optInt("plan_calorie")-(Math.round(totalCalorie*10))/10f)+"千卡");
			}else {
				gapCalorie.setText(""+0.0+"千卡");
			}
		}

		// ProgressBar clamps the value to its range, so a total above the target shows a full bar.
		calorieProgress.setProgress(yinshiProgress);

		//控制运动界面数据
		//运动量
		yundongkaluli.setText((Math.round(sportKaluli*10))/10f+"千卡");
		//运动类型
		yundongDetail.setText(sportDetail);

	}

	/**
	 * 判断数据那个需要显示和未选择
	 * 如果如果有数据开始选择进行显示
	 * 干预项目部分 月经生命体征等等部分
	 */
	private void setLayoutBoolean(){
		// Rebuilds the intervention summary from scratch. It calls equals on every signs entry, so
		// getObjectData must first replace the nulls that getData leaves in signs; update() keeps
		// that order.
		gyxmString=new StringBuilder();
		// Visits all 13 slots in index order, so the summary lists items in that fixed order, one
		// item per line.
		for (int i=0;i<signs.length;i++){
			// Empty values are skipped. Any non-empty value lights the intervention tile, even a
			// code that the switch below does not map.
			if (!signs[i].equals("")){
				gyxmB=true;
				// Each case appends a label, the value and a unit to the summary, and stores a
				// short display form in signs_nubmer at the same index. onClick passes that array
				// to the intervention editor as "value".
				switch (i) {
					// weight
					case 0:
						gyxmString.append("体重是");
						gyxmString.append(signs[0]);
						gyxmString.append("kg");
						// Example: a weight of "62.5" gives the summary line 体重是62.5kg and the
						// display form 62.5kg.
						signs_nubmer[i]=signs[0]+"kg";
						break;
					//waist
					case 1:
						gyxmString.append("腰围是");
						gyxmString.append(signs[i]);
						gyxmString.append("cm");
						signs_nubmer[i]=signs[i]+"cm";
						break;
					//hip
					case 2:
						gyxmString.append("臀围是");
						gyxmString.append(signs[i]);
						gyxmString.append("cm");
						signs_nubmer[i]=signs[i]+"cm";
						break;
					//piss
					case 3:
						// Urine ketone is stored as a code from -1 to 4. A value outside that set
						// appends no text but still receives a newline, and its signs_nubmer slot
						// stays null.
						if(signs[i].equals("-1")){
							gyxmString.append("尿酮未检测");
							signs_nubmer[i]="未检测";
						}else if(signs[i].equals("0")){
							gyxmString.append("尿酮无显示");
							signs_nubmer[i]="无显示";
						}else if(signs[i].equals("1")){
							gyxmString.append("尿酮 +");
							signs_nubmer[i]="+";
						}else if(signs[i].equals("2")){
							gyxmString.append("尿酮 ++");
							signs_nubmer[i]="++";
						}else if(signs[i].equals("3")){
							gyxmString.append("尿酮 +++");
							signs_nubmer[i]="+++";
						}else if(signs[i].equals("4")){
							gyxmString.append("尿酮 ++++");
							signs_nubmer[i]="++++";
						}
						break;
					//pb
					case 4:
						// Bowel codes run from 0 to 3. Any other non-empty value falls back to the
						// same text as code 0.
						if(signs[i].equals("0")){
							gyxmString.append("未排便");
							signs_nubmer[i]="未排便";
						}else if(signs[i].equals("1")){
							gyxmString.append("排便一次");
							signs_nubmer[i]="排便一次";
						}else if(signs[i].equals("2")){
							gyxmString.append("排便两次");
							signs_nubmer[i]="排便两次";
						}else if(signs[i].equals("3")){
							gyxmString.append("排便三次及以上");
							signs_nubmer[i]="排便三次及以上";
						}else {
							gyxmString.append("未排便");
							signs_nubmer[i]="未排便";
						}
						break;
					//drink
					case 5:
						gyxmString.append("饮水量是");
						gyxmString.append(signs[i]);
						gyxmString.append("ml");
						signs_nubmer[i]=signs[i]+"ml";
						break;
					//vitamin
					case 6:
						// Vitamin codes run from 0 to 2. Any other value leaves an empty line and
						// a null display slot, as with urine ketone.
						if(signs[i].equals("0")){
							gyxmString.append("未服用维生素");
							signs_nubmer[i]="未服用";
						}else if(signs[i].equals("1")){
							gyxmString.append("服用一次维生素");
							signs_nubmer[i]="服用一次";
						}else  if(signs[i].equals("2")){
							gyxmString.append("服用两次维生素");
							signs_nubmer[i]="服用两次";
						}
						break;
					//h_blood_pressure
					case 7:
						// signs[7] already holds the high and low values joined by a slash. "120"
						// and "80" from getObjectData therefore end up as 血压是120/80mmHg.
						gyxmString.append("血压是");
						gyxmString.append(signs[i]);
						gyxmString.append("mmHg");
						signs_nubmer[i]=signs[i]+"mmHg";
						break;
					//blood_sugar
					case 8:
						gyxmString.append("空腹血糖是");
						gyxmString.append(signs[i]);
						gyxmString.append("nmol/L");
						signs_nubmer[i]=signs[i]+"nmol/L";
						break;
					//cholesterol
					case 9:
						gyxmString.append("胆固醇是");
						gyxmString.append(signs[i]);
						gyxmString.append("nmol/L");
						signs_nubmer[i]=signs[i]+"nmol/L";
						break;
					//triglycerides
					case 10:
						gyxmString.append("甘油三酯是");
						gyxmString.append(signs[i]);
						gyxmString.append("nmol/L");
						signs_nubmer[i]=signs[i]+"nmol/L";
						break;
					//other
					case 11:
						// Free text with no unit, shown and stored as entered.
						gyxmString.append("其它：");
						gyxmString.append(signs[i]);
						signs_nubmer[i]=signs[i];
						break;
					//body_temperature
					case 12:
						gyxmString.append("体温：");
						gyxmString.append(signs[i]);
						gyxmString.append("℃");
						signs_nubmer[i]=signs[i]+"℃";
						break;
					default:
						break;
				}
				// Every non-empty item ends with a newline, so the summary has one line per item
				// and a trailing newline.
				gyxmString.append("\n");
			}
		}
		
		// The reply tile lights only when both the text reply and the voice reply are non-empty.
		// getObjectData sets both to "" when the signs object is absent.
		if (dietitianReply!=null&&!dietitianReply.equals("")&&!dietitianVoiceReply.equals("")){

			yyshfB=true;
		}
		// The period and vital-signs tiles light when their status strings, copied from jo by
		// getObjectData, equal "1".
		if (menstruation_status.equals("1")){
		    yuejingB = true;
		}
		if (smr_status.equals("1")){
		    smrB=true;
		}
		// The feel tile lights when there is feel text or when either score is not -1. With no
		// feel object, getObjectData sets feel to the "" literal and both scores to -1, which
		// leaves the tile unlit. A feel object with absent scores gives 0 for both and lights it.
		if (feel!=""||baofugan!=-1||qingsongchengdu!=-1){
			jzgsB=true;
		}
		// Lit by a photo description or by at least one photo. pics is null when the photo
		// object has no pic array.
		if (picDes!=""||(pics!=null&&pics.length()>0)){
			sczpB=true;
		}
		// Any non-empty sport array lights the sport tile and is summed here rather than in
		// getObjectData. The totals it adds to were reset in getObjectData just before.
		if (jo.optJSONArray("sport")!=null&&jo.optJSONArray("sport").length()>0){
			yundongB=true;
			JSONArray sportArray=jo.optJSONArray("sport");
			for (int i=0;i<sportArray.length();i++){
				final JSONObject sport;
				try {
					sport = sportArray.getJSONObject(i);
					// Calories are added before the name is read, so an entry whose sportname
					// lookup throws still counts toward sportKaluli but adds no name. An entry
					// that is not a JSON object is skipped entirely.
					sportKaluli=sportKaluli+Float.parseFloat(sport.getString("sportcalorie"));
					sportDetail=sportDetail+sport.getString("sportname")+"\n";
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

		}
		// The diet tile follows dietStatus, not whether any meal was logged.
		if (dietStatus.equals("1")){
			yinshiB=true;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		UmengRegistry.analytics().onPageEnd("HealthDiaryActivity");
	}

	@Override
	public void onResume() {
		// Each resume rebuilds the view references, zeroes the sport and diet totals, sets the
		// week buttons for the current datePage and requests the shown day again. Returning from
		// any screen opened here therefore shows fresh data.
		super.onResume();
		HttpObserverUi.ensureRegistered(this);
		UmengRegistry.analytics().onPageStart("HealthDiaryActivity");
		init();
		// Sets the boxed totals before any response can be applied, so setLayout never unboxes a
		// null.
		totalCalorie=sportKaluli=0.0f;
		sportDetail="";
		// A negative datePage matches neither branch and leaves both buttons as the layout
		// declares them.
		if(datePage>0){
			mBeforeWeek.setVisibility(View.VISIBLE);
			mAfterWeek.setVisibility(View.VISIBLE);
		}else if (datePage==0){
			mBeforeWeek.setVisibility(View.VISIBLE);
			mAfterWeek.setVisibility(View.GONE);
		}
		getData(date);
		// After arriving from AddUserNormalDataActivity, the diet tile is clicked once so that its
		// screen opens. autoClickTime stops later resumes from opening it again.
		if (fromPage!=null&&fromPage.equals("AddUserNormalDataActivity")){
			if (autoClickTime==1) {
				yinshi.performClick();
			}
			autoClickTime++;
		}
	}

	private void dismissPd() {
		ActivityProgressUi.cancel(this);
	}

	@Override
	public void update(HttpTask task) {
		if (task instanceof GetSignsTask) {
			// The order is required: getObjectData fills signs and resets the totals,
			// setLayoutBoolean derives flags and sport totals from them, and setLayout draws the
			// result.
			getObjectData();
			setLayoutBoolean();
			setLayout();
		} else if (task instanceof GetMenstruationBasicDataTask) {
			Intent intent = new Intent();
			// When the stored period length, cycle length and last date are all set, the user goes
			// to the period record screen. If any of them is missing, the user goes to the basic
			// setup screen first. Here -1 marks an unset number.
			if (PreferenceHelper.getInt("prefs_menstruation_days") != -1
					&& PreferenceHelper.getInt("prefs_menstruation_cycle") != -1
					&& !TextUtils.isEmpty(PreferenceHelper.getString("prefs_menstruation_last_date"))) {
				intent.setClass(this, MenstruationSetActivity.class);
			} else {
				intent.setClass(this, MenstruationBasicDataSetActivity.class);
			}
			// Both target screens receive the user's id under the same extra key.
			intent.putExtra("com.nu.extra.id", CommonUtils.getSelfInfo().userId);
			startActivity(intent);
		}
	}
	/**
	 * Copies the fields of jo into this activity's state and sums the meal values. It reassigns
	 * every signs slot, the replies, weight, feel, photos and report data. Of the tile flags, it
	 * sets only scbgB.
	 */
	private void getObjectData(){
		// The totals are reset here as well, so a second response for the same day does not add
		// onto the first.
		totalCalorie=sportKaluli=0.0f;
		sportDetail="";
		menstruation_status=jo.optString("menstruation_status");
		smr_status=jo.optString("smr_status");
		JSONObject signs_obj=jo.optJSONObject("signs");

		// Without a signs object, every slot becomes "" rather than null, so setLayoutBoolean
		// finds no sign data and no reply.
		if(signs_obj==null){
			Arrays.fill(signs,"");
			dietitianReply="";
			dietitianVoiceReply="";
		}else{
			//初始化
			signs[0]=signs_obj.optString("weight");
			// optString returns "" for an absent key, so every slot holds a string and absent
			// values read as empty.
			signs[1]=signs_obj.optString("waist");
			signs[2]=signs_obj.optString("hip");
			signs[3]=signs_obj.optString("piss");
			signs[4]=signs_obj.optString("pb");
			signs[5]=signs_obj.optString("drink");
			signs[6]=signs_obj.optString("vitamin");
			// Blood pressure is stored as high/low only when the high value exists. A low value
			// without a high one is dropped.
			if(!signs_obj.optString("h_blood_pressure").equals("")){
				signs[7]=signs_obj.optString("h_blood_pressure")+"/"+signs_obj.optString("d_blood_pressure");
			}else{
				signs[7]="";
			}
			signs[8]=signs_obj.optString("blood_sugar");
			signs[9]=signs_obj.optString("cholesterol");
			signs[10]=signs_obj.optString("triglycerides");
			signs[11]=signs_obj.optString("other");
			signs[12]=signs_obj.optString("body_temperature");

			// Both reply strings come from the signs object, and an absent key gives "".
			dietitianReply=signs_obj.optString("expert_comment");
			dietitianVoiceReply=signs_obj.optString("expert_comment_audio");
		}
		// Without an eating object, the meal arrays keep the empty arrays that getData set, and
		// totalCalorie stays 0.
		JSONObject eatings_obj=jo.optJSONObject("eating");
		if(eatings_obj!=null){
			// These assignments overwrite the static meal fields. A missing meal key leaves that
			// field null, which the null checks below skip.
			breakfast=eatings_obj.optJSONArray("breakfast");
			lunch=eatings_obj.optJSONArray("lunch");
			dinner=eatings_obj.optJSONArray("dinner");
			other=eatings_obj.optJSONArray("other");
			// Sums one meal into totalCalorie. For a baodian user, entries with baodian 2 and 1.5
			// add 3.5, and an entry without baodian adds 0. Calorie users add the foodheat values
			// instead.
			if (breakfast!=null){
				for (int i=0;i<breakfast.length();i++){
					try {
						if (isYiLeWeiUser){
							totalCalorie=totalCalorie+(float)breakfast.getJSONObject(i).optDouble("baodian", 0);
						}else {
							// Empty foodheat strings are skipped before StringParser.toFloat sees
							// them. A non-object entry throws JSONException, is skipped, and has
							// its stack trace printed.
							if(!breakfast.getJSONObject(i).optString("foodheat").equals("")){
								totalCalorie=totalCalorie+StringParser.toFloat(breakfast.getJSONObject(i).optString("foodheat"));
							}
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
			// Lunch, dinner and other follow the same rule as breakfast and add into the same
			// totalCalorie.
			if (lunch!=null){
				for (int i=0;i<lunch.length();i++){
					try {
						if (isYiLeWeiUser) {
							totalCalorie=totalCalorie+(float)lunch.getJSONObject(i).optDouble("baodian", 0);
						}else {
							if(!lunch.getJSONObject(i).optString("foodheat").equals("")){
								totalCalorie=totalCalorie+StringParser.toFloat(lunch.getJSONObject(i).optString("foodheat"));
							}
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
			if (dinner!=null){
				for (int i=0;i<dinner.length();i++){
					try {
						if (isYiLeWeiUser){
							totalCalorie=totalCalorie+(float)dinner.getJSONObject(i).optDouble("baodian", 0);
						}else {
							if(!dinner.getJSONObject(i).optString("foodheat").equals("")){
								totalCalorie=totalCalorie+StringParser.toFloat(dinner.getJSONObject(i).optString("foodheat"));
							}
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
			if (other!=null){
				for (int i=0;i<other.length();i++){
					try {
						if (isYiLeWeiUser){
							totalCalorie=totalCalorie+(float)other.getJSONObject(i).optDouble("baodian", 0);
						}else {
							if(!other.getJSONObject(i).optString("foodheat").equals("")){
								totalCalorie=totalCalorie+StringParser.toFloat(other.getJSONObject(i).optString("foodheat"));
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}
		// Keeps weight numeric for the WEIGHT choice in onClick.
		weight= jo.optString("last_weight");
		if(weight.equals(""))weight="0";

		// No feel object gives empty text and scores of -1, the values that setLayoutBoolean
		// treats as nothing recorded.
		JSONObject feel_obj=jo.optJSONObject("feel");
		if(feel_obj==null){
			feel="";
			baofugan=-1;
			qingsongchengdu=-1;
		}else{
			feel=feel_obj.optString("feel");
			baofugan=feel_obj.optInt("satiety");
			qingsongchengdu=feel_obj.optInt("ease");

		}
		// No photo object gives an empty array and an empty description. onClick checks pics for
		// null before sending it.
		JSONObject pics_obj=jo.optJSONObject("photo");
		if(pics_obj==null){
			pics=new JSONArray();
			picDes="";
		}else{
			pics=pics_obj.optJSONArray("pic");
			picDes=pics_obj.optString("des");
		}
		// The report tile lights when the disease object has text or at least one image. scbgB is
		// cleared when the object is absent. When the object is present but empty, scbgB keeps the
		// false that getData set.
		JSONObject tijian_obj=jo.optJSONObject("disease");
		if(tijian_obj==null){
			scbgB=false;
			tijianImg=new JSONArray();
			physical="";
		}else{
			physical=tijian_obj.optString("physical");
			tijianImg=tijian_obj.optJSONArray("img");
			if((physical!=null&&physical.length()>0)||(tijianImg!=null&&tijianImg.length()>0)){
				scbgB=true;
			}

		}
	}	

	@Override
    public void onClick(View v) {
		// Opens one of two intervention editors, chosen by isYiLeWeiUser() at tap time, and passes
		// the date and the display forms from setLayoutBoolean. signs_nubmer can hold nulls for
		// items without data. Request code 1 is used, and returning reloads the day through
		// onResume.
		if(v==gyxm){
			Intent intent = new Intent();
			if (CommonUtils.isYiLeWeiUser()){
				intent.setClass(mContext, Ganyuxiangmu2Activity.class);
			}else {
				intent.setClass(mContext, GanyuxiangmuActivity.class);
			}
			intent.putExtra("DAY", date);
			intent.putExtra("value",signs_nubmer);
			startActivityForResult(intent,1);
		}else if(v==gyxmImage){
			// The chart screen receives the date and the user's id but no sign values.
			Intent intent = new Intent();
			intent.setClass(mContext, WeightChart2Activity.class);
			intent.putExtra("DAY", date);
			intent.putExtra("USERID", CommonUtils.getSelfInfo().userId);
			startActivity(intent);

		}else if(v== yinshi){
			Intent intent = new Intent();
			intent.setClass(this, DietCountActivity.class);
			intent.putExtra("DAY", date);
			startActivity(intent);
		}else if(v== yundong){
			// With sport entries the counting screen opens; otherwise the screen for adding
			// today's sport opens. Both receive the same WEIGHT and DAY extras.
			if (jo.optJSONArray("sport")!=null&&jo.optJSONArray("sport").length()>0){
				Intent intent = new Intent();
				intent.setClass(this, SportsCountActivity.class);
				//跳转到SportsCountActivity时将体重存进WEIGHT
				if(signs[0] != null){//signs可能为null
					// A weight recorded for the day wins and is reduced to digits and dots by
					// getNum, so the last two branches give the same value. Otherwise last_weight
					// is used, or "0" when it parses to 0. Example: signs[0] "62.5" sends "62.5",
					// and an empty signs[0] with last_weight "60" sends "60".
					if(signs[0].equals("") && StringParser.toFloat(weight) == 0f){
						intent.putExtra("WEIGHT", "0");
					}else if(signs[0].equals("") && StringParser.toFloat(weight) != 0f){
						intent.putExtra("WEIGHT", weight);
					}else if(!signs[0].equals("") && StringParser.toFloat(weight) == 0f){
						intent.putExtra("WEIGHT", getNum(signs[0]));
					}else{
						intent.putExtra("WEIGHT", getNum(signs[0]));
					}
				}
				intent.putExtra("DAY", date);
				startActivity(intent);
			}else{
				Intent intent = new Intent();
				intent.setClass(this, SportsTodayActivity.class);
				//跳转到SportsTodayActivity时将体重存进WEIGHT
				if(signs[0] != null){//signs可能为null
					if(signs[0].equals("") && StringParser.toFloat(weight) == 0f){
						intent.putExtra("WEIGHT", "0");
					}else if(signs[0].equals("") && StringParser.toFloat(weight) != 0f){
						intent.putExtra("WEIGHT", weight);
					}else if(!signs[0].equals("") && StringParser.toFloat(weight) == 0f){
						intent.putExtra("WEIGHT", getNum(signs[0]));
					}else{
						intent.putExtra("WEIGHT", getNum(signs[0]));
					}
				}
				intent.putExtra("DAY", date);
				startActivity(intent);
			}
		}else if(v== smr){
			Intent intent = new Intent();
			intent.setClass(this, SMRSetActivity.class);
			intent.putExtra("com.nu.extra.id", CommonUtils.getSelfInfo().userId);
			intent.putExtra("CANSELECT", true);
			startActivity(intent);
		}else if(v== yuejing){
			final int userId = CommonUtils.getSelfInfo().userId;
			HttpTasks.send(HealthDiaryActivity.this, new GetMenstruationBasicDataTask(userId));
		}else if(v== jzgs){
			Intent intent = new Intent();
			intent.setClass(this, LoseWeightFeelActivity.class);
			intent.putExtra("DAY", date);
			intent.putExtra("feel", feel);
			intent.putExtra("baofugan", baofugan);
			intent.putExtra("qingsongchengdu", qingsongchengdu);
			startActivity(intent);
		}else if(v== sczp){
			Intent intent = new Intent();
			intent.setClass(this, UpLoadPersonalImageActivity.class);
			intent.putExtra("USERID", CommonUtils.getSelfInfo().userId);
			intent.putExtra("DAY", date);
			if(pics!=null){
				intent.putExtra("pic", pics.toString());
			}
			intent.putExtra("des", picDes);
			startActivity(intent);
		}else if(v== scbg){
			Intent intent = new Intent();
			intent.setClass(this, UpLoadBingLiActivity.class);
			intent.putExtra("USERID", CommonUtils.getSelfInfo().userId);
			intent.putExtra("DAY", date);
			if(tijianImg!=null){
				intent.putExtra("pic", tijianImg.toString());
			}
			intent.putExtra("des",physical);
			startActivity(intent);
		}else if(v== yyshf){
			Intent intent = new Intent();
			intent.setClass(this, DietitianReplyActivity.class);
			intent.putExtra("DietitianReply",dietitianReply);
			intent.putExtra("DiettitianVoiceReply", dietitianVoiceReply);
			startActivity(intent);
		}else if(monday.equals(v)){
			date=DateUtils.getSpecifiedDayBefore(date, n-1);
			getData(date);
			// getData has already selected the tab from the new date's weekday. This call applies
			// the current-week relabel again and leaves n at the tapped index, which matches the
			// new date.
			clickMonday();										
		}else if(tuesday.equals(v)){
			date=DateUtils.getSpecifiedDayBefore(date, n-2);
			getData(date);
			clickTuesday();
		}else if(wednesday.equals(v)){
			date=DateUtils.getSpecifiedDayBefore(date, n-3);
			getData(date);
			clickWednessday();
		}else if(thursday.equals(v)){
			date=DateUtils.getSpecifiedDayBefore(date, n-4);
			getData(date);
			clickThursday();
		}else if(friday.equals(v)){
			date=DateUtils.getSpecifiedDayBefore(date, n-5);
			getData(date);
			clickFriday();
		}else if(saturday.equals(v)){
			date=DateUtils.getSpecifiedDayBefore(date, n-6);
			getData(date);
			clickSaturday();
		}else if(sunday.equals(v)){
			date=DateUtils.getSpecifiedDayBefore(date, n-7);
			getData(date);
			clickSunday();
		}else if(geRenPhoto.equals(v)){
			Intent intent = new Intent();
			intent.setClass(this, ShowHistoryPhotoActivity.class);
			intent.putExtra("type", 1);
			startActivity(intent);
		}else if(tiJianPhoto.equals(v)){
			Intent intent = new Intent();
			intent.setClass(this, ShowHistoryPhotoActivity.class);
			intent.putExtra("type", 2);
			startActivity(intent);
		}else if (mBeforeWeek.equals(v)){
            hsLinearLayout.setAnimation(AnimationUtils.loadAnimation(getBaseContext(),
                    R.anim.scrollview_left_in));
			date = DateUtils.getSpecifiedDayBefore(date, 7);
			datePage++;
			if(datePage>0){
				mBeforeWeek.setVisibility(View.VISIBLE);
				mAfterWeek.setVisibility(View.VISIBLE);
			}else if (datePage==0){
				mBeforeWeek.setVisibility(View.VISIBLE);
				mAfterWeek.setVisibility(View.GONE);
			}
			getData(date);
		}else if (mAfterWeek.equals(v)){
            datePage--;
            if(datePage>0){
                mBeforeWeek.setVisibility(View.VISIBLE);
                mAfterWeek.setVisibility(View.VISIBLE);
            }else if (datePage==0){
                mBeforeWeek.setVisibility(View.VISIBLE);
                mAfterWeek.setVisibility(View.GONE);
            }
			hsLinearLayout.setAnimation(AnimationUtils.loadAnimation(getBaseContext(),
                    R.anim.scrollview_right_in));
			date = DateUtils.getSpecifiedDayBefore(date, -7);
			
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            SimpleDateFormat setDf = new SimpleDateFormat("EEEE");
            Date date1= null;
            // Capping example: Saturday of last week plus 7 days lies after a Wednesday today, so
            // the date field becomes today and the week opens on Wednesday. date1 is parsed again
            // so that the weekday used below matches the capped day.
            try {
                date1 = sdf.parse(date);
                if(date1.compareTo(sdf.parse(today))>0){
                    date = today;
                }
                date1 = sdf.parse(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // getData reloads the capped day and, in the current week, already selects its tab.
            getData(date);

            // Back in the current week, the capped day's tab is selected again from the weekday
            // name that setDf formats in the default locale.
            if (datePage == 0) {
                switch (setDf.format(date1)) {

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
                    case "星期天":
                        clickSunday();
                        break;
                    default:
                        break;
                }
            }
		}
    }

	/**
	 * 把数字从别的数据中分离出来
	 */
	public String getNum(String str){
		// Keeps only the digits and dots of str. Example: "62.5kg" becomes "62.5", and
		// "120/80mmHg" becomes "12080". Callers pass a non-null str; it is trimmed first, and an
		// empty or blank str gives "".
		str=str.trim();
		String digits ="";
		if(str != null && !"".equals(str)) {
			for(int i=0; i<str.length(); i++) {
				// 48 to 57 are the char codes of '0' to '9', and 46 is '.'. Signs, letters and
				// spaces are dropped, and multiple dots are all kept, so "1.2.3" stays "1.2.3".
				if(	 (str.charAt(i) >= 48 && str.charAt(i)<=57) || str.charAt(i) == 46 ) {
					digits += str.charAt(i);
				}
			}
		}
		return digits;
	}
	
	/**
	 * Finds the week strip views, makes each weekday tab a click target, and adds swipe detection
	 * on the scroll view. Each tab's clickability is set afterwards by getData and the clickXxx
	 * methods.
	 */
	private void initSjqhViews(){
		hScrollView=(HorizontalScrollView)findViewById(R.id.hd_sport_horizon_listview);
		hsLinearLayout=(LinearLayout)findViewById(R.id.hd_sport_horizon_listview_linearlayout);
		aMonday=(ImageView)findViewById(R.id.hd_sport_monday_date);
		aTuesday=(ImageView)findViewById(R.id.hd_sport_tuesday_date);
		aWednesday=(ImageView)findViewById(R.id.hd_sport_wednessday_date);
		aThursday=(ImageView)findViewById(R.id.hd_sport_thursday_date);
		aFriday=(ImageView)findViewById(R.id.hd_sport_friday_date);
		aSaturday=(ImageView)findViewById(R.id.hd_sport_saturday_date);
		aSunday=(ImageView)findViewById(R.id.hd_sport_sunday_date);
		monday=(TextView)findViewById(R.id.hd_sport_monday);
		// setOnClickListener also makes a tab clickable. getData, which onResume runs right after
		// init, then sets the intended clickability.
		monday.setOnClickListener(this);
		tuesday=(TextView)findViewById(R.id.hd_sport_tuesday);
		tuesday.setOnClickListener(this);
		wednesday=(TextView)findViewById(R.id.hd_sport_wednesday);
		wednesday.setOnClickListener(this);
		thursday=(TextView)findViewById(R.id.hd_sport_hursday);
		thursday.setOnClickListener(this);
		friday=(TextView)findViewById(R.id.hd_sport_friday);
		friday.setOnClickListener(this);
		saturday=(TextView)findViewById(R.id.hd_sport_saturday);
		saturday.setOnClickListener(this);
		sunday=(TextView)findViewById(R.id.hd_sport_sunday);
		sunday.setOnClickListener(this);
		// Detects horizontal swipes between ACTION_DOWN and ACTION_UP. The position fields belong
		// to this listener instance, and each resume installs a new listener because init calls
		// this method again.
		hScrollView.setOnTouchListener(new View.OnTouchListener() {
			float mPosX;
			float mPosY;
			float mCurrentPosX;
			float mCurrentPosY;
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Only the press position is recorded. Moves in between are ignored, so only the start
			// and end points count.
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				mPosX = event.getX();
				mPosY = event.getY();
			}
			else if (event.getAction() == MotionEvent.ACTION_UP) {
				// Offsets of the release point from the press point, in pixels.
				mCurrentPosX = event.getX() - mPosX;
				mCurrentPosY = event.getY() - mPosY;
				// A rightward drag of more than 150 with less than 40 of vertical drift goes to
				// the previous week, with the same steps as the previous-week button.
				if (mCurrentPosX>150&&Math.abs(mCurrentPosY)<40) {
					hsLinearLayout.setAnimation(AnimationUtils.loadAnimation(getBaseContext(),
                            R.anim.scrollview_left_in));
					date = DateUtils.getSpecifiedDayBefore(date, 7);
					datePage++;
					if(datePage>0){
						mBeforeWeek.setVisibility(View.VISIBLE);
						mAfterWeek.setVisibility(View.VISIBLE);
					}else if (datePage==0){
						mBeforeWeek.setVisibility(View.VISIBLE);
						mAfterWeek.setVisibility(View.GONE);
					}
					getData(date);
				}else if (mCurrentPosX<-150&&Math.abs(mCurrentPosY)<40) {
                    // A leftward drag moves to the next week only while an earlier week is shown.
                    // It mirrors the next-week button, including the cap at today and the
                    // reselection of the tab.
                    if(datePage>0){
                        datePage--;
                        if(datePage>0){
                            mBeforeWeek.setVisibility(View.VISIBLE);
                            mAfterWeek.setVisibility(View.VISIBLE);
                        }else if (datePage==0){
                            mBeforeWeek.setVisibility(View.VISIBLE);
                            mAfterWeek.setVisibility(View.GONE);
                        }
                        hsLinearLayout.setAnimation(AnimationUtils.loadAnimation(getBaseContext(),
                                R.anim.scrollview_right_in));
                        date = DateUtils.getSpecifiedDayBefore(date, -7);
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                        SimpleDateFormat setDf = new SimpleDateFormat("EEEE");
                        Date date1= null;
                        try {
                            date1 = sdf.parse(date);
                            if(date1.compareTo(sdf.parse(today))>0){
                                date = today;
                            }
                            date1 = sdf.parse(date);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                        getData(date);

                        if (datePage == 0) {
                            switch (setDf.format(date1)) {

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
                                case "星期天":
                                    clickSunday();
                                    break;
                                default:
                                    break;
                            }
                        }
                    }else if (datePage==0){
                        // In the current week, a leftward drag leaves the date unchanged. The
                        // buttons are set for week 0 and the row plays the scrollview_tan_left
                        // animation.
                        if(datePage>0){
                            mBeforeWeek.setVisibility(View.VISIBLE);
                            mAfterWeek.setVisibility(View.VISIBLE);
                        }else if (datePage==0){
                            mBeforeWeek.setVisibility(View.VISIBLE);
                            mAfterWeek.setVisibility(View.GONE);
                        }
					hsLinearLayout.setAnimation(AnimationUtils.loadAnimation(getBaseContext(),
							R.anim.scrollview_tan_left));
					// Attached through setLayoutAnimationListener, this listener sets the
					// scrollview_tan_right animation on the row when an animation ends.
					hsLinearLayout.setLayoutAnimationListener(new Animation.AnimationListener() {

						@Override
						public void onAnimationStart(Animation animation) {
						}
						
						@Override
						public void onAnimationRepeat(Animation animation) {
						}
						
						@Override
						public void onAnimationEnd(Animation animation) {
							hsLinearLayout.setAnimation(AnimationUtils.loadAnimation(getBaseContext(),
									R.anim.scrollview_tan_right));
						}
					});
					
				}
				}
			}
			// Returning false leaves the event unconsumed, so the HorizontalScrollView's own touch
			// handling still runs.
			return false;
		}
	});
	
	}
	
	/**
	 * Switches the screen to a day: it clears all per-day state, relabels the strip for that day,
	 * and then requests its data. The tiles change later, in update(). The parameter shadows the
	 * field, so the cap at today below changes the chosen weekday and the request but not
	 * this.date.
	 */
	private void getData(String date){
        // Fresh arrays of nulls. The previous day's values are gone before the response arrives,
        // which is why onClick checks signs[0] for null.
        signs = new String[13];
        signs_nubmer=new String[13];
        // Every tile flag starts false, so a day without data shows every tile unlit.
        gyxmB=false;
        yinshiB=false;
        yundongB=false;
        jzgsB=false;
        sczpB=false;
        scbgB=false;
        yyshfB=false;
        yuejingB=false;
        smrB=false;
        // Replaces the shared static meal arrays with empty ones.
        breakfast=new JSONArray();
        lunch=new JSONArray();
        dinner=new JSONArray();
        other=new JSONArray();
        totalCalorie=0f;
        sportKaluli=0f;
        sportDetail="";
		// setDf formats the full weekday name in the default locale, and the cases below compare
		// that name with Chinese weekday names.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		SimpleDateFormat setDf = new SimpleDateFormat("EEEE");
		Date date1= null;
		try {
			date1 = sdf.parse(date);
			// Dates after today are capped at today.
			if(date1.compareTo(sdf.parse(today))>0){
				date = today;
			}
			date1 = sdf.parse(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// Current week (datePage 0): days before the chosen one are clickable, the chosen day gets
		// the selected color and marker, and later days are greyed and not clickable. Example:
		// choosing Wednesday makes Monday and Tuesday tappable and leaves Thursday to Sunday
		// inert. The clickXxx call at the end of each case relabels the strip from today's
		// weekday.
		if (datePage == 0) {
			switch (setDf.format(date1)) {

				// n records the chosen weekday, here 1, for the offsets used by later tab taps.
				case "星期一":
					n = 1;
					if (date.equals(today)) {
						monday.setText("今日");
					}else {
						// The chosen tab shows '今日' for today and otherwise the date as MM/dd:
						// substring(5) drops the yyyy- prefix, and the dash becomes a slash.
						monday.setText(date.substring(5).replace("-", "/"));
					}
					monday.setTextColor(getResources().getColor(R.color.text_color_selected));
					aMonday.setVisibility(View.VISIBLE);
					monday.setClickable(false);
					tuesday.setText("周二");
					tuesday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
					aTuesday.setVisibility(View.INVISIBLE);
					tuesday.setClickable(false);
					wednesday.setText("周三");
					wednesday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
					aWednesday.setVisibility(View.INVISIBLE);
					wednesday.setClickable(false);
					thursday.setText("周四");
					thursday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
					aThursday.setVisibility(View.INVISIBLE);
					thursday.setClickable(false);
					friday.setText("周五");
					friday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
					aFriday.setVisibility(View.INVISIBLE);
					friday.setClickable(false);
					saturday.setText("周六");
					saturday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
					aSaturday.setVisibility(View.INVISIBLE);
					saturday.setClickable(false);
					sunday.setText("周日");
					sunday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
					aSunday.setVisibility(View.INVISIBLE);
					sunday.setClickable(false);
					// clickMonday relabels the strip from today's weekday, which can unlock days
					// after the chosen one, up to today.
					clickMonday();
					break;
				// Tuesday chosen: Monday is tappable and Wednesday onward is greyed until
				// clickTuesday applies today's weekday.
				case "星期二":
					n = 2;
					monday.setText("周一");
					monday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
					monday.setClickable(true);
					aMonday.setVisibility(View.INVISIBLE);
					if (date.equals(today)) {
						tuesday.setText("今日");
					}else {
						tuesday.setText(date.substring(5).replace("-", "/"));
					}
					tuesday.setTextColor(getResources().getColor(R.color.text_color_selected));
					aTuesday.setVisibility(View.VISIBLE);
					tuesday.setClickable(false);
					wednesday.setText("周三");
					wednesday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
					aWednesday.setVisibility(View.INVISIBLE);
					wednesday.setClickable(false);
					thursday.setText("周四");
					thursday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
					aThursday.setVisibility(View.INVISIBLE);
					thursday.setClickable(false);
					friday.setText("周五");
					friday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
					aFriday.setVisibility(View.INVISIBLE);
					friday.setClickable(false);
					saturday.setText("周六");
					saturday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
					aSaturday.setVisibility(View.INVISIBLE);
					saturday.setClickable(false);
					sunday.setText("周日");
					sunday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
					aSunday.setVisibility(View.INVISIBLE);
					sunday.setClickable(false);
					clickTuesday();
					break;
				// Wednesday chosen: Monday and Tuesday are tappable before clickWednessday widens
				// the range to today.
				case "星期三":
					n = 3;
					monday.setText("周一");
					monday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
					aMonday.setVisibility(View.INVISIBLE);
					monday.setClickable(true);
					tuesday.setText("周二");
					tuesday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
					aTuesday.setVisibility(View.INVISIBLE);
					tuesday.setClickable(true);
					if (date.equals(today)) {
						wednesday.setText("今日");
					}else {
						wednesday.setText(date.substring(5).replace("-", "/"));
					}
					wednesday.setTextColor(getResources().getColor(R.color.text_color_selected));
					aWednesday.setVisibility(View.VISIBLE);
					wednesday.setClickable(false);
					thursday.setText("周四");
					thursday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
					aThursday.setVisibility(View.INVISIBLE);
					thursday.setClickable(false);
					friday.setText("周五");
					friday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
					aFriday.setVisibility(View.INVISIBLE);
					friday.setClickable(false);
					saturday.setText("周六");
					saturday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
					aSaturday.setVisibility(View.INVISIBLE);
					saturday.setClickable(false);
					sunday.setText("周日");
					sunday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
					aSunday.setVisibility(View.INVISIBLE);
					sunday.setClickable(false);
					clickWednessday();
					break;
				case "星期四":
					n = 4;
					monday.setText("周一");
					monday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
					aMonday.setVisibility(View.INVISIBLE);
					monday.setClickable(true);
					tuesday.setText("周二");
					tuesday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
					aTuesday.setVisibility(View.INVISIBLE);
					tuesday.setClickable(true);
					wednesday.setText("周三");
					wednesday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
					aWednesday.setVisibility(View.INVISIBLE);
					wednesday.setClickable(true);
					if (date.equals(today)) {
						thursday.setText("今日");
					}else {
						thursday.setText(date.substring(5).replace("-", "/"));
					}
					thursday.setTextColor(getResources().getColor(R.color.text_color_selected));
					aThursday.setVisibility(View.VISIBLE);
					thursday.setClickable(false);
					friday.setText("周五");
					friday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
					aFriday.setVisibility(View.INVISIBLE);
					friday.setClickable(false);
					saturday.setText("周六");
					saturday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
					aSaturday.setVisibility(View.INVISIBLE);
					saturday.setClickable(false);
					sunday.setText("周日");
					sunday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
					aSunday.setVisibility(View.INVISIBLE);
					sunday.setClickable(false);
					clickThursday();
					break;
				// Friday chosen: Monday to Thursday are tappable, and the weekend stays greyed
				// unless today is later in the week.
				case "星期五":
					n = 5;
					monday.setText("周一");
					monday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
					aMonday.setVisibility(View.INVISIBLE);
					monday.setClickable(true);
					tuesday.setText("周二");
					tuesday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
					aTuesday.setVisibility(View.INVISIBLE);
					tuesday.setClickable(true);
					wednesday.setText("周三");
					wednesday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
					aWednesday.setVisibility(View.INVISIBLE);
					wednesday.setClickable(true);
					thursday.setText("周四");
					thursday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
					aThursday.setVisibility(View.INVISIBLE);
					thursday.setClickable(true);
					if (date.equals(today)) {
						friday.setText("今日");
					}else {
						friday.setText(date.substring(5).replace("-", "/"));
					}
					friday.setTextColor(getResources().getColor(R.color.text_color_selected));
					aFriday.setVisibility(View.VISIBLE);
					friday.setClickable(false);
					saturday.setText("周六");
					saturday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
					aSaturday.setVisibility(View.INVISIBLE);
					saturday.setClickable(false);
					sunday.setText("周日");
					sunday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
					aSunday.setVisibility(View.INVISIBLE);
					sunday.setClickable(false);
					clickFriday();
					break;
				case "星期六":
					n = 6;
					monday.setText("周一");
					monday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
					aMonday.setVisibility(View.INVISIBLE);
					monday.setClickable(true);
					tuesday.setText("周二");
					tuesday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
					aTuesday.setVisibility(View.INVISIBLE);
					tuesday.setClickable(true);
					wednesday.setText("周三");
					wednesday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
					aWednesday.setVisibility(View.INVISIBLE);
					wednesday.setClickable(true);
					thursday.setText("周四");
					thursday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
					aThursday.setVisibility(View.INVISIBLE);
					thursday.setClickable(true);
					friday.setText("周五");
					friday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
					aFriday.setVisibility(View.INVISIBLE);
					friday.setClickable(true);
					if (date.equals(today)) {
						saturday.setText("今日");
					}else {
						saturday.setText(date.substring(5).replace("-", "/"));
					}
					saturday.setTextColor(getResources().getColor(R.color.text_color_selected));
					aSaturday.setVisibility(View.VISIBLE);
					saturday.setClickable(false);
					sunday.setText("周日");
					sunday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
					aSunday.setVisibility(View.INVISIBLE);
					sunday.setClickable(false);
					clickSaturday();
					break;
				// Sunday is the last tab, so every other day is set tappable.
				case "星期日":
					n = 7;
					monday.setText("周一");
					monday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
					aMonday.setVisibility(View.INVISIBLE);
					monday.setClickable(true);
					tuesday.setText("周二");
					tuesday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
					aTuesday.setVisibility(View.INVISIBLE);
					tuesday.setClickable(true);
					wednesday.setText("周三");
					wednesday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
					aWednesday.setVisibility(View.INVISIBLE);
					wednesday.setClickable(true);
					thursday.setText("周四");
					thursday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
					aThursday.setVisibility(View.INVISIBLE);
					thursday.setClickable(true);
					friday.setText("周五");
					friday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
					aFriday.setVisibility(View.INVISIBLE);
					friday.setClickable(true);
					saturday.setText("周六");
					saturday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
					aSaturday.setVisibility(View.INVISIBLE);
					saturday.setClickable(true);
					if (date.equals(today)) {
						sunday.setText("今日");
					}else {
						sunday.setText(date.substring(5).replace("-", "/"));
					}
					sunday.setTextColor(getResources().getColor(R.color.text_color_selected));
					aSunday.setVisibility(View.VISIBLE);
					sunday.setClickable(false);
					clickSunday();
					break;
				default:
					break;
			}
		} else if (datePage < 0) {
			// Negative datePage: every tab is greyed, and in six of the seven cases none is
			// clickable. Only the marker and the date label show the chosen day, and no clickXxx
			// call follows.
			switch (setDf.format(date1)) {

				case "星期一":
					n = 1;
					if (date.equals(today)) {
						monday.setText("今日");
					}else {
						monday.setText(date.substring(5).replace("-", "/"));
					}
					monday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
					aMonday.setVisibility(View.VISIBLE);
					monday.setClickable(false);
					tuesday.setText("周二");
					tuesday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
					aTuesday.setVisibility(View.INVISIBLE);
					tuesday.setClickable(false);
					wednesday.setText("周三");
					wednesday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
					aWednesday.setVisibility(View.INVISIBLE);
					wednesday.setClickable(false);
					thursday.setText("周四");
					thursday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
					aThursday.setVisibility(View.INVISIBLE);
					thursday.setClickable(false);
					friday.setText("周五");
					friday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
					aFriday.setVisibility(View.INVISIBLE);
					friday.setClickable(false);
					saturday.setText("周六");
					saturday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
					aSaturday.setVisibility(View.INVISIBLE);
					saturday.setClickable(false);
					sunday.setText("周日");
					sunday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
					aSunday.setVisibility(View.INVISIBLE);
					sunday.setClickable(false);
					break;
				case "星期二":
					n = 2;
					monday.setText("周一");
					monday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
					monday.setClickable(false);
					aMonday.setVisibility(View.INVISIBLE);
					if (date.equals(today)) {
						tuesday.setText("今日");
					}else {
						tuesday.setText(date.substring(5).replace("-", "/"));
					}
					tuesday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
					aTuesday.setVisibility(View.VISIBLE);
					tuesday.setClickable(false);
					wednesday.setText("周三");
					wednesday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
					aWednesday.setVisibility(View.INVISIBLE);
					wednesday.setClickable(false);
					thursday.setText("周四");
					thursday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
					aThursday.setVisibility(View.INVISIBLE);
					thursday.setClickable(false);
					friday.setText("周五");
					friday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
					aFriday.setVisibility(View.INVISIBLE);
					friday.setClickable(false);
					saturday.setText("周六");
					saturday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
					aSaturday.setVisibility(View.INVISIBLE);
					saturday.setClickable(false);
					sunday.setText("周日");
					sunday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
					aSunday.setVisibility(View.INVISIBLE);
					sunday.setClickable(false);
					break;
				case "星期三":
					n = 3;
					monday.setText("周一");
					monday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
					aMonday.setVisibility(View.INVISIBLE);
					monday.setClickable(true);
					tuesday.setText("周二");
					tuesday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
					aTuesday.setVisibility(View.INVISIBLE);
					tuesday.setClickable(true);
					if (date.equals(today)) {
						wednesday.setText("今日");
					}else {
						wednesday.setText(date.substring(5).replace("-", "/"));
					}
					wednesday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
					aWednesday.setVisibility(View.VISIBLE);
					wednesday.setClickable(false);
					thursday.setText("周四");
					thursday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
					aThursday.setVisibility(View.INVISIBLE);
					thursday.setClickable(false);
					friday.setText("周五");
					friday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
					aFriday.setVisibility(View.INVISIBLE);
					friday.setClickable(false);
					saturday.setText("周六");
					saturday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
					aSaturday.setVisibility(View.INVISIBLE);
					saturday.setClickable(false);
					sunday.setText("周日");
					sunday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
					aSunday.setVisibility(View.INVISIBLE);
					sunday.setClickable(false);
					break;
				case "星期四":
					n = 4;
					monday.setText("周一");
					monday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
					aMonday.setVisibility(View.INVISIBLE);
					monday.setClickable(false);
					tuesday.setText("周二");
					tuesday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
					aTuesday.setVisibility(View.INVISIBLE);
					tuesday.setClickable(false);
					wednesday.setText("周三");
					wednesday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
					aWednesday.setVisibility(View.INVISIBLE);
					wednesday.setClickable(false);
					if (date.equals(today)) {
						thursday.setText("今日");
					}else {
						thursday.setText(date.substring(5).replace("-", "/"));
					}
					thursday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
					aThursday.setVisibility(View.VISIBLE);
					thursday.setClickable(false);
					friday.setText("周五");
					friday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
					aFriday.setVisibility(View.INVISIBLE);
					friday.setClickable(false);
					saturday.setText("周六");
					saturday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
					aSaturday.setVisibility(View.INVISIBLE);
					saturday.setClickable(false);
					sunday.setText("周日");
					sunday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
					aSunday.setVisibility(View.INVISIBLE);
					sunday.setClickable(false);
					break;
				case "星期五":
					n = 5;
					monday.setText("周一");
					monday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
					aMonday.setVisibility(View.INVISIBLE);
					monday.setClickable(false);
					tuesday.setText("周二");
					tuesday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
					aTuesday.setVisibility(View.INVISIBLE);
					tuesday.setClickable(false);
					wednesday.setText("周三");
					wednesday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
					aWednesday.setVisibility(View.INVISIBLE);
					wednesday.setClickable(false);
					thursday.setText("周四");
					thursday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
					aThursday.setVisibility(View.INVISIBLE);
					thursday.setClickable(false);
					if (date.equals(today)) {
						friday.setText("今日");
					}else {
						friday.setText(date.substring(5).replace("-", "/"));
					}
					friday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
					aFriday.setVisibility(View.VISIBLE);
					friday.setClickable(false);
					saturday.setText("周六");
					saturday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
					aSaturday.setVisibility(View.INVISIBLE);
					saturday.setClickable(false);
					sunday.setText("周日");
					sunday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
					aSunday.setVisibility(View.INVISIBLE);
					sunday.setClickable(false);
					break;
				case "星期六":
					n = 6;
					monday.setText("周一");
					monday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
					aMonday.setVisibility(View.INVISIBLE);
					monday.setClickable(false);
					tuesday.setText("周二");
					tuesday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
					aTuesday.setVisibility(View.INVISIBLE);
					tuesday.setClickable(false);
					wednesday.setText("周三");
					wednesday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
					aWednesday.setVisibility(View.INVISIBLE);
					wednesday.setClickable(false);
					thursday.setText("周四");
					thursday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
					aThursday.setVisibility(View.INVISIBLE);
					thursday.setClickable(false);
					friday.setText("周五");
					friday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
					aFriday.setVisibility(View.INVISIBLE);
					friday.setClickable(false);
					if (date.equals(today)) {
						saturday.setText("今日");
					}else {
						saturday.setText(date.substring(5).replace("-", "/"));
					}
					saturday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
					aSaturday.setVisibility(View.VISIBLE);
					saturday.setClickable(false);
					sunday.setText("周日");
					sunday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
					aSunday.setVisibility(View.INVISIBLE);
					sunday.setClickable(false);
					break;
				case "星期日":
					n = 7;
					monday.setText("周一");
					monday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
					aMonday.setVisibility(View.INVISIBLE);
					monday.setClickable(false);
					tuesday.setText("周二");
					tuesday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
					aTuesday.setVisibility(View.INVISIBLE);
					tuesday.setClickable(false);
					wednesday.setText("周三");
					wednesday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
					aWednesday.setVisibility(View.INVISIBLE);
					wednesday.setClickable(false);
					thursday.setText("周四");
					thursday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
					aThursday.setVisibility(View.INVISIBLE);
					thursday.setClickable(false);
					friday.setText("周五");
					friday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
					aFriday.setVisibility(View.INVISIBLE);
					friday.setClickable(false);
					saturday.setText("周六");
					saturday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
					aSaturday.setVisibility(View.INVISIBLE);
					saturday.setClickable(false);
					if (date.equals(today)) {
						sunday.setText("今日");
					}else {
						sunday.setText(date.substring(5).replace("-", "/"));
					}
					sunday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
					aSunday.setVisibility(View.VISIBLE);
					sunday.setClickable(false);
					break;
				default:
					break;
			}
		} else if (datePage > 0) {
			// Past week (datePage above 0): the chosen tab shows its MM/dd date rather than '今日',
			// every other day of that week is tappable, and no clickXxx call follows.
			switch (setDf.format(date1)) {

				// Example: a Monday chosen in a past week shows its MM/dd on the Monday tab, with
				// Tuesday to Sunday all tappable.
				case "星期一":
					n = 1;
					monday.setText(date.substring(5).replace("-", "/"));
					monday.setTextColor(getResources().getColor(R.color.text_color_selected));
					aMonday.setVisibility(View.VISIBLE);
					monday.setClickable(false);
					tuesday.setText("周二");
					tuesday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
					aTuesday.setVisibility(View.INVISIBLE);
					tuesday.setClickable(true);
					wednesday.setText("周三");
					wednesday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
					aWednesday.setVisibility(View.INVISIBLE);
					wednesday.setClickable(true);
					thursday.setText("周四");
					thursday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
					aThursday.setVisibility(View.INVISIBLE);
					thursday.setClickable(true);
					friday.setText("周五");
					friday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
					aFriday.setVisibility(View.INVISIBLE);
					friday.setClickable(true);
					saturday.setText("周六");
					saturday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
					aSaturday.setVisibility(View.INVISIBLE);
					saturday.setClickable(true);
					sunday.setText("周日");
					sunday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
					aSunday.setVisibility(View.INVISIBLE);
					sunday.setClickable(true);
					break;
				case "星期二":
					n = 2;
					monday.setText("周一");
					monday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
					monday.setClickable(true);
					aMonday.setVisibility(View.INVISIBLE);
					tuesday.setText(date.substring(5).replace("-", "/"));
					tuesday.setTextColor(getResources().getColor(R.color.text_color_selected));
					aTuesday.setVisibility(View.VISIBLE);
					tuesday.setClickable(false);
					wednesday.setText("周三");
					wednesday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
					aWednesday.setVisibility(View.INVISIBLE);
					wednesday.setClickable(true);
					thursday.setText("周四");
					thursday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
					aThursday.setVisibility(View.INVISIBLE);
					thursday.setClickable(true);
					friday.setText("周五");
					friday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
					aFriday.setVisibility(View.INVISIBLE);
					friday.setClickable(true);
					saturday.setText("周六");
					saturday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
					aSaturday.setVisibility(View.INVISIBLE);
					saturday.setClickable(true);
					sunday.setText("周日");
					sunday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
					aSunday.setVisibility(View.INVISIBLE);
					sunday.setClickable(true);
					break;
				case "星期三":
					n = 3;
					monday.setText("周一");
					monday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
					aMonday.setVisibility(View.INVISIBLE);
					monday.setClickable(true);
					tuesday.setText("周二");
					tuesday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
					aTuesday.setVisibility(View.INVISIBLE);
					tuesday.setClickable(true);
					wednesday.setText(date.substring(5).replace("-", "/"));
					wednesday.setTextColor(getResources().getColor(R.color.text_color_selected));
					aWednesday.setVisibility(View.VISIBLE);
					wednesday.setClickable(false);
					thursday.setText("周四");
					thursday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
					aThursday.setVisibility(View.INVISIBLE);
					thursday.setClickable(true);
					friday.setText("周五");
					friday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
					aFriday.setVisibility(View.INVISIBLE);
					friday.setClickable(true);
					saturday.setText("周六");
					saturday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
					aSaturday.setVisibility(View.INVISIBLE);
					saturday.setClickable(true);
					sunday.setText("周日");
					sunday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
					aSunday.setVisibility(View.INVISIBLE);
					sunday.setClickable(true);
					break;
				case "星期四":
					n = 4;
					monday.setText("周一");
					monday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
					aMonday.setVisibility(View.INVISIBLE);
					monday.setClickable(true);
					tuesday.setText("周二");
					tuesday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
					aTuesday.setVisibility(View.INVISIBLE);
					tuesday.setClickable(true);
					wednesday.setText("周三");
					wednesday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
					aWednesday.setVisibility(View.INVISIBLE);
					wednesday.setClickable(true);
					thursday.setText(date.substring(5).replace("-", "/"));
					thursday.setTextColor(getResources().getColor(R.color.text_color_selected));
					aThursday.setVisibility(View.VISIBLE);
					thursday.setClickable(false);
					friday.setText("周五");
					friday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
					aFriday.setVisibility(View.INVISIBLE);
					friday.setClickable(true);
					saturday.setText("周六");
					saturday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
					aSaturday.setVisibility(View.INVISIBLE);
					saturday.setClickable(true);
					sunday.setText("周日");
					sunday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
					aSunday.setVisibility(View.INVISIBLE);
					sunday.setClickable(true);
					break;
				case "星期五":
					n = 5;
					monday.setText("周一");
					monday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
					aMonday.setVisibility(View.INVISIBLE);
					monday.setClickable(true);
					tuesday.setText("周二");
					tuesday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
					aTuesday.setVisibility(View.INVISIBLE);
					tuesday.setClickable(true);
					wednesday.setText("周三");
					wednesday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
					aWednesday.setVisibility(View.INVISIBLE);
					wednesday.setClickable(true);
					thursday.setText("周四");
					thursday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
					aThursday.setVisibility(View.INVISIBLE);
					thursday.setClickable(true);
					friday.setText(date.substring(5).replace("-", "/"));
					friday.setTextColor(getResources().getColor(R.color.text_color_selected));
					aFriday.setVisibility(View.VISIBLE);
					friday.setClickable(false);
					saturday.setText("周六");
					saturday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
					aSaturday.setVisibility(View.INVISIBLE);
					saturday.setClickable(true);
					sunday.setText("周日");
					sunday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
					aSunday.setVisibility(View.INVISIBLE);
					sunday.setClickable(true);
					break;
				case "星期六":
					n = 6;
					monday.setText("周一");
					monday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
					aMonday.setVisibility(View.INVISIBLE);
					monday.setClickable(true);
					tuesday.setText("周二");
					tuesday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
					aTuesday.setVisibility(View.INVISIBLE);
					tuesday.setClickable(true);
					wednesday.setText("周三");
					wednesday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
					aWednesday.setVisibility(View.INVISIBLE);
					wednesday.setClickable(true);
					thursday.setText("周四");
					thursday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
					aThursday.setVisibility(View.INVISIBLE);
					thursday.setClickable(true);
					friday.setText("周五");
					friday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
					aFriday.setVisibility(View.INVISIBLE);
					friday.setClickable(true);
					saturday.setText(date.substring(5).replace("-", "/"));
					saturday.setTextColor(getResources().getColor(R.color.text_color_selected));
					aSaturday.setVisibility(View.VISIBLE);
					saturday.setClickable(false);
					sunday.setText("周日");
					sunday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
					aSunday.setVisibility(View.INVISIBLE);
					sunday.setClickable(true);
					break;
				case "星期日":
					n = 7;
					monday.setText("周一");
					monday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
					aMonday.setVisibility(View.INVISIBLE);
					monday.setClickable(true);
					tuesday.setText("周二");
					tuesday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
					aTuesday.setVisibility(View.INVISIBLE);
					tuesday.setClickable(true);
					wednesday.setText("周三");
					wednesday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
					aWednesday.setVisibility(View.INVISIBLE);
					wednesday.setClickable(true);
					thursday.setText("周四");
					thursday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
					aThursday.setVisibility(View.INVISIBLE);
					thursday.setClickable(true);
					friday.setText("周五");
					friday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
					aFriday.setVisibility(View.INVISIBLE);
					friday.setClickable(true);
					saturday.setText("周六");
					saturday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
					aSaturday.setVisibility(View.INVISIBLE);
					saturday.setClickable(true);
					sunday.setText(date.substring(5).replace("-", "/"));
					sunday.setTextColor(getResources().getColor(R.color.text_color_selected));
					aSunday.setVisibility(View.VISIBLE);
					sunday.setClickable(false);
					break;
				default:
					break;
			}
		}

		// The request carries the capped date and the user's id as a string, and its result comes
		// back through update().
		HttpTasks.send(this, new GetSignsTask(CommonUtils.getSelfInfo().userId + "", date));

	}
	
	/**
	 * Makes Monday the chosen tab and sets n to 1. In the current week it relabels all tabs from
	 * today's weekday: days up to today are tappable and later days are greyed. In any other week,
	 * every day except Monday is tappable.
	 */
	public void clickMonday(){
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		   //设置日期格式
		SimpleDateFormat setDf = new SimpleDateFormat("EEEE");
		Date date = null;
		try {
			// The weekday comes from today, not from the chosen date, because it decides how far
			// into the current week the user may pick.
			date = df.parse(today);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		if (datePage == 0) {
			switch (setDf.format(date)) {

				// Today is Monday: Monday is both the chosen day and the last allowed day, so
				// every other tab is greyed.
				case "星期一":
					if (this.date.equals(today)) {
						monday.setText("今日");
					}else {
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
				// Today is Wednesday: Tuesday and Wednesday stay tappable, and Thursday onward is
				// greyed.
				case "星期三":
					if (this.date.equals(today)) {
						monday.setText("今日");
					}else {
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
				// Today is Tuesday: only Tuesday stays tappable besides the chosen Monday.
				case "星期二":
					if (this.date.equals(today)) {
						monday.setText("今日");
					}else {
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
				case "星期五":
					if (this.date.equals(today)) {
						monday.setText("今日");
					}else {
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
					}else {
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
				case "星期四":
					if (this.date.equals(today)) {
						monday.setText("今日");
					}else {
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
				// Today is Sunday: the whole week is reachable, so every tab but Monday is
				// tappable.
				case "星期日":
					if (this.date.equals(today)) {
						monday.setText("今日");
					}else {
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
				default:
					break;
			}
		} else {
			// Outside the current week, Monday is chosen and every other tab is tappable.
			if (this.date.equals(today)) {
				monday.setText("今日");
			}else {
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
		// After this call only Monday's marker is visible.
		aMonday.setVisibility(View.VISIBLE);
		aTuesday.setVisibility(View.INVISIBLE);
		aWednesday.setVisibility(View.INVISIBLE);
		aThursday.setVisibility(View.INVISIBLE);
		aFriday.setVisibility(View.INVISIBLE);
		aSaturday.setVisibility(View.INVISIBLE);
		aSunday.setVisibility(View.INVISIBLE);
		// n follows the chosen tab for the next tap's offset.
		n=1;		
		
	}
	
	/**
	 * Makes Tuesday the chosen tab, with n = 2, using clickMonday's scheme. The current-week cases
	 * start at Tuesday, because a Tuesday pick in the current week needs today to be Tuesday or
	 * later. For an earlier today no case matches, and the labels stay as getData set them.
	 */
	public void clickTuesday(){
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		//设置日期格式
		SimpleDateFormat setDf = new SimpleDateFormat("EEEE");
		Date date = null;
		try {
			date = df.parse(today);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		if (datePage == 0) {
			switch (setDf.format(date)) {

				// Today is Wednesday: Monday and Wednesday are tappable around the chosen Tuesday,
				// and Thursday onward is greyed.
				case "星期三":
					monday.setText("周一");
					monday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
					monday.setClickable(true);
					if (this.date.equals(today)) {
						tuesday.setText("今日");
					}else {
						tuesday.setText(this.date.substring(5).replace("-", "/"));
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
				// Today is Tuesday: Monday is the only other tappable day.
				case "星期二":
					monday.setText("周一");
					monday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
					monday.setClickable(true);
					if (this.date.equals(today)) {
						tuesday.setText("今日");
					}else {
						tuesday.setText(this.date.substring(5).replace("-", "/"));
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
				case "星期五":
					monday.setText("周一");
					monday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
					monday.setClickable(true);
					if (this.date.equals(today)) {
						tuesday.setText("今日");
					}else {
						tuesday.setText(this.date.substring(5).replace("-", "/"));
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
					if (this.date.equals(today)) {
						tuesday.setText("今日");
					}else {
						tuesday.setText(this.date.substring(5).replace("-", "/"));
					}
					tuesday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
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
				// Today is Sunday: every tab except Tuesday is tappable.
				case "星期日":
					monday.setText("周一");
					monday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
					monday.setClickable(true);
					if (this.date.equals(today)) {
						tuesday.setText("今日");
					}else {
						tuesday.setText(this.date.substring(5).replace("-", "/"));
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
				case "星期四":
					monday.setText("周一");
					monday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
					monday.setClickable(true);
					if (this.date.equals(today)) {
						tuesday.setText("今日");
					}else {
						tuesday.setText(this.date.substring(5).replace("-", "/"));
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
				default:
					break;
			}
		}else {
			// In any other week, every tab but Tuesday is tappable.
			monday.setText("周一");
			monday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
			monday.setClickable(true);
			if (this.date.equals(today)) {
				tuesday.setText("今日");
			}else {
				tuesday.setText(this.date.substring(5).replace("-", "/"));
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
		n=2;
		
	}
	
	/**
	 * Makes Wednesday the chosen tab, with n = 3. The current-week cases cover today from
	 * Wednesday to Sunday.
	 */
	public void clickWednessday(){
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		   //设置日期格式
		SimpleDateFormat setDf = new SimpleDateFormat("EEEE");
		Date date = null;
		try {
			date = df.parse(today);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		if (datePage == 0) {
			switch (setDf.format(date)) {

				// Today is Wednesday: only Monday and Tuesday remain tappable.
				case "星期三":
					monday.setText("周一");
					monday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
					monday.setClickable(true);
					tuesday.setText("周二");
					tuesday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
					tuesday.setClickable(true);
					if (this.date.equals(today)) {
						wednesday.setText("今日");
					}else {
						wednesday.setText(this.date.substring(5).replace("-", "/"));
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
				// Today is Friday: Thursday and Friday open up after the chosen Wednesday, and the
				// weekend stays greyed.
				case "星期五":
					monday.setText("周一");
					monday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
					monday.setClickable(true);
					tuesday.setText("周二");
					tuesday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
					tuesday.setClickable(true);
					if (this.date.equals(today)) {
						wednesday.setText("今日");
					}else {
						wednesday.setText(this.date.substring(5).replace("-", "/"));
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
					if (this.date.equals(today)) {
						wednesday.setText("今日");
					}else {
						wednesday.setText(this.date.substring(5).replace("-", "/"));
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
				// Today is Sunday: the whole week is reachable.
				case "星期日":
					monday.setText("周一");
					monday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
					monday.setClickable(true);
					tuesday.setText("周二");
					tuesday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
					tuesday.setClickable(true);
					if (this.date.equals(today)) {
						wednesday.setText("今日");
					}else {
						wednesday.setText(this.date.substring(5).replace("-", "/"));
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
				case "星期四":
					monday.setText("周一");
					monday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
					monday.setClickable(true);
					tuesday.setText("周二");
					tuesday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
					tuesday.setClickable(true);
					if (this.date.equals(today)) {
						wednesday.setText("今日");
					}else {
						wednesday.setText(this.date.substring(5).replace("-", "/"));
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
				default:
					break;
			}
		}else {
			// In any other week, every tab but Wednesday is tappable.
			monday.setText("周一");
			monday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
			monday.setClickable(true);
			tuesday.setText("周二");
			tuesday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
			tuesday.setClickable(true);
			if (this.date.equals(today)) {
				wednesday.setText("今日");
			}else {
				wednesday.setText(this.date.substring(5).replace("-", "/"));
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
		n=3;		
		
	}
	
	/**
	 * Makes Thursday the chosen tab, with n = 4. The current-week cases cover today from Thursday
	 * to Sunday, listed in the order Friday, Saturday, Sunday, Thursday.
	 */
	public void clickThursday(){
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		   //设置日期格式
		SimpleDateFormat setDf = new SimpleDateFormat("EEEE");
		Date date = null;
		try {
			date = df.parse(today);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		if (datePage == 0) {
			switch (setDf.format(date)) {

				// Today is Friday: Friday stays tappable after the chosen Thursday, and the
				// weekend is greyed.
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
					if (this.date.equals(today)) {
						thursday.setText("今日");
					}else {
						thursday.setText(this.date.substring(5).replace("-", "/"));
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
				// Today is Saturday: Friday and Saturday are tappable after the chosen Thursday,
				// and Sunday is greyed.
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
					if (this.date.equals(today)) {
						thursday.setText("今日");
					}else {
						thursday.setText(this.date.substring(5).replace("-", "/"));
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
					if (this.date.equals(today)) {
						thursday.setText("今日");
					}else {
						thursday.setText(this.date.substring(5).replace("-", "/"));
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
					if (this.date.equals(today)) {
						thursday.setText("今日");
					}else {
						thursday.setText(this.date.substring(5).replace("-", "/"));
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
				default:
					break;
			}
		} else {
			// In any other week, every tab but Thursday is tappable.
			monday.setText("周一");
			monday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
			monday.setClickable(true);
			tuesday.setText("周二");
			tuesday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
			tuesday.setClickable(true);
			wednesday.setText("周三");
			wednesday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
			wednesday.setClickable(true);
			if (this.date.equals(today)) {
				thursday.setText("今日");
			}else {
				thursday.setText(this.date.substring(5).replace("-", "/"));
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
		n=4;		
		
	}
	
	/**
	 * Makes Friday the chosen tab, with n = 5. The current-week cases are for today being Friday,
	 * Saturday or Sunday.
	 */
	public void clickFriday(){
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		   //设置日期格式
		SimpleDateFormat setDf = new SimpleDateFormat("EEEE");
		Date date = null;
		try {
			date = df.parse(today);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		if (datePage == 0) {
			switch (setDf.format(date)) {

				// Today is Friday: Monday to Thursday are tappable, and the weekend is greyed.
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
					if (this.date.equals(today)) {
						friday.setText("今日");
					}else {
						friday.setText(this.date.substring(5).replace("-", "/"));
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
				// Today is Saturday: Saturday is also tappable, and only Sunday is greyed.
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
					if (this.date.equals(today)) {
						friday.setText("今日");
					}else {
						friday.setText(this.date.substring(5).replace("-", "/"));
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
					if (this.date.equals(today)) {
						friday.setText("今日");
					}else {
						friday.setText(this.date.substring(5).replace("-", "/"));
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
				default:
					break;
			}
		} else {
			// In any other week, every tab but Friday is tappable.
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
			if (this.date.equals(today)) {
				friday.setText("今日");
			}else {
				friday.setText(this.date.substring(5).replace("-", "/"));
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
		n=5;		
		
	}
	
	/**
	 * Makes Saturday the chosen tab, with n = 6. The current-week cases are for today being
	 * Saturday or Sunday.
	 */
	public void clickSaturday(){
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		   //设置日期格式
		SimpleDateFormat setDf = new SimpleDateFormat("EEEE");
		Date date = null;
		try {
			date = df.parse(today);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		if (datePage == 0) {
			switch (setDf.format(date)) {

				// Today is Saturday: Monday to Friday are tappable, and Sunday is greyed.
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
					if (this.date.equals(today)) {
						saturday.setText("今日");
					}else {
						saturday.setText(this.date.substring(5).replace("-", "/"));
					}
					saturday.setTextColor(getResources().getColor(R.color.text_color_selected));
					saturday.setClickable(false);
					sunday.setText("周日");
					sunday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
					sunday.setClickable(false);
					break;
				// Today is Sunday: every other tab is tappable.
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
					if (this.date.equals(today)) {
						saturday.setText("今日");
					}else {
						saturday.setText(this.date.substring(5).replace("-", "/"));
					}
					saturday.setTextColor(getResources().getColor(R.color.text_color_selected));
					saturday.setClickable(false);
					sunday.setText("周日");
					sunday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
					sunday.setClickable(true);
					break;
				default:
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
			if (this.date.equals(today)) {
				saturday.setText("今日");
			}else {
				saturday.setText(this.date.substring(5).replace("-", "/"));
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
		n=6;		
		
	}
	
	/**
	 * Makes Sunday the chosen tab, with n = 7. In the current week Sunday can be chosen only when
	 * today is Sunday, so there is a single case.
	 */
	public void clickSunday(){
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		   //设置日期格式
		SimpleDateFormat setDf = new SimpleDateFormat("EEEE");
		Date date = null;
		try {
			date = df.parse(today);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		if (datePage == 0) {
			switch (setDf.format(date)) {

				// Today is Sunday: the other tabs get the unselected color, and Tuesday to
				// Saturday are tappable.
				case "星期日":
					monday.setText("周一");
					monday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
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
					if (this.date.equals(today)) {
						sunday.setText("今日");
					}else {
						sunday.setText(this.date.substring(5).replace("-", "/"));
					}
					sunday.setTextColor(getResources().getColor(R.color.text_color_selected));
					sunday.setClickable(false);
					break;
				default:
					break;
			}
		} else {
			// In any other week, every tab but Sunday is tappable.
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
			if (this.date.equals(today)) {
				sunday.setText("今日");
			}else {
				sunday.setText(this.date.substring(5).replace("-", "/"));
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
		n=7;		
		
	}

	@Override
	protected void onDestroy() {
		HttpTaskObserver.remove(this);
		super.onDestroy();
	}
}
