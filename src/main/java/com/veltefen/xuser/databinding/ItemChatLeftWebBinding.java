/*
 * Gives typed access to the thirteen required child views of the item_chat_left_web layout, whose
 * root is a RelativeLayout. Both inflate overloads build the view tree and pass its root to bind.
 * bind looks up every id in a fixed order and calls the private constructor only when all are
 * found. The first absent id stops the lookups and throws a NullPointerException naming it, so a
 * binding either has every field set or is never created. All fields are final, so one binding
 * stays tied to the view tree it was built from.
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

import com.veltefen.xuser.R;
import com.veltefen.xuser.widget.EmojiTextView;

public final class ItemChatLeftWebBinding implements ViewBinding {
  /**
   * The view passed to bind, kept under its RelativeLayout type; getRoot hands back this same
   * view.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView avatar;

  @NonNull
  public final FrameLayout avatarWithSign;

  @NonNull
  public final RelativeLayout body;

  @NonNull
  public final CheckBox chk;

  /**
   * The view under this id must be an EmojiTextView or a subclass, because bind assigns the lookup
   * result to that type and a different class fails there with a ClassCastException.
   */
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

  @NonNull
  public final TextView username;

  /**
   * Private so that instances come only from bind, after each of the thirteen views has been
   * checked non-null.
   */
  private ItemChatLeftWebBinding(@NonNull RelativeLayout rootView, @NonNull ImageView avatar,
      @NonNull FrameLayout avatarWithSign, @NonNull RelativeLayout body, @NonNull CheckBox chk,
      @NonNull EmojiTextView desc, @NonNull ImageView failedIcon, @NonNull ImageView icon,
      @NonNull ProgressBar loading, @NonNull TextView readState, @NonNull ImageView roleSign,
      @NonNull TextView timeTip, @NonNull TextView title, @NonNull TextView username) {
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
    this.username = username;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with a null parent and no attaching, so the inflater has no container from which to
   * build layout params for the root.
   */
  @NonNull
  public static ItemChatLeftWebBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChatLeftWebBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params from parent
    // while leaving the attaching to the next step.
    View root = inflater.inflate(R.layout.item_chat_left_web, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attaching, so a missing id throws only once the root may already sit
    // inside parent.
    return bind(root);
  }

  @NonNull
  public static ItemChatLeftWebBinding bind(@NonNull View rootView) {
    // Each missing view breaks out of the block with its id for the error message.
    int id;
    // For example, if avatar and avatarWithSign are found but body is not, id holds R.id.body at
    // the break, and the lookups after body never run.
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
      RelativeLayout body = ViewBindings.findChildViewById(rootView, id);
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

      id = R.id.username;
      TextView username = ViewBindings.findChildViewById(rootView, id);
      if (username == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups succeed. The root itself must be a RelativeLayout,
      // or this cast throws a ClassCastException instead of the missing-view error.
      return new ItemChatLeftWebBinding((RelativeLayout) rootView, avatar, avatarWithSign, body,
          chk, desc, failedIcon, icon, loading, readState, roleSign, timeTip, title, username);
    }
    // getResourceName turns the int id into its full name, in the package:type/entry form such as
    // com.veltefen.xuser:id/body, so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
