/*
 * Holds typed references to the 17 child views of the item_banner_circle layout under a
 * RelativeLayout root. These are text, image and layout views, including an EmojiTextView and a
 * RoundedImageView. Callers inflate a new tree, or pass an existing root to bind, and then reach
 * each child through a public final field instead of searching by ID each time. Construction
 * succeeds only when every one of the 17 IDs resolves, so no field of a returned binding is ever
 * null.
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

public final class ItemBannerCircleBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView addFocus;

  /**
   * Typed as RoundedImageView, so a layout whose avatar view is some other class makes bind fail
   * with a ClassCastException from the assignment, not with the missing-ID exception.
   */
  @NonNull
  public final RoundedImageView avatar;

  @NonNull
  public final TextView comment;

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
  public final RelativeLayout itemFriendCircleLayoutDown;

  /**
   * Two RelativeLayouts inside the root are bound separately from the root itself: up and down
   * sections that callers can reach directly.
   */
  @NonNull
  public final RelativeLayout itemFriendCircleLayoutUp;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView praise;

  @NonNull
  public final LinearLayout praiseLayout;

  @NonNull
  public final TextView showAllText;

  /**
   * Declared as EmojiTextView rather than TextView, so the layout must use that class under the ID
   * text.
   */
  @NonNull
  public final EmojiTextView text;

  @NonNull
  public final TextView time;

  @NonNull
  public final TextView topicName;

  /**
   * Takes the root plus all 17 children in the same order bind finds them; a new view added to the
   * layout needs a field, a parameter here and a lookup step in bind.
   */
  private ItemBannerCircleBinding(@NonNull RelativeLayout rootView, @NonNull TextView addFocus,
      @NonNull RoundedImageView avatar, @NonNull TextView comment, @NonNull TextView delete,
      @NonNull ImageView icPraise, @NonNull ImageView image1, @NonNull LinearLayout images,
      @NonNull LinearLayout images1, @NonNull RelativeLayout itemFriendCircleLayoutDown,
      @NonNull RelativeLayout itemFriendCircleLayoutUp, @NonNull TextView name,
      @NonNull TextView praise, @NonNull LinearLayout praiseLayout, @NonNull TextView showAllText,
      @NonNull EmojiTextView text, @NonNull TextView time, @NonNull TextView topicName) {
    this.rootView = rootView;
    this.addFocus = addFocus;
    this.avatar = avatar;
    this.comment = comment;
    this.delete = delete;
    this.icPraise = icPraise;
    this.image1 = image1;
    this.images = images;
    this.images1 = images1;
    this.itemFriendCircleLayoutDown = itemFriendCircleLayoutDown;
    this.itemFriendCircleLayoutUp = itemFriendCircleLayoutUp;
    this.name = name;
    this.praise = praise;
    this.praiseLayout = praiseLayout;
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
  public static ItemBannerCircleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBannerCircleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The item is inflated unattached even when a parent is given, and is added afterwards only on
    // request, so a null parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.item_banner_circle, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBannerCircleBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The lookups stop at the first missing ID, so only one absent view is reported per call even
    // if several are missing.
    missingId: {
      id = R.id.addFocus;
      TextView addFocus = ViewBindings.findChildViewById(rootView, id);
      if (addFocus == null) {
        break missingId;
      }

      id = R.id.avatar;
      RoundedImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.comment;
      TextView comment = ViewBindings.findChildViewById(rootView, id);
      if (comment == null) {
        break missingId;
      }

      id = R.id.delete;
      TextView delete = ViewBindings.findChildViewById(rootView, id);
      if (delete == null) {
        break missingId;
      }

      // The ID ic_praise is bound to the field icPraise; this ID-to-field mapping holds for every
      // snake_case ID here, such as item_friend_circle_layout_down and show_all_text.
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

      id = R.id.item_friend_circle_layout_down;
      RelativeLayout itemFriendCircleLayoutDown = ViewBindings.findChildViewById(rootView, id);
      if (itemFriendCircleLayoutDown == null) {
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

      id = R.id.praise;
      TextView praise = ViewBindings.findChildViewById(rootView, id);
      if (praise == null) {
        break missingId;
      }

      // Worked case: if the first twelve lookups succeed and praise_layout is absent, id still
      // holds R.id.praise_layout when the break runs, and show_all_text, text, time and topic_name
      // are never searched.
      id = R.id.praise_layout;
      LinearLayout praiseLayout = ViewBindings.findChildViewById(rootView, id);
      if (praiseLayout == null) {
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

      id = R.id.topic_name;
      TextView topicName = ViewBindings.findChildViewById(rootView, id);
      if (topicName == null) {
        break missingId;
      }

      // Reached only when all 17 lookups return non-null views; the root cast is checked here,
      // last.
      return new ItemBannerCircleBinding((RelativeLayout) rootView, addFocus, avatar, comment,
          delete, icPraise, image1, images, images1, itemFriendCircleLayoutDown,
          itemFriendCircleLayoutUp, name, praise, praiseLayout, showAllText, text, time, topicName);
    }
    // The ID is turned into its full resource name, in package:type/entry form, so the exception
    // message shows which layout entry is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
