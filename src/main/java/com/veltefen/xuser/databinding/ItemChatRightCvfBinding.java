/*
 * Binds the item_chat_right_cvf layout, a RelativeLayout root with fourteen required child views.
 * These are five ImageViews, two FrameLayouts, four TextViews, one LinearLayout, one CheckBox and
 * one ProgressBar. inflate creates the root, attaches it only when asked, and passes it to bind.
 * bind resolves each id in declaration order and constructs the binding only after all fourteen
 * are found. Otherwise it throws a NullPointerException naming the first absent id, so every field
 * of a returned binding is set.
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

public final class ItemChatRightCvfBinding implements ViewBinding {
  /**
   * The view passed to bind, cast to RelativeLayout and returned by getRoot.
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
  public final LinearLayout cvfArea;

  /**
   * Looked up under its own id, separate from avatar, so the layout must supply two distinct
   * ImageViews for these fields.
   */
  @NonNull
  public final ImageView cvfAvatar;

  @NonNull
  public final ImageView cvfAvatarRoleSign;

  /**
   * A second FrameLayout with its own id; bind fails if only avatarWithSign is present in the
   * layout.
   */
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

  /**
   * Private; only bind creates instances, and only with views it has already checked non-null.
   */
  private ItemChatRightCvfBinding(@NonNull RelativeLayout rootView, @NonNull ImageView avatar,
      @NonNull FrameLayout avatarWithSign, @NonNull CheckBox chk, @NonNull LinearLayout cvfArea,
      @NonNull ImageView cvfAvatar, @NonNull ImageView cvfAvatarRoleSign,
      @NonNull FrameLayout cvfAvatarWithSign, @NonNull ImageView failedIcon,
      @NonNull ProgressBar loading, @NonNull TextView name, @NonNull TextView readState,
      @NonNull TextView roleName, @NonNull ImageView roleSign, @NonNull TextView timeTip) {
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
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for a null parent and no attaching, so no container supplies layout params for the
   * root.
   */
  @NonNull
  public static ItemChatRightCvfBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChatRightCvfBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, if given, is used only to build the root's layout params here; attaching is handled
    // by the check below.
    View root = inflater.inflate(R.layout.item_chat_right_cvf, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it without a
    // check.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after attaching, so a missing id throws even though the root may already be
    // inside parent.
    return bind(root);
  }

  @NonNull
  public static ItemChatRightCvfBinding bind(@NonNull View rootView) {
    // Each missing view breaks out of the block with its id for the error message.
    int id;
    // For example, if avatar, avatarWithSign, chk and cvfArea are found but cvfAvatar is absent,
    // id is R.id.cvfAvatar at the break, and the nine later lookups never run.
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

      // name is a plain TextView; the view under this id must be a TextView or a subclass for the
      // assignment to succeed.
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

      // Reached only after all fourteen lookups succeed; the root must itself be a RelativeLayout,
      // or this cast throws a ClassCastException.
      return new ItemChatRightCvfBinding((RelativeLayout) rootView, avatar, avatarWithSign, chk,
          cvfArea, cvfAvatar, cvfAvatarRoleSign, cvfAvatarWithSign, failedIcon, loading, name,
          readState, roleName, roleSign, timeTip);
    }
    // Converts the id left by the break into a name such as com.veltefen.xuser:id/cvfAvatar for
    // the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
