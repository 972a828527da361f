/*
 * Binds the item_near_doctor layout, a LinearLayout root with seven required children: an avatar
 * image, a chatBtn image and five text views. Either inflate overload builds the tree and ends in
 * bind, which resolves each child by id in a fixed order. bind builds the binding through the
 * private constructor only after all children are found. The first missing child instead ends the
 * call with a NullPointerException naming its resource.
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
import com.daltenex.widgets.roundedimageview.RoundedImageView;

public final class ItemNearDoctorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RoundedImageView avatar;

  /**
   * A plain ImageView field, while avatar is bound as a RoundedImageView. bind enforces each
   * declared type through the assignment from the generic lookup.
   */
  @NonNull
  public final ImageView chatBtn;

  @NonNull
  public final TextView deptName;

  @NonNull
  public final TextView hospitalName;

  @NonNull
  public final TextView label;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView title;

  private ItemNearDoctorBinding(@NonNull LinearLayout rootView,
      @NonNull RoundedImageView avatar, @NonNull ImageView chatBtn, @NonNull TextView deptName,
      @NonNull TextView hospitalName, @NonNull TextView label, @NonNull TextView name,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.chatBtn = chatBtn;
    this.deptName = deptName;
    this.hospitalName = hospitalName;
    this.label = label;
    this.name = name;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNearDoctorBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching, so the caller gets a detached root without LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNearDoctorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false keeps the inflater's return value as the item root.
    // It still lets the inflater create LayoutParams from the parent's type.
    View root = inflater.inflate(R.layout.item_near_doctor, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNearDoctorBinding bind(@NonNull View rootView) {
    // On a missing child the block is left with id still holding that child's id.
    int id;
    // Order is avatar, chatBtn, deptName, hospitalName, label, name, title. With hospitalName and
    // label both absent, the block exits after the fourth lookup and only hospitalName is
    // reported.
    missingId: {
      id = R.id.avatar;
      RoundedImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.chatBtn;
      ImageView chatBtn = ViewBindings.findChildViewById(rootView, id);
      if (chatBtn == null) {
        break missingId;
      }

      id = R.id.deptName;
      TextView deptName = ViewBindings.findChildViewById(rootView, id);
      if (deptName == null) {
        break missingId;
      }

      id = R.id.hospitalName;
      TextView hospitalName = ViewBindings.findChildViewById(rootView, id);
      if (hospitalName == null) {
        break missingId;
      }

      id = R.id.label;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new ItemNearDoctorBinding((LinearLayout) rootView, avatar, chatBtn, deptName,
          hospitalName, label, name, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
