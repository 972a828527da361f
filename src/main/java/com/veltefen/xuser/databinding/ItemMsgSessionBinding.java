/*
 * Binds the item_msg_session layout to nine typed child views and its RelativeLayout root. inflate
 * creates the tree from the layout resource, optionally adds it to a parent, and hands it to bind.
 * bind resolves the children one by one and either returns a fully populated binding through the
 * private constructor or throws a NullPointerException naming the first absent id. The fields are
 * final and public, so callers read views directly and never re-run the lookups.
 */
package com.veltefen.xuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltefen.xuser.R;
import com.veltefen.xuser.widget.EmojiTextView;

public final class ItemMsgSessionBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView avatar;

  @NonNull
  public final FrameLayout avatarArea;

  @NonNull
  public final TextView date;

  @NonNull
  public final ImageView groupSign;

  /**
   * Declared as the app's EmojiTextView, so the layout's msgText entry has to be that widget class
   * for bind to succeed.
   */
  @NonNull
  public final EmojiTextView msgText;

  @NonNull
  public final TextView nickName;

  @NonNull
  public final ImageView roleSign;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView unRead;

  private ItemMsgSessionBinding(@NonNull RelativeLayout rootView, @NonNull ImageView avatar,
      @NonNull FrameLayout avatarArea, @NonNull TextView date, @NonNull ImageView groupSign,
      @NonNull EmojiTextView msgText, @NonNull TextView nickName, @NonNull ImageView roleSign,
      @NonNull TextView title, @NonNull TextView unRead) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.avatarArea = avatarArea;
    this.date = date;
    this.groupSign = groupSign;
    this.msgText = msgText;
    this.nickName = nickName;
    this.roleSign = roleSign;
    this.title = title;
    this.unRead = unRead;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMsgSessionBinding inflate(@NonNull LayoutInflater inflater) {
    // Use this when no container exists yet. The root then has no LayoutParams until it is added
    // somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMsgSessionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches by itself here. Attaching is split out so that bind always receives
    // the item root, whichever way attachToParent is set.
    View root = inflater.inflate(R.layout.item_msg_session, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMsgSessionBinding bind(@NonNull View rootView) {
    // On a missing child the block is left with id still holding that child's id.
    int id;
    // Nine lookups run in declaration order, avatar first and unRead last. For instance, a layout
    // lacking both date and unRead fails on date, the third lookup, and the later lookups are
    // never attempted.
    missingId: {
      id = R.id.avatar;
      ImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.avatarArea;
      FrameLayout avatarArea = ViewBindings.findChildViewById(rootView, id);
      if (avatarArea == null) {
        break missingId;
      }

      id = R.id.date;
      TextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = R.id.groupSign;
      ImageView groupSign = ViewBindings.findChildViewById(rootView, id);
      if (groupSign == null) {
        break missingId;
      }

      id = R.id.msgText;
      EmojiTextView msgText = ViewBindings.findChildViewById(rootView, id);
      if (msgText == null) {
        break missingId;
      }

      id = R.id.nickName;
      TextView nickName = ViewBindings.findChildViewById(rootView, id);
      if (nickName == null) {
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

      id = R.id.unRead;
      TextView unRead = ViewBindings.findChildViewById(rootView, id);
      if (unRead == null) {
        break missingId;
      }

      // Only reached when every lookup found a view. rootView must be a RelativeLayout or this
      // cast throws ClassCastException.
      return new ItemMsgSessionBinding((RelativeLayout) rootView, avatar, avatarArea, date,
          groupSign, msgText, nickName, roleSign, title, unRead);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
