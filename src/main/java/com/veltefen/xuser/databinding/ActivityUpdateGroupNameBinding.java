/*
 * Binds the activity_update_group_name layout, a LinearLayout root with one ClearEditText, to
 * final fields so the activity reaches the field without findViewById. Inflation runs through the
 * two inflate overloads into bind, which checks that the field's view exists before building the
 * object.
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

public final class ActivityUpdateGroupNameBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Filled once in the constructor from bind's lookup, so it is never null after construction.
   */
  @NonNull
  public final ClearEditText editText;

  private ActivityUpdateGroupNameBinding(@NonNull LinearLayout rootView,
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
  public static ActivityUpdateGroupNameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUpdateGroupNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent but with attach set to false gives the root proper layout params
    // without adding it. The add is left to the next step, which needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_update_group_name, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUpdateGroupNameBinding bind(@NonNull View rootView) {
    int id;
    // Labelled block: a missing view breaks out with id set to that view's id, skipping the
    // return.
    missingId: {
      id = R.id.editText;
      ClearEditText editText = ViewBindings.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }

      return new ActivityUpdateGroupNameBinding((LinearLayout) rootView, editText);
    }
    // getResourceName turns the numeric id into a readable name such as package:id/editText for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
