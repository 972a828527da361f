/*
 * Wraps the view tree of the activity_my_huawei_band layout so screen code can reach five of its
 * views through final fields instead of repeated ID lookups. Either inflate method builds the tree
 * and passes its root to bind, which finds each required view and hands them with the root to the
 * private constructor. Because bind is the only way to create an instance, a binding either holds
 * every view or is never made. A missing view ends bind with a NullPointerException that names the
 * first absent ID.
 */
package com.veltefen.xuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltefen.xuser.R;

public final class ActivityMyHuaweiBandBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView backImg;

  @NonNull
  public final Button btn;

  @NonNull
  public final Button cancelBtn;

  @NonNull
  public final RelativeLayout header;

  @NonNull
  public final TextView rightTxt;

  /**
   * Private, so instances come only from bind after every lookup has succeeded, which is what lets
   * each public field be non-null.
   */
  private ActivityMyHuaweiBandBinding(@NonNull RelativeLayout rootView, @NonNull ImageView backImg,
      @NonNull Button btn, @NonNull Button cancelBtn, @NonNull RelativeLayout header,
      @NonNull TextView rightTxt) {
    this.rootView = rootView;
    this.backImg = backImg;
    this.btn = btn;
    this.cancelBtn = cancelBtn;
    this.header = header;
    this.rightTxt = rightTxt;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMyHuaweiBandBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and does not attach, so the caller must put getRoot() into a window
    // or parent itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMyHuaweiBandBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attach set to false so the inflater can use it for the root's
    // layout params without adding the root; any attaching happens once, through addView below.
    View root = inflater.inflate(R.layout.activity_my_huawei_band, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMyHuaweiBandBinding bind(@NonNull View rootView) {
    // Each lookup keeps its ID so the error below can name the missing view.
    int id;
    missingId: {
      // Lookups run in field order and stop at the first null, so if both btn and header are
      // absent the message names btn.
      id = R.id.back_img;
      ImageView backImg = ViewBindings.findChildViewById(rootView, id);
      if (backImg == null) {
        break missingId;
      }

      id = R.id.btn;
      Button btn = ViewBindings.findChildViewById(rootView, id);
      if (btn == null) {
        break missingId;
      }

      id = R.id.cancel_btn;
      Button cancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (cancelBtn == null) {
        break missingId;
      }

      id = R.id.header;
      RelativeLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.right_txt;
      TextView rightTxt = ViewBindings.findChildViewById(rootView, id);
      if (rightTxt == null) {
        break missingId;
      }

      // The cast requires the layout's top element to be a RelativeLayout; any other root type
      // fails here with a ClassCastException.
      return new ActivityMyHuaweiBandBinding((RelativeLayout) rootView, backImg, btn, cancelBtn,
          header, rightTxt);
    }
    // Reached only through a break, while id still holds the failed lookup; getResourceName gives
    // the package:type/entry form, for example ending in id/cancel_btn.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
