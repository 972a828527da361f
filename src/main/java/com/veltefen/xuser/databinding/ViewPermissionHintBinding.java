/*
 * Wraps the view_permission_hint layout, whose only bound view is its LinearLayout root. bind
 * checks the root for null and casts it. No child lookup is done, so binding cannot fail for a
 * missing child.
 */
package com.veltefen.xuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.veltefen.xuser.R;

public final class ViewPermissionHintBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Refers to the same object as rootView, since bind assigns the root to both.
   */
  @NonNull
  public final LinearLayout viewPermissionHintLayout;

  private ViewPermissionHintBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout viewPermissionHintLayout) {
    this.rootView = rootView;
    this.viewPermissionHintLayout = viewPermissionHintLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPermissionHintBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Adds the root to parent only when attachToParent is true, which then needs a non-null parent.
   */
  @NonNull
  public static ViewPermissionHintBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_permission_hint, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPermissionHintBinding bind(@NonNull View rootView) {
    // An explicit null check that reports the parameter name stands in place of the missing-id
    // path the other bindings use.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    LinearLayout viewPermissionHintLayout = (LinearLayout) rootView;

    return new ViewPermissionHintBinding((LinearLayout) rootView, viewPermissionHintLayout);
  }
}
