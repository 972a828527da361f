/*
 * Gives typed access to three TextViews and two ImageViews inside one LinearLayout item. The
 * inflate overloads build item_hd_my_diet_upload_soon and pass it to bind, which also takes an
 * existing view, checks content, detail_img_count, detail_voice_count, hd_my_diet_food_delete and
 * hd_my_diet_food_img in that order, and builds the binding only once all five are found.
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

public final class ItemHdMyDietUploadSoonBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView content;

  @NonNull
  public final TextView detailImgCount;

  @NonNull
  public final TextView detailVoiceCount;

  /**
   * Same ID names as the delete and image views of the item_hd_my_diet binding, but looked up here
   * under this item's own root only.
   */
  @NonNull
  public final ImageView hdMyDietFoodDelete;

  @NonNull
  public final ImageView hdMyDietFoodImg;

  /**
   * Private; bind is the only caller, after each argument passed its null check.
   */
  private ItemHdMyDietUploadSoonBinding(@NonNull LinearLayout rootView, @NonNull TextView content,
      @NonNull TextView detailImgCount, @NonNull TextView detailVoiceCount,
      @NonNull ImageView hdMyDietFoodDelete, @NonNull ImageView hdMyDietFoodImg) {
    this.rootView = rootView;
    this.content = content;
    this.detailImgCount = detailImgCount;
    this.detailVoiceCount = detailVoiceCount;
    this.hdMyDietFoodDelete = hdMyDietFoodDelete;
    this.hdMyDietFoodImg = hdMyDietFoodImg;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the item is returned detached and without a parent's layout
   * params.
   */
  @NonNull
  public static ItemHdMyDietUploadSoonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHdMyDietUploadSoonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent gives layout params only; addView below runs when attachToParent is true, which then
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.item_hd_my_diet_upload_soon, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHdMyDietUploadSoonBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required child view that is missing.
    int id;
    missingId: {
      id = R.id.content;
      TextView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.detail_img_count;
      TextView detailImgCount = ViewBindings.findChildViewById(rootView, id);
      if (detailImgCount == null) {
        break missingId;
      }

      id = R.id.detail_voice_count;
      TextView detailVoiceCount = ViewBindings.findChildViewById(rootView, id);
      if (detailVoiceCount == null) {
        break missingId;
      }

      id = R.id.hd_my_diet_food_delete;
      ImageView hdMyDietFoodDelete = ViewBindings.findChildViewById(rootView, id);
      if (hdMyDietFoodDelete == null) {
        break missingId;
      }

      id = R.id.hd_my_diet_food_img;
      ImageView hdMyDietFoodImg = ViewBindings.findChildViewById(rootView, id);
      if (hdMyDietFoodImg == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not a LinearLayout.
      return new ItemHdMyDietUploadSoonBinding((LinearLayout) rootView, content, detailImgCount,
          detailVoiceCount, hdMyDietFoodDelete, hdMyDietFoodImg);
    }
    // Example: if content is found and detail_img_count is not, id holds R.id.detail_img_count and
    // the message names it, whatever else is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
