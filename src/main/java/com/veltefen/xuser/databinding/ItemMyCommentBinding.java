/*
 * Binds the item_my_comment layout, whose root is a LinearLayout, to seven typed child views. Both
 * inflate overloads build the tree from that layout and pass it to bind. bind must find avatar,
 * comment, datetime, msgPic, msgText, name and praise before the private constructor stores them.
 * A missing one stops the process with a NullPointerException.
 */
package com.veltefen.xuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltefen.xuser.R;
import com.veltefen.xuser.widget.EmojiTextView;

public final class ItemMyCommentBinding implements ViewBinding {
  /**
   * getRoot returns this field with the narrower LinearLayout type, so callers need no cast.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView avatar;

  @NonNull
  public final EmojiTextView comment;

  @NonNull
  public final TextView datetime;

  @NonNull
  public final ImageView msgPic;

  /**
   * A plain TextView, unlike comment, which bind expects to be an EmojiTextView.
   */
  @NonNull
  public final TextView msgText;

  @NonNull
  public final TextView name;

  @NonNull
  public final ImageView praise;

  private ItemMyCommentBinding(@NonNull LinearLayout rootView, @NonNull ImageView avatar,
      @NonNull EmojiTextView comment, @NonNull TextView datetime, @NonNull ImageView msgPic,
      @NonNull TextView msgText, @NonNull TextView name, @NonNull ImageView praise) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.comment = comment;
    this.datetime = datetime;
    this.msgPic = msgPic;
    this.msgText = msgText;
    this.name = name;
    this.praise = praise;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMyCommentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMyCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the inflater returns the item root, which bind needs. The separate
    // addView step attaches it only when asked and then requires a non-null parent.
    View root = inflater.inflate(R.layout.item_my_comment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMyCommentBinding bind(@NonNull View rootView) {
    // On a missing child the block is left with id still holding that child's id.
    int id;
    // Example: a tree with avatar, comment and datetime but no msgPic exits the block while id
    // holds R.id.msgPic. The error names msgPic even if msgText, name or praise are also absent.
    missingId: {
      id = R.id.avatar;
      ImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.comment;
      EmojiTextView comment = ViewBindings.findChildViewById(rootView, id);
      if (comment == null) {
        break missingId;
      }

      id = R.id.datetime;
      TextView datetime = ViewBindings.findChildViewById(rootView, id);
      if (datetime == null) {
        break missingId;
      }

      id = R.id.msgPic;
      ImageView msgPic = ViewBindings.findChildViewById(rootView, id);
      if (msgPic == null) {
        break missingId;
      }

      id = R.id.msgText;
      TextView msgText = ViewBindings.findChildViewById(rootView, id);
      if (msgText == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.praise;
      ImageView praise = ViewBindings.findChildViewById(rootView, id);
      if (praise == null) {
        break missingId;
      }

      // Reached only when all seven views were found. The cast requires the root element of the
      // tree to be a LinearLayout.
      return new ItemMyCommentBinding((LinearLayout) rootView, avatar, comment, datetime, msgPic,
          msgText, name, praise);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
