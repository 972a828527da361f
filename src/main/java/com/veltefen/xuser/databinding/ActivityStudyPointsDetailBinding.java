/*
 * Binds the study-points detail layout, whose only required child is a scrolling list from the
 * xlistview widget package, under a LinearLayout root. Inflation and binding both end in bind,
 * which returns the binding or throws if that list is absent.
 */
package com.veltefen.xuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltefen.xuser.R;
import com.daltenex.widgets.xlistview.XListView;

public final class ActivityStudyPointsDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final XListView pointList;

  private ActivityStudyPointsDetailBinding(@NonNull LinearLayout rootView,
      @NonNull XListView pointList) {
    this.rootView = rootView;
    this.pointList = pointList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityStudyPointsDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityStudyPointsDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false and adds the root itself only on request. A null parent
    // with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.activity_study_points_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityStudyPointsDetailBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.point_list;
      XListView pointList = ViewBindings.findChildViewById(rootView, id);
      // With only one lookup, any missing view is reported as point_list.
      if (pointList == null) {
        break missingId;
      }

      // The cast throws a ClassCastException if the layout's root element is not a LinearLayout.
      return new ActivityStudyPointsDetailBinding((LinearLayout) rootView, pointList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
