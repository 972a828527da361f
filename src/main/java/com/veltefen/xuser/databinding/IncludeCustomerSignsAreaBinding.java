/*
 * Binds the include_customer_signs_area layout to typed fields: fourteen children found by id,
 * plus signsArea, which is the LinearLayout root itself. inflate builds the layout and passes the
 * root to bind. bind runs the lookups in a fixed order and either returns a complete instance or
 * throws a NullPointerException naming the first id it could not find. The fields are final, so
 * each instance stays tied to the tree it was bound to.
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

public final class IncludeCustomerSignsAreaBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView addFood;

  @NonNull
  public final TextView bloodPressure;

  @NonNull
  public final TextView bloodSugar;

  @NonNull
  public final TextView cholesterol;

  @NonNull
  public final TextView drink;

  @NonNull
  public final LinearLayout hdZhibiaoLayout;

  @NonNull
  public final TextView hdZhibiaoTitle;

  @NonNull
  public final TextView hipSize;

  @NonNull
  public final TextView otherData;

  @NonNull
  public final TextView otherabnormal;

  @NonNull
  public final TextView pb;

  @NonNull
  public final TextView piss;

  /**
   * Holds the same view as rootView, so it and getRoot() always return one object.
   */
  @NonNull
  public final LinearLayout signsArea;

  @NonNull
  public final TextView triglycerides;

  @NonNull
  public final TextView weist;

  /**
   * Private, so instances come only from bind, after every lookup has succeeded.
   */
  private IncludeCustomerSignsAreaBinding(@NonNull LinearLayout rootView, @NonNull TextView addFood,
      @NonNull TextView bloodPressure, @NonNull TextView bloodSugar, @NonNull TextView cholesterol,
      @NonNull TextView drink, @NonNull LinearLayout hdZhibiaoLayout,
      @NonNull TextView hdZhibiaoTitle, @NonNull TextView hipSize, @NonNull TextView otherData,
      @NonNull TextView otherabnormal, @NonNull TextView pb, @NonNull TextView piss,
      @NonNull LinearLayout signsArea, @NonNull TextView triglycerides, @NonNull TextView weist) {
    this.rootView = rootView;
    this.addFood = addFood;
    this.bloodPressure = bloodPressure;
    this.bloodSugar = bloodSugar;
    this.cholesterol = cholesterol;
    this.drink = drink;
    this.hdZhibiaoLayout = hdZhibiaoLayout;
    this.hdZhibiaoTitle = hdZhibiaoTitle;
    this.hipSize = hipSize;
    this.otherData = otherData;
    this.otherabnormal = otherabnormal;
    this.pb = pb;
    this.piss = piss;
    this.signsArea = signsArea;
    this.triglycerides = triglycerides;
    this.weist = weist;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeCustomerSignsAreaBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes from the resource are not applied, and the
    // caller must attach the root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeCustomerSignsAreaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes parent only for layout params; the attach flag given to the inflater is always false.
    // When attaching is asked for, it is done by addView, which requires a non-null parent.
    View root = inflater.inflate(R.layout.include_customer_signs_area, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeCustomerSignsAreaBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // id is reassigned before every lookup, and the cast step below leaves it alone. A break
    // therefore always leaves id on a child lookup that returned null.
    missingId: {
      id = R.id.addFood;
      TextView addFood = ViewBindings.findChildViewById(rootView, id);
      if (addFood == null) {
        break missingId;
      }

      id = R.id.bloodPressure;
      TextView bloodPressure = ViewBindings.findChildViewById(rootView, id);
      if (bloodPressure == null) {
        break missingId;
      }

      id = R.id.bloodSugar;
      TextView bloodSugar = ViewBindings.findChildViewById(rootView, id);
      if (bloodSugar == null) {
        break missingId;
      }

      id = R.id.cholesterol;
      TextView cholesterol = ViewBindings.findChildViewById(rootView, id);
      if (cholesterol == null) {
        break missingId;
      }

      id = R.id.drink;
      TextView drink = ViewBindings.findChildViewById(rootView, id);
      if (drink == null) {
        break missingId;
      }

      id = R.id.hd_zhibiao_layout;
      LinearLayout hdZhibiaoLayout = ViewBindings.findChildViewById(rootView, id);
      if (hdZhibiaoLayout == null) {
        break missingId;
      }

      id = R.id.hd_zhibiao_title;
      TextView hdZhibiaoTitle = ViewBindings.findChildViewById(rootView, id);
      if (hdZhibiaoTitle == null) {
        break missingId;
      }

      id = R.id.hipSize;
      TextView hipSize = ViewBindings.findChildViewById(rootView, id);
      if (hipSize == null) {
        break missingId;
      }

      id = R.id.otherData;
      TextView otherData = ViewBindings.findChildViewById(rootView, id);
      if (otherData == null) {
        break missingId;
      }

      id = R.id.otherabnormal;
      TextView otherabnormal = ViewBindings.findChildViewById(rootView, id);
      if (otherabnormal == null) {
        break missingId;
      }

      id = R.id.pb;
      TextView pb = ViewBindings.findChildViewById(rootView, id);
      if (pb == null) {
        break missingId;
      }

      id = R.id.piss;
      TextView piss = ViewBindings.findChildViewById(rootView, id);
      if (piss == null) {
        break missingId;
      }

      // The root is cast here, between the piss and triglycerides lookups. A root that is not a
      // LinearLayout throws ClassCastException at this point, before triglycerides and weist are
      // looked up, so a missing one of those two would not be reported.
      LinearLayout signsArea = (LinearLayout) rootView;

      id = R.id.triglycerides;
      TextView triglycerides = ViewBindings.findChildViewById(rootView, id);
      if (triglycerides == null) {
        break missingId;
      }

      id = R.id.weist;
      TextView weist = ViewBindings.findChildViewById(rootView, id);
      if (weist == null) {
        break missingId;
      }

      return new IncludeCustomerSignsAreaBinding((LinearLayout) rootView, addFood, bloodPressure,
          bloodSugar, cholesterol, drink, hdZhibiaoLayout, hdZhibiaoTitle, hipSize, otherData,
          otherabnormal, pb, piss, signsArea, triglycerides, weist);
    }
    // For a missing weist, id holds R.id.weist here, and the message ends with its resource name
    // in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
