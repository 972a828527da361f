/*
 * Binds the item_chat_notice layout, a LinearLayout root holding two required TextViews. inflate
 * builds the root and passes it to bind, which either returns a binding with both views set or
 * throws naming the first absent id.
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

public final class ItemChatNoticeBinding implements ViewBinding {
  /**
   * The view given to bind, cast to LinearLayout; getRoot returns it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView noticeTxt;

  @NonNull
  public final TextView timeTip;

  private ItemChatNoticeBinding(@NonNull LinearLayout rootView, @NonNull TextView noticeTxt,
      @NonNull TextView timeTip) {
    this.rootView = rootView;
    this.noticeTxt = noticeTxt;
    this.timeTip = timeTip;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChatNoticeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChatNoticeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here. The root is added below, only when attachToParent
    // is true, and that case needs a non-null parent.
    View root = inflater.inflate(R.layout.item_chat_notice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChatNoticeBinding bind(@NonNull View rootView) {
    // Each missing view breaks out of the block with its id for the error message.
    int id;
    // noticeTxt is checked before timeTip, so when both are absent the error names noticeTxt.
    missingId: {
      id = R.id.noticeTxt;
      TextView noticeTxt = ViewBindings.findChildViewById(rootView, id);
      if (noticeTxt == null) {
        break missingId;
      }

      id = R.id.timeTip;
      TextView timeTip = ViewBindings.findChildViewById(rootView, id);
      if (timeTip == null) {
        break missingId;
      }

      // The cast needs a LinearLayout root; any other root type throws a ClassCastException here.
      return new ItemChatNoticeBinding((LinearLayout) rootView, noticeTxt, timeTip);
    }
    // Converts the id left by the break into a name such as com.veltefen.xuser:id/timeTip for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
