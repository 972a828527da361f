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
import com.veltefen.xuser.model.RequestId;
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
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import com.veltefen.xuser.mine.health.DietUploadVoicePlayActivity;
import com.daltenex.widgets.roundedimageview.RoundedImageView;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import org.json.JSONException;
import com.veltefen.xuser.common.CommonUtils;
import com.veltefen.xuser.common.FileResManager;
import com.veltefen.xuser.utils.ToastUtils;
import org.json.JSONObject;
import android.graphics.Color;
import android.os.Handler;
import com.github.mikephil.charting.components.Description;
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
import java.util.Calendar;
import com.veltefen.xuser.model.QuickReplyMsg;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;
import com.common.core.picture.PicturePicker;
import com.veltefen.xuser.utils.ImageDisplay;

/**
 * Detail screen for one customer, with a week strip of day tabs that is swiped a week at a time,
 * meal lists, an exercise list and a diary that holds text plus up to three voice clips.
 *
 * Shows one customer's daily signs, feelings and expert voice comments. The customer and the voice
 * list are static, so every instance shares them.
 *
 * Detail screen for one customer: a weight or measurement trend chart, today's diet with its
 * calorie total, and today's sport list. Every refresh method reads the static customer field.
 *
 * Screen for one customer's data on a selected day. A strip of seven day labels, Monday to Sunday,
 * marks that day, and getData fills the strip and requests the data. The activity is also the
 * click listener, the sound record listener and the chart value selection listener.
 *
 * This is the customer detail screen. It observes finished HTTP tasks through update, handles
 * clicks, receives voice recording callbacks and listens for chart selections.
 *
 * Screen that shows one customer's diet and exercise records for a selected day. Days are picked
 * from a Monday-to-Sunday strip, and the screen also receives HTTP results, clicks,
 * voice-recording events and chart selections.
 *
 * The click handlers here keep the weekday strip in step: labels, colors, clickability and the
 * single visible marker follow the selected day, today's weekday and datePage.
 *
 * Shows one customer's details with a row of weekday tabs and a diary area. The diary area has a
 * work-diary tab and an intervention tab, and each has its own save and quick-reply states.
 *
 * Screen listing a customer's diet and sport entries over a selectable time range, with a diary
 * that keeps its text and voice across state saves.
 */
public class CustomerDetailActivity extends FragmentActivity implements HttpObserver, View.OnClickListener, SoundRecordArea.RecordListener, OnChartValueSelectedListener {
    /**
     * The selected day as yyyy-MM-dd. It starts as today, can be replaced by the DAY extra in
     * onCreate, and is shifted by the day labels and the week swipes. getData clamps a day later
     * than today only in its own local copy, so clamping there does not write back to this field.
     */
    private String date = DateUtils.dateFormat(new Date(), "yyyy-MM-dd");
    /**
     * Set once when the activity is constructed and never reassigned; every clamp to today, every
     * 今日 label and the weekday that decides which labels are greyed all compare against this
     * value.
     */
    private String today = DateUtils.dateFormat(new Date(), "yyyy-MM-dd");

    /**
     * Name of the calling screen from the com.nu.extra.from.page extra. When it equals
     * DietitianCustomerActivity, the like button, the weight-setting link, the save button and the
     * quick-reply icon are made unclickable in the init methods.
     */
    private String fromPage;

    /**
     * Header summary views filled by refreshSigns: today's weight, the change formatted with df,
     * the phase name, the day counter, the starting weight and the BMI text.
     */
    private TextView currentWeight;
    private TextView weightChange;
    private TextView weightStage;
    private TextView dateRecord;
    private TextView initialWeight;
    private TextView bmi;
    private RelativeLayout weightChart;

    /**
     * Static, so every instance of this screen shares one customer. onCreate replaces it from the
     * intent, getData hands this same object to each request task, and the refresh methods and
     * setDiaryInput then read its fields, some of them through the qualified name
     * CustomerDetailActivity.customer.
     */
    public static Customer customer;
    /**
     * Holds the same object as customer after onCreate, typed as User; the like request, the diet
     * calculator, the archive page, the reminder and the menstruation screens take the id or the
     * object from here.
     */
    private User user;

    private TextView smrManage;
    private TextView jingzhunPingGu;
    private TextView customerWeightChange;
    private ImageButton chatButton;
    private ImageButton callButton;
    private ImageButton likeButton;
    /**
     * Tabs for the work diary (radioRiji) and the intervention record (radioGanyu). setDiaryInput
     * installs a new change listener on it on each call, so the latest call decides how later tab
     * switches behave.
     */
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
    /**
     * Chooses what the trend chart plots: weight, waist or hip. Its listener stores the choice in
     * type and reloads through the range buttons.
     */
    private RadioGroup radioGroup;
    /**
     * Range buttons for the trend chart; timeSelectChangeChexListener turns the checked one into a
     * number of days for askServer.
     */
    private RadioGroup radioGroupTimeSelect;
    private RadioButton timeDefault;
    private RadioButton timeThreeMonth;
    private RadioButton timeSixMonth;
    private RadioButton timeAllYear;

    private LinearLayout chartLayout;

    /**
     * hScrollView receives the swipe gestures that change the week; hsLinearLayout is the row
     * inside it that holds the seven labels and receives the slide animations.
     */
    HorizontalScrollView hScrollView;
    LinearLayout hsLinearLayout;

    /**
     * Position of the selected weekday in the strip, 1 for Monday up to 7 for Sunday. getData sets
     * it from the loaded day's weekday and each clickX method sets it to its own position; onClick
     * subtracts the tapped label's position from it to get how many days to move.
     */
    int n;

    /**
     * Markers under the seven labels. Every branch that draws the strip shows one of them, under
     * the selected day, and hides the other six.
     */
    ImageView aSunday, aMonday, aTuesday, aWednesday, aThursday, aFriday, aSaturday;

    /**
     * The seven day labels. A label shows 周一 to 周日, or 今日 when it is the selected day and that day
     * is today, or the selected past day as MM/dd. Its colour and clickability mark it as
     * selected, selectable or greyed out.
     */
    TextView sunday, monday, tuesday, wednesday, thursday, friday, saturday;

    /**
     * Chart marker built from the view_mark layout; onValueSelected writes the tapped point's
     * value and date into it and tells it whether the point is the last one.
     */
    private WeightMarkerView mv;

    protected Context mContext;

    /**
     * Save button for whichever diary tab is checked. It is greyed and disabled while a save
     * request is in flight and whenever the diary cannot be written, and re-enabled by update or
     * setDiaryInput.
     */
    private Button saveButton;
    private ImageView quickReplyView;
    public IConfirmDialog confirmDialog;
    /**
     * True when the ISDOC extra equals yes; initViews then hides the diary editor, the save button
     * and the quick-reply icon.
     */
    private boolean isDoc = false;

    public boolean isJRYD = false;

    /**
     * Bodies of the signs, diet, sport and feelings sections. Each is hidden when its data for the
     * day is empty, and the matching title below gains 未登记.
     */
    public LinearLayout zhibiaoLayout;
    public LinearLayout yinshiLayout;
    public LinearLayout sportLayout;
    public LinearLayout ganshouLayout;

    /**
     * Section titles; the refresh methods switch each between the plain title and the title with
     * 未登记 depending on whether anything was registered.
     */
    public TextView zhibiaoTitle;
    public TextView yinshiTitle;
    public TextView sportTitle;
    public TextView ganshouTitle;

    /**
     * Arrow icon and hint text of the expand toggles under the meal list and the sport list;
     * updateFoodMore and updateSportMore switch them between the open and closed look.
     */
    private ImageView foodMoreImg;
    private TextView foodMoreTxt;
    private ImageView sportMoreImg;
    private TextView sportMoreTxt;
    private float avaWeight=0f;
    private float upKey=1.4f,downKey=0.6f;

    /**
     * Maps each range button to a day count for askServer: 30, 90, 180 or 365 days. Any other id,
     * such as the -1 a cleared group reports, sends no request.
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
    /**
     * A single instance is kept so that the chart-type listener can detach this exact listener and
     * attach it again around clearCheck.
     */
    private TimeSelectChangeChexListener timeSelectChangeChexListener = new TimeSelectChangeChexListener();
    /*点击饮食计划的营养素更多等按钮添加*/
    private View foodMoreBtn;

    /**
     * Set by refreshSigns to whether any feeling was registered for the day. setDiaryInput treats
     * the day as empty only while this is false.
     */
    public boolean isJRGS=false;
    /**
     * Flag reported by GetDietDataTask, stored only when the diet may be edited; the diet
     * calculator link forwards it as the ISYILEWEI extra.
     */
    private String isYiLeWei="0";


    private ListView foodListView;
    private TextView foodPlanIntakeVal;//计划摄入
    private TextView foodPlanBaodian; //计划一天中摄入的营养素
    private TextView foodActualIntakeVal;//实际摄入
    private TextView foodActualBaodian; //实际一天中摄入的营养素
    private TextView foodEditTxt; //去计算
    /**
     * Calories actually eaten: the sum over all four meals of every registered item's calorie,
     * rebuilt from zero by refreshDiet and shown with two decimals.
     */
    private double totalEatHeat=0.0d;
    /**
     * Meal tabs: breakfast, lunch, dinner and other food. The checked id is kept in currentFoodId
     * and decides which meal fills foodList.
     */
    private RadioGroup foodTab;
    private View sportMoreBtn;
    private TextView addFood;
    /**
     * True when any meal has entries. refreshDiet resets it and decides from it whether the diet
     * section is shown; switchFoodData only ever raises it.
     */
    private boolean isJRYS=false;

    private ListView sportListView;
    private TextView sportPlanCostVal;
    /**
     * Number of clip icons placed by the current initVoiceList run. It doubles as the insert index
     * for the next icon, which is how icons end up in front of the add button.
     */
    private int volNum=0;
    /**
     * Voice clips of the work diary, static so every instance shares the list. It is filled from
     * the server's expertVoiceComment, from the cached JSON after a restore, or from new
     * recordings, and getVoiceString turns it into the JSON sent when the diary is saved.
     */
    public static ArrayList<DietUploadWithPhotoAndVoiceActivity.VoiceUnit> volArl;
    private TextView sportActualCostVal;
    //显示录音的区域
    private FlowLayout voiceList;
    /**
     * Unsaved diary text and clip JSON kept across a state save or a return from the quick-reply
     * picker. Every change of day empties both, and setDiaryInput prefers them over
     * diaryQuickReply when refilling the editor.
     */
    public String savedDiaryString = "";
    public String savedDiaryVoiceString ="";
    //是不是从快答进来的标识
    private boolean isFromQuickReply=false;
    /**
     * Whether the work diary can still be written; true until the day has a saved expert comment
     * or a clip. It is passed as the ISEDIT extra when a clip is opened in the player.
     */
    public boolean isDietitianEditMode=true;
    private String diary;
    /**
     * Mirror of the diary editor's text kept by its TextWatcher, to which a picked quick reply is
     * appended. setDiaryInput writes it back into the editor after a reload when no cache is
     * present.
     */
    private String diaryQuickReply;
    /**
     * Raised when a diary or intervention save is sent and lowered by update when that task
     * returns, so repeated taps on save cannot send a second request.
     */
    private boolean isSavingDiaryOrGanyu;
    /**
     * Recording panel. It is shown once audio permission is confirmed and hidden again after an
     * upload finishes or whenever the diary text changes.
     */
    private SoundRecordArea soundRecordView;
    /*添加语音条的布局*/
    private LinearLayout voiceLayout;
    private ImageView addVoiceBtn;
    /**
     * Meal time labels; only the one for the checked meal tab is visible, and its text comes from
     * the customer's matching meal time when that is not empty.
     */
    public TextView breakfastTime;
    public TextView lunchTime;
    public TextView dinnerTime;
    public TextView otherTime;
    /**
     * Lipid and other indicator labels filled by refreshSigns; otherData opens a separate page of
     * further indicators.
     */
    public TextView cholesterol;
    public TextView triglycerides;
    public TextView otherabnormal;
    public TextView otherData;

    /**
     * Sign and feeling labels filled by refreshSigns from the customer's values, with -- for
     * values that were not recorded.
     */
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
    /**
     * Rows of the diet list for the checked meal. DietAdapter reads this array directly, so it
     * must be replaced before the list is measured and notified.
     */
    private JSONArray foodList=new JSONArray();
    /**
     * Sports of the day, copied from customer.sports by refreshSport and read directly by
     * SportAdapter.
     */
    private ArrayList<Sport> sportList=new ArrayList<Sport>();

    /**
     * Both adapters are inner classes that read foodList, sportList and the expand flags of this
     * activity at draw time.
     */
    private DietAdapter dietAdapter = new DietAdapter();
    private SportAdapter sportAdapter = new SportAdapter();

    /**
     * Checked meal tab, breakfast at start. It selects both the meal JSON loaded into foodList and
     * the per-meal expand flag.
     */
    private int currentFoodId = R.id.radioBreakfast;
    /**
     * Checked diary tab, the work diary at start; setDiaryInput and the save button branch on it.
     */
    private int currentDiaryId = R.id.radioRiji;
    /*营养素全时刻折叠*/
    private boolean isFoodMoreOpen=false;
    /**
     * Expand state kept per meal so that each tab remembers whether it was opened; isFoodMoreOpen
     * is only a copy of the flag for the current tab, made by computeIsMoreOpen.
     */
    private boolean isBreakfastMoreOpen=false;
    private  boolean isLunchMoreOpen=false;
    private  boolean isDinnerMoreOpen=false;
    private  boolean isOtherFoodMoreOpen=false;
    /**
     * Expand state of the sport list; SportAdapter shows at most four rows while it is false.
     */
    private  boolean isSportOpen=false;
    /**
     * Registers for HTTP results before anything can send a task, then reads the extras: the
     * customer, ISDOC, the calling page and an optional DAY. The ISDOC and calling-page extras
     * must be present, since equals is called on them. No data is requested here; the first load
     * comes from onResume, which follows onCreate.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HttpTaskObserver.add(this);
        mContext = this;
        setContentView(R.layout.activity_customer_detail);
        // Replaces the shared static customer, so any other instance of this screen now reads this
        // customer too.
        customer = (Customer) getIntent().getSerializableExtra("com.veltefen.extra.customer");
        String fromActivity = getIntent().getStringExtra("ISDOC");
        fromPage = getIntent().getStringExtra("com.nu.extra.from.page");
        if(fromActivity.equals("yes")){
            isDoc=true;
        }else{
            isDoc=false;
        }
        // A DAY extra opens the screen on that day instead of today.
        if(getIntent().getStringExtra("DAY")!=null){
            date = getIntent().getStringExtra("DAY");
        }
        if (customer != null) {
            AppHeaderUi.setTitle(this, customer.getDisplayName());
        }
        // After this assignment customer and user are one object, so the isLike value that onClick
        // flips through customer is what LikeCustomerTask(user) later sends.
        user = customer;

        // Named series that the chart-type listener replaces and the reload paths clear; the chart
        // itself is drawn from recordList in refreshWeight.
        series = new XYSeries("体重记录");
        initViews();
    }


    /**
     * Ends the analytics page view started in onResume; both calls use the same page name so the
     * two pair up.
     */
    @Override
    public void onPause() {
        super.onPause();
        UmengRegistry.analytics().onPageEnd("CustomerDetailActivity");
    }

    /**
     * Reloads the current day whenever the screen comes to the front, including after the
     * quick-reply picker, the diet calculator or the voice player return and after a state
     * restore. The point list is emptied first because refreshWeight appends to it.
     */
    @Override
    public void onResume() {
        super.onResume();
        UmengRegistry.analytics().onPageStart("CustomerDetailActivity");
        recordList = new ArrayList<>();
        times = 0;
        getData(date);
    }

    /**
     * Finds the summary views and runs the section initialisers in turn. The isDoc hiding must
     * follow initRjViews, since diaryEdit, saveButton and quickReplyView are only found there.
     */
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
        if (isDoc) {
            diaryEdit.setVisibility(View.GONE);
            saveButton.setVisibility(View.GONE);
            quickReplyView.setVisibility(View.GONE);

        }
        // The day strip is wired last; its labels stay unfilled until onResume calls getData.
        initSjqhViews();
    }

    private LineChart lineChart;
    private XYSeries series;
    private XYSeries up_series;
    private XYSeries down_series;
    private XYSeries goal_series;
    /**
     * What the chart shows and what GetWeightHistoryTask asks for: 1 weight in kg with a goal
     * line, 2 waist, 3 hip, both in cm.
     */
    int type = 1;
    /**
     * Copied from GetCustomerSignsTask.viewCanClick. While it is 0, which is also its value before
     * the first signs reply, onClick reacts only to the day labels and answers any other control
     * with a 没有权限 toast.
     */
    private int allViewCanClick = 0;

    private AtomicInteger counter = new AtomicInteger(0);
    /**
     * One-decimal format for the weight change: 2.46 shows as 2.5 and 0 as 0.0.
     */
    private DecimalFormat df = new DecimalFormat("#0.0");
    /**
     * How many weeks before the current one the strip shows: 0 is this week, each right swipe adds
     * 1, and a left swipe lowers it only while it is above 0. At 0, days after today are greyed;
     * above 0 every day can be tapped.
     */
    int datePage = 0;
    private int times = 0;
    /**
     * Chart points as {value, date} pairs whose list index equals the point's x value;
     * onValueSelected uses that index to look up the date.
     */
    private ArrayList<String[]> recordList = new ArrayList<>();
    private Float maxWeight = 0f;
    private Float minWeight = 0f;


    /**
     * Wires the header actions to onClick. The setClickable(false) call comes after
     * setOnClickListener because setting a click listener makes a view clickable again.
     */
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
        // The menstruation entry is hidden for male customers; INVISIBLE keeps its space so the
        // other entries stay where they are.
        if (customer.sex == User.SEX_MALE) {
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

    /**
     * Sets up the trend card. The 30-day button is checked before the range listener is attached
     * at the end, so setup sends no history request by itself; the first chart data comes from
     * getData.
     */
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
        // Checked while no listener is attached, so this does not call askServer.
        timeDefault.setChecked(true);
        timeThreeMonth = (RadioButton) findViewById(R.id.timeThreeMonth);
        timeSixMonth = (RadioButton) findViewById(R.id.timeSixMonth);
        timeAllYear = (RadioButton) findViewById(R.id.timeAllYear);
        chartLayout = (LinearLayout) findViewById(R.id.chartLayout);
        // Switching what is plotted swaps the series name and the card background, shows the
        // weight-setting link only for weight, and then reloads through the range buttons with the
        // default range.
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
                // clearCheck is needed because checking a button that is already checked fires no
                // change, so without it a switch made while the 30-day range was checked would not
                // reload. Detaching the listener first keeps the cleared state from reaching it;
                // the setChecked below then calls askServer(30) with the new type.
                radioGroupTimeSelect.clearCheck();
                radioGroupTimeSelect.setOnCheckedChangeListener(timeSelectChangeChexListener);
                timeDefault.setChecked(true);
            }
        });
        radioGroupTimeSelect.setOnCheckedChangeListener(timeSelectChangeChexListener);
        // Weight targets cannot be opened from the dietitian's customer list.
        if(fromPage.equals("DietitianCustomerActivity")){
            customerWeightSetting.setClickable(false);
        }
    }

    /**
     * Fills the marker for a tapped point. The x value is the index refreshWeight gave the point,
     * so the date is recordList[x][1], while the value shown is the raw y: a point at 68.5 shows
     * 68.5. With five points, tapping x = 4 flags the marker as the last one. An index past the
     * list leaves the previous date.
     */
    @Override
    public void onValueSelected(Entry e, Highlight h) {
        int x = (int) e.getX();
        mv.markWeight.setText(e.getY()+"");
        if(recordList==null)return;
        if(x<recordList.size()) {
            mv.markDate.setText(recordList.get(x)[1]);
            if(recordList.size()>0) {
                if (x == recordList.size() - 1) {
                    mv.isLast = true;
                } else {
                    mv.isLast = false;
                }
            }
        }
    }
    /**
     * Clears the points and the series and hides the summary card, then asks for num days of
     * history for the current type counted back from today. Clearing recordList first matters
     * because refreshWeight appends to it. A num of 0 takes the task constructor without a range.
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

    /**
     * Finds the views of today's signs; otherData opens a separate page of other indicators
     * through onClick.
     */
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
    /**
     * Finds the diet card views, attaches the adapter and wires the calculator link, the meal tabs
     * and the expand toggle.
     */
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
        // Opens the diet calculator for the selected day and this customer with the last isYiLeWei
        // value; the result arrives in onActivityResult, and onResume then reloads the day.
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

                // Order matters here: computeIsMoreOpen runs before switchFoodData because the
                // adapter's row count reads isFoodMoreOpen while the list is measured, and
                // showOrHideFoodMoreBtn runs after it because it checks the new foodList length.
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
/**
 * Finds the feelings views that refreshSigns fills.
 */
private void initJrgsViews(){
    ganshouTitle= (TextView) findViewById(R.id.hd_ganshou_title);
    ganshouLayout=(LinearLayout) findViewById(R.id.hd_ganshou_layout);
    baofugan = (TextView) findViewById(R.id.baofugan);
    qingsongchengdu = (TextView) findViewById(R.id.qingsongchengdu);
    customerFeel = (TextView) findViewById(R.id.customer_feel);
}
/**
 * Finds the day strip, sends each label's click to onClick and attaches a swipe detector to the
 * scroll view that moves a week at a time.
 */
private void initSjqhViews() {
    hScrollView = (HorizontalScrollView)findViewById(R.id.horizon_listview);
    hsLinearLayout=(LinearLayout) findViewById(R.id.horizon_listview_linearlayout);

    aMonday=(ImageView) findViewById(R.id.ic_monday_date);
    aTuesday=(ImageView) findViewById(R.id.ic_tuesday_date);
    aWednesday=(ImageView) findViewById(R.id.ic_wednessday_date);
    aThursday=(ImageView) findViewById(R.id.ic_thursday_date);
    aFriday=(ImageView) findViewById(R.id.ic_friday_date);
    aSaturday=(ImageView) findViewById(R.id.ic_saturday_date);
    aSunday=(ImageView) findViewById(R.id.ic_sunday_date);
    monday=(TextView) findViewById(R.id.monday);
    monday.setOnClickListener(this);
    tuesday=(TextView) findViewById(R.id.tuesday);
    tuesday.setOnClickListener(this);
    wednesday=(TextView) findViewById(R.id.wednesday);
    wednesday.setOnClickListener(this);
    thursday=(TextView) findViewById(R.id.thursday);
    thursday.setOnClickListener(this);
    friday=(TextView) findViewById(R.id.friday);
    friday.setOnClickListener(this);
    saturday=(TextView) findViewById(R.id.saturday);
    saturday.setOnClickListener(this);
    sunday=(TextView) findViewById(R.id.sunday);
    sunday.setOnClickListener(this);

    // Detects a horizontal swipe from the press to the release: more than 150 px across with less
    // than 40 px of vertical drift. Pressing at x 300 and lifting at x 480 is a 180 px right
    // swipe, which shows the previous week.
    hScrollView.setOnTouchListener(new View.OnTouchListener() {
        int mPosX, mPosY, mCurrentPosX, mCurrentPosY;
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // The press position is stored here and read back when the finger lifts; other actions
            // fall through both switches.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mPosX = (int) event.getX();
                    mPosY = (int) event.getY();
                    break;
            }
            switch (event.getAction()) {
                case MotionEvent.ACTION_UP: {
                    mCurrentPosX = (int) event.getX() - mPosX;
                    mCurrentPosY = (int) event.getY() - mPosY;
                    if (mCurrentPosX > 150 && Math.abs(mCurrentPosY) < 40) {// 向右滑动:上一周
                        //动画效果
                        Animation left_in=AnimationUtils.loadAnimation(getBaseContext(), R.anim.scrollview_left_in);
                        hsLinearLayout.setAnimation(left_in);
                        // Moves the selected day back seven days, so the same weekday of the
                        // previous week stays selected, and counts one more page back.
                        date=DateUtils.getSpecifiedDayBefore(date,7);
                        datePage+=1;
                        // A new week drops the diary caches and the chart points before getData
                        // reloads, so nothing from the old day is restored into the new one.
                        savedDiaryString="";
                        savedDiaryVoiceString="";
                        times = 0;
                        series.clear();
                        recordList = new ArrayList<String[]>();
                        getData(date);
                    } else if (mCurrentPosX < -150 && Math.abs(mCurrentPosY) < 40) {// 向左滑动:下一周,不超过今天
                        // Going forward is allowed only from an earlier week; at page 0 the else
                        // branch plays a bounce animation and keeps the day.
                        if(datePage>0) {
                            datePage -= 1;
                            Animation right_in = AnimationUtils.loadAnimation(getBaseContext(), R.anim.scrollview_right_in);
                            hsLinearLayout.setAnimation(right_in);
                            // A count of -7 moves the day seven days forward.
                            date=DateUtils.getSpecifiedDayBefore(date,-7);

                            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                            SimpleDateFormat format_week = new SimpleDateFormat("EEEE");
                            Date d = null;
                            try {
                                d = format.parse(date);
                                // A forward swipe that lands after today selects today instead:
                                // with Friday of last week selected and today a Wednesday, the
                                // swipe selects today.
                                if(d.compareTo(format.parse(today))>0){
                                    date=today;
                                }
                                d = format.parse(date);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            savedDiaryString="";
                            savedDiaryVoiceString="";
                            times = 0;
                            series.clear();
                            recordList = new ArrayList<String[]>();

                            getData(date);
                            // Back on the current week, the click handler for the landed weekday
                            // redraws the strip against today's weekday and sets n. The cases
                            // compare against the full weekday name printed in the default locale.
                            if(datePage==0){
                                String week=format_week.format(d);
                                switch(week){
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
                                }
                            }
                        }else{
                            // At the current week a left swipe only shakes the row with a bounce
                            // animation; date and datePage are unchanged.
                            if(datePage==0){
                                    Animation tan_left = AnimationUtils.loadAnimation(getBaseContext(), R.anim.scrollview_tan_left);
                                    hsLinearLayout.setAnimation(tan_left);
                                    hsLinearLayout.setLayoutAnimationListener(new Animation.AnimationListener() {
                                        @Override
                                        public void onAnimationStart(Animation animation) {

                                        }

                                        @Override
                                        public void onAnimationEnd(Animation animation) {
                                            Animation tan_right = AnimationUtils.loadAnimation(getBaseContext(), R.anim.scrollview_tan_right);
                                        hsLinearLayout.setAnimation(tan_right);
                                        }

                                        @Override
                                        public void onAnimationRepeat(Animation animation) {

                                        }
                                    });
                            }
                        }
                    }
                }
            }
            // Returning false leaves the touch to the scroll view as well.
            return false;
        }
    });
}

/**
 * Finds the sport card views, attaches the adapter and wires the expand toggle.
 */
private void initJrydViews() {
    sportTitle= (TextView) findViewById(R.id.sport_title);
    sportLayout=(LinearLayout) findViewById(R.id.sport_layout);
    sportPlanCostVal = (TextView) findViewById(R.id.plan_cost_val);
    sportActualCostVal = (TextView) findViewById(R.id.actual_cost_val);
    sportListView = (ListView) findViewById(R.id.sport_listView);
    sportListView.setAdapter(sportAdapter);
    sportMoreBtn = findViewById(R.id.sport_more_btn);
    sportMoreImg = (ImageView) findViewById(R.id.sport_more_img);
    sportMoreTxt = (TextView) findViewById(R.id.sport_more_text);
    sportMoreBtn.setOnClickListener(this);
}

/**
 * Prepares the diary area: a new clip list holding only the add button, the dietitian-list
 * restrictions on save and quick reply, and a text watcher on the editor.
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
    // Reset here and again by getData; because the list is static, other instances see the new
    // list as well.
    volArl = new ArrayList<DietUploadWithPhotoAndVoiceActivity.VoiceUnit>();
    initVoiceList(true);
    if (fromPage.equals("DietitianCustomerActivity")) {
        saveButton.setClickable(false);
        quickReplyView.setClickable(false);
    }
    diaryEdit.addTextChangedListener(new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
        @Override
        public void beforeTextChanged(CharSequence s, int start, int before,
                                      int after) {
        }
        @Override
        public void afterTextChanged(Editable s) {
            soundRecordView.setVisibility(View.GONE);
            diaryQuickReply = s.toString();
        }
    });
}

    /**
     * Rebuilds the clip row from volArl. In editable mode the add button goes in first and each
     * clip icon is inserted at index volNum, which places clips in front of the button: two clips
     * give clip 0, clip 1, then the add button. Tapping an icon opens the player at that clip's
     * index. When three clips are placed, the add button is hidden, so no further recording can be
     * started from the row.
     */
    public void initVoiceList(boolean editable) {
        if (volArl.size() > 0) {
            voiceList.removeAllViews();
            volNum = 0;
            if (editable) {
                // 132 px square tiles with a 20 px gap to the right and 10 px above and below, the
                // same for the add button and the clip icons.
                FlowLayout.LayoutParams layoutParams = new FlowLayout.LayoutParams(132, 132);
                layoutParams.gravity = Gravity.CENTER_VERTICAL;
                layoutParams.width = 132;
                layoutParams.height = 132;
                layoutParams.rightMargin = 20;
                layoutParams.topMargin = 10;
                layoutParams.bottomMargin = 10;
                addVoiceBtn = new ImageView(this);
                addVoiceBtn.setLayoutParams(layoutParams);
                addVoiceBtn.setOnClickListener(this);
                addVoiceBtn.setImageResource(R.drawable.ic_health_voice_update);
                voiceList.addView(addVoiceBtn);
            }
            for (int i = 0; i < volArl.size(); i++) {
                final RoundedImageView iv = new RoundedImageView(this);
                FlowLayout.LayoutParams layoutParams = new FlowLayout.LayoutParams(132, 132);
                layoutParams.gravity = Gravity.CENTER_VERTICAL;
                layoutParams.width = 132;
                layoutParams.height = 132;
                layoutParams.rightMargin = 20;
                layoutParams.topMargin = 10;
                layoutParams.bottomMargin = 10;
                // The index travels in the tag because the loop variable cannot be captured by the
                // click listener; the listener reads it back from the view.
                iv.setTag(i);
                iv.setLayoutParams(layoutParams);
                iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                iv.setCornerRadius(5.0F);
                voiceList.addView(iv, volNum);
                volNum++;
                iv.setImageResource(R.drawable.ic_health_voice_updated);
                iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent it = new Intent();
                        it.setClass(CustomerDetailActivity.this, DietUploadVoicePlayActivity.class);
                        // The player is told the caller and whether the diary is still editable,
                        // through the page name and ISEDIT extras.
                        it.putExtra("com.nu.extra.from.page", "CustomerDetailActivity");
                        it.putExtra("NUM", ((Integer) iv.getTag()).intValue());
                        it.putExtra("ISEDIT", isDietitianEditMode);
                        startActivity(it);
                    }
                });
                if (volNum >= 3) {
                    addVoiceBtn.setVisibility(View.GONE);
                }
            }
        } else {
            // No clips: the row holds only the add button in editable mode and is empty otherwise.
            voiceList.removeAllViews();
            if (editable) {
                FlowLayout.LayoutParams layoutParams = new FlowLayout.LayoutParams(132, 132);
                layoutParams.gravity = Gravity.CENTER_VERTICAL;
                layoutParams.width = 132;
                layoutParams.height = 132;
                layoutParams.rightMargin = 20;
                layoutParams.topMargin = 10;
                layoutParams.bottomMargin = 10;
                addVoiceBtn = new ImageView(this);
                addVoiceBtn.setLayoutParams(layoutParams);
                addVoiceBtn.setOnClickListener(this);
                addVoiceBtn.setImageResource(R.drawable.ic_health_voice_update);
                voiceList.addView(addVoiceBtn);
            }
        }
    }

    /**
     * The toggle appears only when the meal has more than four rows, the number DietAdapter shows
     * while collapsed; with five rows it is shown and its arrow is matched to the meal's expand
     * state.
     */
    private void showOrHideFoodMoreBtn() {
        if (foodList.length() <= 4) {
            foodMoreBtn.setVisibility(View.GONE);
        } else {
            foodMoreBtn.setVisibility(View.VISIBLE);
            updateFoodMore();
        }
    }

    /**
     * Copies the checked meal's flag into isFoodMoreOpen, the only flag DietAdapter reads. A tab
     * id not listed leaves the previous value in place.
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
     * Reloads foodList from the checked meal's JSON string and shows only that meal's time label.
     * A string that is not a JSON array is logged and leaves the list empty. A null or empty meal
     * time keeps the label's previous text.
     */
    private void switchFoodData() {
        if (currentFoodId == R.id.radioBreakfast) {
            foodList = new JSONArray();
            if (customer.breakfast != null) {
                try {
                    JSONArray jArr = new JSONArray(customer.breakfast);
                    for (int i =0; i < jArr.length(); i++){
                        foodList.put(jArr.optJSONObject(i));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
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
                    JSONArray jArr = new JSONArray(customer.lunch);
                    for (int i =0; i < jArr.length(); i++){
                        foodList.put(jArr.optJSONObject(i));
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
                    JSONArray jArr = new JSONArray(customer.dinner);
                    for (int i =0; i < jArr.length(); i++){
                        foodList.put(jArr.optJSONObject(i));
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
                    JSONArray jArr = new JSONArray(customer.otherFood);
                    for (int i =0; i < jArr.length(); i++){
                        foodList.put(jArr.optJSONObject(i));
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
        // isJRYS is raised when this meal has rows but is not lowered here; refreshDiet is where
        // it is reset.
        if (foodList.length() > 0) {
            isJRYS = true;
        }
        // The list is sized to all rows the adapter will show before it is notified, since its
        // height is set from its rows rather than scrolling inside the card.
        setListViewHeightBasedOnChildrenDiet(dietAdapter);
        dietAdapter.notifyDataSetChanged();
    }
// 是否已登记今日感受

    @Override
    public void recordFinish(String pk, final int duration, final long fileSize, final boolean isShort) {
        // Callback from SoundRecordArea when a recording stops. A clip under one second or with
        // zero bytes is refused with a toast, and a clip flagged isShort is dropped without a
        // message. Otherwise the file stored under key pk is uploaded as MP3, and only a non-empty
        // result, used as the clip's path, adds it to volArl and rebuilds the row.
        if (duration < 1) {
            ToastUtils.show(mContext, "录音时间太短");
        } else if (fileSize == 0) {
            ToastUtils.show(mContext, "录音失败,请检查录音权限是否被禁用");
        } else {
            if (!isShort) {
                // Duration and size are recorded now; the path is filled in only when the upload
                // reports back.
                final DietUploadWithPhotoAndVoiceActivity.VoiceUnit vUnit = new DietUploadWithPhotoAndVoiceActivity.VoiceUnit();
                vUnit.setDuration(duration);
                vUnit.setFileSize(fileSize);
                FileResManager.getInstance().put(pk, FileResManager.FileType.FT_MP3,
                        new FileResManager.UploadListener() {
                            @Override
                            public void onUploadEnd(int stage, String result, String origFileName, String key) {
                                // An empty result means the upload failed, so the clip is not
                                // added and the recorder is closed.
                                if (!TextUtils.isEmpty(result)) {
                                    soundRecordView.setVisibility(View.GONE);
                                    vUnit.setFilePath(result);
                                    volArl.add(vUnit);
                                    initVoiceList(true);
                                } else {
                                    ToastUtils.show(mContext, "录音失败，请重新录音");
                                    soundRecordView.setVisibility(View.GONE);
                                }
                            }
                        });
            }
        }
    }

    /**
     * Renders the summary, today's signs and today's feelings from customer, then rebuilds the
     * diary clip list from expertVoiceComment and calls setDiaryInput. A value that was not
     * recorded shows --.
     */
    private void refreshSigns() {
        if (customer != null) {
            currentWeight.setText(customer.todayWeight);
            weightChange.setText(String.valueOf(df.format(customer.weightChange)));
            initialWeight.setText(customer.initialWeight + "");
            // A phase name from the server is used as is; without one, the stage code is turned
            // into a name by CommonUtils.getStageName.
            if (!TextUtils.isEmpty(customer.phaseName)) {
                weightStage.setText(customer.phaseName);
            } else {
                weightStage.setText(CommonUtils.getStageName(customer.stage));
            }
            // Day counter: the server's text when given. Otherwise two counts run from the phase
            // start and the programme start to the selected day, so a phase begun 5 days and a
            // programme begun 40 days before it shows 5/40. Without both start dates, or with an
            // empty phase start, the counter is hidden.
            if (!TextUtils.isEmpty(customer.phaseDayNum)) {
                dateRecord.setVisibility(View.VISIBLE);
                dateRecord.setText(customer.phaseDayNum);// 第x天
            } else {
                if (customer.phaseStartDate != null && customer.startDate != null
                        && !customer.phaseStartDate.equals("")) {
                    int day1 = daysBetween(customer.phaseStartDate, date.toString());
                    int day2 = daysBetween(customer.startDate, date.toString());
                    dateRecord.setVisibility(View.VISIBLE);
                    dateRecord.setText(day1 + "/" + day2);
                } else {
                    dateRecord.setVisibility(View.GONE);
                }
            }
            // The BMI arrives as text; null shows --.
            if (customer.bmi == null) {
                bmi.setText("--");
            } else {
                bmi.setText(customer.bmi);
            }
            // The like icon follows customer.isLike; onClick flips the flag and the icon together.
            if (customer.isLike) {
                likeButton.setImageResource(R.drawable.btn_customer_like);
            } else {
                likeButton.setImageResource(R.drawable.btn_customer_like_disabled);
            }
            // 今日指标
            if (customer.signsStatus.equals("0")) {
                // signsStatus 0 means no signs were registered: the title gets 未登记 and the whole
                // block is hidden, so the values below are not touched for that day.
                zhibiaoTitle.setText("今日指标(未登记)");
                zhibiaoLayout.setVisibility(View.GONE);
            } else {
                zhibiaoTitle.setText("今日指标");
                zhibiaoLayout.setVisibility(View.VISIBLE);
                // 腰围
                if (customer.waist == 0.0) {
                    // A waist or hip value of exactly 0.0 shows -- instead of 0.0cm.
                    waist.setText("--");
                } else {
                    waist.setText(customer.waist + "cm");
                }
                // 臀围
                if (customer.hip == 0.0) {
                    hip.setText("--");
                } else {
                    hip.setText(customer.hip + "cm");
                }
                // 小便
                switch (customer.piss) {
                // The urine reading runs from -1 (--) through 0 to four pluses; a value outside -1
                // to 4 leaves the label's previous text.
                case -1:
                    piss.setText("--");
                    break;
                case 0:
                    piss.setText("无显示");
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

                // 便次-1是默认值0是无1一次2两次3三次以上
                switch (customer.pb) {
                // A stool count outside -1 to 3 matches no case and leaves the label's previous
                // text.
                case -1:
                    pb.setText("--");
                    break;
                case 0:
                    pb.setText("无");
                    break;
                case 1:
                    pb.setText("一次");
                    break;
                case 2:
                    pb.setText("两次");
                    break;
                case 3:
                    pb.setText("三次及以上");
                    break;
                }
                // 饮水
                if (customer.drink == 0) {
                    // A drink amount of 0 shows --; any other amount is shown in ml.
                    drink.setText("--");
                } else {
                    drink.setText(customer.drink + "ml");
                }

                // 血压
                if (customer.hBp == 0 && customer.lBp == 0) {
                    // Blood pressure shows -- only when both readings are 0; otherwise it reads
                    // high/low, for example 120/80 mmHg.
                    bloodPressure.setText("--");
                } else {
                    bloodPressure.setText(customer.hBp + "/" + customer.lBp + " mmHg");
                }

                // 是否服用维生素
                switch (customer.addVitamin) {
                // Vitamin intake: 0, 1 or 2 doses get their text; any other value shows --.
                case 0:
                    addFood.setText("未服用");
                    break;
                case 1:
                    addFood.setText("服用一次");
                    break;
                case 2:
                    addFood.setText("服用两次");
                    break;
                default:
                    addFood.setText("--");
                    break;

                }

                // 血糖
                DecimalFormat df = new DecimalFormat(".#");
                if (customer.currentGlu == 0.0) {
                    bloodSugar.setText("--");
                } else {
                    // Uses the local one-decimal pattern, which shadows the field df inside this
                    // block. The pattern drops a zero integer part, and parsing the string back to
                    // a double restores it: 5.67 formats as 5.7 and shows 5.7 mmol/L, while 0.46
                    // formats as .5 and shows 0.5 mmol/L.
                    bloodSugar.setText(Double.parseDouble(df.format(customer.currentGlu)) + " mmol/L");
                }

                // 胆固醇
                if (customer.cholesterol != null) {
                    // Cholesterol, triglycerides and other abnormal values are text; null and the
                    // empty string both show --.
                    if (customer.cholesterol.equals("")) {
                        cholesterol.setText("--");
                    } else {
                        cholesterol.setText(customer.cholesterol + " mmol/L");
                    }
                } else {
                    cholesterol.setText("--");
                }

                // 甘油三酯
                if (customer.triglycerides != null) {
                    if (customer.triglycerides.equals("")) {
                        triglycerides.setText("--");
                    } else {
                        triglycerides.setText(customer.triglycerides + " mmol/L");
                    }
                } else {
                    triglycerides.setText("--");
                }

                // 异常指标
                boolean isOtherInfo = customer.isOtherInfo;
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
            // 今日感受
            if ((customer.feel != null && customer.feel.length() > 0) || (customer.qingsongchengdu != -1)
                    || (customer.baofugan != -1)) {
                // The feelings block counts as registered when there is a feeling text or either
                // scale differs from -1; isJRGS keeps that result for setDiaryInput.
                ganshouTitle.setText("今日感受");
                ganshouLayout.setVisibility(View.VISIBLE);
                if (customer.feel != null && customer.feel.length() > 0) {
                    customerFeel.setText(customer.feel);
                } else {
                    customerFeel.setText("--");
                }
                // 轻松程度
                switch (customer.qingsongchengdu) {
                // Ease rating 0 to 2; any other value shows 未填写, which is possible when only the
                // text or the fullness rating was given.
                case 0:
                    qingsongchengdu.setText("非常轻松");
                    break;
                case 1:
                    qingsongchengdu.setText("一般");
                    break;
                case 2:
                    qingsongchengdu.setText("不轻松");
                    break;
                default:
                    qingsongchengdu.setText("未填写");
                    break;

                }
                // 饱腹感
                switch (customer.baofugan) {
                // 很饱 比较饱 正好 比较饿 很饿 数字越大饥饿感越强

                case 0:
                    baofugan.setText("很饱");
                    break;
                case 1:
                    baofugan.setText("比较饱");
                    break;
                case 2:
                    baofugan.setText("正好");
                    break;
                case 3:
                    baofugan.setText("比较饿");
                    break;
                case 4:
                    baofugan.setText("很饿");
                    break;
                // Any other value, including -1 when only other feelings were given, shows 未填写.
                default:
                    baofugan.setText("未填写");
                    break;

                }
                isJRGS = true;
            } else {
                isJRGS = false;
                ganshouTitle.setText("今日感受(未登记)");
                ganshouLayout.setVisibility(View.GONE);
            }
            // Restores the expert's saved clips: expertVoiceComment is a JSON array of objects
            // with du (duration), sz (size) and url, and each becomes a VoiceUnit in volArl. A
            // malformed entry stops the loop, keeping the clips read before it.
            try {
                if (TextUtils.isEmpty(customer.expertComment)) {
                    // diaryQuickReply is not left null here, because onActivityResult appends to
                    // it with +=, which would otherwise add the text null in front.
                    if (diaryQuickReply == null || TextUtils.isEmpty(diaryQuickReply)) {
                        diaryQuickReply = "";
                    }
                }
                if (!TextUtils.isEmpty(customer.expertVoiceComment)) {
                    JSONArray jsonArray = new JSONArray(CustomerDetailActivity.customer.expertVoiceComment);
                    if (jsonArray.length() > 0) {
                        // The list is cleared only when the array has items; an empty string field
                        // instead gives a new empty list below.
                        volArl.clear();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            DietUploadWithPhotoAndVoiceActivity.VoiceUnit vUnit = new DietUploadWithPhotoAndVoiceActivity.VoiceUnit();
                            vUnit.setDuration(jsonObject.getInt("du"));
                            vUnit.setFileSize(jsonObject.getLong("sz"));
                            vUnit.setFilePath(jsonObject.getString("url"));
                            volArl.add(vUnit);
                        }
                    }
                } else {
                    volArl = new ArrayList<DietUploadWithPhotoAndVoiceActivity.VoiceUnit>();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The editable row is built first; setDiaryInput rebuilds it read-only when the diary
            // already has a saved comment or clip.
            initVoiceList(true);
            setDiaryInput();
        }
    }

    /**
     * Gives every x-axis label an empty string, so the axis shows ticks without dates; a point's
     * date is shown through the marker in onValueSelected instead. The list passed in is stored
     * but not read for labels.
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
     * Builds the trend chart from customer.weightRecord, where row 0 holds the values and row 1
     * the matching dates. Points are appended to recordList, so each path that requests history
     * empties it first. With points, it draws the line, the axes, the goal line for weight and the
     * summary texts; without any, it shows the no-data text.
     */
    private void refreshWeight() {
        lineChart.removeAllViews();
        lineChart.clear();
        // Row 1 must be at least as long as row 0, since both are read at the same index.
        if (customer.weightRecord.length > 0 && customer.weightRecord[0].length > 0) {
            int length = customer.weightRecord[0].length;
            for (int i = 0; i < length; i++) {
                String[] weight = new String[]{customer.weightRecord[0][i], customer.weightRecord[1][i]};
                recordList.add(weight);
            }
        }

        // The x value of each point is its index, so points are spaced evenly per record, not per
        // calendar day. Each value string is parsed with Float.valueOf and must be numeric.
        if (recordList.size() > 0) {
            weightLayout.setVisibility(View.VISIBLE);
            List<Entry> entries = new ArrayList<>();
            for (int i = 0; i < recordList.size(); i++) {
                entries.add(new Entry(i, Float.valueOf(recordList.get(i)[0])));
            }


            //显示折线
            LineDataSet lineDataSet = new LineDataSet(entries, null);
            // Formats point values through CommonUtils.getOne; drawing of values is turned off
            // below, so this only applies if it is turned back on.
            lineDataSet.setValueFormatter(new ValueFormatter() {
                @Override
                public String getFormattedValue(float value) {
                    return "" + CommonUtils.getOne(value);
                }
            });
            lineDataSet.setCubicIntensity(2);
            lineDataSet.setDrawFilled(true);
            lineDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
            lineDataSet.setColor(Color.rgb(255, 255, 255));
            lineDataSet.setDrawCircles(true);
            lineDataSet.setLineWidth(0.8f);
            lineDataSet.setDrawValues(false);
            lineDataSet.setHighlightEnabled(true);
            lineDataSet.setHighLightColor(Color.parseColor("#ffffff"));
            //折点圆圈
            lineDataSet.setCircleRadius(1.5f);
            lineDataSet.setDrawCircleHole(false);
            lineDataSet.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);

            lineDataSet.setValueTextColor(Color.parseColor("#ffffff"));


            // The fill runs from the line down to the left axis minimum, so the shaded area
            // reaches the bottom of the visible range set further down.
            lineDataSet.setFillFormatter(new IFillFormatter() {
                @Override
                public float getFillLinePosition(ILineDataSet dataSet, LineDataProvider dataProvider) {
                    return lineChart.getAxisLeft().getAxisMinimum();
                }
            });
            LineData lineData = new LineData(lineDataSet);
            lineChart.setData(lineData);

            lineChart.setMarker(mv);
            // Tapping a point now reaches onValueSelected, which fills the marker set just above.
            lineChart.setOnChartValueSelectedListener(this);

            //隐藏右边纵轴
            lineChart.getAxisRight().setEnabled(false);


            //设置横轴
            XAxis xAxis = lineChart.getXAxis();
            xAxis.setDrawLabels(true);
            xAxis.setTextSize(8f);
            // A granularity of 1 keeps the x ticks on whole numbers, which are the only x values
            // the points use.
            xAxis.setGranularity(1f);

            //网格颜色
            xAxis.setTextColor(Color.parseColor("#ffffff"));
            xAxis.setGridColor(Color.parseColor("#ffffff"));
            xAxis.setAxisLineColor(Color.parseColor("#ffffff"));


            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
            xAxis.setDrawGridLines(false);//网格线
            xAxis.setLabelRotationAngle(-45);//旋转-45度
            xAxis.setLabelCount(recordList.size());

            // Blank labels, as MyXAxisValueFormatter returns an empty string for every value.
            xAxis.setValueFormatter(new MyXAxisValueFormatter(recordList));

            //设置纵轴
            YAxis axisLeft = lineChart.getAxisLeft();
            axisLeft.setDrawLabels(true);

            // The visible range comes from customer.topValue and downValue rather than from the
            // points themselves.
            axisLeft.setAxisMaximum(customer.topValue);//部分展示
            axisLeft.setAxisMinimum(customer.downValue);

            axisLeft.setTextColor(Color.parseColor("#ffffff"));
            axisLeft.setGridColor(Color.parseColor("#ffffff"));
            axisLeft.setAxisLineColor(Color.parseColor("#ffffff"));
            axisLeft.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
            axisLeft.setDrawGridLines(false);
            // The axis object is kept between refreshes, so an old goal line is removed before a
            // new one is added.
            axisLeft.removeAllLimitLines();
            // Goal line for weight only. A goal below the axis minimum is drawn on the minimum so
            // that it stays in view, while its label still carries the real goal: with downValue
            // 50 and a goal of 48, the line sits at 50 and the label shows 48.
            if (type == 1) {
                LimitLine limitLine;
                if (Float.valueOf(customer.goalWeight) < customer.downValue) {
                    limitLine = new LimitLine(Float.valueOf(customer.downValue), "目标体重" + CommonUtils.getOne(Float.valueOf(customer.goalWeight)));
                } else {
                    limitLine = new LimitLine(Float.valueOf(customer.goalWeight), "目标体重" + CommonUtils.getOne(Float.valueOf(customer.goalWeight)));
                }
                limitLine.setLineWidth(1f);
                limitLine.enableDashedLine(10f, 5f, 0f);
                limitLine.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_TOP);
                limitLine.setTextSize(8f);
                limitLine.setTextColor(Color.parseColor("#ffffff"));
                limitLine.setLineColor(Color.parseColor("#ffffff"));
                axisLeft.addLimitLine(limitLine);
            }

            //动画
            lineChart.animateX(100);
            // An empty description and a hidden legend leave only the line and the axes on the
            // card.
            Description description = new Description();
            description.setText("");
            lineChart.setDescription(description);
            lineChart.getLegend().setEnabled(false);
            lineChart.setExtraBottomOffset(10);

            // Summary: first and last dates, first and last values, and the change as last minus
            // first. A weight going from 70.0 to 68.5 shows a change of -1.5 kg; waist and hip use
            // cm.
            customerWeightDate.setText(recordList.get(0)[1] + "~" + recordList.get(recordList.size() - 1)[1]);
            if (type == 1) {
                customerWeightDetail.setText(CommonUtils.getOne(entries.get(0).getY()) + "~" + CommonUtils.getOne(entries.get(entries.size() - 1).getY()) + "kg");
                customerWeightChange.setText(CommonUtils.getOne(entries.get(entries.size() - 1).getY() - entries.get(0).getY()) + "kg");
            } else {
                customerWeightDetail.setText(CommonUtils.getOne(entries.get(0).getY()) + "cm~" + CommonUtils.getOne(entries.get(entries.size() - 1).getY()) + "cm");
                customerWeightChange.setText(CommonUtils.getOne(entries.get(entries.size() - 1).getY() - entries.get(0).getY()) + "cm");
            }
        } else {
            // With no points the chart is cleared and given a no-data text 100 ms later, and the
            // change label is emptied.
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
     * Fills the diet card. It adds up calories over all four meals but loads only breakfast rows
     * into foodList, because it also switches the meal tab back to breakfast. isJRYS ends true if
     * any meal has entries and decides whether the card is shown. It finishes with setDiaryInput.
     */
    private void refreshDiet() {
        if (customer != null) {
            isJRYS = false;
            foodPlanIntakeVal.setText(customer.planIntakeCalorie);
            foodPlanBaodian.setText(customer.planIntakeBaodian + "");
            foodList = new JSONArray();
            // The total starts again from zero for each reply, so calories from an earlier day do
            // not carry over.
            totalEatHeat = 0;
            if (customer.breakfast != null) {
                try {
                    JSONArray temp = new JSONArray(customer.breakfast);
                    if (temp.length() > 0) {
                        isJRYS = true;
                    }
                    for (int i = 0; i < temp.length(); i++) {
                        try {
                            foodList.put(temp.getJSONObject(i));
                            // Only registered items (quickreport 0) with a non-empty calorie count
                            // towards the total. Each item is read inside its own try, so an item
                            // missing a key is logged and the rest still count.
                            if (temp.getJSONObject(i).getString("quickreport").equals("0") && !temp.getJSONObject(i).getString("calorie").equals("")) {
                                totalEatHeat += Double.valueOf(temp.getJSONObject(i).getString("calorie"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Lunch, dinner and other food count towards the total only; their rows are loaded
            // when their tab is checked.
            if (customer.lunch != null) {
                try {
                    JSONArray temp = new JSONArray(customer.lunch);
                    if (temp.length() > 0) {
                        isJRYS = true;
                    }
                    for (int i = 0; i < temp.length(); i++) {
                        try {
                            if (temp.getJSONObject(i).getString("quickreport").equals("0") && !temp.getJSONObject(i).getString("calorie").equals("")) {
                                totalEatHeat += Double.valueOf(temp.getJSONObject(i).getString("calorie"));
                            }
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
                    JSONArray temp = new JSONArray(customer.dinner);
                    if (temp.length() > 0) {
                        isJRYS = true;
                    }
                    for (int i = 0; i < temp.length(); i++) {
                        try {
                            if (temp.getJSONObject(i).getString("quickreport").equals("0") && !temp.getJSONObject(i).getString("calorie").equals("")) {
                                totalEatHeat += Double.valueOf(temp.getJSONObject(i).getString("calorie"));
                            }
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
                    JSONArray temp = new JSONArray(customer.otherFood);
                    if (temp.length() > 0) {
                        isJRYS = true;
                    }
                    for (int i = 0; i < temp.length(); i++) {
                        try {
                            if (temp.getJSONObject(i).getString("quickreport").equals("0") && !temp.getJSONObject(i).getString("calorie").equals("")) {
                                totalEatHeat += Double.valueOf(temp.getJSONObject(i).getString("calorie"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Two decimals are kept: breakfast 300.5 plus lunch 450 shows 750.50千卡.
            foodActualIntakeVal.setText(new DecimalFormat("#.00").format(totalEatHeat) + "千卡");
            foodActualBaodian.setText(customer.actualIntakeBaodian + "饱点");

            ((RadioButton) foodTab.getChildAt(0)).setChecked(true);
            // Checking the first tab above fires the tab listener only when another meal was
            // checked before, so the breakfast label and the toggle are also set directly here.
            if (!TextUtils.isEmpty(customer.breakfastTime)) {
                breakfastTime.setText(customer.breakfastTime);
            }
            breakfastTime.setVisibility(View.VISIBLE);
            lunchTime.setVisibility(View.INVISIBLE);
            dinnerTime.setVisibility(View.INVISIBLE);
            otherTime.setVisibility(View.INVISIBLE);
            // Four rows fit while collapsed; the toggle appears from the fifth row on.
            if (foodList.length() <= 4) {
                foodMoreBtn.setVisibility(View.INVISIBLE);
            } else {
                foodMoreBtn.setVisibility(View.VISIBLE);
            }

            // The list is measured and redrawn only when the section is shown.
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
        // The diary area is re-evaluated each time diet data arrives.
        setDiaryInput();
    }

    /**
     * Copies the day's sports into sportList and shows them, with the expand toggle beyond four
     * items; an empty day hides the section and adds 未登记 to its title. It finishes with
     * setDiaryInput.
     */
    private void refreshSport() {
        if (customer != null) {
            sportList.clear();
            if (customer.sports != null) {
                sportList.addAll(customer.sports);
            }
            // Four rows fit while collapsed; the toggle appears from the fifth sport on.
            if (sportList.size() <= 4) {
                sportMoreBtn.setVisibility(View.INVISIBLE);
            } else {
                sportMoreBtn.setVisibility(View.VISIBLE);
            }
            if (sportList.size() > 0) {
                sportTitle.setText("今日运动");
                sportLayout.setVisibility(View.VISIBLE);
                sportAdapter.notifyDataSetChanged();
                // The list height is set from its rows, like the diet list.
                setListViewHeightBasedOnChildrenSport(sportAdapter);
            } else {
                sportTitle.setText("今日运动(未登记)");
                sportLayout.setVisibility(View.GONE);
            }
        }
        setDiaryInput();
    }

    /**
     * Takes a View so it can serve as an onClick handler declared in a layout; it opens the diary
     * history for this customer's user id under the extra Customer id.
     */
    public void diaryHistory(View view) {
        Intent intent = new Intent(this, DiaryHistoryActivity.class);
        intent.putExtra("Customer id", customer.userId);
        startActivity(intent);
    }

    // Marks the week day of the given date (dates after today fall back to today) and loads that day's data.
    private void getData(String day){
        // Clears the diary string and gives volArl a new empty list for the new day before any
        // reply arrives.
        diary = "";
        volArl = new ArrayList<>();

        // Working copy of the day; clamping it to today below leaves the date field unchanged.
        String date = day;

        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat dfWeek=new SimpleDateFormat("EEEE");

        Date d = null;

        try {
            Date inputDate = df.parse(date);
            if(inputDate.compareTo(df.parse(today)) > 0){
                date = today;
            }
            d = df.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // On the current week the loaded day is drawn as the latest one that can be picked:
        // earlier labels are clickable, later ones greyed and not clickable. For a Wednesday, 周一
        // and 周二 can be tapped and 周四 to 周日 are greyed. The selected label shows 今日 when the day
        // is today and MM/dd otherwise.
        if (datePage == 0) {
            // The cases compare against the full weekday name printed in the default locale, so
            // they match only where it prints Chinese weekday names.
            switch (dfWeek.format(d)) {
                case "星期一":
                    // n is set from the day's weekday, so the offsets in onClick stay right after
                    // a reload.
                    n = 1;
                    if (date.equals(today)) {
                        monday.setText("今日");
                    } else {
                        // substring(5) drops the year and its dash, and the remaining dash becomes
                        // a slash, giving MM/dd.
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
                    break;
                // Tuesday selected: only Monday can be tapped.
                case "星期二":
                    n = 2;
                    monday.setText("周一");
                    monday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    monday.setClickable(true);
                    aMonday.setVisibility(View.INVISIBLE);
                    if (date.equals(today)) {
                        tuesday.setText("今日");
                    } else {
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
                    break;
                // Wednesday selected: Monday and Tuesday can be tapped.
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
                    } else {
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
                    break;
                // Thursday selected: Monday to Wednesday can be tapped.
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
                    } else {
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
                    break;
                // Friday selected: Monday to Thursday can be tapped.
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
                    } else {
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
                    break;
                // Saturday selected: Monday to Friday can be tapped.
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
                    } else {
                        saturday.setText(date.substring(5).replace("-", "/"));
                    }
                    saturday.setTextColor(getResources().getColor(R.color.text_color_selected));
                    aSaturday.setVisibility(View.VISIBLE);
                    saturday.setClickable(false);
                    sunday.setText("周日");
                    sunday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
                    aSunday.setVisibility(View.INVISIBLE);
                    sunday.setClickable(false);
                    break;
                // Sunday selected: the six days before it can all be tapped.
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
                    } else {
                        sunday.setText(date.substring(5).replace("-", "/"));
                    }
                    sunday.setTextColor(getResources().getColor(R.color.text_color_selected));
                    aSunday.setVisibility(View.VISIBLE);
                    sunday.setClickable(false);
                    break;
            }

        } else if (datePage < 0) {
            switch (dfWeek.format(d)) {
                case "星期一":
                    n = 1;
                    if (date.equals(today)) {
                        monday.setText("今日");
                    } else {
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
                    } else {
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
                    } else {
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
                    } else {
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
                    } else {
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
                    } else {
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
                    } else {
                        sunday.setText(date.substring(5).replace("-", "/"));
                    }
                    sunday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
                    aSunday.setVisibility(View.VISIBLE);
                    sunday.setClickable(false);
                    break;
            }

        } else if(datePage > 0){
            // An earlier week lies wholly in the past, so the six other labels are clickable and
            // the selected label always shows its date as MM/dd, never 今日.
            switch (dfWeek.format(d)) {
                case "星期一":
                    // Each case sets n to the weekday's position, Monday 1 to Sunday 7.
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
                        thursday.setText(date.substring(5).replace("-","/"));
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
                        friday.setText(date.substring(5).replace("-","/"));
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
                        saturday.setText(date.substring(5).replace("-","/"));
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
            }
        }

        // The history request asks for 30 days back from today for the current type, independent
        // of the selected day.
        HttpTasks.send(this, new GetWeightHistoryTask(customer, today, type, 30));
        // Signs, diet and sport are asked for the selected day after clamping; each reply is
        // handled in update in whatever order it arrives.
        HttpTasks.send(this, new GetCustomerSignsTask(customer, date));
        HttpTasks.send(this, new GetDietDataTask(customer,date));
        HttpTasks.send(this, new GetSportInfoTask(customer,date));
        HttpTasks.send(this, new GetWeightPhaseTask(customer));

    }

    /**
     * Receives every task reported to HttpTaskObserver and acts by task type; a type not listed is
     * ignored. Data for the day is read by the refresh methods from the static customer rather
     * than from the task objects.
     */
    @Override
    public void update(final HttpTask task) {

        if(task instanceof GetCustomerSignsTask) {
            final GetCustomerSignsTask task1 = (GetCustomerSignsTask) task;
            // Updated with each signs reply; it decides which controls onClick lets through.
            allViewCanClick = task1.viewCanClick;
            // jzPingGu holds a JSON object with title and url. The entry is hidden when it is
            // empty, and the JSON is parsed only when the entry is tapped, so a bad value is just
            // logged then.
            if(task1.jzPingGu.isEmpty()){
                jingzhunPingGu.setVisibility(View.INVISIBLE);
            }else {
                jingzhunPingGu.setVisibility(View.VISIBLE);
                jingzhunPingGu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            JSONObject jsob = new JSONObject(task1.jzPingGu);
                            Intent intent = new Intent(CustomerDetailActivity.this, WebViewActivity.class);
                            intent.putExtra("TITLE", jsob.getString("title"));
                            intent.putExtra("com.nu.extra.url", jsob.getString("url"));
                            startActivity(intent);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });
            }
            refreshSigns();
        }
        else if (task instanceof GetDietDataTask) {
            System.out.println("--->>>>> CustomerDetailActivity GetDietDataTask");
            // eatingEdit 0 hides the calculator link and 1 shows it and stores isYiLeWei for it;
            // any other value changes neither.
            GetDietDataTask task1 = (GetDietDataTask) task;
            //饮食编辑是否显示
            if(task1.eatingEdit.equals("0")){
                System.out.println("--->>>>> foodEditTxt GONE");
                foodEditTxt.setVisibility(View.GONE);
            }else if(task1.eatingEdit.equals("1")){
                System.out.println("--->>>>> foodEditTxt VISIBLE");
                foodEditTxt.setVisibility(View.VISIBLE);
                isYiLeWei = task1.isYiLeWei;
            }
            refreshDiet();
        } else if (task instanceof GetSportInfoTask) {
            System.out.println("--->>>>> CustomerDetailActivity GetSportInfoTask");
            refreshSport();
        } else if (task instanceof GetWeightHistoryTask) {
            // The chart is redrawn 300 ms later through a Handler bound to the current thread's
            // looper.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshWeight();
                }
            }, 300);
        } else if (task instanceof GetWeightPhaseTask) {
            // weight phase results need no handling here
        } else if (task instanceof GetDiaryReplyTask) {
            // Diary save finished; the save lock is released either way. On success the editor,
            // the quick-reply text and the text cache are emptied; on failure the error is shown
            // and the save button is enabled again so the save can be retried.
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
        }
        else if (task instanceof GetGanYuTask) {
            // Intervention save finished; the lock is released and the save button is enabled
            // again whatever the result, and on success the editor and quick-reply text are
            // emptied.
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
        }
        else if (task instanceof GetMenstruationBasicDataTask) {
            // Picks the menstruation screen from stored values: the basic setup screen when the
            // stored days or cycle is -1 or the last date is empty, otherwise the record screen.
            // Both receive this customer's user id.
            final Intent intent = new Intent();
            if (PreferenceHelper.getInt("prefs_menstruation_days") == -1 || PreferenceHelper.getInt("prefs_menstruation_cycle") == -1
                    || TextUtils.isEmpty(PreferenceHelper.getString("prefs_menstruation_last_date"))) {
                intent.setClass(this, MenstruationBasicDataSetActivity.class);
            } else {
                intent.setClass(this, MenstruationSetActivity.class);
            }
            intent.putExtra("com.nu.extra.id", user.userId);
            startActivity(intent);
        } else if (task instanceof CallPhone) {

            // A successful call request opens the waiting screen; a failed one changes nothing
            // here.
            if (task.getResultCode() == HttpTask.ResultCode.OK) {
                Intent i = new Intent(this, WaittingPhonCallActivity.class);
                startActivity(i);
            }

        }
    }

    /**
     * On each press, hides the keyboard when the focused view is an EditText and the press falls
     * outside it, then dispatches normally. Other actions go to the window first and to
     * onTouchEvent when no view consumed them.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View view = getCurrentFocus();
            if (isShouldHideInput(view, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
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
     * Compares the touch with the EditText's bounds in window coordinates, the same frame the
     * event's x and y use when the activity dispatches it. A box at left 40, top 600, 500 by 100
     * px keeps the keyboard for a touch at (100, 650) and hides it for (100, 800). The comparisons
     * are strict, so the edge counts as outside.
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0],
                    top = l[1],
                    bottom = top + v.getHeight(),
                    right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom) {
                // 点击EditText的事件，忽略它。
                return false;
            } else {
                return true;
            }
        }
        // 如果焦点不是EditText则忽略，这个发生在视图刚绘制完，第一个焦点不在EditView上，和用户用轨迹球选择其他的焦点
        return false;
    }

    /**
     * Only grantResults[0] decides each case, since each request asks for one permission.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Request code 2 is the audio recording request and 4 is the phone call request. Only
        // grantResults[0] is read.
        if (requestCode == 2) {
            // A granted audio permission shows the recorder with this activity as its listener,
            // the same as the direct path in onClick.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) { // 运行申请成功时
                soundRecordView.setVisibility(View.VISIBLE);
                soundRecordView.setRecordListener(this);
            } else {
                ToastUtils.show(mContext, "申请权限失败");
            }

        } else if (requestCode == 4) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) { // 运行申请成功时
                // ACTION_CALL dials the customer's number at once. The permission is checked again
                // before the call starts, and if it is missing nothing happens.
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + customer.tel)); //直接拨打电话
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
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
     * One handler for every view registered with this. While allViewCanClick is 0 only the day
     * labels react; otherwise every control does. A day tap moves date by n minus the tapped
     * position: with Friday selected (n = 5), tapping 周二 moves 5 - 2 = 3 days back, and tapping a
     * later day gives a negative count, which moves forward.
     */
    @Override
    public void onClick(View v) {
        if (allViewCanClick == 0) {
            if (v == monday) {
                // The shift is computed first, while n still holds the old position. getData then
                // reloads the new day and draws the strip, and clickMonday redraws it against
                // today's weekday and sets n to 1.
                date = DateUtils.getSpecifiedDayBefore(date, (n - 1));
                savedDiaryString = "";
                savedDiaryVoiceString = "";
                times = 0;
                series.clear();
                recordList = new ArrayList<String[]>();
                getData(date);
                clickMonday();
            } else if (v == tuesday) {
                // Same steps for Tuesday: move by n - 2 days, reload, redraw, n becomes 2.
                date = DateUtils.getSpecifiedDayBefore(date, (n - 2));
                savedDiaryString = "";
                savedDiaryVoiceString = "";
                times = 0;
                series.clear();
                recordList = new ArrayList<String[]>();
                getData(date);
                clickTuesday();
            } else if (v == wednesday) {
                // Same steps for Wednesday with n - 3.
                date = DateUtils.getSpecifiedDayBefore(date, (n - 3));
                savedDiaryString = "";
                savedDiaryVoiceString = "";
                times = 0;
                series.clear();
                recordList = new ArrayList<String[]>();
                getData(date);
                clickWednessday();
            } else if (v == thursday) {
                // Same steps for Thursday with n - 4.
                date = DateUtils.getSpecifiedDayBefore(date, (n - 4));
                savedDiaryString = "";
                savedDiaryVoiceString = "";
                times = 0;
                series.clear();
                recordList = new ArrayList<String[]>();
                getData(date);
                clickThursday();
            } else if (v == friday) {
                // Same steps for Friday with n - 5.
                date = DateUtils.getSpecifiedDayBefore(date, (n - 5));
                savedDiaryString = "";
                savedDiaryVoiceString = "";
                times = 0;
                series.clear();
                recordList = new ArrayList<String[]>();
                getData(date);
                clickFriday();
            } else if (v == saturday) {
                // Same steps for Saturday with n - 6.
                date = DateUtils.getSpecifiedDayBefore(date, (n - 6));
                savedDiaryString = "";
                savedDiaryVoiceString = "";
                times = 0;
                series.clear();
                recordList = new ArrayList<String[]>();
                getData(date);
                clickSaturday();
            } else if (v == sunday) {
                // Same steps for Sunday with n - 7, a count of zero or less, which keeps the day
                // or moves forward to Sunday.
                date = DateUtils.getSpecifiedDayBefore(date, (n - 7));
                savedDiaryString = "";
                savedDiaryVoiceString = "";
                times = 0;
                series.clear();
                recordList = new ArrayList<String[]>();
                getData(date);
                clickSunday();
            } else {
                // Every other control is refused until a signs reply sets allViewCanClick to a
                // value other than 0.
                ToastUtils.show(mContext, "没有权限");
            }
        }
        else{
            // Flips the checked meal's expand flag, copies it into isFoodMoreOpen, updates the
            // arrow and reloads the meal, so the adapter shows four rows or all of them.
            if (v == foodMoreBtn) {
                if (currentFoodId == R.id.radioBreakfast) {
                    isBreakfastMoreOpen = !isBreakfastMoreOpen;
                } else if (currentFoodId == R.id.radioLunch) {
                    isLunchMoreOpen = !isLunchMoreOpen;
                }else if(currentFoodId == R.id.radioDinner){
                    isDinnerMoreOpen = !isDinnerMoreOpen;
                }else if(currentFoodId == R.id.radioOtherFood){
                    isOtherFoodMoreOpen = !isOtherFoodMoreOpen;
                }

                computeIsMoreOpen();
                updateFoodMore();
                switchFoodData();
            } else if (v == addVoiceBtn) {
                // Recording needs audio permission; when it has to be asked for, the recorder is
                // shown from the request's callback instead.
                if (!PmsRequests.isGranted(CustomerDetailActivity.this, Manifest.permission.RECORD_AUDIO)) {
                    PmsRequests.request(CustomerDetailActivity.this, new PmsCallBackListener() {
                        @Override
                        public void onResult() {
                            soundRecordView.setVisibility(View.VISIBLE);
                            soundRecordView.setRecordListener(CustomerDetailActivity.this);
                        }
                    }, Manifest.permission.RECORD_AUDIO);
                } else {
                    soundRecordView.setVisibility(View.VISIBLE);
                    soundRecordView.setRecordListener(CustomerDetailActivity.this);
                }
            } else if (v == sportMoreBtn) {
                // The sport list height is recomputed after toggling, because it is sized to the
                // rows the adapter shows.
                isSportOpen = !isSportOpen;
                updateSportMore();
                setListViewHeightBasedOnChildrenSport(sportAdapter);
            } else if (v == chatButton) {
                // Opens a one-to-one chat with the locally stored user for this customer's id.
                VeltefenImNav.openC2CChat(CustomerDetailActivity.this,
                        DAOFactory.getInstance().getUserDAO().getUser(customer.userId));
            } else if (v == callButton) {
                // Shows the contact options for the customer's phone, with the given message for a
                // customer who has no phone bound. Choosing a call sends CallPhone, whose OK reply
                // opens the waiting screen in update.
                String tel = customer.tel;
                ImPhoneContactHelper.showOptions(this, customer.userId, tel,
                        "对方未绑定手机,无法电话联系", (userId, tel1) -> {
                            HttpTasks.send(this, new CallPhone(userId, tel1));
                        });
            } else if (v == likeButton) {
                // The like state and icon change at once; the request then sends user, the same
                // object, so it carries the new isLike.
                if (customer.isLike) {
                    customer.isLike = false;
                    likeButton.setImageResource(R.drawable.btn_customer_like_disabled);
                } else {
                    customer.isLike = true;
                    likeButton.setImageResource(R.drawable.btn_customer_like);
                }
                HttpTasks.send(this, new LikeCustomerTask(user));
            } else if (v == dateButton) {
                // Opens the customer's archive web page with the user id as a query parameter and
                // the title 我的档案.
                Intent intent = new Intent(mContext, UserDataInputWebViewActivity.class);
                intent.putExtra("com.nu.extra.url", "https://api.health-app.example" + "/userinfo/fileslist?" + "userid=" + user.userId);
                intent.putExtra("TITLE", "我的档案");
                startActivity(intent);
            } else if (v == addRemindButton) {
                // The customer is handed to the reminder screen through two stored preference
                // values written before it starts, not through intent extras.
                PreferenceHelper.putString("info_activity", "true");
                PreferenceHelper.putString("info_userid", "" + user.userId);
                Intent intent = new Intent(this, RemindActivity.class);
                startActivity(intent);
            } else if (v == tijianZhiBiao) {
                Intent intent = new Intent();
                intent.setClass(this, TiJianZhiBiaoActivity.class);
                intent.putExtra("USERID", customer.userId);
                startActivity(intent);
            } else if (v == jingqijilu) {
                // The menstruation screen opens only after this task returns, in update.
                HttpTasks.send(this, new GetMenstruationBasicDataTask(customer.userId));
            } else if (v == smrManage) {
                // Opens the SMR settings for this customer with CANSELECT false.
                Intent intent = new Intent();
                intent.setClass(this, SMRSetActivity.class);
                intent.putExtra("com.nu.extra.id", customer.userId);
                intent.putExtra("CANSELECT", false);
                startActivity(intent);
            } else if (v == monday) {
                // Day labels behave the same whether or not other controls are allowed.
                date = DateUtils.getSpecifiedDayBefore(date, (n - 1));
                savedDiaryString = "";
                savedDiaryVoiceString = "";
                times = 0;
                series.clear();
                recordList = new ArrayList<String[]>();
                getData(date);
                clickMonday();
            } else if (v == tuesday) {
                date = DateUtils.getSpecifiedDayBefore(date, (n - 2));
                savedDiaryString = "";
                savedDiaryVoiceString = "";
                times = 0;
                series.clear();
                recordList = new ArrayList<String[]>();
                getData(date);
                clickTuesday();
            } else if (v == wednesday) {
                date = DateUtils.getSpecifiedDayBefore(date, (n - 3));
                savedDiaryString = "";
                savedDiaryVoiceString = "";
                times = 0;
                series.clear();
                recordList = new ArrayList<String[]>();
                getData(date);
                clickWednessday();
            } else if (v == thursday) {
                date = DateUtils.getSpecifiedDayBefore(date, (n - 4));
                savedDiaryString = "";
                savedDiaryVoiceString = "";
                times = 0;
                series.clear();
                recordList = new ArrayList<String[]>();
                getData(date);
                clickThursday();
            } else if (v == friday) {
                date = DateUtils.getSpecifiedDayBefore(date, (n - 5));
                savedDiaryString = "";
                savedDiaryVoiceString = "";
                times = 0;
                series.clear();
                recordList = new ArrayList<String[]>();
                getData(date);
                clickFriday();
            } else if (v == saturday) {
                date = DateUtils.getSpecifiedDayBefore(date, (n - 6));
                savedDiaryString = "";
                savedDiaryVoiceString = "";
                times = 0;
                series.clear();
                recordList = new ArrayList<String[]>();
                getData(date);
                clickSaturday();
            } else if (v == sunday) {
                date = DateUtils.getSpecifiedDayBefore(date, (n - 7));
                savedDiaryString = "";
                savedDiaryVoiceString = "";
                times = 0;
                series.clear();
                recordList = new ArrayList<String[]>();
                getData(date);
                clickSunday();
            } else if (v == saveButton) {
                // Taps while a save is in flight are ignored; update clears the flag when the task
                // returns.
                if(isSavingDiaryOrGanyu){
                    return;
                }
                // Work diary: sends the editor text and the clips as JSON from getVoiceString for
                // the selected day. The button stays greyed and disabled until update handles the
                // reply.
                if(currentDiaryId == R.id.radioRiji){
                    isSavingDiaryOrGanyu = true;
                    saveButton.setBackgroundColor(Color.parseColor("#CCCCCC"));
                    saveButton.setEnabled(false);
                    saveButton.setClickable(false);
                    HttpTasks.send(this, new GetDiaryReplyTask(customer, date, diaryEdit.getText().toString(), getVoiceString(volArl)));

                }
                else if(currentDiaryId == R.id.radioGanyu){
                    // Intervention record: sends the text only, without clips.
                    isSavingDiaryOrGanyu = true;
                    saveButton.setBackgroundColor(Color.parseColor("#CCCCCC"));
                    saveButton.setEnabled(false);
                    saveButton.setClickable(false);
                    HttpTasks.send(this, new GetGanYuTask(customer, date, diaryEdit.getText().toString()));
                }
            } else if (v == quickReplyView) {
                // The picked reply comes back in onActivityResult under REQUEST_OPEN_QUICK_REPLY.
                Intent intent = new Intent(this, CustomerQuickReplyActiviy.class);
                intent.putExtra("com.nu.extra.from.page", "CustomerDetailActivity");
                startActivityForResult(intent, RequestId.REQUEST_OPEN_QUICK_REPLY);
            } else if (v == customerWeightSetting) {
                Intent intent = new Intent(this, SetCustomerParamsActivity.class);
                startActivity(intent);
            } else if(v == otherData){
                // Opens the page of other indicators in NtMallActivity, started as a new task with
                // the title 其他指标.
                Intent intent = new Intent(this, NtMallActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("TITLE", "其他指标");
                intent.putExtra("com.nu.extra.url", "https://api.health-app.example" + "/signs/user_signs_ext");

                startActivity(intent);
            }
        }
    }

    /**
     * Serialises clips as a JSON array of objects with du, sz and url; one 5-second clip of 8000
     * bytes gives one object with du 5 and sz 8000. An empty list gives an empty string rather
     * than [], which the length checks on savedDiaryVoiceString read as no cached clips.
     */
    private String getVoiceString(ArrayList<DietUploadWithPhotoAndVoiceActivity.VoiceUnit> list) {

        if (list.size() > 0) {
            JSONArray a = new JSONArray();
            for(int i=0; i<list.size(); i++) {
                JSONObject j = new JSONObject();
                try {
                    j.put("du", list.get(i).getDuration());
                    j.put("sz", list.get(i).getFileSize());
                    j.put("url", list.get(i).getFilePath());
                }
                catch (JSONException e) {
                    e.printStackTrace();
                }
                a.put(j);
            }
            return a.toString();
        }
        else {
            return "";
        }
    }

    /**
     * Inverse of getVoiceString: an empty string gives an empty list, and a parse error keeps the
     * clips read before it.
     */
    private ArrayList<DietUploadWithPhotoAndVoiceActivity.VoiceUnit> getArrayListFromString(String s) {

        ArrayList<DietUploadWithPhotoAndVoiceActivity.VoiceUnit> list = new ArrayList<>();
        if (s.length() > 0) {

            JSONArray a;
            try {
                a = new JSONArray(s);
                for(int i=0; i < a.length(); i++) {
                    JSONObject j = a.getJSONObject(i);
                    DietUploadWithPhotoAndVoiceActivity.VoiceUnit v = new DietUploadWithPhotoAndVoiceActivity.VoiceUnit();
                    v.setDuration(j.getInt("du"));
                    v.setFileSize(j.getLong("sz"));
                    v.setFilePath(j.getString("url"));
                    list.add(v);
                }
            }
            catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return list;
    }
    /**
     * Open shows an up arrow and hides the hint text; closed shows a down arrow and the hint.
     */
    private void updateFoodMore() {
        if(isFoodMoreOpen){
            foodMoreImg.setImageResource(R.drawable.ic_more_up_arrow);
            foodMoreTxt.setVisibility(View.GONE);
        }else {
            foodMoreImg.setImageResource(R.drawable.ic_more_down_arrow);
            foodMoreTxt.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Same look for the sport toggle, driven by isSportOpen.
     */
    private void updateSportMore() {
        if(isSportOpen){
            sportMoreImg.setImageResource(R.drawable.ic_more_up_arrow);
            sportMoreTxt.setVisibility(View.GONE);
        }else {
            sportMoreImg.setImageResource(R.drawable.ic_more_down_arrow);
            sportMoreTxt.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sizes the list to show all rows the adapter reports at once. Each row is built by the
     * adapter and measured with no constraint (0 means UNSPECIFIED for both sides), and the
     * heights plus the dividers between rows are added: three rows of 120 px with 2 px dividers
     * give 360 + 2 × 2 = 364 px. The adapter's capped count makes the height follow the expand
     * state.
     */
    public void setListViewHeightBasedOnChildrenDiet(DietAdapter adapter) {
         int totalHeight = 0;
         for (int i = 0; i < adapter.getCount(); i++) {
             View listItem = adapter.getView(i, null, foodListView);
             listItem.measure(0, 0);
             totalHeight += listItem.getMeasuredHeight();
         }
            ViewGroup.LayoutParams params = foodListView.getLayoutParams();
         params.height = totalHeight
                 + (foodListView.getDividerHeight() * (adapter.getCount() - 1));
            foodListView.setLayoutParams(params);
     }

    /**
     * Same sizing for the sport list, whose row count follows isSportOpen.
     */
    public void setListViewHeightBasedOnChildrenSport(SportAdapter adapter) {
         int totalHeight = 0;
         for (int i = 0; i < adapter.getCount(); i++) {
             View listItem = adapter.getView(i, null, sportListView);
             listItem.measure(0, 0);
             totalHeight += listItem.getMeasuredHeight();
         }
            ViewGroup.LayoutParams params = sportListView.getLayoutParams();
         params.height = totalHeight
                 + (sportListView.getDividerHeight() * (adapter.getCount() - 1));
            sportListView.setLayoutParams(params);
     }



    /**
     * Counts days from early to late, both yyyy-MM-dd, and returns a negative number when late
     * comes first. A string that cannot be parsed makes the result 0.
     */
    public static int daysBetween(String early, String late) throws org.apache.http.ParseException {

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Calendar calendar = Calendar.getInstance();
        long between_days;

        try {
            calendar.setTime(format.parse(early));
            long time_early = calendar.getTimeInMillis();
            calendar.setTime(format.parse(late));
            // The span is rounded to the nearest whole day, so an hour gained or lost to a
            // daylight-saving change does not alter the count. Two dates three days apart give
            // 259200000 ms / 86400000 = 3.
            between_days = Math.round((calendar.getTimeInMillis() - time_early) / (1000.0 * 3600 * 24));
        } catch (ParseException e) {
            e.printStackTrace();
            between_days = 0L;
        }

        return StringParser.toInt(String.valueOf(between_days));
    }


    /**
     * Redraws the strip with Monday selected. On the current week each other label depends on
     * today's weekday: days up to today are clickable and later days are greyed. The cases cover
     * every weekday, as Monday is never after today. On an earlier week every other label is
     * clickable. Afterwards only Monday's marker shows and n becomes 1.
     */
    public void clickMonday() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat sdw = new SimpleDateFormat("EEEE");
        java.util.Date dt=null;
        try {
            dt = simpleDateFormat.parse(today);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Today's weekday, not the selected day's, decides which labels are greyed.
        if(datePage == 0){
            String week=sdw.format(dt);
            switch (week){
                // Today is Sunday: the whole week has passed, so all six other days can be tapped.
                case "星期日":
                    if(date.equals(today)){
                        monday.setText("今日");
                    }else {
                        monday.setText(date.substring(5).replace("-","/"));
                    }
                    monday.setTextColor(this.getResources().getColor(R.color.text_color_selected));
                    monday.setClickable(false);
                    tuesday.setText("周二");
                    tuesday.setTextColor(this.getResources().getColor(R.color.text_color_not_selected));
                    tuesday.setClickable(true);
                    wednesday.setText("周三");
                    wednesday.setTextColor(this.getResources().getColor(R.color.text_color_not_selected));
                    wednesday.setClickable(true);
                    thursday.setText("周四");
                    thursday.setTextColor(this.getResources().getColor(R.color.text_color_not_selected));
                    thursday.setClickable(true);
                    friday.setText("周五");
                    friday.setTextColor(this.getResources().getColor(R.color.text_color_not_selected));
                    friday.setClickable(true);
                    saturday.setText("周六");
                    saturday.setTextColor(this.getResources().getColor(R.color.text_color_not_selected));
                    saturday.setClickable(true);
                    sunday.setText("周日");
                    sunday.setTextColor(this.getResources().getColor(R.color.text_color_not_selected));
                    sunday.setClickable(true);
                    break;
                // Today is Monday: the selected day is today and every later day is greyed.
                case "星期一":
                    if(date.equals(today)){
                        monday.setText("今日");
                    }else {
                        monday.setText(date.substring(5).replace("-","/"));
                    }
                    monday.setTextColor(this.getResources().getColor(R.color.text_color_selected));
                    monday.setClickable(false);
                    tuesday.setText("周二");
                    tuesday.setTextColor(this.getResources().getColor(R.color.text_color_cannot_setlected));
                    tuesday.setClickable(false);
                    wednesday.setText("周三");
                    wednesday.setTextColor(this.getResources().getColor(R.color.text_color_cannot_setlected));
                    wednesday.setClickable(false);
                    thursday.setText("周四");
                    thursday.setTextColor(this.getResources().getColor(R.color.text_color_cannot_setlected));
                    thursday.setClickable(false);
                    friday.setText("周五");
                    friday.setTextColor(this.getResources().getColor(R.color.text_color_cannot_setlected));
                    friday.setClickable(false);
                    saturday.setText("周六");
                    saturday.setTextColor(this.getResources().getColor(R.color.text_color_cannot_setlected));
                    saturday.setClickable(false);
                    sunday.setText("周日");
                    sunday.setTextColor(this.getResources().getColor(R.color.text_color_cannot_setlected));
                    sunday.setClickable(false);
                    break;
                // Today is Tuesday: only Tuesday can be tapped besides Monday.
                case "星期二":
                    if(date.equals(today)){
                        monday.setText("今日");
                    }else {
                        monday.setText(date.substring(5).replace("-","/"));
                    }
                    monday.setTextColor(this.getResources().getColor(R.color.text_color_selected));
                    monday.setClickable(false);
                    tuesday.setText("周二");
                    tuesday.setTextColor(this.getResources().getColor(R.color.text_color_not_selected));
                    tuesday.setClickable(true);
                    wednesday.setText("周三");
                    wednesday.setTextColor(this.getResources().getColor(R.color.text_color_cannot_setlected));
                    wednesday.setClickable(false);
                    thursday.setText("周四");
                    thursday.setTextColor(this.getResources().getColor(R.color.text_color_cannot_setlected));
                    thursday.setClickable(false);
                    friday.setText("周五");
                    friday.setTextColor(this.getResources().getColor(R.color.text_color_cannot_setlected));
                    friday.setClickable(false);
                    saturday.setText("周六");
                    saturday.setTextColor(this.getResources().getColor(R.color.text_color_cannot_setlected));
                    saturday.setClickable(false);
                    sunday.setText("周日");
                    sunday.setTextColor(this.getResources().getColor(R.color.text_color_cannot_setlected));
                    sunday.setClickable(false);
                    break;
                // Today is Wednesday: Tuesday and Wednesday can be tapped; Thursday to Sunday are
                // greyed.
                case "星期三":
                    if(date.equals(today)){
                        monday.setText("今日");
                    }else {
                        monday.setText(date.substring(5).replace("-","/"));
                    }
                    monday.setTextColor(this.getResources().getColor(R.color.text_color_selected));
                    monday.setClickable(false);
                    tuesday.setText("周二");
                    tuesday.setTextColor(this.getResources().getColor(R.color.text_color_not_selected));
                    tuesday.setClickable(true);
                    wednesday.setText("周三");
                    wednesday.setTextColor(this.getResources().getColor(R.color.text_color_not_selected));
                    wednesday.setClickable(true);
                    thursday.setText("周四");
                    thursday.setTextColor(this.getResources().getColor(R.color.text_color_cannot_setlected));
                    thursday.setClickable(false);
                    friday.setText("周五");
                    friday.setTextColor(this.getResources().getColor(R.color.text_color_cannot_setlected));
                    friday.setClickable(false);
                    saturday.setText("周六");
                    saturday.setTextColor(this.getResources().getColor(R.color.text_color_cannot_setlected));
                    saturday.setClickable(false);
                    sunday.setText("周日");
                    sunday.setTextColor(this.getResources().getColor(R.color.text_color_cannot_setlected));
                    sunday.setClickable(false);
                    break;
                // Today is Thursday: Tuesday to Thursday can be tapped.
                case "星期四":
                    if(date.equals(today)){
                        monday.setText("今日");
                    }else {
                        monday.setText(date.substring(5).replace("-","/"));
                    }
                    monday.setTextColor(this.getResources().getColor(R.color.text_color_selected));
                    monday.setClickable(false);
                    tuesday.setText("周二");
                    tuesday.setTextColor(this.getResources().getColor(R.color.text_color_not_selected));
                    tuesday.setClickable(true);
                    wednesday.setText("周三");
                    wednesday.setTextColor(this.getResources().getColor(R.color.text_color_not_selected));
                    wednesday.setClickable(true);
                    thursday.setText("周四");
                    thursday.setTextColor(this.getResources().getColor(R.color.text_color_not_selected));
                    thursday.setClickable(true);
                    friday.setText("周五");
                    friday.setTextColor(this.getResources().getColor(R.color.text_color_cannot_setlected));
                    friday.setClickable(false);
                    saturday.setText("周六");
                    saturday.setTextColor(this.getResources().getColor(R.color.text_color_cannot_setlected));
                    saturday.setClickable(false);
                    sunday.setText("周日");
                    sunday.setTextColor(this.getResources().getColor(R.color.text_color_cannot_setlected));
                    sunday.setClickable(false);
                    break;
                // Today is Friday: Tuesday to Friday can be tapped.
                case "星期五":
                    if(date.equals(today)){
                        monday.setText("今日");
                    }else {
                        monday.setText(date.substring(5).replace("-","/"));
                    }
                    monday.setTextColor(this.getResources().getColor(R.color.text_color_selected));
                    monday.setClickable(false);
                    tuesday.setText("周二");
                    tuesday.setTextColor(this.getResources().getColor(R.color.text_color_not_selected));
                    tuesday.setClickable(true);
                    wednesday.setText("周三");
                    wednesday.setTextColor(this.getResources().getColor(R.color.text_color_not_selected));
                    wednesday.setClickable(true);
                    thursday.setText("周四");
                    thursday.setTextColor(this.getResources().getColor(R.color.text_color_not_selected));
                    thursday.setClickable(true);
                    friday.setText("周五");
                    friday.setTextColor(this.getResources().getColor(R.color.text_color_not_selected));
                    friday.setClickable(true);
                    saturday.setText("周六");
                    saturday.setTextColor(this.getResources().getColor(R.color.text_color_cannot_setlected));
                    saturday.setClickable(false);
                    sunday.setText("周日");
                    sunday.setTextColor(this.getResources().getColor(R.color.text_color_cannot_setlected));
                    sunday.setClickable(false);
                    break;
                // Today is Saturday: only Sunday is greyed.
                case "星期六":
                    if(date.equals(today)){
                        monday.setText("今日");
                    }else {
                        monday.setText(date.substring(5).replace("-","/"));
                    }
                    monday.setTextColor(this.getResources().getColor(R.color.text_color_selected));
                    monday.setClickable(false);
                    tuesday.setText("周二");
                    tuesday.setTextColor(this.getResources().getColor(R.color.text_color_not_selected));
                    tuesday.setClickable(true);
                    wednesday.setText("周三");
                    wednesday.setTextColor(this.getResources().getColor(R.color.text_color_not_selected));
                    wednesday.setClickable(true);
                    thursday.setText("周四");
                    thursday.setTextColor(this.getResources().getColor(R.color.text_color_not_selected));
                    thursday.setClickable(true);
                    friday.setText("周五");
                    friday.setTextColor(this.getResources().getColor(R.color.text_color_not_selected));
                    friday.setClickable(true);
                    saturday.setText("周六");
                    saturday.setTextColor(this.getResources().getColor(R.color.text_color_not_selected));
                    saturday.setClickable(true);
                    sunday.setText("周日");
                    sunday.setTextColor(this.getResources().getColor(R.color.text_color_cannot_setlected));
                    sunday.setClickable(false);
                    break;
                default:
                    break;
            }
        }else{
            // An earlier week: every other day is in the past and can be tapped.
            if(date.equals(today)){
                monday.setText("今日");
            }else {
                monday.setText(date.substring(5).replace("-","/"));
            }
            monday.setTextColor(this.getResources().getColor(R.color.text_color_selected));
            monday.setClickable(false);
            tuesday.setText("周二");
            tuesday.setTextColor(this.getResources().getColor(R.color.text_color_not_selected));
            tuesday.setClickable(true);
            wednesday.setText("周三");
            wednesday.setTextColor(this.getResources().getColor(R.color.text_color_not_selected));
            wednesday.setClickable(true);
            thursday.setText("周四");
            thursday.setTextColor(this.getResources().getColor(R.color.text_color_not_selected));
            thursday.setClickable(true);
            friday.setText("周五");
            friday.setTextColor(this.getResources().getColor(R.color.text_color_not_selected));
            friday.setClickable(true);
            saturday.setText("周六");
            saturday.setTextColor(this.getResources().getColor(R.color.text_color_not_selected));
            saturday.setClickable(true);
            sunday.setText("周日");
            sunday.setTextColor(this.getResources().getColor(R.color.text_color_not_selected));
            sunday.setClickable(true);
        }
        aMonday.setVisibility(View.VISIBLE);
        aTuesday.setVisibility(View.INVISIBLE);
        aWednesday.setVisibility(View.INVISIBLE);
        aThursday.setVisibility(View.INVISIBLE);
        aFriday.setVisibility(View.INVISIBLE);
        aSaturday.setVisibility(View.INVISIBLE);
        aSunday.setVisibility(View.INVISIBLE);
        // n = 1 makes the next tap's offset count from Monday.
        n =1;
    }


    /**
     * 周二按钮点击事件
     */
    public void clickTuesday(){
        // Same redraw with Tuesday selected. The local variable date shadows the field here, so
        // the selected day is read as this.date. The cases run from Tuesday to Sunday, the
        // weekdays on which Tuesday is not after today.
        SimpleDateFormat df=new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat sdf= new SimpleDateFormat("EEEE");
        Date date = null;
        try {
            date = df.parse(today);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if(datePage==0) {
            switch (sdf.format(date)) {
                // Today is Tuesday: the selected Tuesday is today, Monday can be tapped and the
                // rest are greyed.
                case "星期二":
                    monday.setText("周一");
                    monday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    monday.setClickable(true);
                    if(this.date.equals(today)){
                        tuesday.setText("今日");
                    }else {
                        tuesday.setText(this.date.substring(5).replace("-","/"));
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
                // Today is Wednesday: Monday and Wednesday can be tapped, Thursday on is greyed.
                case "星期三":
                    monday.setText("周一");
                    monday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    monday.setClickable(true);
                    if(this.date.equals(today)){
                        tuesday.setText("今日");
                    }else {
                        tuesday.setText(this.date.substring(5).replace("-","/"));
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
                // Today is Thursday: Monday, Wednesday and Thursday can be tapped.
                case "星期四":
                    monday.setText("周一");
                    monday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    monday.setClickable(true);
                    if(this.date.equals(today)){
                        tuesday.setText("今日");
                    }else {
                        tuesday.setText(this.date.substring(5).replace("-","/"));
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
                // Today is Friday: Saturday and Sunday are greyed.
                case "星期五":
                    monday.setText("周一");
                    monday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    monday.setClickable(true);
                    if(this.date.equals(today)){
                        tuesday.setText("今日");
                    }else {
                        tuesday.setText(this.date.substring(5).replace("-","/"));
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
                // Today is Saturday: only Sunday is greyed.
                case "星期六":
                    monday.setText("周一");
                    monday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    monday.setClickable(true);
                    if(this.date.equals(today)){
                        tuesday.setText("今日");
                    }else {
                        tuesday.setText(this.date.substring(5).replace("-","/"));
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
                // Today is Sunday: every other day can be tapped.
                case "星期日":
                    monday.setText("周一");
                    monday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    monday.setClickable(true);
                    if(this.date.equals(today)){
                        tuesday.setText("今日");
                    }else {
                        tuesday.setText(this.date.substring(5).replace("-","/"));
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
        }else {
            // An earlier week: every other day can be tapped.
            monday.setText("周一");
            monday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
            monday.setClickable(true);
            if(this.date.equals(today)){
                tuesday.setText("今日");
            }else {
                tuesday.setText(this.date.substring(5).replace("-","/"));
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
        // n = 2 makes the next tap's offset count from Tuesday.
        n = 2;
    }

    /**
     * 周三按钮点击事件
     */
    public void clickWednessday(){
        // Same redraw with Wednesday selected. The cases cover Wednesday to Sunday, listed out of
        // weekday order; the local date shadows the field, which is read as this.date.
        SimpleDateFormat df=new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat sdf= new SimpleDateFormat("EEEE");
        Date date = null;
        try {
            date = df.parse(today);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if(datePage==0) {
            switch (sdf.format(date)) {
                // Today is Wednesday: Monday and Tuesday can be tapped, Thursday on is greyed.
                case "星期三":
                    monday.setText("周一");
                    monday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    monday.setClickable(true);
                    tuesday.setText("周二");
                    tuesday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    tuesday.setClickable(true);
                    if(this.date.equals(today)){
                        wednesday.setText("今日");
                    }else {
                        wednesday.setText(this.date.substring(5).replace("-","/"));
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
                // Today is Friday: Thursday and Friday can be tapped as well; the weekend is
                // greyed.
                case "星期五":
                    monday.setText("周一");
                    monday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    monday.setClickable(true);
                    tuesday.setText("周二");
                    tuesday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    tuesday.setClickable(true);
                    if(this.date.equals(today)){
                        wednesday.setText("今日");
                    }else {
                        wednesday.setText(this.date.substring(5).replace("-","/"));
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
                // Today is Saturday: only Sunday is greyed.
                case "星期六":
                    monday.setText("周一");
                    monday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    monday.setClickable(true);
                    tuesday.setText("周二");
                    tuesday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    tuesday.setClickable(true);
                    if(this.date.equals(today)){
                        wednesday.setText("今日");
                    }else {
                        wednesday.setText(this.date.substring(5).replace("-","/"));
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
                // Today is Thursday: Thursday can be tapped, Friday on is greyed.
                case "星期四":
                    monday.setText("周一");
                    monday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    monday.setClickable(true);
                    tuesday.setText("周二");
                    tuesday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    tuesday.setClickable(true);
                    if(this.date.equals(today)){
                        wednesday.setText("今日");
                    }else {
                        wednesday.setText(this.date.substring(5).replace("-","/"));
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
                // Today is Sunday: every other day can be tapped.
                case "星期日":
                    monday.setText("周一");
                    monday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    monday.setClickable(true);
                    tuesday.setText("周二");
                    tuesday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    tuesday.setClickable(true);
                    if(this.date.equals(today)){
                        wednesday.setText("今日");
                    }else {
                        wednesday.setText(this.date.substring(5).replace("-","/"));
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
        }else {
            // An earlier week: every other day can be tapped.
            monday.setText("周一");
            monday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
            monday.setClickable(true);
            tuesday.setText("周二");
            tuesday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
            tuesday.setClickable(true);
            if(this.date.equals(today)){
                wednesday.setText("今日");
            }else {
                wednesday.setText(this.date.substring(5).replace("-","/"));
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
        // n = 3 makes the next tap's offset count from Wednesday.
        n = 3;
    }

// Handlers that select a day of the week (Thursday, Friday, Saturday) and update the seven day
// labels, their colours, their clickable state and the day markers. Days after today in the
// current week cannot be selected.

    public void clickThursday() {
        // Today's date, parsed to find its weekday; the cases below cover Thursday to Sunday.
        SimpleDateFormat simpleDateFormat =new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat format = new SimpleDateFormat("EEEE");
        Date d;
        try {
            d = simpleDateFormat.parse(today);
        } catch (ParseException e) {
            e.printStackTrace();
            d=null;
        }
        if (datePage == 0) {
            String day = format.format(d);
            switch (day) {
                // Today is Friday: Friday can be tapped, the weekend is greyed.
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
                    if(date.equals(today)){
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
                // Today is Saturday: only Sunday is greyed.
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
                    if(date.equals(today)){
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
                // Today is Thursday: the selected Thursday is today and Friday on is greyed.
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
                    if(date.equals(today)){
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
                // Today is Sunday: every other day can be tapped.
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
                    if(date.equals(today)){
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
            }
        } else {
            // An earlier week: every other day can be tapped.
            monday.setText("周一");
            monday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
            monday.setClickable(true);
            tuesday.setText("周二");
            tuesday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
            tuesday.setClickable(true);
            wednesday.setText("周三");
            wednesday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
            wednesday.setClickable(true);
            if(date.equals(today)){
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
        // n = 4 makes the next tap's offset count from Thursday.
        n = 4;
    }

    /**
     * Same redraw with Friday selected; at the current week Friday can be picked only when today
     * is Friday to Sunday, which are the three cases.
     */
    public void clickFriday() {
        SimpleDateFormat simpleDateFormat =new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat format = new SimpleDateFormat("EEEE");
        Date d;
        try {
            d = simpleDateFormat.parse(today);
        } catch (ParseException e) {
            e.printStackTrace();
            d=null;
        }
        if (datePage == 0) {
            String day = format.format(d);
            switch (day) {
                // Today is Friday: the selected day is today and the weekend is greyed.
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
                    if(date.equals(today)){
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
                // Today is Saturday: only Sunday is greyed.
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
                    if(date.equals(today)){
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
                // Today is Sunday: every other day can be tapped.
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
                    if(date.equals(today)){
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
        } else {
            // An earlier week: every other day can be tapped.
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
            if(date.equals(today)){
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
        // n = 5 makes the next tap's offset count from Friday.
        n = 5;
    }

    /**
     * Same redraw with Saturday selected; at the current week Saturday can be picked only when
     * today is Saturday or Sunday.
     */
    public void clickSaturday() {
        SimpleDateFormat simpleDateFormat =new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat format = new SimpleDateFormat("EEEE");
        Date d;
        try {
            d = simpleDateFormat.parse(today);
        } catch (ParseException e) {
            e.printStackTrace();
            d=null;
        }
        if (datePage == 0) {
            String day = format.format(d);
            switch (day) {
                // Today is Saturday: the selected day is today and Sunday is greyed.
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
                    if(date.equals(today)){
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
                // Today is Sunday: every other day can be tapped.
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
                    if(date.equals(today)){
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
        } else {
            // An earlier week: every other day can be tapped.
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
            if(date.equals(today)){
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
        // n = 6 makes the next tap's offset count from Saturday.
        n = 6;
    }

    /**
     * Same redraw with Sunday selected; at the current week Sunday can be picked only when today
     * is Sunday, so that is the one case, and the whole week can then be tapped.
     */
    public void clickSunday(){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat sdf2 = new SimpleDateFormat("EEEE");

        Date d = null;
        try {
            d = sdf.parse(today);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        if(datePage == 0){
            String dow = sdf2.format(d);
            switch (dow){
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

                if(date.equals(today)){
                    sunday.setText("今日");
                }else{
                    sunday.setText(date.substring(5).replace("-", "/"));
                }
                sunday.setTextColor(getResources().getColor(R.color.text_color_selected));
                sunday.setClickable(false);
                break;
        }
        }else{
            // An earlier week: every other day can be tapped.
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

            if(date.equals(today)){
                sunday.setText("今日");
            }else{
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

        // n = 7 makes the next tap's offset count from Sunday.
        n = 7;
    }
    /**
     * Sets up the diary area for the loaded day and installs the tab listener that applies the
     * same rules on later tab switches. It runs after each signs, diet and sport reply, so its
     * result settles once all three have arrived. The day counts as empty when foodList (the meal
     * list now loaded), sportList, the feelings flag and signsStatus all show nothing.
     */
    public void setDiaryInput(){
        if(foodList.length() == 0 && sportList.size() == 0 && !isJRGS && customer.signsStatus.equals("0")){
            // Empty day, work diary: no comment can be written, so the editor is disabled with a
            // hint to remind the customer to report, and save and quick reply are greyed.
            if(currentDiaryId == R.id.radioRiji){
                voiceLayout.setVisibility(View.GONE);
                diaryEdit.setEnabled(false);
                diaryEdit.setText("");
                diaryEdit.setHint("今日客户比较懒，没有提交数据，不能对其做日记评价，记得通知客户填写哦。");

                saveButton.setBackgroundColor(Color.parseColor("#CCCCCC"));
                saveButton.setEnabled(false);
                saveButton.setClickable(false);
                quickReplyView.setBackgroundResource(R.drawable.ic_btn_quick_reply_false);
                quickReplyView.setClickable(false);
            }else if (currentDiaryId == R.id.radioGanyu) {
                voiceLayout.setVisibility(View.GONE);
                // Empty day, intervention tab: still writable. Text picked in the quick-reply
                // screen just before is put back with the cursor at its end and the keyboard
                // shown; otherwise the editor is blank with a hint.
                if(isFromQuickReply && !TextUtils.isEmpty(diaryQuickReply)){
                    diaryEdit.setText(diaryQuickReply);
                    diaryEdit.requestFocus();
                    diaryEdit.setSelection(diaryEdit.getText().length());
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                }else{
                    diaryEdit.setText("");
                    diaryEdit.setHint("请输入干预记录");
                }

                saveButton.setBackgroundResource(R.drawable.btn_common);
                saveButton.setEnabled(true);
                saveButton.setClickable(true);
                quickReplyView.setBackgroundResource(R.drawable.ic_btn_quick_reply_true);
                quickReplyView.setClickable(true);
            }

            // A new listener replaces the one from the previous call. A tab switch clears
            // isFromQuickReply, so picked text is restored only on the redraw right after the
            // picker returns.
            diaryTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(RadioGroup group, int checkId) {
                 currentDiaryId = checkId;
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
                 }else if(currentDiaryId == R.id.radioGanyu){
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

        }else{
            // The day has data, so the editor is enabled before the checked tab decides the rest.
            diaryEdit.setEnabled(true);
            if (currentDiaryId == R.id.radioRiji) {
                voiceLayout.setVisibility(View.VISIBLE);
                if(TextUtils.isEmpty(CustomerDetailActivity.customer.expertComment) && volArl.size() == 0){ // 还没有保存过评论
                // Edit mode needs both an empty expert comment and an empty clip list;
                // isDietitianEditMode then goes to the player as ISEDIT.
                isDietitianEditMode = true;
                saveButton.setEnabled(true);
                saveButton.setClickable(true);

                diaryEdit.setEnabled(true);
                diaryEdit.setFocusable(true);
                if(savedDiaryString.length() > 0 || savedDiaryVoiceString.length() > 0){ // 有缓存，填写缓存
                    // Cached text wins over diaryQuickReply; a cached clip list replaces volArl
                    // and the row is rebuilt from it.
                    if(savedDiaryString.length() > 0) {
                        diaryEdit.setText(savedDiaryString);
                        diaryEdit.requestFocus();
                        diaryEdit.setSelection(diaryEdit.getText().length());
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                    if(savedDiaryVoiceString.length() > 0){
                        volArl = getArrayListFromString(savedDiaryVoiceString);
                        initVoiceList(true);
                    }
                }else{ // 没有缓存，如果有快捷回复就填写快捷回复，没有就提示输入
                    // diaryQuickReply holds the editor text from before the reload together with
                    // any reply picked since.
                    if(TextUtils.isEmpty(diaryQuickReply)) {
                        diaryEdit.setText("");
                        diaryEdit.setHint("请输入工作日记");
                    }else{
                        diaryEdit.setText(diaryQuickReply);
                        diaryEdit.requestFocus();
                        diaryEdit.setSelection(diaryEdit.getText().length());
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }
                // A writable diary gets its normal save button and an active quick-reply icon.
                saveButton.setBackgroundResource(R.drawable.btn_common);
                saveButton.setEnabled(true);
                saveButton.setClickable(true);
                quickReplyView.setBackgroundResource(R.drawable.ic_btn_quick_reply_true);
                quickReplyView.setClickable(true);
            }else{ // 已经保存过
                // Already saved: the expert comment is shown read-only with a clip row that has no
                // add button, and save and quick reply are greyed.
                isDietitianEditMode = false;
                diaryEdit.setText(CustomerDetailActivity.customer.expertComment);
                diaryEdit.clearFocus();
                diaryEdit.setEnabled(false);

                initVoiceList(false);
                saveButton.setBackgroundColor(Color.parseColor("#CCCCCC"));
                saveButton.setEnabled(false);
                saveButton.setClickable(false);
                quickReplyView.setBackgroundResource(R.drawable.ic_btn_quick_reply_false);
                quickReplyView.setClickable(false);
            }

            }else if (currentDiaryId == R.id.radioGanyu) {
                // The intervention tab stays writable whether or not a diary was saved.
                voiceLayout.setVisibility(View.GONE);
                diaryEdit.setEnabled(true);
                if(isFromQuickReply && !TextUtils.isEmpty(diaryQuickReply)){
                    diaryEdit.setText(diaryQuickReply);
                    diaryEdit.requestFocus();
                    diaryEdit.setSelection(diaryEdit.getText().length());
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                }else{
                    diaryEdit.setText("");
                    diaryEdit.setHint("请输入干预记录");
                }

                saveButton.setBackgroundResource(R.drawable.btn_common);
                saveButton.setEnabled(true);
                saveButton.setClickable(true);
                quickReplyView.setBackgroundResource(R.drawable.ic_btn_quick_reply_true);
                quickReplyView.setClickable(true);
            }

            // Listener for a day with data, applying the same choices on each switch between the
            // two tabs.
            diaryTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(RadioGroup group, int checkId) {
                    currentDiaryId = checkId;
                    isFromQuickReply = false;
                    if (currentDiaryId == R.id.radioRiji) {
                        voiceLayout.setVisibility(View.VISIBLE);
                        if(TextUtils.isEmpty(CustomerDetailActivity.customer.expertComment) && volArl.size() == 0){
                        isDietitianEditMode = true;
                        saveButton.setEnabled(true);

                        diaryEdit.setEnabled(true);
                        diaryEdit.setFocusable(true);

                        if(savedDiaryString.length() > 0 || savedDiaryVoiceString.length() > 0){ // 有缓存 填充缓存
                            if(savedDiaryString.length() > 0) {
                                diaryEdit.setText(savedDiaryString);
                                diaryEdit.requestFocus();
                                diaryEdit.setSelection(diaryEdit.getText().length());
                                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                            }
                            if(savedDiaryVoiceString.length() > 0){
                                volArl = getArrayListFromString(savedDiaryVoiceString);
                                initVoiceList(true);
                            }
                        }else{ // 无缓存，填充快捷回复
                            if(TextUtils.isEmpty(diaryQuickReply)) {
                                diaryEdit.setText("");
                                diaryEdit.setHint("请输入工作日记");
                            }else{
                                diaryEdit.setText(diaryQuickReply);
                                diaryEdit.requestFocus();
                                diaryEdit.setSelection(diaryEdit.getText().length());
                                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                            }
                        }
                        saveButton.setBackgroundResource(R.drawable.btn_common);

                        saveButton.setEnabled(true);
                        saveButton.setClickable(true);
                        quickReplyView.setBackgroundResource(R.drawable.ic_btn_quick_reply_true);
                        quickReplyView.setClickable(true);
                        }else{
                            // Switching back to a saved diary shows it read-only again.
                            isDietitianEditMode = false;
                            diaryEdit.setText(CustomerDetailActivity.customer.expertComment);
                            diaryEdit.clearFocus();
                            diaryEdit.setEnabled(false);
                            initVoiceList(false);
                            saveButton.setEnabled(false);
                            saveButton.setClickable(false);

                            quickReplyView.setBackgroundResource(R.drawable.ic_btn_quick_reply_false);
                            quickReplyView.setClickable(false);
                        }
                    }else if(currentDiaryId == R.id.radioGanyu){
                        // The intervention tab sets edit mode back to true when it is checked.
                        isDietitianEditMode = true;
                        diaryEdit.setEnabled(true);

                        voiceLayout.setVisibility(View.GONE);
                        if(isFromQuickReply && !TextUtils.isEmpty(diaryQuickReply)){
                            diaryEdit.setText(diaryQuickReply);
                            diaryEdit.requestFocus();
                            diaryEdit.setSelection(diaryEdit.getText().length());
                            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                        }else{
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
     * Appends the picked reply to diaryQuickReply, flags isFromQuickReply and caches the text in
     * savedDiaryString. onResume runs after this and reloads the day, and setDiaryInput then puts
     * the cached text into the editor. With Good typed and Keep going picked, the editor shows
     * GoodKeep going.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 114 returns a QuickReplyMsg under the extra "com.veltefen.extra.msg".
        if(requestCode == RequestId.REQUEST_OPEN_QUICK_REPLY){
            if(resultCode == RESULT_OK){
                QuickReplyMsg qrm = (QuickReplyMsg) data.getSerializableExtra("com.veltefen.extra.msg");
                // An empty reply changes nothing.
                if(qrm.content.length() > 0){
                    diaryQuickReply += qrm.content;
                    isFromQuickReply = true;
                    savedDiaryString = diaryQuickReply;
                }
            }
        }else if(requestCode == RequestId.REQUEST_OPEN_USER_DIET){
            // The diet result is only logged; the reload in onResume brings the new diet data.
            if (resultCode == RESULT_OK) {
                System.out.println("---->>>>> 从登记饮食回来了");
            }
        }
    }

	/**
	 * Keeps unsaved diary text and clips both in the cache fields and in the bundle. Empty text or
	 * an empty clip list writes nothing for that key and leaves that cache field as it was.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		if (diaryEdit.getText().toString().length() > 0) {
			savedDiaryString = diaryEdit.getText().toString();
			outState.putString("text", diaryEdit.getText().toString());
		}
		if (volArl.size() > 0) {
			savedDiaryVoiceString = getVoiceString(volArl);
			outState.putString("voice", getVoiceString(volArl));
		}
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// The keys must match those written in onSaveInstanceState. A key that was never written
		// reads back as an empty string.
		if (savedInstanceState != null) {
			// The restored caches take effect when onResume's reload reaches setDiaryInput.
			savedDiaryString = savedInstanceState.getString("text", "");
			savedDiaryVoiceString = savedInstanceState.getString("voice", "");
		}
		super.onRestoreInstanceState(savedInstanceState);
	}

	/**
	 * Pairs with the HttpTaskObserver.add in onCreate, removing this screen from the observer
	 * before it is destroyed.
	 */
	@Override
	protected void onDestroy() {
		HttpTaskObserver.remove(this);
		super.onDestroy();
	}

	/**
	 * Rows for foodList, at most four while the current meal is collapsed. getView inflates a new
	 * row for both known kinds and does not recycle convertView;
	 * setListViewHeightBasedOnChildrenDiet also calls it to measure.
	 */
	private class DietAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			int len = foodList.length();
			// Five rows give 4 while collapsed and 5 once opened.
			if (!isFoodMoreOpen && len > 4) {
				len = 4;
			}
			return len;
		}

		@Override
		public Object getItem(int position) {
			// The position is returned as the item; rows read foodList directly.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View convertviews = convertView;
			try {
				// quickreport 0 is a registered food with picture, amount and calories; 1 is a
				// quick report of pictures, recordings and text. Any other value returns
				// convertView unchanged.
				final JSONObject object = foodList.getJSONObject(position);
				if (object.getString("quickreport").equals("0")) {
					convertviews = LayoutInflater.from(getBaseContext()).inflate(R.layout.item_food, null);
					ImageView img = convertviews.findViewById(R.id.image);
					img.setVisibility(View.VISIBLE);
					TextView name = convertviews.findViewById(R.id.name);
					TextView mAmount = convertviews.findViewById(R.id.amount);
					TextView mCalorie = convertviews.findViewById(R.id.calorie);
					TextView mBaodian = convertviews.findViewById(R.id.baodian);
					// Tapping the picture opens a full preview of the same image address.
					ImageDisplay.display(img, object.getString("img"));
					img.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							try {
								PicturePicker.previewImage(CustomerDetailActivity.this,object.getString("img"));
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					});
					if (!TextUtils.isEmpty(object.getString("name"))) {
						name.setText(object.getString("name"));
					}
					// Amount and unit are joined without a space.
					mAmount.setText(object.getString("amount") + object.getString("unit"));
					// Calories are rounded to two decimals: 123.456 becomes 12345.6, rounds to
					// 12346 and shows 123.46.
					mCalorie.setText("" + (double)Math.round(Double.valueOf(object.getString("calorie"))*100)/100);
					mBaodian.setText("" +object.getDouble("foodbaodian"));
					// An empty listener, so tapping the row itself does nothing.
					convertviews.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
						}
					});
				} else if (object.getString("quickreport").equals("1")) {
					convertviews = LayoutInflater.from(getBaseContext()).inflate(R.layout.item_food_upload_soon, null);
					TextView describe=(TextView)convertviews.findViewById(R.id.describe);
					TextView content=(TextView)convertviews.findViewById(R.id.content);
					if (!TextUtils.isEmpty(object.getString("content"))) {
						content.setText(object.getString("content"));
					}
					ImageView image=(ImageView)convertviews.findViewById(R.id.image);
					// The thumbnail is the first picture's, or the voice icon when there are only
					// recordings. Both pic and audio must be arrays, since getJSONArray throws for
					// a missing key and the row is then returned without those fields filled.
					if (object.getJSONArray("pic")!= null&&object.getJSONArray("pic").length()>0){
						ImageDisplay.display(image,object.getJSONArray("pic").getJSONObject(0).getString("thumb"));
					}else if (object.getJSONArray("audio")!= null&&object.getJSONArray("audio").length()>0){
						image.setImageResource(R.drawable.ic_health_voice_updated);
					}
					// The caption counts pictures and recordings: 2 pictures and 1 recording give
					// 2张图片 1段录音, and neither gives 仅有描述.
					if (object.getJSONArray("pic").length()>0&&object.getJSONArray("audio").length()>0){
						describe.setText(object.getJSONArray("pic").length()+"张图片 "+ object.getJSONArray("audio").length()+"段录音");
					}else if (object.getJSONArray("pic").length()==0&&object.getJSONArray("audio").length()>0){
						describe.setText(object.getJSONArray("audio").length()+"段录音");
					}else if (object.getJSONArray("pic").length()>0&&object.getJSONArray("audio").length()==0){
						describe.setText(object.getJSONArray("pic").length()+"张图片");
					}else {
						describe.setText("仅有描述");
					}
					// Tapping a quick report opens it with its whole JSON object.
					convertviews.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(getApplicationContext(), ShowMyFoodActivity.class);
							intent.putExtra("JSON", object.toString());
							startActivity(intent);
						}
					});
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return convertviews;
		}
	}

	/**
	 * Sport rows reuse the food row layout with the satiety column hidden; at most four rows show
	 * while collapsed.
	 */
	private class SportAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			int len = sportList.size();
			if (!isSportOpen && len > 4) {
				len = 4;
			}
			return len;
		}

		@Override
		public Object getItem(int position) {
			// Items are read from sportList by position inside getView, so getItem and getItemId
			// are not needed for drawing.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final Sport sport = sportList.get(position);
			// A new row is inflated for each call, including the measuring calls from
			// setListViewHeightBasedOnChildrenSport.
			View convertviews = LayoutInflater.from(getBaseContext()).inflate(R.layout.item_food, null);
			TextView mName = convertviews.findViewById(R.id.name);
			TextView mAmount = convertviews.findViewById(R.id.amount);
			TextView mCalorie = convertviews.findViewById(R.id.calorie);
			TextView mBaodian = convertviews.findViewById(R.id.baodian);
			mBaodian.setVisibility(View.GONE);
			mName.setText(sport.name);
			// A customType of 1 colours the name teal.
			if (sport.customType.equals("1")) {
				mName.setTextColor(Color.parseColor("#21aeba"));
			}
			mAmount.setText(String.valueOf(sport.amount));
			mCalorie.setText(String.valueOf(sport.calorie));
			// Tapping opens the sport detail with the name, the amount as Time, the calories as
			// Heat and the image array.
			convertviews.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent intent = new Intent();
					intent.setClass(CustomerDetailActivity.this, SportsDetailPopActivity.class);
					intent.putExtra("Name",sport.name);
					intent.putExtra("Time", sport.amount);
					intent.putExtra("Heat",sport.calorie);
					intent.putExtra("Imgs",sport.imgJasonarray);
					startActivity(intent);
				}
			});
			return convertviews;
		}
	}

	/**
	 * Required by the chart listener; clearing a highlight leaves the marker as onValueSelected
	 * last set it.
	 */
	@Override
	public void onNothingSelected() {

	}
}
