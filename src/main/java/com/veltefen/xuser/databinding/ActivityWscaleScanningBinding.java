/*
 * Binds the activity_wscale_scanning layout, a FrameLayout root with two ImageViews and two
 * TextViews, to final fields. inflate builds the layout without attaching it through the inflater,
 * adds it to a parent only when asked, and passes the root to bind. bind looks up the four ids in
 * order and throws a NullPointerException naming the first missing one.
 */
package com.veltefen.xuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltefen.xuser.R;

public final class ActivityWscaleScanningBinding implements ViewBinding {
  /**
   * The root is typed as FrameLayout here, which is the type bind casts to and getRoot returns.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView bg;

  @NonNull
  public final ImageView loading;

  @NonNull
  public final TextView tip;

  @NonNull
  public final TextView tip2;

  /**
   * Arguments pair up by type, two ImageViews then two TextViews, so swapping within a pair would
   * compile but mis-bind the views.
   */
  private ActivityWscaleScanningBinding(@NonNull FrameLayout rootView, @NonNull ImageView bg,
      @NonNull ImageView loading, @NonNull TextView tip, @NonNull TextView tip2) {
    this.rootView = rootView;
    this.bg = bg;
    this.loading = loading;
    this.tip = tip;
    this.tip2 = tip2;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWscaleScanningBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWscaleScanningBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout's own root, which bind needs, rather than the
    // parent.
    View root = inflater.inflate(R.layout.activity_wscale_scanning, parent, false);
    if (attachToParent) {
      // A true attachToParent requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWscaleScanningBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so a failure can name the missing view.
    int id;
    // A null lookup breaks to the throw below with id still set to the failing lookup's id.
    missingId: {
      // Example: if bg and loading are found but tip is missing, the message ends in id/tip and
      // tip2 is never checked.
      id = R.id.bg;
      ImageView bg = ViewBindings.findChildViewById(rootView, id);
      if (bg == null) {
        break missingId;
      }

      id = R.id.loading;
      ImageView loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.tip;
      TextView tip = ViewBindings.findChildViewById(rootView, id);
      if (tip == null) {
        break missingId;
      }

      id = R.id.tip2;
      TextView tip2 = ViewBindings.findChildViewById(rootView, id);
      if (tip2 == null) {
        break missingId;
      }

      // The cast to FrameLayout runs only after all four children were found, so any other root
      // type fails here with a ClassCastException.
      return new ActivityWscaleScanningBinding((FrameLayout) rootView, bg, loading, tip, tip2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
