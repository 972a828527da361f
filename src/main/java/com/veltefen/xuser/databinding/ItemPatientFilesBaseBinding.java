/*
 * Binds the item_patient_files_base layout, a ShapeLinearLayout root holding five RecyclerViews
 * and two TextViews, to typed fields. Both inflate overloads end in bind, which assigns the root
 * to rootView and llPatientType. It then looks up the seven children by id in field order. The
 * first child not found ends the lookups, and its id becomes a name in the NullPointerException,
 * so a returned binding has all nine fields set.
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

public final class ItemPatientFilesBaseBinding implements ViewBinding {
  @NonNull
  private final ShapeLinearLayout rootView;

  @NonNull
  public final ShapeLinearLayout llPatientType;

  /**
   * Found by rv_base; this class only holds the five RecyclerViews and sets no adapters on them.
   */
  @NonNull
  public final RecyclerView rvBase;

  @NonNull
  public final RecyclerView rvBaseOther;

  @NonNull
  public final RecyclerView rvDiseaseHistory;

  @NonNull
  public final RecyclerView rvFei;

  @NonNull
  public final RecyclerView rvFeiHistory;

  @NonNull
  public final TextView tvJiValue;

  @NonNull
  public final TextView tvZhuValue;

  /**
   * Private, so instances come only from bind after all seven lookups have passed.
   */
  private ItemPatientFilesBaseBinding(@NonNull ShapeLinearLayout rootView,
      @NonNull ShapeLinearLayout llPatientType, @NonNull RecyclerView rvBase,
      @NonNull RecyclerView rvBaseOther, @NonNull RecyclerView rvDiseaseHistory,
      @NonNull RecyclerView rvFei, @NonNull RecyclerView rvFeiHistory, @NonNull TextView tvJiValue,
      @NonNull TextView tvZhuValue) {
    this.rootView = rootView;
    this.llPatientType = llPatientType;
    this.rvBase = rvBase;
    this.rvBaseOther = rvBaseOther;
    this.rvDiseaseHistory = rvDiseaseHistory;
    this.rvFei = rvFei;
    this.rvFeiHistory = rvFeiHistory;
    this.tvJiValue = tvJiValue;
    this.tvZhuValue = tvZhuValue;
  }

  @Override
  @NonNull
  public ShapeLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPatientFilesBaseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPatientFilesBaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false gives the root parent-based layout params without
    // adding it; a null parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.item_patient_files_base, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPatientFilesBaseBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then names that view.
    int id;
    missingId: {
      // Same object as rootView; a root of another type throws ClassCastException before any child
      // is checked.
      ShapeLinearLayout llPatientType = (ShapeLinearLayout) rootView;

      id = R.id.rv_base;
      // The result is cast to RecyclerView on assignment, so a view with this id but of another
      // class throws ClassCastException.
      RecyclerView rvBase = ViewBindings.findChildViewById(rootView, id);
      if (rvBase == null) {
        break missingId;
      }

      id = R.id.rv_base_other;
      RecyclerView rvBaseOther = ViewBindings.findChildViewById(rootView, id);
      if (rvBaseOther == null) {
        break missingId;
      }

      id = R.id.rv_disease_history;
      RecyclerView rvDiseaseHistory = ViewBindings.findChildViewById(rootView, id);
      if (rvDiseaseHistory == null) {
        break missingId;
      }

      id = R.id.rv_fei;
      RecyclerView rvFei = ViewBindings.findChildViewById(rootView, id);
      if (rvFei == null) {
        break missingId;
      }

      id = R.id.rv_fei_history;
      RecyclerView rvFeiHistory = ViewBindings.findChildViewById(rootView, id);
      if (rvFeiHistory == null) {
        break missingId;
      }

      id = R.id.tv_ji_value;
      TextView tvJiValue = ViewBindings.findChildViewById(rootView, id);
      if (tvJiValue == null) {
        break missingId;
      }

      id = R.id.tv_zhu_value;
      TextView tvZhuValue = ViewBindings.findChildViewById(rootView, id);
      if (tvZhuValue == null) {
        break missingId;
      }

      return new ItemPatientFilesBaseBinding((ShapeLinearLayout) rootView, llPatientType, rvBase,
          rvBaseOther, rvDiseaseHistory, rvFei, rvFeiHistory, tvJiValue, tvZhuValue);
    }
    // id names the first failure in check order. If rv_fei and tv_zhu_value were both absent, the
    // block is left after the rv_fei check, so the message names rv_fei.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
