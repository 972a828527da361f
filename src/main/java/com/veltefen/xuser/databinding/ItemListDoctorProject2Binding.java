/*
 * Wraps the item_list_doctor_project_2 row layout and exposes its LinearLayout root and two
 * TextViews, number and text. Both inflate methods build the tree and pass it to bind. bind looks
 * up number, then text, and builds the object only when both exist. bind can also wrap a view
 * inflated elsewhere that has these IDs.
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

public final class ItemListDoctorProject2Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView number;

  @NonNull
  public final TextView text;

  private ItemListDoctorProject2Binding(@NonNull LinearLayout rootView, @NonNull TextView number,
      @NonNull TextView text) {
    this.rootView = rootView;
    this.number = number;
    this.text = text;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemListDoctorProject2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemListDoctorProject2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false so the parent only supplies layout params. addView below
    // needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.item_list_doctor_project_2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemListDoctorProject2Binding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.number;
      TextView number = ViewBindings.findChildViewById(rootView, id);
      if (number == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or the cast throws ClassCastException.
      return new ItemListDoctorProject2Binding((LinearLayout) rootView, number, text);
    }
    // If number is missing, the message names number even when text is missing too, because the
    // lookups stop at the first failure.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
