/*
 * Binds the item_doctor_guide_push layout, a LinearLayout root with a CheckBox, a nested
 * LinearLayout and a title text view. inflate creates the tree, and bind resolves the three
 * children by ID in field order. It returns a complete binding or throws a NullPointerException
 * that names the first child not found.
 */
package com.veltefen.xuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltefen.xuser.R;

public final class ItemDoctorGuidePushBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox check;

  /**
   * Found by the ID push_layout; it is a child of the root and separate from getRoot().
   */
  @NonNull
  public final LinearLayout pushLayout;

  @NonNull
  public final TextView title;

  private ItemDoctorGuidePushBinding(@NonNull LinearLayout rootView, @NonNull CheckBox check,
      @NonNull LinearLayout pushLayout, @NonNull TextView title) {
    this.rootView = rootView;
    this.check = check;
    this.pushLayout = pushLayout;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDoctorGuidePushBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDoctorGuidePushBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; a true attachToParent with a null parent throws a
    // NullPointerException on addView.
    View root = inflater.inflate(R.layout.item_doctor_guide_push, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDoctorGuidePushBinding bind(@NonNull View rootView) {
    // A missing child view leaves the block and reports the ID that was not found.
    int id;
    missingId: {
      id = R.id.check;
      CheckBox check = ViewBindings.findChildViewById(rootView, id);
      if (check == null) {
        break missingId;
      }

      // If check is found but push_layout is not, the break leaves id at R.id.push_layout and
      // title is never searched.
      id = R.id.push_layout;
      LinearLayout pushLayout = ViewBindings.findChildViewById(rootView, id);
      if (pushLayout == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Unchecked cast: a root that is not a LinearLayout throws ClassCastException here.
      return new ItemDoctorGuidePushBinding((LinearLayout) rootView, check, pushLayout, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
