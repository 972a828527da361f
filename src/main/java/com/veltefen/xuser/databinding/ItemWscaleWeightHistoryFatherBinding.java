/*
 * Binds the item_wscale_weight_history_father layout: a LinearLayout root containing a
 * ChildListView from this app's widget package and a TextView, wscaleMonth. inflate builds the
 * tree and calls bind, which resolves childListview before wscaleMonth and returns a binding only
 * when both are present.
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
import com.veltefen.xuser.widget.ChildListView;

public final class ItemWscaleWeightHistoryFatherBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Declared as ChildListView, so the view under R.id.childListview must be that class or a
   * subclass, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final ChildListView childListview;

  @NonNull
  public final TextView wscaleMonth;

  private ItemWscaleWeightHistoryFatherBinding(@NonNull LinearLayout rootView,
      @NonNull ChildListView childListview, @NonNull TextView wscaleMonth) {
    this.rootView = rootView;
    this.childListview = childListview;
    this.wscaleMonth = wscaleMonth;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWscaleWeightHistoryFatherBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWscaleWeightHistoryFatherBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The optional parent only supplies layout params here; attaching happens below when
    // requested.
    View root = inflater.inflate(R.layout.item_wscale_weight_history_father, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWscaleWeightHistoryFatherBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.childListview;
      ChildListView childListview = ViewBindings.findChildViewById(rootView, id);
      if (childListview == null) {
        break missingId;
      }

      // Reached only once childListview is found, so a failure here names wscale_month.
      id = R.id.wscale_month;
      TextView wscaleMonth = ViewBindings.findChildViewById(rootView, id);
      if (wscaleMonth == null) {
        break missingId;
      }

      return new ItemWscaleWeightHistoryFatherBinding((LinearLayout) rootView, childListview,
          wscaleMonth);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
