/*
 * Wraps the item_list_doctor_project_manager_title layout, whose root is a single TextView, so no
 * child lookups are needed. bind checks only for null, casts the root and exposes that one view
 * through both getRoot and the text field.
 */
package com.veltefen.xuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.veltefen.xuser.R;

public final class ItemListDoctorProjectManagerTitleBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  /**
   * The same object as rootView, so changes made through text change the root view.
   */
  @NonNull
  public final TextView text;

  private ItemListDoctorProjectManagerTitleBinding(@NonNull TextView rootView,
      @NonNull TextView text) {
    this.rootView = rootView;
    this.text = text;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemListDoctorProjectManagerTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemListDoctorProjectManagerTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params. attachToParent true requires a non-null parent for
    // addView.
    View root = inflater.inflate(R.layout.item_list_doctor_project_manager_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemListDoctorProjectManagerTitleBinding bind(@NonNull View rootView) {
    // Without this check, casting null would succeed and the binding would hold a null root and a
    // null text.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the layout's root element is not a TextView.
    TextView text = (TextView) rootView;

    return new ItemListDoctorProjectManagerTitleBinding((TextView) rootView, text);
  }
}
