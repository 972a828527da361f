/*
 * Wraps the item_doclib_flipview layout, whose RelativeLayout root holds one ViewFlipper. inflate
 * builds the tree and passes it to bind. bind finds the flipper by ID and throws a
 * NullPointerException naming that ID if it is absent.
 */
package com.veltefen.xuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltefen.xuser.R;

public final class ItemDoclibFlipviewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Looked up once in bind and never reassigned, since the field is final.
   */
  @NonNull
  public final ViewFlipper viewFlipper;

  private ItemDoclibFlipviewBinding(@NonNull RelativeLayout rootView,
      @NonNull ViewFlipper viewFlipper) {
    this.rootView = rootView;
    this.viewFlipper = viewFlipper;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDoclibFlipviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDoclibFlipviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params; the root is attached below when attachToParent is
    // true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.item_doclib_flipview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDoclibFlipviewBinding bind(@NonNull View rootView) {
    // A missing child view leaves the block and reports the ID that was not found.
    int id;
    missingId: {
      id = R.id.viewFlipper;
      ViewFlipper viewFlipper = ViewBindings.findChildViewById(rootView, id);
      if (viewFlipper == null) {
        break missingId;
      }

      // The root must be a RelativeLayout; any other type throws ClassCastException at this cast.
      return new ItemDoclibFlipviewBinding((RelativeLayout) rootView, viewFlipper);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
