/*
 * Binds activity_doctor_patients_2, a RelativeLayout root holding an XListView, a LinearLayout, an
 * EditText and two ImageViews. The inflate methods build that tree and pass its root to bind,
 * which looks up the five views in a fixed order. It stores them in public final fields, or throws
 * a NullPointerException naming the first absent id.
 */
package com.veltefen.xuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltefen.xuser.R;
import com.daltenex.widgets.xlistview.XListView;

public final class ActivityDoctorPatients2Binding implements ViewBinding {
  /**
   * bind casts the given root to RelativeLayout once all lookups succeed, so the layout's top view
   * must be of that class or ClassCastException is thrown before any field is set.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final XListView doctorPatientsList;

  @NonNull
  public final ImageView filtterButton;

  @NonNull
  public final ImageView searchButton;

  @NonNull
  public final EditText searchEdit;

  @NonNull
  public final LinearLayout searchLayout;

  private ActivityDoctorPatients2Binding(@NonNull RelativeLayout rootView,
      @NonNull XListView doctorPatientsList, @NonNull ImageView filtterButton,
      @NonNull ImageView searchButton, @NonNull EditText searchEdit,
      @NonNull LinearLayout searchLayout) {
    this.rootView = rootView;
    this.doctorPatientsList = doctorPatientsList;
    this.filtterButton = filtterButton;
    this.searchButton = searchButton;
    this.searchEdit = searchEdit;
    this.searchLayout = searchLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDoctorPatients2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDoctorPatients2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent lets the inflater apply the root's layout_* attributes; attachment is done by addView
    // below, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_doctor_patients_2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDoctorPatients2Binding bind(@NonNull View rootView) {
    // The first missing child view breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.doctor_patients_list;
      // Lookups run in this fixed order, so if both filtter_button and search_layout are missing,
      // only filtter_button is named in the exception.
      XListView doctorPatientsList = ViewBindings.findChildViewById(rootView, id);
      if (doctorPatientsList == null) {
        break missingId;
      }

      id = R.id.filtter_button;
      ImageView filtterButton = ViewBindings.findChildViewById(rootView, id);
      if (filtterButton == null) {
        break missingId;
      }

      id = R.id.search_button;
      ImageView searchButton = ViewBindings.findChildViewById(rootView, id);
      if (searchButton == null) {
        break missingId;
      }

      id = R.id.searchEdit;
      // Declared as EditText, so the view at this id must be an EditText or a subclass; otherwise
      // this assignment throws ClassCastException.
      EditText searchEdit = ViewBindings.findChildViewById(rootView, id);
      if (searchEdit == null) {
        break missingId;
      }

      id = R.id.search_layout;
      LinearLayout searchLayout = ViewBindings.findChildViewById(rootView, id);
      if (searchLayout == null) {
        break missingId;
      }

      // The constructor has two ImageView parameters in a row; swapping filtterButton and
      // searchButton here would still compile but bind each field to the other view.
      return new ActivityDoctorPatients2Binding((RelativeLayout) rootView, doctorPatientsList,
          filtterButton, searchButton, searchEdit, searchLayout);
    }
    // getResourceName turns the int id back into a readable name, e.g. a missing searchEdit gives
    // "<package>:id/searchEdit" in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
