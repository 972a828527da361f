/*
 * Binds the activity_favorite_add_txt layout: inflate builds the view tree and passes its root to
 * bind. bind finds the favoriteTxt text field and the header view, wraps the header in an
 * IncludeHeaderBinding, and constructs this object only if both were found. The root must be a
 * LinearLayout.
 */
package com.veltefen.xuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltefen.xuser.R;

public final class ActivityFavoriteAddTxtBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText favoriteTxt;

  /**
   * Holds the nested binding made from the header view, not the view itself.
   */
  @NonNull
  public final IncludeHeaderBinding header;

  private ActivityFavoriteAddTxtBinding(@NonNull LinearLayout rootView,
      @NonNull EditText favoriteTxt, @NonNull IncludeHeaderBinding header) {
    this.rootView = rootView;
    this.favoriteTxt = favoriteTxt;
    this.header = header;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFavoriteAddTxtBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFavoriteAddTxtBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false yields parent-based layout params on a detached root; true would
    // make inflate return the parent itself instead of the new root.
    View root = inflater.inflate(R.layout.activity_favorite_add_txt, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFavoriteAddTxtBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view, with id holding its resource id.
    int id;
    missingId: {
      id = R.id.favoriteTxt;
      EditText favoriteTxt = ViewBindings.findChildViewById(rootView, id);
      if (favoriteTxt == null) {
        break missingId;
      }

      id = R.id.header;
      // Typed as a plain View and handed to IncludeHeaderBinding.bind; any exception that call
      // throws passes straight out of this method.
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      IncludeHeaderBinding binding_header = IncludeHeaderBinding.bind(header);

      return new ActivityFavoriteAddTxtBinding((LinearLayout) rootView, favoriteTxt,
          binding_header);
    }
    // The message carries the resource name, such as one ending in id/header when the header view
    // is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
