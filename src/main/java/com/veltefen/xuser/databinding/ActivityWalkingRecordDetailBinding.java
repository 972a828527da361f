/*
 * Binds the activity_walking_record_detail layout, a LinearLayout root holding one ListView. With
 * a single required child, bind checks it and throws directly rather than tracking ids through a
 * labelled block.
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

public final class ActivityWalkingRecordDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ListView listview;

  private ActivityWalkingRecordDetailBinding(@NonNull LinearLayout rootView,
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
  public static ActivityWalkingRecordDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWalkingRecordDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_walking_record_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWalkingRecordDetailBinding bind(@NonNull View rootView) {
    // The only lookup, so the id to report is known without tracking.
    int id = R.id.listview;
    ListView listview = ViewBindings.findChildViewById(rootView, id);
    if (listview == null) {
      // A NullPointerException naming the resource id, raised when the layout has no child under
      // R.id.listview.
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    // The root cast fails with ClassCastException if the root is not a LinearLayout.
    return new ActivityWalkingRecordDetailBinding((LinearLayout) rootView, listview);
  }
}
