/*
 * Wraps the item_running_record_list_headview layout, exposing its three speed text views and two
 * container layouts as typed fields. inflate builds the tree and passes it to bind, or a caller
 * binds an existing root directly. bind requires all five children, checked in a fixed order, and
 * throws on the first that is missing. A returned instance therefore always has every public field
 * set.
 */
package com.veltefen.xuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltefen.xuser.R;

public final class ItemRunningRecordListHeadviewBinding implements ViewBinding {
  /**
   * bind casts the root view to LinearLayout, so a root of another type fails with a
   * ClassCastException.
   */
  private final LinearLayout rootView;

  public final TextView averageSpeed;

  public final LinearLayout chartLayout;

  public final TextView fastSpeed;

  /**
   * The field name differs from its resource ID run_speed_layout, and error messages use the ID
   * name, not the field name.
   */
  public final RelativeLayout runSpeedLayout;

  public final TextView slowSpeed;

  private ItemRunningRecordListHeadviewBinding(LinearLayout rootView, TextView averageSpeed,
                                               LinearLayout chartLayout, TextView fastSpeed,
                                               RelativeLayout runSpeedLayout, TextView slowSpeed) {
    this.rootView = rootView;
    this.averageSpeed = averageSpeed;
    this.chartLayout = chartLayout;
    this.fastSpeed = fastSpeed;
    this.runSpeedLayout = runSpeedLayout;
    this.slowSpeed = slowSpeed;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ItemRunningRecordListHeadviewBinding inflate(LayoutInflater inflater) {
    // Without a parent the root has no parent layout params and is not attached.
    return inflate(inflater, null, false);
  }

  public static ItemRunningRecordListHeadviewBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the parent only supplies layout params, and attachment happens
    // through addView if requested; attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.item_running_record_list_headview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemRunningRecordListHeadviewBinding bind(View rootView) {
    // Stops at the first required child view that is missing and reports its ID.
    int id;
    // Checks run averageSpeed, chartLayout, fastSpeed, run_speed_layout, slowSpeed; with both
    // chartLayout and slowSpeed absent, only chartLayout is reported.
    missingId: {
      id = R.id.averageSpeed;
      TextView averageSpeed = ViewBindings.findChildViewById(rootView, id);
      if (averageSpeed == null) {
        break missingId;
      }

      id = R.id.chartLayout;
      LinearLayout chartLayout = ViewBindings.findChildViewById(rootView, id);
      if (chartLayout == null) {
        break missingId;
      }

      id = R.id.fastSpeed;
      TextView fastSpeed = ViewBindings.findChildViewById(rootView, id);
      if (fastSpeed == null) {
        break missingId;
      }

      // A missing speed layout produces a message ending in id/run_speed_layout, which a search
      // for runSpeedLayout would not find.
      id = R.id.run_speed_layout;
      RelativeLayout runSpeedLayout = ViewBindings.findChildViewById(rootView, id);
      if (runSpeedLayout == null) {
        break missingId;
      }

      id = R.id.slowSpeed;
      TextView slowSpeed = ViewBindings.findChildViewById(rootView, id);
      if (slowSpeed == null) {
        break missingId;
      }

      return new ItemRunningRecordListHeadviewBinding((LinearLayout) rootView, averageSpeed,
          chartLayout, fastSpeed, runSpeedLayout, slowSpeed);
    }
    // Only reached through a break, so id holds the ID that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
