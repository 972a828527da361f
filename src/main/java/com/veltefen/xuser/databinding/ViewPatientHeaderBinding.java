/*
 * Holds typed references to the fifteen child views of the view_patient_header layout, among them
 * a RoundedImageView and a RelativeLayout, under a LinearLayout root. Callers get a holder through
 * inflate, which inflates the layout and passes the root to bind, or by calling bind on an already
 * inflated tree. bind resolves every child by id in a fixed order and builds the holder only when
 * all are found. Otherwise it throws a NullPointerException naming the first absent id. The
 * constructor is private, so these paths are the only way to obtain a holder.
 */
package com.veltefen.xuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltefen.xuser.R;
import com.daltenex.widgets.roundedimageview.RoundedImageView;

public final class ViewPatientHeaderBinding implements ViewBinding {
  /**
   * Returned by getRoot and not otherwise exposed.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView askNum;

  @NonNull
  public final TextView askNumTitle;

  @NonNull
  public final TextView askTime;

  @NonNull
  public final TextView askTimeTitle;

  /**
   * Typed as RoundedImageView from an external widget library, so doctor_avator in the layout must
   * be that class or a subclass for the assignment in bind to succeed.
   */
  @NonNull
  public final RoundedImageView doctorAvator;

  @NonNull
  public final TextView doctorDept;

  /**
   * Here doctor_head is a RelativeLayout, unlike the LinearLayout under the same id in the
   * numbered header layouts.
   */
  @NonNull
  public final RelativeLayout doctorHead;

  @NonNull
  public final TextView doctorHospital;

  @NonNull
  public final TextView doctorName;

  @NonNull
  public final TextView doctorTitle;

  @NonNull
  public final TextView normalNum;

  @NonNull
  public final TextView normalNumTitle;

  @NonNull
  public final LinearLayout title;

  @NonNull
  public final TextView vipNum;

  @NonNull
  public final TextView vipNumTitle;

  /**
   * Takes the views in the same order bind passes them. Many parameters share the TextView type,
   * so swapping two arguments would still compile but bind the wrong views to the fields.
   */
  private ViewPatientHeaderBinding(@NonNull LinearLayout rootView, @NonNull TextView askNum,
      @NonNull TextView askNumTitle, @NonNull TextView askTime, @NonNull TextView askTimeTitle,
      @NonNull RoundedImageView doctorAvator, @NonNull TextView doctorDept,
      @NonNull RelativeLayout doctorHead, @NonNull TextView doctorHospital,
      @NonNull TextView doctorName, @NonNull TextView doctorTitle, @NonNull TextView normalNum,
      @NonNull TextView normalNumTitle, @NonNull LinearLayout title, @NonNull TextView vipNum,
      @NonNull TextView vipNumTitle) {
    this.rootView = rootView;
    this.askNum = askNum;
    this.askNumTitle = askNumTitle;
    this.askTime = askTime;
    this.askTimeTitle = askTimeTitle;
    this.doctorAvator = doctorAvator;
    this.doctorDept = doctorDept;
    this.doctorHead = doctorHead;
    this.doctorHospital = doctorHospital;
    this.doctorName = doctorName;
    this.doctorTitle = doctorTitle;
    this.normalNum = normalNum;
    this.normalNumTitle = normalNumTitle;
    this.title = title;
    this.vipNum = vipNum;
    this.vipNumTitle = vipNumTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflating with no parent and no attachment.
   */
  @NonNull
  public static ViewPatientHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation itself never attaches. parent supplies layout parameters, and addView attaches only
   * when asked, which then needs a non-null parent.
   */
  @NonNull
  public static ViewPatientHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_patient_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups follow the alphabetical order of the ids, from ask_num to vip_num_title. If only
   * normal_num_title is absent, the eleven lookups before it succeed, the twelfth breaks out with
   * id set to R.id.normal_num_title, and the message names it.
   */
  @NonNull
  public static ViewPatientHeaderBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.ask_num;
      TextView askNum = ViewBindings.findChildViewById(rootView, id);
      if (askNum == null) {
        break missingId;
      }

      id = R.id.ask_num_title;
      TextView askNumTitle = ViewBindings.findChildViewById(rootView, id);
      if (askNumTitle == null) {
        break missingId;
      }

      id = R.id.ask_time;
      TextView askTime = ViewBindings.findChildViewById(rootView, id);
      if (askTime == null) {
        break missingId;
      }

      id = R.id.ask_time_title;
      TextView askTimeTitle = ViewBindings.findChildViewById(rootView, id);
      if (askTimeTitle == null) {
        break missingId;
      }

      id = R.id.doctor_avator;
      RoundedImageView doctorAvator = ViewBindings.findChildViewById(rootView, id);
      if (doctorAvator == null) {
        break missingId;
      }

      id = R.id.doctor_dept;
      TextView doctorDept = ViewBindings.findChildViewById(rootView, id);
      if (doctorDept == null) {
        break missingId;
      }

      id = R.id.doctor_head;
      RelativeLayout doctorHead = ViewBindings.findChildViewById(rootView, id);
      if (doctorHead == null) {
        break missingId;
      }

      id = R.id.doctor_hospital;
      TextView doctorHospital = ViewBindings.findChildViewById(rootView, id);
      if (doctorHospital == null) {
        break missingId;
      }

      id = R.id.doctor_name;
      TextView doctorName = ViewBindings.findChildViewById(rootView, id);
      if (doctorName == null) {
        break missingId;
      }

      id = R.id.doctor_title;
      TextView doctorTitle = ViewBindings.findChildViewById(rootView, id);
      if (doctorTitle == null) {
        break missingId;
      }

      id = R.id.normal_num;
      TextView normalNum = ViewBindings.findChildViewById(rootView, id);
      if (normalNum == null) {
        break missingId;
      }

      id = R.id.normal_num_title;
      TextView normalNumTitle = ViewBindings.findChildViewById(rootView, id);
      if (normalNumTitle == null) {
        break missingId;
      }

      id = R.id.title;
      LinearLayout title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.vip_num;
      TextView vipNum = ViewBindings.findChildViewById(rootView, id);
      if (vipNum == null) {
        break missingId;
      }

      id = R.id.vip_num_title;
      TextView vipNumTitle = ViewBindings.findChildViewById(rootView, id);
      if (vipNumTitle == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups are non-null; the cast to LinearLayout throws if the
      // tree's root is another type.
      return new ViewPatientHeaderBinding((LinearLayout) rootView, askNum, askNumTitle, askTime,
          askTimeTitle, doctorAvator, doctorDept, doctorHead, doctorHospital, doctorName,
          doctorTitle, normalNum, normalNumTitle, title, vipNum, vipNumTitle);
    }
    // Each failure reports one id even when several children are missing, since the search stops
    // at the first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
