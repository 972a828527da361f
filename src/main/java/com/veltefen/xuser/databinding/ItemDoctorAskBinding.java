/*
 * Binds the item_doctor_ask layout, whose ConstraintLayout root carries an image and two text
 * views. bind finds the three children by ID in a fixed order and builds the binding. The root
 * itself is stored twice, once as the root and once as clDoctorTeam.
 */
package com.veltefen.xuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltefen.xuser.R;

public final class ItemDoctorAskBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView: bind assigns it by casting the root, not by an ID lookup, so it can
   * never be reported missing.
   */
  @NonNull
  public final ConstraintLayout clDoctorTeam;

  @NonNull
  public final ImageView ivDoctorAsk;

  @NonNull
  public final TextView tvDoctorAskCount;

  @NonNull
  public final TextView tvDoctorAskTitle;

  private ItemDoctorAskBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clDoctorTeam, @NonNull ImageView ivDoctorAsk,
      @NonNull TextView tvDoctorAskCount, @NonNull TextView tvDoctorAskTitle) {
    this.rootView = rootView;
    this.clDoctorTeam = clDoctorTeam;
    this.ivDoctorAsk = ivDoctorAsk;
    this.tvDoctorAskCount = tvDoctorAskCount;
    this.tvDoctorAskTitle = tvDoctorAskTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDoctorAskBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDoctorAskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that bind always sees the layout's own root; attachToParent
    // true then adds it and needs a non-null parent.
    View root = inflater.inflate(R.layout.item_doctor_ask, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDoctorAskBinding bind(@NonNull View rootView) {
    // A missing child view leaves the block and reports the ID that was not found.
    int id;
    missingId: {
      // This cast happens before any lookup, so a root that is not a ConstraintLayout throws
      // ClassCastException before any missing child can be reported.
      ConstraintLayout clDoctorTeam = (ConstraintLayout) rootView;

      // id is set before each of the three searches, so a break always leaves it holding
      // iv_doctor_ask, tv_doctor_ask_count or tv_doctor_ask_title.
      id = R.id.iv_doctor_ask;
      ImageView ivDoctorAsk = ViewBindings.findChildViewById(rootView, id);
      if (ivDoctorAsk == null) {
        break missingId;
      }

      id = R.id.tv_doctor_ask_count;
      TextView tvDoctorAskCount = ViewBindings.findChildViewById(rootView, id);
      if (tvDoctorAskCount == null) {
        break missingId;
      }

      id = R.id.tv_doctor_ask_title;
      TextView tvDoctorAskTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDoctorAskTitle == null) {
        break missingId;
      }

      return new ItemDoctorAskBinding((ConstraintLayout) rootView, clDoctorTeam, ivDoctorAsk,
          tvDoctorAskCount, tvDoctorAskTitle);
    }
    // Builds the message from the resource name of whichever child was found missing first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
