package com.veltefen.xuser.mine.customer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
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
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.veltefen.xuser.R;
import com.veltefen.xuser.common.ui.AppHeaderUi;
import com.veltefen.xuser.common.ui.HttpTasks;
import com.veltefen.xuser.mine.health.DietCountActivity;
import com.veltefen.xuser.mine.health.DietUploadWithPhotoAndVoiceActivity;
import com.veltefen.xuser.mine.widgets.WeightMarkerView;
import com.veltefen.xuser.model.Customer;
import com.veltefen.xuser.model.Sport;
import com.veltefen.xuser.model.User;
import com.veltefen.xuser.network.http.FindUserTask;
import com.veltefen.xuser.network.http.GetWeightHistoryTask;
import com.veltefen.xuser.network.http.HttpObserver;
import com.veltefen.xuser.network.http.HttpTaskObserver;
import com.veltefen.xuser.widget.SoundRecordArea;
import com.daltenex.utils.DateUtils;
import com.daltenex.widgets.flowlayout.FlowLayout;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.atomic.AtomicInteger;

import org.achartengine.model.XYSeries;
import org.json.JSONArray;

public class CustomerDetailActivity extends FragmentActivity implements HttpObserver, View.OnClickListener, SoundRecordArea.RecordListener, OnChartValueSelectedListener {
    /**
     * date and today both start as the current day. date can be replaced by the "DAY" extra and is
     * what getData loads. Weight history requests always use today.
     */
    private String date = DateUtils.dateFormat(new Date(), "yyyy-MM-dd");
    private String today = DateUtils.dateFormat(new Date(), "yyyy-MM-dd");

    private String fromPage;

    private TextView currentWeight;
    private TextView weightChange;
    private TextView weightStage;
    private TextView dateRecord;
    private TextView initialWeight;
    private TextView bmi;
    private RelativeLayout weightChart;

    /**
     * This field is static, so it holds whichever customer the last created instance read from its
     * intent.
     */
    public static Customer customer;
    private User user;

    private TextView smrManage;
    private TextView jingzhunPingGu;
    private TextView customerWeightChange;
    private ImageButton chatButton;
    private ImageButton callButton;
    private ImageButton likeButton;
    private RadioGroup diaryTab;
    private TextView dateButton;
    private TextView addRemindButton;
    private TextView tijianZhiBiao;
    private TextView jingqijilu;
    private LinearLayout weightLayout;
    private TextView customerWeightSetting;
    private TextView customerWeightDate;
    private TextView customerWeightDetail;
    private EditText diaryEdit;
    private RadioGroup radioGroup;
    private RadioGroup radioGroupTimeSelect;
    private RadioButton timeDefault;
    private RadioButton timeThreeMonth;
    private RadioButton timeSixMonth;
    private RadioButton timeAllYear;

    private LinearLayout chartLayout;

    HorizontalScrollView hScrollView;
    LinearLayout hsLinearLayout;

    int n;

    ImageView aSunday, aMonday, aTuesday, aWednesday, aThursday, aFriday, aSaturday;

    TextView sunday, monday, tuesday, wednesday, thursday, friday, saturday;

    private WeightMarkerView mv;

    protected Context mContext;

    private Button saveButton;
    private ImageView quickReplyView;
    public IConfirmDialog confirmDialog;
    private boolean isDoc = false;

    public boolean isJRYD = false;

    public LinearLayout zhibiaoLayout;
    public LinearLayout yinshiLayout;
    public LinearLayout sportLayout;
    public LinearLayout ganshouLayout;

    public TextView zhibiaoTitle;
    public TextView yinshiTitle;
    public TextView sportTitle;
    public TextView ganshouTitle;

    private ImageView foodMoreImg;
    private TextView foodMoreTxt;
    private ImageView sportMoreImg;
    private TextView sportMoreTxt;
    private float avaWeight=0f;
    private float upKey=1.4f,downKey=0.6f;

    /**
     * Maps each time tab to a day count for askServer: 30, 90, 180 or 365. An unknown id sends
     * nothing.
     */
    private class TimeSelectChangeChexListener implements  RadioGroup.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            if (checkedId == R.id.timeDefault) {
                askServer(30);
            } else if (checkedId == R.id.timeThreeMonth) {
                askServer(90);
            } else if (checkedId == R.id.timeSixMonth) {
                askServer(180);
            } else if (checkedId == R.id.timeAllYear) {
                askServer(365);
            }
        }
    };

    private FindUserTask findUserTask;
    private TimeSelectChangeChexListener timeSelectChangeChexListener = new TimeSelectChangeChexListener();
    /*点击饮食计划的营养素更多等按钮添加*/
    private View foodMoreBtn;

    public boolean isJRGS=false;
    private String isYiLeWei="0";


    private ListView foodListView;
    private TextView foodPlanIntakeVal;//计划摄入
    private TextView foodPlanBaodian; //计划一天中摄入的营养素
    private TextView foodActualIntakeVal;//实际摄入
    private TextView foodActualBaodian; //实际一天中摄入的营养素
    private TextView foodEditTxt; //去计算
    private double totalEatHeat=0.0d;
    private RadioGroup foodTab;
    private View sportMoreBtn;
    private TextView addFood;
    private boolean isJRYS=false;

    private ListView sportListView;
    private TextView sportPlanCostVal;
    private int volNum=0;
    public static ArrayList<DietUploadWithPhotoAndVoiceActivity.VoiceUnit> volArl;
    private TextView sportActualCostVal;
    //显示录音的区域
    private FlowLayout voiceList;
    public String savedDiaryString = "";
    public String savedDiaryVoiceString ="";
    //是不是从快答进来的标识
    private boolean isFromQuickReply=false;
    public boolean isDietitianEditMode=true;
    private String diary;
    private String diaryQuickReply;
    private boolean isSavingDiaryOrGanyu;
    private SoundRecordArea soundRecordView;
    /*添加语音条的布局*/
    private LinearLayout voiceLayout;
    private ImageView addVoiceBtn;
    public TextView breakfastTime;
    public TextView lunchTime;
    public TextView dinnerTime;
    public TextView otherTime;
    public TextView cholesterol;
    public TextView triglycerides;
    public TextView otherabnormal;
    public TextView otherData;

    private TextView bloodPressure;
    private TextView drink;
    private TextView bloodSugar;
    private TextView qingsongchengdu;
    private TextView baofugan;
    private TextView customerFeel;
    private TextView isBm;
    /*健康指标*/
    private TextView waist;
    private TextView hip;
    private TextView pb;
    private TextView piss;
    private JSONArray foodList=new JSONArray();
    private ArrayList<Sport> sportList=new ArrayList<Sport>();

    private DietAdapter dietAdapter = new DietAdapter();
    private SportAdapter sportAdapter = new SportAdapter();

    private int currentFoodId = R.id.radioBreakfast;
    private int currentDiaryId = R.id.radioRiji;
    /*营养素全时刻折叠*/
    private boolean isFoodMoreOpen=false;
    private boolean isBreakfastMoreOpen=false;
    private  boolean isLunchMoreOpen=false;
    private  boolean isDinnerMoreOpen=false;
    private  boolean isOtherFoodMoreOpen=false;
    private  boolean isSportOpen=false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HttpTaskObserver.add(this);
        mContext = this;
        setContentView(R.layout.activity_customer_detail);
        // customer comes from the intent, but initKhxxViews reads customer.sex without a null
        // check. A missing extra therefore fails there, even though the title update below checks
        // for null.
        customer = (Customer) getIntent().getSerializableExtra("com.veltefen.extra.customer");
        String fromActivity = getIntent().getStringExtra("ISDOC");
        fromPage = getIntent().getStringExtra("com.nu.extra.from.page");
        // The "ISDOC" extra must be present. A missing extra makes equals throw. Only the exact
        // value "yes" sets isDoc.
        if(fromActivity.equals("yes")){
            isDoc=true;
        }else{
            isDoc=false;
        }
        if(getIntent().getStringExtra("DAY")!=null){
            date = getIntent().getStringExtra("DAY");
        }
        if (customer != null) {
            AppHeaderUi.setTitle(this, customer.getDisplayName());
        }
        // user and customer refer to the same object, and user.userId is sent to
        // DietCountActivity.
        user = customer;

        // series must exist before any weight request. askServer clears it, and the type tabs
        // replace it.
        series = new XYSeries("体重记录");
        initViews();
    }


    @Override
    public void onPause() {
        super.onPause();
        UmengRegistry.analytics().onPageEnd("CustomerDetailActivity");
    }

    /**
     * recordList gets a new list and times is reset on every resume, so returning from another
     * screen reloads the day's data from scratch.
     */
    @Override
    public void onResume() {
        super.onResume();
        UmengRegistry.analytics().onPageStart("CustomerDetailActivity");
        recordList = new ArrayList<>();
        times = 0;
        getData(date);
    }

    private void initViews() {
        lineChart= (LineChart) findViewById(R.id.line_chart);
        mv = new WeightMarkerView(this,R.layout.view_mark);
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
        // This must run after initRjViews, which looks up diaryEdit, saveButton and
        // quickReplyView. Earlier, they would still be null.
        if (isDoc) {
            diaryEdit.setVisibility(View.GONE);
            saveButton.setVisibility(View.GONE);
            quickReplyView.setVisibility(View.GONE);

        }
        initSjqhViews();
    }

    private LineChart lineChart;
    private XYSeries series;
    private XYSeries up_series;
    private XYSeries down_series;
    private XYSeries goal_series;
    /**
     * type 1 is weight, 2 is waist and 3 is hip, as set by the chart tabs. It is passed to
     * GetWeightHistoryTask.
     */
    int type = 1;
    private int allViewCanClick = 0;

    private AtomicInteger counter = new AtomicInteger(0);
    /**
     * One decimal place with at least one integer digit. For example, 3 becomes "3.0" and 72.36
     * becomes "72.4".
     */
    private DecimalFormat df = new DecimalFormat("#0.0");
    int datePage = 0;
    private int times = 0;
    private ArrayList<String[]> recordList = new ArrayList<>();
    private Float maxWeight = 0f;
    private Float minWeight = 0f;


    private void initKhxxViews() {
        //头部按钮初始化
        chatButton = (ImageButton) findViewById(R.id.chatBtn);
        chatButton.setOnClickListener(this);
        callButton = (ImageButton) findViewById(R.id.phoneBtn);
        callButton.setOnClickListener(this);
        likeButton = (ImageButton) findViewById(R.id.likeBtn);
        likeButton.setOnClickListener(this);
        dateButton = (TextView) findViewById(R.id.kehudangan);
        dateButton.setOnClickListener(this);
        addRemindButton = (TextView) findViewById(R.id.richentixing);
        addRemindButton.setOnClickListener(this);
        tijianZhiBiao = (TextView) findViewById(R.id.tijianzhibiao);
        tijianZhiBiao.setOnClickListener(this);
        jingqijilu = (TextView) findViewById(R.id.jingqijilu);
        jingqijilu.setOnClickListener(this);

        jingzhunPingGu=(TextView)findViewById(R.id.accurateEvaluation);
        smrManage = (TextView) findViewById(R.id.smrManage);
        smrManage.setOnClickListener(this);
        // INVISIBLE keeps the button's space, so the row layout does not shift for customers with
        // sex 1.
        if (customer.sex == 1) {
            jingqijilu.setVisibility(View.INVISIBLE);
        } else {
            jingqijilu.setVisibility(View.VISIBLE);
        }
        //当页面来自用户列表界面，某些按钮设置不可点击
        if(fromPage.equals("DietitianCustomerActivity")){
            likeButton.setClickable(false);
        }else{
            likeButton.setClickable(true);
        }
    }

    private void initTzjlViews() {
        weightLayout = (LinearLayout) findViewById(R.id.customer_weight_layout);
        weightLayout.setVisibility(View.INVISIBLE);
        customerWeightSetting = (TextView) findViewById(R.id.customer_weight_setting);
        customerWeightSetting.setOnClickListener(this);
        customerWeightDate = (TextView) findViewById(R.id.customer_weight_time);
        customerWeightDetail = (TextView) findViewById(R.id.customer_weight_detail);
        customerWeightChange = (TextView) findViewById(R.id.customer_weight_change);
        weightChart = (RelativeLayout) findViewById(R.id.activity_weight_chart);
        radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
        radioGroupTimeSelect = (RadioGroup) findViewById(R.id.radioGroup2);
        timeDefault = (RadioButton) findViewById(R.id.timeDefault);
        // The default range is checked before the listener is attached at the end of this method,
        // so setup sends no request. The first load comes from getData in onResume.
        timeDefault.setChecked(true);
        timeThreeMonth = (RadioButton) findViewById(R.id.timeThreeMonth);
        timeSixMonth = (RadioButton) findViewById(R.id.timeSixMonth);
        timeAllYear = (RadioButton) findViewById(R.id.timeAllYear);
        chartLayout = (LinearLayout) findViewById(R.id.chartLayout);
        // Each tab swaps in a fresh series and background. The weight setting link is shown only
        // for the weight tab.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.radioWaist) {
                    type = 2;
                    series = new XYSeries("腰围数据");
                    customerWeightSetting.setVisibility(View.INVISIBLE);
                    chartLayout.setBackgroundResource(R.drawable.ic_bg_waist);
                } else if (checkedId == R.id.radioHip) {
                    type = 3;
                    series = new XYSeries("臀围数据");
                    customerWeightSetting.setVisibility(View.INVISIBLE);
                    chartLayout.setBackgroundResource(R.drawable.ic_bg_hip);
                } else {
                    type = 1;
                    series = new XYSeries("体重数据");
                    customerWeightSetting.setVisibility(View.VISIBLE);
                    chartLayout.setBackgroundResource(R.drawable.ic_bg_weight);
                }
                // Reset the time range silently, then check the default range to reload data
                radioGroupTimeSelect.setOnCheckedChangeListener(null);
                // Clearing the check first matters because a RadioGroup only reports a change. If
                // the default range were already checked, setChecked(true) would do nothing and no
                // data would load for the new type. With the listener detached, this clear
                // triggers no request either.
                radioGroupTimeSelect.clearCheck();
                radioGroupTimeSelect.setOnCheckedChangeListener(timeSelectChangeChexListener);
                timeDefault.setChecked(true);
            }
        });
        radioGroupTimeSelect.setOnCheckedChangeListener(timeSelectChangeChexListener);
        // This has to run after setOnClickListener above. Setting a click listener makes a view
        // clickable again, so the opposite order would undo this.
        if(fromPage.equals("DietitianCustomerActivity")){
            customerWeightSetting.setClickable(false);
        }
    }

    /**
     * The entry's x value is used as an index into recordList, so chart entries are expected to
     * sit at x = 0, 1, 2 and so on in record order. The weight label is always updated. The date
     * label and isLast change only when x falls inside recordList. Element [1] of each record is
     * shown as its date.
     */
    @Override
    public void onValueSelected(Entry e, Highlight h) {
        // The cast truncates, so an x of 2.7 selects record 2.
        int x = (int) e.getX();
        mv.markWeight.setText(e.getY()+"");
        if(recordList==null)return;
        if(x<recordList.size()) {
            mv.markDate.setText(recordList.get(x)[1]);
            if(recordList.size()>0) {
                // isLast is set only for the final record, for example x = 4 when recordList holds
                // 5 records.
                if (x == recordList.size() - 1) {
                    mv.isLast = true;
                } else {
                    mv.isLast = false;
                }
            }
        }
    }
    /**
     * Clears times, recordList and the current series before each request, so points from an
     * earlier type or range never mix with the new reply. type and series must already be set by
     * the radio handler, because the task is built with type. num 0 uses the constructor without a
     * range; the time tabs pass 30, 90, 180 or 365 days.
     */
    private void askServer(int num){
        times = 0;
        recordList.clear();
        series.clear();
        weightLayout.setVisibility(View.INVISIBLE);
        if (num == 0)
            HttpTasks.send(CustomerDetailActivity.this, new GetWeightHistoryTask(customer, today, type));
        else
            HttpTasks.send(CustomerDetailActivity.this, new GetWeightHistoryTask(customer, today, type, num));
    }

    private void initJrzbViews() {
        zhibiaoTitle = (TextView) findViewById(R.id.hd_zhibiao_title);
        zhibiaoLayout = (LinearLayout) findViewById(R.id.hd_zhibiao_layout);
        waist = (TextView) findViewById(R.id.weist);
        hip = (TextView) findViewById(R.id.hipSize);
        pb = (TextView) findViewById(R.id.pb);
        piss = (TextView) findViewById(R.id.piss);
        bloodPressure = (TextView) findViewById(R.id.bloodPressure);
        drink = (TextView) findViewById(R.id.drink);
        bloodSugar = (TextView) findViewById(R.id.bloodSugar);
        addFood = (TextView)findViewById(R.id.addFood);

        otherabnormal =(TextView) findViewById(R.id.otherabnormal);
        cholesterol =(TextView) findViewById(R.id.cholesterol);
        triglycerides =(TextView) findViewById(R.id.triglycerides);
        otherData = (TextView) findViewById(R.id.otherData) ;
        otherData.setOnClickListener(this);
    }
    private void initJrysViews() {
        yinshiTitle = (TextView) findViewById(R.id.ysTitle);
        yinshiLayout = (LinearLayout) findViewById(R.id.ysLayout);
        foodPlanIntakeVal = (TextView) findViewById(R.id.planIntakeVal);
        foodPlanBaodian = (TextView) findViewById(R.id.planIntakeValBaodian);
        foodActualIntakeVal = (TextView) findViewById(R.id.actualIntakeVal);
        foodActualBaodian = (TextView) findViewById(R.id.actualIntakeValBaodian);
        breakfastTime =(TextView) findViewById(R.id.breakfastTime);
        lunchTime = (TextView) findViewById(R.id.lunchTime);
        dinnerTime = (TextView) findViewById(R.id.dinnerTime);
        otherTime = (TextView) findViewById(R.id.otherTime);


        foodEditTxt = (TextView) findViewById(R.id.editDietTxt);
        // Opens DietCountActivity for the day shown here, not necessarily today, and passes the
        // user id as a string.
        foodEditTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CustomerDetailActivity.this, DietCountActivity.class);
                System.out.println("date = " + date);
                intent.putExtra("DAY", date);
                intent.putExtra("ISYILEWEI",isYiLeWei);
                intent.putExtra("USERID", user.userId+"");
                startActivityForResult(intent, 0x007b);
            }
        });
        foodMoreImg = (ImageView) findViewById(R.id.foodMoreImg);
        foodMoreTxt = (TextView) findViewById(R.id.foodMoreText);


        foodTab = (RadioGroup) findViewById(R.id.foodTab);
        foodListView = (ListView) findViewById(R.id.foodListView);
        foodListView.setAdapter(dietAdapter);
        /*营养素更多按钮的初始化*/
        foodMoreBtn = findViewById(R.id.foodMoreBtn);
        foodTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                // The new tab id is stored before the helpers run, so any of them that reads
                // currentFoodId sees the selected tab.
                currentFoodId = checkedId;
                /*切换时，判断点开的项，是否是应该展开的状态*/
                computeIsMoreOpen();
                /*切换数据页面状态，一天的饮食状态信息*/
                switchFoodData();
                showOrHideFoodMoreBtn();


            }
        });
        foodMoreBtn.setOnClickListener(this);
    }
}
