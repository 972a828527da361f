/*
 * Binds activity_regist_add_phone_1, whose LinearLayout root must hold a Button under addPhone, a
 * TextView under hintTxt and a ClearEditText under phoneNum. inflate produces the tree, and bind
 * gathers the three views, returning a holder only when all are present.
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

public final class ActivityRegistAddPhone1Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The id addPhone is also used in ActivityRegistAddPhone2Binding; each binding searches only its
   * own root, so the two views do not conflict.
   */
  @NonNull
  public final Button addPhone;

  @NonNull
  public final TextView hintTxt;

  @NonNull
  public final ClearEditText phoneNum;

  private ActivityRegistAddPhone1Binding(@NonNull LinearLayout rootView, @NonNull Button addPhone,
      @NonNull TextView hintTxt, @NonNull ClearEditText phoneNum) {
    this.rootView = rootView;
    this.addPhone = addPhone;
    this.hintTxt = hintTxt;
    this.phoneNum = phoneNum;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRegistAddPhone1Binding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and false; a true flag with a null parent would fail at
    // parent.addView.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRegistAddPhone1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_regist_add_phone_1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRegistAddPhone1Binding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.addPhone;
      // findChildViewById searches the root's descendants, not the root itself, so the id must sit
      // on a child view.
      Button addPhone = ViewBindings.findChildViewById(rootView, id);
      if (addPhone == null) {
        break missingId;
      }

      id = R.id.hintTxt;
      TextView hintTxt = ViewBindings.findChildViewById(rootView, id);
      if (hintTxt == null) {
        break missingId;
      }

      id = R.id.phoneNum;
      ClearEditText phoneNum = ViewBindings.findChildViewById(rootView, id);
      if (phoneNum == null) {
        break missingId;
      }

      return new ActivityRegistAddPhone1Binding((LinearLayout) rootView, addPhone, hintTxt,
          phoneNum);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
