/*
 * Binds the activity_label layout, a LinearLayout root with a ListView and a LinearLayout named
 * noDataArea, to final fields. bind checks both ids in order and throws on the first missing one;
 * inflate parses the layout and delegates to bind.
 */
package com.veltefen.xuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltefen.xuser.R;

public final class ActivityLabelBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ListView listView;

  @NonNull
  public final LinearLayout noDataArea;

  /**
   * Private, so instances come only from bind, which ensures both fields are non-null.
   */
  private ActivityLabelBinding(@NonNull LinearLayout rootView, @NonNull ListView listView,
      @NonNull LinearLayout noDataArea) {
    this.rootView = rootView;
    this.listView = listView;
    this.noDataArea = noDataArea;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLabelBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for the three-argument form with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLabelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_label, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLabelBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labeled block lets each failed lookup jump to one shared error path, with id holding the
    // failing id. If listView is absent, noDataArea is never looked up.
    missingId: {
      id = R.id.listView;
      ListView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      id = R.id.noDataArea;
      LinearLayout noDataArea = ViewBindings.findChildViewById(rootView, id);
      if (noDataArea == null) {
        break missingId;
      }

      return new ActivityLabelBinding((LinearLayout) rootView, listView, noDataArea);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
