/*
 * Binds the include_tab_list_load_state_overlay layout: a FrameLayout root holding two
 * LinearLayouts (tab_list_load_failure and tab_list_load_loading) and four TextViews. The inflate
 * overloads inflate the layout and hand the root to bind, and bind can also wrap a root that is
 * already inflated. bind makes six lookups in order, then casts the root for tabListLoadOverlay.
 * Any missing child ends with an exception that names it, so a returned instance always holds all
 * seven public views.
 */
package com.veltefen.xuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltefen.xuser.R;

public final class IncludeTabListLoadStateOverlayBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView btnTabListRefresh;

  @NonNull
  public final LinearLayout tabListLoadFailure;

  @NonNull
  public final TextView tabListLoadFailureHint;

  @NonNull
  public final TextView tabListLoadFailureTitle;

  @NonNull
  public final LinearLayout tabListLoadLoading;

  @NonNull
  public final TextView tabListLoadLoadingMessage;

  @NonNull
  public final FrameLayout tabListLoadOverlay;

  /**
   * Reached only from bind, once all six lookups have succeeded. rootView and tabListLoadOverlay
   * both receive the same FrameLayout.
   */
  private IncludeTabListLoadStateOverlayBinding(@NonNull FrameLayout rootView,
      @NonNull TextView btnTabListRefresh, @NonNull LinearLayout tabListLoadFailure,
      @NonNull TextView tabListLoadFailureHint, @NonNull TextView tabListLoadFailureTitle,
      @NonNull LinearLayout tabListLoadLoading, @NonNull TextView tabListLoadLoadingMessage,
      @NonNull FrameLayout tabListLoadOverlay) {
    this.rootView = rootView;
    this.btnTabListRefresh = btnTabListRefresh;
    this.tabListLoadFailure = tabListLoadFailure;
    this.tabListLoadFailureHint = tabListLoadFailureHint;
    this.tabListLoadFailureTitle = tabListLoadFailureTitle;
    this.tabListLoadLoading = tabListLoadLoading;
    this.tabListLoadLoadingMessage = tabListLoadLoadingMessage;
    this.tabListLoadOverlay = tabListLoadOverlay;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeTabListLoadStateOverlayBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the caller decides where the returned root
    // goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeTabListLoadStateOverlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never done by the inflater. With a parent, only its layout params are applied,
    // and the add below attaches the root when asked. attachToParent true with a null parent fails
    // at addView.
    View root = inflater.inflate(R.layout.include_tab_list_load_state_overlay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeTabListLoadStateOverlayBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each failed lookup breaks out of this block to the throw. id keeps the value assigned just
    // before the failing lookup, so the reported view is the first absent one in this order.
    missingId: {
      id = R.id.btn_tab_list_refresh;
      TextView btnTabListRefresh = ViewBindings.findChildViewById(rootView, id);
      if (btnTabListRefresh == null) {
        break missingId;
      }

      id = R.id.tab_list_load_failure;
      LinearLayout tabListLoadFailure = ViewBindings.findChildViewById(rootView, id);
      if (tabListLoadFailure == null) {
        break missingId;
      }

      id = R.id.tab_list_load_failure_hint;
      TextView tabListLoadFailureHint = ViewBindings.findChildViewById(rootView, id);
      if (tabListLoadFailureHint == null) {
        break missingId;
      }

      id = R.id.tab_list_load_failure_title;
      TextView tabListLoadFailureTitle = ViewBindings.findChildViewById(rootView, id);
      if (tabListLoadFailureTitle == null) {
        break missingId;
      }

      id = R.id.tab_list_load_loading;
      LinearLayout tabListLoadLoading = ViewBindings.findChildViewById(rootView, id);
      if (tabListLoadLoading == null) {
        break missingId;
      }

      id = R.id.tab_list_load_loading_message;
      TextView tabListLoadLoadingMessage = ViewBindings.findChildViewById(rootView, id);
      if (tabListLoadLoadingMessage == null) {
        break missingId;
      }

      // The root is not searched, because findChildViewById looks only at descendants. This cast
      // throws ClassCastException if the layout root is not a FrameLayout.
      FrameLayout tabListLoadOverlay = (FrameLayout) rootView;

      return new IncludeTabListLoadStateOverlayBinding((FrameLayout) rootView, btnTabListRefresh,
          tabListLoadFailure, tabListLoadFailureHint, tabListLoadFailureTitle, tabListLoadLoading,
          tabListLoadLoadingMessage, tabListLoadOverlay);
    }
    // Converts the failing int ID into its package:id/name form so the exception message names the
    // layout entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
