/*
 * Inflates or binds the blood pressure input layout and holds typed references to its root and two
 * EditText children. Either inflate overload builds the view tree and hands it to bind. bind looks
 * up each required child by id, in a fixed order, and throws a NullPointerException naming the
 * first one it cannot find. When every child is found, the fields are set once through the private
 * constructor and never change.
 */
package com.veltefen.xuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltefen.xuser.R;

public final class ViewHdBloodPressureInputBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Refers to the same view object as rootView, because bind casts the root itself into this
   * field.
   */
  @NonNull
  public final LinearLayout viewHdBloodPressureLayout;

  @NonNull
  public final EditText viewHdHBlood;

  @NonNull
  public final EditText viewHdLBlood;

  private ViewHdBloodPressureInputBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout viewHdBloodPressureLayout, @NonNull EditText viewHdHBlood,
      @NonNull EditText viewHdLBlood) {
    this.rootView = rootView;
    this.viewHdBloodPressureLayout = viewHdBloodPressureLayout;
    this.viewHdHBlood = viewHdHBlood;
    this.viewHdLBlood = viewHdLBlood;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHdBloodPressureInputBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHdBloodPressureInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout params for the root while attachToParent is
    // still false; attaching is a separate step below.
    View root = inflater.inflate(R.layout.view_hd_blood_pressure_input, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, or this call throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHdBloodPressureInputBinding bind(@NonNull View rootView) {
    // The cast throws ClassCastException when the root view is not a LinearLayout, before any
    // child is looked up.
    LinearLayout viewHdBloodPressureLayout = (LinearLayout) rootView;

    // id holds the first required view that is missing, for the error message.
    int id;
    missingId: {
      id = R.id.view_hd_h_blood;
      EditText viewHdHBlood = ViewBindings.findChildViewById(rootView, id);
      if (viewHdHBlood == null) {
        break missingId;
      }

      id = R.id.view_hd_l_blood;
      EditText viewHdLBlood = ViewBindings.findChildViewById(rootView, id);
      if (viewHdLBlood == null) {
        break missingId;
      }

      return new ViewHdBloodPressureInputBinding((LinearLayout) rootView,
          viewHdBloodPressureLayout, viewHdHBlood, viewHdLBlood);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
