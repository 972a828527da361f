/*
 * Wraps the new_guide_guide_fragment_1 layout, which exposes no child views, so the binding
 * carries only its RelativeLayout root. Both inflate overloads inflate the layout and hand the
 * root to bind, which checks it and wraps it.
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

public final class NewGuideGuideFragment1Binding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  private NewGuideGuideFragment1Binding(@NonNull RelativeLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewGuideGuideFragment1Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewGuideGuideFragment1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.new_guide_guide_fragment_1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewGuideGuideFragment1Binding bind(@NonNull View rootView) {
    // With no children to look up, this explicit check is the only guard; a null root would
    // otherwise pass the cast below and yield a binding with a null root.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new NewGuideGuideFragment1Binding((RelativeLayout) rootView);
  }
}
