/*
 * Gives typed, final references to the views of the activity_customer_detail layout, so callers
 * reach each one without their own id lookups. An instance comes from inflate, which inflates the
 * layout and passes its root to bind, or from bind alone on a tree that is already inflated. bind
 * looks up the sixty required child ids one after another. Only when every lookup succeeds does it
 * call the private constructor, which stores each reference in a public field. A missing id ends
 * bind with a NullPointerException naming that id, so a partly filled binding is never returned.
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
 * Implements ViewBinding so code written against that interface can reach the root through
 * getRoot. Every field is final and set once in the constructor, so an instance keeps pointing at
 * the same tree for its whole life.
 */
public final class ActivityCustomerDetailBinding implements ViewBinding {
  /**
   * Root of the bound tree, exposed through getRoot. bind casts the view it is given to
   * RelativeLayout, so the layout's top element has to be a RelativeLayout or a subclass, or bind
   * throws ClassCastException.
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
  public final TextView friday;

  @NonNull
  public final HorizontalScrollView horizonListview;

  @NonNull
  public final LinearLayout horizonListviewLinearlayout;

  /**
   * The seven weekday ImageViews and the seven weekday TextViews are separate named fields, not
   * arrays, so code that updates every day has to refer to each field by name.
   */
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
   * LineChart comes from the charting library imported above and is found like any other child, so
   * the layout must declare that class, or a subclass, at line_chart.
   */
  @NonNull
  public final LineChart lineChart;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final TextView monday;

  @NonNull
  public final TextView now;

  @NonNull
  public final ImageButton phoneBtn;

  /**
   * Both radio groups and all the radio buttons are kept as independent fields, and the binding
   * records nothing about which button belongs to which group.
   */
  @NonNull
  public final RadioGroup radioGroup;

  @NonNull
  public final RadioGroup radioGroup2;

  @NonNull
  public final RadioButton radioHip;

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
   * Typed as the app's own SoundRecordArea widget. As with every other view here, the binding only
   * locates it and calls no method on it.
   */
  @NonNull
  public final SoundRecordArea soundRecordArea;

  @NonNull
  public final TextView stage;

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
   * Typed as plain View, so callers get only View methods unless they cast, and bind accepts any
   * view class under this id.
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
   * Private, so every instance comes from bind, which has already rejected a null for each
   * argument. The body only stores the references and checks nothing itself.
   */
  private ActivityCustomerDetailBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView accurateEvaluation, @NonNull TextView bmi,
      @NonNull LinearLayout chartLayout, @NonNull ImageButton chatBtn,
      @NonNull TextView currentWeight, @NonNull TextView customerDetailBmi,
      @NonNull TextView customerDetailChushitizhong, @NonNull TextView customerDetailJianzhongjieduan,
      @NonNull TextView customerDetailTizhongzengjian, @NonNull TextView customerWeightBianhua,
      @NonNull TextView customerWeightChange, @NonNull TextView customerWeightDetail,
      @NonNull LinearLayout customerWeightLayout, @NonNull TextView customerWeightSetting,
      @NonNull TextView customerWeightTime, @NonNull TextView customerWeightTizhong,
      @NonNull TextView dateRecord, @NonNull TextView friday,
      @NonNull HorizontalScrollView horizonListview,
      @NonNull LinearLayout horizonListviewLinearlayout, @NonNull ImageView icFridayDate,
      @NonNull ImageView icMondayDate, @NonNull ImageView icSaturdayDate,
      @NonNull ImageView icSundayDate, @NonNull ImageView icThursdayDate,
      @NonNull ImageView icTuesdayDate, @NonNull ImageView icWednessdayDate,
      @NonNull TextView initialWeight, @NonNull TextView jingqijilu, @NonNull TextView kehudangan,
      @NonNull ImageButton likeBtn, @NonNull LineChart lineChart, @NonNull LinearLayout linearLayout,
      @NonNull TextView monday, @NonNull TextView now, @NonNull ImageButton phoneBtn,
      @NonNull RadioGroup radioGroup, @NonNull RadioGroup radioGroup2, @NonNull RadioButton radioHip,
      @NonNull RadioButton radioWaist, @NonNull RadioButton radioWeight,
      @NonNull TextView richentixing, @NonNull TextView saturday, @NonNull TextView smrManage,
      @NonNull SoundRecordArea soundRecordArea, @NonNull TextView stage, @NonNull TextView sunday,
      @NonNull TextView thursday, @NonNull TextView tijianzhibiao,
      @NonNull RadioButton timeAllYear, @NonNull RadioButton timeDefault,
      @NonNull RadioButton timeSixMonth, @NonNull RadioButton timeThreeMonth,
      @NonNull RelativeLayout tizhongpart, @NonNull TextView tuesday, @NonNull View view,
      @NonNull TextView wednesday, @NonNull RelativeLayout weightArea,
      @NonNull TextView weightChange, @NonNull TextView weightUnit) {
    // Fields, parameters, the lookups in bind and the argument list of its final call all follow
    // the same order, so adding or removing a view means changing all four together. Swapping two
    // neighbouring arguments of the same type would still compile and would silently exchange
    // their fields.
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
    this.monday = monday;
    this.now = now;
    this.phoneBtn = phoneBtn;
    this.radioGroup = radioGroup;
    this.radioGroup2 = radioGroup2;
    this.radioHip = radioHip;
    this.radioWaist = radioWaist;
    this.radioWeight = radioWeight;
    this.richentixing = richentixing;
    this.saturday = saturday;
    this.smrManage = smrManage;
    this.soundRecordArea = soundRecordArea;
    this.stage = stage;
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
   * Narrows ViewBinding's View return type to RelativeLayout, a covariant override, so callers get
   * the concrete root type without a cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and no attach, so the layout's root is inflated without layout params
   * from a parent, and the caller adds it to a view hierarchy itself.
   */
  @NonNull
  public static ActivityCustomerDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates the layout, optionally attaches it to parent, then binds it. The returned binding's
   * root is the inflated layout, not parent.
   */
  @NonNull
  public static ActivityCustomerDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false here even when attachToParent is true, because with true
    // LayoutInflater would return parent instead of the layout root and bind would search the
    // wrong tree. Passing parent still lets the inflater build the root's layout params from the
    // parent's type.
    View root = inflater.inflate(R.layout.activity_customer_detail, parent, false);
    // parent is @Nullable, but attachToParent true with a null parent reaches addView on null and
    // throws NullPointerException, so attaching requires a real parent.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after addView, so when attaching, the root is already a child of parent by the
    // time the lookups run. In both cases the lookups search only below root.
    return bind(root);
  }

  /**
   * Inflates nothing, so it can wrap any tree whose root is a RelativeLayout holding all the
   * required ids below it. Lookups go through ViewBindings.findChildViewById, which searches the
   * root's descendants.
   */
  @NonNull
  public static ActivityCustomerDetailBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one ends in an exception.
    int id;
    // The labeled block replaces a chain of nested ifs: each break jumps over the return to the
    // error path below, and the shared id variable carries the id being looked up at that moment.
    // The label and the later String are both called missingId, which Java allows because labels
    // and variables live in separate namespaces.
    missingId: {
      id = R.id.accurateEvaluation;
      // The generic result is cast to the declared local type when assigned. A view with the right
      // id but an incompatible class therefore throws ClassCastException here instead of taking
      // the break.
      TextView accurateEvaluation = ViewBindings.findChildViewById(rootView, id);
      if (accurateEvaluation == null) {
        break missingId;
      }

      id = R.id.bmi;
      TextView bmi = ViewBindings.findChildViewById(rootView, id);
      // For example, if both bmi and stage were absent, this break fires first and the message
      // names bmi; stage comes much later and is never looked up.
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

      id = R.id.friday;
      TextView friday = ViewBindings.findChildViewById(rootView, id);
      if (friday == null) {
        break missingId;
      }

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
      // The view found at line_chart must be a LineChart. Any other class fails with
      // ClassCastException rather than with the missing-view error.
      LineChart lineChart = ViewBindings.findChildViewById(rootView, id);
      if (lineChart == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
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
      SoundRecordArea soundRecordArea = ViewBindings.findChildViewById(rootView, id);
      if (soundRecordArea == null) {
        break missingId;
      }

      id = R.id.stage;
      TextView stage = ViewBindings.findChildViewById(rootView, id);
      if (stage == null) {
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
      // Because the local is plain View, the cast cannot fail, so this lookup only checks that
      // some view with the id exists.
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
      TextView weightUnit = ViewBindings.findChildViewById(rootView, id);
      if (weightUnit == null) {
        break missingId;
      }

      // Reached only when every lookup found its view. The cast of rootView comes last, so a root
      // that is not a RelativeLayout shows up as ClassCastException after all children were found,
      // not as a missing-view error.
      return new ActivityCustomerDetailBinding((RelativeLayout) rootView, accurateEvaluation, bmi,
          chartLayout, chatBtn, currentWeight, customerDetailBmi, customerDetailChushitizhong,
          customerDetailJianzhongjieduan, customerDetailTizhongzengjian, customerWeightBianhua,
          customerWeightChange, customerWeightDetail, customerWeightLayout, customerWeightSetting,
          customerWeightTime, customerWeightTizhong, dateRecord, friday, horizonListview,
          horizonListviewLinearlayout, icFridayDate, icMondayDate, icSaturdayDate, icSundayDate,
          icThursdayDate, icTuesdayDate, icWednessdayDate, initialWeight, jingqijilu, kehudangan,
          likeBtn, lineChart, linearLayout, monday, now, phoneBtn, radioGroup, radioGroup2,
          radioHip, radioWaist, radioWeight, richentixing, saturday, smrManage, soundRecordArea,
          stage, sunday, thursday, tijianzhibiao, timeAllYear, timeDefault, timeSixMonth,
          timeThreeMonth, tizhongpart, tuesday, view, wednesday, weightArea, weightChange,
          weightUnit);
    }
    // The label is broken only just after id is set, so id still holds the view that was not
    // found. Because that id comes from R, getResourceName returns the full "package:type/entry"
    // form, giving a message like "Missing required view with ID: com.veltefen.xuser:id/bmi".
    String missingId = rootView.getResources().getResourceName(id);
    // The return type is @NonNull, so failure is reported by throwing. A caller that must cope
    // with a layout lacking one of these ids has to catch the exception around bind or inflate.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
