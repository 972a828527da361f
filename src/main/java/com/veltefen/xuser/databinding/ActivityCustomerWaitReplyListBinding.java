/*
 * Wraps the activity_customer_wait_reply_list layout and exposes the included header as an
 * IncludeHeaderBinding and the wait_reply_list XListView as typed fields. inflate builds the tree
 * and bind resolves the header first and the list second. A missing view stops the lookup and
 * throws with that id's name, so an instance exists only when both were found.
 */
package com.veltefen.xuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltefen.xuser.R;
import com.daltenex.widgets.xlistview.XListView;

public final class ActivityCustomerWaitReplyListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Nested binding for the included header layout, so its own children are reached through this
   * object.
   */
  @NonNull
  public final IncludeHeaderBinding header;

  @NonNull
  public final XListView waitReplyList;

  private ActivityCustomerWaitReplyListBinding(@NonNull LinearLayout rootView,
      @NonNull IncludeHeaderBinding header, @NonNull XListView waitReplyList) {
    this.rootView = rootView;
    this.header = header;
    this.waitReplyList = waitReplyList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCustomerWaitReplyListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCustomerWaitReplyListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params, and false keeps the return value as the layout root
    // rather than the parent.
    View root = inflater.inflate(R.layout.activity_customer_wait_reply_list, parent, false);
    // A true flag needs a non-null parent, otherwise addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCustomerWaitReplyListBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.header;
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      // IncludeHeaderBinding.bind does its own lookups inside the header and can throw before the
      // list is checked.
      IncludeHeaderBinding binding_header = IncludeHeaderBinding.bind(header);

      // The layout id is wait_reply_list while the field is waitReplyList.
      id = R.id.wait_reply_list;
      XListView waitReplyList = ViewBindings.findChildViewById(rootView, id);
      if (waitReplyList == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new ActivityCustomerWaitReplyListBinding((LinearLayout) rootView, binding_header,
          waitReplyList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
