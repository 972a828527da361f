/*
 * Binds the activity_ask_doctor layout to typed references for its list and its included header.
 * Both inflate overloads end in bind. bind looks up each required child by ID, passes the header
 * view to IncludeHeaderBinding.bind, and builds an instance only when every lookup succeeds;
 * otherwise it throws, naming the first missing ID.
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

@SuppressWarnings("CanBeFinal")
public final class ActivityAskDoctorBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ListView askDoctorList;

  @NonNull
  public final IncludeHeaderBinding header;

  private ActivityAskDoctorBinding(@NonNull RelativeLayout rootView,
      @NonNull ListView askDoctorList, @NonNull IncludeHeaderBinding header) {
    this.rootView = rootView;
    this.askDoctorList = askDoctorList;
    this.header = header;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAskDoctorBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with attachToParent false returns a root that is not attached to any view
    // group.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAskDoctorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told never to attach, so attachment happens only through addView below;
    // parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_ask_doctor, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAskDoctorBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.ask_doctor_list;
      ListView askDoctorList = ViewBindings.findChildViewById(rootView, id);
      if (askDoctorList == null) {
        break missingId;
      }

      id = R.id.header;
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      IncludeHeaderBinding binding_header = IncludeHeaderBinding.bind(header);

      // The cast requires the layout's top element to be a RelativeLayout; any other type throws
      // ClassCastException here.
      return new ActivityAskDoctorBinding((RelativeLayout) rootView, askDoctorList, binding_header
      );
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
