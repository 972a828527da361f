/*
 * Binds a group form layout, exposing an avatar image and two text inputs under a LinearLayout
 * root. inflate builds the tree, and bind resolves groupAvatar, groupDesc and groupName in that
 * order. It returns a binding only when all three exist, and otherwise throws with the resource
 * name of the first absent one.
 */
package com.veltefen.xuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltefen.xuser.R;

public final class ActivityCreateGroupBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView groupAvatar;

  @NonNull
  public final EditText groupDesc;

  @NonNull
  public final EditText groupName;

  /**
   * Reachable only through bind, which guarantees the three non-null references the annotations
   * promise.
   */
  private ActivityCreateGroupBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView groupAvatar, @NonNull EditText groupDesc, @NonNull EditText groupName) {
    this.rootView = rootView;
    this.groupAvatar = groupAvatar;
    this.groupDesc = groupDesc;
    this.groupName = groupName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCreateGroupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCreateGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so attaching happens only through the explicit addView
    // below. When attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.activity_create_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCreateGroupBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so the first missing view can be reported.
    int id;
    missingId: {
      id = R.id.groupAvatar;
      ImageView groupAvatar = ViewBindings.findChildViewById(rootView, id);
      if (groupAvatar == null) {
        break missingId;
      }

      id = R.id.groupDesc;
      EditText groupDesc = ViewBindings.findChildViewById(rootView, id);
      if (groupDesc == null) {
        break missingId;
      }

      id = R.id.groupName;
      EditText groupName = ViewBindings.findChildViewById(rootView, id);
      if (groupName == null) {
        break missingId;
      }

      // The cast assumes a LinearLayout root element; any other root type throws
      // ClassCastException.
      return new ActivityCreateGroupBinding((LinearLayout) rootView, groupAvatar, groupDesc,
          groupName);
    }
    // For a missing description field, the message reads "Missing required view with ID:
    // com.veltefen.xuser:id/groupDesc".
    String missingId = rootView.getResources().getResourceName(id);
    // An absent view surfaces as a NullPointerException, so handlers for other exception types
    // will not catch it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
