/*
 * Binds the activity_web_view_over_2 layout, whose only bound view is its LinearLayout root. bind
 * looks up no children, so it cannot fail on a missing ID.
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

public final class ActivityWebViewOver2Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout layout_2;

  private ActivityWebViewOver2Binding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout layout_2) {
    this.rootView = rootView;
    this.layout_2 = layout_2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWebViewOver2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWebViewOver2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the layout's root, not parent, comes back; attachToParent true
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_web_view_over_2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWebViewOver2Binding bind(@NonNull View rootView) {
    // Rejects null before the casts, which would otherwise let a null through and build a binding
    // with null fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // layout_2 is the root itself, so layout_2 and getRoot() return the same object; a
    // non-LinearLayout throws ClassCastException here.
    LinearLayout layout2 = (LinearLayout) rootView;

    return new ActivityWebViewOver2Binding((LinearLayout) rootView, layout2);
  }
}
