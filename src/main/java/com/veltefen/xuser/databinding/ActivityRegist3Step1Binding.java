/*
 * Binds activity_regist_3_step1: a RelativeLayout root holding a ClearEditText, a Button and an
 * ImageButton, each required. inflate creates the views and passes the root to bind. bind checks
 * account, nextBtn and weixin_login in that order and throws on the first one missing.
 */
package com.veltefen.xuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltefen.xuser.R;
import com.daltenex.widgets.ClearEditText;

public final class ActivityRegist3Step1Binding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The view under the account id must be a ClearEditText; the generic lookup casts on assignment,
   * so a view of another type fails with ClassCastException.
   */
  @NonNull
  public final ClearEditText account;

  @NonNull
  public final Button nextBtn;

  @NonNull
  public final ImageButton weixinLogin;

  private ActivityRegist3Step1Binding(@NonNull RelativeLayout rootView,
      @NonNull ClearEditText account, @NonNull Button nextBtn, @NonNull ImageButton weixinLogin) {
    this.rootView = rootView;
    this.account = account;
    this.nextBtn = nextBtn;
    this.weixinLogin = weixinLogin;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRegist3Step1Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRegist3Step1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach flag is always false for the inflater itself. When attachToParent is true, the
    // root is added with parent.addView, so parent must then be non-null.
    View root = inflater.inflate(R.layout.activity_regist_3_step1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRegist3Step1Binding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.account;
      ClearEditText account = ViewBindings.findChildViewById(rootView, id);
      if (account == null) {
        break missingId;
      }

      id = R.id.nextBtn;
      Button nextBtn = ViewBindings.findChildViewById(rootView, id);
      if (nextBtn == null) {
        break missingId;
      }

      id = R.id.weixin_login;
      ImageButton weixinLogin = ViewBindings.findChildViewById(rootView, id);
      if (weixinLogin == null) {
        break missingId;
      }

      // Reached only when all three lookups returned non-null views.
      return new ActivityRegist3Step1Binding((RelativeLayout) rootView, account, nextBtn,
          weixinLogin);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
