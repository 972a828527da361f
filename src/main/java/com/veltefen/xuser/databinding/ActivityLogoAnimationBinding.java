/*
 * Wraps the logo animation layout: inflate builds the tree from R.layout.activity_logo_animation,
 * and bind collects its image view, Lottie animation view and inner RelativeLayout by id before
 * constructing the binding. bind throws naming the first id it cannot find, and the root must be a
 * RelativeLayout.
 */
package com.veltefen.xuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.veltefen.xuser.R;

public final class ActivityLogoAnimationBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivLogoUrl;

  @NonNull
  public final LottieAnimationView logoAnimation;

  @NonNull
  public final RelativeLayout rlLogoAnim;

  private ActivityLogoAnimationBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivLogoUrl,
      @NonNull LottieAnimationView logoAnimation, @NonNull RelativeLayout rlLogoAnim) {
    this.rootView = rootView;
    this.ivLogoUrl = ivLogoUrl;
    this.logoAnimation = logoAnimation;
    this.rlLogoAnim = rlLogoAnim;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLogoAnimationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLogoAnimationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the inflater returns the layout's own root rather than the
    // parent. Attaching, when requested, is done by addView before binding.
    View root = inflater.inflate(R.layout.activity_logo_animation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLogoAnimationBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id first. A null result breaks out of this block with that id still
    // set, and the code after the block turns it into the error message.
    missingId: {
      id = R.id.iv_logo_url;
      ImageView ivLogoUrl = ViewBindings.findChildViewById(rootView, id);
      if (ivLogoUrl == null) {
        break missingId;
      }

      id = R.id.logo_animation;
      LottieAnimationView logoAnimation = ViewBindings.findChildViewById(rootView, id);
      if (logoAnimation == null) {
        break missingId;
      }

      id = R.id.rl_logo_anim;
      RelativeLayout rlLogoAnim = ViewBindings.findChildViewById(rootView, id);
      if (rlLogoAnim == null) {
        break missingId;
      }

      // rlLogoAnim is a looked-up child, not the root; the root is cast separately here and kept
      // as rootView. A root of another type throws ClassCastException only after all three lookups
      // succeed.
      return new ActivityLogoAnimationBinding((RelativeLayout) rootView, ivLogoUrl, logoAnimation,
          rlLogoAnim);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
