/*
 * Wraps the item_running_records_child layout, exposing seven children as typed fields: six text
 * views for times, distance, hint and update state, plus an update-state icon. inflate creates the
 * tree and passes it to bind, which looks up the children in a fixed order. bind throws on the
 * first missing child, naming its resource, and otherwise calls the private constructor, so a
 * returned binding never has a null field.
 */
package com.veltefen.xuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltefen.xuser.R;

public final class ItemRunningRecordsChildBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the root to LinearLayout, so another root type fails with a
   * ClassCastException.
   */
  private final LinearLayout rootView;

  public final TextView challengeTimes;

  public final TextView distance;

  public final TextView endTime;

  public final TextView hintTxt;

  public final TextView updateState;

  /**
   * The only child here that is not a TextView; a view of another class under R.id.updateStateIcon
   * fails the typed lookup with a ClassCastException.
   */
  public final ImageView updateStateIcon;

  public final TextView useTime;

  /**
   * Private, so only bind, after every lookup has succeeded, can build an instance.
   */
  private ItemRunningRecordsChildBinding(LinearLayout rootView, TextView challengeTimes,
                                         TextView distance, TextView endTime, TextView hintTxt,
                                         TextView updateState, ImageView updateStateIcon,
                                         TextView useTime) {
    this.rootView = rootView;
    this.challengeTimes = challengeTimes;
    this.distance = distance;
    this.endTime = endTime;
    this.hintTxt = hintTxt;
    this.updateState = updateState;
    this.updateStateIcon = updateStateIcon;
    this.useTime = useTime;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ItemRunningRecordsChildBinding inflate(LayoutInflater inflater) {
    // A null parent and false give no parent layout params and no attachment.
    return inflate(inflater, null, false);
  }

  public static ItemRunningRecordsChildBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                                       boolean attachToParent) {
    // Inflated unattached so the parent only lends layout params; if attachToParent is true,
    // parent must be non-null for addView.
    View root = inflater.inflate(R.layout.item_running_records_child, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemRunningRecordsChildBinding bind(View rootView) {
    // Stops at the first required child view that is missing and reports its ID.
    int id;
    // Lookups follow ID-name order, challengeTimes through useTime; if hintTxt and useTime are
    // both absent, the message names hintTxt and useTime is never looked up.
    missingId: {
      id = R.id.challengeTimes;
      TextView challengeTimes = ViewBindings.findChildViewById(rootView, id);
      if (challengeTimes == null) {
        break missingId;
      }

      id = R.id.distance;
      TextView distance = ViewBindings.findChildViewById(rootView, id);
      if (distance == null) {
        break missingId;
      }

      id = R.id.endTime;
      TextView endTime = ViewBindings.findChildViewById(rootView, id);
      if (endTime == null) {
        break missingId;
      }

      id = R.id.hintTxt;
      TextView hintTxt = ViewBindings.findChildViewById(rootView, id);
      if (hintTxt == null) {
        break missingId;
      }

      id = R.id.updateState;
      TextView updateState = ViewBindings.findChildViewById(rootView, id);
      if (updateState == null) {
        break missingId;
      }

      id = R.id.updateStateIcon;
      ImageView updateStateIcon = ViewBindings.findChildViewById(rootView, id);
      if (updateStateIcon == null) {
        break missingId;
      }

      id = R.id.useTime;
      TextView useTime = ViewBindings.findChildViewById(rootView, id);
      if (useTime == null) {
        break missingId;
      }

      return new ItemRunningRecordsChildBinding((LinearLayout) rootView, challengeTimes, distance,
          endTime, hintTxt, updateState, updateStateIcon, useTime);
    }
    // getResourceName converts the failed ID to its package:id/entry name, for example one ending
    // in id/updateState.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
