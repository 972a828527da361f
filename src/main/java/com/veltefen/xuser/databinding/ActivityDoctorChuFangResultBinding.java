/*
 * Binds the activity_doctor_chu_fang_result layout: both inflate methods build the view tree and
 * pass its root to bind. bind looks up six required children by id and stores them as public final
 * fields, with the included header wrapped in its own IncludeHeaderBinding. A missing child stops
 * binding with a NullPointerException naming its id, so any instance bind returns has every field
 * set.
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

public final class ActivityDoctorChuFangResultBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the view it is given to RelativeLayout after all lookups pass,
   * so a root of any other class fails there with ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView age;

  @NonNull
  public final TextView bmi;

  @NonNull
  public final IncludeHeaderBinding header;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView period;

  @NonNull
  public final TextView suggest;

  private ActivityDoctorChuFangResultBinding(@NonNull RelativeLayout rootView, @NonNull TextView age,
      @NonNull TextView bmi, @NonNull IncludeHeaderBinding header, @NonNull TextView name,
      @NonNull TextView period, @NonNull TextView suggest) {
    this.rootView = rootView;
    this.age = age;
    this.bmi = bmi;
    this.header = header;
    this.name = name;
    this.period = period;
    this.suggest = suggest;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDoctorChuFangResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDoctorChuFangResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build the root's layout params from it, while attachToRoot
    // false makes inflate return the layout's own root; attaching is done by hand below, so
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_doctor_chu_fang_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDoctorChuFangResultBinding bind(@NonNull View rootView) {
    // The first missing child view breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.age;
      TextView age = ViewBindings.findChildViewById(rootView, id);
      if (age == null) {
        break missingId;
      }

      id = R.id.bmi;
      TextView bmi = ViewBindings.findChildViewById(rootView, id);
      if (bmi == null) {
        break missingId;
      }

      id = R.id.header;
      // Fetched as a plain View because it is not stored directly; IncludeHeaderBinding.bind wraps
      // it, and the header field exposes the included layout's views.
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      IncludeHeaderBinding binding_header = IncludeHeaderBinding.bind(header);

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.period;
      TextView period = ViewBindings.findChildViewById(rootView, id);
      if (period == null) {
        break missingId;
      }

      id = R.id.suggest;
      TextView suggest = ViewBindings.findChildViewById(rootView, id);
      if (suggest == null) {
        break missingId;
      }

      return new ActivityDoctorChuFangResultBinding((RelativeLayout) rootView, age, bmi,
          binding_header, name, period, suggest);
    }
    // getResourceName turns the int id back into its full name, e.g. a missing period view gives
    // "Missing required view with ID: <package>:id/period".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
