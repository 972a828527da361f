/*
 * Inflates or binds the health circle head layout and exposes its root LinearLayout, a BannerView
 * and an inner LinearLayout. inflate produces the tree and calls bind. bind requires both children
 * by id, in order, and throws a NullPointerException naming the first one missing.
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
import com.veltefen.xuser.support.BannerView;

public final class ViewHealthCircleHeadBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final BannerView banner;

  /**
   * Held alongside rootView; both are LinearLayouts, but this one comes from the id lookup in
   * bind, while rootView is the inflated root.
   */
  @NonNull
  public final LinearLayout linearLayout;

  private ViewHealthCircleHeadBinding(@NonNull LinearLayout rootView, @NonNull BannerView banner,
      @NonNull LinearLayout linearLayout) {
    this.rootView = rootView;
    this.banner = banner;
    this.linearLayout = linearLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHealthCircleHeadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHealthCircleHeadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_health_circle_head, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHealthCircleHeadBinding bind(@NonNull View rootView) {
    // id holds the first required view that is missing, for the error message.
    int id;
    missingId: {
      id = R.id.banner;
      // The found view must be a BannerView or a subclass, or the assignment throws
      // ClassCastException instead of breaking out of the block.
      BannerView banner = ViewBindings.findChildViewById(rootView, id);
      if (banner == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      // Reached only after both lookups succeed; the root is cast here, so its type is checked
      // last.
      return new ViewHealthCircleHeadBinding((LinearLayout) rootView, banner, linearLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
