/*
 * Wraps the item_list_set_user_dietitian_or_doctor row layout: a LinearLayout root with five
 * TextViews whose IDs all start with item_. The inflate methods build the tree and call bind,
 * which resolves the five children in a fixed order. bind builds the object only when every one is
 * present, so a caller can use any field without a null check. bind can also wrap a view inflated
 * elsewhere that carries the same IDs.
 */
package com.veltefen.xuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltefen.xuser.R;

public final class ItemListSetUserDietitianOrDoctorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView itemUserDietitian;

  @NonNull
  public final TextView itemUserDoctor;

  @NonNull
  public final TextView itemUserName;

  @NonNull
  public final TextView itemUserPhone;

  @NonNull
  public final TextView itemUserSet;

  /**
   * Private, so instances come only from bind after all five children have been found.
   */
  private ItemListSetUserDietitianOrDoctorBinding(@NonNull LinearLayout rootView,
      @NonNull TextView itemUserDietitian, @NonNull TextView itemUserDoctor,
      @NonNull TextView itemUserName, @NonNull TextView itemUserPhone,
      @NonNull TextView itemUserSet) {
    this.rootView = rootView;
    this.itemUserDietitian = itemUserDietitian;
    this.itemUserDoctor = itemUserDoctor;
    this.itemUserName = itemUserName;
    this.itemUserPhone = itemUserPhone;
    this.itemUserSet = itemUserSet;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemListSetUserDietitianOrDoctorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemListSetUserDietitianOrDoctorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only lends layout params to the root. A true attachToParent with a null parent
    // fails at addView below.
    View root = inflater.inflate(R.layout.item_list_set_user_dietitian_or_doctor, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemListSetUserDietitianOrDoctorBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its ID.
    int id;
    missingId: {
      // Each lookup reassigns id before searching, so on failure id always names the view just
      // tried.
      id = R.id.item_userDietitian;
      TextView itemUserDietitian = ViewBindings.findChildViewById(rootView, id);
      if (itemUserDietitian == null) {
        break missingId;
      }

      id = R.id.item_userDoctor;
      TextView itemUserDoctor = ViewBindings.findChildViewById(rootView, id);
      if (itemUserDoctor == null) {
        break missingId;
      }

      id = R.id.item_userName;
      TextView itemUserName = ViewBindings.findChildViewById(rootView, id);
      if (itemUserName == null) {
        break missingId;
      }

      id = R.id.item_userPhone;
      TextView itemUserPhone = ViewBindings.findChildViewById(rootView, id);
      if (itemUserPhone == null) {
        break missingId;
      }

      id = R.id.item_userSet;
      TextView itemUserSet = ViewBindings.findChildViewById(rootView, id);
      if (itemUserSet == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout. Any other root throws
      // ClassCastException instead of the missing-ID error.
      return new ItemListSetUserDietitianOrDoctorBinding((LinearLayout) rootView, itemUserDietitian,
          itemUserDoctor, itemUserName, itemUserPhone, itemUserSet);
    }
    // Example: if item_userDietitian and item_userDoctor are found but item_userName is not, the
    // message ends in id/item_userName. Later views are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
