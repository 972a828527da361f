/*
 * Wraps activity_patient_detail, a LinearLayout containing one RecyclerView, behind a typed
 * rvBaseData field. Both inflate overloads end in bind, which either returns a binding holding
 * that list or throws a NullPointerException naming the rv_base_data id. As a result, rvBaseData
 * is never null on a returned instance.
 */
package com.veltefen.xuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltefen.xuser.R;

public final class ActivityPatientDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvBaseData;

  private ActivityPatientDetailBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView rvBaseData) {
    this.rootView = rootView;
    this.rvBaseData = rvBaseData;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPatientDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's own layout parameters from the XML are not applied, and the
    // view is left detached for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPatientDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false and adding to parent by hand keeps parent's layout parameters. A
    // true attachToParent with a null parent is not allowed.
    View root = inflater.inflate(R.layout.activity_patient_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPatientDetailBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.rv_base_data;
      RecyclerView rvBaseData = ViewBindings.findChildViewById(rootView, id);
      if (rvBaseData == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new ActivityPatientDetailBinding((LinearLayout) rootView, rvBaseData);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
