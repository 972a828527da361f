/*
 * Binds the activity_sleep_input layout: a LinearLayout root holding date, date_layout, duration,
 * saveBtn and time views, each exposed as a typed final field. inflate creates the tree and always
 * delegates to bind. bind resolves the five children in order and throws on the first one that is
 * absent, so a constructed binding never holds a null view.
 */
package com.veltefen.xuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltefen.xuser.R;

public final class ActivitySleepInputBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView date;

  @NonNull
  public final LinearLayout dateLayout;

  @NonNull
  public final EditText duration;

  @NonNull
  public final Button saveBtn;

  @NonNull
  public final TextView time;

  /**
   * Called only from bind, after every lookup has returned a view.
   */
  private ActivitySleepInputBinding(@NonNull LinearLayout rootView, @NonNull TextView date,
      @NonNull LinearLayout dateLayout, @NonNull EditText duration, @NonNull Button saveBtn,
      @NonNull TextView time) {
    this.rootView = rootView;
    this.date = date;
    this.dateLayout = dateLayout;
    this.duration = duration;
    this.saveBtn = saveBtn;
    this.time = time;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySleepInputBinding inflate(@NonNull LayoutInflater inflater) {
    // Overload with no parent; the caller must attach getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySleepInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view as the layout root even when attachToParent is true; attaching
    // is done by hand below.
    View root = inflater.inflate(R.layout.activity_sleep_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySleepInputBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, so a missing view can be named in the exception.
    int id;
    // The lookup order date, date_layout, duration, saveBtn, time decides which id is reported.
    // With both duration and time missing, the message names duration.
    missingId: {
      id = R.id.date;
      TextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = R.id.date_layout;
      LinearLayout dateLayout = ViewBindings.findChildViewById(rootView, id);
      if (dateLayout == null) {
        break missingId;
      }

      id = R.id.duration;
      EditText duration = ViewBindings.findChildViewById(rootView, id);
      if (duration == null) {
        break missingId;
      }

      id = R.id.saveBtn;
      Button saveBtn = ViewBindings.findChildViewById(rootView, id);
      if (saveBtn == null) {
        break missingId;
      }

      id = R.id.time;
      TextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      // Reached only when all five views exist. The cast assumes the layout's root is a
      // LinearLayout.
      return new ActivitySleepInputBinding((LinearLayout) rootView, date, dateLayout, duration,
          saveBtn, time);
    }
    // id still holds the failed lookup; getResourceName expands it to package:type/entry form, for
    // example com.veltefen.xuser:id/saveBtn.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
