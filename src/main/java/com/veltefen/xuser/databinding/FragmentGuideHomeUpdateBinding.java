/*
 * Binds the views of the fragment_guide_home_update layout to typed, final fields, so callers can
 * reach them without calling findViewById themselves. Either inflate overload builds the view tree
 * and passes its root to bind. bind looks up each required child by its R.id in turn and
 * constructs the binding only after every lookup succeeds. The first absent ID aborts binding with
 * a NullPointerException that names that resource. The resulting object never changes: getRoot
 * returns the FrameLayout to hand to the host, and the public fields expose the children found
 * under it.
 */
package com.veltefen.xuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltefen.xuser.R;
import com.veltefen.xuser.guide.CircleBannerView;
import com.veltefen.xuser.guide.WeightProgressView;
import com.veltefen.xuser.widget.ReboundScrollView;
import com.daltenex.widgets.roundedimageview.RoundedImageView;

public final class FragmentGuideHomeUpdateBinding implements ViewBinding {
  /**
   * The layout's top-level view. bind casts whatever root it is given to FrameLayout, so this is
   * the only field not found by an ID lookup.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * Each public field below is set once in the constructor from a lookup that bind has already
   * null-checked, which is what makes the NonNull annotations hold. Each field name is its layout
   * ID in camelCase, so ask_doctor becomes askDoctor.
   */
  @NonNull
  public final TextView askDoctor;

  @NonNull
  public final RoundedImageView avatar;

  /**
   * circleBanner, guideReboundScrollview, weightProgressView and the two RoundedImageView fields
   * use app or library view classes. The XML element at each of these IDs must be of that class,
   * or the typed assignment in bind fails with a ClassCastException.
   */
  @NonNull
  public final CircleBannerView circleBanner;

  @NonNull
  public final TextView circleBannerTitle;

  @NonNull
  public final TextView dietitianReplayText;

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

  /**
   * Its ID guide_reboundScrollview already mixes cases, so the field keeps the capital S.
   */
  @NonNull
  public final ReboundScrollView guideReboundScrollview;

  @NonNull
  public final RelativeLayout header;

  @NonNull
  public final TextView healthCircleMoreTxt;

  @NonNull
  public final ListView healthInfoList;

  @NonNull
  public final RelativeLayout layoutGuildMain;

  /**
   * Bound to R.id.linearLayout, an ID already written in camelCase, so the field name matches it
   * unchanged; projectLayout follows the same pattern.
   */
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

  /**
   * missionList and missionList2 are two separate ListView instances under the IDs mission_list
   * and mission_list_2; the ID's trailing _2 becomes the suffix 2.
   */
  @NonNull
  public final ListView missionList;

  @NonNull
  public final ListView missionList2;

  @NonNull
  public final TextView missionName;

  @NonNull
  public final TextView moreMission;

  @NonNull
  public final TextView name;

  @NonNull
  public final LinearLayout planLayout;

  @NonNull
  public final TextView planName;

  @NonNull
  public final TextView planState;

  @NonNull
  public final LinearLayout projectLayout;

  @NonNull
  public final LinearLayout serviceCenterLayout;

  @NonNull
  public final LinearLayout serviceMengdianLayout;

  @NonNull
  public final WebView webview;

  @NonNull
  public final TextView weightChart;

  @NonNull
  public final WeightProgressView weightProgressView;

  /**
   * Private, so the only way to get an instance is through bind, which guarantees that none of
   * these arguments is null. The parameter order must exactly match the call at the end of bind,
   * because many parameters share a type and a swap would still compile.
   */
  private FragmentGuideHomeUpdateBinding(@NonNull FrameLayout rootView,
      @NonNull TextView askDoctor, @NonNull RoundedImageView avatar,
      @NonNull CircleBannerView circleBanner, @NonNull TextView circleBannerTitle,
      @NonNull TextView dietitianReplayText, @NonNull TextView guideCenterMoreTxt,
      @NonNull TextView guideDate, @NonNull ImageButton guideDateAfter,
      @NonNull ImageButton guideDateBefore, @NonNull GridView guideGrid,
      @NonNull RelativeLayout guideHead, @NonNull TextView guideInfoMoreTxt,
      @NonNull ReboundScrollView guideReboundScrollview, @NonNull RelativeLayout header,
      @NonNull TextView healthCircleMoreTxt, @NonNull ListView healthInfoList,
      @NonNull RelativeLayout layoutGuildMain, @NonNull LinearLayout linearLayout,
      @NonNull TextView mengdianAddress, @NonNull RoundedImageView mengdianImg,
      @NonNull TextView mengdianName, @NonNull TextView mengdianTelNum,
      @NonNull TextView mengdianTime, @NonNull ListView missionList, @NonNull ListView missionList2,
      @NonNull TextView missionName, @NonNull TextView moreMission, @NonNull TextView name,
      @NonNull LinearLayout planLayout, @NonNull TextView planName, @NonNull TextView planState,
      @NonNull LinearLayout projectLayout, @NonNull LinearLayout serviceCenterLayout,
      @NonNull LinearLayout serviceMengdianLayout, @NonNull WebView webview,
      @NonNull TextView weightChart, @NonNull WeightProgressView weightProgressView) {
    this.rootView = rootView;
    this.askDoctor = askDoctor;
    this.avatar = avatar;
    this.circleBanner = circleBanner;
    this.circleBannerTitle = circleBannerTitle;
    this.dietitianReplayText = dietitianReplayText;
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
    this.name = name;
    this.planLayout = planLayout;
    this.planName = planName;
    this.planState = planState;
    this.projectLayout = projectLayout;
    this.serviceCenterLayout = serviceCenterLayout;
    this.serviceMengdianLayout = serviceMengdianLayout;
    this.webview = webview;
    this.weightChart = weightChart;
    this.weightProgressView = weightProgressView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    // Returns the same view that was passed to bind, typed as FrameLayout rather than the plain
    // View the ViewBinding interface requires, so callers can use FrameLayout methods without a
    // cast.
    return rootView;
  }

  @NonNull
  public static FragmentGuideHomeUpdateBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no ViewGroup to build layout params from, so layout
    // attributes on the XML root are not applied until the view is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGuideHomeUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching is requested. The parent is still
    // passed so the inflater can create matching LayoutParams for the root, and the manual addView
    // below keeps root, not parent, as the returned view.
    View root = inflater.inflate(R.layout.fragment_guide_home_update, parent, false);
    // When attachToParent is true, parent must be non-null; otherwise addView fails with a
    // NullPointerException before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the attach, so a missing child ID still throws even though root has already
    // been added to parent.
    return bind(root);
  }

  @NonNull
  public static FragmentGuideHomeUpdateBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labeled block lets every failed lookup jump to the same error path with a single break.
    // id is declared outside the block so that the value set just before the failing lookup
    // survives the jump.
    missingId: {
      // Lookups run in the same order as the fields, and each one writes id before searching, so
      // the error always names the first missing view. For example, if ask_doctor is found but
      // avatar is not, id holds R.id.avatar when the break fires, and no later ID is checked.
      id = R.id.ask_doctor;
      // findChildViewById searches the children of rootView and returns null when none of them
      // holds this ID or when rootView is not a ViewGroup.
      TextView askDoctor = ViewBindings.findChildViewById(rootView, id);
      if (askDoctor == null) {
        break missingId;
      }

      id = R.id.avatar;
      RoundedImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.circle_banner;
      CircleBannerView circleBanner = ViewBindings.findChildViewById(rootView, id);
      if (circleBanner == null) {
        break missingId;
      }

      id = R.id.circle_banner_title;
      TextView circleBannerTitle = ViewBindings.findChildViewById(rootView, id);
      if (circleBannerTitle == null) {
        break missingId;
      }

      id = R.id.dietitian_replay_text;
      TextView dietitianReplayText = ViewBindings.findChildViewById(rootView, id);
      if (dietitianReplayText == null) {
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

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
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

      id = R.id.webview;
      // The WebView is required like every other view here; if the layout in use has no webview
      // ID, binding fails rather than leaving the field null.
      WebView webview = ViewBindings.findChildViewById(rootView, id);
      if (webview == null) {
        break missingId;
      }

      id = R.id.weight_chart;
      TextView weightChart = ViewBindings.findChildViewById(rootView, id);
      if (weightChart == null) {
        break missingId;
      }

      id = R.id.weight_progress_view;
      WeightProgressView weightProgressView = ViewBindings.findChildViewById(rootView, id);
      if (weightProgressView == null) {
        break missingId;
      }

      // Reached only when all 37 lookups succeeded. The cast throws ClassCastException if rootView
      // is not a FrameLayout, so bind must receive a root whose top-level element has that type.
      return new FragmentGuideHomeUpdateBinding((FrameLayout) rootView, askDoctor, avatar,
          circleBanner, circleBannerTitle, dietitianReplayText, guideCenterMoreTxt, guideDate,
          guideDateAfter, guideDateBefore, guideGrid, guideHead, guideInfoMoreTxt,
          guideReboundScrollview, header, healthCircleMoreTxt, healthInfoList, layoutGuildMain,
          linearLayout, mengdianAddress, mengdianImg, mengdianName, mengdianTelNum, mengdianTime,
          missionList, missionList2, missionName, moreMission, name, planLayout, planName, planState,
          projectLayout, serviceCenterLayout, serviceMengdianLayout, webview, weightChart,
          weightProgressView);
    }
    // Reached only through a break. getResourceName returns the fully qualified package:type/entry
    // form, so a missing avatar produces a message ending in a name of the form package:id/avatar.
    String missingId = rootView.getResources().getResourceName(id);
    // Binding is all-or-nothing: no partly filled object is ever returned, so a layout variant
    // lacking any one of these views cannot be bound through this class.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
