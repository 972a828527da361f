/*
 * Binds the grid and list views of the activity_guide_tools layout, under a LinearLayout root, to
 * typed fields. bind looks up both by ID and throws a NullPointerException naming whichever is
 * missing first; inflate inflates the layout and calls bind.
 */
package com.veltefen.xuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltefen.xuser.R;

public final class ActivityGuideToolsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final GridView gridView;

  @NonNull
  public final ListView listView;

  private ActivityGuideToolsBinding(@NonNull LinearLayout rootView, @NonNull GridView gridView,
      @NonNull ListView listView) {
    this.rootView = rootView;
    this.gridView = gridView;
    this.listView = listView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGuideToolsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, since the root is then added to it with
   * addView after inflation.
   */
  @NonNull
  public static ActivityGuideToolsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_guide_tools, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGuideToolsBinding bind(@NonNull View rootView) {
    int id;
    // If gridView is missing, list_view is never looked up and the exception names R.id.gridView.
    missingId: {
      id = R.id.gridView;
      GridView gridView = ViewBindings.findChildViewById(rootView, id);
      if (gridView == null) {
        break missingId;
      }

      id = R.id.list_view;
      ListView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      // Reached only when both lookups succeed. Casting the root throws ClassCastException if it
      // is not a LinearLayout.
      return new ActivityGuideToolsBinding((LinearLayout) rootView, gridView, listView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
