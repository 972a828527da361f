/*
 * Inflates or wraps the item_glp_feel_bottom_sheet layout, whose LinearLayout root holds the
 * cancel, confirm and feel_history TextViews and a FlexboxLayout from the flexbox library. bind
 * checks these four IDs in that order. It either returns a holder with all of them or throws
 * naming the first one missing.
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

import com.google.android.flexbox.FlexboxLayout;
import com.veltefen.xuser.R;

public final class ItemGlpFeelBottomSheetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView cancel;

  @NonNull
  public final TextView confirm;

  @NonNull
  public final TextView feelHistory;

  /**
   * The view with R.id.feel_layout must be a FlexboxLayout; otherwise the assignment in bind
   * throws ClassCastException.
   */
  @NonNull
  public final FlexboxLayout feelLayout;

  private ItemGlpFeelBottomSheetBinding(@NonNull LinearLayout rootView, @NonNull TextView cancel,
      @NonNull TextView confirm, @NonNull TextView feelHistory,
      @NonNull FlexboxLayout feelLayout) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.confirm = confirm;
    this.feelHistory = feelHistory;
    this.feelLayout = feelLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGlpFeelBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemGlpFeelBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching returns the inflated root itself, which is what
    // bind needs to search.
    View root = inflater.inflate(R.layout.item_glp_feel_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGlpFeelBottomSheetBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the ID that was not found.
    int id;
    missingId: {
      id = R.id.cancel;
      TextView cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.confirm;
      TextView confirm = ViewBindings.findChildViewById(rootView, id);
      if (confirm == null) {
        break missingId;
      }

      id = R.id.feel_history;
      TextView feelHistory = ViewBindings.findChildViewById(rootView, id);
      if (feelHistory == null) {
        break missingId;
      }

      id = R.id.feel_layout;
      FlexboxLayout feelLayout = ViewBindings.findChildViewById(rootView, id);
      if (feelLayout == null) {
        break missingId;
      }

      return new ItemGlpFeelBottomSheetBinding((LinearLayout) rootView, cancel, confirm,
          feelHistory, feelLayout);
    }
    // Example: if feel_history and feel_layout are both absent, the third check breaks with id
    // equal to R.id.feel_history, and that resource's name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
