/*
 * Binds the item_patient_files_ask layout, a ShapeLinearLayout root holding a RecyclerView rv_ask
 * and a TextView tv_ask_empty. Both inflate overloads end in bind, which takes the root as both
 * rootView and llPatientType and then looks up the two children in that order. The first child
 * missing stops the lookups and produces a NullPointerException naming it, so a returned binding
 * has all four fields set.
 */
package com.veltefen.xuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.shape.layout.ShapeLinearLayout;
import com.veltefen.xuser.R;

public final class ItemPatientFilesAskBinding implements ViewBinding {
  @NonNull
  private final ShapeLinearLayout rootView;

  @NonNull
  public final ShapeLinearLayout llPatientType;

  /**
   * Only held; this class sets no adapter on it.
   */
  @NonNull
  public final RecyclerView rvAsk;

  @NonNull
  public final TextView tvAskEmpty;

  private ItemPatientFilesAskBinding(@NonNull ShapeLinearLayout rootView,
      @NonNull ShapeLinearLayout llPatientType, @NonNull RecyclerView rvAsk,
      @NonNull TextView tvAskEmpty) {
    this.rootView = rootView;
    this.llPatientType = llPatientType;
    this.rvAsk = rvAsk;
    this.tvAskEmpty = tvAskEmpty;
  }

  @Override
  @NonNull
  public ShapeLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPatientFilesAskBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPatientFilesAskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent only for layout params; the addView below attaches when asked,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_patient_files_ask, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPatientFilesAskBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then names that view.
    int id;
    missingId: {
      // The root itself, not a looked-up child; the cast throws ClassCastException for any other
      // root type.
      ShapeLinearLayout llPatientType = (ShapeLinearLayout) rootView;

      id = R.id.rv_ask;
      RecyclerView rvAsk = ViewBindings.findChildViewById(rootView, id);
      if (rvAsk == null) {
        break missingId;
      }

      id = R.id.tv_ask_empty;
      TextView tvAskEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvAskEmpty == null) {
        break missingId;
      }

      return new ItemPatientFilesAskBinding((ShapeLinearLayout) rootView, llPatientType, rvAsk,
          tvAskEmpty);
    }
    // With both children absent, id is still rv_ask, because the block is left right after that
    // first check.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
