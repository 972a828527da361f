/*
 * Wraps the include_internal_test_debug_panels layout: a ScrollView root, one LinearLayout found
 * under ll_trace_buttons, and twelve TextViews found under their bt_trace IDs. Each inflate
 * overload inflates the layout and delegates to bind, and bind may also be used alone on a panel
 * that is already inflated. bind performs thirteen lookups in a fixed order, casts the root, and
 * builds the instance through the private constructor. One absent ID stops it with an exception,
 * so no instance is ever partly filled.
 */
package com.veltefen.xuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltefen.xuser.R;

public final class IncludeInternalTestDebugPanelsBinding implements ViewBinding {
  /**
   * Private and returned by getRoot. It is the same ScrollView that the public
   * internalTestDebugPanels field exposes.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView btTraceAll;

  @NonNull
  public final TextView btTraceAppInit;

  @NonNull
  public final TextView btTraceAppUsage;

  @NonNull
  public final TextView btTraceExportImXlog;

  @NonNull
  public final TextView btTraceHomePopupTest;

  @NonNull
  public final TextView btTraceImCall;

  @NonNull
  public final TextView btTraceLogin;

  @NonNull
  public final TextView btTraceNet;

  @NonNull
  public final TextView btTraceTask;

  @NonNull
  public final TextView btTraceToggle;

  @NonNull
  public final TextView btTraceUiApi;

  @NonNull
  public final TextView btTraceWeb;

  /**
   * Not looked up: bind assigns it by casting rootView, so it always equals getRoot.
   */
  @NonNull
  public final ScrollView internalTestDebugPanels;

  @NonNull
  public final LinearLayout llTraceButtons;

  private IncludeInternalTestDebugPanelsBinding(@NonNull ScrollView rootView,
      @NonNull TextView btTraceAll, @NonNull TextView btTraceAppInit,
      @NonNull TextView btTraceAppUsage, @NonNull TextView btTraceExportImXlog,
      @NonNull TextView btTraceHomePopupTest, @NonNull TextView btTraceImCall,
      @NonNull TextView btTraceLogin, @NonNull TextView btTraceNet, @NonNull TextView btTraceTask,
      @NonNull TextView btTraceToggle, @NonNull TextView btTraceUiApi, @NonNull TextView btTraceWeb,
      @NonNull ScrollView internalTestDebugPanels, @NonNull LinearLayout llTraceButtons) {
    this.rootView = rootView;
    this.btTraceAll = btTraceAll;
    this.btTraceAppInit = btTraceAppInit;
    this.btTraceAppUsage = btTraceAppUsage;
    this.btTraceExportImXlog = btTraceExportImXlog;
    this.btTraceHomePopupTest = btTraceHomePopupTest;
    this.btTraceImCall = btTraceImCall;
    this.btTraceLogin = btTraceLogin;
    this.btTraceNet = btTraceNet;
    this.btTraceTask = btTraceTask;
    this.btTraceToggle = btTraceToggle;
    this.btTraceUiApi = btTraceUiApi;
    this.btTraceWeb = btTraceWeb;
    this.internalTestDebugPanels = internalTestDebugPanels;
    this.llTraceButtons = llTraceButtons;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeInternalTestDebugPanelsBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attach, so the returned root has no container layout params until a
    // caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeInternalTestDebugPanelsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root here, even when asked. The parent only shapes the
    // layout params, and the conditional add below does the attaching. That add needs a non-null
    // parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.include_internal_test_debug_panels, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeInternalTestDebugPanelsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Every lookup sets id before searching. A null result breaks to the code after this block,
    // where id still names the view that was not found.
    missingId: {
      id = R.id.bt_trace_all;
      TextView btTraceAll = ViewBindings.findChildViewById(rootView, id);
      if (btTraceAll == null) {
        break missingId;
      }

      id = R.id.bt_trace_app_init;
      TextView btTraceAppInit = ViewBindings.findChildViewById(rootView, id);
      if (btTraceAppInit == null) {
        break missingId;
      }

      id = R.id.bt_trace_app_usage;
      TextView btTraceAppUsage = ViewBindings.findChildViewById(rootView, id);
      if (btTraceAppUsage == null) {
        break missingId;
      }

      id = R.id.bt_trace_export_im_xlog;
      TextView btTraceExportImXlog = ViewBindings.findChildViewById(rootView, id);
      if (btTraceExportImXlog == null) {
        break missingId;
      }

      id = R.id.bt_trace_home_popup_test;
      TextView btTraceHomePopupTest = ViewBindings.findChildViewById(rootView, id);
      if (btTraceHomePopupTest == null) {
        break missingId;
      }

      id = R.id.bt_trace_im_call;
      TextView btTraceImCall = ViewBindings.findChildViewById(rootView, id);
      if (btTraceImCall == null) {
        break missingId;
      }

      id = R.id.bt_trace_login;
      TextView btTraceLogin = ViewBindings.findChildViewById(rootView, id);
      if (btTraceLogin == null) {
        break missingId;
      }

      id = R.id.bt_trace_net;
      TextView btTraceNet = ViewBindings.findChildViewById(rootView, id);
      if (btTraceNet == null) {
        break missingId;
      }

      id = R.id.bt_trace_task;
      TextView btTraceTask = ViewBindings.findChildViewById(rootView, id);
      if (btTraceTask == null) {
        break missingId;
      }

      id = R.id.bt_trace_toggle;
      TextView btTraceToggle = ViewBindings.findChildViewById(rootView, id);
      if (btTraceToggle == null) {
        break missingId;
      }

      id = R.id.bt_trace_ui_api;
      TextView btTraceUiApi = ViewBindings.findChildViewById(rootView, id);
      if (btTraceUiApi == null) {
        break missingId;
      }

      id = R.id.bt_trace_web;
      TextView btTraceWeb = ViewBindings.findChildViewById(rootView, id);
      if (btTraceWeb == null) {
        break missingId;
      }

      // findChildViewById does not match rootView itself, so the root is taken by cast. If the
      // layout root is not a ScrollView, a ClassCastException is thrown instead of the
      // missing-view exception.
      ScrollView internalTestDebugPanels = (ScrollView) rootView;

      // This lookup runs after the root cast. Order matters only for the report: when several IDs
      // are missing, the first one hit ends bind.
      id = R.id.ll_trace_buttons;
      LinearLayout llTraceButtons = ViewBindings.findChildViewById(rootView, id);
      if (llTraceButtons == null) {
        break missingId;
      }

      return new IncludeInternalTestDebugPanelsBinding((ScrollView) rootView, btTraceAll,
          btTraceAppInit, btTraceAppUsage, btTraceExportImXlog, btTraceHomePopupTest, btTraceImCall,
          btTraceLogin, btTraceNet, btTraceTask, btTraceToggle, btTraceUiApi, btTraceWeb,
          internalTestDebugPanels, llTraceButtons);
    }
    // getResourceName maps the failed int ID back to its package:id/name string, which is appended
    // to the message of the NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
