/*
 * Binds the online doctor layout, an ImageView plus an XListView, to typed fields. inflate reads
 * the layout and passes the root to bind. bind checks both children in order and throws with the
 * first missing id instead of constructing a partial binding.
 */
package com.veltefen.xuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltefen.xuser.R;
import com.daltenex.widgets.xlistview.XListView;

public final class ActivityShowOnlineDoctorBinding implements ViewBinding {
  /**
   * Exposed only via getRoot; it holds the same object that bind was given.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView noResultHintImg;

  @NonNull
  public final XListView xListView;

  /**
   * Private, so construction goes through bind's checks.
   */
  private ActivityShowOnlineDoctorBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView noResultHintImg, @NonNull XListView xListView) {
    this.rootView = rootView;
    this.noResultHintImg = noResultHintImg;
    this.xListView = xListView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityShowOnlineDoctorBinding inflate(@NonNull LayoutInflater inflater) {
    // Gives a root that is not attached to any parent and has no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityShowOnlineDoctorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done by the addView below, not by the inflater, so a true flag with a null
    // parent fails there.
    View root = inflater.inflate(R.layout.activity_show_online_doctor, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityShowOnlineDoctorBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id in "id".
    int id;
    // Example: when xListView is missing but noResultHintImg is found, id ends as R.id.xListView
    // and that name goes into the message.
    missingId: {
      id = R.id.noResultHintImg;
      ImageView noResultHintImg = ViewBindings.findChildViewById(rootView, id);
      if (noResultHintImg == null) {
        break missingId;
      }

      id = R.id.xListView;
      XListView xListView = ViewBindings.findChildViewById(rootView, id);
      if (xListView == null) {
        break missingId;
      }

      // Requires a LinearLayout root; any other view type throws ClassCastException here.
      return new ActivityShowOnlineDoctorBinding((LinearLayout) rootView, noResultHintImg,
          xListView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
