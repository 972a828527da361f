/*
 * Binds the crash-log layout: a shared header include and a ListView under a LinearLayout root.
 * inflate creates the views and passes them to bind, which checks the header, binds it through
 * IncludeHeaderBinding.bind, then checks the list. The instance it builds holds only references
 * found by that walk.
 */
package com.veltefen.xuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltefen.xuser.R;

public final class ActivityCrashLogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final IncludeHeaderBinding header;

  @NonNull
  public final ListView logs;

  private ActivityCrashLogBinding(@NonNull LinearLayout rootView,
      @NonNull IncludeHeaderBinding header, @NonNull ListView logs) {
    this.rootView = rootView;
    this.header = header;
    this.logs = logs;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCrashLogBinding inflate(@NonNull LayoutInflater inflater) {
    // The single-argument form inflates without a parent, so the root gets no parent-derived
    // layout params and is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCrashLogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_crash_log, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCrashLogBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so the first missing view can be reported.
    int id;
    missingId: {
      id = R.id.header;
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      // The header binding is built before the list lookup, so a missing list still throws after
      // the header has been bound, and that partial result is discarded.
      IncludeHeaderBinding binding_header = IncludeHeaderBinding.bind(header);

      id = R.id.logs;
      ListView logs = ViewBindings.findChildViewById(rootView, id);
      if (logs == null) {
        break missingId;
      }

      // Casting to LinearLayout ties this binding to a root element of that type.
      return new ActivityCrashLogBinding((LinearLayout) rootView, binding_header, logs);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // getResourceName gives "package:type/name", e.g. "Missing required view with ID:
    // com.veltefen.xuser:id/logs".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
