/*
 * Binds the notification_custom layout to typed view fields. inflate builds the tree and can add
 * it to a parent, then calls bind. bind looks up the two images and two texts by id, stopping at
 * the first one missing, and builds the holder through the private constructor. notificationRoot
 * is the root view itself, which must be a RelativeLayout. CustomNotificationHelper fills the same
 * ids through RemoteViews rather than through this class.
 */
package com.lib.widgets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lib.widgets.R;

public final class NotificationCustomBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivNotificationBg;

  @NonNull
  public final ImageView ivNotificationNuo;

  @NonNull
  public final RelativeLayout notificationRoot;

  @NonNull
  public final TextView tvLockRecord;

  @NonNull
  public final TextView tvNotificationRemind;

  private NotificationCustomBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivNotificationBg, @NonNull ImageView ivNotificationNuo,
      @NonNull RelativeLayout notificationRoot, @NonNull TextView tvLockRecord,
      @NonNull TextView tvNotificationRemind) {
    this.rootView = rootView;
    this.ivNotificationBg = ivNotificationBg;
    this.ivNotificationNuo = ivNotificationNuo;
    this.notificationRoot = notificationRoot;
    this.tvLockRecord = tvLockRecord;
    this.tvNotificationRemind = tvNotificationRemind;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NotificationCustomBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root is neither attached nor given container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotificationCustomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here. When attachToParent is true the root is added by addView,
    // which requires a non-null parent.
    View root = inflater.inflate(R.layout.notification_custom, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotificationCustomBinding bind(@NonNull View rootView) {
    int id;
    // id is assigned before each lookup. After a break it still holds the id of the view that was
    // not found, which the error message below uses.
    missingId: {
      id = R.id.iv_notification_bg;
      ImageView ivNotificationBg = ViewBindings.findChildViewById(rootView, id);
      if (ivNotificationBg == null) {
        break missingId;
      }

      id = R.id.iv_notification_nuo;
      ImageView ivNotificationNuo = ViewBindings.findChildViewById(rootView, id);
      if (ivNotificationNuo == null) {
        break missingId;
      }

      // notificationRoot aliases the root instead of being a child lookup. A root of any other
      // type throws ClassCastException.
      RelativeLayout notificationRoot = (RelativeLayout) rootView;

      id = R.id.tv_lock_record;
      TextView tvLockRecord = ViewBindings.findChildViewById(rootView, id);
      if (tvLockRecord == null) {
        break missingId;
      }

      id = R.id.tv_notification_remind;
      TextView tvNotificationRemind = ViewBindings.findChildViewById(rootView, id);
      if (tvNotificationRemind == null) {
        break missingId;
      }

      return new NotificationCustomBinding((RelativeLayout) rootView, ivNotificationBg,
          ivNotificationNuo, notificationRoot, tvLockRecord, tvNotificationRemind);
    }
    // Resolves the failing id to its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
