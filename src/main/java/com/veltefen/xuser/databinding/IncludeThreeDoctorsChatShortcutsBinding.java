/*
 * Binds the include_three_doctors_chat_shortcuts layout: a LinearLayout root with two
 * ShapeLinearLayout children found by sl_chat_collect and sl_chat_quick. Both inflate overloads
 * inflate the layout and call bind. bind looks up the two children in order and throws, naming the
 * first absent ID, before building the instance.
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

import com.hjq.shape.layout.ShapeLinearLayout;
import com.veltefen.xuser.R;

public final class IncludeThreeDoctorsChatShortcutsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ShapeLinearLayout slChatCollect;

  @NonNull
  public final ShapeLinearLayout slChatQuick;

  private IncludeThreeDoctorsChatShortcutsBinding(@NonNull LinearLayout rootView,
      @NonNull ShapeLinearLayout slChatCollect, @NonNull ShapeLinearLayout slChatQuick) {
    this.rootView = rootView;
    this.slChatCollect = slChatCollect;
    this.slChatQuick = slChatQuick;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeThreeDoctorsChatShortcutsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeThreeDoctorsChatShortcutsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only supplies layout params. Attaching happens in the next step and
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.include_three_doctors_chat_shortcuts, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeThreeDoctorsChatShortcutsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // A null lookup breaks to the throw below, with id still holding the ID that was not found.
    missingId: {
      id = R.id.sl_chat_collect;
      ShapeLinearLayout slChatCollect = ViewBindings.findChildViewById(rootView, id);
      if (slChatCollect == null) {
        break missingId;
      }

      id = R.id.sl_chat_quick;
      ShapeLinearLayout slChatQuick = ViewBindings.findChildViewById(rootView, id);
      if (slChatQuick == null) {
        break missingId;
      }

      // The root has no field of its own, only getRoot. This cast throws ClassCastException if the
      // layout root is not a LinearLayout.
      return new IncludeThreeDoctorsChatShortcutsBinding((LinearLayout) rootView, slChatCollect,
          slChatQuick);
    }
    // Resolves the failed ID to its package:id/name string for the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
