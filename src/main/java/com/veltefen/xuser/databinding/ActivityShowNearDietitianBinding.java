/*
 * Binds a layout holding an ImageView, noResultHintImg, and an XListView to typed fields. inflate
 * passes the new root to bind, which needs both children and a LinearLayout root before it
 * constructs the instance. A missing child aborts with an exception naming its resource id.
 */
package com.veltefen.xuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltefen.xuser.R;
import com.daltenex.widgets.xlistview.XListView;

public final class ActivityShowNearDietitianBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView noResultHintImg;

  @NonNull
  public final XListView xListView;

  private ActivityShowNearDietitianBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView noResultHintImg, @NonNull XListView xListView) {
    this.rootView = rootView;
    this.noResultHintImg = noResultHintImg;
    this.xListView = xListView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityShowNearDietitianBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root detached and without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityShowNearDietitianBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here; any attaching is done by the addView below, which needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_show_near_dietitian, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityShowNearDietitianBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id in "id".
    int id;
    // Order only affects the message: if both children are absent, the exception names
    // noResultHintImg because it is checked first.
    missingId: {
      id = R.id.noResultHintImg;
      ImageView noResultHintImg = ViewBindings.findChildViewById(rootView, id);
      if (noResultHintImg == null) {
        break missingId;
      }

      id = R.id.xListView;
      XListView xListView = ViewBindings.findChildViewById(rootView, id);
      if (xListView == null) {
        break missingId;
      }

      // Throws ClassCastException if the root view is not a LinearLayout.
      return new ActivityShowNearDietitianBinding((LinearLayout) rootView, noResultHintImg,
          xListView);
    }
    // Runs only after a break, with id still holding the child that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
