/*
 * Binds the hospital detail layout to typed fields so callers can reach its views without doing
 * their own lookups. Either inflate overload inflates the layout and passes the new root to bind.
 * bind fetches nine child views by id in a fixed order and calls the private constructor only
 * after all nine are found. If any lookup fails it throws instead of returning a partial object,
 * so every public field of a returned instance refers to a view under the same root.
 */
package com.veltefen.xuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltefen.xuser.R;
import com.daltenex.widgets.xlistview.XListView;

public final class ActivityShowHospitalDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView address;

  @NonNull
  public final LinearLayout addressView;

  @NonNull
  public final ImageView avatar;

  @NonNull
  public final Button btn;

  @NonNull
  public final TextView distance;

  @NonNull
  public final TextView doctorNum;

  @NonNull
  public final XListView hospitalDoctorList;

  @NonNull
  public final TextView hospitalName;

  @NonNull
  public final TextView level;

  /**
   * Private, so instances come only from bind, after every argument has been checked for null.
   */
  private ActivityShowHospitalDetailBinding(@NonNull LinearLayout rootView,
      @NonNull TextView address, @NonNull LinearLayout addressView, @NonNull ImageView avatar,
      @NonNull Button btn, @NonNull TextView distance, @NonNull TextView doctorNum,
      @NonNull XListView hospitalDoctorList, @NonNull TextView hospitalName,
      @NonNull TextView level) {
    this.rootView = rootView;
    this.address = address;
    this.addressView = addressView;
    this.avatar = avatar;
    this.btn = btn;
    this.distance = distance;
    this.doctorNum = doctorNum;
    this.hospitalDoctorList = hospitalDoctorList;
    this.hospitalName = hospitalName;
    this.level = level;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityShowHospitalDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root gets no parent layout params and stays detached, so the caller must
    // add it to a view tree.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityShowHospitalDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so it returns the new root rather than the
    // parent, and parent only supplies layout params. Attaching happens by hand below, which
    // requires a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_show_hospital_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityShowHospitalDetailBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id in "id".
    int id;
    // Example: if address is found but addressView is not, id holds R.id.addressView at the break,
    // so the message below names that view and the found address is discarded.
    missingId: {
      id = R.id.address;
      TextView address = ViewBindings.findChildViewById(rootView, id);
      if (address == null) {
        break missingId;
      }

      id = R.id.addressView;
      LinearLayout addressView = ViewBindings.findChildViewById(rootView, id);
      if (addressView == null) {
        break missingId;
      }

      id = R.id.avatar;
      ImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.btn;
      Button btn = ViewBindings.findChildViewById(rootView, id);
      if (btn == null) {
        break missingId;
      }

      id = R.id.distance;
      TextView distance = ViewBindings.findChildViewById(rootView, id);
      if (distance == null) {
        break missingId;
      }

      id = R.id.doctorNum;
      TextView doctorNum = ViewBindings.findChildViewById(rootView, id);
      if (doctorNum == null) {
        break missingId;
      }

      id = R.id.hospitalDoctorList;
      XListView hospitalDoctorList = ViewBindings.findChildViewById(rootView, id);
      if (hospitalDoctorList == null) {
        break missingId;
      }

      id = R.id.hospitalName;
      TextView hospitalName = ViewBindings.findChildViewById(rootView, id);
      if (hospitalName == null) {
        break missingId;
      }

      id = R.id.level;
      TextView level = ViewBindings.findChildViewById(rootView, id);
      if (level == null) {
        break missingId;
      }

      // The cast requires the root itself to be a LinearLayout; any other type throws
      // ClassCastException here even when all nine children were found.
      return new ActivityShowHospitalDetailBinding((LinearLayout) rootView, address, addressView,
          avatar, btn, distance, doctorNum, hospitalDoctorList, hospitalName, level);
    }
    // Reached only through a break; the failing int id is turned into its resource name for a
    // readable message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
