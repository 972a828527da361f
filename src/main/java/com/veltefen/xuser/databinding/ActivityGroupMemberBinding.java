/*
 * Binds the single ListView with id userListview inside the activity_group_member layout, whose
 * root is a LinearLayout. inflate creates the view tree and delegates to bind, which throws a
 * NullPointerException naming the id if the list is absent.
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

public final class ActivityGroupMemberBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ListView userListview;

  private ActivityGroupMemberBinding(@NonNull LinearLayout rootView,
      @NonNull ListView userListview) {
    this.rootView = rootView;
    this.userListview = userListview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGroupMemberBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGroupMemberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching keeps the root detached for bind while giving it
    // layout params suited to that parent. addView follows only when requested, and then parent
    // must be non-null.
    View root = inflater.inflate(R.layout.activity_group_member, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGroupMemberBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing.
    int id;
    // With one required view, the break is taken only when userListview is not found, so the
    // message always names that id.
    missingId: {
      id = R.id.userListview;
      ListView userListview = ViewBindings.findChildViewById(rootView, id);
      if (userListview == null) {
        break missingId;
      }

      return new ActivityGroupMemberBinding((LinearLayout) rootView, userListview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
