/*
 * Gives typed final fields for the submit button, time row, RulerView and three text views of the
 * activity_calibrate_blood_sugar layout. The inflate overloads build the tree and pass it to bind,
 * which looks up six required children in order. It constructs the binding only when all of them
 * are present; the first missing one is reported by resource name in a NullPointerException.
 * getRoot returns the LinearLayout root.
 */
package com.veltefen.xuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lsp.RulerView;
import com.veltefen.xuser.R;

public final class ActivityCalibrateBloodSugarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnSubmit;

  @NonNull
  public final LinearLayout llTime;

  @NonNull
  public final RulerView rulerView;

  @NonNull
  public final TextView sugarText6;

  @NonNull
  public final TextView sugarText7;

  @NonNull
  public final TextView tvSugarTime;

  /**
   * Private, so the only way in is bind, which has already checked every view for null.
   */
  private ActivityCalibrateBloodSugarBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnSubmit, @NonNull LinearLayout llTime, @NonNull RulerView rulerView,
      @NonNull TextView sugarText6, @NonNull TextView sugarText7, @NonNull TextView tvSugarTime) {
    this.rootView = rootView;
    this.btnSubmit = btnSubmit;
    this.llTime = llTime;
    this.rulerView = rulerView;
    this.sugarText6 = sugarText6;
    this.sugarText7 = sugarText7;
    this.tvSugarTime = tvSugarTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCalibrateBloodSugarBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached with no parent, so XML layout params on the root are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCalibrateBloodSugarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching; the addView below does it once and needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_calibrate_blood_sugar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCalibrateBloodSugarBinding bind(@NonNull View rootView) {
    int id;
    // Ids are checked in the order listed. For example, if rulerView is missing, btnSubmit and
    // ll_time have already been found, the break leaves id at rulerView, and sugar_text_6 onward
    // are not searched.
    missingId: {
      id = R.id.btnSubmit;
      Button btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.ll_time;
      LinearLayout llTime = ViewBindings.findChildViewById(rootView, id);
      if (llTime == null) {
        break missingId;
      }

      id = R.id.rulerView;
      RulerView rulerView = ViewBindings.findChildViewById(rootView, id);
      if (rulerView == null) {
        break missingId;
      }

      id = R.id.sugar_text_6;
      TextView sugarText6 = ViewBindings.findChildViewById(rootView, id);
      if (sugarText6 == null) {
        break missingId;
      }

      id = R.id.sugar_text_7;
      TextView sugarText7 = ViewBindings.findChildViewById(rootView, id);
      if (sugarText7 == null) {
        break missingId;
      }

      id = R.id.tv_sugar_time;
      TextView tvSugarTime = ViewBindings.findChildViewById(rootView, id);
      if (tvSugarTime == null) {
        break missingId;
      }

      return new ActivityCalibrateBloodSugarBinding((LinearLayout) rootView, btnSubmit, llTime,
          rulerView, sugarText6, sugarText7, tvSugarTime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
