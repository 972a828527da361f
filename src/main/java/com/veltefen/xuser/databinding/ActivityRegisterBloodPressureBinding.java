/*
 * Binds the activity_register_blood_pressure layout: nine TextViews and two buttons under a
 * LinearLayout root, held as final public fields. inflate creates the layout and passes its root
 * to bind; bind resolves the eleven views by ID in a fixed order and hands them to the private
 * constructor only if none is missing, otherwise it throws with the missing view's resource name.
 * A returned instance therefore has every field set.
 */
package com.veltefen.xuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltefen.xuser.R;

public final class ActivityRegisterBloodPressureBinding implements ViewBinding {
  /**
   * The LinearLayout that bind received; getRoot returns this same view.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView bloodPressure1;

  @NonNull
  public final TextView bloodPressure2;

  @NonNull
  public final TextView bloodPressure3;

  @NonNull
  public final TextView bloodPressure4;

  @NonNull
  public final TextView bloodPressure5;

  @NonNull
  public final TextView bloodPressure6;

  @NonNull
  public final TextView bloodPressure7;

  @NonNull
  public final TextView bloodPressure8;

  @NonNull
  public final TextView bloodPressure9;

  /**
   * Field name is the camel-case form of the ID btn_bind_or_see that bind looks up.
   */
  @NonNull
  public final Button btnBindOrSee;

  @NonNull
  public final Button btnSubmit;

  /**
   * Two Button parameters follow nine TextViews; btnBindOrSee comes before btnSubmit, matching the
   * lookup order, and they must not be swapped since both have the same type.
   */
  private ActivityRegisterBloodPressureBinding(@NonNull LinearLayout rootView,
      @NonNull TextView bloodPressure1, @NonNull TextView bloodPressure2,
      @NonNull TextView bloodPressure3, @NonNull TextView bloodPressure4,
      @NonNull TextView bloodPressure5, @NonNull TextView bloodPressure6,
      @NonNull TextView bloodPressure7, @NonNull TextView bloodPressure8,
      @NonNull TextView bloodPressure9, @NonNull Button btnBindOrSee, @NonNull Button btnSubmit) {
    this.rootView = rootView;
    this.bloodPressure1 = bloodPressure1;
    this.bloodPressure2 = bloodPressure2;
    this.bloodPressure3 = bloodPressure3;
    this.bloodPressure4 = bloodPressure4;
    this.bloodPressure5 = bloodPressure5;
    this.bloodPressure6 = bloodPressure6;
    this.bloodPressure7 = bloodPressure7;
    this.bloodPressure8 = bloodPressure8;
    this.bloodPressure9 = bloodPressure9;
    this.btnBindOrSee = btnBindOrSee;
    this.btnSubmit = btnSubmit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRegisterBloodPressureBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a detached tree with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRegisterBloodPressureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here so inflate hands back the layout root; with true it would return
    // parent instead, and bind would search the wrong tree.
    View root = inflater.inflate(R.layout.activity_register_blood_pressure, parent, false);
    // A non-null parent is required when attachToParent is true, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRegisterBloodPressureBinding bind(@NonNull View rootView) {
    // Assigned before every lookup so that, after a break, it is the ID that was not found.
    int id;
    // Lookups run blood_pressure_1 through _9, then btn_bind_or_see, then btnSubmit; with single
    // digits, name order and numeric order agree here. If only btnSubmit is missing, ten lookups
    // succeed before the eleventh breaks to the throw, and the message names btnSubmit.
    missingId: {
      id = R.id.blood_pressure_1;
      TextView bloodPressure1 = ViewBindings.findChildViewById(rootView, id);
      if (bloodPressure1 == null) {
        break missingId;
      }

      id = R.id.blood_pressure_2;
      TextView bloodPressure2 = ViewBindings.findChildViewById(rootView, id);
      if (bloodPressure2 == null) {
        break missingId;
      }

      id = R.id.blood_pressure_3;
      TextView bloodPressure3 = ViewBindings.findChildViewById(rootView, id);
      if (bloodPressure3 == null) {
        break missingId;
      }

      id = R.id.blood_pressure_4;
      TextView bloodPressure4 = ViewBindings.findChildViewById(rootView, id);
      if (bloodPressure4 == null) {
        break missingId;
      }

      id = R.id.blood_pressure_5;
      TextView bloodPressure5 = ViewBindings.findChildViewById(rootView, id);
      if (bloodPressure5 == null) {
        break missingId;
      }

      id = R.id.blood_pressure_6;
      TextView bloodPressure6 = ViewBindings.findChildViewById(rootView, id);
      if (bloodPressure6 == null) {
        break missingId;
      }

      id = R.id.blood_pressure_7;
      TextView bloodPressure7 = ViewBindings.findChildViewById(rootView, id);
      if (bloodPressure7 == null) {
        break missingId;
      }

      id = R.id.blood_pressure_8;
      TextView bloodPressure8 = ViewBindings.findChildViewById(rootView, id);
      if (bloodPressure8 == null) {
        break missingId;
      }

      id = R.id.blood_pressure_9;
      TextView bloodPressure9 = ViewBindings.findChildViewById(rootView, id);
      if (bloodPressure9 == null) {
        break missingId;
      }

      id = R.id.btn_bind_or_see;
      Button btnBindOrSee = ViewBindings.findChildViewById(rootView, id);
      if (btnBindOrSee == null) {
        break missingId;
      }

      id = R.id.btnSubmit;
      Button btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      // The cast assumes the root is a LinearLayout and throws ClassCastException otherwise.
      return new ActivityRegisterBloodPressureBinding((LinearLayout) rootView, bloodPressure1,
          bloodPressure2, bloodPressure3, bloodPressure4, bloodPressure5, bloodPressure6,
          bloodPressure7, bloodPressure8, bloodPressure9, btnBindOrSee, btnSubmit);
    }
    // Builds the message from the resource name of id, for example the name of blood_pressure_4 if
    // that view was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
