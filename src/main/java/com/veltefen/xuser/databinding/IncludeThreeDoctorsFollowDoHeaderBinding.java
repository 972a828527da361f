/*
 * Binds the follow-do header layout to one typed field per view with an ID. Either inflate
 * overload inflates R.layout.include_three_doctors_follow_do_header and passes the root to bind.
 * bind looks up each required child in a fixed order and throws on the first one that is absent.
 * The private constructor runs only after every lookup has succeeded, so no field of a returned
 * binding is null. The root LinearLayout is stored twice, as rootView for getRoot and as the
 * public llFollowMe.
 */
package com.veltefen.xuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.hjq.shape.layout.ShapeConstraintLayout;
import com.hjq.shape.layout.ShapeLinearLayout;
import com.hjq.shape.layout.ShapeRelativeLayout;
import com.hjq.shape.view.ShapeTextView;
import com.veltefen.xuser.R;
import com.daltenex.widgets.CustomView;

/**
 * Instances come only from bind, because the constructor is private. Every field is final and set
 * once, so a binding stays tied to the view tree it was built from.
 */
public final class IncludeThreeDoctorsFollowDoHeaderBinding implements ViewBinding {
  /**
   * bind casts the root to LinearLayout, so a layout whose root is another class fails with
   * ClassCastException instead of the missing-view error.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout cosProgress;

  @NonNull
  public final CustomView cvProgress;

  /**
   * Typed TextView, so the view with ID iv_ask must be a TextView or subclass, or the assignment
   * in bind throws ClassCastException.
   */
  @NonNull
  public final TextView ivAsk;

  @NonNull
  public final ImageView ivDietitianPhoto;

  @NonNull
  public final ImageView ivFollowDoTitle;

  @NonNull
  public final ImageView ivLevel;

  @NonNull
  public final ImageView ivStudyMoreArrow;

  /**
   * Same object as rootView. It is the root and not a found child, so it is never looked up by ID
   * and can never cause the missing-view error.
   */
  @NonNull
  public final LinearLayout llFollowMe;

  @NonNull
  public final LinearLayout llGoalText;

  @NonNull
  public final FrameLayout llMore;

  @NonNull
  public final LinearLayout llStudyBannerIndicator;

  @NonNull
  public final LinearLayout llWeightChangeRow;

  @NonNull
  public final ConstraintLayout rlChat;

  @NonNull
  public final RelativeLayout rlHome;

  @NonNull
  public final RecyclerView rvDo;

  @NonNull
  public final RecyclerView rvDoIndicator;

  @NonNull
  public final RecyclerView rvRemindProblem;

  @NonNull
  public final ShapeConstraintLayout scDo;

  @NonNull
  public final ShapeLinearLayout slGoal;

  @NonNull
  public final ShapeRelativeLayout srBg;

  @NonNull
  public final ShapeTextView stImNum;

  @NonNull
  public final FrameLayout studyBannerHost;

  @NonNull
  public final ShapeLinearLayout studyCard;

  @NonNull
  public final TextView tvDiseaseName;

  /**
   * The view at ID tv_do_empty must be a ShapeLinearLayout or subclass for bind to succeed.
   */
  @NonNull
  public final ShapeLinearLayout tvDoEmpty;

  @NonNull
  public final TextView tvFollowDoProgress;

  @NonNull
  public final TextView tvHealthScore;

  @NonNull
  public final TextView tvHopeWeight;

  @NonNull
  public final TextView tvStartWeight;

  /**
   * A LinearLayout container, so it has no setText of its own.
   */
  @NonNull
  public final LinearLayout tvStudyEmpty;

  @NonNull
  public final TextView tvStudyMore;

  @NonNull
  public final TextView tvWeightChange;

  @NonNull
  public final TextView tvWishTitle;

  /**
   * Typed as plain View, so any view class at ID v_study_more_dot passes the cast in bind.
   */
  @NonNull
  public final View vStudyMoreDot;

  @NonNull
  public final ViewPager2 vpStudyBanner;

  /**
   * Called only from bind, after each lookup has returned non-null. The first parameter and
   * llFollowMe receive the same root object.
   */
  private IncludeThreeDoctorsFollowDoHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout cosProgress, @NonNull CustomView cvProgress,
      @NonNull TextView ivAsk, @NonNull ImageView ivDietitianPhoto,
      @NonNull ImageView ivFollowDoTitle, @NonNull ImageView ivLevel,
      @NonNull ImageView ivStudyMoreArrow, @NonNull LinearLayout llFollowMe,
      @NonNull LinearLayout llGoalText, @NonNull FrameLayout llMore,
      @NonNull LinearLayout llStudyBannerIndicator, @NonNull LinearLayout llWeightChangeRow,
      @NonNull ConstraintLayout rlChat, @NonNull RelativeLayout rlHome, @NonNull RecyclerView rvDo,
      @NonNull RecyclerView rvDoIndicator, @NonNull RecyclerView rvRemindProblem,
      @NonNull ShapeConstraintLayout scDo, @NonNull ShapeLinearLayout slGoal,
      @NonNull ShapeRelativeLayout srBg, @NonNull ShapeTextView stImNum,
      @NonNull FrameLayout studyBannerHost, @NonNull ShapeLinearLayout studyCard,
      @NonNull TextView tvDiseaseName, @NonNull ShapeLinearLayout tvDoEmpty,
      @NonNull TextView tvFollowDoProgress, @NonNull TextView tvHealthScore,
      @NonNull TextView tvHopeWeight, @NonNull TextView tvStartWeight,
      @NonNull LinearLayout tvStudyEmpty, @NonNull TextView tvStudyMore,
      @NonNull TextView tvWeightChange, @NonNull TextView tvWishTitle, @NonNull View vStudyMoreDot,
      @NonNull ViewPager2 vpStudyBanner) {
    this.rootView = rootView;
    this.cosProgress = cosProgress;
    this.cvProgress = cvProgress;
    this.ivAsk = ivAsk;
    this.ivDietitianPhoto = ivDietitianPhoto;
    this.ivFollowDoTitle = ivFollowDoTitle;
    this.ivLevel = ivLevel;
    this.ivStudyMoreArrow = ivStudyMoreArrow;
    this.llFollowMe = llFollowMe;
    this.llGoalText = llGoalText;
    this.llMore = llMore;
    this.llStudyBannerIndicator = llStudyBannerIndicator;
    this.llWeightChangeRow = llWeightChangeRow;
    this.rlChat = rlChat;
    this.rlHome = rlHome;
    this.rvDo = rvDo;
    this.rvDoIndicator = rvDoIndicator;
    this.rvRemindProblem = rvRemindProblem;
    this.scDo = scDo;
    this.slGoal = slGoal;
    this.srBg = srBg;
    this.stImNum = stImNum;
    this.studyBannerHost = studyBannerHost;
    this.studyCard = studyCard;
    this.tvDiseaseName = tvDiseaseName;
    this.tvDoEmpty = tvDoEmpty;
    this.tvFollowDoProgress = tvFollowDoProgress;
    this.tvHealthScore = tvHealthScore;
    this.tvHopeWeight = tvHopeWeight;
    this.tvStartWeight = tvStartWeight;
    this.tvStudyEmpty = tvStudyEmpty;
    this.tvStudyMore = tvStudyMore;
    this.tvWeightChange = tvWeightChange;
    this.tvWishTitle = tvWishTitle;
    this.vStudyMoreDot = vStudyMoreDot;
    this.vpStudyBanner = vpStudyBanner;
  }

  /**
   * Returns the root from inflate or bind. When attachToParent was false, the caller must add this
   * view to a hierarchy itself.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root's layout_ attributes have nothing to build LayoutParams from, and the
   * root is not attached anywhere.
   */
  @NonNull
  public static IncludeThreeDoctorsFollowDoHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because addView is called on it. A null
   * parent is allowed only when attachToParent is false.
   */
  @NonNull
  public static IncludeThreeDoctorsFollowDoHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets the inflater build LayoutParams from parent while
    // still returning the inflated root. Passing true would return parent instead, which bind
    // could not use.
    View root = inflater.inflate(R.layout.include_three_doctors_follow_do_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so a missing view throws when the root has already been added to
    // parent.
    return bind(root);
  }

  /**
   * Example: if rv_do is absent, the thirteen lookups before it succeed, along with the root cast.
   * id still holds R.id.rv_do at the break, and the thrown message names rv_do. The views after it
   * are never searched.
   */
  @NonNull
  public static IncludeThreeDoctorsFollowDoHeaderBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing child view.
    int id;
    // Every successful path returns from inside this block. The code after it therefore runs only
    // after a break, with id set to the view that was not found.
    missingId: {
      // Setting id before each lookup is what lets the code after the block report the right view.
      // If a lookup is moved without its assignment, the error names the wrong ID.
      id = R.id.cos_progress;
      ConstraintLayout cosProgress = ViewBindings.findChildViewById(rootView, id);
      if (cosProgress == null) {
        break missingId;
      }

      id = R.id.cv_progress;
      // The found view must be a CustomView or subclass. Any other class at this ID throws
      // ClassCastException here, not the missing-view error.
      CustomView cvProgress = ViewBindings.findChildViewById(rootView, id);
      if (cvProgress == null) {
        break missingId;
      }

      id = R.id.iv_ask;
      TextView ivAsk = ViewBindings.findChildViewById(rootView, id);
      if (ivAsk == null) {
        break missingId;
      }

      id = R.id.iv_dietitian_photo;
      ImageView ivDietitianPhoto = ViewBindings.findChildViewById(rootView, id);
      if (ivDietitianPhoto == null) {
        break missingId;
      }

      id = R.id.iv_follow_do_title;
      ImageView ivFollowDoTitle = ViewBindings.findChildViewById(rootView, id);
      if (ivFollowDoTitle == null) {
        break missingId;
      }

      id = R.id.iv_level;
      ImageView ivLevel = ViewBindings.findChildViewById(rootView, id);
      if (ivLevel == null) {
        break missingId;
      }

      id = R.id.iv_study_more_arrow;
      ImageView ivStudyMoreArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivStudyMoreArrow == null) {
        break missingId;
      }

      // The root view itself is ll_follow_me.
      LinearLayout llFollowMe = (LinearLayout) rootView;

      // Lookups resume after the root cast. A root that is not a LinearLayout fails at that cast
      // only once the seven earlier lookups have succeeded.
      id = R.id.ll_goal_text;
      LinearLayout llGoalText = ViewBindings.findChildViewById(rootView, id);
      if (llGoalText == null) {
        break missingId;
      }

      id = R.id.ll_more;
      FrameLayout llMore = ViewBindings.findChildViewById(rootView, id);
      if (llMore == null) {
        break missingId;
      }

      id = R.id.ll_study_banner_indicator;
      LinearLayout llStudyBannerIndicator = ViewBindings.findChildViewById(rootView, id);
      if (llStudyBannerIndicator == null) {
        break missingId;
      }

      id = R.id.ll_weight_change_row;
      LinearLayout llWeightChangeRow = ViewBindings.findChildViewById(rootView, id);
      if (llWeightChangeRow == null) {
        break missingId;
      }

      id = R.id.rl_chat;
      ConstraintLayout rlChat = ViewBindings.findChildViewById(rootView, id);
      if (rlChat == null) {
        break missingId;
      }

      id = R.id.rl_home;
      RelativeLayout rlHome = ViewBindings.findChildViewById(rootView, id);
      if (rlHome == null) {
        break missingId;
      }

      id = R.id.rv_do;
      RecyclerView rvDo = ViewBindings.findChildViewById(rootView, id);
      if (rvDo == null) {
        break missingId;
      }

      id = R.id.rv_do_indicator;
      RecyclerView rvDoIndicator = ViewBindings.findChildViewById(rootView, id);
      if (rvDoIndicator == null) {
        break missingId;
      }

      id = R.id.rv_remind_problem;
      RecyclerView rvRemindProblem = ViewBindings.findChildViewById(rootView, id);
      if (rvRemindProblem == null) {
        break missingId;
      }

      id = R.id.sc_do;
      ShapeConstraintLayout scDo = ViewBindings.findChildViewById(rootView, id);
      if (scDo == null) {
        break missingId;
      }

      id = R.id.sl_goal;
      ShapeLinearLayout slGoal = ViewBindings.findChildViewById(rootView, id);
      if (slGoal == null) {
        break missingId;
      }

      id = R.id.sr_bg;
      ShapeRelativeLayout srBg = ViewBindings.findChildViewById(rootView, id);
      if (srBg == null) {
        break missingId;
      }

      id = R.id.st_im_num;
      ShapeTextView stImNum = ViewBindings.findChildViewById(rootView, id);
      if (stImNum == null) {
        break missingId;
      }

      id = R.id.study_banner_host;
      FrameLayout studyBannerHost = ViewBindings.findChildViewById(rootView, id);
      if (studyBannerHost == null) {
        break missingId;
      }

      id = R.id.study_card;
      ShapeLinearLayout studyCard = ViewBindings.findChildViewById(rootView, id);
      if (studyCard == null) {
        break missingId;
      }

      id = R.id.tv_disease_name;
      TextView tvDiseaseName = ViewBindings.findChildViewById(rootView, id);
      if (tvDiseaseName == null) {
        break missingId;
      }

      id = R.id.tv_do_empty;
      ShapeLinearLayout tvDoEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvDoEmpty == null) {
        break missingId;
      }

      id = R.id.tv_follow_do_progress;
      TextView tvFollowDoProgress = ViewBindings.findChildViewById(rootView, id);
      if (tvFollowDoProgress == null) {
        break missingId;
      }

      id = R.id.tv_health_score;
      TextView tvHealthScore = ViewBindings.findChildViewById(rootView, id);
      if (tvHealthScore == null) {
        break missingId;
      }

      id = R.id.tv_hope_weight;
      TextView tvHopeWeight = ViewBindings.findChildViewById(rootView, id);
      if (tvHopeWeight == null) {
        break missingId;
      }

      id = R.id.tv_start_weight;
      TextView tvStartWeight = ViewBindings.findChildViewById(rootView, id);
      if (tvStartWeight == null) {
        break missingId;
      }

      id = R.id.tv_study_empty;
      LinearLayout tvStudyEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvStudyEmpty == null) {
        break missingId;
      }

      id = R.id.tv_study_more;
      TextView tvStudyMore = ViewBindings.findChildViewById(rootView, id);
      if (tvStudyMore == null) {
        break missingId;
      }

      id = R.id.tv_weight_change;
      TextView tvWeightChange = ViewBindings.findChildViewById(rootView, id);
      if (tvWeightChange == null) {
        break missingId;
      }

      id = R.id.tv_wish_title;
      TextView tvWishTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvWishTitle == null) {
        break missingId;
      }

      id = R.id.v_study_more_dot;
      View vStudyMoreDot = ViewBindings.findChildViewById(rootView, id);
      if (vStudyMoreDot == null) {
        break missingId;
      }

      id = R.id.vp_study_banner;
      ViewPager2 vpStudyBanner = ViewBindings.findChildViewById(rootView, id);
      if (vpStudyBanner == null) {
        break missingId;
      }

      // rootView is cast again for the first argument, and the same object also goes in as
      // llFollowMe.
      return new IncludeThreeDoctorsFollowDoHeaderBinding((LinearLayout) rootView, cosProgress,
          cvProgress, ivAsk, ivDietitianPhoto, ivFollowDoTitle, ivLevel, ivStudyMoreArrow,
          llFollowMe, llGoalText, llMore, llStudyBannerIndicator, llWeightChangeRow, rlChat, rlHome,
          rvDo, rvDoIndicator, rvRemindProblem, scDo, slGoal, srBg, stImNum, studyBannerHost,
          studyCard, tvDiseaseName, tvDoEmpty, tvFollowDoProgress, tvHealthScore, tvHopeWeight,
          tvStartWeight, tvStudyEmpty, tvStudyMore, tvWeightChange, tvWishTitle, vStudyMoreDot,
          vpStudyBanner);
    }
    // getResourceName gives the full package:type/entry name of the ID, so the message identifies
    // both the package and the view.
    String missingId = rootView.getResources().getResourceName(id);
    // An unchecked exception, so callers need no throws clause, and a mismatch between layout and
    // IDs shows up when bind is called.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
