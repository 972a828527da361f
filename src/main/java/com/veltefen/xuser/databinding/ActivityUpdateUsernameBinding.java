/*
 * Holds the activity_update_username layout's root LinearLayout and its ClearEditText as final
 * fields. Each inflate overload runs down into bind, and bind either returns a complete binding or
 * throws with the resource name of the view it could not find.
 */
package com.veltefen.xuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltefen.xuser.R;
import com.daltenex.widgets.ClearEditText;

public final class ActivityUpdateUsernameBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Always set from bind's successful lookup of R.id.editText, so callers may use it without a
   * null check.
   */
  @NonNull
  public final ClearEditText editText;

  private ActivityUpdateUsernameBinding(@NonNull LinearLayout rootView,
      @NonNull ClearEditText editText) {
    this.rootView = rootView;
    this.editText = editText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUpdateUsernameBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUpdateUsernameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent, when given, only shapes the layout params here. The root joins parent below only
    // when attachToParent is true, so a null parent is allowed only when it is false.
    View root = inflater.inflate(R.layout.activity_update_username, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUpdateUsernameBinding bind(@NonNull View rootView) {
    int id;
    // One lookup guards the return. A null result breaks out with id naming the missing view.
    missingId: {
      id = R.id.editText;
      ClearEditText editText = ViewBindings.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }

      return new ActivityUpdateUsernameBinding((LinearLayout) rootView, editText);
    }
    // The id is turned into its resource name so the exception text names the view, not just a
    // number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
