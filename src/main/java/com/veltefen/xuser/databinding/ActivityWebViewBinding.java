/*
 * Binds the activity_web_view layout. The root is a LinearLayout holding a download bar
 * (downLayout, download, fileSize), a full-screen FrameLayout, an included header, a ProgressBar,
 * and a com.tencent.smtt.sdk WebView inside a LinearLayout frame. inflate builds the tree and
 * passes its root to bind. bind resolves each view by ID in declaration order and throws with the
 * resource name of the first one missing. The header is found as a View and wrapped in an
 * IncludeHeaderBinding held as a nested binding.
 */
package com.veltefen.xuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltefen.xuser.R;
import com.tencent.smtt.sdk.WebView;

public final class ActivityWebViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout downLayout;

  @NonNull
  public final TextView download;

  @NonNull
  public final TextView fileSize;

  @NonNull
  public final FrameLayout fullscreenFrame;

  /**
   * Nested binding for the included header; its inner views are read through this object's own
   * fields.
   */
  @NonNull
  public final IncludeHeaderBinding header;

  @NonNull
  public final ProgressBar pbProgress;

  /**
   * The Tencent SDK WebView; the layout must declare the same class or the assignment in bind
   * throws ClassCastException.
   */
  @NonNull
  public final WebView webview;

  /**
   * Declared as LinearLayout, so webview_frame must be a LinearLayout in this layout.
   */
  @NonNull
  public final LinearLayout webviewFrame;

  private ActivityWebViewBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout downLayout, @NonNull TextView download, @NonNull TextView fileSize,
      @NonNull FrameLayout fullscreenFrame, @NonNull IncludeHeaderBinding header,
      @NonNull ProgressBar pbProgress, @NonNull WebView webview,
      @NonNull LinearLayout webviewFrame) {
    this.rootView = rootView;
    this.downLayout = downLayout;
    this.download = download;
    this.fileSize = fileSize;
    this.fullscreenFrame = fullscreenFrame;
    this.header = header;
    this.pbProgress = pbProgress;
    this.webview = webview;
    this.webviewFrame = webviewFrame;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWebViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWebViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, the call returns this layout's root rather than parent, which bind
    // needs. A non-null parent only supplies layout params, and attachToParent true requires
    // parent to be non-null.
    View root = inflater.inflate(R.layout.activity_web_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWebViewBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress, so a break leaves it naming the missing view.
    int id;
    // Each null result breaks straight to the throw. If fullscreen_frame is absent, for example,
    // header and the later views are not looked up and the message names fullscreen_frame.
    missingId: {
      id = R.id.downLayout;
      RelativeLayout downLayout = ViewBindings.findChildViewById(rootView, id);
      if (downLayout == null) {
        break missingId;
      }

      id = R.id.download;
      TextView download = ViewBindings.findChildViewById(rootView, id);
      if (download == null) {
        break missingId;
      }

      id = R.id.fileSize;
      TextView fileSize = ViewBindings.findChildViewById(rootView, id);
      if (fileSize == null) {
        break missingId;
      }

      id = R.id.fullscreen_frame;
      FrameLayout fullscreenFrame = ViewBindings.findChildViewById(rootView, id);
      if (fullscreenFrame == null) {
        break missingId;
      }

      id = R.id.header;
      // The include is located as a plain View first; IncludeHeaderBinding.bind then resolves its
      // children. A missing header stops here, while anything inside it is left to that call.
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      IncludeHeaderBinding headerBinding = IncludeHeaderBinding.bind(header);

      id = R.id.pb_progress;
      ProgressBar pbProgress = ViewBindings.findChildViewById(rootView, id);
      if (pbProgress == null) {
        break missingId;
      }

      id = R.id.webview;
      WebView webview = ViewBindings.findChildViewById(rootView, id);
      if (webview == null) {
        break missingId;
      }

      id = R.id.webview_frame;
      LinearLayout webviewFrame = ViewBindings.findChildViewById(rootView, id);
      if (webviewFrame == null) {
        break missingId;
      }

      // Throws ClassCastException if bind was handed a root that is not a LinearLayout.
      return new ActivityWebViewBinding((LinearLayout) rootView, downLayout, download, fileSize,
          fullscreenFrame, headerBinding, pbProgress, webview, webviewFrame);
    }
    // Converts the integer ID to its package:type/entry resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
