/*
 * Gives typed access to three views of the activity_uric_acid_history layout under its
 * LinearLayout root: an ImageView, the no_history_record_view RelativeLayout and an XListView.
 * Both inflate overloads finish in bind, which finds the three views in that order and either
 * returns a fully set binding or throws with the name of the first missing one.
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

public final class ActivityUricAcidHistoryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final RelativeLayout noHistoryRecordView;

  /**
   * XListView is a list widget from another library. The binding only holds the reference and sets
   * up nothing on it.
   */
  @NonNull
  public final XListView xListView;

  private ActivityUricAcidHistoryBinding(@NonNull LinearLayout rootView,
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
  public static ActivityUricAcidHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflating with no parent leaves the root unattached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUricAcidHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params here. The addView below attaches the root only
    // when attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_uric_acid_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUricAcidHistoryBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order imageView, no_history_record_view, xListView, and each sets id
    // first. If no_history_record_view is missing, the ImageView is found, the second lookup
    // returns null, the break skips the XListView search, and the exception names
    // no_history_record_view.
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

      // Built only after all three views are found. The cast needs the layout's root to be a
      // LinearLayout, or a ClassCastException is thrown.
      return new ActivityUricAcidHistoryBinding((LinearLayout) rootView, imageView,
          noHistoryRecordView, xListView);
    }
    // Only the first missing id is reported; getResourceName turns it into a readable name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
