/*
 * Holds typed references to the views of the activity_weight_chart_2 layout so callers can reach
 * each one without repeated id lookups. Either inflate method builds the view tree and passes its
 * root to bind. bind looks up all eighteen child views by id and, only when every one is found,
 * hands them to the private constructor. Every view field is final and set once, so a binding that
 * has been returned never holds a null view. The root must be a FrameLayout, and bind throws if
 * any required child is absent.
 */
package com.veltefen.xuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.mikephil.charting.charts.LineChart;
import com.veltefen.xuser.R;
import com.veltefen.xuser.widget.snow.CustomSnowView;

public final class ActivityWeightChart2Binding implements ViewBinding {
  /**
   * The layout's top view, exposed through getRoot rather than as a public field; it is the same
   * view object that was passed to bind.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout chartLayout;

  @NonNull
  public final TextView customerWeightBianhuaActivity;

  @NonNull
  public final TextView customerWeightChangeActivity;

  @NonNull
  public final TextView customerWeightDetailActivity;

  @NonNull
  public final LinearLayout customerWeightLayoutActivity;

  @NonNull
  public final TextView customerWeightTimeActivity;

  @NonNull
  public final TextView customerWeightTizhongActivity;

  /**
   * Typed as LineChart, so callers can configure the chart without a cast; it is found by the id
   * line_chart like every other child.
   */
  @NonNull
  public final LineChart lineChart;

  @NonNull
  public final RadioGroup radioGroup;

  @NonNull
  public final RadioGroup radioGroup2;

  /**
   * Each radio button is looked up across the whole tree on its own, not through either RadioGroup
   * field, so it is usable even without knowing which group holds it.
   */
  @NonNull
  public final RadioButton radioHip;

  @NonNull
  public final RadioButton radioWaist;

  @NonNull
  public final RadioButton radioWeight;

  @NonNull
  public final CustomSnowView snowLayout;

  @NonNull
  public final RadioButton timeAllYear;

  @NonNull
  public final RadioButton timeDefault;

  @NonNull
  public final RadioButton timeSixMonth;

  @NonNull
  public final RadioButton timeThreeMonth;

  /**
   * Private, so instances come only from bind, which has already checked that each argument is
   * non-null; the constructor stores references and does no checks of its own.
   */
  private ActivityWeightChart2Binding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout chartLayout, @NonNull TextView customerWeightBianhuaActivity,
      @NonNull TextView customerWeightChangeActivity,
      @NonNull TextView customerWeightDetailActivity,
      @NonNull LinearLayout customerWeightLayoutActivity,
      @NonNull TextView customerWeightTimeActivity,
      @NonNull TextView customerWeightTizhongActivity, @NonNull LineChart lineChart,
      @NonNull RadioGroup radioGroup, @NonNull RadioGroup radioGroup2, @NonNull RadioButton radioHip,
      @NonNull RadioButton radioWaist, @NonNull RadioButton radioWeight,
      @NonNull CustomSnowView snowLayout, @NonNull RadioButton timeAllYear,
      @NonNull RadioButton timeDefault, @NonNull RadioButton timeSixMonth,
      @NonNull RadioButton timeThreeMonth) {
    this.rootView = rootView;
    this.chartLayout = chartLayout;
    this.customerWeightBianhuaActivity = customerWeightBianhuaActivity;
    this.customerWeightChangeActivity = customerWeightChangeActivity;
    this.customerWeightDetailActivity = customerWeightDetailActivity;
    this.customerWeightLayoutActivity = customerWeightLayoutActivity;
    this.customerWeightTimeActivity = customerWeightTimeActivity;
    this.customerWeightTizhongActivity = customerWeightTizhongActivity;
    this.lineChart = lineChart;
    this.radioGroup = radioGroup;
    this.radioGroup2 = radioGroup2;
    this.radioHip = radioHip;
    this.radioWaist = radioWaist;
    this.radioWeight = radioWeight;
    this.snowLayout = snowLayout;
    this.timeAllYear = timeAllYear;
    this.timeDefault = timeDefault;
    this.timeSixMonth = timeSixMonth;
    this.timeThreeMonth = timeThreeMonth;
  }

  /**
   * Covariant return type: callers get the FrameLayout directly instead of the plain View declared
   * by ViewBinding.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Convenience overload with no parent, so the root is never attached and gets no layout params
   * built from a parent.
   */
  @NonNull
  public static ActivityWeightChart2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWeightChart2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed to the inflater but attaching is always false here, so the inflater can
    // build layout params for the root from parent while the flag below alone decides whether it
    // is attached.
    View root = inflater.inflate(R.layout.activity_weight_chart_2, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after addView, so if a lookup fails and bind throws, the root has already been
    // added to parent.
    return bind(root);
  }

  /**
   * Requires rootView to be this layout's root: children are searched only among its descendants,
   * and once all are found it is cast to FrameLayout, so any other root type ends in a
   * ClassCastException.
   */
  @NonNull
  public static ActivityWeightChart2Binding bind(@NonNull View rootView) {
    // On the first missing view, break out with its ID to report it.
    int id;
    missingId: {
      // The lookups run in a fixed order and id always holds the one being tried, so if both
      // radioHip and snow_layout were absent, the error would name radioHip, the earlier one.
      id = R.id.chartLayout;
      LinearLayout chartLayout = ViewBindings.findChildViewById(rootView, id);
      if (chartLayout == null) {
        break missingId;
      }

      id = R.id.customer_weight_bianhua_activity;
      TextView customerWeightBianhuaActivity = ViewBindings.findChildViewById(rootView, id);
      if (customerWeightBianhuaActivity == null) {
        break missingId;
      }

      id = R.id.customer_weight_change_activity;
      TextView customerWeightChangeActivity = ViewBindings.findChildViewById(rootView, id);
      if (customerWeightChangeActivity == null) {
        break missingId;
      }

      id = R.id.customer_weight_detail_activity;
      TextView customerWeightDetailActivity = ViewBindings.findChildViewById(rootView, id);
      if (customerWeightDetailActivity == null) {
        break missingId;
      }

      id = R.id.customer_weight_layout_activity;
      LinearLayout customerWeightLayoutActivity = ViewBindings.findChildViewById(rootView, id);
      if (customerWeightLayoutActivity == null) {
        break missingId;
      }

      id = R.id.customer_weight_time_activity;
      TextView customerWeightTimeActivity = ViewBindings.findChildViewById(rootView, id);
      if (customerWeightTimeActivity == null) {
        break missingId;
      }

      id = R.id.customer_weight_tizhong_activity;
      TextView customerWeightTizhongActivity = ViewBindings.findChildViewById(rootView, id);
      if (customerWeightTizhongActivity == null) {
        break missingId;
      }

      id = R.id.line_chart;
      LineChart lineChart = ViewBindings.findChildViewById(rootView, id);
      if (lineChart == null) {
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

      id = R.id.snow_layout;
      CustomSnowView snowLayout = ViewBindings.findChildViewById(rootView, id);
      if (snowLayout == null) {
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

      // Reached only when all eighteen lookups succeeded, so the FrameLayout cast is the last
      // check before the binding exists.
      return new ActivityWeightChart2Binding((FrameLayout) rootView, chartLayout,
          customerWeightBianhuaActivity, customerWeightChangeActivity,
          customerWeightDetailActivity, customerWeightLayoutActivity, customerWeightTimeActivity,
          customerWeightTizhongActivity, lineChart, radioGroup, radioGroup2, radioHip, radioWaist,
          radioWeight, snowLayout, timeAllYear, timeDefault, timeSixMonth, timeThreeMonth);
    }
    // getResourceName turns the int id into a readable name of the form package:id/line_chart, so
    // the message names the absent view instead of showing a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    // Nothing partial is returned: a binding either has every view or is never created.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
