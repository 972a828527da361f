/*
 * Binds activity_regist_3_step2, a LinearLayout root with a TextView, two Buttons and three
 * ClearEditText fields, to typed references. inflate builds the tree and hands the root to bind.
 * bind looks the views up in the order account, btnRegist, getVcodeBtn, pwd1, pwd2, vCode and
 * throws at the first absent one, so a returned binding has every field set.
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

public final class ActivityRegist3Step2Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The account id is typed per layout: a TextView here against a ClearEditText in
   * ActivityRegist3Step1Binding, so each binding only holds for its own layout.
   */
  @NonNull
  public final TextView account;

  @NonNull
  public final Button btnRegist;

  @NonNull
  public final Button getVcodeBtn;

  @NonNull
  public final ClearEditText pwd1;

  @NonNull
  public final ClearEditText pwd2;

  @NonNull
  public final ClearEditText vCode;

  private ActivityRegist3Step2Binding(@NonNull LinearLayout rootView, @NonNull TextView account,
      @NonNull Button btnRegist, @NonNull Button getVcodeBtn, @NonNull ClearEditText pwd1,
      @NonNull ClearEditText pwd2, @NonNull ClearEditText vCode) {
    this.rootView = rootView;
    this.account = account;
    this.btnRegist = btnRegist;
    this.getVcodeBtn = getVcodeBtn;
    this.pwd1 = pwd1;
    this.pwd2 = pwd2;
    this.vCode = vCode;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRegist3Step2Binding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent, so the root gets no layout params from a container
    // and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRegist3Step2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_regist_3_step2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRegist3Step2Binding bind(@NonNull View rootView) {
    // Holds the id most recently tried, which is the failing one once the block is left by break.
    int id;
    missingId: {
      id = R.id.account;
      TextView account = ViewBindings.findChildViewById(rootView, id);
      if (account == null) {
        break missingId;
      }

      id = R.id.btnRegist;
      Button btnRegist = ViewBindings.findChildViewById(rootView, id);
      if (btnRegist == null) {
        break missingId;
      }

      id = R.id.getVcodeBtn;
      Button getVcodeBtn = ViewBindings.findChildViewById(rootView, id);
      if (getVcodeBtn == null) {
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

      id = R.id.vCode;
      ClearEditText vCode = ViewBindings.findChildViewById(rootView, id);
      if (vCode == null) {
        break missingId;
      }

      return new ActivityRegist3Step2Binding((LinearLayout) rootView, account, btnRegist,
          getVcodeBtn, pwd1, pwd2, vCode);
    }
    // getResourceName turns the int id into a name of the form package:type/entry. For example,
    // the name ends in id/pwd2 when account, btnRegist, getVcodeBtn and pwd1 were found but pwd2
    // was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
