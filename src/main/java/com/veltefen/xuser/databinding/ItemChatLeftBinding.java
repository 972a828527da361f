/*
 * Binds the item_chat_left layout to typed references for its RelativeLayout root and fourteen
 * child views, among them a WebView and the app's EmojiTextView. Inflation funnels through one
 * inflate overload into bind. bind checks each required id in turn and either constructs the
 * holder or throws with the name of the first missing id. The fields are public and final, so the
 * holder serves as a fixed set of view references for the caller.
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
import androidx.viewbinding.ViewBindings;

import com.veltefen.xuser.R;
import com.veltefen.xuser.widget.EmojiTextView;

/**
 * Only bind can create an instance, since the constructor is private, so every instance has all
 * fifteen views set.
 */
public final class ItemChatLeftBinding implements ViewBinding {
  /**
   * Returned through getRoot rather than exposed as a public field.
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
  public final ImageView failedIcon;

  @NonNull
  public final ProgressBar loading;

  /**
   * Looked up under R.id.markdown_view and must be a WebView or a subclass of it.
   */
  @NonNull
  public final WebView markdownView;

  @NonNull
  public final RelativeLayout midArea;

  @NonNull
  public final TextView readState;

  @NonNull
  public final ImageView roleSign;

  /**
   * Typed as the app's EmojiTextView, so the view found under R.id.text has to be that class or a
   * subclass.
   */
  @NonNull
  public final EmojiTextView text;

  @NonNull
  public final TextView timeTip;

  @NonNull
  public final LinearLayout txtArea;

  @NonNull
  public final TextView username;

  private ItemChatLeftBinding(@NonNull RelativeLayout rootView, @NonNull ImageView avatar,
      @NonNull FrameLayout avatarWithSign, @NonNull TextView bottomTip, @NonNull CheckBox chk,
      @NonNull ImageView failedIcon, @NonNull ProgressBar loading, @NonNull WebView markdownView,
      @NonNull RelativeLayout midArea, @NonNull TextView readState, @NonNull ImageView roleSign,
      @NonNull EmojiTextView text, @NonNull TextView timeTip, @NonNull LinearLayout txtArea,
      @NonNull TextView username) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.avatarWithSign = avatarWithSign;
    this.bottomTip = bottomTip;
    this.chk = chk;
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
  public static ItemChatLeftBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChatLeftBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching lets the root pick up layout params suited to
    // that parent; when attachToParent is true, parent must not be null, or addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.item_chat_left, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChatLeftBinding bind(@NonNull View rootView) {
    // Set before every lookup so the throw after the block can name whichever id caused the break.
    int id;
    missingId: {
      // Checks run in this order. For example, a layout lacking both bottomTip and markdown_view
      // fails reporting bottomTip, and the later views are not searched.
      id = R.id.avatar;
      // Searches the descendants of rootView only; a view of the wrong class under an id throws
      // ClassCastException at this assignment instead of yielding null.
      ImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.avatarWithSign;
      FrameLayout avatarWithSign = ViewBindings.findChildViewById(rootView, id);
      if (avatarWithSign == null) {
        break missingId;
      }

      id = R.id.bottomTip;
      TextView bottomTip = ViewBindings.findChildViewById(rootView, id);
      if (bottomTip == null) {
        break missingId;
      }

      id = R.id.chk;
      CheckBox chk = ViewBindings.findChildViewById(rootView, id);
      if (chk == null) {
        break missingId;
      }

      id = R.id.failedIcon;
      ImageView failedIcon = ViewBindings.findChildViewById(rootView, id);
      if (failedIcon == null) {
        break missingId;
      }

      id = R.id.loading;
      ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      // The field markdownView maps to the id markdown_view.
      id = R.id.markdown_view;
      WebView markdownView = ViewBindings.findChildViewById(rootView, id);
      if (markdownView == null) {
        break missingId;
      }

      id = R.id.midArea;
      RelativeLayout midArea = ViewBindings.findChildViewById(rootView, id);
      if (midArea == null) {
        break missingId;
      }

      id = R.id.readState;
      TextView readState = ViewBindings.findChildViewById(rootView, id);
      if (readState == null) {
        break missingId;
      }

      id = R.id.roleSign;
      ImageView roleSign = ViewBindings.findChildViewById(rootView, id);
      if (roleSign == null) {
        break missingId;
      }

      id = R.id.text;
      EmojiTextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      id = R.id.timeTip;
      TextView timeTip = ViewBindings.findChildViewById(rootView, id);
      if (timeTip == null) {
        break missingId;
      }

      id = R.id.txtArea;
      LinearLayout txtArea = ViewBindings.findChildViewById(rootView, id);
      if (txtArea == null) {
        break missingId;
      }

      id = R.id.username;
      TextView username = ViewBindings.findChildViewById(rootView, id);
      if (username == null) {
        break missingId;
      }

      // Runs only after all fourteen lookups succeed; a root that is not a RelativeLayout throws
      // ClassCastException at the cast.
      return new ItemChatLeftBinding((RelativeLayout) rootView, avatar, avatarWithSign, bottomTip,
          chk, failedIcon, loading, markdownView, midArea, readState, roleSign, text, timeTip,
          txtArea, username);
    }
    // The resource name lookup happens only on the failure path, just before the
    // NullPointerException is thrown.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
