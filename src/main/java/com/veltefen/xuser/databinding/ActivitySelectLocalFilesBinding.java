/*
 * Binds the activity_select_local_files layout, a LinearLayout root with one required ListView,
 * listview. inflate produces the root and bind locates listview. bind then returns the holder or
 * throws a NullPointerException with the id's resource name.
 */
package com.veltefen.xuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltefen.xuser.R;

public final class ActivitySelectLocalFilesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Never null once the holder exists, because bind throws before construction if it is absent.
   */
  @NonNull
  public final ListView listview;

  private ActivitySelectLocalFilesBinding(@NonNull LinearLayout rootView,
      @NonNull ListView listview) {
    this.rootView = rootView;
    this.listview = listview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySelectLocalFilesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySelectLocalFilesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Kept unattached so the View passed to bind is this layout's root, not the parent.
    View root = inflater.inflate(R.layout.activity_select_local_files, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySelectLocalFilesBinding bind(@NonNull View rootView) {
    // On leaving the block early, id holds the first required view that is missing.
    int id;
    missingId: {
      id = R.id.listview;
      ListView listview = ViewBindings.findChildViewById(rootView, id);
      if (listview == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new ActivitySelectLocalFilesBinding((LinearLayout) rootView, listview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
