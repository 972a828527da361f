/*
 * Binds the activity_select_label_user layout, which holds a ListView named listview and a Button
 * named selAll under a LinearLayout root. Every creation path ends in bind, so an instance exists
 * only when both views were found.
 */
package com.veltefen.xuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltefen.xuser.R;

public final class ActivitySelectLabelUserBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ListView listview;

  @NonNull
  public final Button selAll;

  /**
   * Private. bind has already null-checked both view arguments.
   */
  private ActivitySelectLabelUserBinding(@NonNull LinearLayout rootView, @NonNull ListView listview,
      @NonNull Button selAll) {
    this.rootView = rootView;
    this.listview = listview;
    this.selAll = selAll;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySelectLabelUserBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate with a null parent and no attach, which leaves the root detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySelectLabelUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_select_label_user, parent, false);
    if (attachToParent) {
      // parent is dereferenced here, so a true attachToParent requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySelectLabelUserBinding bind(@NonNull View rootView) {
    // On leaving the block early, id holds the first required view that is missing.
    int id;
    missingId: {
      id = R.id.listview;
      ListView listview = ViewBindings.findChildViewById(rootView, id);
      if (listview == null) {
        break missingId;
      }

      id = R.id.selAll;
      Button selAll = ViewBindings.findChildViewById(rootView, id);
      if (selAll == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the given root is not a LinearLayout.
      return new ActivitySelectLabelUserBinding((LinearLayout) rootView, listview, selAll);
    }
    // Turns the int id into its package:type/entry name so the exception message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
