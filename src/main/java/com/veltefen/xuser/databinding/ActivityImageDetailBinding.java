/*
 * Binds the activity_image_detail layout, a LinearLayout root wrapping a GalleryViewPager, and
 * exposes the pager as galleyPager. Use inflate to create the views, or bind to wrap a root that
 * already exists.
 */
package com.veltefen.xuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltefen.xuser.R;
import com.daltenex.widgets.gallery.GalleryViewPager;

public final class ActivityImageDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final GalleryViewPager galleyPager;

  private ActivityImageDetailBinding(@NonNull LinearLayout rootView,
      @NonNull GalleryViewPager galleyPager) {
    this.rootView = rootView;
    this.galleyPager = galleyPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityImageDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityImageDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only informs the layout parameters here; adding the root to it is a separate
    // step.
    View root = inflater.inflate(R.layout.activity_image_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityImageDetailBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The lookup uses the constant directly, and id is assigned only in the failure branch. That
      // satisfies Java's definite assignment, because the only path to the error code goes through
      // that assignment.
      GalleryViewPager galleyPager = ViewBindings.findChildViewById(rootView, R.id.galleyPager);
      if (galleyPager == null) {
        id = R.id.galleyPager;
        break missingId;
      }

      return new ActivityImageDetailBinding((LinearLayout) rootView, galleyPager);
    }
    // getResourceName turns the integer id into its full name, which becomes the
    // NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
