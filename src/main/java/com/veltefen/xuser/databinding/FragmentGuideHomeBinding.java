/*
 * Holds typed references to the views of the fragment_guide_home layout so that callers can reach
 * them without repeated lookups. A caller either inflates the layout through one of the two
 * inflate overloads, both of which end in bind, or passes an already inflated tree to bind
 * directly. bind looks up each child view by resource id in a fixed order and stops at the first
 * one that is absent, throwing a NullPointerException that names that id. The private constructor
 * runs only when every lookup succeeds, so a constructed binding never holds a null view, and its
 * root must be a FrameLayout.
 */
package com.veltefen.xuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltefen.xuser.R;
import com.veltefen.xuser.guide.CircleBannerView;
import com.veltefen.xuser.widget.HorizontalListView;
import com.veltefen.xuser.widget.ReboundScrollView;
import com.daltenex.widgets.roundedimageview.RoundedImageView;

/**
 * Implements ViewBinding, whose one required method is getRoot; the static inflate and bind
 * methods are the entry points callers use.
 */
public final class FragmentGuideHomeBinding implements ViewBinding {
  /**
   * The inflated layout's top view, handed out by getRoot; bind casts the view it receives to
   * FrameLayout before storing it here, so any other root type fails in bind with a
   * ClassCastException and never reaches this field.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * Each public field below is final and set once in the constructor; because bind rejects every
   * null lookup before construction, callers can use these fields without null checks for the life
   * of the binding.
   */
  @NonNull
  public final RoundedImageView avatar;

  @NonNull
  public final Button btnRegister;

  @NonNull
  public final CircleBannerView circleBanner;

  @NonNull
  public final TextView circleBannerTitle;

  @NonNull
  public final LinearLayout commentLayout;

  @NonNull
  public final Button contactBtn;

  @NonNull
  public final LinearLayout contactLayout;

  @NonNull
  public final LinearLayout dateLayout;

  @NonNull
  public final TextView dietitianComment;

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
  public final HorizontalListView horizonListview;

  /**
   * Holds the RelativeLayout found under R.id.layout; it is a different view, of a different type,
   * from the LinearLayout held in layout2, which is found under R.id.layout2.
   */
  @NonNull
  public final RelativeLayout layout_2;

  @NonNull
  public final LinearLayout layout2;

  @NonNull
  public final RelativeLayout layoutGuildMain;

  @NonNull
  public final TextView mengdianAddress;

  /**
   * Same RoundedImageView type as avatar but a separate view, found under R.id.mengdian_img.
   */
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

  @NonNull
  public final TextView missionName;

  @NonNull
  public final TextView name;

  @NonNull
  public final ImageView nextStage;

  @NonNull
  public final TextView patientsChangeWeight;

  @NonNull
  public final TextView patientsCurrentWeight;

  @NonNull
  public final TextView patientsGoalWeight;

  @NonNull
  public final TextView patientsGoalWeightDesc;

  @NonNull
  public final TextView patientsInitWeight;

  @NonNull
  public final TextView patientsInitWeightDesc;

  @NonNull
  public final TextView patientsNextStageWeight;

  @NonNull
  public final TextView patientsNextStageWeightDesc;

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
  public final LinearLayout showRegisterLayout;

  @NonNull
  public final TextView time;

  /**
   * Only the reference is held here; bind does not configure the WebView, so settings and content
   * loading are left to the code that uses this binding.
   */
  @NonNull
  public final WebView webview;

  @NonNull
  public final ImageView weightHint;

  @NonNull
  public final LinearLayout weightLayout;

  /**
   * Its RelativeLayout is found under R.id.weight_layout_2 and is distinct from the LinearLayout
   * held in weightLayout.
   */
  @NonNull
  public final RelativeLayout weightLayout2;

  /**
   * Private, so bind is the only way to create an instance, and that is what guarantees every
   * argument has been checked non-null; the parameter order must match the argument order in
   * bind's final new expression, because many parameters share a type and a swap would still
   * compile.
   */
  private FragmentGuideHomeBinding(@NonNull FrameLayout rootView, @NonNull RoundedImageView avatar,
      @NonNull Button btnRegister, @NonNull CircleBannerView circleBanner,
      @NonNull TextView circleBannerTitle, @NonNull LinearLayout commentLayout,
      @NonNull Button contactBtn, @NonNull LinearLayout contactLayout,
      @NonNull LinearLayout dateLayout, @NonNull TextView dietitianComment,
      @NonNull TextView guideCenterMoreTxt, @NonNull TextView guideDate,
      @NonNull ImageButton guideDateAfter, @NonNull ImageButton guideDateBefore,
      @NonNull GridView guideGrid, @NonNull RelativeLayout guideHead,
      @NonNull TextView guideInfoMoreTxt, @NonNull ReboundScrollView guideReboundScrollview,
      @NonNull RelativeLayout header, @NonNull TextView healthCircleMoreTxt,
      @NonNull ListView healthInfoList, @NonNull HorizontalListView horizonListview,
      @NonNull RelativeLayout layout, @NonNull LinearLayout layout2,
      @NonNull RelativeLayout layoutGuildMain, @NonNull TextView mengdianAddress,
      @NonNull RoundedImageView mengdianImg, @NonNull TextView mengdianName,
      @NonNull TextView mengdianTelNum, @NonNull TextView mengdianTime,
      @NonNull ListView missionList, @NonNull TextView missionName, @NonNull TextView name,
      @NonNull ImageView nextStage, @NonNull TextView patientsChangeWeight,
      @NonNull TextView patientsCurrentWeight, @NonNull TextView patientsGoalWeight,
      @NonNull TextView patientsGoalWeightDesc, @NonNull TextView patientsInitWeight,
      @NonNull TextView patientsInitWeightDesc, @NonNull TextView patientsNextStageWeight,
      @NonNull TextView patientsNextStageWeightDesc, @NonNull LinearLayout planLayout,
      @NonNull TextView planName, @NonNull TextView planState,
      @NonNull LinearLayout projectLayout, @NonNull LinearLayout serviceCenterLayout,
      @NonNull LinearLayout serviceMengdianLayout, @NonNull LinearLayout showRegisterLayout,
      @NonNull TextView time, @NonNull WebView webview, @NonNull ImageView weightHint,
      @NonNull LinearLayout weightLayout, @NonNull RelativeLayout weightLayout2) {
    // Plain field assignments with no further lookups or listeners, so building the binding has no
    // effect on the views themselves.
    this.rootView = rootView;
    this.avatar = avatar;
    this.btnRegister = btnRegister;
    this.circleBanner = circleBanner;
    this.circleBannerTitle = circleBannerTitle;
    this.commentLayout = commentLayout;
    this.contactBtn = contactBtn;
    this.contactLayout = contactLayout;
    this.dateLayout = dateLayout;
    this.dietitianComment = dietitianComment;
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
    this.horizonListview = horizonListview;
    // The parameter named layout feeds the field named layout_2; keep this pairing if either name
    // changes.
    this.layout_2 = layout;
    this.layout2 = layout2;
    this.layoutGuildMain = layoutGuildMain;
    this.mengdianAddress = mengdianAddress;
    this.mengdianImg = mengdianImg;
    this.mengdianName = mengdianName;
    this.mengdianTelNum = mengdianTelNum;
    this.mengdianTime = mengdianTime;
    this.missionList = missionList;
    this.missionName = missionName;
    this.name = name;
    this.nextStage = nextStage;
    this.patientsChangeWeight = patientsChangeWeight;
    this.patientsCurrentWeight = patientsCurrentWeight;
    this.patientsGoalWeight = patientsGoalWeight;
    this.patientsGoalWeightDesc = patientsGoalWeightDesc;
    this.patientsInitWeight = patientsInitWeight;
    this.patientsInitWeightDesc = patientsInitWeightDesc;
    this.patientsNextStageWeight = patientsNextStageWeight;
    this.patientsNextStageWeightDesc = patientsNextStageWeightDesc;
    this.planLayout = planLayout;
    this.planName = planName;
    this.planState = planState;
    this.projectLayout = projectLayout;
    this.serviceCenterLayout = serviceCenterLayout;
    this.serviceMengdianLayout = serviceMengdianLayout;
    this.showRegisterLayout = showRegisterLayout;
    this.time = time;
    this.webview = webview;
    this.weightHint = weightHint;
    this.weightLayout = weightLayout;
    this.weightLayout2 = weightLayout2;
  }

  /**
   * Narrows the View return type of ViewBinding to FrameLayout, matching the cast performed in
   * bind.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent: the layout root gets no LayoutParams from a container and nothing
   * is attached, so the caller adds the returned root wherever it is needed.
   */
  @NonNull
  public static FragmentGuideHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with attachToParent false, so the rule that parent must be non-null when attaching
    // never applies on this path.
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null because it is used directly for addView;
   * with false, parent only supplies layout parameters for the root during inflation.
   */
  @NonNull
  public static FragmentGuideHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so the returned View is the layout's own root; with true,
    // LayoutInflater returns the parent instead, and bind would then search and cast the wrong
    // view.
    View root = inflater.inflate(R.layout.fragment_guide_home, parent, false);
    // Attaching after inflation ends the same way as attaching during it, while keeping root as
    // the layout root.
    if (attachToParent) {
      parent.addView(root);
    }
    // The freshly inflated tree goes through the same checks as any view a caller supplies.
    return bind(root);
  }

  /**
   * Accepts a view whose tree already holds these ids, such as one inflated elsewhere from
   * R.layout.fragment_guide_home; it runs the lookups in the order written and fails on the first
   * absent id, so a layout missing both guide_date and webview reports only guide_date.
   */
  @NonNull
  public static FragmentGuideHomeBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that after a break it still holds the id of the lookup
    // that failed, which the error message after the block reads.
    int id;
    // A labeled block used as one exit: every failed lookup breaks out to the code after the
    // block, while the success path returns from inside, so reaching the code after the block
    // means some view was missing.
    missingId: {
      // Each step sets id before its lookup; swapping these two lines would make the message name
      // the previous view instead of the missing one.
      id = R.id.avatar;
      // ViewBindings.findChildViewById searches below rootView and returns null when no descendant
      // carries the id; the result is assigned to the declared view type, so an id that sits on a
      // view of another class fails with a ClassCastException rather than returning null.
      RoundedImageView avatar = ViewBindings.findChildViewById(rootView, id);
      // A null here jumps straight to the error path, and the views found so far are discarded.
      if (avatar == null) {
        break missingId;
      }

      id = R.id.btn_register;
      Button btnRegister = ViewBindings.findChildViewById(rootView, id);
      if (btnRegister == null) {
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

      id = R.id.commentLayout;
      LinearLayout commentLayout = ViewBindings.findChildViewById(rootView, id);
      if (commentLayout == null) {
        break missingId;
      }

      id = R.id.contactBtn;
      Button contactBtn = ViewBindings.findChildViewById(rootView, id);
      if (contactBtn == null) {
        break missingId;
      }

      id = R.id.contactLayout;
      LinearLayout contactLayout = ViewBindings.findChildViewById(rootView, id);
      if (contactLayout == null) {
        break missingId;
      }

      id = R.id.date_layout;
      LinearLayout dateLayout = ViewBindings.findChildViewById(rootView, id);
      if (dateLayout == null) {
        break missingId;
      }

      id = R.id.dietitian_comment;
      TextView dietitianComment = ViewBindings.findChildViewById(rootView, id);
      if (dietitianComment == null) {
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

      // App-specific view types are found the same way; the assignment only requires the found
      // view to be a ReboundScrollView or a subclass of it.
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

      id = R.id.horizon_listview;
      HorizontalListView horizonListview = ViewBindings.findChildViewById(rootView, id);
      if (horizonListview == null) {
        break missingId;
      }

      // This lookup feeds the constructor's layout parameter and so ends up in the field layout_2.
      id = R.id.layout;
      RelativeLayout layout = ViewBindings.findChildViewById(rootView, id);
      if (layout == null) {
        break missingId;
      }

      id = R.id.layout2;
      LinearLayout layout2 = ViewBindings.findChildViewById(rootView, id);
      if (layout2 == null) {
        break missingId;
      }

      id = R.id.layout_guild_main;
      RelativeLayout layoutGuildMain = ViewBindings.findChildViewById(rootView, id);
      if (layoutGuildMain == null) {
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

      id = R.id.mission_name;
      TextView missionName = ViewBindings.findChildViewById(rootView, id);
      if (missionName == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.next_stage;
      ImageView nextStage = ViewBindings.findChildViewById(rootView, id);
      if (nextStage == null) {
        break missingId;
      }

      id = R.id.patients_change_weight;
      TextView patientsChangeWeight = ViewBindings.findChildViewById(rootView, id);
      if (patientsChangeWeight == null) {
        break missingId;
      }

      id = R.id.patients_current_weight;
      TextView patientsCurrentWeight = ViewBindings.findChildViewById(rootView, id);
      if (patientsCurrentWeight == null) {
        break missingId;
      }

      id = R.id.patients_goal_weight;
      TextView patientsGoalWeight = ViewBindings.findChildViewById(rootView, id);
      if (patientsGoalWeight == null) {
        break missingId;
      }

      id = R.id.patients_goal_weight_desc;
      TextView patientsGoalWeightDesc = ViewBindings.findChildViewById(rootView, id);
      if (patientsGoalWeightDesc == null) {
        break missingId;
      }

      id = R.id.patients_init_weight;
      TextView patientsInitWeight = ViewBindings.findChildViewById(rootView, id);
      if (patientsInitWeight == null) {
        break missingId;
      }

      id = R.id.patients_init_weight_desc;
      TextView patientsInitWeightDesc = ViewBindings.findChildViewById(rootView, id);
      if (patientsInitWeightDesc == null) {
        break missingId;
      }

      id = R.id.patients_next_stage_weight;
      TextView patientsNextStageWeight = ViewBindings.findChildViewById(rootView, id);
      if (patientsNextStageWeight == null) {
        break missingId;
      }

      id = R.id.patients_next_stage_weight_desc;
      TextView patientsNextStageWeightDesc = ViewBindings.findChildViewById(rootView, id);
      if (patientsNextStageWeightDesc == null) {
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

      id = R.id.show_register_layout;
      LinearLayout showRegisterLayout = ViewBindings.findChildViewById(rootView, id);
      if (showRegisterLayout == null) {
        break missingId;
      }

      id = R.id.time;
      TextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      id = R.id.webview;
      WebView webview = ViewBindings.findChildViewById(rootView, id);
      if (webview == null) {
        break missingId;
      }

      id = R.id.weight_hint;
      ImageView weightHint = ViewBindings.findChildViewById(rootView, id);
      if (weightHint == null) {
        break missingId;
      }

      id = R.id.weight_layout;
      LinearLayout weightLayout = ViewBindings.findChildViewById(rootView, id);
      if (weightLayout == null) {
        break missingId;
      }

      // Last check; once it passes, every view has been found.
      id = R.id.weight_layout_2;
      RelativeLayout weightLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (weightLayout2 == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; the cast throws ClassCastException if rootView
      // is not a FrameLayout, and the arguments are positional, so their order must track the
      // constructor's parameter list.
      return new FragmentGuideHomeBinding((FrameLayout) rootView, avatar, btnRegister, circleBanner,
          circleBannerTitle, commentLayout, contactBtn, contactLayout, dateLayout, dietitianComment,
          guideCenterMoreTxt, guideDate, guideDateAfter, guideDateBefore, guideGrid, guideHead,
          guideInfoMoreTxt, guideReboundScrollview, header, healthCircleMoreTxt, healthInfoList,
          horizonListview, layout, layout2, layoutGuildMain, mengdianAddress, mengdianImg,
          mengdianName, mengdianTelNum, mengdianTime, missionList, missionName, name, nextStage,
          patientsChangeWeight, patientsCurrentWeight, patientsGoalWeight, patientsGoalWeightDesc,
          patientsInitWeight, patientsInitWeightDesc, patientsNextStageWeight,
          patientsNextStageWeightDesc, planLayout, planName, planState, projectLayout,
          serviceCenterLayout, serviceMengdianLayout, showRegisterLayout, time, webview, weightHint,
          weightLayout, weightLayout2);
    }
    // Only reached through a break, so id is the missing view's id; getResourceName turns it into
    // a name of the form package:type/entry, for example ending in id/guide_date, and the label
    // and this local can share the name missingId because Java keeps labels and variables in
    // separate namespaces.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers of inflate and bind get either a fully
    // populated binding or an exception, never a partial binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
