/*
 * Wraps the view tree inflated from layout fragment_guide_5 in an object that holds the
 * FrameLayout root and a typed, final reference to each of 43 descendant views. Both inflate
 * overloads create the tree and hand it to bind. bind looks up every id in a fixed order and calls
 * the private constructor only once all lookups succeed. If a lookup returns null, bind stops at
 * that id and throws a NullPointerException naming its resource, so a returned instance never has
 * a null field.
 */
package com.veltefen.xuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltefen.xuser.R;
import com.veltefen.xuser.guide.CircleBannerView;
import com.veltefen.xuser.guide.WeightProgress2View;
import com.veltefen.xuser.widget.ReboundScrollView;
import com.daltenex.widgets.roundedimageview.RoundedImageView;

/**
 * Implements ViewBinding so generic code can reach the root through getRoot(); instances come only
 * from bind, because the constructor is private.
 */
public final class FragmentGuide5Binding implements ViewBinding {
  /**
   * Root of the inflated layout; bind casts the view it is given to FrameLayout before it is
   * stored here.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * Each public field is final and set once in the constructor from a lookup that bind has already
   * checked for null, so reading it needs no null check.
   */
  @NonNull
  public final CircleBannerView circleBanner;

  @NonNull
  public final TextView circleBannerTitle;

  @NonNull
  public final ImageView customerLogo;

  @NonNull
  public final LinearLayout drinkWaterLayout;

  @NonNull
  public final LinearLayout eatLayout;

  @NonNull
  public final LinearLayout friendLayout;

  @NonNull
  public final TextView guideCenterMoreTxt;

  @NonNull
  public final TextView guideDate;

  @NonNull
  public final ImageButton guideDateAfter;

  @NonNull
  public final ImageButton guideDateBefore;

  @NonNull
  public final GridView guideGrid;

  @NonNull
  public final RelativeLayout guideHead;

  @NonNull
  public final TextView guideInfoMoreTxt;

  @NonNull
  public final ReboundScrollView guideReboundScrollview;

  @NonNull
  public final RelativeLayout header;

  @NonNull
  public final TextView healthCircleMoreTxt;

  @NonNull
  public final ListView healthInfoList;

  @NonNull
  public final LinearLayout healthLayout;

  @NonNull
  public final RelativeLayout layoutGuildMain;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final TextView mengdianAddress;

  @NonNull
  public final RoundedImageView mengdianImg;

  @NonNull
  public final TextView mengdianName;

  @NonNull
  public final TextView mengdianTelNum;

  @NonNull
  public final TextView mengdianTime;

  @NonNull
  public final ListView missionList;

  /**
   * A different ListView from missionList, looked up by id mission_list_2; the two fields are not
   * interchangeable.
   */
  @NonNull
  public final ListView missionList2;

  @NonNull
  public final TextView missionName;

  @NonNull
  public final TextView moreMission;

  @NonNull
  public final LinearLayout niaotongLayout;

  @NonNull
  public final LinearLayout planLayout;

  @NonNull
  public final TextView planName;

  @NonNull
  public final TextView planState;

  @NonNull
  public final LinearLayout projectLayout;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final LinearLayout serviceCenterLayout;

  @NonNull
  public final LinearLayout serviceMengdianLayout;

  @NonNull
  public final TextView signsMoreTxt;

  @NonNull
  public final LinearLayout sportLayout;

  @NonNull
  public final WebView webview;

  @NonNull
  public final TextView weightChart;

  @NonNull
  public final LinearLayout weightLayout;

  @NonNull
  public final WeightProgress2View weightProgressView;

  /**
   * Takes the root plus one argument per field, in the same order as the field declarations. bind
   * passes them by position, so adding, removing or reordering a view means changing the parameter
   * list, the assignments and the call in bind together. Otherwise two views of the same type,
   * such as any of the many TextViews, could silently land in each other's fields.
   */
  private FragmentGuide5Binding(@NonNull FrameLayout rootView, @NonNull CircleBannerView circleBanner,
      @NonNull TextView circleBannerTitle, @NonNull ImageView customerLogo,
      @NonNull LinearLayout drinkWaterLayout, @NonNull LinearLayout eatLayout,
      @NonNull LinearLayout friendLayout, @NonNull TextView guideCenterMoreTxt,
      @NonNull TextView guideDate, @NonNull ImageButton guideDateAfter,
      @NonNull ImageButton guideDateBefore, @NonNull GridView guideGrid,
      @NonNull RelativeLayout guideHead, @NonNull TextView guideInfoMoreTxt,
      @NonNull ReboundScrollView guideReboundScrollview, @NonNull RelativeLayout header,
      @NonNull TextView healthCircleMoreTxt, @NonNull ListView healthInfoList,
      @NonNull LinearLayout healthLayout, @NonNull RelativeLayout layoutGuildMain,
      @NonNull LinearLayout linearLayout, @NonNull TextView mengdianAddress,
      @NonNull RoundedImageView mengdianImg, @NonNull TextView mengdianName,
      @NonNull TextView mengdianTelNum, @NonNull TextView mengdianTime,
      @NonNull ListView missionList, @NonNull ListView missionList2,
      @NonNull TextView missionName, @NonNull TextView moreMission,
      @NonNull LinearLayout niaotongLayout, @NonNull LinearLayout planLayout,
      @NonNull TextView planName, @NonNull TextView planState,
      @NonNull LinearLayout projectLayout, @NonNull RecyclerView recyclerView,
      @NonNull LinearLayout serviceCenterLayout, @NonNull LinearLayout serviceMengdianLayout,
      @NonNull TextView signsMoreTxt, @NonNull LinearLayout sportLayout, @NonNull WebView webview,
      @NonNull TextView weightChart, @NonNull LinearLayout weightLayout,
      @NonNull WeightProgress2View weightProgressView) {
    // Plain reference stores with no checks, since bind has already rejected every null.
    this.rootView = rootView;
    this.circleBanner = circleBanner;
    this.circleBannerTitle = circleBannerTitle;
    this.customerLogo = customerLogo;
    this.drinkWaterLayout = drinkWaterLayout;
    this.eatLayout = eatLayout;
    this.friendLayout = friendLayout;
    this.guideCenterMoreTxt = guideCenterMoreTxt;
    this.guideDate = guideDate;
    this.guideDateAfter = guideDateAfter;
    this.guideDateBefore = guideDateBefore;
    this.guideGrid = guideGrid;
    this.guideHead = guideHead;
    this.guideInfoMoreTxt = guideInfoMoreTxt;
    this.guideReboundScrollview = guideReboundScrollview;
    this.header = header;
    this.healthCircleMoreTxt = healthCircleMoreTxt;
    this.healthInfoList = healthInfoList;
    this.healthLayout = healthLayout;
    this.layoutGuildMain = layoutGuildMain;
    this.linearLayout = linearLayout;
    this.mengdianAddress = mengdianAddress;
    this.mengdianImg = mengdianImg;
    this.mengdianName = mengdianName;
    this.mengdianTelNum = mengdianTelNum;
    this.mengdianTime = mengdianTime;
    this.missionList = missionList;
    this.missionList2 = missionList2;
    this.missionName = missionName;
    this.moreMission = moreMission;
    this.niaotongLayout = niaotongLayout;
    this.planLayout = planLayout;
    this.planName = planName;
    this.planState = planState;
    this.projectLayout = projectLayout;
    this.recyclerView = recyclerView;
    this.serviceCenterLayout = serviceCenterLayout;
    this.serviceMengdianLayout = serviceMengdianLayout;
    this.signsMoreTxt = signsMoreTxt;
    this.sportLayout = sportLayout;
    this.webview = webview;
    this.weightChart = weightChart;
    this.weightLayout = weightLayout;
    this.weightProgressView = weightProgressView;
  }

  /**
   * Returns the same FrameLayout on every call: the view that was inflated or passed to bind.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root gets no layout parameters from a container and is not
   * attached anywhere; the caller must add it to a hierarchy itself.
   */
  @NonNull
  public static FragmentGuide5Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A non-null parent is used to build the root's layout parameters, and attachToParent decides
   * whether the root is also added to it. Passing attachToParent as true requires a non-null
   * parent, because addView is called on it directly.
   */
  @NonNull
  public static FragmentGuide5Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the inflater returns the layout root itself rather
    // than parent. Attaching is done by hand below, which keeps the view passed to bind the root
    // of fragment_guide_5.
    View root = inflater.inflate(R.layout.fragment_guide_5, parent, false);
    // Adds the root as the last child of parent, before bind runs, so bind sees the same tree
    // whether or not it was attached.
    if (attachToParent) {
      parent.addView(root);
    }
    // Any missing view makes bind throw, so a layout lacking a required id fails here even though
    // the root may already have been added to parent.
    return bind(root);
  }

  /**
   * Can also be called directly on a view that was inflated elsewhere. That view must be a
   * FrameLayout and must contain every required id; otherwise the cast or the missing-view path
   * throws.
   */
  @NonNull
  public static FragmentGuide5Binding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block; its id is reported below.
    int id;
    // The labeled block acts as a forward jump. Normal completion returns from inside it, so the
    // code after the block runs only after a break, and id then holds the id that failed.
    missingId: {
      // Each step assigns id before its lookup, so at a break id is always the id just searched
      // for. For example, if circle_banner is found but circle_banner_title is not, the break
      // leaves id equal to R.id.circle_banner_title and the message names circle_banner_title.
      id = R.id.circle_banner;
      // findChildViewById searches the descendants of rootView and returns null when none carries
      // the id. The declared local type fixes the cast, so a view of the wrong class with this id
      // throws ClassCastException rather than taking the missing path.
      CircleBannerView circleBanner = ViewBindings.findChildViewById(rootView, id);
      // A null here ends all further lookups, so later views are never searched and only the first
      // missing id in this order is reported, even when several are absent.
      if (circleBanner == null) {
        break missingId;
      }

      id = R.id.circle_banner_title;
      TextView circleBannerTitle = ViewBindings.findChildViewById(rootView, id);
      if (circleBannerTitle == null) {
        break missingId;
      }

      id = R.id.customer_logo;
      ImageView customerLogo = ViewBindings.findChildViewById(rootView, id);
      if (customerLogo == null) {
        break missingId;
      }

      id = R.id.drinkWaterLayout;
      LinearLayout drinkWaterLayout = ViewBindings.findChildViewById(rootView, id);
      if (drinkWaterLayout == null) {
        break missingId;
      }

      id = R.id.eatLayout;
      LinearLayout eatLayout = ViewBindings.findChildViewById(rootView, id);
      if (eatLayout == null) {
        break missingId;
      }

      id = R.id.friend_layout;
      LinearLayout friendLayout = ViewBindings.findChildViewById(rootView, id);
      if (friendLayout == null) {
        break missingId;
      }

      id = R.id.guide_center_more_txt;
      TextView guideCenterMoreTxt = ViewBindings.findChildViewById(rootView, id);
      if (guideCenterMoreTxt == null) {
        break missingId;
      }

      id = R.id.guide_date;
      TextView guideDate = ViewBindings.findChildViewById(rootView, id);
      if (guideDate == null) {
        break missingId;
      }

      id = R.id.guide_date_after;
      ImageButton guideDateAfter = ViewBindings.findChildViewById(rootView, id);
      if (guideDateAfter == null) {
        break missingId;
      }

      id = R.id.guide_date_before;
      ImageButton guideDateBefore = ViewBindings.findChildViewById(rootView, id);
      if (guideDateBefore == null) {
        break missingId;
      }

      id = R.id.guide_grid;
      GridView guideGrid = ViewBindings.findChildViewById(rootView, id);
      if (guideGrid == null) {
        break missingId;
      }

      id = R.id.guide_head;
      RelativeLayout guideHead = ViewBindings.findChildViewById(rootView, id);
      if (guideHead == null) {
        break missingId;
      }

      id = R.id.guide_info_more_txt;
      TextView guideInfoMoreTxt = ViewBindings.findChildViewById(rootView, id);
      if (guideInfoMoreTxt == null) {
        break missingId;
      }

      id = R.id.guide_reboundScrollview;
      ReboundScrollView guideReboundScrollview = ViewBindings.findChildViewById(rootView, id);
      if (guideReboundScrollview == null) {
        break missingId;
      }

      id = R.id.header;
      RelativeLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.health_circle_more_txt;
      TextView healthCircleMoreTxt = ViewBindings.findChildViewById(rootView, id);
      if (healthCircleMoreTxt == null) {
        break missingId;
      }

      id = R.id.health_info_list;
      ListView healthInfoList = ViewBindings.findChildViewById(rootView, id);
      if (healthInfoList == null) {
        break missingId;
      }

      id = R.id.health_layout;
      LinearLayout healthLayout = ViewBindings.findChildViewById(rootView, id);
      if (healthLayout == null) {
        break missingId;
      }

      id = R.id.layout_guild_main;
      RelativeLayout layoutGuildMain = ViewBindings.findChildViewById(rootView, id);
      if (layoutGuildMain == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.mengdian_address;
      TextView mengdianAddress = ViewBindings.findChildViewById(rootView, id);
      if (mengdianAddress == null) {
        break missingId;
      }

      id = R.id.mengdian_img;
      RoundedImageView mengdianImg = ViewBindings.findChildViewById(rootView, id);
      if (mengdianImg == null) {
        break missingId;
      }

      id = R.id.mengdian_name;
      TextView mengdianName = ViewBindings.findChildViewById(rootView, id);
      if (mengdianName == null) {
        break missingId;
      }

      id = R.id.mengdian_tel_num;
      TextView mengdianTelNum = ViewBindings.findChildViewById(rootView, id);
      if (mengdianTelNum == null) {
        break missingId;
      }

      id = R.id.mengdian_time;
      TextView mengdianTime = ViewBindings.findChildViewById(rootView, id);
      if (mengdianTime == null) {
        break missingId;
      }

      id = R.id.mission_list;
      ListView missionList = ViewBindings.findChildViewById(rootView, id);
      if (missionList == null) {
        break missingId;
      }

      id = R.id.mission_list_2;
      ListView missionList2 = ViewBindings.findChildViewById(rootView, id);
      if (missionList2 == null) {
        break missingId;
      }

      id = R.id.mission_name;
      TextView missionName = ViewBindings.findChildViewById(rootView, id);
      if (missionName == null) {
        break missingId;
      }

      id = R.id.more_mission;
      TextView moreMission = ViewBindings.findChildViewById(rootView, id);
      if (moreMission == null) {
        break missingId;
      }

      id = R.id.niaotongLayout;
      LinearLayout niaotongLayout = ViewBindings.findChildViewById(rootView, id);
      if (niaotongLayout == null) {
        break missingId;
      }

      id = R.id.plan_layout;
      LinearLayout planLayout = ViewBindings.findChildViewById(rootView, id);
      if (planLayout == null) {
        break missingId;
      }

      id = R.id.plan_name;
      TextView planName = ViewBindings.findChildViewById(rootView, id);
      if (planName == null) {
        break missingId;
      }

      id = R.id.plan_state;
      TextView planState = ViewBindings.findChildViewById(rootView, id);
      if (planState == null) {
        break missingId;
      }

      id = R.id.projectLayout;
      LinearLayout projectLayout = ViewBindings.findChildViewById(rootView, id);
      if (projectLayout == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.service_center_layout;
      LinearLayout serviceCenterLayout = ViewBindings.findChildViewById(rootView, id);
      if (serviceCenterLayout == null) {
        break missingId;
      }

      id = R.id.service_mengdian_layout;
      LinearLayout serviceMengdianLayout = ViewBindings.findChildViewById(rootView, id);
      if (serviceMengdianLayout == null) {
        break missingId;
      }

      id = R.id.signs_more_txt;
      TextView signsMoreTxt = ViewBindings.findChildViewById(rootView, id);
      if (signsMoreTxt == null) {
        break missingId;
      }

      id = R.id.sport_layout;
      LinearLayout sportLayout = ViewBindings.findChildViewById(rootView, id);
      if (sportLayout == null) {
        break missingId;
      }

      id = R.id.webview;
      WebView webview = ViewBindings.findChildViewById(rootView, id);
      if (webview == null) {
        break missingId;
      }

      id = R.id.weight_chart;
      TextView weightChart = ViewBindings.findChildViewById(rootView, id);
      if (weightChart == null) {
        break missingId;
      }

      id = R.id.weightLayout;
      LinearLayout weightLayout = ViewBindings.findChildViewById(rootView, id);
      if (weightLayout == null) {
        break missingId;
      }

      // Last required lookup; reaching the return below means all 43 views were found.
      id = R.id.weight_progress_view;
      WeightProgress2View weightProgressView = ViewBindings.findChildViewById(rootView, id);
      if (weightProgressView == null) {
        break missingId;
      }

      // The cast assumes the layout's root element is a FrameLayout; a different root type throws
      // ClassCastException here, after all lookups have passed.
      return new FragmentGuide5Binding((FrameLayout) rootView, circleBanner, circleBannerTitle,
          customerLogo, drinkWaterLayout, eatLayout, friendLayout, guideCenterMoreTxt, guideDate,
          guideDateAfter, guideDateBefore, guideGrid, guideHead, guideInfoMoreTxt,
          guideReboundScrollview, header, healthCircleMoreTxt, healthInfoList, healthLayout,
          layoutGuildMain, linearLayout, mengdianAddress, mengdianImg, mengdianName, mengdianTelNum,
          mengdianTime, missionList, missionList2, missionName, moreMission, niaotongLayout,
          planLayout, planName, planState, projectLayout, recyclerView, serviceCenterLayout,
          serviceMengdianLayout, signsMoreTxt, sportLayout, webview, weightChart, weightLayout,
          weightProgressView);
    }
    // Reached only through a break. getResourceName turns the numeric id into its
    // package:type/entry form, for example a name ending in id/guide_grid, which the message then
    // shows.
    String missingId = rootView.getResources().getResourceName(id);
    // Fails with an exception instead of returning null, so callers of bind and inflate get either
    // a complete binding or an error naming the first absent view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
