/*
 * Inflates the view_select_patients_time_pop layout and holds typed references to its six named
 * children. Either inflate overload produces the root and hands it to bind. bind resolves cancel,
 * confirm, endDate, endView, startDate and startView in that order before calling the private
 * constructor, so a returned binding never holds a null field. The first lookup that comes back
 * null stops bind with a NullPointerException naming that id.
 */
package com.veltefen.xuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltefen.xuser.R;

public final class ViewSelectPatientsTimePopBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView cancel;

  @NonNull
  public final TextView confirm;

  @NonNull
  public final TextView endDate;

  /**
   * Held as a plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View endView;

  @NonNull
  public final TextView startDate;

  @NonNull
  public final View startView;

  private ViewSelectPatientsTimePopBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView cancel, @NonNull TextView confirm, @NonNull TextView endDate,
      @NonNull View endView, @NonNull TextView startDate, @NonNull View startView) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.confirm = confirm;
    this.endDate = endDate;
    this.endView = endView;
    this.startDate = startDate;
    this.startView = startView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSelectPatientsTimePopBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so the root gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSelectPatientsTimePopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so the parent only shapes layout params. A true
    // attachToParent requires a non-null parent, because addView is then called on it.
    View root = inflater.inflate(R.layout.view_select_patients_time_pop, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSelectPatientsTimePopBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out of this labeled block skips the return, so the throw below runs only when a
    // lookup failed, with id still holding the failing lookup.
    missingId: {
      id = R.id.cancel;
      TextView cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.confirm;
      TextView confirm = ViewBindings.findChildViewById(rootView, id);
      if (confirm == null) {
        break missingId;
      }

      id = R.id.endDate;
      TextView endDate = ViewBindings.findChildViewById(rootView, id);
      if (endDate == null) {
        break missingId;
      }

      id = R.id.endView;
      View endView = ViewBindings.findChildViewById(rootView, id);
      if (endView == null) {
        break missingId;
      }

      id = R.id.startDate;
      TextView startDate = ViewBindings.findChildViewById(rootView, id);
      if (startDate == null) {
        break missingId;
      }

      id = R.id.startView;
      View startView = ViewBindings.findChildViewById(rootView, id);
      if (startView == null) {
        break missingId;
      }

      // The cast requires the layout root to be a RelativeLayout, matching what getRoot returns.
      return new ViewSelectPatientsTimePopBinding((RelativeLayout) rootView, cancel, confirm,
          endDate, endView, startDate, startView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
