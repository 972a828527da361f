/*
 * Binds the food display layout to typed fields: a TextView, an ImageView, two LinearLayouts and a
 * FlowLayout. inflate creates the root and hands it to bind, which looks up the five children in a
 * fixed order and builds the instance only when all five are present. Otherwise bind throws an
 * exception naming the first id that was not found.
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
import com.daltenex.widgets.flowlayout.FlowLayout;

public final class ActivityShowMyFoodBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView desc;

  @NonNull
  public final ImageView image1;

  @NonNull
  public final LinearLayout images;

  @NonNull
  public final LinearLayout images1;

  @NonNull
  public final FlowLayout voiceList;

  /**
   * Private, so the only way to get an instance is through bind's checked lookups.
   */
  private ActivityShowMyFoodBinding(@NonNull LinearLayout rootView, @NonNull TextView desc,
      @NonNull ImageView image1, @NonNull LinearLayout images, @NonNull LinearLayout images1,
      @NonNull FlowLayout voiceList) {
    this.rootView = rootView;
    this.desc = desc;
    this.image1 = image1;
    this.images = images;
    this.images1 = images1;
    this.voiceList = voiceList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityShowMyFoodBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means no parent layout params and a detached root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityShowMyFoodBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching; the attachToParent flag is honoured by the
    // addView below, which fails if parent is null.
    View root = inflater.inflate(R.layout.activity_show_my_food, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityShowMyFoodBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id in "id".
    int id;
    // Lookups run desc, image1, images, images1, voiceList. For example, if only images1 is
    // absent, the first three are found and then dropped, and the exception names images1.
    missingId: {
      id = R.id.desc;
      TextView desc = ViewBindings.findChildViewById(rootView, id);
      if (desc == null) {
        break missingId;
      }

      id = R.id.image1;
      ImageView image1 = ViewBindings.findChildViewById(rootView, id);
      if (image1 == null) {
        break missingId;
      }

      id = R.id.images;
      LinearLayout images = ViewBindings.findChildViewById(rootView, id);
      if (images == null) {
        break missingId;
      }

      id = R.id.images1;
      LinearLayout images1 = ViewBindings.findChildViewById(rootView, id);
      if (images1 == null) {
        break missingId;
      }

      id = R.id.voiceList;
      FlowLayout voiceList = ViewBindings.findChildViewById(rootView, id);
      if (voiceList == null) {
        break missingId;
      }

      // The root must itself be a LinearLayout, or this cast throws ClassCastException.
      return new ActivityShowMyFoodBinding((LinearLayout) rootView, desc, image1, images, images1,
          voiceList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
