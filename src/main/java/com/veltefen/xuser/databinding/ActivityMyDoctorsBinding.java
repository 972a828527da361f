/*
 * Holds the activity_my_doctors layout's FrameLayout root and five required child views: an
 * XListView, two TextViews, a LinearLayout and a ClearEditText. Both inflate overloads end in
 * bind, which checks the views in a fixed order and throws on the first one absent, so a returned
 * binding has every field set.
 */
package com.veltefen.xuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltefen.xuser.R;
import com.daltenex.widgets.ClearEditText;
import com.daltenex.widgets.xlistview.XListView;

public final class ActivityMyDoctorsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final XListView doctorList;

  @NonNull
  public final TextView noDoctorHint;

  /**
   * searchBar and searchEdit are each looked up from rootView rather than one inside the other, so
   * the binding does not depend on how the two nest in the layout.
   */
  @NonNull
  public final LinearLayout searchBar;

  @NonNull
  public final ClearEditText searchEdit;

  @NonNull
  public final TextView searchTxt;

  /**
   * Parameter order must match the call at the end of bind; noDoctorHint and searchTxt are both
   * TextViews, so swapping them would compile and assign the wrong view.
   */
  private ActivityMyDoctorsBinding(@NonNull FrameLayout rootView, @NonNull XListView doctorList,
      @NonNull TextView noDoctorHint, @NonNull LinearLayout searchBar,
      @NonNull ClearEditText searchEdit, @NonNull TextView searchTxt) {
    this.rootView = rootView;
    this.doctorList = doctorList;
    this.noDoctorHint = noDoctorHint;
    this.searchBar = searchBar;
    this.searchEdit = searchEdit;
    this.searchTxt = searchTxt;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMyDoctorsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMyDoctorsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent lends layout parameters only; attachToParent true requires a non-null parent for the
    // addView call.
    View root = inflater.inflate(R.layout.activity_my_doctors, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMyDoctorsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      // Checked in this order, so if both doctorList and searchEdit are absent, the error names
      // doctorList.
      id = R.id.doctorList;
      XListView doctorList = ViewBindings.findChildViewById(rootView, id);
      if (doctorList == null) {
        break missingId;
      }

      id = R.id.noDoctorHint;
      TextView noDoctorHint = ViewBindings.findChildViewById(rootView, id);
      if (noDoctorHint == null) {
        break missingId;
      }

      id = R.id.searchBar;
      LinearLayout searchBar = ViewBindings.findChildViewById(rootView, id);
      if (searchBar == null) {
        break missingId;
      }

      id = R.id.searchEdit;
      ClearEditText searchEdit = ViewBindings.findChildViewById(rootView, id);
      if (searchEdit == null) {
        break missingId;
      }

      id = R.id.searchTxt;
      TextView searchTxt = ViewBindings.findChildViewById(rootView, id);
      if (searchTxt == null) {
        break missingId;
      }

      // The FrameLayout cast comes after all five lookups, so a root of another type fails with
      // ClassCastException, not the missing-view message.
      return new ActivityMyDoctorsBinding((FrameLayout) rootView, doctorList, noDoctorHint,
          searchBar, searchEdit, searchTxt);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
