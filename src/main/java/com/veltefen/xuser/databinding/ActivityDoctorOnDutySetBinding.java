/*
 * Binds activity_doctor_on_duty_set, whose LinearLayout root must hold one CheckBox with id
 * outCheck. inflate builds the tree and calls bind, which stores the root and that box, or throws
 * a NullPointerException naming the id when the box is absent.
 */
package com.veltefen.xuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltefen.xuser.R;

public final class ActivityDoctorOnDutySetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox outCheck;

  private ActivityDoctorOnDutySetBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox outCheck) {
    this.rootView = rootView;
    this.outCheck = outCheck;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDoctorOnDutySetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDoctorOnDutySetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; the attaching happens below, so with attachToParent
    // true parent must not be null.
    View root = inflater.inflate(R.layout.activity_doctor_on_duty_set, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDoctorOnDutySetBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.outCheck;
      // The result type follows the variable, so a view with this id that is not a CheckBox fails
      // here with ClassCastException.
      CheckBox outCheck = ViewBindings.findChildViewById(rootView, id);
      if (outCheck == null) {
        break missingId;
      }

      return new ActivityDoctorOnDutySetBinding((LinearLayout) rootView, outCheck);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
