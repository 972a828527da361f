/*
 * Wraps the item_room_guest_set layout so callers reach its avatar, check box, name and role views
 * through typed fields instead of repeated lookups. Callers either inflate the layout, which then
 * hands the new view to bind, or pass an already inflated view straight to bind. bind checks each
 * required child in turn and builds an instance only when all five are found, so every public
 * field of a returned binding is non-null.
 */
package com.veltefen.xuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltefen.xuser.R;

public final class ItemRoomGuestSetBinding implements ViewBinding {
  /**
   * Root of the inflated layout, returned by getRoot; bind casts the given view to LinearLayout,
   * so a root of any other type fails there with a ClassCastException.
   */
  private final LinearLayout rootView;

  public final ImageView avatar;

  public final CheckBox chk;

  public final TextView name;

  public final ImageView roleSign;

  public final TextView roleTxt;

  /**
   * Private so that bind, after all of its null checks, is the only way to create an instance.
   */
  private ItemRoomGuestSetBinding(LinearLayout rootView, ImageView avatar, CheckBox chk,
                                  TextView name, ImageView roleSign, TextView roleTxt) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.chk = chk;
    this.name = name;
    this.roleSign = roleSign;
    this.roleTxt = roleTxt;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ItemRoomGuestSetBinding inflate(LayoutInflater inflater) {
    // With no parent, the root is inflated without parent layout params and is attached nowhere.
    return inflate(inflater, null, false);
  }

  public static ItemRoomGuestSetBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false and adds the view by hand, so the parent still supplies
    // layout params; when attachToParent is true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.item_room_guest_set, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemRoomGuestSetBinding bind(View rootView) {
    // Stops at the first required child view that is missing and reports its ID.
    int id;
    missingId: {
      // Each step stores the ID before the lookup, so after a break, id still holds the ID that
      // failed.
      id = R.id.avatar;
      ImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.chk;
      CheckBox chk = ViewBindings.findChildViewById(rootView, id);
      if (chk == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.roleSign;
      ImageView roleSign = ViewBindings.findChildViewById(rootView, id);
      if (roleSign == null) {
        break missingId;
      }

      id = R.id.roleTxt;
      TextView roleTxt = ViewBindings.findChildViewById(rootView, id);
      if (roleTxt == null) {
        break missingId;
      }

      return new ItemRoomGuestSetBinding((LinearLayout) rootView, avatar, chk, name, roleSign,
          roleTxt);
    }
    // getResourceName turns the int ID into its package:id/entry name, so a missing check box is
    // reported with a name ending in id/chk rather than as a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
