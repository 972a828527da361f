/*
 * Gives typed access to the quick register bar layout. inflate builds
 * R.layout.include_three_doctors_quick_register_bar and passes its root to bind. bind looks up six
 * child views in a fixed order and builds the binding only when all six exist. The root must be a
 * LinearLayout, and it is reachable only through getRoot.
 */
package com.veltefen.xuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.shape.layout.ShapeLinearLayout;
import com.hjq.shape.view.ShapeTextView;
import com.veltefen.xuser.R;

public final class IncludeThreeDoctorsQuickRegisterBarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llQuick;

  @NonNull
  public final RecyclerView rvQuickTools;

  @NonNull
  public final ShapeLinearLayout slFood;

  @NonNull
  public final ShapeLinearLayout slProblem;

  @NonNull
  public final ShapeTextView slToolsMore;

  @NonNull
  public final ShapeLinearLayout slWeight;

  private IncludeThreeDoctorsQuickRegisterBarBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llQuick, @NonNull RecyclerView rvQuickTools,
      @NonNull ShapeLinearLayout slFood, @NonNull ShapeLinearLayout slProblem,
      @NonNull ShapeTextView slToolsMore, @NonNull ShapeLinearLayout slWeight) {
    this.rootView = rootView;
    this.llQuick = llQuick;
    this.rvQuickTools = rvQuickTools;
    this.slFood = slFood;
    this.slProblem = slProblem;
    this.slToolsMore = slToolsMore;
    this.slWeight = slWeight;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeThreeDoctorsQuickRegisterBarBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeThreeDoctorsQuickRegisterBarBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root LayoutParams from parent, while
    // still returning the root itself for bind.
    View root = inflater.inflate(R.layout.include_three_doctors_quick_register_bar, parent, false);
    if (attachToParent) {
      // A non-null parent is required whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeThreeDoctorsQuickRegisterBarBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing child view.
    int id;
    missingId: {
      id = R.id.ll_quick;
      LinearLayout llQuick = ViewBindings.findChildViewById(rootView, id);
      if (llQuick == null) {
        break missingId;
      }

      id = R.id.rv_quick_tools;
      RecyclerView rvQuickTools = ViewBindings.findChildViewById(rootView, id);
      if (rvQuickTools == null) {
        break missingId;
      }

      id = R.id.sl_food;
      ShapeLinearLayout slFood = ViewBindings.findChildViewById(rootView, id);
      if (slFood == null) {
        break missingId;
      }

      id = R.id.sl_problem;
      ShapeLinearLayout slProblem = ViewBindings.findChildViewById(rootView, id);
      if (slProblem == null) {
        break missingId;
      }

      id = R.id.sl_tools_more;
      ShapeTextView slToolsMore = ViewBindings.findChildViewById(rootView, id);
      if (slToolsMore == null) {
        break missingId;
      }

      id = R.id.sl_weight;
      ShapeLinearLayout slWeight = ViewBindings.findChildViewById(rootView, id);
      if (slWeight == null) {
        break missingId;
      }

      // The root is cast only after all six lookups succeed. A root that is not a LinearLayout
      // throws ClassCastException here.
      return new IncludeThreeDoctorsQuickRegisterBarBinding((LinearLayout) rootView, llQuick,
          rvQuickTools, slFood, slProblem, slToolsMore, slWeight);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
