/*
 * Wraps an inflated R.layout.item_im_right view tree in an object whose final fields point at its
 * child views. The inflate methods create the tree and pass it to bind. bind looks up each
 * required child by id in a fixed order and builds the binding only when all are present,
 * otherwise it throws naming the first absent id. The fields are assigned once in the private
 * constructor, so a binding stays tied to the one tree it was built from.
 */
package com.veltefen.xuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.hjq.shape.layout.ShapeLinearLayout;
import com.hjq.shape.view.ShapeTextView;
import com.veltefen.xuser.R;
import com.veltefen.xuser.widget.EmojiTextView;

public final class ItemImRightBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView avatar;

  @NonNull
  public final FrameLayout avatarWithSign;

  @NonNull
  public final TextView bottomTip;

  @NonNull
  public final CheckBox chk;

  @NonNull
  public final EmojiTextView etEmoji;

  @NonNull
  public final ImageView failedIcon;

  @NonNull
  public final ProgressBar loading;

  @NonNull
  public final WebView markdownView;

  @NonNull
  public final LinearLayout midArea;

  @NonNull
  public final TextView readState;

  @NonNull
  public final ImageView roleSign;

  @NonNull
  public final TextView text;

  @NonNull
  public final ShapeTextView timeTip;

  @NonNull
  public final ShapeLinearLayout txtArea;

  /**
   * Reachable only through bind, which guarantees that none of these arguments is null.
   */
  private ItemImRightBinding(@NonNull RelativeLayout rootView, @NonNull ImageView avatar,
      @NonNull FrameLayout avatarWithSign, @NonNull TextView bottomTip, @NonNull CheckBox chk,
      @NonNull EmojiTextView etEmoji, @NonNull ImageView failedIcon, @NonNull ProgressBar loading,
      @NonNull WebView markdownView, @NonNull LinearLayout midArea, @NonNull TextView readState,
      @NonNull ImageView roleSign, @NonNull TextView text, @NonNull ShapeTextView timeTip,
      @NonNull ShapeLinearLayout txtArea) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.avatarWithSign = avatarWithSign;
    this.bottomTip = bottomTip;
    this.chk = chk;
    this.etEmoji = etEmoji;
    this.failedIcon = failedIcon;
    this.loading = loading;
    this.markdownView = markdownView;
    this.midArea = midArea;
    this.readState = readState;
    this.roleSign = roleSign;
    this.text = text;
    this.timeTip = timeTip;
    this.txtArea = txtArea;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemImRightBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as calling the three-argument inflate with a null parent and attachToParent false, so
    // the root gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemImRightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here and attaching is done separately below, while the parent
    // still lets the inflater produce layout params for the root.
    View root = inflater.inflate(R.layout.item_im_right, parent, false);
    // A true flag with a null parent fails at addView, so callers that pass true must also pass a
    // container.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemImRightBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // A missing view breaks out of this block with id holding the failed lookup, so the code after
    // the block only runs on failure.
    missingId: {
      // The checks run in this order, so if both chk and text are absent the error reports chk,
      // the fourth lookup, and never reaches text.
      id = R.id.avatar;
      ImageView avatar = rootView.findViewById(id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.avatarWithSign;
      FrameLayout avatarWithSign = rootView.findViewById(id);
      if (avatarWithSign == null) {
        break missingId;
      }

      id = R.id.bottomTip;
      TextView bottomTip = rootView.findViewById(id);
      if (bottomTip == null) {
        break missingId;
      }

      id = R.id.chk;
      CheckBox chk = rootView.findViewById(id);
      if (chk == null) {
        break missingId;
      }

      id = R.id.et_emoji;
      EmojiTextView etEmoji = rootView.findViewById(id);
      if (etEmoji == null) {
        break missingId;
      }

      id = R.id.failedIcon;
      ImageView failedIcon = rootView.findViewById(id);
      if (failedIcon == null) {
        break missingId;
      }

      id = R.id.loading;
      ProgressBar loading = rootView.findViewById(id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.markdown_view;
      WebView markdownView = rootView.findViewById(id);
      if (markdownView == null) {
        break missingId;
      }

      id = R.id.midArea;
      // findViewById's result is cast to the declared type, so the view with this id must be a
      // LinearLayout in item_im_right or the assignment throws ClassCastException.
      LinearLayout midArea = rootView.findViewById(id);
      if (midArea == null) {
        break missingId;
      }

      id = R.id.readState;
      TextView readState = rootView.findViewById(id);
      if (readState == null) {
        break missingId;
      }

      id = R.id.roleSign;
      ImageView roleSign = rootView.findViewById(id);
      if (roleSign == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = rootView.findViewById(id);
      if (text == null) {
        break missingId;
      }

      id = R.id.timeTip;
      // This child must be a ShapeTextView, since the lookup result is cast to that type on
      // assignment.
      ShapeTextView timeTip = rootView.findViewById(id);
      if (timeTip == null) {
        break missingId;
      }

      id = R.id.txtArea;
      ShapeLinearLayout txtArea = rootView.findViewById(id);
      if (txtArea == null) {
        break missingId;
      }

      // The root itself is cast to RelativeLayout, so a layout with a different root class fails
      // here after all lookups succeed.
      return new ItemImRightBinding((RelativeLayout) rootView, avatar, avatarWithSign, bottomTip,
          chk, etEmoji, failedIcon, loading, markdownView, midArea, readState, roleSign, text,
          timeTip, txtArea);
    }
    // The id left by the failed lookup is turned into its resource name, so the message shows a
    // readable entry such as id/txtArea instead of a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
