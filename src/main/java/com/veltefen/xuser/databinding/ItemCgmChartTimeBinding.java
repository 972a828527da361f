/*
 * Binds the item_cgm_chart_time layout, whose ShapeLinearLayout root is itself exposed as slCheck,
 * next to one child TextView, tv_name. inflate builds the tree and bind casts the root, then looks
 * up the child. bind returns a holder on success or throws, naming tv_name if it is missing.
 */
package com.veltefen.xuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.shape.layout.ShapeLinearLayout;
import com.veltefen.xuser.R;

public final class ItemCgmChartTimeBinding implements ViewBinding {
  @NonNull
  private final ShapeLinearLayout rootView;

  /**
   * Refers to the same object as rootView, so changes made through slCheck affect the root
   * returned by getRoot.
   */
  @NonNull
  public final ShapeLinearLayout slCheck;

  @NonNull
  public final TextView tvName;

  private ItemCgmChartTimeBinding(@NonNull ShapeLinearLayout rootView,
      @NonNull ShapeLinearLayout slCheck, @NonNull TextView tvName) {
    this.rootView = rootView;
    this.slCheck = slCheck;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public ShapeLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCgmChartTimeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCgmChartTimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true, the root is added to parent after inflation; the inflater itself
    // never attaches it, and a null parent fails at addView.
    View root = inflater.inflate(R.layout.item_cgm_chart_time, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCgmChartTimeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    ShapeLinearLayout slCheck = (ShapeLinearLayout) rootView;

    // slCheck is taken by casting the root before this block, because the child lookup does not
    // search the root itself; a non-ShapeLinearLayout root throws ClassCastException before
    // tv_name is searched.
    int id;
    missingId: {
      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      // The second cast repeats the earlier one on the same object, so rootView and slCheck end up
      // identical.
      return new ItemCgmChartTimeBinding((ShapeLinearLayout) rootView, slCheck, tvName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
