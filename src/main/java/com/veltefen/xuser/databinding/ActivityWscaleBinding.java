/*
 * Binds the views of the activity_wscale layout to typed, final fields, so callers can reach them
 * without their own findViewById calls. A caller gets an instance from inflate, which builds the
 * layout and then delegates to bind, or from bind directly on a root that is already inflated.
 * bind looks up 29 child ids in a fixed order and builds the object only if every lookup succeeds.
 * The first id that cannot be found ends the search and is named in a NullPointerException. A
 * built instance holds no state beyond the same view references.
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

public final class ActivityWscaleBinding implements ViewBinding {
  /**
   * The root is kept private and is exposed only through getRoot, so callers cannot replace it.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each public view field is final and set once by the private constructor. bind passes only
   * lookups that returned a view, so the NonNull annotations hold for the life of the object.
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
   * Typed as plain View, so bind accepts whatever view class carries this id; a caller that needs
   * a subclass must cast it.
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
   * Only bind calls this, and only after all 29 lookups returned a view. The arguments are
   * positional and many of them share the type TextView, so swapping two would still compile but
   * would put views into the wrong fields.
   */
  private ActivityWscaleBinding(@NonNull LinearLayout rootView, @NonNull TextView changDayNum,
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

  /**
   * Narrows the ViewBinding return type to LinearLayout, the type bind casts the root to, so
   * callers can use it without a cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Same as the three-argument form with a null parent and no attaching, so the root gets no
   * layout params from a container.
   */
  @NonNull
  public static ActivityWscaleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWscaleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so it returns the layout's own root rather than
    // the parent, and that root is what bind needs. The parent is still passed so the root gets
    // layout params that suit that container.
    View root = inflater.inflate(R.layout.activity_wscale, parent, false);
    // Attaching is done by hand here. A true attachToParent requires a non-null parent, and the
    // view is added before bind runs its checks.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view inflated from this layout. It checks the ids one at a time in a fixed order
   * and returns a binding only when all of them are found.
   */
  @NonNull
  public static ActivityWscaleBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so a failure can name the missing view.
    int id;
    // Each failed check breaks out of this labelled block, which skips the return and lands on the
    // throw below. At that point id still holds the id of the lookup that failed.
    missingId: {
      // Example: if changDayNum and changWeightNum are found but circle is not, the block is left
      // with id equal to R.id.circle, and the message ends in id/circle. Lookups after it are
      // never attempted.
      id = R.id.changDayNum;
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

      // The cast runs only after every child lookup has passed, so a root of a type other than
      // LinearLayout has all its ids checked first and then fails with a ClassCastException.
      return new ActivityWscaleBinding((LinearLayout) rootView, changDayNum, changWeightNum, circle,
          day, dayLayout, firstTabLayout, hintLayou, initWeightTime, initWeightTxt,
          inputWeightHintLayout, inputWeightLayoutFirst, inputWeightLayoutSecond,
          inputWeightResultLayout, nearestWeightTime, nearestWeightTxt, openbl, secondTabLayout,
          tip1, weightChart, weightInputArrow, weightInputFistTxt, weightInputFistView,
          weightInputSecondTxt, weightInputSecondView, weightInputTxt, weightResultCircle,
          weightResultHint, weightResultMore, weightResultTxt);
    }
    // Reached only through a break. getResourceName turns the numeric id into its full
    // package:type/entry name, so the message says which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    // No partial binding is ever returned; a missing view always ends in this exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
