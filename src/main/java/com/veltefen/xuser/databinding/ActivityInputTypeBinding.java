/*
 * Binds the activity_input_type layout, a LinearLayout root with a ShapeButton, a Button and an
 * included header, so an activity can reach them through typed fields. bind looks up the two
 * buttons first, then the include, which it wraps with IncludeHeaderBinding.bind. Both inflate
 * overloads create the root and delegate to bind.
 */
package com.veltefen.xuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.shape.view.ShapeButton;
import com.veltefen.xuser.R;

public final class ActivityInputTypeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Declared as ShapeButton, so the view under R.id.bt_input must be that type, or the implicit
   * cast of the lookup result throws ClassCastException.
   */
  @NonNull
  public final ShapeButton btInput;

  @NonNull
  public final Button btScan;

  @NonNull
  public final IncludeHeaderBinding includeHeader;

  private ActivityInputTypeBinding(@NonNull LinearLayout rootView, @NonNull ShapeButton btInput,
      @NonNull Button btScan, @NonNull IncludeHeaderBinding includeHeader) {
    this.rootView = rootView;
    this.btInput = btInput;
    this.btScan = btScan;
    this.includeHeader = includeHeader;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityInputTypeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityInputTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached. When attachToParent is true, the root is added to the parent
    // afterwards, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_input_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityInputTypeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.bt_input;
      ShapeButton btInput = ViewBindings.findChildViewById(rootView, id);
      if (btInput == null) {
        break missingId;
      }

      id = R.id.bt_scan;
      Button btScan = ViewBindings.findChildViewById(rootView, id);
      if (btScan == null) {
        break missingId;
      }

      id = R.id.include_header;
      // Only the presence of the include's root is checked here; the header's own views are left
      // to IncludeHeaderBinding.bind.
      View includeHeader = ViewBindings.findChildViewById(rootView, id);
      if (includeHeader == null) {
        break missingId;
      }
      IncludeHeaderBinding binding_includeHeader = IncludeHeaderBinding.bind(includeHeader);

      return new ActivityInputTypeBinding((LinearLayout) rootView, btInput, btScan,
          binding_includeHeader);
    }
    // Reached only through a break, with id set to the lookup that failed, for example
    // R.id.bt_scan if the Button is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
