/*
 * Holds typed references to the four child views of the activity_wrist_band_scan layout under a
 * LinearLayout root. inflate builds the tree and calls bind, which finds each child by id and
 * creates the binding only when all four exist; otherwise it throws, naming the first absent id.
 */
package com.veltefen.xuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltefen.xuser.R;
import com.veltefen.xuser.ble.activity.BLEScanAnimation;

public final class ActivityWristBandScanBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as BLEScanAnimation, so the lookup result needs no cast when used.
   */
  @NonNull
  public final BLEScanAnimation aniWBandScan;

  @NonNull
  public final TextView bleNotOpen;

  @NonNull
  public final ListView listWBand;

  @NonNull
  public final TextView textScanTip;

  private ActivityWristBandScanBinding(@NonNull LinearLayout rootView,
      @NonNull BLEScanAnimation aniWBandScan, @NonNull TextView bleNotOpen,
      @NonNull ListView listWBand, @NonNull TextView textScanTip) {
    this.rootView = rootView;
    this.aniWBandScan = aniWBandScan;
    this.bleNotOpen = bleNotOpen;
    this.listWBand = listWBand;
    this.textScanTip = textScanTip;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWristBandScanBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWristBandScanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is false in this call so parent only supplies layout params here; the flag below
    // does the attaching, and then it requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_wrist_band_scan, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after addView, so a failed lookup throws with the root already added to parent.
    return bind(root);
  }

  /**
   * Children are searched below rootView, and rootView itself is cast to LinearLayout only after
   * all four are found, so a root of another type ends in a ClassCastException.
   */
  @NonNull
  public static ActivityWristBandScanBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its ID to report it.
    int id;
    missingId: {
      // Checked in the order aniWBandScan, bleNotOpen, listWBand, textScanTip; with both listWBand
      // and textScanTip absent, listWBand is the one reported.
      id = R.id.aniWBandScan;
      BLEScanAnimation aniWBandScan = ViewBindings.findChildViewById(rootView, id);
      if (aniWBandScan == null) {
        break missingId;
      }

      id = R.id.bleNotOpen;
      TextView bleNotOpen = ViewBindings.findChildViewById(rootView, id);
      if (bleNotOpen == null) {
        break missingId;
      }

      id = R.id.listWBand;
      ListView listWBand = ViewBindings.findChildViewById(rootView, id);
      if (listWBand == null) {
        break missingId;
      }

      id = R.id.textScanTip;
      TextView textScanTip = ViewBindings.findChildViewById(rootView, id);
      if (textScanTip == null) {
        break missingId;
      }

      return new ActivityWristBandScanBinding((LinearLayout) rootView, aniWBandScan, bleNotOpen,
          listWBand, textScanTip);
    }
    // Turns the int id into its resource name, such as package:id/listWBand, for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
