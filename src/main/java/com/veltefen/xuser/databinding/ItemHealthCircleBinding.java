/*
 * Gives typed access to thirty child views of the item_health_circle layout under a RelativeLayout
 * root. These include name, avatar, text, time, praise and comment views and the layouts that hold
 * them. The inflate overloads create the view tree and pass it to bind, which resolves every id in
 * one labeled block. bind either constructs the binding with all thirty views or throws a
 * NullPointerException naming the first id not found. No view content is set here; callers fill
 * the public fields after binding.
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
import com.daltenex.widgets.roundedimageview.RoundedImageView;

public final class ItemHealthCircleBinding implements ViewBinding {
  /**
   * The root here is a RelativeLayout, unlike the LinearLayout roots of the other item bindings;
   * getRoot returns this same instance.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Each public field is final and set once by the constructor from bind's lookups, so none is
   * null after construction.
   */
  @NonNull
  public final TextView addFocus;

  @NonNull
  public final TextView allComment;

  @NonNull
  public final TextView allPraise;

  /**
   * Typed as RoundedImageView from the widgets library, so the layout's element with this id must
   * be that class or a subclass.
   */
  @NonNull
  public final RoundedImageView avatar;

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
  public final ImageView isGoodImg;

  @NonNull
  public final LinearLayout itemFriendCircleAllCommentLayout;

  /**
   * Held as a plain View, so only View methods such as setVisibility apply without a cast.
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
  public final ImageView levelImg;

  @NonNull
  public final TextView name;

  @NonNull
  public final LinearLayout nameLayout;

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
   * The app's own EmojiTextView rather than a plain TextView; bind fails with ClassCastException
   * if the layout uses another class for this id.
   */
  @NonNull
  public final EmojiTextView text;

  @NonNull
  public final TextView time;

  @NonNull
  public final TextView topicName;

  /**
   * Takes the root and all thirty views in the same order bind passes them. With this many
   * parameters of the same type, swapping two TextViews still compiles, so the order must match
   * the fields one by one.
   */
  private ItemHealthCircleBinding(@NonNull RelativeLayout rootView, @NonNull TextView addFocus,
      @NonNull TextView allComment, @NonNull TextView allPraise, @NonNull RoundedImageView avatar,
      @NonNull LinearLayout circleItemReplyLayout, @NonNull TextView comment,
      @NonNull LinearLayout commentLayout, @NonNull TextView delete, @NonNull ImageView icPraise,
      @NonNull ImageView image1, @NonNull LinearLayout images, @NonNull LinearLayout images1,
      @NonNull ImageView isGoodImg, @NonNull LinearLayout itemFriendCircleAllCommentLayout,
      @NonNull View itemFriendCircleDivisionLine,
      @NonNull RelativeLayout itemFriendCircleLayoutDown,
      @NonNull RelativeLayout itemFriendCircleLayoutOpen,
      @NonNull RelativeLayout itemFriendCircleLayoutUp, @NonNull ImageView levelImg,
      @NonNull TextView name, @NonNull LinearLayout nameLayout, @NonNull TextView opentypeFriend,
      @NonNull LinearLayout opentypeMine, @NonNull TextView praise,
      @NonNull LinearLayout praiseLayout, @NonNull TextView praiseNameTextList,
      @NonNull TextView showAllText, @NonNull EmojiTextView text, @NonNull TextView time,
      @NonNull TextView topicName) {
    this.rootView = rootView;
    this.addFocus = addFocus;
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
    this.isGoodImg = isGoodImg;
    this.itemFriendCircleAllCommentLayout = itemFriendCircleAllCommentLayout;
    this.itemFriendCircleDivisionLine = itemFriendCircleDivisionLine;
    this.itemFriendCircleLayoutDown = itemFriendCircleLayoutDown;
    this.itemFriendCircleLayoutOpen = itemFriendCircleLayoutOpen;
    this.itemFriendCircleLayoutUp = itemFriendCircleLayoutUp;
    this.levelImg = levelImg;
    this.name = name;
    this.nameLayout = nameLayout;
    this.opentypeFriend = opentypeFriend;
    this.opentypeMine = opentypeMine;
    this.praise = praise;
    this.praiseLayout = praiseLayout;
    this.praiseNameTextList = praiseNameTextList;
    this.showAllText = showAllText;
    this.text = text;
    this.time = time;
    this.topicName = topicName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHealthCircleBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attach, so the root receives no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHealthCircleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation uses parent only to build layout params. addView runs only when attachToParent is
    // true and then needs a non-null parent.
    View root = inflater.inflate(R.layout.item_health_circle, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHealthCircleBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so the first missing view can be reported.
    int id;
    // All thirty lookups sit inside this labeled block, and the first null breaks out past the
    // return, so the throw below runs only for a missing view. The ids are visited in alphabetical
    // order. When several views are missing, the error names the one that comes first
    // alphabetically.
    missingId: {
      id = R.id.addFocus;
      // findChildViewById is generic, so this assignment casts the found view to TextView. A view
      // of an unrelated class under this id throws ClassCastException instead of being reported
      // missing.
      TextView addFocus = ViewBindings.findChildViewById(rootView, id);
      if (addFocus == null) {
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
      RoundedImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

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

      // image1, images and images1 are three separate ids: one ImageView and two LinearLayouts.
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

      id = R.id.isGoodImg;
      ImageView isGoodImg = ViewBindings.findChildViewById(rootView, id);
      if (isGoodImg == null) {
        break missingId;
      }

      id = R.id.item_friend_circle_all_comment_layout;
      LinearLayout itemFriendCircleAllCommentLayout = ViewBindings.findChildViewById(rootView, id);
      if (itemFriendCircleAllCommentLayout == null) {
        break missingId;
      }

      id = R.id.item_friend_circle_division_line;
      // Any View type matches here, so this lookup fails only when the id is absent.
      View itemFriendCircleDivisionLine = ViewBindings.findChildViewById(rootView, id);
      if (itemFriendCircleDivisionLine == null) {
        break missingId;
      }

      // The down, open and up layouts are three distinct ids, each required to be a
      // RelativeLayout.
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

      id = R.id.level_img;
      ImageView levelImg = ViewBindings.findChildViewById(rootView, id);
      if (levelImg == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.name_layout;
      LinearLayout nameLayout = ViewBindings.findChildViewById(rootView, id);
      if (nameLayout == null) {
        break missingId;
      }

      id = R.id.opentype_friend;
      TextView opentypeFriend = ViewBindings.findChildViewById(rootView, id);
      if (opentypeFriend == null) {
        break missingId;
      }

      id = R.id.opentype_mine;
      LinearLayout opentypeMine = ViewBindings.findChildViewById(rootView, id);
      // opentype_mine is bound as a LinearLayout while opentype_friend is bound as a TextView,
      // despite the paired names.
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
      // Assigned as EmojiTextView, so a view of another class under this id does not satisfy the
      // cast.
      EmojiTextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      id = R.id.time;
      TextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      id = R.id.topic_name;
      TextView topicName = ViewBindings.findChildViewById(rootView, id);
      if (topicName == null) {
        break missingId;
      }

      // The root passed to bind must be a RelativeLayout for this cast. A LinearLayout root would
      // pass every lookup and still fail here.
      return new ItemHealthCircleBinding((RelativeLayout) rootView, addFocus, allComment, allPraise,
          avatar, circleItemReplyLayout, comment, commentLayout, delete, icPraise, image1, images,
          images1, isGoodImg, itemFriendCircleAllCommentLayout, itemFriendCircleDivisionLine,
          itemFriendCircleLayoutDown, itemFriendCircleLayoutOpen, itemFriendCircleLayoutUp,
          levelImg, name, nameLayout, opentypeFriend, opentypeMine, praise, praiseLayout,
          praiseNameTextList, showAllText, text, time, topicName);
    }
    // id still holds the failed lookup. For instance, if only topic_name is missing, every earlier
    // view was found and the message names topic_name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
