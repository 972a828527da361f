/*
 * Wraps the activity_data_confirm layout and exposes two ShapeTextViews (cancel and confirm), the
 * included header, a RecyclerView and a SmartRefreshLayout as typed final fields. inflate creates
 * the view tree and hands it to bind, which finds each view by id in a fixed order. The included
 * header is wrapped in IncludeHeaderBinding before the remaining lookups continue. The first
 * absent view ends the lookup with a NullPointerException that names its id, so every field of a
 * returned instance is set.
 */
package com.veltefen.xuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.shape.view.ShapeTextView;
import com.veltefen.xuser.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public final class ActivityDataConfirmBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ShapeTextView cancel;

  @NonNull
  public final ShapeTextView confirm;

  /**
   * Nested binding for the header include; the field is named includeHeader because its layout id
   * is include_header.
   */
  @NonNull
  public final IncludeHeaderBinding includeHeader;

  @NonNull
  public final RecyclerView rvDeviceData;

  @NonNull
  public final SmartRefreshLayout srRefresh;

  private ActivityDataConfirmBinding(@NonNull LinearLayout rootView, @NonNull ShapeTextView cancel,
      @NonNull ShapeTextView confirm, @NonNull IncludeHeaderBinding includeHeader,
      @NonNull RecyclerView rvDeviceData, @NonNull SmartRefreshLayout srRefresh) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.confirm = confirm;
    this.includeHeader = includeHeader;
    this.rvDeviceData = rvDeviceData;
    this.srRefresh = srRefresh;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDataConfirmBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDataConfirmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent gives the root proper layout params, and false makes the call return the
    // layout root itself, which bind then casts to LinearLayout.
    View root = inflater.inflate(R.layout.activity_data_confirm, parent, false);
    // When this flag is true, parent must be non-null or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDataConfirmBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.cancel;
      ShapeTextView cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.confirm;
      ShapeTextView confirm = ViewBindings.findChildViewById(rootView, id);
      if (confirm == null) {
        break missingId;
      }

      id = R.id.include_header;
      View includeHeader = ViewBindings.findChildViewById(rootView, id);
      if (includeHeader == null) {
        break missingId;
      }
      // Binds the found header view through IncludeHeaderBinding, whose own lookups can throw
      // before rv_device_data and sr_refresh are checked.
      IncludeHeaderBinding binding_includeHeader = IncludeHeaderBinding.bind(includeHeader);

      // Layout ids here use underscores, as in rv_device_data and sr_refresh, while the fields use
      // camel case, as in rvDeviceData and srRefresh.
      id = R.id.rv_device_data;
      RecyclerView rvDeviceData = ViewBindings.findChildViewById(rootView, id);
      if (rvDeviceData == null) {
        break missingId;
      }

      id = R.id.sr_refresh;
      SmartRefreshLayout srRefresh = ViewBindings.findChildViewById(rootView, id);
      if (srRefresh == null) {
        break missingId;
      }

      // The root must be a LinearLayout, since this cast throws ClassCastException for any other
      // type.
      return new ActivityDataConfirmBinding((LinearLayout) rootView, cancel, confirm,
          binding_includeHeader, rvDeviceData, srRefresh);
    }
    // id holds the last id tried, for example R.id.sr_refresh if only the refresh layout is
    // absent, and getResourceName turns it into the name shown in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
