/*
 * Binds the activity_smr_set layout, exposing its LinearLayout root and the single child with id
 * calendar. With only one required view, bind needs no labeled block: it checks that one lookup
 * and throws at once, naming the id, when the view is absent.
 */
package com.veltefen.xuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltefen.xuser.R;

public final class ActivitySmrSetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout calendar;

  private ActivitySmrSetBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout calendar) {
    this.rootView = rootView;
    this.calendar = calendar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySmrSetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySmrSetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false here keeps the returned view as the layout root even when attachToParent is true;
    // attaching is done manually afterwards.
    View root = inflater.inflate(R.layout.activity_smr_set, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySmrSetBinding bind(@NonNull View rootView) {
    int id = R.id.calendar;
    LinearLayout calendar = ViewBindings.findChildViewById(rootView, id);
    if (calendar == null) {
      // getResourceName yields the package:type/entry name of calendar for the message.
      throw new NullPointerException("Missing required view with ID: ".concat(
          rootView.getResources().getResourceName(id)));
    }
    // Reached only when calendar was found. The cast assumes the root is a LinearLayout.
    return new ActivitySmrSetBinding((LinearLayout) rootView, calendar);
  }
}
