/*
 * Binds a form layout that combines a header section, a line chart with a background image view, a
 * RecyclerView for a record list, a submit button, start and end date text views, and three plain
 * TextViews. inflate produces the root and delegates to bind. bind resolves every child by ID in a
 * fixed order, wraps the included header in its own binding, and returns only once all ten
 * children are present. If any one is missing, it throws an exception naming it.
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

import com.github.mikephil.charting.charts.LineChart;
import com.hjq.shape.view.ShapeButton;
import com.hjq.shape.view.ShapeImageView;
import com.hjq.shape.view.ShapeTextView;
import com.veltefen.xuser.R;

public final class ActivitySubmitWenBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Holds the header's own binding rather than a bare View, so callers reach the header's children
   * through it.
   */
  @NonNull
  public final IncludeHeaderBinding includeHeader;

  /**
   * A LineChart from the charting library. It must sit in the layout under lc_ti_wen, or bind
   * fails.
   */
  @NonNull
  public final LineChart lcTiWen;

  /**
   * A RecyclerView. bind only finds it; setting its adapter and layout manager is left to the
   * caller.
   */
  @NonNull
  public final RecyclerView rlRecord;

  /**
   * The button, the date views and the chart background use the shape widget library's view
   * classes. findChildViewById infers each type from the local it is assigned to.
   */
  @NonNull
  public final ShapeButton sbSubmit;

  @NonNull
  public final ShapeTextView stEndDate;

  @NonNull
  public final ShapeTextView stStartDate;

  @NonNull
  public final ShapeImageView svChartBg;

  @NonNull
  public final TextView tvEdit;

  @NonNull
  public final TextView tvEmpty;

  @NonNull
  public final TextView tvRecord;

  private ActivitySubmitWenBinding(@NonNull LinearLayout rootView,
      @NonNull IncludeHeaderBinding includeHeader, @NonNull LineChart lcTiWen,
      @NonNull RecyclerView rlRecord, @NonNull ShapeButton sbSubmit,
      @NonNull ShapeTextView stEndDate, @NonNull ShapeTextView stStartDate,
      @NonNull ShapeImageView svChartBg, @NonNull TextView tvEdit, @NonNull TextView tvEmpty,
      @NonNull TextView tvRecord) {
    this.rootView = rootView;
    this.includeHeader = includeHeader;
    this.lcTiWen = lcTiWen;
    this.rlRecord = rlRecord;
    this.sbSubmit = sbSubmit;
    this.stEndDate = stEndDate;
    this.stStartDate = stStartDate;
    this.svChartBg = svChartBg;
    this.tvEdit = tvEdit;
    this.tvEmpty = tvEmpty;
    this.tvRecord = tvRecord;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySubmitWenBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent leaves the root detached and without container layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySubmitWenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false so the parent's layout parameters still apply. The root is
    // added by hand when requested, and a null parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.activity_submit_wen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySubmitWenBinding bind(@NonNull View rootView) {
    // Reassigned before each lookup, so on a break it names the first child that was absent.
    int id;
    missingId: {
      id = R.id.include_header;
      // The header lookup comes first. So a layout missing both the header and the chart reports
      // only include_header.
      View includeHeader = ViewBindings.findChildViewById(rootView, id);
      if (includeHeader == null) {
        break missingId;
      }
      IncludeHeaderBinding binding_includeHeader = IncludeHeaderBinding.bind(includeHeader);

      id = R.id.lc_ti_wen;
      // The generic lookup casts to LineChart. A view with this ID but a different class would
      // throw a ClassCastException here rather than the missing-view exception.
      LineChart lcTiWen = ViewBindings.findChildViewById(rootView, id);
      if (lcTiWen == null) {
        break missingId;
      }

      id = R.id.rl_record;
      RecyclerView rlRecord = ViewBindings.findChildViewById(rootView, id);
      if (rlRecord == null) {
        break missingId;
      }

      id = R.id.sb_submit;
      ShapeButton sbSubmit = ViewBindings.findChildViewById(rootView, id);
      if (sbSubmit == null) {
        break missingId;
      }

      id = R.id.st_end_date;
      ShapeTextView stEndDate = ViewBindings.findChildViewById(rootView, id);
      if (stEndDate == null) {
        break missingId;
      }

      id = R.id.st_start_date;
      ShapeTextView stStartDate = ViewBindings.findChildViewById(rootView, id);
      if (stStartDate == null) {
        break missingId;
      }

      id = R.id.sv_chart_bg;
      ShapeImageView svChartBg = ViewBindings.findChildViewById(rootView, id);
      if (svChartBg == null) {
        break missingId;
      }

      id = R.id.tv_edit;
      TextView tvEdit = ViewBindings.findChildViewById(rootView, id);
      if (tvEdit == null) {
        break missingId;
      }

      id = R.id.tv_empty;
      TextView tvEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvEmpty == null) {
        break missingId;
      }

      // Example: if all views up to tv_empty resolve but tv_record does not, id ends as
      // R.id.tv_record, and the message names that ID.
      id = R.id.tv_record;
      TextView tvRecord = ViewBindings.findChildViewById(rootView, id);
      if (tvRecord == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order. The root cast requires a LinearLayout
      // root element.
      return new ActivitySubmitWenBinding((LinearLayout) rootView, binding_includeHeader, lcTiWen,
          rlRecord, sbSubmit, stEndDate, stStartDate, svChartBg, tvEdit, tvEmpty, tvRecord);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
