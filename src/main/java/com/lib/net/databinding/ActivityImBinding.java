/*
 * View binding for the activity_im layout, whose root is a LinearLayout. Both inflate overloads
 * inflate the layout and pass the result to bind, which wraps the view, and getRoot returns that
 * root.
 */
package com.lib.net.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lib.net.R;

public final class ActivityImBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private ActivityImBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityImBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityImBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with attach set to false, so the parent only supplies layout params.
    // Attaching is done separately below, so bind always receives the layout's own root.
    View root = inflater.inflate(R.layout.activity_im, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityImBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ActivityImBinding((LinearLayout) rootView);
  }
}
