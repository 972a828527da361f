/*
 * Wraps the activity_customer_follow_dietitian layout and exposes its seven required children,
 * plus the header as a nested IncludeHeaderBinding, through typed final fields. inflate builds the
 * tree and forwards it to bind. bind checks the ids one by one in a fixed order and throws on the
 * first that is absent, so a returned instance always has every field set. The field set matches
 * the dietitian list binding except that it has no listHeader and no searchView.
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

public final class ActivityCustomerFollowDietitianBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout dataArea;

  /**
   * Nested binding for the included header, so the header's inner views are reached through this
   * object instead of a raw View.
   */
  @NonNull
  public final IncludeHeaderBinding header;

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

  private ActivityCustomerFollowDietitianBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout dataArea, @NonNull IncludeHeaderBinding header,
      @NonNull XListView listview, @NonNull TextView noDataArea, @NonNull LinearLayout searchBar,
      @NonNull ClearEditText searchEdit, @NonNull TextView searchTxt) {
    this.rootView = rootView;
    this.dataArea = dataArea;
    this.header = header;
    this.listview = listview;
    this.noDataArea = noDataArea;
    this.searchBar = searchBar;
    this.searchEdit = searchEdit;
    this.searchTxt = searchTxt;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCustomerFollowDietitianBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCustomerFollowDietitianBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build the root's layout params, and false keeps the return
    // value as the layout root and not the parent.
    View root = inflater.inflate(R.layout.activity_customer_follow_dietitian, parent, false);
    // A true flag with a null parent makes addView throw, so callers must pass a real parent
    // whenever they ask for attachment.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be the layout's RelativeLayout root, or the cast at construction throws
   * ClassCastException.
   */
  @NonNull
  public static ActivityCustomerFollowDietitianBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.dataArea;
      RelativeLayout dataArea = ViewBindings.findChildViewById(rootView, id);
      if (dataArea == null) {
        break missingId;
      }

      id = R.id.header;
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      // IncludeHeaderBinding.bind runs its own lookups on the found header view and may throw
      // before the remaining ids here are checked.
      IncludeHeaderBinding binding_header = IncludeHeaderBinding.bind(header);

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

      return new ActivityCustomerFollowDietitianBinding((RelativeLayout) rootView, dataArea,
          binding_header, listview, noDataArea, searchBar, searchEdit, searchTxt);
    }
    // Because id was set before each lookup, it names the view that failed, for example
    // R.id.listview when the list is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
