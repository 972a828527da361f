/*
 * Binds the item_zhibiao_change layout, keeping its LinearLayout root plus six children: a
 * ShapeLinearLayout, four TextViews and a plain View. inflate creates the tree from the layout and
 * hands the root to bind. bind checks the six ids in field order and returns a binding only when
 * all are found; otherwise it throws naming the first absent id. Because the fields are final and
 * set once, a binding stays tied to the one view tree it was made from.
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

public final class ItemZhibiaoChangeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as ShapeLinearLayout from the com.hjq.shape library, so a view of any other class under
   * R.id.sl_change makes bind throw ClassCastException.
   */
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

  /**
   * Held as a plain View, so a view of any class under R.id.view_divider is accepted.
   */
  @NonNull
  public final View viewDivider;

  private ItemZhibiaoChangeBinding(@NonNull LinearLayout rootView,
      @NonNull ShapeLinearLayout slChange, @NonNull TextView tvChange,
      @NonNull TextView tvChangeAll, @NonNull TextView tvChangeClass, @NonNull TextView tvChangeGood,
      @NonNull View viewDivider) {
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
  public static ItemZhibiaoChangeBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is neither attached nor given layout params by a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemZhibiaoChangeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_zhibiao_change, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemZhibiaoChangeBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // Six lookups follow; if sl_change and tv_change are both absent, only sl_change is
      // reported, because the break comes before tv_change is tried.
      id = R.id.sl_change;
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

      // The cast fails with ClassCastException if the root is not a LinearLayout.
      return new ItemZhibiaoChangeBinding((LinearLayout) rootView, slChange, tvChange, tvChangeAll,
          tvChangeClass, tvChangeGood, viewDivider);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
