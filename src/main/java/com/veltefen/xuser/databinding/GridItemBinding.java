/*
 * Binds the grid_item layout: a RelativeLayout root holding one ImageView and one ImageButton. The
 * inflate overloads build the tree and call bind. bind finds both children by id and throws a
 * NullPointerException naming the first one missing.
 */
package com.veltefen.xuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltefen.xuser.R;

public final class GridItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView idItemImage;

  @NonNull
  public final ImageButton idItemSelect;

  private GridItemBinding(@NonNull RelativeLayout rootView, @NonNull ImageView idItemImage,
      @NonNull ImageButton idItemSelect) {
    this.rootView = rootView;
    this.idItemImage = idItemImage;
    this.idItemSelect = idItemSelect;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GridItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GridItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the returned view is the item root; the parent only supplies layout
    // params, and the optional attach follows by hand.
    View root = inflater.inflate(R.layout.grid_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GridItemBinding bind(@NonNull View rootView) {
    // Keeps the last id tried, so the error after a break names the missing view.
    int id;
    missingId: {
      id = R.id.id_item_image;
      // Searches below the root only; a view with this id that is not an ImageView throws
      // ClassCastException at this assignment.
      ImageView idItemImage = ViewBindings.findChildViewById(rootView, id);
      if (idItemImage == null) {
        break missingId;
      }

      id = R.id.id_item_select;
      ImageButton idItemSelect = ViewBindings.findChildViewById(rootView, id);
      if (idItemSelect == null) {
        break missingId;
      }

      // The root must be a RelativeLayout for this cast to succeed.
      return new GridItemBinding((RelativeLayout) rootView, idItemImage, idItemSelect);
    }
    // For example, if id_item_image exists but id_item_select does not, id holds id_item_select
    // and the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
