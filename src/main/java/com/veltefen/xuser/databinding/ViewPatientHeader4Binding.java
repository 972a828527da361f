/*
 * Binds the view_patient_header_4 layout to a holder with typed fields for two linear layouts and
 * three text views under a LinearLayout root. inflate creates the tree and delegates to bind. bind
 * searches for each child by id and either returns a complete holder or throws a
 * NullPointerException naming the first id it could not find.
 */
package com.veltefen.xuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltefen.xuser.R;

public final class ViewPatientHeader4Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same doctor_head id as the other header layouts, typed here as LinearLayout.
   */
  @NonNull
  public final LinearLayout doctorHead;

  @NonNull
  public final TextView doctorText;

  @NonNull
  public final TextView headJiaoyu;

  @NonNull
  public final TextView headQianghua;

  @NonNull
  public final LinearLayout title;

  private ViewPatientHeader4Binding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout doctorHead, @NonNull TextView doctorText, @NonNull TextView headJiaoyu,
      @NonNull TextView headQianghua, @NonNull LinearLayout title) {
    this.rootView = rootView;
    this.doctorHead = doctorHead;
    this.doctorText = doctorText;
    this.headJiaoyu = headJiaoyu;
    this.headQianghua = headQianghua;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPatientHeader4Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates against parent without attaching, then adds the root manually only when
   * attachToParent is true; in that case parent must not be null.
   */
  @NonNull
  public static ViewPatientHeader4Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_patient_header_4, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks run in the order doctor_head, doctor_text, head_jiaoyu, head_qianghua, title. An
   * earlier missing id hides any later ones, so each failure reports only one id.
   */
  @NonNull
  public static ViewPatientHeader4Binding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.doctor_head;
      LinearLayout doctorHead = ViewBindings.findChildViewById(rootView, id);
      if (doctorHead == null) {
        break missingId;
      }

      id = R.id.doctor_text;
      TextView doctorText = ViewBindings.findChildViewById(rootView, id);
      if (doctorText == null) {
        break missingId;
      }

      id = R.id.head_jiaoyu;
      TextView headJiaoyu = ViewBindings.findChildViewById(rootView, id);
      if (headJiaoyu == null) {
        break missingId;
      }

      id = R.id.head_qianghua;
      TextView headQianghua = ViewBindings.findChildViewById(rootView, id);
      if (headQianghua == null) {
        break missingId;
      }

      id = R.id.title;
      LinearLayout title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only with all five children non-null; the root must be a LinearLayout or the cast
      // throws.
      return new ViewPatientHeader4Binding((LinearLayout) rootView, doctorHead, doctorText,
          headJiaoyu, headQianghua, title);
    }
    // getResourceName turns the numeric id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
