package com.veltefen.xuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltefen.xuser.R;

public final class ActivityLeXinDeviceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btUnbind;

  @NonNull
  public final RelativeLayout rlConnectWifi;

  private ActivityLeXinDeviceBinding(@NonNull LinearLayout rootView, @NonNull Button btUnbind,
      @NonNull RelativeLayout rlConnectWifi) {
    this.rootView = rootView;
    this.btUnbind = btUnbind;
    this.rlConnectWifi = rlConnectWifi;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLeXinDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLeXinDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_le_xin_device, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLeXinDeviceBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.bt_unbind;
      Button btUnbind = ViewBindings.findChildViewById(rootView, id);
      if (btUnbind == null) {
        break missingId;
      }

      id = R.id.rl_connect_wifi;
      RelativeLayout rlConnectWifi = ViewBindings.findChildViewById(rootView, id);
      if (rlConnectWifi == null) {
        break missingId;
      }

      return new ActivityLeXinDeviceBinding((LinearLayout) rootView, btUnbind, rlConnectWifi);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
