/*
 * Looks up the child views of the activity_setting layout once and keeps them as public final
 * fields, so callers reach each one without their own findViewById calls. Control runs from
 * inflate to bind to the private constructor. bind searches for thirty-four child ids in a fixed
 * order and stops at the first one that is absent. It then throws with that id's resource name
 * rather than return a partly filled binding. The included header is exposed as a nested
 * IncludeHeaderBinding, and the root must be a LinearLayout for the cast in bind to succeed.
 */
package com.veltefen.xuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltefen.xuser.R;

public final class ActivitySettingBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which narrows the ViewBinding return type to
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout aboutArea;

  @NonNull
  public final LinearLayout announceArea;

  @NonNull
  public final LinearLayout feedbackArea;

  @NonNull
  public final ImageView imageView4;

  /**
   * Holds a nested binding built from the view with id include_header, not that view itself.
   */
  @NonNull
  public final IncludeHeaderBinding includeHeader;

  @NonNull
  public final RelativeLayout itemChangePwd;

  @NonNull
  public final LinearLayout itemPowerkeeper;

  @NonNull
  public final ImageView ivLog;

  @NonNull
  public final ImageView ivWidgetAddArrow;

  @NonNull
  public final LinearLayout llAccount;

  @NonNull
  public final LinearLayout llBatteryOptimization;

  @NonNull
  public final LinearLayout llCameraPermission;

  @NonNull
  public final LinearLayout llClear;

  @NonNull
  public final LinearLayout llLogout;

  @NonNull
  public final LinearLayout llMicrophonePermission;

  @NonNull
  public final LinearLayout llNotificationRingtone;

  @NonNull
  public final LinearLayout llOverlayPermission;

  @NonNull
  public final LinearLayout llPrivacy;

  @NonNull
  public final LinearLayout llRole;

  @NonNull
  public final RelativeLayout rlAbout;

  /**
   * bind assigns the rl_push_set lookup to a LinearLayout local, so the element with that id has
   * to be a LinearLayout or bind fails with a ClassCastException.
   */
  @NonNull
  public final LinearLayout rlPushSet;

  @NonNull
  public final LinearLayout rlWidgetAdd;

  @NonNull
  public final TextView roleChange;

  /**
   * Typed CheckBox, so the role_check lookup in bind must find a CheckBox or the assignment throws
   * a ClassCastException.
   */
  @NonNull
  public final CheckBox roleCheck;

  @NonNull
  public final TextView textCheckUpdate;

  @NonNull
  public final TextView textView3;

  @NonNull
  public final TextView tvAgree;

  @NonNull
  public final TextView tvBatteryStatus;

  @NonNull
  public final TextView tvCameraStatus;

  @NonNull
  public final TextView tvMicrophoneStatus;

  @NonNull
  public final TextView tvNews;

  @NonNull
  public final TextView tvOverlayStatus;

  @NonNull
  public final TextView tvPushSetStatus;

  @NonNull
  public final TextView tvWidgetAddStatus;

  /**
   * Only bind calls this, and only after every lookup returned non-null, so each field refers to a
   * found view. The parameter order matches the argument list at the end of bind, and the two must
   * change together.
   */
  private ActivitySettingBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout aboutArea,
      @NonNull LinearLayout announceArea, @NonNull LinearLayout feedbackArea,
      @NonNull ImageView imageView4, @NonNull IncludeHeaderBinding includeHeader,
      @NonNull RelativeLayout itemChangePwd, @NonNull LinearLayout itemPowerkeeper,
      @NonNull ImageView ivLog, @NonNull ImageView ivWidgetAddArrow, @NonNull LinearLayout llAccount,
      @NonNull LinearLayout llBatteryOptimization, @NonNull LinearLayout llCameraPermission,
      @NonNull LinearLayout llClear, @NonNull LinearLayout llLogout,
      @NonNull LinearLayout llMicrophonePermission,
      @NonNull LinearLayout llNotificationRingtone,
      @NonNull LinearLayout llOverlayPermission, @NonNull LinearLayout llPrivacy,
      @NonNull LinearLayout llRole, @NonNull RelativeLayout rlAbout, @NonNull LinearLayout rlPushSet,
      @NonNull LinearLayout rlWidgetAdd, @NonNull TextView roleChange, @NonNull CheckBox roleCheck,
      @NonNull TextView textCheckUpdate, @NonNull TextView textView3, @NonNull TextView tvAgree,
      @NonNull TextView tvBatteryStatus, @NonNull TextView tvCameraStatus,
      @NonNull TextView tvMicrophoneStatus, @NonNull TextView tvNews, @NonNull TextView tvOverlayStatus,
      @NonNull TextView tvPushSetStatus, @NonNull TextView tvWidgetAddStatus) {
    this.rootView = rootView;
    this.aboutArea = aboutArea;
    this.announceArea = announceArea;
    this.feedbackArea = feedbackArea;
    this.imageView4 = imageView4;
    this.includeHeader = includeHeader;
    this.itemChangePwd = itemChangePwd;
    this.itemPowerkeeper = itemPowerkeeper;
    this.ivLog = ivLog;
    this.ivWidgetAddArrow = ivWidgetAddArrow;
    this.llAccount = llAccount;
    this.llBatteryOptimization = llBatteryOptimization;
    this.llCameraPermission = llCameraPermission;
    this.llClear = llClear;
    this.llLogout = llLogout;
    this.llMicrophonePermission = llMicrophonePermission;
    this.llNotificationRingtone = llNotificationRingtone;
    this.llOverlayPermission = llOverlayPermission;
    this.llPrivacy = llPrivacy;
    this.llRole = llRole;
    this.rlAbout = rlAbout;
    this.rlPushSet = rlPushSet;
    this.rlWidgetAdd = rlWidgetAdd;
    this.roleChange = roleChange;
    this.roleCheck = roleCheck;
    this.textCheckUpdate = textCheckUpdate;
    this.textView3 = textView3;
    this.tvAgree = tvAgree;
    this.tvBatteryStatus = tvBatteryStatus;
    this.tvCameraStatus = tvCameraStatus;
    this.tvMicrophoneStatus = tvMicrophoneStatus;
    this.tvNews = tvNews;
    this.tvOverlayStatus = tvOverlayStatus;
    this.tvPushSetStatus = tvPushSetStatus;
    this.tvWidgetAddStatus = tvWidgetAddStatus;
  }

  /**
   * Returns the same view that bind received, already cast to LinearLayout.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root's layout_ attributes are not turned into layout params until some
   * container adds the view.
   */
  @NonNull
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false.
   */
  @NonNull
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is passed as false so that inflate returns the inflated root; with true it would
    // return parent, and bind would then cast and search the wrong view.
    View root = inflater.inflate(R.layout.activity_setting, parent, false);
    if (attachToParent) {
      // The view is added after inflation so bind still gets the layout root. If attachToParent is
      // true and parent is null, this throws a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view whose hierarchy matches activity_setting, for example one that was already
   * inflated, so it binds without inflating again.
   */
  @NonNull
  public static ActivitySettingBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error below.
    int id;
    // Lookups run in the same order as the fields. Because bind stops at the first missing id, the
    // error names only one id even when several are absent.
    missingId: {
      id = R.id.aboutArea;
      // findChildViewById searches rootView's children and returns the match typed as the declared
      // local. A view with this id but another class fails with a ClassCastException, while a null
      // result means the id is absent.
      LinearLayout aboutArea = ViewBindings.findChildViewById(rootView, id);
      if (aboutArea == null) {
        break missingId;
      }

      id = R.id.announceArea;
      LinearLayout announceArea = ViewBindings.findChildViewById(rootView, id);
      if (announceArea == null) {
        break missingId;
      }

      id = R.id.feedbackArea;
      LinearLayout feedbackArea = ViewBindings.findChildViewById(rootView, id);
      if (feedbackArea == null) {
        break missingId;
      }

      id = R.id.imageView4;
      ImageView imageView4 = ViewBindings.findChildViewById(rootView, id);
      if (imageView4 == null) {
        break missingId;
      }

      // The include is fetched as a plain View because the field stores its binding, not its
      // class.
      id = R.id.include_header;
      View includeHeader = ViewBindings.findChildViewById(rootView, id);
      if (includeHeader == null) {
        break missingId;
      }
      // This bind runs before the remaining lookups, so anything it throws surfaces ahead of a
      // missing id later in this list.
      IncludeHeaderBinding binding_includeHeader = IncludeHeaderBinding.bind(includeHeader);

      id = R.id.itemChangePwd;
      RelativeLayout itemChangePwd = ViewBindings.findChildViewById(rootView, id);
      if (itemChangePwd == null) {
        break missingId;
      }

      id = R.id.item_powerkeeper;
      LinearLayout itemPowerkeeper = ViewBindings.findChildViewById(rootView, id);
      if (itemPowerkeeper == null) {
        break missingId;
      }

      id = R.id.iv_log;
      ImageView ivLog = ViewBindings.findChildViewById(rootView, id);
      if (ivLog == null) {
        break missingId;
      }

      id = R.id.iv_widget_add_arrow;
      ImageView ivWidgetAddArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivWidgetAddArrow == null) {
        break missingId;
      }

      id = R.id.ll_account;
      LinearLayout llAccount = ViewBindings.findChildViewById(rootView, id);
      if (llAccount == null) {
        break missingId;
      }

      id = R.id.ll_battery_optimization;
      LinearLayout llBatteryOptimization = ViewBindings.findChildViewById(rootView, id);
      if (llBatteryOptimization == null) {
        break missingId;
      }

      id = R.id.ll_camera_permission;
      LinearLayout llCameraPermission = ViewBindings.findChildViewById(rootView, id);
      if (llCameraPermission == null) {
        break missingId;
      }

      id = R.id.ll_clear;
      LinearLayout llClear = ViewBindings.findChildViewById(rootView, id);
      if (llClear == null) {
        break missingId;
      }

      id = R.id.ll_logout;
      LinearLayout llLogout = ViewBindings.findChildViewById(rootView, id);
      if (llLogout == null) {
        break missingId;
      }

      id = R.id.ll_microphone_permission;
      LinearLayout llMicrophonePermission = ViewBindings.findChildViewById(rootView, id);
      if (llMicrophonePermission == null) {
        break missingId;
      }

      id = R.id.ll_notification_ringtone;
      LinearLayout llNotificationRingtone = ViewBindings.findChildViewById(rootView, id);
      if (llNotificationRingtone == null) {
        break missingId;
      }

      id = R.id.ll_overlay_permission;
      LinearLayout llOverlayPermission = ViewBindings.findChildViewById(rootView, id);
      if (llOverlayPermission == null) {
        break missingId;
      }

      id = R.id.ll_privacy;
      LinearLayout llPrivacy = ViewBindings.findChildViewById(rootView, id);
      if (llPrivacy == null) {
        break missingId;
      }

      id = R.id.ll_role;
      LinearLayout llRole = ViewBindings.findChildViewById(rootView, id);
      if (llRole == null) {
        break missingId;
      }

      id = R.id.rl_about;
      RelativeLayout rlAbout = ViewBindings.findChildViewById(rootView, id);
      if (rlAbout == null) {
        break missingId;
      }

      id = R.id.rl_push_set;
      LinearLayout rlPushSet = ViewBindings.findChildViewById(rootView, id);
      if (rlPushSet == null) {
        break missingId;
      }

      id = R.id.rl_widget_add;
      LinearLayout rlWidgetAdd = ViewBindings.findChildViewById(rootView, id);
      if (rlWidgetAdd == null) {
        break missingId;
      }

      id = R.id.role_change;
      TextView roleChange = ViewBindings.findChildViewById(rootView, id);
      if (roleChange == null) {
        break missingId;
      }

      id = R.id.role_check;
      CheckBox roleCheck = ViewBindings.findChildViewById(rootView, id);
      if (roleCheck == null) {
        break missingId;
      }

      id = R.id.textCheckUpdate;
      TextView textCheckUpdate = ViewBindings.findChildViewById(rootView, id);
      if (textCheckUpdate == null) {
        break missingId;
      }

      id = R.id.textView3;
      TextView textView3 = ViewBindings.findChildViewById(rootView, id);
      if (textView3 == null) {
        break missingId;
      }

      id = R.id.tv_agree;
      TextView tvAgree = ViewBindings.findChildViewById(rootView, id);
      if (tvAgree == null) {
        break missingId;
      }

      id = R.id.tv_battery_status;
      TextView tvBatteryStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvBatteryStatus == null) {
        break missingId;
      }

      id = R.id.tv_camera_status;
      TextView tvCameraStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvCameraStatus == null) {
        break missingId;
      }

      id = R.id.tv_microphone_status;
      TextView tvMicrophoneStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvMicrophoneStatus == null) {
        break missingId;
      }

      id = R.id.tv_news;
      TextView tvNews = ViewBindings.findChildViewById(rootView, id);
      if (tvNews == null) {
        break missingId;
      }

      id = R.id.tv_overlay_status;
      TextView tvOverlayStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvOverlayStatus == null) {
        break missingId;
      }

      id = R.id.tv_push_set_status;
      TextView tvPushSetStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvPushSetStatus == null) {
        break missingId;
      }

      id = R.id.tv_widget_add_status;
      TextView tvWidgetAddStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvWidgetAddStatus == null) {
        break missingId;
      }

      // This line is reached only when all thirty-four lookups succeeded. A root of another class
      // still throws a ClassCastException here, even though every child was found.
      return new ActivitySettingBinding((LinearLayout) rootView, aboutArea, announceArea,
          feedbackArea, imageView4, binding_includeHeader, itemChangePwd, itemPowerkeeper, ivLog,
          ivWidgetAddArrow, llAccount, llBatteryOptimization, llCameraPermission, llClear, llLogout,
          llMicrophonePermission, llNotificationRingtone, llOverlayPermission, llPrivacy, llRole,
          rlAbout, rlPushSet, rlWidgetAdd, roleChange, roleCheck, textCheckUpdate, textView3,
          tvAgree, tvBatteryStatus, tvCameraStatus, tvMicrophoneStatus, tvNews, tvOverlayStatus,
          tvPushSetStatus, tvWidgetAddStatus);
    }
    // id still holds the lookup that broke out, and getResourceName turns it into a
    // package:type/entry string. For example, a missing ll_clear yields a name ending in
    // id/ll_clear.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception carries the id name, so the failure points to the layout entry rather than to
    // a later null field access.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
