/*
 * Wraps the item_list_doctor_project_user row layout and exposes its LinearLayout root with three
 * TextViews: name, phone and select. Both inflate methods build the tree and pass it to bind. bind
 * looks up name, phone and select in that order and builds the object only after all three are
 * found, so every field is non-null. bind can also wrap a view inflated elsewhere that has these
 * IDs.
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

public final class ItemListDoctorProjectUserBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView phone;

  @NonNull
  public final TextView select;

  private ItemListDoctorProjectUserBinding(@NonNull LinearLayout rootView, @NonNull TextView name,
      @NonNull TextView phone, @NonNull TextView select) {
    this.rootView = rootView;
    this.name = name;
    this.phone = phone;
    this.select = select;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemListDoctorProjectUserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemListDoctorProjectUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false so the parent only supplies layout params. Attaching is
    // left to addView, which fails on a null parent.
    View root = inflater.inflate(R.layout.item_list_doctor_project_user, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemListDoctorProjectUserBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its ID.
    int id;
    missingId: {
      // The lookup matches descendants of rootView but never rootView itself.
      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.phone;
      TextView phone = ViewBindings.findChildViewById(rootView, id);
      if (phone == null) {
        break missingId;
      }

      id = R.id.select;
      TextView select = ViewBindings.findChildViewById(rootView, id);
      if (select == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root and otherwise throws ClassCastException.
      return new ItemListDoctorProjectUserBinding((LinearLayout) rootView, name, phone, select);
    }
    // For example, with name and phone found but select absent, id is R.id.select and the message
    // ends in id/select, even if other views are missing as well.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
