/*
 * Binds the item_patient_files_fei layout to typed fields for two RecyclerViews and two TextViews,
 * so callers need no lookups of their own. Both inflate overloads end in bind, which checks each
 * required child in turn and either builds the binding or throws, naming the first absent ID.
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

public final class ItemPatientFilesFeiBinding implements ViewBinding {
  @NonNull
  private final ShapeLinearLayout rootView;

  @NonNull
  public final ShapeLinearLayout llPatientType;

  @NonNull
  public final RecyclerView rvFeiReason;

  @NonNull
  public final RecyclerView rvFeiWhy;

  @NonNull
  public final TextView tvFeiValue;

  @NonNull
  public final TextView tvFenValue;

  /**
   * The root is passed twice, as rootView and as llPatientType, so both fields hold the same view
   * object.
   */
  private ItemPatientFilesFeiBinding(@NonNull ShapeLinearLayout rootView,
      @NonNull ShapeLinearLayout llPatientType, @NonNull RecyclerView rvFeiReason,
      @NonNull RecyclerView rvFeiWhy, @NonNull TextView tvFeiValue, @NonNull TextView tvFenValue) {
    this.rootView = rootView;
    this.llPatientType = llPatientType;
    this.rvFeiReason = rvFeiReason;
    this.rvFeiWhy = rvFeiWhy;
    this.tvFeiValue = tvFeiValue;
    this.tvFenValue = tvFenValue;
  }

  @Override
  @NonNull
  public ShapeLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPatientFilesFeiBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The layout is inflated with attachToRoot false, so the parent supplies layout params without
   * attaching the view, and it is added only on request. attachToParent true needs a non-null
   * parent, since addView is called on it.
   */
  @NonNull
  public static ItemPatientFilesFeiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_patient_files_fei, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPatientFilesFeiBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its ID in id before searching, so a break leaves id holding the first
    // missing view, which the code after the block reports.
    missingId: {
      // The root itself serves as llPatientType, so it is cast rather than looked up and can never
      // be reported missing. The cast throws ClassCastException if the layout's root is another
      // type.
      ShapeLinearLayout llPatientType = (ShapeLinearLayout) rootView;

      id = R.id.rv_fei_reason;
      RecyclerView rvFeiReason = ViewBindings.findChildViewById(rootView, id);
      if (rvFeiReason == null) {
        break missingId;
      }

      id = R.id.rv_fei_why;
      RecyclerView rvFeiWhy = ViewBindings.findChildViewById(rootView, id);
      if (rvFeiWhy == null) {
        break missingId;
      }

      id = R.id.tv_fei_value;
      TextView tvFeiValue = ViewBindings.findChildViewById(rootView, id);
      if (tvFeiValue == null) {
        break missingId;
      }

      id = R.id.tv_fen_value;
      TextView tvFenValue = ViewBindings.findChildViewById(rootView, id);
      if (tvFenValue == null) {
        break missingId;
      }

      return new ItemPatientFilesFeiBinding((ShapeLinearLayout) rootView, llPatientType,
          rvFeiReason, rvFeiWhy, tvFeiValue, tvFenValue);
    }
    // This runs only after a break. getResourceName turns the numeric ID into its full resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
