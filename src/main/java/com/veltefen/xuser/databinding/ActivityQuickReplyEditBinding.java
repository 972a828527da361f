/*
 * Binds a layout whose RelativeLayout root holds a DragListView. inflate builds the tree without
 * attaching it and passes it to bind. bind finds the list by id and throws, naming that id, when
 * the list is absent.
 */
package com.veltefen.xuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltefen.xuser.R;
import com.veltefen.xuser.message.activity.DragListView;

public final class ActivityQuickReplyEditBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final DragListView myQuickReplyList;

  private ActivityQuickReplyEditBinding(@NonNull RelativeLayout rootView,
      @NonNull DragListView myQuickReplyList) {
    this.rootView = rootView;
    this.myQuickReplyList = myQuickReplyList;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityQuickReplyEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityQuickReplyEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout parameters. Attaching happens in the addView below, which
    // fails on a null parent.
    View root = inflater.inflate(R.layout.activity_quick_reply_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityQuickReplyEditBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The view found here is assigned to a DragListView, so a view with this id of another type
    // would throw ClassCastException at that assignment rather than reaching the missing-id path.
    missingId: {
      id = R.id.myQuickReplyList;
      DragListView myQuickReplyList = ViewBindings.findChildViewById(rootView, id);
      if (myQuickReplyList == null) {
        break missingId;
      }

      // The cast requires the layout root to be a RelativeLayout.
      return new ActivityQuickReplyEditBinding((RelativeLayout) rootView, myQuickReplyList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
