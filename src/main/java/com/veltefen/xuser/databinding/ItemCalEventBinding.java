/*
 * Binds the item_cal_event layout, whose LinearLayout root holds an ImageView, a CheckBox and
 * three TextViews. A caller inflates the tree, optionally attaching it to a parent, or passes an
 * existing root to bind. bind resolves all five children in declaration order and stores them in
 * public final fields. If any ID is absent, no binding is created and a NullPointerException names
 * that ID.
 */
package com.veltefen.xuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltefen.xuser.R;

public final class ItemCalEventBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView avatar;

  @NonNull
  public final CheckBox chk;

  @NonNull
  public final TextView eventTitle;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView remindTime;

  /**
   * The parameter order matches the lookup order in bind; the constructor is private, so bind is
   * the only way to get an instance.
   */
  private ItemCalEventBinding(@NonNull LinearLayout rootView, @NonNull ImageView avatar,
      @NonNull CheckBox chk, @NonNull TextView eventTitle, @NonNull TextView name,
      @NonNull TextView remindTime) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.chk = chk;
    this.eventTitle = eventTitle;
    this.name = name;
    this.remindTime = remindTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCalEventBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for a detached item: null parent and no attachment, so the root's layout_
    // attributes are not resolved against a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCalEventBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false to the inflater keeps it from attaching the view, so the returned root is
    // always the item itself and not the parent.
    View root = inflater.inflate(R.layout.item_cal_event, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCalEventBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // For example, if avatar and chk are found but eventTitle is not, id still holds
    // R.id.eventTitle at the break, and name and remindTime are never searched.
    missingId: {
      id = R.id.avatar;
      ImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.chk;
      CheckBox chk = ViewBindings.findChildViewById(rootView, id);
      if (chk == null) {
        break missingId;
      }

      id = R.id.eventTitle;
      TextView eventTitle = ViewBindings.findChildViewById(rootView, id);
      if (eventTitle == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.remindTime;
      TextView remindTime = ViewBindings.findChildViewById(rootView, id);
      if (remindTime == null) {
        break missingId;
      }

      return new ItemCalEventBinding((LinearLayout) rootView, avatar, chk, eventTitle, name,
          remindTime);
    }
    // getResourceName turns the integer ID into a readable package:type/entry string for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
