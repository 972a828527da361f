/*
 * Looks up the views of the activity_diet_food_detail2 layout once and holds them as typed final
 * fields, so callers reach each widget without repeated id searches or casts. Callers either pass
 * a LayoutInflater to inflate, which builds the layout and hands its root to bind, or call bind
 * directly on a root they already have. bind resolves twenty-two child ids in a fixed order and
 * either returns a complete instance or throws. A returned object therefore never holds a null
 * view, and getRoot gives back the outer LinearLayout that contains them all.
 */
package com.veltefen.xuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltefen.xuser.R;
import com.daltenex.widgets.roundedimageview.RoundedImageView;

/**
 * Final and without setters, so the set of views is fixed once bind returns; implementing
 * ViewBinding lets code that knows only the interface still reach the root.
 */
public final class ActivityDietFoodDetail2Binding implements ViewBinding {
  /**
   * The root itself, kept private and exposed only through getRoot, while the public fields below
   * are views found inside it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView addFoodDes;

  @NonNull
  public final LinearLayout addFoodLayout;

  @NonNull
  public final ImageView addFoodToCollection;

  @NonNull
  public final LinearLayout baodianlayout;

  @NonNull
  public final TextView desc;

  @NonNull
  public final TextView hdDietFoodDetailBaodian;

  @NonNull
  public final TextView hdDietFoodDetailCalorie;

  @NonNull
  public final TextView hdDietFoodDetailCarbohydrate;

  /**
   * The one editable field here, typed as EditText so its text can be read or set without a cast.
   */
  @NonNull
  public final EditText hdDietFoodDetailEatInput;

  @NonNull
  public final TextView hdDietFoodDetailEvaluate;

  @NonNull
  public final TextView hdDietFoodDetailFat;

  @NonNull
  public final TextView hdDietFoodDetailFiber;

  @NonNull
  public final TextView hdDietFoodDetailHeat;

  @NonNull
  public final ImageView hdDietFoodDetailImg;

  @NonNull
  public final TextView hdDietFoodDetailIntro;

  @NonNull
  public final TextView hdDietFoodDetailProtein;

  @NonNull
  public final TextView hdDietFoodDetailScore;

  @NonNull
  public final ImageView hdDietFoodDetailScore1Img;

  @NonNull
  public final ImageView hdDietFoodDetailScore2Img;

  @NonNull
  public final TextView hdDietFoodDetailUnit;

  @NonNull
  public final TextView hdDietFoodDetailUnit100;

  /**
   * Typed as RoundedImageView, so the view carrying this id in the layout must be that class or a
   * subclass; anything else fails with a ClassCastException where bind assigns the lookup result.
   */
  @NonNull
  public final RoundedImageView hdMyDietFoodHint;

  /**
   * Private, so an instance comes only from bind, which supplies each argument after checking it
   * against null.
   */
  private ActivityDietFoodDetail2Binding(@NonNull LinearLayout rootView,
      @NonNull TextView addFoodDes, @NonNull LinearLayout addFoodLayout,
      @NonNull ImageView addFoodToCollection, @NonNull LinearLayout baodianlayout,
      @NonNull TextView desc, @NonNull TextView hdDietFoodDetailBaodian,
      @NonNull TextView hdDietFoodDetailCalorie, @NonNull TextView hdDietFoodDetailCarbohydrate,
      @NonNull EditText hdDietFoodDetailEatInput, @NonNull TextView hdDietFoodDetailEvaluate,
      @NonNull TextView hdDietFoodDetailFat, @NonNull TextView hdDietFoodDetailFiber,
      @NonNull TextView hdDietFoodDetailHeat, @NonNull ImageView hdDietFoodDetailImg,
      @NonNull TextView hdDietFoodDetailIntro, @NonNull TextView hdDietFoodDetailProtein,
      @NonNull TextView hdDietFoodDetailScore, @NonNull ImageView hdDietFoodDetailScore1Img,
      @NonNull ImageView hdDietFoodDetailScore2Img, @NonNull TextView hdDietFoodDetailUnit,
      @NonNull TextView hdDietFoodDetailUnit100, @NonNull RoundedImageView hdMyDietFoodHint) {
    this.rootView = rootView;
    this.addFoodDes = addFoodDes;
    this.addFoodLayout = addFoodLayout;
    this.addFoodToCollection = addFoodToCollection;
    this.baodianlayout = baodianlayout;
    this.desc = desc;
    this.hdDietFoodDetailBaodian = hdDietFoodDetailBaodian;
    this.hdDietFoodDetailCalorie = hdDietFoodDetailCalorie;
    this.hdDietFoodDetailCarbohydrate = hdDietFoodDetailCarbohydrate;
    this.hdDietFoodDetailEatInput = hdDietFoodDetailEatInput;
    this.hdDietFoodDetailEvaluate = hdDietFoodDetailEvaluate;
    this.hdDietFoodDetailFat = hdDietFoodDetailFat;
    this.hdDietFoodDetailFiber = hdDietFoodDetailFiber;
    this.hdDietFoodDetailHeat = hdDietFoodDetailHeat;
    this.hdDietFoodDetailImg = hdDietFoodDetailImg;
    this.hdDietFoodDetailIntro = hdDietFoodDetailIntro;
    this.hdDietFoodDetailProtein = hdDietFoodDetailProtein;
    this.hdDietFoodDetailScore = hdDietFoodDetailScore;
    this.hdDietFoodDetailScore1Img = hdDietFoodDetailScore1Img;
    this.hdDietFoodDetailScore2Img = hdDietFoodDetailScore2Img;
    this.hdDietFoodDetailUnit = hdDietFoodDetailUnit;
    this.hdDietFoodDetailUnit100 = hdDietFoodDetailUnit100;
    this.hdMyDietFoodHint = hdMyDietFoodHint;
  }

  /**
   * Returns the same LinearLayout that bind received, the view a caller must place in a hierarchy
   * when it inflated without attaching.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching, so the root gets no layout parameters from a
   * container.
   */
  @NonNull
  public static ActivityDietFoodDetail2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDietFoodDetail2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false even when a parent is given: with true, LayoutInflater returns the parent
    // rather than the new root, and bind would search and cast the wrong view. Passing the parent
    // still lets the inflater derive the root's layout parameters from it.
    View root = inflater.inflate(R.layout.activity_diet_food_detail2, parent, false);
    // When attachToParent is true, parent must not be null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Fails on the first absent id, so a layout missing any of the twenty-two views never yields a
   * half-filled binding; the order of the lookups only decides which missing id is reported when
   * several are absent.
   */
  @NonNull
  public static ActivityDietFoodDetail2Binding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each failed lookup breaks out of this labeled block, skipping the constructor and landing on
    // the error code below; a run with no nulls leaves through the return inside.
    missingId: {
      // id is written before each lookup and left unchanged on failure, so if addFoodDes is found
      // but addFoodLayout is not, id equals R.id.addFoodLayout when the error code runs.
      id = R.id.addFoodDes;
      TextView addFoodDes = ViewBindings.findChildViewById(rootView, id);
      if (addFoodDes == null) {
        break missingId;
      }

      id = R.id.addFoodLayout;
      LinearLayout addFoodLayout = ViewBindings.findChildViewById(rootView, id);
      if (addFoodLayout == null) {
        break missingId;
      }

      id = R.id.addFoodToCollection;
      ImageView addFoodToCollection = ViewBindings.findChildViewById(rootView, id);
      if (addFoodToCollection == null) {
        break missingId;
      }

      id = R.id.baodianlayout;
      LinearLayout baodianlayout = ViewBindings.findChildViewById(rootView, id);
      if (baodianlayout == null) {
        break missingId;
      }

      id = R.id.desc;
      TextView desc = ViewBindings.findChildViewById(rootView, id);
      if (desc == null) {
        break missingId;
      }

      id = R.id.hd_diet_food_detail_baodian;
      TextView hdDietFoodDetailBaodian = ViewBindings.findChildViewById(rootView, id);
      if (hdDietFoodDetailBaodian == null) {
        break missingId;
      }

      id = R.id.hd_diet_food_detail_calorie;
      TextView hdDietFoodDetailCalorie = ViewBindings.findChildViewById(rootView, id);
      if (hdDietFoodDetailCalorie == null) {
        break missingId;
      }

      id = R.id.hd_diet_food_detail_carbohydrate;
      TextView hdDietFoodDetailCarbohydrate = ViewBindings.findChildViewById(rootView, id);
      if (hdDietFoodDetailCarbohydrate == null) {
        break missingId;
      }

      id = R.id.hd_diet_food_detail_eat_input;
      EditText hdDietFoodDetailEatInput = ViewBindings.findChildViewById(rootView, id);
      if (hdDietFoodDetailEatInput == null) {
        break missingId;
      }

      id = R.id.hd_diet_food_detail_evaluate;
      TextView hdDietFoodDetailEvaluate = ViewBindings.findChildViewById(rootView, id);
      if (hdDietFoodDetailEvaluate == null) {
        break missingId;
      }

      id = R.id.hd_diet_food_detail_fat;
      TextView hdDietFoodDetailFat = ViewBindings.findChildViewById(rootView, id);
      if (hdDietFoodDetailFat == null) {
        break missingId;
      }

      id = R.id.hd_diet_food_detail_fiber;
      TextView hdDietFoodDetailFiber = ViewBindings.findChildViewById(rootView, id);
      if (hdDietFoodDetailFiber == null) {
        break missingId;
      }

      id = R.id.hd_diet_food_detail_heat;
      TextView hdDietFoodDetailHeat = ViewBindings.findChildViewById(rootView, id);
      if (hdDietFoodDetailHeat == null) {
        break missingId;
      }

      id = R.id.hd_diet_food_detail_img;
      ImageView hdDietFoodDetailImg = ViewBindings.findChildViewById(rootView, id);
      if (hdDietFoodDetailImg == null) {
        break missingId;
      }

      id = R.id.hd_diet_food_detail_intro;
      TextView hdDietFoodDetailIntro = ViewBindings.findChildViewById(rootView, id);
      if (hdDietFoodDetailIntro == null) {
        break missingId;
      }

      id = R.id.hd_diet_food_detail_protein;
      TextView hdDietFoodDetailProtein = ViewBindings.findChildViewById(rootView, id);
      if (hdDietFoodDetailProtein == null) {
        break missingId;
      }

      id = R.id.hd_diet_food_detail_score;
      TextView hdDietFoodDetailScore = ViewBindings.findChildViewById(rootView, id);
      if (hdDietFoodDetailScore == null) {
        break missingId;
      }

      id = R.id.hd_diet_food_detail_score1_img;
      ImageView hdDietFoodDetailScore1Img = ViewBindings.findChildViewById(rootView, id);
      if (hdDietFoodDetailScore1Img == null) {
        break missingId;
      }

      id = R.id.hd_diet_food_detail_score2_img;
      ImageView hdDietFoodDetailScore2Img = ViewBindings.findChildViewById(rootView, id);
      if (hdDietFoodDetailScore2Img == null) {
        break missingId;
      }

      id = R.id.hd_diet_food_detail_unit;
      TextView hdDietFoodDetailUnit = ViewBindings.findChildViewById(rootView, id);
      if (hdDietFoodDetailUnit == null) {
        break missingId;
      }

      id = R.id.hd_diet_food_detail_unit_100;
      TextView hdDietFoodDetailUnit100 = ViewBindings.findChildViewById(rootView, id);
      if (hdDietFoodDetailUnit100 == null) {
        break missingId;
      }

      id = R.id.hd_my_diet_food_hint;
      RoundedImageView hdMyDietFoodHint = ViewBindings.findChildViewById(rootView, id);
      if (hdMyDietFoodHint == null) {
        break missingId;
      }

      // The cast requires bind to receive the layout's outer LinearLayout; any other root type
      // throws a ClassCastException here, even when every child id was found.
      return new ActivityDietFoodDetail2Binding((LinearLayout) rootView, addFoodDes, addFoodLayout,
          addFoodToCollection, baodianlayout, desc, hdDietFoodDetailBaodian,
          hdDietFoodDetailCalorie, hdDietFoodDetailCarbohydrate, hdDietFoodDetailEatInput,
          hdDietFoodDetailEvaluate, hdDietFoodDetailFat, hdDietFoodDetailFiber,
          hdDietFoodDetailHeat, hdDietFoodDetailImg, hdDietFoodDetailIntro, hdDietFoodDetailProtein,
          hdDietFoodDetailScore, hdDietFoodDetailScore1Img, hdDietFoodDetailScore2Img,
          hdDietFoodDetailUnit, hdDietFoodDetailUnit100, hdMyDietFoodHint);
    }
    // getResourceName turns the numeric id into a package:id/name string, so the message ends in,
    // for example, id/addFoodLayout; it is thrown as an unchecked exception that needs no throws
    // clause.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
