/*
 * Binds the activity_patients_feedback layout: either inflate overload inflates it and passes the
 * root to bind, which finds desc, gridView and hintLayout by id and stores them as final fields. A
 * missing id aborts binding with a NullPointerException naming that id, so callers get either a
 * fully populated binding or none.
 */
package com.veltefen.xuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltefen.xuser.R;

public final class ActivityPatientsFeedbackBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView desc;

  @NonNull
  public final GridView gridView;

  @NonNull
  public final LinearLayout hintLayout;

  private ActivityPatientsFeedbackBinding(@NonNull LinearLayout rootView, @NonNull TextView desc,
      @NonNull GridView gridView, @NonNull LinearLayout hintLayout) {
    this.rootView = rootView;
    this.desc = desc;
    this.gridView = gridView;
    this.hintLayout = hintLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPatientsFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPatientsFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Because attachToRoot is false, inflate returns the layout root rather than parent, which is
    // what bind and its LinearLayout cast expect.
    View root = inflater.inflate(R.layout.activity_patients_feedback, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPatientsFeedbackBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.desc;
      TextView desc = ViewBindings.findChildViewById(rootView, id);
      if (desc == null) {
        break missingId;
      }

      id = R.id.gridView;
      GridView gridView = ViewBindings.findChildViewById(rootView, id);
      if (gridView == null) {
        break missingId;
      }

      id = R.id.hintLayout;
      LinearLayout hintLayout = ViewBindings.findChildViewById(rootView, id);
      if (hintLayout == null) {
        break missingId;
      }

      return new ActivityPatientsFeedbackBinding((LinearLayout) rootView, desc, gridView,
          hintLayout);
    }
    // For example, with desc and gridView present but hintLayout absent, id is R.id.hintLayout at
    // the break and the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
