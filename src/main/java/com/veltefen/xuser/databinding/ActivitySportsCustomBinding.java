/*
 * Binds the activity_sports_custom layout into typed fields: a LinearLayout root with an
 * ImageView, three EditText inputs, a LinearLayout for health_sports_custom_start_time, a TextView
 * and a FlowLayout named imageList. The inflate overloads create the tree from that layout and
 * delegate to bind, which resolves all seven children in a fixed order before constructing the
 * binding. A missing child aborts binding with a NullPointerException carrying its resource name,
 * so no partly filled binding is ever returned.
 */
package com.veltefen.xuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltefen.xuser.R;
import com.daltenex.widgets.flowlayout.FlowLayout;

public final class ActivitySportsCustomBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView healthSportsCustomImage;

  @NonNull
  public final EditText healthSportsCustomKaluli;

  @NonNull
  public final EditText healthSportsCustomName;

  @NonNull
  public final LinearLayout healthSportsCustomStartTime;

  @NonNull
  public final EditText healthSportsCustomTime;

  @NonNull
  public final TextView healthSportsCustomTimeText;

  @NonNull
  public final FlowLayout imageList;

  /**
   * Private, so every instance comes through bind after each argument has been checked for null.
   */
  private ActivitySportsCustomBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView healthSportsCustomImage, @NonNull EditText healthSportsCustomKaluli,
      @NonNull EditText healthSportsCustomName,
      @NonNull LinearLayout healthSportsCustomStartTime, @NonNull EditText healthSportsCustomTime,
      @NonNull TextView healthSportsCustomTimeText, @NonNull FlowLayout imageList) {
    this.rootView = rootView;
    this.healthSportsCustomImage = healthSportsCustomImage;
    this.healthSportsCustomKaluli = healthSportsCustomKaluli;
    this.healthSportsCustomName = healthSportsCustomName;
    this.healthSportsCustomStartTime = healthSportsCustomStartTime;
    this.healthSportsCustomTime = healthSportsCustomTime;
    this.healthSportsCustomTimeText = healthSportsCustomTimeText;
    this.imageList = imageList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySportsCustomBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating detached; the returned root has no parent until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySportsCustomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only so the root can take layout params from it; attachment happens on
    // the next lines and requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_sports_custom, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySportsCustomBinding bind(@NonNull View rootView) {
    // On the first missing view, break out and report its id.
    int id;
    // With seven lookups, only the earliest missing one in this order is reported: a layout
    // lacking both health_sports_custom_name and imageList reports health_sports_custom_name.
    missingId: {
      id = R.id.health_sports_custom_image;
      ImageView healthSportsCustomImage = ViewBindings.findChildViewById(rootView, id);
      if (healthSportsCustomImage == null) {
        break missingId;
      }

      id = R.id.health_sports_custom_kaluli;
      EditText healthSportsCustomKaluli = ViewBindings.findChildViewById(rootView, id);
      if (healthSportsCustomKaluli == null) {
        break missingId;
      }

      id = R.id.health_sports_custom_name;
      EditText healthSportsCustomName = ViewBindings.findChildViewById(rootView, id);
      if (healthSportsCustomName == null) {
        break missingId;
      }

      id = R.id.health_sports_custom_start_time;
      LinearLayout healthSportsCustomStartTime = ViewBindings.findChildViewById(rootView, id);
      if (healthSportsCustomStartTime == null) {
        break missingId;
      }

      id = R.id.health_sports_custom_time;
      EditText healthSportsCustomTime = ViewBindings.findChildViewById(rootView, id);
      if (healthSportsCustomTime == null) {
        break missingId;
      }

      id = R.id.health_sports_custom_time_text;
      TextView healthSportsCustomTimeText = ViewBindings.findChildViewById(rootView, id);
      if (healthSportsCustomTimeText == null) {
        break missingId;
      }

      // R.id.imageList is also looked up by ActivitySportsDetailBinding; each binding searches
      // only below its own root, so the two lookups do not interfere.
      id = R.id.imageList;
      FlowLayout imageList = ViewBindings.findChildViewById(rootView, id);
      if (imageList == null) {
        break missingId;
      }

      // A root that is not a LinearLayout fails this cast with ClassCastException rather than the
      // missing-view error.
      return new ActivitySportsCustomBinding((LinearLayout) rootView, healthSportsCustomImage,
          healthSportsCustomKaluli, healthSportsCustomName, healthSportsCustomStartTime,
          healthSportsCustomTime, healthSportsCustomTimeText, imageList);
    }
    // id was assigned just before the failed lookup, so getResourceName yields that view's full
    // resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
