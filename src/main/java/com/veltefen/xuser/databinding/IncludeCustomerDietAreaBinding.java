/*
 * Holds typed references to the views of the include_customer_diet_area layout so callers can
 * reach them without doing their own id lookups. A caller gets an instance in one of two ways:
 * inflate builds the layout from its resource and passes the new root to bind, or bind is called
 * on a view tree that already exists. bind checks all twenty-five child ids in a fixed order. It
 * either returns a filled binding or throws, naming the first id it could not find. All fields are
 * final and set once in the private constructor, so an instance stays tied to the one tree it was
 * bound to.
 */
package com.veltefen.xuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltefen.xuser.R;

/**
 * Implements ViewBinding, so code that only knows the interface can still get the root through
 * getRoot.
 */
public final class IncludeCustomerDietAreaBinding implements ViewBinding {
  /**
   * The outer view of the layout. It is private and exposed only through getRoot, which narrows
   * the return type to RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Each public field below is a child view found by its id in bind. None is null on a built
   * instance, because bind throws before construction if any lookup fails.
   */
  @NonNull
  public final TextView actualIntakeLabel;

  @NonNull
  public final TextView actualIntakeLabelBaodian;

  @NonNull
  public final TextView actualIntakeVal;

  @NonNull
  public final TextView actualIntakeValBaodian;

  @NonNull
  public final TextView breakfastTime;

  @NonNull
  public final TextView dinnerTime;

  @NonNull
  public final TextView editDietTxt;

  @NonNull
  public final LinearLayout foodHeader;

  @NonNull
  public final ListView foodListView;

  @NonNull
  public final LinearLayout foodMoreBtn;

  @NonNull
  public final ImageView foodMoreImg;

  @NonNull
  public final TextView foodMoreText;

  @NonNull
  public final RadioGroup foodTab;

  @NonNull
  public final TextView lunchTime;

  @NonNull
  public final TextView otherTime;

  @NonNull
  public final TextView planIntakeVal;

  @NonNull
  public final TextView planIntakeValBaodian;

  @NonNull
  public final TextView planLabel;

  @NonNull
  public final TextView planLabelBaodian;

  @NonNull
  public final RadioButton radioBreakfast;

  @NonNull
  public final RadioButton radioDinner;

  @NonNull
  public final RadioButton radioLunch;

  @NonNull
  public final RadioButton radioOtherFood;

  @NonNull
  public final LinearLayout ysLayout;

  @NonNull
  public final TextView ysTitle;

  /**
   * Private, so the only way to build a binding is through bind, which has already found every
   * argument. The constructor just stores each reference without checking it again.
   */
  private IncludeCustomerDietAreaBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView actualIntakeLabel, @NonNull TextView actualIntakeLabelBaodian,
      @NonNull TextView actualIntakeVal, @NonNull TextView actualIntakeValBaodian,
      @NonNull TextView breakfastTime, @NonNull TextView dinnerTime, @NonNull TextView editDietTxt,
      @NonNull LinearLayout foodHeader, @NonNull ListView foodListView,
      @NonNull LinearLayout foodMoreBtn, @NonNull ImageView foodMoreImg,
      @NonNull TextView foodMoreText, @NonNull RadioGroup foodTab, @NonNull TextView lunchTime,
      @NonNull TextView otherTime, @NonNull TextView planIntakeVal,
      @NonNull TextView planIntakeValBaodian, @NonNull TextView planLabel,
      @NonNull TextView planLabelBaodian, @NonNull RadioButton radioBreakfast,
      @NonNull RadioButton radioDinner, @NonNull RadioButton radioLunch,
      @NonNull RadioButton radioOtherFood, @NonNull LinearLayout ysLayout,
      @NonNull TextView ysTitle) {
    this.rootView = rootView;
    this.actualIntakeLabel = actualIntakeLabel;
    this.actualIntakeLabelBaodian = actualIntakeLabelBaodian;
    this.actualIntakeVal = actualIntakeVal;
    this.actualIntakeValBaodian = actualIntakeValBaodian;
    this.breakfastTime = breakfastTime;
    this.dinnerTime = dinnerTime;
    this.editDietTxt = editDietTxt;
    this.foodHeader = foodHeader;
    this.foodListView = foodListView;
    this.foodMoreBtn = foodMoreBtn;
    this.foodMoreImg = foodMoreImg;
    this.foodMoreText = foodMoreText;
    this.foodTab = foodTab;
    this.lunchTime = lunchTime;
    this.otherTime = otherTime;
    this.planIntakeVal = planIntakeVal;
    this.planIntakeValBaodian = planIntakeValBaodian;
    this.planLabel = planLabel;
    this.planLabelBaodian = planLabelBaodian;
    this.radioBreakfast = radioBreakfast;
    this.radioDinner = radioDinner;
    this.radioLunch = radioLunch;
    this.radioOtherFood = radioOtherFood;
    this.ysLayout = ysLayout;
    this.ysTitle = ysTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the same view object that was passed to bind.
    return rootView;
  }

  @NonNull
  public static IncludeCustomerDietAreaBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root's layout_ attributes from the resource are not applied and the
    // root is left unattached. The caller must add getRoot() to a view tree itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeCustomerDietAreaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach flag given to the inflater is always false, so the inflater returns the layout
    // root itself rather than the parent. Here parent only supplies layout params, and attaching
    // is done by hand below.
    View root = inflater.inflate(R.layout.include_customer_diet_area, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true, otherwise this call fails with a
      // NullPointerException.
      parent.addView(root);
    }
    // Reuses bind, so a freshly inflated layout goes through the same id checks as an existing
    // tree.
    return bind(root);
  }

  /**
   * Looks up each child in field order. Before each lookup it writes that child's id into id, so
   * if the lookup returns null, the break leaves id holding exactly the failing one.
   */
  @NonNull
  public static IncludeCustomerDietAreaBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // If both foodTab and ysTitle were missing, the checks stop at foodTab because it comes first.
    // Only foodTab's name is reported, and the later lookups never run.
    missingId: {
      id = R.id.actualIntakeLabel;
      TextView actualIntakeLabel = ViewBindings.findChildViewById(rootView, id);
      if (actualIntakeLabel == null) {
        break missingId;
      }

      id = R.id.actualIntakeLabelBaodian;
      TextView actualIntakeLabelBaodian = ViewBindings.findChildViewById(rootView, id);
      if (actualIntakeLabelBaodian == null) {
        break missingId;
      }

      id = R.id.actualIntakeVal;
      TextView actualIntakeVal = ViewBindings.findChildViewById(rootView, id);
      if (actualIntakeVal == null) {
        break missingId;
      }

      id = R.id.actualIntakeValBaodian;
      TextView actualIntakeValBaodian = ViewBindings.findChildViewById(rootView, id);
      if (actualIntakeValBaodian == null) {
        break missingId;
      }

      id = R.id.breakfastTime;
      TextView breakfastTime = ViewBindings.findChildViewById(rootView, id);
      if (breakfastTime == null) {
        break missingId;
      }

      id = R.id.dinnerTime;
      TextView dinnerTime = ViewBindings.findChildViewById(rootView, id);
      if (dinnerTime == null) {
        break missingId;
      }

      id = R.id.editDietTxt;
      TextView editDietTxt = ViewBindings.findChildViewById(rootView, id);
      if (editDietTxt == null) {
        break missingId;
      }

      id = R.id.foodHeader;
      LinearLayout foodHeader = ViewBindings.findChildViewById(rootView, id);
      if (foodHeader == null) {
        break missingId;
      }

      id = R.id.foodListView;
      ListView foodListView = ViewBindings.findChildViewById(rootView, id);
      if (foodListView == null) {
        break missingId;
      }

      id = R.id.foodMoreBtn;
      LinearLayout foodMoreBtn = ViewBindings.findChildViewById(rootView, id);
      if (foodMoreBtn == null) {
        break missingId;
      }

      id = R.id.foodMoreImg;
      ImageView foodMoreImg = ViewBindings.findChildViewById(rootView, id);
      if (foodMoreImg == null) {
        break missingId;
      }

      id = R.id.foodMoreText;
      TextView foodMoreText = ViewBindings.findChildViewById(rootView, id);
      if (foodMoreText == null) {
        break missingId;
      }

      id = R.id.foodTab;
      RadioGroup foodTab = ViewBindings.findChildViewById(rootView, id);
      if (foodTab == null) {
        break missingId;
      }

      id = R.id.lunchTime;
      TextView lunchTime = ViewBindings.findChildViewById(rootView, id);
      if (lunchTime == null) {
        break missingId;
      }

      id = R.id.otherTime;
      TextView otherTime = ViewBindings.findChildViewById(rootView, id);
      if (otherTime == null) {
        break missingId;
      }

      id = R.id.planIntakeVal;
      TextView planIntakeVal = ViewBindings.findChildViewById(rootView, id);
      if (planIntakeVal == null) {
        break missingId;
      }

      id = R.id.planIntakeValBaodian;
      TextView planIntakeValBaodian = ViewBindings.findChildViewById(rootView, id);
      if (planIntakeValBaodian == null) {
        break missingId;
      }

      id = R.id.planLabel;
      TextView planLabel = ViewBindings.findChildViewById(rootView, id);
      if (planLabel == null) {
        break missingId;
      }

      id = R.id.planLabelBaodian;
      TextView planLabelBaodian = ViewBindings.findChildViewById(rootView, id);
      if (planLabelBaodian == null) {
        break missingId;
      }

      id = R.id.radioBreakfast;
      RadioButton radioBreakfast = ViewBindings.findChildViewById(rootView, id);
      if (radioBreakfast == null) {
        break missingId;
      }

      id = R.id.radioDinner;
      RadioButton radioDinner = ViewBindings.findChildViewById(rootView, id);
      if (radioDinner == null) {
        break missingId;
      }

      id = R.id.radioLunch;
      RadioButton radioLunch = ViewBindings.findChildViewById(rootView, id);
      if (radioLunch == null) {
        break missingId;
      }

      id = R.id.radioOtherFood;
      RadioButton radioOtherFood = ViewBindings.findChildViewById(rootView, id);
      if (radioOtherFood == null) {
        break missingId;
      }

      id = R.id.ysLayout;
      LinearLayout ysLayout = ViewBindings.findChildViewById(rootView, id);
      if (ysLayout == null) {
        break missingId;
      }

      id = R.id.ysTitle;
      TextView ysTitle = ViewBindings.findChildViewById(rootView, id);
      if (ysTitle == null) {
        break missingId;
      }

      // Reached only after all twenty-five lookups succeed. The cast throws ClassCastException if
      // rootView is not a RelativeLayout, so bind also requires that root type.
      return new IncludeCustomerDietAreaBinding((RelativeLayout) rootView, actualIntakeLabel,
          actualIntakeLabelBaodian, actualIntakeVal, actualIntakeValBaodian, breakfastTime,
          dinnerTime, editDietTxt, foodHeader, foodListView, foodMoreBtn, foodMoreImg, foodMoreText,
          foodTab, lunchTime, otherTime, planIntakeVal, planIntakeValBaodian, planLabel,
          planLabelBaodian, radioBreakfast, radioDinner, radioLunch, radioOtherFood, ysLayout,
          ysTitle);
    }
    // Turns the numeric id into its full resource name in package:type/entry form, so the message
    // names the view rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // A layout that lacks a required id surfaces to callers as this NullPointerException; nothing
    // is returned in that case.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
