/*
 * Binds the item_mission_normal layout. inflate creates the view tree from the layout resource,
 * bind looks up six required children by id, and the private constructor stores them with the
 * RelativeLayout root in final fields. Callers either use inflate, which ends in bind, or call
 * bind directly on a view tree they already have. In both paths a missing child ends in a
 * NullPointerException rather than a partly filled binding.
 */
package com.veltefen.xuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltefen.xuser.R;
import com.daltenex.widgets.roundedimageview.RoundedImageView;

public final class ItemMissionNormalBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which narrows the return type to
   * RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final RoundedImageView missionBackgroundImg;

  @NonNull
  public final RelativeLayout missionLayout;

  @NonNull
  public final ImageView missionLock;

  @NonNull
  public final TextView missionState;

  @NonNull
  public final TextView missionTitle;

  private ItemMissionNormalBinding(@NonNull RelativeLayout rootView, @NonNull ImageView icon,
      @NonNull RoundedImageView missionBackgroundImg, @NonNull RelativeLayout missionLayout,
      @NonNull ImageView missionLock, @NonNull TextView missionState,
      @NonNull TextView missionTitle) {
    this.rootView = rootView;
    this.icon = icon;
    this.missionBackgroundImg = missionBackgroundImg;
    this.missionLayout = missionLayout;
    this.missionLock = missionLock;
    this.missionState = missionState;
    this.missionTitle = missionTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMissionNormalBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container to build layout params from. The root's
    // layout_ attributes from the XML are therefore not turned into LayoutParams until some caller
    // adds the root to a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMissionNormalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build matching LayoutParams. attachToRoot is
    // always false here and the explicit addView below does the attaching, so parent must be
    // non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.item_mission_normal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMissionNormalBinding bind(@NonNull View rootView) {
    // On a missing child the block is left with id still holding that child's id.
    int id;
    // Children are checked in a fixed order and the first null one wins. If icon, the background
    // image and missionLayout are found but mission_lock is not, the break leaves id equal to
    // R.id.mission_lock and the message names only that entry.
    missingId: {
      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.mission_background_img;
      RoundedImageView missionBackgroundImg = ViewBindings.findChildViewById(rootView, id);
      if (missionBackgroundImg == null) {
        break missingId;
      }

      id = R.id.missionLayout;
      RelativeLayout missionLayout = ViewBindings.findChildViewById(rootView, id);
      if (missionLayout == null) {
        break missingId;
      }

      id = R.id.mission_lock;
      ImageView missionLock = ViewBindings.findChildViewById(rootView, id);
      if (missionLock == null) {
        break missingId;
      }

      id = R.id.mission_state;
      TextView missionState = ViewBindings.findChildViewById(rootView, id);
      if (missionState == null) {
        break missingId;
      }

      id = R.id.mission_title;
      TextView missionTitle = ViewBindings.findChildViewById(rootView, id);
      if (missionTitle == null) {
        break missingId;
      }

      // The cast assumes the layout's root element is a RelativeLayout. Any other root type fails
      // here with a ClassCastException, after all six lookups have succeeded.
      return new ItemMissionNormalBinding((RelativeLayout) rootView, icon, missionBackgroundImg,
          missionLayout, missionLock, missionState, missionTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
