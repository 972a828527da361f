/*
 * Holds typed references to the views of the activity_wscale_4 layout, so calling code can reach
 * them without its own lookups. Either inflate overload expands the layout and hands the new tree
 * to bind. bind looks up each of 35 child ids under the root. Only when all of them are found does
 * it call the private constructor, which stores them with the root in final fields. A missing
 * child stops bind with a NullPointerException naming the first absent id, so a returned binding
 * never holds a null view.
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

import com.hjq.shape.layout.ShapeConstraintLayout;
import com.hjq.shape.layout.ShapeRelativeLayout;
import com.hjq.shape.view.ShapeTextView;
import com.veltefen.xuser.R;

/**
 * Meets the ViewBinding contract by returning the stored LinearLayout from getRoot; instances come
 * only from bind, either directly or through one of the inflate overloads.
 */
public final class ActivityWscale4Binding implements ViewBinding {
  /**
   * Top of the inflated tree; bind casts the passed view to LinearLayout to fill this, so a layout
   * whose root is another type fails there with a ClassCastException once every child has been
   * found.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each public view field below is assigned once in the constructor and, since bind rejects nulls
   * before that, stays non-null for the binding's whole life; the field names follow the layout
   * ids as they stand.
   */
  @NonNull
  public final TextView changDayNum;

  @NonNull
  public final TextView changWeightNum;

  @NonNull
  public final ImageView circle;

  /**
   * Typed as the shape library's ShapeConstraintLayout, so the view at cl_device_data must be that
   * class or a subclass; a mismatched type surfaces as a ClassCastException when bind assigns the
   * lookup result to its local.
   */
  @NonNull
  public final ShapeConstraintLayout clDeviceData;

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
  public final ImageView ivDataClose;

  @NonNull
  public final TextView nearestWeightTime;

  @NonNull
  public final TextView nearestWeightTxt;

  /**
   * Typed Button, so the view found at R.id.openbl must be a Button or subclass for bind to
   * succeed.
   */
  @NonNull
  public final Button openbl;

  @NonNull
  public final ShapeRelativeLayout rlDeviceInfo;

  @NonNull
  public final LinearLayout scaleDelete;

  @NonNull
  public final TextView scaleType;

  @NonNull
  public final RelativeLayout secondTabLayout;

  @NonNull
  public final TextView tip1;

  @NonNull
  public final ShapeTextView tvQueryData;

  @NonNull
  public final TextView weightChart;

  @NonNull
  public final ImageView weightInputArrow;

  @NonNull
  public final TextView weightInputFistTxt;

  /**
   * Declared as plain View, so callers get only View methods here without a cast, and the lookup
   * in bind accepts any view class at weight_input_fist_view.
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
   * Private, so the only way in is bind, which has already null-checked every argument; the
   * parameter order must match the call at the end of bind exactly, because many neighbouring
   * parameters share a type and a swap would still compile.
   */
  private ActivityWscale4Binding(@NonNull LinearLayout rootView, @NonNull TextView changDayNum,
      @NonNull TextView changWeightNum, @NonNull ImageView circle,
      @NonNull ShapeConstraintLayout clDeviceData, @NonNull TextView day,
      @NonNull LinearLayout dayLayout, @NonNull RelativeLayout firstTabLayout,
      @NonNull LinearLayout hintLayou, @NonNull TextView initWeightTime,
      @NonNull TextView initWeightTxt, @NonNull RelativeLayout inputWeightHintLayout,
      @NonNull LinearLayout inputWeightLayoutFirst, @NonNull LinearLayout inputWeightLayoutSecond,
      @NonNull RelativeLayout inputWeightResultLayout, @NonNull ImageView ivDataClose,
      @NonNull TextView nearestWeightTime, @NonNull TextView nearestWeightTxt, @NonNull Button openbl,
      @NonNull ShapeRelativeLayout rlDeviceInfo, @NonNull LinearLayout scaleDelete,
      @NonNull TextView scaleType, @NonNull RelativeLayout secondTabLayout, @NonNull TextView tip1,
      @NonNull ShapeTextView tvQueryData, @NonNull TextView weightChart,
      @NonNull ImageView weightInputArrow, @NonNull TextView weightInputFistTxt,
      @NonNull View weightInputFistView, @NonNull TextView weightInputSecondTxt,
      @NonNull View weightInputSecondView, @NonNull TextView weightInputTxt,
      @NonNull ImageView weightResultCircle, @NonNull TextView weightResultHint,
      @NonNull TextView weightResultMore, @NonNull TextView weightResultTxt) {
    // Plain assignments with no checks; the binding shares the views with the inflated hierarchy
    // rather than holding copies, so changes made through a field show in the layout.
    this.rootView = rootView;
    this.changDayNum = changDayNum;
    this.changWeightNum = changWeightNum;
    this.circle = circle;
    this.clDeviceData = clDeviceData;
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
    this.ivDataClose = ivDataClose;
    this.nearestWeightTime = nearestWeightTime;
    this.nearestWeightTxt = nearestWeightTxt;
    this.openbl = openbl;
    this.rlDeviceInfo = rlDeviceInfo;
    this.scaleDelete = scaleDelete;
    this.scaleType = scaleType;
    this.secondTabLayout = secondTabLayout;
    this.tip1 = tip1;
    this.tvQueryData = tvQueryData;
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

  /**
   * Returns the same LinearLayout passed to bind, typed narrower than the View return declared by
   * the ViewBinding interface.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment; with a null parent LayoutInflater cannot build
   * layout params for the root, so the root's layout_ attributes from the XML are dropped and the
   * caller must add the tree to a container itself.
   */
  @NonNull
  public static ActivityWscale4Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWscale4Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, even when attaching is requested, so that the call
    // returns the layout's own root rather than the parent, which bind needs; a non-null parent
    // still lets LayoutInflater build the root's layout params.
    View root = inflater.inflate(R.layout.activity_wscale_4, parent, false);
    // Attaching is done by hand after inflation; a true flag with a null parent throws a
    // NullPointerException here, so callers must pass a parent whenever they ask to attach.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attaching, so when a required view is missing the exception comes after
    // the root has already been added to parent.
    return bind(root);
  }

  /**
   * Checks ids in a fixed order, from changDayNum to weightResultTxt, and accepts a tree inflated
   * elsewhere as long as its root is a LinearLayout holding all 35 ids among its descendants.
   */
  @NonNull
  public static ActivityWscale4Binding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Labelled block: every lookup that returns null breaks out of it, skipping the return and
    // falling through to the throw below, so one exit path serves all 35 checks.
    missingId: {
      // id is set before each lookup so that, after a break, it still holds the id that failed;
      // the first missing view in this order is the one reported, even if later ones are also
      // absent.
      id = R.id.changDayNum;
      // ViewBindings.findChildViewById searches the children of rootView and their descendants,
      // not rootView itself, and its generic result is cast to the declared local type on
      // assignment.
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

      id = R.id.cl_device_data;
      ShapeConstraintLayout clDeviceData = ViewBindings.findChildViewById(rootView, id);
      if (clDeviceData == null) {
        break missingId;
      }

      id = R.id.day;
      TextView day = ViewBindings.findChildViewById(rootView, id);
      if (day == null) {
        break missingId;
      }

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

      id = R.id.iv_data_close;
      ImageView ivDataClose = ViewBindings.findChildViewById(rootView, id);
      if (ivDataClose == null) {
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

      id = R.id.openbl;
      Button openbl = ViewBindings.findChildViewById(rootView, id);
      if (openbl == null) {
        break missingId;
      }

      id = R.id.rl_device_info;
      ShapeRelativeLayout rlDeviceInfo = ViewBindings.findChildViewById(rootView, id);
      if (rlDeviceInfo == null) {
        break missingId;
      }

      id = R.id.scale_delete;
      LinearLayout scaleDelete = ViewBindings.findChildViewById(rootView, id);
      if (scaleDelete == null) {
        break missingId;
      }

      id = R.id.scale_type;
      TextView scaleType = ViewBindings.findChildViewById(rootView, id);
      if (scaleType == null) {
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

      id = R.id.tv_query_data;
      ShapeTextView tvQueryData = ViewBindings.findChildViewById(rootView, id);
      if (tvQueryData == null) {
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

      id = R.id.weight_result_txt;
      TextView weightResultTxt = ViewBindings.findChildViewById(rootView, id);
      if (weightResultTxt == null) {
        break missingId;
      }

      // Reached only when all 35 lookups returned a view; the cast here is the single point where
      // the root's type is checked.
      return new ActivityWscale4Binding((LinearLayout) rootView, changDayNum, changWeightNum,
          circle, clDeviceData, day, dayLayout, firstTabLayout, hintLayou, initWeightTime,
          initWeightTxt, inputWeightHintLayout, inputWeightLayoutFirst, inputWeightLayoutSecond,
          inputWeightResultLayout, ivDataClose, nearestWeightTime, nearestWeightTxt, openbl,
          rlDeviceInfo, scaleDelete, scaleType, secondTabLayout, tip1, tvQueryData, weightChart,
          weightInputArrow, weightInputFistTxt, weightInputFistView, weightInputSecondTxt,
          weightInputSecondView, weightInputTxt, weightResultCircle, weightResultHint,
          weightResultMore, weightResultTxt);
    }
    // Turns the failing int id into its resource name, such as com.veltefen.xuser:id/changDayNum
    // when that view is absent, so the message names the layout id rather than a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws instead of returning null so that bind and both inflate overloads keep their @NonNull
    // return contract.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
