/*
 * Binds the fragment_weekdays layout, whose root is an androidx ViewPager. bind looks up no
 * children: it casts the root and stores it in both fields, so weekDayPager and getRoot() are the
 * same object.
 */
package com.veltefen.xuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.veltefen.xuser.R;

public final class FragmentWeekdaysBinding implements ViewBinding {
  @NonNull
  private final ViewPager rootView;

  @NonNull
  public final ViewPager weekDayPager;

  private FragmentWeekdaysBinding(@NonNull ViewPager rootView, @NonNull ViewPager weekDayPager) {
    this.rootView = rootView;
    this.weekDayPager = weekDayPager;
  }

  @Override
  @NonNull
  public ViewPager getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWeekdaysBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWeekdaysBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so bind receives the layout's root rather than the parent;
    // attaching by hand means attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_weekdays, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWeekdaysBinding bind(@NonNull View rootView) {
    // Needed because casting null would succeed and leave both fields null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException unless the layout root is a ViewPager.
    ViewPager weekDayPager = (ViewPager) rootView;

    return new FragmentWeekdaysBinding((ViewPager) rootView, weekDayPager);
  }
}
