/*
 * Binds the item_wait_reply layout, keeping its LinearLayout root and the two TextViews
 * hdWaitReplyLefttext and hdWaitReplyRighttext as final fields. An instance comes only from bind,
 * called directly or through inflate, and bind succeeds only when both ids resolve under the root.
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

public final class ItemWaitReplyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView hdWaitReplyLefttext;

  @NonNull
  public final TextView hdWaitReplyRighttext;

  /**
   * Private, so every instance passes through bind's null checks.
   */
  private ItemWaitReplyBinding(@NonNull LinearLayout rootView,
      @NonNull TextView hdWaitReplyLefttext, @NonNull TextView hdWaitReplyRighttext) {
    this.rootView = rootView;
    this.hdWaitReplyLefttext = hdWaitReplyLefttext;
    this.hdWaitReplyRighttext = hdWaitReplyRighttext;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWaitReplyBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the inflater creates no layout params for the root, so the container
    // that later adds it supplies its own.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWaitReplyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_wait_reply, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWaitReplyBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // The left text is checked first, so when both views are absent the message names
      // hd_wait_reply_lefttext.
      id = R.id.hd_wait_reply_lefttext;
      TextView hdWaitReplyLefttext = ViewBindings.findChildViewById(rootView, id);
      if (hdWaitReplyLefttext == null) {
        break missingId;
      }

      id = R.id.hd_wait_reply_righttext;
      TextView hdWaitReplyRighttext = ViewBindings.findChildViewById(rootView, id);
      if (hdWaitReplyRighttext == null) {
        break missingId;
      }

      return new ItemWaitReplyBinding((LinearLayout) rootView, hdWaitReplyLefttext,
          hdWaitReplyRighttext);
    }
    // The numeric id becomes a readable resource name here, so the exception tells which view the
    // layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
