/*
 * Wraps one inflated chat-item layout, R.layout.item_im_left, in an object whose final fields
 * point at its child views. Both inflate methods build the view tree and hand it to bind, so every
 * instance comes out of bind's lookups. bind checks the children one by one in a fixed order and
 * either passes them all to the private constructor or throws, so a returned binding never holds a
 * null view. The root must be a RelativeLayout, because bind casts it.
 */
package com.veltefen.xuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.hjq.shape.layout.ShapeLinearLayout;
import com.veltefen.xuser.R;
import com.veltefen.xuser.widget.EmojiTextView;

public final class ItemImLeftBinding implements ViewBinding {
  /**
   * Exposed only through getRoot; it is the same view that was passed to bind.
   */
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
  public final RelativeLayout midArea;

  @NonNull
  public final TextView readState;

  @NonNull
  public final ImageView roleSign;

  @NonNull
  public final TextView text;

  @NonNull
  public final TextView timeTip;

  @NonNull
  public final ShapeLinearLayout txtArea;

  @NonNull
  public final TextView username;

  /**
   * Private so that instances come only from bind, after each argument has passed its null check.
   */
  private ItemImLeftBinding(@NonNull RelativeLayout rootView, @NonNull ImageView avatar,
      @NonNull FrameLayout avatarWithSign, @NonNull TextView bottomTip, @NonNull CheckBox chk,
      @NonNull EmojiTextView etEmoji, @NonNull ImageView failedIcon, @NonNull ProgressBar loading,
      @NonNull WebView markdownView, @NonNull RelativeLayout midArea,
      @NonNull TextView readState, @NonNull ImageView roleSign, @NonNull TextView text,
      @NonNull TextView timeTip, @NonNull ShapeLinearLayout txtArea, @NonNull TextView username) {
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
    this.username = username;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemImLeftBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container to derive layout params from, and the root is
    // left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemImLeftBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only so the inflater can create layout params for the root, while
    // attaching is always false here and is handled by the next lines.
    View root = inflater.inflate(R.layout.item_im_left, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemImLeftBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // The labeled block lets any failed lookup skip the return and reach the shared error path
    // with id still set.
    missingId: {
      // Lookups run in this order, so when several views are absent the error names the earliest
      // one: with avatar and avatarWithSign found but bottomTip absent, the block exits after the
      // third lookup with id equal to R.id.bottomTip.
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
      RelativeLayout midArea = rootView.findViewById(id);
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
      TextView timeTip = rootView.findViewById(id);
      if (timeTip == null) {
        break missingId;
      }

      id = R.id.txtArea;
      ShapeLinearLayout txtArea = rootView.findViewById(id);
      if (txtArea == null) {
        break missingId;
      }

      id = R.id.username;
      TextView username = rootView.findViewById(id);
      if (username == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the given root is not a RelativeLayout, even if
      // every child was found.
      return new ItemImLeftBinding((RelativeLayout) rootView, avatar, avatarWithSign, bottomTip,
          chk, etEmoji, failedIcon, loading, markdownView, midArea, readState, roleSign, text,
          timeTip, txtArea, username);
    }
    // getResourceName turns the numeric id into its full package:id/entry name for the message, so
    // in the bottomTip case the message ends in id/bottomTip.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
