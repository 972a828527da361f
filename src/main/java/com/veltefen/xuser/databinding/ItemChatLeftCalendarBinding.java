/*
 * Binds the item_chat_left_calendar layout to typed references for its RelativeLayout root and
 * fourteen child views. inflate passes the inflated root to bind. bind looks each required id up
 * in sequence and either calls the private constructor or throws, naming the first id that is
 * absent. Compared with ItemChatLeftCalendar2Binding, calendarArea is a LinearLayout here, and
 * there is no btnCheck, divider or layout_2.
 */
package com.veltefen.xuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
 * Constructed only by bind through the private constructor, so every field holds a view that was
 * actually found.
 */
public final class ItemChatLeftCalendarBinding implements ViewBinding {
  /**
   * Returned by getRoot and not exposed as a public field.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView avatar;

  @NonNull
  public final FrameLayout avatarWithSign;

  /**
   * Must be a LinearLayout here, while the same field in ItemChatLeftCalendar2Binding expects a
   * RelativeLayout; a RelativeLayout under R.id.calendarArea throws ClassCastException in bind.
   */
  @NonNull
  public final LinearLayout calendarArea;

  @NonNull
  public final CheckBox chk;

  @NonNull
  public final TextView faItemTime;

  @NonNull
  public final ImageView failedIcon;

  @NonNull
  public final ImageView image;

  @NonNull
  public final ProgressBar loading;

  @NonNull
  public final TextView readState;

  @NonNull
  public final ImageView roleSign;

  /**
   * The app's EmojiTextView type, so the view under R.id.text must be that class or a subclass.
   */
  @NonNull
  public final EmojiTextView text;

  @NonNull
  public final TextView timeTip;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView username;

  private ItemChatLeftCalendarBinding(@NonNull RelativeLayout rootView, @NonNull ImageView avatar,
      @NonNull FrameLayout avatarWithSign, @NonNull LinearLayout calendarArea, @NonNull CheckBox chk,
      @NonNull TextView faItemTime, @NonNull ImageView failedIcon, @NonNull ImageView image,
      @NonNull ProgressBar loading, @NonNull TextView readState, @NonNull ImageView roleSign,
      @NonNull EmojiTextView text, @NonNull TextView timeTip, @NonNull TextView title,
      @NonNull TextView username) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.avatarWithSign = avatarWithSign;
    this.calendarArea = calendarArea;
    this.chk = chk;
    this.faItemTime = faItemTime;
    this.failedIcon = failedIcon;
    this.image = image;
    this.loading = loading;
    this.readState = readState;
    this.roleSign = roleSign;
    this.text = text;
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
  public static ItemChatLeftCalendarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChatLeftCalendarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Supplying parent while not attaching lets the inflater size the root's layout params for
    // that parent; the attach happens below and needs a non-null parent whenever attachToParent is
    // true.
    View root = inflater.inflate(R.layout.item_chat_left_calendar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChatLeftCalendarBinding bind(@NonNull View rootView) {
    // Kept outside the labeled block so the code after it knows which lookup broke out.
    int id;
    missingId: {
      // Order matters for the message: a layout missing both chk and username reports chk, since
      // checking stops at the first null.
      id = R.id.avatar;
      // Searches only the views below rootView; a found view of the wrong class throws
      // ClassCastException here rather than being treated as missing.
      ImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.avatarWithSign;
      FrameLayout avatarWithSign = ViewBindings.findChildViewById(rootView, id);
      if (avatarWithSign == null) {
        break missingId;
      }

      id = R.id.calendarArea;
      LinearLayout calendarArea = ViewBindings.findChildViewById(rootView, id);
      if (calendarArea == null) {
        break missingId;
      }

      id = R.id.chk;
      CheckBox chk = ViewBindings.findChildViewById(rootView, id);
      if (chk == null) {
        break missingId;
      }

      // The field faItemTime is looked up under R.id.fa_item_time.
      id = R.id.fa_item_time;
      TextView faItemTime = ViewBindings.findChildViewById(rootView, id);
      if (faItemTime == null) {
        break missingId;
      }

      id = R.id.failedIcon;
      ImageView failedIcon = ViewBindings.findChildViewById(rootView, id);
      if (failedIcon == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.loading;
      ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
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

      // Reached only once all fourteen lookups succeed; a root that is not a RelativeLayout makes
      // this cast throw ClassCastException.
      return new ItemChatLeftCalendarBinding((RelativeLayout) rootView, avatar, avatarWithSign,
          calendarArea, chk, faItemTime, failedIcon, image, loading, readState, roleSign, text,
          timeTip, title, username);
    }
    // Resolves the int id to its resource name only on the failure path, for the
    // NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
