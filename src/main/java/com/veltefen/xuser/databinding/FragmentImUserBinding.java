/*
 * Binds the fragment_im_user layout to one final typed field per view, so callers read views
 * without further lookups. Both inflate overloads inflate the layout and hand its root to bind.
 * bind finds each required view by id in a fixed order, stops at the first one missing and throws
 * with that id's resource name. The private constructor only stores references, so an instance
 * exists only when every lookup has succeeded, and its fields never change afterwards.
 */
package com.veltefen.xuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.hjq.shape.layout.ShapeConstraintLayout;
import com.hjq.shape.layout.ShapeLinearLayout;
import com.hjq.shape.layout.ShapeRelativeLayout;
import com.hjq.shape.view.ShapeTextView;
import com.veltefen.xuser.R;
import com.veltefen.xuser.widget.EmojiListView;
import com.veltefen.xuser.widget.EmojiTextEdit;
import com.veltefen.xuser.widget.SoundRecordArea;
import com.daltenex.widgets.CustomView;

public final class FragmentImUserBinding implements ViewBinding {
  /**
   * The inflated root itself; parentLayout below refers to this same object, and getRoot returns
   * it.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Field types decide what each id must resolve to. bind assigns findViewById's result straight
   * into a variable of the field's type, so a view of an unrelated class under that id fails with
   * ClassCastException instead of binding.
   */
  @NonNull
  public final ImageButton btnDel;

  @NonNull
  public final ImageButton btnFavorite;

  @NonNull
  public final ImageButton btnForward;

  /**
   * CustomView comes from an imported widgets package rather than the platform, and bind requires
   * the view under cv_progress to be an instance of it.
   */
  @NonNull
  public final CustomView cvProgress;

  @NonNull
  public final EmojiListView emojiSwitcher;

  @NonNull
  public final EmojiTextEdit etEmoji;

  @NonNull
  public final GridView gvAddArea;

  /**
   * Typed TextView although its id is iv_ask, so the layout must hold a TextView or subclass under
   * that id, and ImageView methods are not available on this field.
   */
  @NonNull
  public final TextView ivAsk;

  @NonNull
  public final ImageView ivAudio;

  @NonNull
  public final ImageView ivDietitianPhoto;

  @NonNull
  public final ImageView ivEmoji;

  @NonNull
  public final ImageView ivFollowDo;

  @NonNull
  public final ImageView ivFollowDoTitle;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final ImageView ivImAdd;

  @NonNull
  public final ImageView ivLevel;

  @NonNull
  public final ImageView ivStudyState;

  @NonNull
  public final LinearLayout llFollowMe;

  @NonNull
  public final LinearLayout llIm;

  @NonNull
  public final LinearLayout llManager;

  @NonNull
  public final LinearLayout llMore;

  @NonNull
  public final LinearLayout llQuick;

  @NonNull
  public final ListView lvChat;

  @NonNull
  public final LinearLayout moreArea;

  /**
   * Not looked up by id: it is the same LinearLayout as rootView, so reading either field gives
   * one object.
   */
  @NonNull
  public final LinearLayout parentLayout;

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
  public final Button sendBtn;

  @NonNull
  public final ShapeLinearLayout slChat;

  @NonNull
  public final ShapeLinearLayout slChatCollect;

  @NonNull
  public final ShapeLinearLayout slChatQuick;

  @NonNull
  public final ShapeLinearLayout slChatStudy;

  @NonNull
  public final ShapeLinearLayout slFood;

  @NonNull
  public final ShapeLinearLayout slGoal;

  @NonNull
  public final ShapeLinearLayout slProblem;

  @NonNull
  public final ShapeConstraintLayout slStudy;

  @NonNull
  public final ShapeRelativeLayout slToolsMore;

  @NonNull
  public final ShapeLinearLayout slWeight;

  @NonNull
  public final SoundRecordArea soundRecordArea;

  @NonNull
  public final ShapeRelativeLayout srBg;

  @NonNull
  public final ShapeTextView stAi;

  @NonNull
  public final ShapeTextView stImNum;

  @NonNull
  public final ShapeTextView stStudyAdd;

  @NonNull
  public final TextView tvDiseaseName;

  /**
   * tvDoEmpty and tvStudyEmpty are ShapeLinearLayout containers, not TextViews, so text setters
   * are not available on them.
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

  @NonNull
  public final TextView tvStudyContent;

  @NonNull
  public final ShapeLinearLayout tvStudyEmpty;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvWeightChange;

  @NonNull
  public final TextView tvWishTitle;

  /**
   * Private so that instances come only from bind, after every argument has been found. The
   * argument order must match the call in bind exactly, and because many parameters share a type,
   * a swapped pair would still compile.
   */
  private FragmentImUserBinding(@NonNull LinearLayout rootView, @NonNull ImageButton btnDel,
      @NonNull ImageButton btnFavorite, @NonNull ImageButton btnForward,
      @NonNull CustomView cvProgress, @NonNull EmojiListView emojiSwitcher,
      @NonNull EmojiTextEdit etEmoji, @NonNull GridView gvAddArea, @NonNull TextView ivAsk,
      @NonNull ImageView ivAudio, @NonNull ImageView ivDietitianPhoto, @NonNull ImageView ivEmoji,
      @NonNull ImageView ivFollowDo, @NonNull ImageView ivFollowDoTitle, @NonNull ImageView ivIcon,
      @NonNull ImageView ivImAdd, @NonNull ImageView ivLevel, @NonNull ImageView ivStudyState,
      @NonNull LinearLayout llFollowMe, @NonNull LinearLayout llIm, @NonNull LinearLayout llManager,
      @NonNull LinearLayout llMore, @NonNull LinearLayout llQuick, @NonNull ListView lvChat,
      @NonNull LinearLayout moreArea, @NonNull LinearLayout parentLayout,
      @NonNull ConstraintLayout rlChat, @NonNull RelativeLayout rlHome, @NonNull RecyclerView rvDo,
      @NonNull RecyclerView rvDoIndicator, @NonNull RecyclerView rvQuickTools,
      @NonNull RecyclerView rvRemindProblem, @NonNull ShapeConstraintLayout scDo,
      @NonNull Button sendBtn, @NonNull ShapeLinearLayout slChat,
      @NonNull ShapeLinearLayout slChatCollect, @NonNull ShapeLinearLayout slChatQuick,
      @NonNull ShapeLinearLayout slChatStudy, @NonNull ShapeLinearLayout slFood,
      @NonNull ShapeLinearLayout slGoal, @NonNull ShapeLinearLayout slProblem,
      @NonNull ShapeConstraintLayout slStudy, @NonNull ShapeRelativeLayout slToolsMore,
      @NonNull ShapeLinearLayout slWeight, @NonNull SoundRecordArea soundRecordArea,
      @NonNull ShapeRelativeLayout srBg, @NonNull ShapeTextView stAi,
      @NonNull ShapeTextView stImNum, @NonNull ShapeTextView stStudyAdd,
      @NonNull TextView tvDiseaseName, @NonNull ShapeLinearLayout tvDoEmpty,
      @NonNull TextView tvFollowDoProgress, @NonNull TextView tvHealthScore,
      @NonNull TextView tvHopeWeight, @NonNull TextView tvStartWeight,
      @NonNull TextView tvStudyContent, @NonNull ShapeLinearLayout tvStudyEmpty,
      @NonNull TextView tvTitle, @NonNull TextView tvWeightChange, @NonNull TextView tvWishTitle) {
    // Plain assignments with no checks; the non-null guarantee comes entirely from bind.
    this.rootView = rootView;
    this.btnDel = btnDel;
    this.btnFavorite = btnFavorite;
    this.btnForward = btnForward;
    this.cvProgress = cvProgress;
    this.emojiSwitcher = emojiSwitcher;
    this.etEmoji = etEmoji;
    this.gvAddArea = gvAddArea;
    this.ivAsk = ivAsk;
    this.ivAudio = ivAudio;
    this.ivDietitianPhoto = ivDietitianPhoto;
    this.ivEmoji = ivEmoji;
    this.ivFollowDo = ivFollowDo;
    this.ivFollowDoTitle = ivFollowDoTitle;
    this.ivIcon = ivIcon;
    this.ivImAdd = ivImAdd;
    this.ivLevel = ivLevel;
    this.ivStudyState = ivStudyState;
    this.llFollowMe = llFollowMe;
    this.llIm = llIm;
    this.llManager = llManager;
    this.llMore = llMore;
    this.llQuick = llQuick;
    this.lvChat = lvChat;
    this.moreArea = moreArea;
    this.parentLayout = parentLayout;
    this.rlChat = rlChat;
    this.rlHome = rlHome;
    this.rvDo = rvDo;
    this.rvDoIndicator = rvDoIndicator;
    this.rvQuickTools = rvQuickTools;
    this.rvRemindProblem = rvRemindProblem;
    this.scDo = scDo;
    this.sendBtn = sendBtn;
    this.slChat = slChat;
    this.slChatCollect = slChatCollect;
    this.slChatQuick = slChatQuick;
    this.slChatStudy = slChatStudy;
    this.slFood = slFood;
    this.slGoal = slGoal;
    this.slProblem = slProblem;
    this.slStudy = slStudy;
    this.slToolsMore = slToolsMore;
    this.slWeight = slWeight;
    this.soundRecordArea = soundRecordArea;
    this.srBg = srBg;
    this.stAi = stAi;
    this.stImNum = stImNum;
    this.stStudyAdd = stStudyAdd;
    this.tvDiseaseName = tvDiseaseName;
    this.tvDoEmpty = tvDoEmpty;
    this.tvFollowDoProgress = tvFollowDoProgress;
    this.tvHealthScore = tvHealthScore;
    this.tvHopeWeight = tvHopeWeight;
    this.tvStartWeight = tvStartWeight;
    this.tvStudyContent = tvStudyContent;
    this.tvStudyEmpty = tvStudyEmpty;
    this.tvTitle = tvTitle;
    this.tvWeightChange = tvWeightChange;
    this.tvWishTitle = tvWishTitle;
  }

  /**
   * Returns the root narrowed to LinearLayout, which callers may still treat as a plain View
   * through the ViewBinding interface.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Same as the three-argument form with a null parent and no attaching, so the root gets no
   * layout params from a container. A caller that has a container and wants its layout params
   * needs the three-argument overload.
   */
  @NonNull
  public static FragmentImUserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Both overloads end in bind, so every view check below applies whichever entry point is used,
   * and the result is never null.
   */
  @NonNull
  public static FragmentImUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent goes to the inflater only for layout params. attachToParent is passed as false so
    // the inflater returns the layout root rather than the parent, which is what bind needs.
    View root = inflater.inflate(R.layout.fragment_im_user, parent, false);
    // Attaching happens here instead, after inflation. parent must be non-null whenever
    // attachToParent is true, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attaching, so if a view is missing, the exception comes with the tree
    // already added to parent.
    return bind(root);
  }

  /**
   * Works on any view tree holding these ids, not only one produced by inflate. The lookup order
   * below decides which id the error names when several are missing.
   */
  @NonNull
  public static FragmentImUserBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    // Each lookup stores its id before searching, and any null result breaks out of this labeled
    // block to the throw after it. Only reaching the return at the end yields a binding.
    missingId: {
      // findViewById searches rootView and its descendants, so a matching id anywhere in the tree,
      // including on the root itself, satisfies a lookup. When an id repeats, the first match
      // found is used.
      id = R.id.btnDel;
      ImageButton btnDel = rootView.findViewById(id);
      if (btnDel == null) {
        break missingId;
      }

      id = R.id.btnFavorite;
      ImageButton btnFavorite = rootView.findViewById(id);
      if (btnFavorite == null) {
        break missingId;
      }

      id = R.id.btnForward;
      ImageButton btnForward = rootView.findViewById(id);
      if (btnForward == null) {
        break missingId;
      }

      id = R.id.cv_progress;
      CustomView cvProgress = rootView.findViewById(id);
      if (cvProgress == null) {
        break missingId;
      }

      // EmojiListView, EmojiTextEdit and SoundRecordArea are app widgets from
      // com.veltefen.xuser.widget; each lookup requires an instance of that class under its id.
      id = R.id.emojiSwitcher;
      EmojiListView emojiSwitcher = rootView.findViewById(id);
      if (emojiSwitcher == null) {
        break missingId;
      }

      id = R.id.et_emoji;
      EmojiTextEdit etEmoji = rootView.findViewById(id);
      if (etEmoji == null) {
        break missingId;
      }

      id = R.id.gv_add_area;
      GridView gvAddArea = rootView.findViewById(id);
      if (gvAddArea == null) {
        break missingId;
      }

      // The result is held as a TextView, matching the field; an ImageView under iv_ask would fail
      // the cast at this assignment.
      id = R.id.iv_ask;
      TextView ivAsk = rootView.findViewById(id);
      if (ivAsk == null) {
        break missingId;
      }

      id = R.id.iv_audio;
      ImageView ivAudio = rootView.findViewById(id);
      if (ivAudio == null) {
        break missingId;
      }

      id = R.id.iv_dietitian_photo;
      ImageView ivDietitianPhoto = rootView.findViewById(id);
      if (ivDietitianPhoto == null) {
        break missingId;
      }

      id = R.id.iv_emoji;
      ImageView ivEmoji = rootView.findViewById(id);
      if (ivEmoji == null) {
        break missingId;
      }

      id = R.id.iv_follow_do;
      ImageView ivFollowDo = rootView.findViewById(id);
      if (ivFollowDo == null) {
        break missingId;
      }

      id = R.id.iv_follow_do_title;
      ImageView ivFollowDoTitle = rootView.findViewById(id);
      if (ivFollowDoTitle == null) {
        break missingId;
      }

      id = R.id.iv_icon;
      ImageView ivIcon = rootView.findViewById(id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.iv_im_add;
      ImageView ivImAdd = rootView.findViewById(id);
      if (ivImAdd == null) {
        break missingId;
      }

      id = R.id.iv_level;
      ImageView ivLevel = rootView.findViewById(id);
      if (ivLevel == null) {
        break missingId;
      }

      id = R.id.iv_study_state;
      ImageView ivStudyState = rootView.findViewById(id);
      if (ivStudyState == null) {
        break missingId;
      }

      id = R.id.ll_follow_me;
      LinearLayout llFollowMe = rootView.findViewById(id);
      if (llFollowMe == null) {
        break missingId;
      }

      id = R.id.ll_im;
      LinearLayout llIm = rootView.findViewById(id);
      if (llIm == null) {
        break missingId;
      }

      id = R.id.ll_manager;
      LinearLayout llManager = rootView.findViewById(id);
      if (llManager == null) {
        break missingId;
      }

      id = R.id.ll_more;
      LinearLayout llMore = rootView.findViewById(id);
      if (llMore == null) {
        break missingId;
      }

      id = R.id.ll_quick;
      LinearLayout llQuick = rootView.findViewById(id);
      if (llQuick == null) {
        break missingId;
      }

      id = R.id.lv_chat;
      ListView lvChat = rootView.findViewById(id);
      if (lvChat == null) {
        break missingId;
      }

      id = R.id.moreArea;
      LinearLayout moreArea = rootView.findViewById(id);
      if (moreArea == null) {
        break missingId;
      }

      // The root is cast rather than looked up, and id is not reassigned here, so it still holds
      // moreArea's id. That is harmless because no break can happen before the next assignment.
      LinearLayout parentLayout = (LinearLayout) rootView;

      // The view under rl_chat must be a ConstraintLayout, not a RelativeLayout, to match this
      // variable's type.
      id = R.id.rl_chat;
      ConstraintLayout rlChat = rootView.findViewById(id);
      if (rlChat == null) {
        break missingId;
      }

      id = R.id.rl_home;
      RelativeLayout rlHome = rootView.findViewById(id);
      if (rlHome == null) {
        break missingId;
      }

      // The four RecyclerView lookups only check that the views are present; bind sets no adapters
      // or layout managers on them.
      id = R.id.rv_do;
      RecyclerView rvDo = rootView.findViewById(id);
      if (rvDo == null) {
        break missingId;
      }

      id = R.id.rv_do_indicator;
      RecyclerView rvDoIndicator = rootView.findViewById(id);
      if (rvDoIndicator == null) {
        break missingId;
      }

      id = R.id.rv_quick_tools;
      RecyclerView rvQuickTools = rootView.findViewById(id);
      if (rvQuickTools == null) {
        break missingId;
      }

      id = R.id.rv_remind_problem;
      RecyclerView rvRemindProblem = rootView.findViewById(id);
      if (rvRemindProblem == null) {
        break missingId;
      }

      id = R.id.sc_do;
      ShapeConstraintLayout scDo = rootView.findViewById(id);
      if (scDo == null) {
        break missingId;
      }

      // Ids come from the app-wide R.id namespace, so a constant such as sendBtn can exist because
      // another layout declares it while this layout lacks it. That passes compilation and only
      // shows up here as a null lookup followed by the throw.
      id = R.id.sendBtn;
      Button sendBtn = rootView.findViewById(id);
      if (sendBtn == null) {
        break missingId;
      }

      id = R.id.sl_chat;
      ShapeLinearLayout slChat = rootView.findViewById(id);
      if (slChat == null) {
        break missingId;
      }

      id = R.id.sl_chat_collect;
      ShapeLinearLayout slChatCollect = rootView.findViewById(id);
      if (slChatCollect == null) {
        break missingId;
      }

      id = R.id.sl_chat_quick;
      ShapeLinearLayout slChatQuick = rootView.findViewById(id);
      if (slChatQuick == null) {
        break missingId;
      }

      id = R.id.sl_chat_study;
      ShapeLinearLayout slChatStudy = rootView.findViewById(id);
      if (slChatStudy == null) {
        break missingId;
      }

      id = R.id.sl_food;
      ShapeLinearLayout slFood = rootView.findViewById(id);
      if (slFood == null) {
        break missingId;
      }

      id = R.id.sl_goal;
      ShapeLinearLayout slGoal = rootView.findViewById(id);
      if (slGoal == null) {
        break missingId;
      }

      id = R.id.sl_problem;
      ShapeLinearLayout slProblem = rootView.findViewById(id);
      if (slProblem == null) {
        break missingId;
      }

      id = R.id.sl_study;
      ShapeConstraintLayout slStudy = rootView.findViewById(id);
      if (slStudy == null) {
        break missingId;
      }

      id = R.id.sl_tools_more;
      ShapeRelativeLayout slToolsMore = rootView.findViewById(id);
      if (slToolsMore == null) {
        break missingId;
      }

      id = R.id.sl_weight;
      ShapeLinearLayout slWeight = rootView.findViewById(id);
      if (slWeight == null) {
        break missingId;
      }

      id = R.id.soundRecordArea;
      SoundRecordArea soundRecordArea = rootView.findViewById(id);
      if (soundRecordArea == null) {
        break missingId;
      }

      id = R.id.sr_bg;
      ShapeRelativeLayout srBg = rootView.findViewById(id);
      if (srBg == null) {
        break missingId;
      }

      // The st_ai, st_im_num and st_study_add lookups need ShapeTextView instances from the
      // imported shape library, matching their field types.
      id = R.id.st_ai;
      ShapeTextView stAi = rootView.findViewById(id);
      if (stAi == null) {
        break missingId;
      }

      id = R.id.st_im_num;
      ShapeTextView stImNum = rootView.findViewById(id);
      if (stImNum == null) {
        break missingId;
      }

      id = R.id.st_study_add;
      ShapeTextView stStudyAdd = rootView.findViewById(id);
      if (stStudyAdd == null) {
        break missingId;
      }

      id = R.id.tv_disease_name;
      TextView tvDiseaseName = rootView.findViewById(id);
      if (tvDiseaseName == null) {
        break missingId;
      }

      id = R.id.tv_do_empty;
      ShapeLinearLayout tvDoEmpty = rootView.findViewById(id);
      if (tvDoEmpty == null) {
        break missingId;
      }

      id = R.id.tv_follow_do_progress;
      TextView tvFollowDoProgress = rootView.findViewById(id);
      if (tvFollowDoProgress == null) {
        break missingId;
      }

      id = R.id.tv_health_score;
      TextView tvHealthScore = rootView.findViewById(id);
      if (tvHealthScore == null) {
        break missingId;
      }

      id = R.id.tv_hope_weight;
      TextView tvHopeWeight = rootView.findViewById(id);
      if (tvHopeWeight == null) {
        break missingId;
      }

      id = R.id.tv_start_weight;
      TextView tvStartWeight = rootView.findViewById(id);
      if (tvStartWeight == null) {
        break missingId;
      }

      id = R.id.tv_study_content;
      TextView tvStudyContent = rootView.findViewById(id);
      if (tvStudyContent == null) {
        break missingId;
      }

      // Like tv_do_empty, this id must resolve to a ShapeLinearLayout container.
      id = R.id.tv_study_empty;
      ShapeLinearLayout tvStudyEmpty = rootView.findViewById(id);
      if (tvStudyEmpty == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_weight_change;
      TextView tvWeightChange = rootView.findViewById(id);
      if (tvWeightChange == null) {
        break missingId;
      }

      // Last lookup; once it passes, every required view is known to be non-null and the
      // constructor below is reached.
      id = R.id.tv_wish_title;
      TextView tvWishTitle = rootView.findViewById(id);
      if (tvWishTitle == null) {
        break missingId;
      }

      // rootView is passed twice in effect: once cast as the root and once as parentLayout, which
      // is the same object cast earlier. Both casts need the layout's root element to be a
      // LinearLayout.
      return new FragmentImUserBinding((LinearLayout) rootView, btnDel, btnFavorite, btnForward,
          cvProgress, emojiSwitcher, etEmoji, gvAddArea, ivAsk, ivAudio, ivDietitianPhoto, ivEmoji,
          ivFollowDo, ivFollowDoTitle, ivIcon, ivImAdd, ivLevel, ivStudyState, llFollowMe, llIm,
          llManager, llMore, llQuick, lvChat, moreArea, parentLayout, rlChat, rlHome, rvDo,
          rvDoIndicator, rvQuickTools, rvRemindProblem, scDo, sendBtn, slChat, slChatCollect,
          slChatQuick, slChatStudy, slFood, slGoal, slProblem, slStudy, slToolsMore, slWeight,
          soundRecordArea, srBg, stAi, stImNum, stStudyAdd, tvDiseaseName, tvDoEmpty,
          tvFollowDoProgress, tvHealthScore, tvHopeWeight, tvStartWeight, tvStudyContent,
          tvStudyEmpty, tvTitle, tvWeightChange, tvWishTitle);
    }
    // Only the first missing view in lookup order is named. If sl_chat and tv_title are both
    // absent, the message ends in "com.veltefen.xuser:id/sl_chat".
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing a NullPointerException rather than returning null means callers never receive a
    // partly bound object. The message is the fixed prefix followed by the resource name from
    // getResourceName.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
