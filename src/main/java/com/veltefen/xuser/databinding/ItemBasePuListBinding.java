/*
 * Binds the item_base_pu_list layout: a ShapeConstraintLayout root holding two TextViews, tv_data
 * and tv_time. inflate builds the tree and calls bind, which resolves both IDs in order and
 * returns an immutable holder, or throws a NullPointerException naming whichever ID was missing
 * first.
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

import com.hjq.shape.layout.ShapeConstraintLayout;
import com.veltefen.xuser.R;

public final class ItemBasePuListBinding implements ViewBinding {
  @NonNull
  private final ShapeConstraintLayout rootView;

  @NonNull
  public final TextView tvData;

  @NonNull
  public final TextView tvTime;

  private ItemBasePuListBinding(@NonNull ShapeConstraintLayout rootView,
      @NonNull TextView tvData, @NonNull TextView tvTime) {
    this.rootView = rootView;
    this.tvData = tvData;
    this.tvTime = tvTime;
  }

  @Override
  @NonNull
  public ShapeConstraintLayout getRoot() {
    // Returns the ShapeConstraintLayout type, not a plain View, so callers can use its own API
    // without a cast.
    return rootView;
  }

  @NonNull
  public static ItemBasePuListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBasePuListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here; attaching happens below when requested, and
    // then the parent must not be null.
    View root = inflater.inflate(R.layout.item_base_pu_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBasePuListBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // tv_data is checked before tv_time, so the message names tv_data whenever that view is
    // absent, whether or not tv_time exists.
    missingId: {
      id = R.id.tv_data;
      TextView tvData = ViewBindings.findChildViewById(rootView, id);
      if (tvData == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      // The cast is the last check and throws ClassCastException if the root is not a
      // ShapeConstraintLayout.
      return new ItemBasePuListBinding((ShapeConstraintLayout) rootView, tvData, tvTime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
