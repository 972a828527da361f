/*
 * Holds typed references to the views of the activity_diet_food_select layout, resolved once so
 * callers avoid repeated id searches and casts. inflate builds the layout from a LayoutInflater
 * and hands the resulting root to bind, and bind can also be called on a root inflated elsewhere.
 * bind checks twenty-two child ids in a fixed order and returns an instance only when all are
 * present. Otherwise it throws, naming the first absent id. The root stays private and is reached
 * through getRoot.
 */
package com.veltefen.xuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltefen.xuser.R;
import com.veltefen.xuser.widget.TagRadioButton;
import com.daltenex.widgets.xlistview.XListView;

/**
 * Every field is assigned once in the private constructor, so an instance refers to the same views
 * for its whole life.
 */
public final class ActivityDietFoodSelectBinding implements ViewBinding {
  /**
   * The outer LinearLayout; bind casts its argument to this type, so a root of any other kind
   * fails there.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout hdDietSelectAddedFoodLayout;

  @NonNull
  public final ListView hdDietSelectAddedFoodList;

  @NonNull
  public final LinearLayout hdDietSelectCancleEat;

  @NonNull
  public final ImageView hdDietSelectCancleEatImg;

  @NonNull
  public final TextView hdDietSelectCancleEatText;

  @NonNull
  public final LinearLayout hdDietSelectFoodDetailLayout;

  /**
   * Declared as XListView rather than ListView, so the layout must place that class under this id;
   * the lookup's generic result is cast to it at the assignment in bind.
   */
  @NonNull
  public final XListView hdDietSelectFoodDetailList;

  /**
   * As with every field, the view under this id must be an instance of the declared TagRadioButton
   * class, or bind throws a ClassCastException.
   */
  @NonNull
  public final TagRadioButton hdDietSelectFoodStyltList;

  @NonNull
  public final HorizontalScrollView hdDietSelectHorizontalScrollview;

  @NonNull
  public final ImageView hdDietSelectLeftButton;

  @NonNull
  public final ImageView hdDietSelectLeftPoint;

  @NonNull
  public final ImageView hdDietSelectRightButton;

  @NonNull
  public final ImageView hdDietSelectRightPoint;

  @NonNull
  public final EditText hdDietSelectSearchFood;

  @NonNull
  public final TextView hdDietSelectSearchFoodCancle;

  @NonNull
  public final RelativeLayout hdDietSelectSearchFoodLayout;

  @NonNull
  public final RelativeLayout hdDietSelectSearchFoodResultLayout;

  @NonNull
  public final LinearLayout hdDietSelectSearchNoResultLayout;

  @NonNull
  public final TextView hdDietSelectSearchNoResultTextview;

  @NonNull
  public final ListView hdDietSelectSearchedFoodList;

  @NonNull
  public final LinearLayout hdDietSelectSearchedFoodListLayout;

  /**
   * Field names follow the ids with underscores dropped and the next letter upper-cased, spellings
   * kept as they are: hd_diet_select_taglRadioGroup becomes hdDietSelectTaglRadioGroup.
   */
  @NonNull
  public final RadioGroup hdDietSelectTaglRadioGroup;

  /**
   * Only bind calls this, after proving each argument non-null; the parameter order must match the
   * argument list in bind, because several neighbouring parameters share a type and a swap would
   * still compile.
   */
  private ActivityDietFoodSelectBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout hdDietSelectAddedFoodLayout, @NonNull ListView hdDietSelectAddedFoodList,
      @NonNull LinearLayout hdDietSelectCancleEat, @NonNull ImageView hdDietSelectCancleEatImg,
      @NonNull TextView hdDietSelectCancleEatText, @NonNull LinearLayout hdDietSelectFoodDetailLayout,
      @NonNull XListView hdDietSelectFoodDetailList, @NonNull TagRadioButton hdDietSelectFoodStyltList,
      @NonNull HorizontalScrollView hdDietSelectHorizontalScrollview,
      @NonNull ImageView hdDietSelectLeftButton, @NonNull ImageView hdDietSelectLeftPoint,
      @NonNull ImageView hdDietSelectRightButton, @NonNull ImageView hdDietSelectRightPoint,
      @NonNull EditText hdDietSelectSearchFood, @NonNull TextView hdDietSelectSearchFoodCancle,
      @NonNull RelativeLayout hdDietSelectSearchFoodLayout,
      @NonNull RelativeLayout hdDietSelectSearchFoodResultLayout,
      @NonNull LinearLayout hdDietSelectSearchNoResultLayout,
      @NonNull TextView hdDietSelectSearchNoResultTextview,
      @NonNull ListView hdDietSelectSearchedFoodList,
      @NonNull LinearLayout hdDietSelectSearchedFoodListLayout,
      @NonNull RadioGroup hdDietSelectTaglRadioGroup) {
    this.rootView = rootView;
    this.hdDietSelectAddedFoodLayout = hdDietSelectAddedFoodLayout;
    this.hdDietSelectAddedFoodList = hdDietSelectAddedFoodList;
    this.hdDietSelectCancleEat = hdDietSelectCancleEat;
    this.hdDietSelectCancleEatImg = hdDietSelectCancleEatImg;
    this.hdDietSelectCancleEatText = hdDietSelectCancleEatText;
    this.hdDietSelectFoodDetailLayout = hdDietSelectFoodDetailLayout;
    this.hdDietSelectFoodDetailList = hdDietSelectFoodDetailList;
    this.hdDietSelectFoodStyltList = hdDietSelectFoodStyltList;
    this.hdDietSelectHorizontalScrollview = hdDietSelectHorizontalScrollview;
    this.hdDietSelectLeftButton = hdDietSelectLeftButton;
    this.hdDietSelectLeftPoint = hdDietSelectLeftPoint;
    this.hdDietSelectRightButton = hdDietSelectRightButton;
    this.hdDietSelectRightPoint = hdDietSelectRightPoint;
    this.hdDietSelectSearchFood = hdDietSelectSearchFood;
    this.hdDietSelectSearchFoodCancle = hdDietSelectSearchFoodCancle;
    this.hdDietSelectSearchFoodLayout = hdDietSelectSearchFoodLayout;
    this.hdDietSelectSearchFoodResultLayout = hdDietSelectSearchFoodResultLayout;
    this.hdDietSelectSearchNoResultLayout = hdDietSelectSearchNoResultLayout;
    this.hdDietSelectSearchNoResultTextview = hdDietSelectSearchNoResultTextview;
    this.hdDietSelectSearchedFoodList = hdDietSelectSearchedFoodList;
    this.hdDietSelectSearchedFoodListLayout = hdDietSelectSearchedFoodListLayout;
    this.hdDietSelectTaglRadioGroup = hdDietSelectTaglRadioGroup;
  }

  /**
   * Gives back the root that bind was called with, the view a caller places on screen or in a
   * parent.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Form with no parent: the root is left detached and without layout parameters from a container.
   */
  @NonNull
  public static ActivityDietFoodSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDietFoodSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps inflate returning the new root; with true, the inflater would return the parent
    // instead, and bind would look for the ids under the wrong view.
    View root = inflater.inflate(R.layout.activity_diet_food_select, parent, false);
    // Because the root is attached by hand, parent must be non-null whenever attachToParent is
    // true, or this call throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Returns a binding only when all twenty-two lookups under rootView succeed; otherwise it throws
   * and never returns null or a partial instance.
   */
  @NonNull
  public static ActivityDietFoodSelectBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Breaking out of this labeled block is the only way to reach the error code after it; the
    // successful path returns from inside and never reaches the throw.
    missingId: {
      // id tracks the current lookup: if this layout were found but hd_diet_select_added_food_list
      // were not, id would stay R.id.hd_diet_select_added_food_list at the break and that name
      // would be reported. Only the first absent id in this order is reported, even if later ones
      // are missing too.
      id = R.id.hd_diet_select_added_food_layout;
      LinearLayout hdDietSelectAddedFoodLayout = ViewBindings.findChildViewById(rootView, id);
      if (hdDietSelectAddedFoodLayout == null) {
        break missingId;
      }

      id = R.id.hd_diet_select_added_food_list;
      ListView hdDietSelectAddedFoodList = ViewBindings.findChildViewById(rootView, id);
      if (hdDietSelectAddedFoodList == null) {
        break missingId;
      }

      id = R.id.hd_diet_select_cancle_eat;
      LinearLayout hdDietSelectCancleEat = ViewBindings.findChildViewById(rootView, id);
      if (hdDietSelectCancleEat == null) {
        break missingId;
      }

      id = R.id.hd_diet_select_cancle_eat_img;
      ImageView hdDietSelectCancleEatImg = ViewBindings.findChildViewById(rootView, id);
      if (hdDietSelectCancleEatImg == null) {
        break missingId;
      }

      id = R.id.hd_diet_select_cancle_eat_text;
      TextView hdDietSelectCancleEatText = ViewBindings.findChildViewById(rootView, id);
      if (hdDietSelectCancleEatText == null) {
        break missingId;
      }

      id = R.id.hd_diet_select_food_detail_layout;
      LinearLayout hdDietSelectFoodDetailLayout = ViewBindings.findChildViewById(rootView, id);
      if (hdDietSelectFoodDetailLayout == null) {
        break missingId;
      }

      id = R.id.hd_diet_select_food_detail_list;
      XListView hdDietSelectFoodDetailList = ViewBindings.findChildViewById(rootView, id);
      if (hdDietSelectFoodDetailList == null) {
        break missingId;
      }

      id = R.id.hd_diet_select_food_stylt_list;
      TagRadioButton hdDietSelectFoodStyltList = ViewBindings.findChildViewById(rootView, id);
      if (hdDietSelectFoodStyltList == null) {
        break missingId;
      }

      id = R.id.hd_diet_select_horizontal_scrollview;
      HorizontalScrollView hdDietSelectHorizontalScrollview = ViewBindings.findChildViewById(rootView, id);
      if (hdDietSelectHorizontalScrollview == null) {
        break missingId;
      }

      id = R.id.hd_diet_select_left_button;
      ImageView hdDietSelectLeftButton = ViewBindings.findChildViewById(rootView, id);
      if (hdDietSelectLeftButton == null) {
        break missingId;
      }

      id = R.id.hd_diet_select_left_point;
      ImageView hdDietSelectLeftPoint = ViewBindings.findChildViewById(rootView, id);
      if (hdDietSelectLeftPoint == null) {
        break missingId;
      }

      id = R.id.hd_diet_select_right_button;
      ImageView hdDietSelectRightButton = ViewBindings.findChildViewById(rootView, id);
      if (hdDietSelectRightButton == null) {
        break missingId;
      }

      id = R.id.hd_diet_select_right_point;
      ImageView hdDietSelectRightPoint = ViewBindings.findChildViewById(rootView, id);
      if (hdDietSelectRightPoint == null) {
        break missingId;
      }

      id = R.id.hd_diet_select_search_food;
      EditText hdDietSelectSearchFood = ViewBindings.findChildViewById(rootView, id);
      if (hdDietSelectSearchFood == null) {
        break missingId;
      }

      id = R.id.hd_diet_select_search_food_cancle;
      TextView hdDietSelectSearchFoodCancle = ViewBindings.findChildViewById(rootView, id);
      if (hdDietSelectSearchFoodCancle == null) {
        break missingId;
      }

      id = R.id.hd_diet_select_search_food_layout;
      RelativeLayout hdDietSelectSearchFoodLayout = ViewBindings.findChildViewById(rootView, id);
      if (hdDietSelectSearchFoodLayout == null) {
        break missingId;
      }

      id = R.id.hd_diet_select_search_food_result_layout;
      RelativeLayout hdDietSelectSearchFoodResultLayout = ViewBindings.findChildViewById(rootView, id);
      if (hdDietSelectSearchFoodResultLayout == null) {
        break missingId;
      }

      id = R.id.hd_diet_select_search_no_result_layout;
      LinearLayout hdDietSelectSearchNoResultLayout = ViewBindings.findChildViewById(rootView, id);
      if (hdDietSelectSearchNoResultLayout == null) {
        break missingId;
      }

      id = R.id.hd_diet_select_search_no_result_textview;
      TextView hdDietSelectSearchNoResultTextview = ViewBindings.findChildViewById(rootView, id);
      if (hdDietSelectSearchNoResultTextview == null) {
        break missingId;
      }

      id = R.id.hd_diet_select_searched_food_list;
      ListView hdDietSelectSearchedFoodList = ViewBindings.findChildViewById(rootView, id);
      if (hdDietSelectSearchedFoodList == null) {
        break missingId;
      }

      id = R.id.hd_diet_select_searched_food_list_layout;
      LinearLayout hdDietSelectSearchedFoodListLayout = ViewBindings.findChildViewById(rootView, id);
      if (hdDietSelectSearchedFoodListLayout == null) {
        break missingId;
      }

      // Last of the checks; reaching the constructor means no lookup returned null, so every
      // NonNull parameter holds.
      id = R.id.hd_diet_select_taglRadioGroup;
      RadioGroup hdDietSelectTaglRadioGroup = ViewBindings.findChildViewById(rootView, id);
      if (hdDietSelectTaglRadioGroup == null) {
        break missingId;
      }

      // The cast comes after all child lookups, so a root of the wrong type is detected only once
      // every id has been found under it.
      return new ActivityDietFoodSelectBinding((LinearLayout) rootView,
          hdDietSelectAddedFoodLayout, hdDietSelectAddedFoodList, hdDietSelectCancleEat,
          hdDietSelectCancleEatImg, hdDietSelectCancleEatText, hdDietSelectFoodDetailLayout,
          hdDietSelectFoodDetailList, hdDietSelectFoodStyltList, hdDietSelectHorizontalScrollview,
          hdDietSelectLeftButton, hdDietSelectLeftPoint, hdDietSelectRightButton,
          hdDietSelectRightPoint, hdDietSelectSearchFood, hdDietSelectSearchFoodCancle,
          hdDietSelectSearchFoodLayout, hdDietSelectSearchFoodResultLayout,
          hdDietSelectSearchNoResultLayout, hdDietSelectSearchNoResultTextview,
          hdDietSelectSearchedFoodList, hdDietSelectSearchedFoodListLayout,
          hdDietSelectTaglRadioGroup);
    }
    // getResourceName yields a package:id/name string, so the message reads Missing required view
    // with ID: followed by that string, for example one ending in id/hd_diet_select_left_point
    // when that lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
