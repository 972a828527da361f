/*
 * Keeps direct references to the views of the item_chat_left_cvf layout, so callers do not have to
 * look them up by id again. Both inflate overloads end in bind. bind resolves each required child
 * by id and calls the private constructor only after all fifteen lookups have succeeded. If any
 * one id is missing, bind throws rather than returning a partly filled object. After the
 * constructor runs, the object holds only final view references.
 */
package com.veltefen.xuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltefen.xuser.R;

/**
 * The root type is RelativeLayout, so the layout's top-level view must be a RelativeLayout or the
 * cast in bind fails.
 */
public final class ItemChatLeftCvfBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Every public field is NonNull because bind checks each lookup against null before the
   * constructor can run.
   */
  @NonNull
  public final ImageView avatar;

  @NonNull
  public final FrameLayout avatarWithSign;

  @NonNull
  public final CheckBox chk;

  @NonNull
  public final LinearLayout cvfArea;

  @NonNull
  public final ImageView cvfAvatar;

  @NonNull
  public final ImageView cvfAvatarRoleSign;

  @NonNull
  public final FrameLayout cvfAvatarWithSign;

  @NonNull
  public final ImageView failedIcon;

  @NonNull
  public final ProgressBar loading;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView readState;

  @NonNull
  public final TextView roleName;

  @NonNull
  public final ImageView roleSign;

  @NonNull
  public final TextView timeTip;

  @NonNull
  public final TextView username;

  /**
   * Private, so bind is the only caller and has already rejected null for every argument; it just
   * stores the sixteen references.
   */
  private ItemChatLeftCvfBinding(@NonNull RelativeLayout rootView, @NonNull ImageView avatar,
      @NonNull FrameLayout avatarWithSign, @NonNull CheckBox chk, @NonNull LinearLayout cvfArea,
      @NonNull ImageView cvfAvatar, @NonNull ImageView cvfAvatarRoleSign,
      @NonNull FrameLayout cvfAvatarWithSign, @NonNull ImageView failedIcon,
      @NonNull ProgressBar loading, @NonNull TextView name, @NonNull TextView readState,
      @NonNull TextView roleName, @NonNull ImageView roleSign, @NonNull TextView timeTip,
      @NonNull TextView username) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.avatarWithSign = avatarWithSign;
    this.chk = chk;
    this.cvfArea = cvfArea;
    this.cvfAvatar = cvfAvatar;
    this.cvfAvatarRoleSign = cvfAvatarRoleSign;
    this.cvfAvatarWithSign = cvfAvatarWithSign;
    this.failedIcon = failedIcon;
    this.loading = loading;
    this.name = name;
    this.readState = readState;
    this.roleName = roleName;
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
  public static ItemChatLeftCvfBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater builds no container layout params for the root until some
    // caller adds it to a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChatLeftCvfBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets matching layout params. Attaching stays false
    // because inflate with true would return the parent, and bind would then search the wrong
    // view.
    View root = inflater.inflate(R.layout.item_chat_left_cvf, parent, false);
    if (attachToParent) {
      // Runs only when attachToParent is true, and parent must then be non-null or this call
      // throws NullPointerException.
      parent.addView(root);
    }
    // Binding comes after attaching, so if bind throws, the inflated row has already been added to
    // parent.
    return bind(root);
  }

  @NonNull
  public static ItemChatLeftCvfBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // id is set before each lookup so that after a break it still names the view that failed.
      // Lookups run in alphabetical id order, so if both chk and username are absent, only chk is
      // reported.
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

      id = R.id.cvfArea;
      LinearLayout cvfArea = ViewBindings.findChildViewById(rootView, id);
      if (cvfArea == null) {
        break missingId;
      }

      id = R.id.cvfAvatar;
      ImageView cvfAvatar = ViewBindings.findChildViewById(rootView, id);
      if (cvfAvatar == null) {
        break missingId;
      }

      id = R.id.cvfAvatarRoleSign;
      ImageView cvfAvatarRoleSign = ViewBindings.findChildViewById(rootView, id);
      if (cvfAvatarRoleSign == null) {
        break missingId;
      }

      id = R.id.cvfAvatarWithSign;
      FrameLayout cvfAvatarWithSign = ViewBindings.findChildViewById(rootView, id);
      if (cvfAvatarWithSign == null) {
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

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.readState;
      TextView readState = ViewBindings.findChildViewById(rootView, id);
      if (readState == null) {
        break missingId;
      }

      id = R.id.roleName;
      TextView roleName = ViewBindings.findChildViewById(rootView, id);
      if (roleName == null) {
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

      // Reached only when all fifteen lookups returned a view; a rootView that is not a
      // RelativeLayout throws ClassCastException here.
      return new ItemChatLeftCvfBinding((RelativeLayout) rootView, avatar, avatarWithSign, chk,
          cvfArea, cvfAvatar, cvfAvatarRoleSign, cvfAvatarWithSign, failedIcon, loading, name,
          readState, roleName, roleSign, timeTip, username);
    }
    // Converts the numeric id into its package:id/entry resource name, so the message names the
    // view, for example ending in id/chk, instead of showing a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view therefore surfaces at bind time, and never as a null field read later.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
