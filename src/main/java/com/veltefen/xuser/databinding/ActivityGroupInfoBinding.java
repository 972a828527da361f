/*
 * Binds the five required child views of the activity_group_info layout, which has a LinearLayout
 * root, to final fields for typed access. inflate builds the view tree and passes its root to
 * bind. bind looks up addGroup, avatarArrow, groupAvatar, groupDesc and groupName in that order
 * and throws on the first one that is absent, so no instance exists with a null field.
 */
package com.veltefen.xuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltefen.xuser.R;

public final class ActivityGroupInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button addGroup;

  @NonNull
  public final ImageView avatarArrow;

  @NonNull
  public final ImageView groupAvatar;

  @NonNull
  public final TextView groupDesc;

  @NonNull
  public final TextView groupName;

  private ActivityGroupInfoBinding(@NonNull LinearLayout rootView, @NonNull Button addGroup,
      @NonNull ImageView avatarArrow, @NonNull ImageView groupAvatar, @NonNull TextView groupDesc,
      @NonNull TextView groupName) {
    this.rootView = rootView;
    this.addGroup = addGroup;
    this.avatarArrow = avatarArrow;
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
  public static ActivityGroupInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGroupInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. Attaching is done separately by addView, which
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_group_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGroupInfoBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing.
    int id;
    // Each break leaves id at the lookup that failed. Falling through to the return requires all
    // five views to be found.
    missingId: {
      id = R.id.addGroup;
      Button addGroup = ViewBindings.findChildViewById(rootView, id);
      if (addGroup == null) {
        break missingId;
      }

      id = R.id.avatarArrow;
      ImageView avatarArrow = ViewBindings.findChildViewById(rootView, id);
      if (avatarArrow == null) {
        break missingId;
      }

      id = R.id.groupAvatar;
      ImageView groupAvatar = ViewBindings.findChildViewById(rootView, id);
      if (groupAvatar == null) {
        break missingId;
      }

      id = R.id.groupDesc;
      TextView groupDesc = ViewBindings.findChildViewById(rootView, id);
      if (groupDesc == null) {
        break missingId;
      }

      id = R.id.groupName;
      TextView groupName = ViewBindings.findChildViewById(rootView, id);
      if (groupName == null) {
        break missingId;
      }

      // Casting the root to LinearLayout throws a ClassCastException if bind is given a view of
      // another type, even when every child id is present.
      return new ActivityGroupInfoBinding((LinearLayout) rootView, addGroup, avatarArrow,
          groupAvatar, groupDesc, groupName);
    }
    // For example, if only groupName is absent, id still equals R.id.groupName here, and its
    // resource name goes into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
