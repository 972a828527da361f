/*
 * Wraps the activity_customer_dietitian layout so callers reach its views through typed final
 * fields instead of repeated id lookups. Both inflate overloads build the view tree and pass it to
 * bind. bind looks up each required child by id, wraps the included header in
 * IncludeHeaderBinding, and hands everything to the private constructor. The lookups run in a
 * fixed order and stop at the first missing view, so an instance exists only when all nine
 * children were found. Callers display the tree by using getRoot(), the view under which every
 * field was found.
 */
package com.veltefen.xuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltefen.xuser.R;
import com.daltenex.widgets.ClearEditText;
import com.daltenex.widgets.xlistview.XListView;

public final class ActivityCustomerDietitianBinding implements ViewBinding {
  /**
   * Root under which every field was found; it is kept private and reached only through getRoot().
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout dataArea;

  /**
   * Holds a nested binding for the included header layout rather than a plain View, so the
   * header's own children are reached through this object's fields.
   */
  @NonNull
  public final IncludeHeaderBinding header;

  @NonNull
  public final LinearLayout listHeader;

  @NonNull
  public final XListView listview;

  @NonNull
  public final TextView noDataArea;

  @NonNull
  public final LinearLayout searchBar;

  @NonNull
  public final ClearEditText searchEdit;

  @NonNull
  public final TextView searchTxt;

  @NonNull
  public final RelativeLayout searchView;

  private ActivityCustomerDietitianBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout dataArea, @NonNull IncludeHeaderBinding header,
      @NonNull LinearLayout listHeader, @NonNull XListView listview, @NonNull TextView noDataArea,
      @NonNull LinearLayout searchBar, @NonNull ClearEditText searchEdit,
      @NonNull TextView searchTxt, @NonNull RelativeLayout searchView) {
    this.rootView = rootView;
    this.dataArea = dataArea;
    this.header = header;
    this.listHeader = listHeader;
    this.listview = listview;
    this.noDataArea = noDataArea;
    this.searchBar = searchBar;
    this.searchEdit = searchEdit;
    this.searchTxt = searchTxt;
    this.searchView = searchView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCustomerDietitianBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCustomerDietitianBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root. Attaching is
    // done separately so that the returned view is always the layout root and never the parent.
    View root = inflater.inflate(R.layout.activity_customer_dietitian, parent, false);
    // When attachToParent is true, parent must be non-null or addView throws; the one-argument
    // overload passes null with false and so never reaches this branch.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be the layout's RelativeLayout root, since the cast before construction throws
   * ClassCastException for any other view type.
   */
  @NonNull
  public static ActivityCustomerDietitianBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.dataArea;
      RelativeLayout dataArea = ViewBindings.findChildViewById(rootView, id);
      if (dataArea == null) {
        break missingId;
      }

      id = R.id.header;
      // The header is found as a plain View and then handed to IncludeHeaderBinding.bind, which
      // does its own lookups inside the include and can fail with its own missing-view error.
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      IncludeHeaderBinding binding_header = IncludeHeaderBinding.bind(header);

      id = R.id.listHeader;
      LinearLayout listHeader = ViewBindings.findChildViewById(rootView, id);
      if (listHeader == null) {
        break missingId;
      }

      id = R.id.listview;
      XListView listview = ViewBindings.findChildViewById(rootView, id);
      if (listview == null) {
        break missingId;
      }

      id = R.id.noDataArea;
      TextView noDataArea = ViewBindings.findChildViewById(rootView, id);
      if (noDataArea == null) {
        break missingId;
      }

      id = R.id.searchBar;
      LinearLayout searchBar = ViewBindings.findChildViewById(rootView, id);
      if (searchBar == null) {
        break missingId;
      }

      id = R.id.searchEdit;
      ClearEditText searchEdit = ViewBindings.findChildViewById(rootView, id);
      if (searchEdit == null) {
        break missingId;
      }

      id = R.id.searchTxt;
      TextView searchTxt = ViewBindings.findChildViewById(rootView, id);
      if (searchTxt == null) {
        break missingId;
      }

      id = R.id.searchView;
      RelativeLayout searchView = ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }

      return new ActivityCustomerDietitianBinding((RelativeLayout) rootView, dataArea,
          binding_header, listHeader, listview, noDataArea, searchBar, searchEdit, searchTxt,
          searchView);
    }
    // For example, if searchEdit is absent, id still holds R.id.searchEdit here, so the message
    // names that id's full resource name in the package:id/name form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
