/*
 * Gives callers typed final fields for the radio controls, line chart and share views of the
 * activity_blood_sugar_line layout. The inflate overloads build the view tree and hand it to bind,
 * which resolves ten required children in a fixed order. It constructs the binding only when every
 * lookup succeeds; a missing child raises a NullPointerException naming its resource. Instances do
 * not change once built, and getRoot returns the LinearLayout that bind casts the root to.
 */
package com.veltefen.xuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.mikephil.charting.charts.LineChart;
import com.veltefen.xuser.R;

public final class ActivityBloodSugarLineBinding implements ViewBinding {
  /**
   * Held privately; outside code gets it only through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RadioButton bloodSugarAfterLaunch;

  @NonNull
  public final RadioButton bloodSugarBeforeLaunch;

  @NonNull
  public final RadioGroup bloodSugarDays;

  @NonNull
  public final LineChart bloodSugarLineChart;

  @NonNull
  public final RadioButton bloodSugarMonth;

  @NonNull
  public final RadioButton bloodSugarSeason;

  @NonNull
  public final RadioGroup bloodSugarTime;

  @NonNull
  public final RadioButton bloodSugarWeek;

  @NonNull
  public final Button btnShare;

  @NonNull
  public final LinearLayout shareLayout;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   */
  private ActivityBloodSugarLineBinding(@NonNull LinearLayout rootView,
      @NonNull RadioButton bloodSugarAfterLaunch, @NonNull RadioButton bloodSugarBeforeLaunch,
      @NonNull RadioGroup bloodSugarDays, @NonNull LineChart bloodSugarLineChart,
      @NonNull RadioButton bloodSugarMonth, @NonNull RadioButton bloodSugarSeason,
      @NonNull RadioGroup bloodSugarTime, @NonNull RadioButton bloodSugarWeek,
      @NonNull Button btnShare, @NonNull LinearLayout shareLayout) {
    this.rootView = rootView;
    this.bloodSugarAfterLaunch = bloodSugarAfterLaunch;
    this.bloodSugarBeforeLaunch = bloodSugarBeforeLaunch;
    this.bloodSugarDays = bloodSugarDays;
    this.bloodSugarLineChart = bloodSugarLineChart;
    this.bloodSugarMonth = bloodSugarMonth;
    this.bloodSugarSeason = bloodSugarSeason;
    this.bloodSugarTime = bloodSugarTime;
    this.bloodSugarWeek = bloodSugarWeek;
    this.btnShare = btnShare;
    this.shareLayout = shareLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBloodSugarLineBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so layout params declared on the root in XML are
    // not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBloodSugarLineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is forced to false here; when attachToParent is true the view is added below, which
    // needs parent to be non-null.
    View root = inflater.inflate(R.layout.activity_blood_sugar_line, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBloodSugarLineBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in declaration order, and each failure breaks out with id holding the absent
    // view, so the first missing id wins. For example, if blood_sugar_days and btn_share are both
    // absent, the message names blood_sugar_days, because the search stops before btn_share is
    // tried.
    missingId: {
      id = R.id.blood_sugar_after_launch;
      RadioButton bloodSugarAfterLaunch = ViewBindings.findChildViewById(rootView, id);
      if (bloodSugarAfterLaunch == null) {
        break missingId;
      }

      id = R.id.blood_sugar_before_launch;
      RadioButton bloodSugarBeforeLaunch = ViewBindings.findChildViewById(rootView, id);
      if (bloodSugarBeforeLaunch == null) {
        break missingId;
      }

      id = R.id.blood_sugar_days;
      RadioGroup bloodSugarDays = ViewBindings.findChildViewById(rootView, id);
      if (bloodSugarDays == null) {
        break missingId;
      }

      id = R.id.blood_sugar_line_chart;
      LineChart bloodSugarLineChart = ViewBindings.findChildViewById(rootView, id);
      if (bloodSugarLineChart == null) {
        break missingId;
      }

      id = R.id.blood_sugar_month;
      RadioButton bloodSugarMonth = ViewBindings.findChildViewById(rootView, id);
      if (bloodSugarMonth == null) {
        break missingId;
      }

      id = R.id.blood_sugar_season;
      RadioButton bloodSugarSeason = ViewBindings.findChildViewById(rootView, id);
      if (bloodSugarSeason == null) {
        break missingId;
      }

      id = R.id.blood_sugar_time;
      RadioGroup bloodSugarTime = ViewBindings.findChildViewById(rootView, id);
      if (bloodSugarTime == null) {
        break missingId;
      }

      id = R.id.blood_sugar_week;
      RadioButton bloodSugarWeek = ViewBindings.findChildViewById(rootView, id);
      if (bloodSugarWeek == null) {
        break missingId;
      }

      id = R.id.btn_share;
      Button btnShare = ViewBindings.findChildViewById(rootView, id);
      if (btnShare == null) {
        break missingId;
      }

      id = R.id.share_layout;
      LinearLayout shareLayout = ViewBindings.findChildViewById(rootView, id);
      if (shareLayout == null) {
        break missingId;
      }

      // Reached only when all ten lookups succeeded; the cast throws ClassCastException if the
      // layout root is not a LinearLayout.
      return new ActivityBloodSugarLineBinding((LinearLayout) rootView, bloodSugarAfterLaunch,
          bloodSugarBeforeLaunch, bloodSugarDays, bloodSugarLineChart, bloodSugarMonth,
          bloodSugarSeason, bloodSugarTime, bloodSugarWeek, btnShare, shareLayout);
    }
    // Reached only through a break; getResourceName turns the numeric id into its full
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
