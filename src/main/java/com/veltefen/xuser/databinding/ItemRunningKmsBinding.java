/*
 * Wraps the item_running_kms layout, giving typed access to its icon and kmNum views. inflate
 * creates the view tree and hands it to bind, which requires both children and throws, naming the
 * ID, if either is missing.
 */
package com.veltefen.xuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltefen.xuser.R;

public final class ItemRunningKmsBinding implements ViewBinding {
  /**
   * bind casts the root to RelativeLayout, so inflating or binding a layout whose root is another
   * type fails with a ClassCastException.
   */
  private final RelativeLayout rootView;

  public final ImageView icon;

  public final TextView kmNum;

  private ItemRunningKmsBinding(RelativeLayout rootView, ImageView icon, TextView kmNum) {
    this.rootView = rootView;
    this.icon = icon;
    this.kmNum = kmNum;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  public static ItemRunningKmsBinding inflate(LayoutInflater inflater) {
    // A null parent and false mean no parent layout params and no attachment.
    return inflate(inflater, null, false);
  }

  public static ItemRunningKmsBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                              boolean attachToParent) {
    // Adding the view by hand after inflating with false keeps the parent's layout params; a true
    // attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.item_running_kms, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemRunningKmsBinding bind(View rootView) {
    // Stops at the first required child view that is missing and reports its ID.
    int id;
    missingId: {
      // icon is looked up first, so when both children are missing the message names icon.
      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.kmNum;
      TextView kmNum = ViewBindings.findChildViewById(rootView, id);
      if (kmNum == null) {
        break missingId;
      }

      return new ItemRunningKmsBinding((RelativeLayout) rootView, icon, kmNum);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
