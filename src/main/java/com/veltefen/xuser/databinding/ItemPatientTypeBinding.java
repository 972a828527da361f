/*
 * Binds the item_patient_type layout, whose LinearLayout root also serves as llPatientType, and
 * looks up one child, tv_patient_type. inflate creates the view and hands it to bind, which throws
 * if that TextView is absent.
 */
package com.veltefen.xuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltefen.xuser.R;

public final class ItemPatientTypeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This holds the same object as rootView, because bind takes it from the root instead of
   * searching for it.
   */
  @NonNull
  public final LinearLayout llPatientType;

  @NonNull
  public final TextView tvPatientType;

  private ItemPatientTypeBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llPatientType, @NonNull TextView tvPatientType) {
    this.rootView = rootView;
    this.llPatientType = llPatientType;
    this.tvPatientType = tvPatientType;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPatientTypeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The view is inflated unattached and added only when attachToParent is true, which then needs a
   * non-null parent.
   */
  @NonNull
  public static ItemPatientTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_patient_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPatientTypeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root is cast directly, so a non-LinearLayout root throws ClassCastException before any
      // lookup.
      LinearLayout llPatientType = (LinearLayout) rootView;

      id = R.id.tv_patient_type;
      // The lookup searches below the root, not the root itself, so tv_patient_type must be a
      // descendant.
      TextView tvPatientType = ViewBindings.findChildViewById(rootView, id);
      if (tvPatientType == null) {
        break missingId;
      }

      return new ItemPatientTypeBinding((LinearLayout) rootView, llPatientType, tvPatientType);
    }
    // This can only report tv_patient_type, as it is the single ID looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
