/*
 * Wraps the item_running_start_end layout with typed fields for its icon and title views. inflate
 * creates the view tree and passes it to bind, which requires both children and throws, naming the
 * first missing ID, if either is absent.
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

public final class ItemRunningStartEndBinding implements ViewBinding {
  /**
   * bind casts the root to RelativeLayout, so a root of another type fails with a
   * ClassCastException.
   */
  private final RelativeLayout rootView;

  public final ImageView icon;

  public final TextView title;

  private ItemRunningStartEndBinding(RelativeLayout rootView, ImageView icon, TextView title) {
    this.rootView = rootView;
    this.icon = icon;
    this.title = title;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  public static ItemRunningStartEndBinding inflate(LayoutInflater inflater) {
    // A null parent and false mean no parent layout params and no attachment.
    return inflate(inflater, null, false);
  }

  public static ItemRunningStartEndBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                                   boolean attachToParent) {
    // Adding the view by hand after inflating unattached keeps the parent's layout params;
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.item_running_start_end, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemRunningStartEndBinding bind(View rootView) {
    // Stops at the first required child view that is missing and reports its ID.
    int id;
    missingId: {
      // icon is checked before title, so when both are missing only icon is reported.
      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new ItemRunningStartEndBinding((RelativeLayout) rootView, icon, title);
    }
    // id holds the failed lookup's ID, converted to its package:id/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
