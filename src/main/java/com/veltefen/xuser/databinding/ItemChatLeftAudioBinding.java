/*
 * Binds the item_chat_left_audio layout to typed references for its RelativeLayout root and
 * thirteen child views. Both inflate overloads inflate that layout and pass its root to bind. bind
 * looks up each required id in a fixed order. It then either builds the holder through the private
 * constructor or throws, naming the first id it could not find. The holder keeps no state beyond
 * these final fields, so callers reach the views through them directly.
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
 * Instances come only from bind, because the constructor is private; every field is final and set
 * once, so a holder is never partly filled.
 */
public final class ItemChatLeftAudioBinding implements ViewBinding {
  /**
   * Root of the inflated layout, kept private and returned by getRoot; bind has already cast it to
   * RelativeLayout.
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

  @NonNull
  public final ImageView icAudio;

  /**
   * Declared as a plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View isPlayed;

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

  private ItemChatLeftAudioBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout audioArea, @NonNull ImageView avatar,
      @NonNull FrameLayout avatarWithSign, @NonNull CheckBox chk, @NonNull TextView duration,
      @NonNull ImageView failedIcon, @NonNull ImageView icAudio, @NonNull View isPlayed,
      @NonNull ProgressBar loading, @NonNull TextView readState, @NonNull ImageView roleSign,
      @NonNull TextView timeTip, @NonNull TextView username) {
    this.rootView = rootView;
    this.audioArea = audioArea;
    this.avatar = avatar;
    this.avatarWithSign = avatarWithSign;
    this.chk = chk;
    this.duration = duration;
    this.failedIcon = failedIcon;
    this.icAudio = icAudio;
    this.isPlayed = isPlayed;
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
  public static ItemChatLeftAudioBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChatLeftAudioBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given with attach set to false so the inflater can build layout params suited
    // to it while attaching stays a separate step; with attachToParent true the parent must be
    // non-null, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.item_chat_left_audio, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChatLeftAudioBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that after a break it still holds the id whose lookup
    // failed.
    int id;
    missingId: {
      // Lookups run in this order and stop at the first null, so if both chk and username are
      // absent the exception names chk.
      id = R.id.audioArea;
      // findChildViewById searches below rootView, not rootView itself; the result is cast to the
      // declared type, so a view of another class under this id throws ClassCastException.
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

      // The field icAudio is looked up under R.id.ic_audio.
      id = R.id.ic_audio;
      ImageView icAudio = ViewBindings.findChildViewById(rootView, id);
      if (icAudio == null) {
        break missingId;
      }

      id = R.id.isPlayed;
      View isPlayed = ViewBindings.findChildViewById(rootView, id);
      if (isPlayed == null) {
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

      // Reached only when all thirteen lookups returned views; the cast throws ClassCastException
      // if the root is not a RelativeLayout.
      return new ItemChatLeftAudioBinding((RelativeLayout) rootView, audioArea, avatar,
          avatarWithSign, chk, duration, failedIcon, icAudio, isPlayed, loading, readState,
          roleSign, timeTip, username);
    }
    // Turns the numeric id into its full resource name for the message, and runs only on the
    // failure path.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
