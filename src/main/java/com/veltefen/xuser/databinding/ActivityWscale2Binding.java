/*
 * Holds typed references to the fifteen child views of the activity_wscale_2 layout, whose root is
 * a LinearLayout. inflate creates the tree and calls bind, which looks up each child by id in a
 * fixed order and constructs the binding only when every one is found. All view fields are final
 * and set once in the private constructor, so a returned binding holds no null views. When any
 * child is absent, bind throws an exception that names it, and no binding is created.
 */
package com.veltefen.xuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltefen.xuser.R;

public final class ActivityWscale2Binding implements ViewBinding {
  /**
   * The top LinearLayout, returned by getRoot; it is the view that was handed to bind.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView bmi;

  @NonNull
  public final ImageView circle;

  @NonNull
  public final ImageView circle2;

  @NonNull
  public final ImageView image;

  @NonNull
  public final RelativeLayout inputLayout;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final TextView manual;

  @NonNull
  public final ImageView more;

  /**
   * Typed as Button, so listeners and text can be set without a cast.
   */
  @NonNull
  public final Button openbl;

  /**
   * radio1 and radio2 are bound as their own fields, found across the whole tree independently of
   * the radiogroup field.
   */
  @NonNull
  public final RadioButton radio1;

  @NonNull
  public final RadioButton radio2;

  @NonNull
  public final RadioGroup radiogroup;

  @NonNull
  public final TextView tip1;

  @NonNull
  public final TextView tip2;

  @NonNull
  public final TextView weight;

  /**
   * Private, so instances exist only through bind after every view has been found; the constructor
   * performs no checks of its own.
   */
  private ActivityWscale2Binding(@NonNull LinearLayout rootView, @NonNull TextView bmi,
      @NonNull ImageView circle, @NonNull ImageView circle2, @NonNull ImageView image,
      @NonNull RelativeLayout inputLayout, @NonNull LinearLayout linearLayout,
      @NonNull TextView manual, @NonNull ImageView more, @NonNull Button openbl,
      @NonNull RadioButton radio1, @NonNull RadioButton radio2, @NonNull RadioGroup radiogroup,
      @NonNull TextView tip1, @NonNull TextView tip2, @NonNull TextView weight) {
    this.rootView = rootView;
    this.bmi = bmi;
    this.circle = circle;
    this.circle2 = circle2;
    this.image = image;
    this.inputLayout = inputLayout;
    this.linearLayout = linearLayout;
    this.manual = manual;
    this.more = more;
    this.openbl = openbl;
    this.radio1 = radio1;
    this.radio2 = radio2;
    this.radiogroup = radiogroup;
    this.tip1 = tip1;
    this.tip2 = tip2;
    this.weight = weight;
  }

  /**
   * Returns the root already typed as LinearLayout, narrower than the View declared by
   * ViewBinding.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Overload with a null parent and no attaching, so the root's layout params are not built from
   * any parent.
   */
  @NonNull
  public static ActivityWscale2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWscale2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is false in this call so parent can still shape the root's layout params, while
    // the flag below decides whether the root is added.
    View root = inflater.inflate(R.layout.activity_wscale_2, parent, false);
    // With attachToParent true, parent must be non-null, because addView is called on it
    // unchecked.
    if (attachToParent) {
      parent.addView(root);
    }
    // The root is attached before lookups run, so an exception from bind leaves it inside parent.
    return bind(root);
  }

  /**
   * rootView has to be the layout's root: views are found among its descendants, and after every
   * lookup succeeds it is cast to LinearLayout, throwing ClassCastException for any other type.
   */
  @NonNull
  public static ActivityWscale2Binding bind(@NonNull View rootView) {
    // On the first missing view, break out with its ID to report it.
    int id;
    missingId: {
      // id always holds the lookup in progress, so the exception names the first absent view in
      // this order; if both tip2 and weight were absent, tip2 would be reported.
      id = R.id.bmi;
      TextView bmi = ViewBindings.findChildViewById(rootView, id);
      if (bmi == null) {
        break missingId;
      }

      id = R.id.circle;
      ImageView circle = ViewBindings.findChildViewById(rootView, id);
      if (circle == null) {
        break missingId;
      }

      id = R.id.circle2;
      ImageView circle2 = ViewBindings.findChildViewById(rootView, id);
      if (circle2 == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.inputLayout;
      RelativeLayout inputLayout = ViewBindings.findChildViewById(rootView, id);
      if (inputLayout == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.manual;
      TextView manual = ViewBindings.findChildViewById(rootView, id);
      if (manual == null) {
        break missingId;
      }

      id = R.id.more;
      ImageView more = ViewBindings.findChildViewById(rootView, id);
      if (more == null) {
        break missingId;
      }

      id = R.id.openbl;
      Button openbl = ViewBindings.findChildViewById(rootView, id);
      if (openbl == null) {
        break missingId;
      }

      id = R.id.radio1;
      RadioButton radio1 = ViewBindings.findChildViewById(rootView, id);
      if (radio1 == null) {
        break missingId;
      }

      id = R.id.radio2;
      RadioButton radio2 = ViewBindings.findChildViewById(rootView, id);
      if (radio2 == null) {
        break missingId;
      }

      id = R.id.radiogroup;
      RadioGroup radiogroup = ViewBindings.findChildViewById(rootView, id);
      if (radiogroup == null) {
        break missingId;
      }

      id = R.id.tip1;
      TextView tip1 = ViewBindings.findChildViewById(rootView, id);
      if (tip1 == null) {
        break missingId;
      }

      id = R.id.tip2;
      TextView tip2 = ViewBindings.findChildViewById(rootView, id);
      if (tip2 == null) {
        break missingId;
      }

      id = R.id.weight;
      TextView weight = ViewBindings.findChildViewById(rootView, id);
      if (weight == null) {
        break missingId;
      }

      // Only reached after all fifteen lookups returned a view; the cast on the root is the last
      // step before the binding exists.
      return new ActivityWscale2Binding((LinearLayout) rootView, bmi, circle, circle2, image,
          inputLayout, linearLayout, manual, more, openbl, radio1, radio2, radiogroup, tip1, tip2,
          weight);
    }
    // getResourceName gives a readable name such as package:id/weight in place of the raw int, so
    // the message says which view was absent.
    String missingId = rootView.getResources().getResourceName(id);
    // Failure is signalled only by this exception; a binding with some views unset is never handed
    // out.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
