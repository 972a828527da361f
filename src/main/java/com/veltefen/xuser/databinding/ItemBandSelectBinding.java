/*
 * Binds the item_band_select layout, whose root is a ConstraintLayout. inflate builds the layout,
 * and bind finds five children in order: two TextViews, a Button, an ImageView, then one more
 * TextView. If any is missing, bind reports the first missing one by resource name. getRoot
 * returns that ConstraintLayout, and the private constructor sets each field once.
 */
package com.veltefen.xuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltefen.xuser.R;

public final class ItemBandSelectBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView bandModel;

  @NonNull
  public final TextView bandName;

  /**
   * Typed Button, so the view with ID btn_bind must be a Button or subclass, or bind throws
   * ClassCastException.
   */
  @NonNull
  public final Button btnBind;

  @NonNull
  public final ImageView imgBand;

  @NonNull
  public final TextView lbModel;

  private ItemBandSelectBinding(@NonNull ConstraintLayout rootView, @NonNull TextView bandModel,
      @NonNull TextView bandName, @NonNull Button btnBind, @NonNull ImageView imgBand,
      @NonNull TextView lbModel) {
    this.rootView = rootView;
    this.bandModel = bandModel;
    this.bandName = bandName;
    this.btnBind = btnBind;
    this.imgBand = imgBand;
    this.lbModel = lbModel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBandSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null. When it is false, parent may be null.
   */
  @NonNull
  public static ItemBandSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false makes inflate return the item root and not parent, which bind
    // needs.
    View root = inflater.inflate(R.layout.item_band_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Example: if lb_model is the only absent ID, the four lookups before it pass and id holds
   * R.id.lb_model at the break. The thrown message then names lb_model.
   */
  @NonNull
  public static ItemBandSelectBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing child view.
    int id;
    missingId: {
      id = R.id.band_model;
      TextView bandModel = ViewBindings.findChildViewById(rootView, id);
      if (bandModel == null) {
        break missingId;
      }

      id = R.id.band_name;
      TextView bandName = ViewBindings.findChildViewById(rootView, id);
      if (bandName == null) {
        break missingId;
      }

      id = R.id.btn_bind;
      Button btnBind = ViewBindings.findChildViewById(rootView, id);
      if (btnBind == null) {
        break missingId;
      }

      id = R.id.img_band;
      ImageView imgBand = ViewBindings.findChildViewById(rootView, id);
      if (imgBand == null) {
        break missingId;
      }

      id = R.id.lb_model;
      TextView lbModel = ViewBindings.findChildViewById(rootView, id);
      if (lbModel == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, matching getRoot. A root of any other class throws
      // ClassCastException here.
      return new ItemBandSelectBinding((ConstraintLayout) rootView, bandModel, bandName, btnBind,
          imgBand, lbModel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
