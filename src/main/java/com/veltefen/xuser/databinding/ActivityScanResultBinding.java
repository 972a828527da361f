/*
 * Binds the activity_scan_result layout, whose LinearLayout root must contain a TextView with id
 * resultTxt. Every instance is created by bind, which either returns the holder or throws a
 * NullPointerException naming the missing id.
 */
package com.veltefen.xuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltefen.xuser.R;

public final class ActivityScanResultBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView resultTxt;

  /**
   * Only reached from bind after resultTxt was found, so neither field is ever null.
   */
  private ActivityScanResultBinding(@NonNull LinearLayout rootView, @NonNull TextView resultTxt) {
    this.rootView = rootView;
    this.resultTxt = resultTxt;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityScanResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityScanResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that bind receives the layout root rather than the parent. When
    // attaching is asked for, it is done by hand afterward.
    View root = inflater.inflate(R.layout.activity_scan_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityScanResultBinding bind(@NonNull View rootView) {
    // On leaving the block early, id holds the first required view that is missing.
    int id;
    missingId: {
      id = R.id.resultTxt;
      TextView resultTxt = ViewBindings.findChildViewById(rootView, id);
      if (resultTxt == null) {
        break missingId;
      }

      // Throws ClassCastException if the given root is not a LinearLayout, even when resultTxt
      // exists.
      return new ActivityScanResultBinding((LinearLayout) rootView, resultTxt);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
