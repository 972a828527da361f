/*
 * Gives typed access to the left and right TextViews of one LinearLayout row. The inflate
 * overloads build item_hd_gyxm and pass it to bind, which also accepts an existing view and
 * returns a binding only after both TextViews are found.
 */
package com.veltefen.xuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltefen.xuser.R;

public final class ItemHdGyxmBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView hdGyxmItemLefttext;

  @NonNull
  public final TextView hdGyxmItemRighttext;

  private ItemHdGyxmBinding(@NonNull LinearLayout rootView,
      @NonNull TextView hdGyxmItemLefttext, @NonNull TextView hdGyxmItemRighttext) {
    this.rootView = rootView;
    this.hdGyxmItemLefttext = hdGyxmItemLefttext;
    this.hdGyxmItemRighttext = hdGyxmItemRighttext;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHdGyxmBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHdGyxmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; addView runs when attachToParent is true and then
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.item_hd_gyxm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHdGyxmBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required child view that is missing.
    int id;
    missingId: {
      // The left text is checked first, so if both are missing the message names
      // hd_gyxm_item_lefttext.
      id = R.id.hd_gyxm_item_lefttext;
      TextView hdGyxmItemLefttext = ViewBindings.findChildViewById(rootView, id);
      if (hdGyxmItemLefttext == null) {
        break missingId;
      }

      id = R.id.hd_gyxm_item_righttext;
      TextView hdGyxmItemRighttext = ViewBindings.findChildViewById(rootView, id);
      if (hdGyxmItemRighttext == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not a LinearLayout.
      return new ItemHdGyxmBinding((LinearLayout) rootView, hdGyxmItemLefttext, hdGyxmItemRighttext);
    }
    // getResourceName turns the stored int ID into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
