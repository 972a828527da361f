/*
 * Binds the item_personal_circle_text layout: a RelativeLayout root holding a date text, an eye
 * image and an EmojiTextView message, with no other image field. inflate turns the resource into a
 * view tree and hands it to bind, which looks up the three children in order. bind calls the
 * private constructor only when all three are found, so each public field is non-null.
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

public final class ItemPersonalCircleTextBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView date;

  @NonNull
  public final ImageView itemFriendCirclePersonalEye;

  /**
   * Must be an EmojiTextView or subclass; a view with id msg of another class fails in bind with a
   * ClassCastException.
   */
  @NonNull
  public final EmojiTextView msg;

  private ItemPersonalCircleTextBinding(@NonNull RelativeLayout rootView, @NonNull TextView date,
      @NonNull ImageView itemFriendCirclePersonalEye, @NonNull EmojiTextView msg) {
    this.rootView = rootView;
    this.date = date;
    this.itemFriendCirclePersonalEye = itemFriendCirclePersonalEye;
    this.msg = msg;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPersonalCircleTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPersonalCircleTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout params come from the parent, but attaching is left to the addView below, which
    // requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_personal_circle_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPersonalCircleTextBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      // Lookup order is date, eye, msg; if date and msg are both missing, only date is named in
      // the exception.
      id = R.id.date;
      TextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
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

      // Reached only after the three lookups succeed; the cast to RelativeLayout fails if the root
      // is another class.
      return new ItemPersonalCircleTextBinding((RelativeLayout) rootView, date,
          itemFriendCirclePersonalEye, msg);
    }
    // id is the constant of the first missing view; getResourceName gives the name used in the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
