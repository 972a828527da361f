/*
 * Binds the activity_sport_detail_pop layout: a LinearLayout root with three TextViews and a
 * FlowLayout named imageList. inflate builds the tree and delegates to bind. bind looks up the
 * four children in order and constructs the binding only when all are present; otherwise it throws
 * a NullPointerException naming the first missing id.
 */
package com.veltefen.xuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltefen.xuser.R;
import com.daltenex.widgets.flowlayout.FlowLayout;

public final class ActivitySportDetailPopBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView healthSportsKaluli;

  @NonNull
  public final TextView healthSportsName;

  @NonNull
  public final TextView healthSportsTime;

  /**
   * FlowLayout from the com.daltenex widgets library. No children inside it are bound here, so
   * views added to it are handled by the caller.
   */
  @NonNull
  public final FlowLayout imageList;

  /**
   * Reached only from bind, once all four lookups have returned views.
   */
  private ActivitySportDetailPopBinding(@NonNull LinearLayout rootView,
      @NonNull TextView healthSportsKaluli, @NonNull TextView healthSportsName,
      @NonNull TextView healthSportsTime, @NonNull FlowLayout imageList) {
    this.rootView = rootView;
    this.healthSportsKaluli = healthSportsKaluli;
    this.healthSportsName = healthSportsName;
    this.healthSportsTime = healthSportsTime;
    this.imageList = imageList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySportDetailPopBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySportDetailPopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater's result as the layout root; the view is attached by hand when
    // attachToParent is set.
    View root = inflater.inflate(R.layout.activity_sport_detail_pop, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySportDetailPopBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, so a missing view can be named in the exception.
    int id;
    // The order is health_sports_kaluli, health_sports_name, health_sports_time, imageList, so
    // with several views missing the earliest in this list is reported.
    missingId: {
      id = R.id.health_sports_kaluli;
      TextView healthSportsKaluli = ViewBindings.findChildViewById(rootView, id);
      if (healthSportsKaluli == null) {
        break missingId;
      }

      id = R.id.health_sports_name;
      TextView healthSportsName = ViewBindings.findChildViewById(rootView, id);
      if (healthSportsName == null) {
        break missingId;
      }

      id = R.id.health_sports_time;
      TextView healthSportsTime = ViewBindings.findChildViewById(rootView, id);
      if (healthSportsTime == null) {
        break missingId;
      }

      id = R.id.imageList;
      FlowLayout imageList = ViewBindings.findChildViewById(rootView, id);
      if (imageList == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a LinearLayout.
      return new ActivitySportDetailPopBinding((LinearLayout) rootView, healthSportsKaluli,
          healthSportsName, healthSportsTime, imageList);
    }
    // Example: a missing imageList leaves id as R.id.imageList, and the message names
    // com.veltefen.xuser:id/imageList.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
