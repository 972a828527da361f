/*
 * Gives typed access to one remind history item layout: three TextViews, date, faItemTime and
 * title, under a LinearLayout root. An instance comes from inflate, which can attach to a parent,
 * or from bind on an existing view. bind resolves the three TextViews in that order and throws
 * naming the first one absent.
 */
package com.veltefen.xuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltefen.xuser.R;

public final class SubItemRemindHistoryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView date;

  @NonNull
  public final TextView faItemTime;

  @NonNull
  public final TextView title;

  private SubItemRemindHistoryBinding(@NonNull LinearLayout rootView, @NonNull TextView date,
      @NonNull TextView faItemTime, @NonNull TextView title) {
    this.rootView = rootView;
    this.date = date;
    this.faItemTime = faItemTime;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SubItemRemindHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SubItemRemindHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the inflated LinearLayout root rather than the parent, since attaching is done
    // separately below.
    View root = inflater.inflate(R.layout.sub_item_remind_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SubItemRemindHistoryBinding bind(@NonNull View rootView) {
    // A missing required child breaks out of the block to the error below.
    int id;
    missingId: {
      // The id variable is reassigned before each lookup so the error path can report which one
      // returned null.
      id = R.id.date;
      TextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = R.id.fa_item_time;
      TextView faItemTime = ViewBindings.findChildViewById(rootView, id);
      if (faItemTime == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // All three TextViews were found; the root must be a LinearLayout or the cast throws.
      return new SubItemRemindHistoryBinding((LinearLayout) rootView, date, faItemTime, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
