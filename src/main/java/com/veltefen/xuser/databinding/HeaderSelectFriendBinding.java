/*
 * Binds the header_select_friend layout, a LinearLayout root with one TextView child. bind takes
 * the root itself as labelContainer and looks up labelSection by id, throwing a
 * NullPointerException naming that id if it is absent.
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

public final class HeaderSelectFriendBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The same object as rootView, since bind stores the root in both fields.
   */
  @NonNull
  public final LinearLayout labelContainer;

  @NonNull
  public final TextView labelSection;

  private HeaderSelectFriendBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout labelContainer, @NonNull TextView labelSection) {
    this.rootView = rootView;
    this.labelContainer = labelContainer;
    this.labelSection = labelSection;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HeaderSelectFriendBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HeaderSelectFriendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.header_select_friend, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HeaderSelectFriendBinding bind(@NonNull View rootView) {
    // Only labelSection's id is ever assigned, so it is the only id the error can name.
    int id;
    missingId: {
      // Taken by casting the root rather than by lookup, because findChildViewById searches only
      // below the root. This cast runs before any id is set, so a root of the wrong type throws
      // ClassCastException, not the missing-view error.
      LinearLayout labelContainer = (LinearLayout) rootView;
      id = R.id.labelSection;
      TextView labelSection = ViewBindings.findChildViewById(rootView, id);
      if (labelSection == null) {
        break missingId;
      }

      return new HeaderSelectFriendBinding((LinearLayout) rootView, labelContainer, labelSection);
    }
    // Reached only when labelSection was not found under the root.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
