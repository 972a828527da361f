/*
 * Wraps the activity_customer_manage layout and exposes its ten required children through typed
 * final fields, with the header as a nested IncludeHeaderBinding. inflate creates the tree and
 * passes it to bind, which checks ids in order from bottomArea to searchTxt. bind stops at the
 * first absent view by leaving the labelled block, then throws a NullPointerException that names
 * that id. Compared with the dietitian list binding, it adds bottomArea and followUser and has no
 * searchView.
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

public final class ActivityCustomerManageBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout bottomArea;

  @NonNull
  public final RelativeLayout dataArea;

  @NonNull
  public final TextView followUser;

  /**
   * Nested binding for the included header layout; its children are reached through this object's
   * own fields.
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

  private ActivityCustomerManageBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout bottomArea, @NonNull RelativeLayout dataArea,
      @NonNull TextView followUser, @NonNull IncludeHeaderBinding header,
      @NonNull LinearLayout listHeader, @NonNull XListView listview, @NonNull TextView noDataArea,
      @NonNull LinearLayout searchBar, @NonNull ClearEditText searchEdit,
      @NonNull TextView searchTxt) {
    this.rootView = rootView;
    this.bottomArea = bottomArea;
    this.dataArea = dataArea;
    this.followUser = followUser;
    this.header = header;
    this.listHeader = listHeader;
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
  public static ActivityCustomerManageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCustomerManageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params for the root, and false keeps the returned view as the
    // layout root, so the cast in bind applies to the right view.
    View root = inflater.inflate(R.layout.activity_customer_manage, parent, false);
    // A null parent with attachToParent set to true throws at addView; the single-argument
    // overload avoids this by passing false.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root must be a RelativeLayout, because the constructor call casts it and throws
   * ClassCastException for any other type.
   */
  @NonNull
  public static ActivityCustomerManageBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.bottomArea;
      LinearLayout bottomArea = ViewBindings.findChildViewById(rootView, id);
      if (bottomArea == null) {
        break missingId;
      }

      id = R.id.dataArea;
      RelativeLayout dataArea = ViewBindings.findChildViewById(rootView, id);
      if (dataArea == null) {
        break missingId;
      }

      // The id in the layout is follow_user while the field is followUser, so a search for either
      // spelling finds only one of them.
      id = R.id.follow_user;
      TextView followUser = ViewBindings.findChildViewById(rootView, id);
      if (followUser == null) {
        break missingId;
      }

      id = R.id.header;
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      // The header view is bound separately, and IncludeHeaderBinding.bind may throw its own
      // missing-view error for views inside the include.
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

      // All ten lookups passed, so every constructor argument is non-null, which matches the
      // @NonNull fields.
      return new ActivityCustomerManageBinding((RelativeLayout) rootView, bottomArea, dataArea,
          followUser, binding_header, listHeader, listview, noDataArea, searchBar, searchEdit,
          searchTxt);
    }
    // id still holds the last id tried, for example R.id.noDataArea if that lookup returned null,
    // and getResourceName turns it into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
