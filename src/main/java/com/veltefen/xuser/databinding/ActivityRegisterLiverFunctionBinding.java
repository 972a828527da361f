/*
 * Binds the liver function screen's layout to a submit button and six text views held in typed
 * final fields. The inflate overloads inflate the layout and then call bind. bind checks the seven
 * ids in order and calls the private constructor only when every one is found. A missing id stops
 * the checks and is reported by name in a NullPointerException, so a returned object never has a
 * null field.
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

public final class ActivityRegisterLiverFunctionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnSubmit;

  @NonNull
  public final TextView liverFunction1;

  @NonNull
  public final TextView liverFunction2;

  @NonNull
  public final TextView liverFunction3;

  @NonNull
  public final TextView liverFunction4;

  @NonNull
  public final TextView liverFunction5;

  @NonNull
  public final TextView liverFunction6;

  /**
   * liverFunction1 to liverFunction6 all have type TextView, so the compiler cannot catch two
   * swapped arguments; keep this order in step with the call in bind.
   */
  private ActivityRegisterLiverFunctionBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnSubmit, @NonNull TextView liverFunction1, @NonNull TextView liverFunction2,
      @NonNull TextView liverFunction3, @NonNull TextView liverFunction4,
      @NonNull TextView liverFunction5, @NonNull TextView liverFunction6) {
    this.rootView = rootView;
    this.btnSubmit = btnSubmit;
    this.liverFunction1 = liverFunction1;
    this.liverFunction2 = liverFunction2;
    this.liverFunction3 = liverFunction3;
    this.liverFunction4 = liverFunction4;
    this.liverFunction5 = liverFunction5;
    this.liverFunction6 = liverFunction6;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRegisterLiverFunctionBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRegisterLiverFunctionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only for layout params and attach is forced to false; the root is added
    // with addView below when requested, which throws NullPointerException if parent is null.
    View root = inflater.inflate(R.layout.activity_register_liver_function, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRegisterLiverFunctionBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is overwritten before each lookup, so the exception names the first view not found; with
    // liver_function_1 and liver_function_2 present but liver_function_3 and liver_function_5
    // missing, liver_function_3 is reported.
    missingId: {
      id = R.id.btnSubmit;
      Button btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.liver_function_1;
      TextView liverFunction1 = ViewBindings.findChildViewById(rootView, id);
      if (liverFunction1 == null) {
        break missingId;
      }

      id = R.id.liver_function_2;
      TextView liverFunction2 = ViewBindings.findChildViewById(rootView, id);
      if (liverFunction2 == null) {
        break missingId;
      }

      id = R.id.liver_function_3;
      TextView liverFunction3 = ViewBindings.findChildViewById(rootView, id);
      if (liverFunction3 == null) {
        break missingId;
      }

      id = R.id.liver_function_4;
      TextView liverFunction4 = ViewBindings.findChildViewById(rootView, id);
      if (liverFunction4 == null) {
        break missingId;
      }

      id = R.id.liver_function_5;
      TextView liverFunction5 = ViewBindings.findChildViewById(rootView, id);
      if (liverFunction5 == null) {
        break missingId;
      }

      id = R.id.liver_function_6;
      TextView liverFunction6 = ViewBindings.findChildViewById(rootView, id);
      if (liverFunction6 == null) {
        break missingId;
      }

      // The cast needs the root itself to be a LinearLayout; any other root type throws
      // ClassCastException.
      return new ActivityRegisterLiverFunctionBinding((LinearLayout) rootView, btnSubmit,
          liverFunction1, liverFunction2, liverFunction3, liverFunction4, liverFunction5,
          liverFunction6);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
