/*
 * Inflates or wraps the item_follow_user_delete layout and holds its LinearLayout root with the
 * single TextView delBtn. Both inflate overloads finish in bind, which checks that the view exists
 * before building the holder.
 */
package com.veltefen.xuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltefen.xuser.R;

public final class ItemFollowUserDeleteBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView delBtn;

  private ItemFollowUserDeleteBinding(@NonNull LinearLayout rootView, @NonNull TextView delBtn) {
    this.rootView = rootView;
    this.delBtn = delBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFollowUserDeleteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFollowUserDeleteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching returns the layout's own root rather than parent,
    // and bind needs that root.
    View root = inflater.inflate(R.layout.item_follow_user_delete, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFollowUserDeleteBinding bind(@NonNull View rootView) {
    int id = R.id.delBtn;
    TextView delBtn = ViewBindings.findChildViewById(rootView, id);
    // With only one required view there is no labelled block; a missing delBtn is reported at
    // once, with its resource name in the NullPointerException message.
    if (delBtn == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new ItemFollowUserDeleteBinding((LinearLayout) rootView, delBtn);
  }
}
