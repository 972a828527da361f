/*
 * Gives typed, ready-found access to the views of the R.layout.activity_health_diary_main layout
 * so callers need no id lookups of their own. A caller either uses inflate, which builds the view
 * tree and passes it on to bind, or calls bind directly on a tree it already has. bind looks up
 * every required view by id in a fixed order, throws at the first one that is absent, and
 * otherwise hands all of them to the private constructor. An instance then holds only final view
 * references and keeps no other state.
 */
package com.veltefen.xuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltefen.xuser.R;

/**
 * Every public field is non-null on any instance, because the private constructor is reached only
 * from bind after every lookup has succeeded.
 */
public final class ActivityHealthDiaryMainBinding implements ViewBinding {
  /**
   * Holds the inflated or supplied root that getRoot returns; healthDiaryMain refers to the same
   * object, since bind casts rootView into both.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Each view field from here to selectBeforeWeek, except healthDiaryMain, holds the descendant
   * whose id is its own name in snake case, found once in bind; the references are final, so a
   * view swapped into the tree later leaves the field pointing at the old one.
   */
  @NonNull
  public final TextView hdGyxm;

  @NonNull
  public final ImageView hdGyxmImage;

  @NonNull
  public final RelativeLayout hdGyxmLayout;

  @NonNull
  public final ImageView hdIcGanyuxiangmu;

  @NonNull
  public final ImageView hdIcJzgs;

  @NonNull
  public final ImageView hdIcScbg;

  @NonNull
  public final ImageView hdIcSczp;

  @NonNull
  public final ImageView hdIcSmr;

  @NonNull
  public final ImageView hdIcYinshi;

  @NonNull
  public final ImageView hdIcYuejing;

  @NonNull
  public final ImageView hdIcYundong;

  @NonNull
  public final ImageView hdIcYyshf;

  @NonNull
  public final TextView hdJzgs;

  @NonNull
  public final RelativeLayout hdJzgsLayout;

  @NonNull
  public final TextView hdScbg;

  @NonNull
  public final RelativeLayout hdScbgLayout;

  @NonNull
  public final TextView hdSczp;

  @NonNull
  public final RelativeLayout hdSczpLayout;

  @NonNull
  public final TextView hdShowText;

  @NonNull
  public final TextView hdSmr;

  @NonNull
  public final RelativeLayout hdSmrLayout;

  @NonNull
  public final TextView hdSportFriday;

  /**
   * Weekday views come in pairs, a TextView and a date ImageView per day, with Thursday's text
   * held in hdSportHursday.
   */
  @NonNull
  public final ImageView hdSportFridayDate;

  /**
   * bind finds this scroll view and the LinearLayout below through separate id lookups under the
   * root, so neither lookup checks that one is nested inside the other.
   */
  @NonNull
  public final HorizontalScrollView hdSportHorizonListview;

  @NonNull
  public final LinearLayout hdSportHorizonListviewLinearlayout;

  @NonNull
  public final TextView hdSportHursday;

  @NonNull
  public final TextView hdSportMonday;

  @NonNull
  public final ImageView hdSportMondayDate;

  @NonNull
  public final TextView hdSportSaturday;

  @NonNull
  public final ImageView hdSportSaturdayDate;

  @NonNull
  public final TextView hdSportSunday;

  @NonNull
  public final ImageView hdSportSundayDate;

  @NonNull
  public final ImageView hdSportThursdayDate;

  @NonNull
  public final TextView hdSportTuesday;

  @NonNull
  public final ImageView hdSportTuesdayDate;

  @NonNull
  public final TextView hdSportWednesday;

  @NonNull
  public final ImageView hdSportWednessdayDate;

  @NonNull
  public final TextView hdYinshi;

  @NonNull
  public final RelativeLayout hdYinshiLayout;

  /**
   * The only ProgressBar here; this class never sets its progress or maximum, it only exposes the
   * view.
   */
  @NonNull
  public final ProgressBar hdYinshiLine;

  @NonNull
  public final TextView hdYinshiRegisted;

  @NonNull
  public final TextView hdYinshiTotal;

  @NonNull
  public final TextView hdYinshiZhibiao;

  @NonNull
  public final TextView hdYuejing;

  @NonNull
  public final RelativeLayout hdYuejingLayout;

  @NonNull
  public final TextView hdYundong;

  @NonNull
  public final TextView hdYundongDetail;

  @NonNull
  public final RelativeLayout hdYundongLayout;

  @NonNull
  public final TextView hdYundongkaluli;

  @NonNull
  public final TextView hdYyshf;

  @NonNull
  public final RelativeLayout hdYyshfLayout;

  /**
   * Not found by id: bind casts the root itself into this field, because child lookups never match
   * the root's own id, so it is always the same object as rootView.
   */
  @NonNull
  public final RelativeLayout healthDiaryMain;

  /**
   * Both week buttons are exposed without listeners; click handling has to be attached by whoever
   * holds the binding.
   */
  @NonNull
  public final Button selectAfterWeek;

  @NonNull
  public final Button selectBeforeWeek;

  /**
   * Private so that bind is the only way in. Many parameters share a type, so swapping two of them
   * here or in the call at the end of bind still compiles but binds the wrong view to a field.
   */
  private ActivityHealthDiaryMainBinding(@NonNull RelativeLayout rootView, @NonNull TextView hdGyxm,
      @NonNull ImageView hdGyxmImage, @NonNull RelativeLayout hdGyxmLayout,
      @NonNull ImageView hdIcGanyuxiangmu, @NonNull ImageView hdIcJzgs, @NonNull ImageView hdIcScbg,
      @NonNull ImageView hdIcSczp, @NonNull ImageView hdIcSmr, @NonNull ImageView hdIcYinshi,
      @NonNull ImageView hdIcYuejing, @NonNull ImageView hdIcYundong, @NonNull ImageView hdIcYyshf,
      @NonNull TextView hdJzgs, @NonNull RelativeLayout hdJzgsLayout, @NonNull TextView hdScbg,
      @NonNull RelativeLayout hdScbgLayout, @NonNull TextView hdSczp,
      @NonNull RelativeLayout hdSczpLayout, @NonNull TextView hdShowText, @NonNull TextView hdSmr,
      @NonNull RelativeLayout hdSmrLayout, @NonNull TextView hdSportFriday,
      @NonNull ImageView hdSportFridayDate,
      @NonNull HorizontalScrollView hdSportHorizonListview,
      @NonNull LinearLayout hdSportHorizonListviewLinearlayout,
      @NonNull TextView hdSportHursday, @NonNull TextView hdSportMonday,
      @NonNull ImageView hdSportMondayDate, @NonNull TextView hdSportSaturday,
      @NonNull ImageView hdSportSaturdayDate, @NonNull TextView hdSportSunday,
      @NonNull ImageView hdSportSundayDate, @NonNull ImageView hdSportThursdayDate,
      @NonNull TextView hdSportTuesday, @NonNull ImageView hdSportTuesdayDate,
      @NonNull TextView hdSportWednesday, @NonNull ImageView hdSportWednessdayDate,
      @NonNull TextView hdYinshi, @NonNull RelativeLayout hdYinshiLayout,
      @NonNull ProgressBar hdYinshiLine, @NonNull TextView hdYinshiRegisted,
      @NonNull TextView hdYinshiTotal, @NonNull TextView hdYinshiZhibiao, @NonNull TextView hdYuejing,
      @NonNull RelativeLayout hdYuejingLayout, @NonNull TextView hdYundong,
      @NonNull TextView hdYundongDetail, @NonNull RelativeLayout hdYundongLayout,
      @NonNull TextView hdYundongkaluli, @NonNull TextView hdYyshf,
      @NonNull RelativeLayout hdYyshfLayout, @NonNull RelativeLayout healthDiaryMain,
      @NonNull Button selectAfterWeek, @NonNull Button selectBeforeWeek) {
    // Plain assignments with no checks; the @NonNull guarantees rest entirely on the null checks
    // bind makes before this point.
    this.rootView = rootView;
    this.hdGyxm = hdGyxm;
    this.hdGyxmImage = hdGyxmImage;
    this.hdGyxmLayout = hdGyxmLayout;
    this.hdIcGanyuxiangmu = hdIcGanyuxiangmu;
    this.hdIcJzgs = hdIcJzgs;
    this.hdIcScbg = hdIcScbg;
    this.hdIcSczp = hdIcSczp;
    this.hdIcSmr = hdIcSmr;
    this.hdIcYinshi = hdIcYinshi;
    this.hdIcYuejing = hdIcYuejing;
    this.hdIcYundong = hdIcYundong;
    this.hdIcYyshf = hdIcYyshf;
    this.hdJzgs = hdJzgs;
    this.hdJzgsLayout = hdJzgsLayout;
    this.hdScbg = hdScbg;
    this.hdScbgLayout = hdScbgLayout;
    this.hdSczp = hdSczp;
    this.hdSczpLayout = hdSczpLayout;
    this.hdShowText = hdShowText;
    this.hdSmr = hdSmr;
    this.hdSmrLayout = hdSmrLayout;
    this.hdSportFriday = hdSportFriday;
    this.hdSportFridayDate = hdSportFridayDate;
    this.hdSportHorizonListview = hdSportHorizonListview;
    this.hdSportHorizonListviewLinearlayout = hdSportHorizonListviewLinearlayout;
    this.hdSportHursday = hdSportHursday;
    this.hdSportMonday = hdSportMonday;
    this.hdSportMondayDate = hdSportMondayDate;
    this.hdSportSaturday = hdSportSaturday;
    this.hdSportSaturdayDate = hdSportSaturdayDate;
    this.hdSportSunday = hdSportSunday;
    this.hdSportSundayDate = hdSportSundayDate;
    this.hdSportThursdayDate = hdSportThursdayDate;
    this.hdSportTuesday = hdSportTuesday;
    this.hdSportTuesdayDate = hdSportTuesdayDate;
    this.hdSportWednesday = hdSportWednesday;
    this.hdSportWednessdayDate = hdSportWednessdayDate;
    this.hdYinshi = hdYinshi;
    this.hdYinshiLayout = hdYinshiLayout;
    this.hdYinshiLine = hdYinshiLine;
    this.hdYinshiRegisted = hdYinshiRegisted;
    this.hdYinshiTotal = hdYinshiTotal;
    this.hdYinshiZhibiao = hdYinshiZhibiao;
    this.hdYuejing = hdYuejing;
    this.hdYuejingLayout = hdYuejingLayout;
    this.hdYundong = hdYundong;
    this.hdYundongDetail = hdYundongDetail;
    this.hdYundongLayout = hdYundongLayout;
    this.hdYundongkaluli = hdYundongkaluli;
    this.hdYyshf = hdYyshf;
    this.hdYyshfLayout = hdYyshfLayout;
    this.healthDiaryMain = healthDiaryMain;
    this.selectAfterWeek = selectAfterWeek;
    this.selectBeforeWeek = selectBeforeWeek;
  }

  /**
   * Narrows ViewBinding's View return type to RelativeLayout, a type the cast in bind has already
   * established.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Convenience form with no parent: the root comes back detached, and the inflater has no parent
   * from which to build layout params for it.
   */
  @NonNull
  public static ActivityHealthDiaryMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes attachToParent as false, so the null parent is never dereferenced.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHealthDiaryMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false and attaches by hand afterwards, so bind receives
    // the new root rather than the parent the inflater would otherwise return; parent is still
    // passed so the root gets layout params suited to that container.
    View root = inflater.inflate(R.layout.activity_health_diary_main, parent, false);
    // With attachToParent true and a null parent, addView throws NullPointerException before any
    // binding happens.
    if (attachToParent) {
      parent.addView(root);
    }
    // A missing id in the fresh tree surfaces here as the NullPointerException thrown by bind.
    return bind(root);
  }

  /**
   * Works on any tree that contains these ids, not only one built by inflate. Lookups run in a
   * fixed order and stop at the first absent view.
   */
  @NonNull
  public static ActivityHealthDiaryMainBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error message.
    int id;
    // The labeled block lets each failed lookup jump to the error code below with one break, while
    // the success path returns from inside and never reaches it.
    missingId: {
      // id is set before every lookup so that, when a break fires, it still names the view just
      // searched; if hd_gyxm_image and hd_jzgs are both absent, the message names hd_gyxm_image
      // because it is checked first.
      id = R.id.hd_gyxm;
      // findChildViewById searches the root's descendants, not the root, and its generic result is
      // cast at this assignment, so a view of another class under this id throws
      // ClassCastException instead of the missing-view error.
      TextView hdGyxm = ViewBindings.findChildViewById(rootView, id);
      if (hdGyxm == null) {
        break missingId;
      }

      id = R.id.hd_gyxm_image;
      ImageView hdGyxmImage = ViewBindings.findChildViewById(rootView, id);
      if (hdGyxmImage == null) {
        break missingId;
      }

      id = R.id.hd_gyxm_layout;
      RelativeLayout hdGyxmLayout = ViewBindings.findChildViewById(rootView, id);
      if (hdGyxmLayout == null) {
        break missingId;
      }

      id = R.id.hd_ic_ganyuxiangmu;
      ImageView hdIcGanyuxiangmu = ViewBindings.findChildViewById(rootView, id);
      if (hdIcGanyuxiangmu == null) {
        break missingId;
      }

      id = R.id.hd_ic_jzgs;
      ImageView hdIcJzgs = ViewBindings.findChildViewById(rootView, id);
      if (hdIcJzgs == null) {
        break missingId;
      }

      id = R.id.hd_ic_scbg;
      ImageView hdIcScbg = ViewBindings.findChildViewById(rootView, id);
      if (hdIcScbg == null) {
        break missingId;
      }

      id = R.id.hd_ic_sczp;
      ImageView hdIcSczp = ViewBindings.findChildViewById(rootView, id);
      if (hdIcSczp == null) {
        break missingId;
      }

      id = R.id.hd_ic_smr;
      ImageView hdIcSmr = ViewBindings.findChildViewById(rootView, id);
      if (hdIcSmr == null) {
        break missingId;
      }

      id = R.id.hd_ic_yinshi;
      ImageView hdIcYinshi = ViewBindings.findChildViewById(rootView, id);
      if (hdIcYinshi == null) {
        break missingId;
      }

      id = R.id.hd_ic_yuejing;
      ImageView hdIcYuejing = ViewBindings.findChildViewById(rootView, id);
      if (hdIcYuejing == null) {
        break missingId;
      }

      id = R.id.hd_ic_yundong;
      ImageView hdIcYundong = ViewBindings.findChildViewById(rootView, id);
      if (hdIcYundong == null) {
        break missingId;
      }

      id = R.id.hd_ic_yyshf;
      ImageView hdIcYyshf = ViewBindings.findChildViewById(rootView, id);
      if (hdIcYyshf == null) {
        break missingId;
      }

      id = R.id.hd_jzgs;
      TextView hdJzgs = ViewBindings.findChildViewById(rootView, id);
      if (hdJzgs == null) {
        break missingId;
      }

      id = R.id.hd_jzgs_layout;
      RelativeLayout hdJzgsLayout = ViewBindings.findChildViewById(rootView, id);
      if (hdJzgsLayout == null) {
        break missingId;
      }

      id = R.id.hd_scbg;
      TextView hdScbg = ViewBindings.findChildViewById(rootView, id);
      if (hdScbg == null) {
        break missingId;
      }

      id = R.id.hd_scbg_layout;
      RelativeLayout hdScbgLayout = ViewBindings.findChildViewById(rootView, id);
      if (hdScbgLayout == null) {
        break missingId;
      }

      id = R.id.hd_sczp;
      TextView hdSczp = ViewBindings.findChildViewById(rootView, id);
      if (hdSczp == null) {
        break missingId;
      }

      id = R.id.hd_sczp_layout;
      RelativeLayout hdSczpLayout = ViewBindings.findChildViewById(rootView, id);
      if (hdSczpLayout == null) {
        break missingId;
      }

      id = R.id.hd_show_text;
      TextView hdShowText = ViewBindings.findChildViewById(rootView, id);
      if (hdShowText == null) {
        break missingId;
      }

      id = R.id.hd_smr;
      TextView hdSmr = ViewBindings.findChildViewById(rootView, id);
      if (hdSmr == null) {
        break missingId;
      }

      id = R.id.hd_smr_layout;
      RelativeLayout hdSmrLayout = ViewBindings.findChildViewById(rootView, id);
      if (hdSmrLayout == null) {
        break missingId;
      }

      // The Thursday text uses the id hd_sport_hursday and the Wednesday image uses
      // hd_sport_wednessday_date; the layout must declare exactly these spellings or bind throws.
      id = R.id.hd_sport_friday;
      TextView hdSportFriday = ViewBindings.findChildViewById(rootView, id);
      if (hdSportFriday == null) {
        break missingId;
      }

      id = R.id.hd_sport_friday_date;
      ImageView hdSportFridayDate = ViewBindings.findChildViewById(rootView, id);
      if (hdSportFridayDate == null) {
        break missingId;
      }

      id = R.id.hd_sport_horizon_listview;
      HorizontalScrollView hdSportHorizonListview = ViewBindings.findChildViewById(rootView, id);
      if (hdSportHorizonListview == null) {
        break missingId;
      }

      id = R.id.hd_sport_horizon_listview_linearlayout;
      LinearLayout hdSportHorizonListviewLinearlayout = ViewBindings.findChildViewById(rootView, id);
      if (hdSportHorizonListviewLinearlayout == null) {
        break missingId;
      }

      id = R.id.hd_sport_hursday;
      TextView hdSportHursday = ViewBindings.findChildViewById(rootView, id);
      if (hdSportHursday == null) {
        break missingId;
      }

      id = R.id.hd_sport_monday;
      TextView hdSportMonday = ViewBindings.findChildViewById(rootView, id);
      if (hdSportMonday == null) {
        break missingId;
      }

      id = R.id.hd_sport_monday_date;
      ImageView hdSportMondayDate = ViewBindings.findChildViewById(rootView, id);
      if (hdSportMondayDate == null) {
        break missingId;
      }

      id = R.id.hd_sport_saturday;
      TextView hdSportSaturday = ViewBindings.findChildViewById(rootView, id);
      if (hdSportSaturday == null) {
        break missingId;
      }

      id = R.id.hd_sport_saturday_date;
      ImageView hdSportSaturdayDate = ViewBindings.findChildViewById(rootView, id);
      if (hdSportSaturdayDate == null) {
        break missingId;
      }

      id = R.id.hd_sport_sunday;
      TextView hdSportSunday = ViewBindings.findChildViewById(rootView, id);
      if (hdSportSunday == null) {
        break missingId;
      }

      id = R.id.hd_sport_sunday_date;
      ImageView hdSportSundayDate = ViewBindings.findChildViewById(rootView, id);
      if (hdSportSundayDate == null) {
        break missingId;
      }

      id = R.id.hd_sport_thursday_date;
      ImageView hdSportThursdayDate = ViewBindings.findChildViewById(rootView, id);
      if (hdSportThursdayDate == null) {
        break missingId;
      }

      id = R.id.hd_sport_tuesday;
      TextView hdSportTuesday = ViewBindings.findChildViewById(rootView, id);
      if (hdSportTuesday == null) {
        break missingId;
      }

      id = R.id.hd_sport_tuesday_date;
      ImageView hdSportTuesdayDate = ViewBindings.findChildViewById(rootView, id);
      if (hdSportTuesdayDate == null) {
        break missingId;
      }

      id = R.id.hd_sport_wednesday;
      TextView hdSportWednesday = ViewBindings.findChildViewById(rootView, id);
      if (hdSportWednesday == null) {
        break missingId;
      }

      id = R.id.hd_sport_wednessday_date;
      ImageView hdSportWednessdayDate = ViewBindings.findChildViewById(rootView, id);
      if (hdSportWednessdayDate == null) {
        break missingId;
      }

      // Six ids begin with hd_yinshi, the ProgressBar among them, and a gap in any of them fails
      // the whole bind.
      id = R.id.hd_yinshi;
      TextView hdYinshi = ViewBindings.findChildViewById(rootView, id);
      if (hdYinshi == null) {
        break missingId;
      }

      id = R.id.hd_yinshi_layout;
      RelativeLayout hdYinshiLayout = ViewBindings.findChildViewById(rootView, id);
      if (hdYinshiLayout == null) {
        break missingId;
      }

      id = R.id.hd_yinshi_line;
      ProgressBar hdYinshiLine = ViewBindings.findChildViewById(rootView, id);
      if (hdYinshiLine == null) {
        break missingId;
      }

      id = R.id.hd_yinshi_registed;
      TextView hdYinshiRegisted = ViewBindings.findChildViewById(rootView, id);
      if (hdYinshiRegisted == null) {
        break missingId;
      }

      id = R.id.hd_yinshi_total;
      TextView hdYinshiTotal = ViewBindings.findChildViewById(rootView, id);
      if (hdYinshiTotal == null) {
        break missingId;
      }

      id = R.id.hd_yinshi_zhibiao;
      TextView hdYinshiZhibiao = ViewBindings.findChildViewById(rootView, id);
      if (hdYinshiZhibiao == null) {
        break missingId;
      }

      id = R.id.hd_yuejing;
      TextView hdYuejing = ViewBindings.findChildViewById(rootView, id);
      if (hdYuejing == null) {
        break missingId;
      }

      id = R.id.hd_yuejing_layout;
      RelativeLayout hdYuejingLayout = ViewBindings.findChildViewById(rootView, id);
      if (hdYuejingLayout == null) {
        break missingId;
      }

      id = R.id.hd_yundong;
      TextView hdYundong = ViewBindings.findChildViewById(rootView, id);
      if (hdYundong == null) {
        break missingId;
      }

      id = R.id.hd_yundong_detail;
      TextView hdYundongDetail = ViewBindings.findChildViewById(rootView, id);
      if (hdYundongDetail == null) {
        break missingId;
      }

      id = R.id.hd_yundong_layout;
      RelativeLayout hdYundongLayout = ViewBindings.findChildViewById(rootView, id);
      if (hdYundongLayout == null) {
        break missingId;
      }

      id = R.id.hd_yundongkaluli;
      TextView hdYundongkaluli = ViewBindings.findChildViewById(rootView, id);
      if (hdYundongkaluli == null) {
        break missingId;
      }

      id = R.id.hd_yyshf;
      TextView hdYyshf = ViewBindings.findChildViewById(rootView, id);
      if (hdYyshf == null) {
        break missingId;
      }

      id = R.id.hd_yyshf_layout;
      RelativeLayout hdYyshfLayout = ViewBindings.findChildViewById(rootView, id);
      if (hdYyshfLayout == null) {
        break missingId;
      }

      // The root fills healthDiaryMain by cast rather than lookup; a root of another class throws
      // ClassCastException here, after all earlier lookups have already passed.
      RelativeLayout healthDiaryMain = (RelativeLayout) rootView;

      // The two buttons are checked last, so in a tree missing only one of them every other view
      // has already been found before the throw.
      id = R.id.select_after_week;
      Button selectAfterWeek = ViewBindings.findChildViewById(rootView, id);
      if (selectAfterWeek == null) {
        break missingId;
      }

      id = R.id.select_before_week;
      Button selectBeforeWeek = ViewBindings.findChildViewById(rootView, id);
      if (selectBeforeWeek == null) {
        break missingId;
      }

      // Reached only when every lookup returned non-null; the root is cast a second time for the
      // rootView parameter, giving the same object as healthDiaryMain.
      return new ActivityHealthDiaryMainBinding((RelativeLayout) rootView, hdGyxm, hdGyxmImage,
          hdGyxmLayout, hdIcGanyuxiangmu, hdIcJzgs, hdIcScbg, hdIcSczp, hdIcSmr, hdIcYinshi,
          hdIcYuejing, hdIcYundong, hdIcYyshf, hdJzgs, hdJzgsLayout, hdScbg, hdScbgLayout, hdSczp,
          hdSczpLayout, hdShowText, hdSmr, hdSmrLayout, hdSportFriday, hdSportFridayDate,
          hdSportHorizonListview, hdSportHorizonListviewLinearlayout, hdSportHursday, hdSportMonday,
          hdSportMondayDate, hdSportSaturday, hdSportSaturdayDate, hdSportSunday, hdSportSundayDate,
          hdSportThursdayDate, hdSportTuesday, hdSportTuesdayDate, hdSportWednesday,
          hdSportWednessdayDate, hdYinshi, hdYinshiLayout, hdYinshiLine, hdYinshiRegisted,
          hdYinshiTotal, hdYinshiZhibiao, hdYuejing, hdYuejingLayout, hdYundong, hdYundongDetail,
          hdYundongLayout, hdYundongkaluli, hdYyshf, hdYyshfLayout, healthDiaryMain,
          selectAfterWeek, selectBeforeWeek);
    }
    // getResourceName turns the numeric id into a package:type/name string, such as one ending in
    // id/hd_smr, so the message says which view is missing; an id unknown to these resources makes
    // this call throw Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    // An unchecked NullPointerException, so callers of inflate and bind are not forced to catch
    // it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
