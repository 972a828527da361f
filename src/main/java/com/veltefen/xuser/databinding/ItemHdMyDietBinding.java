/*
 * Gives typed access to five children of one LinearLayout diet row: a delete ImageView, a heat
 * TextView, a RoundedImageView hint, a food ImageView and a name TextView. The inflate overloads
 * build item_hd_my_diet and hand the view to bind, which also accepts an existing view. bind tries
 * the five IDs in a fixed order and builds the binding only once every one is found; otherwise it
 * throws naming the first gap.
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

public final class ItemHdMyDietBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView hdMyDietFoodDelete;

  @NonNull
  public final TextView hdMyDietFoodHeat;

  /**
   * Typed as RoundedImageView, so the layout's view with this ID must be that class or a subclass
   * for the assignment in bind to succeed.
   */
  @NonNull
  public final RoundedImageView hdMyDietFoodHint;

  @NonNull
  public final ImageView hdMyDietFoodImg;

  @NonNull
  public final TextView hdMyDietFoodName;

  /**
   * Only bind calls this, so each field is set once from a view already checked for null.
   */
  private ItemHdMyDietBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView hdMyDietFoodDelete, @NonNull TextView hdMyDietFoodHeat,
      @NonNull RoundedImageView hdMyDietFoodHint, @NonNull ImageView hdMyDietFoodImg,
      @NonNull TextView hdMyDietFoodName) {
    this.rootView = rootView;
    this.hdMyDietFoodDelete = hdMyDietFoodDelete;
    this.hdMyDietFoodHeat = hdMyDietFoodHeat;
    this.hdMyDietFoodHint = hdMyDietFoodHint;
    this.hdMyDietFoodImg = hdMyDietFoodImg;
    this.hdMyDietFoodName = hdMyDietFoodName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHdMyDietBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHdMyDietBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent gives layout params only; attaching happens below when attachToParent is true, which
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.item_hd_my_diet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHdMyDietBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required child view that is missing.
    int id;
    missingId: {
      id = R.id.hd_my_diet_food_delete;
      ImageView hdMyDietFoodDelete = ViewBindings.findChildViewById(rootView, id);
      if (hdMyDietFoodDelete == null) {
        break missingId;
      }

      id = R.id.hd_my_diet_food_heat;
      TextView hdMyDietFoodHeat = ViewBindings.findChildViewById(rootView, id);
      if (hdMyDietFoodHeat == null) {
        break missingId;
      }

      id = R.id.hd_my_diet_food_hint;
      RoundedImageView hdMyDietFoodHint = ViewBindings.findChildViewById(rootView, id);
      if (hdMyDietFoodHint == null) {
        break missingId;
      }

      id = R.id.hd_my_diet_food_img;
      ImageView hdMyDietFoodImg = ViewBindings.findChildViewById(rootView, id);
      if (hdMyDietFoodImg == null) {
        break missingId;
      }

      id = R.id.hd_my_diet_food_name;
      TextView hdMyDietFoodName = ViewBindings.findChildViewById(rootView, id);
      if (hdMyDietFoodName == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not a LinearLayout.
      return new ItemHdMyDietBinding((LinearLayout) rootView, hdMyDietFoodDelete, hdMyDietFoodHeat,
          hdMyDietFoodHint, hdMyDietFoodImg, hdMyDietFoodName);
    }
    // With delete and heat present but the hint missing, id is R.id.hd_my_diet_food_hint here and
    // the img and name checks never run.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
