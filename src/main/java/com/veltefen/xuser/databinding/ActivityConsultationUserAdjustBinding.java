/*
 * Wraps the inflated consultation-adjust layout and exposes its header include and list view as
 * typed fields, so callers avoid repeated id lookups. Either inflate overload builds the view tree
 * and hands it to bind, which looks for each required child in a fixed order, binds the header
 * view through IncludeHeaderBinding, and returns an instance only when both children exist.
 * Otherwise bind throws with the resource name of the first absent id. The binding holds no state
 * beyond view references set once at construction.
 */
package com.veltefen.xuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltefen.xuser.R;
import com.daltenex.widgets.xlistview.XListView;

public final class ActivityConsultationUserAdjustBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final IncludeHeaderBinding header;

  @NonNull
  public final XListView listview;

  /**
   * Private, so instances come only from bind after each reference has been found non-null.
   */
  private ActivityConsultationUserAdjustBinding(@NonNull RelativeLayout rootView,
      @NonNull IncludeHeaderBinding header, @NonNull XListView listview) {
    this.rootView = rootView;
    this.header = header;
    this.listview = listview;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityConsultationUserAdjustBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityConsultationUserAdjustBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root itself; parent only supplies layout params here, and
    // attaching is done by hand below. Passing true for attachToParent therefore needs a non-null
    // parent, because addView is called on it.
    View root = inflater.inflate(R.layout.activity_consultation_user_adjust, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityConsultationUserAdjustBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so the first missing view can be reported.
    int id;
    missingId: {
      id = R.id.header;
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      IncludeHeaderBinding binding_header = IncludeHeaderBinding.bind(header);

      id = R.id.listview;
      XListView listview = ViewBindings.findChildViewById(rootView, id);
      if (listview == null) {
        break missingId;
      }

      return new ActivityConsultationUserAdjustBinding((RelativeLayout) rootView, binding_header,
          listview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
