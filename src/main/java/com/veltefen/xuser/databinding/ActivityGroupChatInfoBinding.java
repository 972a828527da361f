/*
 * Holds typed references to the views of the activity_group_chat_info layout, whose root is a
 * LinearLayout, so callers reach fourteen child views without repeated id lookups. Callers get an
 * instance through inflate, which inflates the layout and hands its root to bind, or they call
 * bind directly on a root that is already inflated. bind resolves each required child by id in a
 * fixed order and throws a NullPointerException naming the first absent id, so a returned object
 * has every field set. All fields are final, so the references stay fixed for the life of the
 * object.
 */
package com.veltefen.xuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltefen.xuser.R;
import com.veltefen.xuser.widget.SwitchButton;

public final class ActivityGroupChatInfoBinding implements ViewBinding {
  /**
   * Root of the inflated layout, returned by getRoot. bind casts the supplied view to
   * LinearLayout, so a root of another type fails there with a ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView avatarArrow;

  @NonNull
  public final Button delBtn;

  @NonNull
  public final ImageView groupAvatar;

  @NonNull
  public final TextView groupDesc;

  @NonNull
  public final TextView groupId;

  @NonNull
  public final TextView groupName;

  @NonNull
  public final TextView groupNotice;

  @NonNull
  public final TextView lbUsers;

  @NonNull
  public final TextView myNick;

  @NonNull
  public final ImageView nameArrow;

  @NonNull
  public final ImageView noticeArrow;

  @NonNull
  public final SwitchButton swShowName;

  @NonNull
  public final SwitchButton swSilence;

  @NonNull
  public final SwitchButton swStick;

  /**
   * Private, so an instance can only be built through bind, which passes views it has already
   * checked for null.
   */
  private ActivityGroupChatInfoBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView avatarArrow, @NonNull Button delBtn, @NonNull ImageView groupAvatar,
      @NonNull TextView groupDesc, @NonNull TextView groupId, @NonNull TextView groupName,
      @NonNull TextView groupNotice, @NonNull TextView lbUsers, @NonNull TextView myNick,
      @NonNull ImageView nameArrow, @NonNull ImageView noticeArrow, @NonNull SwitchButton swShowName,
      @NonNull SwitchButton swSilence, @NonNull SwitchButton swStick) {
    this.rootView = rootView;
    this.avatarArrow = avatarArrow;
    this.delBtn = delBtn;
    this.groupAvatar = groupAvatar;
    this.groupDesc = groupDesc;
    this.groupId = groupId;
    this.groupName = groupName;
    this.groupNotice = groupNotice;
    this.lbUsers = lbUsers;
    this.myNick = myNick;
    this.nameArrow = nameArrow;
    this.noticeArrow = noticeArrow;
    this.swShowName = swShowName;
    this.swSilence = swSilence;
    this.swStick = swStick;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGroupChatInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and stays
    // detached until the caller places it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGroupChatInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attachToRoot is false lets the inflater build layout params suited to
    // that parent without adding the view, so bind always sees a standalone root. When
    // attachToParent is true, parent must be non-null, because addView is then called on it.
    View root = inflater.inflate(R.layout.activity_group_chat_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGroupChatInfoBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing.
    int id;
    // The labeled block lets each failed lookup jump straight to the error path with id still
    // holding the id just tried. Reaching the return means all fourteen lookups succeeded.
    missingId: {
      id = R.id.avatarArrow;
      ImageView avatarArrow = ViewBindings.findChildViewById(rootView, id);
      if (avatarArrow == null) {
        break missingId;
      }

      id = R.id.delBtn;
      Button delBtn = ViewBindings.findChildViewById(rootView, id);
      if (delBtn == null) {
        break missingId;
      }

      id = R.id.groupAvatar;
      ImageView groupAvatar = ViewBindings.findChildViewById(rootView, id);
      if (groupAvatar == null) {
        break missingId;
      }

      id = R.id.groupDesc;
      TextView groupDesc = ViewBindings.findChildViewById(rootView, id);
      if (groupDesc == null) {
        break missingId;
      }

      id = R.id.groupId;
      TextView groupId = ViewBindings.findChildViewById(rootView, id);
      if (groupId == null) {
        break missingId;
      }

      id = R.id.groupName;
      TextView groupName = ViewBindings.findChildViewById(rootView, id);
      if (groupName == null) {
        break missingId;
      }

      id = R.id.groupNotice;
      TextView groupNotice = ViewBindings.findChildViewById(rootView, id);
      if (groupNotice == null) {
        break missingId;
      }

      id = R.id.lbUsers;
      TextView lbUsers = ViewBindings.findChildViewById(rootView, id);
      if (lbUsers == null) {
        break missingId;
      }

      id = R.id.myNick;
      TextView myNick = ViewBindings.findChildViewById(rootView, id);
      if (myNick == null) {
        break missingId;
      }

      id = R.id.nameArrow;
      ImageView nameArrow = ViewBindings.findChildViewById(rootView, id);
      if (nameArrow == null) {
        break missingId;
      }

      id = R.id.noticeArrow;
      ImageView noticeArrow = ViewBindings.findChildViewById(rootView, id);
      if (noticeArrow == null) {
        break missingId;
      }

      id = R.id.swShowName;
      SwitchButton swShowName = ViewBindings.findChildViewById(rootView, id);
      if (swShowName == null) {
        break missingId;
      }

      id = R.id.swSilence;
      SwitchButton swSilence = ViewBindings.findChildViewById(rootView, id);
      if (swSilence == null) {
        break missingId;
      }

      id = R.id.swStick;
      SwitchButton swStick = ViewBindings.findChildViewById(rootView, id);
      if (swStick == null) {
        break missingId;
      }

      // The cast to LinearLayout assumes the layout's root element type. The constructor receives
      // each view in the same order as the field declarations.
      return new ActivityGroupChatInfoBinding((LinearLayout) rootView, avatarArrow, delBtn,
          groupAvatar, groupDesc, groupId, groupName, groupNotice, lbUsers, myNick, nameArrow,
          noticeArrow, swShowName, swSilence, swStick);
    }
    // For example, if avatarArrow, delBtn and groupAvatar are found but groupDesc is not, the
    // break leaves id equal to R.id.groupDesc, and getResourceName turns it into its full package,
    // type and entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // An unchecked exception, so callers need no try block. A layout missing any bound id fails at
    // bind time rather than later, on first use of the field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
