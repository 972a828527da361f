/*
 * Holds typed references to the views of the login layout, so callers reach them as fields instead
 * of looking each one up by id. Either inflate method builds the view tree from
 * R.layout.activity_login and passes its root to bind. bind finds every required child by id and
 * hands all of them, with the root, to the private constructor. A binding exists only once all
 * fourteen child views were found; otherwise bind throws, naming the first absent id. The root is
 * returned by getRoot and must be a LinearLayout.
 */
package com.veltefen.xuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltefen.xuser.R;
import com.daltenex.widgets.ClearEditText;

public final class ActivityLoginBinding implements ViewBinding {
  /**
   * This is the root view itself, exposed only through getRoot; the public fields below are all
   * found under it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ClearEditText account;

  @NonNull
  public final TextView agreeText;

  @NonNull
  public final Button btnLogin;

  @NonNull
  public final TextView btnSwitchApiEnv;

  @NonNull
  public final CheckBox check;

  @NonNull
  public final ImageView delpromocode;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final TextView linkForgetPwd;

  @NonNull
  public final TextView linkPromoCode;

  @NonNull
  public final TextView linkRegist;

  @NonNull
  public final ClearEditText password;

  @NonNull
  public final TextView promocode;

  @NonNull
  public final LinearLayout promocodezone;

  @NonNull
  public final ImageButton weixinLogin;

  /**
   * Only bind calls this, after every lookup has succeeded, so each field is set once and is
   * non-null for the binding's lifetime.
   */
  private ActivityLoginBinding(@NonNull LinearLayout rootView, @NonNull ClearEditText account,
      @NonNull TextView agreeText, @NonNull Button btnLogin, @NonNull TextView btnSwitchApiEnv,
      @NonNull CheckBox check, @NonNull ImageView delpromocode, @NonNull LinearLayout linearLayout,
      @NonNull TextView linkForgetPwd, @NonNull TextView linkPromoCode, @NonNull TextView linkRegist,
      @NonNull ClearEditText password, @NonNull TextView promocode,
      @NonNull LinearLayout promocodezone, @NonNull ImageButton weixinLogin) {
    this.rootView = rootView;
    this.account = account;
    this.agreeText = agreeText;
    this.btnLogin = btnLogin;
    this.btnSwitchApiEnv = btnSwitchApiEnv;
    this.check = check;
    this.delpromocode = delpromocode;
    this.linearLayout = linearLayout;
    this.linkForgetPwd = linkForgetPwd;
    this.linkPromoCode = linkPromoCode;
    this.linkRegist = linkRegist;
    this.password = password;
    this.promocode = promocode;
    this.promocodezone = promocodezone;
    this.weixinLogin = weixinLogin;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and does not attach, so the caller must add getRoot() to a window or
   * container itself.
   */
  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the inflater returns the layout's own root rather than the
    // parent. The parent, if given, only supplies layout params here, and attaching is left to
    // addView below. A true attachToParent requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    // id is assigned before each lookup. When a lookup fails and break leaves the labeled block,
    // id still holds the id that was not found.
    int id;
    missingId: {
      // Lookups run in a fixed order and stop at the first null, so only one absent view is
      // reported even if several are missing.
      id = R.id.account;
      ClearEditText account = ViewBindings.findChildViewById(rootView, id);
      if (account == null) {
        break missingId;
      }

      id = R.id.agree_text;
      TextView agreeText = ViewBindings.findChildViewById(rootView, id);
      if (agreeText == null) {
        break missingId;
      }

      id = R.id.btnLogin;
      Button btnLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnLogin == null) {
        break missingId;
      }

      id = R.id.btn_switch_api_env;
      TextView btnSwitchApiEnv = ViewBindings.findChildViewById(rootView, id);
      if (btnSwitchApiEnv == null) {
        break missingId;
      }

      id = R.id.check;
      CheckBox check = ViewBindings.findChildViewById(rootView, id);
      if (check == null) {
        break missingId;
      }

      id = R.id.delpromocode;
      ImageView delpromocode = ViewBindings.findChildViewById(rootView, id);
      if (delpromocode == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.link_forget_pwd;
      TextView linkForgetPwd = ViewBindings.findChildViewById(rootView, id);
      if (linkForgetPwd == null) {
        break missingId;
      }

      id = R.id.link_promo_code;
      TextView linkPromoCode = ViewBindings.findChildViewById(rootView, id);
      if (linkPromoCode == null) {
        break missingId;
      }

      id = R.id.link_regist;
      TextView linkRegist = ViewBindings.findChildViewById(rootView, id);
      if (linkRegist == null) {
        break missingId;
      }

      id = R.id.password;
      ClearEditText password = ViewBindings.findChildViewById(rootView, id);
      if (password == null) {
        break missingId;
      }

      id = R.id.promocode;
      TextView promocode = ViewBindings.findChildViewById(rootView, id);
      if (promocode == null) {
        break missingId;
      }

      id = R.id.promocodezone;
      LinearLayout promocodezone = ViewBindings.findChildViewById(rootView, id);
      if (promocodezone == null) {
        break missingId;
      }

      id = R.id.weixin_login;
      ImageButton weixinLogin = ViewBindings.findChildViewById(rootView, id);
      if (weixinLogin == null) {
        break missingId;
      }

      // The cast is reached only after all fourteen lookups succeed. A root that is not a
      // LinearLayout therefore fails here with ClassCastException rather than with the
      // missing-view error.
      return new ActivityLoginBinding((LinearLayout) rootView, account, agreeText, btnLogin,
          btnSwitchApiEnv, check, delpromocode, linearLayout, linkForgetPwd, linkPromoCode,
          linkRegist, password, promocode, promocodezone, weixinLogin);
    }
    // This is reached only through a break. Example: if the layout lacks R.id.check, the first
    // four lookups succeed and id is R.id.check when its lookup returns null. The message then
    // ends with that id's resource name in the package:type/entry form getResourceName returns.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
