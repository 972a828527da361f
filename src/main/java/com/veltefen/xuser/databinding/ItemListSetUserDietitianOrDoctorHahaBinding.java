/*
 * Wraps the item_list_set_user_dietitian_or_doctor_haha row layout: a LinearLayout root holding
 * two ImageViews, a TextView and a Button. Both inflate methods build the tree and pass it to
 * bind. bind finds avatar, roleSign, userName and userSet in that order and builds the object only
 * if all four exist. bind can also wrap a view inflated elsewhere that uses these IDs.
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

public final class ItemListSetUserDietitianOrDoctorHahaBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView avatar;

  @NonNull
  public final ImageView roleSign;

  @NonNull
  public final TextView userName;

  /**
   * Typed as Button, so the view with ID userSet must be a Button or a subclass, or its lookup
   * throws ClassCastException.
   */
  @NonNull
  public final Button userSet;

  private ItemListSetUserDietitianOrDoctorHahaBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView avatar, @NonNull ImageView roleSign, @NonNull TextView userName,
      @NonNull Button userSet) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.roleSign = roleSign;
    this.userName = userName;
    this.userSet = userSet;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemListSetUserDietitianOrDoctorHahaBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemListSetUserDietitianOrDoctorHahaBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for the root's layout params. attachToParent true needs a non-null
    // parent for addView.
    View root = inflater.inflate(R.layout.item_list_set_user_dietitian_or_doctor_haha, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemListSetUserDietitianOrDoctorHahaBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.avatar;
      ImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.roleSign;
      ImageView roleSign = ViewBindings.findChildViewById(rootView, id);
      if (roleSign == null) {
        break missingId;
      }

      id = R.id.userName;
      TextView userName = ViewBindings.findChildViewById(rootView, id);
      if (userName == null) {
        break missingId;
      }

      id = R.id.userSet;
      // The generic lookup casts its result to Button, so this line fails on a view of a different
      // class, not on a missing one.
      Button userSet = ViewBindings.findChildViewById(rootView, id);
      if (userSet == null) {
        break missingId;
      }

      // Reached only when all four lookups succeed. The root must be a LinearLayout for the cast.
      return new ItemListSetUserDietitianOrDoctorHahaBinding((LinearLayout) rootView, avatar,
          roleSign, userName, userSet);
    }
    // For example, with avatar found but roleSign missing, id is R.id.roleSign and the message
    // ends in id/roleSign.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
