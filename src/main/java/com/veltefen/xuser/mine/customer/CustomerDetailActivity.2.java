package com.veltefen.xuser.mine.customer;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.veltefen.xuser.R;
import com.veltefen.xuser.mine.health.DietUploadVoicePlayActivity;
import com.veltefen.xuser.mine.health.DietUploadWithPhotoAndVoiceActivity;
import com.veltefen.xuser.model.Customer;
import com.veltefen.xuser.network.http.HttpObserver;
import com.veltefen.xuser.widget.SoundRecordArea;
import com.daltenex.utils.DateUtils;
import com.daltenex.widgets.flowlayout.FlowLayout;
import com.daltenex.widgets.roundedimageview.RoundedImageView;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.achartengine.model.XYSeries;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * Detail screen for one customer, with a week strip of day tabs that is swiped a week at a time,
 * meal lists, an exercise list and a diary that holds text plus up to three voice clips.
 */
public class CustomerDetailActivity extends FragmentActivity implements
        HttpObserver, View.OnClickListener,
        SoundRecordArea.RecordListener, OnChartValueSelectedListener {
    /**
     * Static, so this list and the customer outlive the activity instance and are shared by every
     * instance. initRjViews replaces volArl with an empty list each time it runs.
     */
    public static ArrayList<DietUploadWithPhotoAndVoiceActivity.VoiceUnit> volArl;
    public static Customer customer;
    private String fromPage;
    public boolean isDietitianEditMode;

    /**
     * date is the day the week strip is anchored to and moves in 7-day steps. today stays fixed as
     * the latest day the strip may reach. Both must keep the "yyyy-MM-dd" pattern, because the
     * swipe code parses them back with that pattern.
     */
    private String date = DateUtils.dateFormat(new Date(), "yyyy-MM-dd");
    private String today = DateUtils.dateFormat(new Date(), "yyyy-MM-dd");
    private boolean isJRYS;
    private int volNum;
    public String savedDiaryString,savedDiaryVoiceString;
    /**
     * Number of weeks the strip sits before the current week. Zero means the current week, and it
     * never goes below zero.
     */
    int datePage;

    private XYSeries series;
    private ArrayList<String[]> recordList;
    private int times;

    private RadioGroup diaryTab;
    private EditText diaryEdit;
    private SoundRecordArea soundRecordView;
    private ImageView quickReplyView;
    private Button saveButton;
    private String diaryQuickReply;
    private LinearLayout voiceLayout;
    private FlowLayout voiceList;
    private ImageView addVoiceBtn;
    private TextView qingsongchengdu, baofugan, customerFeel;

    private View foodMoreBtn;
    private JSONArray foodList;
    private DietAdapter dietAdapter;
    private SportAdapter sportAdapter;
    private ListView sportListView;
    private View sportMoreBtn;
    private TextView sportMoreTxt, sportPlanCostVal, sportActualCostVal;
    private ImageView sportMoreImg;

    private int currentFoodId;
    private boolean isFoodMoreOpen, isBreakfastMoreOpen, isLunchMoreOpen,
            isDinnerMoreOpen, isOtherFoodMoreOpen;
public LinearLayout ganshouLayout;
LinearLayout hsLinearLayout;
HorizontalScrollView hScrollView;
public LinearLayout sportLayout;

public TextView breakfastTime,lunchTime,dinnerTime,otherTime,ganshouTitle,sportTitle;
private void initJrgsViews(){
    ganshouTitle= (TextView) findViewById(R.id.hd_ganshou_title);
    ganshouLayout=(LinearLayout) findViewById(R.id.hd_ganshou_layout);
    baofugan = (TextView) findViewById(R.id.baofugan);
    qingsongchengdu = (TextView) findViewById(R.id.qingsongchengdu);
    customerFeel = (TextView) findViewById(R.id.customer_feel);
}
TextView monday,tuesday,wednesday,thursday,friday,saturday,sunday;
ImageView aMonday,aTuesday,aWednesday,aThursday,aFriday,aSaturday,aSunday;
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

    // Detects a week swipe from the down and up positions of one gesture. It counts only when the
    // finger moves more than 150 px sideways and less than 40 px up or down. For example, a move
    // of +200/+10 goes back a week, -200/+10 goes forward, and +200/+60 is ignored.
    hScrollView.setOnTouchListener(new View.OnTouchListener() {
        int mPosX, mPosY, mCurrentPosX, mCurrentPosY;
        @Override
        public boolean onTouch(View v, MotionEvent event) {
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
                        date=DateUtils.getSpecifiedDayBefore(date,7);
                        // Anything further back than the current week may be browsed, so this
                        // count has no upper bound.
                        datePage+=1;
                        // The saved diary strings are cleared so the diary of the week being left
                        // is not carried into the new one.
                        savedDiaryString="";
                        savedDiaryVoiceString="";
                        getData(date);
                    } else if (mCurrentPosX < -150 && Math.abs(mCurrentPosY) < 40) {// 向左滑动:下一周,不超过今天
                        // Forward swipes are allowed only while the strip is behind the current
                        // week.
                        if(datePage>0) {
                            datePage -= 1;
                            Animation right_in = AnimationUtils.loadAnimation(getBaseContext(), R.anim.scrollview_right_in);
                            hsLinearLayout.setAnimation(right_in);
                            date=DateUtils.getSpecifiedDayBefore(date,-7);

                            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                            SimpleDateFormat format_week = new SimpleDateFormat("EEEE");
                            Date d = null;
                            try {
                                d = format.parse(date);
                                // Seven days forward from a date in the current week can land
                                // after today. In that case the anchor is pulled back to today, so
                                // no future day is ever requested.
                                if(d.compareTo(format.parse(today))>0){
                                    date=today;
                                }
                                d = format.parse(date);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            savedDiaryString="";
                            savedDiaryVoiceString="";
                            // The chart counters and records are reset before getData so the newly
                            // loaded week starts from empty series.
                            times = 0;
                            series.clear();
                            recordList = new ArrayList<String[]>();

                            getData(date);
                            // On returning to the current week, the tab for today's weekday is
                            // selected. The match relies on "EEEE" giving Chinese weekday names
                            // under the device's default locale. With any other locale no case
                            // matches and no tab is selected.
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
                            // A forward swipe while already on the current week plays a bounce
                            // animation instead of moving.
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
            // Returning false leaves the event unconsumed, so the scroll view still handles its
            // own scrolling.
            return false;
        }
    });
}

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
    // fromPage must be set before this runs, because a null value throws here. When opened from
    // DietitianCustomerActivity, the save and quick-reply controls stop responding to clicks.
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
     * Rebuilds the voice strip from volArl. When editable, the add button is created first and
     * each clip is inserted at index volNum, ahead of it, so the clips come first and the add
     * button stays last. Sizes and margins are raw pixels.
     */
    public void initVoiceList(boolean editable) {
        if (volArl.size() > 0) {
            voiceList.removeAllViews();
            volNum = 0;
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
            for (int i = 0; i < volArl.size(); i++) {
                final RoundedImageView iv = new RoundedImageView(this);
                FlowLayout.LayoutParams layoutParams = new FlowLayout.LayoutParams(132, 132);
                layoutParams.gravity = Gravity.CENTER_VERTICAL;
                layoutParams.width = 132;
                layoutParams.height = 132;
                layoutParams.rightMargin = 20;
                layoutParams.topMargin = 10;
                layoutParams.bottomMargin = 10;
                // The tag holds the clip's position in volArl, and it is passed as "NUM" to the
                // playback screen.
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
                        it.putExtra("com.nu.extra.from.page", "CustomerDetailActivity");
                        it.putExtra("NUM", ((Integer) iv.getTag()).intValue());
                        it.putExtra("ISEDIT", isDietitianEditMode);
                        startActivity(it);
                    }
                });
                // Three clips is the cap. Once three are shown, the add button is hidden.
                if (volNum >= 3) {
                    addVoiceBtn.setVisibility(View.GONE);
                }
            }
        } else {
            // With no clips, the strip shows only the add button when editable, and is left empty
            // otherwise.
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
     * The more button appears only when there are more than 4 food rows. For example, 4 rows hide
     * it and 5 rows show it.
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
     * Copies the chosen meal's expanded flag into isFoodMoreOpen. An unknown id leaves the
     * previous value in place.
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
     * Builds foodList from the JSON string of the selected meal. A null string gives an empty
     * list. Malformed JSON is only logged, and because the parse fails before anything is added,
     * the list stays empty.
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
            // An empty time string leaves the label's earlier text in place.
            if (!TextUtils.isEmpty(customer.breakfastTime)) {
                breakfastTime.setText(customer.breakfastTime);
            }
            // Only the selected meal's time label is visible. The others are INVISIBLE, not GONE,
            // so the row keeps its layout.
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
        // isJRYS is only ever set here, never cleared, so it stays true once any meal has had
        // rows.
        if (foodList.length() > 0) {
            isJRYS = true;
        }
        // The list height is recomputed from the adapter's rows before the adapter is told its
        // data changed.
        setListViewHeightBasedOnChildrenDiet(dietAdapter);
        dietAdapter.notifyDataSetChanged();
    }

}
