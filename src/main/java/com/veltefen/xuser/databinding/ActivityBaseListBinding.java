/*
 * Binds activity_base_list: two ShapeTextView buttons, an included header, a RecyclerView, a
 * SmartRefreshLayout and an empty-data text view, all held under a LinearLayout root. The inflate
 * overloads produce the tree and pass it to bind. bind resolves the six views in declaration
 * order, builds the header's own binding from the included view, and returns an instance only when
 * nothing is missing, so the public fields need no null checks.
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

import com.hjq.shape.view.ShapeTextView;
import com.veltefen.xuser.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

@SuppressWarnings("CanBeFinal")
public final class ActivityBaseListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ShapeTextView cancel;

  @NonNull
  public final ShapeTextView confirm;

  @NonNull
  public final IncludeHeaderBinding includeHeader;

  @NonNull
  public final RecyclerView rvBaseData;

  /**
   * bind requires a view with ID sr_refresh of this SmartRefreshLayout type.
   */
  @NonNull
  public final SmartRefreshLayout srRefresh;

  /**
   * Bound like the other views; nothing in this class shows or hides it.
   */
  @NonNull
  public final TextView tvEmptyData;

  private ActivityBaseListBinding(@NonNull LinearLayout rootView, @NonNull ShapeTextView cancel,
      @NonNull ShapeTextView confirm, @NonNull IncludeHeaderBinding includeHeader,
      @NonNull RecyclerView rvBaseData, @NonNull SmartRefreshLayout srRefresh,
      @NonNull TextView tvEmptyData) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.confirm = confirm;
    this.includeHeader = includeHeader;
    this.rvBaseData = rvBaseData;
    this.srRefresh = srRefresh;
    this.tvEmptyData = tvEmptyData;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBaseListBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false): the root is returned unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBaseListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while forcing attach to false lets the inflater use parent for layout
    // parameters. The root joins parent only through addView, which needs parent non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_base_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBaseListBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so a missing view can be reported by name.
    int id;
    missingId: {
      // cancel is checked first, so when the root holds none of the expected views the exception
      // names cancel.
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
      // Only the presence of include_header is checked here; the included layout's contents are
      // handled by IncludeHeaderBinding.bind.
      IncludeHeaderBinding binding_includeHeader = IncludeHeaderBinding.bind(includeHeader);

      id = R.id.rv_base_data;
      RecyclerView rvBaseData = ViewBindings.findChildViewById(rootView, id);
      if (rvBaseData == null) {
        break missingId;
      }

      id = R.id.sr_refresh;
      SmartRefreshLayout srRefresh = ViewBindings.findChildViewById(rootView, id);
      if (srRefresh == null) {
        break missingId;
      }

      id = R.id.tv_empty_data;
      TextView tvEmptyData = ViewBindings.findChildViewById(rootView, id);
      if (tvEmptyData == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root.
      return new ActivityBaseListBinding((LinearLayout) rootView, cancel, confirm,
          binding_includeHeader, rvBaseData, srRefresh, tvEmptyData);
    }
    // Builds the error text from the last assigned id; if only tv_empty_data is missing, the name
    // ends in id/tv_empty_data.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
