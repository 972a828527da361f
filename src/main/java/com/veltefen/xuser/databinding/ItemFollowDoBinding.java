/*
 * Binds the item_follow_do layout, a ShapeConstraintLayout root with two ImageViews, a
 * ShapeTextView and two TextViews for a title and content. The inflate overloads create the tree,
 * optionally attach it, then call bind. bind resolves each child by ID in a set order and throws
 * on the first one missing. Fields are final and public, so callers read the views directly.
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
import com.hjq.shape.view.ShapeTextView;
import com.veltefen.xuser.R;

public final class ItemFollowDoBinding implements ViewBinding {

  @NonNull private final ShapeConstraintLayout rootView;

  @NonNull
  public final ImageView ivDoHead;

  @NonNull
  public final ImageView ivDoState;

  /**
   * Typed as ShapeTextView, so the view with ID st_do_add must be that class or a subclass for the
   * assignment in bind to succeed.
   */
  @NonNull
  public final ShapeTextView stDoAdd;

  @NonNull
  public final TextView tvDoContent;

  @NonNull
  public final TextView tvDoTitle;

  private ItemFollowDoBinding(@NonNull ShapeConstraintLayout rootView, @NonNull ImageView ivDoHead,
      @NonNull ImageView ivDoState, @NonNull ShapeTextView stDoAdd,
      @NonNull TextView tvDoContent, @NonNull TextView tvDoTitle) {
    this.rootView = rootView;
    this.ivDoHead = ivDoHead;
    this.ivDoState = ivDoState;
    this.stDoAdd = stDoAdd;
    this.tvDoContent = tvDoContent;
    this.tvDoTitle = tvDoTitle;
  }

  @Override
  @NonNull
  public ShapeConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFollowDoBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for inflating with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFollowDoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; attaching with addView instead keeps root equal to the layout
    // root that bind searches.
    View root = inflater.inflate(R.layout.item_follow_do, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFollowDoBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is written before every search, so the shared throw after the block knows which lookup
    // broke out. With iv_do_head and iv_do_state present but st_do_add absent, the message names
    // st_do_add.
    missingId: {
      id = R.id.iv_do_head;
      ImageView ivDoHead = ViewBindings.findChildViewById(rootView, id);
      if (ivDoHead == null) {
        break missingId;
      }

      id = R.id.iv_do_state;
      ImageView ivDoState = ViewBindings.findChildViewById(rootView, id);
      if (ivDoState == null) {
        break missingId;
      }

      id = R.id.st_do_add;
      ShapeTextView stDoAdd = ViewBindings.findChildViewById(rootView, id);
      if (stDoAdd == null) {
        break missingId;
      }

      id = R.id.tv_do_content;
      TextView tvDoContent = ViewBindings.findChildViewById(rootView, id);
      if (tvDoContent == null) {
        break missingId;
      }

      id = R.id.tv_do_title;
      TextView tvDoTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDoTitle == null) {
        break missingId;
      }

      return new ItemFollowDoBinding((ShapeConstraintLayout) rootView, ivDoHead, ivDoState, stDoAdd,
          tvDoContent, tvDoTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
