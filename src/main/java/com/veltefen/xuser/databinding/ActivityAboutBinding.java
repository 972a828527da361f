/*
 * Binds the activity_about layout to typed fields. inflate builds the view tree and passes its
 * root to bind. bind looks up each required child by id and either returns a binding holding all
 * of them or throws, naming the first id it could not find. The root must be a LinearLayout, and
 * callers read the public fields and getRoot instead of calling findViewById themselves.
 */
package com.veltefen.xuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltefen.xuser.R;

public final class ActivityAboutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView androidImg;

  @NonNull
  public final LinearLayout codeArea;

  @NonNull
  public final ImageView iosImg;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final TextView versionName;

  private ActivityAboutBinding(@NonNull LinearLayout rootView, @NonNull ImageView androidImg,
      @NonNull LinearLayout codeArea, @NonNull ImageView iosImg, @NonNull ImageView logo,
      @NonNull TextView versionName) {
    this.rootView = rootView;
    this.androidImg = androidImg;
    this.codeArea = codeArea;
    this.iosImg = iosImg;
    this.logo = logo;
    this.versionName = versionName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAboutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false, so the parent only supplies layout params; the view is
    // added explicitly below, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_about, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAboutBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores the id before looking it up, so a break leaves id pointing at the missing
    // view; the check order androidImg, codeArea, iosImg, logo, versionName decides which one is
    // reported when several are absent.
    missingId: {
      id = R.id.androidImg;
      ImageView androidImg = ViewBindings.findChildViewById(rootView, id);
      if (androidImg == null) {
        break missingId;
      }

      id = R.id.codeArea;
      LinearLayout codeArea = ViewBindings.findChildViewById(rootView, id);
      if (codeArea == null) {
        break missingId;
      }

      id = R.id.iosImg;
      ImageView iosImg = ViewBindings.findChildViewById(rootView, id);
      if (iosImg == null) {
        break missingId;
      }

      id = R.id.logo;
      ImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.versionName;
      TextView versionName = ViewBindings.findChildViewById(rootView, id);
      if (versionName == null) {
        break missingId;
      }

      // Casting the root throws ClassCastException if the layout's top-level view is not a
      // LinearLayout.
      return new ActivityAboutBinding((LinearLayout) rootView, androidImg, codeArea, iosImg, logo,
          versionName);
    }
    // Turns the numeric id into its resource name, such as one ending in id/logo, for the error
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
