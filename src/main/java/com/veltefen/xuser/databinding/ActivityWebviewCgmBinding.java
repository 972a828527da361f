/*
 * Binds the activity_webview_cgm layout: a LinearLayout root with an included header and a
 * com.tencent.smtt.sdk WebView. The root is exposed both through getRoot and as rootLayout. bind
 * finds the header include and the WebView by ID and wraps the header in an IncludeHeaderBinding.
 * It throws with the resource name of whichever of the two it fails to find first.
 */
package com.veltefen.xuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltefen.xuser.R;
import com.tencent.smtt.sdk.WebView;

public final class ActivityWebviewCgmBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final IncludeHeaderBinding includeHeader;

  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final WebView webview;

  private ActivityWebviewCgmBinding(@NonNull LinearLayout rootView,
      @NonNull IncludeHeaderBinding includeHeader, @NonNull LinearLayout rootLayout,
      @NonNull WebView webview) {
    this.rootView = rootView;
    this.includeHeader = includeHeader;
    this.rootLayout = rootLayout;
    this.webview = webview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWebviewCgmBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWebviewCgmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return this layout's root; if attachToParent is true,
    // parent must be non-null.
    View root = inflater.inflate(R.layout.activity_webview_cgm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWebviewCgmBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.include_header;
      // Found as a plain View; the views inside it are resolved by IncludeHeaderBinding.bind, so
      // only the include itself is checked here.
      View includeHeader = ViewBindings.findChildViewById(rootView, id);
      if (includeHeader == null) {
        break missingId;
      }
      IncludeHeaderBinding includeHeaderBinding = IncludeHeaderBinding.bind(includeHeader);

      // findChildViewById does not match the root itself, so the root is cast directly; rootLayout
      // and getRoot() are the same LinearLayout.
      LinearLayout rootLayout = (LinearLayout) rootView;

      // Reassigning id here makes a missing WebView report webview rather than include_header.
      id = R.id.webview;
      // The layout must declare the Tencent SDK WebView, or this assignment throws
      // ClassCastException.
      WebView webview = ViewBindings.findChildViewById(rootView, id);
      if (webview == null) {
        break missingId;
      }

      return new ActivityWebviewCgmBinding((LinearLayout) rootView, includeHeaderBinding,
          rootLayout, webview);
    }
    // Names the failing ID in package:type/entry form rather than as a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
