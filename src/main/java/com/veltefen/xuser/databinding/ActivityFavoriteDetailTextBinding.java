/*
 * Gives typed access to the views of the activity_favorite_detail_text layout: avatar, date, name
 * and text views, the header binding and a scroll view. inflate builds the view tree and delegates
 * to bind, which can also wrap a view that already holds this layout. bind checks the six ids in
 * turn and wraps the include view in an IncludeHeaderBinding. It calls the private constructor
 * only after every lookup has succeeded, and reports the first missing id through a
 * NullPointerException.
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

public final class ActivityFavoriteDetailTextBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView faDetailAvatar;

  @NonNull
  public final TextView faDetailDate;

  @NonNull
  public final TextView faDetailName;

  @NonNull
  public final TextView faDetailText;

  @NonNull
  public final IncludeHeaderBinding include;

  @NonNull
  public final ScrollView scrollView2;

  /**
   * Only reachable from bind, which passes views it has already found, so no field holds null.
   */
  private ActivityFavoriteDetailTextBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView faDetailAvatar, @NonNull TextView faDetailDate,
      @NonNull TextView faDetailName, @NonNull TextView faDetailText,
      @NonNull IncludeHeaderBinding include, @NonNull ScrollView scrollView2) {
    this.rootView = rootView;
    this.faDetailAvatar = faDetailAvatar;
    this.faDetailDate = faDetailDate;
    this.faDetailName = faDetailName;
    this.faDetailText = faDetailText;
    this.include = include;
    this.scrollView2 = scrollView2;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFavoriteDetailTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFavoriteDetailTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // inflate returns the layout's own root because attachToRoot is false; the optional addView
    // below attaches it afterwards.
    View root = inflater.inflate(R.layout.activity_favorite_detail_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFavoriteDetailTextBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // For example, when fa_detail_name is missing, the break leaves id at R.id.fa_detail_name, and
    // fa_detail_text, include and scrollView2 are not looked up.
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

      id = R.id.fa_detail_name;
      TextView faDetailName = ViewBindings.findChildViewById(rootView, id);
      if (faDetailName == null) {
        break missingId;
      }

      id = R.id.fa_detail_text;
      TextView faDetailText = ViewBindings.findChildViewById(rootView, id);
      if (faDetailText == null) {
        break missingId;
      }

      id = R.id.include;
      View include = ViewBindings.findChildViewById(rootView, id);
      if (include == null) {
        break missingId;
      }
      // The header binding is created before scrollView2 is checked, so it is built even on calls
      // that then fail on scrollView2.
      IncludeHeaderBinding binding_include = IncludeHeaderBinding.bind(include);

      id = R.id.scrollView2;
      ScrollView scrollView2 = ViewBindings.findChildViewById(rootView, id);
      if (scrollView2 == null) {
        break missingId;
      }

      return new ActivityFavoriteDetailTextBinding((RelativeLayout) rootView, faDetailAvatar,
          faDetailDate, faDetailName, faDetailText, binding_include, scrollView2);
    }
    // The id of the failing step becomes a resource name, such as one ending in id/scrollView2,
    // for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
