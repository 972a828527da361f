/*
 * Binds the activity_web_view_over layout: a LinearLayout root exposed both through getRoot and as
 * layout_2, holding a com.tencent.smtt.sdk WebView found by the ID webview_2. inflate creates the
 * tree and bind wraps it, throwing with the resource name of webview_2 if that view is absent.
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

public final class ActivityWebViewOverBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout layout_2;

  @NonNull
  public final WebView webview2;

  private ActivityWebViewOverBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout layout_2, @NonNull WebView webview2) {
    this.rootView = rootView;
    this.layout_2 = layout_2;
    this.webview2 = webview2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWebViewOverBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWebViewOverBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns this layout's root instead of parent because attachToRoot is false; attaching with
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_web_view_over, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWebViewOverBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // ViewBindings.findChildViewById searches only the root's descendants, so the root's own
      // view is taken by casting; layout2 and getRoot() are the same object.
      LinearLayout layout2 = (LinearLayout) rootView;

      id = R.id.webview_2;
      // Must be the Tencent SDK WebView class in the layout, or this assignment throws
      // ClassCastException.
      WebView webview2 = ViewBindings.findChildViewById(rootView, id);
      if (webview2 == null) {
        break missingId;
      }

      return new ActivityWebViewOverBinding((LinearLayout) rootView, layout2, webview2);
    }
    // Only webview_2 is ever looked up, so this message can only name that ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
