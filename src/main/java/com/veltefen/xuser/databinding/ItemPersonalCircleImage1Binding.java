/*
 * Binds the item_personal_circle_image1 layout, whose RelativeLayout root holds a date text, two
 * image views and a message shown in the project's EmojiTextView. inflate builds the view tree and
 * hands it to bind. bind checks each child in turn and creates the binding only when all four
 * exist, so every public field is non-null afterwards.
 */
package com.veltefen.xuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltefen.xuser.R;
import com.veltefen.xuser.widget.EmojiTextView;

public final class ItemPersonalCircleImage1Binding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView date;

  @NonNull
  public final ImageView image;

  @NonNull
  public final ImageView itemFriendCirclePersonalEye;

  /**
   * Declared as EmojiTextView, so the view with id msg must be that class or a subclass; a plain
   * TextView fails with a ClassCastException in bind.
   */
  @NonNull
  public final EmojiTextView msg;

  private ItemPersonalCircleImage1Binding(@NonNull RelativeLayout rootView, @NonNull TextView date,
      @NonNull ImageView image, @NonNull ImageView itemFriendCirclePersonalEye,
      @NonNull EmojiTextView msg) {
    this.rootView = rootView;
    this.date = date;
    this.image = image;
    this.itemFriendCirclePersonalEye = itemFriendCirclePersonalEye;
    this.msg = msg;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPersonalCircleImage1Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPersonalCircleImage1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout params; attaching is done by addView below, which needs a
    // non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.item_personal_circle_image1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPersonalCircleImage1Binding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      // Order is date, image, the eye view, then msg; the first absent one is the only id
      // reported, so with image and msg both missing the message names image.
      id = R.id.date;
      TextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.item_friend_circle_personal_eye;
      ImageView itemFriendCirclePersonalEye = ViewBindings.findChildViewById(rootView, id);
      if (itemFriendCirclePersonalEye == null) {
        break missingId;
      }

      id = R.id.msg;
      EmojiTextView msg = ViewBindings.findChildViewById(rootView, id);
      if (msg == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout only after all four lookups, so a wrong root class is
      // reported only when every child exists.
      return new ItemPersonalCircleImage1Binding((RelativeLayout) rootView, date, image,
          itemFriendCirclePersonalEye, msg);
    }
    // id is the constant of the first lookup that returned null; its full resource name goes into
    // the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
