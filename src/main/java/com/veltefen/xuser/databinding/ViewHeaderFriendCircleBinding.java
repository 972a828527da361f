/*
 * Inflates or binds the friend circle header layout and keeps typed references to its root and ten
 * child views. inflate builds the tree and passes it to bind. bind looks up each child by id in a
 * fixed order. It then either builds the binding once through the private constructor or throws a
 * NullPointerException that names the first missing id.
 */
package com.veltefen.xuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public final class ViewHeaderFriendCircleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RoundedImageView circleAvatar;

  @NonNull
  public final ImageView circleBackground;

  @NonNull
  public final TextView circleDate;

  @NonNull
  public final TextView circleName;

  /**
   * Although circleToday is a container, circleTodayImg and circleTodayTxt are each looked up by
   * id from the root in bind, not through this field.
   */
  @NonNull
  public final RelativeLayout circleToday;

  @NonNull
  public final ImageView circleTodayImg;

  @NonNull
  public final TextView circleTodayTxt;

  @NonNull
  public final RoundedImageView unreadAvatar;

  @NonNull
  public final LinearLayout unreadBtn;

  @NonNull
  public final TextView unreadTip;

  /**
   * Takes all eleven views already resolved by bind; because it is private, each child field holds
   * a view that bind found.
   */
  private ViewHeaderFriendCircleBinding(@NonNull LinearLayout rootView,
      @NonNull RoundedImageView circleAvatar, @NonNull ImageView circleBackground,
      @NonNull TextView circleDate, @NonNull TextView circleName,
      @NonNull RelativeLayout circleToday, @NonNull ImageView circleTodayImg,
      @NonNull TextView circleTodayTxt, @NonNull RoundedImageView unreadAvatar,
      @NonNull LinearLayout unreadBtn, @NonNull TextView unreadTip) {
    this.rootView = rootView;
    this.circleAvatar = circleAvatar;
    this.circleBackground = circleBackground;
    this.circleDate = circleDate;
    this.circleName = circleName;
    this.circleToday = circleToday;
    this.circleTodayImg = circleTodayImg;
    this.circleTodayTxt = circleTodayTxt;
    this.unreadAvatar = unreadAvatar;
    this.unreadBtn = unreadBtn;
    this.unreadTip = unreadTip;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHeaderFriendCircleBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and attachToParent false, so the caller must add getRoot() to a
    // hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHeaderFriendCircleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_header_friend_circle, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHeaderFriendCircleBinding bind(@NonNull View rootView) {
    // id holds the first required view that is missing, for the error message.
    int id;
    missingId: {
      // Lookups run in the order written. For example, if circle_date and unreadTip were both
      // absent, the search stops at circle_date and the later ids are never looked up.
      id = R.id.circle_avatar;
      RoundedImageView circleAvatar = ViewBindings.findChildViewById(rootView, id);
      if (circleAvatar == null) {
        break missingId;
      }

      id = R.id.circle_background;
      ImageView circleBackground = ViewBindings.findChildViewById(rootView, id);
      if (circleBackground == null) {
        break missingId;
      }

      id = R.id.circle_date;
      TextView circleDate = ViewBindings.findChildViewById(rootView, id);
      if (circleDate == null) {
        break missingId;
      }

      id = R.id.circle_name;
      TextView circleName = ViewBindings.findChildViewById(rootView, id);
      if (circleName == null) {
        break missingId;
      }

      id = R.id.circle_today;
      RelativeLayout circleToday = ViewBindings.findChildViewById(rootView, id);
      if (circleToday == null) {
        break missingId;
      }

      id = R.id.circle_today_img;
      ImageView circleTodayImg = ViewBindings.findChildViewById(rootView, id);
      if (circleTodayImg == null) {
        break missingId;
      }

      id = R.id.circle_today_txt;
      TextView circleTodayTxt = ViewBindings.findChildViewById(rootView, id);
      if (circleTodayTxt == null) {
        break missingId;
      }

      id = R.id.unreadAvatar;
      RoundedImageView unreadAvatar = ViewBindings.findChildViewById(rootView, id);
      if (unreadAvatar == null) {
        break missingId;
      }

      id = R.id.unreadBtn;
      // The unreadBtn result is assigned to a LinearLayout, so the view with that id must be a
      // LinearLayout or a subclass, or the assignment throws ClassCastException.
      LinearLayout unreadBtn = ViewBindings.findChildViewById(rootView, id);
      if (unreadBtn == null) {
        break missingId;
      }

      id = R.id.unreadTip;
      TextView unreadTip = ViewBindings.findChildViewById(rootView, id);
      if (unreadTip == null) {
        break missingId;
      }

      // Reached only when all ten lookups succeeded; the root cast happens here, so a root that is
      // not a LinearLayout throws ClassCastException at this point.
      return new ViewHeaderFriendCircleBinding((LinearLayout) rootView, circleAvatar,
          circleBackground, circleDate, circleName, circleToday, circleTodayImg, circleTodayTxt,
          unreadAvatar, unreadBtn, unreadTip);
    }
    // Turns the integer id left by the failed step into its resource name, so the message names
    // the view rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
