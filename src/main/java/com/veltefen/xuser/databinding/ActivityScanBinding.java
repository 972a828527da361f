/*
 * Holds typed references to the four required child views of the activity_scan layout, under a
 * FrameLayout root. Both inflate overloads end in bind. bind looks up each view by id, then either
 * builds the holder or throws an exception naming the first id it could not find. The fields are
 * final, so an instance never changes after construction.
 */
package com.veltefen.xuser.databinding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltefen.xuser.R;
import com.zxing.view.ViewfinderView;

public final class ActivityScanBinding implements ViewBinding {
  /**
   * Returned by getRoot. The FrameLayout type comes from the cast in bind.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button btnCancelScan;

  @NonNull
  public final SurfaceView previewView;

  @NonNull
  public final TextView tips;

  @NonNull
  public final ViewfinderView viewfinderView;

  /**
   * Private, so every instance comes through bind, which has already checked each argument for
   * null.
   */
  private ActivityScanBinding(@NonNull FrameLayout rootView, @NonNull Button btnCancelScan,
      @NonNull SurfaceView previewView, @NonNull TextView tips,
      @NonNull ViewfinderView viewfinderView) {
    this.rootView = rootView;
    this.btnCancelScan = btnCancelScan;
    this.previewView = previewView;
    this.tips = tips;
    this.viewfinderView = viewfinderView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityScanBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attach, no container is used to resolve layout params for the
    // root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityScanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated unattached, so the returned View is the layout root itself, which bind
    // needs. Inflating with attach set would return the parent instead.
    View root = inflater.inflate(R.layout.activity_scan, parent, false);
    // A true attachToParent requires a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityScanBinding bind(@NonNull View rootView) {
    // On leaving the block early, id holds the first required view that is missing.
    int id;
    // Lookups run in a fixed order. If tips and viewfinder_view are both absent, the error names
    // tips.
    missingId: {
      id = R.id.btn_cancel_scan;
      Button btnCancelScan = ViewBindings.findChildViewById(rootView, id);
      if (btnCancelScan == null) {
        break missingId;
      }

      id = R.id.preview_view;
      SurfaceView previewView = ViewBindings.findChildViewById(rootView, id);
      if (previewView == null) {
        break missingId;
      }

      id = R.id.tips;
      TextView tips = ViewBindings.findChildViewById(rootView, id);
      if (tips == null) {
        break missingId;
      }

      id = R.id.viewfinder_view;
      ViewfinderView viewfinderView = ViewBindings.findChildViewById(rootView, id);
      if (viewfinderView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root passed in is not a FrameLayout.
      return new ActivityScanBinding((FrameLayout) rootView, btnCancelScan, previewView, tips,
          viewfinderView);
    }
    // getResourceName gives the package:type/entry form, so the message ends in something like
    // :id/btn_cancel_scan.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
