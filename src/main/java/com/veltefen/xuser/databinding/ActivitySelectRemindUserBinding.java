/*
 * Binds the activity_select_remind_user layout, a LinearLayout root with a required
 * NoScrollGridView whose id is userGridView. Instances come only from bind, called directly or
 * through either inflate overload.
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
import com.daltenex.widgets.NoScrollGridView;

public final class ActivitySelectRemindUserBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final NoScrollGridView userGridView;

  /**
   * Private. bind supplies a grid view it has already checked for null.
   */
  private ActivitySelectRemindUserBinding(@NonNull LinearLayout rootView,
      @NonNull NoScrollGridView userGridView) {
    this.rootView = rootView;
    this.userGridView = userGridView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySelectRemindUserBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is returned detached and without layout params from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySelectRemindUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_select_remind_user, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySelectRemindUserBinding bind(@NonNull View rootView) {
    // On leaving the block early, id holds the first required view that is missing.
    int id;
    missingId: {
      id = R.id.userGridView;
      // The generic lookup is cast to NoScrollGridView on assignment, so a view of another type
      // under this id throws ClassCastException.
      NoScrollGridView userGridView = ViewBindings.findChildViewById(rootView, id);
      if (userGridView == null) {
        break missingId;
      }

      return new ActivitySelectRemindUserBinding((LinearLayout) rootView, userGridView);
    }
    // Only reached when userGridView was absent, so id is always R.id.userGridView here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
