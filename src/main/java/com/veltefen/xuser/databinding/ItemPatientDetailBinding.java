/*
 * Binds the item_patient_detail layout, whose root is a LinearLayout, to typed view fields. Both
 * inflate overloads build the tree and end in bind, which fetches fifteen children by id in a
 * fixed order. bind stops at the first child that is absent and throws a NullPointerException that
 * names it. Of the seventeen fields, rootView and llPatientType both hold the root and the other
 * fifteen hold the found children, so no field is null once the private constructor has run.
 */
package com.veltefen.xuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltefen.xuser.R;
import com.daltenex.widgets.roundedimageview.RoundedImageView;

public final class ItemPatientDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RoundedImageView ivAvatar;

  /**
   * Never looked up by id: bind assigns the root itself, so this is the same object that getRoot
   * returns.
   */
  @NonNull
  public final LinearLayout llPatientType;

  /**
   * Only held here; this class sets no adapter or layout manager on it.
   */
  @NonNull
  public final RecyclerView rvPatientType;

  @NonNull
  public final TextView tvBmi;

  @NonNull
  public final TextView tvBmiUnit;

  @NonNull
  public final TextView tvGanYuDay;

  @NonNull
  public final TextView tvGanYuDayUnit;

  @NonNull
  public final TextView tvManYi;

  @NonNull
  public final TextView tvMore;

  @NonNull
  public final TextView tvPatientAge;

  @NonNull
  public final TextView tvPatientName;

  @NonNull
  public final TextView tvPatientSex;

  @NonNull
  public final TextView tvWeight;

  @NonNull
  public final TextView tvWeightChange;

  @NonNull
  public final TextView tvWeightChangeUnit;

  @NonNull
  public final TextView tvWeightUnit;

  /**
   * Private, so every instance comes from bind after all fifteen lookups have passed.
   */
  private ItemPatientDetailBinding(@NonNull LinearLayout rootView,
      @NonNull RoundedImageView ivAvatar, @NonNull LinearLayout llPatientType,
      @NonNull RecyclerView rvPatientType, @NonNull TextView tvBmi, @NonNull TextView tvBmiUnit,
      @NonNull TextView tvGanYuDay, @NonNull TextView tvGanYuDayUnit, @NonNull TextView tvManYi,
      @NonNull TextView tvMore, @NonNull TextView tvPatientAge, @NonNull TextView tvPatientName,
      @NonNull TextView tvPatientSex, @NonNull TextView tvWeight, @NonNull TextView tvWeightChange,
      @NonNull TextView tvWeightChangeUnit, @NonNull TextView tvWeightUnit) {
    this.rootView = rootView;
    this.ivAvatar = ivAvatar;
    this.llPatientType = llPatientType;
    this.rvPatientType = rvPatientType;
    this.tvBmi = tvBmi;
    this.tvBmiUnit = tvBmiUnit;
    this.tvGanYuDay = tvGanYuDay;
    this.tvGanYuDayUnit = tvGanYuDayUnit;
    this.tvManYi = tvManYi;
    this.tvMore = tvMore;
    this.tvPatientAge = tvPatientAge;
    this.tvPatientName = tvPatientName;
    this.tvPatientSex = tvPatientSex;
    this.tvWeight = tvWeight;
    this.tvWeightChange = tvWeightChange;
    this.tvWeightChangeUnit = tvWeightChangeUnit;
    this.tvWeightUnit = tvWeightUnit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPatientDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so the root is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPatientDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater take layout params from parent
    // without adding the view; the add, if asked for, happens next.
    View root = inflater.inflate(R.layout.item_patient_detail, parent, false);
    if (attachToParent) {
      // parent must be non-null here; inflate(inflater) never reaches this branch because it
      // passes false.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPatientDetailBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then names that view.
    int id;
    missingId: {
      id = R.id.iv_avatar;
      // The found view is cast to RoundedImageView on assignment, so a view with this id but of
      // another class throws ClassCastException.
      RoundedImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      // Taken from the root instead of searched for, because findChildViewById searches only the
      // root's children and their subtrees; the cast throws ClassCastException if the layout's
      // root is not a LinearLayout.
      LinearLayout llPatientType = (LinearLayout) rootView;

      id = R.id.rv_patient_type;
      RecyclerView rvPatientType = ViewBindings.findChildViewById(rootView, id);
      if (rvPatientType == null) {
        break missingId;
      }

      id = R.id.tv_bmi;
      TextView tvBmi = ViewBindings.findChildViewById(rootView, id);
      if (tvBmi == null) {
        break missingId;
      }

      id = R.id.tv_bmi_unit;
      TextView tvBmiUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvBmiUnit == null) {
        break missingId;
      }

      id = R.id.tv_gan_yu_day;
      TextView tvGanYuDay = ViewBindings.findChildViewById(rootView, id);
      if (tvGanYuDay == null) {
        break missingId;
      }

      id = R.id.tv_gan_yu_day_unit;
      TextView tvGanYuDayUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvGanYuDayUnit == null) {
        break missingId;
      }

      id = R.id.tv_man_yi;
      TextView tvManYi = ViewBindings.findChildViewById(rootView, id);
      if (tvManYi == null) {
        break missingId;
      }

      id = R.id.tv_more;
      TextView tvMore = ViewBindings.findChildViewById(rootView, id);
      if (tvMore == null) {
        break missingId;
      }

      id = R.id.tv_patient_age;
      TextView tvPatientAge = ViewBindings.findChildViewById(rootView, id);
      if (tvPatientAge == null) {
        break missingId;
      }

      id = R.id.tv_patient_name;
      TextView tvPatientName = ViewBindings.findChildViewById(rootView, id);
      if (tvPatientName == null) {
        break missingId;
      }

      id = R.id.tv_patient_sex;
      TextView tvPatientSex = ViewBindings.findChildViewById(rootView, id);
      if (tvPatientSex == null) {
        break missingId;
      }

      id = R.id.tv_weight;
      TextView tvWeight = ViewBindings.findChildViewById(rootView, id);
      if (tvWeight == null) {
        break missingId;
      }

      id = R.id.tv_weight_change;
      TextView tvWeightChange = ViewBindings.findChildViewById(rootView, id);
      if (tvWeightChange == null) {
        break missingId;
      }

      id = R.id.tv_weight_change_unit;
      TextView tvWeightChangeUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvWeightChangeUnit == null) {
        break missingId;
      }

      id = R.id.tv_weight_unit;
      TextView tvWeightUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvWeightUnit == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups succeeded; this second cast of rootView yields the
      // same object as llPatientType.
      return new ItemPatientDetailBinding((LinearLayout) rootView, ivAvatar, llPatientType,
          rvPatientType, tvBmi, tvBmiUnit, tvGanYuDay, tvGanYuDayUnit, tvManYi, tvMore,
          tvPatientAge, tvPatientName, tvPatientSex, tvWeight, tvWeightChange, tvWeightChangeUnit,
          tvWeightUnit);
    }
    // id holds the first missing view in check order. With tv_bmi and tv_weight both absent, the
    // block is left after the tv_bmi check, so the message names tv_bmi, e.g.
    // com.veltefen.xuser:id/tv_bmi.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
