/*
 * Gives typed access to the views of the view_patient_header_3 layout: two image views, five text
 * views and two linear layouts besides the root. Both inflate methods build the tree and pass its
 * root to bind, which resolves each child by id and returns a holder only when none is missing. A
 * missing child ends binding with a NullPointerException naming its id, so every public field of a
 * returned holder refers to a found view.
 */
package com.veltefen.xuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltefen.xuser.R;

public final class ViewPatientHeader3Binding implements ViewBinding {
  /**
   * Private; callers read it through getRoot, typed as LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout doctorHead;

  /**
   * imageLeft and imageRight are assigned from image_left and image_right as ImageView, so a view
   * of another type under those ids fails with ClassCastException at the assignment in bind.
   */
  @NonNull
  public final ImageView imageLeft;

  @NonNull
  public final ImageView imageRight;

  @NonNull
  public final TextView text1;

  @NonNull
  public final TextView text2;

  @NonNull
  public final TextView text3;

  @NonNull
  public final TextView text4;

  @NonNull
  public final TextView text5;

  @NonNull
  public final LinearLayout title;

  private ViewPatientHeader3Binding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout doctorHead, @NonNull ImageView imageLeft,
      @NonNull ImageView imageRight, @NonNull TextView text1, @NonNull TextView text2,
      @NonNull TextView text3, @NonNull TextView text4, @NonNull TextView text5,
      @NonNull LinearLayout title) {
    this.rootView = rootView;
    this.doctorHead = doctorHead;
    this.imageLeft = imageLeft;
    this.imageRight = imageRight;
    this.text1 = text1;
    this.text2 = text2;
    this.text3 = text3;
    this.text4 = text4;
    this.text5 = text5;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Creates the layout with no parent and no attachment; the caller places getRoot in a hierarchy
   * itself.
   */
  @NonNull
  public static ViewPatientHeader3Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent is used only for layout parameters during inflation. Attaching is done afterward by
   * addView when attachToParent is true, and parent must then be non-null.
   */
  @NonNull
  public static ViewPatientHeader3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_patient_header_3, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks nine children in declaration order, doctor_head first and title last. With all but
   * text4 present, the block exits at the text4 check, id holds R.id.text4, and the message names
   * text4.
   */
  @NonNull
  public static ViewPatientHeader3Binding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.doctor_head;
      LinearLayout doctorHead = ViewBindings.findChildViewById(rootView, id);
      if (doctorHead == null) {
        break missingId;
      }

      id = R.id.image_left;
      ImageView imageLeft = ViewBindings.findChildViewById(rootView, id);
      if (imageLeft == null) {
        break missingId;
      }

      id = R.id.image_right;
      ImageView imageRight = ViewBindings.findChildViewById(rootView, id);
      if (imageRight == null) {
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

      id = R.id.text4;
      TextView text4 = ViewBindings.findChildViewById(rootView, id);
      if (text4 == null) {
        break missingId;
      }

      id = R.id.text5;
      TextView text5 = ViewBindings.findChildViewById(rootView, id);
      if (text5 == null) {
        break missingId;
      }

      id = R.id.title;
      LinearLayout title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Because rootView is cast to LinearLayout here, bind accepts any View but succeeds only for
      // a LinearLayout root.
      return new ViewPatientHeader3Binding((LinearLayout) rootView, doctorHead, imageLeft,
          imageRight, text1, text2, text3, text4, text5, title);
    }
    // id is always set before a break, so it identifies the first child that could not be found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
