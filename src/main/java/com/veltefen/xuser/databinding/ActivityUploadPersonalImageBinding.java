/*
 * Binds the activity_upload_personal_image layout, a LinearLayout root holding one EditText and
 * ten ImageViews: five upload_personal_image views and five upload_personal_image_delete views.
 * Callers get a binding from either inflate overload or from bind on a view they already have.
 * Bind looks up all eleven views in a fixed order and either returns a binding with every field
 * set or throws, naming the first view it could not find.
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

public final class ActivityUploadPersonalImageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText uploadPersonalEdittext;

  @NonNull
  public final ImageView uploadPersonalImage1;

  @NonNull
  public final ImageView uploadPersonalImage2;

  @NonNull
  public final ImageView uploadPersonalImage3;

  @NonNull
  public final ImageView uploadPersonalImage4;

  @NonNull
  public final ImageView uploadPersonalImage5;

  @NonNull
  public final ImageView uploadPersonalImageDelete1;

  @NonNull
  public final ImageView uploadPersonalImageDelete2;

  @NonNull
  public final ImageView uploadPersonalImageDelete3;

  @NonNull
  public final ImageView uploadPersonalImageDelete4;

  @NonNull
  public final ImageView uploadPersonalImageDelete5;

  /**
   * The parameter order must match the call at the end of bind. Ten parameters share the ImageView
   * type, so swapping two would still compile but wire the wrong views to the fields.
   */
  private ActivityUploadPersonalImageBinding(@NonNull LinearLayout rootView,
      @NonNull EditText uploadPersonalEdittext, @NonNull ImageView uploadPersonalImage1,
      @NonNull ImageView uploadPersonalImage2, @NonNull ImageView uploadPersonalImage3,
      @NonNull ImageView uploadPersonalImage4, @NonNull ImageView uploadPersonalImage5,
      @NonNull ImageView uploadPersonalImageDelete1,
      @NonNull ImageView uploadPersonalImageDelete2,
      @NonNull ImageView uploadPersonalImageDelete3,
      @NonNull ImageView uploadPersonalImageDelete4,
      @NonNull ImageView uploadPersonalImageDelete5) {
    this.rootView = rootView;
    this.uploadPersonalEdittext = uploadPersonalEdittext;
    this.uploadPersonalImage1 = uploadPersonalImage1;
    this.uploadPersonalImage2 = uploadPersonalImage2;
    this.uploadPersonalImage3 = uploadPersonalImage3;
    this.uploadPersonalImage4 = uploadPersonalImage4;
    this.uploadPersonalImage5 = uploadPersonalImage5;
    this.uploadPersonalImageDelete1 = uploadPersonalImageDelete1;
    this.uploadPersonalImageDelete2 = uploadPersonalImageDelete2;
    this.uploadPersonalImageDelete3 = uploadPersonalImageDelete3;
    this.uploadPersonalImageDelete4 = uploadPersonalImageDelete4;
    this.uploadPersonalImageDelete5 = uploadPersonalImageDelete5;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // The root is the LinearLayout that the views found in bind live under, and it is what an
    // activity would pass to setContentView.
    return rootView;
  }

  @NonNull
  public static ActivityUploadPersonalImageBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no container layout params and stays unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUploadPersonalImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent only to build layout params and is told not to attach. The add
    // below runs only when attachToParent is true, and then needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_upload_personal_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUploadPersonalImageBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup below sets id before it runs, so a break leaves id holding the view that failed.
    // For example, if upload_personal_image3 is missing, the EditText, image1 and image2 are
    // found, the third lookup returns null, and the break skips image4 onward. The exception then
    // names upload_personal_image3.
    missingId: {
      id = R.id.upload_personal_edittext;
      EditText uploadPersonalEdittext = ViewBindings.findChildViewById(rootView, id);
      if (uploadPersonalEdittext == null) {
        break missingId;
      }

      // The five image lookups go in numeric order, so among missing images the lowest numbered
      // one is reported.
      id = R.id.upload_personal_image1;
      ImageView uploadPersonalImage1 = ViewBindings.findChildViewById(rootView, id);
      if (uploadPersonalImage1 == null) {
        break missingId;
      }

      id = R.id.upload_personal_image2;
      ImageView uploadPersonalImage2 = ViewBindings.findChildViewById(rootView, id);
      if (uploadPersonalImage2 == null) {
        break missingId;
      }

      id = R.id.upload_personal_image3;
      ImageView uploadPersonalImage3 = ViewBindings.findChildViewById(rootView, id);
      if (uploadPersonalImage3 == null) {
        break missingId;
      }

      id = R.id.upload_personal_image4;
      ImageView uploadPersonalImage4 = ViewBindings.findChildViewById(rootView, id);
      if (uploadPersonalImage4 == null) {
        break missingId;
      }

      id = R.id.upload_personal_image5;
      ImageView uploadPersonalImage5 = ViewBindings.findChildViewById(rootView, id);
      if (uploadPersonalImage5 == null) {
        break missingId;
      }

      // The delete views are checked only after all five images are found. A layout missing both
      // an image and a delete view reports the image.
      id = R.id.upload_personal_image_delete1;
      ImageView uploadPersonalImageDelete1 = ViewBindings.findChildViewById(rootView, id);
      if (uploadPersonalImageDelete1 == null) {
        break missingId;
      }

      id = R.id.upload_personal_image_delete2;
      ImageView uploadPersonalImageDelete2 = ViewBindings.findChildViewById(rootView, id);
      if (uploadPersonalImageDelete2 == null) {
        break missingId;
      }

      id = R.id.upload_personal_image_delete3;
      ImageView uploadPersonalImageDelete3 = ViewBindings.findChildViewById(rootView, id);
      if (uploadPersonalImageDelete3 == null) {
        break missingId;
      }

      id = R.id.upload_personal_image_delete4;
      ImageView uploadPersonalImageDelete4 = ViewBindings.findChildViewById(rootView, id);
      if (uploadPersonalImageDelete4 == null) {
        break missingId;
      }

      id = R.id.upload_personal_image_delete5;
      ImageView uploadPersonalImageDelete5 = ViewBindings.findChildViewById(rootView, id);
      if (uploadPersonalImageDelete5 == null) {
        break missingId;
      }

      // Reached only when all eleven lookups succeeded. The root must also be a LinearLayout, or
      // the cast throws ClassCastException.
      return new ActivityUploadPersonalImageBinding((LinearLayout) rootView, uploadPersonalEdittext,
          uploadPersonalImage1, uploadPersonalImage2, uploadPersonalImage3, uploadPersonalImage4,
          uploadPersonalImage5, uploadPersonalImageDelete1, uploadPersonalImageDelete2,
          uploadPersonalImageDelete3, uploadPersonalImageDelete4, uploadPersonalImageDelete5);
    }
    // Only one missing view is ever reported; after a fix, the next missing one surfaces on the
    // following run.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
