/*
 * Wraps the inflated toast layout, a ConstraintLayout root holding an ImageView and a TextView, as
 * typed fields so callers skip repeated findViewById calls. Callers get an instance from either
 * inflate overload, both of which lead into bind, or call bind directly on a view tree already
 * built. bind checks each required child and fails on the first one absent.
 */
package com.veltefen.xuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltefen.xuser.R;

public final class LayoutToastBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView msg;

  private LayoutToastBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView icon,
      @NonNull TextView msg) {
    this.rootView = rootView;
    this.icon = icon;
    this.msg = msg;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutToastBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutToastBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the layout's own root as the return value, which bind needs; the parent,
    // when given, only supplies matching layout params.
    View root = inflater.inflate(R.layout.layout_toast, parent, false);
    // attachToParent true needs a non-null parent, since the one-argument overload passes null
    // together with false.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutToastBinding bind(@NonNull View rootView) {
    // A missing required child breaks out of the block to the error below.
    int id;
    missingId: {
      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.msg;
      TextView msg = ViewBindings.findChildViewById(rootView, id);
      if (msg == null) {
        break missingId;
      }

      return new LayoutToastBinding((ConstraintLayout) rootView, icon, msg);
    }
    // id still holds the last ID tried, so the message names the child that failed; a layout
    // lacking msg yields a name ending in id/msg.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
