/*
 * Binds the activity_select_area layout, which needs a ListView with id listView under a
 * LinearLayout root. Both inflate overloads lead into bind, so every instance holds a non-null
 * listView.
 */
package com.veltefen.xuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltefen.xuser.R;

public final class ActivitySelectAreaBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ListView listView;

  /**
   * Private constructor. Instances come only from bind, after the lookup has succeeded.
   */
  private ActivitySelectAreaBinding(@NonNull LinearLayout rootView, @NonNull ListView listView) {
    this.rootView = rootView;
    this.listView = listView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySelectAreaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySelectAreaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false, so the returned View is the layout root that bind expects.
    // Attaching happens below.
    View root = inflater.inflate(R.layout.activity_select_area, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySelectAreaBinding bind(@NonNull View rootView) {
    // On leaving the block early, id holds the first required view that is missing.
    int id;
    missingId: {
      id = R.id.listView;
      ListView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      return new ActivitySelectAreaBinding((LinearLayout) rootView, listView);
    }
    // Reached only when listView was not found. The message carries the full resource name of
    // R.id.listView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
