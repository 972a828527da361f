/*
 * Binds the item_files_jia_item layout, a LinearLayout root containing a nested LinearLayout,
 * llPhoto, and two TextViews for a number and a title. bind resolves the three children by ID and
 * either returns the binding or throws naming the missing one.
 */
package com.veltefen.xuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltefen.xuser.R;

public final class ItemFilesJiaItemBinding implements ViewBinding {

  /**
   * The outer layout returned by getRoot; llPhoto is looked up beneath it by ID.
   */
  @NonNull private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llPhoto;

  @NonNull
  public final TextView tvPhotoNum;

  @NonNull
  public final TextView tvPhotoTitle;

  private ItemFilesJiaItemBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout llPhoto,
      @NonNull TextView tvPhotoNum, @NonNull TextView tvPhotoTitle) {
    this.rootView = rootView;
    this.llPhoto = llPhoto;
    this.tvPhotoNum = tvPhotoNum;
    this.tvPhotoTitle = tvPhotoTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFilesJiaItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFilesJiaItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the result is the layout root; when attachToParent is true, the
    // code attaches the root with addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_files_jia_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFilesJiaItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Unlike llPatientType in the base item binding, llPhoto is a child looked up by ID, so a
    // layout lacking ll_photo fails here first and the exception names that ID.
    missingId: {
      id = R.id.ll_photo;
      LinearLayout llPhoto = ViewBindings.findChildViewById(rootView, id);
      if (llPhoto == null) {
        break missingId;
      }

      id = R.id.tv_photo_num;
      TextView tvPhotoNum = ViewBindings.findChildViewById(rootView, id);
      if (tvPhotoNum == null) {
        break missingId;
      }

      id = R.id.tv_photo_title;
      TextView tvPhotoTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPhotoTitle == null) {
        break missingId;
      }

      return new ItemFilesJiaItemBinding((LinearLayout) rootView, llPhoto, tvPhotoNum,
          tvPhotoTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
