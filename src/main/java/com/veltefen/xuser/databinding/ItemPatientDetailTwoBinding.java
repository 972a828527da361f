/*
 * Binds the item_patient_detail_two layout, a ShapeLinearLayout root holding a TextView with id
 * tv_patient_name. bind makes one lookup, using the root itself for both rootView and
 * llPatientType. If the TextView is absent, bind throws a NullPointerException naming the id. Both
 * inflate overloads end in bind.
 */
package com.veltefen.xuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.shape.layout.ShapeLinearLayout;
import com.veltefen.xuser.R;

public final class ItemPatientDetailTwoBinding implements ViewBinding {
  @NonNull
  private final ShapeLinearLayout rootView;

  @NonNull
  public final ShapeLinearLayout llPatientType;

  @NonNull
  public final TextView tvPatientName;

  /**
   * Private, so only bind creates instances, after its one lookup has passed.
   */
  private ItemPatientDetailTwoBinding(@NonNull ShapeLinearLayout rootView,
      @NonNull ShapeLinearLayout llPatientType, @NonNull TextView tvPatientName) {
    this.rootView = rootView;
    this.llPatientType = llPatientType;
    this.tvPatientName = tvPatientName;
  }

  @Override
  @NonNull
  public ShapeLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPatientDetailTwoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPatientDetailTwoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_patient_detail_two, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPatientDetailTwoBinding bind(@NonNull View rootView) {
    // Cast before the lookup: a root of another type throws ClassCastException before
    // tv_patient_name is checked.
    ShapeLinearLayout llPatientType = (ShapeLinearLayout) rootView;

    int id = R.id.tv_patient_name;
    TextView tvPatientName = ViewBindings.findChildViewById(rootView, id);
    if (tvPatientName == null) {
      // Converts the int id to its full name, e.g. com.veltefen.xuser:id/tv_patient_name, for the
      // message.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    return new ItemPatientDetailTwoBinding((ShapeLinearLayout) rootView, llPatientType,
        tvPatientName);
  }
}
