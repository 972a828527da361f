/*
 * Binds the remind screen's layout to typed fields for a calendar area, a date label, two event
 * containers, an event list and an arrow image. inflate inflates the layout and hands the root to
 * bind. bind checks the six ids in a fixed order and builds the object only when all are present,
 * so no public field is ever null. A missing id ends the checks with a NullPointerException that
 * names it.
 */
package com.veltefen.xuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltefen.xuser.R;

public final class ActivityRemindBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout calendar;

  @NonNull
  public final TextView dateEvent;

  @NonNull
  public final LinearLayout eventContainer;

  @NonNull
  public final LinearLayout eventListArea;

  @NonNull
  public final ListView eventListView;

  @NonNull
  public final ImageView rightArrow;

  /**
   * calendar, eventContainer and eventListArea share the LinearLayout type, so swapping them in a
   * call still compiles; the order must match the call in bind.
   */
  private ActivityRemindBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout calendar,
      @NonNull TextView dateEvent, @NonNull LinearLayout eventContainer,
      @NonNull LinearLayout eventListArea, @NonNull ListView eventListView,
      @NonNull ImageView rightArrow) {
    this.rootView = rootView;
    this.calendar = calendar;
    this.dateEvent = dateEvent;
    this.eventContainer = eventContainer;
    this.eventListArea = eventListArea;
    this.eventListView = eventListView;
    this.rightArrow = rightArrow;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRemindBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent supplies layout params only; the root is added to it afterwards when attachToParent
   * is true, which requires a non-null parent.
   */
  @NonNull
  public static ActivityRemindBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_remind, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRemindBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is set before each lookup, so the exception names the first missing view; with both
    // dateEvent and rightArrow absent, dateEvent is reported.
    missingId: {
      id = R.id.calendar;
      LinearLayout calendar = ViewBindings.findChildViewById(rootView, id);
      if (calendar == null) {
        break missingId;
      }

      id = R.id.dateEvent;
      TextView dateEvent = ViewBindings.findChildViewById(rootView, id);
      if (dateEvent == null) {
        break missingId;
      }

      id = R.id.eventContainer;
      LinearLayout eventContainer = ViewBindings.findChildViewById(rootView, id);
      if (eventContainer == null) {
        break missingId;
      }

      id = R.id.eventListArea;
      LinearLayout eventListArea = ViewBindings.findChildViewById(rootView, id);
      if (eventListArea == null) {
        break missingId;
      }

      id = R.id.eventListView;
      // A view with this id that is not a ListView makes the assignment throw ClassCastException
      // instead of reaching the null check.
      ListView eventListView = ViewBindings.findChildViewById(rootView, id);
      if (eventListView == null) {
        break missingId;
      }

      id = R.id.rightArrow;
      ImageView rightArrow = ViewBindings.findChildViewById(rootView, id);
      if (rightArrow == null) {
        break missingId;
      }

      // The root must itself be a LinearLayout for this cast to succeed.
      return new ActivityRemindBinding((LinearLayout) rootView, calendar, dateEvent, eventContainer,
          eventListArea, eventListView, rightArrow);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
