/*
 * Wraps an inflated R.layout.notification_custom tree in an object exposing its image and text
 * views. inflate creates the tree and hands it to bind, which looks up four children by id and
 * throws naming the first absent one. The root view is also exposed as notificationRoot, so that
 * field and getRoot return the same object.
 */
package com.veltefen.xuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.veltefen.xuser.R;

public final class NotificationCustomBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivNotificationBg;

  @NonNull
  public final ImageView ivNotificationNuo;

  /**
   * Not found by lookup: bind fills it with the root view itself.
   */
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
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotificationCustomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params, and the optional attach happens in the next lines.
    View root = inflater.inflate(R.layout.notification_custom, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotificationCustomBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.iv_notification_bg;
      ImageView ivNotificationBg = rootView.findViewById(id);
      if (ivNotificationBg == null) {
        break missingId;
      }

      id = R.id.iv_notification_nuo;
      ImageView ivNotificationNuo = rootView.findViewById(id);
      if (ivNotificationNuo == null) {
        break missingId;
      }

      // No null check is needed because the root was passed in, but the cast throws
      // ClassCastException if the layout's root is not a RelativeLayout.
      RelativeLayout notificationRoot = (RelativeLayout) rootView;

      id = R.id.tv_lock_record;
      TextView tvLockRecord = rootView.findViewById(id);
      if (tvLockRecord == null) {
        break missingId;
      }

      id = R.id.tv_notification_remind;
      TextView tvNotificationRemind = rootView.findViewById(id);
      if (tvNotificationRemind == null) {
        break missingId;
      }

      // rootView and notificationRoot receive the same object here.
      return new NotificationCustomBinding((RelativeLayout) rootView, ivNotificationBg,
          ivNotificationNuo, notificationRoot, tvLockRecord, tvNotificationRemind);
    }
    // If tv_lock_record is absent, id still holds R.id.tv_lock_record, and the message ends in
    // id/tv_lock_record.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
