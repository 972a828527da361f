/*
 * Binds the activity_glp_video_play layout, which holds a LinearLayout root plus two ImageViews, a
 * VideoView and a RelativeLayout found by the IDs v_img, v_play, v_view and video_layout. inflate
 * builds the tree and, after optional attachment, passes it to bind. bind checks the four IDs in
 * that order and constructs the binding only when all of them exist; otherwise it throws with the
 * resource name of the first missing ID.
 */
package com.veltefen.xuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltefen.xuser.R;

public final class ActivityGlpVideoPlayBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView vImg;

  @NonNull
  public final ImageView vPlay;

  @NonNull
  public final VideoView vView;

  @NonNull
  public final RelativeLayout videoLayout;

  private ActivityGlpVideoPlayBinding(@NonNull LinearLayout rootView, @NonNull ImageView vImg,
      @NonNull ImageView vPlay, @NonNull VideoView vView,
      @NonNull RelativeLayout videoLayout) {
    this.rootView = rootView;
    this.vImg = vImg;
    this.vPlay = vPlay;
    this.vView = vView;
    this.videoLayout = videoLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGlpVideoPlayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGlpVideoPlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false keeps the return value as the new root rather than
    // parent, which is the view bind needs.
    View root = inflater.inflate(R.layout.activity_glp_video_play, parent, false);
    if (attachToParent) {
      // Only runs when attachToParent is true, so a null parent is allowed only with attachment
      // off.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGlpVideoPlayBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before its lookup, so a break leaves the offending ID behind for the error
    // message.
    missingId: {
      id = R.id.v_img;
      ImageView vImg = ViewBindings.findChildViewById(rootView, id);
      if (vImg == null) {
        break missingId;
      }

      id = R.id.v_play;
      ImageView vPlay = ViewBindings.findChildViewById(rootView, id);
      if (vPlay == null) {
        break missingId;
      }

      id = R.id.v_view;
      VideoView vView = ViewBindings.findChildViewById(rootView, id);
      if (vView == null) {
        break missingId;
      }

      id = R.id.video_layout;
      RelativeLayout videoLayout = ViewBindings.findChildViewById(rootView, id);
      if (videoLayout == null) {
        break missingId;
      }

      // Because of the root cast, bind on a tree whose top is not a LinearLayout throws
      // ClassCastException, even after all four lookups succeed.
      return new ActivityGlpVideoPlayBinding((LinearLayout) rootView, vImg, vPlay, vView,
          videoLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
