/*
 * Gives typed access to the image and text views of the item_hd_sports layout. Both inflate
 * overloads end in bind, which finds each required child by id. It then returns a binding holding
 * them all, or throws naming the first id it could not find.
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

public final class ItemHdSportsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView hdSportsItemImage;

  @NonNull
  public final TextView hdSportsItemText;

  private ItemHdSportsBinding(@NonNull LinearLayout rootView, @NonNull ImageView hdSportsItemImage,
      @NonNull TextView hdSportsItemText) {
    this.rootView = rootView;
    this.hdSportsItemImage = hdSportsItemImage;
    this.hdSportsItemText = hdSportsItemText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHdSportsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHdSportsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false lets parent supply layout params only. The view is added
    // afterwards when attachToParent is true, so parent must then be non-null.
    View root = inflater.inflate(R.layout.item_hd_sports, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHdSportsBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so the first missing view can be reported.
    int id;
    missingId: {
      id = R.id.hd_sports_item_image;
      ImageView hdSportsItemImage = ViewBindings.findChildViewById(rootView, id);
      if (hdSportsItemImage == null) {
        break missingId;
      }

      id = R.id.hd_sports_item_text;
      TextView hdSportsItemText = ViewBindings.findChildViewById(rootView, id);
      if (hdSportsItemText == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new ItemHdSportsBinding((LinearLayout) rootView, hdSportsItemImage, hdSportsItemText);
    }
    // This line is reached only through a break, so id holds the lookup that failed; a root
    // lacking the text view reports the hd_sports_item_text resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
