/*
 * Binds the item_doctor_feed_back layout, a RelativeLayout root with two text views, a plain
 * ImageView, a RoundedImageView and a nested LinearLayout. bind finds five children by ID and
 * takes the sixth reference, llDoctorFeed, from the root itself. It then builds the binding in one
 * constructor call.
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
import com.daltenex.widgets.roundedimageview.RoundedImageView;

public final class ItemDoctorFeedBackBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView content;

  @NonNull
  public final ImageView hint;

  @NonNull
  public final RoundedImageView image;

  /**
   * Taken from the view with ID layout and stored under this name.
   */
  @NonNull
  public final LinearLayout layout_2;

  /**
   * Same object as rootView, assigned in bind by a cast rather than a lookup, so it is never
   * reported missing.
   */
  @NonNull
  public final RelativeLayout llDoctorFeed;

  @NonNull
  public final TextView name;

  private ItemDoctorFeedBackBinding(@NonNull RelativeLayout rootView, @NonNull TextView content,
      @NonNull ImageView hint, @NonNull RoundedImageView image, @NonNull LinearLayout layout_2,
      @NonNull RelativeLayout llDoctorFeed, @NonNull TextView name) {
    this.rootView = rootView;
    this.content = content;
    this.hint = hint;
    this.image = image;
    this.layout_2 = layout_2;
    this.llDoctorFeed = llDoctorFeed;
    this.name = name;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDoctorFeedBackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDoctorFeedBackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; when attachToParent is true the root is added below
    // and the parent must not be null.
    View root = inflater.inflate(R.layout.item_doctor_feed_back, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDoctorFeedBackBinding bind(@NonNull View rootView) {
    // A missing child view leaves the block and reports the ID that was not found.
    int id;
    missingId: {
      // Lookups follow field order. If hint is found but image is not, id still holds R.id.image
      // at the break and the message names image.
      id = R.id.content;
      TextView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.hint;
      ImageView hint = ViewBindings.findChildViewById(rootView, id);
      if (hint == null) {
        break missingId;
      }

      id = R.id.image;
      RoundedImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.layout;
      LinearLayout layout2 = ViewBindings.findChildViewById(rootView, id);
      if (layout2 == null) {
        break missingId;
      }

      // This cast does not change id, so the root is never the reported ID. It runs only after the
      // first four children are found, and a root that is not a RelativeLayout throws
      // ClassCastException at that point.
      RelativeLayout llDoctorFeed = (RelativeLayout) rootView;

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      return new ItemDoctorFeedBackBinding((RelativeLayout) rootView, content, hint, image, layout2,
          llDoctorFeed, name);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
