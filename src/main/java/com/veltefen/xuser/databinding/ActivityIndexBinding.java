/*
 * Binds the activity_index layout into typed fields: a RelativeLayout root holding a hint
 * TextView, a WebView and a second TextView. bind takes the root as container, then looks up the
 * three children by id in order and throws on the first one that is absent. Both inflate overloads
 * produce the root and delegate to bind.
 */
package com.veltefen.xuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltefen.xuser.R;

public final class ActivityIndexBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Not a separate child: bind fills it with the root view itself, so container and getRoot return
   * the same object.
   */
  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final TextView hint;

  @NonNull
  public final WebView indexWebview;

  @NonNull
  public final TextView tvNotShow;

  private ActivityIndexBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout container, @NonNull TextView hint, @NonNull WebView indexWebview,
      @NonNull TextView tvNotShow) {
    this.rootView = rootView;
    this.container = container;
    this.hint = hint;
    this.indexWebview = indexWebview;
    this.tvNotShow = tvNotShow;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityIndexBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityIndexBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflated root must be a RelativeLayout, because the casts in bind and the return type of
    // getRoot depend on it.
    View root = inflater.inflate(R.layout.activity_index, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityIndexBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id tracks the view currently being looked up, so breaking out of this block leaves it naming
    // the missing view. For example, a missing WebView leaves id as R.id.index_webview.
    missingId: {
      RelativeLayout container = (RelativeLayout) rootView;

      id = R.id.hint;
      TextView hint = ViewBindings.findChildViewById(rootView, id);
      if (hint == null) {
        break missingId;
      }

      id = R.id.index_webview;
      WebView indexWebview = ViewBindings.findChildViewById(rootView, id);
      if (indexWebview == null) {
        break missingId;
      }

      id = R.id.tv_not_show;
      TextView tvNotShow = ViewBindings.findChildViewById(rootView, id);
      if (tvNotShow == null) {
        break missingId;
      }

      return new ActivityIndexBinding((RelativeLayout) rootView, container, hint, indexWebview,
          tvNotShow);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
