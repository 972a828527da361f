/*
 * Binds the activity_web_view_all_screen layout. The root is a LinearLayout holding a download bar
 * (downLayout, download, fileSize), a full-screen FrameLayout, a ProgressBar, and a
 * com.tencent.smtt.sdk WebView inside a LinearLayout frame, with no header. inflate builds the
 * tree and passes its root to bind. bind looks up each child by ID in a fixed order and either
 * returns the full binding or throws with the resource name of the first ID it could not find.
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

public final class ActivityWebViewAllScreenBinding implements ViewBinding {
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

  @NonNull
  public final ProgressBar pbProgress;

  /**
   * The Tencent SDK WebView class, not the platform one; a layout declaring another class makes
   * bind throw ClassCastException.
   */
  @NonNull
  public final WebView webview;

  /**
   * A LinearLayout in this layout, so webview_frame must be declared with that class.
   */
  @NonNull
  public final LinearLayout webviewFrame;

  private ActivityWebViewAllScreenBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout downLayout, @NonNull TextView download, @NonNull TextView fileSize,
      @NonNull FrameLayout fullscreenFrame, @NonNull ProgressBar pbProgress,
      @NonNull WebView webview, @NonNull LinearLayout webviewFrame) {
    this.rootView = rootView;
    this.downLayout = downLayout;
    this.download = download;
    this.fileSize = fileSize;
    this.fullscreenFrame = fullscreenFrame;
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
  public static ActivityWebViewAllScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWebViewAllScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the layout's own root because attachToRoot is false; attaching, when asked, is done
    // separately and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_web_view_all_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWebViewAllScreenBinding bind(@NonNull View rootView) {
    // Keeps the ID of the current lookup so the exception can name it after a break.
    int id;
    // A failed lookup breaks past the return to the throw. If download is missing, for example,
    // fileSize and every later view are skipped and the message names download.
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

      // Casting the root throws ClassCastException unless bind received a LinearLayout.
      return new ActivityWebViewAllScreenBinding((LinearLayout) rootView, downLayout, download,
          fileSize, fullscreenFrame, pbProgress, webview, webviewFrame);
    }
    // Resolves the failing ID to its package:type/entry name so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
