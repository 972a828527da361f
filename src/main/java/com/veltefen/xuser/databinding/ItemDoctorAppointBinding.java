/*
 * Binds the item_doctor_appoint layout: a LinearLayout root with four text views and one nested
 * LinearLayout. Both inflate overloads end in bind. bind checks each child by ID in field order
 * and either returns a complete binding or throws a NullPointerException naming the first missing
 * ID.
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

public final class ItemDoctorAppointBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView confirm;

  @NonNull
  public final TextView date;

  @NonNull
  public final TextView desc;

  /**
   * Filled from the view whose ID is layout, so search for R.id.layout, not layout_2, when tracing
   * it in the layout.
   */
  @NonNull
  public final LinearLayout layout_2;

  @NonNull
  public final TextView weekday;

  private ItemDoctorAppointBinding(@NonNull LinearLayout rootView, @NonNull TextView confirm,
      @NonNull TextView date, @NonNull TextView desc, @NonNull LinearLayout layout_2,
      @NonNull TextView weekday) {
    this.rootView = rootView;
    this.confirm = confirm;
    this.date = date;
    this.desc = desc;
    this.layout_2 = layout_2;
    this.weekday = weekday;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDoctorAppointBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDoctorAppointBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; a true attachToParent with a null parent throws a
    // NullPointerException on the addView call.
    View root = inflater.inflate(R.layout.item_doctor_appoint, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDoctorAppointBinding bind(@NonNull View rootView) {
    // A missing child view leaves the block and reports the ID that was not found.
    int id;
    missingId: {
      // id is overwritten before every lookup so the error path can report it. If confirm is found
      // but desc is not, the block stops at desc and the message names desc; weekday is never
      // searched.
      id = R.id.confirm;
      TextView confirm = ViewBindings.findChildViewById(rootView, id);
      if (confirm == null) {
        break missingId;
      }

      id = R.id.date;
      TextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = R.id.desc;
      TextView desc = ViewBindings.findChildViewById(rootView, id);
      if (desc == null) {
        break missingId;
      }

      // The view with ID layout is held in a local named layout1 and stored in the field layout_2.
      id = R.id.layout;
      LinearLayout layout1 = ViewBindings.findChildViewById(rootView, id);
      if (layout1 == null) {
        break missingId;
      }

      id = R.id.weekday;
      TextView weekday = ViewBindings.findChildViewById(rootView, id);
      if (weekday == null) {
        break missingId;
      }

      // Unchecked cast: a root of any type other than LinearLayout throws ClassCastException.
      return new ItemDoctorAppointBinding((LinearLayout) rootView, confirm, date, desc, layout1,
          weekday);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
