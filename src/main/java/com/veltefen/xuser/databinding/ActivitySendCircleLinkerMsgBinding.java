/*
 * Holds typed references into the send-link-message layout, whose root is a RelativeLayout,
 * including a nested binding for an included header layout. Both inflate overloads route through
 * bind, which checks five ids in order and stops at the first absent one with a
 * NullPointerException naming it. A returned object therefore has every field filled, and only
 * bind calls the private constructor.
 */
package com.veltefen.xuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltefen.xuser.R;
import com.veltefen.xuser.widget.EmojiTextEdit;

public final class ActivitySendCircleLinkerMsgBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Exposed as the included layout's own binding rather than its root view, so header children are
   * reached through this object.
   */
  @NonNull
  public final IncludeHeaderBinding header;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final EmojiTextEdit msgContent;

  @NonNull
  public final CheckBox openOrNot;

  @NonNull
  public final TextView title;

  private ActivitySendCircleLinkerMsgBinding(@NonNull RelativeLayout rootView,
      @NonNull IncludeHeaderBinding header, @NonNull ImageView icon,
      @NonNull EmojiTextEdit msgContent, @NonNull CheckBox openOrNot, @NonNull TextView title) {
    this.rootView = rootView;
    this.header = header;
    this.icon = icon;
    this.msgContent = msgContent;
    this.openOrNot = openOrNot;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySendCircleLinkerMsgBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySendCircleLinkerMsgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while not attaching lets the inflater derive layout params from it. addView
    // then attaches the root, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_send_circle_linker_msg, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySendCircleLinkerMsgBinding bind(@NonNull View rootView) {
    // id always holds the last looked-up view, so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.header;
      // Looked up as a plain View because only its id is checked here; its children are resolved
      // by IncludeHeaderBinding.bind on the next step.
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      // This runs before icon is looked up, so whatever this call does with a malformed header
      // happens ahead of any later missing-id report.
      IncludeHeaderBinding binding_header = IncludeHeaderBinding.bind(header);

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.msgContent;
      // EmojiTextEdit comes from the app's own widget package. A view of another class under this
      // id fails with ClassCastException at this assignment.
      EmojiTextEdit msgContent = ViewBindings.findChildViewById(rootView, id);
      if (msgContent == null) {
        break missingId;
      }

      id = R.id.open_or_not;
      CheckBox openOrNot = ViewBindings.findChildViewById(rootView, id);
      if (openOrNot == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // rootView must itself be a RelativeLayout or this cast throws.
      return new ActivitySendCircleLinkerMsgBinding((RelativeLayout) rootView, binding_header, icon,
          msgContent, openOrNot, title);
    }
    // Reached only by a break, with id still set to the lookup that returned null; for example, a
    // missing title is reported with a name ending in ":id/title".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
