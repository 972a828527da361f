/*
 * Holds typed references to the views of the view_patient_header_2 layout, so callers can reach
 * them without doing their own id lookups. Either inflate overload creates the layout and hands
 * its root to bind. bind finds each required child by id in a fixed order and builds the holder
 * only when all eight are present. The first absent child stops the search and becomes a
 * NullPointerException naming that id, so a holder never exists with an unset view field.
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

public final class ViewPatientHeader2Binding implements ViewBinding {
  /**
   * Root of the inflated tree, kept private and returned only through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout doctorHead;

  @NonNull
  public final TextView headGlp;

  @NonNull
  public final TextView headJiaoyu;

  @NonNull
  public final TextView headQianghua;

  @NonNull
  public final TextView text1;

  @NonNull
  public final TextView text2;

  @NonNull
  public final TextView text3;

  @NonNull
  public final LinearLayout title;

  private ViewPatientHeader2Binding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout doctorHead, @NonNull TextView headGlp, @NonNull TextView headJiaoyu,
      @NonNull TextView headQianghua, @NonNull TextView text1, @NonNull TextView text2,
      @NonNull TextView text3, @NonNull LinearLayout title) {
    this.rootView = rootView;
    this.doctorHead = doctorHead;
    this.headGlp = headGlp;
    this.headJiaoyu = headJiaoyu;
    this.headQianghua = headQianghua;
    this.text1 = text1;
    this.text2 = text2;
    this.text3 = text3;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout parameters from a container and is not
   * attached anywhere.
   */
  @NonNull
  public static ViewPatientHeader2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates against parent so the root's layout parameters come from it, but attaches only
   * through the explicit addView below. When attachToParent is true, parent must be non-null,
   * because addView is called on it directly.
   */
  @NonNull
  public static ViewPatientHeader2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_patient_header_2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up doctor_head, head_glp, head_jiaoyu, head_qianghua, text1, text2, text3 and title in
   * that order. If the first three are found but head_qianghua is not, id still holds
   * R.id.head_qianghua when the block is left, and the exception message ends with that id's
   * resource name.
   */
  @NonNull
  public static ViewPatientHeader2Binding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.doctor_head;
      LinearLayout doctorHead = ViewBindings.findChildViewById(rootView, id);
      if (doctorHead == null) {
        break missingId;
      }

      id = R.id.head_glp;
      TextView headGlp = ViewBindings.findChildViewById(rootView, id);
      if (headGlp == null) {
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

      id = R.id.text1;
      TextView text1 = ViewBindings.findChildViewById(rootView, id);
      if (text1 == null) {
        break missingId;
      }

      id = R.id.text2;
      TextView text2 = ViewBindings.findChildViewById(rootView, id);
      if (text2 == null) {
        break missingId;
      }

      id = R.id.text3;
      TextView text3 = ViewBindings.findChildViewById(rootView, id);
      if (text3 == null) {
        break missingId;
      }

      id = R.id.title;
      LinearLayout title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after every child is found, so a root of another
      // type fails here with ClassCastException rather than with the missing-view message.
      return new ViewPatientHeader2Binding((LinearLayout) rootView, doctorHead, headGlp,
          headJiaoyu, headQianghua, text1, text2, text3, title);
    }
    // Reached only through a break, when id names the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
