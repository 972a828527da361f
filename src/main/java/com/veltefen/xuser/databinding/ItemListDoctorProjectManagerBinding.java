/*
 * Wraps the item_list_doctor_project_manager row layout: a LinearLayout root holding five
 * TextViews, a nested LinearLayout and an ImageView. The inflate methods lead into bind, which
 * finds the seven children in order and builds the object only if all are present. Two children
 * have separate IDs, weightChange and weight_change, that map to the fields weightChange and
 * weightChange1. Their types also differ: the first is a LinearLayout and the second an ImageView.
 * Keep the two apart when changing the layout or this class.
 */
package com.veltefen.xuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltefen.xuser.R;

public final class ItemListDoctorProjectManagerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView firstWeight;

  @NonNull
  public final TextView lastWeight;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView state;

  @NonNull
  public final TextView updateState;

  /**
   * Bound from R.id.weightChange. It is a container, unlike weightChange1, which comes from the
   * separate ID R.id.weight_change.
   */
  @NonNull
  public final LinearLayout weightChange;

  /**
   * Bound from R.id.weight_change and typed as ImageView.
   */
  @NonNull
  public final ImageView weightChange1;

  private ItemListDoctorProjectManagerBinding(@NonNull LinearLayout rootView,
      @NonNull TextView firstWeight, @NonNull TextView lastWeight, @NonNull TextView name,
      @NonNull TextView state, @NonNull TextView updateState, @NonNull LinearLayout weightChange,
      @NonNull ImageView weightChange1) {
    this.rootView = rootView;
    this.firstWeight = firstWeight;
    this.lastWeight = lastWeight;
    this.name = name;
    this.state = state;
    this.updateState = updateState;
    this.weightChange = weightChange;
    this.weightChange1 = weightChange1;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemListDoctorProjectManagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemListDoctorProjectManagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params. Attaching happens through addView, which needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_list_doctor_project_manager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemListDoctorProjectManagerBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.first_weight;
      TextView firstWeight = ViewBindings.findChildViewById(rootView, id);
      if (firstWeight == null) {
        break missingId;
      }

      id = R.id.last_weight;
      TextView lastWeight = ViewBindings.findChildViewById(rootView, id);
      if (lastWeight == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.state;
      TextView state = ViewBindings.findChildViewById(rootView, id);
      if (state == null) {
        break missingId;
      }

      id = R.id.updateState;
      TextView updateState = ViewBindings.findChildViewById(rootView, id);
      if (updateState == null) {
        break missingId;
      }

      // The next two lookups have almost the same ID names. Swapping them would give each typed
      // local a view of the wrong class and throw ClassCastException at runtime.
      id = R.id.weightChange;
      LinearLayout weightChange = ViewBindings.findChildViewById(rootView, id);
      if (weightChange == null) {
        break missingId;
      }

      id = R.id.weight_change;
      ImageView weightChange1 = ViewBindings.findChildViewById(rootView, id);
      if (weightChange1 == null) {
        break missingId;
      }

      // Reached only when all seven children were found. The root itself must be a LinearLayout
      // for the cast to succeed.
      return new ItemListDoctorProjectManagerBinding((LinearLayout) rootView, firstWeight,
          lastWeight, name, state, updateState, weightChange, weightChange1);
    }
    // Example: if firstWeight through state are found but updateState is not, id is
    // R.id.updateState and the message ends in id/updateState.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
