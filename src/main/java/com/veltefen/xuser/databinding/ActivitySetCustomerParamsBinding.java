/*
 * Binds the customer-parameters layout: a LinearLayout root holding three EditTexts, three
 * CheckBoxes, four weight-phase LinearLayouts and a divider view. inflate builds the tree and
 * hands it to bind. bind resolves eleven ids in order and throws NullPointerException with the
 * name of the first one not found, so no field of a returned binding is null. The constructor is
 * private and used only by bind.
 */
package com.veltefen.xuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltefen.xuser.R;

public final class ActivitySetCustomerParamsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The three EditText fields and the three CheckBox fields are separate views; this class sets up
   * no link between a checkbox and any text field.
   */
  @NonNull
  public final EditText customerParamsDownWeight;

  @NonNull
  public final EditText customerParamsGoalWeight;

  @NonNull
  public final EditText customerParamsUpWeight;

  @NonNull
  public final CheckBox downWeightChk;

  @NonNull
  public final CheckBox goalWeightChk;

  /**
   * Typed as a plain View, so the lookup accepts whatever class the layout declares under
   * stageDivider1.
   */
  @NonNull
  public final View stageDivider1;

  @NonNull
  public final CheckBox upWeightChk;

  /**
   * Only the containers for weight_phase_1 to weight_phase_4 are bound here. Any child without its
   * own field in this class has to be found from these views.
   */
  @NonNull
  public final LinearLayout weightPhase1;

  @NonNull
  public final LinearLayout weightPhase2;

  @NonNull
  public final LinearLayout weightPhase3;

  @NonNull
  public final LinearLayout weightPhase4;

  private ActivitySetCustomerParamsBinding(@NonNull LinearLayout rootView,
      @NonNull EditText customerParamsDownWeight, @NonNull EditText customerParamsGoalWeight,
      @NonNull EditText customerParamsUpWeight, @NonNull CheckBox downWeightChk,
      @NonNull CheckBox goalWeightChk, @NonNull View stageDivider1, @NonNull CheckBox upWeightChk,
      @NonNull LinearLayout weightPhase1, @NonNull LinearLayout weightPhase2,
      @NonNull LinearLayout weightPhase3, @NonNull LinearLayout weightPhase4) {
    this.rootView = rootView;
    this.customerParamsDownWeight = customerParamsDownWeight;
    this.customerParamsGoalWeight = customerParamsGoalWeight;
    this.customerParamsUpWeight = customerParamsUpWeight;
    this.downWeightChk = downWeightChk;
    this.goalWeightChk = goalWeightChk;
    this.stageDivider1 = stageDivider1;
    this.upWeightChk = upWeightChk;
    this.weightPhase1 = weightPhase1;
    this.weightPhase2 = weightPhase2;
    this.weightPhase3 = weightPhase3;
    this.weightPhase4 = weightPhase4;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySetCustomerParamsBinding inflate(@NonNull LayoutInflater inflater) {
    // Parentless inflation: the root gets no container layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySetCustomerParamsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params during inflation. Attaching is left to addView, which
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_set_customer_params, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySetCustomerParamsBinding bind(@NonNull View rootView) {
    // id always holds the last looked-up view, so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.customer_params_down_weight;
      // The generic lookup is cast on assignment, so if this id belongs to a view that is not an
      // EditText, a ClassCastException is thrown instead of reaching the break.
      EditText customerParamsDownWeight = ViewBindings.findChildViewById(rootView, id);
      if (customerParamsDownWeight == null) {
        break missingId;
      }

      id = R.id.customer_params_goal_weight;
      EditText customerParamsGoalWeight = ViewBindings.findChildViewById(rootView, id);
      if (customerParamsGoalWeight == null) {
        break missingId;
      }

      id = R.id.customer_params_up_weight;
      EditText customerParamsUpWeight = ViewBindings.findChildViewById(rootView, id);
      if (customerParamsUpWeight == null) {
        break missingId;
      }

      // The checkbox ids are camelCase and the text-field ids are snake_case. Each R.id name here
      // must match the layout exactly, because an id missing from the resources means the R field
      // does not exist and this line fails to compile.
      id = R.id.downWeightChk;
      CheckBox downWeightChk = ViewBindings.findChildViewById(rootView, id);
      if (downWeightChk == null) {
        break missingId;
      }

      id = R.id.goalWeightChk;
      CheckBox goalWeightChk = ViewBindings.findChildViewById(rootView, id);
      if (goalWeightChk == null) {
        break missingId;
      }

      id = R.id.stageDivider1;
      View stageDivider1 = ViewBindings.findChildViewById(rootView, id);
      if (stageDivider1 == null) {
        break missingId;
      }

      id = R.id.upWeightChk;
      CheckBox upWeightChk = ViewBindings.findChildViewById(rootView, id);
      if (upWeightChk == null) {
        break missingId;
      }

      id = R.id.weight_phase_1;
      LinearLayout weightPhase1 = ViewBindings.findChildViewById(rootView, id);
      if (weightPhase1 == null) {
        break missingId;
      }

      id = R.id.weight_phase_2;
      LinearLayout weightPhase2 = ViewBindings.findChildViewById(rootView, id);
      if (weightPhase2 == null) {
        break missingId;
      }

      id = R.id.weight_phase_3;
      LinearLayout weightPhase3 = ViewBindings.findChildViewById(rootView, id);
      if (weightPhase3 == null) {
        break missingId;
      }

      id = R.id.weight_phase_4;
      LinearLayout weightPhase4 = ViewBindings.findChildViewById(rootView, id);
      if (weightPhase4 == null) {
        break missingId;
      }

      // Arguments follow the constructor's order. Three EditTexts, three CheckBoxes and four
      // LinearLayouts share types, so swapping two would compile but store them in the wrong
      // fields.
      return new ActivitySetCustomerParamsBinding((LinearLayout) rootView,
          customerParamsDownWeight, customerParamsGoalWeight, customerParamsUpWeight, downWeightChk,
          goalWeightChk, stageDivider1, upWeightChk, weightPhase1, weightPhase2, weightPhase3,
          weightPhase4);
    }
    // id still holds the lookup that failed; for example, a missing weight_phase_4 is reported
    // with a name ending in ":id/weight_phase_4".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
