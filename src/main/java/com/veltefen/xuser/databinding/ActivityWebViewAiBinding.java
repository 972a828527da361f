/*
 * Binds the activity_web_view_ai layout to typed fields. The root is a LinearLayout holding a
 * download bar (downLayout, download, fileSize), a full-screen FrameLayout, an included header, a
 * ProgressBar, and a com.tencent.smtt.sdk WebView inside a RelativeLayout frame. inflate creates
 * the tree and passes its root to bind. bind resolves the views by ID in declaration order and
 * throws with the name of the first missing ID. The header is found as a plain View and wrapped in
 * its own IncludeHeaderBinding.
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

public final class ActivityWebViewAiBinding implements ViewBinding {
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
   * A nested binding rather than a View, so the included layout's views are reached through this
   * object's fields.
   */
  @NonNull
  public final IncludeHeaderBinding header;

  @NonNull
  public final ProgressBar pbProgress;

  /**
   * Typed as the Tencent SDK WebView, not android.webkit.WebView; the layout must declare this
   * same class or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final WebView webview;

  /**
   * A RelativeLayout here; the layout must use the same class for webview_frame.
   */
  @NonNull
  public final RelativeLayout webviewFrame;

  private ActivityWebViewAiBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout downLayout, @NonNull TextView download, @NonNull TextView fileSize,
      @NonNull FrameLayout fullscreenFrame, @NonNull IncludeHeaderBinding header,
      @NonNull ProgressBar pbProgress, @NonNull WebView webview,
      @NonNull RelativeLayout webviewFrame) {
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
  public static ActivityWebViewAiBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWebViewAiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return this layout's root, not parent, so bind receives the
    // right view. When attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.activity_web_view_ai, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWebViewAiBinding bind(@NonNull View rootView) {
    // Records the ID being looked up, so the throw after a break reports exactly which view was
    // missing.
    int id;
    // Any null lookup breaks to the throw below. If pb_progress is missing, for example, webview
    // and webview_frame are never looked up and the message names pb_progress.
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
      // Only the include's presence is checked here. IncludeHeaderBinding.bind then handles the
      // views inside it, so a missing header breaks out at this step while anything inside it is
      // left to that call.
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
      RelativeLayout webviewFrame = ViewBindings.findChildViewById(rootView, id);
      if (webviewFrame == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new ActivityWebViewAiBinding((LinearLayout) rootView, downLayout, download, fileSize,
          fullscreenFrame, headerBinding, pbProgress, webview, webviewFrame);
    }
    // Turns the integer ID into its package:type/entry resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
