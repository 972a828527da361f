/*
 * Binds the remind mid layout to two LinearLayout fields, myRemindArea and otherRemindArea.
 * inflate inflates the layout and passes the root to bind. bind finds both ids in order and builds
 * the object only if both exist; otherwise it throws a NullPointerException naming the missing id.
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

public final class ActivityRemindMidBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout myRemindArea;

  @NonNull
  public final LinearLayout otherRemindArea;

  /**
   * Both areas are LinearLayouts, so swapping the two arguments still compiles but binds each
   * field to the other view.
   */
  private ActivityRemindMidBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout myRemindArea, @NonNull LinearLayout otherRemindArea) {
    this.rootView = rootView;
    this.myRemindArea = myRemindArea;
    this.otherRemindArea = otherRemindArea;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRemindMidBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent supplies layout params only; attaching, if requested, happens after inflation
   * through addView and needs a non-null parent.
   */
  @NonNull
  public static ActivityRemindMidBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_remind_mid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRemindMidBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // If both areas are missing, myRemindArea is checked first and is the one named in the
    // exception.
    missingId: {
      id = R.id.myRemindArea;
      LinearLayout myRemindArea = ViewBindings.findChildViewById(rootView, id);
      if (myRemindArea == null) {
        break missingId;
      }

      id = R.id.otherRemindArea;
      LinearLayout otherRemindArea = ViewBindings.findChildViewById(rootView, id);
      if (otherRemindArea == null) {
        break missingId;
      }

      // The root must itself be a LinearLayout for this cast to succeed.
      return new ActivityRemindMidBinding((LinearLayout) rootView, myRemindArea, otherRemindArea);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
