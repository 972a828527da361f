/*
 * Binds the item_area layout. inflate builds it, and bind requires two children, the areaName
 * TextView and the arrow ImageView, before returning a binding whose root is a LinearLayout.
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

public final class ItemAreaBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView areaName;

  @NonNull
  public final ImageView arrow;

  private ItemAreaBinding(@NonNull LinearLayout rootView, @NonNull TextView areaName,
      @NonNull ImageView arrow) {
    this.rootView = rootView;
    this.areaName = areaName;
    this.arrow = arrow;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAreaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAreaBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // parent only supplies LayoutParams here. Attaching is left to the check below, so the
    // returned view is the item root.
    View root = inflater.inflate(R.layout.item_area, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Example: with areaName present and arrow absent, id ends as R.id.arrow and the exception names
   * that ID. If both are absent, only areaName is reported, because the search stops at the first
   * miss.
   */
  @NonNull
  public static ItemAreaBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing child view.
    int id;
    missingId: {
      id = R.id.areaName;
      TextView areaName = ViewBindings.findChildViewById(rootView, id);
      if (areaName == null) {
        break missingId;
      }

      id = R.id.arrow;
      ImageView arrow = ViewBindings.findChildViewById(rootView, id);
      if (arrow == null) {
        break missingId;
      }

      // The root is cast last, so a root that is not a LinearLayout fails only after both children
      // have been found.
      return new ItemAreaBinding((LinearLayout) rootView, areaName, arrow);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
