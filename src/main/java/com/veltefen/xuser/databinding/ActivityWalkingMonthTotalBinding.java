/*
 * Binds the activity_walking_month_total layout, whose root is a RelativeLayout, to fourteen
 * fields. Thirteen of these hold child views and one holds a nested IncludeHeaderBinding for the
 * included header. inflate creates the tree and hands it to bind, which can also be called on a
 * tree inflated elsewhere. bind checks the children in a fixed order and builds the nested header
 * binding as soon as the header view is found. It throws with the first absent id, so a returned
 * binding has every field set.
 */
package com.veltefen.xuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltefen.xuser.R;

public final class ActivityWalkingMonthTotalBinding implements ViewBinding {
  /**
   * The root handed to bind, cast there to RelativeLayout; a root of another class fails with
   * ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView challengeName;

  @NonNull
  public final TextView challengeTxt;

  /**
   * Holds a binding rather than a view. The header's own views are reached through this object's
   * fields, and the raw included view is not stored in this class.
   */
  @NonNull
  public final IncludeHeaderBinding header;

  @NonNull
  public final RelativeLayout monthShow;

  @NonNull
  public final TextView monthTotalCount;

  @NonNull
  public final TextView runGoalWeek;

  @NonNull
  public final TextView runGoalYear;

  @NonNull
  public final ImageView runningIcn;

  @NonNull
  public final RelativeLayout start;

  @NonNull
  public final ImageView startBgImg1;

  @NonNull
  public final ImageView startBgImg2;

  @NonNull
  public final ImageView startBgImg3;

  @NonNull
  public final TextView startTxt;

  @NonNull
  public final TextView totalCount;

  /**
   * Private, so instances come only from bind after each lookup has been checked.
   */
  private ActivityWalkingMonthTotalBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView challengeName, @NonNull TextView challengeTxt,
      @NonNull IncludeHeaderBinding header, @NonNull RelativeLayout monthShow,
      @NonNull TextView monthTotalCount, @NonNull TextView runGoalWeek,
      @NonNull TextView runGoalYear, @NonNull ImageView runningIcn, @NonNull RelativeLayout start,
      @NonNull ImageView startBgImg1, @NonNull ImageView startBgImg2, @NonNull ImageView startBgImg3,
      @NonNull TextView startTxt, @NonNull TextView totalCount) {
    this.rootView = rootView;
    this.challengeName = challengeName;
    this.challengeTxt = challengeTxt;
    this.header = header;
    this.monthShow = monthShow;
    this.monthTotalCount = monthTotalCount;
    this.runGoalWeek = runGoalWeek;
    this.runGoalYear = runGoalYear;
    this.runningIcn = runningIcn;
    this.start = start;
    this.startBgImg1 = startBgImg1;
    this.startBgImg2 = startBgImg2;
    this.startBgImg3 = startBgImg3;
    this.startTxt = startTxt;
    this.totalCount = totalCount;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, leaving the root unattached.
   */
  @NonNull
  public static ActivityWalkingMonthTotalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToRoot is false so the inflater returns the inflated root rather than the parent, while
   * the parent still supplies layout parameters. Attaching is done separately. A true
   * attachToParent requires a non-null parent, because addView is called on it.
   */
  @NonNull
  public static ActivityWalkingMonthTotalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_walking_month_total, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in the order listed below and stop at the first null.
   */
  @NonNull
  public static ActivityWalkingMonthTotalBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first missing view.
    int id;
    // For example, if run_goal_week and start are both missing, the break at run_goal_week leaves
    // id there, and that name alone appears in the message.
    missingId: {
      id = R.id.challenge_name;
      TextView challengeName = ViewBindings.findChildViewById(rootView, id);
      if (challengeName == null) {
        break missingId;
      }

      id = R.id.challenge_txt;
      TextView challengeTxt = ViewBindings.findChildViewById(rootView, id);
      if (challengeTxt == null) {
        break missingId;
      }

      id = R.id.header;
      // Looked up as a plain View because it is passed to IncludeHeaderBinding.bind instead of
      // being stored.
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      // Built immediately, before the remaining lookups. If a later view such as month_show is
      // missing, this header binding is discarded and the exception names that later id instead.
      IncludeHeaderBinding headerBinding = IncludeHeaderBinding.bind(header);

      id = R.id.month_show;
      RelativeLayout monthShow = ViewBindings.findChildViewById(rootView, id);
      if (monthShow == null) {
        break missingId;
      }

      id = R.id.monthTotalCount;
      TextView monthTotalCount = ViewBindings.findChildViewById(rootView, id);
      if (monthTotalCount == null) {
        break missingId;
      }

      id = R.id.run_goal_week;
      TextView runGoalWeek = ViewBindings.findChildViewById(rootView, id);
      if (runGoalWeek == null) {
        break missingId;
      }

      id = R.id.run_goal_year;
      TextView runGoalYear = ViewBindings.findChildViewById(rootView, id);
      if (runGoalYear == null) {
        break missingId;
      }

      id = R.id.running_icn;
      ImageView runningIcn = ViewBindings.findChildViewById(rootView, id);
      if (runningIcn == null) {
        break missingId;
      }

      id = R.id.start;
      RelativeLayout start = ViewBindings.findChildViewById(rootView, id);
      if (start == null) {
        break missingId;
      }

      id = R.id.start_bg_img1;
      ImageView startBgImg1 = ViewBindings.findChildViewById(rootView, id);
      if (startBgImg1 == null) {
        break missingId;
      }

      id = R.id.start_bg_img2;
      ImageView startBgImg2 = ViewBindings.findChildViewById(rootView, id);
      if (startBgImg2 == null) {
        break missingId;
      }

      id = R.id.start_bg_img3;
      ImageView startBgImg3 = ViewBindings.findChildViewById(rootView, id);
      if (startBgImg3 == null) {
        break missingId;
      }

      id = R.id.start_txt;
      TextView startTxt = ViewBindings.findChildViewById(rootView, id);
      if (startTxt == null) {
        break missingId;
      }

      id = R.id.totalCount;
      TextView totalCount = ViewBindings.findChildViewById(rootView, id);
      if (totalCount == null) {
        break missingId;
      }

      // Reached only after all thirteen view lookups succeeded and the header binding was built.
      return new ActivityWalkingMonthTotalBinding((RelativeLayout) rootView, challengeName,
          challengeTxt, headerBinding, monthShow, monthTotalCount, runGoalWeek, runGoalYear,
          runningIcn, start, startBgImg1, startBgImg2, startBgImg3, startTxt, totalCount);
    }
    // Resolves the recorded id to its resource name so the message identifies the absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
