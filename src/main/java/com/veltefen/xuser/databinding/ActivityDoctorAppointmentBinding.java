/*
 * Holds typed references to a date text view, two image views and a list view from the
 * activity_doctor_appointment layout, whose root is a LinearLayout. inflate builds the tree from
 * R.layout.activity_doctor_appointment and passes the root to bind. bind looks up the four IDs in
 * order and returns an object only if all are present. Otherwise it throws an exception naming the
 * first missing ID.
 */
package com.veltefen.xuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltefen.xuser.R;

public final class ActivityDoctorAppointmentBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the root to LinearLayout, so this binding fails with a
   * ClassCastException if the layout's root type changes.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView headDate;

  @NonNull
  public final ImageView leftImg;

  @NonNull
  public final ListView listview;

  @NonNull
  public final ImageView rightImg;

  private ActivityDoctorAppointmentBinding(@NonNull LinearLayout rootView,
      @NonNull TextView headDate, @NonNull ImageView leftImg, @NonNull ListView listview,
      @NonNull ImageView rightImg) {
    this.rootView = rootView;
    this.headDate = headDate;
    this.leftImg = leftImg;
    this.listview = listview;
    this.rightImg = rightImg;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDoctorAppointmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDoctorAppointmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag makes inflate return this layout's root rather than the parent; any attaching
    // happens in the next step.
    View root = inflater.inflate(R.layout.activity_doctor_appointment, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws a NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDoctorAppointmentBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first one missing ends the block
    // and its ID is reported in the exception below.
    int id;
    missingId: {
      id = R.id.headDate;
      TextView headDate = ViewBindings.findChildViewById(rootView, id);
      if (headDate == null) {
        break missingId;
      }

      id = R.id.leftImg;
      ImageView leftImg = ViewBindings.findChildViewById(rootView, id);
      if (leftImg == null) {
        break missingId;
      }

      id = R.id.listview;
      ListView listview = ViewBindings.findChildViewById(rootView, id);
      if (listview == null) {
        break missingId;
      }

      id = R.id.rightImg;
      ImageView rightImg = ViewBindings.findChildViewById(rootView, id);
      if (rightImg == null) {
        break missingId;
      }

      // Reached only when all four lookups returned views.
      return new ActivityDoctorAppointmentBinding((LinearLayout) rootView, headDate, leftImg,
          listview, rightImg);
    }
    // Example: with headDate and leftImg present but listview missing, id holds R.id.listview and
    // the exception message ends with that resource's name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
