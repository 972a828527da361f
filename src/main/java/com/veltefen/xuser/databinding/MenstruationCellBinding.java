/*
 * Holds typed references to the views of one menstruation_cell layout: a CheckBox, three
 * ImageViews, a TextView and the LinearLayout root. inflate builds the view tree and delegates to
 * bind. bind resolves the children one by one, jumping to a shared error that names the first
 * absent ID, and otherwise returns a binding whose fields are all non-null.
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

public final class MenstruationCellBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox chkBox;

  /**
   * Refers to the same object as getRoot().
   */
  @NonNull
  public final LinearLayout customCell;

  @NonNull
  public final ImageView end;

  @NonNull
  public final ImageView period;

  @NonNull
  public final ImageView start;

  @NonNull
  public final TextView tv1;

  private MenstruationCellBinding(@NonNull LinearLayout rootView, @NonNull CheckBox chkBox,
      @NonNull LinearLayout customCell, @NonNull ImageView end, @NonNull ImageView period,
      @NonNull ImageView start, @NonNull TextView tv1) {
    this.rootView = rootView;
    this.chkBox = chkBox;
    this.customCell = customCell;
    this.end = end;
    this.period = period;
    this.start = start;
    this.tv1 = tv1;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MenstruationCellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MenstruationCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false returns the cell root itself; when attaching is requested it happens once, through
    // addView below.
    View root = inflater.inflate(R.layout.menstruation_cell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MenstruationCellBinding bind(@NonNull View rootView) {
    // A missing required child breaks out of the block to the error below.
    int id;
    missingId: {
      id = R.id.chkBox;
      CheckBox chkBox = ViewBindings.findChildViewById(rootView, id);
      if (chkBox == null) {
        break missingId;
      }

      // The customCell entry is the root itself, so no lookup is made and no ID is recorded for
      // it; a cast failure here throws ClassCastException rather than the missing-view error.
      LinearLayout customCell = (LinearLayout) rootView;

      id = R.id.end;
      ImageView end = ViewBindings.findChildViewById(rootView, id);
      if (end == null) {
        break missingId;
      }

      id = R.id.period;
      ImageView period = ViewBindings.findChildViewById(rootView, id);
      if (period == null) {
        break missingId;
      }

      id = R.id.start;
      ImageView start = ViewBindings.findChildViewById(rootView, id);
      if (start == null) {
        break missingId;
      }

      id = R.id.tv1;
      TextView tv1 = ViewBindings.findChildViewById(rootView, id);
      if (tv1 == null) {
        break missingId;
      }

      // The root is cast again here; both casts see the same object.
      return new MenstruationCellBinding((LinearLayout) rootView, chkBox, customCell, end, period,
          start, tv1);
    }
    // getResourceName turns the numeric ID into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
