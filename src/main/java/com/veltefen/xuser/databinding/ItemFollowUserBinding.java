/*
 * Inflates or wraps the item_follow_user layout and exposes its RelativeLayout root and four
 * required child views as final fields. Both inflate overloads end in bind. bind looks up each
 * child by ID and then either builds the holder through the private constructor or throws. Because
 * of this, every instance has all its fields non-null.
 */
package com.veltefen.xuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltefen.xuser.R;

public final class ItemFollowUserBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView avatar;

  @NonNull
  public final TextView faItemUserName;

  @NonNull
  public final ImageView redpoint;

  @NonNull
  public final TextView time;

  private ItemFollowUserBinding(@NonNull RelativeLayout rootView, @NonNull ImageView avatar,
      @NonNull TextView faItemUserName, @NonNull ImageView redpoint, @NonNull TextView time) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.faItemUserName = faItemUserName;
    this.redpoint = redpoint;
    this.time = time;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFollowUserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFollowUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build layout params from parent without
    // attaching, and returns the layout's own root rather than parent, which is the view bind must
    // search.
    View root = inflater.inflate(R.layout.item_follow_user, parent, false);
    // parent must be non-null whenever attachToParent is true, because it is dereferenced here;
    // the one-argument overload passes null with false and never reaches this call.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFollowUserBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the ID that was not found.
    int id;
    missingId: {
      id = R.id.avatar;
      ImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.fa_item_userName;
      TextView faItemUserName = ViewBindings.findChildViewById(rootView, id);
      if (faItemUserName == null) {
        break missingId;
      }

      id = R.id.redpoint;
      ImageView redpoint = ViewBindings.findChildViewById(rootView, id);
      if (redpoint == null) {
        break missingId;
      }

      id = R.id.time;
      TextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      return new ItemFollowUserBinding((RelativeLayout) rootView, avatar, faItemUserName, redpoint,
          time);
    }
    // The lookups run in field order, so only the first missing view is reported. If both avatar
    // and time are absent, id is still R.id.avatar and the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
