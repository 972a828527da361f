/*
 * Binds the item_chat_right layout, a RelativeLayout root with thirteen required child views.
 * These include a WebView and the project's EmojiTextView alongside image, text, checkbox, frame,
 * linear-layout and progress views. inflate builds the root, optionally adds it to a parent, and
 * always passes it to bind. bind looks up every id in declaration order and returns a binding only
 * when all are found. The first absent id ends binding with a NullPointerException that names it,
 * so code holding a binding can use any field without null checks.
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

public final class ItemChatRightBinding implements ViewBinding {
  /**
   * The view given to bind, kept as a RelativeLayout; getRoot returns it.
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
   * Looked up through the layout id markdown_view; the view there must be a WebView or a subclass
   * for the assignment in bind to succeed.
   */
  @NonNull
  public final WebView markdownView;

  @NonNull
  public final LinearLayout midArea;

  @NonNull
  public final TextView readState;

  @NonNull
  public final ImageView roleSign;

  /**
   * The layout must place an EmojiTextView under this id, since bind assigns the lookup result to
   * that type.
   */
  @NonNull
  public final EmojiTextView text;

  @NonNull
  public final TextView timeTip;

  @NonNull
  public final LinearLayout txtArea;

  /**
   * Private so that instances exist only after bind has found every one of the thirteen views.
   */
  private ItemChatRightBinding(@NonNull RelativeLayout rootView, @NonNull ImageView avatar,
      @NonNull FrameLayout avatarWithSign, @NonNull TextView bottomTip, @NonNull CheckBox chk,
      @NonNull ImageView failedIcon, @NonNull ProgressBar loading, @NonNull WebView markdownView,
      @NonNull LinearLayout midArea, @NonNull TextView readState, @NonNull ImageView roleSign,
      @NonNull EmojiTextView text, @NonNull TextView timeTip, @NonNull LinearLayout txtArea) {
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
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChatRightBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and false, so the root is neither attached nor given layout
    // params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChatRightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps control of attaching here, while parent still shapes
    // the root's layout params.
    View root = inflater.inflate(R.layout.item_chat_right, parent, false);
    // When attachToParent is true, parent must not be null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding happens after any attaching, so a missing id throws with the root possibly already
    // added to parent.
    return bind(root);
  }

  @NonNull
  public static ItemChatRightBinding bind(@NonNull View rootView) {
    // Each missing view breaks out of the block with its id for the error message.
    int id;
    // For example, if the first five views are found but loading is absent, id is R.id.loading at
    // the break, and the views after it are never looked up.
    missingId: {
      id = R.id.avatar;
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

      // markdown_view is the only underscored id in this layout, so it differs in form from the
      // field name markdownView.
      id = R.id.markdown_view;
      WebView markdownView = ViewBindings.findChildViewById(rootView, id);
      if (markdownView == null) {
        break missingId;
      }

      id = R.id.midArea;
      LinearLayout midArea = ViewBindings.findChildViewById(rootView, id);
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

      // Reached only when all thirteen lookups succeed; a root that is not a RelativeLayout makes
      // this cast throw a ClassCastException.
      return new ItemChatRightBinding((RelativeLayout) rootView, avatar, avatarWithSign, bottomTip,
          chk, failedIcon, loading, markdownView, midArea, readState, roleSign, text, timeTip,
          txtArea);
    }
    // Maps the int id to a full name such as com.veltefen.xuser:id/markdown_view so the message
    // names the absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
