/*
 * Wraps the inflated activity_main_user layout and exposes four tab groups (circle, home, im, my),
 * each made of a RelativeLayout, a ShapeView indicator and a TextView, plus a ShapeTextView for im
 * and a ViewPager. Inflation flows through inflate into bind. bind looks up the 14 children in
 * field order and calls the private constructor only when all are present; otherwise it throws a
 * NullPointerException naming the first missing ID.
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
import androidx.viewpager.widget.ViewPager;

import com.hjq.shape.view.ShapeTextView;
import com.hjq.shape.view.ShapeView;
import com.veltefen.xuser.R;

public final class ActivityMainUserBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout rlCircle;

  @NonNull
  public final RelativeLayout rlHome;

  @NonNull
  public final RelativeLayout rlIm;

  @NonNull
  public final RelativeLayout rlMy;

  @NonNull
  public final ShapeView svCircleIndicator;

  @NonNull
  public final ShapeView svHomeIndicator;

  @NonNull
  public final ShapeView svImIndicator;

  @NonNull
  public final ShapeTextView svImNum;

  @NonNull
  public final ShapeView svMyIndicator;

  @NonNull
  public final TextView tvCircle;

  @NonNull
  public final TextView tvHome;

  @NonNull
  public final TextView tvIm;

  @NonNull
  public final TextView tvMy;

  /**
   * A plain ViewPager here, while the main tab layout expects NoScrollViewPager under the same ID;
   * each binding checks only its own layout.
   */
  @NonNull
  public final ViewPager viewPager;

  /**
   * Called only from bind with all views non-null. The argument order must match bind's return
   * exactly, because the four RelativeLayouts, four ShapeViews and four TextViews could be swapped
   * without a compile error.
   */
  private ActivityMainUserBinding(@NonNull LinearLayout rootView, @NonNull RelativeLayout rlCircle,
      @NonNull RelativeLayout rlHome, @NonNull RelativeLayout rlIm, @NonNull RelativeLayout rlMy,
      @NonNull ShapeView svCircleIndicator, @NonNull ShapeView svHomeIndicator,
      @NonNull ShapeView svImIndicator, @NonNull ShapeTextView svImNum,
      @NonNull ShapeView svMyIndicator, @NonNull TextView tvCircle, @NonNull TextView tvHome,
      @NonNull TextView tvIm, @NonNull TextView tvMy, @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.rlCircle = rlCircle;
    this.rlHome = rlHome;
    this.rlIm = rlIm;
    this.rlMy = rlMy;
    this.svCircleIndicator = svCircleIndicator;
    this.svHomeIndicator = svHomeIndicator;
    this.svImIndicator = svImIndicator;
    this.svImNum = svImNum;
    this.svMyIndicator = svMyIndicator;
    this.tvCircle = tvCircle;
    this.tvHome = tvHome;
    this.tvIm = tvIm;
    this.tvMy = tvMy;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainUserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Same contract as the other bindings: the parent only supplies layout params during inflation,
   * and it must be non-null when attachToParent is true, since addView is called on it.
   */
  @NonNull
  public static ActivityMainUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_main_user, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainUserBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first, so the first missing view can be reported.
    int id;
    // The first failed lookup leaves this block with id naming that view. For instance, if
    // rl_circle and rl_home exist but rl_im does not, the exception names rl_im and the remaining
    // lookups are skipped.
    missingId: {
      id = R.id.rl_circle;
      RelativeLayout rlCircle = ViewBindings.findChildViewById(rootView, id);
      if (rlCircle == null) {
        break missingId;
      }

      id = R.id.rl_home;
      RelativeLayout rlHome = ViewBindings.findChildViewById(rootView, id);
      if (rlHome == null) {
        break missingId;
      }

      id = R.id.rl_im;
      RelativeLayout rlIm = ViewBindings.findChildViewById(rootView, id);
      if (rlIm == null) {
        break missingId;
      }

      id = R.id.rl_my;
      RelativeLayout rlMy = ViewBindings.findChildViewById(rootView, id);
      if (rlMy == null) {
        break missingId;
      }

      id = R.id.sv_circle_indicator;
      ShapeView svCircleIndicator = ViewBindings.findChildViewById(rootView, id);
      if (svCircleIndicator == null) {
        break missingId;
      }

      id = R.id.sv_home_indicator;
      ShapeView svHomeIndicator = ViewBindings.findChildViewById(rootView, id);
      if (svHomeIndicator == null) {
        break missingId;
      }

      id = R.id.sv_im_indicator;
      ShapeView svImIndicator = ViewBindings.findChildViewById(rootView, id);
      if (svImIndicator == null) {
        break missingId;
      }

      id = R.id.sv_im_num;
      ShapeTextView svImNum = ViewBindings.findChildViewById(rootView, id);
      if (svImNum == null) {
        break missingId;
      }

      id = R.id.sv_my_indicator;
      ShapeView svMyIndicator = ViewBindings.findChildViewById(rootView, id);
      if (svMyIndicator == null) {
        break missingId;
      }

      id = R.id.tv_circle;
      TextView tvCircle = ViewBindings.findChildViewById(rootView, id);
      if (tvCircle == null) {
        break missingId;
      }

      id = R.id.tv_home;
      TextView tvHome = ViewBindings.findChildViewById(rootView, id);
      if (tvHome == null) {
        break missingId;
      }

      id = R.id.tv_im;
      TextView tvIm = ViewBindings.findChildViewById(rootView, id);
      if (tvIm == null) {
        break missingId;
      }

      id = R.id.tv_my;
      TextView tvMy = ViewBindings.findChildViewById(rootView, id);
      if (tvMy == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The LinearLayout cast throws ClassCastException if the layout's top element is another
      // class, even when all 14 children were found.
      return new ActivityMainUserBinding((LinearLayout) rootView, rlCircle, rlHome, rlIm, rlMy,
          svCircleIndicator, svHomeIndicator, svImIndicator, svImNum, svMyIndicator, tvCircle,
          tvHome, tvIm, tvMy, viewPager);
    }
    // Converts the integer ID into its package:type/entry name so the exception message identifies
    // the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
