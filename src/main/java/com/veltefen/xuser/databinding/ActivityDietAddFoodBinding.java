/*
 * Wraps the activity_diet_add_food layout in a holder whose public fields point at its five child
 * views. inflate builds the view tree and passes its root to bind, which finds each child by id
 * and either returns a holder or throws on the first id it cannot find; the holder keeps no other
 * state.
 */
package com.veltefen.xuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltefen.xuser.R;

public final class ActivityDietAddFoodBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText hdDietAddFoodHeat;

  @NonNull
  public final ImageView hdDietAddFoodImage;

  @NonNull
  public final EditText hdDietAddFoodName;

  @NonNull
  public final Button hdDietAddFoodSaveButton;

  @NonNull
  public final EditText hdDietAddFoodUnit;

  private ActivityDietAddFoodBinding(@NonNull LinearLayout rootView,
      @NonNull EditText hdDietAddFoodHeat, @NonNull ImageView hdDietAddFoodImage,
      @NonNull EditText hdDietAddFoodName, @NonNull Button hdDietAddFoodSaveButton,
      @NonNull EditText hdDietAddFoodUnit) {
    this.rootView = rootView;
    this.hdDietAddFoodHeat = hdDietAddFoodHeat;
    this.hdDietAddFoodImage = hdDietAddFoodImage;
    this.hdDietAddFoodName = hdDietAddFoodName;
    this.hdDietAddFoodSaveButton = hdDietAddFoodSaveButton;
    this.hdDietAddFoodUnit = hdDietAddFoodUnit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDietAddFoodBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDietAddFoodBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false and adding the view afterwards makes inflate return the
    // layout's own root rather than the parent, while the parent still supplies layout params;
    // attachToParent true needs a non-null parent, since addView is called on it.
    View root = inflater.inflate(R.layout.activity_diet_add_food, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDietAddFoodBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    // Any break skips the return and falls to the throw, with id holding the failed lookup's id;
    // if both the name and unit views are absent, the name lookup fails first and the unit is
    // never checked.
    missingId: {
      id = R.id.hd_diet_add_food_heat;
      EditText hdDietAddFoodHeat = ViewBindings.findChildViewById(rootView, id);
      if (hdDietAddFoodHeat == null) {
        break missingId;
      }

      id = R.id.hd_diet_add_food_image;
      ImageView hdDietAddFoodImage = ViewBindings.findChildViewById(rootView, id);
      if (hdDietAddFoodImage == null) {
        break missingId;
      }

      id = R.id.hd_diet_add_food_name;
      EditText hdDietAddFoodName = ViewBindings.findChildViewById(rootView, id);
      if (hdDietAddFoodName == null) {
        break missingId;
      }

      id = R.id.hd_diet_add_food_save_button;
      Button hdDietAddFoodSaveButton = ViewBindings.findChildViewById(rootView, id);
      if (hdDietAddFoodSaveButton == null) {
        break missingId;
      }

      id = R.id.hd_diet_add_food_unit;
      EditText hdDietAddFoodUnit = ViewBindings.findChildViewById(rootView, id);
      if (hdDietAddFoodUnit == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a LinearLayout; any other root throws
      // ClassCastException here even when every child was found.
      return new ActivityDietAddFoodBinding((LinearLayout) rootView, hdDietAddFoodHeat,
          hdDietAddFoodImage, hdDietAddFoodName, hdDietAddFoodSaveButton, hdDietAddFoodUnit);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message names the first missing id in lookup order, e.g. "Missing required view with ID:
    // com.veltefen.xuser:id/hd_diet_add_food_name".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
