/*
 * Binds the item_chat_right_web_2 layout to typed fields for thirteen required child views,
 * including a nested RelativeLayout body, a plain View divider and an EmojiTextView desc. The
 * inflate overloads create the view tree and hand its root to bind, which finds each child by ID
 * in a fixed order and gives up at the first one missing with a NullPointerException naming that
 * ID. When all thirteen are found, bind casts the root and passes everything to the private
 * constructor, whose final fields then stay fixed for the binding's life.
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

public final class ItemChatRightWeb2Binding implements ViewBinding {
  /**
   * Held privately and returned by getRoot; the cast in bind requires the layout's top-level
   * element to be a RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView avatar;

  @NonNull
  public final FrameLayout avatarWithSign;

  @NonNull
  public final RelativeLayout body;

  /**
   * Filled from the view with ID btn_check, the only ID in this binding whose spelling differs
   * from its field name.
   */
  @NonNull
  public final TextView btnCheck;

  @NonNull
  public final CheckBox chk;

  @NonNull
  public final EmojiTextView desc;

  /**
   * Declared as plain View, so whatever widget carries the divider ID satisfies the lookup; the
   * more specific fields instead fail with ClassCastException when the widget type differs.
   */
  @NonNull
  public final View divider;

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
  public final TextView title;

  private ItemChatRightWeb2Binding(@NonNull RelativeLayout rootView, @NonNull ImageView avatar,
      @NonNull FrameLayout avatarWithSign, @NonNull RelativeLayout body,
      @NonNull TextView btnCheck, @NonNull CheckBox chk, @NonNull EmojiTextView desc,
      @NonNull View divider, @NonNull ImageView failedIcon, @NonNull ImageView icon,
      @NonNull ProgressBar loading, @NonNull TextView readState, @NonNull ImageView roleSign,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.avatarWithSign = avatarWithSign;
    this.body = body;
    this.btnCheck = btnCheck;
    this.chk = chk;
    this.desc = desc;
    this.divider = divider;
    this.failedIcon = failedIcon;
    this.icon = icon;
    this.loading = loading;
    this.readState = readState;
    this.roleSign = roleSign;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChatRightWeb2Binding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching, so the root gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChatRightWeb2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is passed as false even when attaching, so the inflater builds layout params from
    // parent yet returns the item root, which bind needs rather than the parent.
    View root = inflater.inflate(R.layout.item_chat_right_web_2, parent, false);
    // parent must be non-null whenever attachToParent is true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChatRightWeb2Binding bind(@NonNull View rootView) {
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
      RelativeLayout body = ViewBindings.findChildViewById(rootView, id);
      if (body == null) {
        break missingId;
      }

      id = R.id.btn_check;
      TextView btnCheck = ViewBindings.findChildViewById(rootView, id);
      if (btnCheck == null) {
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

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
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

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups succeed; the cast to RelativeLayout comes last, so
      // a wrong root type throws ClassCastException rather than the missing-view error.
      return new ItemChatRightWeb2Binding((RelativeLayout) rootView, avatar, avatarWithSign, body,
          btnCheck, chk, desc, divider, failedIcon, icon, loading, readState, roleSign, title);
    }
    // Example: if desc is missing, avatar through chk are found, id is R.id.desc at the break, and
    // getResourceName renders it in package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
