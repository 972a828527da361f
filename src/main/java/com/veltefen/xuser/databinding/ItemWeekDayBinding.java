/*
 * Binds the item_week_day layout, keeping the LinearLayout root, two ImageViews (dataTick and
 * upArrow) and the TextView dateTxt. bind resolves dataTick, dateTxt and upArrow in that order
 * under the given root. inflate reaches the same point after building the tree from the layout.
 */
package com.veltefen.xuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltefen.xuser.R;

public final class ItemWeekDayBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView dataTick;

  @NonNull
  public final TextView dateTxt;

  @NonNull
  public final ImageView upArrow;

  /**
   * Private, and given only views that bind has already found, so none of the fields can be null.
   */
  private ItemWeekDayBinding(@NonNull LinearLayout rootView, @NonNull ImageView dataTick,
      @NonNull TextView dateTxt, @NonNull ImageView upArrow) {
    this.rootView = rootView;
    this.dataTick = dataTick;
    this.dateTxt = dateTxt;
    this.upArrow = upArrow;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWeekDayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWeekDayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, supplies layout params for the root; bind then runs on the root whether
    // or not it was attached.
    View root = inflater.inflate(R.layout.item_week_day, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWeekDayBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // If dataTick is absent the other two ids are never looked up, so the exception reports only
      // dataTick even when those are absent too.
      id = R.id.dataTick;
      ImageView dataTick = ViewBindings.findChildViewById(rootView, id);
      if (dataTick == null) {
        break missingId;
      }

      id = R.id.dateTxt;
      TextView dateTxt = ViewBindings.findChildViewById(rootView, id);
      if (dateTxt == null) {
        break missingId;
      }

      id = R.id.upArrow;
      ImageView upArrow = ViewBindings.findChildViewById(rootView, id);
      if (upArrow == null) {
        break missingId;
      }

      return new ItemWeekDayBinding((LinearLayout) rootView, dataTick, dateTxt, upArrow);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
