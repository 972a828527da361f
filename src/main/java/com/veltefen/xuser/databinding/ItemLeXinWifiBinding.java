/*
 * Wraps the item_le_xin_wifi layout and holds its ConstraintLayout root, an ImageView and a
 * TextView as fields, so callers reach them without searching the tree again. Both inflate methods
 * build the view tree and pass it to bind, and callers can also call bind on a view inflated
 * elsewhere. bind finds every child before it builds the object, so a built instance never holds a
 * null view.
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

public final class ItemLeXinWifiBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivWifi;

  @NonNull
  public final TextView tvWifiName;

  private ItemLeXinWifiBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivWifi,
      @NonNull TextView tvWifiName) {
    this.rootView = rootView;
    this.ivWifi = ivWifi;
    this.tvWifiName = tvWifiName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLeXinWifiBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLeXinWifiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets layout params. Attaching is left to addView, so
    // attachToParent true with a null parent fails there.
    View root = inflater.inflate(R.layout.item_le_xin_wifi, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLeXinWifiBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.iv_wifi;
      ImageView ivWifi = ViewBindings.findChildViewById(rootView, id);
      if (ivWifi == null) {
        break missingId;
      }

      id = R.id.tv_wifi_name;
      TextView tvWifiName = ViewBindings.findChildViewById(rootView, id);
      if (tvWifiName == null) {
        break missingId;
      }

      // The cast expects the layout root to be a ConstraintLayout; any other root type throws
      // ClassCastException here instead of the missing-ID error.
      return new ItemLeXinWifiBinding((ConstraintLayout) rootView, ivWifi, tvWifiName);
    }
    // id still holds the ID whose lookup failed. For example, if only the image was found it holds
    // R.id.tv_wifi_name, and getResourceName turns it into a package:type/name string for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
