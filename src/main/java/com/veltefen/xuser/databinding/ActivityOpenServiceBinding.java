/*
 * Wraps activity_open_service, a LinearLayout holding a submit button, an included header, start
 * and end time rows with their text views, and an EditText, and exposes each as a public final
 * field. The inflate overloads feed bind, which checks the seven children in a fixed order and
 * stops at the first one missing. Either every field is filled or a NullPointerException names
 * that id.
 */
package com.veltefen.xuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltefen.xuser.R;

public final class ActivityOpenServiceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnSubmit;

  /**
   * Holds a nested binding rather than a raw view, so children of the header are reached through
   * includeHeader's own fields.
   */
  @NonNull
  public final IncludeHeaderBinding includeHeader;

  @NonNull
  public final LinearLayout llEndTime;

  @NonNull
  public final LinearLayout llStartTime;

  @NonNull
  public final TextView tvEndTime;

  @NonNull
  public final TextView tvStartTime;

  @NonNull
  public final EditText uricAcid1;

  private ActivityOpenServiceBinding(@NonNull LinearLayout rootView, @NonNull Button btnSubmit,
      @NonNull IncludeHeaderBinding includeHeader, @NonNull LinearLayout llEndTime,
      @NonNull LinearLayout llStartTime, @NonNull TextView tvEndTime, @NonNull TextView tvStartTime,
      @NonNull EditText uricAcid1) {
    this.rootView = rootView;
    this.btnSubmit = btnSubmit;
    this.includeHeader = includeHeader;
    this.llEndTime = llEndTime;
    this.llStartTime = llStartTime;
    this.tvEndTime = tvEndTime;
    this.tvStartTime = tvStartTime;
    this.uricAcid1 = uricAcid1;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOpenServiceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOpenServiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here and adding the view by hand below keeps parent's layout parameters on
    // root while still honouring attachToParent. When attachToParent is true, parent must not be
    // null.
    View root = inflater.inflate(R.layout.activity_open_service, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOpenServiceBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.btnSubmit;
      Button btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.include_header;
      View includeHeader = ViewBindings.findChildViewById(rootView, id);
      if (includeHeader == null) {
        break missingId;
      }
      // The included view is bound right after it is found. Any exception thrown from
      // IncludeHeaderBinding.bind propagates unchanged instead of going through the missing-id
      // message at the end of this method.
      IncludeHeaderBinding binding_includeHeader = IncludeHeaderBinding.bind(includeHeader);

      id = R.id.ll_end_time;
      LinearLayout llEndTime = ViewBindings.findChildViewById(rootView, id);
      if (llEndTime == null) {
        break missingId;
      }

      id = R.id.ll_start_time;
      LinearLayout llStartTime = ViewBindings.findChildViewById(rootView, id);
      if (llStartTime == null) {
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

      id = R.id.uric_acid_1;
      EditText uricAcid1 = ViewBindings.findChildViewById(rootView, id);
      if (uricAcid1 == null) {
        break missingId;
      }

      // Reached only when all seven lookups returned a view. The cast requires the layout root to
      // be a LinearLayout.
      return new ActivityOpenServiceBinding((LinearLayout) rootView, btnSubmit,
          binding_includeHeader, llEndTime, llStartTime, tvEndTime, tvStartTime, uricAcid1);
    }
    // id still holds the last id tried. For example, if btnSubmit and include_header are found but
    // ll_end_time is not, id equals R.id.ll_end_time and the message ends with id/ll_end_time.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
