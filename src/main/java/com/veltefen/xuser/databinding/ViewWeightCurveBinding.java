/*
 * Inflates the view_weight_curve layout and keeps typed references to its eighteen children. These
 * cover text fields such as age, bmi, height and weight, three scale labels textMax, textMid and
 * textMin, a detail SimpleButton, tip views and two LinearLayouts. The inflate overloads create
 * the root and pass it to bind. bind looks up every child in declaration order and calls the
 * private constructor only after all are found. The first missing one makes bind throw a
 * NullPointerException naming its resource, so callers never receive a partly filled binding.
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
import com.veltefen.xuser.widget.SimpleButton;

public final class ViewWeightCurveBinding implements ViewBinding {
  /**
   * The root is a LinearLayout; bind casts the view it receives to that type, so a different
   * layout root fails with ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView age;

  @NonNull
  public final TextView bmi;

  @NonNull
  public final TextView consume;

  @NonNull
  public final TextView date;

  /**
   * The lookup returns this as SimpleButton, so the view under R.id.detail must be that class or a
   * subclass.
   */
  @NonNull
  public final SimpleButton detail;

  @NonNull
  public final TextView height;

  @NonNull
  public final TextView intake;

  @NonNull
  public final LinearLayout linearLayout2;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView noDataTip;

  @NonNull
  public final TextView sex;

  @NonNull
  public final TextView textMax;

  @NonNull
  public final TextView textMid;

  @NonNull
  public final TextView textMin;

  @NonNull
  public final TextView textView11;

  /**
   * tip is a LinearLayout container and tipText is a separate TextView; bind looks each up by its
   * own id.
   */
  @NonNull
  public final LinearLayout tip;

  @NonNull
  public final TextView tipText;

  @NonNull
  public final TextView weight;

  private ViewWeightCurveBinding(@NonNull LinearLayout rootView, @NonNull TextView age,
      @NonNull TextView bmi, @NonNull TextView consume, @NonNull TextView date,
      @NonNull SimpleButton detail, @NonNull TextView height, @NonNull TextView intake,
      @NonNull LinearLayout linearLayout2, @NonNull TextView name, @NonNull TextView noDataTip,
      @NonNull TextView sex, @NonNull TextView textMax, @NonNull TextView textMid,
      @NonNull TextView textMin, @NonNull TextView textView11, @NonNull LinearLayout tip,
      @NonNull TextView tipText, @NonNull TextView weight) {
    this.rootView = rootView;
    this.age = age;
    this.bmi = bmi;
    this.consume = consume;
    this.date = date;
    this.detail = detail;
    this.height = height;
    this.intake = intake;
    this.linearLayout2 = linearLayout2;
    this.name = name;
    this.noDataTip = noDataTip;
    this.sex = sex;
    this.textMax = textMax;
    this.textMid = textMid;
    this.textMin = textMin;
    this.textView11 = textView11;
    this.tip = tip;
    this.tipText = tipText;
    this.weight = weight;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewWeightCurveBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the root gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewWeightCurveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false means the parent only provides layout params at this point. When
    // attachToParent is true, addView below adds the root and needs a non-null parent.
    View root = inflater.inflate(R.layout.view_weight_curve, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewWeightCurveBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any lookup jump straight to the throw. id is assigned before each
    // lookup, so it then identifies the failed child. With eighteen lookups in order, a missing
    // sex view means age through noDataTip were found and id equals R.id.sex.
    missingId: {
      id = R.id.age;
      TextView age = ViewBindings.findChildViewById(rootView, id);
      if (age == null) {
        break missingId;
      }

      id = R.id.bmi;
      TextView bmi = ViewBindings.findChildViewById(rootView, id);
      if (bmi == null) {
        break missingId;
      }

      id = R.id.consume;
      TextView consume = ViewBindings.findChildViewById(rootView, id);
      if (consume == null) {
        break missingId;
      }

      id = R.id.date;
      TextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      // The generic findChildViewById infers SimpleButton from the declared local type.
      id = R.id.detail;
      SimpleButton detail = ViewBindings.findChildViewById(rootView, id);
      if (detail == null) {
        break missingId;
      }

      id = R.id.height;
      TextView height = ViewBindings.findChildViewById(rootView, id);
      if (height == null) {
        break missingId;
      }

      id = R.id.intake;
      TextView intake = ViewBindings.findChildViewById(rootView, id);
      if (intake == null) {
        break missingId;
      }

      id = R.id.linearLayout2;
      LinearLayout linearLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout2 == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.noDataTip;
      TextView noDataTip = ViewBindings.findChildViewById(rootView, id);
      if (noDataTip == null) {
        break missingId;
      }

      id = R.id.sex;
      TextView sex = ViewBindings.findChildViewById(rootView, id);
      if (sex == null) {
        break missingId;
      }

      id = R.id.textMax;
      TextView textMax = ViewBindings.findChildViewById(rootView, id);
      if (textMax == null) {
        break missingId;
      }

      id = R.id.textMid;
      TextView textMid = ViewBindings.findChildViewById(rootView, id);
      if (textMid == null) {
        break missingId;
      }

      id = R.id.textMin;
      TextView textMin = ViewBindings.findChildViewById(rootView, id);
      if (textMin == null) {
        break missingId;
      }

      id = R.id.textView11;
      TextView textView11 = ViewBindings.findChildViewById(rootView, id);
      if (textView11 == null) {
        break missingId;
      }

      id = R.id.tip;
      LinearLayout tip = ViewBindings.findChildViewById(rootView, id);
      if (tip == null) {
        break missingId;
      }

      id = R.id.tipText;
      TextView tipText = ViewBindings.findChildViewById(rootView, id);
      if (tipText == null) {
        break missingId;
      }

      id = R.id.weight;
      TextView weight = ViewBindings.findChildViewById(rootView, id);
      if (weight == null) {
        break missingId;
      }

      // Reached only when all eighteen lookups returned non-null, so every constructor argument is
      // set.
      return new ViewWeightCurveBinding((LinearLayout) rootView, age, bmi, consume, date, detail,
          height, intake, linearLayout2, name, noDataTip, sex, textMax, textMid, textMin, textView11,
          tip, tipText, weight);
    }
    // Only a break reaches here. getResourceName maps the numeric id to its resource name, so the
    // message names the view that was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
