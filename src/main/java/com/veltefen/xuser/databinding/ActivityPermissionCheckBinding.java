/*
 * Binds the permission-check layout: a shape container, a secret input field, two plain TextViews,
 * a shape text view and an included header with its own binding. Both inflate paths end in bind.
 * bind looks the views up in a fixed order, wraps the header view in IncludeHeaderBinding, and
 * throws for the first id it cannot find. The finished object keeps final references, so its
 * fields give access to the widgets for as long as the view tree lives.
 */
package com.veltefen.xuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.shape.layout.ShapeLinearLayout;
import com.hjq.shape.view.ShapeTextView;
import com.veltefen.xuser.R;

public final class ActivityPermissionCheckBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ShapeLinearLayout checkItem;

  @NonNull
  public final EditText etSecret;

  /**
   * Holds the nested binding rather than the raw header view, so callers reach the header's
   * children through that binding's own fields.
   */
  @NonNull
  public final IncludeHeaderBinding includeHeader;

  @NonNull
  public final ShapeTextView tvCheck;

  @NonNull
  public final TextView tvContinue;

  @NonNull
  public final TextView tvInit;

  private ActivityPermissionCheckBinding(@NonNull LinearLayout rootView,
      @NonNull ShapeLinearLayout checkItem, @NonNull EditText etSecret,
      @NonNull IncludeHeaderBinding includeHeader, @NonNull ShapeTextView tvCheck,
      @NonNull TextView tvContinue, @NonNull TextView tvInit) {
    this.rootView = rootView;
    this.checkItem = checkItem;
    this.etSecret = etSecret;
    this.includeHeader = includeHeader;
    this.tvCheck = tvCheck;
    this.tvContinue = tvContinue;
    this.tvInit = tvInit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPermissionCheckBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPermissionCheckBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False keeps the inflater from attaching the view. The addView below attaches it only when
    // asked, and throws if parent is null at that point.
    View root = inflater.inflate(R.layout.activity_permission_check, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPermissionCheckBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run top to bottom and stop at the first miss, so only one missing id is reported
    // even when several are absent. id always holds the one that failed.
    missingId: {
      id = R.id.check_item;
      ShapeLinearLayout checkItem = ViewBindings.findChildViewById(rootView, id);
      if (checkItem == null) {
        break missingId;
      }

      id = R.id.et_secret;
      EditText etSecret = ViewBindings.findChildViewById(rootView, id);
      if (etSecret == null) {
        break missingId;
      }

      id = R.id.include_header;
      View includeHeader = ViewBindings.findChildViewById(rootView, id);
      if (includeHeader == null) {
        break missingId;
      }
      // The nested binding is built as soon as the header view is found and before tv_check is
      // searched. Any exception it raises therefore comes ahead of the later lookups.
      IncludeHeaderBinding binding_includeHeader = IncludeHeaderBinding.bind(includeHeader);

      id = R.id.tv_check;
      ShapeTextView tvCheck = ViewBindings.findChildViewById(rootView, id);
      if (tvCheck == null) {
        break missingId;
      }

      id = R.id.tv_continue;
      TextView tvContinue = ViewBindings.findChildViewById(rootView, id);
      if (tvContinue == null) {
        break missingId;
      }

      id = R.id.tv_init;
      TextView tvInit = ViewBindings.findChildViewById(rootView, id);
      if (tvInit == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout.
      return new ActivityPermissionCheckBinding((LinearLayout) rootView, checkItem, etSecret,
          binding_includeHeader, tvCheck, tvContinue, tvInit);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
