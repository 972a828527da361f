/*
 * Holds typed references to the views of the activity_favorite_detail_audio layout so callers
 * reach them without repeated id lookups. The inflate overloads inflate the layout and pass its
 * root to bind, which can also be called on a view that already holds this layout. bind finds each
 * required id in a fixed order, wraps the header view in an IncludeHeaderBinding, and only then
 * calls the private constructor. Any missing view ends binding with a NullPointerException naming
 * its id.
 */
package com.veltefen.xuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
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

public final class ActivityFavoriteDetailAudioBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final EditText desc;

  @NonNull
  public final ImageView faDetailAvatar;

  @NonNull
  public final TextView faDetailDate;

  @NonNull
  public final TextView faDetailName;

  @NonNull
  public final ImageView faDetailPlay;

  @NonNull
  public final ProgressBar faDetailProgress;

  @NonNull
  public final TextView faDetailTime;

  /**
   * Nested binding for the view with id include, so the header's children are reached through its
   * fields rather than as a plain View.
   */
  @NonNull
  public final IncludeHeaderBinding include;

  @NonNull
  public final LinearLayout linearLayout;

  /**
   * Private, so instances exist only after bind has found every view; it just stores the
   * references it is given.
   */
  private ActivityFavoriteDetailAudioBinding(@NonNull RelativeLayout rootView,
      @NonNull EditText desc, @NonNull ImageView faDetailAvatar, @NonNull TextView faDetailDate,
      @NonNull TextView faDetailName, @NonNull ImageView faDetailPlay,
      @NonNull ProgressBar faDetailProgress, @NonNull TextView faDetailTime,
      @NonNull IncludeHeaderBinding include, @NonNull LinearLayout linearLayout) {
    this.rootView = rootView;
    this.desc = desc;
    this.faDetailAvatar = faDetailAvatar;
    this.faDetailDate = faDetailDate;
    this.faDetailName = faDetailName;
    this.faDetailPlay = faDetailPlay;
    this.faDetailProgress = faDetailProgress;
    this.faDetailTime = faDetailTime;
    this.include = include;
    this.linearLayout = linearLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFavoriteDetailAudioBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFavoriteDetailAudioBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when a parent is given, so the inflater uses parent only for
    // layout params and returns the layout's own root, which bind needs; attaching happens
    // separately below.
    View root = inflater.inflate(R.layout.activity_favorite_detail_audio, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFavoriteDetailAudioBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Example: if desc is found but fa_detail_avatar is not, id still holds R.id.fa_detail_avatar
    // when the block is left, so the error names that view and no later lookup runs.
    missingId: {
      id = R.id.desc;
      EditText desc = ViewBindings.findChildViewById(rootView, id);
      if (desc == null) {
        break missingId;
      }

      id = R.id.fa_detail_avatar;
      ImageView faDetailAvatar = ViewBindings.findChildViewById(rootView, id);
      if (faDetailAvatar == null) {
        break missingId;
      }

      id = R.id.fa_detail_date;
      TextView faDetailDate = ViewBindings.findChildViewById(rootView, id);
      if (faDetailDate == null) {
        break missingId;
      }

      id = R.id.fa_detail_name;
      TextView faDetailName = ViewBindings.findChildViewById(rootView, id);
      if (faDetailName == null) {
        break missingId;
      }

      id = R.id.fa_detail_play;
      ImageView faDetailPlay = ViewBindings.findChildViewById(rootView, id);
      if (faDetailPlay == null) {
        break missingId;
      }

      id = R.id.fa_detail_progress;
      ProgressBar faDetailProgress = ViewBindings.findChildViewById(rootView, id);
      if (faDetailProgress == null) {
        break missingId;
      }

      id = R.id.fa_detail_time;
      TextView faDetailTime = ViewBindings.findChildViewById(rootView, id);
      if (faDetailTime == null) {
        break missingId;
      }

      id = R.id.include;
      View include = ViewBindings.findChildViewById(rootView, id);
      if (include == null) {
        break missingId;
      }
      IncludeHeaderBinding binding_include = IncludeHeaderBinding.bind(include);

      id = R.id.linearLayout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeeded; the cast throws ClassCastException if the
      // layout's root is not a RelativeLayout.
      return new ActivityFavoriteDetailAudioBinding((RelativeLayout) rootView, desc, faDetailAvatar,
          faDetailDate, faDetailName, faDetailPlay, faDetailProgress, faDetailTime,
          binding_include, linearLayout);
    }
    // Maps the numeric id of the failed step to its resource name, for example one ending in
    // id/fa_detail_play, so the message points at the layout entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
