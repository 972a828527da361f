/*
 * Wraps the item_doctor_project layout: a LinearLayout root with number and text TextViews.
 * inflate builds the tree and calls bind. bind casts the root, which also serves as
 * llDoctorProject, then finds the two children by id and passes all of them to the private
 * constructor.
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

public final class ItemDoctorProjectBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llDoctorProject;

  @NonNull
  public final TextView number;

  @NonNull
  public final TextView text;

  /**
   * Private, reached only from bind, where rootView and llDoctorProject receive the same object.
   */
  private ItemDoctorProjectBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llDoctorProject, @NonNull TextView number, @NonNull TextView text) {
    this.rootView = rootView;
    this.llDoctorProject = llDoctorProject;
    this.number = number;
    this.text = text;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDoctorProjectBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is used, so the root gets no container layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDoctorProjectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only; the flag below does the attaching and needs a non-null
    // parent when true.
    View root = inflater.inflate(R.layout.item_doctor_project, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDoctorProjectBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing id is reported.
    int id;
    missingId: {
      // The root doubles as llDoctorProject without an id lookup. A non-LinearLayout root throws a
      // ClassCastException here, before number or text is checked.
      LinearLayout llDoctorProject = (LinearLayout) rootView;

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

      return new ItemDoctorProjectBinding((LinearLayout) rootView, llDoctorProject, number, text);
    }
    // For example, if number is found but text is not, id is R.id.text and the message ends with
    // id/text. If both are missing, number is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
