/*
 * Binds the blood sugar entry screen's layout to typed fields, so screen code can reach its submit
 * button and fourteen text views without repeated lookups. Callers either use one of the inflate
 * overloads, which inflate the layout and then call bind, or pass an existing root view straight
 * to bind. bind looks up all fifteen required ids in a fixed order and calls the private
 * constructor only when every one is found, so a returned object never holds a null field. The
 * first absent id ends the lookups and is reported by name in a NullPointerException.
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

import com.veltefen.xuser.R;

public final class ActivityRegisterBloodSugarBinding implements ViewBinding {
  /**
   * Root of the layout as passed to bind; bind casts it to LinearLayout, so a root of any other
   * type makes bind throw ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnSubmit;

  /**
   * Declared as TextView, so callers get only TextView methods on this view without a cast, and
   * bind throws ClassCastException if the view with this id is not a TextView.
   */
  @NonNull
  public final TextView editBloodSugar;

  /**
   * The thirteen sugarText fields are numbered 1 to 13, and each one is filled from the matching
   * sugar_text_N id.
   */
  @NonNull
  public final TextView sugarText1;

  @NonNull
  public final TextView sugarText10;

  @NonNull
  public final TextView sugarText11;

  @NonNull
  public final TextView sugarText12;

  @NonNull
  public final TextView sugarText13;

  @NonNull
  public final TextView sugarText2;

  @NonNull
  public final TextView sugarText3;

  @NonNull
  public final TextView sugarText4;

  @NonNull
  public final TextView sugarText5;

  @NonNull
  public final TextView sugarText6;

  @NonNull
  public final TextView sugarText7;

  @NonNull
  public final TextView sugarText8;

  @NonNull
  public final TextView sugarText9;

  /**
   * Arguments are positional and fourteen of them share the TextView type, so swapping two still
   * compiles but binds the wrong views; this order (1, then 10 to 13, then 2 to 9) must match the
   * call in bind.
   */
  private ActivityRegisterBloodSugarBinding(@NonNull LinearLayout rootView, @NonNull Button btnSubmit,
      @NonNull TextView editBloodSugar, @NonNull TextView sugarText1, @NonNull TextView sugarText10,
      @NonNull TextView sugarText11, @NonNull TextView sugarText12, @NonNull TextView sugarText13,
      @NonNull TextView sugarText2, @NonNull TextView sugarText3, @NonNull TextView sugarText4,
      @NonNull TextView sugarText5, @NonNull TextView sugarText6, @NonNull TextView sugarText7,
      @NonNull TextView sugarText8, @NonNull TextView sugarText9) {
    this.rootView = rootView;
    this.btnSubmit = btnSubmit;
    this.editBloodSugar = editBloodSugar;
    this.sugarText1 = sugarText1;
    this.sugarText10 = sugarText10;
    this.sugarText11 = sugarText11;
    this.sugarText12 = sugarText12;
    this.sugarText13 = sugarText13;
    this.sugarText2 = sugarText2;
    this.sugarText3 = sugarText3;
    this.sugarText4 = sugarText4;
    this.sugarText5 = sugarText5;
    this.sugarText6 = sugarText6;
    this.sugarText7 = sugarText7;
    this.sugarText8 = sugarText8;
    this.sugarText9 = sugarText9;
  }

  /**
   * Returns the same root that was passed to bind; every bound view sits below it.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Same as the three-argument form with a null parent and no attaching, so no container supplies
   * layout params for the root.
   */
  @NonNull
  public static ActivityRegisterBloodSugarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is handed to the inflater only for layout params, with attach forced to false;
   * attaching, when asked, is done afterwards with addView, so attachToParent true needs a
   * non-null parent or addView throws NullPointerException.
   */
  @NonNull
  public static ActivityRegisterBloodSugarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_register_blood_sugar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRegisterBloodSugarBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores the id before looking it up, so after a break id holds the first absent
    // view; if sugar_text_2 and sugar_text_10 are both missing, sugar_text_10 is checked first and
    // is the one reported.
    missingId: {
      id = R.id.btnSubmit;
      // The result of findChildViewById is cast on assignment, so a view of another class with
      // this id throws ClassCastException here instead of reaching the null check.
      Button btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.edit_blood_sugar;
      TextView editBloodSugar = ViewBindings.findChildViewById(rootView, id);
      if (editBloodSugar == null) {
        break missingId;
      }

      id = R.id.sugar_text_1;
      TextView sugarText1 = ViewBindings.findChildViewById(rootView, id);
      if (sugarText1 == null) {
        break missingId;
      }

      id = R.id.sugar_text_10;
      TextView sugarText10 = ViewBindings.findChildViewById(rootView, id);
      if (sugarText10 == null) {
        break missingId;
      }

      id = R.id.sugar_text_11;
      TextView sugarText11 = ViewBindings.findChildViewById(rootView, id);
      if (sugarText11 == null) {
        break missingId;
      }

      id = R.id.sugar_text_12;
      TextView sugarText12 = ViewBindings.findChildViewById(rootView, id);
      if (sugarText12 == null) {
        break missingId;
      }

      id = R.id.sugar_text_13;
      TextView sugarText13 = ViewBindings.findChildViewById(rootView, id);
      if (sugarText13 == null) {
        break missingId;
      }

      id = R.id.sugar_text_2;
      TextView sugarText2 = ViewBindings.findChildViewById(rootView, id);
      if (sugarText2 == null) {
        break missingId;
      }

      id = R.id.sugar_text_3;
      TextView sugarText3 = ViewBindings.findChildViewById(rootView, id);
      if (sugarText3 == null) {
        break missingId;
      }

      id = R.id.sugar_text_4;
      TextView sugarText4 = ViewBindings.findChildViewById(rootView, id);
      if (sugarText4 == null) {
        break missingId;
      }

      id = R.id.sugar_text_5;
      TextView sugarText5 = ViewBindings.findChildViewById(rootView, id);
      if (sugarText5 == null) {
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

      id = R.id.sugar_text_8;
      TextView sugarText8 = ViewBindings.findChildViewById(rootView, id);
      if (sugarText8 == null) {
        break missingId;
      }

      id = R.id.sugar_text_9;
      TextView sugarText9 = ViewBindings.findChildViewById(rootView, id);
      if (sugarText9 == null) {
        break missingId;
      }

      // Reached only after all fifteen lookups succeeded; the cast also requires the root itself
      // to be a LinearLayout.
      return new ActivityRegisterBloodSugarBinding((LinearLayout) rootView, btnSubmit,
          editBloodSugar, sugarText1, sugarText10, sugarText11, sugarText12, sugarText13, sugarText2,
          sugarText3, sugarText4, sugarText5, sugarText6, sugarText7, sugarText8, sugarText9);
    }
    // getResourceName turns the numeric id into its full package:type/entry name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
