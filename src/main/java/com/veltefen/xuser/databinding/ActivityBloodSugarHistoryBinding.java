/*
 * Wraps the activity_blood_sugar_history layout so callers reach its child views through typed
 * final fields. Both inflate overloads create the view tree and pass it to bind. bind looks up
 * every required child by id and builds the instance only if all are found; otherwise it throws
 * with the resource name of the first missing id. The root must be a LinearLayout, since bind
 * casts it.
 */
package com.veltefen.xuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltefen.xuser.R;
import com.daltenex.widgets.xlistview.XListView;

public final class ActivityBloodSugarHistoryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final RelativeLayout noHistoryRecordView;

  @NonNull
  public final XListView xListView;

  private ActivityBloodSugarHistoryBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imageView, @NonNull RelativeLayout noHistoryRecordView,
      @NonNull XListView xListView) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.noHistoryRecordView = noHistoryRecordView;
    this.xListView = xListView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBloodSugarHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBloodSugarHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False keeps the inflater from attaching; the parent only supplies layout params, and
    // attaching happens below, so a non-null parent is required when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_blood_sugar_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBloodSugarHistoryBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out with id still set to the missing view, so only the first absent
    // id in lookup order is reported.
    missingId: {
      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.no_history_record_view;
      RelativeLayout noHistoryRecordView = ViewBindings.findChildViewById(rootView, id);
      if (noHistoryRecordView == null) {
        break missingId;
      }

      id = R.id.xListView;
      XListView xListView = ViewBindings.findChildViewById(rootView, id);
      if (xListView == null) {
        break missingId;
      }

      return new ActivityBloodSugarHistoryBinding((LinearLayout) rootView, imageView,
          noHistoryRecordView, xListView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
