/*
 * Inflates or wraps the item_friend_circle_personal_comment layout and holds its RelativeLayout
 * root with five required children: an EmojiTextView, two TextViews and two ImageViews. bind
 * resolves them in field order, and the private constructor is reached only when all five are
 * found. Callers can therefore use every field without null checks.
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
import com.veltefen.xuser.widget.EmojiTextView;

public final class ItemFriendCirclePersonalCommentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final EmojiTextView commentContent;

  @NonNull
  public final TextView commentName;

  @NonNull
  public final TextView commentTime;

  @NonNull
  public final ImageView headImg;

  @NonNull
  public final ImageView icComment;

  private ItemFriendCirclePersonalCommentBinding(@NonNull RelativeLayout rootView,
      @NonNull EmojiTextView commentContent, @NonNull TextView commentName,
      @NonNull TextView commentTime, @NonNull ImageView headImg, @NonNull ImageView icComment) {
    this.rootView = rootView;
    this.commentContent = commentContent;
    this.commentName = commentName;
    this.commentTime = commentTime;
    this.headImg = headImg;
    this.icComment = icComment;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // This is the layout's own root. When inflate attached it to a parent, it is the child that
    // was added, not that parent.
    return rootView;
  }

  @NonNull
  public static ItemFriendCirclePersonalCommentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFriendCirclePersonalCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching applies the root's layout params from parent and
    // returns the inflated root, which bind then searches.
    View root = inflater.inflate(R.layout.item_friend_circle_personal_comment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFriendCirclePersonalCommentBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the ID that was not found.
    int id;
    missingId: {
      id = R.id.commentContent;
      // The lookup result is cast to EmojiTextView on assignment, so a view of another class
      // carrying R.id.commentContent throws ClassCastException here instead of reaching the null
      // check.
      EmojiTextView commentContent = ViewBindings.findChildViewById(rootView, id);
      if (commentContent == null) {
        break missingId;
      }

      id = R.id.commentName;
      TextView commentName = ViewBindings.findChildViewById(rootView, id);
      if (commentName == null) {
        break missingId;
      }

      id = R.id.commentTime;
      TextView commentTime = ViewBindings.findChildViewById(rootView, id);
      if (commentTime == null) {
        break missingId;
      }

      id = R.id.headImg;
      ImageView headImg = ViewBindings.findChildViewById(rootView, id);
      if (headImg == null) {
        break missingId;
      }

      id = R.id.ic_comment;
      ImageView icComment = ViewBindings.findChildViewById(rootView, id);
      if (icComment == null) {
        break missingId;
      }

      return new ItemFriendCirclePersonalCommentBinding((RelativeLayout) rootView, commentContent,
          commentName, commentTime, headImg, icComment);
    }
    // Example: if commentName and headImg are both absent, the second check breaks first with id
    // equal to R.id.commentName, and only that name appears in the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
