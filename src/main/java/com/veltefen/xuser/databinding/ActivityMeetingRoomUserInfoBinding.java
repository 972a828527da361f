/*
 * Binds the activity_meeting_room_user_info layout: a LinearLayout root and twenty-eight
 * descendant views, among them a SwitchButton from the app's own widget package. The two inflate
 * overloads build the view tree and hand it to bind. bind resolves the twenty-eight ids one after
 * another and aborts on the first one it cannot find. Only after every lookup succeeds does it
 * pass all twenty-nine references to the private constructor. Every field is public and final, so
 * callers read the views straight off the binding, and the references stay fixed after bind.
 */
package com.veltefen.xuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltefen.xuser.R;
import com.veltefen.xuser.widget.SwitchButton;

public final class ActivityMeetingRoomUserInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView area;

  @NonNull
  public final ImageView avatar;

  @NonNull
  public final Button btnDel;

  @NonNull
  public final Button btnRemindLogin;

  @NonNull
  public final Button btnSendMsg;

  /**
   * This SwitchButton is the app's own widget class, not a platform one, so the view under the
   * check id must be that class.
   */
  @NonNull
  public final SwitchButton check;

  /**
   * The field is named faItemUserName, while the layout id it comes from is fa_item_userName.
   */
  @NonNull
  public final TextView faItemUserName;

  @NonNull
  public final TextView fobidStatus;

  /**
   * Comes from the head_sculpture_relativelayout id; it is typed RelativeLayout, unlike the other
   * container views here.
   */
  @NonNull
  public final RelativeLayout headSculptureRelativelayout;

  @NonNull
  public final TextView intro;

  @NonNull
  public final TextView jiankanghao;

  @NonNull
  public final LinearLayout jiankanghaolayout;

  @NonNull
  public final LinearLayout manageLayout;

  @NonNull
  public final LinearLayout nameArea;

  @NonNull
  public final TextView promocode;

  @NonNull
  public final TextView remark;

  @NonNull
  public final TextView roleID;

  @NonNull
  public final ImageView roleSign;

  @NonNull
  public final ImageView sexImg;

  /**
   * Fields from userInfoAddRemind to userInfoRemindLayout map to snake_case ids such as
   * user_info_add_remind and user_info_messageLayout, and error messages use those id spellings.
   */
  @NonNull
  public final LinearLayout userInfoAddRemind;

  @NonNull
  public final LinearLayout userInfoAddUserData;

  @NonNull
  public final ImageView userInfoImg1;

  @NonNull
  public final ImageView userInfoImg2;

  @NonNull
  public final ImageView userInfoImg3;

  @NonNull
  public final ImageView userInfoImg4;

  @NonNull
  public final LinearLayout userInfoMessageLayout;

  @NonNull
  public final TextView userInfoNotice;

  @NonNull
  public final LinearLayout userInfoRemindLayout;

  /**
   * The parameters run in the same order as the lookups in bind, so adding a view means inserting
   * it at the matching place in both.
   */
  private ActivityMeetingRoomUserInfoBinding(@NonNull LinearLayout rootView, @NonNull TextView area,
      @NonNull ImageView avatar, @NonNull Button btnDel, @NonNull Button btnRemindLogin,
      @NonNull Button btnSendMsg, @NonNull SwitchButton check, @NonNull TextView faItemUserName,
      @NonNull TextView fobidStatus, @NonNull RelativeLayout headSculptureRelativelayout,
      @NonNull TextView intro, @NonNull TextView jiankanghao,
      @NonNull LinearLayout jiankanghaolayout, @NonNull LinearLayout manageLayout,
      @NonNull LinearLayout nameArea, @NonNull TextView promocode, @NonNull TextView remark,
      @NonNull TextView roleID, @NonNull ImageView roleSign, @NonNull ImageView sexImg,
      @NonNull LinearLayout userInfoAddRemind, @NonNull LinearLayout userInfoAddUserData,
      @NonNull ImageView userInfoImg1, @NonNull ImageView userInfoImg2,
      @NonNull ImageView userInfoImg3, @NonNull ImageView userInfoImg4,
      @NonNull LinearLayout userInfoMessageLayout, @NonNull TextView userInfoNotice,
      @NonNull LinearLayout userInfoRemindLayout) {
    this.rootView = rootView;
    this.area = area;
    this.avatar = avatar;
    this.btnDel = btnDel;
    this.btnRemindLogin = btnRemindLogin;
    this.btnSendMsg = btnSendMsg;
    this.check = check;
    this.faItemUserName = faItemUserName;
    this.fobidStatus = fobidStatus;
    this.headSculptureRelativelayout = headSculptureRelativelayout;
    this.intro = intro;
    this.jiankanghao = jiankanghao;
    this.jiankanghaolayout = jiankanghaolayout;
    this.manageLayout = manageLayout;
    this.nameArea = nameArea;
    this.promocode = promocode;
    this.remark = remark;
    this.roleID = roleID;
    this.roleSign = roleSign;
    this.sexImg = sexImg;
    this.userInfoAddRemind = userInfoAddRemind;
    this.userInfoAddUserData = userInfoAddUserData;
    this.userInfoImg1 = userInfoImg1;
    this.userInfoImg2 = userInfoImg2;
    this.userInfoImg3 = userInfoImg3;
    this.userInfoImg4 = userInfoImg4;
    this.userInfoMessageLayout = userInfoMessageLayout;
    this.userInfoNotice = userInfoNotice;
    this.userInfoRemindLayout = userInfoRemindLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMeetingRoomUserInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no layout parameters from a container and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMeetingRoomUserInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is forced to false here so the parent, when given, only shapes the layout parameters;
    // the addView below does the attaching.
    View root = inflater.inflate(R.layout.activity_meeting_room_user_info, parent, false);
    // Calling addView directly needs a non-null parent whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMeetingRoomUserInfoBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Each lookup is a separate search below the root. The order only affects which id gets
    // reported. For example, if avatar and sexImg were both absent, id would hold R.id.avatar at
    // the first break, and only avatar would appear in the message.
    missingId: {
      id = R.id.area;
      TextView area = ViewBindings.findChildViewById(rootView, id);
      if (area == null) {
        break missingId;
      }

      id = R.id.avatar;
      ImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.btnDel;
      Button btnDel = ViewBindings.findChildViewById(rootView, id);
      if (btnDel == null) {
        break missingId;
      }

      id = R.id.btnRemindLogin;
      Button btnRemindLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnRemindLogin == null) {
        break missingId;
      }

      id = R.id.btnSendMsg;
      Button btnSendMsg = ViewBindings.findChildViewById(rootView, id);
      if (btnSendMsg == null) {
        break missingId;
      }

      id = R.id.check;
      // The generic lookup casts to SwitchButton on assignment, so a view of another class under
      // this id throws ClassCastException rather than the missing-view error.
      SwitchButton check = ViewBindings.findChildViewById(rootView, id);
      if (check == null) {
        break missingId;
      }

      // The id spelling fa_item_userName differs from the field name, so a failure message names
      // this id, not faItemUserName.
      id = R.id.fa_item_userName;
      TextView faItemUserName = ViewBindings.findChildViewById(rootView, id);
      if (faItemUserName == null) {
        break missingId;
      }

      id = R.id.fobidStatus;
      TextView fobidStatus = ViewBindings.findChildViewById(rootView, id);
      if (fobidStatus == null) {
        break missingId;
      }

      id = R.id.head_sculpture_relativelayout;
      RelativeLayout headSculptureRelativelayout = ViewBindings.findChildViewById(rootView, id);
      if (headSculptureRelativelayout == null) {
        break missingId;
      }

      id = R.id.intro;
      TextView intro = ViewBindings.findChildViewById(rootView, id);
      if (intro == null) {
        break missingId;
      }

      id = R.id.jiankanghao;
      TextView jiankanghao = ViewBindings.findChildViewById(rootView, id);
      if (jiankanghao == null) {
        break missingId;
      }

      id = R.id.jiankanghaolayout;
      LinearLayout jiankanghaolayout = ViewBindings.findChildViewById(rootView, id);
      if (jiankanghaolayout == null) {
        break missingId;
      }

      id = R.id.manageLayout;
      LinearLayout manageLayout = ViewBindings.findChildViewById(rootView, id);
      if (manageLayout == null) {
        break missingId;
      }

      id = R.id.nameArea;
      LinearLayout nameArea = ViewBindings.findChildViewById(rootView, id);
      if (nameArea == null) {
        break missingId;
      }

      id = R.id.promocode;
      TextView promocode = ViewBindings.findChildViewById(rootView, id);
      if (promocode == null) {
        break missingId;
      }

      id = R.id.remark;
      TextView remark = ViewBindings.findChildViewById(rootView, id);
      if (remark == null) {
        break missingId;
      }

      id = R.id.roleID;
      TextView roleID = ViewBindings.findChildViewById(rootView, id);
      if (roleID == null) {
        break missingId;
      }

      id = R.id.roleSign;
      ImageView roleSign = ViewBindings.findChildViewById(rootView, id);
      if (roleSign == null) {
        break missingId;
      }

      id = R.id.sexImg;
      ImageView sexImg = ViewBindings.findChildViewById(rootView, id);
      if (sexImg == null) {
        break missingId;
      }

      id = R.id.user_info_add_remind;
      LinearLayout userInfoAddRemind = ViewBindings.findChildViewById(rootView, id);
      if (userInfoAddRemind == null) {
        break missingId;
      }

      id = R.id.user_info_add_user_data;
      LinearLayout userInfoAddUserData = ViewBindings.findChildViewById(rootView, id);
      if (userInfoAddUserData == null) {
        break missingId;
      }

      id = R.id.user_info_img1;
      ImageView userInfoImg1 = ViewBindings.findChildViewById(rootView, id);
      if (userInfoImg1 == null) {
        break missingId;
      }

      id = R.id.user_info_img2;
      ImageView userInfoImg2 = ViewBindings.findChildViewById(rootView, id);
      if (userInfoImg2 == null) {
        break missingId;
      }

      id = R.id.user_info_img3;
      ImageView userInfoImg3 = ViewBindings.findChildViewById(rootView, id);
      if (userInfoImg3 == null) {
        break missingId;
      }

      id = R.id.user_info_img4;
      ImageView userInfoImg4 = ViewBindings.findChildViewById(rootView, id);
      if (userInfoImg4 == null) {
        break missingId;
      }

      id = R.id.user_info_messageLayout;
      LinearLayout userInfoMessageLayout = ViewBindings.findChildViewById(rootView, id);
      if (userInfoMessageLayout == null) {
        break missingId;
      }

      id = R.id.user_info_notice;
      TextView userInfoNotice = ViewBindings.findChildViewById(rootView, id);
      if (userInfoNotice == null) {
        break missingId;
      }

      id = R.id.user_info_remindLayout;
      LinearLayout userInfoRemindLayout = ViewBindings.findChildViewById(rootView, id);
      if (userInfoRemindLayout == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so a layout with a different top element fails here even
      // when all twenty-eight children were found.
      return new ActivityMeetingRoomUserInfoBinding((LinearLayout) rootView, area, avatar, btnDel,
          btnRemindLogin, btnSendMsg, check, faItemUserName, fobidStatus,
          headSculptureRelativelayout, intro, jiankanghao, jiankanghaolayout, manageLayout,
          nameArea, promocode, remark, roleID, roleSign, sexImg, userInfoAddRemind,
          userInfoAddUserData, userInfoImg1, userInfoImg2, userInfoImg3, userInfoImg4,
          userInfoMessageLayout, userInfoNotice, userInfoRemindLayout);
    }
    // getResourceName gives the id as a package:type/entry string, such as the
    // user_info_remindLayout entry if that lookup was the one that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
