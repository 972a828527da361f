/*
 * Binds the views of the activity_user_normal_tools_pop layout to typed final fields, so callers
 * reach them without their own findViewById calls. Either inflate overload builds the view tree
 * and passes its root to bind. bind looks up each required child by id and hands them all to the
 * private constructor. A missing child stops construction with an exception that names its id. The
 * binding holds no other state, and the LinearLayout returned by getRoot is the same object that
 * the recordContent field references.
 */
package com.veltefen.xuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.shape.layout.ShapeLinearLayout;
import com.veltefen.xuser.R;

/**
 * Instances come only from bind, because the constructor is private, so every field is set once
 * and is non-null by the time a caller sees it.
 */
public final class ActivityUserNormalToolsPopBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout baofuganLayout;

  @NonNull
  public final LinearLayout baogaoLayout;

  @NonNull
  public final LinearLayout bloodFatLayout;

  @NonNull
  public final LinearLayout bloodPressureLayout;

  @NonNull
  public final LinearLayout bloodSugarLayout;

  @NonNull
  public final LinearLayout drinkWaterLayout;

  @NonNull
  public final LinearLayout eatLayout;

  @NonNull
  public final LinearLayout feelingLayout;

  @NonNull
  public final GridView guideGrid;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final LinearLayout linearLayout2;

  @NonNull
  public final LinearLayout liverFunctionLayout;

  @NonNull
  public final LinearLayout llProblem;

  @NonNull
  public final LinearLayout llTiWen;

  @NonNull
  public final LinearLayout medicationLayout;

  @NonNull
  public final LinearLayout niaoSuanLayout;

  @NonNull
  public final LinearLayout niaotongLayout;

  /**
   * bind assigns the root view itself here rather than searching the children, so this field and
   * getRoot() return the same object.
   */
  @NonNull
  public final LinearLayout recordContent;

  /**
   * Typed as the shape library's ShapeLinearLayout. The view declared for this id must be that
   * class or a subclass, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final ShapeLinearLayout slOtherTools;

  @NonNull
  public final LinearLayout sleepLayout;

  @NonNull
  public final LinearLayout sportLayout;

  @NonNull
  public final LinearLayout tunweiLayout;

  @NonNull
  public final LinearLayout weightLayout;

  @NonNull
  public final LinearLayout yaoweiLayout;

  /**
   * Only bind calls this, after every lookup has succeeded, so it just stores the references. The
   * parameter order must match the argument list in bind, since most neighbouring parameters share
   * the LinearLayout type and a swap would still compile.
   */
  private ActivityUserNormalToolsPopBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout baofuganLayout, @NonNull LinearLayout baogaoLayout,
      @NonNull LinearLayout bloodFatLayout, @NonNull LinearLayout bloodPressureLayout,
      @NonNull LinearLayout bloodSugarLayout, @NonNull LinearLayout drinkWaterLayout,
      @NonNull LinearLayout eatLayout, @NonNull LinearLayout feelingLayout,
      @NonNull GridView guideGrid, @NonNull ImageView ivClose, @NonNull LinearLayout linearLayout2,
      @NonNull LinearLayout liverFunctionLayout, @NonNull LinearLayout llProblem,
      @NonNull LinearLayout llTiWen, @NonNull LinearLayout medicationLayout,
      @NonNull LinearLayout niaoSuanLayout, @NonNull LinearLayout niaotongLayout,
      @NonNull LinearLayout recordContent, @NonNull ShapeLinearLayout slOtherTools,
      @NonNull LinearLayout sleepLayout, @NonNull LinearLayout sportLayout,
      @NonNull LinearLayout tunweiLayout, @NonNull LinearLayout weightLayout,
      @NonNull LinearLayout yaoweiLayout) {
    this.rootView = rootView;
    this.baofuganLayout = baofuganLayout;
    this.baogaoLayout = baogaoLayout;
    this.bloodFatLayout = bloodFatLayout;
    this.bloodPressureLayout = bloodPressureLayout;
    this.bloodSugarLayout = bloodSugarLayout;
    this.drinkWaterLayout = drinkWaterLayout;
    this.eatLayout = eatLayout;
    this.feelingLayout = feelingLayout;
    this.guideGrid = guideGrid;
    this.ivClose = ivClose;
    this.linearLayout2 = linearLayout2;
    this.liverFunctionLayout = liverFunctionLayout;
    this.llProblem = llProblem;
    this.llTiWen = llTiWen;
    this.medicationLayout = medicationLayout;
    this.niaoSuanLayout = niaoSuanLayout;
    this.niaotongLayout = niaotongLayout;
    this.recordContent = recordContent;
    this.slOtherTools = slOtherTools;
    this.sleepLayout = sleepLayout;
    this.sportLayout = sportLayout;
    this.tunweiLayout = tunweiLayout;
    this.weightLayout = weightLayout;
    this.yaoweiLayout = yaoweiLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is not
   * attached. The caller must place getRoot() itself.
   */
  @NonNull
  public static ActivityUserNormalToolsPopBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attach set to false and then calls addView itself, so a given parent still
   * supplies layout params during inflation. If attachToParent is true, parent must not be null,
   * or parent.addView throws NullPointerException.
   */
  @NonNull
  public static ActivityUserNormalToolsPopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_user_normal_tools_pop, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after any addView, but the lookups only search beneath the root, so attaching
    // does not change their result.
    return bind(root);
  }

  /**
   * Looks up the children in field order inside the labeled block missingId. Example: if
   * baofuganLayout exists but baogaoLayout does not, id is R.id.baogaoLayout at the break, the
   * message names that resource, and no later view is checked.
   */
  @NonNull
  public static ActivityUserNormalToolsPopBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.baofuganLayout;
      LinearLayout baofuganLayout = ViewBindings.findChildViewById(rootView, id);
      if (baofuganLayout == null) {
        break missingId;
      }

      id = R.id.baogaoLayout;
      LinearLayout baogaoLayout = ViewBindings.findChildViewById(rootView, id);
      if (baogaoLayout == null) {
        break missingId;
      }

      id = R.id.bloodFatLayout;
      LinearLayout bloodFatLayout = ViewBindings.findChildViewById(rootView, id);
      if (bloodFatLayout == null) {
        break missingId;
      }

      id = R.id.bloodPressureLayout;
      LinearLayout bloodPressureLayout = ViewBindings.findChildViewById(rootView, id);
      if (bloodPressureLayout == null) {
        break missingId;
      }

      id = R.id.bloodSugarLayout;
      LinearLayout bloodSugarLayout = ViewBindings.findChildViewById(rootView, id);
      if (bloodSugarLayout == null) {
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

      id = R.id.feelingLayout;
      LinearLayout feelingLayout = ViewBindings.findChildViewById(rootView, id);
      if (feelingLayout == null) {
        break missingId;
      }

      // The resource id (guide_grid) and the field name (guideGrid) differ in form, so a search
      // for the field name will not find the layout id.
      id = R.id.guide_grid;
      GridView guideGrid = ViewBindings.findChildViewById(rootView, id);
      if (guideGrid == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.linearLayout2;
      LinearLayout linearLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout2 == null) {
        break missingId;
      }

      id = R.id.liverFunctionLayout;
      LinearLayout liverFunctionLayout = ViewBindings.findChildViewById(rootView, id);
      if (liverFunctionLayout == null) {
        break missingId;
      }

      id = R.id.ll_problem;
      LinearLayout llProblem = ViewBindings.findChildViewById(rootView, id);
      if (llProblem == null) {
        break missingId;
      }

      id = R.id.ll_ti_wen;
      LinearLayout llTiWen = ViewBindings.findChildViewById(rootView, id);
      if (llTiWen == null) {
        break missingId;
      }

      id = R.id.medicationLayout;
      LinearLayout medicationLayout = ViewBindings.findChildViewById(rootView, id);
      if (medicationLayout == null) {
        break missingId;
      }

      id = R.id.niaoSuanLayout;
      LinearLayout niaoSuanLayout = ViewBindings.findChildViewById(rootView, id);
      if (niaoSuanLayout == null) {
        break missingId;
      }

      id = R.id.niaotongLayout;
      LinearLayout niaotongLayout = ViewBindings.findChildViewById(rootView, id);
      if (niaotongLayout == null) {
        break missingId;
      }

      // No lookup or null check is needed because the root itself is used. A root that is not a
      // LinearLayout throws ClassCastException here, before the remaining lookups run.
      LinearLayout recordContent = (LinearLayout) rootView;

      id = R.id.sl_other_tools;
      ShapeLinearLayout slOtherTools = ViewBindings.findChildViewById(rootView, id);
      if (slOtherTools == null) {
        break missingId;
      }

      id = R.id.sleepLayout;
      LinearLayout sleepLayout = ViewBindings.findChildViewById(rootView, id);
      if (sleepLayout == null) {
        break missingId;
      }

      id = R.id.sport_layout;
      LinearLayout sportLayout = ViewBindings.findChildViewById(rootView, id);
      if (sportLayout == null) {
        break missingId;
      }

      id = R.id.tunweiLayout;
      LinearLayout tunweiLayout = ViewBindings.findChildViewById(rootView, id);
      if (tunweiLayout == null) {
        break missingId;
      }

      id = R.id.weightLayout;
      LinearLayout weightLayout = ViewBindings.findChildViewById(rootView, id);
      if (weightLayout == null) {
        break missingId;
      }

      id = R.id.yaoweiLayout;
      LinearLayout yaoweiLayout = ViewBindings.findChildViewById(rootView, id);
      if (yaoweiLayout == null) {
        break missingId;
      }

      // Reached only when every lookup returned non-null. The root is cast again for the rootView
      // field, so rootView and recordContent end up as the same object.
      return new ActivityUserNormalToolsPopBinding((LinearLayout) rootView, baofuganLayout,
          baogaoLayout, bloodFatLayout, bloodPressureLayout, bloodSugarLayout, drinkWaterLayout,
          eatLayout, feelingLayout, guideGrid, ivClose, linearLayout2, liverFunctionLayout,
          llProblem, llTiWen, medicationLayout, niaoSuanLayout, niaotongLayout, recordContent,
          slOtherTools, sleepLayout, sportLayout, tunweiLayout, weightLayout, yaoweiLayout);
    }
    // Reached only through a break, so id is the first missing view; getResourceName turns it into
    // its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Failing here rather than returning null means callers never receive a binding with absent
    // views.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
