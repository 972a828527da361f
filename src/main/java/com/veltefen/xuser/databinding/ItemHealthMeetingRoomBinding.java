/*
 * Gives typed access to the six child views of the item_health_meeting_room layout: two images and
 * four text views under a LinearLayout root. The inflate overloads produce the view tree, and bind
 * resolves each id in order. It returns a binding with all six views or throws a
 * NullPointerException naming the first missing id.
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

public final class ItemHealthMeetingRoomBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView avatar;

  /**
   * btn is an ImageView, so the layout must use ImageView or a subclass for this id; a Button
   * there would fail the cast in bind.
   */
  @NonNull
  public final ImageView btn;

  @NonNull
  public final TextView desc;

  @NonNull
  public final TextView roomName;

  @NonNull
  public final TextView status;

  @NonNull
  public final TextView userNum;

  private ItemHealthMeetingRoomBinding(@NonNull LinearLayout rootView, @NonNull ImageView avatar,
      @NonNull ImageView btn, @NonNull TextView desc, @NonNull TextView roomName,
      @NonNull TextView status, @NonNull TextView userNum) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.btn = btn;
    this.desc = desc;
    this.roomName = roomName;
    this.status = status;
    this.userNum = userNum;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHealthMeetingRoomBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to passing a null parent and false, so the result is detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHealthMeetingRoomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used for layout params only. addView attaches the view when requested, which
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.item_health_meeting_room, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHealthMeetingRoomBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so the first missing view can be reported.
    int id;
    // Lookups go avatar, btn, desc, roomName, status, userNum. If desc and status are both absent,
    // only desc is reported.
    missingId: {
      id = R.id.avatar;
      ImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.btn;
      ImageView btn = ViewBindings.findChildViewById(rootView, id);
      if (btn == null) {
        break missingId;
      }

      id = R.id.desc;
      TextView desc = ViewBindings.findChildViewById(rootView, id);
      if (desc == null) {
        break missingId;
      }

      id = R.id.roomName;
      TextView roomName = ViewBindings.findChildViewById(rootView, id);
      if (roomName == null) {
        break missingId;
      }

      id = R.id.status;
      TextView status = ViewBindings.findChildViewById(rootView, id);
      if (status == null) {
        break missingId;
      }

      id = R.id.userNum;
      TextView userNum = ViewBindings.findChildViewById(rootView, id);
      if (userNum == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root.
      return new ItemHealthMeetingRoomBinding((LinearLayout) rootView, avatar, btn, desc, roomName,
          status, userNum);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
