/*
 * Binds the item_chat_follow_do layout, rooted in a ShapeConstraintLayout, to a holder with one
 * image view and two text views. inflate creates the tree and calls bind. bind looks up the three
 * children by ID in order and throws on the first one missing. bind also works on a root inflated
 * elsewhere.
 */
package com.veltefen.xuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.shape.layout.ShapeConstraintLayout;
import com.veltefen.xuser.R;

public final class ItemChatFollowDoBinding implements ViewBinding {
  @NonNull
  private final ShapeConstraintLayout rootView;

  @NonNull
  public final ImageView ivDoHead;

  @NonNull
  public final TextView tvDoContent;

  @NonNull
  public final TextView tvDoState;

  private ItemChatFollowDoBinding(@NonNull ShapeConstraintLayout rootView,
      @NonNull ImageView ivDoHead, @NonNull TextView tvDoContent, @NonNull TextView tvDoState) {
    this.rootView = rootView;
    this.ivDoHead = ivDoHead;
    this.tvDoContent = tvDoContent;
    this.tvDoState = tvDoState;
  }

  @Override
  @NonNull
  public ShapeConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChatFollowDoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChatFollowDoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach false returns the layout root, which bind needs; a true attachToParent then calls
    // addView and so requires a non-null parent.
    View root = inflater.inflate(R.layout.item_chat_follow_do, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChatFollowDoBinding bind(@NonNull View rootView) {
    int id;
    // A break leaves id at the ID just looked up, so if tv_do_content and tv_do_state are both
    // absent, tv_do_content is reported.
    missingId: {
      id = R.id.iv_do_head;
      ImageView ivDoHead = ViewBindings.findChildViewById(rootView, id);
      if (ivDoHead == null) {
        break missingId;
      }

      id = R.id.tv_do_content;
      TextView tvDoContent = ViewBindings.findChildViewById(rootView, id);
      if (tvDoContent == null) {
        break missingId;
      }

      id = R.id.tv_do_state;
      TextView tvDoState = ViewBindings.findChildViewById(rootView, id);
      if (tvDoState == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a ShapeConstraintLayout.
      return new ItemChatFollowDoBinding((ShapeConstraintLayout) rootView, ivDoHead, tvDoContent,
          tvDoState);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
