/*
 * Binds the item_personal_circle_image4 layout: a RelativeLayout root with a date text, four
 * numbered image views, an eye image and an EmojiTextView message. inflate turns the resource into
 * a view tree and passes it to bind. bind searches for the seven children in a fixed order and
 * builds the binding through the private constructor only when all are present. A layout missing
 * any of them throws from bind, so no instance ever has a null field.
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

public final class ItemPersonalCircleImage4Binding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView date;

  @NonNull
  public final ImageView image1;

  @NonNull
  public final ImageView image2;

  @NonNull
  public final ImageView image3;

  @NonNull
  public final ImageView image4;

  @NonNull
  public final ImageView itemFriendCirclePersonalEye;

  @NonNull
  public final EmojiTextView msg;

  /**
   * Private; bind is the only caller, and it passes the seven children only after checking each
   * for null.
   */
  private ItemPersonalCircleImage4Binding(@NonNull RelativeLayout rootView, @NonNull TextView date,
      @NonNull ImageView image1, @NonNull ImageView image2, @NonNull ImageView image3,
      @NonNull ImageView image4, @NonNull ImageView itemFriendCirclePersonalEye,
      @NonNull EmojiTextView msg) {
    this.rootView = rootView;
    this.date = date;
    this.image1 = image1;
    this.image2 = image2;
    this.image3 = image3;
    this.image4 = image4;
    this.itemFriendCirclePersonalEye = itemFriendCirclePersonalEye;
    this.msg = msg;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPersonalCircleImage4Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPersonalCircleImage4Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout params come from the parent while attaching stays off; the addView below attaches
    // only when asked, and then parent must be non-null.
    View root = inflater.inflate(R.layout.item_personal_circle_image4, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPersonalCircleImage4Binding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.date;
      TextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      // The four images are looked up in number order after date. If image2 and image4 are both
      // absent, the message names image2, because the search stops at the first gap.
      id = R.id.image1;
      ImageView image1 = ViewBindings.findChildViewById(rootView, id);
      if (image1 == null) {
        break missingId;
      }

      id = R.id.image2;
      ImageView image2 = ViewBindings.findChildViewById(rootView, id);
      if (image2 == null) {
        break missingId;
      }

      id = R.id.image3;
      ImageView image3 = ViewBindings.findChildViewById(rootView, id);
      if (image3 == null) {
        break missingId;
      }

      id = R.id.image4;
      ImageView image4 = ViewBindings.findChildViewById(rootView, id);
      if (image4 == null) {
        break missingId;
      }

      // The eye view is checked after all four images, so its absence is reported only when every
      // image exists.
      id = R.id.item_friend_circle_personal_eye;
      ImageView itemFriendCirclePersonalEye = ViewBindings.findChildViewById(rootView, id);
      if (itemFriendCirclePersonalEye == null) {
        break missingId;
      }

      id = R.id.msg;
      // The variable type is EmojiTextView, so a view with id msg of another class fails with a
      // ClassCastException instead of taking the null branch.
      EmojiTextView msg = ViewBindings.findChildViewById(rootView, id);
      if (msg == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeeded; the root cast to RelativeLayout happens
      // here.
      return new ItemPersonalCircleImage4Binding((RelativeLayout) rootView, date, image1, image2,
          image3, image4, itemFriendCirclePersonalEye, msg);
    }
    // id still holds the constant of the failed lookup; getResourceName turns it into a readable
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
