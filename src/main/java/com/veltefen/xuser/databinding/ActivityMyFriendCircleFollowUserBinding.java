/*
 * Exposes the activity_my_friend_circle_follow_user layout, a LinearLayout root with a single
 * FilpperListvew under id my_follow_user_list. Both inflate overloads pass the inflated root to
 * bind, which either returns a binding holding that list or throws naming the id.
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
import com.veltefen.xuser.discovery.activity.FilpperListvew;

public final class ActivityMyFriendCircleFollowUserBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Uses the same id name as the _2 layout's binding, but it is typed FilpperListvew here; the
   * field type follows the layout, not the id.
   */
  @NonNull
  public final FilpperListvew myFollowUserList;

  private ActivityMyFriendCircleFollowUserBinding(@NonNull LinearLayout rootView,
      @NonNull FilpperListvew myFollowUserList) {
    this.rootView = rootView;
    this.myFollowUserList = myFollowUserList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMyFriendCircleFollowUserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMyFriendCircleFollowUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by hand after inflation, so a true value with a null parent fails
    // at addView; otherwise a non-null parent only sets layout parameters.
    View root = inflater.inflate(R.layout.activity_my_friend_circle_follow_user, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMyFriendCircleFollowUserBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.my_follow_user_list;
      FilpperListvew myFollowUserList = ViewBindings.findChildViewById(rootView, id);
      if (myFollowUserList == null) {
        break missingId;
      }

      return new ActivityMyFriendCircleFollowUserBinding((LinearLayout) rootView, myFollowUserList);
    }
    // Only one id is checked, so the message always ends with the resource name of
    // my_follow_user_list.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
