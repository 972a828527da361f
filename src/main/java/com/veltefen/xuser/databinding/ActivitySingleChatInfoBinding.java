/*
 * Binds the single chat info layout to its two CheckBoxes, dndChk and pinChk. inflate creates the
 * root and bind resolves both boxes by id, constructing the binding only when both exist. This
 * class only exposes the views and sets no listeners or checked state.
 */
package com.veltefen.xuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltefen.xuser.R;

public final class ActivitySingleChatInfoBinding implements ViewBinding {
  /**
   * The view passed to bind, returned by getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox dndChk;

  @NonNull
  public final CheckBox pinChk;

  private ActivitySingleChatInfoBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox dndChk, @NonNull CheckBox pinChk) {
    this.rootView = rootView;
    this.dndChk = dndChk;
    this.pinChk = pinChk;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySingleChatInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a detached root with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySingleChatInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; attaching is done by addView below, which needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.activity_single_chat_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySingleChatInfoBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id in "id".
    int id;
    // If both boxes are absent, the message names dndChk, since it is checked first.
    missingId: {
      id = R.id.dndChk;
      CheckBox dndChk = ViewBindings.findChildViewById(rootView, id);
      if (dndChk == null) {
        break missingId;
      }

      id = R.id.pinChk;
      CheckBox pinChk = ViewBindings.findChildViewById(rootView, id);
      if (pinChk == null) {
        break missingId;
      }

      // The root must itself be a LinearLayout, or this cast throws.
      return new ActivitySingleChatInfoBinding((LinearLayout) rootView, dndChk, pinChk);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
