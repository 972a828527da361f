/*
 * Binds activity_regist_add_phone_2: a LinearLayout root with a TextView, two Buttons and a
 * ClearEditText, each stored in a public final field. inflate creates the views. bind fetches
 * account, addPhone, getVcodeBtn and vCode in turn and throws a NullPointerException naming the
 * first one missing.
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

public final class ActivityRegistAddPhone2Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView account;

  @NonNull
  public final Button addPhone;

  @NonNull
  public final Button getVcodeBtn;

  @NonNull
  public final ClearEditText vCode;

  /**
   * Parameter order matches the lookup order in bind, which is the only caller.
   */
  private ActivityRegistAddPhone2Binding(@NonNull LinearLayout rootView, @NonNull TextView account,
      @NonNull Button addPhone, @NonNull Button getVcodeBtn, @NonNull ClearEditText vCode) {
    this.rootView = rootView;
    this.account = account;
    this.addPhone = addPhone;
    this.getVcodeBtn = getVcodeBtn;
    this.vCode = vCode;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRegistAddPhone2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRegistAddPhone2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false lets bind receive the inflated root itself. With true, the
    // inflater would return the parent instead, and the root cast in bind would not match.
    View root = inflater.inflate(R.layout.activity_regist_add_phone_2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRegistAddPhone2Binding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.account;
      TextView account = ViewBindings.findChildViewById(rootView, id);
      if (account == null) {
        break missingId;
      }

      id = R.id.addPhone;
      Button addPhone = ViewBindings.findChildViewById(rootView, id);
      if (addPhone == null) {
        break missingId;
      }

      id = R.id.getVcodeBtn;
      Button getVcodeBtn = ViewBindings.findChildViewById(rootView, id);
      if (getVcodeBtn == null) {
        break missingId;
      }

      id = R.id.vCode;
      ClearEditText vCode = ViewBindings.findChildViewById(rootView, id);
      if (vCode == null) {
        break missingId;
      }

      return new ActivityRegistAddPhone2Binding((LinearLayout) rootView, account, addPhone,
          getVcodeBtn, vCode);
    }
    // Example: if account and addPhone are found but getVcodeBtn is absent, the break leaves id at
    // getVcodeBtn's id. vCode is never looked up, and the message ends with id/getVcodeBtn.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
