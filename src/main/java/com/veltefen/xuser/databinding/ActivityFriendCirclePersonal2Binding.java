/*
 * Gives typed access to the views of the activity_friend_circle_personal_2 layout, whose root is a
 * CoordinatorLayout holding a collapsing toolbar area and a RecyclerView. Either inflate overload
 * inflates the layout unattached, optionally adds it to a parent, and hands the root to bind. bind
 * looks up five required ids in order and builds the object only when all are found. Otherwise it
 * throws with the resource name of the first id that was not found.
 */
package com.veltefen.xuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.veltefen.xuser.R;
import com.daltenex.widgets.roundedimageview.RoundedImageView;

public final class ActivityFriendCirclePersonal2Binding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Held as RoundedImageView, so the view under id avator must be that class or a subclass, or the
   * lookup in bind fails with ClassCastException.
   */
  @NonNull
  public final RoundedImageView avator;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;

  @NonNull
  public final ImageView image;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * This is the androidx Toolbar type. A view of a different Toolbar class under this id would
   * fail the cast in bind.
   */
  @NonNull
  public final Toolbar toolbar;

  private ActivityFriendCirclePersonal2Binding(@NonNull CoordinatorLayout rootView,
      @NonNull RoundedImageView avator, @NonNull CollapsingToolbarLayout collapsingToolbar,
      @NonNull ImageView image, @NonNull RecyclerView recyclerView, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.avator = avator;
    this.collapsingToolbar = collapsingToolbar;
    this.image = image;
    this.recyclerView = recyclerView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFriendCirclePersonal2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFriendCirclePersonal2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false here, so the inflated root, not the parent, is what bind receives.
    View root = inflater.inflate(R.layout.activity_friend_circle_personal_2, parent, false);
    // Adds the root by hand. parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFriendCirclePersonal2Binding bind(@NonNull View rootView) {
    // Each lookup keeps its id so that a missing view can be reported by name.
    int id;
    // The checks run in the order avator, collapsing_toolbar, image, recyclerView, toolbar. The
    // first absent view ends the block with id pointing at it, so a missing image would be
    // reported even if toolbar were also missing.
    missingId: {
      id = R.id.avator;
      RoundedImageView avator = ViewBindings.findChildViewById(rootView, id);
      if (avator == null) {
        break missingId;
      }

      id = R.id.collapsing_toolbar;
      CollapsingToolbarLayout collapsingToolbar = ViewBindings.findChildViewById(rootView, id);
      if (collapsingToolbar == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The layout root must be a CoordinatorLayout, or this cast throws ClassCastException.
      return new ActivityFriendCirclePersonal2Binding((CoordinatorLayout) rootView, avator,
          collapsingToolbar, image, recyclerView, toolbar);
    }
    // Resolves the failed id to its resource name, for example one ending in id/recyclerView when
    // the list is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
