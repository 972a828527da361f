/*
 * Turns the activity_diet_count layout into one object that holds a typed reference to each
 * required child view, so callers reach them through fields instead of repeated findViewById
 * calls. Both inflate paths build the view tree and hand its root to bind. bind looks up every
 * child by id, binds the included header into its own IncludeHeaderBinding, and passes everything
 * to the private constructor. bind either returns a fully populated instance or throws on the
 * first id it cannot find, so a caller never gets a partly filled binding. The instance holds no
 * state beyond these final references and the root.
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
import com.veltefen.xuser.widget.EatHeatsProgress;

public final class ActivityDietCountBinding implements ViewBinding {
  /**
   * The root is the same view given to bind, cast to RelativeLayout. It is kept private and
   * exposed through getRoot, as the ViewBinding interface requires.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView dietUnit;

  /**
   * Typed as the app's own EatHeatsProgress widget, so the element with id eat_heat_progress in
   * the layout must be that class or a subclass. Otherwise the assignment in bind throws
   * ClassCastException.
   */
  @NonNull
  public final EatHeatsProgress eatHeatProgress;

  @NonNull
  public final LinearLayout guideEatLayout;

  @NonNull
  public final LinearLayout guideSportLayout;

  /**
   * Breakfast, dinner, lunch and other each get the same six views: a Caluli text, an image, a
   * LinearLayout, a RelativeLayout time row, and a time-set and a time-show text. Each view is
   * looked up by a matching hd_diet_count_ id.
   */
  @NonNull
  public final TextView hdDietCountBreakfastCaluli;

  @NonNull
  public final ImageView hdDietCountBreakfastImg;

  @NonNull
  public final LinearLayout hdDietCountBreakfastLayout;

  @NonNull
  public final RelativeLayout hdDietCountBreakfastTimeLayout;

  @NonNull
  public final TextView hdDietCountBreakfastTimeSetTxt;

  @NonNull
  public final TextView hdDietCountBreakfastTimeShowTxt;

  @NonNull
  public final TextView hdDietCountDay;

  @NonNull
  public final TextView hdDietCountDinnerCaluli;

  @NonNull
  public final ImageView hdDietCountDinnerImg;

  @NonNull
  public final LinearLayout hdDietCountDinnerLayout;

  @NonNull
  public final RelativeLayout hdDietCountDinnerTimeLayout;

  @NonNull
  public final TextView hdDietCountDinnerTimeSetTxt;

  @NonNull
  public final TextView hdDietCountDinnerTimeShowTxt;

  @NonNull
  public final TextView hdDietCountLunchCaluli;

  @NonNull
  public final ImageView hdDietCountLunchImg;

  @NonNull
  public final LinearLayout hdDietCountLunchLayout;

  @NonNull
  public final RelativeLayout hdDietCountLunchTimeLayout;

  @NonNull
  public final TextView hdDietCountLunchTimeSetTxt;

  @NonNull
  public final TextView hdDietCountLunchTimeShowTxt;

  @NonNull
  public final TextView hdDietCountOtherCaluli;

  @NonNull
  public final ImageView hdDietCountOtherImg;

  @NonNull
  public final LinearLayout hdDietCountOtherLayout;

  @NonNull
  public final RelativeLayout hdDietCountOtherTimeLayout;

  @NonNull
  public final TextView hdDietCountOtherTimeSetTxt;

  @NonNull
  public final TextView hdDietCountOtherTimeShowTxt;

  @NonNull
  public final Button hdDietCountSaveButton;

  @NonNull
  public final TextView hdDietCountTotalCaluli;

  @NonNull
  public final TextView heatDelta;

  @NonNull
  public final TextView heatInput;

  @NonNull
  public final TextView heatOutput;

  /**
   * The five unit labels are kept as separate fields rather than a list. Each is looked up by its
   * own id, heat_unit_1 through heat_unit_5.
   */
  @NonNull
  public final TextView heatUnit1;

  @NonNull
  public final TextView heatUnit2;

  @NonNull
  public final TextView heatUnit3;

  @NonNull
  public final TextView heatUnit4;

  @NonNull
  public final TextView heatUnit5;

  @NonNull
  public final TextView hintTxt;

  /**
   * Not a view but a nested binding: bind finds the view with id il_top, then hands it to
   * IncludeHeaderBinding.bind. The header's own children are reached through this object.
   */
  @NonNull
  public final IncludeHeaderBinding ilTop;

  @NonNull
  public final ImageView ivFoodAi;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final RelativeLayout relativeLayout;

  @NonNull
  public final TextView safeHeat;

  /**
   * Private, so bind is the only way to create an instance. The parameter order must match the
   * argument order in bind exactly. Many parameters share the TextView type, so swapping two would
   * still compile and silently wire a field to the wrong view.
   */
  private ActivityDietCountBinding(@NonNull RelativeLayout rootView, @NonNull TextView dietUnit,
      @NonNull EatHeatsProgress eatHeatProgress, @NonNull LinearLayout guideEatLayout,
      @NonNull LinearLayout guideSportLayout, @NonNull TextView hdDietCountBreakfastCaluli,
      @NonNull ImageView hdDietCountBreakfastImg, @NonNull LinearLayout hdDietCountBreakfastLayout,
      @NonNull RelativeLayout hdDietCountBreakfastTimeLayout,
      @NonNull TextView hdDietCountBreakfastTimeSetTxt,
      @NonNull TextView hdDietCountBreakfastTimeShowTxt, @NonNull TextView hdDietCountDay,
      @NonNull TextView hdDietCountDinnerCaluli, @NonNull ImageView hdDietCountDinnerImg,
      @NonNull LinearLayout hdDietCountDinnerLayout,
      @NonNull RelativeLayout hdDietCountDinnerTimeLayout,
      @NonNull TextView hdDietCountDinnerTimeSetTxt,
      @NonNull TextView hdDietCountDinnerTimeShowTxt, @NonNull TextView hdDietCountLunchCaluli,
      @NonNull ImageView hdDietCountLunchImg, @NonNull LinearLayout hdDietCountLunchLayout,
      @NonNull RelativeLayout hdDietCountLunchTimeLayout,
      @NonNull TextView hdDietCountLunchTimeSetTxt,
      @NonNull TextView hdDietCountLunchTimeShowTxt, @NonNull TextView hdDietCountOtherCaluli,
      @NonNull ImageView hdDietCountOtherImg, @NonNull LinearLayout hdDietCountOtherLayout,
      @NonNull RelativeLayout hdDietCountOtherTimeLayout,
      @NonNull TextView hdDietCountOtherTimeSetTxt,
      @NonNull TextView hdDietCountOtherTimeShowTxt, @NonNull Button hdDietCountSaveButton,
      @NonNull TextView hdDietCountTotalCaluli, @NonNull TextView heatDelta,
      @NonNull TextView heatInput, @NonNull TextView heatOutput, @NonNull TextView heatUnit1,
      @NonNull TextView heatUnit2, @NonNull TextView heatUnit3, @NonNull TextView heatUnit4,
      @NonNull TextView heatUnit5, @NonNull TextView hintTxt, @NonNull IncludeHeaderBinding ilTop,
      @NonNull ImageView ivFoodAi, @NonNull LinearLayout linearLayout,
      @NonNull RelativeLayout relativeLayout, @NonNull TextView safeHeat) {
    // Plain assignment with no checks; the non-null guarantee comes from the lookups in bind, not
    // from here.
    this.rootView = rootView;
    this.dietUnit = dietUnit;
    this.eatHeatProgress = eatHeatProgress;
    this.guideEatLayout = guideEatLayout;
    this.guideSportLayout = guideSportLayout;
    this.hdDietCountBreakfastCaluli = hdDietCountBreakfastCaluli;
    this.hdDietCountBreakfastImg = hdDietCountBreakfastImg;
    this.hdDietCountBreakfastLayout = hdDietCountBreakfastLayout;
    this.hdDietCountBreakfastTimeLayout = hdDietCountBreakfastTimeLayout;
    this.hdDietCountBreakfastTimeSetTxt = hdDietCountBreakfastTimeSetTxt;
    this.hdDietCountBreakfastTimeShowTxt = hdDietCountBreakfastTimeShowTxt;
    this.hdDietCountDay = hdDietCountDay;
    this.hdDietCountDinnerCaluli = hdDietCountDinnerCaluli;
    this.hdDietCountDinnerImg = hdDietCountDinnerImg;
    this.hdDietCountDinnerLayout = hdDietCountDinnerLayout;
    this.hdDietCountDinnerTimeLayout = hdDietCountDinnerTimeLayout;
    this.hdDietCountDinnerTimeSetTxt = hdDietCountDinnerTimeSetTxt;
    this.hdDietCountDinnerTimeShowTxt = hdDietCountDinnerTimeShowTxt;
    this.hdDietCountLunchCaluli = hdDietCountLunchCaluli;
    this.hdDietCountLunchImg = hdDietCountLunchImg;
    this.hdDietCountLunchLayout = hdDietCountLunchLayout;
    this.hdDietCountLunchTimeLayout = hdDietCountLunchTimeLayout;
    this.hdDietCountLunchTimeSetTxt = hdDietCountLunchTimeSetTxt;
    this.hdDietCountLunchTimeShowTxt = hdDietCountLunchTimeShowTxt;
    this.hdDietCountOtherCaluli = hdDietCountOtherCaluli;
    this.hdDietCountOtherImg = hdDietCountOtherImg;
    this.hdDietCountOtherLayout = hdDietCountOtherLayout;
    this.hdDietCountOtherTimeLayout = hdDietCountOtherTimeLayout;
    this.hdDietCountOtherTimeSetTxt = hdDietCountOtherTimeSetTxt;
    this.hdDietCountOtherTimeShowTxt = hdDietCountOtherTimeShowTxt;
    this.hdDietCountSaveButton = hdDietCountSaveButton;
    this.hdDietCountTotalCaluli = hdDietCountTotalCaluli;
    this.heatDelta = heatDelta;
    this.heatInput = heatInput;
    this.heatOutput = heatOutput;
    this.heatUnit1 = heatUnit1;
    this.heatUnit2 = heatUnit2;
    this.heatUnit3 = heatUnit3;
    this.heatUnit4 = heatUnit4;
    this.heatUnit5 = heatUnit5;
    this.hintTxt = hintTxt;
    this.ilTop = ilTop;
    this.ivFoodAi = ivFoodAi;
    this.linearLayout = linearLayout;
    this.relativeLayout = relativeLayout;
    this.safeHeat = safeHeat;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the same root that bind received, so it is attached to a parent only if the caller
    // or the three-argument inflate attached it.
    return rootView;
  }

  @NonNull
  public static ActivityDietCountBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root's layout attributes from the XML are not resolved against any
    // container. The caller must attach the returned root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDietCountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot fixed to false even when attaching is wanted. The parent is still
    // passed so the root gets LayoutParams generated by it, and the real attach happens just
    // below. Passing true would make inflate return the parent rather than the layout's own root,
    // and bind needs the layout's root.
    View root = inflater.inflate(R.layout.activity_diet_count, parent, false);
    // Precondition: when attachToParent is true, parent must be non-null, because addView is
    // called on it directly and a null parent throws NullPointerException here.
    if (attachToParent) {
      parent.addView(root);
    }
    // The root is attached before bind runs. If a required view is missing, the exception is
    // thrown after the root has already been added to parent.
    return bind(root);
  }

  /**
   * Works on any view whose tree matches this layout, not only one produced by inflate. It returns
   * a new binding on success; otherwise it throws NullPointerException naming the first id it
   * could not find.
   */
  @NonNull
  public static ActivityDietCountBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one ends the lookup.
    int id;
    // The labeled block does the job of a flag. Each failed lookup breaks out of it, skipping the
    // return and falling through to the throw below. id is assigned before every lookup so that,
    // at the break, it still names the view that was missing.
    missingId: {
      // findChildViewById searches the descendants of rootView, not rootView itself. The generic
      // result is cast on assignment, so a view that exists under this id but has another type
      // throws ClassCastException instead of taking the missing-view path.
      id = R.id.diet_unit;
      TextView dietUnit = ViewBindings.findChildViewById(rootView, id);
      if (dietUnit == null) {
        break missingId;
      }

      // Lookups run in this fixed order and stop at the first failure, so with several views
      // absent only the earliest is reported. For example, if guide_eat_layout and safe_heat are
      // both missing, the message names guide_eat_layout.
      id = R.id.eat_heat_progress;
      EatHeatsProgress eatHeatProgress = ViewBindings.findChildViewById(rootView, id);
      if (eatHeatProgress == null) {
        break missingId;
      }

      id = R.id.guide_eat_layout;
      LinearLayout guideEatLayout = ViewBindings.findChildViewById(rootView, id);
      if (guideEatLayout == null) {
        break missingId;
      }

      id = R.id.guide_sport_layout;
      LinearLayout guideSportLayout = ViewBindings.findChildViewById(rootView, id);
      if (guideSportLayout == null) {
        break missingId;
      }

      // Start of the breakfast group: six lookups, repeated below in the same shape for dinner,
      // lunch and other.
      id = R.id.hd_diet_count_breakfast_caluli;
      TextView hdDietCountBreakfastCaluli = ViewBindings.findChildViewById(rootView, id);
      if (hdDietCountBreakfastCaluli == null) {
        break missingId;
      }

      id = R.id.hd_diet_count_breakfast_img;
      ImageView hdDietCountBreakfastImg = ViewBindings.findChildViewById(rootView, id);
      if (hdDietCountBreakfastImg == null) {
        break missingId;
      }

      id = R.id.hd_diet_count_breakfast_layout;
      LinearLayout hdDietCountBreakfastLayout = ViewBindings.findChildViewById(rootView, id);
      if (hdDietCountBreakfastLayout == null) {
        break missingId;
      }

      id = R.id.hd_diet_count_breakfast_time_layout;
      RelativeLayout hdDietCountBreakfastTimeLayout = ViewBindings.findChildViewById(rootView, id);
      if (hdDietCountBreakfastTimeLayout == null) {
        break missingId;
      }

      id = R.id.hd_diet_count_breakfast_time_set_txt;
      TextView hdDietCountBreakfastTimeSetTxt = ViewBindings.findChildViewById(rootView, id);
      if (hdDietCountBreakfastTimeSetTxt == null) {
        break missingId;
      }

      id = R.id.hd_diet_count_breakfast_time_show_txt;
      TextView hdDietCountBreakfastTimeShowTxt = ViewBindings.findChildViewById(rootView, id);
      if (hdDietCountBreakfastTimeShowTxt == null) {
        break missingId;
      }

      id = R.id.hd_diet_count_day;
      TextView hdDietCountDay = ViewBindings.findChildViewById(rootView, id);
      if (hdDietCountDay == null) {
        break missingId;
      }

      // Dinner group, in the same order as breakfast: caluli, img, layout, time layout, time set
      // text, time show text.
      id = R.id.hd_diet_count_dinner_caluli;
      TextView hdDietCountDinnerCaluli = ViewBindings.findChildViewById(rootView, id);
      if (hdDietCountDinnerCaluli == null) {
        break missingId;
      }

      id = R.id.hd_diet_count_dinner_img;
      ImageView hdDietCountDinnerImg = ViewBindings.findChildViewById(rootView, id);
      if (hdDietCountDinnerImg == null) {
        break missingId;
      }

      id = R.id.hd_diet_count_dinner_layout;
      LinearLayout hdDietCountDinnerLayout = ViewBindings.findChildViewById(rootView, id);
      if (hdDietCountDinnerLayout == null) {
        break missingId;
      }

      id = R.id.hd_diet_count_dinner_time_layout;
      RelativeLayout hdDietCountDinnerTimeLayout = ViewBindings.findChildViewById(rootView, id);
      if (hdDietCountDinnerTimeLayout == null) {
        break missingId;
      }

      id = R.id.hd_diet_count_dinner_time_set_txt;
      TextView hdDietCountDinnerTimeSetTxt = ViewBindings.findChildViewById(rootView, id);
      if (hdDietCountDinnerTimeSetTxt == null) {
        break missingId;
      }

      id = R.id.hd_diet_count_dinner_time_show_txt;
      TextView hdDietCountDinnerTimeShowTxt = ViewBindings.findChildViewById(rootView, id);
      if (hdDietCountDinnerTimeShowTxt == null) {
        break missingId;
      }

      id = R.id.hd_diet_count_lunch_caluli;
      TextView hdDietCountLunchCaluli = ViewBindings.findChildViewById(rootView, id);
      if (hdDietCountLunchCaluli == null) {
        break missingId;
      }

      id = R.id.hd_diet_count_lunch_img;
      ImageView hdDietCountLunchImg = ViewBindings.findChildViewById(rootView, id);
      if (hdDietCountLunchImg == null) {
        break missingId;
      }

      id = R.id.hd_diet_count_lunch_layout;
      LinearLayout hdDietCountLunchLayout = ViewBindings.findChildViewById(rootView, id);
      if (hdDietCountLunchLayout == null) {
        break missingId;
      }

      id = R.id.hd_diet_count_lunch_time_layout;
      RelativeLayout hdDietCountLunchTimeLayout = ViewBindings.findChildViewById(rootView, id);
      if (hdDietCountLunchTimeLayout == null) {
        break missingId;
      }

      id = R.id.hd_diet_count_lunch_time_set_txt;
      TextView hdDietCountLunchTimeSetTxt = ViewBindings.findChildViewById(rootView, id);
      if (hdDietCountLunchTimeSetTxt == null) {
        break missingId;
      }

      id = R.id.hd_diet_count_lunch_time_show_txt;
      TextView hdDietCountLunchTimeShowTxt = ViewBindings.findChildViewById(rootView, id);
      if (hdDietCountLunchTimeShowTxt == null) {
        break missingId;
      }

      id = R.id.hd_diet_count_other_caluli;
      TextView hdDietCountOtherCaluli = ViewBindings.findChildViewById(rootView, id);
      if (hdDietCountOtherCaluli == null) {
        break missingId;
      }

      id = R.id.hd_diet_count_other_img;
      ImageView hdDietCountOtherImg = ViewBindings.findChildViewById(rootView, id);
      if (hdDietCountOtherImg == null) {
        break missingId;
      }

      id = R.id.hd_diet_count_other_layout;
      LinearLayout hdDietCountOtherLayout = ViewBindings.findChildViewById(rootView, id);
      if (hdDietCountOtherLayout == null) {
        break missingId;
      }

      id = R.id.hd_diet_count_other_time_layout;
      RelativeLayout hdDietCountOtherTimeLayout = ViewBindings.findChildViewById(rootView, id);
      if (hdDietCountOtherTimeLayout == null) {
        break missingId;
      }

      id = R.id.hd_diet_count_other_time_set_txt;
      TextView hdDietCountOtherTimeSetTxt = ViewBindings.findChildViewById(rootView, id);
      if (hdDietCountOtherTimeSetTxt == null) {
        break missingId;
      }

      id = R.id.hd_diet_count_other_time_show_txt;
      TextView hdDietCountOtherTimeShowTxt = ViewBindings.findChildViewById(rootView, id);
      if (hdDietCountOtherTimeShowTxt == null) {
        break missingId;
      }

      // Looked up as a Button, so the element with this id must be a Button or a subclass of it. A
      // plain TextView would fail the cast even though Button extends TextView.
      id = R.id.hd_diet_count_save_button;
      Button hdDietCountSaveButton = ViewBindings.findChildViewById(rootView, id);
      if (hdDietCountSaveButton == null) {
        break missingId;
      }

      id = R.id.hd_diet_count_total_caluli;
      TextView hdDietCountTotalCaluli = ViewBindings.findChildViewById(rootView, id);
      if (hdDietCountTotalCaluli == null) {
        break missingId;
      }

      id = R.id.heat_delta;
      TextView heatDelta = ViewBindings.findChildViewById(rootView, id);
      if (heatDelta == null) {
        break missingId;
      }

      id = R.id.heat_input;
      TextView heatInput = ViewBindings.findChildViewById(rootView, id);
      if (heatInput == null) {
        break missingId;
      }

      id = R.id.heat_output;
      TextView heatOutput = ViewBindings.findChildViewById(rootView, id);
      if (heatOutput == null) {
        break missingId;
      }

      id = R.id.heat_unit_1;
      TextView heatUnit1 = ViewBindings.findChildViewById(rootView, id);
      if (heatUnit1 == null) {
        break missingId;
      }

      id = R.id.heat_unit_2;
      TextView heatUnit2 = ViewBindings.findChildViewById(rootView, id);
      if (heatUnit2 == null) {
        break missingId;
      }

      id = R.id.heat_unit_3;
      TextView heatUnit3 = ViewBindings.findChildViewById(rootView, id);
      if (heatUnit3 == null) {
        break missingId;
      }

      id = R.id.heat_unit_4;
      TextView heatUnit4 = ViewBindings.findChildViewById(rootView, id);
      if (heatUnit4 == null) {
        break missingId;
      }

      id = R.id.heat_unit_5;
      TextView heatUnit5 = ViewBindings.findChildViewById(rootView, id);
      if (heatUnit5 == null) {
        break missingId;
      }

      id = R.id.hintTxt;
      TextView hintTxt = ViewBindings.findChildViewById(rootView, id);
      if (hintTxt == null) {
        break missingId;
      }

      id = R.id.il_top;
      // Looked up as a plain View rather than a specific type; interpreting it is left to
      // IncludeHeaderBinding.bind.
      View ilTop = ViewBindings.findChildViewById(rootView, id);
      if (ilTop == null) {
        break missingId;
      }
      // The nested bind runs before iv_food_ai and the later views are looked up. Anything it
      // throws propagates out of this method before those later lookups happen.
      IncludeHeaderBinding binding_ilTop = IncludeHeaderBinding.bind(ilTop);

      id = R.id.iv_food_ai;
      ImageView ivFoodAi = ViewBindings.findChildViewById(rootView, id);
      if (ivFoodAi == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.relativeLayout;
      RelativeLayout relativeLayout = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout == null) {
        break missingId;
      }

      // Last lookup. Reaching the return below means every id, il_top included, was found.
      id = R.id.safe_heat;
      TextView safeHeat = ViewBindings.findChildViewById(rootView, id);
      if (safeHeat == null) {
        break missingId;
      }

      // rootView is cast to RelativeLayout only after every child lookup has succeeded. A tree
      // whose root is some other type passes all the lookups and then throws ClassCastException
      // here, not the missing-view error.
      return new ActivityDietCountBinding((RelativeLayout) rootView, dietUnit, eatHeatProgress,
          guideEatLayout, guideSportLayout, hdDietCountBreakfastCaluli, hdDietCountBreakfastImg,
          hdDietCountBreakfastLayout, hdDietCountBreakfastTimeLayout, hdDietCountBreakfastTimeSetTxt,
          hdDietCountBreakfastTimeShowTxt, hdDietCountDay, hdDietCountDinnerCaluli,
          hdDietCountDinnerImg, hdDietCountDinnerLayout, hdDietCountDinnerTimeLayout,
          hdDietCountDinnerTimeSetTxt, hdDietCountDinnerTimeShowTxt, hdDietCountLunchCaluli,
          hdDietCountLunchImg, hdDietCountLunchLayout, hdDietCountLunchTimeLayout,
          hdDietCountLunchTimeSetTxt, hdDietCountLunchTimeShowTxt, hdDietCountOtherCaluli,
          hdDietCountOtherImg, hdDietCountOtherLayout, hdDietCountOtherTimeLayout,
          hdDietCountOtherTimeSetTxt, hdDietCountOtherTimeShowTxt, hdDietCountSaveButton,
          hdDietCountTotalCaluli, heatDelta, heatInput, heatOutput, heatUnit1, heatUnit2, heatUnit3,
          heatUnit4, heatUnit5, hintTxt, binding_ilTop, ivFoodAi, linearLayout, relativeLayout,
          safeHeat);
    }
    // Reached only through a break. getResourceName turns the numeric id into its full name in the
    // form package:id/entry, so a missing heat_delta yields a name ending in id/heat_delta. An id
    // these resources do not know would make this call throw Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the resolved resource name, so a log shows which view is absent without
    // mapping the integer back to an id by hand.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
