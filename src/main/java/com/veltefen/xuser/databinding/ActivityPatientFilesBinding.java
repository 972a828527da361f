/*
 * Wraps activity_patient_files, a LinearLayout with two RecyclerViews, rvBaseData and rvFileType.
 * Both inflate overloads end in bind, which finds the two lists in that order. It returns a
 * binding only when both exist, and otherwise throws a NullPointerException naming the first id
 * not found.
 */
package com.veltefen.xuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltefen.xuser.R;

public final class ActivityPatientFilesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvBaseData;

  @NonNull
  public final RecyclerView rvFileType;

  private ActivityPatientFilesBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView rvBaseData, @NonNull RecyclerView rvFileType) {
    this.rootView = rootView;
    this.rvBaseData = rvBaseData;
    this.rvFileType = rvFileType;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPatientFilesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPatientFilesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent only lends layout parameters here. The manual addView below attaches the view, so
    // attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_patient_files, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPatientFilesBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.rv_base_data;
      RecyclerView rvBaseData = ViewBindings.findChildViewById(rootView, id);
      if (rvBaseData == null) {
        break missingId;
      }

      // Reached only after rv_base_data is found. When both lists are absent, the error names
      // rv_base_data, not rv_file_type.
      id = R.id.rv_file_type;
      RecyclerView rvFileType = ViewBindings.findChildViewById(rootView, id);
      if (rvFileType == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout.
      return new ActivityPatientFilesBinding((LinearLayout) rootView, rvBaseData, rvFileType);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
