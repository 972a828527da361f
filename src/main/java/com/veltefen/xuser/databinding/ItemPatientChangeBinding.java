/*
 * Binds the item_patient_change layout to typed fields, so callers reach its views without their
 * own lookups. Both inflate overloads build the view tree and pass its root to bind. bind fetches
 * six required children by id in a fixed order and wraps them, with the root, in one object. A
 * caller therefore gets either a binding whose every field is non-null or a NullPointerException
 * naming the first id not found.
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

import com.hjq.shape.layout.ShapeLinearLayout;
import com.veltefen.xuser.R;

public final class ItemPatientChangeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ShapeLinearLayout slChange;

  @NonNull
  public final TextView tvChange;

  @NonNull
  public final TextView tvChangeAll;

  @NonNull
  public final TextView tvChangeClass;

  @NonNull
  public final TextView tvChangeGood;

  @NonNull
  public final View viewDivider;

  /**
   * Private, so bind is the only way to get an instance, and its null checks always run first.
   */
  private ItemPatientChangeBinding(@NonNull LinearLayout rootView,
      @NonNull ShapeLinearLayout slChange, @NonNull TextView tvChange,
      @NonNull TextView tvChangeAll, @NonNull TextView tvChangeClass,
      @NonNull TextView tvChangeGood, @NonNull View viewDivider) {
    this.rootView = rootView;
    this.slChange = slChange;
    this.tvChange = tvChange;
    this.tvChangeAll = tvChangeAll;
    this.tvChangeClass = tvChangeClass;
    this.tvChangeGood = tvChangeGood;
    this.viewDivider = viewDivider;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPatientChangeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the returned root is attached nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPatientChangeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching, so the parent only supplies layout params here
    // and the addView below does the attaching; parent must be non-null when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.item_patient_change, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPatientChangeBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then names that view.
    int id;
    missingId: {
      id = R.id.sl_change;
      // findChildViewById returns the view typed as the variable, so a view with this id but of
      // another class throws ClassCastException on this assignment.
      ShapeLinearLayout slChange = ViewBindings.findChildViewById(rootView, id);
      if (slChange == null) {
        break missingId;
      }

      id = R.id.tv_change;
      TextView tvChange = ViewBindings.findChildViewById(rootView, id);
      if (tvChange == null) {
        break missingId;
      }

      id = R.id.tv_change_all;
      TextView tvChangeAll = ViewBindings.findChildViewById(rootView, id);
      if (tvChangeAll == null) {
        break missingId;
      }

      id = R.id.tv_change_class;
      TextView tvChangeClass = ViewBindings.findChildViewById(rootView, id);
      if (tvChangeClass == null) {
        break missingId;
      }

      id = R.id.tv_change_good;
      TextView tvChangeGood = ViewBindings.findChildViewById(rootView, id);
      if (tvChangeGood == null) {
        break missingId;
      }

      id = R.id.view_divider;
      View viewDivider = ViewBindings.findChildViewById(rootView, id);
      if (viewDivider == null) {
        break missingId;
      }

      return new ItemPatientChangeBinding((LinearLayout) rootView, slChange, tvChange, tvChangeAll,
          tvChangeClass, tvChangeGood, viewDivider);
    }
    // getResourceName gives the full name, e.g. com.veltefen.xuser:id/tv_change, so the message
    // shows which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
