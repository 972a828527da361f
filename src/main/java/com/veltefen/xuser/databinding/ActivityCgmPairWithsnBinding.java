/*
 * Binds the activity_cgm_pair_withsn layout, whose root must be a FrameLayout, to three required
 * views: a text view, a RelativeLayout and a button. inflate builds the hierarchy and passes it to
 * bind, which returns an instance only if all three ids resolve and otherwise throws, naming the
 * first missing id.
 */
package com.veltefen.xuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltefen.xuser.R;

public final class ActivityCgmPairWithsnBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView cgmCode;

  @NonNull
  public final RelativeLayout loadingView;

  @NonNull
  public final Button pair;

  private ActivityCgmPairWithsnBinding(@NonNull FrameLayout rootView, @NonNull TextView cgmCode,
      @NonNull RelativeLayout loadingView, @NonNull Button pair) {
    this.rootView = rootView;
    this.cgmCode = cgmCode;
    this.loadingView = loadingView;
    this.pair = pair;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCgmPairWithsnBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCgmPairWithsnBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the layout root, not parent; attaching is
    // done by hand below.
    View root = inflater.inflate(R.layout.activity_cgm_pair_withsn, parent, false);
    // Requires a non-null parent whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCgmPairWithsnBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    // Lookups run in field order, so with two views missing only cgm_code, or whichever comes
    // first, appears in the message.
    missingId: {
      id = R.id.cgm_code;
      TextView cgmCode = ViewBindings.findChildViewById(rootView, id);
      if (cgmCode == null) {
        break missingId;
      }

      id = R.id.loading_view;
      RelativeLayout loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.pair;
      Button pair = ViewBindings.findChildViewById(rootView, id);
      if (pair == null) {
        break missingId;
      }

      // Throws a ClassCastException if the layout's root is not a FrameLayout.
      return new ActivityCgmPairWithsnBinding((FrameLayout) rootView, cgmCode, loadingView, pair);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
