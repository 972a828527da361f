/*
 * Binds the eight text views of the activity_wscale_detail layout to final fields on an object
 * whose root is a LinearLayout. inflate builds the layout without attaching it through the
 * inflater, optionally adds it to a parent by hand, and hands the root to bind. bind checks each
 * id in turn and either returns a complete binding or throws a NullPointerException that names the
 * first id it could not find.
 */
package com.veltefen.xuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltefen.xuser.R;

public final class ActivityWscaleDetailBinding implements ViewBinding {
  /**
   * Private root, returned by getRoot typed as LinearLayout, the same type bind casts it to.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Every field is a TextView and is assigned once by the constructor, which runs only after all
   * eight lookups succeed.
   */
  @NonNull
  public final TextView wscaleDetailBmi;

  @NonNull
  public final TextView wscaleDetailBone;

  @NonNull
  public final TextView wscaleDetailFat;

  @NonNull
  public final TextView wscaleDetailHeat;

  @NonNull
  public final TextView wscaleDetailInFat;

  @NonNull
  public final TextView wscaleDetailMuscle;

  @NonNull
  public final TextView wscaleDetailWater;

  @NonNull
  public final TextView wscaleDetailWeight;

  /**
   * Arguments are positional, and all eight views share the type TextView, so the order here must
   * match the order bind passes them in; a swap would compile and bind the wrong view.
   */
  private ActivityWscaleDetailBinding(@NonNull LinearLayout rootView,
      @NonNull TextView wscaleDetailBmi, @NonNull TextView wscaleDetailBone,
      @NonNull TextView wscaleDetailFat, @NonNull TextView wscaleDetailHeat,
      @NonNull TextView wscaleDetailInFat, @NonNull TextView wscaleDetailMuscle,
      @NonNull TextView wscaleDetailWater, @NonNull TextView wscaleDetailWeight) {
    this.rootView = rootView;
    this.wscaleDetailBmi = wscaleDetailBmi;
    this.wscaleDetailBone = wscaleDetailBone;
    this.wscaleDetailFat = wscaleDetailFat;
    this.wscaleDetailHeat = wscaleDetailHeat;
    this.wscaleDetailInFat = wscaleDetailInFat;
    this.wscaleDetailMuscle = wscaleDetailMuscle;
    this.wscaleDetailWater = wscaleDetailWater;
    this.wscaleDetailWeight = wscaleDetailWeight;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWscaleDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWscaleDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as this layout's root instead of the parent. The
    // parent is still used for the root's layout params.
    View root = inflater.inflate(R.layout.activity_wscale_detail, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWscaleDetailBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so a failure can name the missing view.
    int id;
    // A failed lookup breaks out of this block to the throw below, with id left at the failing
    // lookup's id.
    missingId: {
      // Example: if the bmi view is present but wscale_detail_bone is missing, the search stops at
      // the second lookup and the message ends in id/wscale_detail_bone.
      id = R.id.wscale_detail_bmi;
      TextView wscaleDetailBmi = ViewBindings.findChildViewById(rootView, id);
      if (wscaleDetailBmi == null) {
        break missingId;
      }

      id = R.id.wscale_detail_bone;
      TextView wscaleDetailBone = ViewBindings.findChildViewById(rootView, id);
      if (wscaleDetailBone == null) {
        break missingId;
      }

      id = R.id.wscale_detail_fat;
      TextView wscaleDetailFat = ViewBindings.findChildViewById(rootView, id);
      if (wscaleDetailFat == null) {
        break missingId;
      }

      id = R.id.wscale_detail_heat;
      TextView wscaleDetailHeat = ViewBindings.findChildViewById(rootView, id);
      if (wscaleDetailHeat == null) {
        break missingId;
      }

      id = R.id.wscale_detail_in_fat;
      TextView wscaleDetailInFat = ViewBindings.findChildViewById(rootView, id);
      if (wscaleDetailInFat == null) {
        break missingId;
      }

      id = R.id.wscale_detail_muscle;
      TextView wscaleDetailMuscle = ViewBindings.findChildViewById(rootView, id);
      if (wscaleDetailMuscle == null) {
        break missingId;
      }

      id = R.id.wscale_detail_water;
      TextView wscaleDetailWater = ViewBindings.findChildViewById(rootView, id);
      if (wscaleDetailWater == null) {
        break missingId;
      }

      id = R.id.wscale_detail_weight;
      TextView wscaleDetailWeight = ViewBindings.findChildViewById(rootView, id);
      if (wscaleDetailWeight == null) {
        break missingId;
      }

      // The cast to LinearLayout happens only here, after all eight children were found, so a root
      // of another type fails with a ClassCastException rather than the missing-view message.
      return new ActivityWscaleDetailBinding((LinearLayout) rootView, wscaleDetailBmi,
          wscaleDetailBone, wscaleDetailFat, wscaleDetailHeat, wscaleDetailInFat,
          wscaleDetailMuscle, wscaleDetailWater, wscaleDetailWeight);
    }
    // getResourceName expands the numeric id into its package:type/entry name so the exception
    // says which view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
