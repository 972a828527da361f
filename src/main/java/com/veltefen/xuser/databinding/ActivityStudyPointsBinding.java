/*
 * Binds the study-points layout to typed fields: a ListView and two TextViews, under a
 * LinearLayout root. Both inflate methods inflate the layout and then hand the root to bind. bind
 * looks up each required child by ID, in a fixed order, and stops at the first one that is absent.
 * Callers then read the public fields and use getRoot as the content view.
 */
package com.veltefen.xuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltefen.xuser.R;

public final class ActivityStudyPointsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ListView todayList;

  @NonNull
  public final TextView todayPoints;

  @NonNull
  public final TextView totalPoints;

  private ActivityStudyPointsBinding(@NonNull LinearLayout rootView, @NonNull ListView todayList,
      @NonNull TextView todayPoints, @NonNull TextView totalPoints) {
    this.rootView = rootView;
    this.todayList = todayList;
    this.todayPoints = todayPoints;
    this.totalPoints = totalPoints;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityStudyPointsBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent means the root gets no layout parameters from a container and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityStudyPointsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false so the parent's layout parameters still apply to the root.
    // The root is then added by hand below. If attachToParent is true, parent must be non-null, or
    // addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.activity_study_points, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityStudyPointsBinding bind(@NonNull View rootView) {
    // Holds the ID of the latest lookup, so after a break it names the first missing view.
    int id;
    missingId: {
      id = R.id.today_list;
      ListView todayList = ViewBindings.findChildViewById(rootView, id);
      // Example: if today_list is found but today_points is not, the break leaves id at
      // R.id.today_points. The exception then names that view, and total_points is never searched.
      if (todayList == null) {
        break missingId;
      }

      id = R.id.today_points;
      TextView todayPoints = ViewBindings.findChildViewById(rootView, id);
      if (todayPoints == null) {
        break missingId;
      }

      id = R.id.total_points;
      TextView totalPoints = ViewBindings.findChildViewById(rootView, id);
      if (totalPoints == null) {
        break missingId;
      }

      return new ActivityStudyPointsBinding((LinearLayout) rootView, todayList, todayPoints,
          totalPoints);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
