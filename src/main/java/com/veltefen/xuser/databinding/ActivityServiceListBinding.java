/*
 * Binds the service-list layout: a LinearLayout root holding two ShapeTextViews, an included
 * header, four RelativeLayout sections, a RecyclerView, a SmartRefreshLayout, three TextViews and
 * a divider. inflate produces the tree and passes it to bind. bind walks thirteen ids in a fixed
 * order, wraps the included header in its own IncludeHeaderBinding, and throws
 * NullPointerException naming the first id that finds no view. The private constructor is called
 * only from bind, so every public field of a returned object refers to a view from the same tree.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.shape.view.ShapeTextView;
import com.veltefen.xuser.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public final class ActivityServiceListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * ShapeTextView comes from the com.hjq.shape library. The lookup casts to it, so the layout must
   * declare that class, or a subclass, under this id.
   */
  @NonNull
  public final ShapeTextView cancel;

  @NonNull
  public final ShapeTextView confirm;

  /**
   * Holds the include's binding, not its root view; header children are read through it.
   */
  @NonNull
  public final IncludeHeaderBinding includeHeader;

  @NonNull
  public final RelativeLayout rlCheckPermission;

  @NonNull
  public final RelativeLayout rlDeviceInfo;

  @NonNull
  public final RelativeLayout rlListTitle;

  @NonNull
  public final RelativeLayout rlShareFile;

  /**
   * rvDeviceData and srRefresh are only located here. This class sets no adapter, layout manager
   * or refresh listener on them.
   */
  @NonNull
  public final RecyclerView rvDeviceData;

  @NonNull
  public final SmartRefreshLayout srRefresh;

  @NonNull
  public final TextView tvAllService;

  @NonNull
  public final TextView tvDeviceSn;

  @NonNull
  public final TextView tvTi;

  /**
   * Declared as a plain View, so any view class under view_divider satisfies the lookup.
   */
  @NonNull
  public final View viewDivider;

  private ActivityServiceListBinding(@NonNull LinearLayout rootView,
      @NonNull ShapeTextView cancel, @NonNull ShapeTextView confirm,
      @NonNull IncludeHeaderBinding includeHeader, @NonNull RelativeLayout rlCheckPermission,
      @NonNull RelativeLayout rlDeviceInfo, @NonNull RelativeLayout rlListTitle,
      @NonNull RelativeLayout rlShareFile, @NonNull RecyclerView rvDeviceData,
      @NonNull SmartRefreshLayout srRefresh, @NonNull TextView tvAllService,
      @NonNull TextView tvDeviceSn, @NonNull TextView tvTi, @NonNull View viewDivider) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.confirm = confirm;
    this.includeHeader = includeHeader;
    this.rlCheckPermission = rlCheckPermission;
    this.rlDeviceInfo = rlDeviceInfo;
    this.rlListTitle = rlListTitle;
    this.rlShareFile = rlShareFile;
    this.rvDeviceData = rvDeviceData;
    this.srRefresh = srRefresh;
    this.tvAllService = tvAllService;
    this.tvDeviceSn = tvDeviceSn;
    this.tvTi = tvTi;
    this.viewDivider = viewDivider;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityServiceListBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so no container layout params are applied and the root is left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityServiceListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater call keeps attach false so that parent only shapes the layout params. addView
    // below does the attaching and needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_service_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityServiceListBinding bind(@NonNull View rootView) {
    // id always holds the last looked-up view, so a missing one can be reported by name.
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
      // Fetched as a plain View first, because IncludeHeaderBinding.bind takes the include's root
      // and resolves its own children.
      View includeHeader = ViewBindings.findChildViewById(rootView, id);
      if (includeHeader == null) {
        break missingId;
      }
      IncludeHeaderBinding binding_includeHeader = IncludeHeaderBinding.bind(includeHeader);

      id = R.id.rl_check_permission;
      RelativeLayout rlCheckPermission = ViewBindings.findChildViewById(rootView, id);
      if (rlCheckPermission == null) {
        break missingId;
      }

      id = R.id.rl_device_info;
      RelativeLayout rlDeviceInfo = ViewBindings.findChildViewById(rootView, id);
      if (rlDeviceInfo == null) {
        break missingId;
      }

      id = R.id.rl_list_title;
      RelativeLayout rlListTitle = ViewBindings.findChildViewById(rootView, id);
      if (rlListTitle == null) {
        break missingId;
      }

      id = R.id.rl_share_file;
      RelativeLayout rlShareFile = ViewBindings.findChildViewById(rootView, id);
      if (rlShareFile == null) {
        break missingId;
      }

      id = R.id.rv_device_data;
      RecyclerView rvDeviceData = ViewBindings.findChildViewById(rootView, id);
      if (rvDeviceData == null) {
        break missingId;
      }

      id = R.id.sr_refresh;
      // SmartRefreshLayout is from the com.scwang.smartrefresh library. A different class under
      // sr_refresh would throw ClassCastException here instead of breaking out.
      SmartRefreshLayout srRefresh = ViewBindings.findChildViewById(rootView, id);
      if (srRefresh == null) {
        break missingId;
      }

      id = R.id.tv_all_service;
      TextView tvAllService = ViewBindings.findChildViewById(rootView, id);
      if (tvAllService == null) {
        break missingId;
      }

      id = R.id.tv_device_sn;
      TextView tvDeviceSn = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceSn == null) {
        break missingId;
      }

      id = R.id.tv_ti;
      TextView tvTi = ViewBindings.findChildViewById(rootView, id);
      if (tvTi == null) {
        break missingId;
      }

      id = R.id.view_divider;
      View viewDivider = ViewBindings.findChildViewById(rootView, id);
      if (viewDivider == null) {
        break missingId;
      }

      // Arguments must follow the constructor's parameter order. Several share a type (four
      // RelativeLayouts, three TextViews, two ShapeTextViews), so a swap would still compile but
      // store views in the wrong fields.
      return new ActivityServiceListBinding((LinearLayout) rootView, cancel, confirm,
          binding_includeHeader, rlCheckPermission, rlDeviceInfo, rlListTitle, rlShareFile,
          rvDeviceData, srRefresh, tvAllService, tvDeviceSn, tvTi, viewDivider);
    }
    // Reached only via break missingId, with id left at the failed lookup; for example, a missing
    // tv_ti is reported with a name ending in ":id/tv_ti".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
