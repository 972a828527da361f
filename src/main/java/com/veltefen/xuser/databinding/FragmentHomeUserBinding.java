/*
 * Binds the fragment_home_user layout to typed view references. bind looks up each required view
 * under a root, in a fixed order, by its resource ID, then passes them all to the private
 * constructor, which stores them in final fields. Both inflate overloads finish by calling bind,
 * so every instance, whichever way it is made, holds a non-null reference in each field. Callers
 * inflate the layout or bind a view tree they already have, then read the public fields directly
 * and put getRoot() on screen. The root must be a FrameLayout and each found view must have its
 * field's declared type, or bind fails with a cast error instead of its missing-view exception.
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
 * Fixed once built: every field is final and set exactly once by the constructor, which only bind
 * calls, so the references never change for the life of the object.
 */
public final class FragmentHomeUserBinding implements ViewBinding {
  /**
   * Top of the inflated layout, kept private and exposed through getRoot; the public fields below
   * all point at views found beneath it.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * Each public field holds a descendant of rootView found by its R.id in bind. The field's
   * declared type, not its prefix, says what kind of view it is and which methods can be called on
   * it without a cast.
   */
  @NonNull
  public final ConstraintLayout cosProgress;

  /**
   * Typed as CustomView from a separate widgets package; bind assigns the found view to this type,
   * so the layout must use that class for cv_progress.
   */
  @NonNull
  public final CustomView cvProgress;

  @NonNull
  public final FrameLayout flHomeMessageCard;

  @NonNull
  public final FrameLayout flHomeMessageImContent;

  @NonNull
  public final FrameLayout flHomeTimPreview;

  /**
   * Declared as a TextView, so bind requires the view with iv_ask to be a TextView or a subclass
   * of it.
   */
  @NonNull
  public final TextView ivAsk;

  @NonNull
  public final ImageView ivDietitianPhoto;

  @NonNull
  public final ImageView ivFollowDoTitle;

  @NonNull
  public final ImageView ivHomeMessageAvatar;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final ImageView ivLevel;

  @NonNull
  public final ImageView ivStudyMoreArrow;

  @NonNull
  public final LinearLayout llAiReply;

  @NonNull
  public final LinearLayout llChatManager;

  @NonNull
  public final LinearLayout llGoalText;

  /**
   * Declared as a FrameLayout; bind assigns the view with ll_more to that type.
   */
  @NonNull
  public final FrameLayout llMore;

  @NonNull
  public final LinearLayout llQuick;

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
  public final RecyclerView rvQuickTools;

  @NonNull
  public final RecyclerView rvRemindProblem;

  @NonNull
  public final ShapeConstraintLayout scDo;

  @NonNull
  public final ShapeLinearLayout slChat;

  @NonNull
  public final ShapeLinearLayout slFood;

  @NonNull
  public final ShapeLinearLayout slGoal;

  /**
   * A plain LinearLayout, unlike the ShapeLinearLayout fields around it, so only LinearLayout
   * methods are available here.
   */
  @NonNull
  public final LinearLayout slHomeMessageBubble;

  @NonNull
  public final ShapeLinearLayout slProblem;

  @NonNull
  public final ShapeRelativeLayout slToolsMore;

  @NonNull
  public final ShapeLinearLayout slWeight;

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
   * Declared as a ShapeLinearLayout, so bind needs the view with tv_do_empty to be one.
   */
  @NonNull
  public final ShapeLinearLayout tvDoEmpty;

  @NonNull
  public final TextView tvFollowDoProgress;

  @NonNull
  public final TextView tvHealthScore;

  @NonNull
  public final TextView tvHomeMessageSender;

  @NonNull
  public final TextView tvHopeWeight;

  @NonNull
  public final TextView tvStartWeight;

  @NonNull
  public final LinearLayout tvStudyEmpty;

  @NonNull
  public final TextView tvStudyMore;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvWeightChange;

  @NonNull
  public final TextView tvWishTitle;

  /**
   * Typed only as View, so only base View methods, such as visibility changes and click listeners,
   * are available here without a cast.
   */
  @NonNull
  public final View vHomeMessageJumpMask;

  @NonNull
  public final View vStudyMoreDot;

  @NonNull
  public final View vToolsMoreDot;

  /**
   * A ViewPager2; bind only finds it, so no adapter is set on it here.
   */
  @NonNull
  public final ViewPager2 vpStudyBanner;

  /**
   * Private, so bind is the only way to build an instance. It assigns each argument to the field
   * of the same name without any checks, relying on bind having already turned away every null.
   */
  private FragmentHomeUserBinding(@NonNull FrameLayout rootView,
      @NonNull ConstraintLayout cosProgress, @NonNull CustomView cvProgress,
      @NonNull FrameLayout flHomeMessageCard, @NonNull FrameLayout flHomeMessageImContent,
      @NonNull FrameLayout flHomeTimPreview, @NonNull TextView ivAsk,
      @NonNull ImageView ivDietitianPhoto, @NonNull ImageView ivFollowDoTitle,
      @NonNull ImageView ivHomeMessageAvatar, @NonNull ImageView ivIcon,
      @NonNull ImageView ivLevel, @NonNull ImageView ivStudyMoreArrow,
      @NonNull LinearLayout llAiReply, @NonNull LinearLayout llChatManager,
      @NonNull LinearLayout llGoalText, @NonNull FrameLayout llMore, @NonNull LinearLayout llQuick,
      @NonNull LinearLayout llStudyBannerIndicator, @NonNull LinearLayout llWeightChangeRow,
      @NonNull ConstraintLayout rlChat, @NonNull RelativeLayout rlHome, @NonNull RecyclerView rvDo,
      @NonNull RecyclerView rvDoIndicator, @NonNull RecyclerView rvQuickTools,
      @NonNull RecyclerView rvRemindProblem, @NonNull ShapeConstraintLayout scDo,
      @NonNull ShapeLinearLayout slChat, @NonNull ShapeLinearLayout slFood,
      @NonNull ShapeLinearLayout slGoal, @NonNull LinearLayout slHomeMessageBubble,
      @NonNull ShapeLinearLayout slProblem, @NonNull ShapeRelativeLayout slToolsMore,
      @NonNull ShapeLinearLayout slWeight, @NonNull ShapeRelativeLayout srBg,
      @NonNull ShapeTextView stImNum, @NonNull FrameLayout studyBannerHost,
      @NonNull ShapeLinearLayout studyCard, @NonNull TextView tvDiseaseName,
      @NonNull ShapeLinearLayout tvDoEmpty, @NonNull TextView tvFollowDoProgress,
      @NonNull TextView tvHealthScore, @NonNull TextView tvHomeMessageSender,
      @NonNull TextView tvHopeWeight, @NonNull TextView tvStartWeight,
      @NonNull LinearLayout tvStudyEmpty, @NonNull TextView tvStudyMore, @NonNull TextView tvTitle,
      @NonNull TextView tvWeightChange, @NonNull TextView tvWishTitle,
      @NonNull View vHomeMessageJumpMask, @NonNull View vStudyMoreDot, @NonNull View vToolsMoreDot,
      @NonNull ViewPager2 vpStudyBanner) {
    this.rootView = rootView;
    this.cosProgress = cosProgress;
    this.cvProgress = cvProgress;
    this.flHomeMessageCard = flHomeMessageCard;
    this.flHomeMessageImContent = flHomeMessageImContent;
    this.flHomeTimPreview = flHomeTimPreview;
    this.ivAsk = ivAsk;
    this.ivDietitianPhoto = ivDietitianPhoto;
    this.ivFollowDoTitle = ivFollowDoTitle;
    this.ivHomeMessageAvatar = ivHomeMessageAvatar;
    this.ivIcon = ivIcon;
    this.ivLevel = ivLevel;
    this.ivStudyMoreArrow = ivStudyMoreArrow;
    this.llAiReply = llAiReply;
    this.llChatManager = llChatManager;
    this.llGoalText = llGoalText;
    this.llMore = llMore;
    this.llQuick = llQuick;
    this.llStudyBannerIndicator = llStudyBannerIndicator;
    this.llWeightChangeRow = llWeightChangeRow;
    this.rlChat = rlChat;
    this.rlHome = rlHome;
    this.rvDo = rvDo;
    this.rvDoIndicator = rvDoIndicator;
    this.rvQuickTools = rvQuickTools;
    this.rvRemindProblem = rvRemindProblem;
    this.scDo = scDo;
    this.slChat = slChat;
    this.slFood = slFood;
    this.slGoal = slGoal;
    this.slHomeMessageBubble = slHomeMessageBubble;
    this.slProblem = slProblem;
    this.slToolsMore = slToolsMore;
    this.slWeight = slWeight;
    this.srBg = srBg;
    this.stImNum = stImNum;
    this.studyBannerHost = studyBannerHost;
    this.studyCard = studyCard;
    this.tvDiseaseName = tvDiseaseName;
    this.tvDoEmpty = tvDoEmpty;
    this.tvFollowDoProgress = tvFollowDoProgress;
    this.tvHealthScore = tvHealthScore;
    this.tvHomeMessageSender = tvHomeMessageSender;
    this.tvHopeWeight = tvHopeWeight;
    this.tvStartWeight = tvStartWeight;
    this.tvStudyEmpty = tvStudyEmpty;
    this.tvStudyMore = tvStudyMore;
    this.tvTitle = tvTitle;
    this.tvWeightChange = tvWeightChange;
    this.tvWishTitle = tvWishTitle;
    this.vHomeMessageJumpMask = vHomeMessageJumpMask;
    this.vStudyMoreDot = vStudyMoreDot;
    this.vToolsMoreDot = vToolsMoreDot;
    this.vpStudyBanner = vpStudyBanner;
  }

  /**
   * Narrows ViewBinding's View return type to FrameLayout, the type bind cast the root to. It
   * returns the same instance on every call.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflating with no parent and no attaching. With a null parent, LayoutInflater
   * does not apply the root element's layout_ attributes, so a container the caller adds it to
   * later decides its layout params.
   */
  @NonNull
  public static FragmentHomeUserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Precondition: parent must be non-null when attachToParent is true, because it is dereferenced
   * to add the view. A null parent is fine when attachToParent is false.
   */
  @NonNull
  public static FragmentHomeUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes attachToRoot as false, even when the caller asked to attach. With true,
    // LayoutInflater would return parent instead of the layout's own root, and bind would search
    // the wrong tree and cast the parent. Passing parent still lets the root's layout params be
    // built for that container.
    View root = inflater.inflate(R.layout.fragment_home_user, parent, false);
    if (attachToParent) {
      // Adds the root as the last child of parent, keeping the layout params made during
      // inflation.
      parent.addView(root);
    }
    // If a required view is missing, bind throws. With attachToParent true, the root has already
    // been added to parent by then.
    return bind(root);
  }

  /**
   * Works on any view tree whose root is a FrameLayout holding every ID below, whether inflate
   * produced it or it was inflated elsewhere. ViewBindings.findChildViewById searches rootView's
   * descendants, not rootView itself, so none of these IDs can match the root.
   */
  @NonNull
  public static FragmentHomeUserBinding bind(@NonNull View rootView) {
    // Every view is required; the first one not found is reported by its resource name.
    int id;
    // A labeled block used as a jump. Any failed lookup breaks past the return to the error path
    // after the block. Only getting through every lookup reaches the constructor, so an instance
    // is never built with some fields unset.
    missingId: {
      // id is assigned before each lookup so that, on a break, it still holds the ID that came
      // back null. Lookups run in this order, so if several views are missing only the earliest is
      // reported. For example, with both rv_do and sl_food absent, the exception names rv_do,
      // since its lookup comes first.
      id = R.id.cos_progress;
      ConstraintLayout cosProgress = ViewBindings.findChildViewById(rootView, id);
      if (cosProgress == null) {
        break missingId;
      }

      id = R.id.cv_progress;
      CustomView cvProgress = ViewBindings.findChildViewById(rootView, id);
      if (cvProgress == null) {
        break missingId;
      }

      id = R.id.fl_home_message_card;
      FrameLayout flHomeMessageCard = ViewBindings.findChildViewById(rootView, id);
      if (flHomeMessageCard == null) {
        break missingId;
      }

      id = R.id.fl_home_message_im_content;
      FrameLayout flHomeMessageImContent = ViewBindings.findChildViewById(rootView, id);
      if (flHomeMessageImContent == null) {
        break missingId;
      }

      id = R.id.fl_home_tim_preview;
      FrameLayout flHomeTimPreview = ViewBindings.findChildViewById(rootView, id);
      if (flHomeTimPreview == null) {
        break missingId;
      }

      id = R.id.iv_ask;
      // The generic lookup result is assigned to a TextView. A view with this ID of an unrelated
      // type throws ClassCastException here, not the missing-view exception; the same holds for
      // every typed lookup below.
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

      id = R.id.iv_home_message_avatar;
      ImageView ivHomeMessageAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivHomeMessageAvatar == null) {
        break missingId;
      }

      id = R.id.iv_icon;
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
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

      id = R.id.ll_ai_reply;
      LinearLayout llAiReply = ViewBindings.findChildViewById(rootView, id);
      if (llAiReply == null) {
        break missingId;
      }

      id = R.id.ll_chat_manager;
      LinearLayout llChatManager = ViewBindings.findChildViewById(rootView, id);
      if (llChatManager == null) {
        break missingId;
      }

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

      id = R.id.ll_quick;
      LinearLayout llQuick = ViewBindings.findChildViewById(rootView, id);
      if (llQuick == null) {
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
      // The RecyclerView fields are only located here; layout managers and adapters must be set by
      // whoever uses the binding.
      RecyclerView rvDo = ViewBindings.findChildViewById(rootView, id);
      if (rvDo == null) {
        break missingId;
      }

      id = R.id.rv_do_indicator;
      RecyclerView rvDoIndicator = ViewBindings.findChildViewById(rootView, id);
      if (rvDoIndicator == null) {
        break missingId;
      }

      id = R.id.rv_quick_tools;
      RecyclerView rvQuickTools = ViewBindings.findChildViewById(rootView, id);
      if (rvQuickTools == null) {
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

      id = R.id.sl_chat;
      ShapeLinearLayout slChat = ViewBindings.findChildViewById(rootView, id);
      if (slChat == null) {
        break missingId;
      }

      id = R.id.sl_food;
      ShapeLinearLayout slFood = ViewBindings.findChildViewById(rootView, id);
      if (slFood == null) {
        break missingId;
      }

      id = R.id.sl_goal;
      ShapeLinearLayout slGoal = ViewBindings.findChildViewById(rootView, id);
      if (slGoal == null) {
        break missingId;
      }

      id = R.id.sl_home_message_bubble;
      LinearLayout slHomeMessageBubble = ViewBindings.findChildViewById(rootView, id);
      if (slHomeMessageBubble == null) {
        break missingId;
      }

      id = R.id.sl_problem;
      ShapeLinearLayout slProblem = ViewBindings.findChildViewById(rootView, id);
      if (slProblem == null) {
        break missingId;
      }

      id = R.id.sl_tools_more;
      ShapeRelativeLayout slToolsMore = ViewBindings.findChildViewById(rootView, id);
      if (slToolsMore == null) {
        break missingId;
      }

      id = R.id.sl_weight;
      ShapeLinearLayout slWeight = ViewBindings.findChildViewById(rootView, id);
      if (slWeight == null) {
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

      id = R.id.tv_home_message_sender;
      TextView tvHomeMessageSender = ViewBindings.findChildViewById(rootView, id);
      if (tvHomeMessageSender == null) {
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

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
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

      id = R.id.v_home_message_jump_mask;
      View vHomeMessageJumpMask = ViewBindings.findChildViewById(rootView, id);
      if (vHomeMessageJumpMask == null) {
        break missingId;
      }

      id = R.id.v_study_more_dot;
      View vStudyMoreDot = ViewBindings.findChildViewById(rootView, id);
      if (vStudyMoreDot == null) {
        break missingId;
      }

      id = R.id.v_tools_more_dot;
      View vToolsMoreDot = ViewBindings.findChildViewById(rootView, id);
      if (vToolsMoreDot == null) {
        break missingId;
      }

      id = R.id.vp_study_banner;
      // Last lookup. Reaching the line after its check means all fields have a non-null value.
      ViewPager2 vpStudyBanner = ViewBindings.findChildViewById(rootView, id);
      if (vpStudyBanner == null) {
        break missingId;
      }

      // The cast to FrameLayout matches getRoot's return type, and a root of another type throws
      // ClassCastException. Arguments must follow the constructor's parameter order exactly: many
      // neighbours share a type, such as the run of TextViews, so a swapped pair would still
      // compile but put views in the wrong fields.
      return new FragmentHomeUserBinding((FrameLayout) rootView, cosProgress, cvProgress,
          flHomeMessageCard, flHomeMessageImContent, flHomeTimPreview, ivAsk, ivDietitianPhoto,
          ivFollowDoTitle, ivHomeMessageAvatar, ivIcon, ivLevel, ivStudyMoreArrow, llAiReply,
          llChatManager, llGoalText, llMore, llQuick, llStudyBannerIndicator, llWeightChangeRow,
          rlChat, rlHome, rvDo, rvDoIndicator, rvQuickTools, rvRemindProblem, scDo, slChat, slFood,
          slGoal, slHomeMessageBubble, slProblem, slToolsMore, slWeight, srBg, stImNum,
          studyBannerHost, studyCard, tvDiseaseName, tvDoEmpty, tvFollowDoProgress, tvHealthScore,
          tvHomeMessageSender, tvHopeWeight, tvStartWeight, tvStudyEmpty, tvStudyMore, tvTitle,
          tvWeightChange, tvWishTitle, vHomeMessageJumpMask, vStudyMoreDot, vToolsMoreDot,
          vpStudyBanner);
    }
    // Reached only through a break out of the block above. getResourceName turns the numeric ID
    // into its full package:type/entry name, so a missing rv_do reports a name ending in id/rv_do,
    // which is easier to act on than the bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws instead of returning null, so callers never get a partly bound instance. The message
    // is the fixed prefix followed by the resolved name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
