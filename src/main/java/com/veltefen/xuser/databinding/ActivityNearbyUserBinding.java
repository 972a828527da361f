/*
 * Binds the activity_nearby_user layout by its root LinearLayout alone, with no child views to
 * look up. inflate builds the tree and passes it to bind, which only checks for null and casts.
 */
package com.veltefen.xuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.veltefen.xuser.R;

public final class ActivityNearbyUserBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Stores only the root; there are no child fields, so getRoot is the sole way to reach the tree.
   */
  private ActivityNearbyUserBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNearbyUserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNearbyUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so addView below is the only attach; a true attachToParent with a null
    // parent fails there.
    View root = inflater.inflate(R.layout.activity_nearby_user, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNearbyUserBinding bind(@NonNull View rootView) {
    // There are no lookups to fail here, so a null root is the one error bind checks, and it
    // throws with the message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast requires the layout's root to be a LinearLayout; any other view type causes a
    // ClassCastException.
    return new ActivityNearbyUserBinding((LinearLayout) rootView);
  }
}
