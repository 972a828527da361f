/*
 * Binds the single edit layout to eleven typed views: a CheckBox, four RoundedImageViews each
 * paired with an EditText, and two more EditTexts. inflate creates the root and passes it to bind.
 * bind resolves the eleven children in a fixed order and constructs the binding only when all are
 * present. A single missing child makes bind throw with that child's resource name, so a returned
 * instance never holds a null field.
 */
package com.veltefen.xuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltefen.xuser.R;
import com.daltenex.widgets.roundedimageview.RoundedImageView;

public final class ActivitySingleEditBinding implements ViewBinding {
  /**
   * The same view that bind received; getRoot returns it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox addWatermark;

  @NonNull
  public final RoundedImageView image1;

  @NonNull
  public final EditText image1Edit;

  @NonNull
  public final RoundedImageView image2;

  @NonNull
  public final EditText image2Edit;

  @NonNull
  public final RoundedImageView image3;

  @NonNull
  public final EditText image3Edit;

  @NonNull
  public final RoundedImageView image4;

  @NonNull
  public final EditText image4Edit;

  @NonNull
  public final EditText mainText;

  @NonNull
  public final EditText titleEdit;

  /**
   * Arguments are positional, and six share the EditText type while four share RoundedImageView,
   * so swapping two of them in the call from bind would still compile but put the wrong view in a
   * field.
   */
  private ActivitySingleEditBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox addWatermark, @NonNull RoundedImageView image1,
      @NonNull EditText image1Edit, @NonNull RoundedImageView image2,
      @NonNull EditText image2Edit, @NonNull RoundedImageView image3,
      @NonNull EditText image3Edit, @NonNull RoundedImageView image4,
      @NonNull EditText image4Edit, @NonNull EditText mainText, @NonNull EditText titleEdit) {
    this.rootView = rootView;
    this.addWatermark = addWatermark;
    this.image1 = image1;
    this.image1Edit = image1Edit;
    this.image2 = image2;
    this.image2Edit = image2Edit;
    this.image3 = image3;
    this.image3Edit = image3Edit;
    this.image4 = image4;
    this.image4Edit = image4Edit;
    this.mainText = mainText;
    this.titleEdit = titleEdit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySingleEditBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means the root is detached and gets no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySingleEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with false so the root is returned. A true attachToParent then calls addView
    // on parent, which must be non-null.
    View root = inflater.inflate(R.layout.activity_single_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySingleEditBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id in "id".
    int id;
    missingId: {
      // The resource ids use snake_case, such as add_watermark, while the fields use camelCase,
      // such as addWatermark. The exception message uses the resource name, so it shows the
      // snake_case form.
      id = R.id.add_watermark;
      CheckBox addWatermark = ViewBindings.findChildViewById(rootView, id);
      if (addWatermark == null) {
        break missingId;
      }

      id = R.id.image1;
      RoundedImageView image1 = ViewBindings.findChildViewById(rootView, id);
      if (image1 == null) {
        break missingId;
      }

      id = R.id.image1_edit;
      EditText image1Edit = ViewBindings.findChildViewById(rootView, id);
      if (image1Edit == null) {
        break missingId;
      }

      id = R.id.image2;
      RoundedImageView image2 = ViewBindings.findChildViewById(rootView, id);
      if (image2 == null) {
        break missingId;
      }

      id = R.id.image2_edit;
      EditText image2Edit = ViewBindings.findChildViewById(rootView, id);
      if (image2Edit == null) {
        break missingId;
      }

      id = R.id.image3;
      RoundedImageView image3 = ViewBindings.findChildViewById(rootView, id);
      if (image3 == null) {
        break missingId;
      }

      // Example: if image3_edit is missing, the six views before it were found and are discarded,
      // and the exception names image3_edit.
      id = R.id.image3_edit;
      EditText image3Edit = ViewBindings.findChildViewById(rootView, id);
      if (image3Edit == null) {
        break missingId;
      }

      id = R.id.image4;
      RoundedImageView image4 = ViewBindings.findChildViewById(rootView, id);
      if (image4 == null) {
        break missingId;
      }

      id = R.id.image4_edit;
      EditText image4Edit = ViewBindings.findChildViewById(rootView, id);
      if (image4Edit == null) {
        break missingId;
      }

      id = R.id.main_text;
      EditText mainText = ViewBindings.findChildViewById(rootView, id);
      if (mainText == null) {
        break missingId;
      }

      id = R.id.title_edit;
      EditText titleEdit = ViewBindings.findChildViewById(rootView, id);
      if (titleEdit == null) {
        break missingId;
      }

      // Each image view is followed by its matching edit field, in the same order as the
      // constructor parameters. The cast requires a LinearLayout root.
      return new ActivitySingleEditBinding((LinearLayout) rootView, addWatermark, image1,
          image1Edit, image2, image2Edit, image3, image3Edit, image4, image4Edit, mainText,
          titleEdit);
    }
    // Reached only through a break, with id holding the first child that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
