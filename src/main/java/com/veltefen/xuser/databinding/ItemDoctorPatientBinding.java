/*
 * Wraps the item_doctor_patient layout, a LinearLayout root with a ConstraintLayout, a
 * RecyclerView, a ShapeView, a ShapeFrameLayout and two TextViews under it. inflate creates the
 * views and delegates to bind. bind checks six child ids in a fixed order, stops at the first
 * missing one, and passes the root to the constructor twice: once as rootView and once as
 * llDoctorManage.
 */
package com.veltefen.xuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.shape.layout.ShapeFrameLayout;
import com.hjq.shape.view.ShapeView;
import com.veltefen.xuser.R;

public final class ItemDoctorPatientBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout clAllPerson;

  @NonNull
  public final LinearLayout llDoctorManage;

  @NonNull
  public final RecyclerView rvPatient;

  @NonNull
  public final ShapeView scrollIndicator;

  @NonNull
  public final ShapeFrameLayout sfIndicator;

  @NonNull
  public final TextView tvAllPatient;

  @NonNull
  public final TextView tvClass;

  /**
   * Only reached from bind, after all six lookups have returned non-null views.
   */
  private ItemDoctorPatientBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout clAllPerson, @NonNull LinearLayout llDoctorManage,
      @NonNull RecyclerView rvPatient, @NonNull ShapeView scrollIndicator,
      @NonNull ShapeFrameLayout sfIndicator, @NonNull TextView tvAllPatient,
      @NonNull TextView tvClass) {
    this.rootView = rootView;
    this.clAllPerson = clAllPerson;
    this.llDoctorManage = llDoctorManage;
    this.rvPatient = rvPatient;
    this.scrollIndicator = scrollIndicator;
    this.sfIndicator = sfIndicator;
    this.tvAllPatient = tvAllPatient;
    this.tvClass = tvClass;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDoctorPatientBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDoctorPatientBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; adding the view is left to the attachToParent
    // check, which needs parent to be non-null when the flag is true.
    View root = inflater.inflate(R.layout.item_doctor_patient, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDoctorPatientBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing id is reported.
    int id;
    missingId: {
      id = R.id.cl_all_person;
      // findChildViewById is generic, so if a view with this id exists but is not a
      // ConstraintLayout, the assignment throws a ClassCastException instead of the missing-view
      // error.
      ConstraintLayout clAllPerson = ViewBindings.findChildViewById(rootView, id);
      if (clAllPerson == null) {
        break missingId;
      }

      // This line does not change id, so a failure in a later lookup still reports that child's
      // id, not this one. A non-LinearLayout root is rejected here by the cast.
      LinearLayout llDoctorManage = (LinearLayout) rootView;

      id = R.id.rv_patient;
      RecyclerView rvPatient = ViewBindings.findChildViewById(rootView, id);
      if (rvPatient == null) {
        break missingId;
      }

      id = R.id.scroll_indicator;
      ShapeView scrollIndicator = ViewBindings.findChildViewById(rootView, id);
      if (scrollIndicator == null) {
        break missingId;
      }

      id = R.id.sf_indicator;
      ShapeFrameLayout sfIndicator = ViewBindings.findChildViewById(rootView, id);
      if (sfIndicator == null) {
        break missingId;
      }

      id = R.id.tv_all_patient;
      TextView tvAllPatient = ViewBindings.findChildViewById(rootView, id);
      if (tvAllPatient == null) {
        break missingId;
      }

      id = R.id.tv_class;
      TextView tvClass = ViewBindings.findChildViewById(rootView, id);
      if (tvClass == null) {
        break missingId;
      }

      // The same root object goes in as rootView and as llDoctorManage, so getRoot and
      // llDoctorManage return one view.
      return new ItemDoctorPatientBinding((LinearLayout) rootView, clAllPerson, llDoctorManage,
          rvPatient, scrollIndicator, sfIndicator, tvAllPatient, tvClass);
    }
    // For example, if every child except tv_class is found, id is R.id.tv_class and the message
    // names that entry. If several are missing, only the first in check order is named.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
