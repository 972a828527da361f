/*
 * Wraps the item_doctor_patients_list layout: a LinearLayout root holding date, weight, name and
 * state TextViews, a RoundedImageView avatar, two ImageViews and a divider. inflate creates the
 * tree and calls bind. bind resolves ten children by id in a fixed order and, only when all are
 * found, passes them with the root to the private constructor. The first missing id ends the
 * search and becomes the text of a NullPointerException.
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
import com.daltenex.widgets.roundedimageview.RoundedImageView;

public final class ItemDoctorPatientsListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView dateDay;

  @NonNull
  public final TextView dateYear;

  @NonNull
  public final TextView firstWeight;

  @NonNull
  public final RoundedImageView ivAvatar;

  @NonNull
  public final ImageView ivLike;

  @NonNull
  public final TextView lastWeight;

  @NonNull
  public final TextView state;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final View viewDivider;

  @NonNull
  public final ImageView weightChange;

  /**
   * Private; bind is the single caller, so no field is ever null once an instance exists.
   */
  private ItemDoctorPatientsListBinding(@NonNull LinearLayout rootView, @NonNull TextView dateDay,
      @NonNull TextView dateYear, @NonNull TextView firstWeight, @NonNull RoundedImageView ivAvatar,
      @NonNull ImageView ivLike, @NonNull TextView lastWeight, @NonNull TextView state,
      @NonNull TextView tvName, @NonNull View viewDivider, @NonNull ImageView weightChange) {
    this.rootView = rootView;
    this.dateDay = dateDay;
    this.dateYear = dateYear;
    this.firstWeight = firstWeight;
    this.ivAvatar = ivAvatar;
    this.ivLike = ivLike;
    this.lastWeight = lastWeight;
    this.state = state;
    this.tvName = tvName;
    this.viewDivider = viewDivider;
    this.weightChange = weightChange;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDoctorPatientsListBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no container layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDoctorPatientsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but attach set to false applies parent's layout params while
    // leaving the addView decision to the flag. A true flag with a null parent fails at addView.
    View root = inflater.inflate(R.layout.item_doctor_patients_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDoctorPatientsListBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing id is reported.
    int id;
    missingId: {
      // The ten lookups run in alphabetical order of their ids. That order decides which id is
      // reported when several are absent. For example, with both iv_like and tv_name missing,
      // iv_like is checked first and is the one named.
      id = R.id.date_day;
      TextView dateDay = ViewBindings.findChildViewById(rootView, id);
      if (dateDay == null) {
        break missingId;
      }

      id = R.id.date_year;
      TextView dateYear = ViewBindings.findChildViewById(rootView, id);
      if (dateYear == null) {
        break missingId;
      }

      id = R.id.first_weight;
      TextView firstWeight = ViewBindings.findChildViewById(rootView, id);
      if (firstWeight == null) {
        break missingId;
      }

      id = R.id.iv_avatar;
      // The generic lookup casts to RoundedImageView. A view with this id of another class throws
      // a ClassCastException here rather than falling through to the missing-id path.
      RoundedImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.iv_like;
      ImageView ivLike = ViewBindings.findChildViewById(rootView, id);
      if (ivLike == null) {
        break missingId;
      }

      id = R.id.last_weight;
      TextView lastWeight = ViewBindings.findChildViewById(rootView, id);
      if (lastWeight == null) {
        break missingId;
      }

      id = R.id.state;
      TextView state = ViewBindings.findChildViewById(rootView, id);
      if (state == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.view_divider;
      View viewDivider = ViewBindings.findChildViewById(rootView, id);
      if (viewDivider == null) {
        break missingId;
      }

      id = R.id.weight_change;
      ImageView weightChange = ViewBindings.findChildViewById(rootView, id);
      if (weightChange == null) {
        break missingId;
      }

      // The root is cast only after every child is found. A non-LinearLayout root with all ten
      // children present therefore fails here, not at a lookup.
      return new ItemDoctorPatientsListBinding((LinearLayout) rootView, dateDay, dateYear,
          firstWeight, ivAvatar, ivLike, lastWeight, state, tvName, viewDivider, weightChange);
    }
    // id holds the last id assigned. With only weight_change missing, all nine earlier checks pass
    // and the message ends with id/weight_change.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
