/*
 * Wraps the item_doctor_patients_filter layout: confirm and reset TextViews and a RecyclerView
 * named slideRecyclerView under a LinearLayout root. inflate creates the tree and calls bind. bind
 * fetches the three children by id and builds the binding only when all are present; otherwise it
 * throws with the name of the first missing id.
 */
package com.veltefen.xuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltefen.xuser.R;

public final class ItemDoctorPatientsFilterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView confirm;

  @NonNull
  public final TextView reset;

  @NonNull
  public final RecyclerView slideRecyclerView;

  private ItemDoctorPatientsFilterBinding(@NonNull LinearLayout rootView,
      @NonNull TextView confirm, @NonNull TextView reset,
      @NonNull RecyclerView slideRecyclerView) {
    this.rootView = rootView;
    this.confirm = confirm;
    this.reset = reset;
    this.slideRecyclerView = slideRecyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDoctorPatientsFilterBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root carries no container-derived layout params and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDoctorPatientsFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params; attaching happens below, and it requires a non-null
    // parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.item_doctor_patients_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDoctorPatientsFilterBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing id is reported.
    int id;
    missingId: {
      // Checks run confirm, then reset, then slide_recycler_view. If both confirm and reset are
      // missing, only confirm is reported.
      id = R.id.confirm;
      TextView confirm = ViewBindings.findChildViewById(rootView, id);
      if (confirm == null) {
        break missingId;
      }

      id = R.id.reset;
      TextView reset = ViewBindings.findChildViewById(rootView, id);
      if (reset == null) {
        break missingId;
      }

      id = R.id.slide_recycler_view;
      RecyclerView slideRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (slideRecyclerView == null) {
        break missingId;
      }

      // The root is not looked up by id, so this cast is its only check. A root that is not a
      // LinearLayout passes all three lookups and then fails here with a ClassCastException.
      return new ItemDoctorPatientsFilterBinding((LinearLayout) rootView, confirm, reset,
          slideRecyclerView);
    }
    // getResourceName turns the numeric id back into a name of the form package:id/entry, so the
    // message names the view rather than an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
