/*
 * Wraps the item_running_records_father layout, exposing a ChildListView and four year-related
 * text views as typed fields. inflate builds the tree and passes it to bind, or a caller passes an
 * existing root to bind directly. bind requires all five children and throws on the first one
 * missing, so every field of a returned instance is non-null. Whatever fills the list view is
 * outside this class; it only hands back the view reference.
 */
package com.veltefen.xuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltefen.xuser.R;
import com.veltefen.xuser.widget.ChildListView;

public final class ItemRunningRecordsFatherBinding implements ViewBinding {
  /**
   * bind casts the root to LinearLayout, so a root of another type fails with a
   * ClassCastException.
   */
  private final LinearLayout rootView;

  /**
   * Typed as the app's ChildListView, so the view under R.id.childListview must be that class or
   * the typed lookup fails with a ClassCastException.
   */
  public final ChildListView childListview;

  public final TextView yearChallenges;

  public final TextView yearDistance;

  public final TextView yearRecords;

  public final TextView yearshow;

  private ItemRunningRecordsFatherBinding(LinearLayout rootView, ChildListView childListview,
                                          TextView yearChallenges, TextView yearDistance,
                                          TextView yearRecords, TextView yearshow) {
    this.rootView = rootView;
    this.childListview = childListview;
    this.yearChallenges = yearChallenges;
    this.yearDistance = yearDistance;
    this.yearRecords = yearRecords;
    this.yearshow = yearshow;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ItemRunningRecordsFatherBinding inflate(LayoutInflater inflater) {
    // With no parent, no layout params come from a container and nothing is attached.
    return inflate(inflater, null, false);
  }

  public static ItemRunningRecordsFatherBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                                        boolean attachToParent) {
    // Attachment is done by addView after inflating with false, keeping the parent's layout
    // params; attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.item_running_records_father, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemRunningRecordsFatherBinding bind(View rootView) {
    // Stops at the first required child view that is missing and reports its ID.
    int id;
    // The list view is checked first, so a layout missing both it and yearshow reports only
    // childListview.
    missingId: {
      id = R.id.childListview;
      ChildListView childListview = ViewBindings.findChildViewById(rootView, id);
      if (childListview == null) {
        break missingId;
      }

      id = R.id.yearChallenges;
      TextView yearChallenges = ViewBindings.findChildViewById(rootView, id);
      if (yearChallenges == null) {
        break missingId;
      }

      id = R.id.yearDistance;
      TextView yearDistance = ViewBindings.findChildViewById(rootView, id);
      if (yearDistance == null) {
        break missingId;
      }

      id = R.id.yearRecords;
      TextView yearRecords = ViewBindings.findChildViewById(rootView, id);
      if (yearRecords == null) {
        break missingId;
      }

      id = R.id.yearshow;
      TextView yearshow = ViewBindings.findChildViewById(rootView, id);
      if (yearshow == null) {
        break missingId;
      }

      return new ItemRunningRecordsFatherBinding((LinearLayout) rootView, childListview,
          yearChallenges, yearDistance, yearRecords, yearshow);
    }
    // id is left at the failed lookup and converted to its package:id/entry name for the
    // exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
