/*
 * Binds the include_customer_sport_area layout, rooted at a RelativeLayout, to eleven typed child
 * fields. inflate builds the layout from its resource and hands the root to bind; bind can also be
 * called on an existing tree. bind looks up each child id in a fixed order and returns a complete
 * instance or throws a NullPointerException naming the first id it could not find. A built
 * instance therefore never holds a null field.
 */
package com.veltefen.xuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltefen.xuser.R;

public final class IncludeCustomerSportAreaBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView actualCostLabel;

  @NonNull
  public final TextView actualCostVal;

  @NonNull
  public final TextView planCostLabel;

  @NonNull
  public final TextView planCostVal;

  @NonNull
  public final LinearLayout sportHeader;

  @NonNull
  public final LinearLayout sportLayout;

  @NonNull
  public final ListView sportListView;

  @NonNull
  public final LinearLayout sportMoreBtn;

  @NonNull
  public final ImageView sportMoreImg;

  @NonNull
  public final TextView sportMoreText;

  @NonNull
  public final TextView sportTitle;

  /**
   * Private and unchecked: it relies on bind having found every view before passing it in.
   */
  private IncludeCustomerSportAreaBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView actualCostLabel, @NonNull TextView actualCostVal,
      @NonNull TextView planCostLabel, @NonNull TextView planCostVal,
      @NonNull LinearLayout sportHeader, @NonNull LinearLayout sportLayout,
      @NonNull ListView sportListView, @NonNull LinearLayout sportMoreBtn,
      @NonNull ImageView sportMoreImg, @NonNull TextView sportMoreText,
      @NonNull TextView sportTitle) {
    this.rootView = rootView;
    this.actualCostLabel = actualCostLabel;
    this.actualCostVal = actualCostVal;
    this.planCostLabel = planCostLabel;
    this.planCostVal = planCostVal;
    this.sportHeader = sportHeader;
    this.sportLayout = sportLayout;
    this.sportListView = sportListView;
    this.sportMoreBtn = sportMoreBtn;
    this.sportMoreImg = sportMoreImg;
    this.sportMoreText = sportMoreText;
    this.sportTitle = sportTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeCustomerSportAreaBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attach, which leaves the caller to add
    // getRoot() to a view tree.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeCustomerSportAreaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, so it returns the layout root. When attachToParent is
    // true, the root is added by hand and parent must be non-null.
    View root = inflater.inflate(R.layout.include_customer_sport_area, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each lookup uses ViewBindings.findChildViewById against rootView. The ids use the layout's
   * snake_case names, while the fields use camelCase forms of them.
   */
  @NonNull
  public static IncludeCustomerSportAreaBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.actual_cost_label;
      TextView actualCostLabel = ViewBindings.findChildViewById(rootView, id);
      if (actualCostLabel == null) {
        break missingId;
      }

      id = R.id.actual_cost_val;
      TextView actualCostVal = ViewBindings.findChildViewById(rootView, id);
      if (actualCostVal == null) {
        break missingId;
      }

      id = R.id.plan_cost_label;
      TextView planCostLabel = ViewBindings.findChildViewById(rootView, id);
      if (planCostLabel == null) {
        break missingId;
      }

      id = R.id.plan_cost_val;
      TextView planCostVal = ViewBindings.findChildViewById(rootView, id);
      if (planCostVal == null) {
        break missingId;
      }

      id = R.id.sport_header;
      LinearLayout sportHeader = ViewBindings.findChildViewById(rootView, id);
      if (sportHeader == null) {
        break missingId;
      }

      id = R.id.sport_layout;
      LinearLayout sportLayout = ViewBindings.findChildViewById(rootView, id);
      if (sportLayout == null) {
        break missingId;
      }

      id = R.id.sport_listView;
      ListView sportListView = ViewBindings.findChildViewById(rootView, id);
      if (sportListView == null) {
        break missingId;
      }

      id = R.id.sport_more_btn;
      LinearLayout sportMoreBtn = ViewBindings.findChildViewById(rootView, id);
      if (sportMoreBtn == null) {
        break missingId;
      }

      id = R.id.sport_more_img;
      ImageView sportMoreImg = ViewBindings.findChildViewById(rootView, id);
      if (sportMoreImg == null) {
        break missingId;
      }

      id = R.id.sport_more_text;
      TextView sportMoreText = ViewBindings.findChildViewById(rootView, id);
      if (sportMoreText == null) {
        break missingId;
      }

      id = R.id.sport_title;
      TextView sportTitle = ViewBindings.findChildViewById(rootView, id);
      if (sportTitle == null) {
        break missingId;
      }

      // The RelativeLayout cast runs only after all eleven lookups pass, so a wrong root type
      // shows up as a ClassCastException rather than as the missing-view message.
      return new IncludeCustomerSportAreaBinding((RelativeLayout) rootView, actualCostLabel,
          actualCostVal, planCostLabel, planCostVal, sportHeader, sportLayout, sportListView,
          sportMoreBtn, sportMoreImg, sportMoreText, sportTitle);
    }
    // If sport_header and sport_title were both absent, the checks stop at sport_header, which is
    // checked fifth, and only its name is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
