/*
 * Binds the remove phone layout to an account label, two buttons and a ClearEditText input. The
 * inflate overloads inflate the layout and call bind. bind looks up the four ids in order and
 * builds the object only when each is found; otherwise it throws a NullPointerException naming the
 * first missing one. All fields are final and set once in the private constructor.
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

public final class ActivityRemovePhoneBinding implements ViewBinding {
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
   * addPhone and getVcodeBtn are both Buttons, so swapping them still compiles; keep the order
   * matching the call in bind.
   */
  private ActivityRemovePhoneBinding(@NonNull LinearLayout rootView, @NonNull TextView account,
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
  public static ActivityRemovePhoneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The root is inflated unattached and added with addView only when attachToParent is true, which
   * requires a non-null parent.
   */
  @NonNull
  public static ActivityRemovePhoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_remove_phone, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRemovePhoneBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The order account, addPhone, getVcodeBtn, vCode decides the reported id: if getVcodeBtn and
    // vCode are both missing, getVcodeBtn is named.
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
      // A view with id vCode that is not a ClearEditText makes this assignment throw
      // ClassCastException.
      ClearEditText vCode = ViewBindings.findChildViewById(rootView, id);
      if (vCode == null) {
        break missingId;
      }

      return new ActivityRemovePhoneBinding((LinearLayout) rootView, account, addPhone, getVcodeBtn,
          vCode);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
