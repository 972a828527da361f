/*
 * Holds direct references to the ten child views of one inflated item_favorite layout, whose root
 * is a ShapeRelativeLayout. Both inflate overloads end in bind, which looks up each child by ID in
 * a fixed order. It then either builds the binding or throws, naming the first ID it could not
 * find. Every field is set once in the private constructor, so a binding stays tied to the one
 * view tree it was built from.
 */
package com.veltefen.xuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.shape.layout.ShapeRelativeLayout;
import com.veltefen.xuser.R;

public final class ItemFavoriteBinding implements ViewBinding {

  /**
   * Same object that getRoot returns; bind casts the view it receives to this type.
   */
  @NonNull private final ShapeRelativeLayout rootView;

  @NonNull
  public final ImageView faItemAvatar;

  @NonNull
  public final CheckBox faItemCheck;

  @NonNull
  public final TextView faItemDesc;

  @NonNull
  public final ImageView faItemIcon;

  @NonNull
  public final TextView faItemText;

  @NonNull
  public final TextView faItemTime;

  @NonNull
  public final TextView faItemTitle;

  @NonNull
  public final TextView faItemUserName;

  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final ImageView videoplay;

  private ItemFavoriteBinding(@NonNull ShapeRelativeLayout rootView, @NonNull ImageView faItemAvatar,
      @NonNull CheckBox faItemCheck, @NonNull TextView faItemDesc, @NonNull ImageView faItemIcon,
      @NonNull TextView faItemText, @NonNull TextView faItemTime, @NonNull TextView faItemTitle,
      @NonNull TextView faItemUserName, @NonNull FrameLayout frameLayout,
      @NonNull ImageView videoplay) {
    this.rootView = rootView;
    this.faItemAvatar = faItemAvatar;
    this.faItemCheck = faItemCheck;
    this.faItemDesc = faItemDesc;
    this.faItemIcon = faItemIcon;
    this.faItemText = faItemText;
    this.faItemTime = faItemTime;
    this.faItemTitle = faItemTitle;
    this.faItemUserName = faItemUserName;
    this.frameLayout = frameLayout;
    this.videoplay = videoplay;
  }

  @Override
  @NonNull
  public ShapeRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFavoriteBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is left detached and gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFavoriteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns the layout root rather than parent, and the
    // layout root is the view bind must search; parent still shapes the root's layout params.
    View root = inflater.inflate(R.layout.item_favorite, parent, false);
    // When attachToParent is true, parent must be non-null because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFavoriteBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores its ID in id before the search, so a break leaves id on the child that
    // failed, and only the first missing one in this order is reported. For example, if
    // fa_item_avatar is found but fa_item_check is not, id still holds R.id.fa_item_check at the
    // throw.
    missingId: {
      id = R.id.fa_item_avatar;
      ImageView faItemAvatar = ViewBindings.findChildViewById(rootView, id);
      if (faItemAvatar == null) {
        break missingId;
      }

      id = R.id.fa_item_check;
      CheckBox faItemCheck = ViewBindings.findChildViewById(rootView, id);
      if (faItemCheck == null) {
        break missingId;
      }

      id = R.id.fa_item_desc;
      TextView faItemDesc = ViewBindings.findChildViewById(rootView, id);
      if (faItemDesc == null) {
        break missingId;
      }

      id = R.id.fa_item_icon;
      ImageView faItemIcon = ViewBindings.findChildViewById(rootView, id);
      if (faItemIcon == null) {
        break missingId;
      }

      id = R.id.fa_item_text;
      TextView faItemText = ViewBindings.findChildViewById(rootView, id);
      if (faItemText == null) {
        break missingId;
      }

      id = R.id.fa_item_time;
      TextView faItemTime = ViewBindings.findChildViewById(rootView, id);
      if (faItemTime == null) {
        break missingId;
      }

      id = R.id.fa_item_title;
      TextView faItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (faItemTitle == null) {
        break missingId;
      }

      id = R.id.fa_item_userName;
      TextView faItemUserName = ViewBindings.findChildViewById(rootView, id);
      if (faItemUserName == null) {
        break missingId;
      }

      id = R.id.frameLayout;
      FrameLayout frameLayout = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout == null) {
        break missingId;
      }

      id = R.id.videoplay;
      ImageView videoplay = ViewBindings.findChildViewById(rootView, id);
      if (videoplay == null) {
        break missingId;
      }

      // Reached only after all ten lookups succeed; the cast throws ClassCastException if the
      // given root is not a ShapeRelativeLayout.
      return new ItemFavoriteBinding((ShapeRelativeLayout) rootView, faItemAvatar, faItemCheck,
          faItemDesc, faItemIcon, faItemText, faItemTime, faItemTitle, faItemUserName, frameLayout,
          videoplay);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
