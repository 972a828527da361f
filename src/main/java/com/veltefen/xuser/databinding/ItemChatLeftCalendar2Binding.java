/*
 * Binds the item_chat_left_calendar_2 layout to typed references for its RelativeLayout root and
 * seventeen child views. The inflate overloads inflate that layout and pass the root to bind. bind
 * looks each required id up in a fixed order and returns a fully populated holder, or throws with
 * the name of the first id not found. Unlike ItemChatLeftCalendarBinding, calendarArea is a
 * RelativeLayout here, and the holder adds btnCheck, divider and layout_2.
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
 * The private constructor leaves bind as the only way to build an instance, so no field is ever
 * null.
 */
public final class ItemChatLeftCalendar2Binding implements ViewBinding {
  /**
   * Held privately and handed out through getRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView avatar;

  @NonNull
  public final FrameLayout avatarWithSign;

  /**
   * Declared as a TextView and found under R.id.btn_check.
   */
  @NonNull
  public final TextView btnCheck;

  @NonNull
  public final RelativeLayout calendarArea;

  @NonNull
  public final CheckBox chk;

  /**
   * A plain View found under R.id.divider; only View methods apply without a cast.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final TextView faItemTime;

  @NonNull
  public final ImageView failedIcon;

  @NonNull
  public final ImageView image;

  /**
   * The one field whose name keeps an underscore; it is filled from the constructor parameter
   * layout2 and looked up under R.id.layout.
   */
  @NonNull
  public final LinearLayout layout_2;

  @NonNull
  public final ProgressBar loading;

  @NonNull
  public final TextView readState;

  @NonNull
  public final ImageView roleSign;

  /**
   * The app's own EmojiTextView, so the view under R.id.text must be that class or a subclass.
   */
  @NonNull
  public final EmojiTextView text;

  @NonNull
  public final TextView timeTip;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView username;

  private ItemChatLeftCalendar2Binding(@NonNull RelativeLayout rootView, @NonNull ImageView avatar,
      @NonNull FrameLayout avatarWithSign, @NonNull TextView btnCheck,
      @NonNull RelativeLayout calendarArea, @NonNull CheckBox chk, @NonNull View divider,
      @NonNull TextView faItemTime, @NonNull ImageView failedIcon, @NonNull ImageView image,
      @NonNull LinearLayout layout2, @NonNull ProgressBar loading, @NonNull TextView readState,
      @NonNull ImageView roleSign, @NonNull EmojiTextView text, @NonNull TextView timeTip,
      @NonNull TextView title, @NonNull TextView username) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.avatarWithSign = avatarWithSign;
    this.btnCheck = btnCheck;
    this.calendarArea = calendarArea;
    this.chk = chk;
    this.divider = divider;
    this.faItemTime = faItemTime;
    this.failedIcon = failedIcon;
    this.image = image;
    this.layout_2 = layout2;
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
  public static ItemChatLeftCalendar2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChatLeftCalendar2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Because attach is false here, the parent only supplies matching layout params; attaching
    // happens next through addView, which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.item_chat_left_calendar_2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChatLeftCalendar2Binding bind(@NonNull View rootView) {
    // Stays in scope after the labeled block, holding the id of the lookup that broke out.
    int id;
    missingId: {
      // Each lookup assigns id first, so for a layout missing both image and title the error names
      // image, the earlier of the two.
      id = R.id.avatar;
      // Searches beneath rootView, excluding rootView itself; a match of another class throws
      // ClassCastException on assignment.
      ImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.avatarWithSign;
      FrameLayout avatarWithSign = ViewBindings.findChildViewById(rootView, id);
      if (avatarWithSign == null) {
        break missingId;
      }

      id = R.id.btn_check;
      TextView btnCheck = ViewBindings.findChildViewById(rootView, id);
      if (btnCheck == null) {
        break missingId;
      }

      id = R.id.calendarArea;
      RelativeLayout calendarArea = ViewBindings.findChildViewById(rootView, id);
      if (calendarArea == null) {
        break missingId;
      }

      id = R.id.chk;
      CheckBox chk = ViewBindings.findChildViewById(rootView, id);
      if (chk == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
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

      // The id is R.id.layout, even though the variable and field are named layout2 and layout_2.
      id = R.id.layout;
      LinearLayout layout2 = ViewBindings.findChildViewById(rootView, id);
      if (layout2 == null) {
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

      // Reached only when all seventeen lookups found a view; casting a root that is not a
      // RelativeLayout throws ClassCastException.
      return new ItemChatLeftCalendar2Binding((RelativeLayout) rootView, avatar, avatarWithSign,
          btnCheck, calendarArea, chk, divider, faItemTime, failedIcon, image, layout2, loading,
          readState, roleSign, text, timeTip, title, username);
    }
    // Converts the failing int id to its resource name for the message; this and the throw run
    // only after a break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
