/*
 * Holds the two views of the activity_doctor_chu_fang_history layout: a ListView and an included
 * header wrapped in its own IncludeHeaderBinding, under a RelativeLayout root. inflate builds the
 * tree and passes its root to bind. bind checks both IDs in order and throws, naming the first
 * missing one, if either is absent.
 */
package com.veltefen.xuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltefen.xuser.R;

public final class ActivityDoctorChuFangHistoryBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ListView chufangList;

  /**
   * A nested binding created from the view found by R.id.header; the header's children are reached
   * through it.
   */
  @NonNull
  public final IncludeHeaderBinding header;

  private ActivityDoctorChuFangHistoryBinding(@NonNull RelativeLayout rootView,
      @NonNull ListView chufangList, @NonNull IncludeHeaderBinding header) {
    this.rootView = rootView;
    this.chufangList = chufangList;
    this.header = header;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDoctorChuFangHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDoctorChuFangHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching returns the layout root itself; a true attachToParent then needs
    // a non-null parent for the addView call below.
    View root = inflater.inflate(R.layout.activity_doctor_chu_fang_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDoctorChuFangHistoryBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first one missing ends the block
    // and its ID is reported in the exception below.
    int id;
    missingId: {
      // The ID is chufang_list while the field is chufangList, so the underscored name is the one
      // that must exist in the layout.
      id = R.id.chufang_list;
      ListView chufangList = ViewBindings.findChildViewById(rootView, id);
      if (chufangList == null) {
        break missingId;
      }

      id = R.id.header;
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      IncludeHeaderBinding binding_header = IncludeHeaderBinding.bind(header);

      return new ActivityDoctorChuFangHistoryBinding((RelativeLayout) rootView, chufangList,
          binding_header);
    }
    // Example: if chufang_list is present but header is missing, id holds R.id.header and the
    // message ends with that resource's name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
