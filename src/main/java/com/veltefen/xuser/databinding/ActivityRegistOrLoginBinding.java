/*
 * Binds activity_regist_or_login: a RelativeLayout root holding a LinearLayout, three Buttons, a
 * ScrollPointGroup and a ViewPager2. inflate builds the tree from the layout and passes its root
 * to bind. bind reads bottom, btnBegin, btnLogin, btnRegist, pointGroup and viewPager in that
 * order, and each read must succeed before the next one runs. The first null ends the search and
 * becomes a NullPointerException naming that id, so callers receive either a full binding or none.
 */
package com.veltefen.xuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.veltefen.xuser.R;
import com.daltenex.widgets.ScrollPointGroup;

public final class ActivityRegistOrLoginBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout bottom;

  @NonNull
  public final Button btnBegin;

  @NonNull
  public final Button btnLogin;

  @NonNull
  public final Button btnRegist;

  @NonNull
  public final ScrollPointGroup pointGroup;

  /**
   * Typed as the AndroidX ViewPager2; the lookup casts whatever view has the viewPager id to this
   * type.
   */
  @NonNull
  public final ViewPager2 viewPager;

  private ActivityRegistOrLoginBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout bottom, @NonNull Button btnBegin, @NonNull Button btnLogin,
      @NonNull Button btnRegist, @NonNull ScrollPointGroup pointGroup,
      @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.bottom = bottom;
    this.btnBegin = btnBegin;
    this.btnLogin = btnLogin;
    this.btnRegist = btnRegist;
    this.pointGroup = pointGroup;
    this.viewPager = viewPager;
  }

  /**
   * Narrows the ViewBinding return type to RelativeLayout, so callers need no cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRegistOrLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRegistOrLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, supplies layout params for the root even though the inflater does
    // not attach it.
    View root = inflater.inflate(R.layout.activity_regist_or_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRegistOrLoginBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.bottom;
      LinearLayout bottom = ViewBindings.findChildViewById(rootView, id);
      if (bottom == null) {
        break missingId;
      }

      id = R.id.btnBegin;
      Button btnBegin = ViewBindings.findChildViewById(rootView, id);
      if (btnBegin == null) {
        break missingId;
      }

      id = R.id.btnLogin;
      Button btnLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnLogin == null) {
        break missingId;
      }

      id = R.id.btnRegist;
      Button btnRegist = ViewBindings.findChildViewById(rootView, id);
      if (btnRegist == null) {
        break missingId;
      }

      id = R.id.pointGroup;
      ScrollPointGroup pointGroup = ViewBindings.findChildViewById(rootView, id);
      if (pointGroup == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Every lookup above returned non-null, so the @NonNull fields hold. The cast fails with
      // ClassCastException if bind is given a root that is not a RelativeLayout.
      return new ActivityRegistOrLoginBinding((RelativeLayout) rootView, bottom, btnBegin, btnLogin,
          btnRegist, pointGroup, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
