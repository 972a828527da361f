/*
 * Wraps the item_doctor_service layout: a LinearLayout root holding a RoundedImageView named
 * avator and days, name and state TextViews. inflate creates the tree and hands the root to bind.
 * bind resolves the four children by id in order and builds the binding only when all are present;
 * otherwise it throws naming the first missing id.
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
import com.daltenex.widgets.roundedimageview.RoundedImageView;

public final class ItemDoctorServiceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RoundedImageView avator;

  @NonNull
  public final TextView days;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView state;

  /**
   * Private; bind is the only caller and has checked every argument for null.
   */
  private ItemDoctorServiceBinding(@NonNull LinearLayout rootView,
      @NonNull RoundedImageView avator, @NonNull TextView days, @NonNull TextView name,
      @NonNull TextView state) {
    this.rootView = rootView;
    this.avator = avator;
    this.days = days;
    this.name = name;
    this.state = state;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDoctorServiceBinding inflate(@NonNull LayoutInflater inflater) {
    // The root is inflated with no parent, so it gets no container layout params and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDoctorServiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false applies its layout params without adding the view. The flag
    // below adds it and needs a non-null parent when true.
    View root = inflater.inflate(R.layout.item_doctor_service, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDoctorServiceBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing id is reported.
    int id;
    missingId: {
      id = R.id.avator;
      // The generic lookup casts to RoundedImageView, so a view of another type with the avator id
      // throws a ClassCastException instead of the missing-view error.
      RoundedImageView avator = ViewBindings.findChildViewById(rootView, id);
      if (avator == null) {
        break missingId;
      }

      id = R.id.days;
      TextView days = ViewBindings.findChildViewById(rootView, id);
      if (days == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.state;
      TextView state = ViewBindings.findChildViewById(rootView, id);
      if (state == null) {
        break missingId;
      }

      // The root is cast only after all four children are found, so a non-LinearLayout root is
      // rejected here.
      return new ItemDoctorServiceBinding((LinearLayout) rootView, avator, days, name, state);
    }
    // For example, if days and state are both missing, days is checked first, so id is R.id.days
    // and the message ends with id/days.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
