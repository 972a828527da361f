/*
 * Holds references to the views of the item_chat_left_web_2 layout. Both inflate overloads create
 * the row from that layout and call bind. bind looks up fifteen required children by id and throws
 * on the first one missing. Only when all fifteen are present does the private constructor store
 * them, together with the root, in final fields. One field name differs from its id: btnCheck is
 * looked up as R.id.btn_check.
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

/**
 * getRoot promises a RelativeLayout, so the layout's outermost view must be one, or the cast in
 * bind throws.
 */
public final class ItemChatLeftWeb2Binding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView avatar;

  @NonNull
  public final FrameLayout avatarWithSign;

  @NonNull
  public final RelativeLayout body;

  @NonNull
  public final TextView btnCheck;

  @NonNull
  public final CheckBox chk;

  /**
   * desc uses the app's own EmojiTextView type, so the view with id desc in the layout must be
   * that class for the typed lookup to succeed.
   */
  @NonNull
  public final EmojiTextView desc;

  /**
   * divider is held as a plain View, so callers get only View methods on it without a cast.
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
  public final TextView timeTip;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView username;

  /**
   * Only bind invokes this, after every one of the sixteen arguments has passed a null check; the
   * constructor just copies them into fields.
   */
  private ItemChatLeftWeb2Binding(@NonNull RelativeLayout rootView, @NonNull ImageView avatar,
      @NonNull FrameLayout avatarWithSign, @NonNull RelativeLayout body, @NonNull TextView btnCheck,
      @NonNull CheckBox chk, @NonNull EmojiTextView desc, @NonNull View divider,
      @NonNull ImageView failedIcon, @NonNull ImageView icon, @NonNull ProgressBar loading,
      @NonNull TextView readState, @NonNull ImageView roleSign, @NonNull TextView timeTip,
      @NonNull TextView title, @NonNull TextView username) {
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
    this.timeTip = timeTip;
    this.title = title;
    this.username = username;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChatLeftWeb2Binding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the inflated root has no container layout params until a caller adds it
    // somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChatLeftWeb2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false on purpose: inflate with true would hand back parent instead of the row, and
    // bind must receive the row. parent is still passed so the root's layout params are built for
    // it.
    View root = inflater.inflate(R.layout.item_chat_left_web_2, parent, false);
    if (attachToParent) {
      // Used only when attachToParent is true; parent must then be non-null or this throws
      // NullPointerException.
      parent.addView(root);
    }
    // The row is added to parent before binding, so if bind throws, the row stays attached.
    return bind(root);
  }

  @NonNull
  public static ItemChatLeftWeb2Binding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // id is assigned ahead of each lookup so that, after a break, it points at the missing
      // child. Checks follow alphabetical id order, which is why btn_check comes between body and
      // chk; if both btn_check and title are missing, btn_check is reported.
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

      // Reached when all fifteen children were found; a root that is not a RelativeLayout causes a
      // ClassCastException in this cast.
      return new ItemChatLeftWeb2Binding((RelativeLayout) rootView, avatar, avatarWithSign, body,
          btnCheck, chk, desc, divider, failedIcon, icon, loading, readState, roleSign, timeTip,
          title, username);
    }
    // Resolves the recorded id to its package:id/entry name, so a missing button is reported by a
    // name ending in id/btn_check rather than by a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    // Failing here keeps a layout that lacks any listed id from producing a binding whose fields
    // would be null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
