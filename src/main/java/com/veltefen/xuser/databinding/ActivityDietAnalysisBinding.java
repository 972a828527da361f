/*
 * Binds the views of the activity_diet_analysis layout into one holder object. inflate builds the
 * view tree from that layout and passes its root to bind; bind looks up each required child by id
 * in a fixed order and either builds the holder through the private constructor or, at the first
 * lookup that returns null, throws naming that id. Afterwards the holder only hands out
 * references: getRoot gives the tree to display and the public fields give direct access to each
 * child, so no lookup happens again.
 */
package com.veltefen.xuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lwb.piechart.PieChartView;
import com.veltefen.xuser.R;
import com.veltefen.xuser.widget.EatHeatsProgress;

/**
 * Instances hold final references only and never change after bind returns, so one holder stays
 * tied to the single view tree it was built from; inflating again yields a new, separate holder.
 */
public final class ActivityDietAnalysisBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EatHeatsProgress eatHeatProgress;

  @NonNull
  public final LinearLayout guideEatLayout;

  @NonNull
  public final LinearLayout guideSportLayout;

  @NonNull
  public final TextView heatDelta;

  @NonNull
  public final TextView heatInput;

  @NonNull
  public final TextView heatOutput;

  @NonNull
  public final TextView hintTxt;

  /**
   * The three numbered rows are bound as separate fields with suffixes 1 to 3 rather than as an
   * array, so adding a fourth row takes a new field, constructor parameter, assignment and lookup
   * in bind.
   */
  @NonNull
  public final TextView itemHeatEat1;

  @NonNull
  public final TextView itemHeatEat2;

  @NonNull
  public final TextView itemHeatEat3;

  @NonNull
  public final TextView itemHeatRecommend1;

  @NonNull
  public final TextView itemHeatRecommend2;

  @NonNull
  public final TextView itemHeatRecommend3;

  @NonNull
  public final TextView itemName1;

  @NonNull
  public final TextView itemName2;

  @NonNull
  public final TextView itemName3;

  @NonNull
  public final PieChartView piechartview;

  @NonNull
  public final ListView redMeatList;

  @NonNull
  public final RelativeLayout relativeLayout;

  @NonNull
  public final TextView reminder;

  @NonNull
  public final TextView safeHeat;

  private ActivityDietAnalysisBinding(@NonNull LinearLayout rootView,
      @NonNull EatHeatsProgress eatHeatProgress, @NonNull LinearLayout guideEatLayout,
      @NonNull LinearLayout guideSportLayout, @NonNull TextView heatDelta,
      @NonNull TextView heatInput, @NonNull TextView heatOutput, @NonNull TextView hintTxt,
      @NonNull TextView itemHeatEat1, @NonNull TextView itemHeatEat2,
      @NonNull TextView itemHeatEat3, @NonNull TextView itemHeatRecommend1,
      @NonNull TextView itemHeatRecommend2, @NonNull TextView itemHeatRecommend3,
      @NonNull TextView itemName1, @NonNull TextView itemName2, @NonNull TextView itemName3,
      @NonNull PieChartView piechartview, @NonNull ListView redMeatList,
      @NonNull RelativeLayout relativeLayout, @NonNull TextView reminder,
      @NonNull TextView safeHeat) {
    this.rootView = rootView;
    this.eatHeatProgress = eatHeatProgress;
    this.guideEatLayout = guideEatLayout;
    this.guideSportLayout = guideSportLayout;
    this.heatDelta = heatDelta;
    this.heatInput = heatInput;
    this.heatOutput = heatOutput;
    this.hintTxt = hintTxt;
    this.itemHeatEat1 = itemHeatEat1;
    this.itemHeatEat2 = itemHeatEat2;
    this.itemHeatEat3 = itemHeatEat3;
    this.itemHeatRecommend1 = itemHeatRecommend1;
    this.itemHeatRecommend2 = itemHeatRecommend2;
    this.itemHeatRecommend3 = itemHeatRecommend3;
    this.itemName1 = itemName1;
    this.itemName2 = itemName2;
    this.itemName3 = itemName3;
    this.piechartview = piechartview;
    this.redMeatList = redMeatList;
    this.relativeLayout = relativeLayout;
    this.reminder = reminder;
    this.safeHeat = safeHeat;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDietAnalysisBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing no parent means the root gets no layout params from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDietAnalysisBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is always given to inflate as false and the view is added separately
    // afterwards, so the returned root is the layout's own root and not the parent; the parent
    // still supplies layout params, and attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_diet_analysis, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDietAnalysisBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    // A break from any null check jumps past the constructor call to the code after this block,
    // where id still holds the failed lookup's id; for example, if guide_sport_layout and reminder
    // are both absent, the search stops at guide_sport_layout and the message names only that one.
    missingId: {
      id = R.id.eat_heat_progress;
      // findChildViewById returns a value typed by the variable it is assigned to, so the cast to
      // EatHeatsProgress happens here; a view with the right id but a different class throws
      // ClassCastException instead of reaching the missing-view message.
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

      id = R.id.hintTxt;
      TextView hintTxt = ViewBindings.findChildViewById(rootView, id);
      if (hintTxt == null) {
        break missingId;
      }

      id = R.id.item_heat_eat_1;
      TextView itemHeatEat1 = ViewBindings.findChildViewById(rootView, id);
      if (itemHeatEat1 == null) {
        break missingId;
      }

      id = R.id.item_heat_eat_2;
      TextView itemHeatEat2 = ViewBindings.findChildViewById(rootView, id);
      if (itemHeatEat2 == null) {
        break missingId;
      }

      id = R.id.item_heat_eat_3;
      TextView itemHeatEat3 = ViewBindings.findChildViewById(rootView, id);
      if (itemHeatEat3 == null) {
        break missingId;
      }

      id = R.id.item_heat_recommend_1;
      TextView itemHeatRecommend1 = ViewBindings.findChildViewById(rootView, id);
      if (itemHeatRecommend1 == null) {
        break missingId;
      }

      id = R.id.item_heat_recommend_2;
      TextView itemHeatRecommend2 = ViewBindings.findChildViewById(rootView, id);
      if (itemHeatRecommend2 == null) {
        break missingId;
      }

      id = R.id.item_heat_recommend_3;
      TextView itemHeatRecommend3 = ViewBindings.findChildViewById(rootView, id);
      if (itemHeatRecommend3 == null) {
        break missingId;
      }

      id = R.id.item_name_1;
      TextView itemName1 = ViewBindings.findChildViewById(rootView, id);
      if (itemName1 == null) {
        break missingId;
      }

      id = R.id.item_name_2;
      TextView itemName2 = ViewBindings.findChildViewById(rootView, id);
      if (itemName2 == null) {
        break missingId;
      }

      id = R.id.item_name_3;
      TextView itemName3 = ViewBindings.findChildViewById(rootView, id);
      if (itemName3 == null) {
        break missingId;
      }

      id = R.id.piechartview;
      PieChartView piechartview = ViewBindings.findChildViewById(rootView, id);
      if (piechartview == null) {
        break missingId;
      }

      id = R.id.redMeatList;
      ListView redMeatList = ViewBindings.findChildViewById(rootView, id);
      if (redMeatList == null) {
        break missingId;
      }

      id = R.id.relativeLayout;
      RelativeLayout relativeLayout = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout == null) {
        break missingId;
      }

      id = R.id.reminder;
      TextView reminder = ViewBindings.findChildViewById(rootView, id);
      if (reminder == null) {
        break missingId;
      }

      id = R.id.safe_heat;
      TextView safeHeat = ViewBindings.findChildViewById(rootView, id);
      if (safeHeat == null) {
        break missingId;
      }

      // The root cast assumes the layout's top element is a LinearLayout, matching the rootView
      // field and the return type of getRoot.
      return new ActivityDietAnalysisBinding((LinearLayout) rootView, eatHeatProgress,
          guideEatLayout, guideSportLayout, heatDelta, heatInput, heatOutput, hintTxt,
          itemHeatEat1, itemHeatEat2, itemHeatEat3, itemHeatRecommend1, itemHeatRecommend2,
          itemHeatRecommend3, itemName1, itemName2, itemName3, piechartview, redMeatList,
          relativeLayout, reminder, safeHeat);
    }
    // Reached only through a break, so id is always one of the R.id values assigned above and its
    // name can be looked up; a successful bind never calls into Resources.
    String missingId = rootView.getResources().getResourceName(id);
    // This NullPointerException signals a layout mismatch, not a null argument. The message
    // carries the full resource name, e.g. "com.veltefen.xuser:id/safe_heat".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
