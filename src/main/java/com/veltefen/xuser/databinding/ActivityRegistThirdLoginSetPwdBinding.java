/*
 * Holds the submit button, two ClearEditText fields and a TextView from the
 * activity_regist_third_login_set_pwd layout as typed fields. Callers get an instance only through
 * inflate or bind; bind resolves the four views by ID and throws if any is missing, so an instance
 * never carries a null reference.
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
import com.daltenex.widgets.ClearEditText;

public final class ActivityRegistThirdLoginSetPwdBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnSubmit;

  @NonNull
  public final ClearEditText pwd1;

  @NonNull
  public final ClearEditText pwd2;

  @NonNull
  public final TextView userID;

  /**
   * Only bind calls this, passing views it has already checked for null.
   */
  private ActivityRegistThirdLoginSetPwdBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnSubmit, @NonNull ClearEditText pwd1, @NonNull ClearEditText pwd2,
      @NonNull TextView userID) {
    this.rootView = rootView;
    this.btnSubmit = btnSubmit;
    this.pwd1 = pwd1;
    this.pwd2 = pwd2;
    this.userID = userID;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRegistThirdLoginSetPwdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRegistThirdLoginSetPwdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_regist_third_login_set_pwd, parent, false);
    // parent is dereferenced only when attachToParent is true, so a null parent is acceptable with
    // false.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRegistThirdLoginSetPwdBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run btnSubmit, pwd1, pwd2, userID; the first that returns null ends the block and
    // the throw below reports that ID, e.g. a layout lacking pwd2 and userID yields a message
    // naming pwd2.
    missingId: {
      id = R.id.btnSubmit;
      Button btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.pwd1;
      ClearEditText pwd1 = ViewBindings.findChildViewById(rootView, id);
      if (pwd1 == null) {
        break missingId;
      }

      id = R.id.pwd2;
      ClearEditText pwd2 = ViewBindings.findChildViewById(rootView, id);
      if (pwd2 == null) {
        break missingId;
      }

      id = R.id.userID;
      TextView userID = ViewBindings.findChildViewById(rootView, id);
      if (userID == null) {
        break missingId;
      }

      // ClassCastException here if the root passed to bind is not a LinearLayout.
      return new ActivityRegistThirdLoginSetPwdBinding((LinearLayout) rootView, btnSubmit, pwd1,
          pwd2, userID);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
