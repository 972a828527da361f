/*
 * Binds the views of the activity_diet_food_show layout to typed fields, so callers need no
 * per-view lookups. Both inflate overloads end in bind. bind finds each required view under the
 * root, casts the root to RelativeLayout and passes everything to the private constructor. A
 * binding therefore exists only when all six views were found. The fields are final and set once,
 * so each instance holds fixed references into one inflated tree.
 */
package com.veltefen.xuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltefen.xuser.R;

public final class ActivityDietFoodShowBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView hdDietFoodShowCaluli;

  @NonNull
  public final TextView hdDietFoodShowCaluliUnit;

  @NonNull
  public final Button hdDietFoodShowLeftButton;

  @NonNull
  public final ListView hdDietFoodShowListview;

  @NonNull
  public final TextView hdDietFoodShowName;

  @NonNull
  public final LinearLayout hdDietFoodShowTitle;

  /**
   * Private, so bind is the only way to build an instance, and it receives views that have already
   * been checked for null.
   */
  private ActivityDietFoodShowBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView hdDietFoodShowCaluli, @NonNull TextView hdDietFoodShowCaluliUnit,
      @NonNull Button hdDietFoodShowLeftButton, @NonNull ListView hdDietFoodShowListview,
      @NonNull TextView hdDietFoodShowName, @NonNull LinearLayout hdDietFoodShowTitle) {
    this.rootView = rootView;
    this.hdDietFoodShowCaluli = hdDietFoodShowCaluli;
    this.hdDietFoodShowCaluliUnit = hdDietFoodShowCaluliUnit;
    this.hdDietFoodShowLeftButton = hdDietFoodShowLeftButton;
    this.hdDietFoodShowListview = hdDietFoodShowListview;
    this.hdDietFoodShowName = hdDietFoodShowName;
    this.hdDietFoodShowTitle = hdDietFoodShowTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDietFoodShowBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDietFoodShowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root; attaching is
    // left to the next step. With attachToParent true the parent must not be null, or addView
    // throws.
    View root = inflater.inflate(R.layout.activity_diet_food_show, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDietFoodShowBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id still held in "id".
    int id;
    missingId: {
      // Lookups run in a fixed order, caluli first and title last. findChildViewById searches the
      // views under rootView, so an id set on rootView itself does not match.
      id = R.id.hd_diet_food_show_caluli;
      TextView hdDietFoodShowCaluli = ViewBindings.findChildViewById(rootView, id);
      if (hdDietFoodShowCaluli == null) {
        break missingId;
      }

      id = R.id.hd_diet_food_show_caluli_unit;
      TextView hdDietFoodShowCaluliUnit = ViewBindings.findChildViewById(rootView, id);
      if (hdDietFoodShowCaluliUnit == null) {
        break missingId;
      }

      id = R.id.hd_diet_food_show_left_button;
      Button hdDietFoodShowLeftButton = ViewBindings.findChildViewById(rootView, id);
      if (hdDietFoodShowLeftButton == null) {
        break missingId;
      }

      id = R.id.hd_diet_food_show_listview;
      ListView hdDietFoodShowListview = ViewBindings.findChildViewById(rootView, id);
      if (hdDietFoodShowListview == null) {
        break missingId;
      }

      id = R.id.hd_diet_food_show_name;
      TextView hdDietFoodShowName = ViewBindings.findChildViewById(rootView, id);
      if (hdDietFoodShowName == null) {
        break missingId;
      }

      id = R.id.hd_diet_food_show_title;
      LinearLayout hdDietFoodShowTitle = ViewBindings.findChildViewById(rootView, id);
      if (hdDietFoodShowTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a RelativeLayout, for example when
      // bind is handed the root of another layout.
      return new ActivityDietFoodShowBinding((RelativeLayout) rootView, hdDietFoodShowCaluli,
          hdDietFoodShowCaluliUnit, hdDietFoodShowLeftButton, hdDietFoodShowListview,
          hdDietFoodShowName, hdDietFoodShowTitle);
    }
    // Reached only through a break. If both caluli views are missing, id still holds
    // hd_diet_food_show_caluli, because that is checked first, so the message names that one.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
