/*
 * Binds the activity_new_blood_pressure_history layout: a RecyclerView list and a text view for
 * the empty case, held beside the root LinearLayout. inflate creates the tree and calls bind,
 * which finds both views before the private constructor runs. If either is missing, bind throws a
 * NullPointerException naming the first absent ID.
 */
package com.veltefen.xuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltefen.xuser.R;

public final class ActivityNewBloodPressureHistoryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A RecyclerView, not a ListView, so screen code must give it an adapter and a layout manager of
   * RecyclerView's own kinds.
   */
  @NonNull
  public final RecyclerView listview;

  @NonNull
  public final TextView noDataTip;

  private ActivityNewBloodPressureHistoryBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView listview, @NonNull TextView noDataTip) {
    this.rootView = rootView;
    this.listview = listview;
    this.noDataTip = noDataTip;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNewBloodPressureHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and does not attach, leaving the caller to add getRoot() into a window or
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNewBloodPressureHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so that only addView below attaches the root; with attachToParent true,
    // parent must be non-null.
    View root = inflater.inflate(R.layout.activity_new_blood_pressure_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNewBloodPressureHistoryBinding bind(@NonNull View rootView) {
    // Each lookup keeps its ID so the error below can name the missing view.
    int id;
    missingId: {
      // listview is looked up before noDataTip, so if both are absent the message names listview.
      id = R.id.listview;
      RecyclerView listview = ViewBindings.findChildViewById(rootView, id);
      if (listview == null) {
        break missingId;
      }

      id = R.id.noDataTip;
      TextView noDataTip = ViewBindings.findChildViewById(rootView, id);
      if (noDataTip == null) {
        break missingId;
      }

      // Runs only after both lookups succeed; the cast requires the root element to be a
      // LinearLayout.
      return new ActivityNewBloodPressureHistoryBinding((LinearLayout) rootView, listview,
          noDataTip);
    }
    // id holds the failed lookup, and getResourceName renders it as package:id/noDataTip or
    // package:id/listview.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
