/*
 * Binds a layout with a ScrollView root that holds six Buttons and two TextViews. inflate creates
 * the tree unattached, optionally adds it to a parent, and calls bind. bind looks up all eight
 * views in field order, and the first one absent ends the lookup with a NullPointerException
 * naming its resource. Once built, the binding cannot change and simply hands out the views it
 * found.
 */
package com.veltefen.xuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltefen.xuser.R;

public final class ActivityPushBinding implements ViewBinding {
  /**
   * The type is ScrollView because bind casts the root to it; getRoot returns the same type.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button btnAliasAdd;

  @NonNull
  public final Button btnAliasBind;

  @NonNull
  public final Button btnAliasDel;

  @NonNull
  public final Button btnTagAdd;

  @NonNull
  public final Button btnTagAll;

  @NonNull
  public final Button btnTagDel;

  @NonNull
  public final TextView tvDeviceToken;

  @NonNull
  public final TextView tvNotification;

  private ActivityPushBinding(@NonNull ScrollView rootView, @NonNull Button btnAliasAdd,
      @NonNull Button btnAliasBind, @NonNull Button btnAliasDel, @NonNull Button btnTagAdd,
      @NonNull Button btnTagAll, @NonNull Button btnTagDel, @NonNull TextView tvDeviceToken,
      @NonNull TextView tvNotification) {
    this.rootView = rootView;
    this.btnAliasAdd = btnAliasAdd;
    this.btnAliasBind = btnAliasBind;
    this.btnAliasDel = btnAliasDel;
    this.btnTagAdd = btnTagAdd;
    this.btnTagAll = btnTagAll;
    this.btnTagDel = btnTagDel;
    this.tvDeviceToken = tvDeviceToken;
    this.tvNotification = tvNotification;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPushBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPushBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the explicit addView below, so parent only shapes layout parameters.
    // With attachToParent true and a null parent, the call fails there.
    View root = inflater.inflate(R.layout.activity_push, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPushBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // All eight lookups share one id variable, and each overwrites it before searching. If
    // btn_tag_all were missing, the three alias buttons and btn_tag_add were already found, the
    // message names R.id.btn_tag_all, and the three views after it are never checked.
    missingId: {
      id = R.id.btn_alias_add;
      Button btnAliasAdd = ViewBindings.findChildViewById(rootView, id);
      if (btnAliasAdd == null) {
        break missingId;
      }

      id = R.id.btn_alias_bind;
      Button btnAliasBind = ViewBindings.findChildViewById(rootView, id);
      if (btnAliasBind == null) {
        break missingId;
      }

      id = R.id.btn_alias_del;
      Button btnAliasDel = ViewBindings.findChildViewById(rootView, id);
      if (btnAliasDel == null) {
        break missingId;
      }

      id = R.id.btn_tag_add;
      Button btnTagAdd = ViewBindings.findChildViewById(rootView, id);
      if (btnTagAdd == null) {
        break missingId;
      }

      id = R.id.btn_tag_all;
      Button btnTagAll = ViewBindings.findChildViewById(rootView, id);
      if (btnTagAll == null) {
        break missingId;
      }

      id = R.id.btn_tag_del;
      Button btnTagDel = ViewBindings.findChildViewById(rootView, id);
      if (btnTagDel == null) {
        break missingId;
      }

      id = R.id.tv_device_token;
      TextView tvDeviceToken = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceToken == null) {
        break missingId;
      }

      id = R.id.tv_notification;
      TextView tvNotification = ViewBindings.findChildViewById(rootView, id);
      if (tvNotification == null) {
        break missingId;
      }

      // The constructor receives the views in the same order they were looked up; the root must be
      // a ScrollView for the cast to succeed.
      return new ActivityPushBinding((ScrollView) rootView, btnAliasAdd, btnAliasBind, btnAliasDel,
          btnTagAdd, btnTagAll, btnTagDel, tvDeviceToken, tvNotification);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
