/*
 * Binds the activity_sphygmomanometer_user layout, exposing its ConstraintLayout root, its image
 * and text children, and a nested IncludeHeaderBinding for an included header. bind resolves ten
 * ids in a fixed order and throws on the first missing one. For include5, bind first finds the
 * included root as a plain View, then wraps it with IncludeHeaderBinding.bind. The header's own
 * views are therefore reached through include5's fields, not directly from this class.
 */
package com.veltefen.xuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltefen.xuser.R;
import com.daltenex.widgets.roundedimageview.RoundedImageView;

public final class ActivitySphygmomanometerUserBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout constraintLayout2;

  @NonNull
  public final ImageView imageView7;

  @NonNull
  public final RoundedImageView imgMe;

  @NonNull
  public final ImageView imgOther;

  /**
   * Holds the nested binding built in bind, not the included View itself.
   */
  @NonNull
  public final IncludeHeaderBinding include5;

  @NonNull
  public final TextView model;

  @NonNull
  public final TextView sn;

  @NonNull
  public final TextView textView12;

  @NonNull
  public final TextView textView16;

  @NonNull
  public final TextView textView17;

  /**
   * Private; the only caller is bind, after all ten lookups have succeeded and the nested binding
   * has been built.
   */
  private ActivitySphygmomanometerUserBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintLayout2, @NonNull ImageView imageView7,
      @NonNull RoundedImageView imgMe, @NonNull ImageView imgOther,
      @NonNull IncludeHeaderBinding include5, @NonNull TextView model, @NonNull TextView sn,
      @NonNull TextView textView12, @NonNull TextView textView16, @NonNull TextView textView17) {
    this.rootView = rootView;
    this.constraintLayout2 = constraintLayout2;
    this.imageView7 = imageView7;
    this.imgMe = imgMe;
    this.imgOther = imgOther;
    this.include5 = include5;
    this.model = model;
    this.sn = sn;
    this.textView12 = textView12;
    this.textView16 = textView16;
    this.textView17 = textView17;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySphygmomanometerUserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySphygmomanometerUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view as this layout's root even when attachToParent is true; the
    // manual addView below does the attaching.
    View root = inflater.inflate(R.layout.activity_sphygmomanometer_user, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySphygmomanometerUserBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, so a missing view can be named in the exception.
    int id;
    // Every missing view breaks out of this block to the throw after it.
    missingId: {
      id = R.id.constraintLayout2;
      ConstraintLayout constraintLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout2 == null) {
        break missingId;
      }

      id = R.id.imageView7;
      ImageView imageView7 = ViewBindings.findChildViewById(rootView, id);
      if (imageView7 == null) {
        break missingId;
      }

      id = R.id.img_me;
      RoundedImageView imgMe = ViewBindings.findChildViewById(rootView, id);
      if (imgMe == null) {
        break missingId;
      }

      id = R.id.img_other;
      ImageView imgOther = ViewBindings.findChildViewById(rootView, id);
      if (imgOther == null) {
        break missingId;
      }

      id = R.id.include5;
      // Fetched as a plain View because only its root is needed to build the nested binding.
      View include5 = ViewBindings.findChildViewById(rootView, id);
      if (include5 == null) {
        break missingId;
      }
      // The nested binding is built as soon as the included root is found, before model, sn and
      // the text views are checked. This call is outside the missingId handling, so anything it
      // throws propagates unchanged.
      IncludeHeaderBinding binding_include5 = IncludeHeaderBinding.bind(include5);

      id = R.id.model;
      TextView model = ViewBindings.findChildViewById(rootView, id);
      if (model == null) {
        break missingId;
      }

      id = R.id.sn;
      TextView sn = ViewBindings.findChildViewById(rootView, id);
      if (sn == null) {
        break missingId;
      }

      id = R.id.textView12;
      TextView textView12 = ViewBindings.findChildViewById(rootView, id);
      if (textView12 == null) {
        break missingId;
      }

      id = R.id.textView16;
      TextView textView16 = ViewBindings.findChildViewById(rootView, id);
      if (textView16 == null) {
        break missingId;
      }

      id = R.id.textView17;
      TextView textView17 = ViewBindings.findChildViewById(rootView, id);
      if (textView17 == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root; any other root type throws ClassCastException
      // here.
      return new ActivitySphygmomanometerUserBinding((ConstraintLayout) rootView,
          constraintLayout2, imageView7, imgMe, imgOther, binding_include5, model, sn, textView12,
          textView16, textView17);
    }
    // id holds the failed lookup. For example, with sn missing, id is R.id.sn and the message
    // names com.veltefen.xuser:id/sn.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
