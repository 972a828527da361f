/*
 * Binds the item_near_dietitian layout, a LinearLayout root holding five required children, among
 * them a RoundedImageView avatar. inflate builds the tree from the layout resource and then calls
 * bind. bind looks up address, avatar, name, onLineState and title in that order and hands them to
 * the private constructor only when none is null.
 */
package com.veltefen.xuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltefen.xuser.R;
import com.daltenex.widgets.roundedimageview.RoundedImageView;

public final class ItemNearDietitianBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView address;

  /**
   * Has to be a RoundedImageView in the layout. A plain ImageView under the avatar id would fail
   * the generic assignment in bind with ClassCastException.
   */
  @NonNull
  public final RoundedImageView avatar;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView onLineState;

  @NonNull
  public final TextView title;

  private ItemNearDietitianBinding(@NonNull LinearLayout rootView, @NonNull TextView address,
      @NonNull RoundedImageView avatar, @NonNull TextView name, @NonNull TextView onLineState,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.address = address;
    this.avatar = avatar;
    this.name = name;
    this.onLineState = onLineState;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNearDietitianBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNearDietitianBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never left to the inflater, so the returned root is always the item view. The
    // explicit addView needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_near_dietitian, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNearDietitianBinding bind(@NonNull View rootView) {
    // On a missing child the block is left with id still holding that child's id.
    int id;
    // Example: if only onLineState is absent, the first three lookups succeed and id is then
    // R.id.onLineState. The thrown message ends with that id's full resource name.
    missingId: {
      id = R.id.address;
      TextView address = ViewBindings.findChildViewById(rootView, id);
      if (address == null) {
        break missingId;
      }

      id = R.id.avatar;
      RoundedImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.onLineState;
      TextView onLineState = ViewBindings.findChildViewById(rootView, id);
      if (onLineState == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new ItemNearDietitianBinding((LinearLayout) rootView, address, avatar, name,
          onLineState, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
