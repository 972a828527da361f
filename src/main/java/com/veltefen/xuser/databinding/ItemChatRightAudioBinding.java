/*
 * Binds the item_chat_right_audio layout, a RelativeLayout root with eleven required child views:
 * one LinearLayout, four ImageViews, one FrameLayout, one CheckBox, three TextViews and one
 * ProgressBar. inflate creates the root, attaches it only on request, and then always passes it to
 * bind. bind resolves each id in declaration order and builds the binding through the private
 * constructor only if all eleven are present. The first absent id aborts binding with a
 * NullPointerException carrying its resource name.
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

public final class ItemChatRightAudioBinding implements ViewBinding {
  /**
   * The view handed to bind, cast to RelativeLayout; getRoot returns it unchanged.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout audioArea;

  @NonNull
  public final ImageView avatar;

  @NonNull
  public final FrameLayout avatarWithSign;

  @NonNull
  public final CheckBox chk;

  @NonNull
  public final TextView duration;

  @NonNull
  public final ImageView failedIcon;

  /**
   * The field is named icAudio, but bind looks it up under the layout id ic_audio.
   */
  @NonNull
  public final ImageView icAudio;

  @NonNull
  public final ProgressBar loading;

  @NonNull
  public final TextView readState;

  @NonNull
  public final ImageView roleSign;

  @NonNull
  public final TextView timeTip;

  /**
   * Private; bind is the only caller, and it passes only views it has already checked non-null.
   */
  private ItemChatRightAudioBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout audioArea, @NonNull ImageView avatar,
      @NonNull FrameLayout avatarWithSign, @NonNull CheckBox chk, @NonNull TextView duration,
      @NonNull ImageView failedIcon, @NonNull ImageView icAudio, @NonNull ProgressBar loading,
      @NonNull TextView readState, @NonNull ImageView roleSign, @NonNull TextView timeTip) {
    this.rootView = rootView;
    this.audioArea = audioArea;
    this.avatar = avatar;
    this.avatarWithSign = avatarWithSign;
    this.chk = chk;
    this.duration = duration;
    this.failedIcon = failedIcon;
    this.icAudio = icAudio;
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

  /**
   * Same as calling the three-argument form with a null parent and false, so the root is neither
   * attached nor given parent-based layout params.
   */
  @NonNull
  public static ItemChatRightAudioBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChatRightAudioBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the attaching is decided by the flag below, while parent is
    // still used to build the root's layout params.
    View root = inflater.inflate(R.layout.item_chat_right_audio, parent, false);
    // Attaching requires a non-null parent, since addView is called on it without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChatRightAudioBinding bind(@NonNull View rootView) {
    // Each missing view breaks out of the block with its id for the error message.
    int id;
    // For example, with audioArea found but avatar absent, id is R.id.avatar at the break, and the
    // remaining nine lookups never run.
    missingId: {
      id = R.id.audioArea;
      LinearLayout audioArea = ViewBindings.findChildViewById(rootView, id);
      if (audioArea == null) {
        break missingId;
      }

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

      id = R.id.duration;
      TextView duration = ViewBindings.findChildViewById(rootView, id);
      if (duration == null) {
        break missingId;
      }

      id = R.id.failedIcon;
      ImageView failedIcon = ViewBindings.findChildViewById(rootView, id);
      if (failedIcon == null) {
        break missingId;
      }

      // This id uses the underscored resource name ic_audio, unlike the camelCase ids around it.
      id = R.id.ic_audio;
      ImageView icAudio = ViewBindings.findChildViewById(rootView, id);
      if (icAudio == null) {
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

      // Reached only after all eleven lookups succeed. The root must itself be a RelativeLayout,
      // or the cast throws a ClassCastException.
      return new ItemChatRightAudioBinding((RelativeLayout) rootView, audioArea, avatar,
          avatarWithSign, chk, duration, failedIcon, icAudio, loading, readState, roleSign,
          timeTip);
    }
    // Resolves the int id into a name like com.veltefen.xuser:id/ic_audio so the message shows
    // which view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
