/*
 * Holds the web view and header binding of the activity_favorite_detail_html layout. The inflate
 * overloads create the view tree and hand its root to bind. bind finds fa_detail_web and then the
 * include view, wraps the latter in an IncludeHeaderBinding, and passes both to the private
 * constructor. If either lookup fails, bind throws a NullPointerException naming the missing id.
 */
package com.veltefen.xuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltefen.xuser.R;

public final class ActivityFavoriteDetailHtmlBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final WebView faDetailWeb;

  @NonNull
  public final IncludeHeaderBinding include;

  private ActivityFavoriteDetailHtmlBinding(@NonNull RelativeLayout rootView,
      @NonNull WebView faDetailWeb, @NonNull IncludeHeaderBinding include) {
    this.rootView = rootView;
    this.faDetailWeb = faDetailWeb;
    this.include = include;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFavoriteDetailHtmlBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFavoriteDetailHtmlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the layout's root rather than parent, so bind
    // receives the right view; the addView below does any attaching.
    View root = inflater.inflate(R.layout.activity_favorite_detail_html, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFavoriteDetailHtmlBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.fa_detail_web;
      WebView faDetailWeb = ViewBindings.findChildViewById(rootView, id);
      if (faDetailWeb == null) {
        break missingId;
      }

      id = R.id.include;
      View include = ViewBindings.findChildViewById(rootView, id);
      if (include == null) {
        break missingId;
      }
      IncludeHeaderBinding binding_include = IncludeHeaderBinding.bind(include);

      // Reached only after both lookups succeed; the cast throws ClassCastException if the root is
      // not a RelativeLayout.
      return new ActivityFavoriteDetailHtmlBinding((RelativeLayout) rootView, faDetailWeb,
          binding_include);
    }
    // id is whichever of the two lookups failed, for example R.id.fa_detail_web when the web view
    // is absent, turned into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
