/*
 * Wraps the item_doctor_patients_state layout: a LinearLayout root with a RoundedImageView named
 * avator, TextViews for the dates, weights, name and state, and ImageViews for like and
 * weightChange. inflate creates the views and calls bind. bind fetches the nine children by id in
 * a fixed order and builds the binding only if every lookup succeeds; otherwise it throws naming
 * the first missing id.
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

public final class ItemDoctorPatientsStateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RoundedImageView avator;

  @NonNull
  public final TextView dateDay;

  @NonNull
  public final TextView dateYear;

  @NonNull
  public final TextView firstWeight;

  @NonNull
  public final TextView lastWeight;

  /**
   * Here like is an ImageView, whereas the state-2 binding types the same id as a TextView. A
   * TextView with this id would fail the lookup's cast.
   */
  @NonNull
  public final ImageView like;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView state;

  @NonNull
  public final ImageView weightChange;

  /**
   * Only bind calls this, after every lookup has returned non-null views.
   */
  private ItemDoctorPatientsStateBinding(@NonNull LinearLayout rootView,
      @NonNull RoundedImageView avator, @NonNull TextView dateDay, @NonNull TextView dateYear,
      @NonNull TextView firstWeight, @NonNull TextView lastWeight, @NonNull ImageView like,
      @NonNull TextView name, @NonNull TextView state, @NonNull ImageView weightChange) {
    this.rootView = rootView;
    this.avator = avator;
    this.dateDay = dateDay;
    this.dateYear = dateYear;
    this.firstWeight = firstWeight;
    this.lastWeight = lastWeight;
    this.like = like;
    this.name = name;
    this.state = state;
    this.weightChange = weightChange;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDoctorPatientsStateBinding inflate(@NonNull LayoutInflater inflater) {
    // The root is inflated without a parent, so it gets no container layout params and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDoctorPatientsStateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is forced to false so parent only contributes layout params. The flag below adds the
    // view and needs a non-null parent when true.
    View root = inflater.inflate(R.layout.item_doctor_patients_state, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDoctorPatientsStateBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing id is reported.
    int id;
    missingId: {
      // Ids are checked alphabetically, from avator to weight_change. With both date_year and
      // state missing, date_year is reported because it is reached first.
      id = R.id.avator;
      RoundedImageView avator = ViewBindings.findChildViewById(rootView, id);
      if (avator == null) {
        break missingId;
      }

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

      id = R.id.last_weight;
      TextView lastWeight = ViewBindings.findChildViewById(rootView, id);
      if (lastWeight == null) {
        break missingId;
      }

      id = R.id.like;
      // The generic lookup casts the found view to ImageView. A view of another class under the
      // like id throws a ClassCastException here.
      ImageView like = ViewBindings.findChildViewById(rootView, id);
      if (like == null) {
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

      id = R.id.weight_change;
      ImageView weightChange = ViewBindings.findChildViewById(rootView, id);
      if (weightChange == null) {
        break missingId;
      }

      // The root is cast only after all children are found, so a non-LinearLayout root is rejected
      // here rather than earlier.
      return new ItemDoctorPatientsStateBinding((LinearLayout) rootView, avator, dateDay, dateYear,
          firstWeight, lastWeight, like, name, state, weightChange);
    }
    // id holds the id whose lookup failed. With only weight_change absent, the message ends with
    // id/weight_change.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
