/*
 * Binds the activity_webview_test layout. The root is a LinearLayout holding a title bar (a
 * RelativeLayout with a back ImageView and a title TextView), a ProgressBar and a platform
 * android.webkit.WebView. inflate builds the tree and passes its root to bind. bind looks up the
 * five children by ID in order and returns the binding, or throws with the resource name of the
 * first ID not found.
 */
package com.veltefen.xuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltefen.xuser.R;

public final class ActivityWebviewTestBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RelativeLayout title;

  @NonNull
  public final TextView tvTitle;

  /**
   * The platform android.webkit.WebView, unlike the Tencent SDK class in the other web view
   * bindings here; the layout must use this class or bind throws ClassCastException.
   */
  @NonNull
  public final WebView webview;

  private ActivityWebviewTestBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnBack,
      @NonNull ProgressBar progressBar, @NonNull RelativeLayout title, @NonNull TextView tvTitle,
      @NonNull WebView webview) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.progressBar = progressBar;
    this.title = title;
    this.tvTitle = tvTitle;
    this.webview = webview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWebviewTestBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWebviewTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the returned view is the layout's root, not parent; attachToParent
    // true requires parent to be non-null.
    View root = inflater.inflate(R.layout.activity_webview_test, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWebviewTestBinding bind(@NonNull View rootView) {
    // Holds the ID of the current lookup, so after a break the exception names the missing view.
    int id;
    // A null from any lookup breaks to the throw below. If title is missing, for example, tv_title
    // and webview are never looked up and the message names title.
    missingId: {
      id = R.id.btn_back;
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.title;
      RelativeLayout title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.webview;
      WebView webview = ViewBindings.findChildViewById(rootView, id);
      if (webview == null) {
        break missingId;
      }

      // The cast throws ClassCastException unless bind received a LinearLayout root.
      return new ActivityWebviewTestBinding((LinearLayout) rootView, btnBack, progressBar, title,
          tvTitle, webview);
    }
    // getResourceName gives the ID's full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
