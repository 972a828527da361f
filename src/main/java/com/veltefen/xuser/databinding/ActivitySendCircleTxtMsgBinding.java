/*
 * Binds the text-only message layout: a LinearLayout root with an EditText and a CheckBox. inflate
 * creates the view tree and hands it to bind, which resolves the two ids in order and throws,
 * naming the first missing one. A returned binding therefore holds no null views, and the private
 * constructor is reached only from bind.
 */
package com.veltefen.xuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltefen.xuser.R;

public final class ActivitySendCircleTxtMsgBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText msgContent;

  @NonNull
  public final CheckBox openOrNot;

  private ActivitySendCircleTxtMsgBinding(@NonNull LinearLayout rootView,
      @NonNull EditText msgContent, @NonNull CheckBox openOrNot) {
    this.rootView = rootView;
    this.msgContent = msgContent;
    this.openOrNot = openOrNot;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySendCircleTxtMsgBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySendCircleTxtMsgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, if given, only supplies layout params here. Attaching happens through addView, which
    // needs parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_send_circle_txt_msg, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySendCircleTxtMsgBinding bind(@NonNull View rootView) {
    // id always holds the last looked-up view, so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.msgContent;
      EditText msgContent = ViewBindings.findChildViewById(rootView, id);
      if (msgContent == null) {
        break missingId;
      }

      id = R.id.open_or_not;
      CheckBox openOrNot = ViewBindings.findChildViewById(rootView, id);
      if (openOrNot == null) {
        break missingId;
      }

      return new ActivitySendCircleTxtMsgBinding((LinearLayout) rootView, msgContent, openOrNot);
    }
    // Reached only through a break, when id still names the lookup that returned null; for
    // example, a missing checkbox gives a name ending in ":id/open_or_not".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
