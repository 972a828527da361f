/*
 * Binds the item_doctor layout: a LinearLayout root with five image views and four text views,
 * each exposed as a final field. inflate produces the view tree, and bind resolves all nine
 * children by ID in field order before the constructor runs. A single missing child stops binding
 * at once with a NullPointerException naming it, so callers get either every reference or none.
 */
package com.veltefen.xuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltefen.xuser.R;

public final class ItemDoctorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView doctorAvator;

  @NonNull
  public final ImageView doctorCall;

  @NonNull
  public final ImageView doctorChat;

  @NonNull
  public final TextView doctorCheck;

  @NonNull
  public final ImageView doctorCode;

  @NonNull
  public final ImageView doctorMore;

  @NonNull
  public final TextView doctorName;

  @NonNull
  public final TextView doctorPoints;

  @NonNull
  public final TextView swmCheck;

  /**
   * Private, so instances only come from bind, which has already checked every argument for null.
   */
  private ItemDoctorBinding(@NonNull LinearLayout rootView, @NonNull ImageView doctorAvator,
      @NonNull ImageView doctorCall, @NonNull ImageView doctorChat, @NonNull TextView doctorCheck,
      @NonNull ImageView doctorCode, @NonNull ImageView doctorMore, @NonNull TextView doctorName,
      @NonNull TextView doctorPoints, @NonNull TextView swmCheck) {
    this.rootView = rootView;
    this.doctorAvator = doctorAvator;
    this.doctorCall = doctorCall;
    this.doctorChat = doctorChat;
    this.doctorCheck = doctorCheck;
    this.doctorCode = doctorCode;
    this.doctorMore = doctorMore;
    this.doctorName = doctorName;
    this.doctorPoints = doctorPoints;
    this.swmCheck = swmCheck;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDoctorBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for a detached inflate; the root must be added to a parent by the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDoctorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attaching happens below, when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.item_doctor, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDoctorBinding bind(@NonNull View rootView) {
    // A missing child view leaves the block and reports the ID that was not found.
    int id;
    missingId: {
      // Checks run in the same order as the fields. A layout lacking both doctorCode and swmCheck
      // reports doctorCode, the fifth lookup, and the remaining lookups are never made.
      id = R.id.doctorAvator;
      ImageView doctorAvator = ViewBindings.findChildViewById(rootView, id);
      if (doctorAvator == null) {
        break missingId;
      }

      id = R.id.doctorCall;
      ImageView doctorCall = ViewBindings.findChildViewById(rootView, id);
      if (doctorCall == null) {
        break missingId;
      }

      id = R.id.doctorChat;
      ImageView doctorChat = ViewBindings.findChildViewById(rootView, id);
      if (doctorChat == null) {
        break missingId;
      }

      id = R.id.doctorCheck;
      TextView doctorCheck = ViewBindings.findChildViewById(rootView, id);
      if (doctorCheck == null) {
        break missingId;
      }

      id = R.id.doctorCode;
      ImageView doctorCode = ViewBindings.findChildViewById(rootView, id);
      if (doctorCode == null) {
        break missingId;
      }

      id = R.id.doctorMore;
      ImageView doctorMore = ViewBindings.findChildViewById(rootView, id);
      if (doctorMore == null) {
        break missingId;
      }

      id = R.id.doctorName;
      TextView doctorName = ViewBindings.findChildViewById(rootView, id);
      if (doctorName == null) {
        break missingId;
      }

      id = R.id.doctorPoints;
      TextView doctorPoints = ViewBindings.findChildViewById(rootView, id);
      if (doctorPoints == null) {
        break missingId;
      }

      id = R.id.swmCheck;
      TextView swmCheck = ViewBindings.findChildViewById(rootView, id);
      if (swmCheck == null) {
        break missingId;
      }

      // Unchecked cast: a root that is not a LinearLayout throws ClassCastException here.
      return new ItemDoctorBinding((LinearLayout) rootView, doctorAvator, doctorCall, doctorChat,
          doctorCheck, doctorCode, doctorMore, doctorName, doctorPoints, swmCheck);
    }
    // getResourceName resolves id through the root's resources, giving the full resource name
    // rather than the raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
