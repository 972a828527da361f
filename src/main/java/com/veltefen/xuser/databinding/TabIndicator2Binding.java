/*
 * Binds the tab_indicator_2 layout, exposing its icon ImageView and the LinearLayout root under
 * two names. inflate creates the view and calls bind; bind finds the icon or throws naming its ID,
 * then reuses the root for tabItem without a lookup.
 */
package com.veltefen.xuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltefen.xuser.R;

public final class TabIndicator2Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView faItemIcon;

  /**
   * Refers to the same LinearLayout that getRoot() returns.
   */
  @NonNull
  public final LinearLayout tabItem;

  private TabIndicator2Binding(@NonNull LinearLayout rootView, @NonNull ImageView faItemIcon,
      @NonNull LinearLayout tabItem) {
    this.rootView = rootView;
    this.faItemIcon = faItemIcon;
    this.tabItem = tabItem;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TabIndicator2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TabIndicator2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true requires a non-null parent; false with the one-argument overload leaves
    // the view detached.
    View root = inflater.inflate(R.layout.tab_indicator_2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TabIndicator2Binding bind(@NonNull View rootView) {
    // A missing required child breaks out of the block to the error below.
    int id;
    missingId: {
      id = R.id.fa_item_icon;
      ImageView faItemIcon = ViewBindings.findChildViewById(rootView, id);
      if (faItemIcon == null) {
        break missingId;
      }

      // No ID is set for tabItem, so if the root is not a LinearLayout this cast throws
      // ClassCastException instead of reaching the missing-view error.
      LinearLayout tabItem = (LinearLayout) rootView;

      return new TabIndicator2Binding((LinearLayout) rootView, faItemIcon, tabItem);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
