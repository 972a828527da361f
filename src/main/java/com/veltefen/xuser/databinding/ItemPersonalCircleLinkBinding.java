/*
 * Binds the item_personal_circle_link layout: a RelativeLayout root with date, an image, an eye
 * image, a message and a title. Unlike the text and image variants, msg is a plain TextView and
 * title is the project's EmojiTextView. inflate builds the tree and calls bind. bind finds each
 * child in order and builds the binding only when all five exist.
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

public final class ItemPersonalCircleLinkBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView date;

  @NonNull
  public final ImageView image;

  @NonNull
  public final ImageView itemFriendCirclePersonalEye;

  /**
   * A plain TextView here, so any TextView subclass with id msg is accepted.
   */
  @NonNull
  public final TextView msg;

  /**
   * Declared as EmojiTextView; a view with id title of another class makes bind fail with a
   * ClassCastException.
   */
  @NonNull
  public final EmojiTextView title;

  private ItemPersonalCircleLinkBinding(@NonNull RelativeLayout rootView, @NonNull TextView date,
      @NonNull ImageView image, @NonNull ImageView itemFriendCirclePersonalEye,
      @NonNull TextView msg, @NonNull EmojiTextView title) {
    this.rootView = rootView;
    this.date = date;
    this.image = image;
    this.itemFriendCirclePersonalEye = itemFriendCirclePersonalEye;
    this.msg = msg;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPersonalCircleLinkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPersonalCircleLinkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; addView below does the attaching and needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_personal_circle_link, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPersonalCircleLinkBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      // Children are checked as date, image, eye, msg, title; with image and title both missing,
      // the message names image.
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
      TextView msg = ViewBindings.findChildViewById(rootView, id);
      if (msg == null) {
        break missingId;
      }

      id = R.id.title;
      EmojiTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // All five children are non-null here; the root is cast to RelativeLayout only now.
      return new ItemPersonalCircleLinkBinding((RelativeLayout) rootView, date, image,
          itemFriendCirclePersonalEye, msg, title);
    }
    // id names the lookup that returned null; its resource name is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
