/*
 * Binds the views of the activity_customer_detail_2 layout to typed public fields. Callers either
 * inflate the layout through one of the two inflate methods or pass an already inflated root to
 * bind, and both paths end in bind. bind searches for each required id in a fixed order and builds
 * an instance only when every one of them is found. A missing id stops construction with a
 * NullPointerException that names it, so an instance that exists has all of its fields set and
 * none of them null.
 */
package com.veltefen.xuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.mikephil.charting.charts.LineChart;
import com.veltefen.xuser.R;
import com.veltefen.xuser.widget.SoundRecordArea;

/**
 * Holds view references and nothing else. Every field is final and set once by the private
 * constructor, so the references never change after bind returns.
 */
public final class ActivityCustomerDetail2Binding implements ViewBinding {
  /**
   * The top-level view of the layout, which bind casts to RelativeLayout. It is private and
   * reached only through getRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView accurateEvaluation;

  @NonNull
  public final TextView bmi;

  @NonNull
  public final LinearLayout chartLayout;

  @NonNull
  public final ImageButton chatBtn;

  @NonNull
  public final TextView currentWeight;

  @NonNull
  public final TextView customerDetailBmi;

  @NonNull
  public final TextView customerDetailChushitizhong;

  @NonNull
  public final TextView customerDetailJianzhongjieduan;

  @NonNull
  public final TextView customerDetailTizhongzengjian;

  @NonNull
  public final TextView customerWeightBianhua;

  @NonNull
  public final TextView customerWeightChange;

  @NonNull
  public final TextView customerWeightDetail;

  @NonNull
  public final LinearLayout customerWeightLayout;

  @NonNull
  public final TextView customerWeightSetting;

  @NonNull
  public final TextView customerWeightTime;

  @NonNull
  public final TextView customerWeightTizhong;

  @NonNull
  public final TextView dateRecord;

  @NonNull
  public final TextView endTxt;

  /**
   * One of seven weekday TextViews, monday through sunday. Each has a like-named ImageView such as
   * icFridayDate, but nothing in this class links the two; they are separate lookups by separate
   * ids.
   */
  @NonNull
  public final TextView friday;

  /**
   * Found by its own id, as is horizonListviewLinearlayout. Neither lookup depends on the other,
   * so this class does not fix how the two views are nested.
   */
  @NonNull
  public final HorizontalScrollView horizonListview;

  @NonNull
  public final LinearLayout horizonListviewLinearlayout;

  @NonNull
  public final ImageView icFridayDate;

  @NonNull
  public final ImageView icMondayDate;

  @NonNull
  public final ImageView icSaturdayDate;

  @NonNull
  public final ImageView icSundayDate;

  @NonNull
  public final ImageView icThursdayDate;

  @NonNull
  public final ImageView icTuesdayDate;

  @NonNull
  public final ImageView icWednessdayDate;

  @NonNull
  public final TextView initialWeight;

  @NonNull
  public final TextView jingqijilu;

  @NonNull
  public final TextView kehudangan;

  @NonNull
  public final ImageButton likeBtn;

  /**
   * A LineChart from the MPAndroidChart library. bind resolves it like any other child view and
   * does not configure it or give it data.
   */
  @NonNull
  public final LineChart lineChart;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final LinearLayout linearLayout2;

  @NonNull
  public final LinearLayout linearLayout3;

  @NonNull
  public final LinearLayout linearTime;

  @NonNull
  public final TextView monday;

  @NonNull
  public final TextView now;

  @NonNull
  public final ImageButton phoneBtn;

  @NonNull
  public final RadioButton radioFat;

  /**
   * Two separate RadioGroups. The five radio* buttons and the four time* buttons also get fields
   * of their own, so a button can be checked or read directly without asking a group which child
   * is selected.
   */
  @NonNull
  public final RadioGroup radioGroup;

  @NonNull
  public final RadioGroup radioGroup2;

  @NonNull
  public final RadioButton radioHip;

  @NonNull
  public final RadioButton radioMuscle;

  @NonNull
  public final RadioButton radioWaist;

  @NonNull
  public final RadioButton radioWeight;

  @NonNull
  public final TextView richentixing;

  @NonNull
  public final TextView saturday;

  @NonNull
  public final TextView smrManage;

  /**
   * The app's own widget class. The view carrying this id must be a SoundRecordArea, or the
   * assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final SoundRecordArea soundRecordArea;

  @NonNull
  public final TextView stage;

  @NonNull
  public final TextView startTxt;

  @NonNull
  public final TextView sunday;

  @NonNull
  public final TextView thursday;

  @NonNull
  public final TextView tijianzhibiao;

  @NonNull
  public final RadioButton timeAllYear;

  @NonNull
  public final RadioButton timeDefault;

  @NonNull
  public final RadioButton timeSixMonth;

  @NonNull
  public final RadioButton timeThreeMonth;

  @NonNull
  public final RelativeLayout tizhongpart;

  @NonNull
  public final TextView tuesday;

  /**
   * Typed as plain View, so a view of any class that carries the id view satisfies bind.
   */
  @NonNull
  public final View view;

  @NonNull
  public final TextView wednesday;

  @NonNull
  public final RelativeLayout weightArea;

  @NonNull
  public final TextView weightChange;

  @NonNull
  public final TextView weightUnit;

  /**
   * Private, so bind is the only way to get an instance. It stores each argument in the field of
   * the same name without checking it, and relies on bind to have rejected nulls first. Arguments
   * are positional, so swapping two parameters of the same type, such as two TextViews, would
   * still compile and would silently mix up the fields.
   */
  private ActivityCustomerDetail2Binding(@NonNull RelativeLayout rootView,
      @NonNull TextView accurateEvaluation, @NonNull TextView bmi, @NonNull LinearLayout chartLayout,
      @NonNull ImageButton chatBtn, @NonNull TextView currentWeight,
      @NonNull TextView customerDetailBmi, @NonNull TextView customerDetailChushitizhong,
      @NonNull TextView customerDetailJianzhongjieduan,
      @NonNull TextView customerDetailTizhongzengjian, @NonNull TextView customerWeightBianhua,
      @NonNull TextView customerWeightChange, @NonNull TextView customerWeightDetail,
      @NonNull LinearLayout customerWeightLayout, @NonNull TextView customerWeightSetting,
      @NonNull TextView customerWeightTime, @NonNull TextView customerWeightTizhong,
      @NonNull TextView dateRecord, @NonNull TextView endTxt, @NonNull TextView friday,
      @NonNull HorizontalScrollView horizonListview,
      @NonNull LinearLayout horizonListviewLinearlayout, @NonNull ImageView icFridayDate,
      @NonNull ImageView icMondayDate, @NonNull ImageView icSaturdayDate,
      @NonNull ImageView icSundayDate, @NonNull ImageView icThursdayDate,
      @NonNull ImageView icTuesdayDate, @NonNull ImageView icWednessdayDate,
      @NonNull TextView initialWeight, @NonNull TextView jingqijilu, @NonNull TextView kehudangan,
      @NonNull ImageButton likeBtn, @NonNull LineChart lineChart,
      @NonNull LinearLayout linearLayout, @NonNull LinearLayout linearLayout2,
      @NonNull LinearLayout linearLayout3, @NonNull LinearLayout linearTime,
      @NonNull TextView monday, @NonNull TextView now, @NonNull ImageButton phoneBtn,
      @NonNull RadioButton radioFat, @NonNull RadioGroup radioGroup,
      @NonNull RadioGroup radioGroup2, @NonNull RadioButton radioHip,
      @NonNull RadioButton radioMuscle, @NonNull RadioButton radioWaist,
      @NonNull RadioButton radioWeight, @NonNull TextView richentixing, @NonNull TextView saturday,
      @NonNull TextView smrManage, @NonNull SoundRecordArea soundRecordArea, @NonNull TextView stage,
      @NonNull TextView startTxt, @NonNull TextView sunday, @NonNull TextView thursday,
      @NonNull TextView tijianzhibiao, @NonNull RadioButton timeAllYear,
      @NonNull RadioButton timeDefault, @NonNull RadioButton timeSixMonth,
      @NonNull RadioButton timeThreeMonth, @NonNull RelativeLayout tizhongpart,
      @NonNull TextView tuesday, @NonNull View view, @NonNull TextView wednesday,
      @NonNull RelativeLayout weightArea, @NonNull TextView weightChange,
      @NonNull TextView weightUnit) {
    this.rootView = rootView;
    this.accurateEvaluation = accurateEvaluation;
    this.bmi = bmi;
    this.chartLayout = chartLayout;
    this.chatBtn = chatBtn;
    this.currentWeight = currentWeight;
    this.customerDetailBmi = customerDetailBmi;
    this.customerDetailChushitizhong = customerDetailChushitizhong;
    this.customerDetailJianzhongjieduan = customerDetailJianzhongjieduan;
    this.customerDetailTizhongzengjian = customerDetailTizhongzengjian;
    this.customerWeightBianhua = customerWeightBianhua;
    this.customerWeightChange = customerWeightChange;
    this.customerWeightDetail = customerWeightDetail;
    this.customerWeightLayout = customerWeightLayout;
    this.customerWeightSetting = customerWeightSetting;
    this.customerWeightTime = customerWeightTime;
    this.customerWeightTizhong = customerWeightTizhong;
    this.dateRecord = dateRecord;
    this.endTxt = endTxt;
    this.friday = friday;
    this.horizonListview = horizonListview;
    this.horizonListviewLinearlayout = horizonListviewLinearlayout;
    this.icFridayDate = icFridayDate;
    this.icMondayDate = icMondayDate;
    this.icSaturdayDate = icSaturdayDate;
    this.icSundayDate = icSundayDate;
    this.icThursdayDate = icThursdayDate;
    this.icTuesdayDate = icTuesdayDate;
    this.icWednessdayDate = icWednessdayDate;
    this.initialWeight = initialWeight;
    this.jingqijilu = jingqijilu;
    this.kehudangan = kehudangan;
    this.likeBtn = likeBtn;
    this.lineChart = lineChart;
    this.linearLayout = linearLayout;
    this.linearLayout2 = linearLayout2;
    this.linearLayout3 = linearLayout3;
    this.linearTime = linearTime;
    this.monday = monday;
    this.now = now;
    this.phoneBtn = phoneBtn;
    this.radioFat = radioFat;
    this.radioGroup = radioGroup;
    this.radioGroup2 = radioGroup2;
    this.radioHip = radioHip;
    this.radioMuscle = radioMuscle;
    this.radioWaist = radioWaist;
    this.radioWeight = radioWeight;
    this.richentixing = richentixing;
    this.saturday = saturday;
    this.smrManage = smrManage;
    this.soundRecordArea = soundRecordArea;
    this.stage = stage;
    this.startTxt = startTxt;
    this.sunday = sunday;
    this.thursday = thursday;
    this.tijianzhibiao = tijianzhibiao;
    this.timeAllYear = timeAllYear;
    this.timeDefault = timeDefault;
    this.timeSixMonth = timeSixMonth;
    this.timeThreeMonth = timeThreeMonth;
    this.tizhongpart = tizhongpart;
    this.tuesday = tuesday;
    this.view = view;
    this.wednesday = wednesday;
    this.weightArea = weightArea;
    this.weightChange = weightChange;
    this.weightUnit = weightUnit;
  }

  /**
   * Returns the RelativeLayout that was handed to bind. When inflate runs with attachToParent
   * true, this is the newly added child, not the parent it was added to.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent. LayoutInflater then has no parent from which to build LayoutParams,
   * so the root's own layout_ attributes have no effect until some other code attaches the view.
   */
  @NonNull
  public static ActivityCustomerDetail2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false. The returned binding always wraps the
   * inflated layout root, never the parent.
   */
  @NonNull
  public static ActivityCustomerDetail2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false so that the inflater returns the new root and not the parent. parent is
    // still passed so that LayoutInflater can build the root's LayoutParams from it. For example,
    // with a FrameLayout parent, the root gets FrameLayout.LayoutParams even when it is not
    // attached.
    View root = inflater.inflate(R.layout.activity_customer_detail_2, parent, false);
    // Attachment is done by hand after inflating. If attachToParent is true and parent is null,
    // addView is called on null and throws NullPointerException before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind checks the tree only after any attach. If a required id is missing, the exception is
    // thrown while the new view is already a child of parent, and nothing here removes it.
    return bind(root);
  }

  /**
   * Accepts any view, not only one just inflated by this class. rootView must be a RelativeLayout
   * or the cast in the final return throws ClassCastException, but only after every lookup has
   * succeeded. bind never returns null: it either returns a full binding or throws.
   */
  @NonNull
  public static ActivityCustomerDetail2Binding bind(@NonNull View rootView) {
    // Looks up every required child view in turn and stops at the first one that is missing.
    int id;
    // Each failed check breaks out of this labelled block, which skips the return and falls
    // through to the throw below. The only normal exit is the return at the end of the block. The
    // label and the later local String can share the name missingId because Java keeps labels in a
    // separate namespace.
    missingId: {
      // id is assigned before each lookup, so after a break it still holds the id that failed. For
      // example, if bmi is the first absent view, id equals R.id.bmi when control leaves the
      // block, and the message names bmi.
      id = R.id.accurateEvaluation;
      // findChildViewById searches the views under rootView. Its return type is inferred from the
      // declared variable type. A view that has the right id but the wrong class therefore fails
      // with ClassCastException on this assignment, not with the NullPointerException at the end.
      TextView accurateEvaluation = ViewBindings.findChildViewById(rootView, id);
      if (accurateEvaluation == null) {
        break missingId;
      }

      id = R.id.bmi;
      // Checks run strictly in this order and stop at the first failure. If both bmi and
      // weightUnit are absent, only bmi is reported, because weightUnit is never reached.
      TextView bmi = ViewBindings.findChildViewById(rootView, id);
      if (bmi == null) {
        break missingId;
      }

      id = R.id.chartLayout;
      LinearLayout chartLayout = ViewBindings.findChildViewById(rootView, id);
      if (chartLayout == null) {
        break missingId;
      }

      id = R.id.chatBtn;
      ImageButton chatBtn = ViewBindings.findChildViewById(rootView, id);
      if (chatBtn == null) {
        break missingId;
      }

      id = R.id.currentWeight;
      TextView currentWeight = ViewBindings.findChildViewById(rootView, id);
      if (currentWeight == null) {
        break missingId;
      }

      id = R.id.customer_detail_bmi;
      TextView customerDetailBmi = ViewBindings.findChildViewById(rootView, id);
      if (customerDetailBmi == null) {
        break missingId;
      }

      id = R.id.customer_detail_chushitizhong;
      TextView customerDetailChushitizhong = ViewBindings.findChildViewById(rootView, id);
      if (customerDetailChushitizhong == null) {
        break missingId;
      }

      id = R.id.customer_detail_jianzhongjieduan;
      TextView customerDetailJianzhongjieduan = ViewBindings.findChildViewById(rootView, id);
      if (customerDetailJianzhongjieduan == null) {
        break missingId;
      }

      id = R.id.customer_detail_tizhongzengjian;
      TextView customerDetailTizhongzengjian = ViewBindings.findChildViewById(rootView, id);
      if (customerDetailTizhongzengjian == null) {
        break missingId;
      }

      id = R.id.customer_weight_bianhua;
      TextView customerWeightBianhua = ViewBindings.findChildViewById(rootView, id);
      if (customerWeightBianhua == null) {
        break missingId;
      }

      id = R.id.customer_weight_change;
      TextView customerWeightChange = ViewBindings.findChildViewById(rootView, id);
      if (customerWeightChange == null) {
        break missingId;
      }

      id = R.id.customer_weight_detail;
      TextView customerWeightDetail = ViewBindings.findChildViewById(rootView, id);
      if (customerWeightDetail == null) {
        break missingId;
      }

      id = R.id.customer_weight_layout;
      LinearLayout customerWeightLayout = ViewBindings.findChildViewById(rootView, id);
      if (customerWeightLayout == null) {
        break missingId;
      }

      id = R.id.customer_weight_setting;
      TextView customerWeightSetting = ViewBindings.findChildViewById(rootView, id);
      if (customerWeightSetting == null) {
        break missingId;
      }

      id = R.id.customer_weight_time;
      TextView customerWeightTime = ViewBindings.findChildViewById(rootView, id);
      if (customerWeightTime == null) {
        break missingId;
      }

      id = R.id.customer_weight_tizhong;
      TextView customerWeightTizhong = ViewBindings.findChildViewById(rootView, id);
      if (customerWeightTizhong == null) {
        break missingId;
      }

      id = R.id.date_record;
      TextView dateRecord = ViewBindings.findChildViewById(rootView, id);
      if (dateRecord == null) {
        break missingId;
      }

      id = R.id.end_txt;
      TextView endTxt = ViewBindings.findChildViewById(rootView, id);
      if (endTxt == null) {
        break missingId;
      }

      id = R.id.friday;
      TextView friday = ViewBindings.findChildViewById(rootView, id);
      if (friday == null) {
        break missingId;
      }

      // The declared type here is HorizontalScrollView, so the view with this id must be that
      // class or a subclass of it.
      id = R.id.horizon_listview;
      HorizontalScrollView horizonListview = ViewBindings.findChildViewById(rootView, id);
      if (horizonListview == null) {
        break missingId;
      }

      id = R.id.horizon_listview_linearlayout;
      LinearLayout horizonListviewLinearlayout = ViewBindings.findChildViewById(rootView, id);
      if (horizonListviewLinearlayout == null) {
        break missingId;
      }

      id = R.id.ic_friday_date;
      ImageView icFridayDate = ViewBindings.findChildViewById(rootView, id);
      if (icFridayDate == null) {
        break missingId;
      }

      id = R.id.ic_monday_date;
      ImageView icMondayDate = ViewBindings.findChildViewById(rootView, id);
      if (icMondayDate == null) {
        break missingId;
      }

      id = R.id.ic_saturday_date;
      ImageView icSaturdayDate = ViewBindings.findChildViewById(rootView, id);
      if (icSaturdayDate == null) {
        break missingId;
      }

      id = R.id.ic_sunday_date;
      ImageView icSundayDate = ViewBindings.findChildViewById(rootView, id);
      if (icSundayDate == null) {
        break missingId;
      }

      id = R.id.ic_thursday_date;
      ImageView icThursdayDate = ViewBindings.findChildViewById(rootView, id);
      if (icThursdayDate == null) {
        break missingId;
      }

      id = R.id.ic_tuesday_date;
      ImageView icTuesdayDate = ViewBindings.findChildViewById(rootView, id);
      if (icTuesdayDate == null) {
        break missingId;
      }

      id = R.id.ic_wednessday_date;
      ImageView icWednessdayDate = ViewBindings.findChildViewById(rootView, id);
      if (icWednessdayDate == null) {
        break missingId;
      }

      id = R.id.initialWeight;
      TextView initialWeight = ViewBindings.findChildViewById(rootView, id);
      if (initialWeight == null) {
        break missingId;
      }

      id = R.id.jingqijilu;
      TextView jingqijilu = ViewBindings.findChildViewById(rootView, id);
      if (jingqijilu == null) {
        break missingId;
      }

      id = R.id.kehudangan;
      TextView kehudangan = ViewBindings.findChildViewById(rootView, id);
      if (kehudangan == null) {
        break missingId;
      }

      id = R.id.likeBtn;
      ImageButton likeBtn = ViewBindings.findChildViewById(rootView, id);
      if (likeBtn == null) {
        break missingId;
      }

      id = R.id.line_chart;
      // The chart is looked up exactly like the plain views. Its class comes from MPAndroidChart,
      // so that library's View subclass must be the one placed under this id.
      LineChart lineChart = ViewBindings.findChildViewById(rootView, id);
      if (lineChart == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.linearLayout2;
      LinearLayout linearLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout2 == null) {
        break missingId;
      }

      id = R.id.linearLayout3;
      LinearLayout linearLayout3 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout3 == null) {
        break missingId;
      }

      id = R.id.linear_time;
      LinearLayout linearTime = ViewBindings.findChildViewById(rootView, id);
      if (linearTime == null) {
        break missingId;
      }

      id = R.id.monday;
      TextView monday = ViewBindings.findChildViewById(rootView, id);
      if (monday == null) {
        break missingId;
      }

      id = R.id.now;
      TextView now = ViewBindings.findChildViewById(rootView, id);
      if (now == null) {
        break missingId;
      }

      id = R.id.phoneBtn;
      ImageButton phoneBtn = ViewBindings.findChildViewById(rootView, id);
      if (phoneBtn == null) {
        break missingId;
      }

      id = R.id.radioFat;
      RadioButton radioFat = ViewBindings.findChildViewById(rootView, id);
      if (radioFat == null) {
        break missingId;
      }

      // Groups and buttons are each checked on their own. As far as this method is concerned, a
      // radio button found by id need not sit inside either group.
      id = R.id.radioGroup;
      RadioGroup radioGroup = ViewBindings.findChildViewById(rootView, id);
      if (radioGroup == null) {
        break missingId;
      }

      id = R.id.radioGroup2;
      RadioGroup radioGroup2 = ViewBindings.findChildViewById(rootView, id);
      if (radioGroup2 == null) {
        break missingId;
      }

      id = R.id.radioHip;
      RadioButton radioHip = ViewBindings.findChildViewById(rootView, id);
      if (radioHip == null) {
        break missingId;
      }

      id = R.id.radioMuscle;
      RadioButton radioMuscle = ViewBindings.findChildViewById(rootView, id);
      if (radioMuscle == null) {
        break missingId;
      }

      id = R.id.radioWaist;
      RadioButton radioWaist = ViewBindings.findChildViewById(rootView, id);
      if (radioWaist == null) {
        break missingId;
      }

      id = R.id.radioWeight;
      RadioButton radioWeight = ViewBindings.findChildViewById(rootView, id);
      if (radioWeight == null) {
        break missingId;
      }

      id = R.id.richentixing;
      TextView richentixing = ViewBindings.findChildViewById(rootView, id);
      if (richentixing == null) {
        break missingId;
      }

      id = R.id.saturday;
      TextView saturday = ViewBindings.findChildViewById(rootView, id);
      if (saturday == null) {
        break missingId;
      }

      id = R.id.smrManage;
      TextView smrManage = ViewBindings.findChildViewById(rootView, id);
      if (smrManage == null) {
        break missingId;
      }

      id = R.id.soundRecordArea;
      // This is the one lookup typed with the app's own widget class. If the view under this id is
      // not a SoundRecordArea, the failure is a ClassCastException, not a missing-view report.
      SoundRecordArea soundRecordArea = ViewBindings.findChildViewById(rootView, id);
      if (soundRecordArea == null) {
        break missingId;
      }

      id = R.id.stage;
      TextView stage = ViewBindings.findChildViewById(rootView, id);
      if (stage == null) {
        break missingId;
      }

      id = R.id.start_txt;
      TextView startTxt = ViewBindings.findChildViewById(rootView, id);
      if (startTxt == null) {
        break missingId;
      }

      id = R.id.sunday;
      TextView sunday = ViewBindings.findChildViewById(rootView, id);
      if (sunday == null) {
        break missingId;
      }

      id = R.id.thursday;
      TextView thursday = ViewBindings.findChildViewById(rootView, id);
      if (thursday == null) {
        break missingId;
      }

      id = R.id.tijianzhibiao;
      TextView tijianzhibiao = ViewBindings.findChildViewById(rootView, id);
      if (tijianzhibiao == null) {
        break missingId;
      }

      id = R.id.timeAllYear;
      RadioButton timeAllYear = ViewBindings.findChildViewById(rootView, id);
      if (timeAllYear == null) {
        break missingId;
      }

      id = R.id.timeDefault;
      RadioButton timeDefault = ViewBindings.findChildViewById(rootView, id);
      if (timeDefault == null) {
        break missingId;
      }

      id = R.id.timeSixMonth;
      RadioButton timeSixMonth = ViewBindings.findChildViewById(rootView, id);
      if (timeSixMonth == null) {
        break missingId;
      }

      id = R.id.timeThreeMonth;
      RadioButton timeThreeMonth = ViewBindings.findChildViewById(rootView, id);
      if (timeThreeMonth == null) {
        break missingId;
      }

      id = R.id.tizhongpart;
      RelativeLayout tizhongpart = ViewBindings.findChildViewById(rootView, id);
      if (tizhongpart == null) {
        break missingId;
      }

      id = R.id.tuesday;
      TextView tuesday = ViewBindings.findChildViewById(rootView, id);
      if (tuesday == null) {
        break missingId;
      }

      id = R.id.view;
      // Declared as View, so any class of view with this id passes. The only failure this lookup
      // can hit is the id being absent.
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      id = R.id.wednesday;
      TextView wednesday = ViewBindings.findChildViewById(rootView, id);
      if (wednesday == null) {
        break missingId;
      }

      id = R.id.weightArea;
      RelativeLayout weightArea = ViewBindings.findChildViewById(rootView, id);
      if (weightArea == null) {
        break missingId;
      }

      id = R.id.weightChange;
      TextView weightChange = ViewBindings.findChildViewById(rootView, id);
      if (weightChange == null) {
        break missingId;
      }

      id = R.id.weightUnit;
      // This is the last lookup. Getting past this check means every required id resolved to a
      // non-null view.
      TextView weightUnit = ViewBindings.findChildViewById(rootView, id);
      if (weightUnit == null) {
        break missingId;
      }

      // The cast of rootView happens only here, after all lookups. A root that is not a
      // RelativeLayout fails with ClassCastException even when every child view is present.
      // Arguments follow the constructor's parameter order one for one.
      return new ActivityCustomerDetail2Binding((RelativeLayout) rootView, accurateEvaluation, bmi,
          chartLayout, chatBtn, currentWeight, customerDetailBmi, customerDetailChushitizhong,
          customerDetailJianzhongjieduan, customerDetailTizhongzengjian, customerWeightBianhua,
          customerWeightChange, customerWeightDetail, customerWeightLayout, customerWeightSetting,
          customerWeightTime, customerWeightTizhong, dateRecord, endTxt, friday, horizonListview,
          horizonListviewLinearlayout, icFridayDate, icMondayDate, icSaturdayDate, icSundayDate,
          icThursdayDate, icTuesdayDate, icWednessdayDate, initialWeight, jingqijilu, kehudangan,
          likeBtn, lineChart, linearLayout, linearLayout2, linearLayout3, linearTime, monday, now,
          phoneBtn, radioFat, radioGroup, radioGroup2, radioHip, radioMuscle, radioWaist,
          radioWeight, richentixing, saturday, smrManage, soundRecordArea, stage, startTxt, sunday,
          thursday, tijianzhibiao, timeAllYear, timeDefault, timeSixMonth, timeThreeMonth,
          tizhongpart, tuesday, view, wednesday, weightArea, weightChange, weightUnit);
    }
    // Turns the numeric id into its full resource name, such as com.veltefen.xuser:id/bmi, so the
    // message says which view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    // Reached only through a break, so missingId always names a real lookup that failed. Because
    // bind throws instead of returning null, callers need no null check but must either catch this
    // exception or let it propagate. A partly found tree never produces an instance.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
