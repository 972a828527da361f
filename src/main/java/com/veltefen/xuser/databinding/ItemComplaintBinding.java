/*
 * Binds the item_complaint layout to two typed fields, arrow and complaintName, under a
 * LinearLayout root. Both inflate overloads end in bind, which looks up arrow first and then
 * complaintName, throwing a NullPointerException that names the first one missing.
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

public final class ItemComplaintBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView arrow;

  @NonNull
  public final TextView complaintName;

  private ItemComplaintBinding(@NonNull LinearLayout rootView, @NonNull ImageView arrow,
      @NonNull TextView complaintName) {
    this.rootView = rootView;
    this.arrow = arrow;
    this.complaintName = complaintName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemComplaintBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemComplaintBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is passed false so layout params come from parent while the item root is returned;
    // the manual addView that follows needs a non-null parent.
    View root = inflater.inflate(R.layout.item_complaint, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemComplaintBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.arrow;
      ImageView arrow = ViewBindings.findChildViewById(rootView, id);
      if (arrow == null) {
        break missingId;
      }

      id = R.id.complaintName;
      TextView complaintName = ViewBindings.findChildViewById(rootView, id);
      if (complaintName == null) {
        break missingId;
      }

      // Cast to LinearLayout only after both views are found, so a different root type fails with
      // ClassCastException.
      return new ItemComplaintBinding((LinearLayout) rootView, arrow, complaintName);
    }
    // If both IDs are absent, only arrow is reported, since the block breaks at the first miss and
    // id is not reassigned.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
