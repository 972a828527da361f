/*
 * Binds the activity_setting_cgm_reconnect layout. bind finds a text view, an included header and
 * two buttons under the root, wraps the header in an IncludeHeaderBinding, and only then builds
 * the binding. The first absent id stops the lookups and is reported by resource name in a
 * NullPointerException. Both inflate overloads funnel into that same bind.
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

public final class ActivitySettingCgmReconnectBinding implements ViewBinding {
  /**
   * Kept private, and getRoot exposes it already typed as LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView cgmCode;

  @NonNull
  public final IncludeHeaderBinding includeHeader;

  @NonNull
  public final Button reconnectBtn;

  @NonNull
  public final Button unpair;

  private ActivitySettingCgmReconnectBinding(@NonNull LinearLayout rootView,
      @NonNull TextView cgmCode, @NonNull IncludeHeaderBinding includeHeader,
      @NonNull Button reconnectBtn, @NonNull Button unpair) {
    this.rootView = rootView;
    this.cgmCode = cgmCode;
    this.includeHeader = includeHeader;
    this.reconnectBtn = reconnectBtn;
    this.unpair = unpair;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySettingCgmReconnectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingCgmReconnectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false keeps the returned view the layout root, which is the view bind
    // expects to cast.
    View root = inflater.inflate(R.layout.activity_setting_cgm_reconnect, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent throws a NullPointerException at this call.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingCgmReconnectBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error below.
    int id;
    missingId: {
      // The lookups run cgm_code, include_header, reconnect_btn, then unpair, and the first one
      // missing decides the error.
      id = R.id.cgm_code;
      TextView cgmCode = ViewBindings.findChildViewById(rootView, id);
      if (cgmCode == null) {
        break missingId;
      }

      id = R.id.include_header;
      View includeHeader = ViewBindings.findChildViewById(rootView, id);
      if (includeHeader == null) {
        break missingId;
      }
      // The field stores this nested binding, so code reaches the header's views through
      // includeHeader rather than through a raw View.
      IncludeHeaderBinding binding_includeHeader = IncludeHeaderBinding.bind(includeHeader);

      id = R.id.reconnect_btn;
      Button reconnectBtn = ViewBindings.findChildViewById(rootView, id);
      if (reconnectBtn == null) {
        break missingId;
      }

      id = R.id.unpair;
      Button unpair = ViewBindings.findChildViewById(rootView, id);
      if (unpair == null) {
        break missingId;
      }

      // Each argument has already passed its null check, so only a root that is not a LinearLayout
      // can fail here, with a ClassCastException.
      return new ActivitySettingCgmReconnectBinding((LinearLayout) rootView, cgmCode,
          binding_includeHeader, reconnectBtn, unpair);
    }
    // Names the id of the lookup that broke out. For example, a missing unpair button gives a name
    // ending in id/unpair.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
