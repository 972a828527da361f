/*
 * Binds the item_wristband layout, exposing the textNearest and wbandModel TextViews from under
 * its LinearLayout root. A binding exists only after bind has found both ids, whether bind is
 * called directly on an existing view or through inflate.
 */
package com.veltefen.xuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltefen.xuser.R;

public final class ItemWristbandBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView textNearest;

  @NonNull
  public final TextView wbandModel;

  /**
   * Stores the three views without checks; bind supplies them only after its null tests.
   */
  private ItemWristbandBinding(@NonNull LinearLayout rootView, @NonNull TextView textNearest,
      @NonNull TextView wbandModel) {
    this.rootView = rootView;
    this.textNearest = textNearest;
    this.wbandModel = wbandModel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWristbandBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWristbandBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_wristband, parent, false);
    // A non-null parent is required when attachToParent is true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWristbandBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.textNearest;
      TextView textNearest = ViewBindings.findChildViewById(rootView, id);
      if (textNearest == null) {
        break missingId;
      }

      // Runs only after textNearest was found; a missing wbandModel leaves id at R.id.wbandModel
      // for the message.
      id = R.id.wbandModel;
      TextView wbandModel = ViewBindings.findChildViewById(rootView, id);
      if (wbandModel == null) {
        break missingId;
      }

      return new ItemWristbandBinding((LinearLayout) rootView, textNearest, wbandModel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
