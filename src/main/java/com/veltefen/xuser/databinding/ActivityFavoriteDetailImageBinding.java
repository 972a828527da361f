/*
 * Holds typed references to the avatar, date, image, name, header and scroll views of the
 * activity_favorite_detail_image layout. Callers obtain it through an inflate overload, which
 * inflates and then calls bind, or through bind on an existing view. bind looks up the six ids one
 * by one and converts the include view into an IncludeHeaderBinding as soon as it is found. It
 * builds the object only if all are present; otherwise it throws a NullPointerException with the
 * missing id's name.
 */
package com.veltefen.xuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltefen.xuser.R;

public final class ActivityFavoriteDetailImageBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView faDetailAvatar;

  @NonNull
  public final TextView faDetailDate;

  @NonNull
  public final ImageView faDetailImage;

  @NonNull
  public final TextView faDetailName;

  @NonNull
  public final IncludeHeaderBinding include;

  @NonNull
  public final ScrollView scrollView3;

  /**
   * Private, so every instance comes from bind with each field set to a view that was actually
   * found.
   */
  private ActivityFavoriteDetailImageBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView faDetailAvatar, @NonNull TextView faDetailDate,
      @NonNull ImageView faDetailImage, @NonNull TextView faDetailName,
      @NonNull IncludeHeaderBinding include, @NonNull ScrollView scrollView3) {
    this.rootView = rootView;
    this.faDetailAvatar = faDetailAvatar;
    this.faDetailDate = faDetailDate;
    this.faDetailImage = faDetailImage;
    this.faDetailName = faDetailName;
    this.include = include;
    this.scrollView3 = scrollView3;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFavoriteDetailImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFavoriteDetailImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params here; with attachToRoot true, inflate
    // would return parent and bind would receive that instead of the layout root.
    View root = inflater.inflate(R.layout.activity_favorite_detail_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFavoriteDetailImageBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Lookups run in field order; for example with fa_detail_image missing, id holds
    // R.id.fa_detail_image at the break, so fa_detail_name and the later views are never searched.
    missingId: {
      id = R.id.fa_detail_avatar;
      ImageView faDetailAvatar = ViewBindings.findChildViewById(rootView, id);
      if (faDetailAvatar == null) {
        break missingId;
      }

      id = R.id.fa_detail_date;
      TextView faDetailDate = ViewBindings.findChildViewById(rootView, id);
      if (faDetailDate == null) {
        break missingId;
      }

      id = R.id.fa_detail_image;
      ImageView faDetailImage = ViewBindings.findChildViewById(rootView, id);
      if (faDetailImage == null) {
        break missingId;
      }

      id = R.id.fa_detail_name;
      TextView faDetailName = ViewBindings.findChildViewById(rootView, id);
      if (faDetailName == null) {
        break missingId;
      }

      id = R.id.include;
      View include = ViewBindings.findChildViewById(rootView, id);
      if (include == null) {
        break missingId;
      }
      IncludeHeaderBinding binding_include = IncludeHeaderBinding.bind(include);

      id = R.id.scrollView3;
      ScrollView scrollView3 = ViewBindings.findChildViewById(rootView, id);
      if (scrollView3 == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a RelativeLayout; any other root type throws
      // ClassCastException here.
      return new ActivityFavoriteDetailImageBinding((RelativeLayout) rootView, faDetailAvatar,
          faDetailDate, faDetailImage, faDetailName, binding_include, scrollView3);
    }
    // getResourceName maps the numeric id to a package:type/entry string, so the message names the
    // view as written in the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
