/*
 * Binds the activity_add_friend_msg layout, whose LinearLayout root must contain an EditText with
 * id msg; inflate builds the tree and bind resolves that single child, returning the binding or
 * throwing with the missing id's name.
 */
package com.veltefen.xuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltefen.xuser.R;

public final class ActivityAddFriendMsgBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText msg;

  /**
   * Private, so instances come only from bind after the child has been found.
   */
  private ActivityAddFriendMsgBinding(@NonNull LinearLayout rootView, @NonNull EditText msg) {
    this.rootView = rootView;
    this.msg = msg;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAddFriendMsgBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAddFriendMsgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_add_friend_msg, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAddFriendMsgBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.msg;
      // The lookup searches below rootView; a null result means the layout lacks this id.
      EditText msg = ViewBindings.findChildViewById(rootView, id);
      if (msg == null) {
        break missingId;
      }

      return new ActivityAddFriendMsgBinding((LinearLayout) rootView, msg);
    }
    // Resolved from id, for example to a name ending in id/msg, so the failure message identifies
    // the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
