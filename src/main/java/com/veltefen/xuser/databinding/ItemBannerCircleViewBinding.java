/*
 * Binds the item_banner_circle_view layout, whose RelativeLayout root holds a LinearLayout and a
 * ViewPager2. It uses the same two IDs as the item_banner layout but has no description text.
 * inflate creates the tree and delegates to bind, which finds both children by ID and builds an
 * immutable holder or throws, naming the missing ID.
 */
package com.veltefen.xuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.veltefen.xuser.R;

public final class ItemBannerCircleViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout layoutBannerPointsGroup;

  @NonNull
  public final ViewPager2 layoutBannerViewpager;

  private ItemBannerCircleViewBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout layoutBannerPointsGroup,
      @NonNull ViewPager2 layoutBannerViewpager) {
    this.rootView = rootView;
    this.layoutBannerPointsGroup = layoutBannerPointsGroup;
    this.layoutBannerViewpager = layoutBannerViewpager;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBannerCircleViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the result is detached and the root's layout_ attributes are not
    // resolved against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBannerCircleViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is never attached by the inflater itself; it is added to parent only when the
    // caller asks, which requires a non-null parent.
    View root = inflater.inflate(R.layout.item_banner_circle_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBannerCircleViewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The points group is searched first, so when both views are absent the message names
    // layout_banner_points_group.
    missingId: {
      id = R.id.layout_banner_points_group;
      LinearLayout layoutBannerPointsGroup = ViewBindings.findChildViewById(rootView, id);
      if (layoutBannerPointsGroup == null) {
        break missingId;
      }

      id = R.id.layout_banner_viewpager;
      ViewPager2 layoutBannerViewpager = ViewBindings.findChildViewById(rootView, id);
      if (layoutBannerViewpager == null) {
        break missingId;
      }

      // The root cast happens only once both children are found, and it fails with
      // ClassCastException for a non-RelativeLayout root.
      return new ItemBannerCircleViewBinding((RelativeLayout) rootView, layoutBannerPointsGroup,
          layoutBannerViewpager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
