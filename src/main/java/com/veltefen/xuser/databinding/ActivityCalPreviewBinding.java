/*
 * Lets callers use typed final fields for the calendar container, date text, event areas, list and
 * arrow image of the activity_cal_preview layout. The inflate overloads create the tree and pass
 * it to bind, which resolves six required children in order. It constructs the binding only when
 * all of them exist; otherwise it throws a NullPointerException carrying the resource name of the
 * first missing id. The root is cast to LinearLayout and returned by getRoot.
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

public final class ActivityCalPreviewBinding implements ViewBinding {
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
   * Private; bind is the only caller, so every field is non-null once an instance exists.
   */
  private ActivityCalPreviewBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout calendar, @NonNull TextView dateEvent,
      @NonNull LinearLayout eventContainer, @NonNull LinearLayout eventListArea,
      @NonNull ListView eventListView, @NonNull ImageView rightArrow) {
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
  public static ActivityCalPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so XML layout params on the root are not applied and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCalPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False prevents the inflater from attaching; when attachToParent is true the addView below
    // does it and requires parent to be non-null.
    View root = inflater.inflate(R.layout.activity_cal_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCalPreviewBinding bind(@NonNull View rootView) {
    int id;
    // Lookup order decides the reported id: if eventListView and rightArrow are both absent, the
    // break happens at eventListView and rightArrow is never searched.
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
      ListView eventListView = ViewBindings.findChildViewById(rootView, id);
      if (eventListView == null) {
        break missingId;
      }

      id = R.id.rightArrow;
      ImageView rightArrow = ViewBindings.findChildViewById(rootView, id);
      if (rightArrow == null) {
        break missingId;
      }

      return new ActivityCalPreviewBinding((LinearLayout) rootView, calendar, dateEvent,
          eventContainer, eventListArea, eventListView, rightArrow);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
