/*
 * Binds the long-sit reminder layout, whose root is a CoordinatorLayout. inflate builds the tree
 * from R.layout.activity_long_sit_remind, and bind gathers one CheckBox and four TextViews by id.
 * Unlike the other fields, drawerlayout is not looked up: it is the root itself, so it and
 * getRoot() refer to the same object. bind throws naming the first missing id.
 */
package com.veltefen.xuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltefen.xuser.R;

public final class ActivityLongSitRemindBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final CoordinatorLayout drawerlayout;

  @NonNull
  public final CheckBox sw;

  @NonNull
  public final TextView tvDuration;

  @NonNull
  public final TextView tvEndtime;

  @NonNull
  public final TextView tvStarttime;

  @NonNull
  public final TextView tvWeeks;

  private ActivityLongSitRemindBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CoordinatorLayout drawerlayout, @NonNull CheckBox sw, @NonNull TextView tvDuration,
      @NonNull TextView tvEndtime, @NonNull TextView tvStarttime, @NonNull TextView tvWeeks) {
    this.rootView = rootView;
    this.drawerlayout = drawerlayout;
    this.sw = sw;
    this.tvDuration = tvDuration;
    this.tvEndtime = tvEndtime;
    this.tvStarttime = tvStarttime;
    this.tvWeeks = tvWeeks;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLongSitRemindBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLongSitRemindBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the returned view as the layout root, which bind
    // needs. The parent, if any, only supplies layout params until addView below.
    View root = inflater.inflate(R.layout.activity_long_sit_remind, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLongSitRemindBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root cast comes first, so a root that is not a CoordinatorLayout throws
      // ClassCastException before any child lookup. No id is set for it, because this view cannot
      // be missing.
      CoordinatorLayout drawerlayout = (CoordinatorLayout) rootView;

      // From here on, each id is stored before its lookup, so a break leaves id naming the view
      // that was not found.
      id = R.id.sw;
      CheckBox sw = ViewBindings.findChildViewById(rootView, id);
      if (sw == null) {
        break missingId;
      }

      id = R.id.tv_duration;
      TextView tvDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvDuration == null) {
        break missingId;
      }

      id = R.id.tv_endtime;
      TextView tvEndtime = ViewBindings.findChildViewById(rootView, id);
      if (tvEndtime == null) {
        break missingId;
      }

      id = R.id.tv_starttime;
      TextView tvStarttime = ViewBindings.findChildViewById(rootView, id);
      if (tvStarttime == null) {
        break missingId;
      }

      id = R.id.tv_weeks;
      TextView tvWeeks = ViewBindings.findChildViewById(rootView, id);
      if (tvWeeks == null) {
        break missingId;
      }

      // rootView and drawerlayout receive the same cast root, so the binding holds that one view
      // under two names.
      return new ActivityLongSitRemindBinding((CoordinatorLayout) rootView, drawerlayout, sw,
          tvDuration, tvEndtime, tvStarttime, tvWeeks);
    }
    // Example: if tv_endtime is absent, sw and tv_duration are found, and id becomes
    // R.id.tv_endtime. That lookup returns null, break jumps here, and the message names that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
