/*
 * Binds the activity_modify_pwd layout: a LinearLayout root holding a Button and three EditText
 * fields with IDs oldPwd, newPwd and newPwd2. inflate produces the root and delegates to bind.
 * bind requires all four children and otherwise throws NullPointerException naming the first one
 * not found. The class only holds the widgets and never reads their text.
 */
package com.veltefen.xuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltefen.xuser.R;

public final class ActivityModifyPwdBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnLogin;

  @NonNull
  public final EditText newPwd;

  @NonNull
  public final EditText newPwd2;

  @NonNull
  public final EditText oldPwd;

  private ActivityModifyPwdBinding(@NonNull LinearLayout rootView, @NonNull Button btnLogin,
      @NonNull EditText newPwd, @NonNull EditText newPwd2, @NonNull EditText oldPwd) {
    this.rootView = rootView;
    this.btnLogin = btnLogin;
    this.newPwd = newPwd;
    this.newPwd2 = newPwd2;
    this.oldPwd = oldPwd;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityModifyPwdBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut with no parent, so the root's layout params are resolved without a container and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityModifyPwdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_modify_pwd, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityModifyPwdBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out of the block and is reported by its ID.
    int id;
    // Lookup order is btnLogin, newPwd, newPwd2, oldPwd; if both newPwd2 and oldPwd were absent,
    // only newPwd2 would be reported.
    missingId: {
      id = R.id.btnLogin;
      Button btnLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnLogin == null) {
        break missingId;
      }

      id = R.id.newPwd;
      EditText newPwd = ViewBindings.findChildViewById(rootView, id);
      if (newPwd == null) {
        break missingId;
      }

      id = R.id.newPwd2;
      EditText newPwd2 = ViewBindings.findChildViewById(rootView, id);
      if (newPwd2 == null) {
        break missingId;
      }

      id = R.id.oldPwd;
      EditText oldPwd = ViewBindings.findChildViewById(rootView, id);
      if (oldPwd == null) {
        break missingId;
      }

      // Arguments are positional and three share the type EditText, so swapping newPwd and newPwd2
      // here would still compile yet bind the wrong fields.
      return new ActivityModifyPwdBinding((LinearLayout) rootView, btnLogin, newPwd, newPwd2,
          oldPwd);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
