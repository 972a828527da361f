/*
 * Wraps the activity_customer_photo layout, whose one required child is an XListView. inflate
 * builds the tree and bind checks that the list exists before creating the binding; if the list is
 * absent, bind throws with the id's name.
 */
package com.veltefen.xuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltefen.xuser.R;
import com.daltenex.widgets.xlistview.XListView;

public final class ActivityCustomerPhotoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Only bound child; when this lookup fails, no instance is created.
   */
  @NonNull
  public final XListView xListView;

  private ActivityCustomerPhotoBinding(@NonNull LinearLayout rootView,
      @NonNull XListView xListView) {
    this.rootView = rootView;
    this.xListView = xListView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCustomerPhotoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCustomerPhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed for layout params only, and false makes the inflater return the layout
    // root, which bind then casts.
    View root = inflater.inflate(R.layout.activity_customer_photo, parent, false);
    // parent must be non-null when this flag is true, or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCustomerPhotoBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.xListView;
      XListView xListView = ViewBindings.findChildViewById(rootView, id);
      if (xListView == null) {
        break missingId;
      }

      // The root must be a LinearLayout here, since the cast throws ClassCastException for any
      // other root type.
      return new ActivityCustomerPhotoBinding((LinearLayout) rootView, xListView);
    }
    // Reached only when the xListView lookup returned null, so the message always names
    // R.id.xListView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
