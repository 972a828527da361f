/*
 * Binds the views of the activity_guide_light layout to typed fields, so callers can reach them
 * without repeated lookups. Either inflate overload inflates the layout and hands the new root to
 * bind. bind looks up each required child by ID in a fixed order and passes all of them to the
 * private constructor. If any lookup returns null, bind stops at that ID and throws a
 * NullPointerException naming it, so a returned binding has every field non-null. The root must be
 * a RelativeLayout, because bind casts it to that type twice.
 */
package com.veltefen.xuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.shape.layout.ShapeConstraintLayout;
import com.hjq.shape.layout.ShapeLinearLayout;
import com.hjq.shape.layout.ShapeRelativeLayout;
import com.hjq.shape.view.ShapeTextView;
import com.veltefen.xuser.R;
import com.veltefen.xuser.widget.NonScrollableRecyclerView;

/**
 * Instances come only from bind, since the constructor is private. The fields are final and set
 * once, so a binding keeps the same view objects for its whole life.
 */
public final class ActivityGuideLightBinding implements ViewBinding {
  /**
   * Root of the inflated layout, kept private and exposed through getRoot. It is the same object
   * that bind stores in rlLight.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final ImageView ivLightOneDoTip;

  @NonNull
  public final ImageView ivLightOneTip;

  @NonNull
  public final ImageView ivStudyState;

  @NonNull
  public final LinearLayout llLightOne;

  @NonNull
  public final LinearLayout llLightOneDo;

  @NonNull
  public final LinearLayout llLightThree;

  @NonNull
  public final LinearLayout llLightTwo;

  @NonNull
  public final LinearLayout llMore;

  @NonNull
  public final LinearLayout llQuick;

  /**
   * Not looked up by ID: bind assigns it the root view cast to RelativeLayout, so this field and
   * getRoot return the same object.
   */
  @NonNull
  public final RelativeLayout rlLight;

  /**
   * Typed as the project's NonScrollableRecyclerView, while rvDoIndicator below is a plain
   * RecyclerView, so code that casts or configures these must use the matching type.
   */
  @NonNull
  public final NonScrollableRecyclerView rvDo;

  @NonNull
  public final RecyclerView rvDoIndicator;

  @NonNull
  public final NonScrollableRecyclerView rvQuickTools;

  @NonNull
  public final ShapeConstraintLayout scDo;

  @NonNull
  public final ShapeLinearLayout slFood;

  @NonNull
  public final ShapeLinearLayout slGuideDo;

  /**
   * Declared as a plain LinearLayout, unlike the neighbouring sl fields, which are
   * ShapeLinearLayout, so only LinearLayout members can be used on it without a cast.
   */
  @NonNull
  public final LinearLayout slGuideGroup;

  @NonNull
  public final ShapeLinearLayout slGuideLearn;

  @NonNull
  public final ShapeLinearLayout slGuideOuterDo;

  @NonNull
  public final ShapeLinearLayout slGuideOuterLearn;

  @NonNull
  public final ShapeLinearLayout slProblem;

  @NonNull
  public final ShapeConstraintLayout slStudy;

  @NonNull
  public final ShapeRelativeLayout slToolsMore;

  @NonNull
  public final ShapeLinearLayout slWeight;

  @NonNull
  public final ShapeTextView stStudyAdd;

  /**
   * Typed as a ShapeLinearLayout despite the tv prefix, as is tvStudyEmpty, so treat it as a
   * container, not a TextView.
   */
  @NonNull
  public final ShapeLinearLayout tvDoEmpty;

  @NonNull
  public final TextView tvHealthScore;

  @NonNull
  public final TextView tvStudyContent;

  @NonNull
  public final ShapeLinearLayout tvStudyEmpty;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private and called only from bind, which has already checked every argument for null. The
   * parameter order must match the argument list at the end of bind.
   */
  private ActivityGuideLightBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivIcon,
      @NonNull ImageView ivLightOneDoTip, @NonNull ImageView ivLightOneTip,
      @NonNull ImageView ivStudyState, @NonNull LinearLayout llLightOne,
      @NonNull LinearLayout llLightOneDo, @NonNull LinearLayout llLightThree,
      @NonNull LinearLayout llLightTwo, @NonNull LinearLayout llMore, @NonNull LinearLayout llQuick,
      @NonNull RelativeLayout rlLight, @NonNull NonScrollableRecyclerView rvDo,
      @NonNull RecyclerView rvDoIndicator, @NonNull NonScrollableRecyclerView rvQuickTools,
      @NonNull ShapeConstraintLayout scDo, @NonNull ShapeLinearLayout slFood,
      @NonNull ShapeLinearLayout slGuideDo, @NonNull LinearLayout slGuideGroup,
      @NonNull ShapeLinearLayout slGuideLearn, @NonNull ShapeLinearLayout slGuideOuterDo,
      @NonNull ShapeLinearLayout slGuideOuterLearn, @NonNull ShapeLinearLayout slProblem,
      @NonNull ShapeConstraintLayout slStudy, @NonNull ShapeRelativeLayout slToolsMore,
      @NonNull ShapeLinearLayout slWeight, @NonNull ShapeTextView stStudyAdd,
      @NonNull ShapeLinearLayout tvDoEmpty, @NonNull TextView tvHealthScore,
      @NonNull TextView tvStudyContent, @NonNull ShapeLinearLayout tvStudyEmpty,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivIcon = ivIcon;
    this.ivLightOneDoTip = ivLightOneDoTip;
    this.ivLightOneTip = ivLightOneTip;
    this.ivStudyState = ivStudyState;
    this.llLightOne = llLightOne;
    this.llLightOneDo = llLightOneDo;
    this.llLightThree = llLightThree;
    this.llLightTwo = llLightTwo;
    this.llMore = llMore;
    this.llQuick = llQuick;
    this.rlLight = rlLight;
    this.rvDo = rvDo;
    this.rvDoIndicator = rvDoIndicator;
    this.rvQuickTools = rvQuickTools;
    this.scDo = scDo;
    this.slFood = slFood;
    this.slGuideDo = slGuideDo;
    this.slGuideGroup = slGuideGroup;
    this.slGuideLearn = slGuideLearn;
    this.slGuideOuterDo = slGuideOuterDo;
    this.slGuideOuterLearn = slGuideOuterLearn;
    this.slProblem = slProblem;
    this.slStudy = slStudy;
    this.slToolsMore = slToolsMore;
    this.slWeight = slWeight;
    this.stStudyAdd = stStudyAdd;
    this.tvDoEmpty = tvDoEmpty;
    this.tvHealthScore = tvHealthScore;
    this.tvStudyContent = tvStudyContent;
    this.tvStudyEmpty = tvStudyEmpty;
    this.tvTitle = tvTitle;
  }

  /**
   * Returns the same RelativeLayout that was passed to the constructor, so a caller can place it
   * in a window or a parent.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching, so the root's layout parameters are not
   * resolved against any container and the caller must place the root itself.
   */
  @NonNull
  public static ActivityGuideLightBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation always passes false to LayoutInflater, so the root gets layout parameters from
   * parent without being attached; when asked, attaching is done by hand with addView. If
   * attachToParent is true, parent must be non-null, or addView throws a NullPointerException.
   */
  @NonNull
  public static ActivityGuideLightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_guide_light, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs on the new root whether or not it was attached, so a layout missing a required ID
    // fails here with the exception from bind.
    return bind(root);
  }

  /**
   * Looks up each required view with ViewBindings.findChildViewById, which searches below
   * rootView, not the root itself. The labelled block lets any failed lookup jump straight to the
   * error path with id still holding the missing ID. The return inside the block runs only when
   * all lookups succeed.
   */
  @NonNull
  public static ActivityGuideLightBinding bind(@NonNull View rootView) {
    // Holds the ID of the view being looked up. It is read after the block only when a lookup
    // failed, so each step must assign it before calling findChildViewById.
    int id;
    missingId: {
      // Example: if the first three lookups succeed and iv_study_state is absent, id is left as
      // R.id.iv_study_state, the block is exited, and the exception names that resource.
      id = R.id.iv_icon;
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.iv_light_one_do_tip;
      ImageView ivLightOneDoTip = ViewBindings.findChildViewById(rootView, id);
      if (ivLightOneDoTip == null) {
        break missingId;
      }

      id = R.id.iv_light_one_tip;
      ImageView ivLightOneTip = ViewBindings.findChildViewById(rootView, id);
      if (ivLightOneTip == null) {
        break missingId;
      }

      id = R.id.iv_study_state;
      ImageView ivStudyState = ViewBindings.findChildViewById(rootView, id);
      if (ivStudyState == null) {
        break missingId;
      }

      id = R.id.ll_light_one;
      LinearLayout llLightOne = ViewBindings.findChildViewById(rootView, id);
      if (llLightOne == null) {
        break missingId;
      }

      id = R.id.ll_light_one_do;
      LinearLayout llLightOneDo = ViewBindings.findChildViewById(rootView, id);
      if (llLightOneDo == null) {
        break missingId;
      }

      id = R.id.ll_light_three;
      LinearLayout llLightThree = ViewBindings.findChildViewById(rootView, id);
      if (llLightThree == null) {
        break missingId;
      }

      id = R.id.ll_light_two;
      LinearLayout llLightTwo = ViewBindings.findChildViewById(rootView, id);
      if (llLightTwo == null) {
        break missingId;
      }

      id = R.id.ll_more;
      LinearLayout llMore = ViewBindings.findChildViewById(rootView, id);
      if (llMore == null) {
        break missingId;
      }

      id = R.id.ll_quick;
      LinearLayout llQuick = ViewBindings.findChildViewById(rootView, id);
      if (llQuick == null) {
        break missingId;
      }

      // No lookup and no null check here: the root is cast directly, which throws
      // ClassCastException if the layout's root is not a RelativeLayout.
      RelativeLayout rlLight = (RelativeLayout) rootView;

      id = R.id.rv_do;
      NonScrollableRecyclerView rvDo = ViewBindings.findChildViewById(rootView, id);
      if (rvDo == null) {
        break missingId;
      }

      id = R.id.rv_do_indicator;
      RecyclerView rvDoIndicator = ViewBindings.findChildViewById(rootView, id);
      if (rvDoIndicator == null) {
        break missingId;
      }

      id = R.id.rv_quick_tools;
      NonScrollableRecyclerView rvQuickTools = ViewBindings.findChildViewById(rootView, id);
      if (rvQuickTools == null) {
        break missingId;
      }

      id = R.id.sc_do;
      ShapeConstraintLayout scDo = ViewBindings.findChildViewById(rootView, id);
      if (scDo == null) {
        break missingId;
      }

      id = R.id.sl_food;
      ShapeLinearLayout slFood = ViewBindings.findChildViewById(rootView, id);
      if (slFood == null) {
        break missingId;
      }

      id = R.id.sl_guide_do;
      ShapeLinearLayout slGuideDo = ViewBindings.findChildViewById(rootView, id);
      if (slGuideDo == null) {
        break missingId;
      }

      id = R.id.sl_guide_group;
      LinearLayout slGuideGroup = ViewBindings.findChildViewById(rootView, id);
      if (slGuideGroup == null) {
        break missingId;
      }

      id = R.id.sl_guide_learn;
      ShapeLinearLayout slGuideLearn = ViewBindings.findChildViewById(rootView, id);
      if (slGuideLearn == null) {
        break missingId;
      }

      id = R.id.sl_guide_outer_do;
      ShapeLinearLayout slGuideOuterDo = ViewBindings.findChildViewById(rootView, id);
      if (slGuideOuterDo == null) {
        break missingId;
      }

      id = R.id.sl_guide_outer_learn;
      ShapeLinearLayout slGuideOuterLearn = ViewBindings.findChildViewById(rootView, id);
      if (slGuideOuterLearn == null) {
        break missingId;
      }

      id = R.id.sl_problem;
      ShapeLinearLayout slProblem = ViewBindings.findChildViewById(rootView, id);
      if (slProblem == null) {
        break missingId;
      }

      id = R.id.sl_study;
      ShapeConstraintLayout slStudy = ViewBindings.findChildViewById(rootView, id);
      if (slStudy == null) {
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

      id = R.id.st_study_add;
      ShapeTextView stStudyAdd = ViewBindings.findChildViewById(rootView, id);
      if (stStudyAdd == null) {
        break missingId;
      }

      id = R.id.tv_do_empty;
      // The generic findChildViewById result is cast to the variable's type, so a view of another
      // class under tv_do_empty fails with ClassCastException rather than returning null.
      ShapeLinearLayout tvDoEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvDoEmpty == null) {
        break missingId;
      }

      id = R.id.tv_health_score;
      TextView tvHealthScore = ViewBindings.findChildViewById(rootView, id);
      if (tvHealthScore == null) {
        break missingId;
      }

      id = R.id.tv_study_content;
      TextView tvStudyContent = ViewBindings.findChildViewById(rootView, id);
      if (tvStudyContent == null) {
        break missingId;
      }

      id = R.id.tv_study_empty;
      ShapeLinearLayout tvStudyEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvStudyEmpty == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root is cast again for the rootView argument and is also passed as rlLight, so the
      // binding stores the same view twice.
      return new ActivityGuideLightBinding((RelativeLayout) rootView, ivIcon, ivLightOneDoTip,
          ivLightOneTip, ivStudyState, llLightOne, llLightOneDo, llLightThree, llLightTwo, llMore,
          llQuick, rlLight, rvDo, rvDoIndicator, rvQuickTools, scDo, slFood, slGuideDo, slGuideGroup,
          slGuideLearn, slGuideOuterDo, slGuideOuterLearn, slProblem, slStudy, slToolsMore, slWeight,
          stStudyAdd, tvDoEmpty, tvHealthScore, tvStudyContent, tvStudyEmpty, tvTitle);
    }
    // Reached only through a break: getResourceName turns the failing id into its full resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as a NullPointerException so callers see the missing view at bind time rather than a
    // null field later.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
