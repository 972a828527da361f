/*
 * Binds the activity_wscale_more layout, a RelativeLayout root with seven TextViews and one
 * ImageView, to final fields. inflate creates the view tree without letting the inflater attach
 * it, adds it to a parent only on request, and passes the root to bind. bind looks up the eight
 * ids in a fixed order, returns a binding only when all are present, and otherwise throws a
 * NullPointerException naming the first one missing.
 */
package com.veltefen.xuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltefen.xuser.R;

public final class ActivityWscaleMoreBinding implements ViewBinding {
  /**
   * Unlike the other layouts here, this root is a RelativeLayout, and getRoot returns it with that
   * type.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView bmi;

  @NonNull
  public final TextView bone;

  @NonNull
  public final TextView calorie;

  @NonNull
  public final TextView fat;

  /**
   * The only field that is not a TextView. bind looks it up as an ImageView, so the lookup's type
   * and this field's type must match.
   */
  @NonNull
  public final ImageView imageView2;

  @NonNull
  public final TextView muscle;

  @NonNull
  public final TextView vfat;

  @NonNull
  public final TextView water;

  /**
   * Only bind calls this, after every lookup returned a view. Seven of the arguments are
   * TextViews, so their order must match the fields.
   */
  private ActivityWscaleMoreBinding(@NonNull RelativeLayout rootView, @NonNull TextView bmi,
      @NonNull TextView bone, @NonNull TextView calorie, @NonNull TextView fat,
      @NonNull ImageView imageView2, @NonNull TextView muscle, @NonNull TextView vfat,
      @NonNull TextView water) {
    this.rootView = rootView;
    this.bmi = bmi;
    this.bone = bone;
    this.calorie = calorie;
    this.fat = fat;
    this.imageView2 = imageView2;
    this.muscle = muscle;
    this.vfat = vfat;
    this.water = water;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWscaleMoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWscaleMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return this layout's root, which bind requires, while the parent
    // still shapes the root's layout params.
    View root = inflater.inflate(R.layout.activity_wscale_more, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWscaleMoreBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so a failure can name the missing view.
    int id;
    // Any null lookup breaks out of this block to the throw, leaving id at the value that failed.
    missingId: {
      // Example: if bmi, bone and calorie are found but fat is not, id is R.id.fat when the block
      // is left. imageView2 and the later ids are never looked up.
      id = R.id.bmi;
      TextView bmi = ViewBindings.findChildViewById(rootView, id);
      if (bmi == null) {
        break missingId;
      }

      id = R.id.bone;
      TextView bone = ViewBindings.findChildViewById(rootView, id);
      if (bone == null) {
        break missingId;
      }

      id = R.id.calorie;
      TextView calorie = ViewBindings.findChildViewById(rootView, id);
      if (calorie == null) {
        break missingId;
      }

      id = R.id.fat;
      TextView fat = ViewBindings.findChildViewById(rootView, id);
      if (fat == null) {
        break missingId;
      }

      id = R.id.imageView2;
      ImageView imageView2 = ViewBindings.findChildViewById(rootView, id);
      if (imageView2 == null) {
        break missingId;
      }

      id = R.id.muscle;
      TextView muscle = ViewBindings.findChildViewById(rootView, id);
      if (muscle == null) {
        break missingId;
      }

      id = R.id.vfat;
      TextView vfat = ViewBindings.findChildViewById(rootView, id);
      if (vfat == null) {
        break missingId;
      }

      id = R.id.water;
      TextView water = ViewBindings.findChildViewById(rootView, id);
      if (water == null) {
        break missingId;
      }

      // The cast to RelativeLayout comes after all eight lookups, so a root of another type fails
      // with a ClassCastException only once every child is present.
      return new ActivityWscaleMoreBinding((RelativeLayout) rootView, bmi, bone, calorie, fat,
          imageView2, muscle, vfat, water);
    }
    // Turns the failing numeric id into its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
