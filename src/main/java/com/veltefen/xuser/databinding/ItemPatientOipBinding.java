/*
 * Binds the item_patient_oip layout to five TextView fields: days, name, price, state and time,
 * under a LinearLayout root. bind looks up each child by ID in that order and builds the binding
 * only when all five are found; otherwise it throws with the first missing ID.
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

public final class ItemPatientOipBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView days;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView price;

  @NonNull
  public final TextView state;

  @NonNull
  public final TextView time;

  private ItemPatientOipBinding(@NonNull LinearLayout rootView, @NonNull TextView days,
      @NonNull TextView name, @NonNull TextView price, @NonNull TextView state,
      @NonNull TextView time) {
    this.rootView = rootView;
    this.days = days;
    this.name = name;
    this.price = price;
    this.state = state;
    this.time = time;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPatientOipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The view is inflated detached, with attachToRoot false, and added by addView only if
   * attachToParent is true. That path needs a non-null parent.
   */
  @NonNull
  public static ItemPatientOipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_patient_oip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPatientOipBinding bind(@NonNull View rootView) {
    int id;
    // Setting id before each lookup means a break carries the ID of the failing view out of the
    // block. For example, if price is absent, id is R.id.price and the message names it.
    missingId: {
      id = R.id.days;
      // findChildViewById returns null when the root is not a ViewGroup, so a non-container root
      // fails here with days reported.
      TextView days = ViewBindings.findChildViewById(rootView, id);
      if (days == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.price;
      TextView price = ViewBindings.findChildViewById(rootView, id);
      if (price == null) {
        break missingId;
      }

      id = R.id.state;
      TextView state = ViewBindings.findChildViewById(rootView, id);
      if (state == null) {
        break missingId;
      }

      id = R.id.time;
      TextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      // The LinearLayout cast happens only after every lookup has passed. A root of another class
      // therefore throws ClassCastException here instead of the missing-view exception.
      return new ItemPatientOipBinding((LinearLayout) rootView, days, name, price, state, time);
    }
    // Only a break reaches this point. getResourceName converts the id into a readable resource
    // name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
