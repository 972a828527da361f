/*
 * Binds the views of the activity_guide_light_test layout, twelve public fields plus the root, to
 * typed fields. Both inflate overloads create the root and pass it to bind. bind looks up each
 * required child by ID and throws a NullPointerException naming the first one it cannot find. The
 * root must be a RelativeLayout, since bind casts it to that type and stores it in both rootView
 * and rlLight.
 */
package com.veltefen.xuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.shape.layout.ShapeLinearLayout;
import com.hjq.shape.layout.ShapeRelativeLayout;
import com.veltefen.xuser.R;
import com.veltefen.xuser.widget.NonScrollableRecyclerView;

public final class ActivityGuideLightTestBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final LinearLayout llLightOne;

  @NonNull
  public final LinearLayout llLightThree;

  @NonNull
  public final LinearLayout llLightTwo;

  @NonNull
  public final LinearLayout llQuick;

  /**
   * Same object as the root: bind sets it from the cast rootView instead of looking it up.
   */
  @NonNull
  public final RelativeLayout rlLight;

  @NonNull
  public final NonScrollableRecyclerView rvQuickTools;

  @NonNull
  public final ShapeLinearLayout slFood;

  @NonNull
  public final ShapeLinearLayout slProblem;

  @NonNull
  public final ShapeRelativeLayout slToolsMore;

  @NonNull
  public final ShapeLinearLayout slWeight;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private; bind is the only caller and passes the arguments in this exact order after checking
   * each for null.
   */
  private ActivityGuideLightTestBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivIcon,
      @NonNull LinearLayout llLightOne, @NonNull LinearLayout llLightThree,
      @NonNull LinearLayout llLightTwo, @NonNull LinearLayout llQuick,
      @NonNull RelativeLayout rlLight, @NonNull NonScrollableRecyclerView rvQuickTools,
      @NonNull ShapeLinearLayout slFood, @NonNull ShapeLinearLayout slProblem,
      @NonNull ShapeRelativeLayout slToolsMore, @NonNull ShapeLinearLayout slWeight,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivIcon = ivIcon;
    this.llLightOne = llLightOne;
    this.llLightThree = llLightThree;
    this.llLightTwo = llLightTwo;
    this.llQuick = llQuick;
    this.rlLight = rlLight;
    this.rvQuickTools = rvQuickTools;
    this.slFood = slFood;
    this.slProblem = slProblem;
    this.slToolsMore = slToolsMore;
    this.slWeight = slWeight;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGuideLightTestBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent is used only to build the root's layout parameters during inflation. It must be
   * non-null when attachToParent is true, because addView is then called on it.
   */
  @NonNull
  public static ActivityGuideLightTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_guide_light_test, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each lookup assigns id first, so a failure leaves it naming the missing view. For example, if
   * sl_food is absent, the block exits with id equal to R.id.sl_food and no later lookups run.
   */
  @NonNull
  public static ActivityGuideLightTestBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.iv_icon;
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.ll_light_one;
      LinearLayout llLightOne = ViewBindings.findChildViewById(rootView, id);
      if (llLightOne == null) {
        break missingId;
      }

      id = R.id.ll_light_three;
      LinearLayout llLightThree = ViewBindings.findChildViewById(rootView, id);
      if (llLightThree == null) {
        break missingId;
      }

      id = R.id.ll_light_two;
      LinearLayout llLightTwo = ViewBindings.findChildViewById(rootView, id);
      if (llLightTwo == null) {
        break missingId;
      }

      id = R.id.ll_quick;
      LinearLayout llQuick = ViewBindings.findChildViewById(rootView, id);
      if (llQuick == null) {
        break missingId;
      }

      // Taken from the root by cast rather than by findChildViewById, which searches only below
      // the root. A root of another type throws ClassCastException here.
      RelativeLayout rlLight = (RelativeLayout) rootView;

      id = R.id.rv_quick_tools;
      NonScrollableRecyclerView rvQuickTools = ViewBindings.findChildViewById(rootView, id);
      if (rvQuickTools == null) {
        break missingId;
      }

      id = R.id.sl_food;
      ShapeLinearLayout slFood = ViewBindings.findChildViewById(rootView, id);
      if (slFood == null) {
        break missingId;
      }

      id = R.id.sl_problem;
      ShapeLinearLayout slProblem = ViewBindings.findChildViewById(rootView, id);
      if (slProblem == null) {
        break missingId;
      }

      id = R.id.sl_tools_more;
      ShapeRelativeLayout slToolsMore = ViewBindings.findChildViewById(rootView, id);
      if (slToolsMore == null) {
        break missingId;
      }

      id = R.id.sl_weight;
      ShapeLinearLayout slWeight = ViewBindings.findChildViewById(rootView, id);
      if (slWeight == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when every lookup returned non-null, so all fields of the new binding are
      // set.
      return new ActivityGuideLightTestBinding((RelativeLayout) rootView, ivIcon, llLightOne,
          llLightThree, llLightTwo, llQuick, rlLight, rvQuickTools, slFood, slProblem, slToolsMore,
          slWeight, tvTitle);
    }
    // Runs only after a break, turning the failing id into its resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
