/*
 * Binds the item_chat_right_web layout to typed fields for twelve required child views, with body
 * typed as ShapeRelativeLayout and desc as EmojiTextView. Inflation goes through either inflate
 * overload into bind, which finds each child by ID in a fixed order and, at the first absent one,
 * throws a NullPointerException carrying that ID's resource name. Only a complete set reaches the
 * private constructor, so a binding never holds a null view and its final fields never change
 * afterwards.
 */
package com.veltefen.xuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.shape.layout.ShapeRelativeLayout;
import com.veltefen.xuser.R;
import com.veltefen.xuser.widget.EmojiTextView;

public final class ItemChatRightWebBinding implements ViewBinding {
  /**
   * Exposed through getRoot; bind fills it by casting the root view, so the layout must have a
   * RelativeLayout at the top.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView avatar;

  @NonNull
  public final FrameLayout avatarWithSign;

  /**
   * Typed as ShapeRelativeLayout, so the view with ID body must be that class or a subclass, or
   * the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final ShapeRelativeLayout body;

  @NonNull
  public final CheckBox chk;

  @NonNull
  public final EmojiTextView desc;

  @NonNull
  public final ImageView failedIcon;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final ProgressBar loading;

  @NonNull
  public final TextView readState;

  @NonNull
  public final ImageView roleSign;

  @NonNull
  public final TextView timeTip;

  @NonNull
  public final TextView title;

  private ItemChatRightWebBinding(@NonNull RelativeLayout rootView, @NonNull ImageView avatar,
      @NonNull FrameLayout avatarWithSign, @NonNull ShapeRelativeLayout body,
      @NonNull CheckBox chk, @NonNull EmojiTextView desc, @NonNull ImageView failedIcon,
      @NonNull ImageView icon, @NonNull ProgressBar loading, @NonNull TextView readState,
      @NonNull ImageView roleSign, @NonNull TextView timeTip, @NonNull TextView title) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.avatarWithSign = avatarWithSign;
    this.body = body;
    this.chk = chk;
    this.desc = desc;
    this.failedIcon = failedIcon;
    this.icon = icon;
    this.loading = loading;
    this.readState = readState;
    this.roleSign = roleSign;
    this.timeTip = timeTip;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChatRightWebBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with a null parent and no attaching; the root receives no layout params
    // from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChatRightWebBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach false the inflater still reads layout params from parent but returns the item
    // root itself, which bind has to receive instead of the parent.
    View root = inflater.inflate(R.layout.item_chat_right_web, parent, false);
    // Requires a non-null parent when attachToParent is true, as addView is invoked on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChatRightWebBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.avatar;
      ImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.avatarWithSign;
      FrameLayout avatarWithSign = ViewBindings.findChildViewById(rootView, id);
      if (avatarWithSign == null) {
        break missingId;
      }

      id = R.id.body;
      ShapeRelativeLayout body = ViewBindings.findChildViewById(rootView, id);
      if (body == null) {
        break missingId;
      }

      id = R.id.chk;
      CheckBox chk = ViewBindings.findChildViewById(rootView, id);
      if (chk == null) {
        break missingId;
      }

      id = R.id.desc;
      EmojiTextView desc = ViewBindings.findChildViewById(rootView, id);
      if (desc == null) {
        break missingId;
      }

      id = R.id.failedIcon;
      ImageView failedIcon = ViewBindings.findChildViewById(rootView, id);
      if (failedIcon == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.loading;
      ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.readState;
      TextView readState = ViewBindings.findChildViewById(rootView, id);
      if (readState == null) {
        break missingId;
      }

      id = R.id.roleSign;
      ImageView roleSign = ViewBindings.findChildViewById(rootView, id);
      if (roleSign == null) {
        break missingId;
      }

      id = R.id.timeTip;
      TextView timeTip = ViewBindings.findChildViewById(rootView, id);
      if (timeTip == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root cast comes after all twelve lookups, so a layout whose top element is not a
      // RelativeLayout fails here with ClassCastException rather than the missing-view message.
      return new ItemChatRightWebBinding((RelativeLayout) rootView, avatar, avatarWithSign, body,
          chk, desc, failedIcon, icon, loading, readState, roleSign, timeTip, title);
    }
    // For instance, with timeTip absent, avatar through roleSign resolve, id is R.id.timeTip at
    // the break, and getResourceName turns it into the package:type/entry name shown in the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
