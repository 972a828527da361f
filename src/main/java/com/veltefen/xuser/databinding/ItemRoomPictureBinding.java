/*
 * Wraps the item_room_picture layout, exposing its avatar, text, delete, image and container views
 * as typed fields. inflate builds the view tree from the layout and then calls bind, while callers
 * that already hold an inflated root call bind directly. bind looks up nine required children in a
 * fixed order and throws on the first one it cannot find. Only a complete lookup reaches the
 * private constructor, so no public field of a returned binding is ever null.
 */
package com.veltefen.xuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltefen.xuser.R;
import com.daltenex.widgets.roundedimageview.RoundedImageView;

public final class ItemRoomPictureBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the supplied root to LinearLayout, so a different root type
   * fails with a ClassCastException.
   */
  private final LinearLayout rootView;

  /**
   * Typed as RoundedImageView, so the view under R.id.avatar must be that class or the generic
   * lookup fails with a ClassCastException at assignment.
   */
  public final RoundedImageView avatar;

  public final TextView content;

  public final TextView delete;

  public final ImageView image1;

  public final LinearLayout images;

  public final LinearLayout images1;

  public final TextView name;

  public final TextView time;

  public final LinearLayout view;

  private ItemRoomPictureBinding(LinearLayout rootView, RoundedImageView avatar, TextView content,
                                 TextView delete, ImageView image1, LinearLayout images,
                                 LinearLayout images1, TextView name, TextView time,
                                 LinearLayout view) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.content = content;
    this.delete = delete;
    this.image1 = image1;
    this.images = images;
    this.images1 = images1;
    this.name = name;
    this.time = time;
    this.view = view;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ItemRoomPictureBinding inflate(LayoutInflater inflater) {
    // Passes a null parent and false, so the view is neither given parent layout params nor
    // attached.
    return inflate(inflater, null, false);
  }

  public static ItemRoomPictureBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                               boolean attachToParent) {
    // attachToRoot is always false here and attachment is done by addView below, which lets the
    // parent provide layout params; attachToParent true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.item_room_picture, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemRoomPictureBinding bind(View rootView) {
    // Stops at the first required child view that is missing and reports its ID.
    int id;
    // The checks run in ID-name order, avatar through view, and only the first miss is reported:
    // with both images and time absent, the exception names images, and time is never looked up.
    missingId: {
      id = R.id.avatar;
      RoundedImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.content;
      TextView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.delete;
      TextView delete = ViewBindings.findChildViewById(rootView, id);
      if (delete == null) {
        break missingId;
      }

      id = R.id.image1;
      ImageView image1 = ViewBindings.findChildViewById(rootView, id);
      if (image1 == null) {
        break missingId;
      }

      id = R.id.images;
      LinearLayout images = ViewBindings.findChildViewById(rootView, id);
      if (images == null) {
        break missingId;
      }

      id = R.id.images1;
      LinearLayout images1 = ViewBindings.findChildViewById(rootView, id);
      if (images1 == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.time;
      TextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      id = R.id.view;
      LinearLayout view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      return new ItemRoomPictureBinding((LinearLayout) rootView, avatar, content, delete, image1,
          images, images1, name, time, view);
    }
    // Reached only through a break, when id holds the failed ID, which is turned into its
    // package:id/entry resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
