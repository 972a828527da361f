/*
 * Binds the item_chat_right_video layout to typed fields for its twelve required child views, so
 * callers use them without further lookups. Either inflate overload inflates the layout and passes
 * the root to bind, which searches for each child by ID in a fixed order, stopping at the first
 * one absent and throwing a NullPointerException that names it. Only when all twelve are present
 * does it cast the root and call the private constructor, which stores them in final fields. A
 * binding therefore never holds a null view, and a mismatch between this class and the layout
 * shows up on the first bind.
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

public final class ItemChatRightVideoBinding implements ViewBinding {
  /**
   * Private and exposed through getRoot; bind supplies it by casting the root view, so the
   * layout's top element must be a RelativeLayout.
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
  public final ProgressBar loading;

  @NonNull
  public final TextView readState;

  @NonNull
  public final ImageView roleSign;

  @NonNull
  public final TextView timeTip;

  @NonNull
  public final FrameLayout videoArea;

  @NonNull
  public final ImageView videoCv;

  @NonNull
  public final ImageView videoPlay;

  @NonNull
  public final TextView videoTime;

  /**
   * Called only from bind, after each argument has passed its null check there.
   */
  private ItemChatRightVideoBinding(@NonNull RelativeLayout rootView, @NonNull ImageView avatar,
      @NonNull FrameLayout avatarWithSign, @NonNull CheckBox chk, @NonNull ImageView failedIcon,
      @NonNull ProgressBar loading, @NonNull TextView readState, @NonNull ImageView roleSign,
      @NonNull TextView timeTip, @NonNull FrameLayout videoArea, @NonNull ImageView videoCv,
      @NonNull ImageView videoPlay, @NonNull TextView videoTime) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.avatarWithSign = avatarWithSign;
    this.chk = chk;
    this.failedIcon = failedIcon;
    this.loading = loading;
    this.readState = readState;
    this.roleSign = roleSign;
    this.timeTip = timeTip;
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
  public static ItemChatRightVideoBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for a detached inflate with no parent, leaving the root without container layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChatRightVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent but attach false, so layout params come from the parent while the
    // returned view is the item root, not the parent it would return on attach.
    View root = inflater.inflate(R.layout.item_chat_right_video, parent, false);
    if (attachToParent) {
      // With attachToParent true, parent must not be null, since it is dereferenced here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChatRightVideoBinding bind(@NonNull View rootView) {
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

      // The RelativeLayout cast happens after all lookups, so a wrong root type shows as
      // ClassCastException, not as a missing ID.
      return new ItemChatRightVideoBinding((RelativeLayout) rootView, avatar, avatarWithSign, chk,
          failedIcon, loading, readState, roleSign, timeTip, videoArea, videoCv, videoPlay,
          videoTime);
    }
    // id is whatever was last assigned before the break; with videoCv missing, for instance, the
    // nine earlier lookups from avatar through videoArea pass, the break fires with id equal to
    // R.id.videoCv, and getResourceName turns it into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
