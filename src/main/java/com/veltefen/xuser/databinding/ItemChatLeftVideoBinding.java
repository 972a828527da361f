/*
 * Holds references to the views of the item_chat_left_video layout. Callers either inflate the
 * layout through one of the two inflate overloads or pass an existing root to bind. Either way,
 * bind looks up thirteen required children by id in a fixed order and gives up at the first absent
 * one with an exception that names it. When every lookup succeeds, the private constructor stores
 * the root and the thirteen children in final fields.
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
 * The layout's top view has to be a RelativeLayout, since bind casts rootView to that type and
 * getRoot returns it as one.
 */
public final class ItemChatLeftVideoBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * bind null-checks every one of these views before construction, which is what backs the NonNull
   * annotations.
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
  public final ProgressBar loading;

  @NonNull
  public final TextView readState;

  @NonNull
  public final ImageView roleSign;

  @NonNull
  public final TextView timeTip;

  @NonNull
  public final TextView username;

  @NonNull
  public final FrameLayout videoArea;

  @NonNull
  public final ImageView videoCv;

  @NonNull
  public final ImageView videoPlay;

  @NonNull
  public final TextView videoTime;

  /**
   * Reachable only from bind, so all fourteen arguments have been checked; the constructor does
   * nothing but assign them.
   */
  private ItemChatLeftVideoBinding(@NonNull RelativeLayout rootView, @NonNull ImageView avatar,
      @NonNull FrameLayout avatarWithSign, @NonNull CheckBox chk, @NonNull ImageView failedIcon,
      @NonNull ProgressBar loading, @NonNull TextView readState, @NonNull ImageView roleSign,
      @NonNull TextView timeTip, @NonNull TextView username, @NonNull FrameLayout videoArea,
      @NonNull ImageView videoCv, @NonNull ImageView videoPlay, @NonNull TextView videoTime) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.avatarWithSign = avatarWithSign;
    this.chk = chk;
    this.failedIcon = failedIcon;
    this.loading = loading;
    this.readState = readState;
    this.roleSign = roleSign;
    this.timeTip = timeTip;
    this.username = username;
    this.videoArea = videoArea;
    this.videoCv = videoCv;
    this.videoPlay = videoPlay;
    this.videoTime = videoTime;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChatLeftVideoBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with a null parent and no attaching, so the root carries no container layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChatLeftVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is given so the inflater can create suitable layout params for the root. Attaching is
    // left to the next lines because inflate with attach true would return parent, not the row
    // that bind expects.
    View root = inflater.inflate(R.layout.item_chat_left_video, parent, false);
    if (attachToParent) {
      // Executes only for attachToParent true; a null parent in that case makes this call throw
      // NullPointerException.
      parent.addView(root);
    }
    // Attaching happens first, so an exception from bind comes after the row was already placed in
    // parent.
    return bind(root);
  }

  @NonNull
  public static ItemChatLeftVideoBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Each id is stored before its lookup, so a break leaves id on the missing view. The order
      // is alphabetical, so if avatar and videoTime are both absent, the error names avatar.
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

      id = R.id.videoArea;
      FrameLayout videoArea = ViewBindings.findChildViewById(rootView, id);
      if (videoArea == null) {
        break missingId;
      }

      id = R.id.videoCv;
      ImageView videoCv = ViewBindings.findChildViewById(rootView, id);
      if (videoCv == null) {
        break missingId;
      }

      id = R.id.videoPlay;
      ImageView videoPlay = ViewBindings.findChildViewById(rootView, id);
      if (videoPlay == null) {
        break missingId;
      }

      id = R.id.videoTime;
      TextView videoTime = ViewBindings.findChildViewById(rootView, id);
      if (videoTime == null) {
        break missingId;
      }

      // Only reached once all thirteen children exist; a root of any other type than
      // RelativeLayout fails the cast with ClassCastException.
      return new ItemChatLeftVideoBinding((RelativeLayout) rootView, avatar, avatarWithSign, chk,
          failedIcon, loading, readState, roleSign, timeTip, username, videoArea, videoCv,
          videoPlay, videoTime);
    }
    // Translates the recorded id into its package:id/entry name, so the message ends in, for
    // example, id/videoPlay rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception stops a layout lacking any listed id from producing a binding with null
    // references.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
