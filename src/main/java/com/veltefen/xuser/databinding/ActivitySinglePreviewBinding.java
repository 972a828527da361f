/*
 * Wraps the activity_single_preview layout so callers reach its fifteen required child views
 * through typed final fields instead of repeated id lookups. Callers either call inflate, which
 * builds the view tree and hands it to bind, or call bind directly on a tree they already hold.
 * bind looks up each child in a fixed order and constructs the object only when every lookup
 * succeeds; the first miss aborts with a NullPointerException naming that id. No field is
 * reassigned after construction, so every field stays tied to the one tree that getRoot returns.
 */
package com.veltefen.xuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltefen.xuser.R;
import com.daltenex.widgets.roundedimageview.RoundedImageView;

public final class ActivitySinglePreviewBinding implements ViewBinding {
  /**
   * Top-level view of the layout; bind casts whatever root it receives to LinearLayout, so the
   * layout's outermost element has to be one.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView code;

  @NonNull
  public final RoundedImageView image1;

  @NonNull
  public final TextView image1Desc;

  @NonNull
  public final RoundedImageView image2;

  @NonNull
  public final TextView image2Desc;

  @NonNull
  public final RoundedImageView image3;

  @NonNull
  public final TextView image3Desc;

  @NonNull
  public final RoundedImageView image4;

  @NonNull
  public final TextView image4Desc;

  @NonNull
  public final TextView mainText;

  @NonNull
  public final Button returnback;

  @NonNull
  public final Button saveandshare;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextView title;

  @NonNull
  public final LinearLayout titleLayout;

  /**
   * Private, so instances come only from bind, after every argument has been found non-null.
   */
  private ActivitySinglePreviewBinding(@NonNull LinearLayout rootView, @NonNull ImageView code,
      @NonNull RoundedImageView image1, @NonNull TextView image1Desc,
      @NonNull RoundedImageView image2, @NonNull TextView image2Desc,
      @NonNull RoundedImageView image3, @NonNull TextView image3Desc,
      @NonNull RoundedImageView image4, @NonNull TextView image4Desc, @NonNull TextView mainText,
      @NonNull Button returnback, @NonNull Button saveandshare, @NonNull ScrollView scrollView,
      @NonNull TextView title, @NonNull LinearLayout titleLayout) {
    this.rootView = rootView;
    this.code = code;
    this.image1 = image1;
    this.image1Desc = image1Desc;
    this.image2 = image2;
    this.image2Desc = image2Desc;
    this.image3 = image3;
    this.image3Desc = image3Desc;
    this.image4 = image4;
    this.image4Desc = image4Desc;
    this.mainText = mainText;
    this.returnback = returnback;
    this.saveandshare = saveandshare;
    this.scrollView = scrollView;
    this.title = title;
    this.titleLayout = titleLayout;
  }

  /**
   * Returns the exact view passed to bind. After inflate without a parent, this is the view the
   * caller must attach.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySinglePreviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and does not attach, so the caller places getRoot() wherever it is
    // needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySinglePreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed even when attachToParent is true, because with true the inflater returns
    // parent instead of the new root, and bind needs the layout's own root. Attaching is then done
    // by hand. Passing parent still lets the root's XML layout params be built for that container.
    View root = inflater.inflate(R.layout.activity_single_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySinglePreviewBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, so a missing view can be named in the exception.
    int id;
    // Every failed lookup breaks out of this block to the throw below. Reaching the return inside
    // it means all fifteen lookups found a view.
    missingId: {
      // Lookups run in this fixed order, so when several views are missing only the first one in
      // this sequence is reported.
      id = R.id.code;
      ImageView code = ViewBindings.findChildViewById(rootView, id);
      if (code == null) {
        break missingId;
      }

      id = R.id.image1;
      RoundedImageView image1 = ViewBindings.findChildViewById(rootView, id);
      if (image1 == null) {
        break missingId;
      }

      id = R.id.image1_desc;
      TextView image1Desc = ViewBindings.findChildViewById(rootView, id);
      if (image1Desc == null) {
        break missingId;
      }

      id = R.id.image2;
      RoundedImageView image2 = ViewBindings.findChildViewById(rootView, id);
      if (image2 == null) {
        break missingId;
      }

      id = R.id.image2_desc;
      TextView image2Desc = ViewBindings.findChildViewById(rootView, id);
      if (image2Desc == null) {
        break missingId;
      }

      id = R.id.image3;
      RoundedImageView image3 = ViewBindings.findChildViewById(rootView, id);
      if (image3 == null) {
        break missingId;
      }

      id = R.id.image3_desc;
      TextView image3Desc = ViewBindings.findChildViewById(rootView, id);
      if (image3Desc == null) {
        break missingId;
      }

      id = R.id.image4;
      RoundedImageView image4 = ViewBindings.findChildViewById(rootView, id);
      if (image4 == null) {
        break missingId;
      }

      id = R.id.image4_desc;
      TextView image4Desc = ViewBindings.findChildViewById(rootView, id);
      if (image4Desc == null) {
        break missingId;
      }

      id = R.id.main_text;
      TextView mainText = ViewBindings.findChildViewById(rootView, id);
      if (mainText == null) {
        break missingId;
      }

      id = R.id.returnback;
      Button returnback = ViewBindings.findChildViewById(rootView, id);
      if (returnback == null) {
        break missingId;
      }

      id = R.id.saveandshare;
      Button saveandshare = ViewBindings.findChildViewById(rootView, id);
      if (saveandshare == null) {
        break missingId;
      }

      id = R.id.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.titleLayout;
      LinearLayout titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }

      // The cast requires the root given to bind to be a LinearLayout. Any other root type throws
      // ClassCastException here, even after every child was found.
      return new ActivitySinglePreviewBinding((LinearLayout) rootView, code, image1, image1Desc,
          image2, image2Desc, image3, image3Desc, image4, image4Desc, mainText, returnback,
          saveandshare, scrollView, title, titleLayout);
    }
    // Reached only through a break. id still holds the lookup that failed: if image3 is absent, id
    // is R.id.image3 and the message reads like "Missing required view with ID:
    // com.veltefen.xuser:id/image3".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
