/*
 * Gives typed access to the nine child views of one LinearLayout food row: two nested
 * LinearLayouts, five TextViews and two ImageViews. The inflate overloads build item_hd_diet_food
 * and pass the view to bind, which also accepts an existing view. bind looks up the children in a
 * fixed order and builds the binding only after every lookup succeeds, so a returned binding never
 * holds a null field.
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

public final class ItemHdDietFoodBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout baodianlayout;

  @NonNull
  public final TextView hdDietFoodBaodian;

  @NonNull
  public final TextView hdDietFoodBaodianUnit;

  @NonNull
  public final TextView hdDietFoodHeat;

  @NonNull
  public final TextView hdDietFoodHeatUnit;

  @NonNull
  public final ImageView hdDietFoodImg;

  @NonNull
  public final TextView hdDietFoodName;

  /**
   * Held as non-null like the others; bind throws rather than leave it unset if the layout lacks
   * this ID.
   */
  @NonNull
  public final ImageView hdDietFoodRedPoint;

  @NonNull
  public final LinearLayout heatlayout;

  /**
   * Private; every field is assigned once here and only bind calls it, after all nine lookups
   * succeed.
   */
  private ItemHdDietFoodBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout baodianlayout, @NonNull TextView hdDietFoodBaodian,
      @NonNull TextView hdDietFoodBaodianUnit, @NonNull TextView hdDietFoodHeat,
      @NonNull TextView hdDietFoodHeatUnit, @NonNull ImageView hdDietFoodImg,
      @NonNull TextView hdDietFoodName, @NonNull ImageView hdDietFoodRedPoint,
      @NonNull LinearLayout heatlayout) {
    this.rootView = rootView;
    this.baodianlayout = baodianlayout;
    this.hdDietFoodBaodian = hdDietFoodBaodian;
    this.hdDietFoodBaodianUnit = hdDietFoodBaodianUnit;
    this.hdDietFoodHeat = hdDietFoodHeat;
    this.hdDietFoodHeatUnit = hdDietFoodHeatUnit;
    this.hdDietFoodImg = hdDietFoodImg;
    this.hdDietFoodName = hdDietFoodName;
    this.hdDietFoodRedPoint = hdDietFoodRedPoint;
    this.heatlayout = heatlayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent, so the row is returned detached and no parent's layout params are
   * applied to it.
   */
  @NonNull
  public static ItemHdDietFoodBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHdDietFoodBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is always false here; the parent's layout params are applied by the inflater, and
    // addView below runs only when attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.item_hd_diet_food, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHdDietFoodBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required child view that is missing.
    int id;
    missingId: {
      // The order of these lookups is the order of the checks; reordering them changes which ID an
      // error reports when several are missing.
      id = R.id.baodianlayout;
      LinearLayout baodianlayout = ViewBindings.findChildViewById(rootView, id);
      if (baodianlayout == null) {
        break missingId;
      }

      id = R.id.hd_diet_food_baodian;
      TextView hdDietFoodBaodian = ViewBindings.findChildViewById(rootView, id);
      if (hdDietFoodBaodian == null) {
        break missingId;
      }

      id = R.id.hd_diet_food_baodian_unit;
      TextView hdDietFoodBaodianUnit = ViewBindings.findChildViewById(rootView, id);
      if (hdDietFoodBaodianUnit == null) {
        break missingId;
      }

      id = R.id.hd_diet_food_heat;
      TextView hdDietFoodHeat = ViewBindings.findChildViewById(rootView, id);
      if (hdDietFoodHeat == null) {
        break missingId;
      }

      id = R.id.hd_diet_food_heat_unit;
      TextView hdDietFoodHeatUnit = ViewBindings.findChildViewById(rootView, id);
      if (hdDietFoodHeatUnit == null) {
        break missingId;
      }

      id = R.id.hd_diet_food_img;
      ImageView hdDietFoodImg = ViewBindings.findChildViewById(rootView, id);
      if (hdDietFoodImg == null) {
        break missingId;
      }

      id = R.id.hd_diet_food_name;
      TextView hdDietFoodName = ViewBindings.findChildViewById(rootView, id);
      if (hdDietFoodName == null) {
        break missingId;
      }

      id = R.id.hd_diet_food_red_point;
      ImageView hdDietFoodRedPoint = ViewBindings.findChildViewById(rootView, id);
      if (hdDietFoodRedPoint == null) {
        break missingId;
      }

      id = R.id.heatlayout;
      LinearLayout heatlayout = ViewBindings.findChildViewById(rootView, id);
      if (heatlayout == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not a LinearLayout, after all nine children were
      // found.
      return new ItemHdDietFoodBinding((LinearLayout) rootView, baodianlayout, hdDietFoodBaodian,
          hdDietFoodBaodianUnit, hdDietFoodHeat, hdDietFoodHeatUnit, hdDietFoodImg, hdDietFoodName,
          hdDietFoodRedPoint, heatlayout);
    }
    // Example: if only hd_diet_food_img and heatlayout are missing, the block exits at the img
    // check with id equal to R.id.hd_diet_food_img, and the message names that ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
