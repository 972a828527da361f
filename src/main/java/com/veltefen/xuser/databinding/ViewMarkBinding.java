/*
 * Inflates or binds the mark layout, holding its root LinearLayout, one ImageView and three
 * TextViews. inflate passes the new tree to bind. bind looks up the four children by id in the
 * order chart, date, time, weight, and builds the binding only when all four are present.
 * Otherwise it throws a NullPointerException built from the first missing id.
 */
package com.veltefen.xuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltefen.xuser.R;

public final class ViewMarkBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivChart;

  @NonNull
  public final TextView markDate;

  @NonNull
  public final TextView markTime;

  @NonNull
  public final TextView markWeight;

  private ViewMarkBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivChart,
      @NonNull TextView markDate, @NonNull TextView markTime, @NonNull TextView markWeight) {
    this.rootView = rootView;
    this.ivChart = ivChart;
    this.markDate = markDate;
    this.markTime = markTime;
    this.markWeight = markWeight;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewMarkBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the returned root is unattached and the caller adds getRoot() to a
    // hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewMarkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_mark, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, or this throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewMarkBinding bind(@NonNull View rootView) {
    // id holds the first required view that is missing, for the error message.
    int id;
    missingId: {
      // The lookup order decides which id is reported: if both iv_chart and mark_weight were
      // absent, only iv_chart is named.
      id = R.id.iv_chart;
      ImageView ivChart = ViewBindings.findChildViewById(rootView, id);
      if (ivChart == null) {
        break missingId;
      }

      id = R.id.mark_date;
      TextView markDate = ViewBindings.findChildViewById(rootView, id);
      if (markDate == null) {
        break missingId;
      }

      id = R.id.mark_time;
      TextView markTime = ViewBindings.findChildViewById(rootView, id);
      if (markTime == null) {
        break missingId;
      }

      id = R.id.mark_weight;
      TextView markWeight = ViewBindings.findChildViewById(rootView, id);
      if (markWeight == null) {
        break missingId;
      }

      // The root is cast only at this point, so a root that is not a LinearLayout throws
      // ClassCastException even though every child was found.
      return new ViewMarkBinding((LinearLayout) rootView, ivChart, markDate, markTime, markWeight);
    }
    // The name has the form package:type/entry. For example, a missing mark_time yields "Missing
    // required view with ID: com.veltefen.xuser:id/mark_time".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
