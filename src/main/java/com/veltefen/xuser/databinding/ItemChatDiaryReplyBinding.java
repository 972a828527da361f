/*
 * Maps the item_chat_diary_reply layout, a RelativeLayout root with eleven required children, into
 * one holder of final fields. The inflate overloads create the tree and forward its root to bind.
 * bind resolves each child by ID in a fixed order and builds the holder only when all eleven are
 * found. Otherwise it throws a NullPointerException naming the first missing ID. None of the
 * fields alias the root.
 */
package com.veltefen.xuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltefen.xuser.R;
import com.veltefen.xuser.widget.EmojiTextView;

public final class ItemChatDiaryReplyBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView avatar;

  @NonNull
  public final RelativeLayout body;

  @NonNull
  public final CheckBox chk;

  /**
   * The lookup result is assigned to an EmojiTextView, so a view of another class under the
   * content ID fails with ClassCastException at that assignment, not with the missing-ID
   * exception.
   */
  @NonNull
  public final EmojiTextView content;

  @NonNull
  public final TextView date;

  @NonNull
  public final ImageView failedIcon;

  /**
   * Typed only as View, so a view of any class with the line ID satisfies the lookup.
   */
  @NonNull
  public final View line;

  @NonNull
  public final ProgressBar loading;

  @NonNull
  public final TextView timeTip;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView username;

  private ItemChatDiaryReplyBinding(@NonNull RelativeLayout rootView, @NonNull ImageView avatar,
      @NonNull RelativeLayout body, @NonNull CheckBox chk, @NonNull EmojiTextView content,
      @NonNull TextView date, @NonNull ImageView failedIcon, @NonNull View line,
      @NonNull ProgressBar loading, @NonNull TextView timeTip, @NonNull TextView title,
      @NonNull TextView username) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.body = body;
    this.chk = chk;
    this.content = content;
    this.date = date;
    this.failedIcon = failedIcon;
    this.line = line;
    this.loading = loading;
    this.timeTip = timeTip;
    this.title = title;
    this.username = username;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChatDiaryReplyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChatDiaryReplyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params; passing attach false keeps the return value the layout
    // root. The explicit addView below attaches it when asked, and then needs a non-null parent.
    View root = inflater.inflate(R.layout.item_chat_diary_reply, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChatDiaryReplyBinding bind(@NonNull View rootView) {
    int id;
    // Each id assignment comes before its lookup, so a break leaves id equal to the failing view's
    // ID; if both date and title are absent, for example, date is checked first and is the one
    // reported.
    missingId: {
      id = R.id.avatar;
      ImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.body;
      RelativeLayout body = ViewBindings.findChildViewById(rootView, id);
      if (body == null) {
        break missingId;
      }

      id = R.id.chk;
      CheckBox chk = ViewBindings.findChildViewById(rootView, id);
      if (chk == null) {
        break missingId;
      }

      id = R.id.content;
      EmojiTextView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.date;
      TextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = R.id.failedIcon;
      ImageView failedIcon = ViewBindings.findChildViewById(rootView, id);
      if (failedIcon == null) {
        break missingId;
      }

      id = R.id.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.loading;
      ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.timeTip;
      TextView timeTip = ViewBindings.findChildViewById(rootView, id);
      if (timeTip == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.username;
      TextView username = ViewBindings.findChildViewById(rootView, id);
      if (username == null) {
        break missingId;
      }

      // Reached only after all eleven lookups returned non-null; the root cast throws
      // ClassCastException if the layout root is not a RelativeLayout.
      return new ItemChatDiaryReplyBinding((RelativeLayout) rootView, avatar, body, chk, content,
          date, failedIcon, line, loading, timeTip, title, username);
    }
    // getResourceName gives the package-qualified name, so the message identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
