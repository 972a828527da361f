/*
 * Gives typed access to the five views of the item_hd_user_food layout: two images and three text
 * views under a LinearLayout root. inflate creates the view tree and hands it to bind. bind looks
 * each child up by id in a fixed order and either builds a binding holding all five or throws
 * naming the first missing id. The binding only holds references and sets no view content.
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

public final class ItemHdUserFoodBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView hdDietUserFoodEditImage;

  @NonNull
  public final TextView hdDietUserFoodHeat;

  @NonNull
  public final TextView hdDietUserFoodHeatUnit;

  @NonNull
  public final ImageView hdDietUserFoodImg;

  @NonNull
  public final TextView hdDietUserFoodName;

  private ItemHdUserFoodBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView hdDietUserFoodEditImage, @NonNull TextView hdDietUserFoodHeat,
      @NonNull TextView hdDietUserFoodHeatUnit, @NonNull ImageView hdDietUserFoodImg,
      @NonNull TextView hdDietUserFoodName) {
    this.rootView = rootView;
    this.hdDietUserFoodEditImage = hdDietUserFoodEditImage;
    this.hdDietUserFoodHeat = hdDietUserFoodHeat;
    this.hdDietUserFoodHeatUnit = hdDietUserFoodHeatUnit;
    this.hdDietUserFoodImg = hdDietUserFoodImg;
    this.hdDietUserFoodName = hdDietUserFoodName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHdUserFoodBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a container and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHdUserFoodBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false here so the view is added only when attachToParent asks for it. parent must
    // then be non-null, because addView is called on it.
    View root = inflater.inflate(R.layout.item_hd_user_food, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHdUserFoodBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so the first missing view can be reported.
    int id;
    // The lookups run in field order: edit image, heat, heat unit, image, name. A break at any
    // step skips the remaining lookups.
    missingId: {
      id = R.id.hd_diet_user_food_edit_image;
      ImageView hdDietUserFoodEditImage = ViewBindings.findChildViewById(rootView, id);
      if (hdDietUserFoodEditImage == null) {
        break missingId;
      }

      id = R.id.hd_diet_user_food_heat;
      TextView hdDietUserFoodHeat = ViewBindings.findChildViewById(rootView, id);
      if (hdDietUserFoodHeat == null) {
        break missingId;
      }

      id = R.id.hd_diet_user_food_heat_unit;
      TextView hdDietUserFoodHeatUnit = ViewBindings.findChildViewById(rootView, id);
      if (hdDietUserFoodHeatUnit == null) {
        break missingId;
      }

      id = R.id.hd_diet_user_food_img;
      ImageView hdDietUserFoodImg = ViewBindings.findChildViewById(rootView, id);
      if (hdDietUserFoodImg == null) {
        break missingId;
      }

      id = R.id.hd_diet_user_food_name;
      TextView hdDietUserFoodName = ViewBindings.findChildViewById(rootView, id);
      if (hdDietUserFoodName == null) {
        break missingId;
      }

      // Casting requires the root to be a LinearLayout.
      return new ItemHdUserFoodBinding((LinearLayout) rootView, hdDietUserFoodEditImage,
          hdDietUserFoodHeat, hdDietUserFoodHeatUnit, hdDietUserFoodImg, hdDietUserFoodName);
    }
    // With heat present but heat unit absent, id is hd_diet_user_food_heat_unit here, and that
    // name goes into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
