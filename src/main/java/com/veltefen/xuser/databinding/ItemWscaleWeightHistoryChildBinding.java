/*
 * Binds the item_wscale_weight_history_child layout, holding a LinearLayout root and four
 * TextViews for change, date, state and weight. inflate creates the tree and calls bind. bind
 * looks up the ids in the order change, date, state, weight, stops at the first one absent, and
 * throws with its resource name. A returned binding therefore always carries all four views.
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

public final class ItemWscaleWeightHistoryChildBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The four TextViews share the wscaleHistory prefix; their field order matches both the lookup
   * order in bind and the constructor's parameter order.
   */
  @NonNull
  public final TextView wscaleHistoryChange;

  @NonNull
  public final TextView wscaleHistoryDate;

  @NonNull
  public final TextView wscaleHistoryState;

  @NonNull
  public final TextView wscaleHistoryWeight;

  private ItemWscaleWeightHistoryChildBinding(@NonNull LinearLayout rootView,
      @NonNull TextView wscaleHistoryChange, @NonNull TextView wscaleHistoryDate,
      @NonNull TextView wscaleHistoryState, @NonNull TextView wscaleHistoryWeight) {
    this.rootView = rootView;
    this.wscaleHistoryChange = wscaleHistoryChange;
    this.wscaleHistoryDate = wscaleHistoryDate;
    this.wscaleHistoryState = wscaleHistoryState;
    this.wscaleHistoryWeight = wscaleHistoryWeight;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWscaleWeightHistoryChildBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWscaleWeightHistoryChildBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with false gives the root layout params from that parent while leaving
    // attachment to the next step.
    View root = inflater.inflate(R.layout.item_wscale_weight_history_child, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWscaleWeightHistoryChildBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // Example: a layout with date and state but no change throws right after this lookup, naming
      // wscale_history_change, and date is never searched.
      id = R.id.wscale_history_change;
      TextView wscaleHistoryChange = ViewBindings.findChildViewById(rootView, id);
      if (wscaleHistoryChange == null) {
        break missingId;
      }

      id = R.id.wscale_history_date;
      TextView wscaleHistoryDate = ViewBindings.findChildViewById(rootView, id);
      if (wscaleHistoryDate == null) {
        break missingId;
      }

      id = R.id.wscale_history_state;
      TextView wscaleHistoryState = ViewBindings.findChildViewById(rootView, id);
      if (wscaleHistoryState == null) {
        break missingId;
      }

      id = R.id.wscale_history_weight;
      TextView wscaleHistoryWeight = ViewBindings.findChildViewById(rootView, id);
      if (wscaleHistoryWeight == null) {
        break missingId;
      }

      return new ItemWscaleWeightHistoryChildBinding((LinearLayout) rootView, wscaleHistoryChange,
          wscaleHistoryDate, wscaleHistoryState, wscaleHistoryWeight);
    }
    // Only reachable through a break, so id always holds the id whose lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
