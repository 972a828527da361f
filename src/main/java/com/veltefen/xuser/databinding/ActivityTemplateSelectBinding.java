/*
 * Binds a selection layout in a RelativeLayout: a cancel button, two image views and a hint
 * TextView. inflate produces the root and delegates to bind. bind looks up the four children in a
 * fixed order and throws on the first absent one. Callers then attach listeners through the public
 * fields, none of which can be null.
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

public final class ActivityTemplateSelectBinding implements ViewBinding {
  /**
   * Typed as RelativeLayout because bind casts the root to that class.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button cancel;

  @NonNull
  public final ImageView doubleImg;

  @NonNull
  public final TextView hintTxt;

  @NonNull
  public final ImageView singleImg;

  private ActivityTemplateSelectBinding(@NonNull RelativeLayout rootView, @NonNull Button cancel,
      @NonNull ImageView doubleImg, @NonNull TextView hintTxt, @NonNull ImageView singleImg) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.doubleImg = doubleImg;
    this.hintTxt = hintTxt;
    this.singleImg = singleImg;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTemplateSelectBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root detached, with no container layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTemplateSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false, then adds the root by hand when asked. A null parent with
    // attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.activity_template_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTemplateSelectBinding bind(@NonNull View rootView) {
    // Reassigned before every lookup, so after a break it identifies the first missing view.
    int id;
    missingId: {
      id = R.id.cancel;
      Button cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.double_img;
      ImageView doubleImg = ViewBindings.findChildViewById(rootView, id);
      if (doubleImg == null) {
        break missingId;
      }

      // This layout uses the same hintTxt ID as the system-message layout. The IDs are shared
      // resource constants, so each lookup is scoped to this root.
      id = R.id.hintTxt;
      TextView hintTxt = ViewBindings.findChildViewById(rootView, id);
      if (hintTxt == null) {
        break missingId;
      }

      id = R.id.single_img;
      ImageView singleImg = ViewBindings.findChildViewById(rootView, id);
      if (singleImg == null) {
        break missingId;
      }

      // The root cast throws a ClassCastException if the root element is not a RelativeLayout.
      return new ActivityTemplateSelectBinding((RelativeLayout) rootView, cancel, doubleImg,
          hintTxt, singleImg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Example: if cancel and double_img resolve but hintTxt does not, id is R.id.hintTxt, and
    // single_img is never searched.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
