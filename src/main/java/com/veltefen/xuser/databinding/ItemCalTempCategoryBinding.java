/*
 * Binds the item_cal_temp_category layout: a LinearLayout root with an ImageView, arrow, and a
 * TextView, name. The tree is inflated, or an existing root is given, and bind finds both children
 * by ID, returning a holder for them or throwing a NullPointerException that names the first ID it
 * did not find.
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

public final class ItemCalTempCategoryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView arrow;

  @NonNull
  public final TextView name;

  private ItemCalTempCategoryBinding(@NonNull LinearLayout rootView, @NonNull ImageView arrow,
      @NonNull TextView name) {
    this.rootView = rootView;
    this.arrow = arrow;
    this.name = name;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCalTempCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a detached item with no parent, so nothing resolves the root's layout_ attributes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCalTempCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view; with attachToParent true, the view is added
    // afterwards, so a null parent causes a NullPointerException.
    View root = inflater.inflate(R.layout.item_cal_temp_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCalTempCategoryBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // arrow is looked up before name, so if both are missing the message reports arrow.
    missingId: {
      id = R.id.arrow;
      ImageView arrow = ViewBindings.findChildViewById(rootView, id);
      if (arrow == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      // A ClassCastException is raised here if the root given to bind is not a LinearLayout.
      return new ItemCalTempCategoryBinding((LinearLayout) rootView, arrow, name);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
