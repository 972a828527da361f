/*
 * Binds the activity_my_sphygmomanometer layout, a ConstraintLayout holding seventeen named views.
 * These include nested layouts, three guidelines, a header bar, images, a button and eight text
 * views. inflate builds the tree, and bind finds every view by ID in a fixed order before passing
 * them all to the private constructor. If any view is missing, the lookups stop and bind throws a
 * NullPointerException naming that ID. Screen code then reads and writes the views only through
 * the final fields, and shows the tree through getRoot.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltefen.xuser.R;

public final class ActivityMySphygmomanometerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * area1 and constraintLayout are both ConstraintLayouts found by ID beneath the root; the field
   * type follows each element's declared class.
   */
  @NonNull
  public final ConstraintLayout area1;

  @NonNull
  public final Button button4;

  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final TextView datetime;

  /**
   * Guidelines only position other views in a ConstraintLayout and draw nothing, yet bind still
   * needs all three, so removing gl_center from the layout makes bind throw.
   */
  @NonNull
  public final Guideline glCenter;

  @NonNull
  public final Guideline glLeft;

  @NonNull
  public final Guideline glRight;

  @NonNull
  public final LinearLayout headerbar;

  @NonNull
  public final TextView high;

  @NonNull
  public final ImageView imageView6;

  @NonNull
  public final ImageView imgArrow;

  @NonNull
  public final ImageView imgUser;

  @NonNull
  public final TextView lbMydev;

  @NonNull
  public final TextView low;

  @NonNull
  public final TextView pulse;

  @NonNull
  public final TextView tips;

  @NonNull
  public final TextView tvWho;

  /**
   * Private, so every instance comes from bind after all seventeen lookups have succeeded; that is
   * why each field can be non-null.
   */
  private ActivityMySphygmomanometerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout area1, @NonNull Button button4,
      @NonNull ConstraintLayout constraintLayout, @NonNull TextView datetime,
      @NonNull Guideline glCenter, @NonNull Guideline glLeft, @NonNull Guideline glRight,
      @NonNull LinearLayout headerbar, @NonNull TextView high, @NonNull ImageView imageView6,
      @NonNull ImageView imgArrow, @NonNull ImageView imgUser, @NonNull TextView lbMydev,
      @NonNull TextView low, @NonNull TextView pulse, @NonNull TextView tips,
      @NonNull TextView tvWho) {
    this.rootView = rootView;
    this.area1 = area1;
    this.button4 = button4;
    this.constraintLayout = constraintLayout;
    this.datetime = datetime;
    this.glCenter = glCenter;
    this.glLeft = glLeft;
    this.glRight = glRight;
    this.headerbar = headerbar;
    this.high = high;
    this.imageView6 = imageView6;
    this.imgArrow = imgArrow;
    this.imgUser = imgUser;
    this.lbMydev = lbMydev;
    this.low = low;
    this.pulse = pulse;
    this.tips = tips;
    this.tvWho = tvWho;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMySphygmomanometerBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and does not attach; the caller must add getRoot() somewhere before
    // it is shown.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMySphygmomanometerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false here whatever attachToParent says, so the root is added at most once, by
    // addView below, while the parent still informs layout params.
    View root = inflater.inflate(R.layout.activity_my_sphygmomanometer, parent, false);
    // With attachToParent true the parent must be non-null, as addView is called on it unchecked.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMySphygmomanometerBinding bind(@NonNull View rootView) {
    // Each lookup keeps its ID so the error below can name the missing view.
    int id;
    missingId: {
      // The seventeen lookups run in field order and end at the first null; if gl_left and tips
      // were both absent, the message would name gl_left and tips would never be searched.
      id = R.id.area1;
      ConstraintLayout area1 = ViewBindings.findChildViewById(rootView, id);
      if (area1 == null) {
        break missingId;
      }

      id = R.id.button4;
      // Each lookup's declared type must match the layout element; for example button4 is expected
      // to be a Button and imageView6 an ImageView.
      Button button4 = ViewBindings.findChildViewById(rootView, id);
      if (button4 == null) {
        break missingId;
      }

      id = R.id.constraintLayout;
      ConstraintLayout constraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout == null) {
        break missingId;
      }

      id = R.id.datetime;
      TextView datetime = ViewBindings.findChildViewById(rootView, id);
      if (datetime == null) {
        break missingId;
      }

      id = R.id.gl_center;
      // The three guideline lookups are consecutive, so a layout missing gl_center, gl_left and
      // gl_right reports only gl_center.
      Guideline glCenter = ViewBindings.findChildViewById(rootView, id);
      if (glCenter == null) {
        break missingId;
      }

      id = R.id.gl_left;
      Guideline glLeft = ViewBindings.findChildViewById(rootView, id);
      if (glLeft == null) {
        break missingId;
      }

      id = R.id.gl_right;
      Guideline glRight = ViewBindings.findChildViewById(rootView, id);
      if (glRight == null) {
        break missingId;
      }

      id = R.id.headerbar;
      LinearLayout headerbar = ViewBindings.findChildViewById(rootView, id);
      if (headerbar == null) {
        break missingId;
      }

      id = R.id.high;
      TextView high = ViewBindings.findChildViewById(rootView, id);
      if (high == null) {
        break missingId;
      }

      id = R.id.imageView6;
      ImageView imageView6 = ViewBindings.findChildViewById(rootView, id);
      if (imageView6 == null) {
        break missingId;
      }

      id = R.id.img_arrow;
      ImageView imgArrow = ViewBindings.findChildViewById(rootView, id);
      if (imgArrow == null) {
        break missingId;
      }

      id = R.id.img_user;
      ImageView imgUser = ViewBindings.findChildViewById(rootView, id);
      if (imgUser == null) {
        break missingId;
      }

      id = R.id.lb_mydev;
      TextView lbMydev = ViewBindings.findChildViewById(rootView, id);
      if (lbMydev == null) {
        break missingId;
      }

      id = R.id.low;
      TextView low = ViewBindings.findChildViewById(rootView, id);
      if (low == null) {
        break missingId;
      }

      id = R.id.pulse;
      TextView pulse = ViewBindings.findChildViewById(rootView, id);
      if (pulse == null) {
        break missingId;
      }

      id = R.id.tips;
      TextView tips = ViewBindings.findChildViewById(rootView, id);
      if (tips == null) {
        break missingId;
      }

      id = R.id.tv_who;
      TextView tvWho = ViewBindings.findChildViewById(rootView, id);
      if (tvWho == null) {
        break missingId;
      }

      // Reached only when every lookup returned a view; the cast requires the root element of the
      // layout to be a ConstraintLayout, or a ClassCastException is thrown.
      return new ActivityMySphygmomanometerBinding((ConstraintLayout) rootView, area1, button4,
          constraintLayout, datetime, glCenter, glLeft, glRight, headerbar, high, imageView6,
          imgArrow, imgUser, lbMydev, low, pulse, tips, tvWho);
    }
    // Only a break leads here, leaving id at the failed lookup, for example R.id.tv_who;
    // getResourceName turns it into a package:id/tv_who style name so the message shows which view
    // the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
