/*
 * Binds the item_patient_detail_three layout, a ShapeLinearLayout root holding an ImageView with
 * id tv_patient_type. bind uses the root itself for rootView and llPatientType and makes one
 * lookup. If that id is absent, bind throws a NullPointerException that names it. Both inflate
 * overloads end in bind.
 */
package com.veltefen.xuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.shape.layout.ShapeLinearLayout;
import com.veltefen.xuser.R;

public final class ItemPatientDetailThreeBinding implements ViewBinding {
  @NonNull
  private final ShapeLinearLayout rootView;

  @NonNull
  public final ShapeLinearLayout llPatientType;

  /**
   * Typed ImageView, so the view under tv_patient_type must be an ImageView or the assignment in
   * bind throws ClassCastException.
   */
  @NonNull
  public final ImageView tvPatientType;

  private ItemPatientDetailThreeBinding(@NonNull ShapeLinearLayout rootView,
      @NonNull ShapeLinearLayout llPatientType, @NonNull ImageView tvPatientType) {
    this.rootView = rootView;
    this.llPatientType = llPatientType;
    this.tvPatientType = tvPatientType;
  }

  @Override
  @NonNull
  public ShapeLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPatientDetailThreeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPatientDetailThreeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params; attaching, if asked for, is done by addView and
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.item_patient_detail_three, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPatientDetailThreeBinding bind(@NonNull View rootView) {
    // Same object as rootView; a root that is not a ShapeLinearLayout throws ClassCastException
    // here, before the lookup.
    ShapeLinearLayout llPatientType = (ShapeLinearLayout) rootView;

    int id = R.id.tv_patient_type;
    ImageView tvPatientType = ViewBindings.findChildViewById(rootView, id);
    if (tvPatientType == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    return new ItemPatientDetailThreeBinding((ShapeLinearLayout) rootView, llPatientType,
        tvPatientType);
  }
}
