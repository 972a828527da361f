/*
 * Binds the fragment_weekday layout, whose only bound view is its LinearLayout root. bind does no
 * child lookup: it casts the root and stores it in both fields, so weekDayContainer and getRoot()
 * return the same object.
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

public final class FragmentWeekdayBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout weekDayContainer;

  private FragmentWeekdayBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout weekDayContainer) {
    this.rootView = rootView;
    this.weekDayContainer = weekDayContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWeekdayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWeekdayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the layout's own root is returned, then attaches by hand;
    // attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_weekday, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWeekdayBinding bind(@NonNull View rootView) {
    // Casting null succeeds in Java, so without this check a null root would produce a binding
    // whose fields are null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root itself is the container; a root that is not a LinearLayout throws
    // ClassCastException.
    LinearLayout weekDayContainer = (LinearLayout) rootView;

    return new FragmentWeekdayBinding((LinearLayout) rootView, weekDayContainer);
  }
}
