/*
 * Binds the photo-preview layout: three buttons, an inner RelativeLayout and a ViewPager2, all
 * under a RelativeLayout root. Callers get an instance from inflate, which builds the tree and
 * forwards it to bind, or from bind called directly on an existing tree. bind fetches the five
 * views in a fixed order and stops at the first one absent, reporting its resource name in a
 * NullPointerException.
 */
package com.veltefen.xuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.veltefen.xuser.R;

public final class ActivityPhotoPreviewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button photoBtDel;

  @NonNull
  public final Button photoBtEnter;

  @NonNull
  public final Button photoBtExit;

  /**
   * This is separate from rootView: it is a child found by id, while getRoot returns the layout's
   * top view.
   */
  @NonNull
  public final RelativeLayout photoRelativeLayout;

  @NonNull
  public final ViewPager2 viewpager;

  private ActivityPhotoPreviewBinding(@NonNull RelativeLayout rootView,
      @NonNull Button photoBtDel, @NonNull Button photoBtEnter, @NonNull Button photoBtExit,
      @NonNull RelativeLayout photoRelativeLayout, @NonNull ViewPager2 viewpager) {
    this.rootView = rootView;
    this.photoBtDel = photoBtDel;
    this.photoBtEnter = photoBtEnter;
    this.photoBtExit = photoBtExit;
    this.photoRelativeLayout = photoRelativeLayout;
    this.viewpager = viewpager;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPhotoPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPhotoPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is forced off in the inflater, so the optional addView below is the only place the
    // view joins parent. That call fails if parent is null.
    View root = inflater.inflate(R.layout.activity_photo_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPhotoPreviewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The shared id variable is overwritten before each lookup, so when a break fires it still
    // identifies the view just searched. For example, a message naming R.id.viewpager means the
    // four earlier lookups all succeeded.
    missingId: {
      id = R.id.photo_bt_del;
      Button photoBtDel = ViewBindings.findChildViewById(rootView, id);
      if (photoBtDel == null) {
        break missingId;
      }

      id = R.id.photo_bt_enter;
      Button photoBtEnter = ViewBindings.findChildViewById(rootView, id);
      if (photoBtEnter == null) {
        break missingId;
      }

      id = R.id.photo_bt_exit;
      Button photoBtExit = ViewBindings.findChildViewById(rootView, id);
      if (photoBtExit == null) {
        break missingId;
      }

      id = R.id.photo_relativeLayout;
      RelativeLayout photoRelativeLayout = ViewBindings.findChildViewById(rootView, id);
      if (photoRelativeLayout == null) {
        break missingId;
      }

      id = R.id.viewpager;
      ViewPager2 viewpager = ViewBindings.findChildViewById(rootView, id);
      if (viewpager == null) {
        break missingId;
      }

      // The layout root must be a RelativeLayout; otherwise the cast throws.
      return new ActivityPhotoPreviewBinding((RelativeLayout) rootView, photoBtDel, photoBtEnter,
          photoBtExit, photoRelativeLayout, viewpager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
