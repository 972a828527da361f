/*
 * Wraps the item_running_speed_list layout, exposing its four text views as typed fields. inflate
 * creates the view tree from the layout and then calls bind, which looks up deltaTime, kmTime,
 * number and totalTime in that order. The first child not found ends the lookup with an exception
 * naming its ID, and only a full match builds an instance.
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

public final class ItemRunningSpeedListBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the root to LinearLayout, so another root type fails there.
   */
  private final LinearLayout rootView;

  public final TextView deltaTime;

  public final TextView kmTime;

  public final TextView number;

  public final TextView totalTime;

  private ItemRunningSpeedListBinding(LinearLayout rootView, TextView deltaTime, TextView kmTime,
                                      TextView number, TextView totalTime) {
    this.rootView = rootView;
    this.deltaTime = deltaTime;
    this.kmTime = kmTime;
    this.number = number;
    this.totalTime = totalTime;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ItemRunningSpeedListBinding inflate(LayoutInflater inflater) {
    // Null parent and false: no parent layout params and no attachment.
    return inflate(inflater, null, false);
  }

  public static ItemRunningSpeedListBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                                    boolean attachToParent) {
    // Inflated with attachToRoot false and attached by hand on request; attachToParent true with a
    // null parent throws at addView.
    View root = inflater.inflate(R.layout.item_running_speed_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemRunningSpeedListBinding bind(View rootView) {
    // Stops at the first required child view that is missing and reports its ID.
    int id;
    // If kmTime and totalTime are both absent, the message names kmTime, because the lookup stops
    // at the first miss.
    missingId: {
      id = R.id.deltaTime;
      TextView deltaTime = ViewBindings.findChildViewById(rootView, id);
      if (deltaTime == null) {
        break missingId;
      }

      id = R.id.kmTime;
      TextView kmTime = ViewBindings.findChildViewById(rootView, id);
      if (kmTime == null) {
        break missingId;
      }

      id = R.id.number;
      TextView number = ViewBindings.findChildViewById(rootView, id);
      if (number == null) {
        break missingId;
      }

      id = R.id.totalTime;
      TextView totalTime = ViewBindings.findChildViewById(rootView, id);
      if (totalTime == null) {
        break missingId;
      }

      return new ItemRunningSpeedListBinding((LinearLayout) rootView, deltaTime, kmTime, number,
          totalTime);
    }
    // Reached only by a break, with id holding the failed ID in package:id/entry form after
    // getResourceName.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
