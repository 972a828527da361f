/*
 * Binds the second main tab layout: a RelativeLayout root holding two WebViews, a
 * RoundedImageView, several ImageViews, TextViews and LinearLayouts, and a FrameLayout. inflate
 * builds the tree from R.layout.activity_main_tab_2 and passes its root to bind. bind looks up
 * sixteen children by id in a fixed order and stops at the first missing one, throwing with its
 * resource name. idDrawerLayout is not looked up: it is the root itself, so it and getRoot() are
 * the same object.
 */
package com.veltefen.xuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltefen.xuser.R;
import com.daltenex.widgets.roundedimageview.RoundedImageView;

public final class ActivityMainTab2Binding implements ViewBinding {
  /**
   * This is the same object as idDrawerLayout; both are set from the view handed to bind.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView addData;

  @NonNull
  public final LinearLayout adview;

  @NonNull
  public final RoundedImageView avatar;

  @NonNull
  public final ImageView cancel;

  @NonNull
  public final ImageView delBtn;

  @NonNull
  public final TextView deptName;

  @NonNull
  public final LinearLayout doctorOnlineView;

  @NonNull
  public final FrameLayout framelayout;

  @NonNull
  public final TextView hospitalName;

  /**
   * Not found by id but taken from the root by a cast in bind, so it cannot trigger the
   * missing-view error.
   */
  @NonNull
  public final RelativeLayout idDrawerLayout;

  @NonNull
  public final TextView name;

  @NonNull
  public final ImageView sysDelBtn;

  @NonNull
  public final LinearLayout sysMsgView;

  @NonNull
  public final WebView sysWebview;

  @NonNull
  public final TextView title;

  @NonNull
  public final WebView webview;

  @NonNull
  public final TextView zixunTxt;

  /**
   * Only bind calls this, after all sixteen lookups succeed, so every public field is non-null and
   * set once.
   */
  private ActivityMainTab2Binding(@NonNull RelativeLayout rootView, @NonNull ImageView addData,
      @NonNull LinearLayout adview, @NonNull RoundedImageView avatar, @NonNull ImageView cancel,
      @NonNull ImageView delBtn, @NonNull TextView deptName,
      @NonNull LinearLayout doctorOnlineView, @NonNull FrameLayout framelayout,
      @NonNull TextView hospitalName, @NonNull RelativeLayout idDrawerLayout,
      @NonNull TextView name, @NonNull ImageView sysDelBtn, @NonNull LinearLayout sysMsgView,
      @NonNull WebView sysWebview, @NonNull TextView title, @NonNull WebView webview,
      @NonNull TextView zixunTxt) {
    this.rootView = rootView;
    this.addData = addData;
    this.adview = adview;
    this.avatar = avatar;
    this.cancel = cancel;
    this.delBtn = delBtn;
    this.deptName = deptName;
    this.doctorOnlineView = doctorOnlineView;
    this.framelayout = framelayout;
    this.hospitalName = hospitalName;
    this.idDrawerLayout = idDrawerLayout;
    this.name = name;
    this.sysDelBtn = sysDelBtn;
    this.sysMsgView = sysMsgView;
    this.sysWebview = sysWebview;
    this.title = title;
    this.webview = webview;
    this.zixunTxt = zixunTxt;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and does not attach; the caller must add getRoot() to a window or
   * container.
   */
  @NonNull
  public static ActivityMainTab2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainTab2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the returned view is the layout root, not the parent. When
    // attaching is requested, addView does it before bind runs, and parent must then be non-null.
    View root = inflater.inflate(R.layout.activity_main_tab_2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainTab2Binding bind(@NonNull View rootView) {
    // Each lookup assigns id first, so on a break id names the view that was not found.
    int id;
    missingId: {
      // Lookups run top to bottom and the first null ends them. Later views are not checked, so
      // only one missing id is ever reported.
      id = R.id.add_data;
      ImageView addData = ViewBindings.findChildViewById(rootView, id);
      if (addData == null) {
        break missingId;
      }

      id = R.id.adview;
      LinearLayout adview = ViewBindings.findChildViewById(rootView, id);
      if (adview == null) {
        break missingId;
      }

      id = R.id.avatar;
      RoundedImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.cancel;
      ImageView cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.delBtn;
      ImageView delBtn = ViewBindings.findChildViewById(rootView, id);
      if (delBtn == null) {
        break missingId;
      }

      id = R.id.deptName;
      TextView deptName = ViewBindings.findChildViewById(rootView, id);
      if (deptName == null) {
        break missingId;
      }

      id = R.id.doctorOnlineView;
      LinearLayout doctorOnlineView = ViewBindings.findChildViewById(rootView, id);
      if (doctorOnlineView == null) {
        break missingId;
      }

      id = R.id.framelayout;
      FrameLayout framelayout = ViewBindings.findChildViewById(rootView, id);
      if (framelayout == null) {
        break missingId;
      }

      id = R.id.hospitalName;
      TextView hospitalName = ViewBindings.findChildViewById(rootView, id);
      if (hospitalName == null) {
        break missingId;
      }

      // This cast sits between the lookups, so a root that is not a RelativeLayout throws
      // ClassCastException only after the first nine children were found. id is left unchanged
      // because nothing is looked up here.
      RelativeLayout idDrawerLayout = (RelativeLayout) rootView;

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.sys_delBtn;
      ImageView sysDelBtn = ViewBindings.findChildViewById(rootView, id);
      if (sysDelBtn == null) {
        break missingId;
      }

      id = R.id.sys_msg_view;
      LinearLayout sysMsgView = ViewBindings.findChildViewById(rootView, id);
      if (sysMsgView == null) {
        break missingId;
      }

      id = R.id.sys_webview;
      WebView sysWebview = ViewBindings.findChildViewById(rootView, id);
      if (sysWebview == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.webview;
      WebView webview = ViewBindings.findChildViewById(rootView, id);
      if (webview == null) {
        break missingId;
      }

      id = R.id.zixunTxt;
      TextView zixunTxt = ViewBindings.findChildViewById(rootView, id);
      if (zixunTxt == null) {
        break missingId;
      }

      // rootView is cast to RelativeLayout again here, so the same view instance becomes both
      // rootView and idDrawerLayout.
      return new ActivityMainTab2Binding((RelativeLayout) rootView, addData, adview, avatar,
          cancel, delBtn, deptName, doctorOnlineView, framelayout, hospitalName, idDrawerLayout,
          name, sysDelBtn, sysMsgView, sysWebview, title, webview, zixunTxt);
    }
    // Example: if sys_webview is absent, the twelve earlier lookups succeed and id becomes
    // R.id.sys_webview. Its lookup returns null, and the exception message ends with that id's
    // resource name in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
