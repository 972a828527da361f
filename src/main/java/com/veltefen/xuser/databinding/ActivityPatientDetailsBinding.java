/*
 * Wraps activity_patient_details, a LinearLayout with twenty-three named children: an avatar
 * image, two RecyclerViews and twenty TextViews. Each child is a public final field. Both inflate
 * overloads end in bind, which looks the children up one by one in a fixed order. bind builds the
 * binding only when every lookup succeeds, and otherwise throws a NullPointerException naming the
 * first id that was absent. This class only locates views; it sets no text, images, adapters or
 * visibility, so all content is written by callers through the fields.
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

public final class ActivityPatientDetailsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A RoundedImageView rather than a plain ImageView. It must be found under rootView by
   * iv_avatar, or bind fails before checking anything else.
   */
  @NonNull
  public final RoundedImageView ivAvatar;

  /**
   * rvChange and tvChangeEmpty are both always present. Nothing here shows one and hides the
   * other, so any choice between the list and its empty text is made by callers.
   */
  @NonNull
  public final RecyclerView rvChange;

  @NonNull
  public final RecyclerView rvDiseaseHistory;

  /**
   * Values and units sit in separate TextViews (tvBmi and tvBmiUnit, tvGanYuDay and
   * tvGanYuDayUnit, tvWeightChange and tvWeightChangeUnit). Callers can therefore change or hide a
   * unit without rewriting its value.
   */
  @NonNull
  public final TextView tvBmi;

  @NonNull
  public final TextView tvBmiUnit;

  @NonNull
  public final TextView tvChangeEmpty;

  @NonNull
  public final TextView tvGanYuDay;

  @NonNull
  public final TextView tvGanYuDayUnit;

  @NonNull
  public final TextView tvHopeWeight;

  @NonNull
  public final TextView tvMore;

  @NonNull
  public final TextView tvNewWeight;

  @NonNull
  public final TextView tvPatientAge;

  @NonNull
  public final TextView tvPatientName;

  @NonNull
  public final TextView tvPatientSex;

  /**
   * tvStartWeight, tvNewWeight and tvWeightChange, like the Tun and Yao groups of start, new and
   * change fields, are plain TextViews. Any difference shown must be computed and written by the
   * caller.
   */
  @NonNull
  public final TextView tvStartWeight;

  @NonNull
  public final TextView tvTunChange;

  @NonNull
  public final TextView tvTunNew;

  @NonNull
  public final TextView tvTunStart;

  @NonNull
  public final TextView tvWeightChange;

  @NonNull
  public final TextView tvWeightChangeUnit;

  @NonNull
  public final TextView tvYaoChange;

  @NonNull
  public final TextView tvYaoNew;

  @NonNull
  public final TextView tvYaoStart;

  private ActivityPatientDetailsBinding(@NonNull LinearLayout rootView,
      @NonNull RoundedImageView ivAvatar, @NonNull RecyclerView rvChange,
      @NonNull RecyclerView rvDiseaseHistory, @NonNull TextView tvBmi, @NonNull TextView tvBmiUnit,
      @NonNull TextView tvChangeEmpty, @NonNull TextView tvGanYuDay,
      @NonNull TextView tvGanYuDayUnit, @NonNull TextView tvHopeWeight, @NonNull TextView tvMore,
      @NonNull TextView tvNewWeight, @NonNull TextView tvPatientAge,
      @NonNull TextView tvPatientName, @NonNull TextView tvPatientSex,
      @NonNull TextView tvStartWeight, @NonNull TextView tvTunChange, @NonNull TextView tvTunNew,
      @NonNull TextView tvTunStart, @NonNull TextView tvWeightChange,
      @NonNull TextView tvWeightChangeUnit, @NonNull TextView tvYaoChange,
      @NonNull TextView tvYaoNew, @NonNull TextView tvYaoStart) {
    this.rootView = rootView;
    this.ivAvatar = ivAvatar;
    this.rvChange = rvChange;
    this.rvDiseaseHistory = rvDiseaseHistory;
    this.tvBmi = tvBmi;
    this.tvBmiUnit = tvBmiUnit;
    this.tvChangeEmpty = tvChangeEmpty;
    this.tvGanYuDay = tvGanYuDay;
    this.tvGanYuDayUnit = tvGanYuDayUnit;
    this.tvHopeWeight = tvHopeWeight;
    this.tvMore = tvMore;
    this.tvNewWeight = tvNewWeight;
    this.tvPatientAge = tvPatientAge;
    this.tvPatientName = tvPatientName;
    this.tvPatientSex = tvPatientSex;
    this.tvStartWeight = tvStartWeight;
    this.tvTunChange = tvTunChange;
    this.tvTunNew = tvTunNew;
    this.tvTunStart = tvTunStart;
    this.tvWeightChange = tvWeightChange;
    this.tvWeightChangeUnit = tvWeightChangeUnit;
    this.tvYaoChange = tvYaoChange;
    this.tvYaoNew = tvYaoNew;
    this.tvYaoStart = tvYaoStart;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPatientDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPatientDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is passed so parent only lends layout parameters; the manual addView below does the
    // attaching. attachToParent true therefore needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_patient_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPatientDetailsBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // The lookup order matches the constructor's parameter order, and it decides which id is
    // reported when several are absent. For example, if tv_bmi and tv_yao_start are both missing,
    // the break happens at tv_bmi and only that id reaches the message.
    missingId: {
      id = R.id.iv_avatar;
      RoundedImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.rv_change;
      RecyclerView rvChange = ViewBindings.findChildViewById(rootView, id);
      if (rvChange == null) {
        break missingId;
      }

      id = R.id.rv_disease_history;
      RecyclerView rvDiseaseHistory = ViewBindings.findChildViewById(rootView, id);
      if (rvDiseaseHistory == null) {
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

      id = R.id.tv_change_empty;
      TextView tvChangeEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvChangeEmpty == null) {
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

      id = R.id.tv_hope_weight;
      TextView tvHopeWeight = ViewBindings.findChildViewById(rootView, id);
      if (tvHopeWeight == null) {
        break missingId;
      }

      id = R.id.tv_more;
      TextView tvMore = ViewBindings.findChildViewById(rootView, id);
      if (tvMore == null) {
        break missingId;
      }

      id = R.id.tv_new_weight;
      TextView tvNewWeight = ViewBindings.findChildViewById(rootView, id);
      if (tvNewWeight == null) {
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

      id = R.id.tv_start_weight;
      TextView tvStartWeight = ViewBindings.findChildViewById(rootView, id);
      if (tvStartWeight == null) {
        break missingId;
      }

      id = R.id.tv_tun_change;
      TextView tvTunChange = ViewBindings.findChildViewById(rootView, id);
      if (tvTunChange == null) {
        break missingId;
      }

      id = R.id.tv_tun_new;
      TextView tvTunNew = ViewBindings.findChildViewById(rootView, id);
      if (tvTunNew == null) {
        break missingId;
      }

      id = R.id.tv_tun_start;
      TextView tvTunStart = ViewBindings.findChildViewById(rootView, id);
      if (tvTunStart == null) {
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

      id = R.id.tv_yao_change;
      TextView tvYaoChange = ViewBindings.findChildViewById(rootView, id);
      if (tvYaoChange == null) {
        break missingId;
      }

      id = R.id.tv_yao_new;
      TextView tvYaoNew = ViewBindings.findChildViewById(rootView, id);
      if (tvYaoNew == null) {
        break missingId;
      }

      id = R.id.tv_yao_start;
      TextView tvYaoStart = ViewBindings.findChildViewById(rootView, id);
      if (tvYaoStart == null) {
        break missingId;
      }

      // Runs only after all twenty-three checks pass. The cast requires the layout root to be a
      // LinearLayout and throws ClassCastException otherwise.
      return new ActivityPatientDetailsBinding((LinearLayout) rootView, ivAvatar, rvChange,
          rvDiseaseHistory, tvBmi, tvBmiUnit, tvChangeEmpty, tvGanYuDay, tvGanYuDayUnit,
          tvHopeWeight, tvMore, tvNewWeight, tvPatientAge, tvPatientName, tvPatientSex,
          tvStartWeight, tvTunChange, tvTunNew, tvTunStart, tvWeightChange, tvWeightChangeUnit,
          tvYaoChange, tvYaoNew, tvYaoStart);
    }
    // id holds the id whose lookup returned null. getResourceName turns it into text ending in
    // something like id/tv_more, which is appended to the fixed message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
