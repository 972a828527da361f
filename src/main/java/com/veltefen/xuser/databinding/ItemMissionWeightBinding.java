/*
 * Binds the item_mission_weight layout, holding seven required children and the RelativeLayout
 * root. Control runs from either inflate overload into bind, which must find every child before
 * the private constructor is reached. Otherwise bind throws, so no binding ever exists with a null
 * field. The children are looked up starting with guide_weight_chart and ending with weight_today.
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

public final class ItemMissionWeightBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Typed as RelativeLayout, so the view with id guide_weight_chart must be that class or a
   * subclass. Otherwise the assignment from the generic lookup in bind fails with
   * ClassCastException.
   */
  @NonNull
  public final RelativeLayout guideWeightChart;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final RelativeLayout missionLayout;

  @NonNull
  public final ImageView missionLock;

  @NonNull
  public final TextView missionState;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView weightToday;

  private ItemMissionWeightBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout guideWeightChart, @NonNull ImageView icon,
      @NonNull RelativeLayout missionLayout, @NonNull ImageView missionLock,
      @NonNull TextView missionState, @NonNull TextView title, @NonNull TextView weightToday) {
    this.rootView = rootView;
    this.guideWeightChart = guideWeightChart;
    this.icon = icon;
    this.missionLayout = missionLayout;
    this.missionLock = missionLock;
    this.missionState = missionState;
    this.title = title;
    this.weightToday = weightToday;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMissionWeightBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMissionWeightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies LayoutParams during inflation. With attachToParent
    // true and a null parent, the addView call below throws NullPointerException.
    View root = inflater.inflate(R.layout.item_mission_weight, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMissionWeightBinding bind(@NonNull View rootView) {
    // On a missing child the block is left with id still holding that child's id.
    int id;
    // Lookups are sequential and stop at the first absent child. If both title and weight_today
    // are missing, only title is reported, because its id is the one left in id when the block is
    // exited.
    missingId: {
      id = R.id.guide_weight_chart;
      RelativeLayout guideWeightChart = ViewBindings.findChildViewById(rootView, id);
      if (guideWeightChart == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.missionLayout;
      RelativeLayout missionLayout = ViewBindings.findChildViewById(rootView, id);
      if (missionLayout == null) {
        break missingId;
      }

      id = R.id.mission_lock;
      ImageView missionLock = ViewBindings.findChildViewById(rootView, id);
      if (missionLock == null) {
        break missingId;
      }

      id = R.id.mission_state;
      TextView missionState = ViewBindings.findChildViewById(rootView, id);
      if (missionState == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.weight_today;
      TextView weightToday = ViewBindings.findChildViewById(rootView, id);
      if (weightToday == null) {
        break missingId;
      }

      // Reached only after all seven lookups returned non-null. The root's own type is not checked
      // until this cast, so a root that is not a RelativeLayout fails here with
      // ClassCastException.
      return new ItemMissionWeightBinding((RelativeLayout) rootView, guideWeightChart, icon,
          missionLayout, missionLock, missionState, title, weightToday);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
