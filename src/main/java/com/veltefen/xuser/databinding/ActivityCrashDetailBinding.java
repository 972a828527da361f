/*
 * Gives typed access to the crash-detail layout's copy button and log text view. inflate builds
 * the view tree and delegates to bind, which looks up the button first and then the text view. If
 * either is absent, bind throws with that id's resource name; on success it casts the root to
 * RelativeLayout, and all three references stay fixed for the life of the binding.
 */
package com.veltefen.xuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltefen.xuser.R;

public final class ActivityCrashDetailBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button copy;

  @NonNull
  public final TextView crashlog;

  private ActivityCrashDetailBinding(@NonNull RelativeLayout rootView, @NonNull Button copy,
      @NonNull TextView crashlog) {
    this.rootView = rootView;
    this.copy = copy;
    this.crashlog = crashlog;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCrashDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCrashDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is not attached by the inflater; when attachToParent is true it is added
    // explicitly, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.activity_crash_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCrashDetailBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so the first missing view can be reported.
    int id;
    missingId: {
      id = R.id.copy;
      Button copy = ViewBindings.findChildViewById(rootView, id);
      if (copy == null) {
        break missingId;
      }

      id = R.id.crashlog;
      TextView crashlog = ViewBindings.findChildViewById(rootView, id);
      if (crashlog == null) {
        break missingId;
      }

      // The cast assumes the layout's root element is a RelativeLayout; any other root type raises
      // ClassCastException here rather than the missing-view error.
      return new ActivityCrashDetailBinding((RelativeLayout) rootView, copy, crashlog);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
