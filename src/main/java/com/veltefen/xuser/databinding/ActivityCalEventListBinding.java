/*
 * Binds the activity_cal_event_list layout, whose root is a RelativeLayout, and gives typed final
 * fields for its three LinearLayout areas and its ListView. Inflation hands the new tree to bind,
 * which fetches each required child by id in turn. It builds the binding only when none is
 * missing; otherwise it throws a NullPointerException naming the first absent id.
 */
package com.veltefen.xuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltefen.xuser.R;

public final class ActivityCalEventListBinding implements ViewBinding {
  /**
   * Declared as RelativeLayout because bind casts the root to it, so getRoot returns this narrower
   * type rather than View.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout createEvent;

  @NonNull
  public final LinearLayout dateScroll;

  @NonNull
  public final ListView eventListView;

  @NonNull
  public final LinearLayout selectDateArea;

  private ActivityCalEventListBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout createEvent, @NonNull LinearLayout dateScroll,
      @NonNull ListView eventListView, @NonNull LinearLayout selectDateArea) {
    this.rootView = rootView;
    this.createEvent = createEvent;
    this.dateScroll = dateScroll;
    this.eventListView = eventListView;
    this.selectDateArea = selectDateArea;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCalEventListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCalEventListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; attaching is done once below and needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_cal_event_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCalEventListBinding bind(@NonNull View rootView) {
    int id;
    // Any null lookup breaks out with id left on that view. For example, with createEvent present
    // but dateScroll missing, the message names dateScroll and later ids are never checked.
    missingId: {
      id = R.id.createEvent;
      LinearLayout createEvent = ViewBindings.findChildViewById(rootView, id);
      if (createEvent == null) {
        break missingId;
      }

      id = R.id.dateScroll;
      LinearLayout dateScroll = ViewBindings.findChildViewById(rootView, id);
      if (dateScroll == null) {
        break missingId;
      }

      id = R.id.eventListView;
      ListView eventListView = ViewBindings.findChildViewById(rootView, id);
      if (eventListView == null) {
        break missingId;
      }

      id = R.id.selectDateArea;
      LinearLayout selectDateArea = ViewBindings.findChildViewById(rootView, id);
      if (selectDateArea == null) {
        break missingId;
      }

      return new ActivityCalEventListBinding((RelativeLayout) rootView, createEvent, dateScroll,
          eventListView, selectDateArea);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
