/*
 * Binds the five required views of the activity_guide_month_pop layout, whose root is a
 * LinearLayout, to typed fields. Inflation hands the root to bind, which finds each child by ID in
 * turn. bind throws a NullPointerException naming the first missing view; otherwise it builds the
 * binding with every field set.
 */
package com.veltefen.xuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltefen.xuser.R;

public final class ActivityGuideMonthPopBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button backToToday;

  @NonNull
  public final LinearLayout calendar;

  @NonNull
  public final TextView closeTxt;

  @NonNull
  public final Button confirm;

  @NonNull
  public final TextView headText;

  private ActivityGuideMonthPopBinding(@NonNull LinearLayout rootView,
      @NonNull Button backToToday, @NonNull LinearLayout calendar, @NonNull TextView closeTxt,
      @NonNull Button confirm, @NonNull TextView headText) {
    this.rootView = rootView;
    this.backToToday = backToToday;
    this.calendar = calendar;
    this.closeTxt = closeTxt;
    this.confirm = confirm;
    this.headText = headText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGuideMonthPopBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates without attaching, so parent only shapes the root's layout parameters. When
   * attachToParent is true the root is added by hand, and parent must then be non-null.
   */
  @NonNull
  public static ActivityGuideMonthPopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_guide_month_pop, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGuideMonthPopBinding bind(@NonNull View rootView) {
    // Updated before each lookup so that, after a break, it names the view that was not found. For
    // example, a layout lacking closeTxt exits with id set to R.id.closeTxt.
    int id;
    missingId: {
      id = R.id.back_to_today;
      Button backToToday = ViewBindings.findChildViewById(rootView, id);
      if (backToToday == null) {
        break missingId;
      }

      id = R.id.calendar;
      LinearLayout calendar = ViewBindings.findChildViewById(rootView, id);
      if (calendar == null) {
        break missingId;
      }

      id = R.id.closeTxt;
      TextView closeTxt = ViewBindings.findChildViewById(rootView, id);
      if (closeTxt == null) {
        break missingId;
      }

      id = R.id.confirm;
      Button confirm = ViewBindings.findChildViewById(rootView, id);
      if (confirm == null) {
        break missingId;
      }

      id = R.id.head_text;
      TextView headText = ViewBindings.findChildViewById(rootView, id);
      if (headText == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout. Any other root type throws
      // ClassCastException here, after all child lookups have passed.
      return new ActivityGuideMonthPopBinding((LinearLayout) rootView, backToToday, calendar,
          closeTxt, confirm, headText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
