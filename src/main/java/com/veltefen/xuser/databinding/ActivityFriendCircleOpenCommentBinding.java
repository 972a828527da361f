/*
 * Gives typed access to the activity_friend_circle_open_comment layout, whose LinearLayout root
 * must contain a ListView with id comment_list and a TextView with id praise_list. The inflate
 * overloads inflate the layout and pass its root to bind, which finds both views or throws an
 * exception naming the first missing one.
 */
package com.veltefen.xuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltefen.xuser.R;

public final class ActivityFriendCircleOpenCommentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ListView commentList;

  @NonNull
  public final TextView praiseList;

  private ActivityFriendCircleOpenCommentBinding(@NonNull LinearLayout rootView,
      @NonNull ListView commentList, @NonNull TextView praiseList) {
    this.rootView = rootView;
    this.commentList = commentList;
    this.praiseList = praiseList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFriendCircleOpenCommentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFriendCircleOpenCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that bind receives the layout root itself. The optional attach below
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_friend_circle_open_comment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFriendCircleOpenCommentBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so that a missing view can be reported by name.
    int id;
    // comment_list is checked before praise_list, so if both are absent only comment_list is named
    // in the exception.
    missingId: {
      id = R.id.comment_list;
      ListView commentList = ViewBindings.findChildViewById(rootView, id);
      if (commentList == null) {
        break missingId;
      }

      id = R.id.praise_list;
      TextView praiseList = ViewBindings.findChildViewById(rootView, id);
      if (praiseList == null) {
        break missingId;
      }

      // The layout root must be a LinearLayout, or this cast throws ClassCastException.
      return new ActivityFriendCircleOpenCommentBinding((LinearLayout) rootView, commentList,
          praiseList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
