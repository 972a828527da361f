/*
 * Binds the submit form layout: a submit button, a shared header section, two LinearLayout rows
 * and two TextViews for a start and an end time. inflate produces the root and delegates to bind.
 * bind looks up each child by ID in a fixed order, wraps the header in its own binding, and throws
 * on the first missing view. Callers use the fields after construction; none of them is ever null.
 */
package com.veltefen.xuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltefen.xuser.R;

public final class ActivitySubmitPuBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnSubmit;

  /**
   * Holds the binding for the included header section rather than the bare View, so the header's
   * own children are reachable through it.
   */
  @NonNull
  public final IncludeHeaderBinding includeHeader;

  @NonNull
  public final LinearLayout llStartTime;

  @NonNull
  public final LinearLayout llTime;

  @NonNull
  public final TextView tvEndTime;

  @NonNull
  public final TextView tvStartTime;

  private ActivitySubmitPuBinding(@NonNull LinearLayout rootView, @NonNull Button btnSubmit,
      @NonNull IncludeHeaderBinding includeHeader, @NonNull LinearLayout llStartTime,
      @NonNull LinearLayout llTime, @NonNull TextView tvEndTime, @NonNull TextView tvStartTime) {
    this.rootView = rootView;
    this.btnSubmit = btnSubmit;
    this.includeHeader = includeHeader;
    this.llStartTime = llStartTime;
    this.llTime = llTime;
    this.tvEndTime = tvEndTime;
    this.tvStartTime = tvStartTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySubmitPuBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root detached and without parent layout parameters. The caller then typically
    // passes getRoot to setContentView.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySubmitPuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false and adds the root manually only on request. attachToParent
    // true requires a non-null parent, or addView throws.
    View root = inflater.inflate(R.layout.activity_submit_pu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySubmitPuBinding bind(@NonNull View rootView) {
    // Updated before every lookup, so if the block is left early it still holds the ID that
    // failed.
    int id;
    missingId: {
      id = R.id.btnSubmit;
      Button btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.include_header;
      // The include is found as a plain View. It is wrapped just below, before ll_start_time is
      // searched, so any failure inside the header binding surfaces ahead of the later lookups.
      View includeHeader = ViewBindings.findChildViewById(rootView, id);
      if (includeHeader == null) {
        break missingId;
      }
      IncludeHeaderBinding binding_includeHeader = IncludeHeaderBinding.bind(includeHeader);

      id = R.id.ll_start_time;
      LinearLayout llStartTime = ViewBindings.findChildViewById(rootView, id);
      if (llStartTime == null) {
        break missingId;
      }

      id = R.id.ll_time;
      LinearLayout llTime = ViewBindings.findChildViewById(rootView, id);
      if (llTime == null) {
        break missingId;
      }

      id = R.id.tv_end_time;
      TextView tvEndTime = ViewBindings.findChildViewById(rootView, id);
      if (tvEndTime == null) {
        break missingId;
      }

      id = R.id.tv_start_time;
      TextView tvStartTime = ViewBindings.findChildViewById(rootView, id);
      if (tvStartTime == null) {
        break missingId;
      }

      // The root cast throws a ClassCastException if the layout's root element is not a
      // LinearLayout.
      return new ActivitySubmitPuBinding((LinearLayout) rootView, btnSubmit, binding_includeHeader,
          llStartTime, llTime, tvEndTime, tvStartTime);
    }
    // Converts the numeric ID to its resource name, so the message reads like
    // com.veltefen.xuser:id/ll_time.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as a NullPointerException, so callers see the same exception type that a null view
    // reference would raise.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
