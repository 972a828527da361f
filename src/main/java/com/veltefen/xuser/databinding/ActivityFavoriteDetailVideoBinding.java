/*
 * Binds the activity_favorite_detail_video layout, exposing avatar, date and name views, an image
 * view, the header binding and a scroll view. Both inflate overloads end in bind, which is also
 * usable on an already inflated view. bind searches below the root for the six ids in a fixed
 * order, wraps the include view as an IncludeHeaderBinding when found, and hands everything to the
 * private constructor. A missing id stops the search and produces a NullPointerException with that
 * id's resource name.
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

public final class ActivityFavoriteDetailVideoBinding implements ViewBinding {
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
  public final ScrollView scrollView2;

  /**
   * Stores what bind found without further checks; being private, it cannot be reached with views
   * that bind has not looked up.
   */
  private ActivityFavoriteDetailVideoBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView faDetailAvatar, @NonNull TextView faDetailDate,
      @NonNull ImageView faDetailImage, @NonNull TextView faDetailName,
      @NonNull IncludeHeaderBinding include, @NonNull ScrollView scrollView2) {
    this.rootView = rootView;
    this.faDetailAvatar = faDetailAvatar;
    this.faDetailDate = faDetailDate;
    this.faDetailImage = faDetailImage;
    this.faDetailName = faDetailName;
    this.include = include;
    this.scrollView2 = scrollView2;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFavoriteDetailVideoBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the returned root is detached and has no container layout params
    // until the caller places it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFavoriteDetailVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_favorite_detail_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFavoriteDetailVideoBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // With fa_detail_avatar absent, the very first check breaks out with id set to
    // R.id.fa_detail_avatar, and no further view is searched.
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

      id = R.id.scrollView2;
      ScrollView scrollView2 = ViewBindings.findChildViewById(rootView, id);
      if (scrollView2 == null) {
        break missingId;
      }

      // Reached only when all six views were found; the RelativeLayout cast throws
      // ClassCastException for any other root type.
      return new ActivityFavoriteDetailVideoBinding((RelativeLayout) rootView, faDetailAvatar,
          faDetailDate, faDetailImage, faDetailName, binding_include, scrollView2);
    }
    // getResourceName turns the int id into its full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
