/*
 * Binds the activity_add_group_msg layout to one typed EditText, addGroupMsg, under a LinearLayout
 * root. The one-argument inflate forwards with no parent, while the three-argument form may attach
 * the root to a parent. Both end in bind, which finds the child or throws naming its id.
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

public final class ActivityAddGroupMsgBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText addGroupMsg;

  private ActivityAddGroupMsgBinding(@NonNull LinearLayout rootView,
      @NonNull EditText addGroupMsg) {
    this.rootView = rootView;
    this.addGroupMsg = addGroupMsg;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAddGroupMsgBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAddGroupMsgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, supplies layout params during inflation; it must be non-null if
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_add_group_msg, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAddGroupMsgBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.addGroupMsg;
      EditText addGroupMsg = ViewBindings.findChildViewById(rootView, id);
      if (addGroupMsg == null) {
        break missingId;
      }

      // Fails with ClassCastException if the layout's root view is not a LinearLayout.
      return new ActivityAddGroupMsgBinding((LinearLayout) rootView, addGroupMsg);
    }
    // id holds R.id.addGroupMsg here, since that is the only lookup that can fail.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
