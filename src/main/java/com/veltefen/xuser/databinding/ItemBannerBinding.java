/*
 * Holds typed references to the views of the item_banner layout: a TextView, a LinearLayout and a
 * ViewPager2 under a RelativeLayout root. Both inflate methods build the tree from the layout and
 * hand its root to bind. bind looks up each child by ID in a fixed order and either returns a
 * binding that holds them all or throws, naming the first ID it could not find.
 */
package com.veltefen.xuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.veltefen.xuser.R;

public final class ItemBannerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView layoutBannerDesc;

  @NonNull
  public final LinearLayout layoutBannerPointsGroup;

  @NonNull
  public final ViewPager2 layoutBannerViewpager;

  private ItemBannerBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView layoutBannerDesc, @NonNull LinearLayout layoutBannerPointsGroup,
      @NonNull ViewPager2 layoutBannerViewpager) {
    this.rootView = rootView;
    this.layoutBannerDesc = layoutBannerDesc;
    this.layoutBannerPointsGroup = layoutBannerPointsGroup;
    this.layoutBannerViewpager = layoutBannerViewpager;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBannerBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has nothing to resolve the root's layout_ attributes against,
    // and the new tree stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only to give the root fitting layout parameters, while attaching is
    // left to the next step; if attachToParent is true and parent is null, addView throws a
    // NullPointerException.
    View root = inflater.inflate(R.layout.item_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBannerBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step sets id before its lookup, so a break leaves id holding the view that was absent;
    // for example, if the description is found but the points group is not, the message names
    // layout_banner_points_group and the ViewPager2 is never searched.
    missingId: {
      id = R.id.layout_banner_desc;
      TextView layoutBannerDesc = ViewBindings.findChildViewById(rootView, id);
      if (layoutBannerDesc == null) {
        break missingId;
      }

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

      // The cast runs only after all three children are found, and it throws ClassCastException if
      // the given root is not a RelativeLayout.
      return new ItemBannerBinding((RelativeLayout) rootView, layoutBannerDesc,
          layoutBannerPointsGroup, layoutBannerViewpager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
