/*
 * Binds the item_chat_right_img layout to typed fields, so callers reach each child view directly
 * rather than looking it up again. Both inflate overloads end in bind, which searches the root for
 * eleven required children by ID in a fixed order and builds the object only when all are found.
 * The first absent child stops the search and raises a NullPointerException naming its ID, so a
 * layout edit that drops or renames a view fails at bind time instead of when a field is later
 * read. Every field is final and set once in the private constructor.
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

public final class ItemChatRightImgBinding implements ViewBinding {
  /**
   * Returned by getRoot; typed RelativeLayout because bind casts the given root to that class.
   */
  @NonNull
  private final RelativeLayout rootView;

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

  private ItemChatRightImgBinding(@NonNull RelativeLayout rootView, @NonNull ImageView avatar,
      @NonNull FrameLayout avatarWithSign, @NonNull CheckBox chk, @NonNull ImageView failedIcon,
      @NonNull TextView hint, @NonNull ImageView imageView, @NonNull FrameLayout imgArea,
      @NonNull ProgressBar loading, @NonNull TextView readState, @NonNull ImageView roleSign,
      @NonNull TextView timeTip) {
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
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChatRightImgBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChatRightImgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets the inflater derive layout params from it while the
    // call still returns the item's own root rather than the parent.
    View root = inflater.inflate(R.layout.item_chat_right_img, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChatRightImgBinding bind(@NonNull View rootView) {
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

      // The cast runs only after all eleven lookups succeed, so a layout whose top-level element
      // is not a RelativeLayout fails here with ClassCastException rather than the missing-view
      // error.
      return new ItemChatRightImgBinding((RelativeLayout) rootView, avatar, avatarWithSign, chk,
          failedIcon, hint, imageView, imgArea, loading, readState, roleSign, timeTip);
    }
    // getResourceName gives the package:type/entry form; if the layout lacks imageView, the
    // lookups for avatar through hint pass, id still holds R.id.imageView at the break, and the
    // message ends with that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
