/*
 * Binds the photo-detail layout, giving callers its root LinearLayout and one ImageView. inflate
 * produces the unattached tree and passes it to bind. bind returns the binding, or throws a
 * NullPointerException naming the ImageView's id when that view is not found.
 */
package com.veltefen.xuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltefen.xuser.R;

public final class ActivityPhotoDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView photoDetail;

  private ActivityPhotoDetailBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView photoDetail) {
    this.rootView = rootView;
    this.photoDetail = photoDetail;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPhotoDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPhotoDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only informs layout parameters here. If attachToParent is true and parent is
    // null, the following addView throws.
    View root = inflater.inflate(R.layout.activity_photo_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPhotoDetailBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A single lookup guards this block, so reaching the throw below always means photoDetail was
    // not found under rootView.
    missingId: {
      id = R.id.photoDetail;
      ImageView photoDetail = ViewBindings.findChildViewById(rootView, id);
      if (photoDetail == null) {
        break missingId;
      }

      return new ActivityPhotoDetailBinding((LinearLayout) rootView, photoDetail);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
