/*
 * Binds the item_files_base layout, a LinearLayout root holding two TextViews for a value and its
 * unit. Unlike the other bindings here, one field, llPatientType, is the root view itself, so bind
 * performs only two ID lookups.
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

public final class ItemFilesBaseBinding implements ViewBinding {

  /**
   * Refers to the same view object as llPatientType.
   */
  @NonNull private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llPatientType;

  @NonNull
  public final TextView tvBaseUnit;

  @NonNull
  public final TextView tvBaseValue;

  private ItemFilesBaseBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llPatientType, @NonNull TextView tvBaseUnit,
      @NonNull TextView tvBaseValue) {
    this.rootView = rootView;
    this.llPatientType = llPatientType;
    this.tvBaseUnit = tvBaseUnit;
    this.tvBaseValue = tvBaseValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFilesBaseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFilesBaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attached by the inflater, so the returned view is the layout root that bind needs.
    View root = inflater.inflate(R.layout.item_files_base, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFilesBaseBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // No lookup is done here: the root is cast directly, so this step can never break, and only
      // tv_base_unit or tv_base_value can appear in the exception. A root that is not a
      // LinearLayout throws ClassCastException instead.
      LinearLayout llPatientType = (LinearLayout) rootView;

      id = R.id.tv_base_unit;
      TextView tvBaseUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvBaseUnit == null) {
        break missingId;
      }

      id = R.id.tv_base_value;
      TextView tvBaseValue = ViewBindings.findChildViewById(rootView, id);
      if (tvBaseValue == null) {
        break missingId;
      }

      // The same root object is passed twice, once as the root and once as llPatientType.
      return new ItemFilesBaseBinding((LinearLayout) rootView, llPatientType, tvBaseUnit,
          tvBaseValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
