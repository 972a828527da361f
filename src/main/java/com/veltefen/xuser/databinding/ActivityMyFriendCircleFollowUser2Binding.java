/*
 * Connects the activity_my_friend_circle_follow_user_2 layout, a LinearLayout root, to one
 * SwipeListView under id my_follow_user_list. inflate always ends in bind, which throws if that
 * view is absent, so a returned binding always holds it.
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
import com.veltefen.xuser.discovery.activity.SwipeListView;

public final class ActivityMyFriendCircleFollowUser2Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The same id name is declared with type FilpperListvew in
   * ActivityMyFriendCircleFollowUserBinding, so the class chosen decides which type this view is
   * read as.
   */
  @NonNull
  public final SwipeListView myFollowUserList;

  private ActivityMyFriendCircleFollowUser2Binding(@NonNull LinearLayout rootView,
      @NonNull SwipeListView myFollowUserList) {
    this.rootView = rootView;
    this.myFollowUserList = myFollowUserList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMyFriendCircleFollowUser2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMyFriendCircleFollowUser2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached; a given parent supplies layout parameters, and attachToParent true
    // needs it non-null for addView.
    View root = inflater.inflate(R.layout.activity_my_friend_circle_follow_user_2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMyFriendCircleFollowUser2Binding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.my_follow_user_list;
      SwipeListView myFollowUserList = ViewBindings.findChildViewById(rootView, id);
      if (myFollowUserList == null) {
        break missingId;
      }

      // The cast comes last: a root that is not a LinearLayout throws ClassCastException only
      // after the list was found.
      return new ActivityMyFriendCircleFollowUser2Binding((LinearLayout) rootView, myFollowUserList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
