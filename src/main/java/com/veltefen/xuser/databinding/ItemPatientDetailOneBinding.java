/*
 * Binds the item_patient_detail_one layout, a ShapeLinearLayout root holding a TextView with id
 * tv_type. bind uses the root for both rootView and llPatientType and needs a single lookup, so it
 * checks and throws inline with no labeled block. Both inflate overloads end in bind.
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

public final class ItemPatientDetailOneBinding implements ViewBinding {
  @NonNull
  private final ShapeLinearLayout rootView;

  @NonNull
  public final ShapeLinearLayout llPatientType;

  @NonNull
  public final TextView tvType;

  private ItemPatientDetailOneBinding(@NonNull ShapeLinearLayout rootView,
      @NonNull ShapeLinearLayout llPatientType, @NonNull TextView tvType) {
    this.rootView = rootView;
    this.llPatientType = llPatientType;
    this.tvType = tvType;
  }

  @Override
  @NonNull
  public ShapeLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPatientDetailOneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPatientDetailOneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the parent only lends layout params; a null parent with
    // attachToParent true fails in the addView below.
    View root = inflater.inflate(R.layout.item_patient_detail_one, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPatientDetailOneBinding bind(@NonNull View rootView) {
    // The cast runs before the lookup, so a root of another type throws ClassCastException rather
    // than the missing-view error.
    ShapeLinearLayout llPatientType = (ShapeLinearLayout) rootView;

    int id = R.id.tv_type;
    TextView tvType = ViewBindings.findChildViewById(rootView, id);
    if (tvType == null) {
      // Gives the full resource name, e.g. com.veltefen.xuser:id/tv_type, for the message.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    return new ItemPatientDetailOneBinding((ShapeLinearLayout) rootView, llPatientType, tvType);
  }
}
