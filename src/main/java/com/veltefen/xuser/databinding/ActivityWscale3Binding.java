/*
 * Finds and holds typed references to the child views of the activity_wscale_3 layout, so callers
 * look each one up only once. An instance comes either from inflate, which inflates the layout and
 * hands the result to bind, or from bind called directly on a view tree that is already inflated.
 * bind searches for each of the 29 child ids in a fixed order and stops at the first id it cannot
 * find, throwing a NullPointerException that names that id. Only when every view is found does
 * bind call the private constructor, which stores the views in final fields. getRoot returns the
 * top-level LinearLayout.
 */
package com.veltefen.xuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltefen.xuser.R;

/**
 * Implementing ViewBinding lets code that only knows that interface reach the layout's top view
 * through getRoot.
 */
public final class ActivityWscale3Binding implements ViewBinding {
  /**
   * Kept private and reached only through getRoot; it is the same object passed to bind, cast to
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each public view field is assigned once in the constructor, and bind checks every one for null
   * first, so none is null on an instance that bind returned.
   */
  @NonNull
  public final TextView changDayNum;

  @NonNull
  public final TextView changWeightNum;

  @NonNull
  public final ImageView circle;

  @NonNull
  public final TextView day;

  @NonNull
  public final LinearLayout dayLayout;

  @NonNull
  public final RelativeLayout firstTabLayout;

  @NonNull
  public final LinearLayout hintLayou;

  @NonNull
  public final TextView initWeightTime;

  @NonNull
  public final TextView initWeightTxt;

  @NonNull
  public final RelativeLayout inputWeightHintLayout;

  @NonNull
  public final LinearLayout inputWeightLayoutFirst;

  @NonNull
  public final LinearLayout inputWeightLayoutSecond;

  @NonNull
  public final RelativeLayout inputWeightResultLayout;

  @NonNull
  public final TextView nearestWeightTime;

  @NonNull
  public final TextView nearestWeightTxt;

  @NonNull
  public final Button openbl;

  @NonNull
  public final RelativeLayout secondTabLayout;

  @NonNull
  public final TextView tip1;

  @NonNull
  public final TextView weightChart;

  @NonNull
  public final ImageView weightInputArrow;

  @NonNull
  public final TextView weightInputFistTxt;

  /**
   * Typed as plain View, so callers get only the View API here; using it as a narrower class needs
   * a cast that depends on the layout.
   */
  @NonNull
  public final View weightInputFistView;

  @NonNull
  public final TextView weightInputSecondTxt;

  @NonNull
  public final View weightInputSecondView;

  @NonNull
  public final TextView weightInputTxt;

  @NonNull
  public final ImageView weightResultCircle;

  @NonNull
  public final TextView weightResultHint;

  @NonNull
  public final TextView weightResultMore;

  @NonNull
  public final TextView weightResultTxt;

  /**
   * Private, so the only way to build an instance is through bind, after all its null checks have
   * passed. The parameters are positional and many share the TextView type, so swapping two of
   * them in bind's call would still compile but would wire the wrong views to the fields.
   */
  private ActivityWscale3Binding(@NonNull LinearLayout rootView, @NonNull TextView changDayNum,
      @NonNull TextView changWeightNum, @NonNull ImageView circle, @NonNull TextView day,
      @NonNull LinearLayout dayLayout, @NonNull RelativeLayout firstTabLayout,
      @NonNull LinearLayout hintLayou, @NonNull TextView initWeightTime,
      @NonNull TextView initWeightTxt, @NonNull RelativeLayout inputWeightHintLayout,
      @NonNull LinearLayout inputWeightLayoutFirst, @NonNull LinearLayout inputWeightLayoutSecond,
      @NonNull RelativeLayout inputWeightResultLayout, @NonNull TextView nearestWeightTime,
      @NonNull TextView nearestWeightTxt, @NonNull Button openbl,
      @NonNull RelativeLayout secondTabLayout, @NonNull TextView tip1,
      @NonNull TextView weightChart, @NonNull ImageView weightInputArrow,
      @NonNull TextView weightInputFistTxt, @NonNull View weightInputFistView,
      @NonNull TextView weightInputSecondTxt, @NonNull View weightInputSecondView,
      @NonNull TextView weightInputTxt, @NonNull ImageView weightResultCircle,
      @NonNull TextView weightResultHint, @NonNull TextView weightResultMore,
      @NonNull TextView weightResultTxt) {
    this.rootView = rootView;
    this.changDayNum = changDayNum;
    this.changWeightNum = changWeightNum;
    this.circle = circle;
    this.day = day;
    this.dayLayout = dayLayout;
    this.firstTabLayout = firstTabLayout;
    this.hintLayou = hintLayou;
    this.initWeightTime = initWeightTime;
    this.initWeightTxt = initWeightTxt;
    this.inputWeightHintLayout = inputWeightHintLayout;
    this.inputWeightLayoutFirst = inputWeightLayoutFirst;
    this.inputWeightLayoutSecond = inputWeightLayoutSecond;
    this.inputWeightResultLayout = inputWeightResultLayout;
    this.nearestWeightTime = nearestWeightTime;
    this.nearestWeightTxt = nearestWeightTxt;
    this.openbl = openbl;
    this.secondTabLayout = secondTabLayout;
    this.tip1 = tip1;
    this.weightChart = weightChart;
    this.weightInputArrow = weightInputArrow;
    this.weightInputFistTxt = weightInputFistTxt;
    this.weightInputFistView = weightInputFistView;
    this.weightInputSecondTxt = weightInputSecondTxt;
    this.weightInputSecondView = weightInputSecondView;
    this.weightInputTxt = weightInputTxt;
    this.weightResultCircle = weightResultCircle;
    this.weightResultHint = weightResultHint;
    this.weightResultMore = weightResultMore;
    this.weightResultTxt = weightResultTxt;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the same root object on every call; it never inflates or looks anything up again.
    return rootView;
  }

  @NonNull
  public static ActivityWscale3Binding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout_ attributes are not turned into LayoutParams, because
    // LayoutInflater needs a parent to generate them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWscale3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false and attaches by hand below. With true,
    // LayoutInflater would return the parent instead of the new root, and bind would then search
    // and cast the wrong view. Passing parent still lets the root's LayoutParams be generated from
    // it.
    View root = inflater.inflate(R.layout.activity_wscale_3, parent, false);
    // When attachToParent is true, parent must be non-null, or addView is called on null.
    if (attachToParent) {
      parent.addView(root);
    }
    // The returned binding always wraps the new root, even when it was added to parent.
    return bind(root);
  }

  @NonNull
  public static ActivityWscale3Binding bind(@NonNull View rootView) {
    // On leaving the block early, id holds the id of the first missing view.
    int id;
    // id is set before each lookup, so a break leaves it on the view that was not found. For
    // example, if changDayNum and changWeightNum are found but circle is not, the break after that
    // lookup leaves id equal to R.id.circle, and only that name is reported. When several views
    // are missing, this order decides which one appears in the message.
    missingId: {
      id = R.id.changDayNum;
      // findChildViewById is generic, so the cast to TextView happens at this assignment. A view
      // with this id but of another class throws ClassCastException here rather than reaching the
      // null check.
      TextView changDayNum = ViewBindings.findChildViewById(rootView, id);
      if (changDayNum == null) {
        break missingId;
      }

      id = R.id.changWeightNum;
      TextView changWeightNum = ViewBindings.findChildViewById(rootView, id);
      if (changWeightNum == null) {
        break missingId;
      }

      id = R.id.circle;
      ImageView circle = ViewBindings.findChildViewById(rootView, id);
      if (circle == null) {
        break missingId;
      }

      id = R.id.day;
      TextView day = ViewBindings.findChildViewById(rootView, id);
      if (day == null) {
        break missingId;
      }

      // The ids in this block mix camelCase and snake_case names, but each field keeps the name of
      // its id with underscores turned into camel case.
      id = R.id.day_layout;
      LinearLayout dayLayout = ViewBindings.findChildViewById(rootView, id);
      if (dayLayout == null) {
        break missingId;
      }

      id = R.id.first_tab_layout;
      RelativeLayout firstTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (firstTabLayout == null) {
        break missingId;
      }

      id = R.id.hintLayou;
      LinearLayout hintLayou = ViewBindings.findChildViewById(rootView, id);
      if (hintLayou == null) {
        break missingId;
      }

      id = R.id.initWeightTime;
      TextView initWeightTime = ViewBindings.findChildViewById(rootView, id);
      if (initWeightTime == null) {
        break missingId;
      }

      id = R.id.initWeightTxt;
      TextView initWeightTxt = ViewBindings.findChildViewById(rootView, id);
      if (initWeightTxt == null) {
        break missingId;
      }

      id = R.id.input_weight_hint_layout;
      RelativeLayout inputWeightHintLayout = ViewBindings.findChildViewById(rootView, id);
      if (inputWeightHintLayout == null) {
        break missingId;
      }

      id = R.id.input_weight_layout_first;
      LinearLayout inputWeightLayoutFirst = ViewBindings.findChildViewById(rootView, id);
      if (inputWeightLayoutFirst == null) {
        break missingId;
      }

      id = R.id.input_weight_layout_second;
      LinearLayout inputWeightLayoutSecond = ViewBindings.findChildViewById(rootView, id);
      if (inputWeightLayoutSecond == null) {
        break missingId;
      }

      id = R.id.input_weight_result_layout;
      RelativeLayout inputWeightResultLayout = ViewBindings.findChildViewById(rootView, id);
      if (inputWeightResultLayout == null) {
        break missingId;
      }

      id = R.id.nearestWeightTime;
      TextView nearestWeightTime = ViewBindings.findChildViewById(rootView, id);
      if (nearestWeightTime == null) {
        break missingId;
      }

      id = R.id.nearestWeightTxt;
      TextView nearestWeightTxt = ViewBindings.findChildViewById(rootView, id);
      if (nearestWeightTxt == null) {
        break missingId;
      }

      // Same pattern for a Button: a null means the id was not found under rootView, and the break
      // leaves id set to R.id.openbl.
      id = R.id.openbl;
      Button openbl = ViewBindings.findChildViewById(rootView, id);
      if (openbl == null) {
        break missingId;
      }

      id = R.id.second_tab_layout;
      RelativeLayout secondTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (secondTabLayout == null) {
        break missingId;
      }

      id = R.id.tip1;
      TextView tip1 = ViewBindings.findChildViewById(rootView, id);
      if (tip1 == null) {
        break missingId;
      }

      id = R.id.weight_chart;
      TextView weightChart = ViewBindings.findChildViewById(rootView, id);
      if (weightChart == null) {
        break missingId;
      }

      id = R.id.weight_input_arrow;
      ImageView weightInputArrow = ViewBindings.findChildViewById(rootView, id);
      if (weightInputArrow == null) {
        break missingId;
      }

      id = R.id.weight_input_fist_txt;
      TextView weightInputFistTxt = ViewBindings.findChildViewById(rootView, id);
      if (weightInputFistTxt == null) {
        break missingId;
      }

      id = R.id.weight_input_fist_view;
      // Declared as View, so any view class with this id is accepted and no class-cast failure is
      // possible at this lookup.
      View weightInputFistView = ViewBindings.findChildViewById(rootView, id);
      if (weightInputFistView == null) {
        break missingId;
      }

      id = R.id.weight_input_second_txt;
      TextView weightInputSecondTxt = ViewBindings.findChildViewById(rootView, id);
      if (weightInputSecondTxt == null) {
        break missingId;
      }

      id = R.id.weight_input_second_view;
      View weightInputSecondView = ViewBindings.findChildViewById(rootView, id);
      if (weightInputSecondView == null) {
        break missingId;
      }

      id = R.id.weight_input_txt;
      TextView weightInputTxt = ViewBindings.findChildViewById(rootView, id);
      if (weightInputTxt == null) {
        break missingId;
      }

      id = R.id.weight_result_circle;
      ImageView weightResultCircle = ViewBindings.findChildViewById(rootView, id);
      if (weightResultCircle == null) {
        break missingId;
      }

      id = R.id.weight_result_hint;
      TextView weightResultHint = ViewBindings.findChildViewById(rootView, id);
      if (weightResultHint == null) {
        break missingId;
      }

      id = R.id.weight_result_more;
      TextView weightResultMore = ViewBindings.findChildViewById(rootView, id);
      if (weightResultMore == null) {
        break missingId;
      }

      // Last lookup. Reaching the return below means every field has a non-null view.
      id = R.id.weight_result_txt;
      TextView weightResultTxt = ViewBindings.findChildViewById(rootView, id);
      if (weightResultTxt == null) {
        break missingId;
      }

      // Assumes the layout's top view is a LinearLayout. If it is any other class, the cast throws
      // ClassCastException even when every child was found.
      return new ActivityWscale3Binding((LinearLayout) rootView, changDayNum, changWeightNum,
          circle, day, dayLayout, firstTabLayout, hintLayou, initWeightTime, initWeightTxt,
          inputWeightHintLayout, inputWeightLayoutFirst, inputWeightLayoutSecond,
          inputWeightResultLayout, nearestWeightTime, nearestWeightTxt, openbl, secondTabLayout,
          tip1, weightChart, weightInputArrow, weightInputFistTxt, weightInputFistView,
          weightInputSecondTxt, weightInputSecondView, weightInputTxt, weightResultCircle,
          weightResultHint, weightResultMore, weightResultTxt);
    }
    // Reached only by a break, so id holds the failing lookup's id. getResourceName turns it into
    // the package:type/entry form for the message, and throws Resources.NotFoundException if the
    // id has no name.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws NullPointerException instead of returning a partly filled binding, so a caller never
    // gets an instance with a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
