/*
 * Wraps the activity_nt_mall layout, a FrameLayout holding a WebView and a ProgressBar, in an
 * object whose fields reach those views directly. Both inflate overloads end in bind. bind looks
 * up each child by id and either builds the binding or throws, naming the first id it could not
 * find. A returned instance therefore always has every field set.
 */
package com.veltefen.xuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltefen.xuser.R;
import com.tencent.smtt.sdk.WebView;

public final class ActivityNtMallBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final WebView ntMallWebview;

  @NonNull
  public final ProgressBar pbProgress;

  private ActivityNtMallBinding(@NonNull FrameLayout rootView, @NonNull WebView ntMallWebview,
      @NonNull ProgressBar pbProgress) {
    this.rootView = rootView;
    this.ntMallWebview = ntMallWebview;
    this.pbProgress = pbProgress;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNtMallBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNtMallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching even when asked to, so parent only supplies layout parameters
    // here. Attaching is done by hand on the next lines, which means attachToParent true needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_nt_mall, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNtMallBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.nt_mall_webview;
      // The WebView is checked before the ProgressBar. If both are absent, the exception names
      // nt_mall_webview.
      WebView ntMallWebview = ViewBindings.findChildViewById(rootView, id);
      if (ntMallWebview == null) {
        break missingId;
      }

      id = R.id.pb_progress;
      ProgressBar pbProgress = ViewBindings.findChildViewById(rootView, id);
      if (pbProgress == null) {
        break missingId;
      }

      // The cast requires the layout root to be a FrameLayout; any other root type fails here with
      // ClassCastException.
      return new ActivityNtMallBinding((FrameLayout) rootView, ntMallWebview, pbProgress);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
