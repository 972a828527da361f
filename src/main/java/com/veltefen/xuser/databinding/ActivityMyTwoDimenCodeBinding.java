/*
 * Binds the activity_my_two_dimen_code layout: two images, a container layout and two text views,
 * held beside the root in final fields. inflate builds the tree and passes the root to bind. bind
 * resolves all five views by ID before the private constructor runs, so a returned binding always
 * has every view. The first missing ID stops the lookups and becomes the message of a
 * NullPointerException.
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

public final class ActivityMyTwoDimenCodeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView avatar;

  /**
   * A LinearLayout found by ID inside the root, exposed so screen code can reach that group as a
   * whole.
   */
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView roleTxt;

  /**
   * Private; bind calls it only after every lookup succeeded, which keeps all fields non-null.
   */
  private ActivityMyTwoDimenCodeBinding(@NonNull RelativeLayout rootView, @NonNull ImageView avatar,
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
  public static ActivityMyTwoDimenCodeBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attach, so the root stays detached until the caller adds getRoot().
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMyTwoDimenCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so addView below is the single place the root can be attached; the parent
    // only informs layout params.
    View root = inflater.inflate(R.layout.activity_my_two_dimen_code, parent, false);
    // A true flag needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMyTwoDimenCodeBinding bind(@NonNull View rootView) {
    // Each lookup keeps its ID so the error below can name the missing view.
    int id;
    missingId: {
      // Lookups follow field order, so with both avatar and imageView missing the message names
      // avatar.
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

      // The cast requires the layout's root element to be a RelativeLayout.
      return new ActivityMyTwoDimenCodeBinding((RelativeLayout) rootView, avatar, container,
          imageView, name, roleTxt);
    }
    // id is the lookup that failed; getResourceName converts it into a package:type/entry name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
