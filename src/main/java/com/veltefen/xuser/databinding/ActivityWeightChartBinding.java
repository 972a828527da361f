/*
 * Holds typed references to the views of the activity_weight_chart layout so callers skip repeated
 * id lookups. Inflating goes through bind, which searches the root's descendants for each of
 * eighteen ids in turn and builds the binding only when all are present. Every view field is final
 * and assigned once in the private constructor, so a returned binding has no null views. The root
 * must be a LinearLayout, and the first absent child stops binding with an exception that names
 * it.
 */
package com.veltefen.xuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltefen.xuser.R;

public final class ActivityWeightChartBinding implements ViewBinding {
  /**
   * The layout's top LinearLayout, reachable only through getRoot; it is the view that was given
   * to bind.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Looked up among the root's descendants, not compared with the root itself, so this
   * RelativeLayout is a child view and never the root LinearLayout.
   */
  @NonNull
  public final RelativeLayout activityWeightChart;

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
   * The two RadioGroup fields and the seven RadioButton fields are located independently of each
   * other, so each button is reachable without going through its group.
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

  /**
   * Bound like the other containers, by id; nothing in this class fills it or sets listeners on
   * it.
   */
  @NonNull
  public final LinearLayout shareLayout;

  @NonNull
  public final RadioButton timeAllYear;

  @NonNull
  public final RadioButton timeDefault;

  @NonNull
  public final RadioButton timeSixMonth;

  @NonNull
  public final RadioButton timeThreeMonth;

  /**
   * Private, so the only way to obtain an instance is bind, which guarantees that each argument
   * was found; here the references are only stored.
   */
  private ActivityWeightChartBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout activityWeightChart, @NonNull LinearLayout chartLayout,
      @NonNull TextView customerWeightBianhuaActivity,
      @NonNull TextView customerWeightChangeActivity,
      @NonNull TextView customerWeightDetailActivity,
      @NonNull LinearLayout customerWeightLayoutActivity,
      @NonNull TextView customerWeightTimeActivity,
      @NonNull TextView customerWeightTizhongActivity, @NonNull RadioGroup radioGroup,
      @NonNull RadioGroup radioGroup2, @NonNull RadioButton radioHip,
      @NonNull RadioButton radioWaist, @NonNull RadioButton radioWeight,
      @NonNull LinearLayout shareLayout, @NonNull RadioButton timeAllYear,
      @NonNull RadioButton timeDefault, @NonNull RadioButton timeSixMonth,
      @NonNull RadioButton timeThreeMonth) {
    this.rootView = rootView;
    this.activityWeightChart = activityWeightChart;
    this.chartLayout = chartLayout;
    this.customerWeightBianhuaActivity = customerWeightBianhuaActivity;
    this.customerWeightChangeActivity = customerWeightChangeActivity;
    this.customerWeightDetailActivity = customerWeightDetailActivity;
    this.customerWeightLayoutActivity = customerWeightLayoutActivity;
    this.customerWeightTimeActivity = customerWeightTimeActivity;
    this.customerWeightTizhongActivity = customerWeightTizhongActivity;
    this.radioGroup = radioGroup;
    this.radioGroup2 = radioGroup2;
    this.radioHip = radioHip;
    this.radioWaist = radioWaist;
    this.radioWeight = radioWeight;
    this.shareLayout = shareLayout;
    this.timeAllYear = timeAllYear;
    this.timeDefault = timeDefault;
    this.timeSixMonth = timeSixMonth;
    this.timeThreeMonth = timeThreeMonth;
  }

  /**
   * Returns the root typed as LinearLayout, narrower than the View required by ViewBinding, so no
   * cast is needed by callers.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Same as the three-argument form with a null parent and no attaching, so the root has no layout
   * params taken from a parent.
   */
  @NonNull
  public static ActivityWeightChartBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWeightChartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is always false in this call so the inflater still uses parent to build the root's
    // layout params, while the attachToParent flag below decides on attaching separately.
    View root = inflater.inflate(R.layout.activity_weight_chart, parent, false);
    // A true flag needs a non-null parent, since addView is called on parent without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    // The root is added before binding, so if bind throws, the root stays in parent even though no
    // binding is returned.
    return bind(root);
  }

  /**
   * rootView must be this layout's root: each child is searched for below it, and after all are
   * found it is cast to LinearLayout, which throws ClassCastException for any other type.
   */
  @NonNull
  public static ActivityWeightChartBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its ID to report it.
    int id;
    missingId: {
      // The checks follow a fixed order with id tracking the current one, so the error always
      // names the first absent view; for example, with both shareLayout and timeDefault absent,
      // shareLayout is reported.
      id = R.id.activity_weight_chart;
      RelativeLayout activityWeightChart = ViewBindings.findChildViewById(rootView, id);
      if (activityWeightChart == null) {
        break missingId;
      }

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

      id = R.id.shareLayout;
      LinearLayout shareLayout = ViewBindings.findChildViewById(rootView, id);
      if (shareLayout == null) {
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

      // Only reached after all eighteen lookups succeeded; the LinearLayout cast on the root is
      // the final step.
      return new ActivityWeightChartBinding((LinearLayout) rootView, activityWeightChart,
          chartLayout, customerWeightBianhuaActivity, customerWeightChangeActivity,
          customerWeightDetailActivity, customerWeightLayoutActivity, customerWeightTimeActivity,
          customerWeightTizhongActivity, radioGroup, radioGroup2, radioHip, radioWaist, radioWeight,
          shareLayout, timeAllYear, timeDefault, timeSixMonth, timeThreeMonth);
    }
    // Converts the int id to its resource name, such as package:id/shareLayout, so the message
    // identifies the absent view by name.
    String missingId = rootView.getResources().getResourceName(id);
    // No binding with partial views is ever returned; failure is reported only through this
    // exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
