/*
 * Inflates or wraps the item_food_upload_soon layout, whose LinearLayout root holds the content
 * and describe TextViews and the image ImageView. bind checks these three in that order and builds
 * the holder only when all are present. As a result, each public field is non-null for the life of
 * the instance.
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

public final class ItemFoodUploadSoonBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView content;

  @NonNull
  public final TextView describe;

  @NonNull
  public final ImageView image;

  /**
   * Private; bind is the only caller, and it passes views it has already found, so no argument
   * reaches here as null.
   */
  private ItemFoodUploadSoonBinding(@NonNull LinearLayout rootView, @NonNull TextView content,
      @NonNull TextView describe, @NonNull ImageView image) {
    this.rootView = rootView;
    this.content = content;
    this.describe = describe;
    this.image = image;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFoodUploadSoonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFoodUploadSoonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_food_upload_soon, parent, false);
    // Attaching happens after inflation and before bind, so getRoot later returns the added child,
    // not parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFoodUploadSoonBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the ID that was not found.
    int id;
    missingId: {
      id = R.id.content;
      TextView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.describe;
      TextView describe = ViewBindings.findChildViewById(rootView, id);
      if (describe == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      return new ItemFoodUploadSoonBinding((LinearLayout) rootView, content, describe, image);
    }
    // Example: if content and image exist but describe does not, the second check breaks with id
    // equal to R.id.describe, and that resource's name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
