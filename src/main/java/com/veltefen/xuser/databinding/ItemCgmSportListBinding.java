/*
 * Binds the item_cgm_sport_list layout to a holder with the root and three text views. The inflate
 * overloads build the view tree and pass it to bind. bind reuses the root as slCheck, then
 * resolves the text views in a fixed order and throws on the first one missing.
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

public final class ItemCgmSportListBinding implements ViewBinding {
  @NonNull
  private final ShapeLinearLayout rootView;

  @NonNull
  public final ShapeLinearLayout slCheck;

  @NonNull
  public final TextView tvSportKa;

  @NonNull
  public final TextView tvSportMinute;

  @NonNull
  public final TextView tvSportName;

  private ItemCgmSportListBinding(@NonNull ShapeLinearLayout rootView,
      @NonNull ShapeLinearLayout slCheck, @NonNull TextView tvSportKa,
      @NonNull TextView tvSportMinute, @NonNull TextView tvSportName) {
    this.rootView = rootView;
    this.slCheck = slCheck;
    this.tvSportKa = tvSportKa;
    this.tvSportMinute = tvSportMinute;
    this.tvSportName = tvSportName;
  }

  @Override
  @NonNull
  public ShapeLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCgmSportListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCgmSportListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Here parent is used only for layout params; attachment happens below, so bind always
    // receives the layout root and not the parent.
    View root = inflater.inflate(R.layout.item_cgm_sport_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCgmSportListBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out with id set to that view's ID; the order tv_sport_ka,
    // tv_sport_minute, tv_sport_name decides which one is reported when several are absent.
    missingId: {
      ShapeLinearLayout slCheck = (ShapeLinearLayout) rootView;

      id = R.id.tv_sport_ka;
      TextView tvSportKa = ViewBindings.findChildViewById(rootView, id);
      if (tvSportKa == null) {
        break missingId;
      }

      id = R.id.tv_sport_minute;
      TextView tvSportMinute = ViewBindings.findChildViewById(rootView, id);
      if (tvSportMinute == null) {
        break missingId;
      }

      id = R.id.tv_sport_name;
      TextView tvSportName = ViewBindings.findChildViewById(rootView, id);
      if (tvSportName == null) {
        break missingId;
      }

      return new ItemCgmSportListBinding((ShapeLinearLayout) rootView, slCheck, tvSportKa,
          tvSportMinute, tvSportName);
    }
    // Turns the failing ID into a readable resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
