/*
 * Binds the item_patients_feedback layout to three TextViews, name, new_hint and time, under a
 * RelativeLayout root. Both inflate overloads pass the new view to bind. bind checks the three IDs
 * in order and either returns the binding or throws, naming the first one missing.
 */
package com.veltefen.xuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltefen.xuser.R;

public final class ItemPatientsFeedbackBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView newHint;

  @NonNull
  public final TextView time;

  private ItemPatientsFeedbackBinding(@NonNull RelativeLayout rootView, @NonNull TextView name,
      @NonNull TextView newHint, @NonNull TextView time) {
    this.rootView = rootView;
    this.name = name;
    this.newHint = newHint;
    this.time = time;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPatientsFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * inflate with attachToRoot false applies the parent's layout params without attaching. addView
   * is then called only for attachToParent true, so that case needs a non-null parent.
   */
  @NonNull
  public static ItemPatientsFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_patients_feedback, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPatientsFeedbackBinding bind(@NonNull View rootView) {
    int id;
    // id is assigned before each search, so a break carries the failing ID to the error code after
    // the block. For example, a layout without new_hint stops at the second lookup and reports it.
    missingId: {
      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.new_hint;
      TextView newHint = ViewBindings.findChildViewById(rootView, id);
      if (newHint == null) {
        break missingId;
      }

      id = R.id.time;
      TextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      // The RelativeLayout cast comes after all lookups succeed, so a root of a different class
      // throws ClassCastException here.
      return new ItemPatientsFeedbackBinding((RelativeLayout) rootView, name, newHint, time);
    }
    // Only a break reaches this point. getResourceName maps the recorded id to its resource name
    // for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
