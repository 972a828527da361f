/*
 * Binds the activity_recent_friend layout, a LinearLayout root with one XListView child, to a
 * typed holder. inflate builds the tree and forwards its root to bind, which throws a
 * NullPointerException naming the id when the list is absent.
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
import com.daltenex.widgets.xlistview.XListView;

public final class ActivityRecentFriendBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final XListView xListView;

  private ActivityRecentFriendBinding(@NonNull LinearLayout rootView,
      @NonNull XListView xListView) {
    this.rootView = rootView;
    this.xListView = xListView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRecentFriendBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRecentFriendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach false so bind always receives the layout's own root rather than the
    // parent; attaching, if asked for, follows as a separate addView.
    View root = inflater.inflate(R.layout.activity_recent_friend, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRecentFriendBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.xListView;
      XListView xListView = ViewBindings.findChildViewById(rootView, id);
      if (xListView == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root; calling bind on any other view type that contains
      // xListView throws ClassCastException.
      return new ActivityRecentFriendBinding((LinearLayout) rootView, xListView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
