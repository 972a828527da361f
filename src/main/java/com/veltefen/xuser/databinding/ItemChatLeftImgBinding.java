/*
 * Holds typed references to the views of the item_chat_left_img layout. The two inflate overloads
 * create the row and pass its root to bind. bind looks up twelve required children by id and
 * throws on the first one it cannot find. Only a complete set of views reaches the private
 * constructor, which stores them in final fields.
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

/**
 * getRoot is typed as RelativeLayout, which holds only if the inflated layout's top view is one;
 * bind casts to that type.
 */
public final class ItemChatLeftImgBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * None of these public fields can be null: each value passed a null check in bind before
   * construction.
   */
  @NonNull
  public final ImageView avatar;

  @NonNull
  public final FrameLayout avatarWithSign;

  @NonNull
  public final CheckBox chk;

  @NonNull
  public final ImageView failedIcon;

  @NonNull
  public final TextView hint;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final FrameLayout imgArea;

  @NonNull
  public final ProgressBar loading;

  @NonNull
  public final TextView readState;

  @NonNull
  public final ImageView roleSign;

  @NonNull
  public final TextView timeTip;

  @NonNull
  public final TextView username;

  /**
   * Only bind calls this, so the thirteen arguments, the root plus twelve children, are already
   * known to be non-null.
   */
  private ItemChatLeftImgBinding(@NonNull RelativeLayout rootView, @NonNull ImageView avatar,
      @NonNull FrameLayout avatarWithSign, @NonNull CheckBox chk, @NonNull ImageView failedIcon,
      @NonNull TextView hint, @NonNull ImageView imageView, @NonNull FrameLayout imgArea,
      @NonNull ProgressBar loading, @NonNull TextView readState, @NonNull ImageView roleSign,
      @NonNull TextView timeTip, @NonNull TextView username) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.avatarWithSign = avatarWithSign;
    this.chk = chk;
    this.failedIcon = failedIcon;
    this.hint = hint;
    this.imageView = imageView;
    this.imgArea = imgArea;
    this.loading = loading;
    this.readState = readState;
    this.roleSign = roleSign;
    this.timeTip = timeTip;
    this.username = username;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChatLeftImgBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root without a parent, so it has no container layout params until a caller adds
    // it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChatLeftImgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching is wanted, because inflate with true returns the
    // parent rather than the new row, and bind needs the row.
    View root = inflater.inflate(R.layout.item_chat_left_img, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, otherwise this line throws
      // NullPointerException.
      parent.addView(root);
    }
    // The row is already in parent by this point, so a failed bind leaves it attached.
    return bind(root);
  }

  @NonNull
  public static ItemChatLeftImgBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // The id is recorded before every lookup so the failing one is known after a break. Checks
      // go in alphabetical id order, so with hint and username both missing, the error names hint.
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

      id = R.id.chk;
      CheckBox chk = ViewBindings.findChildViewById(rootView, id);
      if (chk == null) {
        break missingId;
      }

      id = R.id.failedIcon;
      ImageView failedIcon = ViewBindings.findChildViewById(rootView, id);
      if (failedIcon == null) {
        break missingId;
      }

      id = R.id.hint;
      TextView hint = ViewBindings.findChildViewById(rootView, id);
      if (hint == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.imgArea;
      FrameLayout imgArea = ViewBindings.findChildViewById(rootView, id);
      if (imgArea == null) {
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

      id = R.id.username;
      TextView username = ViewBindings.findChildViewById(rootView, id);
      if (username == null) {
        break missingId;
      }

      // Runs after all twelve children were found; passing a root that is not a RelativeLayout
      // throws ClassCastException here.
      return new ItemChatLeftImgBinding((RelativeLayout) rootView, avatar, avatarWithSign, chk,
          failedIcon, hint, imageView, imgArea, loading, readState, roleSign, timeTip, username);
    }
    // Looks up the textual resource name for the recorded id, in package:id/entry form, so the
    // error shows a readable name such as one ending in id/imgArea.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here means a layout missing any listed id never yields an object with null fields.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
