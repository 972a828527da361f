/*
 * Holds typed views of the tab_indicator layout: an icon, a newMsgCnt TextView, a text label and
 * the LinearLayout root, exposed again as tabItem. inflate inflates the layout and calls bind.
 * bind resolves fa_item_icon, newMsgCnt and text in that order, skipping tabItem because it is the
 * root, and throws on the first missing ID.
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

public final class TabIndicatorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView faItemIcon;

  @NonNull
  public final TextView newMsgCnt;

  /**
   * Same object as getRoot(); both come from the one rootView.
   */
  @NonNull
  public final LinearLayout tabItem;

  @NonNull
  public final TextView text;

  private TabIndicatorBinding(@NonNull LinearLayout rootView, @NonNull ImageView faItemIcon,
      @NonNull TextView newMsgCnt, @NonNull LinearLayout tabItem, @NonNull TextView text) {
    this.rootView = rootView;
    this.faItemIcon = faItemIcon;
    this.newMsgCnt = newMsgCnt;
    this.tabItem = tabItem;
    this.text = text;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TabIndicatorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TabIndicatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false returns the LinearLayout root itself for bind; the addView below does any
    // attaching, once.
    View root = inflater.inflate(R.layout.tab_indicator, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TabIndicatorBinding bind(@NonNull View rootView) {
    // A missing required child breaks out of the block to the error below.
    int id;
    missingId: {
      id = R.id.fa_item_icon;
      ImageView faItemIcon = ViewBindings.findChildViewById(rootView, id);
      if (faItemIcon == null) {
        break missingId;
      }

      id = R.id.newMsgCnt;
      TextView newMsgCnt = ViewBindings.findChildViewById(rootView, id);
      if (newMsgCnt == null) {
        break missingId;
      }

      // Taken by cast between two lookups, so id still holds newMsgCnt here; the next assignment
      // updates it before text is searched.
      LinearLayout tabItem = (LinearLayout) rootView;

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      return new TabIndicatorBinding((LinearLayout) rootView, faItemIcon, newMsgCnt, tabItem, text);
    }
    // For example, a layout with the icon and newMsgCnt but no text reaches here with id set to
    // R.id.text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
