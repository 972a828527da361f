/*
 * View binding for the pms_dlg_permission_setting layout: it wraps the root RelativeLayout and
 * three required children, a go button styled as AppCompatTextView plus hint and title TextViews.
 * inflate creates the views and defers to bind. bind resolves the children by ID in turn and
 * throws for the first one it cannot find.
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

public final class PmsDlgPermissionSettingBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatTextView tvGo;

  @NonNull
  public final TextView tvHint;

  @NonNull
  public final TextView tvTitle;

  private PmsDlgPermissionSettingBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatTextView tvGo, @NonNull TextView tvHint, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.tvGo = tvGo;
    this.tvHint = tvHint;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PmsDlgPermissionSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching: the root stays detached until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PmsDlgPermissionSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never passed to the inflater; the manual addView below does the attaching,
    // and needs a non-null parent.
    View root = inflater.inflate(R.layout.pms_dlg_permission_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PmsDlgPermissionSettingBinding bind(@NonNull View rootView) {

    int id;
    // Order of lookups is tv_go, tv_hint, tv_title; if tv_go is absent, id is R.id.tv_go on
    // leaving the block and the other two are not searched.
    missingId: {
      id = R.id.tv_go;
      // Assigning to AppCompatTextView means a tv_go view of a different class throws
      // ClassCastException rather than being reported as missing.
      AppCompatTextView tvGo = ViewBindings.findChildViewById(rootView, id);
      if (tvGo == null) {
        break missingId;
      }

      id = R.id.tv_hint;
      TextView tvHint = ViewBindings.findChildViewById(rootView, id);
      if (tvHint == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast fixes the layout's root to be a RelativeLayout, the type that getRoot returns.
      return new PmsDlgPermissionSettingBinding((RelativeLayout) rootView, tvGo, tvHint, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException signals a layout without one of the required views; the message
    // carries the resource name found just above.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
