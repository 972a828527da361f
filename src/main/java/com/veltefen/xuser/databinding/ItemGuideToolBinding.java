/*
 * Gives typed access to the image and title inside one LinearLayout row. The inflate overloads
 * build the item_guide_tool layout and pass it to bind, which can also take an existing view; bind
 * looks up each required child first, so any binding it returns holds non-null views.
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

public final class ItemGuideToolBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView toolImage;

  @NonNull
  public final TextView toolTitle;

  private ItemGuideToolBinding(@NonNull LinearLayout rootView, @NonNull ImageView toolImage,
      @NonNull TextView toolTitle) {
    this.rootView = rootView;
    this.toolImage = toolImage;
    this.toolTitle = toolTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGuideToolBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemGuideToolBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching applies the parent's layout params;
    // attachToParent true needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.item_guide_tool, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGuideToolBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required child view that is missing.
    int id;
    missingId: {
      id = R.id.tool_image;
      ImageView toolImage = ViewBindings.findChildViewById(rootView, id);
      if (toolImage == null) {
        break missingId;
      }

      id = R.id.tool_title;
      TextView toolTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolTitle == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not a LinearLayout.
      return new ItemGuideToolBinding((LinearLayout) rootView, toolImage, toolTitle);
    }
    // If tool_image exists but tool_title does not, id still holds R.id.tool_title here, and the
    // message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
