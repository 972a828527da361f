/*
 * Binds the views of the activity_friend_circle_message layout to typed final fields so callers
 * can use them without their own findViewById calls. Callers either inflate the layout through
 * inflate, which hands the new root to bind, or pass an already inflated root straight to bind.
 * bind looks up every required id beneath the root in a fixed order and stops at the first one
 * that is absent, throwing with that id's resource name. Once built, the object only holds
 * references and never looks up views again.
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
 * Holds one reference per required view, so a successfully built instance has no null fields; a
 * layout missing any of these ids can never produce one.
 */
public final class ActivityFriendCircleMessageBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which returns it as a RelativeLayout because bind
   * casts the root to that type.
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
   * This is a nested binding rather than a view, built from the included header's root so its own
   * child views are reached through it.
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
   * Typed as plain View, so only View methods such as visibility changes are available without a
   * cast.
   */
  @NonNull
  public final View itemFriendCircleDivisionLine;

  @NonNull
  public final TextView name;

  @NonNull
  public final LinearLayout opentypeMine;

  @NonNull
  public final ImageView praiseImg;

  /**
   * Uses the FlowLayout class from the external com.daltenex widgets library rather than a
   * platform layout.
   */
  @NonNull
  public final FlowLayout praiseNameImgList;

  @NonNull
  public final LinearLayout praiseNameImgListLayout;

  @NonNull
  public final TextView praiseTxt;

  @NonNull
  public final TextView showAllText;

  @NonNull
  public final EmojiTextView text;

  @NonNull
  public final TextView time;

  /**
   * Private so that instances come only from bind, which first checks that each argument was
   * found.
   */
  private ActivityFriendCircleMessageBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout activityFriendCircleMessageAllCommentLayout,
      @NonNull RelativeLayout activityFriendCircleMessageLayoutDown,
      @NonNull RelativeLayout activityFriendCircleMessageLayoutUp,
      @NonNull ScrollView activityFriendCircleMessageScrollview, @NonNull ImageView avatar,
      @NonNull LinearLayout circleItemReplyLayout, @NonNull EmojiTextEdit commentEdit,
      @NonNull LinearLayout commentInput, @NonNull TextView connectText, @NonNull TextView delete,
      @NonNull ImageButton emojiBtn, @NonNull EmojiListView emojiList,
      @NonNull TextView fcmcomment, @NonNull LinearLayout fcmpraise,
      @NonNull IncludeHeaderBinding header, @NonNull ImageView image1,
      @NonNull LinearLayout images, @NonNull LinearLayout images1,
      @NonNull View itemFriendCircleDivisionLine, @NonNull TextView name,
      @NonNull LinearLayout opentypeMine, @NonNull ImageView praiseImg,
      @NonNull FlowLayout praiseNameImgList, @NonNull LinearLayout praiseNameImgListLayout,
      @NonNull TextView praiseTxt, @NonNull TextView showAllText, @NonNull EmojiTextView text,
      @NonNull TextView time) {
    this.rootView = rootView;
    this.activityFriendCircleMessageAllCommentLayout = activityFriendCircleMessageAllCommentLayout;
    this.activityFriendCircleMessageLayoutDown = activityFriendCircleMessageLayoutDown;
    this.activityFriendCircleMessageLayoutUp = activityFriendCircleMessageLayoutUp;
    this.activityFriendCircleMessageScrollview = activityFriendCircleMessageScrollview;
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
    this.praiseTxt = praiseTxt;
    this.showAllText = showAllText;
    this.text = text;
    this.time = time;
  }

  /**
   * Returns the same root view that was passed to bind, not a copy.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, so the root's layout params from the XML are not
   * resolved against a container.
   */
  @NonNull
  public static ActivityFriendCircleMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFriendCircleMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false so that the returned View is the layout's own root
    // and not the parent; with true, bind would search and cast the parent instead.
    View root = inflater.inflate(R.layout.activity_friend_circle_message, parent, false);
    // Attachment is done by hand after inflation, so attachToParent set to true needs a non-null
    // parent or addView fails on null.
    if (attachToParent) {
      parent.addView(root);
    }
    // Any missing required view surfaces here as the exception thrown by bind, after the root may
    // already have been added to parent.
    return bind(root);
  }

  @NonNull
  public static ActivityFriendCircleMessageBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that, after a break, it still holds the id whose
    // lookup returned null.
    int id;
    // Each failed lookup breaks out of this block and skips the return, so reaching the code after
    // the block always means one view is missing. For example, if the first nine ids are found but
    // R.id.delete is not, the break leaves id equal to R.id.delete.
    missingId: {
      id = R.id.activity_friend_circle_message_all_comment_layout;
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
      // Looked up as a plain View because the include's root type belongs to the nested binding,
      // which checks its own children.
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      // This call can throw on its own if the included layout lacks one of its ids, before any of
      // the later ids here are checked.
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

      // The cast assumes the layout root is a RelativeLayout; passing any other root that happens
      // to contain all these ids would throw ClassCastException here.
      return new ActivityFriendCircleMessageBinding((RelativeLayout) rootView,
          activityFriendCircleMessageAllCommentLayout, activityFriendCircleMessageLayoutDown,
          activityFriendCircleMessageLayoutUp, activityFriendCircleMessageScrollview, avatar,
          circleItemReplyLayout, commentEdit, commentInput, connectText, delete, emojiBtn,
          emojiList, fcmcomment, fcmpraise, binding_header, image1, images, images1,
          itemFriendCircleDivisionLine, name, opentypeMine, praiseImg, praiseNameImgList,
          praiseNameImgListLayout, praiseTxt, showAllText, text, time);
    }
    // Converts the numeric id kept from the failed lookup into its readable resource name, in
    // package:type/entry form, so the message names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing id is reported, because the lookups stop at the first null; fixing it
    // may reveal the next one.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
