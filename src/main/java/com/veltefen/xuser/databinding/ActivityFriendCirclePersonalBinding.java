/*
 * Gives typed access to the activity_friend_circle_personal layout, a RelativeLayout root that
 * must hold one XListView with id xListView_personal. The inflate overloads inflate the layout
 * unattached, optionally add it to a parent, and pass the root to bind, which either returns the
 * binding or throws naming the missing id.
 */
package com.veltefen.xuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltefen.xuser.R;
import com.daltenex.widgets.xlistview.XListView;

public final class ActivityFriendCirclePersonalBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final XListView xListViewPersonal;

  private ActivityFriendCirclePersonalBinding(@NonNull RelativeLayout rootView,
      @NonNull XListView xListViewPersonal) {
    this.rootView = rootView;
    this.xListViewPersonal = xListViewPersonal;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFriendCirclePersonalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFriendCirclePersonalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that bind gets the layout root. The attach below needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.activity_friend_circle_personal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFriendCirclePersonalBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so that a missing view can be reported by name.
    int id;
    missingId: {
      // This is the only lookup, so when bind fails the exception always names xListView_personal.
      id = R.id.xListView_personal;
      XListView xListViewPersonal = ViewBindings.findChildViewById(rootView, id);
      if (xListViewPersonal == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, or this cast throws ClassCastException.
      return new ActivityFriendCirclePersonalBinding((RelativeLayout) rootView, xListViewPersonal);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
