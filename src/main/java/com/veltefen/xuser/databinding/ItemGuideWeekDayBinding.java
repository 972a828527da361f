/*
 * Gives typed access to the day label, the three image views and the root RelativeLayout of one
 * week-day item. The inflate overloads build item_guide_week_day and pass the view to bind, which
 * may also take an existing view; bind looks up day, dayBack, dayDetail and startIcon in that
 * order and builds the binding only once all four are found.
 */
package com.veltefen.xuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltefen.xuser.R;
import com.daltenex.widgets.roundedimageview.RoundedImageView;

public final class ItemGuideWeekDayBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView day;

  @NonNull
  public final ImageView dayBack;

  @NonNull
  public final RoundedImageView dayDetail;

  /**
   * Same object as the root: bind assigns it from rootView by a cast, not by an ID lookup.
   */
  @NonNull
  public final RelativeLayout layout_2;

  @NonNull
  public final ImageView startIcon;

  private ItemGuideWeekDayBinding(@NonNull RelativeLayout rootView, @NonNull TextView day,
      @NonNull ImageView dayBack, @NonNull RoundedImageView dayDetail,
      @NonNull RelativeLayout layout_2, @NonNull ImageView startIcon) {
    this.rootView = rootView;
    this.day = day;
    this.dayBack = dayBack;
    this.dayDetail = dayDetail;
    this.layout_2 = layout_2;
    this.startIcon = startIcon;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGuideWeekDayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemGuideWeekDayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only so its layout params are applied; attachToParent true needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.item_guide_week_day, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGuideWeekDayBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required child view that is missing.
    int id;
    missingId: {
      id = R.id.day;
      TextView day = ViewBindings.findChildViewById(rootView, id);
      if (day == null) {
        break missingId;
      }

      id = R.id.dayBack;
      ImageView dayBack = ViewBindings.findChildViewById(rootView, id);
      if (dayBack == null) {
        break missingId;
      }

      id = R.id.dayDetail;
      RoundedImageView dayDetail = ViewBindings.findChildViewById(rootView, id);
      if (dayDetail == null) {
        break missingId;
      }

      // No lookup and no null check here, so a root that is not a RelativeLayout fails with
      // ClassCastException rather than the missing-ID exception.
      RelativeLayout layout_2 = (RelativeLayout) rootView;

      id = R.id.startIcon;
      ImageView startIcon = ViewBindings.findChildViewById(rootView, id);
      if (startIcon == null) {
        break missingId;
      }

      return new ItemGuideWeekDayBinding((RelativeLayout) rootView, day, dayBack, dayDetail,
          layout_2, startIcon);
    }
    // Example: with day and dayBack present but dayDetail absent, the block exits with id equal to
    // R.id.dayDetail, so startIcon is never checked and the message names dayDetail.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
