/*
 * Binds the activity_wband layout to typed fields: a FrameLayout root holding a reconnect Button,
 * a tips FrameLayout and six TextViews. inflate builds the view tree and hands its root to bind.
 * bind looks each child up by resource ID in a fixed order, then either returns a binding holding
 * all of them or throws an exception naming the first ID it could not find. A built instance never
 * changes, so callers read the views through the public final fields and getRoot.
 */
package com.veltefen.xuser.databinding;

import android.view.LayoutInflater;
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

public final class ActivityWbandBinding implements ViewBinding {
  /**
   * Private and exposed through getRoot, whose return type is narrowed from View to FrameLayout so
   * callers need no cast.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button btnReconn;

  @NonNull
  public final FrameLayout layoutTips;

  @NonNull
  public final TextView textBandModel;

  @NonNull
  public final TextView textBandPower;

  @NonNull
  public final TextView textBandSyncTime;

  @NonNull
  public final TextView textBandVer;

  @NonNull
  public final TextView textStatus;

  @NonNull
  public final TextView textSteps;

  private ActivityWbandBinding(@NonNull FrameLayout rootView, @NonNull Button btnReconn,
      @NonNull FrameLayout layoutTips, @NonNull TextView textBandModel,
      @NonNull TextView textBandPower, @NonNull TextView textBandSyncTime,
      @NonNull TextView textBandVer, @NonNull TextView textStatus, @NonNull TextView textSteps) {
    this.rootView = rootView;
    this.btnReconn = btnReconn;
    this.layoutTips = layoutTips;
    this.textBandModel = textBandModel;
    this.textBandPower = textBandPower;
    this.textBandSyncTime = textBandSyncTime;
    this.textBandVer = textBandVer;
    this.textStatus = textStatus;
    this.textSteps = textSteps;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Form for a view with no parent: the root gets no layout params from a container and is not
   * attached to one.
   */
  @NonNull
  public static ActivityWbandBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWbandBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the inflater return the layout's own root rather than parent, which is
    // the view bind needs; a non-null parent still supplies layout params. With attachToParent
    // true, parent must be non-null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_wband, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWbandBinding bind(@NonNull View rootView) {
    // Holds the last ID tried, so after a break it identifies the view that was not found.
    int id;
    // A null lookup breaks out of this labelled block to the throw below, and only a pass through
    // all eight checks reaches the return. If textBandPower is absent, for example, the lookups
    // from textBandSyncTime onward never run and the message names textBandPower.
    missingId: {
      id = R.id.btnReconn;
      // findChildViewById is generic, so a view with this ID but another class fails with
      // ClassCastException at this assignment rather than returning null.
      Button btnReconn = ViewBindings.findChildViewById(rootView, id);
      if (btnReconn == null) {
        break missingId;
      }

      id = R.id.layoutTips;
      FrameLayout layoutTips = ViewBindings.findChildViewById(rootView, id);
      if (layoutTips == null) {
        break missingId;
      }

      id = R.id.textBandModel;
      TextView textBandModel = ViewBindings.findChildViewById(rootView, id);
      if (textBandModel == null) {
        break missingId;
      }

      id = R.id.textBandPower;
      TextView textBandPower = ViewBindings.findChildViewById(rootView, id);
      if (textBandPower == null) {
        break missingId;
      }

      id = R.id.textBandSyncTime;
      TextView textBandSyncTime = ViewBindings.findChildViewById(rootView, id);
      if (textBandSyncTime == null) {
        break missingId;
      }

      id = R.id.textBandVer;
      TextView textBandVer = ViewBindings.findChildViewById(rootView, id);
      if (textBandVer == null) {
        break missingId;
      }

      id = R.id.textStatus;
      TextView textStatus = ViewBindings.findChildViewById(rootView, id);
      if (textStatus == null) {
        break missingId;
      }

      id = R.id.textSteps;
      TextView textSteps = ViewBindings.findChildViewById(rootView, id);
      if (textSteps == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the view passed in is not a FrameLayout, for example
      // when bind is given some view other than this layout's root.
      return new ActivityWbandBinding((FrameLayout) rootView, btnReconn, layoutTips, textBandModel,
          textBandPower, textBandSyncTime, textBandVer, textStatus, textSteps);
    }
    // getResourceName turns the integer ID into its full package:type/entry name for a readable
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
