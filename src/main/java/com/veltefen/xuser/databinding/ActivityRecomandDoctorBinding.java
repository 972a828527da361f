/*
 * Binds the activity_recomand_doctor layout: bind finds a Button, an included header and a
 * ListView under the RelativeLayout root and keeps them as fields. The header is found as a plain
 * View and handed to IncludeHeaderBinding.bind. As a result, this binding nests another binding
 * instead of holding the header's children itself.
 */
package com.veltefen.xuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltefen.xuser.R;

public final class ActivityRecomandDoctorBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button findMore;

  /**
   * Nested binding for the view found under the header id, created by IncludeHeaderBinding.bind
   * during this class's bind.
   */
  @NonNull
  public final IncludeHeaderBinding header;

  @NonNull
  public final ListView recomandDoctorList;

  private ActivityRecomandDoctorBinding(@NonNull RelativeLayout rootView, @NonNull Button findMore,
      @NonNull IncludeHeaderBinding header, @NonNull ListView recomandDoctorList) {
    this.rootView = rootView;
    this.findMore = findMore;
    this.header = header;
    this.recomandDoctorList = recomandDoctorList;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRecomandDoctorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRecomandDoctorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_recomand_doctor, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRecomandDoctorBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.find_more;
      Button findMore = ViewBindings.findChildViewById(rootView, id);
      if (findMore == null) {
        break missingId;
      }

      id = R.id.header;
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      // Runs before the list lookup, so any exception thrown while binding the header surfaces
      // ahead of a missing recomand_doctor_list.
      IncludeHeaderBinding binding_header = IncludeHeaderBinding.bind(header);

      id = R.id.recomand_doctor_list;
      ListView recomandDoctorList = ViewBindings.findChildViewById(rootView, id);
      if (recomandDoctorList == null) {
        break missingId;
      }

      return new ActivityRecomandDoctorBinding((RelativeLayout) rootView, findMore,
          binding_header, recomandDoctorList);
    }
    // Example: with find_more and header present but recomand_doctor_list absent, id holds the
    // list's id and the message ends with id/recomand_doctor_list.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
