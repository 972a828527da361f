/*
 * Binds the activity_group_two_dimen layout, rooted at a RelativeLayout, to five typed children:
 * two ImageViews, a LinearLayout named container and two TextViews. inflate creates the tree and
 * calls bind, which resolves avatar, container, imageView, name and roleTxt in that order. bind
 * throws a NullPointerException naming the first absent id. The container field is a child found
 * by id, separate from rootView, which getRoot returns as a RelativeLayout.
 */
package com.veltefen.xuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltefen.xuser.R;

public final class ActivityGroupTwoDimenBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView avatar;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView roleTxt;

  private ActivityGroupTwoDimenBinding(@NonNull RelativeLayout rootView, @NonNull ImageView avatar,
      @NonNull LinearLayout container, @NonNull ImageView imageView, @NonNull TextView name,
      @NonNull TextView roleTxt) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.container = container;
    this.imageView = imageView;
    this.name = name;
    this.roleTxt = roleTxt;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGroupTwoDimenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGroupTwoDimenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with parent but without attaching keeps bind working on a standalone root. addView
    // attaches it afterwards only when attachToParent is true, and then needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_group_two_dimen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGroupTwoDimenBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing.
    int id;
    // Reaching the return means all five lookups succeeded. Any break leaves id at the failed
    // lookup for the error path below.
    missingId: {
      id = R.id.avatar;
      ImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.container;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.roleTxt;
      TextView roleTxt = ViewBindings.findChildViewById(rootView, id);
      if (roleTxt == null) {
        break missingId;
      }

      // The cast requires a RelativeLayout root, even though one of the bound children is itself a
      // LinearLayout.
      return new ActivityGroupTwoDimenBinding((RelativeLayout) rootView, avatar, container,
          imageView, name, roleTxt);
    }
    // For example, if avatar and container exist but imageView does not, id equals R.id.imageView
    // here, and name and roleTxt are never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
