/*
 * Binds the activity_my_info layout, exposing an avatar image and eleven text views so screen code
 * can fill them in directly. inflate builds the tree and passes its root to bind, which looks up
 * each view by ID in a fixed order and only then calls the private constructor. Every field is
 * final and set once, so a binding is a fixed snapshot of one inflated tree. Inflating the layout
 * again yields new views and needs a new binding. If any ID is absent from the layout, no binding
 * is created and bind throws a NullPointerException naming that ID.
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

public final class ActivityMyInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView address;

  @NonNull
  public final TextView age;

  @NonNull
  public final TextView area;

  @NonNull
  public final ImageView avatar;

  @NonNull
  public final TextView eatLike;

  @NonNull
  public final TextView height;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView phonenum;

  @NonNull
  public final TextView pmsg;

  @NonNull
  public final TextView sex;

  @NonNull
  public final TextView userid;

  @NonNull
  public final TextView weight;

  /**
   * Takes every view already found by bind; being private, it cannot be reached with a partly
   * resolved set of views.
   */
  private ActivityMyInfoBinding(@NonNull LinearLayout rootView, @NonNull TextView address,
      @NonNull TextView age, @NonNull TextView area, @NonNull ImageView avatar,
      @NonNull TextView eatLike, @NonNull TextView height, @NonNull TextView name,
      @NonNull TextView phonenum, @NonNull TextView pmsg, @NonNull TextView sex,
      @NonNull TextView userid, @NonNull TextView weight) {
    this.rootView = rootView;
    this.address = address;
    this.age = age;
    this.area = area;
    this.avatar = avatar;
    this.eatLike = eatLike;
    this.height = height;
    this.name = name;
    this.phonenum = phonenum;
    this.pmsg = pmsg;
    this.sex = sex;
    this.userid = userid;
    this.weight = weight;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMyInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // A shortcut with no parent and no attach, so the new tree is not yet in any hierarchy until
    // the caller adds getRoot().
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMyInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is passed as false even when attachToParent is true, so that addView below adds the
    // root exactly once; the parent still supplies layout params to the inflater.
    View root = inflater.inflate(R.layout.activity_my_info, parent, false);
    // When this flag is true the parent must not be null, since addView is called on it without a
    // check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMyInfoBinding bind(@NonNull View rootView) {
    // Each lookup keeps its ID so the error below can name the missing view.
    int id;
    missingId: {
      // The twelve lookups follow field order, and the first null ends the block; with both avatar
      // and weight absent, the error names avatar and weight is never searched.
      id = R.id.address;
      TextView address = ViewBindings.findChildViewById(rootView, id);
      if (address == null) {
        break missingId;
      }

      id = R.id.age;
      TextView age = ViewBindings.findChildViewById(rootView, id);
      if (age == null) {
        break missingId;
      }

      id = R.id.area;
      TextView area = ViewBindings.findChildViewById(rootView, id);
      if (area == null) {
        break missingId;
      }

      id = R.id.avatar;
      // Unlike the other eleven lookups, this one expects an ImageView, so the element with the
      // avatar ID must be one.
      ImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.eatLike;
      TextView eatLike = ViewBindings.findChildViewById(rootView, id);
      if (eatLike == null) {
        break missingId;
      }

      id = R.id.height;
      TextView height = ViewBindings.findChildViewById(rootView, id);
      if (height == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.phonenum;
      TextView phonenum = ViewBindings.findChildViewById(rootView, id);
      if (phonenum == null) {
        break missingId;
      }

      id = R.id.pmsg;
      TextView pmsg = ViewBindings.findChildViewById(rootView, id);
      if (pmsg == null) {
        break missingId;
      }

      id = R.id.sex;
      TextView sex = ViewBindings.findChildViewById(rootView, id);
      if (sex == null) {
        break missingId;
      }

      id = R.id.userid;
      TextView userid = ViewBindings.findChildViewById(rootView, id);
      if (userid == null) {
        break missingId;
      }

      id = R.id.weight;
      TextView weight = ViewBindings.findChildViewById(rootView, id);
      if (weight == null) {
        break missingId;
      }

      // Runs only after all twelve lookups are non-null; the cast requires the layout's root to be
      // a LinearLayout, or a ClassCastException is thrown.
      return new ActivityMyInfoBinding((LinearLayout) rootView, address, age, area, avatar, eatLike,
          height, name, phonenum, pmsg, sex, userid, weight);
    }
    // Reached only by a break, with id left at the lookup that failed, for example R.id.pmsg;
    // getResourceName turns it into a package:id/pmsg style name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
