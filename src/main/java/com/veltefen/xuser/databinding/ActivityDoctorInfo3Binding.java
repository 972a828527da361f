/*
 * Binds the activity_doctor_info_3 layout, a LinearLayout root holding thirty-five required views:
 * text views, image views, linear layouts, a ListView, a Button and a SwitchButton. Both inflate
 * methods build the tree from that layout and pass its root to bind. bind checks each id in turn
 * and, only when all are found, hands them to the private constructor, which stores them as public
 * final fields. The first missing id stops binding with a NullPointerException that names it, so
 * any instance handed out has every field set.
 */
package com.veltefen.xuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltefen.xuser.R;
import com.veltefen.xuser.widget.SwitchButton;
import com.daltenex.widgets.roundedimageview.RoundedImageView;

public final class ActivityDoctorInfo3Binding implements ViewBinding {
  /**
   * Returned by getRoot; it is the view passed to bind, cast to LinearLayout, and every bound
   * field below is a descendant of it.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each field is named after its id in camel case, e.g. R.id.appoint_info gives appointInfo, and
   * an id already in camel case such as R.id.deptName keeps its spelling.
   */
  @NonNull
  public final TextView appointInfo;

  @NonNull
  public final LinearLayout appointLayout;

  @NonNull
  public final TextView appointPrice;

  @NonNull
  public final TextView appointTitle;

  @NonNull
  public final ImageView arrow;

  /**
   * avatar and the three circleImg fields use the imported RoundedImageView, so the layout must
   * declare that class for these ids or bind fails with ClassCastException.
   */
  @NonNull
  public final RoundedImageView avatar;

  @NonNull
  public final SwitchButton check2;

  @NonNull
  public final RoundedImageView circleImg1;

  @NonNull
  public final RoundedImageView circleImg2;

  @NonNull
  public final RoundedImageView circleImg3;

  @NonNull
  public final LinearLayout consulLayout;

  @NonNull
  public final TextView consultHint;

  @NonNull
  public final TextView consultInfo;

  @NonNull
  public final TextView consultPrice;

  @NonNull
  public final TextView consultTimes;

  @NonNull
  public final TextView consultTitle;

  @NonNull
  public final TextView consultUnit;

  @NonNull
  public final TextView deptName;

  @NonNull
  public final TextView desc;

  @NonNull
  public final TextView docotorGoodat;

  @NonNull
  public final ImageView doctorScheduleImg;

  @NonNull
  public final TextView fobidStatus;

  @NonNull
  public final TextView goodRate;

  @NonNull
  public final TextView hospitalName;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final ListView listView;

  @NonNull
  public final TextView more;

  @NonNull
  public final TextView name;

  @NonNull
  public final LinearLayout removeLayout;

  @NonNull
  public final TextView replyRate;

  @NonNull
  public final Button sendBtn;

  @NonNull
  public final TextView serviceNum;

  @NonNull
  public final LinearLayout settingLayout;

  @NonNull
  public final TextView text1;

  @NonNull
  public final TextView text2;

  /**
   * Private and called only by bind, after every lookup has returned a non-null view; it does no
   * checks of its own and only copies the thirty-six arguments into fields.
   */
  private ActivityDoctorInfo3Binding(@NonNull LinearLayout rootView,
      @NonNull TextView appointInfo, @NonNull LinearLayout appointLayout,
      @NonNull TextView appointPrice, @NonNull TextView appointTitle, @NonNull ImageView arrow,
      @NonNull RoundedImageView avatar, @NonNull SwitchButton check2,
      @NonNull RoundedImageView circleImg1, @NonNull RoundedImageView circleImg2,
      @NonNull RoundedImageView circleImg3, @NonNull LinearLayout consulLayout,
      @NonNull TextView consultHint, @NonNull TextView consultInfo, @NonNull TextView consultPrice,
      @NonNull TextView consultTimes, @NonNull TextView consultTitle,
      @NonNull TextView consultUnit, @NonNull TextView deptName, @NonNull TextView desc,
      @NonNull TextView docotorGoodat, @NonNull ImageView doctorScheduleImg,
      @NonNull TextView fobidStatus, @NonNull TextView goodRate, @NonNull TextView hospitalName,
      @NonNull LinearLayout linearLayout, @NonNull ListView listView, @NonNull TextView more,
      @NonNull TextView name, @NonNull LinearLayout removeLayout, @NonNull TextView replyRate,
      @NonNull Button sendBtn, @NonNull TextView serviceNum, @NonNull LinearLayout settingLayout,
      @NonNull TextView text1, @NonNull TextView text2) {
    this.rootView = rootView;
    this.appointInfo = appointInfo;
    this.appointLayout = appointLayout;
    this.appointPrice = appointPrice;
    this.appointTitle = appointTitle;
    this.arrow = arrow;
    this.avatar = avatar;
    this.check2 = check2;
    this.circleImg1 = circleImg1;
    this.circleImg2 = circleImg2;
    this.circleImg3 = circleImg3;
    this.consulLayout = consulLayout;
    this.consultHint = consultHint;
    this.consultInfo = consultInfo;
    this.consultPrice = consultPrice;
    this.consultTimes = consultTimes;
    this.consultTitle = consultTitle;
    this.consultUnit = consultUnit;
    this.deptName = deptName;
    this.desc = desc;
    this.docotorGoodat = docotorGoodat;
    this.doctorScheduleImg = doctorScheduleImg;
    this.fobidStatus = fobidStatus;
    this.goodRate = goodRate;
    this.hospitalName = hospitalName;
    this.linearLayout = linearLayout;
    this.listView = listView;
    this.more = more;
    this.name = name;
    this.removeLayout = removeLayout;
    this.replyRate = replyRate;
    this.sendBtn = sendBtn;
    this.serviceNum = serviceNum;
    this.settingLayout = settingLayout;
    this.text1 = text1;
    this.text2 = text2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDoctorInfo3Binding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has nothing to build layout params from, so the root element's
    // layout_* attributes are dropped and the root is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDoctorInfo3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the layout's own root rather than parent; parent
    // still supplies layout params, and the addView below does the attaching, which needs parent
    // to be non-null.
    View root = inflater.inflate(R.layout.activity_doctor_info_3, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDoctorInfo3Binding bind(@NonNull View rootView) {
    // The first missing child view breaks out with its id, which is reported below.
    int id;
    // The labeled block sends every failed lookup past the return to one shared error path, using
    // a single break instead of a throw at each site.
    missingId: {
      id = R.id.appoint_info;
      // findChildViewById takes its result type from the variable, so a view with this id of
      // another class throws ClassCastException here rather than being reported as missing; null
      // means no view below rootView has this id.
      TextView appointInfo = ViewBindings.findChildViewById(rootView, id);
      if (appointInfo == null) {
        break missingId;
      }

      id = R.id.appoint_layout;
      LinearLayout appointLayout = ViewBindings.findChildViewById(rootView, id);
      if (appointLayout == null) {
        break missingId;
      }

      id = R.id.appoint_price;
      TextView appointPrice = ViewBindings.findChildViewById(rootView, id);
      if (appointPrice == null) {
        break missingId;
      }

      id = R.id.appoint_title;
      TextView appointTitle = ViewBindings.findChildViewById(rootView, id);
      if (appointTitle == null) {
        break missingId;
      }

      id = R.id.arrow;
      ImageView arrow = ViewBindings.findChildViewById(rootView, id);
      if (arrow == null) {
        break missingId;
      }

      id = R.id.avatar;
      RoundedImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.check2;
      // SwitchButton is the app's own widget class; a plain Switch or CheckBox at this id would
      // fail the type check on this assignment.
      SwitchButton check2 = ViewBindings.findChildViewById(rootView, id);
      if (check2 == null) {
        break missingId;
      }

      id = R.id.circle_img1;
      RoundedImageView circleImg1 = ViewBindings.findChildViewById(rootView, id);
      if (circleImg1 == null) {
        break missingId;
      }

      id = R.id.circle_img2;
      RoundedImageView circleImg2 = ViewBindings.findChildViewById(rootView, id);
      if (circleImg2 == null) {
        break missingId;
      }

      id = R.id.circle_img3;
      RoundedImageView circleImg3 = ViewBindings.findChildViewById(rootView, id);
      if (circleImg3 == null) {
        break missingId;
      }

      id = R.id.consul_layout;
      LinearLayout consulLayout = ViewBindings.findChildViewById(rootView, id);
      if (consulLayout == null) {
        break missingId;
      }

      id = R.id.consult_hint;
      TextView consultHint = ViewBindings.findChildViewById(rootView, id);
      if (consultHint == null) {
        break missingId;
      }

      id = R.id.consult_info;
      TextView consultInfo = ViewBindings.findChildViewById(rootView, id);
      if (consultInfo == null) {
        break missingId;
      }

      id = R.id.consult_price;
      TextView consultPrice = ViewBindings.findChildViewById(rootView, id);
      if (consultPrice == null) {
        break missingId;
      }

      id = R.id.consult_times;
      TextView consultTimes = ViewBindings.findChildViewById(rootView, id);
      if (consultTimes == null) {
        break missingId;
      }

      id = R.id.consult_title;
      TextView consultTitle = ViewBindings.findChildViewById(rootView, id);
      if (consultTitle == null) {
        break missingId;
      }

      id = R.id.consult_unit;
      TextView consultUnit = ViewBindings.findChildViewById(rootView, id);
      if (consultUnit == null) {
        break missingId;
      }

      id = R.id.deptName;
      TextView deptName = ViewBindings.findChildViewById(rootView, id);
      if (deptName == null) {
        break missingId;
      }

      id = R.id.desc;
      TextView desc = ViewBindings.findChildViewById(rootView, id);
      if (desc == null) {
        break missingId;
      }

      id = R.id.docotorGoodat;
      TextView docotorGoodat = ViewBindings.findChildViewById(rootView, id);
      if (docotorGoodat == null) {
        break missingId;
      }

      id = R.id.doctor_schedule_img;
      ImageView doctorScheduleImg = ViewBindings.findChildViewById(rootView, id);
      if (doctorScheduleImg == null) {
        break missingId;
      }

      id = R.id.fobidStatus;
      TextView fobidStatus = ViewBindings.findChildViewById(rootView, id);
      if (fobidStatus == null) {
        break missingId;
      }

      id = R.id.good_rate;
      TextView goodRate = ViewBindings.findChildViewById(rootView, id);
      if (goodRate == null) {
        break missingId;
      }

      id = R.id.hospitalName;
      TextView hospitalName = ViewBindings.findChildViewById(rootView, id);
      if (hospitalName == null) {
        break missingId;
      }

      // findChildViewById searches only below rootView, so even a root carrying this id would not
      // satisfy the lookup; a child view must have it.
      id = R.id.linearLayout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.list_view;
      // Only the ListView itself is found here; this class sets no adapter or rows on it.
      ListView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      id = R.id.more;
      TextView more = ViewBindings.findChildViewById(rootView, id);
      if (more == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.remove_layout;
      LinearLayout removeLayout = ViewBindings.findChildViewById(rootView, id);
      if (removeLayout == null) {
        break missingId;
      }

      id = R.id.reply_rate;
      TextView replyRate = ViewBindings.findChildViewById(rootView, id);
      if (replyRate == null) {
        break missingId;
      }

      id = R.id.sendBtn;
      Button sendBtn = ViewBindings.findChildViewById(rootView, id);
      if (sendBtn == null) {
        break missingId;
      }

      id = R.id.service_num;
      TextView serviceNum = ViewBindings.findChildViewById(rootView, id);
      if (serviceNum == null) {
        break missingId;
      }

      id = R.id.setting_layout;
      LinearLayout settingLayout = ViewBindings.findChildViewById(rootView, id);
      if (settingLayout == null) {
        break missingId;
      }

      id = R.id.text1;
      TextView text1 = ViewBindings.findChildViewById(rootView, id);
      if (text1 == null) {
        break missingId;
      }

      id = R.id.text2;
      TextView text2 = ViewBindings.findChildViewById(rootView, id);
      if (text2 == null) {
        break missingId;
      }

      // Arguments must follow the constructor's parameter order; since many are TextViews,
      // swapping two of them still compiles but puts views into the wrong fields.
      return new ActivityDoctorInfo3Binding((LinearLayout) rootView, appointInfo, appointLayout,
          appointPrice, appointTitle, arrow, avatar, check2, circleImg1, circleImg2, circleImg3,
          consulLayout, consultHint, consultInfo, consultPrice, consultTimes, consultTitle,
          consultUnit, deptName, desc, docotorGoodat, doctorScheduleImg, fobidStatus, goodRate,
          hospitalName, linearLayout, listView, more, name, removeLayout, replyRate, sendBtn,
          serviceNum, settingLayout, text1, text2);
    }
    // id still holds the lookup that failed; e.g. if every view up to consult_price is found and
    // consult_times is missing, the message reads "Missing required view with ID:
    // <package>:id/consult_times".
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException is thrown instead of returning null, which keeps the @NonNull return;
    // nothing here catches it, so inflate passes it on to its caller.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
