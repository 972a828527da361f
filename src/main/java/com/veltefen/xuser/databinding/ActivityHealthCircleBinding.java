/*
 * Gives typed access to the views of the activity_health_circle layout. Both inflate overloads
 * build the view tree and hand it to bind, which finds each required child by id, wraps the
 * included header in its own binding, and only then calls the private constructor, so an instance
 * never has an unset field.
 */
package com.veltefen.xuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;
import com.veltefen.xuser.R;
import com.veltefen.xuser.discovery.HealthCircleViewPage;

public final class ActivityHealthCircleBinding implements ViewBinding {
  /**
   * Kept private and returned by getRoot; bind casts the given view to RelativeLayout, so a layout
   * whose root has another class fails there with a ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView addCircleMsg;

  @NonNull
  public final FrameLayout flCircle;

  /**
   * Holds a binding for the included header layout rather than a View; the header's children are
   * reached through it.
   */
  @NonNull
  public final IncludeHeaderBinding includeHeader;

  @NonNull
  public final TextView msgCnt;

  @NonNull
  public final ImageView msgImg;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final HealthCircleViewPage viewpager;

  private ActivityHealthCircleBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView addCircleMsg, @NonNull FrameLayout flCircle,
      @NonNull IncludeHeaderBinding includeHeader, @NonNull TextView msgCnt,
      @NonNull ImageView msgImg, @NonNull TabLayout tabLayout,
      @NonNull HealthCircleViewPage viewpager) {
    this.rootView = rootView;
    this.addCircleMsg = addCircleMsg;
    this.flCircle = flCircle;
    this.includeHeader = includeHeader;
    this.msgCnt = msgCnt;
    this.msgImg = msgImg;
    this.tabLayout = tabLayout;
    this.viewpager = viewpager;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHealthCircleBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root's layout_ attributes are not turned into params, and the
    // caller must supply them when adding the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHealthCircleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates detached; parent is still passed so the inflater builds the root's layout
    // params from it. With attachToParent true, parent must be non-null or addView throws a
    // NullPointerException.
    View root = inflater.inflate(R.layout.activity_health_circle, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHealthCircleBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the resource that was not found.
    int id;
    // Each step sets id before its lookup, so the first null breaks out with id naming that view.
    // For example, if addCircleMsg is found but fl_circle is not, id is R.id.fl_circle at the
    // break and the message ends with that resource's name; later ids are never searched.
    missingId: {
      id = R.id.addCircleMsg;
      ImageView addCircleMsg = ViewBindings.findChildViewById(rootView, id);
      if (addCircleMsg == null) {
        break missingId;
      }

      id = R.id.fl_circle;
      FrameLayout flCircle = ViewBindings.findChildViewById(rootView, id);
      if (flCircle == null) {
        break missingId;
      }

      id = R.id.include_header;
      View includeHeader = ViewBindings.findChildViewById(rootView, id);
      if (includeHeader == null) {
        break missingId;
      }
      // The header root is found like any other child, then handed to IncludeHeaderBinding.bind so
      // the field gets its binding.
      IncludeHeaderBinding binding_includeHeader = IncludeHeaderBinding.bind(includeHeader);

      id = R.id.msgCnt;
      TextView msgCnt = ViewBindings.findChildViewById(rootView, id);
      if (msgCnt == null) {
        break missingId;
      }

      id = R.id.msgImg;
      ImageView msgImg = ViewBindings.findChildViewById(rootView, id);
      if (msgImg == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.viewpager;
      HealthCircleViewPage viewpager = ViewBindings.findChildViewById(rootView, id);
      if (viewpager == null) {
        break missingId;
      }

      // Reached only when all seven lookups returned a view.
      return new ActivityHealthCircleBinding((RelativeLayout) rootView, addCircleMsg, flCircle,
          binding_includeHeader, msgCnt, msgImg, tabLayout, viewpager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
