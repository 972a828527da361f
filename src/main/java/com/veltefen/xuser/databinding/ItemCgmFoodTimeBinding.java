/*
 * Binds the item_cgm_food_time layout: inflate creates the view tree, and bind maps its root and
 * one text child into this holder, throwing if the child is missing.
 */
package com.veltefen.xuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.shape.layout.ShapeLinearLayout;
import com.veltefen.xuser.R;

public final class ItemCgmFoodTimeBinding implements ViewBinding {
  @NonNull
  private final ShapeLinearLayout rootView;

  @NonNull
  public final ShapeLinearLayout slCheck;

  @NonNull
  public final TextView tvName;

  private ItemCgmFoodTimeBinding(@NonNull ShapeLinearLayout rootView,
      @NonNull ShapeLinearLayout slCheck, @NonNull TextView tvName) {
    this.rootView = rootView;
    this.slCheck = slCheck;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public ShapeLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCgmFoodTimeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCgmFoodTimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_cgm_food_time, parent, false);
    // With attachToParent true, a null parent fails at addView; the inflater used parent only for
    // layout params.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCgmFoodTimeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // slCheck is the root cast to ShapeLinearLayout, so it and getRoot return the same object;
      // needing no lookup, it cannot trigger the missing-ID path.
      ShapeLinearLayout slCheck = (ShapeLinearLayout) rootView;

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      return new ItemCgmFoodTimeBinding((ShapeLinearLayout) rootView, slCheck, tvName);
    }
    // id still holds the tv_name ID here, because that is the only lookup that can break out.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
