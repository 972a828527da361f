/*
 * Wraps the inflated activity_main_tab layout and gives callers typed references to its 41 named
 * child views plus the root FrameLayout. Either inflate overload builds the view tree and passes
 * it to bind. bind resolves every child by ID in a fixed order and only constructs the binding
 * once all of them are found. A missing view stops construction with a NullPointerException that
 * names the resource, so a caller never gets a partly filled binding. All fields are final and set
 * once in the private constructor, so the references stay tied to the one tree that was bound.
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
import android.widget.TabWidget;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.shape.view.ShapeTextView;
import com.hjq.shape.view.ShapeView;
import com.veltefen.xuser.R;
import com.veltefen.xuser.widget.MyFragmentTabHost;
import com.veltefen.xuser.widget.NoScrollViewPager;
import com.daltenex.widgets.roundedimageview.RoundedImageView;

public final class ActivityMainTabBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView addData;

  @NonNull
  public final LinearLayout adview;

  @NonNull
  public final RoundedImageView avatar;

  @NonNull
  public final ImageView cancel;

  @NonNull
  public final ConstraintLayout clCircleAdd;

  @NonNull
  public final ImageView delBtn;

  @NonNull
  public final TextView deptName;

  @NonNull
  public final LinearLayout doctorOnlineView;

  @NonNull
  public final TextView hospitalName;

  @NonNull
  public final ImageView ivAddCircle;

  @NonNull
  public final ImageView ivCircleMsg;

  @NonNull
  public final ImageView ivRightTab;

  @NonNull
  public final LinearLayout llHomeTab;

  @NonNull
  public final LinearLayout llNewTab;

  @NonNull
  public final WebView msgWebview;

  @NonNull
  public final TextView name;

  @NonNull
  public final RelativeLayout rlCircle;

  @NonNull
  public final RelativeLayout rlGroupFile;

  @NonNull
  public final RelativeLayout rlHome;

  @NonNull
  public final RelativeLayout rlIm;

  @NonNull
  public final RelativeLayout rlMineSystem;

  @NonNull
  public final RelativeLayout rlMy;

  @NonNull
  public final ShapeView svCircleIndicator;

  @NonNull
  public final ShapeView svHomeIndicator;

  @NonNull
  public final ShapeView svImIndicator;

  @NonNull
  public final ShapeTextView svImNum;

  @NonNull
  public final ShapeView svMyIndicator;

  @NonNull
  public final ImageView sysDelBtn;

  @NonNull
  public final LinearLayout sysMsgView;

  @NonNull
  public final WebView sysWebview;

  @NonNull
  public final FrameLayout tabcontent;

  @NonNull
  public final MyFragmentTabHost tabhost;

  @NonNull
  public final TabWidget tabs;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView tvCircle;

  @NonNull
  public final TextView tvHome;

  @NonNull
  public final TextView tvIm;

  @NonNull
  public final TextView tvMy;

  /**
   * Declared as NoScrollViewPager, so the view under view_pager in this layout must be that class;
   * a view of another class there fails the cast in bind.
   */
  @NonNull
  public final NoScrollViewPager viewPager;

  @NonNull
  public final WebView webview;

  @NonNull
  public final TextView zixunTxt;

  /**
   * Only bind calls this, after every lookup has succeeded, so each field gets a non-null view
   * from the same tree as rootView. The parameter order must match the argument list in bind's
   * return exactly: many parameters share a type, so a swap would still compile and silently bind
   * the wrong view.
   */
  private ActivityMainTabBinding(@NonNull FrameLayout rootView, @NonNull ImageView addData,
      @NonNull LinearLayout adview, @NonNull RoundedImageView avatar, @NonNull ImageView cancel,
      @NonNull ConstraintLayout clCircleAdd, @NonNull ImageView delBtn, @NonNull TextView deptName,
      @NonNull LinearLayout doctorOnlineView, @NonNull TextView hospitalName,
      @NonNull ImageView ivAddCircle, @NonNull ImageView ivCircleMsg, @NonNull ImageView ivRightTab,
      @NonNull LinearLayout llHomeTab, @NonNull LinearLayout llNewTab, @NonNull WebView msgWebview,
      @NonNull TextView name, @NonNull RelativeLayout rlCircle, @NonNull RelativeLayout rlGroupFile,
      @NonNull RelativeLayout rlHome, @NonNull RelativeLayout rlIm,
      @NonNull RelativeLayout rlMineSystem, @NonNull RelativeLayout rlMy,
      @NonNull ShapeView svCircleIndicator, @NonNull ShapeView svHomeIndicator,
      @NonNull ShapeView svImIndicator, @NonNull ShapeTextView svImNum,
      @NonNull ShapeView svMyIndicator, @NonNull ImageView sysDelBtn,
      @NonNull LinearLayout sysMsgView, @NonNull WebView sysWebview, @NonNull FrameLayout tabcontent,
      @NonNull MyFragmentTabHost tabhost, @NonNull TabWidget tabs, @NonNull TextView title,
      @NonNull TextView tvCircle, @NonNull TextView tvHome, @NonNull TextView tvIm,
      @NonNull TextView tvMy, @NonNull NoScrollViewPager viewPager, @NonNull WebView webview,
      @NonNull TextView zixunTxt) {
    this.rootView = rootView;
    this.addData = addData;
    this.adview = adview;
    this.avatar = avatar;
    this.cancel = cancel;
    this.clCircleAdd = clCircleAdd;
    this.delBtn = delBtn;
    this.deptName = deptName;
    this.doctorOnlineView = doctorOnlineView;
    this.hospitalName = hospitalName;
    this.ivAddCircle = ivAddCircle;
    this.ivCircleMsg = ivCircleMsg;
    this.ivRightTab = ivRightTab;
    this.llHomeTab = llHomeTab;
    this.llNewTab = llNewTab;
    this.msgWebview = msgWebview;
    this.name = name;
    this.rlCircle = rlCircle;
    this.rlGroupFile = rlGroupFile;
    this.rlHome = rlHome;
    this.rlIm = rlIm;
    this.rlMineSystem = rlMineSystem;
    this.rlMy = rlMy;
    this.svCircleIndicator = svCircleIndicator;
    this.svHomeIndicator = svHomeIndicator;
    this.svImIndicator = svImIndicator;
    this.svImNum = svImNum;
    this.svMyIndicator = svMyIndicator;
    this.sysDelBtn = sysDelBtn;
    this.sysMsgView = sysMsgView;
    this.sysWebview = sysWebview;
    this.tabcontent = tabcontent;
    this.tabhost = tabhost;
    this.tabs = tabs;
    this.title = title;
    this.tvCircle = tvCircle;
    this.tvHome = tvHome;
    this.tvIm = tvIm;
    this.tvMy = tvMy;
    this.viewPager = viewPager;
    this.webview = webview;
    this.zixunTxt = zixunTxt;
  }

  /**
   * Returns the FrameLayout given to bind, which is the view a caller attaches to a window or
   * container.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * With a null parent, the root's layout params are not built from any container, and the false
   * flag keeps the three-argument form from calling addView on null.
   */
  @NonNull
  public static ActivityMainTabBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When a parent is given, the inflater uses it only to turn the root's layout attributes into
   * matching layout params. Attaching is done separately with addView so that the inflated root,
   * not the parent, is what reaches bind and its FrameLayout cast.
   */
  @NonNull
  public static ActivityMainTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_main_tab, parent, false);
    // addView is called on parent directly, so passing true with a null parent ends in a
    // NullPointerException; a parent is required whenever attaching.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainTabBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first, so the first missing view can be reported.
    int id;
    // Any failed lookup breaks out of this labeled block, skipping the return, and control falls
    // to the error path below with id still holding the ID that was not found. For example, if
    // add_data and adview are found but avatar is not, id holds the avatar ID when the block is
    // left, the message names that resource, and the lookups after it are never tried.
    missingId: {
      id = R.id.add_data;
      // findChildViewById searches the children of rootView, not rootView itself. Its result is
      // cast to the declared type on assignment, so a view with the right ID but an unrelated
      // class throws ClassCastException here rather than being reported as missing.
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

      id = R.id.cl_circle_add;
      ConstraintLayout clCircleAdd = ViewBindings.findChildViewById(rootView, id);
      if (clCircleAdd == null) {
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

      id = R.id.hospitalName;
      TextView hospitalName = ViewBindings.findChildViewById(rootView, id);
      if (hospitalName == null) {
        break missingId;
      }

      id = R.id.iv_add_circle;
      ImageView ivAddCircle = ViewBindings.findChildViewById(rootView, id);
      if (ivAddCircle == null) {
        break missingId;
      }

      id = R.id.iv_circle_msg;
      ImageView ivCircleMsg = ViewBindings.findChildViewById(rootView, id);
      if (ivCircleMsg == null) {
        break missingId;
      }

      id = R.id.iv_right_tab;
      ImageView ivRightTab = ViewBindings.findChildViewById(rootView, id);
      if (ivRightTab == null) {
        break missingId;
      }

      id = R.id.ll_home_tab;
      LinearLayout llHomeTab = ViewBindings.findChildViewById(rootView, id);
      if (llHomeTab == null) {
        break missingId;
      }

      id = R.id.ll_new_tab;
      LinearLayout llNewTab = ViewBindings.findChildViewById(rootView, id);
      if (llNewTab == null) {
        break missingId;
      }

      id = R.id.msg_webview;
      WebView msgWebview = ViewBindings.findChildViewById(rootView, id);
      if (msgWebview == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.rl_circle;
      RelativeLayout rlCircle = ViewBindings.findChildViewById(rootView, id);
      if (rlCircle == null) {
        break missingId;
      }

      id = R.id.rl_group_file;
      RelativeLayout rlGroupFile = ViewBindings.findChildViewById(rootView, id);
      if (rlGroupFile == null) {
        break missingId;
      }

      id = R.id.rl_home;
      RelativeLayout rlHome = ViewBindings.findChildViewById(rootView, id);
      if (rlHome == null) {
        break missingId;
      }

      id = R.id.rl_im;
      RelativeLayout rlIm = ViewBindings.findChildViewById(rootView, id);
      if (rlIm == null) {
        break missingId;
      }

      id = R.id.rl_mine_system;
      RelativeLayout rlMineSystem = ViewBindings.findChildViewById(rootView, id);
      if (rlMineSystem == null) {
        break missingId;
      }

      id = R.id.rl_my;
      RelativeLayout rlMy = ViewBindings.findChildViewById(rootView, id);
      if (rlMy == null) {
        break missingId;
      }

      id = R.id.sv_circle_indicator;
      ShapeView svCircleIndicator = ViewBindings.findChildViewById(rootView, id);
      if (svCircleIndicator == null) {
        break missingId;
      }

      id = R.id.sv_home_indicator;
      ShapeView svHomeIndicator = ViewBindings.findChildViewById(rootView, id);
      if (svHomeIndicator == null) {
        break missingId;
      }

      id = R.id.sv_im_indicator;
      ShapeView svImIndicator = ViewBindings.findChildViewById(rootView, id);
      if (svImIndicator == null) {
        break missingId;
      }

      id = R.id.sv_im_num;
      ShapeTextView svImNum = ViewBindings.findChildViewById(rootView, id);
      if (svImNum == null) {
        break missingId;
      }

      id = R.id.sv_my_indicator;
      ShapeView svMyIndicator = ViewBindings.findChildViewById(rootView, id);
      if (svMyIndicator == null) {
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

      // tabcontent, tabhost and tabs are looked up by platform-defined IDs rather than app IDs.
      // The layout therefore has to declare them as @android:id/tabcontent, @android:id/tabhost
      // and @android:id/tabs, or bind stops at the first of them.
      id = android.R.id.tabcontent;
      FrameLayout tabcontent = ViewBindings.findChildViewById(rootView, id);
      if (tabcontent == null) {
        break missingId;
      }

      id = android.R.id.tabhost;
      MyFragmentTabHost tabhost = ViewBindings.findChildViewById(rootView, id);
      if (tabhost == null) {
        break missingId;
      }

      id = android.R.id.tabs;
      TabWidget tabs = ViewBindings.findChildViewById(rootView, id);
      if (tabs == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.tv_circle;
      TextView tvCircle = ViewBindings.findChildViewById(rootView, id);
      if (tvCircle == null) {
        break missingId;
      }

      id = R.id.tv_home;
      TextView tvHome = ViewBindings.findChildViewById(rootView, id);
      if (tvHome == null) {
        break missingId;
      }

      id = R.id.tv_im;
      TextView tvIm = ViewBindings.findChildViewById(rootView, id);
      if (tvIm == null) {
        break missingId;
      }

      id = R.id.tv_my;
      TextView tvMy = ViewBindings.findChildViewById(rootView, id);
      if (tvMy == null) {
        break missingId;
      }

      // The user layout's binding looks up the same view_pager ID as a plain ViewPager, so each
      // layout must place the class its own binding expects under that ID.
      id = R.id.view_pager;
      NoScrollViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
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

      // Reached only when every lookup above returned non-null. The cast makes the root's own
      // class a precondition: if the layout's top element is not a FrameLayout, this fails with
      // ClassCastException even though every child was found.
      return new ActivityMainTabBinding((FrameLayout) rootView, addData, adview, avatar, cancel,
          clCircleAdd, delBtn, deptName, doctorOnlineView, hospitalName, ivAddCircle, ivCircleMsg,
          ivRightTab, llHomeTab, llNewTab, msgWebview, name, rlCircle, rlGroupFile, rlHome, rlIm,
          rlMineSystem, rlMy, svCircleIndicator, svHomeIndicator, svImIndicator, svImNum,
          svMyIndicator, sysDelBtn, sysMsgView, sysWebview, tabcontent, tabhost, tabs, title,
          tvCircle, tvHome, tvIm, tvMy, viewPager, webview, zixunTxt);
    }
    // getResourceName gives the full name in package:type/entry form, for example android:id/tabs
    // for the platform IDs, which reads better in a crash log than the raw integer. It throws
    // Resources.NotFoundException if the ID is unknown to rootView's resources.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here instead of returning null keeps bind's @NonNull result true for every caller.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
