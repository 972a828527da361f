/*
 * Wraps the activity_sports_detail layout and exposes ten child views of a LinearLayout root as
 * public final fields: two ImageViews, the health_sports_delete_record button, EditText fields for
 * health_sports_kaluli and health_sports_time, several TextViews, a LinearLayout and a FlowLayout.
 * Inflation runs the layout through a LayoutInflater and then through bind. bind checks each child
 * in turn and constructs the binding only after all ten are found. When a child is missing, bind
 * stops at it and throws with its resource name, so the caller gets no binding.
 */
package com.veltefen.xuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltefen.xuser.R;
import com.daltenex.widgets.flowlayout.FlowLayout;

public final class ActivitySportsDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView addSportToCollection;

  @NonNull
  public final Button healthSportsDeleteRecord;

  @NonNull
  public final ImageView healthSportsImage;

  @NonNull
  public final EditText healthSportsKaluli;

  @NonNull
  public final TextView healthSportsName;

  @NonNull
  public final LinearLayout healthSportsStartTime;

  @NonNull
  public final EditText healthSportsTime;

  @NonNull
  public final TextView healthSportsTimeText;

  @NonNull
  public final TextView healthSportsWorning;

  @NonNull
  public final FlowLayout imageList;

  /**
   * Callers cannot construct this directly; bind is the only path, and it passes only non-null
   * views.
   */
  private ActivitySportsDetailBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView addSportToCollection, @NonNull Button healthSportsDeleteRecord,
      @NonNull ImageView healthSportsImage, @NonNull EditText healthSportsKaluli,
      @NonNull TextView healthSportsName, @NonNull LinearLayout healthSportsStartTime,
      @NonNull EditText healthSportsTime, @NonNull TextView healthSportsTimeText,
      @NonNull TextView healthSportsWorning, @NonNull FlowLayout imageList) {
    this.rootView = rootView;
    this.addSportToCollection = addSportToCollection;
    this.healthSportsDeleteRecord = healthSportsDeleteRecord;
    this.healthSportsImage = healthSportsImage;
    this.healthSportsKaluli = healthSportsKaluli;
    this.healthSportsName = healthSportsName;
    this.healthSportsStartTime = healthSportsStartTime;
    this.healthSportsTime = healthSportsTime;
    this.healthSportsTimeText = healthSportsTimeText;
    this.healthSportsWorning = healthSportsWorning;
    this.imageList = imageList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySportsDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySportsDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false and then calling addView separately still attaches the
    // view, but lets bind receive the layout root itself rather than the parent. parent must be
    // non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_sports_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySportsDetailBinding bind(@NonNull View rootView) {
    // On the first missing view, break out and report its id.
    int id;
    // The ten lookups run in field order, and any null breaks out at once, so later ids are never
    // searched; for example, a missing health_sports_image stops the lookups before
    // health_sports_kaluli is searched.
    missingId: {
      id = R.id.addSportToCollection;
      ImageView addSportToCollection = ViewBindings.findChildViewById(rootView, id);
      if (addSportToCollection == null) {
        break missingId;
      }

      id = R.id.health_sports_delete_record;
      // findChildViewById is generic, so a view of another class at health_sports_delete_record
      // fails this assignment with ClassCastException rather than returning null.
      Button healthSportsDeleteRecord = ViewBindings.findChildViewById(rootView, id);
      if (healthSportsDeleteRecord == null) {
        break missingId;
      }

      id = R.id.health_sports_image;
      ImageView healthSportsImage = ViewBindings.findChildViewById(rootView, id);
      if (healthSportsImage == null) {
        break missingId;
      }

      id = R.id.health_sports_kaluli;
      EditText healthSportsKaluli = ViewBindings.findChildViewById(rootView, id);
      if (healthSportsKaluli == null) {
        break missingId;
      }

      id = R.id.health_sports_name;
      TextView healthSportsName = ViewBindings.findChildViewById(rootView, id);
      if (healthSportsName == null) {
        break missingId;
      }

      id = R.id.health_sports_start_time;
      LinearLayout healthSportsStartTime = ViewBindings.findChildViewById(rootView, id);
      if (healthSportsStartTime == null) {
        break missingId;
      }

      id = R.id.health_sports_time;
      EditText healthSportsTime = ViewBindings.findChildViewById(rootView, id);
      if (healthSportsTime == null) {
        break missingId;
      }

      id = R.id.health_sports_time_text;
      TextView healthSportsTimeText = ViewBindings.findChildViewById(rootView, id);
      if (healthSportsTimeText == null) {
        break missingId;
      }

      id = R.id.health_sports_worning;
      TextView healthSportsWorning = ViewBindings.findChildViewById(rootView, id);
      if (healthSportsWorning == null) {
        break missingId;
      }

      id = R.id.imageList;
      FlowLayout imageList = ViewBindings.findChildViewById(rootView, id);
      if (imageList == null) {
        break missingId;
      }

      // All ten views are non-null here; the LinearLayout cast fails with ClassCastException if
      // the inflated root has another type.
      return new ActivitySportsDetailBinding((LinearLayout) rootView, addSportToCollection,
          healthSportsDeleteRecord, healthSportsImage, healthSportsKaluli, healthSportsName,
          healthSportsStartTime, healthSportsTime, healthSportsTimeText, healthSportsWorning,
          imageList);
    }
    // getResourceName maps the integer id kept from the failed step to its package-qualified name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
