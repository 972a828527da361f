/*
 * View binding for the pms_dlg_permission layout: it holds the root RelativeLayout and four
 * required text views, for cancel, hint, ok and title. inflate builds the tree and passes it to
 * bind. bind looks the children up one by one in a fixed order and either returns a binding
 * holding all four or throws for the first one that is absent.
 */
package com.hjq.permissions.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.permissions.R;

public final class PmsDlgPermissionBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView tvCanl;

  @NonNull
  public final TextView tvHint;

  @NonNull
  public final AppCompatTextView tvOk;

  @NonNull
  public final TextView tvTitle;

  private PmsDlgPermissionBinding(@NonNull RelativeLayout rootView, @NonNull TextView tvCanl,
      @NonNull TextView tvHint, @NonNull AppCompatTextView tvOk, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    // The fields are final and set once here; bind is the only creator and passes only non-null
    // views.
    this.tvCanl = tvCanl;
    this.tvHint = tvHint;
    this.tvOk = tvOk;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PmsDlgPermissionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PmsDlgPermissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attaching happens below via addView, and only when
    // requested, so parent must be non-null in that case.
    View root = inflater.inflate(R.layout.pms_dlg_permission, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PmsDlgPermissionBinding bind(@NonNull View rootView) {

    int id;
    // Lookups run in the order tv_canl, tv_hint, tv_ok, tv_title. For example, if tv_hint is
    // absent, id still equals R.id.tv_hint when the block is left, tv_ok and tv_title are never
    // searched, and the message names tv_hint.
    missingId: {
      id = R.id.tv_canl;
      TextView tvCanl = ViewBindings.findChildViewById(rootView, id);
      if (tvCanl == null) {
        break missingId;
      }

      id = R.id.tv_hint;
      TextView tvHint = ViewBindings.findChildViewById(rootView, id);
      if (tvHint == null) {
        break missingId;
      }

      id = R.id.tv_ok;
      // The found view is assigned as an AppCompatTextView, so a view with this ID of another type
      // fails with ClassCastException instead of returning null.
      AppCompatTextView tvOk = ViewBindings.findChildViewById(rootView, id);
      if (tvOk == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new PmsDlgPermissionBinding((RelativeLayout) rootView, tvCanl, tvHint, tvOk, tvTitle);
    }
    // getResourceName turns the numeric ID into its resource name, making the message readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
