/*
 * Wraps the activity_set_weight_phase layout in a ViewBinding that holds only its root
 * LinearLayout and no child view fields. Both inflate overloads end in bind, which checks for null
 * and casts the root, so the layout's top element has to be a LinearLayout.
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

public final class ActivitySetWeightPhaseBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private ActivitySetWeightPhaseBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySetWeightPhaseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySetWeightPhaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing attach false makes inflate return the inflated root rather than parent, and parent
    // still supplies the layout params.
    View root = inflater.inflate(R.layout.activity_set_weight_phase, parent, false);
    // A true flag needs a non-null parent, because this call throws a NullPointerException when
    // parent is null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySetWeightPhaseBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ActivitySetWeightPhaseBinding((LinearLayout) rootView);
  }
}
