/*
 * Gives typed access to the views of the activity_sports_count layout, whose root is a
 * LinearLayout holding four text views, the sport_add button and the sport_count_list list. Both
 * inflate overloads build the view tree and hand its root to bind. bind looks up each required
 * child by id and either returns a binding or throws, naming the first id it could not find. The
 * binding keeps only these final view references.
 */
package com.veltefen.xuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltefen.xuser.R;

public final class ActivitySportsCountBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView goalSteps;

  @NonNull
  public final Button sportAdd;

  @NonNull
  public final ListView sportCountList;

  @NonNull
  public final TextView sportDate;

  @NonNull
  public final TextView sportSteps;

  @NonNull
  public final TextView sportTotalHeat;

  private ActivitySportsCountBinding(@NonNull LinearLayout rootView, @NonNull TextView goalSteps,
      @NonNull Button sportAdd, @NonNull ListView sportCountList, @NonNull TextView sportDate,
      @NonNull TextView sportSteps, @NonNull TextView sportTotalHeat) {
    this.rootView = rootView;
    this.goalSteps = goalSteps;
    this.sportAdd = sportAdd;
    this.sportCountList = sportCountList;
    this.sportDate = sportDate;
    this.sportSteps = sportSteps;
    this.sportTotalHeat = sportTotalHeat;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySportsCountBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root takes no container layout params and is not attached, so the caller
    // must add getRoot() somewhere itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySportsCountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false stops the inflater from attaching, so parent only supplies layout params; when
    // attachToParent is true, parent must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.activity_sports_count, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySportsCountBinding bind(@NonNull View rootView) {
    // On the first missing view, break out and report its id.
    int id;
    // Lookup order decides which id is reported: if sport_add and sport_date are both absent, the
    // message names sport_add.
    missingId: {
      id = R.id.goal_steps;
      TextView goalSteps = ViewBindings.findChildViewById(rootView, id);
      if (goalSteps == null) {
        break missingId;
      }

      id = R.id.sport_add;
      Button sportAdd = ViewBindings.findChildViewById(rootView, id);
      if (sportAdd == null) {
        break missingId;
      }

      id = R.id.sport_count_list;
      ListView sportCountList = ViewBindings.findChildViewById(rootView, id);
      if (sportCountList == null) {
        break missingId;
      }

      id = R.id.sport_date;
      TextView sportDate = ViewBindings.findChildViewById(rootView, id);
      if (sportDate == null) {
        break missingId;
      }

      id = R.id.sport_steps;
      TextView sportSteps = ViewBindings.findChildViewById(rootView, id);
      if (sportSteps == null) {
        break missingId;
      }

      id = R.id.sport_total_heat;
      TextView sportTotalHeat = ViewBindings.findChildViewById(rootView, id);
      if (sportTotalHeat == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout; any other root type raises
      // ClassCastException here instead.
      return new ActivitySportsCountBinding((LinearLayout) rootView, goalSteps, sportAdd,
          sportCountList, sportDate, sportSteps, sportTotalHeat);
    }
    // Each step sets id before searching, so id still holds the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
