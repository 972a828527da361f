/*
 * Inflates or wraps the item_food layout, whose LinearLayout root holds four TextViews and one
 * ImageView, and exposes them as non-null final fields. Both inflate overloads delegate to bind.
 * bind finds each child by ID in a fixed order and stops at the first one that is missing.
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

public final class ItemFoodBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView amount;

  @NonNull
  public final TextView baodian;

  @NonNull
  public final TextView calorie;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView name;

  private ItemFoodBinding(@NonNull LinearLayout rootView, @NonNull TextView amount,
      @NonNull TextView baodian, @NonNull TextView calorie, @NonNull ImageView image,
      @NonNull TextView name) {
    this.rootView = rootView;
    this.amount = amount;
    this.baodian = baodian;
    this.calorie = calorie;
    this.image = image;
    this.name = name;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFoodBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root's layout params from the XML are not applied; callers that need
    // them should pass the container to the three-argument overload.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFoodBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_food, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFoodBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the ID that was not found.
    int id;
    // Each view that is found is kept in a local inside this block. Breaking out skips the
    // constructor call, so a partly found set of views is never wrapped in a binding.
    missingId: {
      id = R.id.amount;
      TextView amount = ViewBindings.findChildViewById(rootView, id);
      if (amount == null) {
        break missingId;
      }

      id = R.id.baodian;
      TextView baodian = ViewBindings.findChildViewById(rootView, id);
      if (baodian == null) {
        break missingId;
      }

      id = R.id.calorie;
      TextView calorie = ViewBindings.findChildViewById(rootView, id);
      if (calorie == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      // rootView must be a LinearLayout; otherwise this cast throws ClassCastException, and it
      // does so only after all five lookups have passed.
      return new ItemFoodBinding((LinearLayout) rootView, amount, baodian, calorie, image, name);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
