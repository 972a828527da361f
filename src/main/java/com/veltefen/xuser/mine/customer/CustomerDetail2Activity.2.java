package com.veltefen.xuser.mine.customer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.veltefen.xuser.R;
import com.veltefen.xuser.common.ui.HttpTasks;
import com.veltefen.xuser.mine.health.DietCountActivity;
import com.veltefen.xuser.mine.widgets.WeightMarkerView;
import com.veltefen.xuser.model.Customer;
import com.veltefen.xuser.model.User;
import com.veltefen.xuser.network.http.GetWeightHistoryTask;
import com.veltefen.xuser.network.http.HttpObserver;
import com.veltefen.xuser.widget.SoundRecordArea;
import com.daltenex.utils.DateUtils;
import com.daltenex.utils.SoftKeyboardUtil;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.achartengine.model.XYSeries;
import org.json.JSONArray;
import org.json.JSONException;

public class CustomerDetail2Activity extends FragmentActivity implements HttpObserver, View.OnClickListener,
        OnChartValueSelectedListener, SoundRecordArea.RecordListener {
    /**
     * Static, so one customer is shared by every instance of this activity.
     */
    public static Customer customer;
    private User user;
    private String endTime;
    protected Context mContext;
    private TextView customerFeel;
    private View foodMoreBtn;
    private ListView foodListView;
    private TextView foodPlanIntakeVal;
    private TextView foodPlanBaodian;
    private TextView foodActualIntakeVal;
    private TextView foodActualBaodian;
    private TextView foodEditTxt;
    private ImageView foodMoreImg;
    private TextView foodMoreTxt;
    public TextView breakfastTime;
    public TextView lunchTime;
    public TextView dinnerTime;
    public TextView otherTime;
    private RadioGroup foodTab;
    public LinearLayout yinshiLayout;
    public TextView yinshiTitle;
    public LinearLayout zhibiaoLayout;
    public TextView zhibiaoTitle;
    public LinearLayout ganshouLayout;
    public TextView ganshouTitle;
    private LinearLayout weightLayout;
    private WeightMarkerView mv;
    /**
     * date is the day being viewed and moves with week swipes; today holds the creation day and is
     * the upper bound for date.
     */
    private String date = DateUtils.dateFormat(new Date(), "yyyy-MM-dd");
    // 今日常量
    private String today = DateUtils.dateFormat(new Date(), "yyyy-MM-dd");

    private String isYiLeWei;

    private boolean isJRYS;
    public String savedDiaryString;
    public String savedDiaryVoiceString;
    private EditText diaryEdit;
    // 饮食
    private JSONArray foodList;
    private int currentFoodId;
    private boolean isFoodMoreOpen;
    private boolean isBreakfastMoreOpen;
    private boolean isLunchMoreOpen;
    private boolean isDinnerMoreOpen;
    private boolean isOtherFoodMoreOpen;
    private DietAdapter dietAdapter;

    HorizontalScrollView hScrollView;
    LinearLayout hsLinearLayout;
    /**
     * 0 means the current week; each step back adds one.
     */
    int datePage;
    ImageView aMonday, aTuesday, aWednesday, aThursday, aFriday, aSaturday, aSunday;
    TextView monday, tuesday, wednesday, thursday, friday, saturday, sunday;

    private TextView waist;
    private TextView hip;
    private TextView piss; //小便
    private TextView pb; //大便
    private TextView bloodPressure;
    private TextView drink;
    private TextView bloodSugar;
    private TextView addFood;
    public TextView otherabnormal;
    public TextView cholesterol;
    public TextView triglycerides;
    public TextView otherData;

    private TextView baofugan;
    private TextView qingsongchengdu;

    private XYSeries series;
    private int times;
    private ArrayList<String[]> recordList;

    int type;

    @Override
    public void onValueSelected(Entry e, Highlight h) {
        // The entry's x value is used as a position in recordList, so chart points and records
        // must be added in the same order.
        int index = (int) e.getX();
        mv.markWeight.setText(e.getY() + "");
        // Only an in-range index sets the date label and the last-point flag; a point beyond
        // recordList still shows its weight.
        if (recordList != null && index < recordList.size()) {
            mv.markDate.setText(recordList.get(index)[1]);
            if (recordList.size() > 0) {
                // isLast is true only for the newest record, the final element of recordList.
                if (index == recordList.size() - 1) {
                    mv.isLast = true;
                } else {
                    mv.isLast = false;
                }
            }
        }
    }

    /**
     * A value of 0 picks the request without a day argument; any other value is passed on as the
     * day count.
     */
    private void askServer(int day) {
        // The counter, records, series and weight view are reset before sending, so a late answer
        // never lands on top of the previous range's data.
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
        foodEditTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, DietCountActivity.class);
                // The current date, not today, is passed, so editing applies to the day being
                // viewed.
                System.out.println("date = " + date);
                intent.putExtra("DAY", date);
                intent.putExtra("ISYILEWEI", isYiLeWei);
                intent.putExtra("USERID", user.userId + "");
                // Request code 123 marks the result of the diet edit screen.
                startActivityForResult(intent, 123);
            }
        });

        foodMoreImg = findViewById(R.id.foodMoreImg);
        foodMoreTxt = findViewById(R.id.foodMoreText);

        //加入饮食
        foodTab = findViewById(R.id.foodTab);
        foodListView = findViewById(R.id.foodListView);
        foodListView.setAdapter(dietAdapter);

        foodMoreBtn = findViewById(R.id.foodMoreBtn);

        // Order matters: the open flag of the newly checked meal is copied first, then its list is
        // rebuilt, then the more button is decided from the new list length.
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

    private void initJrgsViews() {
        ganshouTitle = findViewById(R.id.hd_ganshou_title);
        ganshouLayout = findViewById(R.id.hd_ganshou_layout);

        baofugan = findViewById(R.id.baofugan);
        qingsongchengdu = findViewById(R.id.qingsongchengdu);
        customerFeel = findViewById(R.id.customer_feel);
    }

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
            // Touch state lives in this listener; the down position is kept until the matching up
            // event.
            int mCurrentPosX;
            int mCurrentPosY;
            int mPosY;
            int mPosX;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Every touch on the date strip hides the keyboard and takes focus from the diary
                // box, even when no swipe follows.
                SoftKeyboardUtil.hideSoftKeyboard((Activity) mContext);
                diaryEdit.clearFocus();

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    v.requestFocus();
                    mPosX = (int) event.getX();
                    mPosY = (int) event.getY();
                }

                if (MotionEvent.ACTION_UP == event.getAction()) {
                    mCurrentPosX = (int) event.getX() - mPosX;
                    mCurrentPosY = (int) event.getY() - mPosY;
                    // A swipe counts only with over 150 px of horizontal travel and under 40 px
                    // vertical; for example dx 200 and dy 10 goes back one week, while dx 200 and
                    // dy 60 does nothing.
                    if (mCurrentPosX > 150 && Math.abs(mCurrentPosY) < 40) {
                        hsLinearLayout.setAnimation(AnimationUtils.loadAnimation(mContext, R.anim.scrollview_left_in));
                        // Swiping right moves the date 7 days earlier, and datePage counts how
                        // many weeks back from the current one the strip shows.
                        date = DateUtils.getSpecifiedDayBefore(date, 7);
                        datePage++;
                        // Diary drafts belong to the old day, so they are cleared on every page
                        // change.
                        savedDiaryString = "";
                        savedDiaryVoiceString = "";
                        series.clear();
                        recordList.clear();
                        getData(date);
                    } else if (mCurrentPosX < -150 && Math.abs(mCurrentPosY) < 40) {
                        // At datePage 0 the strip already shows the current week, so swiping left
                        // cannot go forward; the bounce animation plays instead.
                        if (datePage > 0) {
                            datePage--;
                            hsLinearLayout.setAnimation(AnimationUtils.loadAnimation(mContext, R.anim.scrollview_right_in));
                            // The negative offset moves the date 7 days later.
                            date = DateUtils.getSpecifiedDayBefore(date, -7);
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                            SimpleDateFormat sdf1 = new SimpleDateFormat("EEEE");
                            Date d = null;
                            try {
                                d = sdf.parse(date);
                                // Seven days later can pass today when the week was entered from a
                                // day before the weekday of today; the date is then clamped to
                                // today so no future day is loaded.
                                if (d.compareTo(sdf.parse(today)) > 0) {
                                    date = today;
                                }
                                // d is parsed again after the clamp so the weekday below matches
                                // the date actually loaded.
                                Date curDate = sdf.parse(date);
                                d = curDate;
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            savedDiaryString = "";
                            savedDiaryVoiceString = "";

                            // The weight history starts over for the new page before getData asks
                            // for it.
                            times = 0;
                            series.clear();
                            recordList = new ArrayList<>();

                            getData(date);
                            // Back on the current week, the tab for the clamped day is selected
                            // again.
                            if (datePage == 0) {
                                String week = sdf1.format(d);
                                // The "EEEE" pattern uses the default locale, so these cases match
                                // only when that locale gives the Chinese day names; with any
                                // other names the default branch selects no day.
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
                            if (datePage == 0) {
                                hsLinearLayout.setAnimation(AnimationUtils.loadAnimation(getBaseContext(), R.anim.scrollview_tan_left));
                                // After the bounce-out animation ends, the return animation is
                                // started so the strip settles back in place.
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
                // Returning false leaves the event to the scroll view, which still scrolls on its
                // own.
                return false;
            }
        });
    }

    private void showOrHideFoodMoreBtn() {
        // Four items or fewer fit without expanding, so the more button shows only from the fifth
        // item on; foodList must already be built.
        if (foodList.length() <= 4)
            foodMoreBtn.setVisibility(View.GONE);
        else {
            foodMoreBtn.setVisibility(View.VISIBLE);
            updateFoodMore();
        }
    }

    /**
     * Each meal keeps its own expanded state; an id matching no meal leaves isFoodMoreOpen
     * unchanged.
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

    private void switchFoodData() {
        // Each branch rebuilds foodList from the customer's JSON text for that meal, so the list
        // never mixes meals.
        if (currentFoodId == R.id.radioBreakfast) {
            foodList = new JSONArray();
            if (customer.breakfast != null) {
                try {
                    // Text that does not parse as an array leaves foodList empty and the meal
                    // shows no items.
                    JSONArray array = new JSONArray(customer.breakfast);
                    for (int i = 0; i < array.length(); i++) {
                        // optJSONObject gives null for any element that is not an object.
                        foodList.put(array.optJSONObject(i));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // The time label is overwritten only when the customer has a time, so an empty value
            // leaves the earlier text in place.
            if (!TextUtils.isEmpty(customer.breakfastTime)) {
                breakfastTime.setText(customer.breakfastTime);
            }
            // Only the checked meal's time label is visible; the rest stay INVISIBLE so they keep
            // their space in the layout.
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

        // isJRYS is only ever set true here; a later meal with no items does not clear it.
        if (foodList.length() > 0) {
            isJRYS = true;
        }
        // The list height is recomputed before the refresh so the list is sized for the new item
        // count.
        setListViewHeightBasedOnChildrenDiet(dietAdapter);
        dietAdapter.notifyDataSetChanged();
    }
}
