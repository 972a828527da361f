/*
 * Wraps the item_doctor_manage layout in typed fields. inflate builds the view tree and hands its
 * root to bind. bind looks up the number, title and view_divider children by id and passes them,
 * with the root, to the private constructor. The root must be a LinearLayout and fills both
 * rootView and llDoctorManage, so the two always refer to the same object.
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

public final class ItemDoctorManageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llDoctorManage;

  @NonNull
  public final TextView number;

  @NonNull
  public final TextView title;

  @NonNull
  public final View viewDivider;

  /**
   * Private, so bind is the only way to get an instance, and each argument has already passed its
   * null check there.
   */
  private ItemDoctorManageBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llDoctorManage, @NonNull TextView number, @NonNull TextView title,
      @NonNull View viewDivider) {
    this.rootView = rootView;
    this.llDoctorManage = llDoctorManage;
    this.number = number;
    this.title = title;
    this.viewDivider = viewDivider;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDoctorManageBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is attached nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDoctorManageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach forced to false lets the inflater take layout params from parent
    // without adding the view; the flag is then honoured by hand below. When attachToParent is
    // true, parent must be non-null, or addView fails.
    View root = inflater.inflate(R.layout.item_doctor_manage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDoctorManageBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing id is reported.
    int id;
    missingId: {
      // The root itself serves as llDoctorManage, so it needs no id lookup. A root that is not a
      // LinearLayout fails here with a ClassCastException before any id is checked.
      LinearLayout llDoctorManage = (LinearLayout) rootView;

      id = R.id.number;
      TextView number = ViewBindings.findChildViewById(rootView, id);
      if (number == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.view_divider;
      View viewDivider = ViewBindings.findChildViewById(rootView, id);
      if (viewDivider == null) {
        break missingId;
      }

      return new ItemDoctorManageBinding((LinearLayout) rootView, llDoctorManage, number, title,
          viewDivider);
    }
    // id still holds the last id tried. For example, if number and title are found but
    // view_divider is not, the message ends with the resource name of view_divider, in the form
    // package:id/view_divider.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
