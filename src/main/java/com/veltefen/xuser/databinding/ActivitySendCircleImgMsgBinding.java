/*
 * Wraps the send-image-message layout and holds typed references to its root LinearLayout and four
 * child views. Callers either inflate the layout through one of the inflate overloads or pass an
 * existing view tree to bind. Both routes end in bind, which looks up each required id in turn and
 * throws if one is absent, so every field of a returned instance is set. The constructor is
 * private, so bind is the only place instances are made.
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
import com.daltenex.widgets.flowlayout.FlowLayout;

public final class ActivitySendCircleImgMsgBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FlowLayout imageList;

  @NonNull
  public final LinearLayout manageLayout;

  @NonNull
  public final EditText msgContent;

  @NonNull
  public final CheckBox openOrNot;

  private ActivitySendCircleImgMsgBinding(@NonNull LinearLayout rootView,
      @NonNull FlowLayout imageList, @NonNull LinearLayout manageLayout,
      @NonNull EditText msgContent, @NonNull CheckBox openOrNot) {
    this.rootView = rootView;
    this.imageList = imageList;
    this.manageLayout = manageLayout;
    this.msgContent = msgContent;
    this.openOrNot = openOrNot;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySendCircleImgMsgBinding inflate(@NonNull LayoutInflater inflater) {
    // The single-argument form inflates without a parent, so the root gets no layout params from a
    // container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySendCircleImgMsgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false still lets parent supply layout params. The explicit addView
    // below does the attaching, and it needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_send_circle_img_msg, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySendCircleImgMsgBinding bind(@NonNull View rootView) {
    // id always holds the last looked-up view, so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.imageList;
      // The lookup's generic return is cast at this assignment, so a view with this id but of
      // another class throws ClassCastException instead of reaching the null check.
      FlowLayout imageList = ViewBindings.findChildViewById(rootView, id);
      if (imageList == null) {
        break missingId;
      }

      id = R.id.manageLayout;
      LinearLayout manageLayout = ViewBindings.findChildViewById(rootView, id);
      if (manageLayout == null) {
        break missingId;
      }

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

      // The cast requires the bound root itself to be a LinearLayout.
      return new ActivitySendCircleImgMsgBinding((LinearLayout) rootView, imageList, manageLayout,
          msgContent, openOrNot);
    }
    // getResourceName returns a package:type/entry name, so a missing msgContent is reported with
    // a name ending in ":id/msgContent".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
