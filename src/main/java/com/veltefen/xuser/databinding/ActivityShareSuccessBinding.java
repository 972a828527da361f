/*
 * Binds the activity_share_success layout, whose root is a RelativeLayout, to a button, a grid
 * view and an included header. inflate creates the views and passes the root to bind. bind
 * resolves each id in turn, wraps the header in an IncludeHeaderBinding, and throws with the name
 * of the first missing id.
 */
package com.veltefen.xuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltefen.xuser.R;

public final class ActivityShareSuccessBinding implements ViewBinding {
  /**
   * Typed RelativeLayout, so getRoot returns that class and bind casts the root to it.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button addNew;

  @NonNull
  public final GridView gridView;

  @NonNull
  public final IncludeHeaderBinding header;

  private ActivityShareSuccessBinding(@NonNull RelativeLayout rootView, @NonNull Button addNew,
      @NonNull GridView gridView, @NonNull IncludeHeaderBinding header) {
    this.rootView = rootView;
    this.addNew = addNew;
    this.gridView = gridView;
    this.header = header;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityShareSuccessBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityShareSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach false, the inflater returns the layout root while parent still supplies its
    // layout params.
    View root = inflater.inflate(R.layout.activity_share_success, parent, false);
    // A true flag needs a non-null parent, and the view is added here so bind gets the layout
    // root, not the parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityShareSuccessBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error below.
    int id;
    missingId: {
      id = R.id.add_new;
      Button addNew = ViewBindings.findChildViewById(rootView, id);
      if (addNew == null) {
        break missingId;
      }

      id = R.id.gridView;
      GridView gridView = ViewBindings.findChildViewById(rootView, id);
      if (gridView == null) {
        break missingId;
      }

      // This lookup uses the id header, not include_header, so the include in this layout must
      // carry that id.
      id = R.id.header;
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      IncludeHeaderBinding binding_header = IncludeHeaderBinding.bind(header);

      // Reached only when all three lookups found their views; a root that is not a RelativeLayout
      // throws a ClassCastException here.
      return new ActivityShareSuccessBinding((RelativeLayout) rootView, addNew, gridView,
          binding_header);
    }
    // id holds the first failed lookup. For example, a missing add_new button is reported even if
    // the other views are also absent, because its lookup runs first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
