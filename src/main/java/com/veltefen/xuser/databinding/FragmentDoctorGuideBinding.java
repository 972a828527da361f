/*
 * Collects the views of the fragment_doctor_guide layout into one object, giving a typed final
 * reference to each child view the screen uses plus the root LinearLayout. Callers either inflate
 * the layout through one of the two inflate methods or hand an already inflated view to bind. Both
 * paths end in bind, which looks up every required id in a fixed order and builds the object only
 * when all of them are present. If any id is missing, no object is built and bind throws instead.
 * Once built, the object holds no other state and only exposes the views.
 */
package com.veltefen.xuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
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

/**
 * Instances come only from bind, because the constructor is private, so any binding a caller holds
 * has passed the full lookup of required views.
 */
public final class FragmentDoctorGuideBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot; bind casts the inflated root to LinearLayout, so the
   * layout's top element must be one.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each public view field is final and set once by the constructor; since bind stops before
   * construction when a lookup returns null, none of these fields is null in a constructed
   * binding.
   */
  @NonNull
  public final ImageView doctor2dimencode;

  @NonNull
  public final LinearLayout doctorAnalysis;

  /**
   * Unlike the platform widgets around it, this field's type comes from an external widget
   * library, so the layout element with this id must be that class or a subclass of it.
   */
  @NonNull
  public final RoundedImageView doctorAvator;

  @NonNull
  public final LinearLayout doctorCash;

  @NonNull
  public final TextView doctorDate;

  @NonNull
  public final TextView doctorDate2;

  @NonNull
  public final TextView doctorDept;

  @NonNull
  public final ImageView doctorImag1;

  @NonNull
  public final ImageView doctorImag2;

  @NonNull
  public final ImageView doctorImag3;

  @NonNull
  public final ImageView doctorInfoImage;

  @NonNull
  public final TextView doctorInfoMore;

  @NonNull
  public final TextView doctorInfoTitle1;

  @NonNull
  public final TextView doctorInfoTitle2;

  @NonNull
  public final TextView doctorName;

  @NonNull
  public final RelativeLayout doctorOrder;

  @NonNull
  public final LinearLayout doctorPatients;

  @NonNull
  public final RelativeLayout doctorRecord;

  @NonNull
  public final LinearLayout doctorSetting;

  @NonNull
  public final TextView doctorText1;

  @NonNull
  public final TextView doctorText2;

  @NonNull
  public final TextView doctorText3;

  @NonNull
  public final TextView doctorTodayNumber;

  @NonNull
  public final TextView doctorTomorrowNumber;

  @NonNull
  public final TextView doctorTotal;

  @NonNull
  public final ImageView guideAdClose;

  @NonNull
  public final TextView guideAdText;

  @NonNull
  public final LinearLayout guideAdlayout;

  /**
   * The binding only holds the grid; nothing here sets an adapter, so the grid shows no cells
   * until other code gives it one.
   */
  @NonNull
  public final GridView guideGrid;

  @NonNull
  public final LinearLayout guideLinear;

  @NonNull
  public final TextView guideRunning;

  @NonNull
  public final ImageView guideShowImg;

  @NonNull
  public final ImageView guideTools;

  @NonNull
  public final RelativeLayout header;

  @NonNull
  public final TextView hintTxt;

  @NonNull
  public final LinearLayout layoutDoctorMain;

  @NonNull
  public final LinearLayout orderManage;

  /**
   * Stores each argument without checks, relying on bind to have rejected nulls; the parameter
   * order must match the argument order of the single call in bind, since many parameters share a
   * type and a swap would still compile.
   */
  private FragmentDoctorGuideBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView doctor2dimencode, @NonNull LinearLayout doctorAnalysis,
      @NonNull RoundedImageView doctorAvator, @NonNull LinearLayout doctorCash,
      @NonNull TextView doctorDate, @NonNull TextView doctorDate2, @NonNull TextView doctorDept,
      @NonNull ImageView doctorImag1, @NonNull ImageView doctorImag2,
      @NonNull ImageView doctorImag3, @NonNull ImageView doctorInfoImage,
      @NonNull TextView doctorInfoMore, @NonNull TextView doctorInfoTitle1,
      @NonNull TextView doctorInfoTitle2, @NonNull TextView doctorName,
      @NonNull RelativeLayout doctorOrder, @NonNull LinearLayout doctorPatients,
      @NonNull RelativeLayout doctorRecord, @NonNull LinearLayout doctorSetting,
      @NonNull TextView doctorText1, @NonNull TextView doctorText2, @NonNull TextView doctorText3,
      @NonNull TextView doctorTodayNumber, @NonNull TextView doctorTomorrowNumber,
      @NonNull TextView doctorTotal, @NonNull ImageView guideAdClose,
      @NonNull TextView guideAdText, @NonNull LinearLayout guideAdlayout,
      @NonNull GridView guideGrid, @NonNull LinearLayout guideLinear,
      @NonNull TextView guideRunning, @NonNull ImageView guideShowImg,
      @NonNull ImageView guideTools, @NonNull RelativeLayout header, @NonNull TextView hintTxt,
      @NonNull LinearLayout layoutDoctorMain, @NonNull LinearLayout orderManage) {
    this.rootView = rootView;
    this.doctor2dimencode = doctor2dimencode;
    this.doctorAnalysis = doctorAnalysis;
    this.doctorAvator = doctorAvator;
    this.doctorCash = doctorCash;
    this.doctorDate = doctorDate;
    this.doctorDate2 = doctorDate2;
    this.doctorDept = doctorDept;
    this.doctorImag1 = doctorImag1;
    this.doctorImag2 = doctorImag2;
    this.doctorImag3 = doctorImag3;
    this.doctorInfoImage = doctorInfoImage;
    this.doctorInfoMore = doctorInfoMore;
    this.doctorInfoTitle1 = doctorInfoTitle1;
    this.doctorInfoTitle2 = doctorInfoTitle2;
    this.doctorName = doctorName;
    this.doctorOrder = doctorOrder;
    this.doctorPatients = doctorPatients;
    this.doctorRecord = doctorRecord;
    this.doctorSetting = doctorSetting;
    this.doctorText1 = doctorText1;
    this.doctorText2 = doctorText2;
    this.doctorText3 = doctorText3;
    this.doctorTodayNumber = doctorTodayNumber;
    this.doctorTomorrowNumber = doctorTomorrowNumber;
    this.doctorTotal = doctorTotal;
    this.guideAdClose = guideAdClose;
    this.guideAdText = guideAdText;
    this.guideAdlayout = guideAdlayout;
    this.guideGrid = guideGrid;
    this.guideLinear = guideLinear;
    this.guideRunning = guideRunning;
    this.guideShowImg = guideShowImg;
    this.guideTools = guideTools;
    this.header = header;
    this.hintTxt = hintTxt;
    this.layoutDoctorMain = layoutDoctorMain;
    this.orderManage = orderManage;
  }

  /**
   * Narrows ViewBinding's View return type to LinearLayout, so callers can use the root as a
   * LinearLayout without a cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching, so the root's layout parameters are not resolved
   * against any container; the caller must add the returned root somewhere itself.
   */
  @NonNull
  public static FragmentDoctorGuideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDoctorGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false to the inflater even when attaching is requested, because with true
    // LayoutInflater returns the parent rather than the layout's own root, and bind needs the
    // layout root; the parent is still passed so the root's layout parameters are generated for
    // it.
    View root = inflater.inflate(R.layout.fragment_doctor_guide, parent, false);
    // When attachToParent is true the parent must not be null, or addView throws a
    // NullPointerException after inflation has already happened.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding happens after attaching, so a missing view throws while the root is already inside
    // the parent.
    return bind(root);
  }

  /**
   * Accepts any view inflated from this layout, not only one produced by inflate; it performs one
   * lookup per required id, in the order of the fields, and either returns a complete binding or
   * throws.
   */
  @NonNull
  public static FragmentDoctorGuideBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    // The labeled block lets each failed lookup jump straight past the constructor call to the
    // error code. Example: if doctor_2dimencode and doctor_analysis are found but doctor_avator is
    // not, id is R.id.doctor_avator when the break runs, and that id is the one reported.
    missingId: {
      // The id is stored before each lookup so that, at any break, it holds the id whose lookup
      // just failed; reordering these two lines would report the previous view instead.
      id = R.id.doctor_2dimencode;
      // findChildViewById is generic and its result is cast to the declared type, so a view with
      // the right id but a different class fails with a ClassCastException, not with the
      // missing-view message below.
      ImageView doctor2dimencode = ViewBindings.findChildViewById(rootView, id);
      if (doctor2dimencode == null) {
        break missingId;
      }

      id = R.id.doctor_analysis;
      LinearLayout doctorAnalysis = ViewBindings.findChildViewById(rootView, id);
      if (doctorAnalysis == null) {
        break missingId;
      }

      id = R.id.doctor_avator;
      RoundedImageView doctorAvator = ViewBindings.findChildViewById(rootView, id);
      if (doctorAvator == null) {
        break missingId;
      }

      id = R.id.doctor_cash;
      LinearLayout doctorCash = ViewBindings.findChildViewById(rootView, id);
      if (doctorCash == null) {
        break missingId;
      }

      id = R.id.doctor_date;
      TextView doctorDate = ViewBindings.findChildViewById(rootView, id);
      if (doctorDate == null) {
        break missingId;
      }

      id = R.id.doctor_date2;
      TextView doctorDate2 = ViewBindings.findChildViewById(rootView, id);
      if (doctorDate2 == null) {
        break missingId;
      }

      id = R.id.doctor_dept;
      TextView doctorDept = ViewBindings.findChildViewById(rootView, id);
      if (doctorDept == null) {
        break missingId;
      }

      id = R.id.doctor_imag1;
      ImageView doctorImag1 = ViewBindings.findChildViewById(rootView, id);
      if (doctorImag1 == null) {
        break missingId;
      }

      id = R.id.doctor_imag2;
      ImageView doctorImag2 = ViewBindings.findChildViewById(rootView, id);
      if (doctorImag2 == null) {
        break missingId;
      }

      id = R.id.doctor_imag3;
      ImageView doctorImag3 = ViewBindings.findChildViewById(rootView, id);
      if (doctorImag3 == null) {
        break missingId;
      }

      id = R.id.doctor_info_image;
      ImageView doctorInfoImage = ViewBindings.findChildViewById(rootView, id);
      if (doctorInfoImage == null) {
        break missingId;
      }

      id = R.id.doctor_info_more;
      TextView doctorInfoMore = ViewBindings.findChildViewById(rootView, id);
      if (doctorInfoMore == null) {
        break missingId;
      }

      id = R.id.doctor_info_title1;
      TextView doctorInfoTitle1 = ViewBindings.findChildViewById(rootView, id);
      if (doctorInfoTitle1 == null) {
        break missingId;
      }

      id = R.id.doctor_info_title2;
      TextView doctorInfoTitle2 = ViewBindings.findChildViewById(rootView, id);
      if (doctorInfoTitle2 == null) {
        break missingId;
      }

      id = R.id.doctor_name;
      TextView doctorName = ViewBindings.findChildViewById(rootView, id);
      if (doctorName == null) {
        break missingId;
      }

      id = R.id.doctor_order;
      RelativeLayout doctorOrder = ViewBindings.findChildViewById(rootView, id);
      if (doctorOrder == null) {
        break missingId;
      }

      id = R.id.doctor_patients;
      LinearLayout doctorPatients = ViewBindings.findChildViewById(rootView, id);
      if (doctorPatients == null) {
        break missingId;
      }

      id = R.id.doctor_record;
      RelativeLayout doctorRecord = ViewBindings.findChildViewById(rootView, id);
      if (doctorRecord == null) {
        break missingId;
      }

      id = R.id.doctor_setting;
      LinearLayout doctorSetting = ViewBindings.findChildViewById(rootView, id);
      if (doctorSetting == null) {
        break missingId;
      }

      id = R.id.doctor_text_1;
      TextView doctorText1 = ViewBindings.findChildViewById(rootView, id);
      if (doctorText1 == null) {
        break missingId;
      }

      id = R.id.doctor_text_2;
      TextView doctorText2 = ViewBindings.findChildViewById(rootView, id);
      if (doctorText2 == null) {
        break missingId;
      }

      id = R.id.doctor_text_3;
      TextView doctorText3 = ViewBindings.findChildViewById(rootView, id);
      if (doctorText3 == null) {
        break missingId;
      }

      id = R.id.doctor_today_number;
      TextView doctorTodayNumber = ViewBindings.findChildViewById(rootView, id);
      if (doctorTodayNumber == null) {
        break missingId;
      }

      id = R.id.doctor_tomorrow_number;
      TextView doctorTomorrowNumber = ViewBindings.findChildViewById(rootView, id);
      if (doctorTomorrowNumber == null) {
        break missingId;
      }

      id = R.id.doctor_total;
      TextView doctorTotal = ViewBindings.findChildViewById(rootView, id);
      if (doctorTotal == null) {
        break missingId;
      }

      id = R.id.guide_ad_close;
      ImageView guideAdClose = ViewBindings.findChildViewById(rootView, id);
      if (guideAdClose == null) {
        break missingId;
      }

      id = R.id.guide_ad_text;
      TextView guideAdText = ViewBindings.findChildViewById(rootView, id);
      if (guideAdText == null) {
        break missingId;
      }

      id = R.id.guide_adlayout;
      LinearLayout guideAdlayout = ViewBindings.findChildViewById(rootView, id);
      if (guideAdlayout == null) {
        break missingId;
      }

      id = R.id.guide_grid;
      GridView guideGrid = ViewBindings.findChildViewById(rootView, id);
      if (guideGrid == null) {
        break missingId;
      }

      id = R.id.guide_linear;
      LinearLayout guideLinear = ViewBindings.findChildViewById(rootView, id);
      if (guideLinear == null) {
        break missingId;
      }

      id = R.id.guide_running;
      TextView guideRunning = ViewBindings.findChildViewById(rootView, id);
      if (guideRunning == null) {
        break missingId;
      }

      id = R.id.guide_show_img;
      ImageView guideShowImg = ViewBindings.findChildViewById(rootView, id);
      if (guideShowImg == null) {
        break missingId;
      }

      id = R.id.guide_tools;
      ImageView guideTools = ViewBindings.findChildViewById(rootView, id);
      if (guideTools == null) {
        break missingId;
      }

      id = R.id.header;
      RelativeLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.hintTxt;
      TextView hintTxt = ViewBindings.findChildViewById(rootView, id);
      if (hintTxt == null) {
        break missingId;
      }

      id = R.id.layout_doctor_main;
      LinearLayout layoutDoctorMain = ViewBindings.findChildViewById(rootView, id);
      if (layoutDoctorMain == null) {
        break missingId;
      }

      id = R.id.order_manage;
      LinearLayout orderManage = ViewBindings.findChildViewById(rootView, id);
      if (orderManage == null) {
        break missingId;
      }

      // Reached only when all lookups succeeded; the cast requires the root to be a LinearLayout,
      // and a root of another class throws a ClassCastException here rather than a missing-view
      // error.
      return new FragmentDoctorGuideBinding((LinearLayout) rootView, doctor2dimencode,
          doctorAnalysis, doctorAvator, doctorCash, doctorDate, doctorDate2, doctorDept,
          doctorImag1, doctorImag2, doctorImag3, doctorInfoImage, doctorInfoMore, doctorInfoTitle1,
          doctorInfoTitle2, doctorName, doctorOrder, doctorPatients, doctorRecord, doctorSetting,
          doctorText1, doctorText2, doctorText3, doctorTodayNumber, doctorTomorrowNumber,
          doctorTotal, guideAdClose, guideAdText, guideAdlayout, guideGrid, guideLinear,
          guideRunning, guideShowImg, guideTools, header, hintTxt, layoutDoctorMain, orderManage);
    }
    // Reached only through a break. getResourceName turns the numeric id into its full resource
    // name in the package:type/entry form, so the message names the view by its layout id rather
    // than by a number.
    String missingId = rootView.getResources().getResourceName(id);
    // Reports the first missing view only; a layout lacking several required ids needs repeated
    // runs to find them all, one per failure.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
