/*
 * Ties the activity_upload_physical_image layout to typed fields: its root LinearLayout, an
 * EditText, five upload_physical_image ImageViews and five upload_physical_image_delete
 * ImageViews. Each inflate overload runs into bind, which can also take a view inflated elsewhere.
 * Bind finds the eleven views one at a time in a set order. It builds the binding only when all of
 * them exist; otherwise it throws, naming the first one absent.
 */
package com.veltefen.xuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltefen.xuser.R;

public final class ActivityUploadPhysicalImageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This and the ten ImageView fields below are final and filled only by the constructor, which
   * only bind calls, after every lookup has returned non-null.
   */
  @NonNull
  public final EditText uploadPhysicalEdittext;

  @NonNull
  public final ImageView uploadPhysicalImage1;

  @NonNull
  public final ImageView uploadPhysicalImage2;

  @NonNull
  public final ImageView uploadPhysicalImage3;

  @NonNull
  public final ImageView uploadPhysicalImage4;

  @NonNull
  public final ImageView uploadPhysicalImage5;

  @NonNull
  public final ImageView uploadPhysicalImageDelete1;

  @NonNull
  public final ImageView uploadPhysicalImageDelete2;

  @NonNull
  public final ImageView uploadPhysicalImageDelete3;

  @NonNull
  public final ImageView uploadPhysicalImageDelete4;

  @NonNull
  public final ImageView uploadPhysicalImageDelete5;

  /**
   * Arguments are assigned to fields by position. Because ten of them are ImageViews, this list
   * and the call in bind must stay in the same order, since the compiler cannot catch a swap.
   */
  private ActivityUploadPhysicalImageBinding(@NonNull LinearLayout rootView,
      @NonNull EditText uploadPhysicalEdittext, @NonNull ImageView uploadPhysicalImage1,
      @NonNull ImageView uploadPhysicalImage2, @NonNull ImageView uploadPhysicalImage3,
      @NonNull ImageView uploadPhysicalImage4, @NonNull ImageView uploadPhysicalImage5,
      @NonNull ImageView uploadPhysicalImageDelete1,
      @NonNull ImageView uploadPhysicalImageDelete2,
      @NonNull ImageView uploadPhysicalImageDelete3,
      @NonNull ImageView uploadPhysicalImageDelete4,
      @NonNull ImageView uploadPhysicalImageDelete5) {
    this.rootView = rootView;
    this.uploadPhysicalEdittext = uploadPhysicalEdittext;
    this.uploadPhysicalImage1 = uploadPhysicalImage1;
    this.uploadPhysicalImage2 = uploadPhysicalImage2;
    this.uploadPhysicalImage3 = uploadPhysicalImage3;
    this.uploadPhysicalImage4 = uploadPhysicalImage4;
    this.uploadPhysicalImage5 = uploadPhysicalImage5;
    this.uploadPhysicalImageDelete1 = uploadPhysicalImageDelete1;
    this.uploadPhysicalImageDelete2 = uploadPhysicalImageDelete2;
    this.uploadPhysicalImageDelete3 = uploadPhysicalImageDelete3;
    this.uploadPhysicalImageDelete4 = uploadPhysicalImageDelete4;
    this.uploadPhysicalImageDelete5 = uploadPhysicalImageDelete5;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUploadPhysicalImageBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent and no attaching, so the root carries no
    // container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUploadPhysicalImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching the root, while parent still supplies layout
    // params. Attaching is done by hand below, and only when attachToParent is true, which then
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_upload_physical_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUploadPhysicalImageBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block collects all lookups; any null result breaks out to the error path with
    // id still set to that lookup's id. Traced: with upload_physical_image_delete2 absent, the
    // EditText, the five images and delete1 are found, the delete2 lookup fails, and delete3 to
    // delete5 are never searched. The exception names upload_physical_image_delete2.
    missingId: {
      // The EditText is checked first, so a layout lacking it reports that id before any image is
      // examined.
      id = R.id.upload_physical_edittext;
      EditText uploadPhysicalEdittext = ViewBindings.findChildViewById(rootView, id);
      if (uploadPhysicalEdittext == null) {
        break missingId;
      }

      id = R.id.upload_physical_image1;
      ImageView uploadPhysicalImage1 = ViewBindings.findChildViewById(rootView, id);
      if (uploadPhysicalImage1 == null) {
        break missingId;
      }

      id = R.id.upload_physical_image2;
      ImageView uploadPhysicalImage2 = ViewBindings.findChildViewById(rootView, id);
      if (uploadPhysicalImage2 == null) {
        break missingId;
      }

      id = R.id.upload_physical_image3;
      ImageView uploadPhysicalImage3 = ViewBindings.findChildViewById(rootView, id);
      if (uploadPhysicalImage3 == null) {
        break missingId;
      }

      id = R.id.upload_physical_image4;
      ImageView uploadPhysicalImage4 = ViewBindings.findChildViewById(rootView, id);
      if (uploadPhysicalImage4 == null) {
        break missingId;
      }

      id = R.id.upload_physical_image5;
      ImageView uploadPhysicalImage5 = ViewBindings.findChildViewById(rootView, id);
      if (uploadPhysicalImage5 == null) {
        break missingId;
      }

      // The delete views follow the images in the same 1 to 5 order, so the reported id is always
      // the earliest missing one in this sequence.
      id = R.id.upload_physical_image_delete1;
      ImageView uploadPhysicalImageDelete1 = ViewBindings.findChildViewById(rootView, id);
      if (uploadPhysicalImageDelete1 == null) {
        break missingId;
      }

      id = R.id.upload_physical_image_delete2;
      ImageView uploadPhysicalImageDelete2 = ViewBindings.findChildViewById(rootView, id);
      if (uploadPhysicalImageDelete2 == null) {
        break missingId;
      }

      id = R.id.upload_physical_image_delete3;
      ImageView uploadPhysicalImageDelete3 = ViewBindings.findChildViewById(rootView, id);
      if (uploadPhysicalImageDelete3 == null) {
        break missingId;
      }

      id = R.id.upload_physical_image_delete4;
      ImageView uploadPhysicalImageDelete4 = ViewBindings.findChildViewById(rootView, id);
      if (uploadPhysicalImageDelete4 == null) {
        break missingId;
      }

      id = R.id.upload_physical_image_delete5;
      ImageView uploadPhysicalImageDelete5 = ViewBindings.findChildViewById(rootView, id);
      if (uploadPhysicalImageDelete5 == null) {
        break missingId;
      }

      // Only reached when every lookup succeeded. The cast also requires the layout's root to be a
      // LinearLayout, else it throws ClassCastException.
      return new ActivityUploadPhysicalImageBinding((LinearLayout) rootView,
          uploadPhysicalEdittext, uploadPhysicalImage1, uploadPhysicalImage2, uploadPhysicalImage3,
          uploadPhysicalImage4, uploadPhysicalImage5, uploadPhysicalImageDelete1,
          uploadPhysicalImageDelete2, uploadPhysicalImageDelete3, uploadPhysicalImageDelete4,
          uploadPhysicalImageDelete5);
    }
    // getResourceName gives the entry name, e.g. package:id/upload_physical_image_delete2, making
    // the message readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
