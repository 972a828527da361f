/*
 * Gives a typed handle on the RelativeLayout root of new_guide_guide_fragment; the layout declares
 * no bound children, so there are no other fields. inflate and bind share one path: inflate
 * produces the view, and bind validates and wraps it.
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

public final class NewGuideGuideFragmentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  private NewGuideGuideFragmentBinding(@NonNull RelativeLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewGuideGuideFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewGuideGuideFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.new_guide_guide_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewGuideGuideFragmentBinding bind(@NonNull View rootView) {
    // Casting null succeeds in Java, so without this check bind would return a binding around
    // null; instead it throws NullPointerException naming the parameter.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new NewGuideGuideFragmentBinding((RelativeLayout) rootView);
  }
}
