/*
 * Maps the item_chat_doctor_accept layout, a RelativeLayout root with ten required children, into
 * one holder. Either inflate overload builds the view tree and sends its root to bind. bind finds
 * each child by ID in declaration order and constructs the holder when all are present; otherwise
 * it throws a NullPointerException naming the first absent ID. The fields are final and public, so
 * callers read the views directly but cannot replace them.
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

public final class ItemChatDoctorAcceptBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView avatar;

  @NonNull
  public final RelativeLayout body;

  @NonNull
  public final CheckBox chk;

  /**
   * Typed as EmojiTextView, so a view of another class under the desc ID fails with
   * ClassCastException when assigned in bind.
   */
  @NonNull
  public final EmojiTextView desc;

  @NonNull
  public final ImageView failedIcon;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final ProgressBar loading;

  @NonNull
  public final TextView timeTip;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView username;

  private ItemChatDoctorAcceptBinding(@NonNull RelativeLayout rootView, @NonNull ImageView avatar,
      @NonNull RelativeLayout body, @NonNull CheckBox chk, @NonNull EmojiTextView desc,
      @NonNull ImageView failedIcon, @NonNull ImageView icon, @NonNull ProgressBar loading,
      @NonNull TextView timeTip, @NonNull TextView title, @NonNull TextView username) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.body = body;
    this.chk = chk;
    this.desc = desc;
    this.failedIcon = failedIcon;
    this.icon = icon;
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
  public static ItemChatDoctorAcceptBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root detached and without parent-derived layout params, for callers that add it
    // to a container themselves.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChatDoctorAcceptBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach false keeps the return value as the layout root rather than parent; addView then
    // attaches only on request, and in that case parent must be non-null.
    View root = inflater.inflate(R.layout.item_chat_doctor_accept, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChatDoctorAcceptBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup so that a break exits with the failing ID; if icon and title
    // are both absent, icon is found missing first and is the one reported.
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

      id = R.id.desc;
      EmojiTextView desc = ViewBindings.findChildViewById(rootView, id);
      if (desc == null) {
        break missingId;
      }

      id = R.id.failedIcon;
      ImageView failedIcon = ViewBindings.findChildViewById(rootView, id);
      if (failedIcon == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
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

      // Every lookup has succeeded by this point; the only remaining failure is the cast to
      // RelativeLayout, which throws ClassCastException.
      return new ItemChatDoctorAcceptBinding((RelativeLayout) rootView, avatar, body, chk, desc,
          failedIcon, icon, loading, timeTip, title, username);
    }
    // Converts the numeric ID into its resource name so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
