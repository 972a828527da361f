/*
 * Gives typed access to the views of the activity_friend_circle_message_from_open_square layout,
 * so callers can reach each view through a final field instead of looking it up themselves. Either
 * inflate overload inflates the layout without attaching it, optionally adds it to a parent, and
 * then hands the root to bind. bind looks up thirty-one required ids in a fixed order and builds
 * the object only when every one is found. The first missing id stops the lookup and is named in
 * the exception. The header view is wrapped in its own IncludeHeaderBinding rather than exposed as
 * a bare view.
 */
package com.veltefen.xuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltefen.xuser.R;
import com.veltefen.xuser.widget.EmojiListView;
import com.veltefen.xuser.widget.EmojiTextEdit;
import com.veltefen.xuser.widget.EmojiTextView;
import com.daltenex.widgets.flowlayout.FlowLayout;

/**
 * Holds the root and one final reference per required child view. An instance exists only after
 * bind has found all of them, so no field is null on a returned object.
 */
public final class ActivityFriendCircleMessageFromOpenSquareBinding implements ViewBinding {
  /**
   * Private and reached through getRoot. It is typed as RelativeLayout because bind casts the
   * layout root to that type.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout activityFriendCircleMessageAllCommentLayout;

  @NonNull
  public final RelativeLayout activityFriendCircleMessageLayoutDown;

  @NonNull
  public final RelativeLayout activityFriendCircleMessageLayoutUp;

  @NonNull
  public final ScrollView activityFriendCircleMessageScrollview;

  @NonNull
  public final TextView allComment;

  @NonNull
  public final TextView allPraise;

  @NonNull
  public final ImageView avatar;

  @NonNull
  public final LinearLayout circleItemReplyLayout;

  @NonNull
  public final EmojiTextEdit commentEdit;

  @NonNull
  public final LinearLayout commentInput;

  @NonNull
  public final TextView connectText;

  @NonNull
  public final TextView delete;

  @NonNull
  public final ImageButton emojiBtn;

  @NonNull
  public final EmojiListView emojiList;

  @NonNull
  public final TextView fcmcomment;

  @NonNull
  public final LinearLayout fcmpraise;

  /**
   * A nested binding for the included header rather than a View, so the header's own children are
   * reached through this object.
   */
  @NonNull
  public final IncludeHeaderBinding header;

  @NonNull
  public final ImageView image1;

  @NonNull
  public final LinearLayout images;

  @NonNull
  public final LinearLayout images1;

  /**
   * Declared as a plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View itemFriendCircleDivisionLine;

  @NonNull
  public final TextView name;

  @NonNull
  public final LinearLayout opentypeMine;

  @NonNull
  public final ImageView praiseImg;

  @NonNull
  public final FlowLayout praiseNameImgList;

  @NonNull
  public final LinearLayout praiseNameImgListLayout;

  @NonNull
  public final ImageView praiseNameImgListLayoutLeftimg;

  @NonNull
  public final TextView praiseTxt;

  @NonNull
  public final TextView showAllText;

  @NonNull
  public final EmojiTextView text;

  @NonNull
  public final TextView time;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   * The argument order must match the call in bind exactly: many arguments share a type, and a
   * swap would still compile but bind fields to the wrong views.
   */
  private ActivityFriendCircleMessageFromOpenSquareBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout activityFriendCircleMessageAllCommentLayout,
      @NonNull RelativeLayout activityFriendCircleMessageLayoutDown,
      @NonNull RelativeLayout activityFriendCircleMessageLayoutUp,
      @NonNull ScrollView activityFriendCircleMessageScrollview, @NonNull TextView allComment,
      @NonNull TextView allPraise, @NonNull ImageView avatar,
      @NonNull LinearLayout circleItemReplyLayout, @NonNull EmojiTextEdit commentEdit,
      @NonNull LinearLayout commentInput, @NonNull TextView connectText, @NonNull TextView delete,
      @NonNull ImageButton emojiBtn, @NonNull EmojiListView emojiList, @NonNull TextView fcmcomment,
      @NonNull LinearLayout fcmpraise, @NonNull IncludeHeaderBinding header,
      @NonNull ImageView image1, @NonNull LinearLayout images, @NonNull LinearLayout images1,
      @NonNull View itemFriendCircleDivisionLine, @NonNull TextView name,
      @NonNull LinearLayout opentypeMine, @NonNull ImageView praiseImg,
      @NonNull FlowLayout praiseNameImgList, @NonNull LinearLayout praiseNameImgListLayout,
      @NonNull ImageView praiseNameImgListLayoutLeftimg, @NonNull TextView praiseTxt,
      @NonNull TextView showAllText, @NonNull EmojiTextView text, @NonNull TextView time) {
    this.rootView = rootView;
    this.activityFriendCircleMessageAllCommentLayout = activityFriendCircleMessageAllCommentLayout;
    this.activityFriendCircleMessageLayoutDown = activityFriendCircleMessageLayoutDown;
    this.activityFriendCircleMessageLayoutUp = activityFriendCircleMessageLayoutUp;
    this.activityFriendCircleMessageScrollview = activityFriendCircleMessageScrollview;
    this.allComment = allComment;
    this.allPraise = allPraise;
    this.avatar = avatar;
    this.circleItemReplyLayout = circleItemReplyLayout;
    this.commentEdit = commentEdit;
    this.commentInput = commentInput;
    this.connectText = connectText;
    this.delete = delete;
    this.emojiBtn = emojiBtn;
    this.emojiList = emojiList;
    this.fcmcomment = fcmcomment;
    this.fcmpraise = fcmpraise;
    this.header = header;
    this.image1 = image1;
    this.images = images;
    this.images1 = images1;
    this.itemFriendCircleDivisionLine = itemFriendCircleDivisionLine;
    this.name = name;
    this.opentypeMine = opentypeMine;
    this.praiseImg = praiseImg;
    this.praiseNameImgList = praiseNameImgList;
    this.praiseNameImgListLayout = praiseNameImgListLayout;
    this.praiseNameImgListLayoutLeftimg = praiseNameImgListLayoutLeftimg;
    this.praiseTxt = praiseTxt;
    this.showAllText = showAllText;
    this.text = text;
    this.time = time;
  }

  /**
   * Narrows the ViewBinding return type to RelativeLayout, so callers can use layout methods on
   * the root without casting.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFriendCircleMessageFromOpenSquareBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Overload with no parent. Because the parent is null, the root's layout_ attributes get no
    // parent to resolve against, and the root is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFriendCircleMessageFromOpenSquareBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false, even when the caller asked to attach. That way the
    // call returns the layout root rather than the parent, and bind needs the root, while a
    // non-null parent still supplies the root's layout params.
    View root = inflater.inflate(R.layout.activity_friend_circle_message_from_open_square, parent, false);
    // Attaching is done by hand here. parent must be non-null when attachToParent is true, because
    // addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Any missing-view exception from bind passes out of inflate unchanged, after the root may
    // already have been added to parent.
    return bind(root);
  }

  @NonNull
  public static ActivityFriendCircleMessageFromOpenSquareBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so that a missing view can be reported by name.
    int id;
    // A failed lookup breaks out of this block to the error path below, with id still holding the
    // id that failed. The lookups run in this order, so if several views are absent only the first
    // one is reported.
    missingId: {
      id = R.id.activity_friend_circle_message_all_comment_layout;
      // Searches the root's descendants for the id and returns null when no view carries it. The
      // result is cast to the declared local type, so a view of another class under the same id
      // fails with ClassCastException instead of taking the null path.
      LinearLayout activityFriendCircleMessageAllCommentLayout = ViewBindings.findChildViewById(rootView, id);
      if (activityFriendCircleMessageAllCommentLayout == null) {
        break missingId;
      }

      id = R.id.activity_friend_circle_message_layout_down;
      RelativeLayout activityFriendCircleMessageLayoutDown = ViewBindings.findChildViewById(rootView, id);
      if (activityFriendCircleMessageLayoutDown == null) {
        break missingId;
      }

      id = R.id.activity_friend_circle_message_layout_up;
      RelativeLayout activityFriendCircleMessageLayoutUp = ViewBindings.findChildViewById(rootView, id);
      if (activityFriendCircleMessageLayoutUp == null) {
        break missingId;
      }

      id = R.id.activity_friend_circle_message_scrollview;
      ScrollView activityFriendCircleMessageScrollview = ViewBindings.findChildViewById(rootView, id);
      if (activityFriendCircleMessageScrollview == null) {
        break missingId;
      }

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

      id = R.id.circle_item_reply_layout;
      LinearLayout circleItemReplyLayout = ViewBindings.findChildViewById(rootView, id);
      if (circleItemReplyLayout == null) {
        break missingId;
      }

      id = R.id.commentEdit;
      EmojiTextEdit commentEdit = ViewBindings.findChildViewById(rootView, id);
      if (commentEdit == null) {
        break missingId;
      }

      id = R.id.commentInput;
      LinearLayout commentInput = ViewBindings.findChildViewById(rootView, id);
      if (commentInput == null) {
        break missingId;
      }

      id = R.id.connect_text;
      TextView connectText = ViewBindings.findChildViewById(rootView, id);
      if (connectText == null) {
        break missingId;
      }

      id = R.id.delete;
      TextView delete = ViewBindings.findChildViewById(rootView, id);
      if (delete == null) {
        break missingId;
      }

      id = R.id.emojiBtn;
      ImageButton emojiBtn = ViewBindings.findChildViewById(rootView, id);
      if (emojiBtn == null) {
        break missingId;
      }

      id = R.id.emojiList;
      EmojiListView emojiList = ViewBindings.findChildViewById(rootView, id);
      if (emojiList == null) {
        break missingId;
      }

      id = R.id.fcmcomment;
      TextView fcmcomment = ViewBindings.findChildViewById(rootView, id);
      if (fcmcomment == null) {
        break missingId;
      }

      id = R.id.fcmpraise;
      LinearLayout fcmpraise = ViewBindings.findChildViewById(rootView, id);
      if (fcmpraise == null) {
        break missingId;
      }

      id = R.id.header;
      // Looked up as a plain View because it is only handed to IncludeHeaderBinding.bind, which
      // binds the header's own children.
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      // Built before the remaining lookups run, so anything IncludeHeaderBinding.bind throws
      // surfaces before any later missing id would be reported.
      IncludeHeaderBinding binding_header = IncludeHeaderBinding.bind(header);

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

      id = R.id.item_friend_circle_division_line;
      View itemFriendCircleDivisionLine = ViewBindings.findChildViewById(rootView, id);
      if (itemFriendCircleDivisionLine == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.opentype_mine;
      LinearLayout opentypeMine = ViewBindings.findChildViewById(rootView, id);
      if (opentypeMine == null) {
        break missingId;
      }

      id = R.id.praise_img;
      ImageView praiseImg = ViewBindings.findChildViewById(rootView, id);
      if (praiseImg == null) {
        break missingId;
      }

      id = R.id.praise_name_img_list;
      FlowLayout praiseNameImgList = ViewBindings.findChildViewById(rootView, id);
      if (praiseNameImgList == null) {
        break missingId;
      }

      id = R.id.praise_name_img_list_layout;
      LinearLayout praiseNameImgListLayout = ViewBindings.findChildViewById(rootView, id);
      if (praiseNameImgListLayout == null) {
        break missingId;
      }

      id = R.id.praise_name_img_list_layout_leftimg;
      ImageView praiseNameImgListLayoutLeftimg = ViewBindings.findChildViewById(rootView, id);
      if (praiseNameImgListLayoutLeftimg == null) {
        break missingId;
      }

      id = R.id.praise_txt;
      TextView praiseTxt = ViewBindings.findChildViewById(rootView, id);
      if (praiseTxt == null) {
        break missingId;
      }

      id = R.id.show_all_text;
      TextView showAllText = ViewBindings.findChildViewById(rootView, id);
      if (showAllText == null) {
        break missingId;
      }

      id = R.id.text;
      EmojiTextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      id = R.id.time;
      TextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      // Reached only when all thirty-one lookups succeeded. The layout root must be a
      // RelativeLayout, or this cast throws ClassCastException.
      return new ActivityFriendCircleMessageFromOpenSquareBinding((RelativeLayout) rootView,
          activityFriendCircleMessageAllCommentLayout, activityFriendCircleMessageLayoutDown,
          activityFriendCircleMessageLayoutUp, activityFriendCircleMessageScrollview, allComment,
          allPraise, avatar, circleItemReplyLayout, commentEdit, commentInput, connectText, delete,
          emojiBtn, emojiList, fcmcomment, fcmpraise, binding_header, image1, images, images1,
          itemFriendCircleDivisionLine, name, opentypeMine, praiseImg, praiseNameImgList,
          praiseNameImgListLayout, praiseNameImgListLayoutLeftimg, praiseTxt, showAllText, text,
          time);
    }
    // Turns the id left over from the failed lookup into its full resource name. For example, if
    // the avatar lookup returns null, id still holds R.id.avatar and the name ends in id/avatar.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown from bind and from both inflate overloads that call it. The message names exactly one
    // view, the first in lookup order that was not found.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
