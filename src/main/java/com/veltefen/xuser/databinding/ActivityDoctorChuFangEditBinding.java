/*
 * Holds typed references to the views of the activity_doctor_chu_fang_edit layout under a
 * RelativeLayout root: four edit texts, a confirm button, a layout, a RecyclerView and an included
 * header. inflate builds the tree from R.layout.activity_doctor_chu_fang_edit and hands the root
 * to bind. bind resolves eight IDs in order and turns the header view into a nested
 * IncludeHeaderBinding. The object exists only if every lookup succeeds, and the first missing ID
 * is reported in the exception.
 */
package com.veltefen.xuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltefen.xuser.R;

public final class ActivityDoctorChuFangEditBinding implements ViewBinding {
  /**
   * Returned by getRoot; the cast in bind requires the layout root to be a RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final EditText age;

  @NonNull
  public final EditText bmi;

  @NonNull
  public final Button confirmButton;

  /**
   * A nested binding built from the view with R.id.header, so the header's inner views are reached
   * through it.
   */
  @NonNull
  public final IncludeHeaderBinding header;

  @NonNull
  public final LinearLayout historyLayout;

  @NonNull
  public final EditText name;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final EditText suggest;

  private ActivityDoctorChuFangEditBinding(@NonNull RelativeLayout rootView, @NonNull EditText age,
      @NonNull EditText bmi, @NonNull Button confirmButton, @NonNull IncludeHeaderBinding header,
      @NonNull LinearLayout historyLayout, @NonNull EditText name,
      @NonNull RecyclerView recyclerView, @NonNull EditText suggest) {
    this.rootView = rootView;
    this.age = age;
    this.bmi = bmi;
    this.confirmButton = confirmButton;
    this.header = header;
    this.historyLayout = historyLayout;
    this.name = name;
    this.recyclerView = recyclerView;
    this.suggest = suggest;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDoctorChuFangEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDoctorChuFangEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching returns the layout root rather than the parent; the parent, if
    // any, only shapes the root's layout parameters.
    View root = inflater.inflate(R.layout.activity_doctor_chu_fang_edit, parent, false);
    if (attachToParent) {
      // Needs a non-null parent when attachToParent is true, or addView throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDoctorChuFangEditBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first one missing ends the block
    // and its ID is reported in the exception below.
    int id;
    missingId: {
      id = R.id.age;
      EditText age = ViewBindings.findChildViewById(rootView, id);
      if (age == null) {
        break missingId;
      }

      id = R.id.bmi;
      EditText bmi = ViewBindings.findChildViewById(rootView, id);
      if (bmi == null) {
        break missingId;
      }

      // The resource IDs confirm_button and, below, history_layout use underscores while the
      // fields are confirmButton and historyLayout, so renaming either side alone breaks the
      // lookup.
      id = R.id.confirm_button;
      Button confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.header;
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      // Called only after the null check, so a missing header is reported by this method before
      // the nested bind runs.
      IncludeHeaderBinding binding_header = IncludeHeaderBinding.bind(header);

      id = R.id.history_layout;
      LinearLayout historyLayout = ViewBindings.findChildViewById(rootView, id);
      if (historyLayout == null) {
        break missingId;
      }

      id = R.id.name;
      EditText name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.suggest;
      EditText suggest = ViewBindings.findChildViewById(rootView, id);
      if (suggest == null) {
        break missingId;
      }

      return new ActivityDoctorChuFangEditBinding((RelativeLayout) rootView, age, bmi,
          confirmButton, binding_header, historyLayout, name, recyclerView, suggest);
    }
    // Example: if age, bmi and confirm_button are found but header is not, id holds R.id.header
    // and the message ends with that resource's name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
