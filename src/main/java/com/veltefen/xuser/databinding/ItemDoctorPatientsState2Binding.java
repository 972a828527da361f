/*
 * Wraps the item_doctor_patients_state_2 layout: a LinearLayout root with a RoundedImageView named
 * avator, seven TextViews including like, and a weightChange ImageView. inflate builds the tree
 * and calls bind. bind looks up nine children by id in alphabetical order and constructs the
 * binding only when all exist. Otherwise it throws with the first missing id's resource name.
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

public final class ItemDoctorPatientsState2Binding implements ViewBinding {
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
   * like is a TextView in this layout, so a view with the like id that is not a TextView fails the
   * lookup's cast with a ClassCastException.
   */
  @NonNull
  public final TextView like;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView state;

  @NonNull
  public final ImageView weightChange;

  /**
   * Private and called only from bind, after all nine lookups have succeeded.
   */
  private ItemDoctorPatientsState2Binding(@NonNull LinearLayout rootView,
      @NonNull RoundedImageView avator, @NonNull TextView dateDay, @NonNull TextView dateYear,
      @NonNull TextView firstWeight, @NonNull TextView lastWeight, @NonNull TextView like,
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
  public static ItemDoctorPatientsState2Binding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root has no container layout params and is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDoctorPatientsState2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, when given, supplies layout params only. Attaching happens below, and a true flag
    // requires parent to be non-null.
    View root = inflater.inflate(R.layout.item_doctor_patients_state_2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDoctorPatientsState2Binding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing id is reported.
    int id;
    missingId: {
      // Lookup order is avator, date_day, date_year, first_weight, last_weight, like, name, state,
      // weight_change. When several ids are missing, the earliest in this order is the one
      // reported.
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
      // The generic lookup checks the found view against TextView here. An ImageView carrying this
      // id would throw a ClassCastException rather than reach the missing-id message.
      TextView like = ViewBindings.findChildViewById(rootView, id);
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

      // The root cast comes last, so a non-LinearLayout root is rejected only after every child
      // has been found.
      return new ItemDoctorPatientsState2Binding((LinearLayout) rootView, avator, dateDay, dateYear,
          firstWeight, lastWeight, like, name, state, weightChange);
    }
    // For example, if name and state are both missing, the block exits at name, so id equals
    // R.id.name and the message ends with id/name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
