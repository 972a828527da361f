/*
 * Holds the twenty-seven child views of the activity_user_info layout, whose root is a
 * LinearLayout. inflate builds the tree, attaches it to a parent when asked and passes the root to
 * bind. bind looks up each id in a fixed sequence and stops at the first one not found by throwing
 * a NullPointerException that names it. Only when all lookups succeed does bind call the private
 * constructor, so callers receive either a complete set of non-null references or no instance at
 * all. Views are exposed as public final fields and the root through getRoot.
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

public final class ActivityUserInfoBinding implements ViewBinding {
  /**
   * The root passed to bind after a cast to LinearLayout, and what getRoot returns. A root of
   * another type makes that cast throw ClassCastException before any instance exists.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each public field below holds the view found under the id it is written from, with underscores
   * dropped and the next letter raised: fa_item_userName gives faItemUserName, and
   * user_info_messageLayout gives userInfoMessageLayout. Ids already in camel case, such as
   * btnComplaint or roleID, keep their spelling.
   */
  @NonNull
  public final TextView area;

  @NonNull
  public final ImageView avatar;

  @NonNull
  public final Button btnComplaint;

  @NonNull
  public final Button btnDel;

  @NonNull
  public final Button btnRemindLogin;

  @NonNull
  public final Button btnSendMsg;

  @NonNull
  public final TextView faItemUserName;

  /**
   * Typed RelativeLayout, unlike the other container fields, which are LinearLayout. bind's local
   * for this id has the same type, so a view of a different class under this id would throw
   * ClassCastException at that assignment rather than give null.
   */
  @NonNull
  public final RelativeLayout headSculptureRelativelayout;

  @NonNull
  public final TextView intro;

  /**
   * Two separate ids. bind checks jiankanghao before jiankanghaolayout, so when both are absent
   * only jiankanghao is reported.
   */
  @NonNull
  public final TextView jiankanghao;

  @NonNull
  public final LinearLayout jiankanghaolayout;

  @NonNull
  public final LinearLayout nameArea;

  @NonNull
  public final ImageView phoneCall;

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

  @NonNull
  public final LinearLayout userInfoAddRemind;

  @NonNull
  public final LinearLayout userInfoAddUserData;

  /**
   * Four image slots, userInfoImg1 to userInfoImg4, each bound to its own numbered id. All four
   * must exist in the layout, since bind treats none of them as optional.
   */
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
   * Reached only from bind's final statement, after all twenty-seven lookups passed, so the
   * argument order there must match this parameter list position by position. Several parameters
   * share a type, so a swap would compile yet wire the wrong view.
   */
  private ActivityUserInfoBinding(@NonNull LinearLayout rootView, @NonNull TextView area,
      @NonNull ImageView avatar, @NonNull Button btnComplaint, @NonNull Button btnDel,
      @NonNull Button btnRemindLogin, @NonNull Button btnSendMsg, @NonNull TextView faItemUserName,
      @NonNull RelativeLayout headSculptureRelativelayout, @NonNull TextView intro,
      @NonNull TextView jiankanghao, @NonNull LinearLayout jiankanghaolayout,
      @NonNull LinearLayout nameArea, @NonNull ImageView phoneCall, @NonNull TextView promocode,
      @NonNull TextView remark, @NonNull TextView roleID, @NonNull ImageView roleSign,
      @NonNull ImageView sexImg, @NonNull LinearLayout userInfoAddRemind,
      @NonNull LinearLayout userInfoAddUserData, @NonNull ImageView userInfoImg1,
      @NonNull ImageView userInfoImg2, @NonNull ImageView userInfoImg3,
      @NonNull ImageView userInfoImg4, @NonNull LinearLayout userInfoMessageLayout,
      @NonNull TextView userInfoNotice, @NonNull LinearLayout userInfoRemindLayout) {
    this.rootView = rootView;
    this.area = area;
    this.avatar = avatar;
    this.btnComplaint = btnComplaint;
    this.btnDel = btnDel;
    this.btnRemindLogin = btnRemindLogin;
    this.btnSendMsg = btnSendMsg;
    this.faItemUserName = faItemUserName;
    this.headSculptureRelativelayout = headSculptureRelativelayout;
    this.intro = intro;
    this.jiankanghao = jiankanghao;
    this.jiankanghaolayout = jiankanghaolayout;
    this.nameArea = nameArea;
    this.phoneCall = phoneCall;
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

  /**
   * Equivalent to inflate(inflater, null, false): the root gets no layout parameters from a
   * container and is attached to nothing.
   */
  @NonNull
  public static ActivityUserInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing parent to the inflater while keeping attachToRoot false lets it read the root's layout
   * attributes against that container. The value returned is then the layout's own root, not
   * parent, which is what bind needs. With attachToParent true, parent must be non-null for
   * addView.
   */
  @NonNull
  public static ActivityUserInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_user_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each step stores the id before the lookup, so at a break id still names the view that was not
   * found. Example: with area, avatar and btnComplaint present but btnDel absent, three lookups
   * succeed, the fourth breaks out, and the message names btnDel; views after it are never
   * searched.
   */
  @NonNull
  public static ActivityUserInfoBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block; its id is then reported.
    int id;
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

      id = R.id.btnComplaint;
      Button btnComplaint = ViewBindings.findChildViewById(rootView, id);
      if (btnComplaint == null) {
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

      id = R.id.fa_item_userName;
      TextView faItemUserName = ViewBindings.findChildViewById(rootView, id);
      if (faItemUserName == null) {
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

      id = R.id.nameArea;
      LinearLayout nameArea = ViewBindings.findChildViewById(rootView, id);
      if (nameArea == null) {
        break missingId;
      }

      id = R.id.phone_call;
      ImageView phoneCall = ViewBindings.findChildViewById(rootView, id);
      if (phoneCall == null) {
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

      // The root is cast only here, after every lookup has succeeded. The arguments follow the
      // constructor's parameter order.
      return new ActivityUserInfoBinding((LinearLayout) rootView, area, avatar, btnComplaint,
          btnDel, btnRemindLogin, btnSendMsg, faItemUserName, headSculptureRelativelayout, intro,
          jiankanghao, jiankanghaolayout, nameArea, phoneCall, promocode, remark, roleID, roleSign,
          sexImg, userInfoAddRemind, userInfoAddUserData, userInfoImg1, userInfoImg2, userInfoImg3,
          userInfoImg4, userInfoMessageLayout, userInfoNotice, userInfoRemindLayout);
    }
    // getResourceName yields the full package:type/entry name of the id left by the failed step,
    // which goes into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
