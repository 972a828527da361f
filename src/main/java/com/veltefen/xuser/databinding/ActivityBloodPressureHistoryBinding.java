/*
 * Binds activity_blood_pressure_history, with the same shape as the blood fat history binding: a
 * LinearLayout root, an image view, a RelativeLayout under no_history_record_view and an
 * XListView. Both inflate overloads inflate the layout and call bind. bind requires all three IDs
 * and throws, naming the first one it cannot find. A successful bind leaves every public field
 * non-null.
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

@SuppressWarnings("CanBeFinal")
public final class ActivityBloodPressureHistoryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final RelativeLayout noHistoryRecordView;

  /**
   * Resolved from R.id.xListView; the view must be an XListView, or the assignment in bind throws
   * ClassCastException.
   */
  @NonNull
  public final XListView xListView;

  /**
   * Private; bind is the only caller and passes views it has already null-checked.
   */
  private ActivityBloodPressureHistoryBinding(@NonNull LinearLayout rootView,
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
  public static ActivityBloodPressureHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for the three-argument form with a null parent and false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBloodPressureHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is forced off so that every path returns through the same bind call; parent must be
    // non-null if attachToParent is true, because addView is called on it.
    View root = inflater.inflate(R.layout.activity_blood_pressure_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBloodPressureHistoryBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so a missing view can be reported by name.
    int id;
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

      // This is the last lookup, so passing it means every required view was found.
      id = R.id.xListView;
      XListView xListView = ViewBindings.findChildViewById(rootView, id);
      if (xListView == null) {
        break missingId;
      }

      return new ActivityBloodPressureHistoryBinding((LinearLayout) rootView, imageView,
          noHistoryRecordView, xListView);
    }
    // Converts the failing numeric id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
