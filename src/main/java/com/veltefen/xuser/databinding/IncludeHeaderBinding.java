/*
 * Gives typed access to the views of the include_header layout, so callers use fields instead of
 * repeated lookups. Both inflate overloads inflate the layout and pass its root to bind. bind can
 * also be called directly on a header that is already in a view tree. It finds twelve required
 * children under the root, takes the root itself as a RelativeLayout, and only then calls the
 * private constructor. As a result, an instance exists only when every view was found, and getRoot
 * and the header field return the same object.
 */
package com.veltefen.xuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltefen.xuser.R;

public final class IncludeHeaderBinding implements ViewBinding {
  /**
   * Kept private so callers reach it through getRoot. It is the same RelativeLayout as the public
   * header field.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView btnContacts;

  @NonNull
  public final TextView closeTxt;

  @NonNull
  public final ImageView customerLogo;

  @NonNull
  public final RelativeLayout header;

  @NonNull
  public final TextView headerTitle;

  @NonNull
  public final ImageButton leftBtn;

  @NonNull
  public final FrameLayout leftFram;

  @NonNull
  public final Button leftTxtBtn;

  @NonNull
  public final TextView newMsgCnt;

  @NonNull
  public final ImageView rightBtn;

  @NonNull
  public final ImageView rightBtn2;

  @NonNull
  public final Button rightTxtBtn;

  @NonNull
  public final ProgressBar titleProgressBar;

  /**
   * Private, so the only way to get an instance is through bind after all lookups succeed; every
   * field is therefore non-null.
   */
  private IncludeHeaderBinding(@NonNull RelativeLayout rootView, @NonNull ImageView btnContacts,
      @NonNull TextView closeTxt, @NonNull ImageView customerLogo,
      @NonNull RelativeLayout header, @NonNull TextView headerTitle,
      @NonNull ImageButton leftBtn, @NonNull FrameLayout leftFram, @NonNull Button leftTxtBtn,
      @NonNull TextView newMsgCnt, @NonNull ImageView rightBtn, @NonNull ImageView rightBtn2,
      @NonNull Button rightTxtBtn, @NonNull ProgressBar titleProgressBar) {
    this.rootView = rootView;
    this.btnContacts = btnContacts;
    this.closeTxt = closeTxt;
    this.customerLogo = customerLogo;
    this.header = header;
    this.headerTitle = headerTitle;
    this.leftBtn = leftBtn;
    this.leftFram = leftFram;
    this.leftTxtBtn = leftTxtBtn;
    this.newMsgCnt = newMsgCnt;
    this.rightBtn = rightBtn;
    this.rightBtn2 = rightBtn2;
    this.rightTxtBtn = rightTxtBtn;
    this.titleProgressBar = titleProgressBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a container and is
    // attached nowhere until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false so the parent only supplies layout params and the add happens in the
    // next step. With attachToParent true, parent must be non-null or addView fails.
    View root = inflater.inflate(R.layout.include_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeHeaderBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // A null lookup breaks out of this labeled block, skips the return and reaches the throw. id
    // still holds the failed ID, so the first missing view in lookup order is the one reported.
    missingId: {
      id = R.id.btn_contacts;
      ImageView btnContacts = ViewBindings.findChildViewById(rootView, id);
      if (btnContacts == null) {
        break missingId;
      }

      id = R.id.closeTxt;
      TextView closeTxt = ViewBindings.findChildViewById(rootView, id);
      if (closeTxt == null) {
        break missingId;
      }

      id = R.id.customer_logo;
      ImageView customerLogo = ViewBindings.findChildViewById(rootView, id);
      if (customerLogo == null) {
        break missingId;
      }

      // findChildViewById searches only below rootView, so the root's own view comes from this
      // cast. A root that is not a RelativeLayout throws ClassCastException here rather than a
      // missing-view error.
      RelativeLayout header = (RelativeLayout) rootView;

      id = R.id.headerTitle;
      TextView headerTitle = ViewBindings.findChildViewById(rootView, id);
      if (headerTitle == null) {
        break missingId;
      }

      id = R.id.leftBtn;
      ImageButton leftBtn = ViewBindings.findChildViewById(rootView, id);
      if (leftBtn == null) {
        break missingId;
      }

      id = R.id.leftFram;
      FrameLayout leftFram = ViewBindings.findChildViewById(rootView, id);
      if (leftFram == null) {
        break missingId;
      }

      id = R.id.leftTxtBtn;
      Button leftTxtBtn = ViewBindings.findChildViewById(rootView, id);
      if (leftTxtBtn == null) {
        break missingId;
      }

      id = R.id.newMsgCnt;
      TextView newMsgCnt = ViewBindings.findChildViewById(rootView, id);
      if (newMsgCnt == null) {
        break missingId;
      }

      id = R.id.rightBtn;
      ImageView rightBtn = ViewBindings.findChildViewById(rootView, id);
      if (rightBtn == null) {
        break missingId;
      }

      id = R.id.rightBtn2;
      ImageView rightBtn2 = ViewBindings.findChildViewById(rootView, id);
      if (rightBtn2 == null) {
        break missingId;
      }

      id = R.id.rightTxtBtn;
      Button rightTxtBtn = ViewBindings.findChildViewById(rootView, id);
      if (rightTxtBtn == null) {
        break missingId;
      }

      id = R.id.titleProgressBar;
      ProgressBar titleProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (titleProgressBar == null) {
        break missingId;
      }

      return new IncludeHeaderBinding((RelativeLayout) rootView, btnContacts, closeTxt,
          customerLogo, header, headerTitle, leftBtn, leftFram, leftTxtBtn, newMsgCnt, rightBtn,
          rightBtn2, rightTxtBtn, titleProgressBar);
    }
    // Turns the int ID into its resource name in package:type/entry form. For example, if the
    // closeTxt lookup returned null, the message ends with the package followed by :id/closeTxt.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
