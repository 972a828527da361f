/*
 * Binds the activity_water_input layout, whose RelativeLayout root is itself exposed as rlLight.
 * No child lookup happens, so bind cannot fail on a missing id, only on a null or
 * non-RelativeLayout root.
 */
package com.veltefen.xuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.veltefen.xuser.R;

public final class ActivityWaterInputBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The same object as rootView, since bind assigns the root to both fields.
   */
  @NonNull
  public final RelativeLayout rlLight;

  private ActivityWaterInputBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout rlLight) {
    this.rootView = rootView;
    this.rlLight = rlLight;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWaterInputBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWaterInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_water_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWaterInputBinding bind(@NonNull View rootView) {
    // Casting null succeeds in Java, so without this check bind would build a binding with null
    // fields; the check rejects a null root.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Fails with ClassCastException if the root is not a RelativeLayout.
    RelativeLayout rlLight = (RelativeLayout) rootView;

    return new ActivityWaterInputBinding((RelativeLayout) rootView, rlLight);
  }
}
