/*
 * Inflates or wraps the item_friend_circle layout and exposes twenty-five child views of its
 * RelativeLayout root as final fields. These are TextViews, ImageViews, LinearLayouts,
 * RelativeLayouts, one plain View and one EmojiTextView from the app's widget package. Both
 * inflate overloads pass the inflated root to bind. bind looks up each child in the order the
 * fields are declared, and it constructs the holder only after all twenty-five are found, so no
 * field is ever null. Callers keep one instance per inflated item and read views from its fields.
 */
package com.veltefen.xuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltefen.xuser.R;
import com.veltefen.xuser.widget.EmojiTextView;

public final class ItemFriendCircleBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView allComment;

  @NonNull
  public final TextView allPraise;

  @NonNull
  public final ImageView avatar;

  @NonNull
  public final LinearLayout circleItemReplyLayout;

  @NonNull
  public final TextView comment;

  @NonNull
  public final LinearLayout commentLayout;

  @NonNull
  public final TextView delete;

  @NonNull
  public final ImageView icPraise;

  @NonNull
  public final ImageView image1;

  @NonNull
  public final LinearLayout images;

  @NonNull
  public final LinearLayout images1;

  @NonNull
  public final LinearLayout itemFriendCircleAllCommentLayout;

  /**
   * Typed as plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View itemFriendCircleDivisionLine;

  @NonNull
  public final RelativeLayout itemFriendCircleLayoutDown;

  @NonNull
  public final RelativeLayout itemFriendCircleLayoutOpen;

  @NonNull
  public final RelativeLayout itemFriendCircleLayoutUp;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView opentypeFriend;

  @NonNull
  public final LinearLayout opentypeMine;

  @NonNull
  public final TextView praise;

  @NonNull
  public final LinearLayout praiseLayout;

  @NonNull
  public final TextView praiseNameTextList;

  @NonNull
  public final TextView showAllText;

  /**
   * Typed as the app's EmojiTextView rather than TextView, so the view carrying R.id.text in the
   * layout must be of that class.
   */
  @NonNull
  public final EmojiTextView text;

  @NonNull
  public final TextView time;

  /**
   * The views arrive positionally in field order, after rootView. Adding or removing a view
   * therefore means changing the field, this parameter list, the assignments and the constructor
   * call in bind all at the same position.
   */
  private ItemFriendCircleBinding(@NonNull RelativeLayout rootView, @NonNull TextView allComment,
      @NonNull TextView allPraise, @NonNull ImageView avatar,
      @NonNull LinearLayout circleItemReplyLayout, @NonNull TextView comment,
      @NonNull LinearLayout commentLayout, @NonNull TextView delete, @NonNull ImageView icPraise,
      @NonNull ImageView image1, @NonNull LinearLayout images, @NonNull LinearLayout images1,
      @NonNull LinearLayout itemFriendCircleAllCommentLayout,
      @NonNull View itemFriendCircleDivisionLine,
      @NonNull RelativeLayout itemFriendCircleLayoutDown,
      @NonNull RelativeLayout itemFriendCircleLayoutOpen,
      @NonNull RelativeLayout itemFriendCircleLayoutUp, @NonNull TextView name,
      @NonNull TextView opentypeFriend, @NonNull LinearLayout opentypeMine, @NonNull TextView praise,
      @NonNull LinearLayout praiseLayout, @NonNull TextView praiseNameTextList,
      @NonNull TextView showAllText, @NonNull EmojiTextView text, @NonNull TextView time) {
    this.rootView = rootView;
    this.allComment = allComment;
    this.allPraise = allPraise;
    this.avatar = avatar;
    this.circleItemReplyLayout = circleItemReplyLayout;
    this.comment = comment;
    this.commentLayout = commentLayout;
    this.delete = delete;
    this.icPraise = icPraise;
    this.image1 = image1;
    this.images = images;
    this.images1 = images1;
    this.itemFriendCircleAllCommentLayout = itemFriendCircleAllCommentLayout;
    this.itemFriendCircleDivisionLine = itemFriendCircleDivisionLine;
    this.itemFriendCircleLayoutDown = itemFriendCircleLayoutDown;
    this.itemFriendCircleLayoutOpen = itemFriendCircleLayoutOpen;
    this.itemFriendCircleLayoutUp = itemFriendCircleLayoutUp;
    this.name = name;
    this.opentypeFriend = opentypeFriend;
    this.opentypeMine = opentypeMine;
    this.praise = praise;
    this.praiseLayout = praiseLayout;
    this.praiseNameTextList = praiseNameTextList;
    this.showAllText = showAllText;
    this.text = text;
    this.time = time;
  }

  /**
   * Returns the layout's own root, never the parent given to inflate, even when attachToParent was
   * true.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFriendCircleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFriendCircleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false gives the root layout params from parent while keeping the
    // inflated root as the return value; attaching, if requested, is done just below.
    View root = inflater.inflate(R.layout.item_friend_circle, parent, false);
    // parent must be non-null here; the one-argument inflate passes null together with false, so
    // it never takes this branch.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFriendCircleBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the ID that was not found.
    int id;
    // All twenty-five lookups share one exit. Any failed check breaks out of this block, skips the
    // constructor, and falls through to the single error path after it.
    missingId: {
      id = R.id.allComment;
      TextView allComment = ViewBindings.findChildViewById(rootView, id);
      if (allComment == null) {
        break missingId;
      }

      id = R.id.allPraise;
      TextView allPraise = ViewBindings.findChildViewById(rootView, id);
      if (allPraise == null) {
        break missingId;
      }

      id = R.id.avatar;
      ImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      // The ID is snake_case while the field uses the camelCase form; only the R.id constant is
      // used to find the view, and the field name plays no part in the lookup.
      id = R.id.circle_item_reply_layout;
      LinearLayout circleItemReplyLayout = ViewBindings.findChildViewById(rootView, id);
      if (circleItemReplyLayout == null) {
        break missingId;
      }

      id = R.id.comment;
      TextView comment = ViewBindings.findChildViewById(rootView, id);
      if (comment == null) {
        break missingId;
      }

      id = R.id.comment_layout;
      LinearLayout commentLayout = ViewBindings.findChildViewById(rootView, id);
      if (commentLayout == null) {
        break missingId;
      }

      id = R.id.delete;
      TextView delete = ViewBindings.findChildViewById(rootView, id);
      if (delete == null) {
        break missingId;
      }

      id = R.id.ic_praise;
      ImageView icPraise = ViewBindings.findChildViewById(rootView, id);
      if (icPraise == null) {
        break missingId;
      }

      id = R.id.image1;
      ImageView image1 = ViewBindings.findChildViewById(rootView, id);
      if (image1 == null) {
        break missingId;
      }

      id = R.id.images;
      LinearLayout images = ViewBindings.findChildViewById(rootView, id);
      if (images == null) {
        break missingId;
      }

      id = R.id.images1;
      LinearLayout images1 = ViewBindings.findChildViewById(rootView, id);
      if (images1 == null) {
        break missingId;
      }

      id = R.id.item_friend_circle_all_comment_layout;
      LinearLayout itemFriendCircleAllCommentLayout = ViewBindings.findChildViewById(rootView, id);
      if (itemFriendCircleAllCommentLayout == null) {
        break missingId;
      }

      id = R.id.item_friend_circle_division_line;
      // The local is typed View, so any view class carrying this ID passes, unlike the typed
      // lookups around it.
      View itemFriendCircleDivisionLine = ViewBindings.findChildViewById(rootView, id);
      if (itemFriendCircleDivisionLine == null) {
        break missingId;
      }

      id = R.id.item_friend_circle_layout_down;
      RelativeLayout itemFriendCircleLayoutDown = ViewBindings.findChildViewById(rootView, id);
      if (itemFriendCircleLayoutDown == null) {
        break missingId;
      }

      id = R.id.item_friend_circle_layout_open;
      RelativeLayout itemFriendCircleLayoutOpen = ViewBindings.findChildViewById(rootView, id);
      if (itemFriendCircleLayoutOpen == null) {
        break missingId;
      }

      id = R.id.item_friend_circle_layout_up;
      RelativeLayout itemFriendCircleLayoutUp = ViewBindings.findChildViewById(rootView, id);
      if (itemFriendCircleLayoutUp == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.opentype_friend;
      TextView opentypeFriend = ViewBindings.findChildViewById(rootView, id);
      if (opentypeFriend == null) {
        break missingId;
      }

      id = R.id.opentype_mine;
      LinearLayout opentypeMine = ViewBindings.findChildViewById(rootView, id);
      if (opentypeMine == null) {
        break missingId;
      }

      id = R.id.praise;
      TextView praise = ViewBindings.findChildViewById(rootView, id);
      if (praise == null) {
        break missingId;
      }

      id = R.id.praise_layout;
      LinearLayout praiseLayout = ViewBindings.findChildViewById(rootView, id);
      if (praiseLayout == null) {
        break missingId;
      }

      id = R.id.praise_name_text_list;
      TextView praiseNameTextList = ViewBindings.findChildViewById(rootView, id);
      if (praiseNameTextList == null) {
        break missingId;
      }

      id = R.id.show_all_text;
      TextView showAllText = ViewBindings.findChildViewById(rootView, id);
      if (showAllText == null) {
        break missingId;
      }

      id = R.id.text;
      // The generic lookup's result is cast to EmojiTextView on assignment, so a plain TextView
      // with this ID throws ClassCastException here rather than returning null.
      EmojiTextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      id = R.id.time;
      TextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      // rootView must be a RelativeLayout or this cast throws ClassCastException. The arguments
      // must follow the constructor's parameter order, because several share a type and would
      // compile if swapped.
      return new ItemFriendCircleBinding((RelativeLayout) rootView, allComment, allPraise, avatar,
          circleItemReplyLayout, comment, commentLayout, delete, icPraise, image1, images, images1,
          itemFriendCircleAllCommentLayout, itemFriendCircleDivisionLine,
          itemFriendCircleLayoutDown, itemFriendCircleLayoutOpen, itemFriendCircleLayoutUp, name,
          opentypeFriend, opentypeMine, praise, praiseLayout, praiseNameTextList, showAllText, text,
          time);
    }
    // Only the first missing view in field order is reported. For example, if both comment and
    // time are absent, id is still R.id.comment when the block is left, and the message names that
    // resource alone.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
